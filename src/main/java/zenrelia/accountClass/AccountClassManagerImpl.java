/*
 * Stores account classes in the ACCOUNT_CLASS table over JDBC and soft-deletes them by switching
 * the ACTUAL_ACCOUNT_CLASS column between YES and NO instead of removing rows. setDataSource must
 * be called first, and each method opens its own connection from that source. Most methods guard
 * this with checkDataSource. The three write methods turn auto-commit off, commit on success and
 * call the rollback and close helpers in finally on every exit path. Reads map rows through
 * resultSetToAccountClass, which does not read the YES/NO flag, and every list method sorts its
 * result by code with the shared comparator.
 */
package zenrelia.accountClass;

import common.DBUtils;
import common.IllegalEntityException;
import common.ServiceFailureException;
import common.ValidationException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class AccountClassManagerImpl implements AccountClassManager {

    private final static Logger logger = Logger.getLogger(AccountClassManagerImpl.class.getName());
    /**
     * Only read after being set; no connection is kept between calls.
     */
    private DataSource dataSource;

    @Override
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Throws IllegalArgumentException, not a service exception, so missing setup is reported
     * before any validation or SQL runs.
     */
    public void checkDataSource() {
        if (dataSource == null) {
            throw new IllegalArgumentException("DataSource is not set");
        }
    }

    @Override
    public AccountClass createAccountClass(AccountClass accountClass) {
        checkDataSource();
        validate(accountClass);
        
       
        
        Connection conn = null;
        PreparedStatement st = null;
        // This runs after validation but before a connection is opened, so an object that already
        // has an id is rejected without touching the database.
        if (accountClass.getIdAccountClass() != null) {
            throw new IllegalEntityException("Account class id is already set");
        }

        try {
            conn = dataSource.getConnection();
            // Auto-commit is off so the insert and the key read form one transaction that becomes
            // visible only at the commit below.
            conn.setAutoCommit(false);
            st = conn.prepareStatement(
                    "INSERT INTO ACCOUNT_CLASS (NAME,CODE,FINAL_ACCOUNT_CLASS,ACTUAL_ACCOUNT_CLASS) VALUES (?,?,?,?)",
                    Statement.RETURN_GENERATED_KEYS);
            st.setString(1, accountClass.getFullName());
            st.setString(2, accountClass.getCode());
            st.setString(3, accountClass.getFinalAccount());
            // New rows always start active.
            st.setString(4, "YES");
            
            st.executeUpdate();
            // The generated key goes into the caller's object, which is also the return value; it
            // is set before commit, so the object already carries the id if the commit then fails.
            Long id = DBUtils.getId(st.getGeneratedKeys());
            accountClass.setIdAccountClass(id);
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with inserting into db", ex);
        } finally {
            // Called on every exit path, including after a successful commit, before the statement
            // and connection are closed.
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
        return accountClass;
    }

    @Override
    public void updateAccountClass(AccountClass accountClass) {
        checkDataSource();
        validate(accountClass);

        PreparedStatement st = null;
        Connection conn = null;
        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
             // Overwrites name, code and final account but not the YES/NO flag, so an inactive
             // class stays inactive; recoveryAccountClass also resets the flag.
             st = conn.prepareStatement("UPDATE ACCOUNT_CLASS SET NAME=?,CODE=?,FINAL_ACCOUNT_CLASS=? WHERE ID_ACCOUNT_CLASS=?");
            st.setString(1,accountClass.getFullName());
            st.setString(2, accountClass.getCode());
            st.setString(3, accountClass.getFinalAccount());
            // The id is unboxed here, so a null id throws NullPointerException; the object must
            // carry an id from create or a read.
            st.setLong(4, accountClass.getIdAccountClass());

            int count = st.executeUpdate();
            // Zero rows means no row has that id; this IllegalArgumentException is not caught by
            // the SQLException handler and skips the commit.
            if (count == 0) {
                throw new IllegalArgumentException("Account class not found");
            }
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with updating a account class");
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }

    }

    @Override
    public List<AccountClass> getAcctualAccountClass() {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = dataSource.getConnection();
            // Only active rows are selected; rows set to NO by deleteAccountClass are left out.
            st = conn.prepareStatement("select * from ACCOUNT_CLASS where ACTUAL_ACCOUNT_CLASS=?");
            st.setString(1, "YES");

            ResultSet rs = st.executeQuery();

            List<AccountClass> accountClasses = new ArrayList<>();

            while (rs.next()) {
                accountClasses.add(resultSetToAccountClass(rs));
            }

            // Sorts by code as a string, not by name or id.
            Collections.sort(accountClasses, accountClassComparator);
            return accountClasses;
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting all account classes from DB");
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public void deleteAccountClass(AccountClass accountClass) {
        checkDataSource();
        // Name and code must still be non-null even though only the id is used in the statement.
        validate(accountClass);
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            // A soft delete: only the flag becomes NO, so the row still appears in
            // getAllAccountClass and getDeleteAccountClass and can be restored with
            // recoveryAccountClass.
            st = conn.prepareStatement("UPDATE ACCOUNT_CLASS SET ACTUAL_ACCOUNT_CLASS=? WHERE ID_ACCOUNT_CLASS=?");
            st.setString(1, "NO");
            st.setLong(2, accountClass.getIdAccountClass());

            if (st.executeUpdate() == 0) {
                throw new IllegalArgumentException("Account class not found");
            }
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with deleting account class from DB", ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }

    }

    @Override
    public List<AccountClass> getAllAccountClass() {
        checkDataSource();

        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = dataSource.getConnection();
            // No flag filter, so active and deleted rows come back together, and the mapped
            // objects do not show which is which.
            st = conn.prepareStatement("select * from ACCOUNT_CLASS ");
            ResultSet rs = st.executeQuery();

            List<AccountClass> result = new ArrayList<>();

            while (rs.next()) {
                result.add(resultSetToAccountClass(rs));
            }

            Collections.sort(result, accountClassComparator);
            return result;
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting all account classes from DB");
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public List<AccountClass> getDeleteAccountClass() {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * from ACCOUNT_CLASS where ACTUAL_ACCOUNT_CLASS=?");
            st.setString(1, "NO");

            ResultSet rs = st.executeQuery();

            List<AccountClass> accountClasses = new ArrayList<>();

            while (rs.next()) {
                accountClasses.add(resultSetToAccountClass(rs));
            }

            Collections.sort(accountClasses, accountClassComparator);
            return accountClasses;
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting all account classes from DB");
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public void recoveryAccountClass(AccountClass accountClass) {
        checkDataSource();
        validate(accountClass);
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            // Like updateAccountClass, it rewrites name, code and final account from the object,
            // and it also sets the flag back to YES in the same statement.
            st = conn.prepareStatement("UPDATE ACCOUNT_CLASS SET NAME=?,CODE=?,FINAL_ACCOUNT_CLASS=?, ACTUAL_ACCOUNT_CLASS = ? WHERE ID_ACCOUNT_CLASS=?");
             st.setString(1, accountClass.getFullName());
              st.setString(2, accountClass.getCode());
             st.setString(3, accountClass.getFinalAccount());
            st.setString(4, "YES");

            st.setLong(5, accountClass.getIdAccountClass());

            if (st.executeUpdate() == 0) {
                throw new IllegalArgumentException("Account class not found");
            }
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with deleting account class from DB", ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public List<AccountClass> getSelectedAccountClass(String name) {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * from ACCOUNT_CLASS WHERE NAME LIKE ? AND ACTUAL_ACCOUNT_CLASS = ?");
            // Prefix match on active rows: "Ban" becomes "Ban%" and matches "Bank". A null name is
            // bound as "null%", and any % or _ in the name acts as a wildcard.
            st.setString(1,name + "%");
             st.setString(2, "YES");
            ResultSet rs = st.executeQuery();

            List<AccountClass> result = new ArrayList<>();

            while (rs.next()) {
                result.add(resultSetToAccountClass(rs));
            }

            Collections.sort(result, accountClassComparator);
            return result;
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting selected account classes from DB");
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public AccountClass getAccountClassByName(String name) {

        // Rows of either flag value are searched.
        if (name ==null) {
            throw new IllegalArgumentException("Name je null");
        }

        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * FROM ACCOUNT_CLASS where NAME = ?");
            st.setString(1, name);
            ResultSet rs = st.executeQuery();
            // Only the first row is read, so if several rows share a name the database's row order
            // decides which one is returned; no match returns null.
            if (rs.next()) {
                return resultSetToAccountClass(rs);
            } else {
                return null;
            }

        } catch (SQLException ex) {
            String msg = "Chyba pri nacitavani uctu s id = "+ name;
            throw new ServiceFailureException(msg, ex);
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public AccountClass getAccountClassById(Long id) {
        if (id == null) {
            throw new IllegalArgumentException("id je null");
        }

        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            // Deleted rows are found too; no match returns null.
            st = conn.prepareStatement("select * from ACCOUNT_CLASS where ID_ACCOUNT_CLASS = ?");
            st.setLong(1, id);
            ResultSet rs = st.executeQuery();
            if (rs.next()) {
                return resultSetToAccountClass(rs);
            } else {
                return null;
            }

        } catch (SQLException ex) {
            String msg = "Chyba pri nacitavani uctu s ID = " + id;
            throw new ServiceFailureException(msg, ex);
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public List<AccountClass> getFinalAccountClass(String finalAccountClass) {
         if (finalAccountClass == null){
            throw new IllegalArgumentException("name is null");
        }
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            // Exact match on the final account, with no filter on the flag.
            st = conn.prepareStatement("select * from ACCOUNT_CLASS where FINAL_ACCOUNT_CLASS = ?");
            st.setString(1, finalAccountClass);
            ResultSet rs = st.executeQuery();
            List<AccountClass> finalAccounts = new ArrayList<>();
            
            while (rs.next()) {
                finalAccounts.add(resultSetToAccountClass(rs));
                // Sorting after each add leaves the list ordered by code once the loop ends; with
                // no match an empty list is returned.
                Collections.sort(finalAccounts, accountClassComparator);
            }
            
            return finalAccounts;
            
        } catch (SQLException ex) {
            String msg = "Chyba" + finalAccountClass;
            throw new ServiceFailureException(msg, ex);
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }
    
    
    
  
    
    
    /**
     * Reads the current row only and leaves the cursor where it is; the YES/NO column is not
     * copied, and getLong gives 0 for a SQL NULL id.
     */
    public static AccountClass resultSetToAccountClass(ResultSet rs) throws SQLException {
     
        AccountClass accountClass = new AccountClass();
        accountClass.setIdAccountClass(rs.getLong("ID_ACCOUNT_CLASS"));
        accountClass.setFullName(rs.getString("NAME"));
        accountClass.setCode(rs.getString("CODE"));
        accountClass.setFinalAccount(rs.getString("FINAL_ACCOUNT_CLASS"));

        return accountClass;
    }

    /**
     * A null object raises IllegalArgumentException, and a null name or code raises
     * ValidationException. The id and final account are not checked, and empty strings pass.
     */
    private static void validate(AccountClass ac) {
        if (ac == null) {
            throw new IllegalArgumentException("Account class is null");
        }
        if (ac.getFullName() == null) {
            throw new ValidationException("Full name of account class is null");
        }
        if (ac.getCode() == null) {
            throw new ValidationException("Code of account class is null");
        }
    }

    private static Comparator<AccountClass> accountClassComparator
            = new Comparator<AccountClass>() {
                @Override
                public int compare(AccountClass ac1, AccountClass ac2) {
                    // String.valueOf turns a null code into "null" instead of throwing. Order is
                    // lexicographic, so "10" sorts before "9" and "100" before "50000".
                    return String.valueOf(ac1.getCode()).compareTo(String.valueOf(ac2.getCode()));
                }
            };

   

}
