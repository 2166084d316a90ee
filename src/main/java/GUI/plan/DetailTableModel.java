/*
 * Table model that lists the details of one plan in two columns, date of period and amount, read
 * through a detail manager. The constructor loads at once, so the row list is filled before any
 * table asks for it. loadData re-queries by the current plan's id and tells bound tables to
 * redraw. setPlan only swaps the plan, so a caller must follow it with loadData to see the new
 * rows.
 */
package GUI.plan;

import zenrelia.accountClass.AccountClassManagerImpl;
import zenrelia.detailOfPlan.DetailOfPlan;
import zenrelia.detailOfPlan.DetailOfPlanManagerImpl;
import zenrelia.plan.Plan;

import java.util.List;
import java.util.ResourceBundle;

import javax.sql.DataSource;
import javax.swing.table.AbstractTableModel;

public final class DetailTableModel extends AbstractTableModel {
    private DetailOfPlanManagerImpl detailManager;
    private AccountClassManagerImpl accountClassManager;
    private List<DetailOfPlan> detailsOfPlan;
    private Plan plan = new Plan();
    int i =0;
    private ResourceBundle locales = ResourceBundle.getBundle("zenrelia.loc");
    
    public DetailTableModel(DataSource ds, Plan plan){
        accountClassManager = new AccountClassManagerImpl();
        accountClassManager.setDataSource(ds);
        detailManager = new DetailOfPlanManagerImpl();
        detailManager.setDataSource(ds);
        this.plan = plan;
        loadData();
    }
    
    /**
     * Replaces the whole list, then fireTableDataChanged makes bound tables re-read the row count
     * and every cell.
     */
    public void loadData() {
        this.detailsOfPlan = detailManager.getDetailOfPlanForPlan(plan.getIdPlan());
        fireTableDataChanged();
    }
    /**This method set attribute to actual plan for which detail is going to shows
     * 
     * @param plan
     */
    public void setPlan(Plan plan){
        this.plan = plan;
    }

    @Override
    public int getRowCount() {
        return detailsOfPlan.size();
    }

    @Override
    public int getColumnCount() {
        // Must match the cases in getColumnName and getValueAt; a third column would fall to their
        // default branches.
        return 2;
    }
    
    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0: return "Dátum platnosti";
            case 1: return "Suma";
            default: return "";
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Only the upper bound is checked here. A negative index reaches List.get, which throws
        // IndexOutOfBoundsException instead.
        if (rowIndex >= detailsOfPlan.size()) {
            throw new IllegalArgumentException("Row Index out of bounds.");
        }
        DetailOfPlan dop = detailsOfPlan.get(rowIndex); //Get the object needed.
        if (columnIndex == 1) {
            if (i < detailsOfPlan.size()){
                i = i + 1;
            }
        }
        switch (columnIndex) {
            case 0: return dop.getDateOfPeriod();       //return dateOfPeriod
            case 1: return dop.getAmount();             //return amount 
            default: throw new IllegalArgumentException("Column index out of bounds.");
        }
    }
    /**Return detail for selected row in a Table.
     * 
     * @param rowIndex
     * @return 
     */
    public DetailOfPlan getDetailOfPlanForRow(int rowIndex) {
        // Same bound rule as getValueAt. Callers pass the selected row after checking it against
        // -1.
        if (rowIndex >= detailsOfPlan.size()) {
            throw new IllegalArgumentException("Row Index out of bounds.");
        }
        DetailOfPlan detail = detailsOfPlan.get(rowIndex); //Get detailPlan of selected row.

        return detail;
    }
}
