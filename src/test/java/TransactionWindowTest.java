/*
 * Drives the transaction list window and its entry form against a fresh set of accounts, then
 * checks the list rows, the export file and the stored balances. setUp creates two root accounts
 * with child accounts, and each test books transfers through enter. assertAmounts then reads every
 * balance back from the account manager. A booking between children is expected to move the parent
 * totals as well.
 */
import GUI.MainWindow;
import GUI.item.NewTransaction;
import GUI.transaction.AllTransaction;
import GUI.transaction.TransactionTableModel;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Transactions added, edited, exported and deleted through AllTransaction and NewTransaction.
 * FA and FB hang under F, SA under S, so a move from FA to SA shows on both roots.
 */
public class TransactionWindowTest extends GuiTestSupport {

    /**
     * Shares the inherited data source with the windows, so balances read here show what the GUI
     * stored.
     */
    private AccountManagerImpl accountManager;
    private MainWindow mainWindow;
    private AllTransaction window;
    private TransactionTableModel model;

    @Before
    public void setUp() throws Exception {
        accountManager = new AccountManagerImpl();
        accountManager.setDataSource(ds);
        // Each root starts as the sum of its children, so F is 100 = FA 50 + FB 50 and S is 100 =
        // SA 100.
        accountManager.createAccount(new Account("Financie ", "F", new BigDecimal("100"), "NIE"));
        accountManager.createAccount(new Account("Financie penazenka", "FA", new BigDecimal("50"), "ANO"));
        accountManager.createAccount(new Account("Financie banka", "FB", new BigDecimal("50"), "ANO"));
        accountManager.createAccount(new Account("Sporenie ", "S", new BigDecimal("100"), "NIE"));
        accountManager.createAccount(new Account("Sporenie ucet", "SA", new BigDecimal("100"), "ANO"));
        mainWindow = new MainWindow();
        window = new AllTransaction(mainWindow);
        // Table model behind the list window, used to count rows and read the two account names of
        // each booking.
        model = get(window, "transactionModel");
    }

    /** Clicks the button of AllTransaction, fills the NewTransaction it opens (null keeps a combo) and saves. */
    private void enter(String button, String from, String to, String amount) throws Exception {
        click(get(window, button));
        // If several forms are visible, the last one found in the frame list is used.
        NewTransaction form = null;
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof NewTransaction && frame.isVisible()) {
                form = (NewTransaction) frame;
            }
        }
        // A null source leaves the combo as the form set it, which on update is the edited
        // booking's source account.
        if (from != null) {
            ((JComboBox<?>) get(form, "account1Cmb")).setSelectedItem(from);
        }
        ((JComboBox<?>) get(form, "account2Cmb")).setSelectedItem(to);
        ((JTextField) get(form, "amountTxt")).setText(amount);
        click(get(form, "addBtn"));
    }

    /** Balances of F, FA, FB, S, SA. */
    private void assertAmounts(String... expected) {
        // Order of codes fixes the order of the expected arguments.
        String[] codes = {"F", "FA", "FB", "S", "SA"};
        for (int i = 0; i < codes.length; i++) {
            // compareTo ignores scale, so "80" matches a stored 80.00; the message shows the code
            // and the actual balance.
            assertEquals(codes[i] + " " + accountManager.getAccountByCode(codes[i]).getAmount(), 0,
                    new BigDecimal(expected[i]).compareTo(accountManager.getAccountByCode(codes[i]).getAmount()));
        }
    }

    @Test
    public void addExportDelete() throws Exception {
        enter("newBtn", "Financie penazenka", "Sporenie ucet", "20");
        assertEquals(1, model.getRowCount());
        assertEquals("Financie penazenka", model.getValueAt(0, 0));
        assertEquals("Sporenie ucet", model.getValueAt(0, 1));
        // Moving 20 from FA to SA gives FA 30 and F 80, and SA 120 and S 120.
        assertAmounts("80", "30", "50", "120", "120");

        File file = new File("Export/Tranzakcie.xls");
        // The old file is removed first, so the read below only passes if the export wrote it
        // again.
        file.delete();
        click(get(window, "exportBtn"));
        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file))) {
            // Row index 1, column 1 must hold the target account of the single booking.
            assertEquals("Sporenie ucet", workbook.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
        }

        ((JTable) get(window, "transactionTable")).setRowSelectionInterval(0, 0);
        // The period view is switched before the delete, so the check after it depends on the
        // refresh done by the delete.
        click(get(mainWindow, "periodBtn"));
        click(get(window, "deleteBtn"));
        assertEquals(0, model.getRowCount());
        // Deleting the booking returns every balance to its starting value.
        assertAmounts("100", "50", "50", "100", "100");
        // the main window that opened the list is the one refreshed, back to this year's items
        assertSame(get(mainWindow, "itemModel"), ((JTable) get(mainWindow, "itemTable")).getModel());
    }

    @Test
    public void editTakesOldBookingOff() throws Exception {
        enter("newBtn", "Financie penazenka", "Sporenie ucet", "20");
        ((JTable) get(window, "transactionTable")).setRowSelectionInterval(0, 0);
        // The old 20 from FA to SA is reversed before 5 from FA to FB is booked, so S and SA
        // return to 100. F stays 100 because both accounts sit under it.
        enter("updateBtn", null, "Financie banka", "5");
        assertEquals(1, model.getRowCount());
        assertEquals("Financie penazenka", model.getValueAt(0, 0));
        assertEquals("Financie banka", model.getValueAt(0, 1));
        assertAmounts("100", "45", "55", "100", "100");
    }
}
