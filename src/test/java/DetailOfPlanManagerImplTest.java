/*
 * Tests DetailOfPlanManagerImpl on an in-memory Derby database that is built fresh for each test
 * from the shared schema script. A detail is created with a plan id in its constructor and can be
 * found by that id. The delete and per-plan lookup tests instead go through storedPlan, which
 * creates a real plan with PlanManagerImpl and links the details to it with DictionaryManagerImpl.
 * All three managers use the one data source, so they work on the same tables.
 */
import common.DBUtils;

import zenrelia.detailOfPlan.DetailOfPlan;
import zenrelia.detailOfPlan.DetailOfPlanManagerImpl;
import zenrelia.dictionary.DictionaryManagerImpl;
import zenrelia.plan.Plan;
import zenrelia.plan.PlanManagerImpl;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.junit.After;
import static org.junit.Assert.*;
import org.junit.Before;
import org.junit.Test;

public class DetailOfPlanManagerImplTest {

    private DetailOfPlanManagerImpl manager;
    /**
     * Links details to plans. It is built in setUp on the same data source as the manager under
     * test.
     */
    private DictionaryManagerImpl dictionaryManager;
    private DataSource ds;

    private static DataSource prepareDataSource() throws SQLException {
        org.apache.commons.dbcp.BasicDataSource ds
                = new BasicDataSource();
        // create=true makes Derby create this named in-memory database on first connect.
        ds.setUrl("jdbc:derby:memory:DetailOfPlanManagerImplTest;create=true");
        return ds;
    }

    @Before
    public void setUp() throws SQLException {
        ds = prepareDataSource();
        // The absolute name finds the one schema, /zenrelia/createTables.sql, on the classpath.
        DBUtils.executeSqlScript(ds, DetailOfPlanManagerImpl.class.getResource("/zenrelia/createTables.sql"));
        manager = new DetailOfPlanManagerImpl();
        manager.setDataSource(ds);
        // Unlike the manager under test, which gets its source through a setter, this one takes
        // the data source in its constructor.
        dictionaryManager = new DictionaryManagerImpl(ds);
    }

    /**
     * Details belong to a plan only once DictionaryManager links them, as NewPlan does.
     */
    private Plan storedPlan(DetailOfPlan... details) {
        // The details passed in must already be stored, because the callers create them before
        // linking them here.
        PlanManagerImpl planManager = new PlanManagerImpl();
        planManager.setDataSource(ds);
        // Each call creates a new plan, so two calls give two separate plans with their own ids.
        Plan plan = planManager.createPlan(new Plan(new BigDecimal("10"), 2, Date.valueOf("2012-12-01"), "Auto"));
        for (DetailOfPlan detail : details) {
            dictionaryManager.addDetailToPlan(plan, detail);
        }
        return plan;
    }

    @After
    public void tearDown() throws SQLException {
        // The tables are dropped before the pool closes because the in-memory database outlives
        // the pool and the next setUp would otherwise meet existing tables.
        DBUtils.executeSqlScript(ds, DetailOfPlanManagerImpl.class.getResource("/zenrelia/dropTables.sql"));
        ((BasicDataSource) ds).close();
    }

    /**
     * Test of createDetailOfPlan method, of class DetailOfPlanManager.
     */
    @Test
    public void createDetailOfPlan() {
        // The first argument is plan id 1. No plan with that id is created here, so the lookup
        // below relies only on the id stored with each detail. dop3 repeats dop1's values.
        DetailOfPlan dop1 = new DetailOfPlan(new Long(1), 2, new BigDecimal("10.2"));
        DetailOfPlan dop2 = new DetailOfPlan(new Long(1), 4, new BigDecimal("12.2"));
        DetailOfPlan dop3 = new DetailOfPlan(new Long(1), 2, new BigDecimal("10.2"));
        manager.createDetailOfPlan(dop1);
        manager.createDetailOfPlan(dop2);
        manager.createDetailOfPlan(dop3);
        assertNotNull(dop1.getIdDetail());
        // assertNotSame compares only references, so two objects with equal values still pass.
        assertNotSame(dop2, dop3);
        // The plan set before the insert is stored with the detail.
        assertEquals(3, manager.getDetailOfPlanForPlan(1L).size());
        assertNotNull(dop2.getLenght());
        
        dop1.setLenght(dop2.getLenght());

    }

    @Test
    public void updateDetailOfPlan() {
        //cize rovnake modele zaznamov ako predosla funkcia
        DetailOfPlan dop1 = new DetailOfPlan(new Long(1), 2, new BigDecimal("10.2"));
        DetailOfPlan dop2 = new DetailOfPlan(new Long(1), 4, new BigDecimal("12.2"));
        manager.createDetailOfPlan(dop1);
        manager.createDetailOfPlan(dop2);
        assertNotNull(dop1);
        assertNotNull(dop2);
        assertNotSame(dop1, dop2);
        // The second constructor argument is expected to set both the length and the actual
        // length, 2 in each case.
        assertEquals(dop1.getActualLenght(),2);
        assertEquals(dop1.getLenght(),2);
        dop1.setLenght(dop2.getLenght());
        dop1.setActualLenght(dop2.getActualLenght());
        // The date is set before the update, and the date lookup finding one row confirms that the
        // update writes it.
        dop1.setDateOfPeriod(Date.valueOf("2013-01-01"));
        manager.updateDetailOfPlan(dop1);
        assertEquals(1, manager.getDetailOfPlansByDate(Date.valueOf("2013-01-01")).size());
       // These two checks compare values copied between objects in memory above, not rows read
       // back.
       assertEquals(dop1.getLenght(), dop2.getLenght());
       assertEquals(dop1.getActualLenght(), dop2.getActualLenght());
    }

     /**
      * Test of deleteDetailOfPlan method, of class DetailOfPlanManager
      */
     @Test
     public void deleteDetailOfPlan() {
        //cize rovnake modele zaznamov ako predosla funkcia
         DetailOfPlan dop1 = new DetailOfPlan(new Long(1), 2, new BigDecimal("10.2"));
        DetailOfPlan dop2 = new DetailOfPlan(new Long(1), 4, new BigDecimal("12.2"));
        manager.createDetailOfPlan(dop1);
        manager.createDetailOfPlan(dop2);
        assertNotNull(dop1);
        assertNotNull(dop2);
        // The details were created with plan id 1 and are then linked to a newly created plan.
        // Deleting by that plan must leave no linked rows.
        Plan plan = storedPlan(dop1, dop2);
        manager.deleteDetailOfPlan(plan);
         List<DetailOfPlan> actual = manager.getDetailOfPlanForPlan(plan.getIdPlan());
         assertEquals(actual.size(),0);
        // A plan without details is reported rather than silently passed.
        try {
            // Once the details are gone, the same plan has nothing left to delete, and the call is
            // expected to throw IllegalArgumentException.
            manager.deleteDetailOfPlan(plan);
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException ex) {
        }
     }

    /**
     * Test of getDetailOfPlanForPlan method, of class DetailOfPlanManager.
     */
    @Test
    public void getDetailOfPlanForPlan() {
        DetailOfPlan dop1 = new DetailOfPlan(new Long(1), 2, new BigDecimal("10.2"));
        DetailOfPlan dop2 = new DetailOfPlan(new Long(1), 4, new BigDecimal("12.2"));
        
        // dop3 is linked to another plan, so the result for the first plan must hold only dop1 and
        // dop2, two rows.
        DetailOfPlan dop3 = new DetailOfPlan(new Long(2), 2, new BigDecimal("10.2"));
        manager.createDetailOfPlan(dop1);
        manager.createDetailOfPlan(dop2);
        manager.createDetailOfPlan(dop3);
        Plan plan1 = storedPlan(dop1, dop2);
        // The second plan exists only to hold dop3, so its return value is not kept.
        storedPlan(dop3);
        List<DetailOfPlan> actual = manager.getDetailOfPlanForPlan(plan1.getIdPlan());
        List<DetailOfPlan> excepted = new ArrayList();
        excepted.add(dop1);
        excepted.add(dop2);
        Collections.sort(actual, detailOfPlanComparator);
        Collections.sort(excepted, detailOfPlanComparator);
        // The check compares counts, two against two, and does not compare the entries themselves.
        assertEquals(excepted.size(), actual.size());
    }
     /**
      * Orders details by the id set on create, in ascending order.
      */
     private static Comparator<DetailOfPlan> detailOfPlanComparator = new Comparator<DetailOfPlan>() {

        @Override
        public int compare(DetailOfPlan dop1, DetailOfPlan dop2) {
            return dop1.getIdDetail().compareTo(dop2.getIdDetail());
        }
    };
}
