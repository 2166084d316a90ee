/*
 * Shows the current plan details in a four-column table, with a running balance of money for each
 * row. The constructor points four managers at one data source and fills the plan amounts. It then
 * reads the starting amount from the account named "Financie " and fills the month names. Next it
 * loads the details valid on today's date, sorts them by period date and works out one balance per
 * row. setMainAccount must run before the balance loop, because that loop starts from allFinance;
 * after construction, reads come from these stored lists and only loadData fetches again,
 * refreshing financePlans alone.
 */
package GUI.plan;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManager;
import zenrelia.accountClass.AccountClassManagerImpl;
import zenrelia.detailOfPlan.DetailOfPlan;
import zenrelia.detailOfPlan.DetailOfPlanManagerImpl;
import zenrelia.plan.PlanManagerImpl;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.sql.DataSource;
import javax.swing.table.AbstractTableModel;

public final class FinanceTableModel extends AbstractTableModel {
   
    private PlanManagerImpl planManager;
    private AccountManagerImpl accountManager;
    private DetailOfPlanManagerImpl detailManager;
    private AccountClassManager accountClassManager;
    /**
     * Monthly plan amounts, read only through getPlanForRow.
     */
    private List <BigDecimal> financePlans;
    private List <Account> allAccount = new ArrayList<Account>();
    private ResourceBundle locales = ResourceBundle.getBundle("zenrelia.loc");
    /**
     * Starts at zero, is replaced by the main account's amount, then becomes the running total as
     * the constructor walks the rows.
     */
    private BigDecimal allFinance = new BigDecimal("0");
    private List <DetailOfPlan> actualDetail;
    /**
     * One entry per row of actualDetail, in the same sorted order; getValueAt column 3 reads it by
     * row index.
     */
    private List <BigDecimal> balances = new ArrayList<BigDecimal>();
    
    /**
     * Field initializers run before the constructor body, so these hold the month and year at the
     * moment the model is built; the month is lowered by one, giving 0 for January.
     */
    int mounth = getActualMounth()- 1;
    int year = getActualYear();
    private List<String> dates = new ArrayList<String>();
    
     int i=-1;
    
  public FinanceTableModel(DataSource ds) {
        accountManager = new AccountManagerImpl();
        accountManager.setDataSource(ds);
        planManager = new PlanManagerImpl();
        planManager.setDataSource(ds);
        detailManager = new DetailOfPlanManagerImpl();
        detailManager.setDataSource(ds);
        accountClassManager = new AccountClassManagerImpl();
        accountClassManager.setDataSource(ds);
        loadData();
        setMainAccount();
        setMounth();
        
        //narokovane udaje uz v databaze 
        actualDetail = detailManager.getActualDetailOfPlan(getActualDate());
        // Sorting before the loop makes each balance the total up to and including that row in
        // period order.
        Collections.sort(actualDetail, detailComparator);
        // Running balance of each row, computed once: allFinance starts at the main account's
        // amount and takes the signed amount of every row in turn.
        for (DetailOfPlan detail : actualDetail) {
            AccountClass accountClass = planManager.getAccountClassById(planManager.getPlanByIdPlan(detail.getIdPlan()).getIdAccountClass());
            // The sign comes from the first space-separated word of the class name: "Výdaj"
            // subtracts, any other word adds.
            String[] ss = accountClass.getFullName().split(" ");
            if(ss[0].equals("Výdaj")){
                allFinance = allFinance.subtract(detail.getAmount());
            }
            else{
                allFinance = allFinance.add(detail.getAmount());
            }
            balances.add(allFinance);
        }
  }
  
   public void loadData() {
        // fireTableDataChanged lets an attached table redraw; during construction no table is
        // attached yet.
        financePlans = planManager.getMonthlyAmountOfPlan();
        fireTableDataChanged();
        
    }
   
   public void setMainAccount(){
       allAccount = accountManager.getAllAccount();
       // The lookup uses this exact name, trailing space included.
       Account acc = accountManager.getAccountByName("Financie ");
      
       allFinance = acc.getAmount();
    
   }
   
   /**
    * Sums the details returned for length i with the same sign rule as the constructor: amounts
    * 300 under a "Výdaj ..." class and 500 under any other class give 200, and an empty list gives
    * 0.
    */
   public BigDecimal getMountlyAmount(int i){
       List <DetailOfPlan > mountlyPlans = detailManager.getDetailOfPlansByActualLength(i);
       
       BigDecimal mountlyAmount = new BigDecimal("0");
        for(DetailOfPlan detail : mountlyPlans) {
            
             AccountClass accountClass = planManager.getAccountClassById(planManager.getPlanByIdPlan(detail.getIdPlan()).getIdAccountClass());
            String temp = accountClass.getFullName();
            String[] ss = temp.split(" ");
            
            if(ss[0].equals("Výdaj")){
                mountlyAmount = mountlyAmount.subtract(detail.getAmount());
            }
            else{
               mountlyAmount = mountlyAmount.add(detail.getAmount());
            }
                  
        }
       return mountlyAmount;
   }
   
    public Date getActualDate(){
        java.util.Date date = new java.util.Date();
        // Holds the current time as a java.sql.Date, whose toString gives yyyy-mm-dd text for the
        // two methods below to split.
        java.sql.Date sqlDate = new Date(date.getTime());
     
        return sqlDate;
    }
   
    public int getActualMounth(){
       String stringDate = getActualDate().toString();
       String [] ss = stringDate.split("-");
      
       // Takes the middle part of yyyy-mm-dd, so a month part "03" parses to 3.
       return Integer.parseInt(ss[1]);
    }
    
      public int getActualYear(){
        String stringDate = getActualDate().toString();
        String [] ss = stringDate.split("-");       
        return Integer.parseInt(ss[0]);
    }  
      
    public void setMounth(){
        dates.add("Január");
        dates.add("Február");
        dates.add("Marec");
        dates.add("Apríl");
        dates.add("Máj");
        dates.add("Jún");
        dates.add("Júl");
        dates.add("August");
        dates.add("September");
        dates.add("Október");
        dates.add("November");
        dates.add("December");
    }  
    
    @Override
    public int getRowCount() {

        return actualDetail.size();
    }

    @Override
    public int getColumnCount() {
      return 4;
    }

   @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Platnosť od";
            case 1:
                return "Určený pre";
            case 2:
                return "Mesačný plán";
            case 3:
                return "Stav financií";
           
            default:
                return "";
        }
    }

    /**
     * Column 3 gives the balance computed for the row in the constructor, the same on every read.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Only the upper bound is checked; a negative index reaches List.get and throws
        // IndexOutOfBoundsException.
        if (rowIndex >= actualDetail.size()) {
                throw new IllegalArgumentException("Row Index out of bounds.");
            }
   
        switch(columnIndex){
            case 0 : return  actualDetail.get(rowIndex).getDateOfPeriod();
            // Goes from the detail to its plan, from the plan to its account class id, and returns
            // that class's full name.
            case 1 : return  accountClassManager.getAccountClassById(planManager.getPlanByIdPlan(actualDetail.get(rowIndex).getIdPlan()).getIdAccountClass()).getFullName();
            case 2 :  return  actualDetail.get(rowIndex).getAmount().toString();
            case 3 : return balances.get(rowIndex).toString();
                
            default :
                    throw new IllegalArgumentException("Column index out of bounds.");    
        }
    }
    
    public BigDecimal getPlanForRow(int rowIndex){
         // Checked against financePlans, not against the detail rows that make up getRowCount.
         if (rowIndex >= financePlans.size()) {
                throw new IllegalArgumentException("Row Index out of bounds.");
        }
        BigDecimal bigdcm = financePlans.get(rowIndex);
        return bigdcm;
    
    }
   
    private static Comparator<DetailOfPlan> detailComparator = new Comparator<DetailOfPlan>() {
	@Override
	public int compare(DetailOfPlan dop1, DetailOfPlan dop2) {
		// Orders by the String.valueOf text of the two dates, so the comparison is textual; a null
		// date becomes the text "null".
		return String.valueOf(dop1.getDateOfPeriod()).compareTo(String.valueOf(dop2.getDateOfPeriod()));
	}
};
}
