/*
 * Tests TransactionManagerImpl on a fresh in-memory Derby database built by createTables.sql in
 * setUp and dropped in tearDown, so each test starts with empty tables. setUp also builds an
 * account manager and a dictionary manager on the same data source. The tests create, update,
 * delete and list transactions by year. The listing test also checks that the two account ids set
 * on a transaction survive the insert and come back from the query.
 */
import common.DBUtils;
import common.IllegalEntityException;

import zenrelia.account.AccountManagerImpl;
import zenrelia.dictionary.DictionaryManagerImpl;
import zenrelia.transaction.Transaction;
import zenrelia.transaction.TransactionManager;
import zenrelia.transaction.TransactionManagerImpl;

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

public class TransactionManagerImplTest {
    
    /**
     * Rebuilt before every test, together with the account and dictionary managers.
     */
    private TransactionManagerImpl transactionManager;
    private AccountManagerImpl accountManager;
    private DictionaryManagerImpl dictionaryManager;
    private DataSource ds;
    
    private static DataSource prepareDataSource() throws SQLException {
        BasicDataSource ds = new BasicDataSource();
        // This class alone uses the database name, so it never shares tables with the other test
        // classes.
        ds.setUrl("jdbc:derby:memory:TransactionManagerImplTest;create=true");
        return ds;
    }
    
    @Before
    public void setUp() throws SQLException {
        ds = prepareDataSource();
        // The tables must exist before any manager issues SQL. The absolute name finds the one
        // schema, /zenrelia/createTables.sql, on the classpath.
        DBUtils.executeSqlScript(ds, TransactionManager.class.getResource("/zenrelia/createTables.sql"));
        transactionManager = new TransactionManagerImpl();
        transactionManager.setDataSource(ds);
        accountManager = new AccountManagerImpl();
        // The transaction, account and dictionary managers share one data source, so they see the
        // same tables.
        accountManager.setDataSource(ds);
        dictionaryManager = new DictionaryManagerImpl(ds);
    }
    
    @After
    public void tearDown() throws SQLException {
        // Dropping the tables after each test lets the next setUp create them again on an empty
        // schema.
        DBUtils.executeSqlScript(ds, TransactionManager.class.getResource("/zenrelia/dropTables.sql"));
        ((BasicDataSource) ds).close();
    }
    
    @Test
    public void createItem() {
        // Only ids and notes are checked in this test, so the amounts and dates here do not affect
        // the outcome.
        Transaction transaction1 = new Transaction(new BigDecimal(30.0), new Date(2012, 11, 1), "Vyber bankomat");
        Transaction transaction2 = new Transaction(new BigDecimal(555.3), new Date(2012, 11, 1), "Vyber z banky");
        // transaction3 repeats transaction2's values, and both inserts are expected to succeed.
        // Only re-inserting an object that is already stored is refused.
        Transaction transaction3 = new Transaction(new BigDecimal(555.3), new Date(2012, 11, 1), "Vyber z banky");

        transactionManager.createTransaction(transaction1);
        transactionManager.createTransaction(transaction2);
        transactionManager.createTransaction(transaction3);

        assertNotNull(transaction1.getIdTransaction());
        assertNotSame(transaction2, transaction3);
        assertEquals(transaction2.getNote(), transaction3.getNote());
        // A stored transaction is not inserted a second time.
        try {
            transactionManager.createTransaction(transaction1);
            fail("expected IllegalEntityException");
        } catch (IllegalEntityException ex) {
        }
    }
    
    @Test
    public void updateItem() {
        Transaction transaction1 = new Transaction(new BigDecimal(30.0), new Date(2012, 11, 1), "Vyber bankomat");
        Transaction transaction2 = new Transaction(new BigDecimal(20.6), new Date(2012, 11, 1), "Vklad do banky");

        transactionManager.createTransaction(transaction1);
        transactionManager.createTransaction(transaction2);

        assertNotNull(transaction1);
        assertNotNull(transaction2);
        assertNotSame(transaction1, transaction2);

        assertEquals(transaction1.getNote(), "Vyber bankomat");
        transaction1.setNote("Vklad do banky");
        // The changed note goes through updateTransaction while the object still carries its own
        // id.
        transactionManager.updateTransaction(transaction1);
        
        // From here on, transaction1 carries transaction2's id, so the next update is sent with
        // that id.
        transaction1.setIdTransaction(transaction2.getIdTransaction());
        transactionManager.updateTransaction(transaction1);
        
        assertEquals(transaction1.getNote(), "Vklad do banky");
        
        assertEquals(transaction1.getIdTransaction(), transaction2.getIdTransaction());

    }
    
    @Test
    public void deleteItem() {
        Transaction transaction1 = new Transaction(new BigDecimal(30.0), new Date(2012, 11, 1), "Vyber bankomat");
        Transaction transaction2 = new Transaction(new BigDecimal(20.6), new Date(2012, 11, 1), "Vklad do banky");

        transactionManager.createTransaction(transaction1);
        transactionManager.createTransaction(transaction2);

        assertNotNull(transaction1);
        assertNotNull(transaction2);

        // No assertion follows, so the test passes when both deletes end without an exception.
        transactionManager.deleteTransaction(transaction1);
        transactionManager.deleteTransaction(transaction2);
    }
    
    @Test
    public void getAllItem() {
        // Date.valueOf gives the year 2012 itself; new Date(2012, ...) would count from 1900.
        Transaction transaction1 = new Transaction(new BigDecimal(30.0), Date.valueOf("2012-12-01"), "Vyber bankomat");
        Transaction transaction2 = new Transaction(new BigDecimal(20.6), Date.valueOf("2012-12-01"), "Vklad do banky");
        Transaction transaction3 = new Transaction(new BigDecimal(555.3), Date.valueOf("2012-12-01"), "Vyber z banky");
        // Accounts set before the insert are stored with it.
        transaction1.setIdFirstAccount(1L);
        transaction1.setIdSecondAccount(2L);
        
        transactionManager.createTransaction(transaction1);
        transactionManager.createTransaction(transaction2);
        transactionManager.createTransaction(transaction3);

        // All three transactions are dated in December 2012, so three results are expected.
        List<Transaction> actual = transactionManager.getAllTransactionInYear(2012);
        List<Transaction> excepted = new ArrayList<>();
        excepted.add(transaction1);
        excepted.add(transaction2);
        excepted.add(transaction3);
        Collections.sort(actual, itemComparator);
        Collections.sort(excepted, itemComparator);
        assertEquals(excepted.size(), actual.size());
        // After sorting, index 0 holds the lowest id. The test expects that to be transaction1,
        // the first one inserted and the only one with accounts set.
        assertEquals(Long.valueOf(1), actual.get(0).getIdFirstAccount());
        assertEquals(Long.valueOf(2), actual.get(0).getIdSecondAccount());

    }
    
    /**
     * Orders transactions by ascending id. Only stored transactions, whose ids are set, are sorted
     * with it.
     */
    private static Comparator<Transaction> itemComparator = new Comparator<Transaction>() {
        @Override
        public int compare(Transaction transaction1, Transaction transaction2) {
            return Long.valueOf(transaction1.getIdTransaction()).compareTo(Long.valueOf(transaction2.getIdTransaction()));
        }
    };
    
}
