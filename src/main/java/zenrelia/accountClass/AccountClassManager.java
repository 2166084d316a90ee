package zenrelia.accountClass;

import java.util.List;

import javax.sql.DataSource;

public interface AccountClassManager {     
    AccountClass createAccountClass(AccountClass ac);
    void updateAccountClass (AccountClass ac);
    
    //metoda oznaci ucet ako vymazany to znamena len to ze v databaze bude ACTUAL_ACCOUNT_CLASS = NO
     void deleteAccountClass(AccountClass ac);
    
    List<AccountClass> getAllAccountClass();
    List<AccountClass> getAcctualAccountClass();
    
    //pre vytvorenie zoznamu vymazanych uctov
    List<AccountClass> getDeleteAccountClass();
    
    //metoda recoveryAccountClass() aktualizuje udaje uctu a nastavi ACTUAL_ACCOUNT_CLASS na YES
    void recoveryAccountClass(AccountClass ac);
    
   
    List<AccountClass> getSelectedAccountClass(String name);

    /**
     * Returns null when no row has the name.
     */
    AccountClass getAccountClassByName(String name);
    AccountClass getAccountClassById(Long id);
    
    
    /**
     * Exact match, with deleted classes included.
     */
    List<AccountClass> getFinalAccountClass(String finalAccountClass);
    
    
    void setDataSource(DataSource dataSource);
  

}
