package GUI.item;

import javax.sql.DataSource;
import javax.swing.JFrame;

import zenrelia.account.Account;
import zenrelia.transaction.Transaction;

// PLACEHOLDER, replaced by the transactions' work.
public class NewTransaction extends JFrame {
    public NewTransaction() {
    }

    public NewTransaction(DataSource ds) {
    }

    public void setAccount1(Account account) {
    }

    public void setAccount2(Account account) {
    }

    public void setEditWindow(Transaction transaction) {
    }
}
