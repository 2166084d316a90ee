/*
 * Swing form that books a money transaction between two accounts chosen by full name, either
 * creating a new transaction or re-booking a stored one. A caller sets the accounts with
 * setAccount1 and setAccount2 and, for an edit, also calls setEditWindow. The Add button then runs
 * addClicked. It parses the form, reverses the old booking for an edit, saves the transaction
 * through the transaction manager, links it to the accounts through the dictionary manager and
 * books the amount with book. The fields account1, account2, transaction and isEditWindow carry
 * the edit state from those setters to addClicked.
 */
package GUI.item;

import GUI.LogInWindow;
import GUI.Succes;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.dictionary.DictionaryManager;
import zenrelia.dictionary.DictionaryManagerImpl;
import zenrelia.transaction.Transaction;
import zenrelia.transaction.TransactionManagerImpl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerDateModel;

/**
 * Form for creating or editing a transaction: the amount moves from the first final account to
 * the second one, and every parent account of each follows its account.
 */
public class NewTransaction extends JFrame {

    /**
     * Each combo gets its own model because a Swing combo model holds the selected item; one
     * shared model would make both combos show the same account.
     */
    private AccountComboModel2 accountModel1;
    private AccountComboModel2 accountModel2;
    private AccountManagerImpl accountManager;
    private TransactionManagerImpl transactionManager;
    private DictionaryManager dictManager;
    /**
     * A new form starts with an empty transaction that addClicked fills and creates; setEditWindow
     * swaps in the stored one, which is then updated instead.
     */
    private Transaction transaction = new Transaction();
    /**
     * Decides in addClicked between create and update, and whether the old booking is taken off
     * first.
     */
    private boolean isEditWindow = false;
    /**
     * The accounts as they were before the edit; unbook uses these, while booking uses whatever
     * the combos show when the button is clicked.
     */
    private Account account1;
    private Account account2;

    /**
     * Creates new form NewTransaction with the data source of zenrelia/config_db.properties.
     */
    public NewTransaction() {
        // When the properties cannot be read, prepareDataSource logs the failure and returns null,
        // and that null is what the models and managers are given.
        this(prepareDataSource());
    }

    /**
     * The models and managers must exist before initComponents runs, because it installs
     * accountModel1 and accountModel2 into the combos.
     */
    public NewTransaction(DataSource ds) {
        accountModel1 = new AccountComboModel2(ds);
        accountModel2 = new AccountComboModel2(ds);
        accountManager = new AccountManagerImpl();
        accountManager.setDataSource(ds);
        transactionManager = new TransactionManagerImpl();
        transactionManager.setDataSource(ds);
        dictManager = new DictionaryManagerImpl(ds);

        initComponents();
    }

    private static DataSource prepareDataSource() {
        try {
            return LogInWindow.prepareDataSource();
        } catch (IOException ex) {
            Logger.getLogger(NewTransaction.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * The account the transaction comes from; for an edit, the one it came from until now.
     */
    public void setAccount1(Account account) {
        account1 = account;
        // The combos hold full names as strings, so the account is selected by its full name, and
        // addClicked turns the selection back into an account with getAccountByName.
        account1Cmb.setSelectedItem(account.getFullName());
    }

    /**
     * The account the transaction goes to; for an edit, the one it went to until now.
     */
    public void setAccount2(Account account) {
        account2 = account;
        account2Cmb.setSelectedItem(account.getFullName());
    }

    /**
     * Fills the form with a stored transaction. After this call, addClicked takes the old booking
     * off the accounts set by setAccount1 and setAccount2 and updates the transaction.
     */
    public void setEditWindow(Transaction transaction) {
        // For an edit, setAccount1 and setAccount2 must also be called before the button is
        // clicked, since unbook reads account1 and account2 and calls getFullName on them.
        this.transaction = transaction;
        isEditWindow = true;

        // The stored amount must be non-null here; its toString text is what addClicked parses
        // again, so saving an unchanged form re-books the same value.
        amountTxt.setText(transaction.getAmount().toString());
        // The spinner's SpinnerDateModel accepts the java.sql.Date because it is a subclass of
        // java.util.Date.
        dateTxt.setValue(transaction.getDate());
        noteTxt.setText(transaction.getNote());
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        account1Cmb = new JComboBox<>();
        account2Cmb = new JComboBox<>();
        amountTxt = new JTextField();
        dateTxt = new JSpinner();
        jScrollPane1 = new JScrollPane();
        noteTxt = new JTextArea();
        jPanel2 = new JPanel();
        addBtn = new JButton();

        // Disposing also fires WINDOW_CLOSED, so closing through the title bar reaches the
        // opener's windowClosed listener just as a save does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Transakcia");

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setText("Z účtu");

        jLabel2.setText("Na účet");

        jLabel3.setText("Suma");

        jLabel4.setText("Dátum");

        jLabel5.setText("Poznámka");

        account1Cmb.setModel(accountModel1);

        account2Cmb.setModel(accountModel2);

        // A default SpinnerDateModel starts at the current date and time with no bounds, so a new
        // transaction is dated now unless the user changes it.
        dateTxt.setModel(new SpinnerDateModel());

        noteTxt.setColumns(20);
        noteTxt.setRows(5);
        jScrollPane1.setViewportView(noteTxt);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Two columns: labels on the left and growable fields on the right, with the combos
        // starting from a 200-pixel preferred width; the note area spans both columns.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(account1Cmb, 0, 200, Short.MAX_VALUE)
                            .addComponent(account2Cmb, 0, 200, Short.MAX_VALUE)
                            .addComponent(amountTxt)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(dateTxt, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(account1Cmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(account2Cmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(amountTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(dateTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        addBtn.setText("Pridat");
        // Only a mouse click on the button runs addClicked; activating the button by keyboard
        // fires no mouseClicked.
        addBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                addClicked(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(addBtn, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(addBtn, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }

    /**
     * Stores the transaction, links it to both accounts and books it. An edit first takes the old
     * booking off, with the old amount and the old accounts. Non-numeric amount text throws
     * NumberFormatException before anything is saved.
     */
    private void addClicked(MouseEvent evt) {
        BigDecimal amount = new BigDecimal(amountTxt.getText());
        // The selected full names are resolved to accounts before anything changes, so the later
        // booking uses the accounts chosen at click time.
        Account newAccount1 = accountManager.getAccountByName((String) account1Cmb.getSelectedItem());
        Account newAccount2 = accountManager.getAccountByName((String) account2Cmb.getSelectedItem());

        if (isEditWindow) {
            // This must run before setAmount below, because it reads the amount still held by the
            // transaction. Editing 50 to 80 takes 50 off the old accounts here, and book then puts
            // 80 on the new ones.
            unbook(transaction.getAmount(), account1, account2);
        }
        transaction.setAmount(amount);
        // The spinner gives a java.util.Date, which is converted through its milliseconds into the
        // java.sql.Date the transaction holds.
        java.util.Date date = (java.util.Date) dateTxt.getValue();
        transaction.setDate(new Date(date.getTime()));
        transaction.setNote(noteTxt.getText());

        if (isEditWindow) {
            transactionManager.updateTransaction(transaction);
        } else {
            transactionManager.createTransaction(transaction);
        }
        // The accounts from the combos are linked, not account1 and account2, so an edit can move
        // the transaction to other accounts.
        dictManager.addTransactionToAccount(newAccount1, newAccount2, transaction);
        book(amount, newAccount1, newAccount2);

        // The frame is hidden, not disposed. WINDOW_CLOSED runs the opener's windowClosed
        // listener, which reloads its list.
        this.setVisible(false);
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
        Succes succes = new Succes();
        // A null argument centres the confirmation window on the screen.
        succes.setLocationRelativeTo(null);
        succes.setVisible(true);
    }

    /**
     * The amount comes off the first account and its parents and goes onto the second account and
     * its parents; the exact reverse of unbook.
     */
    private void book(BigDecimal amount, Account from, Account to) {
        String name1 = from.getFullName();
        String name2 = to.getFullName();
        // The account itself gets its own full name as both name arguments. In the loops below,
        // each relevant code is resolved to its account's full name, which is passed together with
        // this account's name as the third argument.
        accountManager.getNewAmountForDelete(amount, name1, name1);
        accountManager.getNewAmount(amount, name2, name2);
        // For a source account with two relevant codes, getNewAmountForDelete runs three times in
        // all: once for the account and once per code.
        for (String tempCode : accountManager.getRelevantAccounts(from)) {
            accountManager.getNewAmountForDelete(amount, accountManager.getAccountByCode(tempCode).getFullName(), name1);
        }
        for (String tempCode : accountManager.getRelevantAccounts(to)) {
            accountManager.getNewAmount(amount, accountManager.getAccountByCode(tempCode).getFullName(), name2);
        }
    }

    /**
     * Takes a booking off as AllTransaction.deleteClicked does.
     */
    private void unbook(BigDecimal amount, Account from, Account to) {
        String name1 = from.getFullName();
        String name2 = to.getFullName();
        // Mirrors book call for call, with getNewAmount and getNewAmountForDelete swapped: every
        // getNewAmountForDelete call in book becomes a getNewAmount call here, and the reverse.
        accountManager.getNewAmount(amount, name1, name1);
        accountManager.getNewAmountForDelete(amount, name2, name2);
        for (String tempCode : accountManager.getRelevantAccounts(from)) {
            accountManager.getNewAmount(amount, accountManager.getAccountByCode(tempCode).getFullName(), name1);
        }
        for (String tempCode : accountManager.getRelevantAccounts(to)) {
            accountManager.getNewAmountForDelete(amount, accountManager.getAccountByCode(tempCode).getFullName(), name2);
        }
    }

    private JButton addBtn;
    /**
     * Both combos hold account full names as strings, the values that setAccount1, setAccount2 and
     * addClicked work with.
     */
    private JComboBox<String> account1Cmb;
    private JComboBox<String> account2Cmb;
    private JTextField amountTxt;
    private JSpinner dateTxt;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextArea noteTxt;
}
