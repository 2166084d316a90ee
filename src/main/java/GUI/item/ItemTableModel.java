package GUI.item;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;
import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;
import zenrelia.item.Item;
import zenrelia.item.ItemManagerImpl;
import zenrelia.user.User;
import zenrelia.user.UserManagerImpl;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;
import javax.swing.table.AbstractTableModel;

/**
 * Table model pre zobrazovanie položiek v základnom okne. 
 * 
 * Model v ktorom sú zobrazované položky priamo z databáze. Poľa, ktoré netvoria položky sú získané cez
 * konkrétny manager a zobrazené aj so všetkými údajmi a nielen s ID.
 * Zobrazené údaje sú prezývka užívateľa, plný názov účtu, plný názov predkontácie, výška položky, popis a dátum.
 */
public class ItemTableModel extends AbstractTableModel {
	
	private ItemManagerImpl itemManager;
	private UserManagerImpl userManager;
	private AccountManagerImpl accountManager;
	private AccountClassManagerImpl accountClassManager;
	private List<Item> items;
	
	/**
	 * Inicializuje default hodnoty
	 */
	public ItemTableModel(DataSource ds){
		itemManager = new ItemManagerImpl();
		itemManager.setDataSource(ds);
		userManager = new UserManagerImpl();
		userManager.setDataSource(ds);
		accountManager = new AccountManagerImpl();
		accountManager.setDataSource(ds);
		accountClassManager = new AccountClassManagerImpl();
		accountClassManager.setDataSource(ds);
		loadData();
	}
	
	/**
	 * Vráti aktuálny rok
	 * @return rok
	 */
	public int getActualYear(){
		Date date = new Date();
		// java.sql.Date.toString gives yyyy-mm-dd in the default time zone, so after splitting on
		// "-" the first part is the four-digit year.
		java.sql.Date sqlDate = new java.sql.Date(date.getTime());
		String stringDate = sqlDate.toString();
		String ss[] = stringDate.split("-");
		return Integer.parseInt(ss[0]);
	}
	
	/**
	 * Načíta položky aktuálneho roka z databáze a zoradí ich podľa dátumu
	 */
	public void loadData(){
		this.items = itemManager.getAllItemInYear(getActualYear());
		// Sorting happens before fireTableDataChanged, so listening tables re-read rows already in
		// final order. The list from the manager must be modifiable.
		Collections.sort(items, itemComparator);
		fireTableDataChanged();
	}
	
	/**
	 * Comparator pre porovnanie položiek podľa dátumu (od najnovšej)
	 */
	private static Comparator<Item> itemComparator = new Comparator<Item>(){
		@Override
		public int compare(Item item1, Item item2) {
			// The arguments are reversed to put the newest first. Collections.sort is stable, so
			// items with equal dates keep the manager's order. A null date throws.
			return item2.getDate().compareTo(item1.getDate());
		}
	};
	
	
	@Override
	public int getRowCount() {
		return items.size();
	}
	
	@Override
	public int getColumnCount() {
		// Must match the cases 0 to 5 in getColumnName and getValueAt.
		return 6;
	}
	
	@Override
	public String getColumnName(int column) {
		switch (column){
		case 0:return "Užívateľ";
		case 1:return "Učet";
		case 2:return "Príjem/Výdaj";
		case 3:return "Výška";
		case 4:return "Popis";
		case 5:return "Dátum";
		default: return "";
		}
	}
	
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

		// The three lookups run for every cell, whatever the column. Rendering one row of six
		// cells therefore costs 18 manager calls.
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
	 * Vráti konkrétnu položku podľa indexu riadku
	 * 
	 * @param rowIndex index riadku
	 * @return konkrétna položka
	 */
	public Item getItemForRow(int rowIndex){
		if( rowIndex >= items.size()){
			throw new IllegalArgumentException("Row Index out of bounds.");
		}
		// Returns the object held in the list, so changes to it show in the table until the next
		// loadData.
		Item item = items.get(rowIndex);
		return item;
	}
}
