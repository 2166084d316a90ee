/*
 * Stores, changes, removes and looks up items in the ITEM table through a DataSource that must be
 * set with setDataSource before other calls. Each write validates the item, opens a connection
 * with auto-commit off, runs one statement and commits, leaving rollback and closing to finally.
 * Lookups join ITEM to USERS, ACCOUNT_CLASS and ACCOUNT and turn each row into an Item with
 * resultSetToItem. SQL errors surface as ServiceFailureException.
 */
package zenrelia.item;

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
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class ItemManagerImpl implements ItemManager {

    private static final Logger logger = Logger.getLogger(
            ItemManagerImpl.class.getName());
    /**
     * Stays null until setDataSource; checkDataSource guards each ItemManager operation against
     * that.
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

    /**
     * Inserts only amount, note and date. The user, account and account-class columns are left out
     * of the insert, so they get whatever the table supplies. The generated key is written into
     * the passed item, which is then returned.
     */
    @Override
    public Item createItem(Item item) throws IllegalArgumentException {
        checkDataSource();
        validate(item);
        
        Connection conn = null;
        PreparedStatement st = null;
         
        // Checked after validate, so a null amount, date or note is reported before a preset ID.
        if (item.getIdItem() != null) {
            throw new IllegalEntityException("Item id is already set");
        }
        try {
            conn = dataSource.getConnection();
            conn.setAutoCommit(false);
            
            st = conn.prepareStatement("INSERT INTO ITEM (AMOUNT,NOTE,DATE) VALUES (?,?,?)",
                    Statement.RETURN_GENERATED_KEYS);
            
            st.setBigDecimal(1, item.getAmount());
            st.setString(2, item.getNote());
            st.setDate(3, item.getDate());
            
            st.executeUpdate();
            // The key is stored on the item before commit, so if commit then throws, the item
            // still holds an ID for a row that is rolled back.
            Long id = DBUtils.getId(st.getGeneratedKeys());
            item.setIdItem(id);
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with inserting into db", ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
        return item;
    }

    @Override
    public void updateItem(Item item) throws IllegalArgumentException {
        checkDataSource();
        validate(item);
        if (item.getIdItem() == null) {
            throw new IllegalArgumentException("Item not found");
        }
        
        PreparedStatement st = null;
        Connection conn = null;
        try {
            conn = dataSource.getConnection();
            
            conn.setAutoCommit(false);
            st = conn.prepareStatement(
                    "UPDATE ITEM SET AMOUNT=?,DATE=?,NOTE=? "
                    + "WHERE ID_ITEM=?");
            st.setBigDecimal(1, item.getAmount());
            st.setDate(2, item.getDate());
            st.setString(3, item.getNote());
            st.setLong(4, item.getIdItem());
           
            int count = st.executeUpdate();
            // No matching row raises IllegalArgumentException from inside the try. Because it is
            // not an SQLException, it passes the catch unchanged, while finally still rolls back
            // and closes.
            if (count == 0) {
                throw new IllegalArgumentException("Item not found");
            }
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with updating a item");
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public void deleteItem(Item item) throws IllegalArgumentException {
        checkDataSource();
        validate(item);
        if (item.getIdItem() == null) {
            throw new IllegalArgumentException("Item not found");
        }
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = dataSource.getConnection();
            
            conn.setAutoCommit(false);
            st = conn.prepareStatement("DELETE FROM ITEM WHERE ID_ITEM=?");
            st.setLong(1, item.getIdItem());
            // Zero deleted rows means the ID is unknown, which is reported as
            // IllegalArgumentException.
            if (st.executeUpdate() == 0) {
                throw new IllegalArgumentException("Item not found");
            }
            conn.commit();
        } catch (SQLException ex) {
            throw new ServiceFailureException("Error with deleting item from DB", ex);
        } finally {
            DBUtils.doRollbackQuietly(conn);
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public List<Item> getAllItemInYear(int year) {
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            // The inner try turns SQLException into ServiceFailureException, and the outer finally
            // closes the connection and statement on every path, with no rollback since nothing is
            // written.
            try {
                conn = dataSource.getConnection();
                st = conn.prepareStatement("SELECT ITEM.ID_ITEM, USERS.ID_USER,ACCOUNT.ID_ACCOUNT,"
                        + "ACCOUNT_CLASS.ID_ACCOUNT_CLASS,ITEM.AMOUNT, ITEM.NOTE ,ITEM.DATE from ITEM ,USERS,ACCOUNT_CLASS,ACCOUNT WHERE "
                        + "ITEM.ID_USER = USERS.ID_USER AND ITEM.ID_ACCOUNT_CLASS = ACCOUNT_CLASS.ID_ACCOUNT_CLASS AND "
                        + "ITEM.ID_ACCOUNT = ACCOUNT.ID_ACCOUNT AND YEAR(DATE)=?"
                );

                st.setInt(1, year);
                ResultSet rs = st.executeQuery();

                List<Item> items = new ArrayList<>();

                while (rs.next()) {
                    items.add(resultSetToItem(rs));
                }
                return items;
            } catch (SQLException ex) {
                throw new ServiceFailureException("Error with getting all items from DB");
            }
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public List<Item> getItemInPeriod(Date date1, Date date2) {
        if (date1 == null) {
            return null;
        }
        if (date2 == null) {
            return null;
        }
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            try {
                conn = dataSource.getConnection();
                st = conn.prepareStatement("SELECT ITEM.ID_ITEM, USERS.ID_USER,ACCOUNT.ID_ACCOUNT,"
                        + "ACCOUNT_CLASS.ID_ACCOUNT_CLASS,ITEM.AMOUNT, ITEM.NOTE ,ITEM.DATE from ITEM ,"
                        + "USERS,ACCOUNT_CLASS,ACCOUNT WHERE "
                        + "ITEM.ID_USER = USERS.ID_USER AND ITEM.ID_ACCOUNT_CLASS = ACCOUNT_CLASS.ID_ACCOUNT_CLASS AND "
                        + "ITEM.ID_ACCOUNT = ACCOUNT.ID_ACCOUNT AND DATE >=?"
                        + "AND DATE <=?"
                );

                st.setDate(1, date1);
                st.setDate(2, date2);

                ResultSet rs = st.executeQuery();

                List<Item> items = new ArrayList<>();

                while (rs.next()) {
                    items.add(resultSetToItem(rs));
                }
                return items;
            } catch (SQLException ex) {
                throw new ServiceFailureException("Error with getting all items from DB");
            }
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    @Override
    public List<Item> getItemToSpecificDay(Date date) {
        if (date == null) {
            return null;
        }
        checkDataSource();
        Connection conn = null;
        PreparedStatement st = null;
        try {
            try {
                conn = dataSource.getConnection();
                st = conn.prepareStatement("SELECT ITEM.ID_ITEM, USERS.ID_USER,ACCOUNT.ID_ACCOUNT,"
                        + "ACCOUNT_CLASS.ID_ACCOUNT_CLASS,ITEM.AMOUNT, ITEM.NOTE ,ITEM.DATE from ITEM ,USERS,"
                        + "ACCOUNT_CLASS,ACCOUNT WHERE "
                        + "ITEM.ID_USER = USERS.ID_USER AND ITEM.ID_ACCOUNT_CLASS = ACCOUNT_CLASS.ID_ACCOUNT_CLASS AND "
                        + "ITEM.ID_ACCOUNT = ACCOUNT.ID_ACCOUNT AND DATE <=?"
                );

                st.setDate(1, date);

                ResultSet rs = st.executeQuery();

                List<Item> items = new ArrayList<>();

                while (rs.next()) {
                    items.add(resultSetToItem(rs));
                }
                return items;
            } catch (SQLException ex) {
                throw new ServiceFailureException("Error with getting all items from DB");
            }
        } finally {
            DBUtils.closeQuietly(conn, st);
        }
    }

    /**
     * Reads the current row only, so the caller must advance the cursor. ResultSet.getLong yields
     * 0 for SQL NULL, so a missing ID comes back as 0 rather than null. The query must expose all
     * seven column labels, or the getter throws SQLException.
     */
    public static Item resultSetToItem(ResultSet rs) throws SQLException { 
        Item item = new Item();
        item.setIdItem(rs.getLong("ID_ITEM"));
        item.setIdUser(rs.getLong("ID_USER"));
        item.setIdAccount(rs.getLong("ID_ACCOUNT"));
        item.setIdAccountClass(rs.getLong("ID_ACCOUNT_CLASS"));
        item.setAmount(rs.getBigDecimal("AMOUNT"));
        item.setDate(rs.getDate("DATE"));
        item.setNote(rs.getString("NOTE"));
        return item;
    }

    /**
     * A null item raises IllegalArgumentException, and a missing amount, date or note raises
     * ValidationException. An empty note passes, and IDs are not checked here.
     */
    private static void validate(Item item) {
        if (item == null) {
            throw new IllegalArgumentException("Item is null");
        }
        if (item.getAmount() == null) {
            throw new ValidationException("Amount of item is null");
        }
        if (item.getDate() == null) {
            throw new ValidationException("Date of item is null");
        }
        if (item.getNote() == null) {
            throw new ValidationException("Note of item is null");
        }
    }

}
