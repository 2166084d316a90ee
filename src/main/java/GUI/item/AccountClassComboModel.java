/*
 * Supplies a Swing combo box with the full names of account classes fetched through the manager
 * with the argument "ANO", sorted by full name. The constructor sets the manager's data source
 * before loading, and getSize, getElementAt and getIndexOf all read the loaded list.
 */
package GUI.item;

import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.sql.DataSource;
import javax.swing.DefaultComboBoxModel;

/**
 * Obsahuje vnútorné údaje o priradenom comboboxe.
 */
public class AccountClassComboModel extends DefaultComboBoxModel<String> {

	private AccountClassManagerImpl manager;
	private List<AccountClass> accounts = new ArrayList<>();

	/**
	 * Inicializuje údaje vo vnútorných poliach.
	 * 
	 * @param ds zdroj dát
	 */
	public AccountClassComboModel(DataSource ds) {
		manager = new AccountClassManagerImpl();
		// The data source must be set before loadData, because the query goes through this
		// manager.
		manager.setDataSource(ds);
		loadData();
	}

	public final void loadData() {
		accounts = manager.getFinalAccountClass("ANO");
		Collections.sort(accounts, accountClassComparator);
	}

	@Override
	public String getElementAt(int index) {
		switch (index) {
		default:
			return accounts.get(index).getFullName();
		}
	}

	@Override
	public int getIndexOf(Object anObject) {
		for (int i = 0; i < getSize(); i++) {
			// Uses the first exact name match, so duplicate names resolve to the lower index; a
			// null argument gives -1.
			if (getElementAt(i).equals(anObject)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public String getSelectedItem() {
		return (String) super.getSelectedItem();
	}

	@Override
	public int getSize() {
		return accounts.size();
	}

	private static Comparator<AccountClass> accountClassComparator = new Comparator<AccountClass>() {
		/** Porovnáva účty podľa plného názvu */
		@Override
		public int compare(AccountClass ac1, AccountClass ac2) {
			// String.compareTo is case-sensitive, so "Zeta" sorts before "alfa".
			return ac1.getFullName().compareTo(ac2.getFullName());
		}
	};
}
