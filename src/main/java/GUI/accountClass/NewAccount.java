/*
 * Form that creates an account for the logged-in user and raises the amounts of the accounts above
 * it. pridatClicked builds the account from the fields, lets checkAccount refuse a clash of name
 * or code, saves the account, then adds its opening amount to each account that
 * getRelevantAccounts returns. On success the form disposes itself, which lets the opener reload,
 * and shows Succes; on a clash the form stays open.
 */
package GUI.accountClass;

import GUI.LogInWindow;
import GUI.Succes;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Window that creates an account of the logged-in user with its opening amount. The opening amount
 * is added to every parent account too, the reverse of what deleting the account takes off.
 */
public class NewAccount extends JFrame {
    private AccountManagerImpl accountManager;
    /**
     * Supplies the category names; its selected item becomes the first part of the account's full
     * name.
     */
    private CategoryCmbModel categoryModel=new CategoryCmbModel();

    public NewAccount(DataSource ds) {
        accountManager=new AccountManagerImpl();
        accountManager.setDataSource(ds);
        initComponents();
    }

    /**
     * Preselects the category.
     */
    public void setNewWindow(String s){
        categoryCmb.setSelectedItem(s);
    }

    private void initComponents() {
        categoryCmb = new JComboBox<>(categoryModel);
        // The chosen text, ANO or NIE, is passed unchanged into the Account.
        finalCmb = new JComboBox<>(new String[] { "ANO", "NIE" });
        nameTxt = new JTextField(12);
        codeTxt = new JTextField(12);
        amountTxt = new JTextField(12);
        jButton1 = new JButton("Pridať");
        Zrusit = new JButton("Zrušiť");

        setTitle("Pridanie účtu");
        // Disposing on WINDOW_CLOSING fires windowClosed, on which the opener reloads its list.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel jPanel1 = new JPanel(new GridLayout(5, 2, 10, 10));
        jPanel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        jPanel1.add(new JLabel("Kategória:"));
        jPanel1.add(categoryCmb);
        jPanel1.add(new JLabel("Koncový účet:"));
        jPanel1.add(finalCmb);
        jPanel1.add(new JLabel("Názov:"));
        jPanel1.add(nameTxt);
        jPanel1.add(new JLabel("Kód:"));
        jPanel1.add(codeTxt);
        jPanel1.add(new JLabel("Počiatočný stav:"));
        jPanel1.add(amountTxt);

        jButton1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                pridatClicked(evt);
            }
        });
        Zrusit.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                zrusitClicked(evt);
            }
        });
        JPanel jPanel2 = new JPanel(new FlowLayout());
        jPanel2.add(jButton1);
        jPanel2.add(Zrusit);

        getContentPane().add(jPanel1, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Saves the account named category + space + name and adds its opening amount to every parent
     * account. Nothing is saved when checkAccount reports a clash.
     */
    private void pridatClicked(MouseEvent evt) {
        // new BigDecimal throws NumberFormatException for empty or non-numeric text, so nothing is
        // saved and the form stays open.
        BigDecimal amount = new BigDecimal(amountTxt.getText());
        // The full name is the category, a space, then the typed name: category Aktíva and name
        // Pokladňa give Aktíva Pokladňa.
        Account account = new Account(categoryModel.getSelectedItem()+" "+nameTxt.getText(), codeTxt.getText(),
                amount, (String)finalCmb.getSelectedItem());
        // The owner is the nickname LogInWindow stored at log-in.
        account.setOwner(LogInWindow.activeUser);
        // The check runs before createAccount, so a clash leaves the database untouched.
        if(checkAccount(account)){
            return;
        }
        accountManager.createAccount(account);
        // Parents are updated only after the account exists. Each parent is read again by its code
        // and its stored amount raised by the opening amount: a parent at 500 with an opening
        // amount of 120 becomes 620.
        for(String code : accountManager.getRelevantAccounts(account)) //pripocita k hodnotam syntetiky
        {
            Account parent = accountManager.getAccountByCode(code);
            parent.setAmount(parent.getAmount().add(amount));
            accountManager.updateRelevantAmount(parent);
        }
        setVisible(false);
        dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
        Succes succes=new Succes();
        succes.setLocationRelativeTo(null);
        succes.setVisible(true);
    }

    //Close current window
    private void zrusitClicked(MouseEvent evt) {
        setVisible(false);
        dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Returns true after showing ErrMessage when an account, deleted ones included, has the same
     * full name or code.
     */
    public boolean checkAccount(Account account){
        // Every account is compared, so no two accounts can share a code, even under different
        // names.
        List<Account> accounts = accountManager.getAllAccount();
        for (Account acc: accounts) {
            // A matching full name or a matching code is enough. The loop stops at the first
            // match, so only one notice opens.
            if (acc.getFullName().equals(account.getFullName()) || acc.getCode().equals(account.getCode())) {
                ErrMessage em = new ErrMessage();
                em.setLocationRelativeTo(null);
                em.setVisible(true);
                Logger.getLogger(NewAccount.class.getName()).log(Level.INFO, "Problem with adding a new account");
                return true;
            }
        }
        return false;
    }

    private JComboBox<String> categoryCmb;
    private JComboBox<String> finalCmb;
    private JTextField nameTxt;
    private JTextField codeTxt;
    private JTextField amountTxt;
    private JButton jButton1;
    private JButton Zrusit;
}
