/*
 * Checks log-in in LogInWindow and the item list of MainWindow. The database holds user jano, root
 * account F of 100, its child FA of 50 owned by jano, and the class Výdaj jedlo. Items are added
 * through a NewItem window filled by reflection, and account amounts are read back through
 * AccountManagerImpl after each change. One test follows an item through add, edit and delete, and
 * another follows three items through the default and period views.
 */
import GUI.LogInWindow;
import GUI.MainWindow;
import GUI.item.ItemTableModel2;
import GUI.item.NewItem;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;
import zenrelia.user.User;
import zenrelia.user.UserManagerImpl;

import java.awt.Frame;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Log-in, and the items of the main window: added and edited through NewItem, deleted with
 * "Vymazať", each booked on the account and its parent; the period view.
 */
public class MainWindowTest extends GuiTestSupport {

    private AccountManagerImpl accountManager = new AccountManagerImpl();
    /**
     * Taken when the test instance is built, so the dates below fall in the current and the
     * previous calendar year.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void setUp() {
        UserManagerImpl userManager = new UserManagerImpl();
        userManager.setDataSource(ds);
        userManager.createUser(new User("jano", "jano", "heslo"));
        LogInWindow.activeUser = "jano";
        accountManager.setDataSource(ds);
        for (Account account : new Account[]{new Account("Financie ", "F", new BigDecimal("100"), "NIE"),
                new Account("Financie penazenka", "FA", new BigDecimal("50"), "ANO")}) {
            account.setOwner("jano");
            accountManager.createAccount(account);
        }
        AccountClassManagerImpl accountClassManager = new AccountClassManagerImpl();
        accountClassManager.setDataSource(ds);
        accountClassManager.createAccountClass(new AccountClass("Výdaj jedlo", "VA", "ANO"));
    }

    @Test
    public void logIn() throws Exception {
        // Cleared because setUp sets it, so the assertions show whether this log-in set it.
        LogInWindow.activeUser = null;
        LogInWindow w = new LogInWindow(ds);
        ((JTextField) get(w, "nicknameTxt")).setText("jano");
        click(get(w, "loginBtn"));
        // With only a nickname typed, the window asks for both fields.
        assertEquals("Vyplňte prezývku a heslo.", ((JLabel) get(w, "messageLbl")).getText());
        ((JPasswordField) get(w, "passwordTxt")).setText("zle");
        click(get(w, "loginBtn"));
        assertNull(LogInWindow.activeUser);
        assertEquals("Nesprávna prezývka alebo heslo.", ((JLabel) get(w, "messageLbl")).getText());
        ((JPasswordField) get(w, "passwordTxt")).setText("heslo");
        click(get(w, "loginBtn"));
        assertEquals("jano", LogInWindow.activeUser);
    }

    @Test
    public void addEditDeleteItem() throws Exception {
        addItem("20", Date.valueOf(year + "-03-10"));
        MainWindow mw = new MainWindow();
        JTable table = get(mw, "itemTable");
        assertEquals(1, table.getRowCount());
        assertEquals("Financie penazenka", table.getValueAt(0, 1));
        // An expense of 20 lowers both FA and its parent F: 100 - 20 = 80 and 50 - 20 = 30.
        // Amounts are compared with equals, so they must come back with two decimal places.
        assertAmounts("80.00", "30.00");

        table.setRowSelectionInterval(0, 0);
        click(get(mw, "updateBtn"));
        NewItem ni = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof NewItem && f.isVisible()) {
                ni = (NewItem) f;
            }
        }
        ((JTextField) get(ni, "amountTxt")).setText("30");
        click(get(ni, "addBtn"));
        assertEquals(new BigDecimal("30.00"), table.getValueAt(0, 3));
        // Editing replaces the old amount rather than adding to it: 100 - 30 = 70 and 50 - 30 =
        // 20.
        assertAmounts("70.00", "20.00");

        table.setRowSelectionInterval(0, 0);
        click(get(mw, "deleteBtn"));
        assertEquals(0, table.getRowCount());
        // Deleting the item restores both starting amounts.
        assertAmounts("100.00", "50.00");
    }

    @Test
    public void periodView() throws Exception {
        addItem("1", Date.valueOf(year + "-03-10"));
        addItem("2", Date.valueOf(year + "-06-10"));
        addItem("4", Date.valueOf((year - 1) + "-12-31"));
        MainWindow mw = new MainWindow();
        JTable table = get(mw, "itemTable");
        // At first only this year's two items are listed, with the newest date in row 0.
        assertEquals(2, table.getRowCount());
        assertEquals(Date.valueOf(year + "-06-10"), table.getValueAt(0, 5));

        ((JSpinner) get(mw, "date1Txt")).setValue(Date.valueOf((year - 1) + "-12-01"));
        ((JSpinner) get(mw, "date2Txt")).setValue(Date.valueOf(year + "-03-31"));
        click(get(mw, "periodBtn"));
        // The period from December 1 of last year to March 31 holds the items of 4 and 1; their
        // order is not checked.
        assertEquals(new HashSet<>(Arrays.asList(Date.valueOf((year - 1) + "-12-31"), Date.valueOf(year + "-03-10"))),
                new HashSet<>(Arrays.asList(table.getValueAt(0, 5), table.getValueAt(1, 5))));
        // a new period set on the shown view is loaded at once
        ((ItemTableModel2) table.getModel()).setDates(Date.valueOf(year + "-06-01"), Date.valueOf(year + "-12-31"));
        // Only the June item falls between June 1 and December 31.
        assertEquals(1, table.getRowCount());

        // the selected row of the period view is the one deleted
        ((JSpinner) get(mw, "date2Txt")).setValue(Date.valueOf((year - 1) + "-12-31"));
        // With December 1 to December 31 of last year, only the item of 4 is listed, so row 0 is
        // that item.
        click(get(mw, "periodBtn"));
        table.setRowSelectionInterval(0, 0);
        click(get(mw, "deleteBtn"));
        assertEquals(2, table.getRowCount());
        // Only the items of 1 and 2 remain: 100 - 1 - 2 = 97 and 50 - 1 - 2 = 47.
        assertAmounts("97.00", "47.00");
    }

    private void addItem(String amount, Date date) throws Exception {
        // Each call builds its own window on the test database and submits it with addBtn.
        NewItem ni = new NewItem(ds);
        ((JComboBox<?>) get(ni, "accountCmb")).setSelectedItem("Financie penazenka");
        ((JComboBox<?>) get(ni, "accountClassCmb")).setSelectedItem("Výdaj jedlo");
        ((JTextField) get(ni, "amountTxt")).setText(amount);
        ((JSpinner) get(ni, "dateTxt")).setValue(date);
        click(get(ni, "addBtn"));
    }

    private void assertAmounts(String root, String child) {
        // Looked up by name; the root name includes its trailing space.
        assertEquals(new BigDecimal(root), accountManager.getAccountByName("Financie ").getAmount());
        assertEquals(new BigDecimal(child), accountManager.getAccountByName("Financie penazenka").getAmount());
    }
}
