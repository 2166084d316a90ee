/*
 * Exercises the plan windows reached from ActualPlans: adding a plan through NewPlan, viewing and
 * editing its monthly details in DetailPlan and EditDetail, deleting it, and the month-by-month
 * balance in FinancePlan. The database holds an expense class, an income class and a root account
 * F of 100. The export files are deleted before each test, so their existence afterwards shows the
 * windows wrote them. Windows are found among the visible frames and driven through their private
 * fields and simulated clicks.
 */
import GUI.plan.ActualPlans;
import GUI.plan.DetailPlan;
import GUI.plan.DetailTableModel;
import GUI.plan.EditDetail;
import GUI.plan.FinancePlan;
import GUI.plan.FinanceTableModel;
import GUI.plan.NewPlan;
import GUI.plan.PlanTableModel;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;
import zenrelia.detailOfPlan.DetailOfPlan;
import zenrelia.detailOfPlan.DetailOfPlanManagerImpl;
import zenrelia.dictionary.DictionaryManagerImpl;
import zenrelia.plan.Plan;
import zenrelia.plan.PlanManagerImpl;

import java.awt.Frame;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import static org.junit.Assert.*;
import org.junit.Before;
import org.junit.Test;

public class PlanWindowsTest extends GuiTestSupport {

    /**
     * The stored expense class, kept so listShowsPlansAfterTheMonthStep can link a plan to it
     * directly.
     */
    private AccountClass expense;
    private DetailOfPlanManagerImpl details = new DetailOfPlanManagerImpl();

    @Before
    public void setUpData() {
        AccountClassManagerImpl classes = new AccountClassManagerImpl();
        classes.setDataSource(ds);
        expense = classes.createAccountClass(new AccountClass("Výdaj auto", "VA", "ANO"));
        classes.createAccountClass(new AccountClass("Príjem plat", "PA", "ANO"));
        AccountManagerImpl accounts = new AccountManagerImpl();
        accounts.setDataSource(ds);
        accounts.createAccount(new Account("Financie ", "F", new BigDecimal("100"), "NIE"));
        details.setDataSource(ds);
        for (String f : new String[] {"AktualnePlany", "DetailPlanu", "PlanFinancii"}) {
            new File("Export/" + f + ".xls").delete();
        }
    }

    private static <T> T shown(Class<T> type) {
        // Returns the first visible match in Frame.getFrames order, or null.
        for (Frame f : Frame.getFrames()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void addPlan(ActualPlans ap, String cls, String amount, java.util.Date from) throws Exception {
        click(get(ap, "newBtn"));
        NewPlan np = shown(NewPlan.class);
        ((JComboBox<?>) get(np, "accountClassCmb")).setSelectedItem(cls);
        ((JTextField) get(np, "lengthTxt")).setText(cls.startsWith("V") ? "3" : "1");
        ((JTextField) get(np, "amountTxt")).setText(amount);
        ((JSpinner) get(np, "dateTxt")).setValue(from);
        click(get(np, "jButton7"));
    }

    private static void select(Object window, String table) throws Exception {
        ((JTable) get(window, table)).setRowSelectionInterval(0, 0);
    }

    @Test
    public void planIsListedWithOneDetailPerMonthEditedAndDeleted() throws Exception {
        ActualPlans ap = new ActualPlans();
        PlanTableModel plans = get(ap, "planModel");
        addPlan(ap, "Výdaj auto", "10", new java.util.Date());
        assertEquals(1, plans.getRowCount());
        assertEquals("Výdaj auto", plans.getValueAt(0, 0));
        Plan plan = plans.getPlanForRow(0);
        List<DetailOfPlan> list = details.getDetailOfPlanForPlan(plan.getIdPlan());
        // A three-month plan starting now gets three details, one per month starting with the
        // current month.
        assertEquals(3, list.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(YearMonth.now().plusMonths(i), YearMonth.from(list.get(i).getDateOfPeriod().toLocalDate()));
        }

        select(ap, "planTable");
        click(get(ap, "detailBtn"));
        DetailPlan dp = shown(DetailPlan.class);
        select(dp, "detailTable");
        click(get(dp, "jButton1"));
        EditDetail ed = shown(EditDetail.class);
        ((JTextField) get(ed, "amountTxt")).setText("42.5");
        click(get(ed, "saveBtn"));
        DetailTableModel shownDetails = get(dp, "detailModel");
        // The edit shows in the open detail table and is stored on the first detail.
        assertEquals(0, new BigDecimal("42.5").compareTo((BigDecimal) shownDetails.getValueAt(0, 1)));
        assertEquals(0, new BigDecimal("42.5").compareTo(details.getDetailOfPlanForPlan(plan.getIdPlan()).get(0).getAmount()));

        click(get(ap, "deleteBtn"));
        assertEquals(0, plans.getRowCount());
        // Deleting the plan also removes its details, and both export files exist by this point.
        assertTrue(details.getDetailOfPlanForPlan(plan.getIdPlan()).isEmpty());
        assertTrue(new File("Export/AktualnePlany.xls").exists());
        assertTrue(new File("Export/DetailPlanu.xls").exists());

        click(get(ap, "newBtn"));
        NewPlan cancelled = shown(NewPlan.class);
        // NewPlan receives the very same data source object as ActualPlans.
        assertSame(get(ap, "ds"), get(cancelled, "ds"));
        ((JButton) get(cancelled, "Zrusit6")).doClick();
        assertFalse(cancelled.isDisplayable());
    }

    @Test
    public void exportThatCannotBeOpenedOpensNoWindow() throws Exception {
        ActualPlans ap = new ActualPlans();
        addPlan(ap, "Výdaj auto", "10", new java.util.Date());
        select(ap, "planTable");
        // a folder in place of each export file
        File[] blocked = {new File("Export/PlanFinancii.xls"), new File("Export/DetailPlanu.xls")};
        for (File f : blocked) {
            // An empty folder at each export path keeps the file from being written, and the
            // windows are expected not to open.
            f.mkdir();
        }
        try {
            click(get(ap, "financeBtn"));
            click(get(ap, "detailBtn"));
        } finally {
            // Removed even when a click throws, so later tests can write the files; delete
            // succeeds because the folders are empty.
            for (File f : blocked) {
                f.delete();
            }
        }
        assertNull(shown(FinancePlan.class));
        assertNull(shown(DetailPlan.class));
    }

    @Test
    public void listShowsPlansAfterTheMonthStep() throws Exception {
        PlanManagerImpl manager = new PlanManagerImpl();
        manager.setDataSource(ds);
        Plan plan = new Plan();
        plan.setAmount(BigDecimal.TEN);
        // Length and actual length are both 2 and the start is one month back; the list is
        // expected to show 1 in column 1 for this plan.
        plan.setLenghtOfPlan(2);
        plan.setActualLenght(2);
        plan.setDate(Date.valueOf(LocalDate.now().minusMonths(1)));
        plan.setActualDate(plan.getDate());
        // createPlan returns the stored plan, which is then linked to the expense class.
        new DictionaryManagerImpl(ds).addPlanToAccountClass(expense, manager.createPlan(plan));
        PlanTableModel plans = get(new ActualPlans(), "planModel");
        assertEquals(1, plans.getValueAt(0, 1));
    }

    @Test
    public void financeBalanceIsTheSameOnEveryRead() throws Exception {
        ActualPlans ap = new ActualPlans();
        addPlan(ap, "Výdaj auto", "10", new java.util.Date());
        addPlan(ap, "Príjem plat", "25", new java.util.Date(System.currentTimeMillis() + 86400000L));
        click(get(ap, "financeBtn"));
        FinanceTableModel finance = get(shown(FinancePlan.class), "financeModel");
        // Starting from the root's 100: the first expense month gives 100 - 10 = 90, the income 90
        // + 25 = 115, then the remaining expense months 105 and 95.
        String[] expected = {"90", "115", "105", "95"};
        assertEquals(4, finance.getRowCount());
        // Each cell is read twice and must give the same balance both times.
        for (int read = 0; read < 2; read++) {
            for (int r = 0; r < 4; r++) {
                // Column 3 holds the balance as a String.
                assertEquals(0, new BigDecimal(expected[r]).compareTo(new BigDecimal((String) finance.getValueAt(r, 3))));
            }
        }
        assertTrue(new File("Export/PlanFinancii.xls").exists());
    }
}
