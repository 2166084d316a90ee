/*
 * Stores and reads DEADLINE rows through JDBC. The DataSource must be injected with setDataSource
 * before any manager method, because each one calls checkDataSource first. createDeadline and
 * updateDeadline each open a connection with auto-commit off, run one statement, commit, and hand
 * the connection to DBUtils in finally for rollback and closing. The reads map each row with
 * resultSetToDeadline. Every SQLException is rethrown as ServiceFailureException, while argument
 * and state errors surface as IllegalArgumentException or IllegalEntityException.
 */
package zenrelia.deadline;

import common.DBUtils;
import common.IllegalEntityException;
import common.ServiceFailureException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Implementation of methods for deadlines
 */
public class DeadlineManagerImpl implements DeadlineManager{
    private static final Logger logger = Logger.getLogger(DeadlineManagerImpl.class.getName());
    /**
     * Null until setDataSource is called, so checkDataSource rejects any earlier call with
     * IllegalArgumentException.
     */
    private DataSource dataSource;
    /**
     * Sets data source.
     * @param dataSource 
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }
    /**
     * Checks if data source exists.
     */
    public void checkDataSource(){
        if(dataSource == null){
            throw  new IllegalArgumentException("DataSource is not set");
        }
    }
    
    @Override
    public Deadline createDeadline(Deadline deadline) {
        checkDataSource();
        validate(deadline);
        Connection conn = null;
        PreparedStatement st = null;
        // Checked after validate, so a null deadline reports IllegalArgumentException first. A
        // deadline that already has an id is refused before any connection is opened.
        if (deadline.getIdDeadline() != null) {
            throw new IllegalEntityException("Deadline id is already set");
        }
        try{
            conn = dataSource.getConnection();
            // With auto-commit off the insert is kept only at commit. If anything before commit
            // throws, the finally block passes the open connection to doRollbackQuietly.
            conn.setAutoCommit(false);
            st = conn.prepareStatement(
            "INSERT INTO DEADLINE (YEAR_DEADLINE,AMOUNT,ID_ACCOUNT) VALUES (?,?,?)",Statement.RETURN_GENERATED_KEYS);
            st.setInt(1, deadline.getYear());
            st.setBigDecimal(2, deadline.getAmount());
            // setObject with Types.BIGINT lets a null account id be written as SQL NULL, where
            // setLong would need an unboxed value.
            st.setObject(3, deadline.getIdAccount(), Types.BIGINT);
            st.executeUpdate();  
            // The key generated by the database is stored back on the same object the caller
            // passed in, and that instance is what the method returns.
            Long id = DBUtils.getId(st.getGeneratedKeys());
            deadline.setIdDeadline(id);
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with inserting into db", ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
        return deadline;    
    }

    @Override
    public void updateDeadline(Deadline deadline) {
        checkDataSource();
        validate(deadline);
        PreparedStatement st = null;
        Connection conn = null;
        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            st = conn.prepareStatement(
                    "UPDATE DEADLINE SET YEAR_DEADLINE=?,AMOUNT=?,ID_ACCOUNT=?"
                    + " WHERE ID_DEADLINE=?");
            st.setInt(1, deadline.getYear());
            st.setBigDecimal(2, deadline.getAmount());
            st.setObject(3, deadline.getIdAccount(), Types.BIGINT);
            // The id is unboxed for setLong, so a deadline with a null id fails here with
            // NullPointerException before the update runs.
            st.setLong(4, deadline.getIdDeadline());
            int count = st.executeUpdate();
            // A row count of zero means no row has this id. The IllegalArgumentException is not an
            // SQLException, so it passes the catch and leaves through finally without a commit.
            if(count == 0){
                throw new IllegalArgumentException("Deadline not found");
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
    public List<Deadline> getAllDeadline() {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * from DEADLINE ");
            ResultSet rs = st.executeQuery();
            List<Deadline> result = new ArrayList<>();
            // Rows arrive in whatever order the database returns, and the sort after the loop
            // fixes the order.
            while (rs.next()) {
                    result.add(resultSetToDeadline(rs));                
            }
            // Ids are ordered as numbers: id 9 sorts before id 10.
            Collections.sort(result, deadlineIdComparator);
            return result;
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting all account classes from DB");
        } finally {
            DBUtils.closeQuietly(conn, st);
        }

    }

    @Override
    public List<Deadline> getDeadlineByIdAccount(Long idAccount) {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            try {
                conn = dataSource.getConnection();
                st = conn.prepareStatement("select * from DEADLINE where ID_ACCOUNT = ?");
                // A null idAccount fails when unboxed for setLong. Unlike getAllDeadline, this
                // result is returned unsorted.
                st.setLong(1, idAccount);
                ResultSet rs = st.executeQuery();
                List<Deadline> deadlines = new ArrayList<>();
                while (rs.next()) {
                    deadlines.add(resultSetToDeadline(rs));
                }
                return deadlines;
            } catch (SQLException ex) {
                throw new ServiceFailureException("Error with getting all account classes from DB");

            }
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
        
    }
    
    //Help metods
    
    
    /**
     * Creates deadline from resultset.
     * @param rs
     * @return Deadline
     * @throws SQLException 
     */
    public static Deadline resultSetToDeadline(ResultSet rs) throws SQLException{
        // getLong and getInt return 0 for SQL NULL, so a row with no account comes back with
        // idAccount 0, not null.
        Deadline deadline = new Deadline();
        deadline.setIdDeadline(rs.getLong("ID_DEADLINE"));
        deadline.setIdAccount(rs.getLong("ID_ACCOUNT"));
        deadline.setYear(rs.getInt("YEAR_DEADLINE"));
        deadline.setAmount(rs.getBigDecimal("AMOUNT"));
        return deadline;    
    }
    
    /**
     * Validates deadline.
     */
    private static void validate(Deadline deadline){
        if(deadline == null){
            throw new IllegalArgumentException("Deadline is null");
        }
    }
    /**
     * Compare by id of deadline.
     */
    public static Comparator<Deadline> deadlineIdComparator = new Comparator<Deadline>() {
        @Override
        public int compare(Deadline deadline1, Deadline deadline2) {
            //ascending order
            return deadline1.getIdDeadline().compareTo(deadline2.getIdDeadline());
        }
    };
    /**
     * Compare by year of deadline.
     */
    public static Comparator<Deadline> deadlineYearComparator = new Comparator<Deadline>() {
        // Years are compared as decimal strings, character by character. Years with the same
        // number of digits order numerically, but 999 sorts after 1000 because '9' is greater than
        // '1'.
        @Override
        public int compare(Deadline deadline1, Deadline deadline2) {
            String year1 = String.valueOf(deadline1.getYear());
            String year2 = String.valueOf(deadline2.getYear());
            //ascending order
            return year1.compareTo(year2);
        }
    };
}
