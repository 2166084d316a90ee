/*
 * Tests DeadlineManagerImpl on an in-memory Derby database that is built from the shared schema
 * script in setUp and dropped in tearDown, so each test sees empty tables. Deadlines pair a year
 * with an amount. The tests create, update and list them, and check that getDeadlineByIdAccount
 * follows an account id that an update has changed.
 */
import common.DBUtils;

import zenrelia.deadline.Deadline;
import zenrelia.deadline.DeadlineManager;
import zenrelia.deadline.DeadlineManagerImpl;

import java.math.BigDecimal;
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

public class DeadlineManagerImplTest {

    private DeadlineManagerImpl manager;
    private DataSource ds;

    private static DataSource prepareDataSource() throws SQLException {
        org.apache.commons.dbcp.BasicDataSource ds
                = new BasicDataSource();
        // create=true makes Derby create this named in-memory database on first connect.
        ds.setUrl("jdbc:derby:memory:DeadlineManagerTest;create=true");
        return ds;
    }

    @Before
    public void setUp() throws SQLException {
        ds = prepareDataSource();
        DBUtils.executeSqlScript(ds, DeadlineManager.class.getResource("/zenrelia/createTables.sql"));
        manager = new DeadlineManagerImpl();
        manager.setDataSource(ds);
    }

    @After
    public void tearDown() throws SQLException {
        // The tables are dropped before the pool closes because the in-memory database outlives
        // the pool and the next setUp would otherwise meet existing tables.
        DBUtils.executeSqlScript(ds, DeadlineManager.class.getResource("/zenrelia/dropTables.sql"));
        ((BasicDataSource) ds).close();
    }

    /**
     * Test of createDeadline method, of class DeadlineManager.
     */
    @Test
    public void createAccountClass() {
        // Amounts are built from strings, so their scale is exact. This matters for assertEquals
        // on BigDecimal, which also compares scale.
        Deadline deadline1 = new Deadline(2012, new BigDecimal("22.2"));
        Deadline deadline2 = new Deadline(2013, new BigDecimal("24.2"));
        Deadline deadline3 = new Deadline(2014, new BigDecimal("252.2"));
        manager.createDeadline(deadline1);
        manager.createDeadline(deadline2);
        manager.createDeadline(deadline3);
        assertNotNull(deadline1);
        assertNotNull(deadline2);
        assertNotNull(deadline3);
    }

    @Test
    public void updateAccountClass() {
        //cize rovnake modele zaznamov ako predosla funkcia
        Deadline deadline1 = new Deadline(2012, new BigDecimal("22.2"));
        Deadline deadline2 = new Deadline(2013, new BigDecimal("24.2"));
        manager.createDeadline(deadline1);
        manager.createDeadline(deadline2);
        assertNotNull(deadline1);
        assertNotNull(deadline2);
        assertNotSame(deadline1, deadline2);
        // deadline1 takes the year already held by deadline2, and the update is still expected to
        // go through.
        deadline1.setYear(2013);
        manager.updateDeadline(deadline1);
        // This reads the in-memory object, not a row read back from the database.
        assertEquals(deadline1.getYear(), 2013);
        // Changing the year must leave the amount alone. Both sides come from "22.2", so they also
        // have the same scale.
        assertEquals(deadline1.getAmount(), new BigDecimal("22.2"));
        deadline1.setAmount(new BigDecimal("24.2"));
        manager.updateDeadline(deadline1);
        assertEquals(deadline1.getAmount(), new BigDecimal("24.2"));
    }

    /**
     * Test of getAllDeadline method, of class DeadlineManager.
     */
    @Test
    public void getAllAccountClass() {
        Deadline deadline1 = new Deadline(2012, new BigDecimal("22.2"));
        Deadline deadline2 = new Deadline(2013, new BigDecimal("24.2"));
        Deadline deadline3 = new Deadline(2014, new BigDecimal("252.2"));
        manager.createDeadline(deadline1);
        manager.createDeadline(deadline2);
        manager.createDeadline(deadline3);
        // Three rows are read back, and both lists are sorted by id before they are compared.
        List<Deadline> expected = manager.getAllDeadline();
        List<Deadline> actual = new ArrayList();
        actual.add(deadline1);
        actual.add(deadline2);
        actual.add(deadline3);
        assertEquals(3, actual.size());
        assertEquals(3, expected.size());
        Collections.sort(actual, deadlineComparator);
        Collections.sort(expected, deadlineComparator);
        assertEquals(expected, actual);
    }

    @Test
    public void getDeadlineByIdAccount() {
        Deadline deadline = new Deadline(2012, new BigDecimal("22.2"));
        // No account is created in this test, so the deadline is expected to be stored with the
        // bare account id 3.
        deadline.setIdAccount(3L);
        manager.createDeadline(deadline);
        assertEquals(1, manager.getDeadlineByIdAccount(3L).size());
        // A deadline moved to another account is found under that one.
        deadline.setIdAccount(4L);
        // The update must write the new account id, so the old id matches no row and the new one
        // matches one row.
        manager.updateDeadline(deadline);
        assertTrue(manager.getDeadlineByIdAccount(3L).isEmpty());
        assertEquals(1, manager.getDeadlineByIdAccount(4L).size());
    }

    /**
     * Orders deadlines by their id in ascending order, so list equality does not depend on the
     * order of the rows read back.
     */
    private static Comparator<Deadline> deadlineComparator = new Comparator<Deadline>() {

        @Override
        public int compare(Deadline deadline1, Deadline deadline2) {
            return deadline1.getIdDeadline().compareTo(deadline2.getIdDeadline());
        }
    };
}
