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
     * Returns the index of the first label that equals {@code anObject}.
     *
     * @param anObject the object to find
     * @return an int giving the index of the object, or {@code -1} if {@code anObject} is
     *         not found
     */
    @Override
    public int getIndexOf(Object anObject) {
        for (int i = 0; i < getSize(); i++) {
            if (getElementAt(i).equals(anObject)) {
                return i;
            }
        }
        return -1;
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
