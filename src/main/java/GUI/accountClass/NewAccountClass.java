/*
 * A Swing form that creates or edits an account class, or edits an account when the chosen
 * category is Financie. The DataSource constructor points an AccountClassManagerImpl and an
 * AccountManagerImpl at the same source. Callers then either prefill the form from a record with
 * setEditWindow or preselect a category with setNewWindow, and show the frame. The Pridať button
 * runs pridatClicked, which copies the form into accountClass or account and asks
 * checkAccountClass for clashes. Only when there are none does it save, close the form and open a
 * Succes window.
 */
package GUI.accountClass;

import GUI.Succes;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class NewAccountClass extends JFrame {
    /**
     * Both managers are set only by the DataSource constructor and share that source; the
     * no-argument constructor leaves them null, so saving and checking need the other constructor.
     */
    private AccountClassManagerImpl accountClassManager;
    private AccountManagerImpl accountManager;
    /**
     * In create mode this fresh object takes the form values; setEditWindow swaps in the record
     * being edited, and checkAccountClass compares this object, not the form.
     */
    private AccountClass accountClass=new AccountClass();
    /**
     * Replaced in the Financie branch of pridatClicked by the account found by name;
     * checkAccountClass compares against it in that branch.
     */
    private Account account=new Account();
    /**
     * Picks update over create in the non-Financie path of pridatClicked; it stays false until
     * setEditWindow runs.
     */
    private boolean isEditWindow;
    private CategoryCmbModel categoryModel=new CategoryCmbModel();
    
    public NewAccountClass() {
        initComponents();
    }

    public NewAccountClass(DataSource ds)
    {
        // this() runs first so the components exist before anything else. A window made here
        // starts in create mode until setEditWindow is called.
        this();
        accountClassManager=new AccountClassManagerImpl();
        accountClassManager.setDataSource(ds);
        
        accountManager=new AccountManagerImpl();
        accountManager.setDataSource(ds);
        
        isEditWindow=false;
    }
    /**
     * Splits the stored full name at its first space: the part before it goes to the category
     * combo box and the rest to the name field. With limit 2, "A B C" gives category "A" and name
     * "B C", and "A " (saved with an empty name) gives "A" and an empty field. A full name with no
     * space is taken whole as the category.
     */
    public void setEditWindow(AccountClass accountClass){
    this.accountClass=accountClass;
    isEditWindow=true;
    String temp1=accountClass.getFullName();
    if(temp1.contains(" ")){
     String[] ss= temp1.split(" ", 2);
    if(ss == null)return;
    temp1 = ss[0];
    String temp2 = ss[1];
    categoryCmb.setSelectedItem(temp1);
    nameTxt.setText(temp2);
    }else{
        categoryCmb.setSelectedItem(temp1);
        nameTxt.setText("");
    }
    // A non-editable JComboBox keeps its current selection when the value is not in its list,
    // which for finalCmb holds only ANO and NIE.
    finalCmb.setSelectedItem(accountClass.getFinalAccount());
    codeTxt.setText(accountClass.getCode());
    }
    /**
     * Only preselects a category and leaves isEditWindow alone, so calling it after setEditWindow
     * still saves as an update.
     */
    public void setNewWindow(String s){
      categoryCmb.setSelectedItem(s);
    }
    /**
     * Opens the Succes window centred on the screen; its windowClosed handler is empty, so closing
     * it starts nothing further here.
     */
    public void getSuccesWin() {
    Succes succes=new Succes();                
    succes.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosed(WindowEvent e)
                {
                }
            });                        
                
    succes.setLocationRelativeTo(null);
    succes.setVisible(true);
   
    }
  
    
    /**
     * Stacks two etched panels 18 pixels apart: the four labelled fields in jPanel1 and the two
     * buttons in jPanel2. pack then sizes the frame to fit them.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        categoryCmb = new JComboBox<>();
        nameTxt = new JTextField();
        codeTxt = new JTextField();
        jLabel4 = new JLabel();
        finalCmb = new JComboBox<>();
        jPanel2 = new JPanel();
        jButton1 = new JButton();
        Zrusit = new JButton();

        setTitle("Pridanie/editovanie");
        // Because of this setting, the WINDOW_CLOSING event that pridatClicked and zrusitClicked
        // dispatch disposes the frame.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel3.setText("Kód:");

        jLabel2.setText("Názov:");

        jLabel1.setText("Kategória:");


        // Sharing categoryModel lets pridatClicked read the choice as a String through
        // categoryModel.getSelectedItem.
        categoryCmb.setModel(categoryModel);

        jLabel4.setText("Koncový účet:");

        // pridatClicked stores the chosen string as is through setFinalAccount.
        finalCmb.setModel(new DefaultComboBoxModel<>(new String[] { "ANO", "NIE" }));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(nameTxt, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                            .addComponent(codeTxt)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel1))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(finalCmb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(categoryCmb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(categoryCmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(finalCmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(nameTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(codeTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(29, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        jButton1.setText("Pridať");
        // This is bound to mouseClicked rather than to an action listener, so it is a mouse click
        // on the button that runs pridatClicked.
        jButton1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                pridatClicked(evt);
            }
        });

        Zrusit.setText("Zrušiť");
        Zrusit.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                zrusitClicked(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(Zrusit, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
            .addComponent(Zrusit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }//GEN-END:initComponents

    /**
     * The category in categoryCmb decides the path: Financie edits an Account, and any other
     * category edits an AccountClass. Both paths write the full name and code into the object
     * before checkAccountClass runs, because the check reads the object rather than the form. For
     * example, category "X" with name "Y" gives "X Y". When a clash is reported the frame stays
     * open. Otherwise the record is saved, the frame closed and a Succes window shown.
     */
    private void pridatClicked(MouseEvent evt) {//GEN-FIRST:event_pridatClicked
        String temp= categoryModel.getSelectedItem();
        String tempFinance="Financie";
        if(temp.equals(tempFinance)){
         // The account is looked up by the full name held in accountClass, which in edit mode is
         // the name setEditWindow loaded. This branch ignores isEditWindow and only updates.
         account = accountManager.getAccountByName(accountClass.getFullName());
         // Rebuilds the name as category + space + name, the same layout setEditWindow splits.
         account.setFullName(temp+" "+nameTxt.getText());
         account.setCode(codeTxt.getText());
         account.setFinalAccount((String)finalCmb.getSelectedItem());
        if(!checkAccountClass(temp))
        {
            accountManager.updateAccount(account);
            setVisible(false);
            dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
            getSuccesWin();
        }
        }else{
        // Writes into accountClass in place. In edit mode that is the object handed to
        // setEditWindow, and it keeps the new values even when the check then rejects them.
        accountClass.setFinalAccount((String)finalCmb.getSelectedItem());
        accountClass.setFullName(temp+" "+nameTxt.getText());
        accountClass.setCode(codeTxt.getText());
        // A record handed in through setEditWindow is updated; otherwise the filled accountClass
        // is created.
        if(isEditWindow){
        if(!checkAccountClass(temp)){            
        accountClassManager.updateAccountClass(accountClass);
        setVisible(false);
        dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
        getSuccesWin();
        }
        }else{
           if(!checkAccountClass(temp)){
        accountClassManager.createAccountClass(accountClass);
        setVisible(false);
        dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
        getSuccesWin();
            }
        }
        }
        
           
    }//GEN-LAST:event_pridatClicked
//Close current window
    private void zrusitClicked(MouseEvent evt) {//GEN-FIRST:event_zrusitClicked
       setVisible(false);
       // Closing through WINDOW_CLOSING, instead of calling dispose directly, still lets window
       // listeners added by the caller see the close.
       dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
    }//GEN-LAST:event_zrusitClicked

    /**
     * Returns true after showing an error window when a clash exists; false means the save may go
     * ahead. One equal full name or one equal code is enough, and the search stops at the first
     * match. The record with the same id, the one being edited, is left out.
     */
    public boolean checkAccountClass(String t){
        // The argument only chooses the branch. The values compared come from the accountClass and
        // account fields, so pridatClicked must fill those first.
        if(!"Financie".equals(t)){
        List<AccountClass> accountClasses = accountClassManager.getAcctualAccountClass();
        for (AccountClass acc: accountClasses) {
            if (!acc.getIdAccountClass().equals(accountClass.getIdAccountClass()) && (acc.getFullName().equals(accountClass.getFullName()) || acc.getCode().equals(accountClass.getCode()))) {
                ErrMessage em = new ErrMessage();
                em.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {

                    }
                });

                em.setLocationRelativeTo(null);
                em.setVisible(true);
                // Only this kind of clash is logged; the other two cases return true without a log
                // entry.
                Logger.getLogger(NewAccountClass.class.getName()).log(Level.INFO,
                        "Problem with adding a new account class");
                return true;
            }
        }
        
        // The records from getDeleteAccountClass are compared by name and code without excluding
        // any id. A match opens ErrNewAccountClass holding that record instead of the plain error
        // window.
        accountClasses = accountClassManager.getDeleteAccountClass();
        for (AccountClass accountClass1: accountClasses){
            if (accountClass1.getFullName().equals(accountClass.getFullName()) || accountClass1.getCode().equals(accountClass.getCode())) {
                ErrNewAccountClass enac = new ErrNewAccountClass();
                enac.setAccountClass(accountClass1);
                enac.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {

                    }
                });

                enac.setLocationRelativeTo(null);
                enac.setVisible(true);
                return true;
            }
        }
        return false;
        }else{
             // For Financie, the account set by pridatClicked is compared with every account from
             // getAllAccount. The one with the same id is skipped, and an equal full name or code
             // opens the error window.
             List<Account> accounts = accountManager.getAllAccount();
        for (Account acc: accounts) {
            if (!acc.getIdAccount().equals(account.getIdAccount()) && (acc.getFullName().equals(account.getFullName()) || acc.getCode().equals(account.getCode()))) {
                ErrMessage em = new ErrMessage();
                em.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {

                    }
                });

                em.setLocationRelativeTo(null);
                em.setVisible(true);
                return true;
            }
        }
        return false;
        }
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton Zrusit;
    private JComboBox categoryCmb;
    private JTextField codeTxt;
    private JComboBox finalCmb;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField nameTxt;
    // End of variables declaration//GEN-END:variables
}
