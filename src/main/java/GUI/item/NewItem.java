/*
 * Form that adds or edits an item and keeps account amounts in step with items. addClicked reads
 * the chosen account and class, removes the old booking when editing, stores the item, links it to
 * the logged-in user, the account and the class through the dictionary manager, and books it
 * again. bookItem is static so that MainWindow can use it to take a deleted item's booking off.
 * All managers here share the DataSource passed in.
 */
package GUI.item;

import GUI.LogInWindow;
import GUI.Succes;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;
import zenrelia.dictionary.DictionaryManager;
import zenrelia.dictionary.DictionaryManagerImpl;
import zenrelia.item.Item;
import zenrelia.item.ItemManagerImpl;
import zenrelia.user.UserManagerImpl;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

/**
 * Form for adding or editing an item of the logged-in user. The item is stored, linked to the
 * user, the account and the class, and its amount is booked on the account and its parents.
 */
public class NewItem extends JFrame {

    private DataSource ds;
    private AccountManagerImpl accountManager;
    private AccountClassManagerImpl accountClassManager;
    private ItemManagerImpl itemManager;
    private UserManagerImpl userManager;
    private DictionaryManager dictManager;
    /**
     * A blank item when adding; setEditWindow replaces it with the item being edited, which
     * addClicked then changes in place.
     */
    private Item item = new Item();
    /**
     * Decides between updateItem and createItem, and whether the old booking is removed first.
     */
    private boolean isEditWindow = false;

    public NewItem(DataSource ds) {
        this.ds = ds;
        accountManager = new AccountManagerImpl();
        accountManager.setDataSource(ds);
        accountClassManager = new AccountClassManagerImpl();
        accountClassManager.setDataSource(ds);
        itemManager = new ItemManagerImpl();
        itemManager.setDataSource(ds);
        userManager = new UserManagerImpl();
        userManager.setDataSource(ds);
        dictManager = new DictionaryManagerImpl(ds);
        initComponents();
    }

    /**
     * Fills the form with the item; the add button then updates it instead of creating one.
     */
    public void setEditWindow(Item item) {
        this.item = item;
        isEditWindow = true;
        addBtn.setText("Uložiť");
        // The combos are selected by full name, looked up through the item's account id and class
        // id.
        accountCmb.setSelectedItem(accountManager.getAccountById(item.getIdAccount()).getFullName());
        accountClassCmb.setSelectedItem(accountClassManager.getAccountClassById(item.getIdAccountClass()).getFullName());
        amountTxt.setText(item.getAmount().toString());
        // A java.sql.Date is a java.util.Date, so the date spinner can take the item's date
        // directly as its value.
        dateTxt.setValue(item.getDate());
        noteTxt.setText(item.getNote());
    }

    /**
     * Books the item's amount by its class on its account and on every parent account; with
     * delete the booking is taken off again.
     */
    public static void bookItem(DataSource ds, Item item, boolean delete) {
        AccountManagerImpl accountManager = new AccountManagerImpl();
        accountManager.setDataSource(ds);
        AccountClassManagerImpl accountClassManager = new AccountClassManagerImpl();
        accountClassManager.setDataSource(ds);
        // The item must already carry its account and class ids, because both lookups go through
        // them.
        Account account = accountManager.getAccountById(item.getIdAccount());
        String className = accountClassManager.getAccountClassById(item.getIdAccountClass()).getFullName();
        // The item's own account comes first, then one name per code from getRelevantAccounts; an
        // account with two parents gives three names and three updates.
        List<String> names = new ArrayList<>();
        names.add(account.getFullName());
        for (String code : accountManager.getRelevantAccounts(account)) {
            names.add(accountManager.getAccountByCode(code).getFullName());
        }
        for (String name : names) {
            // Every account in the list gets the same amount and class name; only the manager
            // method differs between booking and removal.
            if (delete) {
                accountManager.getNewAmountForDelete(item.getAmount(), name, className);
            } else {
                accountManager.getNewAmount(item.getAmount(), name, className);
            }
        }
    }

    private void initComponents() {
        accountCmb = new JComboBox<>();
        accountClassCmb = new JComboBox<>();
        amountTxt = new JTextField(15);
        dateTxt = new JSpinner(new SpinnerDateModel());
        noteTxt = new JTextArea(5, 20);
        addBtn = new JButton("Pridať");

        setTitle("Položka");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        dateTxt.setEditor(new JSpinner.DateEditor(dateTxt, "dd.MM.yyyy"));
        // Both combos list names that addClicked later resolves back to an account and a class by
        // name.
        accountCmb.setModel(new AccountComboModel(ds));
        accountClassCmb.setModel(new AccountClassComboModel(ds));

        JPanel panel = new JPanel(new GridLayout(4, 2, 10, 10));
        panel.add(new JLabel("Účet"));
        panel.add(accountCmb);
        panel.add(new JLabel("Príjem/Výdaj"));
        panel.add(accountClassCmb);
        panel.add(new JLabel("Suma"));
        panel.add(amountTxt);
        panel.add(new JLabel("Dátum"));
        panel.add(dateTxt);

        JPanel notePanel = new JPanel(new BorderLayout(5, 5));
        notePanel.add(new JLabel("Poznámka"), BorderLayout.NORTH);
        notePanel.add(new JScrollPane(noteTxt), BorderLayout.CENTER);

        JPanel formPanel = new JPanel(new BorderLayout(10, 10));
        formPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        formPanel.add(panel, BorderLayout.NORTH);
        formPanel.add(notePanel, BorderLayout.CENTER);
        formPanel.add(addBtn, BorderLayout.SOUTH);

        addBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                addClicked(evt);
            }
        });

        getContentPane().add(formPanel);
        pack();
    }

    /**
     * Creates the item, or in the edit window takes its old booking off and updates it; then
     * links it to the logged-in user, the account and the class and books it.
     */
    private void addClicked(MouseEvent evt) {
        // The selected strings are resolved to records before anything is changed.
        Account account = accountManager.getAccountByName((String) accountCmb.getSelectedItem());
        AccountClass accountClass = accountClassManager.getAccountClassByName((String) accountClassCmb.getSelectedItem());
        // The amount is parsed before any booking is touched, so text that is not a number throws
        // here and leaves the database as it was.
        BigDecimal amount = new BigDecimal(amountTxt.getText());
        if (isEditWindow) {
            // The old booking is removed while the item still holds its old amount and ids; after
            // the setters below, the new amount would be removed instead.
            bookItem(ds, item, true);
        }
        item.setAmount(amount);
        item.setDate(new Date(((java.util.Date) dateTxt.getValue()).getTime()));
        item.setNote(noteTxt.getText());
        if (isEditWindow) {
            itemManager.updateItem(item);
        } else {
            itemManager.createItem(item);
        }
        // The link is written for the item just stored, and the user is looked up by the nickname
        // saved at log-in.
        dictManager.addItemToUserAccountAccountClass(userManager.getUserByName(LogInWindow.activeUser), account, accountClass, item);
        // The ids are set on the object at this point because bookItem reads them, and a new item
        // has none until here.
        item.setIdAccount(account.getIdAccount());
        item.setIdAccountClass(accountClass.getIdAccountClass());
        bookItem(ds, item, false);

        setVisible(false);
        // Dispatching WINDOW_CLOSED calls the windowClosed listeners directly, so the opener's
        // refresh runs. The frame itself is only hidden, because no WINDOW_CLOSING event is sent
        // to dispose it.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
        Succes succes = new Succes();
        succes.setLocationRelativeTo(null);
        succes.setVisible(true);
    }

    private JComboBox<String> accountCmb;
    private JComboBox<String> accountClassCmb;
    private JTextField amountTxt;
    private JSpinner dateTxt;
    private JTextArea noteTxt;
    private JButton addBtn;
}
