package GUI.item;

import zenrelia.account.Account;
import zenrelia.account.AccountManagerImpl;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;
import javax.swing.DefaultComboBoxModel;

/**
 * Slúži na zobrazenie základných údajov komboboxu.
 */
public class AccountComboModel2 extends DefaultComboBoxModel<String> {

	private AccountManagerImpl manager;
	private List<Account> accounts = new ArrayList<>();

	/**
	 * Inicializuje základné údaje
	 * 
	 * @param ds zdroj dát
	 */
	public AccountComboModel2(DataSource ds) {
		manager = new AccountManagerImpl();
		manager.setDataSource(ds);
		loadData();
	}

	/**
	 * Načíta základné údaje uložené v databáze
	 */
	private void loadData() {
		// Loaded once, from the constructor, so accounts added later appear only in a newly built
		// model. The order is whatever getFinalAccount returns.
		accounts = manager.getFinalAccount("ANO");
	}

	/**
	 * Podľa indexu zobrazí plný názov konkrétneho účtu
	 */
	@Override
	public String getElementAt(int index) {
		switch (index) {
		default:
			// The index must lie between 0 and getSize() - 1, otherwise List.get throws.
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
