/*
 * A window that creates a plan, or edits one, from an account class, a length, an amount, a start
 * date and a note. The constructor takes the data source passed in or builds one from a classpath
 * properties file, points the managers and the combo model at it, and then builds the form.
 * addClicked runs on a mouse click of the add button and copies the form into plan. In create mode
 * it stores the plan, links it to the chosen account class and stores one detail per period; in
 * edit mode it only updates the plan. setAccountClass must be called before setEditWindow, because
 * setEditWindow reads accountClass to select the combo entry.
 */
package GUI.plan;

import GUI.Succes;
import GUI.item.AccountClassComboModel;

import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;
import zenrelia.detailOfPlan.DetailOfPlan;
import zenrelia.detailOfPlan.DetailOfPlanManagerImpl;
import zenrelia.dictionary.DictionaryManager;
import zenrelia.dictionary.DictionaryManagerImpl;
import zenrelia.plan.Plan;
import zenrelia.plan.PlanManagerImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.util.Properties;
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

import org.apache.commons.dbcp.BasicDataSource;

public class NewPlan extends JFrame  {
    
    private AccountClassComboModel accountClassModel;
    private AccountClassManagerImpl accountClassManager;
    private PlanManagerImpl planManager;
    private DictionaryManager dictManager;
    private DataSource ds;
    /**
     * Starts empty for create mode; setEditWindow replaces it with the plan being edited, so
     * addClicked then writes the form onto that plan before updatePlan.
     */
    private Plan plan = new Plan ();
    /**
     * One object reused for every period in addClicked; each pass changes its date and counter and
     * clears its id before the next create.
     */
    private DetailOfPlan detailPlan = new DetailOfPlan();
    /**
     * Chooses update or create in addClicked; only setEditWindow sets it.
     */
    private boolean isEditWindow = false;
    /**
     * Set from outside by setAccountClass for edit mode, and overwritten in addClicked by the
     * class picked in the combo.
     */
    private AccountClass accountClass;
    private DetailOfPlanManagerImpl detailManager;
   
 
    /**
     * Creates new form NewPlan
     */
    public NewPlan() {
        // Passing null makes the other constructor build its own data source.
        this(null);
    }
    
    /**
     * Uses the given data source, or without one reads its own from the properties file. If
     * either exception occurs, it is logged, ds stays null, and the managers below are still
     * built with that null.
     */
    public NewPlan(DataSource ds){
        try {
            try {
               if (ds == null) ds = prepareDataSource();
            } catch (IOException ex) {
               Logger.getLogger(NewPlan.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (SQLException ex) {
            Logger.getLogger(NewPlan.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.ds = ds;
        
        // The combo model gets the same data source as the managers, so the names it lists are the
        // ones getAccountClassByName looks up.
        accountClassModel = new AccountClassComboModel(ds);
        accountClassManager = new AccountClassManagerImpl();
        accountClassManager.setDataSource(ds);
        planManager = new PlanManagerImpl();
        planManager.setDataSource(ds);
        detailManager = new DetailOfPlanManagerImpl();
        detailManager.setDataSource(ds);
        dictManager = new  DictionaryManagerImpl(ds);
        
        initComponents();
    }
    
    /**
     * Reads the keys dbpath, dbuser and dbpwd from zenrelia/config_db.properties on the classpath
     * and puts them into a BasicDataSource; a missing key leaves that setting null.
     */
    private DataSource prepareDataSource() throws SQLException, IOException {
               
	InputStream is =
		getClass().getClassLoader().getResourceAsStream(
			"zenrelia/config_db.properties"
			);
	// Properties are nothing else but maps. Always String->String
	Properties prop = new Properties();
	// The try-with-resources closes the stream once the properties are loaded, and also when load
	// throws.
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
     * Needs setAccountClass first, since accountClass is read here to pick the combo entry by full
     * name; the other fields take the plan's total length, amount, start date and note.
     */
    public void setEditWindow(Plan plan){
        this.plan = plan;
        isEditWindow = true;
        
        accountClassCmb.setSelectedItem(accountClass.getFullName());
        lengthTxt.setText(Integer.toString(plan.getLenghtOfPlan()));
        amountTxt.setText(plan.getAmount().toString());
        dateTxt.setValue(plan.getDate());
        noteTxt.setText(plan.getNote());   
    }
    
    public void setAccountClass(AccountClass accountClass){
      
        this.accountClass = accountClass;  
    }
    
    /**
     * Day of month from the plan's start date, taken as the last part of its yyyy-mm-dd text;
     * setDate uses this start day, not the actual date's day, to decide on clamping.
     */
    public int getActualDay(){
       Date sqlDate = plan.getDate();
       String stringDate = sqlDate.toString();
       String [] ss = stringDate.split("-");
        
       return Integer.parseInt(ss[2]);
    }
    /**
     * Takes the plan's actual date and moves it one month on. If the start day is above 28 the day
     * is first set to 28, so a start on the 30th gives the 28th of the next month rather than
     * rolling past a short month. java.util.Date treats month 12 as January of the next year, so
     * December moves into the next year.
     */
    public Date setDate(){
       Date date = plan.getActualDate();
       if(getActualDay()>28){
           date.setDate(28);
       }
       int month = date.getMonth() + 1;
       date.setMonth(month);
       
       return date;
    }
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        // Its model is accountClassModel; addClicked casts the selected item to String and looks
        // the class up by that name.
        accountClassCmb = new JComboBox<>();
        jLabel1 = new JLabel();
        dateTxt = new JSpinner();
        jScrollPane2 = new JScrollPane();
        noteTxt = new JTextArea();
        amountTxt = new JTextField();
        jLabel5 = new JLabel();
        lengthTxt = new JTextField();
        jPanel8 = new JPanel();
        jButton7 = new JButton();
        Zrusit6 = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Vytvorenie plánu");

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel3.setText("Suma");

        jLabel2.setText("Príjem/Výdaj");

        jLabel4.setText("Poznámka");

        accountClassCmb.setModel(accountClassModel);

        jLabel1.setText("Od dátumu");

        // With a SpinnerDateModel, getValue returns a java.util.Date, which addClicked casts and
        // turns into a java.sql.Date.
        dateTxt.setModel(new SpinnerDateModel());

        noteTxt.setColumns(20);
        noteTxt.setRows(5);
        jScrollPane2.setViewportView(noteTxt);

        amountTxt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                amountTxtActionPerformed(evt);
            }
        });

        jLabel5.setText("Dĺžka plánu");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(accountClassCmb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel5)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(amountTxt)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(dateTxt, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(lengthTxt))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(accountClassCmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(11, 11, 11)
                        .addComponent(jLabel5))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lengthTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(amountTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(dateTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel8.setBorder(BorderFactory.createEtchedBorder());

        jButton7.setText("Pridat");
        // This is a mouse listener, so it runs on a mouse click; pressing the button from the
        // keyboard fires only an action event, which nothing here handles.
        jButton7.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                addClicked(evt);
            }
        });

        Zrusit6.setText("Zrusit");
        // Uses an action listener, unlike the add button.
        Zrusit6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Zrusit6ActionPerformed(evt);
            }
        });

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addComponent(jButton7, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(Zrusit6, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButton7, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                    .addComponent(Zrusit6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }

    /**
     * All parsing happens before anything is stored. Non-numeric length or amount text makes
     * Integer.parseInt or new BigDecimal throw NumberFormatException, so nothing is saved and the
     * method leaves before the window is hidden.
     */
    private void addClicked(MouseEvent evt) {
      
        plan.setIdAccountClass(accountClassManager.getAccountClassByName((String)accountClassCmb.getSelectedItem()).getIdAccountClass());
        // The plan's total length and its actual length both start at the entered value, while the
        // detail's counter starts at 0 below.
        plan.setLenghtOfPlan(Integer.parseInt(lengthTxt.getText()));
        plan.setActualLenght(Integer.parseInt(lengthTxt.getText()));
        plan.setAmount(new BigDecimal(amountTxt.getText()));
        java.util.Date date = (java.util.Date)dateTxt.getValue();
        java.sql.Date sqlDate = new Date(date.getTime());
        plan.setDate(sqlDate);
        // Start date and actual date begin equal; setDate later works out the following period
        // dates from the actual date.
        plan.setActualDate(sqlDate);
        plan.setNote(noteTxt.getText());
       //-----detailOfPlan
        detailPlan.setAmount(new BigDecimal(amountTxt.getText()));
        detailPlan.setLenght(Integer.parseInt(lengthTxt.getText()));
        detailPlan.setActualLenght(0);
        // Looked up again by the selected name so that the link below uses the class chosen in the
        // form.
        accountClass = accountClassManager.getAccountClassByName((String)accountClassCmb.getSelectedItem());
        
        if (isEditWindow) {
            planManager.updatePlan(plan);
        }else {
            // The value returned by createPlan is what gets linked to the class, while the details
            // below are linked to the plan field.
            dictManager.addPlanToAccountClass(accountClass, planManager.createPlan(plan));
            
            // One detail per period: a length of 3 stores details numbered 1, 2 and 3, the first
            // dated with the start date and the others with setDate. A length of 0 or less stores
            // none.
            for(int i=0; i<detailPlan.getLenght();i++){
               if(i==0) detailPlan.setDateOfPeriod(sqlDate);
               else {detailPlan.setDateOfPeriod(setDate());}
               detailPlan.setActualLenght(i+1);
               dictManager.addDetailToPlan(plan,
               detailManager.createDetailOfPlan(detailPlan));
              
                // Clearing the id means the next createDetailOfPlan call gets the object without
                // the previous row's id.
                detailPlan.setIdDetail(null);           
            }
        }
        
       	// Hides the frame and sends window listeners a closed event, then opens the success window
       	// centred on the screen.
       	this.setVisible(false);
	this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
	Succes succes = new Succes();
	succes.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
			}
		});
	succes.setLocationRelativeTo(null);
	succes.setVisible(true);
      }   
  
    

    private void amountTxtActionPerformed(ActionEvent evt) {
       
    }

    private void Zrusit6ActionPerformed(ActionEvent evt) {
        // With DISPOSE_ON_CLOSE, the dispatched WINDOW_CLOSING event makes the frame dispose
        // itself without saving anything.
        setVisible(false);
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    private JButton Zrusit6;
    private JComboBox accountClassCmb;
    private JTextField amountTxt;
    private JSpinner dateTxt;
    private JButton jButton7;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel8;
    private JScrollPane jScrollPane2;
    private JTextField lengthTxt;
    private JTextArea noteTxt;
    
}
