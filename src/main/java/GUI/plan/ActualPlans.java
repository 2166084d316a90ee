/*
 * Shows the current plans in a table, writes them to an Excel sheet when the window is built, and
 * opens the windows that add, edit, inspect and finance them. The constructor does its setup in a
 * fixed order: file logging, a connection pool from the bundled properties, the three managers
 * sharing that pool, the plan-length step, the table model, the export, and last the Swing
 * components. The add, edit, finance and detail buttons open child windows; once a child is
 * disposed, planModel reloads so the table shows changes made there. Delete reloads at once. The
 * plan field holds the plan last chosen for delete or detail, and getIdPlan reads it.
 */
package GUI.plan;

import GUI.accountClass.AllAccountClass;

import zenrelia.ExportToExcel;
import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;
import zenrelia.detailOfPlan.DetailOfPlanManagerImpl;
import zenrelia.item.Item;
import zenrelia.plan.Plan;
import zenrelia.plan.PlanManagerImpl;

import java.awt.Dimension;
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
import javax.swing.border.BevelBorder;

import org.apache.commons.dbcp.BasicDataSource;

public class ActualPlans extends JFrame {
    /**
     * One pool shared by every manager here and handed to each NewPlan window.
     */
    private DataSource ds;
    private PlanManagerImpl planManager;
    private PlanTableModel planModel;
    private DetailOfPlanManagerImpl detailManager;
    private AccountClassManagerImpl accountClassManager;
    /**
     * Starts as an empty Plan. deleteClicked and detailClicked replace it with the selected plan,
     * and getIdPlan returns its id.
     */
    private Plan plan = new Plan();
    private ExportToExcel exportManager;

    public ActualPlans() throws FileNotFoundException, IOException {

        setupLogger();     //Setup Logger

        // A failure to read the properties is only logged, so construction goes on with ds null
        // and the managers and model receive null.
        try {
            this.ds = prepareDataSource();   //Get the DataSource
        } catch (SQLException ex) {
            Logger.getLogger(ActualPlans.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ActualPlans.class.getName()).log(Level.SEVERE, null, ex);
        } 

        this.planManager = new PlanManagerImpl();
        planManager.setDataSource(ds);
        accountClassManager = new AccountClassManagerImpl();
        accountClassManager.setDataSource(ds);
        detailManager = new DetailOfPlanManagerImpl();
        detailManager.setDataSource(ds);
        // Runs before the model loads, so the list and the export show the plans after the step.
        planManager.actualLenghtOfPlan();
        // The model takes the pool itself, not a manager. Its rows are what both the table and the
        // export show.
        planModel = new PlanTableModel(ds);

        exportManager = new ExportToExcel();
        // The path is relative to the working directory, and the file is overwritten each time
        // this window opens. FileOutputStream throws FileNotFoundException if the Export folder is
        // missing, and that escapes the constructor before any component is built.
        File file = new File("Export/AktualnePlany.xls");
        OutputStream output = new FileOutputStream(file);
        exportManager.exportTable(planModel, output);
        checkActualDate();
        
        // Components come last because planTable is bound to planModel here. Until this runs
        // planTable is null, so getSelectedPlan must not be reached earlier.
        initComponents();
    }
    /**
     * Reads the JDBC URL, user and password from the properties resource under the keys dbpath,
     * dbuser and dbpwd, and wraps them in a DBCP BasicDataSource. try (is) closes the resource
     * stream once it is loaded. The pool opens connections only when first asked, so a wrong URL
     * or password surfaces later in the managers, not here.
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
     * Logger.getLogger returns one shared instance per name, so only the first window that calls
     * this adds a FileHandler to it. Only records on that logger name reach logfile.txt; the
     * GUI.plan.ActualPlans logger used below is not its child.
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
            Logger.getLogger(AllAccountClass.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(AllAccountClass.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * getSelectedRow gives a view index. It is used directly as a model row because the table has
     * no sorter or filter, so the two agree. Returns null when nothing is selected, which every
     * caller checks.
     */
    private Plan getSelectedPlan() {
        int row = planTable.getSelectedRow();
        if (row == -1) {
            return null; //Return null if no row is selected.
        }
        Plan plan = planModel.getPlanForRow(row);
        return plan;
    }
    
    private void checkActualDate(){
        List <Plan> listPlan = planManager.getActualPlans();
        for(Plan plan : listPlan){
                    Date date2 = plan.getDate();
        }
        Date date = new Date ();
        java.sql.Date actualDate = new java.sql.Date(date.getTime());
    }
    /**
     * Callers get the id of whichever plan delete or detail last stored, not the current table
     * selection.
     */
    public Long getIdPlan(){
        return this.plan.getIdPlan();
    }   

    /**
     * Builds the table and a five-button bar. Each button reacts to mouseClicked, which fires only
     * after a mouse press and release on the button, so activating a button from the keyboard does
     * not run its handler.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        planTable = new JTable();
        BtnPanel = new JPanel();
        newBtn = new JButton();
        updateBtn = new JButton();
        deleteBtn = new JButton();
        financeBtn = new JButton();
        detailBtn = new JButton();

        setTitle("Výpis aktuálnych plánov");

        // Binding the shared planModel means every loadData call in the handlers redraws this
        // table.
        planTable.setModel(planModel);
        jScrollPane1.setViewportView(planTable);

        BtnPanel.setBorder(BorderFactory.createEtchedBorder());

        newBtn.setText("Pridat");
        newBtn.setActionCommand("Novy");
        newBtn.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        newBtn.setMaximumSize(new Dimension(35, 19));
        newBtn.setMinimumSize(new Dimension(35, 19));
        newBtn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                addClicked(evt);
            }
        });

        updateBtn.setText("Upravit");
        updateBtn.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        updateBtn.setMaximumSize(new Dimension(35, 19));
        updateBtn.setMinimumSize(new Dimension(35, 19));
        updateBtn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                editClicked(evt);
            }
        });

        deleteBtn.setText("Vymazat");
        deleteBtn.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        deleteBtn.setMinimumSize(new Dimension(35, 19));
        deleteBtn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                deleteClicked(evt);
            }
        });

        financeBtn.setText("Plán financíi");
        financeBtn.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        financeBtn.setMinimumSize(new Dimension(35, 19));
        financeBtn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                planOfFinanceClicked(evt);
            }
        });
        detailBtn.setText("Detail plánu");
        detailBtn.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        detailBtn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                detailClicked(evt);
            }
        });

        // Horizontally the five buttons sit in one row with unrelated-size gaps. Only updateBtn
        // may stretch, up to Short.MAX_VALUE; the others keep fixed preferred widths of 104 to 113
        // pixels.
        GroupLayout BtnPanelLayout = new GroupLayout(BtnPanel);
        BtnPanel.setLayout(BtnPanelLayout);
        BtnPanelLayout.setHorizontalGroup(
            BtnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(BtnPanelLayout.createSequentialGroup()
                .addComponent(newBtn, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(updateBtn, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(deleteBtn, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(financeBtn, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(detailBtn, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
        );
        // Vertically all buttons share the panel height. updateBtn starts 2 pixels lower, and
        // detailBtn aligns to the bottom with a preferred height of 49.
        BtnPanelLayout.setVerticalGroup(
            BtnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(financeBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(deleteBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(BtnPanelLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(updateBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(newBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(detailBtn, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane is fixed at 846 by 493 pixels with the button panel below it. pack then
        // sizes the frame to these preferred sizes.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 846, GroupLayout.PREFERRED_SIZE)
                    .addComponent(BtnPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 7, Short.MAX_VALUE)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 493, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(BtnPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }

    /**
     * NewPlan gets the same pool. windowClosed fires only when the dialog is disposed, so the
     * reload depends on NewPlan disposing itself rather than just hiding.
     */
    private void addClicked(MouseEvent evt){
            NewPlan np = new NewPlan(ds);
            np.addWindowListener(new WindowAdapter(){
            public void windowClosed(WindowEvent e){
                planModel.loadData();
            }
        });
        np.setLocationRelativeTo(null);
        np.setVisible(true);
    }

    /**
     * The close listener is attached before the selection check, so with no selected row the
     * editor is built but never shown. The plan's account class is looked up by its id and passed
     * in before the plan itself goes to setEditWindow.
     */
    private void editClicked(MouseEvent evt) {
        NewPlan np = new NewPlan(ds);
        np.addWindowListener(new WindowAdapter(){
            public void windowClosed(WindowEvent e){
                planModel.loadData();
            }
        });
        Plan plan = getSelectedPlan();
        if (plan == null) {
            return; //Return if no plan selected.
        }
        AccountClass accountClass = accountClassManager.getAccountClassById(plan.getIdAccountClass());
        np.setAccountClass(accountClass);

        np.setEditWindow(plan);
        np.setLocationRelativeTo(null);
        np.setVisible(true);
    }
    
    /**
     * Removes the selected plan's details first and then the plan, with no confirmation. The table
     * reloads at once because no child window is involved, and the choice is also stored in the
     * plan field.
     */
    private void deleteClicked(MouseEvent evt) {
        this.plan = getSelectedPlan();
        if (plan == null) {
            return; //Return if no plan chose.
        }
        detailManager.deleteDetailOfPlan(this.plan);
        planManager.deletePlan(this.plan);
        planModel.loadData();
    }

    /**
     * FinancePlan builds its own pool and export. If its export file cannot be opened, the error
     * is logged and no window appears.
     */
    private void planOfFinanceClicked(MouseEvent evt){
        FinancePlan fp = null;

        try {
            fp = new FinancePlan();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ActualPlans.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        
        fp.addWindowListener(new WindowAdapter(){
            public void windowClosed(WindowEvent e){
                planModel.loadData();
            }
        });
        fp.setLocationRelativeTo(null);
        fp.setVisible(true);
    }
    
    /**
     * Stores the selection in the plan field before opening DetailPlan, which reads the details
     * through its own pool. A failure to open or write its export is logged and nothing is shown.
     */
    private void detailClicked(MouseEvent evt){
        this.plan = getSelectedPlan();
        if (plan == null) {
            return; //Return if no plan chose.
        }

        DetailPlan dp = null;

        try {
            dp = new DetailPlan(this.plan);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ActualPlans.class.getName()).log(Level.SEVERE, null, ex);
            return;
        } catch (IOException ex) {
            Logger.getLogger(ActualPlans.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        
        dp.addWindowListener(new WindowAdapter(){
            public void windowClosed(WindowEvent e){
                planModel.loadData();
            }
        });
        dp.setLocationRelativeTo(null);
        dp.setVisible(true);
        Logger.getLogger(Item.class.getName()).log(Level.INFO,"Adding a new user");
    }

    private JPanel BtnPanel;
    private JButton deleteBtn;
    private JButton detailBtn;
    private JButton financeBtn;
    private JScrollPane jScrollPane1;
    private JButton newBtn;
    /**
     * Created in initComponents; getSelectedPlan reads its selection.
     */
    private JTable planTable;
    private JButton updateBtn;

}
