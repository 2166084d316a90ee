package GUI.accountClass;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.sql.DataSource;
import javax.swing.table.AbstractTableModel;

/**
 * Two-column table of codes and names. The loadData methods replace the whole row list and notify
 * the JTable to re-read it.
 */
public final class AccountTableModel extends AbstractTableModel {

  private AccountClassManagerImpl managerClass; //manager
  private AccountManagerImpl managerAccount;

  private List<AccountClass> accountClasses;
  private List<Account> accounts;
  private List<AccountClass> allAccount; //zoznam objektov tabulky
  private ResourceBundle locales = ResourceBundle.getBundle("zenrelia.loc");

  public AccountTableModel(DataSource ds)
  {
    // inicializacia manazeru
    managerClass = new AccountClassManagerImpl();
    managerClass.setDataSource(ds);
    managerAccount = new AccountManagerImpl();
    managerAccount.setDataSource(ds);

    allAccount = new ArrayList<>();
    accountClasses = managerClass.getAllAccountClass(); //zoznam uctovnych osnov
    // Starts with all accounts, which matches the window where the first radio button is
    // preselected.
    loadAccounts(); //nacitanie vsetkych uctov v tabulke
  }

  public List<AccountClass> getAllAccount()
  {  //nacita vsetky aktualne ucty do zoznamu
        // Also refreshes accounts, which getAccountForRow indexes by row. Rows line up with it
        // only while the loadAccounts list is shown.
        accounts = managerAccount.getActaulAccount();
        List<AccountClass> temp1 = new ArrayList<>();
      for (Account a : accounts) {
          // Only name and code are copied, which is enough for the two columns.
          AccountClass temp = new AccountClass();
          temp.setFullName(a.getFullName());
          temp.setCode(a.getCode());
          temp1.add(temp);
      }
    return temp1;
  }

  public void loadAccounts()
  { // nastavi zoznam vsetkych uctov
    allAccount = getAllAccount();
    fireTableDataChanged();
  }

  public void loadIncomeClasses()
  { // nastavi zoznam uctov prijmov
    // The category strings must match the labels used elsewhere, e.g. in CategoryCmbModel.
    allAccount = managerClass.getSelectedAccountClass("Príjem");
    fireTableDataChanged();
  }

  public void loadExpenseClasses()
  { // nastavi zoznam uctov vydajov
    allAccount = managerClass.getSelectedAccountClass("Výdaj");
    fireTableDataChanged();
  }

  public int getRowCount()
  { //get rows count
    return allAccount.size();
  }

  public int getColumnCount()
  { //get column count
    return 2; // code, name
  }

  @Override
  public String getColumnName(int column)
  { //get name of column
    switch (column) {
      case 0:
        return "Kód";
      case 1:
        return "Názov";
      default :
        // Out-of-range columns get an empty header rather than an exception.
        return "";
    }
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  { //get attribute 
    // Only the upper bound is checked here. A negative index fails in List.get with
    // IndexOutOfBoundsException.
    if (rowIndex >= allAccount.size()) {
      throw new IllegalArgumentException("Row Index out of bounds.");
    }
    AccountClass ac = allAccount.get(rowIndex);
    switch (columnIndex) {
      case 0:
        return ac.getCode();
      case 1:
        return ac.getFullName();
      default:
        throw new IllegalArgumentException("Column index out of bounds.");
    }
  }

  public AccountClass getAccountClassForRow(int rowIndex)
  { // get account class for current row
    if (rowIndex >= allAccount.size()) {
      throw new IllegalArgumentException("Row Index out of bounds.");
    }
    AccountClass account = allAccount.get(rowIndex);
    return account;
  }
  
  public Account getAccountForRow(int rowIndex)
  { // get account for current row
    if (rowIndex >= allAccount.size()) {
      throw new IllegalArgumentException("Row Index out of bounds.");
    }
    Account account = accounts.get(rowIndex);
    return account;
  }
  
}
