import GUI.LogInWindow;

import common.DBUtils;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the window tests: the windows read src/test/resources/zenrelia/config_db.properties, an
 * in-memory Derby database that gets fresh tables for each test. Buttons are pressed by sending
 * them a MOUSE_CLICKED event, as their MouseListeners expect; private fields are reached by
 * reflection.
 */
public abstract class GuiTestSupport {

    protected DataSource ds;

    @Before
    public void setUpDatabase() throws Exception {
        new File("Export").mkdirs();
        ds = LogInWindow.prepareDataSource();
        DBUtils.executeSqlScript(ds, LogInWindow.class.getResource("/zenrelia/createTables.sql"));
    }

    @After
    public void tearDownDatabase() throws Exception {
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
        DBUtils.executeSqlScript(ds, LogInWindow.class.getResource("/zenrelia/dropTables.sql"));
    }

    protected static void click(Component button) {
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Object target, String name) throws Exception {
        return (T) field(target, name).get(target);
    }

    protected static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
