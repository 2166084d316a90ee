/*
 * A read-only window that shows a finance table built by FinanceTableModel from its own connection
 * pool, and writes that table to an Excel sheet when opened. The constructor runs logging setup,
 * pool creation, model loading, export and layout in that order, so the file matches the data
 * shown. It has no buttons; ActualPlans reloads its own list when this window is disposed.
 */
package GUI.plan;

import GUI.accountClass.AllAccountClass;

import zenrelia.ExportToExcel;
import zenrelia.plan.PlanManagerImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.commons.dbcp.BasicDataSource;

/**This class convert table of plans to Finance Plan
 * 
 */
public class FinancePlan extends JFrame {
    /**
     * Null when the properties cannot be loaded, and FinanceTableModel then receives null.
     */
    private DataSource ds;
    private PlanManagerImpl planManager;
    private FinanceTableModel financeModel;
    private ExportToExcel exportManager;

    
    /**
     * A FileNotFoundException from opening the export file escapes, but an IOException while
     * writing the export is only logged and the window still opens.
     */
    public FinancePlan() throws FileNotFoundException {
        setupLogger();     //Setup Logger

        try {
            this.ds = prepareDataSource();   //Get the DataSource
        } catch (SQLException ex) {
            Logger.getLogger(FinancePlan.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(FinancePlan.class.getName()).log(Level.SEVERE, null, ex);
        } 
        // The model gets the pool directly and is filled before the export reads it.
        this.financeModel = new FinanceTableModel(ds);
        exportManager = new ExportToExcel();
        // The path is relative to the working directory, and the file is overwritten each time the
        // window opens. A missing Export folder makes this FileOutputStream throw.
        File file = new File("Export/PlanFinancii.xls");
        OutputStream output = new FileOutputStream(file);
        try {
            exportManager.exportTable(financeModel, output);
        } catch (IOException ex) {
            Logger.getLogger(FinancePlan.class.getName()).log(Level.SEVERE, null, ex);
        }
        initComponents();
    }
    /**
     * Reads dbpath, dbuser and dbpwd from the bundled properties into a BasicDataSource. try (is)
     * closes the stream, and connections open only when the model first asks for one.
     */
    private DataSource prepareDataSource() throws SQLException, IOException {
	InputStream is = this.getClass().getClassLoader().getResourceAsStream("zenrelia/config_db.properties");
	Properties prop = new Properties();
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
    
    private void setupLogger() {
        // Adds a FileHandler to the shared logger unless an earlier window did; failures are
        // ignored.
        Logger logger = Logger.getLogger(AllAccountClass.class.getCanonicalName()); //Nastavenie logovania
        if (logger.getHandlers().length > 0) {
            return; // the shared logger keeps the file handler of the first window
        }
        Handler output = null;
        try {
            output = new FileHandler("logfile.txt");
            logger.addHandler(output);
            logger.setLevel(Level.ALL);
        } catch (IOException ex) {
        } catch (SecurityException ex) {
        }
    }


    /**
     * Puts the finance table in a scroll pane at its preferred width, with a preferred height of
     * 508 pixels that can grow with the frame. pack then sizes the frame to that.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        financeTable = new JTable();

        setTitle("Plán financií");

        // The table reads its columns and cells from financeModel, the same model the export used.
        financeTable.setModel(financeModel);
        jScrollPane1.setViewportView(financeTable);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }
    private JTable financeTable;
    private JScrollPane jScrollPane1;
    
}
