/*
 * Presents the current plans in a five-column table. The constructor points both managers at the
 * data source and loads the plan list once. getValueAt reads that list and looks up the plan's
 * account class for each cell it returns, and getPlanForRow returns the Plan behind a row index.
 * loadData fetches the list again and tells an attached table to redraw.
 */
package GUI.plan;

import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;
import zenrelia.plan.Plan;
import zenrelia.plan.PlanManagerImpl;

import java.util.List;
import java.util.ResourceBundle;

import javax.sql.DataSource;
import javax.swing.table.AbstractTableModel;

public final class PlanTableModel extends AbstractTableModel {
    

    private PlanManagerImpl planManager;
    private AccountClassManagerImpl accountClassManager;
    private List <Plan> plans;
    private ResourceBundle locales = ResourceBundle.getBundle("zenrelia.loc");
    
   public PlanTableModel(DataSource ds) {
           accountClassManager = new AccountClassManagerImpl();
           accountClassManager.setDataSource(ds);
           planManager = new PlanManagerImpl();
           planManager.setDataSource(ds);
           loadData();
  }
    
    public void loadData() {
        plans = planManager.getActualPlans();
        fireTableDataChanged();
         
    }

    @Override
    public int getRowCount() {

        return plans.size();
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Plán pre";
            case 1:
                return "Dĺžka plánu";
            case 2:
                return "Suma";
            case 3:
                return "Poznamka";
            case 4:
                return "Platnost od";
            default:
                return "";
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Only the upper bound is checked; a negative index fails in List.get with
        // IndexOutOfBoundsException.
        if (rowIndex >= plans.size()) {
                throw new IllegalArgumentException("Row Index out of bounds.");
            }
      
        Plan plan = plans.get(rowIndex);
        Long id = plan.getIdAccountClass();
        // Looked up on every call, whichever column is asked for.
        AccountClass accountClass =  accountClassManager.getAccountClassById(id);

        switch(columnIndex){
           case 0 : return accountClass.getFullName();
            // Shows the actual length, not the total length set when the plan was created.
            case 1 : return  plan.getActualLenght();
            case 2 : return  plan.getAmount();
            case 3 : return  plan.getNote();
            case 4 : return  plan.getActualDate();
               
            default :
                    throw new IllegalArgumentException("Column index out of bounds.");    
        }
    }
    
    public Plan getPlanForRow(int rowIndex){
         if (rowIndex >= plans.size()) {
                throw new IllegalArgumentException("Row Index out of bounds.");
        }
        Plan plan = plans.get(rowIndex);
        return plan;
    
    }
   
   
}
