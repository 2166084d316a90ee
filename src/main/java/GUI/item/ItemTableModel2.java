package GUI.item;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;
import zenrelia.item.Item;
import zenrelia.item.ItemManagerImpl;
import zenrelia.user.User;
import zenrelia.user.UserManagerImpl;

import java.sql.Date;
import java.util.List;

import javax.sql.DataSource;
import javax.swing.table.AbstractTableModel;

/**
 * Obsahuje údaje o položkách v tabuľke za zvolené obdobie. Položky sú vo forme základného výpisu položiek z databázy.
 * Zobrazené sú užívateľ, účet (full name), predkontácia (full name), výška položky, poznámka a dátum.
 */
public class ItemTableModel2 extends AbstractTableModel {
	
	private ItemManagerImpl itemManager;
	private UserManagerImpl userManager;
	private AccountManagerImpl accountManager;
	private AccountClassManagerImpl accountClassManager;
	private List<Item> items;
	private Date date1;
	private Date date2;
	
	/**
	 * Inicializuje vnútorné hodnoty tabuľky
	 * @param ds zdroj dát
	 * @param date1 od kedy majú byť hodnoty
	 * @param date2 do kedy majú byť hodnoty
	 */
	public ItemTableModel2(DataSource ds, Date date1, Date date2){
		itemManager = new ItemManagerImpl();
		itemManager.setDataSource(ds);
		userManager = new UserManagerImpl();
		userManager.setDataSource(ds);
		accountManager = new AccountManagerImpl();
		accountManager.setDataSource(ds);
		accountClassManager = new AccountClassManagerImpl();
		accountClassManager.setDataSource(ds);
		// The period must be stored before loadData runs, because loadData reads date1 and date2.
		this.date1 = date1;
		this.date2 = date2;
		loadData();
	}
	/**
	 * Nastaví nové hodnoty dátumov
	 * @param date1 od kedy majú byť hodnoty
	 * @param date2 do kedy majú byť hodnoty
	 */
	public void setDates(Date date1, Date date2){
		this.date1 = date1;
		this.date2 = date2;
		loadData();
	}
	/**
	 * Nájde aktuálny rok
	 * @return aktuálny rok
	 */
	public int getActualYear(){
		java.util.Date date = new java.util.Date();
		// java.sql.Date.toString gives yyyy-mm-dd in the default time zone, so the first part
		// after splitting on "-" is the year.
		Date sqlDate = new Date(date.getTime());
		String stringDate = sqlDate.toString();
		String ss[] = stringDate.split("-");
		return Integer.parseInt(ss[0]);
	}
	
	/**
	 * Načíta položky zo zvoleného obdobia z databázy.
	 */
	private void loadData(){
		// Rows keep the order returned by getItemInPeriod, because no sort is applied here.
		this.items = itemManager.getItemInPeriod(date1, date2);
		fireTableDataChanged();
	}
	@Override
	public int getRowCount() {
		return items.size();
	}
	@Override
	public int getColumnCount() {
		// Must match the cases 0 to 5 in getColumnName and getValueAt.
		return 6;
	}
	/**
	 * Vráti názov stĺpca tabuľky podľa jeho indexu.
	 */
	@Override
	public String getColumnName(int column) {
		switch (column){
		case 0:return "Užívateľ";
		case 1:return "Účet";
		case 2:return "Príjem/Výdaj";
		case 3:return "Výška";
		case 4:return "Opis";
		case 5:return "Dátum";
		default: return "";
		}
	}
	/**
	 * Vráti údaj bunky tabuľky podľa riadku a stĺpca.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Only indexes at or past the end are rejected here; a negative one fails in List.get.
		if( rowIndex >= items.size()){
			throw new IllegalArgumentException("Row Index out of bounds.");
		}
		
		Item item = items.get(rowIndex);
		User user;
		Account account;
		AccountClass accountClass;
		Long id;

		// All three lookups run for every cell, whatever the column. Six cells per row means 18
		// manager calls per row.
		id = item.getIdUser();
		user = userManager.getUserById(id);
		
		id = item.getIdAccount();
		account = accountManager.getAccountById(id);
		
		id = item.getIdAccountClass();
		accountClass = accountClassManager.getAccountClassById(id);
		
		switch(columnIndex){
		case 0:return user.getNickname();
		case 1:return account.getFullName();
		case 2:return accountClass.getFullName();
		case 3:return item.getAmount();
		case 4:return item.getNote();
		case 5:return item.getDate();
		default: throw new IllegalArgumentException("Column index out of bounds.");
		}
	}

	/**
	 * Vráti položku v tabuľke podľa indexu riadku
	 * @param rowIndex index hľadaného riadku.
	 * @return položka v riadku
	 */
	public Item getItemForRow(int rowIndex){
		if( rowIndex >= items.size()){
			throw new IllegalArgumentException("Row Index out of bounds.");
		}
		// Returns the object held in the list, so changes to it show in the table while this list
		// is kept.
		Item item = items.get(rowIndex);
		return item;
	}
}
