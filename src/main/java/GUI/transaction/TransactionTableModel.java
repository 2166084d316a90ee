/*
 * Turns the current calendar year's transactions into a five-column Swing table, newest first.
 * loadData fetches that year's list through the transaction manager, sorts it with a static date
 * comparator and notifies the table. The constructor calls it once, and the window calls it again
 * after each change. Each cell request resolves the two account ids to names through the account
 * manager, so names are read from the database whenever a cell is drawn.
 */
package GUI.transaction;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.transaction.Transaction;
import zenrelia.transaction.TransactionManagerImpl;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.sql.DataSource;
import javax.swing.table.AbstractTableModel;

public final class TransactionTableModel extends AbstractTableModel {

    private TransactionManagerImpl transactionManager;
    private AccountManagerImpl accountManager;
    private List<Transaction> transactions;
    private ResourceBundle locales = ResourceBundle.getBundle("zenrelia.loc");

    public TransactionTableModel(DataSource ds) {
        accountManager = new AccountManagerImpl();
        accountManager.setDataSource(ds);
        transactionManager = new TransactionManagerImpl();
        transactionManager.setDataSource(ds);
        loadData();
    }

    /**
     * load data of transaction
     */
    public void loadData() {
        // The list is replaced as a whole, and fireTableDataChanged tells the bound JTable to
        // redraw every row.
        transactions = transactionManager.getAllTransactionInYear(getActualYear());
        Collections.sort(transactions, transactionComparator);
        fireTableDataChanged();
    }

    /**
     * give actual year
     * @return year
     */
    public int getActualYear() {
        // java.sql.Date.toString gives a string of the form yyyy-mm-dd. Splitting on dashes yields
        // three parts, and part 0 is the year.
        Date date = new Date();
        java.sql.Date sqlDate = new java.sql.Date(date.getTime());
        String stringDate = sqlDate.toString();
        String[] ss = stringDate.split("-");
        return Integer.parseInt(ss[0]);
    }

    @Override
    public int getRowCount() {
        return transactions.size();
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    /**
     * give the name of columns
     *
     * @param column - index of column
     * @return name of column
     */
    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Transakcia z";
            case 1:
                return "Transakcia do";
            case 2:
                return "Vyska";
            case 3:
                return "Poznamka";
            case 4:
                return "Datum";

        }
        return "";
    }

    /**
     * give the value of selected column and row
     * @param rowIndex - index of row
     * @param columnIndex - index of column
     * @return value
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Only the upper bound is checked. A negative index reaches List.get, which throws
        // IndexOutOfBoundsException.
        if (rowIndex >= transactions.size()) {
            throw new IllegalArgumentException("Row Index out of bounds.");
        }
        Transaction transaction = transactions.get(rowIndex);
        // Both accounts are fetched for every cell, including the amount, note and date columns
        // that do not use them.
        Long id = transaction.getIdFirstAccount();
        Account account1 = accountManager.getAccountById(id);
        id = transaction.getIdSecondAccount();
        Account account2 = accountManager.getAccountById(id);
        switch (columnIndex) {
            case 0:
                return account1.getFullName();
            case 1:
                return account2.getFullName();
            case 2:
                return transaction.getAmount();
            case 3:
                return transaction.getNote();
            case 4:
                return transaction.getDate();
            default:
                throw new IllegalArgumentException("Column index out of bounds.");
        }
    }

    /**
     * give transaction for selected row
     *
     * @param rowIndex
     * @return transaction
     */
    public Transaction getTransactionForRow(int rowIndex) {
        if (rowIndex >= transactions.size()) {
            throw new IllegalArgumentException("Row Index out of bounds.");
        }
        Transaction trans = transactions.get(rowIndex);
        return trans;
    }

    private static Comparator<Transaction> transactionComparator
            = new Comparator<Transaction>() {
                @Override
                public int compare(Transaction t1, Transaction t2) {
                    // The arguments are swapped so later dates sort first. A transaction with a
                    // null date makes the sort throw NullPointerException.
                    return t2.getDate().compareTo(t1.getDate());
                }
            };
}
