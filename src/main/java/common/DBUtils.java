/*
 * Static JDBC helpers that close statements and a connection without throwing, roll back, read the
 * single generated key of an insert and run a .sql script. executeSqlScript opens a connection
 * from the DataSource, runs the script's statements on one Statement and hands both to
 * closeQuietly in a finally block.
 */
package common;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * JDBC helpers shared by the managers, the tests and the program's start.
 */
public class DBUtils {

    private static final Logger logger = Logger.getLogger(DBUtils.class.getName());

    /**
     * Closes the statements and the connection, logging and swallowing any failure.
     */
    public static void closeQuietly(Connection conn, Statement... statements) {
        // Each close sits in its own try, so one failing statement does not stop the others or the
        // connection from being closed.
        for (Statement st : statements) {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException ex) {
                    logger.log(Level.SEVERE, "Error when closing statement", ex);
                }
            }
        }
        if (conn != null) {
            try {
                // Autocommit is switched back on before closing, so the connection leaves in
                // autocommit mode whatever the caller set.
                conn.setAutoCommit(true);
            } catch (SQLException ex) {
                logger.log(Level.SEVERE, "Error when switching autocommit mode back to true", ex);
            }
            try {
                conn.close();
            } catch (SQLException ex) {
                logger.log(Level.SEVERE, "Error when closing connection", ex);
            }
        }
    }

    /**
     * Rolls back a connection that is not in autocommit mode, logging and swallowing any failure.
     */
    public static void doRollbackQuietly(Connection conn) {
        if (conn != null) {
            try {
                // JDBC throws SQLException for a rollback in autocommit mode, so that case is
                // skipped.
                if (!conn.getAutoCommit()) {
                    conn.rollback();
                }
            } catch (SQLException ex) {
                logger.log(Level.SEVERE, "Error when doing rollback", ex);
            }
        }
    }

    /**
     * Reads the one generated key of an insert.
     */
    public static Long getId(ResultSet keyRS) throws SQLException {
        // Exactly one row with one column is accepted; no row, a second row or a key with more
        // columns each throws ServiceFailureException.
        if (keyRS.next()) {
            if (keyRS.getMetaData().getColumnCount() != 1) {
                throw new ServiceFailureException("Wrong key fields count: " + keyRS.getMetaData().getColumnCount());
            }
            Long result = keyRS.getLong(1);
            if (keyRS.next()) {
                throw new ServiceFailureException("More keys found");
            }
            return result;
        }
        throw new ServiceFailureException("No key found");
    }

    /**
     * Runs the statements of a .sql file, separated by semicolons, one by one.
     */
    public static void executeSqlScript(DataSource ds, URL scriptUrl) throws SQLException {
        Connection conn = null;
        Statement st = null;
        try {
            conn = ds.getConnection();
            st = conn.createStatement();
            // The script is read inside the try, so a failed read still ends in closeQuietly.
            for (String sql : readSqlStatements(scriptUrl)) {
                // Blank pieces are skipped, such as the text after the last semicolon.
                if (!sql.trim().isEmpty()) {
                    st.executeUpdate(sql);
                }
            }
        } finally {
            closeQuietly(conn, st);
        }
    }

    private static String[] readSqlStatements(URL url) {
        try (InputStream in = url.openStream()) {
            // Every semicolon splits the text, including one inside a string literal or an SQL
            // comment; the file is decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";");
        } catch (IOException ex) {
            throw new ServiceFailureException("Cannot read " + url, ex);
        }
    }
}
