/*
 * Tests AccountManagerImpl on an in-memory Derby database that is created from the shared schema
 * script before each test and dropped after it. Besides the create, update, delete and list
 * checks, it pins down how balances are booked. getNewAmount and getNewAmountForDelete change an
 * account's stored amount by a given value, choose the sign from the first word of a class name,
 * and each undoes the other. It also checks that deleting only marks an account inactive, that
 * recovery brings the account back with its balance, and which shorter codes getRelevantAccounts
 * derives from an account's code. List results are sorted by id before they are compared.
 */
import common.DBUtils;
import common.IllegalEntityException;

import zenrelia.account.Account;
import zenrelia.account.AccountManager;
import zenrelia.account.AccountManagerImpl;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.junit.After;
import org.junit.AfterClass;
import static org.junit.Assert.*;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class AccountManagerImplTest {

    /**
     * Recreated in setUp for every test, so no manager state carries over from one test to the
     * next.
     */
    AccountManagerImpl manager;
    /**
     * Held as a field so tearDown can drop the tables and close the same pool that setUp opened.
     */
    DataSource ds;

    private static DataSource prepareDataSource() throws SQLException {
        BasicDataSource ds = new BasicDataSource();
        //we will use in memory database
        ds.setUrl("jdbc:derby:memory:AccountManagerImplTest;create=true");
        return ds;
    }

    /**
     * Both class-level hooks are empty; all preparation happens per test in setUp and tearDown.
     */
    @BeforeClass
    public static void setUpClass() throws Exception {
    }

    @AfterClass
    public static void tearDownClass() throws Exception {
    }

    @Before
    public void setUp() throws SQLException {
        ds = prepareDataSource();
        DBUtils.executeSqlScript(ds, AccountManager.class.getResource("/zenrelia/createTables.sql"));
        manager = new AccountManagerImpl();
        manager.setDataSource(ds);
    }

    @After
    public void tearDown() throws SQLException {
        // The tables are dropped before the pool closes because the in-memory database outlives
        // the pool and the next test's create script would otherwise meet existing tables.
        DBUtils.executeSqlScript(ds, AccountManager.class.getResource("/zenrelia/dropTables.sql"));
        ((BasicDataSource) ds).close();
    }

    /**
     * Test of createAccount method, of class AccountManager.
     */
    @Test
    public void createAccount() {
        // new BigDecimal(double) keeps the exact binary value of 111.23, not the decimal 111.23.
        // Amount checks in this class therefore use compareTo against values built from strings,
        // or they build both sides the same way.
        Account account1 = new Account("Financie penazenka Adam", "FPL", new BigDecimal(111.23), "ANO");
        Account account2 = new Account("Financie bankovy ucet Boris", "FBM", new BigDecimal(121.23), "ANO");
        Account account3 = new Account("Financie stavebne sporenie Boris", "FSM", new BigDecimal(1243.32), "ANO");
        // account4 repeats account3's values. The test expects both inserts to succeed and the two
        // objects to compare equal.
        Account account4 = new Account("Financie stavebne sporenie Boris", "FSM", new BigDecimal(1243.32), "ANO");

        manager.createAccount(account1);
        manager.createAccount(account2);
        manager.createAccount(account3);
        manager.createAccount(account4);
        assertNotNull(account1);
        assertNotNull(account2);
        assertNotNull(account3);
        assertEquals(account3, account4);
        // A stored account is not inserted a second time.
        try {
            // Creating an account that is already stored must throw IllegalEntityException. The
            // empty catch lets the test go on, and fail is reached only if nothing is thrown.
            manager.createAccount(account1);
            fail("expected IllegalEntityException");
        } catch (IllegalEntityException ex) {
        }
        // The rejected second create adds no row, so four accounts remain.
        assertEquals(4, manager.getAllAccount().size());
    }

    /**
     * Test of updateAccount method, of class AccountManager.
     */
    @Test
    public void updateAccount() {
        Account account1 = new Account("Financie penazenka Adam", "FPL", new BigDecimal(134.23), "ANO");
        Account account2 = new Account("Financie bankovy ucet Cyril", "FBM", new BigDecimal(1214.23), "ANO");

        manager.createAccount(account1);
        manager.createAccount(account2);
        assertNotNull(account1);
        assertNotNull(account2);
        assertNotSame(account1, account2);
        
        // account1 takes account2's name while keeping its own code, and the code is then checked
        // as unchanged after the update.
        account1.setFullName("Financie bankovy ucet Cyril"); //prepisanie hodnot Full name
        manager.updateAccount(account1);
        assertEquals(account1.getFullName(), "Financie bankovy ucet Cyril");
        assertEquals(account1.getCode(), "FPL"); //code sa prenieslol ak sa nemenil

        account1.setCode("FBM");
        manager.updateAccount(account1);
        assertEquals(account1.getCode(), "FBM");
        
       // This update changes only the amount.
       account1.setAmount(new BigDecimal(1214.23));
       manager.updateAccount(account1);
       // The amount is read back from the database and compared with compareTo, which ignores
       // scale, so 1214.23 and 1214.230 count as equal; equals would fail on a different scale.
       assertEquals(0, manager.getAccountById(account1.getIdAccount()).getAmount().compareTo(new BigDecimal("1214.23")));
       //navratnu hranotu ziskas prerpisanim  pre porovnanie
        account1.setIdAccount(account2.getIdAccount());
       assertEquals(account1.getIdAccount(),account2.getIdAccount());
        // With the id copied, account1 now holds account2's name, code and id. The equality check
        // runs on the in-memory objects.
        assertEquals(account1, account2);
    }

    /**
     * Test of deleteAccount method, of class AccountManagerImpl.
     */
    @Test
    public void deleteAccount() {
          Account account1 = new Account("Financie penazenka Adam", "FPL", new BigDecimal(111.23), "ANO");
        Account account2 = new Account("Financie bankovy ucet Cyril", "FBM", new BigDecimal(121.23), "ANO");
        manager.createAccount(account1);
        manager.createAccount(account2);
        assertNotNull(account1);
        assertNotNull(account2);
        manager.deleteAccount(account1);
        manager.deleteAccount(account2);

        // Deleting only marks the accounts inactive: getActaulAccount leaves them out, while
        // getDeleteAccount lists both.
        List<Account> actual = manager.getActaulAccount();
        assertEquals(actual.size(), 0);
        assertEquals(2, manager.getDeleteAccount().size());
    }

    /**
     * Test of getAllAccount method, of class AccountManagerImpl.
     */
    @Test
    public void getAllAccount() {
        Account account1 = new Account("Financie penazenka Adam", "FPL", new BigDecimal(111), "ANO");
        Account account2 = new Account("Financie bankovy ucet Boris", "FBM", new BigDecimal(1251), "ANO");
        Account account3 = new Account("Financie stavebne sporenie Boris", "FSM", new BigDecimal(124), "ANO");

        manager.createAccount(account1);
        manager.createAccount(account2);
        manager.createAccount(account3);
        // The list read back holds three rows. Both lists are sorted by id because list equality
        // depends on order.
        List<Account> expected = manager.getAllAccount();
        List<Account> actual = new ArrayList();
        actual.add(account1);
        actual.add(account2);
        actual.add(account3);
        assertEquals(3, actual.size());
        assertEquals(3, expected.size());

        Collections.sort(actual, accountComparator);
        Collections.sort(expected, accountComparator);
        assertEquals(expected, actual);
    }

    @Test
    public void getAccountByName() {
        Account account = new Account("Financie penazenka", "FPL", new BigDecimal(111), "ANO");
        // createAccount returns the stored account, and its full name is used for the lookup.
        String accountName = manager.createAccount(account).getFullName();
        assertNotNull(accountName);
        Account returnedAccount = manager.getAccountByName(accountName);
        // The row read by name must equal the stored account in name, code and final flag.
        assertEquals(account, returnedAccount);
    }

    @Test
    public void getAccountById() {
        Account account = new Account("Financie penazenka", "FPL", new BigDecimal(111), "ANO");
        Long accountClassId = manager.createAccount(account).getIdAccount();
        assertNotNull(accountClassId);
        Account returnedAccount = manager.getAccountById(accountClassId);
        assertEquals(account, returnedAccount);
        // The lookup must return a new instance built from the row, not the object that was passed
        // to createAccount.
        assertNotSame(account, returnedAccount);
    }

    @Test
    public void setAmountOfAccount() {
        Account account = new Account("Financie penazenka", "FPL", new BigDecimal(111), "ANO");
        manager.createAccount(account);
        BigDecimal amount = new BigDecimal(10);
        String accountName = "Financie penazenka";
        // assertEquals on BigDecimal uses equals, which also compares scale. Both sides are built
        // from the int 111, so their scales match.
        assertEquals(account.getAmount(), new BigDecimal(111));
        // The class name starts with a word other than "Výdaj", so the value is added: 111 + 10 =
        // 121, and the check reads that sum back by name.
        manager.getNewAmount(amount, accountName, "Príjem plat");
        assertEquals(0, manager.getAccountByName(accountName).getAmount().compareTo(new BigDecimal(121)));
    }
    
    
        @Test
    public void getFinalAccountClass() {
        Account account1 = new Account("Financie penazenka Adam", "FPL", new BigDecimal(111.23), "ANO");
        Account account2 = new Account("Financie bankovy ucet Boris", "FBM", new BigDecimal(121.23), "ANO");
        Account account3 = new Account("Financie stavebne sporenie Boris", "FSM", new BigDecimal(1243.32), "ANO");
        Account account4 = new Account("Financie stavebne sporenie", "FS", new BigDecimal(1243.32), "NIE");
        manager.createAccount(account1);
        manager.createAccount(account2);
        manager.createAccount(account3);
        manager.createAccount(account4);
        // temp is "ANO". Three of the four accounts were made with it, so the query must return
        // exactly those three and leave out the "NIE" account.
        String temp = account1.getFinalAccount();
        List<Account> expected = manager.getFinalAccount(temp);
        List<Account> actual = new ArrayList();
        actual.add(account1);
        actual.add(account2);
        actual.add(account3);
        assertEquals(3, actual.size());
        assertEquals(3, expected.size());

        Collections.sort(actual, accountComparator);
        Collections.sort(expected, accountComparator);
        assertEquals(expected, actual);
    }
    
    
    @Test
    public void bookingFollowsFirstWordOfClass() {
        // The account starts at 100, and every booking below runs against this single row.
        manager.createAccount(new Account("Financie penazenka", "FA", new BigDecimal("100"), "ANO"));
        BigDecimal amount = new BigDecimal("30");
        // "Výdaj" subtracts; the delete booking reverses it exactly.
        assertEquals(0, manager.getNewAmount(amount, "Financie penazenka", "Výdaj auto").getAmount().compareTo(new BigDecimal("70")));
        // Each call writes the new amount back, so the delete booking starts from 70 and adds the
        // 30 back: 70 + 30 = 100.
        assertEquals(0, manager.getNewAmountForDelete(amount, "Financie penazenka", "Výdaj auto").getAmount().compareTo(new BigDecimal("100")));
        // Any other first word adds, and its delete booking subtracts.
        assertEquals(0, manager.getNewAmount(amount, "Financie penazenka", "Príjem plat").getAmount().compareTo(new BigDecimal("130")));
        manager.getNewAmountForDelete(amount, "Financie penazenka", "Príjem plat");
        assertEquals(0, manager.getAccountByName("Financie penazenka").getAmount().compareTo(new BigDecimal("100")));
        // For an account name that does not exist, the call is expected to return null rather than
        // throw.
        assertNull(manager.getNewAmount(amount, "Financie nic", "Výdaj auto"));
        // A class name of one word books and is reversed the same way.
        manager.getNewAmount(amount, "Financie penazenka", "Výdaj");
        assertEquals(0, manager.getNewAmountForDelete(amount, "Financie penazenka", "Výdaj").getAmount().compareTo(new BigDecimal("100")));
    }

    @Test
    public void recoveryKeepsTheBalance() {
        manager.createAccount(new Account("Financie penazenka", "FA", new BigDecimal("100"), "ANO"));
        // This books 100 + 20 = 120, and the returned account is the object passed to delete and
        // recovery.
        Account account = manager.getNewAmount(new BigDecimal("20"), "Financie penazenka", "Príjem plat");
        manager.deleteAccount(account);
        manager.recoveryAccount(account);
        // After recovery exactly one account is active again, and the balance booked before the
        // delete, 120, is still stored.
        assertEquals(1, manager.getActaulAccount().size());
        assertEquals(0, manager.getAccountByName("Financie penazenka").getAmount().compareTo(new BigDecimal("120")));
    }

    @Test
    public void getRelevantAccounts() {
        // This account is never stored, so the expected list comes from its code alone. For "FAB"
        // each entry drops one more trailing character, longest first, and the full code itself is
        // left out.
        Account account = new Account("Financie penazenka mama", "FAB", new BigDecimal("1"), "ANO");
        List<String> expected = new ArrayList<>();
        expected.add("FA");
        expected.add("F");
        assertEquals(expected, manager.getRelevantAccounts(account));
        account.setCode("F");
        // A one-character code has no shorter prefix, so the list is empty.
        assertTrue(manager.getRelevantAccounts(account).isEmpty());
    }

    /**
     * Comparator for Account objects based on their ID.
     */
    private static Comparator<Account> accountComparator = new Comparator<Account>() {

        @Override
        public int compare(Account ac1, Account ac2) {
            return ac1.getIdAccount().compareTo(ac2.getIdAccount());
        }
    };
}
