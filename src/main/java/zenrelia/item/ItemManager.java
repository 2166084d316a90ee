/*
 * Declares creating, updating and deleting items, plus three date-based lookups: by calendar year,
 * within a date range, and up to a given day.
 */
package zenrelia.item;

import java.sql.Date;
import java.util.List;

public interface ItemManager {
    
    Item createItem(Item item) throws IllegalArgumentException;
    void updateItem(Item item) throws IllegalArgumentException;
    void deleteItem(Item item) throws IllegalArgumentException;
    List<Item> getAllItemInYear(int year);
    List<Item> getItemInPeriod(Date date1, Date date2);
    List<Item> getItemToSpecificDay(Date date1);

}
