/*
 * Tests ItemManagerImpl against a fresh in-memory Derby database. setUp runs createTables.sql and
 * hands the data source to a new manager, and tearDown runs dropTables.sql and closes the pool, so
 * each test starts with empty tables. The create, update and delete tests use the manager alone.
 * The two listing tests first store items and then pass them through link, which ties them to a
 * new user, account and class through DictionaryManagerImpl on the same data source. Listing
 * results are sorted by id with itemComparator, and then only their sizes are compared.
 */
import common.DBUtils;
import common.IllegalEntityException;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;
import zenrelia.dictionary.DictionaryManagerImpl;
import zenrelia.item.Item;
import zenrelia.item.ItemManager;
import zenrelia.item.ItemManagerImpl;
import zenrelia.user.User;
import zenrelia.user.UserManagerImpl;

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
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class ItemManagerImplTest {

    /**
     * Rebuilt before every test, so no manager state carries from one test to the next.
     */
    private ItemManagerImpl manager;
    /**
     * Shared by the item manager and by every manager that link builds, so all of them read and
     * write the same tables.
     */
    private DataSource ds;

    private static DataSource prepareDataSource() throws SQLException {
        BasicDataSource ds = new BasicDataSource();
        // create=true makes Derby build the named in-memory database on first connection. This
        // class alone uses the name, so the other test classes get databases of their own.
        ds.setUrl("jdbc:derby:memory:ItemManagerImplTest;create=true");
        return ds;
    }

    @Before
    public void setUp() throws SQLException {
        ds = prepareDataSource();
        // The tables must exist before the manager issues any SQL. The absolute name finds the one
        // schema, /zenrelia/createTables.sql, on the classpath.
        DBUtils.executeSqlScript(ds, ItemManager.class.getResource("/zenrelia/createTables.sql"));
        manager = new ItemManagerImpl();
        manager.setDataSource(ds);
    }

    /**
     * Items are listed only once DictionaryManager links them to a user, an account and a class.
     */
    private void link(Item... items) {
        // Each call creates one new user, account and class, and links every item it is given to
        // that same trio.
        UserManagerImpl userManager = new UserManagerImpl();
        userManager.setDataSource(ds);
        AccountManagerImpl accountManager = new AccountManagerImpl();
        accountManager.setDataSource(ds);
        AccountClassManagerImpl accountClassManager = new AccountClassManagerImpl();
        accountClassManager.setDataSource(ds);
        User user = userManager.createUser(new User("Peter", "Hrasko", "0000"));
        Account account = accountManager.createAccount(new Account("Financie penazenka", "FA", new BigDecimal("10"), "ANO"));
        AccountClass accountClass = accountClassManager.createAccountClass(new AccountClass("Výdaj auto", "VA", "ANO"));
        DictionaryManagerImpl dictionaryManager = new DictionaryManagerImpl(ds);
        for (Item item : items) {
            dictionaryManager.addItemToUserAccountAccountClass(user, account, accountClass, item);
        }
    }

    @After
    public void tearDown() throws SQLException {
        // Dropping the tables after each test lets the next setUp run the create script against an
        // empty schema.
        DBUtils.executeSqlScript(ds, ItemManager.class.getResource("/zenrelia/dropTables.sql"));
        ((BasicDataSource) ds).close();
    }

    @Test
    public void createItem() {
        // Only ids, notes and counts are checked in this test, so the amounts and dates here do
        // not affect the outcome.
        Item item1 = new Item(new BigDecimal(30.0), new Date(2012, 11, 1), "Shell");
        // The test expects an empty note to be accepted on insert, without an exception.
        Item item2 = new Item(new BigDecimal(20.6), new Date(2012, 11, 1), "");
        Item item3 = new Item(new BigDecimal(555.3), new Date(2012, 11, 1), "výplata");

        manager.createItem(item1);
        manager.createItem(item2);
        manager.createItem(item3);

        // createItem is expected to fill in the id on the same object it was given.
        assertNotNull(item1.getIdItem());
        assertNotSame(item2, item3);
        // A stored item is not inserted a second time.
        try {
            manager.createItem(item1);
            fail("expected IllegalEntityException");
        } catch (IllegalEntityException ex) {
        }
    }

    @Test
    public void updateItem() {
        Item item1 = new Item(new BigDecimal(30.0), new Date(2012, 11, 1), "Shell");
        Item item2 = new Item(new BigDecimal(20.6), new Date(2012, 11, 1), "");

        manager.createItem(item1);
        manager.createItem(item2);

        assertNotNull(item1);
        assertNotNull(item2);
        assertNotSame(item1, item2);

        assertEquals(item1.getNote(), "Shell");
        item1.setNote("");
        // updateItem is handed the changed object, and the assertion below reads the note from
        // that same object.
        manager.updateItem(item1);
        assertEquals(item1.getNote(), "");

    }

    @Test
    public void deleteItem() {
        Item item1 = new Item(new BigDecimal(30.0), new Date(2012, 11, 1), "Shell");
        Item item2 = new Item(new BigDecimal(20.6), new Date(2012, 11, 1), "");

        manager.createItem(item1);
        manager.createItem(item2);

        assertNotNull(item1);
        assertNotNull(item2);

        // No assertion follows, so the test passes when both deletes complete without an
        // exception.
        manager.deleteItem(item1);
        manager.deleteItem(item2);
    }

    @Test
    public void getAllItem() {
        // Date.valueOf gives the year 2012 itself; new Date(2012, ...) would count from 1900.
        Item item1 = new Item(new BigDecimal(30.0), Date.valueOf("2012-12-01"), "Shell");
        Item item2 = new Item(new BigDecimal(20.6), Date.valueOf("2012-12-01"), "");
        Item item3 = new Item(new BigDecimal(555.3), Date.valueOf("2012-12-01"), "výplata");

        manager.createItem(item1);
        manager.createItem(item2);
        manager.createItem(item3);
        link(item1, item2, item3);

        // All three items are dated 2012-12-01 and linked above, so the query for 2012 is expected
        // to return three items.
        List<Item> actual = manager.getAllItemInYear(2012);
        List<Item> excepted = new ArrayList<>();
        excepted.add(item1);
        excepted.add(item2);
        excepted.add(item3);
        // Sorting both lists by id makes them independent of the order the query returns rows in.
        Collections.sort(actual, itemComparator);
        Collections.sort(excepted, itemComparator);
        assertEquals(excepted.size(), actual.size());

    }

    @Test
    public void getItemInPeriod() {
        Item item1 = new Item(new BigDecimal(30.0), Date.valueOf("2012-02-01"), "Shell");
        Item item2 = new Item(new BigDecimal(20.6), Date.valueOf("2012-03-02"), "");
        Item item3 = new Item(new BigDecimal(555.3), Date.valueOf("2012-12-11"), "výplata");

        manager.createItem(item1);
        manager.createItem(item2);
        manager.createItem(item3);
        link(item1, item2, item3);

        // The items are dated 1 February, 2 March and 11 December 2012. With the bounds set to the
        // first two dates, two results are expected, so an item dated exactly on either bound
        // counts and item3 falls outside.
        List<Item> actual = manager.getItemInPeriod(item1.getDate(), item2.getDate());
        List<Item> excepted = new ArrayList<>();
        excepted.add(item1);
        excepted.add(item2);
        Collections.sort(actual, itemComparator);
        Collections.sort(excepted, itemComparator);
        assertEquals(excepted.size(), actual.size());
    }

    /**
     * Orders items by ascending id. Every item sorted with it has been stored first, so its id is
     * set.
     */
    private static Comparator<Item> itemComparator = new Comparator<Item>() {
        @Override
        public int compare(Item item1, Item item2) {
            return Long.valueOf(item1.getIdItem()).compareTo(Long.valueOf(item2.getIdItem()));
        }
    };

}
