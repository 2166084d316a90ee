/*
 * Starts the program and handles log-in and registration. main builds a pooled DataSource from a
 * classpath properties file, creates the tables when no USERS table is found, and then builds this
 * window on the event thread. Both buttons read the same two fields and go through one
 * UserManagerImpl that uses that DataSource. A successful log-in stores the nickname in the static
 * activeUser, which later windows read when they save data, and replaces this window with
 * MainWindow.
 */
package GUI;

import common.DBUtils;

import zenrelia.user.User;
import zenrelia.user.UserManagerImpl;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * The program's start: log in or register a user. The nickname of the logged-in user is kept in
 * activeUser, which owns the accounts created after it.
 */
public class LogInWindow extends JFrame {

    /**
     * Null until the first successful log-in. It is set before MainWindow is built, so every
     * window opened from it sees the nickname. Nothing in this file clears it.
     */
    public static String activeUser;

    private DataSource ds;
    private UserManagerImpl userManager;

    /**
     * The manager gets its DataSource before initComponents wires the buttons, so no click can
     * reach a manager without one.
     */
    public LogInWindow(DataSource ds) {
        this.ds = ds;
        userManager = new UserManagerImpl();
        userManager.setDataSource(ds);
        initComponents();
    }

    /**
     * Reads dbpath, dbuser and dbpwd from zenrelia/config_db.properties on the classpath. No
     * connection is opened here; BasicDataSource connects on first use.
     */
    public static DataSource prepareDataSource() throws IOException {
        // getResourceAsStream returns null when the file is not on the classpath, and load then
        // throws NullPointerException.
        InputStream is = LogInWindow.class.getClassLoader().getResourceAsStream("zenrelia/config_db.properties");
        Properties prop = new Properties();
        // Try-with-resources on the existing variable closes the stream once the properties are
        // read, even when load throws.
        try (is) {
            prop.load(is);
        }
        BasicDataSource bds = new BasicDataSource();
        bds.setUrl(prop.getProperty("dbpath"));
        bds.setUsername(prop.getProperty("dbuser"));
        bds.setPassword(prop.getProperty("dbpwd"));
        return bds;
    }

    /**
     * Creates the tables from /zenrelia/createTables.sql when the database has none yet.
     */
    public static void createTablesIfMissing(DataSource ds) throws SQLException {
        // The metadata lookup uses its own connection, and the try closes it before the script
        // runs.
        try (Connection conn = ds.getConnection();
                ResultSet rs = conn.getMetaData().getTables(null, null, "USERS", null)) {
            // One matching row is enough to treat the schema as present; the other tables are not
            // checked.
            if (rs.next()) {
                return;
            }
        }
        DBUtils.executeSqlScript(ds, LogInWindow.class.getResource("/zenrelia/createTables.sql"));
    }

    public static void main(String[] args) throws IOException, SQLException {
        // Five windows write their exports into this folder.
        new File("Export").mkdirs();
        // The DataSource and the tables are prepared on the main thread before any window exists,
        // so an SQLException ends the program before the GUI starts.
        DataSource ds = prepareDataSource();
        createTablesIfMissing(ds);
        // The Swing components are built and shown on the event dispatch thread. The anonymous
        // Runnable can capture ds because ds is never reassigned.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                LogInWindow window = new LogInWindow(ds);
                window.setLocationRelativeTo(null);
                window.setVisible(true);
            }
        });
    }

    private void initComponents() {
        nicknameTxt = new JTextField(15);
        passwordTxt = new JPasswordField(15);
        loginBtn = new JButton("Prihlásiť");
        registerBtn = new JButton("Registrovať");
        // A single space keeps the label one text line high, so pack reserves room for the
        // messages shown later.
        messageLbl = new JLabel(" ");

        setTitle("Prihlásenie");
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        // GridLayout fills row by row: a label and a field in each of the first two rows, and the
        // two buttons in the third.
        JPanel panel = new JPanel(new GridLayout(3, 2, 10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        panel.add(new JLabel("Prezývka:"));
        panel.add(nicknameTxt);
        panel.add(new JLabel("Heslo:"));
        panel.add(passwordTxt);
        panel.add(loginBtn);
        panel.add(registerBtn);
        messageLbl.setBorder(BorderFactory.createEmptyBorder(0, 15, 15, 15));

        loginBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                loginClicked(evt);
            }
        });
        registerBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                registerClicked(evt);
            }
        });

        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(messageLbl, BorderLayout.SOUTH);
        pack();
    }

    /**
     * On success opens the main window and closes this one; otherwise says why in the window.
     */
    private void loginClicked(MouseEvent evt) {
        String nickname = nicknameTxt.getText();
        // getPassword returns a char array, which is turned into a String because logInUser takes
        // one.
        String password = new String(passwordTxt.getPassword());
        // Empty input is refused here, before any database call.
        if (nickname.isEmpty() || password.isEmpty()) {
            messageLbl.setText("Vyplňte prezývku a heslo.");
            return;
        }
        if (!userManager.logInUser(nickname, password)) {
            messageLbl.setText("Nesprávna prezývka alebo heslo.");
            Logger.getLogger(LogInWindow.class.getName()).log(Level.INFO, "Wrong log in of " + nickname);
            return;
        }
        // Set before MainWindow is constructed, so the nickname is in place for the windows
        // MainWindow opens.
        activeUser = nickname;
        MainWindow mw = new MainWindow();
        mw.setLocationRelativeTo(null);
        mw.setVisible(true);
        // dispose does not trigger this frame's EXIT_ON_CLOSE, which only acts on WINDOW_CLOSING,
        // so the program keeps running with MainWindow.
        setVisible(false);
        dispose();
    }

    /**
     * Creates the user with the nickname as his name too; a nickname that exists is refused.
     */
    private void registerClicked(MouseEvent evt) {
        String nickname = nicknameTxt.getText();
        String password = new String(passwordTxt.getPassword());
        if (nickname.isEmpty() || password.isEmpty()) {
            messageLbl.setText("Vyplňte prezývku a heslo.");
            return;
        }
        // The nickname is looked up; a non-null user means it is taken.
        if (userManager.getUserByName(nickname) != null) {
            messageLbl.setText("Táto prezývka už existuje.");
            return;
        }
        // The nickname is passed as both name arguments of User. Registering does not log the user
        // in; the log-in button must be pressed next.
        userManager.createUser(new User(nickname, nickname, password));
        messageLbl.setText("Registrácia prebehla, prihláste sa.");
    }

    private JTextField nicknameTxt;
    private JPasswordField passwordTxt;
    private JButton loginBtn;
    private JButton registerBtn;
    private JLabel messageLbl;
}
