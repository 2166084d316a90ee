package GUI.accountClass;

import javax.sql.DataSource;
import javax.swing.JFrame;

// PLACEHOLDER, replaced by the chart of accounts' work.
public class NewAccount extends JFrame {
    public NewAccount(DataSource ds) {
    }

    public void SetNewWindow(String s) {
    }
}
