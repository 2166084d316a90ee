/*
 * A table model that shows deadlines in three columns: year, account name and amount. It loads the
 * whole list from DeadlineManagerImpl when it is built and again on each loadData call. Account
 * names are fetched through AccountManagerImpl each time a cell is requested. getDeadlineForRow
 * gives callers the Deadline behind a table row.
 */
package GUI.deadline;

import zenrelia.account.AccountManagerImpl;
import zenrelia.deadline.Deadline;
import zenrelia.deadline.DeadlineManagerImpl;

import java.util.List;
import java.util.ResourceBundle;

import javax.sql.DataSource;
import javax.swing.table.AbstractTableModel;

public final class DeadlineTableModel extends AbstractTableModel{
    private DeadlineManagerImpl deadlineManager;
    private AccountManagerImpl accountManager;
    private List<Deadline> deadlines;
    private ResourceBundle locales = ResourceBundle.getBundle("zenrelia.loc");
    
    public DeadlineTableModel(DataSource ds){
        deadlineManager = new DeadlineManagerImpl();
        deadlineManager.setDataSource(ds);
        accountManager = new AccountManagerImpl();
        accountManager.setDataSource(ds);
        loadData();
    }

      /**
       * Replaces the list and calls fireTableDataChanged, so any JTable using this model redraws
       * all of its rows.
       */
      public void loadData()  {
        deadlines = deadlineManager.getAllDeadline();
        fireTableDataChanged();
    }
     @Override
    public int getRowCount() {
        return deadlines.size();
    }

    @Override
    public int getColumnCount() {
        return 3;
    }
    
     @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Obdobie";
            case 1:
                return "Účet";
            case 2:
                return "Stav";
            default:
                return "";
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex >= deadlines.size()) {
            throw new IllegalArgumentException("Row Index out of bounds.");
        }

        Deadline deadline = deadlines.get(rowIndex);
        String nameAccount;
        // An account id of 0 is shown with the fixed name Zavadzaci ucet without a lookup. Any
        // other id costs one getAccountById call per cell, made even for the year and amount
        // columns.
        if (deadline.getIdAccount().longValue()==0)
            nameAccount="Zavadzaci ucet";
        else
            nameAccount=(accountManager.getAccountById(deadline.getIdAccount())).getFullName();
        switch (columnIndex) {

            case 0:
                return deadline.getYear();
            case 1:
                return nameAccount;
            case 2:
                return deadline.getAmount();
            default:
                throw new IllegalArgumentException("Column index out of bounds.");
        }
    }

    public Deadline getDeadlineForRow(int rowIndex) {
        if (rowIndex >= deadlines.size()) {
            throw new IllegalArgumentException("Row Index out of bounds.");
        }

        Deadline deadline = deadlines.get(rowIndex);
        return deadline;

    }
}
