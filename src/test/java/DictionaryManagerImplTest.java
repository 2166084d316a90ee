/*
 * Tests DictionaryManagerImpl on a Derby in-memory database named after the class. Tables are
 * created from createTables.sql before each test and dropped afterwards, and two stored accounts,
 * FA and FB, are set up. One test links a stored transaction to both accounts and reads it back by
 * year, one links a deadline to a single account, and one expects an unstored transaction to be
 * refused.
 */
import common.DBUtils;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.deadline.Deadline;
import zenrelia.deadline.DeadlineManagerImpl;
import zenrelia.dictionary.DictionaryManagerImpl;
import zenrelia.transaction.Transaction;
import zenrelia.transaction.TransactionManagerImpl;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The links that no manager test makes on its way: transactions and deadlines to accounts. Items,
 * plans and plan details are linked in their own managers' tests.
 */
public class DictionaryManagerImplTest {

    private DataSource ds;
    private DictionaryManagerImpl manager;
    private AccountManagerImpl accountManager;
    private Account account1;
    private Account account2;

    @Before
    public void setUp() throws SQLException {
        BasicDataSource bds = new BasicDataSource();
        // create=true makes Derby create the in-memory database on first use. It lasts as long as
        // the JVM, so tearDown drops the tables to leave it empty for the next test.
        bds.setUrl("jdbc:derby:memory:DictionaryManagerImplTest;create=true");
        ds = bds;
        DBUtils.executeSqlScript(ds, DictionaryManagerImplTest.class.getResource("/zenrelia/createTables.sql"));
        manager = new DictionaryManagerImpl(ds);
        accountManager = new AccountManagerImpl();
        accountManager.setDataSource(ds);
        // createAccount returns the stored account, and the link checks compare against its id.
        account1 = accountManager.createAccount(new Account("Financie penazenka", "FA", new BigDecimal("10"), "ANO"));
        account2 = accountManager.createAccount(new Account("Financie banka", "FB", new BigDecimal("20"), "ANO"));
    }

    @After
    public void tearDown() throws SQLException {
        DBUtils.executeSqlScript(ds, DictionaryManagerImplTest.class.getResource("/zenrelia/dropTables.sql"));
        ((BasicDataSource) ds).close();
    }

    @Test
    public void addTransactionToAccount() {
        TransactionManagerImpl transactionManager = new TransactionManagerImpl();
        transactionManager.setDataSource(ds);
        Transaction trans = transactionManager.createTransaction(new Transaction(new BigDecimal("5"), Date.valueOf("2012-12-01"), "Vklad"));
        manager.addTransactionToAccount(account1, account2, trans);
        // The transaction is dated in 2012, so it is the only one the year query returns. The
        // first account passed becomes the first account link.
        Transaction stored = transactionManager.getAllTransactionInYear(2012).get(0);
        assertEquals(account1.getIdAccount(), stored.getIdFirstAccount());
        assertEquals(account2.getIdAccount(), stored.getIdSecondAccount());
    }

    @Test
    public void addDeadlineToAccount() {
        DeadlineManagerImpl deadlineManager = new DeadlineManagerImpl();
        deadlineManager.setDataSource(ds);
        Deadline deadline = deadlineManager.createDeadline(new Deadline(2012, new BigDecimal("0")));
        manager.addDeadlineToAccount(account2, deadline);
        List<Deadline> deadlines = deadlineManager.getDeadlineByIdAccount(account2.getIdAccount());
        assertEquals(1, deadlines.size());
        // Only the account passed to addDeadlineToAccount gets the deadline; the other account's
        // list stays empty.
        assertTrue(deadlineManager.getDeadlineByIdAccount(account1.getIdAccount()).isEmpty());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unstoredRowIsNotLinked() {
        // The transaction was never stored, so it has no id to link.
        manager.addTransactionToAccount(account1, account2, new Transaction(new BigDecimal("5"), Date.valueOf("2012-12-01"), "Vklad"));
    }
}
