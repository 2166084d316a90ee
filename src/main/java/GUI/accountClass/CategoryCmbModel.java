package GUI.accountClass;

import javax.swing.DefaultComboBoxModel;

/**
 * Fixed three labels, independent of any items added. They must match the category strings used in
 * the windows.
 */
public class CategoryCmbModel extends DefaultComboBoxModel<String> {
    public CategoryCmbModel()
    {
    }

    @Override
    public String getElementAt(int index) {
        switch(index){
            case 0: return "Financie";
            case 1: return "Príjem";
            case 2: return "Výdaj";
            // Any other index gives an empty label.
            default: return "";
        }
    }

    /**
     * Searches the list of items in object and returns the index of the first object that is
     * identical to {@code anObject}.
     *
     * @param anObject the object to find
     * @return an int giving the index of the object, or {@code -1} if {@code anObject} is
     *         not found
     */
    @Override
    public int getIndexOf(Object anObject) {
        // Searches only the items actually added, not the fixed labels, so with none added it
        // returns -1.
        return super.getIndexOf(anObject);
    }

    @Override
    public String getSelectedItem() {
        return (String) super.getSelectedItem();
    }

    @Override
    public int getSize() {
        return 3;
    }
}
