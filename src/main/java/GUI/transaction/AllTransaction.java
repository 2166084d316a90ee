/*
 * Shows the current calendar year's transactions in a table and lets the user add, edit, delete
 * and export them. The constructor sets up file logging and builds a pooled DataSource from a
 * properties file on the classpath. It hands that one source to the table model and to the account
 * and transaction managers, writes a first spreadsheet export, and then builds the widgets. Add
 * and edit open a NewTransaction window whose close event reloads the model. Delete removes the
 * selected transaction, reloads the model, recalculates account amounts and refreshes the main
 * window.
 */
package GUI.transaction;

import GUI.MainWindow;
import GUI.accountClass.AllAccountClass;
import GUI.item.NewTransaction;

import zenrelia.ExportToExcel;
import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.transaction.Transaction;
import zenrelia.transaction.TransactionManagerImpl;

import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFrame;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.commons.dbcp.BasicDataSource;

public final class AllTransaction extends JFrame {

    /**
     * Bound to transactionTable and reloaded after each add, edit or delete, so a selected table
     * row index always refers to its current sorted list.
     */
    private TransactionTableModel transactionModel;
    /**
     * Shared by the model and both managers. It stays null if prepareDataSource fails, because the
     * constructor only logs that failure.
     */
    private DataSource ds;
    private AccountManagerImpl accountManager;
    private TransactionManagerImpl transactionManager;
    private ExportToExcel exportManager;
    /**
     * Main window whose refresh is called after a delete, so its own view shows the changed
     * account amounts.
     */
    private MainWindow mw;

    /**
     * Creates new form AllTransaction
     *
     * @param mw the shown main window, refreshed after a delete
     */
    public AllTransaction(MainWindow mw) throws IOException {
        setupLogger();
        try {
            // Both checked exceptions from prepareDataSource are caught and only logged, so
            // construction goes on even without a data source.
            try {
                ds = prepareDataSource();
            } catch (IOException ex) {
                Logger.getLogger(AllTransaction.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (SQLException ex) {
            Logger.getLogger(AllTransaction.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The model loads its rows inside its own constructor, so ds must already be assigned at
        // this point.
        transactionModel = new TransactionTableModel(ds);
        accountManager = new AccountManagerImpl();
        accountManager.setDataSource(ds);
        transactionManager = new TransactionManagerImpl();
        transactionManager.setDataSource(ds);
        exportManager = new ExportToExcel();
        // The export holds the rows loaded at that moment; the Export button writes the list
        // again. If the Export directory does not exist, FileOutputStream throws and the
        // constructor fails with IOException.
        File file = new File("Export" + "/" + "Tranzakcie.xls");
        OutputStream output = new FileOutputStream(file);
        exportManager.exportTable(transactionModel, output);

        this.mw = mw;

        // initComponents binds the table to transactionModel, so it has to run after the model is
        // created above.
        initComponents();
    }

    /**
     * connect to database
     *
     * @return source of database
     * @throws java.sql.SQLException
     * @throws java.io.IOException
     */
    public DataSource prepareDataSource() throws SQLException, IOException {
        // The stream is closed by the try-with-resources block once the properties are loaded. The
        // keys dbpath, dbuser and dbpwd give the URL and credentials.
        InputStream is = getClass().getClassLoader().getResourceAsStream("zenrelia/config_db.properties");
        Properties prop = new Properties();
        try (is) {
            prop.load(is);
        }
        final String url = prop.getProperty("dbpath");
        final String uname = prop.getProperty("dbuser");
        final String pwd = prop.getProperty("dbpwd");
        // Only the URL and credentials are set, so every other Commons DBCP pool setting keeps its
        // default.
        BasicDataSource bds = new BasicDataSource();
        bds.setUrl(url);
        bds.setUsername(uname);
        bds.setPassword(pwd);
        return bds;
    }

    /**
     * set up Logger
     */
    public void setupLogger() {
        // Messages go to logfile.txt in the working directory. FileHandler truncates that file
        // when the first frame adds it to the shared logger. If the file cannot be opened, the
        // logger keeps no file handler.
        Logger logger = Logger.getLogger(AllAccountClass.class.getCanonicalName());
        if (logger.getHandlers().length > 0) {
            return; // the shared logger keeps the file handler of the first window
        }
        Handler output = null;
        try {
            output = new FileHandler("logfile.txt");
            logger.addHandler(output);
            logger.setLevel(Level.ALL);
        } catch (IOException | SecurityException ex) {
        }
    }

    /**
     * Hides the frame and delivers a WINDOW_CLOSED event to its window listeners without disposing
     * it.
     */
    public void end() {
        this.setVisible(false);
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
    }

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        transactionTable = new javax.swing.JTable();
        BtnPanel = new javax.swing.JPanel();
        newBtn = new javax.swing.JButton();
        updateBtn = new javax.swing.JButton();
        deleteBtn = new javax.swing.JButton();
        exportBtn = new javax.swing.JButton();

        // Closing disposes only this frame and leaves the main window running.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Výpis transakcií");

        transactionTable.setModel(transactionModel);
        jScrollPane1.setViewportView(transactionTable);

        BtnPanel.setBorder(javax.swing.BorderFactory
                .createEtchedBorder());

        newBtn.setText("Pridat");
        newBtn.setActionCommand("Novy");
        newBtn.setBorder(javax.swing.BorderFactory
                .createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        newBtn.setMaximumSize(new java.awt.Dimension(35, 19));
        newBtn.setMinimumSize(new java.awt.Dimension(35, 19));
        // Handlers listen for mouseClicked instead of an ActionListener. They therefore fire only
        // on a mouse click, not when the button is activated from the keyboard.
        newBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                addClicked(evt);
            }
        });

        updateBtn.setText("Upravit");
        updateBtn.setBorder(javax.swing.BorderFactory
                .createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        updateBtn.setMaximumSize(new java.awt.Dimension(35, 19));
        updateBtn.setMinimumSize(new java.awt.Dimension(35, 19));
        updateBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                editClicked(evt);
            }
        });

        deleteBtn.setText("Vymazat");
        deleteBtn.setBorder(javax.swing.BorderFactory
                .createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        deleteBtn.setMinimumSize(new java.awt.Dimension(35, 19));
        deleteBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                deleteClicked(evt);
            }
        });

        exportBtn.setText("Export");
        exportBtn.setBorder(javax.swing.BorderFactory
                .createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        exportBtn.setMinimumSize(new java.awt.Dimension(35, 19));
        exportBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                exportClicked(evt);
            }
        });

        GroupLayout BtnPanelLayout = new GroupLayout(BtnPanel);
        BtnPanel.setLayout(BtnPanelLayout);
        BtnPanelLayout.setHorizontalGroup(
                BtnPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(BtnPanelLayout.createSequentialGroup()
                        .addComponent(newBtn, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(updateBtn, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(deleteBtn, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(exportBtn, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
        );
        BtnPanelLayout.setVerticalGroup(
                BtnPanelLayout.createParallelGroup(Alignment.LEADING)
                .addComponent(exportBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(deleteBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(BtnPanelLayout.createSequentialGroup()
                        .addGap(2)
                        .addComponent(updateBtn, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE))
                .addComponent(newBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 846, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(BtnPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(189, 189, 189))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 493, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(BtnPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the frame from the layouts' preferred sizes: a table area of 846 by 493 above the
        // button panel.
        pack();
    }// </editor-fold>

    /**
     * add transaction into table and data base
     * @param evt MouseEvent
     */
    private void addClicked(MouseEvent evt) { 
        // Uses the no-argument constructor, whereas editing passes the data source.
        NewTransaction nt = new NewTransaction(); 
        // Reloading on windowClosed makes a saved transaction appear without reopening this
        // window.
        nt.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                transactionModel.loadData();
            }
        });
        nt.setLocationRelativeTo(null);
        nt.setVisible(true);
    }

    /**
     * edit transaction in table and data base
     * @param evt MouseEvent
     */
    private void editClicked(MouseEvent evt) {
        // The listener is attached before the selection check. If no row is selected, the method
        // returns and this dialog is never shown.
        NewTransaction nt = new NewTransaction(ds);
        nt.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                transactionModel.loadData();
            }
        });
        Transaction transaction = getSelectedTransaction();
        if (transaction == null) {
            return;
        }
        // Both accounts are looked up by id and passed in together with the transaction, so the
        // dialog opens already filled in.
        nt.setAccount1(accountManager.getAccountById(transaction.getIdFirstAccount()));
        nt.setAccount2(accountManager.getAccountById(transaction.getIdSecondAccount()));
        nt.setEditWindow(transaction);
        nt.setLocationRelativeTo(null);
        nt.setVisible(true);
    }

    /**
     * delete transaction from table and data base
     * @param evt MouseEvent
     */
    private void deleteClicked(MouseEvent evt) {
        // With no row selected, nothing is deleted and the main window is not refreshed.
        Transaction transaction = getSelectedTransaction();
        if (transaction == null) {
            return;
        }
        // Accounts, their related codes and their full names are read before the delete, while the
        // transaction's account ids still resolve through the manager.
        Account account1 = accountManager.getAccountById(transaction.getIdFirstAccount());
        Account account2 = accountManager.getAccountById(transaction.getIdSecondAccount());
        List<String> t1 = accountManager.getRelevantAccounts(account1);
        List<String> t2 = accountManager.getRelevantAccounts(account2);
        String nameOfAccount1 = account1.getFullName();
        String nameOfAccount2 = account2.getFullName();

        // Deleting and then reloading keeps the table rows matched to the model's list before the
        // amounts are recalculated.
        transactionManager.deleteTransaction(transaction);
        transactionModel.loadData();

        // The amount goes through getNewAmount for the first account and through
        // getNewAmountForDelete for the second. The loops below repeat this for each related
        // account code, passing the base account's name as the last argument.
        accountManager.getNewAmount(transaction.getAmount(), nameOfAccount1, nameOfAccount1);
        accountManager.getNewAmountForDelete(transaction.getAmount(), nameOfAccount2, nameOfAccount2);

        for (String tempCode : t1) {
            accountManager.getNewAmount(transaction.getAmount(), accountManager.getAccountByCode(tempCode).getFullName(), nameOfAccount1);
        }
        for (String tempCode : t2) {
            accountManager.getNewAmountForDelete(transaction.getAmount(), accountManager.getAccountByCode(tempCode).getFullName(), nameOfAccount2);
        }

        // Runs last, so the main window reads the amounts after all the recalculations.
        mw.refresh();
    }

    /**
     * export the listed transactions into Export/Tranzakcie.xls
     * @param evt MouseEvent
     */
    private void exportClicked(MouseEvent evt) {
        try {
            // FileOutputStream truncates an existing file, so each click replaces the previous
            // export with the rows currently held by the model.
            exportManager.exportTable(transactionModel, new FileOutputStream(new File("Export/Tranzakcie.xls")));
        } catch (IOException ex) {
            Logger.getLogger(AllTransaction.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * give selected transaction
     * @return transaction
     */
    private Transaction getSelectedTransaction() {
        // No row sorter is installed, so the view row index equals the model row index used below.
        // A value of -1 means nothing is selected.
        int row = transactionTable.getSelectedRow();
        if (row == -1) {
            return null;
        }
        Transaction transaction = transactionModel.getTransactionForRow(row);
        return transaction;
    }

    private javax.swing.JPanel BtnPanel;
    private javax.swing.JButton exportBtn;
    private javax.swing.JButton deleteBtn;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton newBtn;
    private javax.swing.JTable transactionTable;
    private javax.swing.JButton updateBtn;

}
