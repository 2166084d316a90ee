/*
 * A Swing window that lists deadlines in a table and refreshes them from account amounts. The
 * constructor sets up a file logger and builds a DBCP BasicDataSource from a properties resource.
 * It then points the deadline, account and dictionary managers and a DeadlineTableModel at that
 * source, exports the model to an Excel file and builds the components. The Refresh button runs
 * refreshClicked, which either seeds one deadline per account or updates the latest year's
 * deadlines, and then reloads the table model.
 */
package GUI.deadline;

import GUI.accountClass.AllAccountClass;

import zenrelia.ExportToExcel;
import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.deadline.Deadline;
import zenrelia.deadline.DeadlineManagerImpl;
import zenrelia.dictionary.DictionaryManagerImpl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import org.apache.commons.dbcp.BasicDataSource;

public class AllDeadline extends JFrame {
    private DeadlineTableModel deadlineModel;
    private DeadlineManagerImpl deadlineManager;
    private AccountManagerImpl accountManager;
    private DictionaryManagerImpl dictManager;
    private DataSource ds;
    private ExportToExcel exportManager;
    
    /**
     * The export runs before initComponents on every construction. If the Export folder does not
     * exist, FileOutputStream throws FileNotFoundException out of this constructor.
     */
    public AllDeadline() throws FileNotFoundException, IOException {
        
        setupLogger();
        
        // Exceptions from prepareDataSource are logged here, and ds stays null when loading fails.
        try {
            try {
                    ds=prepareDataSource();
            } catch (IOException ex) {
                    Logger.getLogger(AllDeadline.class.getName()).log(Level.SEVERE, null, ex);
            }
    } catch (SQLException ex) {
            Logger.getLogger(AllDeadline.class.getName()).log(Level.SEVERE, null, ex);
    }
        // All three managers and the table model share this one DataSource, so they all read and
        // write the same database.
        deadlineManager=new DeadlineManagerImpl();
        
        deadlineManager.setDataSource(ds);
        
        deadlineModel=new DeadlineTableModel(ds);
        
        accountManager=new AccountManagerImpl();
        accountManager.setDataSource(ds);
        dictManager=new DictionaryManagerImpl(ds);
        
        //Export functionality
        exportManager=new ExportToExcel();
        // The path is relative to the working directory, and FileOutputStream does not create
        // missing folders.
        File file = new File("Export/Uzavierky.xls");
            OutputStream output = new FileOutputStream(file);
        exportManager.exportTable(deadlineModel, output);
        
        
        initComponents();
    }
    
    /**
     * Reads dbpath, dbuser and dbpwd from zenrelia/config_db.properties on the class path and
     * hands them to a new BasicDataSource; no connection is opened here. If the resource is
     * absent, getResourceAsStream returns null and Properties.load throws a NullPointerException,
     * which the constructor's handlers do not catch.
     */
    private DataSource prepareDataSource() throws SQLException, IOException{
    InputStream is = this.getClass().getClassLoader() 
        .getResourceAsStream("zenrelia/config_db.properties");
    
    Properties prop = new Properties();
         
        // try (is) closes the stream after loading, even when load throws.
        try (is) {
            prop.load(is);
        }
        // A missing key gives null, which is passed on to the data source unchanged.
        String url = prop.getProperty("dbpath");
        String uname = prop.getProperty("dbuser");
        String pwd = prop.getProperty("dbpwd");
    
        BasicDataSource bds = new BasicDataSource();
        bds.setUrl(url);
        bds.setUsername(uname);
        bds.setPassword(pwd);
 
        return  bds;
   }
    
      /**
       * Adds a FileHandler writing to logfile.txt on the logger named after AllAccountClass and
       * lets it log every level. FileHandler opens the file without append, so an earlier log is
       * overwritten. An IOException or SecurityException is ignored, which leaves the logger
       * without this handler.
       */
      private void setupLogger() {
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
     * The table in its scroll pane fills the top and grows with the window; the panel with the
     * Refresh button stays at its preferred size below it.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        deadlineTable = new JTable();
        jPanel2 = new JPanel();
        jButton1 = new JButton();

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        setTitle("Výpis uzávierok");

        // Because the table uses deadlineModel, the loadData call at the end of refreshClicked
        // redraws it.
        deadlineTable.setModel(deadlineModel
        );
        jScrollPane1.setViewportView(deadlineTable);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        jButton1.setText("Refresh");
        jButton1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                refreshClicked(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 1, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 302, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }//GEN-END:initComponents

    /**
     * With no deadlines yet, creates one with amount 0 for the year before the current one for
     * each account. Otherwise it refreshes only the deadlines of the latest year present.
     */
    private void refreshClicked(MouseEvent evt) {//GEN-FIRST:event_refreshClicked
        Date date=new Date();
        // java.sql.Date.toString gives year-month-day with dashes, so ss[0] is the current year,
        // and seeded deadlines get that year minus one.
        java.sql.Date sqlDate=new java.sql.Date(date.getTime());
        String stringDate=sqlDate.toString();
        String[] ss= stringDate.split("-");
        List<Deadline> deadlines=deadlineManager.getAllDeadline();
        if (deadlines.isEmpty()){
            for (Account account:accountManager.getAllAccount()){
                Deadline deadline=new Deadline(Integer.parseInt(ss[0])-1,new BigDecimal("0"));
                // The deadline returned by createDeadline is the one linked to the account through
                // dictManager.
                dictManager.addDeadlineToAccount(account, deadlineManager.createDeadline(deadline));
            }
        }
        else{
            // Starting from 0, this pass keeps the largest year found among the deadlines.
            int temp=0;
            for (Deadline deadline:deadlines){
               if (temp<deadline.getYear())
                   temp=deadline.getYear();
            }
            for (Deadline deadline:deadlines){
               if (deadline.getYear()==temp){
               // Each deadline of the latest year takes the current amount of its account, read by
               // id, while deadlines of older years keep their stored amounts.
               deadline.setAmount((accountManager.getAccountById(deadline.getIdAccount())).getAmount());
               deadlineManager.updateDeadline(deadline);
               }
            }
        }
        // Reloading after the writes makes the table show the new amounts or the newly seeded
        // rows.
        deadlineModel.loadData();
    }//GEN-LAST:event_refreshClicked
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTable deadlineTable;
    private JButton jButton1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
