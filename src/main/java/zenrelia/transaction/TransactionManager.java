package zenrelia.transaction;

import java.sql.Date;
import java.util.List;

/**
 * Contract for storing and querying transactions. A transaction is identified by its id, so update
 * and delete act on the stored row with that id. The read methods return every matching row, with
 * no paging or ordering promised.
 */
public interface TransactionManager {
    
    /**
     * Add a new transaction
     * 
     * @param trans A new transaction
     * @return Created transaction
     * @throws IllegalArgumentException If transaction was null
     */
    Transaction createTransaction(Transaction trans) throws IllegalArgumentException;
    
    /**
     * Update existing item
     * 
     * @param trans Transaction for updating
     * @throws IllegalArgumentException If transaction was null, transaction was not found
     * in database or dataSource was null
     */
    void updateTransaction(Transaction trans) throws IllegalArgumentException;
    
    /**
     * Delete transaction
     * 
     * @param trans Transaction for deleting
     * @throws IllegalArgumentException If transaction was null, transaction was not found
     * in database or dataSource was null
     */

    
    void deleteTransaction(Transaction trans) throws IllegalArgumentException;
    
    /**
     * Gets all transaction from the DB table that were made in the required year
     * 
     * @param year the year in which it went
     * @return The list of transaction in the year i. e. getAllTransactionInYear(2016)
     */
    List<Transaction> getAllTransactionInYear(int year);
    
    /**
     * Gets all transactins that have been performed to a specific date
     * i. e. We can use this to get savings for a specific time.
     * 
     * @param date The date to which we want to get data, all earlier are included
     * @return The list of all items to given date
     */
    List<Transaction> getTransactionToSpecificDay(Date date);
    
}
