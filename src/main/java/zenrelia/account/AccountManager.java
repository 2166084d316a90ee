/*
 * Declares storage for Account records: creating, updating, deleting and recovering them, listing
 * all, current, deleted, per-owner or per-final-account groups, looking one up by name, id or
 * code, and changing a balance by an amount whose sign depends on an account-class name.
 */
package zenrelia.account;

import java.math.BigDecimal;
import java.util.List;

public interface AccountManager {
    
    Account createAccount(Account account);
    void updateAccount(Account account);
    void deleteAccount(Account account);
    
    List<Account> getAllAccount();
    List<Account> getActaulAccount();
    List<Account> getDeleteAccount();
    
    void recoveryAccount(Account account);
    Account getAccountByName(String name);
    Account getAccountById(Long id);
    
    List<Account> getOwnerAccount(String owner);
    
    Account getAccountByCode(String code);
    
    Account getNewAmount(BigDecimal amount,String nameOfAccount, String nameOfAccountClass);
    Account getNewAmountForDelete(BigDecimal amount,String nameOfAccount, String nameOfAccountClass);

    void updateRelevantAmount(Account account);      
    
    List<Account> getSelectedAccount();
    
    List<Account> getFinalAccount(String finalAccount);
    
    List<String> getRelevantAccounts(Account account);
}
