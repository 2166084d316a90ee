/*
 * Shows the amounts of one plan's details in a table, exports them to an Excel sheet when built,
 * and lets the user edit a selected amount. The Plan constructor sets up file logging, builds its
 * own connection pool from the bundled properties, loads the model for the given plan, writes the
 * export, and only then creates the components. After an EditDetail window is disposed, the model
 * reloads the same plan's details.
 */
package GUI.plan;

import GUI.accountClass.AllAccountClass;

import zenrelia.ExportToExcel;
import zenrelia.detailOfPlan.DetailOfPlan;
import zenrelia.plan.Plan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import org.apache.commons.dbcp.BasicDataSource;

public class DetailPlan extends JFrame {
    
    private DetailOfPlan detailOfPlan = new DetailOfPlan();
    private Long idPlan;
    private DetailTableModel detailModel;
    private DataSource ds;
    private ExportToExcel exportManager;
    
    /**
     * Builds a frame with no model, pool or components; only the Plan constructor produces a
     * working window.
     */
    public DetailPlan() {

    }

    /**
     * FileNotFoundException and IOException from the export escape to the caller, and ActualPlans
     * logs them and shows nothing. A failure to load the properties is only logged, which leaves
     * ds null for the model and for EditDetail.
     */
    public DetailPlan(Plan plan) throws FileNotFoundException, IOException {
        setupLogger();     //Setup Logger

        try {
            this.ds = prepareDataSource();   //Get the DataSource
        } catch (SQLException ex) {
            Logger.getLogger(DetailPlan.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(DetailPlan.class.getName()).log(Level.SEVERE, null, ex);
        } 
        
        // The model queries at once, so the export below sees the plan's current details.
        this.detailModel = new DetailTableModel(ds,plan);

        exportManager = new ExportToExcel();
        // Each opening overwrites this file, relative to the working directory. A missing Export
        // folder makes FileOutputStream throw FileNotFoundException.
        File file = new File("Export/DetailPlanu.xls");
        OutputStream output = null;
        output = new FileOutputStream(file);
        
        exportManager.exportTable(detailModel, output);
        
        initComponents();
    }
    
    /**
     * As in ActualPlans, the properties keys dbpath, dbuser and dbpwd feed a BasicDataSource, and
     * try (is) closes the resource stream after loading.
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
    /**
     * Adds a FileHandler for logfile.txt to the shared logger unless another window already did.
     * Unlike ActualPlans, errors creating the handler are dropped without being logged.
     */
    private void setupLogger() {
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
     * Uses the view row as the model row, which holds because the table has no sorter. Returns
     * null when nothing is selected.
     */
    private DetailOfPlan getSelectedDetail() {
        int row = detailTable.getSelectedRow();
        if (row == -1) {
            return null; //Return null if no row is selected.
        }
        DetailOfPlan detailOfPlan = detailModel.getDetailOfPlanForRow(row);
        return detailOfPlan;
    }
    
    /**
     * Lays out the detail table at 377 by 463 pixels above a single button, which reacts only to
     * mouse clicks.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        detailTable = new JTable();
        jButton1 = new JButton();

        setTitle("Detail plánu");

        detailTable.setModel(detailModel);
        jScrollPane1.setViewportView(detailTable);

        jButton1.setText("Upraviť sumu");
        jButton1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                editClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 377, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 463, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, 44, Short.MAX_VALUE)
                .addGap(6, 6, 6))
        );

        pack();
    }

    /**
     * EditDetail gets this window's pool. With no selected row the editor is built but never
     * shown, so its close listener never fires.
     */
    private void editClicked(MouseEvent evt) {
        EditDetail ed = new EditDetail(ds);
        ed.addWindowListener(new WindowAdapter(){
            public void windowClosed(WindowEvent e){
                detailModel.loadData();
            }
        });
        DetailOfPlan detail = getSelectedDetail();
        if (detail == null) {
            return; //Return if no detail selected.
        }

        ed.setEditWindow(detail);
        ed.setLocationRelativeTo(null);
        ed.setVisible(true);
    }

    private JTable detailTable;
    private JButton jButton1;
    private JScrollPane jScrollPane1;
    

}
