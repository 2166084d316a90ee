/*
 * Persists and queries PLAN_DETAIL rows through JDBC, and builds a month-and-year label from a
 * detail's actual length. The DataSource must be injected with setDataSource first, since
 * checkDataSource guards every method that opens a connection. Create, update and delete each run
 * one statement with auto-commit off, commit, then hand the connection to DBUtils in finally for
 * rollback and closing. The five queries differ only in their WHERE clause (plan id, actual
 * period, exact date, from a date, between two dates), and all map rows through
 * resultSetToDetailOfPlan. The month names live in an instance list that setDateOfPeriod fills on
 * first use.
 */
package zenrelia.detailOfPlan;

import common.DBUtils;
import common.IllegalEntityException;
import common.ServiceFailureException;
import common.ValidationException;

import zenrelia.plan.Plan;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Implementation of methods for DetailOfPlan
 */
public class DetailOfPlanManagerImpl implements DetailOfPlanManager {

    private static final Logger logger = Logger.getLogger(DetailOfPlanManagerImpl.class.getName());
    private DataSource dataSource;
    /**
     * Month names indexed from 0. The list stays empty until the first setDateOfPeriod call fills
     * it through setMounth, and is then reused for the life of the instance.
     */
    private List<String> dates = new ArrayList<>();

    /**
     * Sets data source.
     *
     * @param dataSource
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Checks if data source exists.
     */
    public void checkDataSource() {
        if (dataSource == null) {
            throw new IllegalArgumentException("DataSource is not set");
        }
    }

    @Override
    public DetailOfPlan createDetailOfPlan(DetailOfPlan detailOfPlan) {
        checkDataSource();
        // validate runs before the id check. A null detail gets IllegalArgumentException, and a
        // null amount or a zero length or actual length gets ValidationException, before a preset
        // id is reported with IllegalEntityException. Negative lengths pass.
        validate(detailOfPlan);
        Connection conn = null;
        PreparedStatement st = null;
        if (detailOfPlan.getIdDetail() != null) {
            throw new IllegalEntityException("detailOfPlan id is already set");
        }
        try {
            conn = dataSource.getConnection();
            // Auto-commit is off, so the insert is kept only at commit. An exception before that
            // leaves the connection to doRollbackQuietly in finally.
            conn.setAutoCommit(false);
            st = conn.prepareStatement(
                    "INSERT INTO PLAN_DETAIL (AMOUNT,PERIOD,ACTUAL_PERIOD,DATE_OF_PERIOD,ID_PLAN) VALUES (?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
            st.setBigDecimal(1, detailOfPlan.getAmount());
            st.setInt(2, detailOfPlan.getLenght());
            st.setInt(3, detailOfPlan.getActualLenght());
            st.setDate(4, detailOfPlan.getDateOfPeriod());
            // setObject with Types.BIGINT allows a null plan id to be stored as SQL NULL.
            st.setObject(5, detailOfPlan.getIdPlan(), Types.BIGINT);
            st.executeUpdate();
            // The generated key is written back on the caller's object, which is also the returned
            // value.
            Long id = DBUtils.getId(st.getGeneratedKeys());
            detailOfPlan.setIdDetail(id);
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with inserting into db", ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }

        return detailOfPlan;
    }

    @Override
    public void updateDetailOfPlan(DetailOfPlan detailOfPlan) {
        checkDataSource();
        validate(detailOfPlan);
        // A detail without an id is refused before a connection is opened, with the same message
        // as a missing row.
        if (detailOfPlan.getIdDetail() == null) {
            throw new IllegalArgumentException("Detail of plan is not found");
        }
        PreparedStatement st = null;
        Connection conn = null;
        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            // ID_PLAN is not in the SET list, so changing idPlan on the object and updating has no
            // effect on that column.
            st = conn.prepareStatement(
                    "UPDATE PLAN_DETAIL SET AMOUNT=?,PERIOD=?,ACTUAL_PERIOD=?,DATE_OF_PERIOD=?"
                    + " WHERE ID_PLAN_DETAIL=?");
            st.setBigDecimal(1, detailOfPlan.getAmount());
            st.setInt(2, detailOfPlan.getLenght());
            st.setInt(3, detailOfPlan.getActualLenght());
            st.setDate(4, detailOfPlan.getDateOfPeriod());
            st.setLong(5, detailOfPlan.getIdDetail());
            int count = st.executeUpdate();
            // Zero rows updated means no row has this id. The IllegalArgumentException is not an
            // SQLException, so it escapes the catch and leaves through finally without a commit.
            if (count == 0) {
                throw new IllegalArgumentException("Detail of plan is not found");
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
    public void deleteDetailOfPlan(Plan plan) {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            // Removes every detail of the plan in one statement. The plan and its id must be
            // non-null, because the id is unboxed for setLong.
            st = conn.prepareStatement("DELETE FROM PLAN_DETAIL WHERE ID_PLAN=?");
            st.setLong(1, plan.getIdPlan());
            // A plan with no details is treated as an error: zero deleted rows throw
            // IllegalArgumentException, which escapes the SQLException catch.
            if (st.executeUpdate() == 0) {
                throw new IllegalArgumentException("Detail of plan is not found");
            }
            conn.commit();

        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with deleting account from DB", ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public List<DetailOfPlan> getDetailOfPlanForPlan(Long idPlan) {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            try {
                conn = dataSource.getConnection();
                st = conn.prepareStatement("SELECT * FROM PLAN_DETAIL WHERE ID_PLAN=?");
                // A null idPlan fails when unboxed for setLong.
                st.setLong(1, idPlan);
                ResultSet rs = st.executeQuery();
                List<DetailOfPlan> planOfDetails = new ArrayList<>();
                while (rs.next()) {
                    planOfDetails.add(resultSetToDetailOfPlan(rs));
                }
                return planOfDetails;
            } catch (SQLException ex) {
                throw new ServiceFailureException("Error with getting all account from DB");
            }
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public List<DetailOfPlan> getDetailOfPlansByActualLength(int lenght) {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            try {
                conn = dataSource.getConnection();
                // Filters on ACTUAL_PERIOD, the column written from actualLenght, not on PERIOD.
                st = conn.prepareStatement("SELECT * FROM PLAN_DETAIL WHERE ACTUAL_PERIOD=?");
                st.setInt(1, lenght);
                ResultSet rs = st.executeQuery();
                List<DetailOfPlan> planOfDetails = new ArrayList<>();
                while (rs.next()) {
                    planOfDetails.add(resultSetToDetailOfPlan(rs));
                }
                return planOfDetails;
            } catch (SQLException ex) {
                throw new ServiceFailureException("Error with getting all account from DB");
            }
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public String setDateOfPeriod(DetailOfPlan detailOfPlan) {
        // Fills dates once with the twelve month names in calendar order, so index 0 is January.
        if (dates.isEmpty()) {
            setMounth();
        }
        Date date = new Date();
        // java.sql.Date.toString gives yyyy-mm-dd for today in the default time zone. Splitting on
        // '-' puts the year at index 0 and the 1-based month at index 1.
        java.sql.Date sqlDate= new java.sql.Date(date.getTime());
        String stringDate = sqlDate.toString();
        String[] ss = stringDate.split("-");
        // Subtracting 1 turns the calendar month into a zero-based index, and a further 1 makes an
        // actual length of 1 name the current month. For example, month 5 with actualLenght 3
        // gives index 5 + 3 - 2 = 6, "Júl". Only actualLenght is read, and the detail is not
        // changed.
        int mounth = Integer.parseInt(ss[1]) + detailOfPlan.getActualLenght() - 2;
        int year = Integer.parseInt(ss[0]);

        // Indexes past 11 carry into the year. Month 11 with actualLenght 3 gives 12, so the year
        // grows by 1 and the index becomes 0, "Január"; an index of 25 adds 2 years and becomes 1.
        // A negative index (month 1 with actualLenght 0 gives -1) makes dates.get throw
        // IndexOutOfBoundsException.
        if (mounth >= 12) {
            year = year + (mounth / 12);
            mounth = mounth % 12;
        }
        
        return dates.get(mounth) + " " + year;
    }

    /**
     * Appends the twelve names in order. A second call would append another twelve, leaving
     * indexes 0 to 11 as they were.
     */
    public void setMounth() {
        dates.add("Január");
        dates.add("Február");
        dates.add("Marec");
        dates.add("Apríl");
        dates.add("Máj");
        dates.add("Jún");
        dates.add("Júl");
        dates.add("August");
        dates.add("September");
        dates.add("Október");
        dates.add("November");
        dates.add("December");
    }

    /**
     * Creates detail of plan from resultset.
     *
     * @param rs
     * @return DetailOfPlan
     * @throws SQLException
     */
    public static DetailOfPlan resultSetToDetailOfPlan(ResultSet rs) throws SQLException {
        // getLong and getInt return 0 for SQL NULL, so a missing plan id maps to 0. getDate keeps
        // a NULL date as null.
        DetailOfPlan detailOfPlan = new DetailOfPlan();
        detailOfPlan.setIdDetail(rs.getLong("ID_PLAN_DETAIL"));
        detailOfPlan.setIdPlan(rs.getLong("ID_PLAN"));
        detailOfPlan.setAmount(rs.getBigDecimal("AMOUNT"));
        detailOfPlan.setLenght(rs.getInt("PERIOD"));
        detailOfPlan.setActualLenght(rs.getInt("ACTUAL_PERIOD"));
        detailOfPlan.setDateOfPeriod(rs.getDate("DATE_OF_PERIOD"));
        return detailOfPlan;
    }

    /**
     * Validates detail of plan.
     */
    private static void validate(DetailOfPlan dop) {
        if (dop == null) {
            throw new IllegalArgumentException("DetailOfPlan is null");
        }
        if (dop.getAmount() == null) {
            throw new ValidationException("Amount of DetailOfPlan is null");
        }
        // The lengths are ints, so 0 is the value treated as unset.
        if (dop.getActualLenght() == 0) {
            throw new ValidationException("Actual length of DetailOfPlan is null");
        }
        if (dop.getLenght() == 0) {
            throw new ValidationException("Length of DetailOfPlan is null");
        }
    }

    @Override
    public List<DetailOfPlan> getDetailOfPlansByDate(java.sql.Date date) {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            try {
                conn = dataSource.getConnection();
                // Matches only rows whose DATE_OF_PERIOD equals the given day exactly.
                st = conn.prepareStatement("SELECT * FROM PLAN_DETAIL WHERE DATE_OF_PERIOD=?");
                st.setDate(1, date);
                ResultSet rs = st.executeQuery();
                List<DetailOfPlan> planOfDetails = new ArrayList<>();
                while (rs.next()) {
                    planOfDetails.add(resultSetToDetailOfPlan(rs));
                }
                return planOfDetails;
            } catch (SQLException ex) {
                // The SQLException is logged with its stack trace here because the thrown
                // ServiceFailureException does not carry it as a cause.
                logger.log(Level.SEVERE, "Error with getting all account from DB", ex);
                throw new ServiceFailureException("Error with getting all account from DB");
            }
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public List<DetailOfPlan> getActualDetailOfPlan(java.sql.Date date) {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            try {
                conn = dataSource.getConnection();
                // Includes details dated on or after the given date. Rows with a NULL
                // DATE_OF_PERIOD never satisfy the comparison.
                st = conn.prepareStatement("SELECT * FROM PLAN_DETAIL WHERE DATE_OF_PERIOD>=? ");
                st.setDate(1,date);
                ResultSet rs = st.executeQuery();
                List<DetailOfPlan> planOfDetails = new ArrayList<>();
                while (rs.next()) {
                    planOfDetails.add(resultSetToDetailOfPlan(rs));
                }
                return planOfDetails;
            } catch (SQLException ex) {
                logger.log(Level.SEVERE, "Error with getting all account from DB", ex);
                throw new ServiceFailureException("Error with getting all account from DB");
            }
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public List<DetailOfPlan> getDetailInPeriod(java.sql.Date date1, java.sql.Date date2) {
        // A null bound returns null, not an empty list. This happens before checkDataSource, so
        // nothing is thrown even when no data source is set.
        if(date1 == null){
            return null;
        }
        if(date2 == null){
            return null;
        }
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            try {
                conn = dataSource.getConnection();
                // Both bounds are inclusive. When date1 is later than date2 no row can match, and
                // the list is empty.
                st = conn.prepareStatement("SELECT * FROM PLAN_DETAIL WHERE DATE_OF_PERIOD >=?"+
                                           "AND DATE_OF_PERIOD <=?");
                st.setDate(1,date1);
                st.setDate(2,date2);
                ResultSet rs = st.executeQuery();
                List<DetailOfPlan> details = new ArrayList<>();
                while (rs.next()) {
                    details.add(resultSetToDetailOfPlan(rs));
                }
                return details;
            } catch (SQLException ex) {
                logger.log(Level.SEVERE, "Error with getting all detail from DB", ex);
                throw new ServiceFailureException("Error with getting detail items from DB");
            }
        } finally {
            DBUtils.closeQuietly(conn, st);
        }    
    }
}
