/*
 * Tests AccountClassManagerImpl against an in-memory Derby database that is built fresh for each
 * test. setUp opens a pooled data source, runs the shared create-tables script and gives the
 * source to a new manager. tearDown runs the drop script and closes the pool, so every test starts
 * with empty tables. Each test stores AccountClass objects through the manager, reads them back
 * through one of its query methods and compares them with equals. Before list results are
 * compared, both lists are sorted by id with accountClassComparator, because list equality depends
 * on order and the query's row order is not what is being checked.
 */
import common.DBUtils;
import common.IllegalEntityException;

import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManager;
import zenrelia.accountClass.AccountClassManagerImpl;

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

public class AccountClassManagerImplTest {

    /**
     * Recreated in setUp for every test, so no manager state carries over from one test to the
     * next.
     */
    AccountClassManagerImpl manager;
    /**
     * Held as a field so tearDown can drop the tables and close the same pool that setUp opened.
     */
    DataSource ds;

    private static DataSource prepareDataSource() throws SQLException {
        // Only the URL is set. create=true makes Derby create the named in-memory database on
        // first connect if it does not exist yet, so no setup outside the test is needed.
        BasicDataSource ds = new BasicDataSource();
        //we will use in memory database
        ds.setUrl("jdbc:derby:memory:AccountClassManagerTest;create=true");
        return ds;
    }

    @Before
    public void setUp() throws SQLException {
        ds = prepareDataSource();
        // The absolute name finds the one schema, /zenrelia/createTables.sql, on the classpath.
        DBUtils.executeSqlScript(ds, AccountClassManager.class.getResource("/zenrelia/createTables.sql"));
        manager = new AccountClassManagerImpl();
        manager.setDataSource(ds);
    }

    @After
    public void tearDown() throws SQLException {
        // The drop script runs before the pool is closed because it needs a live connection.
        // Dropping the tables matters because a Derby in-memory database outlives the pool, and
        // without the drop the next test's create script would meet existing tables.
        DBUtils.executeSqlScript(ds, AccountClassManager.class.getResource("/zenrelia/dropTables.sql"));
        ((BasicDataSource) ds).close();
    }

    /**
     * Test of createAccountClass method, of class AccountClassManager.
     */
    @Test
    public void createAccountClass() {
        AccountClass ac1 = new AccountClass("Výdaj auto benzín", "VAB", "ANO");
        AccountClass ac2 = new AccountClass("Výdaj byt telefón", "VBT", "ANO");
        AccountClass ac3 = new AccountClass("Príjem mama", "PM", "ANO");
        // ac4 repeats ac3's values as a separate object. The test expects both inserts to succeed,
        // which gives four rows, and expects ac3 and ac4 to compare equal.
        AccountClass ac4 = new AccountClass("Príjem mama", "PM", "ANO");
        manager.createAccountClass(ac1);
        manager.createAccountClass(ac2);
        manager.createAccountClass(ac3);
        manager.createAccountClass(ac4);
        assertNotNull(ac1);
        assertNotNull(ac2);
        assertNotNull(ac3);
        assertEquals(ac3, ac4);
        // A stored class is not inserted a second time.
        try {
            // The second create of ac1 must throw IllegalEntityException. fail is reached only if
            // it does not, and the empty catch lets the test go on.
            manager.createAccountClass(ac1);
            fail("expected IllegalEntityException");
        } catch (IllegalEntityException ex) {
        }
        // The rejected call must not have added a row, so the count is ac1, ac2, ac3 and ac4:
        // four.
        assertEquals(4, manager.getAllAccountClass().size());
    }

    @Test
    public void updateAccountClass() {
        //cize rovnake modele zaznamov ako predosla funkcia
        AccountClass ac1 = new AccountClass("Výdaj auto benzín", "VAB", "ANO");
        AccountClass ac2 = new AccountClass("Výdaj byt telefón", "VBT", "ANO");
        manager.createAccountClass(ac1);
        manager.createAccountClass(ac2);
        assertNotNull(ac1);
        assertNotNull(ac2);
        assertNotSame(ac1, ac2);
        // ac1 takes ac2's full name. After this update two rows share a name while their codes
        // still differ.
        ac1.setFullName("Výdaj byt telefón"); //prepisanie hodnot Full nem
        manager.updateAccountClass(ac1);
        assertEquals(ac1.getFullName(), "Výdaj byt telefón");
        assertEquals(ac1.getCode(), "VAB"); //code sa prenieslol ak sa nemenil
        // Now the code changes too, so ac1 carries every value of ac2 except its id.
        ac1.setCode("VBT");
        manager.updateAccountClass(ac1);
        assertEquals(ac1.getCode(), "VBT");
        //navratnu hranotu ziskas prerpisanim  pre porovnanie
        ac1.setIdAccountClass(ac2.getIdAccountClass());
        // With the id copied as well, ac1 and ac2 hold the same values. This check compares the
        // in-memory objects, not rows read back from the database.
        assertEquals(ac1, ac2);
    }

    /**
     * Test of deleteAccountClass method, of class AccountClassManagerImpl.
     */
    @Test
    public void deleteAccountClass() {
        //cize rovnake modele zaznamov ako predosla funkcia
        AccountClass ac1 = new AccountClass("Výdaj auto benzín", "VAB", "ANO");
        AccountClass ac2 = new AccountClass("Výdaj byt telefón", "VBT", "ANO");
        manager.createAccountClass(ac1);
        manager.createAccountClass(ac2);
        assertNotNull(ac1);
        assertNotNull(ac2);
        // Both deletes must complete without throwing; nothing is read back afterwards.
        manager.deleteAccountClass(ac1);
        manager.deleteAccountClass(ac2);
    }

    /**
     * Test of getAllAccountClass method, of class AccountClassManagerImpl.
     */
    @Test
    public void getAllAccountClass() {
        AccountClass ac1 = new AccountClass("Výdaj auto benzín", "VAB", "ANO");
        AccountClass ac2 = new AccountClass("Výdaj byt telefón", "VBT", "ANO");
        AccountClass ac3 = new AccountClass("Príjem mama", "PM", "ANO");
        manager.createAccountClass(ac1);
        manager.createAccountClass(ac2);
        manager.createAccountClass(ac3);
        // The list read back from the database goes into expected and the original objects go into
        // actual. Both must hold three entries before they are compared.
        List<AccountClass> expected = manager.getAllAccountClass();
        List<AccountClass> actual = new ArrayList();
        actual.add(ac1);
        actual.add(ac2);
        actual.add(ac3);
        assertEquals(3, actual.size());
        assertEquals(3, expected.size());

        // The comparator calls compareTo on the ids, so sorting also depends on createAccountClass
        // having set a non-null id on each object.
        Collections.sort(actual, accountClassComparator);
        Collections.sort(expected, accountClassComparator);
        assertEquals(expected, actual);
    }

    
       @Test
    public void getFinalAccountClass() {
        AccountClass ac1 = new AccountClass("Výdaj auto benzín", "VAB", "ANO");
        AccountClass ac2 = new AccountClass("Výdaj byt telefón", "VBT", "ANO");
        AccountClass ac3 = new AccountClass("Príjem", "P", "NIE");
        AccountClass ac4 = new AccountClass("Výdaj", "V", "NIE");
        manager.createAccountClass(ac1);
        manager.createAccountClass(ac2);
        manager.createAccountClass(ac3);
        manager.createAccountClass(ac4);
        // temp is the third constructor argument of ac1, "ANO". The query is expected to return
        // only ac1 and ac2, the two classes made with that value, and to leave out ac3 and ac4,
        // which were made with "NIE".
        String temp = ac1.getFinalAccount();
        List<AccountClass> expected = manager.getFinalAccountClass(temp);
        List<AccountClass> actual = new ArrayList();
        actual.add(ac1);
        actual.add(ac2);
        assertEquals(2, actual.size());
        assertEquals(2, expected.size());

        Collections.sort(actual, accountClassComparator);
        Collections.sort(expected, accountClassComparator);
        assertEquals(expected, actual);
    }

    //test of simple getter
    @Test
    public void getAccountClassByName() {
        AccountClass accountClass = new AccountClass("Financie penazenka", "FPL", "ANO");
        // createAccountClass returns the stored class, and its full name drives the lookup below.
        String accountName = manager.createAccountClass(accountClass).getFullName();
        assertNotNull(accountName);
        AccountClass returnedAccount = manager.getAccountClassByName(accountName);
        // The row read by name must equal the stored class in name, code and final flag.
        assertEquals(accountClass, returnedAccount);
    }

    @Test
    public void getAccountClassById() {
        AccountClass accountClass = new AccountClass("Financie penazenka", "FPL", "ANO");
        Long accountClassId = manager.createAccountClass(accountClass).getIdAccountClass();
        assertNotNull(accountClassId);
        AccountClass returnedAccountClass = manager.getAccountClassById(accountClassId);
        assertEquals(accountClass, returnedAccountClass);
        // The result must also be a different instance, so the lookup builds a new object from the
        // row instead of handing back the object that was passed to create.
        assertNotSame(accountClass, returnedAccountClass);
    }

    /**
     * Orders classes by their Long id in ascending order. Both list tests use it so that list
     * equality does not depend on query order.
     */
    private static Comparator<AccountClass> accountClassComparator = new Comparator<AccountClass>() {
        @Override
        public int compare(AccountClass ac1, AccountClass ac2) {
            return ac1.getIdAccountClass().compareTo(ac2.getIdAccountClass());
        }
    };
}
