/*
 * Stores plans in a JDBC database through a DataSource that setDataSource must supply first, and
 * builds month-by-month projections from them. Each write turns off auto-commit and commits on
 * success. Its finally block always calls a quiet rollback and then closes the connection and
 * statement. getActualPlans feeds both actualLenghtOfPlan, which moves each unfinished plan
 * forward and saves it through updatePlan, and getMonthlyAmountOfPlan, which sums amounts per
 * future month. The sign of each amount comes from the name of the plan's account class, read
 * through getAccountClassById.
 */
package zenrelia.plan;

import common.DBUtils;
import common.IllegalEntityException;
import common.ServiceFailureException;
import common.ValidationException;

import zenrelia.accountClass.AccountClass;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class PlanManagerImpl implements PlanManager {

    private final static Logger logger = Logger.getLogger(PlanManagerImpl.class.getName());

    private DataSource dataSource;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Fails early with a clear message instead of failing later when a connection is requested
     * from a null DataSource.
     */
    public void checkDataSource() {
        if (dataSource == null) {
            throw new IllegalArgumentException("DataSource is not set");
        }
    }

    @Override
    public Plan createPlan(Plan plan) {
        checkDataSource();
        validate(plan);

        Connection conn = null;
        PreparedStatement st = null;

        // Only a plan without an id is inserted. The database generates the key, and that key is
        // read back into the same object that is returned.
        if (plan.getIdPlan() != null) {
            throw new IllegalEntityException("Plan id is already set");
        }

        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            st = conn.prepareStatement("INSERT INTO PLAN (AMOUNT,PERIOD,ACTUAL_PERIOD,DATE,ACTUAL_DATE,NOTE,ID_ACCOUNT_CLASS) VALUES (?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
            st.setBigDecimal(1, plan.getAmount());
            st.setInt(2, plan.getLenghtOfPlan());
            st.setInt(3, plan.getActualLenght());
            st.setDate(4, plan.getDate());
            st.setDate(5, plan.getActualDate());
            st.setString(6, plan.getNote());
            // setObject with Types.BIGINT can write a null account class id as SQL NULL, which
            // setLong cannot take.
            st.setObject(7, plan.getIdAccountClass(), Types.BIGINT);
            st.executeUpdate();

            Long id = DBUtils.getId(st.getGeneratedKeys());
            plan.setIdPlan(id);

            conn.commit();

        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with inserting into db", ex);
        } finally {
            // This also runs after a successful commit, when there is nothing left to undo. After
            // an exception it discards the uncommitted insert.
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
        return plan;
    }

    @Override
    public void updatePlan(Plan plan) {
        checkDataSource();
        validate(plan);

        PreparedStatement st = null;
        Connection conn = null;

        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            st = conn.prepareStatement("UPDATE PLAN SET AMOUNT=?,PERIOD=?,ACTUAL_PERIOD=?,DATE=?,ACTUAL_DATE=?,NOTE=?,ID_ACCOUNT_CLASS=? WHERE ID_PLAN=?");
            st.setBigDecimal(1, plan.getAmount());
            st.setInt(2, plan.getLenghtOfPlan());
            st.setInt(3, plan.getActualLenght());
            st.setDate(4, plan.getDate());
            st.setDate(5, plan.getActualDate());
            st.setString(6, plan.getNote());
            st.setObject(7, plan.getIdAccountClass(), Types.BIGINT);
            // setLong unboxes the id, so a plan with a null id throws a NullPointerException here
            // before the statement runs.
            st.setLong(8, plan.getIdPlan());

            int count = st.executeUpdate();
            // Zero affected rows means no row has this id. Throwing skips the commit, and the
            // rollback in finally runs.
            if (count == 0) {
                throw new IllegalArgumentException("Plan not found");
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
    public void deletePlan(Plan plan) {
        checkDataSource();
        // The whole plan must pass validation, even though the delete uses only its id.
        validate(plan);

        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);

            st = conn.prepareStatement("DELETE FROM PLAN WHERE ID_PLAN=?");

            st.setLong(1, plan.getIdPlan());

            if (st.executeUpdate() == 0) {
                throw new IllegalArgumentException("Plan not found");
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
    public List<Plan> getActualPlans() {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = dataSource.getConnection();
            // Only plans with months remaining are returned; an ACTUAL_PERIOD of 0 marks a
            // finished plan.
            st = conn.prepareStatement("select * from PLAN WHERE ACTUAL_PERIOD != 0");

            ResultSet rs = st.executeQuery();

            List<Plan> result = new ArrayList<>();
            while (rs.next()) {
                result.add(resultSetToPlan(rs));
            }

            // Ids are compared as numbers, so id 9 sorts before id 10.
            Collections.sort(result, planComparator);

            return result;
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting all account from DB");
        } finally {
            // No rollback is needed here, because this connection stays in its default commit mode
            // and only reads.
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public AccountClass getAccountClassById(Long id) {
        // Returns null rather than throwing when no account class has this id.
        if (id == null) {
            throw new IllegalArgumentException("id je null");
        }
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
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
    public void actualLenghtOfPlan() {
        // Today's date goes through java.sql.Date because its toString gives the yyyy-mm-dd form.
        // Splitting that on "-" puts the year at index 0 and the month at index 1, the same layout
        // used for each plan's date.
        Date date = new Date();
        java.sql.Date sqlDate = new java.sql.Date(date.getTime());
        String stringDate1 = sqlDate.toString();
        String ss1[] = stringDate1.split("-");

        if (ss1 == null) {

            return;
        }
        String month1 = ss1[1];

        List<Plan> actualPlans = getActualPlans();
        for (Plan plan : actualPlans) {
            // A plan without an actual date is still at its start date.
            java.sql.Date sqlDate2 = plan.getActualDate() != null ? plan.getActualDate() : plan.getDate();
            String stringDate2 = sqlDate2.toString();
            String ss2[] = stringDate2.split("-");
            if (ss2 == null) {
                return;
            }

            String month2 = ss2[1];
            // The month and the year are compared. Setting the actual date to today makes a
            // second run within the same month leave the plan unchanged, so each plan is
            // decremented at most once per month.
            if (month1.equals(month2) && ss1[0].equals(ss2[0])) {
                continue;
            } else {
                plan.setActualDate(sqlDate);
                // For example, a plan with actualLenght 3 that was last moved in an earlier month
                // drops to 2, and today becomes its actual date. Each updatePlan commits on its
                // own, so if a later plan fails, the earlier plans stay moved.
                plan.setActualLenght(plan.getActualLenght() - 1);
                updatePlan(plan);
            }

        }

    }

    @Override
    public Plan getPlanByIdPlan(Long id) {
        if (id == null) {
            throw new IllegalArgumentException("id je null");
        }
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * from PLAN where ID_PLAN = ?");
            st.setLong(1, id);
            ResultSet rs = st.executeQuery();

            if (rs.next()) {
                return resultSetToPlan(rs);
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
    public List<BigDecimal> getMonthlyAmountOfPlan() {
        // getActualPlans builds fresh objects, so the decrements below change only these copies
        // and nothing is written back to the database.
        List<Plan> actualPlans = getActualPlans();
        List<BigDecimal> listBig = new ArrayList<>();
        BigDecimal mounthlyAmount = new BigDecimal("0");
        // max is the longest remaining length, and it sets how many monthly totals are returned.
        // With no actual plans, the returned list is empty.
        int max = 0;

        for (Plan plan1 : actualPlans) {
            if (max < plan1.getActualLenght()) {
                max = plan1.getActualLenght();
            }
        }

        for (int i = 0; i < max; i++) {
            for (Plan plan : actualPlans) {
                // A plan whose months have already been counted in earlier passes adds nothing to
                // the later months.
                if (plan.getActualLenght() == 0) {
                    continue;
                }
                // The first word of the account class name picks the sign: "Príjem" adds the
                // amount, and any other word subtracts it. For example, a Príjem plan of 100 over
                // 2 months and another plan of 30 over 3 months give max 3 and the totals [70, 70,
                // -30].
                String fullName = getAccountClassById(plan.getIdAccountClass()).getFullName();
                String[] ss = fullName.split(" ", 2);
                if (ss[0].equals("Príjem")) {
                    mounthlyAmount = mounthlyAmount.add(plan.getAmount());
                } else {
                    mounthlyAmount = mounthlyAmount.subtract(plan.getAmount());
                } 
                plan.setActualLenght(plan.getActualLenght() - 1);
            }
            listBig.add(mounthlyAmount);
            // The sum restarts at zero so that each list entry holds one month only.
            mounthlyAmount = new BigDecimal("0");
        }

        return listBig;
    }

    /**
     * getLong returns 0 for SQL NULL, so a row with no account class comes back with
     * idAccountClass 0 rather than null.
     */
    public static Plan resultSetToPlan(ResultSet rs) throws SQLException {
        Plan plan = new Plan();
        plan.setIdPlan(rs.getLong("ID_PLAN"));
        plan.setIdAccountClass(rs.getLong("ID_ACCOUNT_CLASS"));
        plan.setAmount(rs.getBigDecimal("AMOUNT"));
        plan.setLenghtOfPlan(rs.getInt("PERIOD"));
        plan.setActualLenght(rs.getInt("ACTUAL_PERIOD"));
        plan.setDate(rs.getDate("DATE"));
        plan.setActualDate(rs.getDate("ACTUAL_DATE"));
        plan.setNote(rs.getString("NOTE"));
        return plan;
    }

    /**
     * Maps one ACCOUNT_CLASS row. The NAME column goes to fullName, which getMonthlyAmountOfPlan
     * splits to pick the sign of each amount.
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
     * Amount and start date must be non-null and the length must not be 0, while negative lengths,
     * a null note and a null account class id all pass. A null plan raises
     * IllegalArgumentException, and the other failures raise ValidationException.
     */
    private static void validate(Plan plan) {
        if (plan == null) {
            throw new IllegalArgumentException("Plan is null");
        }

        if (plan.getAmount() == null) {
            throw new ValidationException("Amount of plan is null");
        }

        if (plan.getDate() == null) {
            throw new ValidationException("Date of plan is null");
        }

        if (plan.getLenghtOfPlan() == 0) {
            throw new ValidationException("Length of plan is null");
        }

    }

    /**
     * Sorts by ascending id. Plans built by resultSetToPlan always have a non-null id, because
     * getLong never returns null.
     */
    private static Comparator<Plan> planComparator = new Comparator<Plan>() {
        @Override
        public int compare(Plan plan1, Plan plan2) {
            return plan1.getIdPlan().compareTo(plan2.getIdPlan());
        }
    };
}
