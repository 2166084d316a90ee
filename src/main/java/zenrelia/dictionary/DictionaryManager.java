/*
 * Declares the operations that link records already stored to one another by their IDs: an item to
 * a user, account and account class; a transaction to two accounts; and a plan, a plan detail and
 * a deadline to their owners.
 */
package zenrelia.dictionary;

import zenrelia.account.Account;
import zenrelia.accountClass.AccountClass;
import zenrelia.deadline.Deadline;
import zenrelia.detailOfPlan.DetailOfPlan;
import zenrelia.item.Item;
import zenrelia.plan.Plan;
import zenrelia.transaction.Transaction;
import zenrelia.user.User;

public interface DictionaryManager {
    
    void addItemToUserAccountAccountClass(User user,Account account,AccountClass accountClass,Item item);
    void addTransactionToAccount(Account account1,Account account2,Transaction trans);
    void addPlanToAccountClass(AccountClass accountClass,Plan plan);
    void addDetailToPlan(Plan plan,DetailOfPlan detailOfPlan);
    void addDeadlineToAccount(Account account,Deadline deadline);
    
}
