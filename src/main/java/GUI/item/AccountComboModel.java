package GUI.item;

import GUI.LogInWindow;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;
import javax.swing.DefaultComboBoxModel;

/**
 * Slúži na zobrazenie základných údajov komboboxu.
 */
public class AccountComboModel extends DefaultComboBoxModel<String> {

	private AccountManagerImpl manager;
	private List<Account> accounts = new ArrayList<>();

	/**
	 * Inicializuje základné údaje
	 * 
	 * @param ds zdroj dát
	 */
	public AccountComboModel(DataSource ds) {
		manager = new AccountManagerImpl();
		manager.setDataSource(ds);
		loadData();
	}

	/**
	 * Načíta základné údaje uložené v databáze
	 */
	private void loadData() {
		// The list belongs to the user held in LogInWindow.activeUser when the model is built. It
		// is loaded only from the constructor, so a different login needs a new model.
		accounts = manager.getOwnerAccount(LogInWindow.activeUser);
	}

	/**
	 * Podľa indexu zobrazí plný názov konkrétneho účtu
	 */
	@Override
	public String getElementAt(int index) {
		switch (index) {
		default:
			// Rows keep the order returned by getOwnerAccount, because no sort is applied.
			return accounts.get(index).getFullName();
		}
	}

	/**
	 * Získa index zvoleného prvku
	 */
	@Override
	public int getIndexOf(Object anObject) {
		for (int i = 0; i < getSize(); i++) {
			if (getElementAt(i).equals(anObject)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Získa text označenej položky
	 */
	@Override
	public String getSelectedItem() {
		return (String) super.getSelectedItem();
	}

	/**
	 * Zistí počet prvkov komboboxu
	 */
	@Override
	public int getSize() {
		return accounts.size();
	}

}
