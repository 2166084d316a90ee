package GUI.accountClass;

import javax.swing.JFrame;

import zenrelia.accountClass.AccountClass;

// PLACEHOLDER, replaced by the chart of accounts' work.
public class ErrNewAccountClass extends JFrame {
    public void setAccountClass(AccountClass accountClass) {
    }
}
