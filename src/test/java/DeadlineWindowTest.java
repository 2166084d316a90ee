/*
 * Checks that the AllDeadline window writes its export file when it is built. Each refresh must
 * list last year's deadlines for both accounts, first with zero amounts and then with the
 * accounts' current amounts.
 */
import GUI.deadline.AllDeadline;
import GUI.deadline.DeadlineTableModel;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import org.junit.Test;

public class DeadlineWindowTest extends GuiTestSupport {

    /**
     * Clicks refresh and maps each row's name in column 1 to its amount in column 2, after
     * checking that the row is for last year. The row count is checked only after the loop.
     */
    private static Map<Object, BigDecimal> refresh(AllDeadline window) throws Exception {
        click(get(window, "jButton1"));
        DeadlineTableModel model = get(window, "deadlineModel");
        Map<Object, BigDecimal> amounts = new HashMap<>();
        for (int r = 0; r < model.getRowCount(); r++) {
            assertEquals(LocalDate.now().getYear() - 1, model.getValueAt(r, 0));
            amounts.put(model.getValueAt(r, 1), (BigDecimal) model.getValueAt(r, 2));
        }
        assertEquals(2, model.getRowCount());
        return amounts;
    }

    @Test
    public void refreshCreatesLastYearsDeadlinesThenTakesTheAmounts() throws Exception {
        AccountManagerImpl accounts = new AccountManagerImpl();
        accounts.setDataSource(ds);
        Account root = accounts.createAccount(new Account("Financie ", "F", new BigDecimal("100"), "NIE"));
        accounts.createAccount(new Account("Financie banka", "FA", new BigDecimal("30"), "ANO"));
        // Deleted first, so the existence check proves the window wrote the file.
        new File("Export/Uzavierky.xls").delete();
        AllDeadline window = new AllDeadline();
        assertTrue(new File("Export/Uzavierky.xls").exists());

        Map<Object, BigDecimal> first = refresh(window);
        assertEquals(0, first.get("Financie ").signum());
        assertEquals(0, first.get("Financie banka").signum());

        // A change to the root account's amount in the database shows on the next refresh.
        // compareTo treats 55 and 55.00 as equal.
        root.setAmount(new BigDecimal("55"));
        accounts.updateAccount(root);
        Map<Object, BigDecimal> second = refresh(window);
        assertEquals(0, new BigDecimal("55").compareTo(second.get("Financie ")));
        assertEquals(0, new BigDecimal("30").compareTo(second.get("Financie banka")));
    }
}
