/*
 * Drives the AllAccountClass window through its private fields and simulated clicks. The database
 * starts with one root account F of 100 and one class P, and jano is the active user. The helpers
 * select a view, press a chart button with or without a selected row, fill and submit the newest
 * form, and read the chart back as code=name pairs; amounts are checked in the database through
 * AccountManagerImpl. Each test checks one rule: typed names shown after the parent's name,
 * amounts passed up to parents, refused duplicates, restoring a deleted class, editing, and
 * deleting.
 */
import GUI.LogInWindow;
import GUI.SuccesDelete;
import GUI.accountClass.AccountTableModel;
import GUI.accountClass.AllAccountClass;
import GUI.accountClass.DeleteWindow;
import GUI.accountClass.ErrMessage;
import GUI.accountClass.ErrNewAccountClass;
import GUI.accountClass.NewAccount;
import GUI.accountClass.NewAccountClass;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;

import java.awt.EventQueue;
import java.awt.Frame;
import java.math.BigDecimal;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import static org.junit.Assert.*;
import org.junit.Before;
import org.junit.Test;

/**
 * The chart of accounts: adding, editing and deleting accounts and classes through AllAccountClass.
 */
public class AccountClassWindowsTest extends GuiTestSupport {

    private AccountManagerImpl accounts = new AccountManagerImpl();
    private AccountClassManagerImpl classes = new AccountClassManagerImpl();
    private AllAccountClass all;

    @Before
    public void setUp() {
        accounts.setDataSource(ds);
        classes.setDataSource(ds);
        // The trailing space is part of the root name; the expected rows show children as this
        // text plus the typed part, as in Financie banka.
        accounts.createAccount(new Account("Financie ", "F", new BigDecimal("100"), "NIE"));
        classes.createAccountClass(new AccountClass("Príjem plat", "P", "ANO"));
        // Set before the window is built; addedAccountRaisesItsParents expects new accounts to
        // carry this owner.
        LogInWindow.activeUser = "jano";
        all = new AllAccountClass();
    }

    /** Shows the view of the radio button, the way a click on it does. */
    private void view(String rb) throws Exception {
        JRadioButton b = get(all, rb);
        // The view reacts to the mouse click, so the button is selected first and then clicked.
        b.setSelected(true);
        click(b);
    }

    /** Presses a button of the chart (with a row selected when row >= 0). */
    private void press(String btn, int row) throws Exception {
        if (row >= 0) {
            ((JTable) get(all, "accountTable")).setRowSelectionInterval(row, row);
        }
        click(get(all, btn));
    }

    /** Fills the newest form that is open and presses "Pridať"; waits for the chart's reload. */
    private <T extends Frame> T save(Class<T> type, String name, String code, String amount) throws Exception {
        T form = shown(type);
        ((JTextField) get(form, "nameTxt")).setText(name);
        ((JTextField) get(form, "codeTxt")).setText(code);
        if (amount != null) {
            ((JTextField) get(form, "amountTxt")).setText(amount);
        }
        click(get(form, "jButton1"));
        // Queues an empty task and waits for it, so every event posted before it has run by the
        // time save returns.
        EventQueue.invokeAndWait(() -> { });
        return form;
    }

    private static <T extends Frame> T shown(Class<T> type) {
        T found = null;
        // Keeps the last visible match in Frame.getFrames order, or null if none is shown.
        for (Frame f : Frame.getFrames()) {
            if (type.isInstance(f) && f.isVisible()) {
                found = type.cast(f);
            }
        }
        return found;
    }

    private String rows() throws Exception {
        AccountTableModel m = get(all, "accountModel");
        String s = "";
        for (int i = 0; i < m.getRowCount(); i++) {
            // Code comes from column 0 and name from column 1; an empty chart gives an empty
            // string.
            s += m.getValueAt(i, 0) + "=" + m.getValueAt(i, 1) + ";";
        }
        return s;
    }

    private BigDecimal amount(String code) {
        // Read from the database, not from the chart.
        return accounts.getAccountByCode(code).getAmount();
    }

    @Test
    public void addedClassIsListed() throws Exception {
        // a view chosen with the keyboard is shown as well
        ((JRadioButton) get(all, "rb2")).doClick();
        assertEquals("P=Príjem plat;", rows());
        view("rb2");
        press("NewBtn", -1);
        NewAccountClass form = save(NewAccountClass.class, "dar", "PD", null);
        assertFalse(form.isDisplayable());
        // The form is disposed after saving, and the typed name dar is listed after the word
        // Príjem.
        assertEquals("P=Príjem plat;PD=Príjem dar;", rows());
    }

    @Test
    public void addedAccountRaisesItsParents() throws Exception {
        press("NewBtn", -1);
        save(NewAccount.class, "banka", "FB", "40");
        press("NewBtn", -1);
        save(NewAccount.class, "sporenie", "FBS", "10.5");
        assertEquals("F=Financie ;FB=Financie banka;FBS=Financie sporenie;", rows());
        // F starts at 100. FB adds 40 to F, then FBS adds 10.5 to both FB and F, so F = 100 + 40 +
        // 10.5 = 150.5 and FB = 40 + 10.5 = 50.5.
        assertEquals(0, amount("F").compareTo(new BigDecimal("150.5")));
        assertEquals(0, amount("FB").compareTo(new BigDecimal("50.5")));
        assertEquals("jano", accounts.getAccountByCode("FBS").getOwner());
    }

    @Test
    public void takenNameOrCodeIsRefused() throws Exception {
        press("NewBtn", -1);
        // An empty name keeps the form open, and the same form is then reused with the taken code
        // F.
        NewAccount na = save(NewAccount.class, "", "FZ", "1");
        assertTrue(na.isVisible());
        save(NewAccount.class, "z", "F", "1");
        assertNotNull(shown(ErrMessage.class));
        view("rb2");
        press("NewBtn", -1);
        // plat repeats the name of class P and the next save repeats its code; the counts below
        // show neither added a row.
        save(NewAccountClass.class, "plat", "PX", null);
        save(NewAccountClass.class, "iny", "P", null);
        assertEquals(1, accounts.getAllAccount().size());
        assertEquals(1, classes.getAllAccountClass().size());
    }

    @Test
    public void deletedTwinIsRestored() throws Exception {
        view("rb2");
        press("DeleteBtn", 0);
        assertEquals("", rows());
        press("NewBtn", -1);
        save(NewAccountClass.class, "plat", "PN", null);
        // A new class named like the deleted one offers recovery. After recovering and cancelling
        // the form, the old class returns under its old code P, not PN.
        click(get(shown(ErrNewAccountClass.class), "recoveryBtn"));
        click(get(shown(NewAccountClass.class), "Zrusit"));
        EventQueue.invokeAndWait(() -> { });
        assertEquals("P=Príjem plat;", rows());
    }

    @Test
    public void editsSaveUnderTheirOwnNameAndCode() throws Exception {
        view("rb2");
        press("UpdateBtn", 0);
        // Saving with the class's own code P is not treated as a duplicate.
        save(NewAccountClass.class, "mzda", "P", null);
        assertEquals("P=Príjem mzda;", rows());
        view("rb1");
        press("UpdateBtn", 0);
        // In the account view the same form edits account F. An empty name leaves only the root
        // name, the code becomes G, and no error window opens.
        save(NewAccountClass.class, "", "G", null);
        assertEquals("G=Financie ;", rows());
        assertNull(shown(ErrMessage.class));
    }

    @Test
    public void deleteIsRefusedWhileSubCodeExists() throws Exception {
        accounts.createAccount(new Account("Financie banka", "FB", new BigDecimal("30"), "ANO"));
        accounts.getNewAmount(new BigDecimal("30"), "Financie ", "Príjem x");
        all.selectedAccount();
        // While sub-account FB exists, deleting F shows DeleteWindow and keeps both rows; deleting
        // FB itself then succeeds.
        press("DeleteBtn", 0);
        assertNotNull(shown(DeleteWindow.class));
        assertEquals("F=Financie ;FB=Financie banka;", rows());
        press("DeleteBtn", 1);
        assertNotNull(shown(SuccesDelete.class));
        assertEquals("F=Financie ;", rows());
        assertEquals(0, amount("F").compareTo(new BigDecimal("100")));
    }
}
