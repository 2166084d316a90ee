/*
 * Shows a window that lists either all current accounts or the account classes of one category,
 * and lets the user add, edit or delete the selected row. The constructor builds a pooled data
 * source from a classpath properties file. It shares that source with the AccountTableModel, both
 * managers and every dialog it opens. The selected radio button decides which list the model
 * loads, which dialog opens and whether a delete works on accounts or account classes.
 * selectedAccount reloads the current list after every dialog closes and after each delete.
 */
package GUI.accountClass;

import GUI.SuccesDelete;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.border.BevelBorder;

import org.apache.commons.dbcp.BasicDataSource;

public final class AllAccountClass extends JFrame{
  
    /**
     * Groups the three radio buttons so that only one of them can be selected at a time. The
     * handlers rely on this when they test the buttons one after another.
     */
    private final ButtonGroup group = new ButtonGroup();
    /**
     * Holds the rows shown in accountTable; getSelectedAccountClass and getSelectedAccount read
     * the selected row back through it.
     */
    private AccountTableModel accountModel;
    private AccountClassManagerImpl accountClassManager;
    private AccountManagerImpl accountManager;
    /**
     * Stays null when preparing it fails, and is still handed to the model, the managers and the
     * dialogs.
     */
    private DataSource ds;
    private JPanel BtnPanel;
    private JButton DeleteBtn;
    private JLabel Kategory;
    private JButton NewBtn;
    private JPanel RbPanel;
    private JButton UpdateBtn;
    private JTable accountTable;
    private JScrollPane jScrollPane2;
    private JRadioButton rb1;
    private JRadioButton rb2;
    private JRadioButton rb3;
  
  public AllAccountClass() {
    // The logger is set up first so that a failure while connecting is written to the log file.
    setupLogger();
    try {
      // The inner catch takes the IOException from reading the properties file and the outer one
      // takes the SQLException; either way the error is only logged and construction continues.
      try {
        ds = prepareDataSource();
      } catch (IOException ex) {
        Logger.getLogger(AllAccountClass.class.getName()).log(Level.SEVERE, null, ex);
      }
    } catch (SQLException ex) {
      Logger.getLogger(AllAccountClass.class.getName()).log(Level.SEVERE, "Oh no, nepodarilo sa pripojit k db" , ex);
    }
    // The model loads all current accounts in its constructor, which matches rb1, the button that
    // initComponents selects by default.
    accountModel = new AccountTableModel(ds);
    accountClassManager = new AccountClassManagerImpl();
    accountClassManager.setDataSource(ds);
    accountManager = new AccountManagerImpl();
    accountManager.setDataSource(ds);
    initComponents();
  }
  
  /**
   * Reads the keys dbpath, dbuser and dbpwd from zenrelia/config_db.properties on the classpath
   * and sets them on a commons-dbcp BasicDataSource. That pool opens connections only when they
   * are first requested, so a wrong URL or password shows up at the first query rather than here.
   */
  private DataSource prepareDataSource() throws SQLException, IOException {
    ClassLoader classloader = getClass().getClassLoader();
    InputStream is = classloader.getResourceAsStream("zenrelia/config_db.properties");
    Properties prop = new Properties();
    // The try-with-resources closes the stream once loading finishes or fails.
    try (is) {
      prop.load(is);
    }
    String url = prop.getProperty("dbpath");
    String uname = prop.getProperty("dbuser");
    String pwd = prop.getProperty("dbpwd");
    BasicDataSource bds = new BasicDataSource();
    bds.setUrl(url);
    bds.setUsername(uname);
    bds.setPassword(pwd);
    return bds;
  }
  
   /**
    * These getters return the label texts set in initComponents, for example "Účty" for rb1.
    */
   public String getRb1()
    {
        return rb1.getText();
    }
    public String getRb2()
    {
        return rb2.getText();
    }
    public String getRb3()
    {
        return rb3.getText();
    }
    public boolean isRb1Selected()
    {
        if (rb1.isSelected())
        {
            return true;
        }
        else
            return false;
    }
    
    /**
     * Returns every proper prefix of the account code, longest first, by copying the first le - j
     * characters for each j from 1 to le - 1. For the code "ABC" the list is ["AB", "A"], and a
     * code of one character gives an empty list. zmazatClicked looks up the accounts with these
     * prefix codes to adjust their amounts after a delete.
     */
    public List<String> getRelevantCodes(Account account)
    { // prejde vsetky kody syntetickych uctov 
        String s = account.getCode();
        List<String> ss = new ArrayList<>();
        int le = s.length();
       
        for (int j = 1; j < le; j++) {
          char[] poleChar = new char[le-j];
          for (int i = 0; i < le-j; i++) {// konvertor z char na string a naopak
              poleChar[i] = s.charAt(i);
          }
          String temp1 = new String(poleChar);
          ss.add(temp1);
        }
        return ss;
    }
   
    /**
     * Creates the components, wires each radio button and button to its handler and lays
     * everything out with GroupLayout. It runs once from the constructor after the model exists,
     * because the table receives that model here.
     */
    private void initComponents() {
     RbPanel = new JPanel();
     rb1 = new JRadioButton();
     group.add(rb1);
     rb2 = new JRadioButton();
     group.add(rb2);
     rb3 = new JRadioButton();
     group.add(rb3);
     // rb1 starts selected so that the buttons match the account list the model has already
     // loaded.
     rb1.setSelected(true);
     Kategory = new JLabel();
     BtnPanel = new JPanel();
     NewBtn = new JButton();
     UpdateBtn = new JButton();
     DeleteBtn = new JButton();
     jScrollPane2 = new JScrollPane();
     accountTable = new JTable();
     setTitle("\u00da\u010dtovn\u00e1 osnova");
     setFocusable(false);
     setResizable(false);

     RbPanel.setBorder(BorderFactory.createEtchedBorder());

     rb1.setText("Účty");
     rb1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
     rb1.setName("rb1");
     // Reloading runs on mouse clicks and, for a choice made with the keyboard, on the action
     // listeners.
     rb1.addMouseListener(new MouseAdapter() {
       @Override
             public void mouseClicked(MouseEvent evt) {
            rb1Clicked(evt);
         }
      });
        rb1.addActionListener(new ActionListener() {
         @Override
            public void actionPerformed(ActionEvent evt) {
                rb1ActionPerformed(evt);
            }
        });

        rb2.setText("Príjmy");
        rb2.addMouseListener(new MouseAdapter() {
          @Override
            public void mouseClicked(MouseEvent evt) {
                rb2Clicked(evt);
            }
        });
        rb2.addActionListener(new ActionListener() {
         @Override
            public void actionPerformed(ActionEvent evt) {
                rb2ActionPerformed(evt);
            }
        });

        rb3.setText("Výdaje");
        rb3.addMouseListener(new MouseAdapter() {
          @Override
            public void mouseClicked(MouseEvent evt) {
                rb3Clicked(evt);
            }
        });
        rb3.addActionListener(new ActionListener() {
         @Override
            public void actionPerformed(ActionEvent evt) {
                // A keyboard choice of rb3 reloads through selectedAccount, which loads expense
                // classes while rb3 is selected.
                selectedAccount();
            }
        });

  GroupLayout RbPanelLayout = new GroupLayout(RbPanel);
  RbPanel.setLayout(RbPanelLayout);
  RbPanelLayout.setHorizontalGroup(
      RbPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(RbPanelLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(rb1)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 50, Short.MAX_VALUE)
        .addComponent(rb2)
        .addGap(56, 56, 56)
        .addComponent(rb3)
        .addContainerGap())
   );
   RbPanelLayout.setVerticalGroup(
      RbPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(RbPanelLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(RbPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(rb1)
        .addComponent(rb2)
        .addComponent(rb3))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
   );

  Kategory.setFont(new Font("Arial", Font.BOLD, 18));
  Kategory.setText("Kategórie");

  BtnPanel.setBorder(BorderFactory.createEtchedBorder());
  NewBtn.setText("Pridať");
  NewBtn.setActionCommand("Novy");
  NewBtn.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
  // The three buttons run their handlers only on a mouse click, since no action listener is added
  // to them.
  NewBtn.addMouseListener(new MouseAdapter() {
   @Override
      public void mouseClicked(MouseEvent evt) {
            pridatClicked(evt);
        }
    });

  UpdateBtn.setText("Upraviť");
  UpdateBtn.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
  UpdateBtn.addMouseListener(new MouseAdapter() {
    @Override
      public void mouseClicked(MouseEvent evt) {
            editClicked(evt);
        }
  });

  DeleteBtn.setText("Vymazať");
  DeleteBtn.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));    
  DeleteBtn.addMouseListener(new MouseAdapter() {
    @Override
    public void mouseClicked(MouseEvent evt) {
            zmazatClicked(evt);
    }
  });
   GroupLayout BtnPanelLayout = new GroupLayout(BtnPanel);
   BtnPanel.setLayout(BtnPanelLayout);
   BtnPanelLayout.setHorizontalGroup(
   BtnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
    .addGroup(BtnPanelLayout.createSequentialGroup()
     .addComponent(NewBtn, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
     .addComponent(UpdateBtn, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
     .addGap(26, 26, 26)
     .addComponent(DeleteBtn, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
  );
  BtnPanelLayout.setVerticalGroup(
      BtnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(BtnPanelLayout.createSequentialGroup()
        .addGroup(BtnPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
          .addComponent(DeleteBtn, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(NewBtn, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
          .addComponent(UpdateBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addGap(0, 0, Short.MAX_VALUE))
  );

 // No row sorter is set on the table here, so a selected view row is the same index in the model's
 // list.
 accountTable.setModel(accountModel);
 accountTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
 jScrollPane2.setViewportView(accountTable);

 GroupLayout layout = new GroupLayout(getContentPane());
 getContentPane().setLayout(layout);
 layout.setHorizontalGroup(
  layout.createParallelGroup(GroupLayout.Alignment.LEADING)
    .addGroup(layout.createSequentialGroup()
     .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
      .addGap(105, 105, 105)
       .addComponent(Kategory, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
      .addGap(0, 0, Short.MAX_VALUE))
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(BtnPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(RbPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))))
      .addContainerGap())
   );
   layout.setVerticalGroup(
   layout.createParallelGroup(GroupLayout.Alignment.LEADING)
    .addGroup(layout.createSequentialGroup()
     .addContainerGap()
     .addComponent(Kategory, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
     .addComponent(RbPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
     .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
     .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
      .addGap(18, 18, 18)
      .addComponent(BtnPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
   );


    // With resizing disabled, pack fixes the frame at the preferred size that the layouts above
    // compute.
    pack();
  }
  private void rb1ActionPerformed(ActionEvent evt) {
    selectedAccount();
  }

  /**
   * Each click handler reloads the list for its own button. A clicked radio button in a group
   * stays selected, so the check passes after an ordinary click.
   */
  private void rb1Clicked(MouseEvent evt) {
    if (rb1.isSelected())
     accountModel.loadAccounts(); //vypise vsetky uctovne osnovy
  }
  
  private void rb2Clicked(MouseEvent evt) {
    if (rb2.isSelected())
     accountModel.loadIncomeClasses(); //vypise uctovne osnovy s kategoriou prijem
  }
  
  private void rb3Clicked(MouseEvent evt) {
    if (rb3.isSelected())
     accountModel.loadExpenseClasses(); //vypise uctovne osnovy s kategoriou vydaj
  }
  
  /**
   * In account mode this opens a NewAccount dialog tagged "Financie"; otherwise it opens a
   * NewAccountClass dialog tagged with the selected category. The close listener reloads the
   * current list so the table shows what the dialog saved. windowClosed fires only when the dialog
   * is disposed, not when it is just hidden.
   */
  private void pridatClicked(MouseEvent evt) {
     String temp = null;
     
     if(rb1.isSelected())
     {
         temp = "Financie";
         NewAccount na = new NewAccount(ds);
         na.addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosed(WindowEvent e) {
                selectedAccount();
            }
        });

        na.setLocationRelativeTo(null);           
        na.setNewWindow(temp);
        na.setVisible(true);    
     }
     else
     {
         // rb1 is not selected here, so exactly one of rb2 and rb3 is, and temp is always set
         // before it is passed to the dialog.
         if(rb2.isSelected())
      {
         temp = "Príjem";
      }
      if(rb3.isSelected())
      {
         temp = "Výdaj";
      }
      NewAccountClass nac = new NewAccountClass(ds);
      nac.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosed(WindowEvent e) {
                selectedAccount();
            }
        });
      nac.setLocationRelativeTo(null);        
      nac.setNewWindow(temp);
      nac.setVisible(true);  
   }
  }
  
  /**
   * Edits the selected row in a NewAccountClass dialog in both modes. In account mode the Account
   * is first copied into a new AccountClass, with its account id placed in the class id field,
   * since setEditWindow takes an AccountClass.
   */
  private void editClicked(MouseEvent evt) {
     String temp = null;
     
     if(rb1.isSelected())
     {
        temp = "Financie";
        NewAccountClass na = new NewAccountClass(ds);
        na.addWindowListener(new WindowAdapter() {
       @Override
       public void windowClosed(WindowEvent e) {
                selectedAccount();
            }
       });
       Account account = getSelectedAccount();
       // With no row selected the method returns before showing anything, and the dialog built
       // above is never made visible.
       if (account == null) {
         return;
        }
        AccountClass accountClass = new AccountClass();
        accountClass.setIdAccountClass(account.getIdAccount());
        accountClass.setFullName(account.getFullName());
        accountClass.setCode(account.getCode());
        accountClass.setFinalAccount(account.getFinalAccount());
        na.setEditWindow(accountClass);
        na.setLocationRelativeTo(null);           
        na.setVisible(true);   
     }
     else
     {
       
       NewAccountClass nac = new NewAccountClass(ds);
       nac.addWindowListener(new WindowAdapter() {
       @Override
       public void windowClosed(WindowEvent e) {
                selectedAccount();
            }
        });
        AccountClass accountClass = getSelectedAccountClass();
        if (accountClass == null) {
         return;
        }
        nac.setEditWindow(accountClass);
        nac.setLocationRelativeTo(null);        
        nac.setVisible(true);   
    }
  }

  /**
   * Deletes the selected row unless some other code extends its code by one letter. The list is
   * reloaded at the end in every case, including refusals.
   */
  private void zmazatClicked(MouseEvent evt) {
      AccountClass accountClass = getSelectedAccountClass();
      if (accountClass == null)
      {
          return;
      }
      // In account mode accountClass is the model's copy of the same row's account, so its code
      // equals account.getCode().
      if(isRb1Selected())
      {//mazat podla kodu
        Account account = getSelectedAccount();
        List<String> accountList = getRelevantCodes(account);
        // For example, deleting the code "AB" is refused when any account has a code from "ABA" to
        // "ABZ". Otherwise the account is removed, and getNewAmount is called with its amount,
        // first for its own full name and then for the account with each prefix code, here "A".
        if(!checkDeleteAccountClass(accountClass.getCode()))
        {
            accountManager.deleteAccount(account); // delete syntetiky
            accountManager.getNewAmount(account.getAmount(), account.getFullName(), "Výdaj "); // podla fullname
            for(String tempCode : accountList) //odpocita od hodnot syntetiky
            {                
               accountManager.getNewAmount(account.getAmount(), accountManager.getAccountByCode(tempCode).getFullName(), "Výdaj ");
            }
            getSuccesDelete(); //spravna operacia
        }
        else
            showDeleteWin(); //chyba nejako
      }
      else
      {
        // Account classes are checked the same way against all account classes and are then
        // deleted through the class manager.
        if(!checkDeleteAccountClass(accountClass.getCode()))
        { //delete syntetickych ucov
            accountClassManager.deleteAccountClass(accountClass);
            getSuccesDelete(); //success
        }
        else
            showDeleteWin(); // chyba
      }
      // Reloading after a delete refreshes the rows and, in account mode, the accounts list that
      // getSelectedAccount indexes.
      selectedAccount();
  }
  
  private void rb2ActionPerformed(ActionEvent evt) {
    selectedAccount();
  }
  
  /**
   * Builds the 26 one-letter strings "A" to "Z"; checkDeleteAccountClass builds this list again
   * for every code it checks.
   */
  public List<String> getAlp()
    {
        List<String> alpTemp = new ArrayList<>();
        for (char alphabet = 'A'; alphabet <= 'Z'; alphabet++) {
            alpTemp.add(Character.toString(alphabet));
        }
        return alpTemp;
    }
    
    /**
     * Returns true when some code equals t followed by exactly one letter from A to Z. It searches
     * account classes unless rb1 is selected, and accounts when it is. Longer extensions such as t
     * + "AB", or t followed by a digit, do not match. The first match ends the search, so the
     * order of the lists does not change the result.
     */
    public boolean checkDeleteAccountClass(String t)
    {
        if(!rb1.isSelected())
        {
            List<AccountClass> accountClasses = accountClassManager.getAllAccountClass();
            for (AccountClass acc : accountClasses) {
                for(String tempString : getAlp())
                {
                    if(acc.getCode().equals(t+tempString)){
                        return true;
                    }
                }
        }
        }
        else
        {
            List<Account> accounts = accountManager.getAllAccount();
            for (Account acc : accounts) {
                for(String tempString : getAlp())
                {
                    if(acc.getCode().equals(t+tempString)){
                        return true;
                    }
                }
        }
        }
        return false;
    }
    
    /**
     * Shows the dialog that reports a refused delete and logs the refusal at INFO under
     * NewAccountClass's logger name rather than this class's.
     */
    public void showDeleteWin()
    {
        DeleteWindow dw = new DeleteWindow();
         dw.addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosed(WindowEvent e) {
                
            }
        });
        dw.setLocationRelativeTo(null);           
        dw.setVisible(true);
        Logger.getLogger(NewAccountClass.class.getName()).log(Level.INFO, "Problem with delete");
    }
    
    /**
     * Reloads the model with the list that belongs to the selected radio button. Only one branch
     * runs, because the group allows a single selection.
     */
    public void selectedAccount()
    {
       if(rb1.isSelected())
     accountModel.loadAccounts(); //vypise vsetky uctovne osnovy

    if(rb2.isSelected())
     accountModel.loadIncomeClasses(); //vypise uctovne osnovy s kategoriou prijem

    if(rb3.isSelected())
     accountModel.loadExpenseClasses(); //vypise uctovne osnovy s kategoriou vydaj
    }
    
     /**
      * Shows a notification window after a delete succeeds; its close listener does nothing.
      */
     public void getSuccesDelete()
    {
         SuccesDelete succesDelete = new SuccesDelete(); //notifikacia o uspesne vykonanom maze
         succesDelete.addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosed(WindowEvent e) {
                
            }
        });
        succesDelete.setLocationRelativeTo(null);           
        succesDelete.setVisible(true);  
    }
    /**
     * JTable reports -1 when no row is selected, and this method turns that into null so that
     * callers can return early.
     */
    public AccountClass getSelectedAccountClass() { //ziska z tabulky vybranu uctovnu osnovu
    int row = accountTable.getSelectedRow();
    if (row == -1) {
      return null;
    }
    AccountClass account = accountModel.getAccountClassForRow(row);
    return account;
  }
    
    /**
     * The row indexes the model's accounts list, which lines up with the rows only while the
     * account list is loaded, that is, while rb1 is selected. The callers in this class use it
     * only in that mode.
     */
    public Account getSelectedAccount() { //ziska z tabulky vybrany ucet
    int row = accountTable.getSelectedRow();
    if (row == -1) {
      return null;
    }
    Account account = accountModel.getAccountForRow(row);
    return account;
  }
    
    /**
     * Writes the table to jTable.pdf in the working directory on a landscape A4 page. The table is
     * painted through a 500 by 500 Graphics2D taken from the page's direct content and clipped to
     * that square, so anything outside it is cut off. The old clip and the graphics state are
     * restored afterwards. A failure to open the file or build the document is printed to standard
     * error, and document.close still runs.
     */
    public void print() { //vytlaci tabulku
    Document document = new Document(PageSize.A4.rotate());
    try {
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream("jTable.pdf"));
        document.open();
        PdfContentByte cb = writer.getDirectContent();
        cb.saveState();
        Graphics2D g2 = cb.createGraphicsShapes(500, 500);
        
        Shape oldClip = g2.getClip();
        g2.clipRect(0, 0, 500, 500);
        accountTable.print(g2);
        g2.setClip(oldClip);
        
        g2.dispose();
        cb.restoreState();
    } catch (FileNotFoundException | DocumentException e) {
        System.err.println(e.getMessage());
    }
    document.close();
    }
    
    /**
     * Attaches a file handler that passes every level to this class's logger. Later windows find
     * the handler already there and skip this step. If creating the handler fails, nothing is
     * added and the next window tries again.
     */
    public void setupLogger()
    {
        Logger logger = Logger.getLogger(AllAccountClass.class.getCanonicalName());
        if (logger.getHandlers().length > 0) {
            return; // the shared logger keeps the file handler of the first window
        }
            Handler output = null;
        try {            
            // Written to the working directory and overwritten, not appended, by the first window.
            output = new FileHandler("logfile.txt");
            logger.addHandler(output);
            logger.setLevel(Level.ALL);
        } catch (IOException | SecurityException ex) {
            Logger.getLogger(AllAccountClass.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
