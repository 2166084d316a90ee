/*
 * Tests PlanManagerImpl on a fresh in-memory Derby database whose tables are built by
 * createTables.sql in setUp and dropped in tearDown, so no plan carries over between tests.
 * Besides create, update, delete and listing, the tests cover two more methods. actualLenghtOfPlan
 * is expected to shift each stored plan's actual date and length according to the month the plan
 * lies in. getMonthlyAmountOfPlan is expected to count a plan only through a class linked to it by
 * DictionaryManagerImpl. Several checks read plans back with getPlanByIdPlan, so they test the
 * stored rows rather than the local objects.
 */
import common.DBUtils;
import common.IllegalEntityException;

import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;
import zenrelia.dictionary.DictionaryManagerImpl;
import zenrelia.plan.Plan;
import zenrelia.plan.PlanManager;
import zenrelia.plan.PlanManagerImpl;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class PlanManagerImplTest {

    private PlanManagerImpl manager;
    /**
     * The class and dictionary managers built in getMonthlyAmountOfPlan share this data source, so
     * their links land in the same tables the plan manager reads.
     */
    private DataSource ds;

    private static DataSource prepareDataSource() throws SQLException {
        BasicDataSource ds = new BasicDataSource();
        // This class alone uses the database name, so its tables never mix with those of the other
        // test classes.
        ds.setUrl("jdbc:derby:memory:PlanManagerImplTest;create=true");
        return ds;
    }

    @Before
    public void setUp() throws SQLException {
        ds = prepareDataSource();
        // The tables must exist before the manager is used. The absolute name finds the one
        // schema, /zenrelia/createTables.sql, on the classpath.
        DBUtils.executeSqlScript(ds, PlanManager.class.getResource("/zenrelia/createTables.sql"));
        manager = new PlanManagerImpl();
        manager.setDataSource(ds);
    }

    @After
    public void tearDown() throws SQLException {
        // Dropping every table after each test gives the next setUp an empty schema to build on.
        DBUtils.executeSqlScript(ds, PlanManager.class.getResource("/zenrelia/dropTables.sql"));
        ((BasicDataSource) ds).close();
    }

    @Test
    public void createPlan() {
        // The arguments are amount, length, date and note. The length of 2 is what
        // actualLenghtOfPlan is later expected to count down from.
        Plan plan1 = new Plan(new BigDecimal("10.2"), 2, new Date(1999, 11, 11), "Potraviny");
        Plan plan2 = new Plan(new BigDecimal("14.2"), 2, new Date(1998, 13, 5), "Dovolenka");
        Plan plan3 = new Plan(new BigDecimal("18.2"), 2, new Date(1011, 24, 10), "Auto");
        // A class set before the insert is stored with the plan.
        plan3.setIdAccountClass(5L);

        manager.createPlan(plan1);
        manager.createPlan(plan2);
        manager.createPlan(plan3);

        assertNotNull(plan1.getIdPlan());
        assertNotSame(plan2, plan3);
        assertNotNull(plan2.getLenghtOfPlan());
        // The plan is read back from the table, so the check covers the stored class id and not
        // just the field set on plan3.
        assertEquals(Long.valueOf(5), manager.getPlanByIdPlan(plan3.getIdPlan()).getIdAccountClass());
        // A stored plan is not inserted a second time.
        try {
            manager.createPlan(plan1);
            fail("expected IllegalEntityException");
        } catch (IllegalEntityException ex) {
        }
        // Three rows are expected, not four, because the refused second insert of plan1 added
        // nothing.
        assertEquals(3, manager.getActualPlans().size());
        // Equal plans hash alike, whatever their ids.
        Plan twin = new Plan(new BigDecimal("10.2"), 2, plan1.getDate(), "Potraviny");
        assertEquals(plan1, twin);
        assertEquals(plan1.hashCode(), twin.hashCode());
    }

    @Test
    public void updatePlan() {
        Plan plan1 = new Plan(new BigDecimal("10.2"), 2, new Date(1999, 11, 11), "Potraviny");
        Plan plan2 = new Plan(new BigDecimal("14.2"), 2, new Date(1998, 13, 5), "Dovolenka");

        manager.createPlan(plan1);
        manager.createPlan(plan2);

        assertNotNull(plan1);
        assertNotNull(plan2);
        assertNotSame(plan1, plan2);

        assertEquals(plan1.getNote(), "Potraviny");
        plan1.setNote("Dovolenka");
        manager.updatePlan(plan1);
        assertEquals(plan1.getNote(), "Dovolenka");
        // An edit may move the plan to another class.
        plan1.setIdAccountClass(7L);
        manager.updatePlan(plan1);
        // The plan is read back by id, so the new class id must have reached the table.
        assertEquals(Long.valueOf(7), manager.getPlanByIdPlan(plan1.getIdPlan()).getIdAccountClass());

        plan1.setIdPlan(plan2.getIdPlan());
    }

    @Test
    public void deletePlan() {
        Plan plan1 = new Plan(new BigDecimal("10.2"), 2, new Date(1999, 11, 11), "Potraviny");
        Plan plan2 = new Plan(new BigDecimal("14.2"), 4, new Date(1998, 13, 5), "Dovolenka");

        manager.createPlan(plan1);
        manager.createPlan(plan2);

        assertNotNull(plan1);
        assertNotNull(plan2);

        // No assertion follows, so the test passes when both deletes finish without an exception.
        manager.deletePlan(plan1);
        manager.deletePlan(plan2);
    }

    @Test
    public void getActualPlan() {
        Plan plan1 = new Plan(new BigDecimal("10.2"), 2, new Date(1999, 11, 11), "Potraviny");
        Plan plan2 = new Plan(new BigDecimal("14.2"), 2, new Date(1998, 13, 5), "Dovolenka");
        Plan plan3 = new Plan(new BigDecimal("18.2"), 2, new Date(1011, 24, 10), "Auto");

        manager.createPlan(plan1);
        manager.createPlan(plan2);
        manager.createPlan(plan3);

        // No class is linked in this test, yet all three plans are expected back.
        List<Plan> actual = manager.getActualPlans();
        List<Plan> excepted = new ArrayList<>();
        excepted.add(plan1);
        excepted.add(plan2);
        excepted.add(plan3);
        Collections.sort(actual, planComparator);
        Collections.sort(excepted, planComparator);
        assertEquals(excepted.size(), actual.size());
    }

    @Test
    public void actualLenghtOfPlan() {
        // plan1 and plan3 lie in last month, whatever month today is; plan2 lies in this month.
        Date lastMonth = Date.valueOf(LocalDate.now().minusMonths(1));
        Date today = Date.valueOf(LocalDate.now());
        Plan plan1 = new Plan(new BigDecimal("10.2"), 2, lastMonth, "Potraviny");
        Plan plan2 = new Plan(new BigDecimal("14.2"), 2, today, "Dovolenka");
        Plan plan3 = new Plan(new BigDecimal("18.2"), 2, lastMonth, "Auto");

        manager.createPlan(plan1);
        manager.createPlan(plan2);
        manager.createPlan(plan3);

        assertNotNull(plan1.getIdPlan());
        // One call with no arguments is expected to update all three stored plans.
        manager.actualLenghtOfPlan();
        // The stored plans are read back: a plan from another month moves one step on to today,
        // one from this month stays.
        assertEquals(today.toString(), manager.getPlanByIdPlan(plan1.getIdPlan()).getActualDate().toString());
        // plan3 started at length 2, and 2 minus the one step gives 1. plan2 keeps the 2 it was
        // created with.
        assertEquals(1, manager.getPlanByIdPlan(plan3.getIdPlan()).getActualLenght());
        assertEquals(2, manager.getPlanByIdPlan(plan2.getIdPlan()).getActualLenght());
    }

    @Test
    public void getMonthlyAmountOfPlan() {
        Plan plan1 = new Plan(new BigDecimal("10"), 2, new Date(2012, 1, 11), "Potraviny");
        Plan plan2 = new Plan(new BigDecimal("14"), 2, new Date(2012, 1, 11), "Dovolenka");
        Plan plan3 = new Plan(new BigDecimal("18"), 3, new Date(2012, 1, 10), "Auto");

        manager.createPlan(plan1);
        manager.createPlan(plan2);
        manager.createPlan(plan3);
        // Each plan counts through its linked class; "Príjem" classes add.
        AccountClassManagerImpl accountClassManager = new AccountClassManagerImpl();
        accountClassManager.setDataSource(ds);
        AccountClass income = accountClassManager.createAccountClass(new AccountClass("Príjem plat", "PA", "ANO"));
        DictionaryManagerImpl dictionaryManager = new DictionaryManagerImpl(ds);
        dictionaryManager.addPlanToAccountClass(income, plan1);
        dictionaryManager.addPlanToAccountClass(income, plan2);
        dictionaryManager.addPlanToAccountClass(income, plan3);

        // The expected values fit a list with one entry per month, up to the longest length, 3.
        // Index 1 holds 10 + 14 + 18 = 42 because all three plans still run. Index 2 holds only
        // plan3's 18, since only plan3 has length 3.
        List<BigDecimal> mounthly = manager.getMonthlyAmountOfPlan();
        assertEquals(3, mounthly.size());
        // compareTo is used because BigDecimal.equals also compares scale, so 42 and 42.00 would
        // not count as equal.
        assertEquals(0, new BigDecimal(42).compareTo(mounthly.get(1)));
        assertEquals(0, new BigDecimal(18).compareTo(mounthly.get(2)));

    }

    /**
     * Orders plans by ascending id. Only stored plans, whose ids are set, are sorted with it.
     */
    private static Comparator<Plan> planComparator = new Comparator<Plan>() {
        @Override
        public int compare(Plan plan1, Plan plan2) {
            return Long.valueOf(plan1.getIdPlan()).compareTo(Long.valueOf(plan2.getIdPlan()));
        }
    };

}
