/*
 * Tests UserManagerImpl on a fresh in-memory Derby database built by createTables.sql in setUp and
 * dropped in tearDown, so each test starts with no users. The tests store users through createUser
 * and then check updates, deletes, the full listing, lookups by nickname and by id, and logInUser.
 * The User constructor takes name, nickname and password in that order, as the getters checked in
 * updateItem show.
 */
import common.DBUtils;

import zenrelia.user.User;
import zenrelia.user.UserManager;
import zenrelia.user.UserManagerImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class UserManagerImplTest {
    
    private DataSource ds;
    private UserManagerImpl manager;

    private static DataSource prepareDataSource() throws SQLException {
        BasicDataSource ds = new BasicDataSource();
        // This class alone uses the database name, so it shares no tables with the other test
        // classes.
        ds.setUrl("jdbc:derby:memory:UserManagerImplTest;create=true");
        return ds;
    }

    @Before
    public void setUp() throws SQLException {
        ds = prepareDataSource();
        DBUtils.executeSqlScript(ds, UserManager.class.getResource("/zenrelia/createTables.sql"));
        manager = new UserManagerImpl();
        manager.setDataSource(ds);
    }

    @After
    public void tearDown() throws SQLException {
        // Dropping the tables after each test gives the next setUp an empty schema.
        DBUtils.executeSqlScript(ds, UserManager.class.getResource("/zenrelia/dropTables.sql"));
        ((BasicDataSource) ds).close();
    }
    
    @Test
    public void createItem() {
        User user1 = new User("Peter", "Hrasko", "0000");
        User user2 = new User("Jan", "Mrkvicka", "1111");
        User user3 = new User("Jozef", "Kapusta", "2222");

        manager.createUser(user1);
        manager.createUser(user2);
        manager.createUser(user3);

        // createUser is expected to set the id on the same object it was given.
        assertNotNull(user1.getIdUser());
        assertNotNull(user2);
        assertNotSame(user2, user3);
        assertNotNull(user3.getName());  
    }
    
    @Test
    public void updateItem() {
        User user1 = new User("Peter", "Hrasko", "0000");
        User user2 = new User("Jan", "Mrkvicka", "1111");

        manager.createUser(user1);
        manager.createUser(user2);

        assertNotNull(user1);
        assertNotNull(user2);
        assertNotSame(user1, user2);

        user1.setName("Jan");
        manager.updateUser(user1);
        assertEquals(user1.getName(), "Jan");
        // The nickname set at creation is expected to survive the update of the name.
        assertEquals(user1.getNickname(), "Hrasko");
        
        user1.setNickname("Mrkvicka");
        manager.updateUser(user1);
        assertEquals(user1.getNickname(), "Mrkvicka");
        
        user1.setPassword("1111");
        manager.updateUser(user1);
        assertEquals(user1.getPassword(), "1111");
        
        user1.setIdUser(user2.getIdUser());
        manager.updateUser(user1);
        // By now user1 carries the same name, nickname, password and id as user2, so the two are
        // expected to compare equal.
        assertEquals(user1, user2);

    }
    
    @Test
    public void deleteItem() {
        User user1 = new User("Peter", "Hrasko", "0000");
        User user2 = new User("Jan", "Mrkvicka", "1111");

        manager.createUser(user1);
        manager.createUser(user2);

        assertNotNull(user1);
        assertNotNull(user2);

        // No assertion follows, so the test passes when both deletes finish without an exception.
        manager.deleteUser(user1);
        manager.deleteUser(user2);

    }
    
    @Test
    public void getAllItem() {
        User user1 = new User("Peter", "Hrasko", "0000");
        User user2 = new User("Jan", "Mrkvicka", "1111");
        User user3 = new User("Jozef", "Kapusta", "2222");

        manager.createUser(user1);
        manager.createUser(user2);
        manager.createUser(user3);

        List<User> actual = manager.getAllUser();
        List<User> excepted = new ArrayList<>();
        excepted.add(user1);
        excepted.add(user2);
        excepted.add(user3);
        // Both lists are sorted by id, so the equality check does not depend on the order
        // getAllUser returns.
        Collections.sort(actual, userComparator);
        Collections.sort(excepted, userComparator);
        assertEquals(excepted,actual);
    }
    
    @Test
    public void getUserByName() {
        User user = new User("Peter Hrasko", "PETER", "0000");
        String returnedName = manager.createUser(user).getNickname();
        assertNotNull(returnedName);
        // The lookup is by nickname, so the value passed is PETER, not the full name Peter Hrasko.
        User returnedUser = manager.getUserByName(returnedName);
        assertEquals(user, returnedUser);
    }
    
    @Test
    public void getUserById() {
        User user = new User("Peter Hrasko", "PETER", "0000");
        Long userId = manager.createUser(user).getIdUser();
        assertNotNull(userId);
        User returnedUser = manager.getUserById(userId);
        assertEquals(user, returnedUser);
        // The returned user must equal the stored one but not be the same object, so the lookup
        // hands back a separate User.
        assertNotSame(user, returnedUser);
    }
    
    @Test
    public void logInUser() 
    {
        User user1 = new User("Peter Hrasko", "PETER", "1111");
        
        String pass = "1111";
        
        manager.createUser(user1);
        
        // The nickname and password match those given at creation, so the login is expected to
        // succeed.
        boolean temp = manager.logInUser(user1.getNickname(),pass);
        assertEquals(temp,true);
        // A wrong password, an unknown nickname or a deleted user is refused.
        assertFalse(manager.logInUser(user1.getNickname(), "2222"));
        assertFalse(manager.logInUser("PAVOL", pass));
        manager.deleteUser(user1);
        assertFalse(manager.logInUser(user1.getNickname(), pass));
    }
    

    /**
     * Orders users by ascending id. Only stored users, whose ids are set, are sorted with it.
     */
    private static Comparator<User> userComparator = new Comparator<User>() {
        @Override
        public int compare(User user1, User user2) {
            return Long.valueOf(user1.getIdUser()).compareTo(Long.valueOf(user2.getIdUser()));
        }
    };
    
}
