/*
 * Attaches existing rows to their owners by writing foreign-key columns through a DataSource.
 * Every method follows the same path. It rejects a null argument or null ID with
 * IllegalArgumentException before touching the database. It then opens a connection with
 * auto-commit off, runs one UPDATE that sets the owner columns on the row chosen by the child's
 * ID, and commits. In finally it hands the connection to the rollback and close helpers. SQL
 * errors surface as ServiceFailureException carrying the cause.
 */
package zenrelia.dictionary;

import common.DBUtils;
import common.ServiceFailureException;

import zenrelia.account.Account;
import zenrelia.accountClass.AccountClass;
import zenrelia.deadline.Deadline;
import zenrelia.detailOfPlan.DetailOfPlan;
import zenrelia.item.Item;
import zenrelia.plan.Plan;
import zenrelia.transaction.Transaction;
import zenrelia.user.User;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class DictionaryManagerImpl implements DictionaryManager {

    private static final Logger logger = Logger.getLogger(
            DictionaryManagerImpl.class.getName());
    /**
     * Supplied once through the constructor; each call takes its own connection from it and
     * releases it before returning.
     */
    private DataSource dataSource;

    public DictionaryManagerImpl(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Writes user, account and account-class IDs onto one ITEM row in a single statement, so the
     * three links change together. Example: user 5, account 7, class 2 and item 10 give row
     * ID_ITEM=10 the values ID_USER=5, ID_ACCOUNT=7, ID_ACCOUNT_CLASS=2.
     */
    @Override
    public void addItemToUserAccountAccountClass(User user, Account account, AccountClass accountClass, Item item) {
        if (user == null || user.getIdUser() == null){
           throw  new IllegalArgumentException("Uzivatel alebo jeho ID je null"); 
        }
        if (account == null || account.getIdAccount() == null){
           throw  new IllegalArgumentException("Ucet alebo jeho ID je null"); 
        }
        // The account-class check reuses the account message, so both failures read the same.
        if (accountClass == null || accountClass.getIdAccountClass() == null){
           throw  new IllegalArgumentException("Ucet alebo jeho ID je null"); 
        }
        if (item == null || item.getIdItem() == null){
           throw  new IllegalArgumentException("Polozka alebo jej ID je null"); 
        }
        
        Connection conn = null;
        PreparedStatement st = null;
         try {
            conn = dataSource.getConnection();
            // Auto-commit is off so the update becomes visible only at the explicit commit below.
            conn.setAutoCommit(false);
            
            st = conn.prepareStatement("update ITEM set ID_USER=?, ID_ACCOUNT=?, ID_ACCOUNT_CLASS=? where ID_ITEM=?");
      
            st.setLong(1, user.getIdUser());
            st.setLong(2, account.getIdAccount());
            st.setLong(3, accountClass.getIdAccountClass());
            st.setLong(4, item.getIdItem());
            
            // The affected-row count is ignored: an item ID that matches no row leaves ITEM
            // unchanged, and the method returns normally.
            st.executeUpdate();
            conn.commit();
              
        } catch (SQLException ex) {
            // Every method here uses this same message, so only the wrapped cause tells the
            // failing operations apart.
            String msg = "Chyba pri priradeni polozky";
            throw new ServiceFailureException(msg, ex);
        } finally {
            // Runs on every exit, including after a successful commit. Anything written before a
            // failure therefore never reaches commit and is passed to the rollback helper before
            // the connection and statement are closed.
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
        
    }

    /**
     * The first account goes to ID_ACCOUNT1 and the second to ID_ACCOUNT2, so swapping the
     * arguments swaps the columns; nothing stops both from being the same account.
     */
    @Override
    public void addTransactionToAccount(Account account1, Account account2, Transaction trans) {
        if (account1 == null || account1.getIdAccount() == null){
           throw  new IllegalArgumentException("Ucet alebo jeho ID je null"); 
        }
        if (account2 == null || account2.getIdAccount() == null){
           throw  new IllegalArgumentException("Ucet alebo jeho ID je null"); 
        }
        if (trans == null || trans.getIdTransaction() == null){
           throw  new IllegalArgumentException("Transakcia alebo jej ID je null"); 
        }
        
        Connection conn = null;
        PreparedStatement st = null;
         try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            
            st = conn.prepareStatement("update TRANSACTIONS set ID_ACCOUNT1=?, ID_ACCOUNT2=? where ID_TRANSACTION=?");
      
            st.setLong(1, account1.getIdAccount());
            st.setLong(2, account2.getIdAccount());
            st.setLong(3, trans.getIdTransaction());
            
            st.executeUpdate();
            conn.commit();
              
        } catch (SQLException ex) {
            String msg = "Chyba pri priradeni polozky";
            throw new ServiceFailureException(msg, ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
        
    }

    /**
     * Sets only PLAN.ID_ACCOUNT_CLASS for the plan with the given ID; a plan already linked to
     * another class is overwritten with the new one.
     */
    @Override
    public void addPlanToAccountClass(AccountClass accountClass, Plan plan) {
        if (accountClass == null || accountClass.getIdAccountClass() == null){
           throw  new IllegalArgumentException("Ucet alebo jeho ID je null"); 
        }
        if (plan == null || plan.getIdPlan() == null){
           throw  new IllegalArgumentException("Plan alebo jej ID je null"); 
        }
        
        Connection conn = null;
        PreparedStatement st = null;
         try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            
            st = conn.prepareStatement("update PLAN set ID_ACCOUNT_CLASS=? where ID_PLAN=?");
      
            st.setLong(1, accountClass.getIdAccountClass());
            st.setLong(2, plan.getIdPlan());
            
            st.executeUpdate();
            conn.commit();
              
        } catch (SQLException ex) {
            String msg = "Chyba pri priradeni polozky";
            throw new ServiceFailureException(msg, ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
        
    }

    /**
     * Points one PLAN_DETAIL row at its plan; the row is chosen by getIdDetail, which fills the
     * ID_PLAN_DETAIL key.
     */
    @Override
    public void addDetailToPlan(Plan plan, DetailOfPlan detailOfPlan) {
        if (plan == null || plan.getIdPlan() == null){
           throw  new IllegalArgumentException("Plan alebo jeho ID je null"); 
        }
        if (detailOfPlan == null || detailOfPlan.getIdDetail() == null){
           throw  new IllegalArgumentException("Detail plau alebo jeho ID je null"); 
        }
        
        Connection conn = null;
        PreparedStatement st = null;
         try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            
            st = conn.prepareStatement("update PLAN_DETAIL set ID_PLAN=? where ID_PLAN_DETAIL=?");
      
            st.setLong(1, plan.getIdPlan());
            st.setLong(2, detailOfPlan.getIdDetail());
            
            st.executeUpdate();
            conn.commit();
              
        } catch (SQLException ex) {
            String msg = "Chyba pri priradeni polozky";
            throw new ServiceFailureException(msg, ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
        
    }

    /**
     * The deadline is checked before the account, so when both are null the deadline message is
     * the one thrown. The UPDATE then stores the account ID on that DEADLINE row.
     */
    @Override
    public void addDeadlineToAccount(Account account, Deadline deadline) {
        if (deadline == null || deadline.getIdDeadline() == null){
           throw  new IllegalArgumentException("Deadline alebo jeho ID je null"); 
        }
        if (account == null || account.getIdAccount() == null){
           throw  new IllegalArgumentException("Account  alebo jeho ID je null"); 
        }
        
        Connection conn = null;
        PreparedStatement st = null;
         try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            
            st = conn.prepareStatement("update DEADLINE set ID_ACCOUNT=? where ID_DEADLINE=?");
      
            st.setLong(1, account.getIdAccount());
            st.setLong(2, deadline.getIdDeadline());
            
            st.executeUpdate();
            conn.commit();
              
        } catch (SQLException ex) {
            String msg = "Chyba pri priradeni polozky";
            throw new ServiceFailureException(msg, ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
        
    }
    
    
    
}
