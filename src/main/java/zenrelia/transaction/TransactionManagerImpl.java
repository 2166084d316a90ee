package zenrelia.transaction;

import common.DBUtils;
import common.IllegalEntityException;
import common.ServiceFailureException;
import common.ValidationException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * JDBC-backed manager. setDataSource must be called before any other method. Each call opens its
 * own connection, and writes run with manual commit so that a failure leaves no partial change.
 */
public class TransactionManagerImpl implements TransactionManager {

    private final static Logger logger = Logger.getLogger(TransactionManagerImpl.class.getName());

    private DataSource dataSource;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }
    
 

    
    /**
     * Method checks whether the data source was set
     * 
     * @throws IllegalArgumentException If dataSource was null
     */
   public void checkDataSource(){
        if (dataSource == null) {
           throw new IllegalArgumentException("DataSource is not set");
        }
    }
    
    /**
     * Add a new transaction
     * 
     * @param trans A new transaction
     * @return Created transaction
     * @throws IllegalArgumentException If transaction was null
     */
    
    @Override
    public Transaction createTransaction(Transaction trans) throws IllegalArgumentException {
        // The data source is checked before the transaction, so a missing data source is reported
        // even when trans is null.
        checkDataSource();
        validate(trans);
        Connection conn = null;
        PreparedStatement st = null;
        if (trans.getIdTransaction() != null) {
            throw new IllegalEntityException("Transaction id is already set");
        }
        try {
            conn = dataSource.getConnection();
            // Auto-commit is off so the insert is committed only after its generated key has been
            // read and assigned.
            conn.setAutoCommit(false);
            st = conn.prepareStatement(
                    "INSERT INTO TRANSACTIONS (AMOUNT,NOTE,DATE,ID_ACCOUNT1,ID_ACCOUNT2) VALUES (?,?,?,?,?)",
                    Statement.RETURN_GENERATED_KEYS);

            st.setBigDecimal(1, trans.getAmount());
            st.setString(2, trans.getNote());
            st.setDate(3, trans.getDate());
            st.setObject(4, trans.getIdFirstAccount(), Types.BIGINT);
            st.setObject(5, trans.getIdSecondAccount(), Types.BIGINT);
            
            st.executeUpdate();
            // The caller's object receives the new id and is itself returned, not a copy.
            Long id = DBUtils.getId(st.getGeneratedKeys());
            trans.setIdTransaction(id);
            conn.commit();

        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with inserting into db", ex);
        } finally {
            // This runs after commit as well, when there is nothing left to undo. On any exception
            // before commit it discards the insert.
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
        return trans;
    }
    
    /**
     * Update existing item
     * 
     * @param trans Transaction for updating
     * @throws IllegalArgumentException If transaction was null, transaction was not found
     * in database or dataSource was null
     */
    
    @Override
    public void updateTransaction(Transaction trans) throws IllegalArgumentException {
        checkDataSource();
        validate(trans);
        PreparedStatement st = null;
        Connection conn = null;
        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            // Parameter order here is AMOUNT, DATE, NOTE, unlike the insert. The indexes below
            // must follow this SQL text.
            st = conn.prepareStatement(
                    "UPDATE TRANSACTIONS SET AMOUNT=?,DATE=?,NOTE=? WHERE ID_TRANSACTION=?");
            st.setBigDecimal(1, trans.getAmount());
            st.setDate(2, trans.getDate());
            st.setString(3, trans.getNote());
            // setLong unboxes the id, so a null id raises NullPointerException rather than
            // IllegalArgumentException.
            st.setLong(4,trans.getIdTransaction());
            
            int count = st.executeUpdate();
            // Zero affected rows means no row has this id. This exception is not an SQLException,
            // so it passes the catch, and the finally block rolls back.
            if (count == 0) {
                throw new IllegalArgumentException("Transaction not found");
            }
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with updating a item");
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
    }

    /**
     * Delete transaction
     * 
     * @param trans Transaction for deleting
     * @throws IllegalArgumentException If transaction was null, transaction was not found
     * in database or dataSource was null
     */
    
    
    @Override
    public void deleteTransaction(Transaction trans) throws IllegalArgumentException {
        checkDataSource();
        // Amount, date and note must be set even here, although only the id is used.
        validate(trans);
        Connection conn = null;
        PreparedStatement st = null;
        
        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            st = conn.prepareStatement(
                    "DELETE FROM TRANSACTIONS WHERE ID_TRANSACTION=?");
            st.setLong(1, trans.getIdTransaction());

            int count = st.executeUpdate();
            if (count == 0) {
                throw new IllegalArgumentException("Transaction not found");
            }
            conn.commit();

        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with deleting item from DB", ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
    }
    
    /**
     * Gets all transaction from the DB table that were made in the required year
     * 
     * @param year the year in which it went
     * @return The list of transaction in the year i. e. getAllTransactionInYear(2016)
     */
    
    @Override
    public List<Transaction> getAllTransactionInYear(int year){
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement(
                    "SELECT * FROM TRANSACTIONS WHERE YEAR(DATE)=?");
            
            st.setInt(1, year);
            
            ResultSet rs = st.executeQuery();
            // No matching rows yields an empty list, not null.
            List<Transaction> transactions = new ArrayList<>();
            while (rs.next()) {
                transactions.add(resultSetToTransaction(rs));
            }
            return transactions;
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting all transactions from DB");
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }
    
    /**
     * Gets all transactins that have been performed to a specific date
     * i. e. We can use this to get savings for a specific time.
     * 
     * @param date The date to which we want to get data, all earlier are included
     * @return The list of all items to given date
     */
    
    @Override
    public List<Transaction> getTransactionToSpecificDay(Date date){
        // A null date returns null rather than an empty list. This happens before the data source
        // check, so a missing data source goes unreported here.
        if (date == null) {
            return null;
        }
        
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement(
                    "SELECT * FROM TRANSACTIONS WHERE DATE <=?");
            st.setDate(1, date);
            
            ResultSet rs = st.executeQuery();
            List<Transaction> items = new ArrayList<>();
            while (rs.next()) {
                items.add(resultSetToTransaction(rs));
            }
            return items;
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting all items from DB");
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }
    
    /*
    * Method for mapping a row in a database to an object
    */
    
    public static Transaction resultSetToTransaction(ResultSet rs) throws SQLException {
        // Column names must match the TRANSACTIONS table. getLong yields 0 for an SQL NULL, so an
        // unset account column maps to 0, not null.
        Transaction trans = new Transaction();
        trans.setIdTransaction(rs.getLong("ID_TRANSACTION"));
        trans.setIdFirstAccount(rs.getLong("ID_ACCOUNT1"));
        trans.setIdSecondAccount(rs.getLong("ID_ACCOUNT2"));
        trans.setAmount(rs.getBigDecimal("AMOUNT"));
        trans.setDate(rs.getDate("DATE"));
        trans.setNote(rs.getString("NOTE"));
        
        return trans;
    }
    

    /*
    * Method for transaction validation.
    * A null transaction throws an IllegalArgumentException,
    * a null amount, date or note throws a ValidationException
    *
    */
    private static void validate(Transaction trans) {
        
        // Only a null transaction gives IllegalArgumentException. Missing fields give
        // ValidationException, checked in the order amount, date, note.
        if (trans == null) {
            throw new IllegalArgumentException("Transaction is null");
        }
        if (trans.getAmount() == null) {
            throw new ValidationException("Amount of transaction is null");
        }
        
        if (trans.getDate() == null) {
            throw new ValidationException("Date of transaction is null");
        }
        
        if (trans.getNote() == null) {
            throw new ValidationException("Note of transaction is null");
        }
    }
}
