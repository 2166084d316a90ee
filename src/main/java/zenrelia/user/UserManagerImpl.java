/*
 * Stores, edits and reads users in the USERS table through plain JDBC. Each public call takes its
 * own connection from the data source given to setDataSource, which must be set first or
 * checkDataSource throws. Inserts and updates turn off auto-commit and commit one statement. The
 * three update operations share executeUpdate, which binds parameters in a fixed order, and the
 * three listings and the nickname lookup share getUsers. Log-in reads the active users and
 * compares nickname and password in Java.
 */
package zenrelia.user;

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
import java.util.List;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * JDBC-backed UserManager over the USERS table. Deleting only marks the user inactive
 * (ACTUAL_USER = NO), as for accounts.
 */
public class UserManagerImpl implements UserManager {

    private static final Logger logger = Logger.getLogger(UserManagerImpl.class.getName());
    /**
     * Null until setDataSource is called; every method that reaches the database checks it through
     * checkDataSource, directly or through getUsers.
     */
    private DataSource dataSource;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void checkDataSource() {
        if (dataSource == null) {
            throw new IllegalArgumentException("DataSource is not set");
        }
    }

    @Override
    public User createUser(User user) {
        checkDataSource();
        validate(user);
        Connection conn = null;
        PreparedStatement st = null;
        // The id check comes after validation, so a null user fails with IllegalArgumentException
        // before getIdUser is reached. A user that already has an id is refused as already stored.
        if (user.getIdUser() != null) {
            throw new IllegalEntityException("User id is already set");
        }
        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            st = conn.prepareStatement("INSERT INTO USERS (NAME,NICKNAME,PASSWORD,ACTUAL_USER) VALUES (?,?,?,?)",
                    Statement.RETURN_GENERATED_KEYS);
            st.setString(1, user.getName());
            st.setString(2, user.getNickname());
            st.setString(3, user.getPassword());
            st.setString(4, "YES");
            st.executeUpdate();
            // The key generated for the new row is written into the same User object, which is
            // also the return value.
            user.setIdUser(DBUtils.getId(st.getGeneratedKeys()));
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with inserting into db", ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
        return user;
    }

    @Override
    public void updateUser(User user) {
        checkDataSource();
        validate(user);
        // Binds name, nickname and password as parameters 1 to 3 and the id as 4. ACTUAL_USER is
        // left as it is, so a deleted user stays deleted after an update.
        executeUpdate("UPDATE USERS SET NAME=?,NICKNAME=?,PASSWORD=? WHERE ID_USER=?", user, true, null);
    }

    @Override
    public void deleteUser(User user) {
        checkDataSource();
        validate(user);
        // Only ACTUAL_USER changes, to NO, bound as parameter 1 with the id as 2. The row and its
        // other columns stay, so getDeleteUser and getUserByName still find it.
        executeUpdate("UPDATE USERS SET ACTUAL_USER=? WHERE ID_USER=?", user, false, "NO");
    }

    @Override
    public void recoveryUser(User user) {
        checkDataSource();
        validate(user);
        // Writes the fields back and sets ACTUAL_USER to YES, binding name, nickname, password,
        // YES and id as parameters 1 to 5.
        executeUpdate("UPDATE USERS SET NAME=?,NICKNAME=?,PASSWORD=?,ACTUAL_USER=? WHERE ID_USER=?", user, true, "YES");
    }

    /**
     * Runs one update of the user's row: the name, nickname and password when withFields is set,
     * then the flag when it is not null, then the id.
     */
    private void executeUpdate(String sql, User user, boolean withFields, String actual) {
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            st = conn.prepareStatement(sql);
            // The index grows with each bound value, so the id lands on the index after them: 2
            // for deleteUser, 4 for updateUser, 5 for recoveryUser.
            int i = 1;
            if (withFields) {
                st.setString(i++, user.getName());
                st.setString(i++, user.getNickname());
                st.setString(i++, user.getPassword());
            }
            if (actual != null) {
                st.setString(i++, actual);
            }
            // getIdUser is unboxed here, so a user with no id throws NullPointerException before
            // the statement runs.
            st.setLong(i, user.getIdUser());
            // No matching row raises IllegalArgumentException. It is not an SQLException, so it
            // passes the catch unwrapped, and the commit is skipped.
            if (st.executeUpdate() == 0) {
                throw new IllegalArgumentException("User not found");
            }
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with updating a user", ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public List<User> getAllUser() {
        // Lists every row, active or not, with no parameter bound.
        return getUsers("select * from USERS", null);
    }

    @Override
    public List<User> getActualUser() {
        return getUsers("select * from USERS where ACTUAL_USER=?", "YES");
    }

    @Override
    public List<User> getDeleteUser() {
        return getUsers("select * from USERS where ACTUAL_USER=?", "NO");
    }

    private List<User> getUsers(String sql, String parameter) {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement(sql);
            // A null parameter means the query has no placeholder, so callers that use one must
            // pass a non-null value.
            if (parameter != null) {
                st.setString(1, parameter);
            }
            ResultSet rs = st.executeQuery();
            List<User> users = new ArrayList<>();
            // Rows are collected in the order the database returns them. No rows gives an empty
            // list, not null.
            while (rs.next()) {
                users.add(resultSetToUser(rs));
            }
            return users;
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with getting users from DB", ex);
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    /**
     * Matches the nickname; deleted users are found too. No match gives null.
     */
    @Override
    public User getUserByName(String nickname) {
        // Checked up front because getUsers treats a null parameter as nothing to bind.
        if (nickname == null) {
            throw new IllegalArgumentException("Nickname je null");
        }
        List<User> users = getUsers("select * from USERS where NICKNAME=?", nickname);
        // If several rows share the nickname, the first one returned is used.
        return users.isEmpty() ? null : users.get(0);
    }

    @Override
    public User getUserById(Long id) {
        if (id == null) {
            throw new IllegalArgumentException("id je null");
        }
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            st = conn.prepareStatement("select * from USERS where ID_USER = ?");
            st.setLong(1, id);
            ResultSet rs = st.executeQuery();
            // Only the first row is read; an unknown id gives null.
            if (rs.next()) { return resultSetToUser(rs); } else { return null; }
        } catch (SQLException ex) {
            throw new ServiceFailureException("Chyba pri nacitavani uzivatela s ID = " + id, ex);
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    /**
     * True only for an active user whose nickname and password both match.
     */
    @Override
    public boolean logInUser(String nickname, String password) {
        if (nickname == null || password == null) {
            return false;
        }
        // Each call loads the full list of active users, and the first match ends the loop.
        for (User user : getActualUser()) {
            if (nickname.equals(user.getNickname()) && password.equals(user.getPassword())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps one row by column name. ACTUAL_USER is not read, so the User carries no active flag.
     * The method is public and static, so it needs no manager instance.
     */
    public static User resultSetToUser(ResultSet rs) throws SQLException {
        User user = new User();
        user.setIdUser(rs.getLong("ID_USER"));
        user.setName(rs.getString("NAME"));
        user.setNickname(rs.getString("NICKNAME"));
        user.setPassword(rs.getString("PASSWORD"));
        return user;
    }

    /**
     * The name is not checked. A null user raises IllegalArgumentException, while a missing
     * nickname or password raises ValidationException.
     */
    private static void validate(User user) {
        if (user == null) {
            throw new IllegalArgumentException("User is null");
        }
        if (user.getNickname() == null) {
            throw new ValidationException("Nickname of user is null");
        }
        if (user.getPassword() == null) {
            throw new ValidationException("Password of user is null");
        }
    }
}
