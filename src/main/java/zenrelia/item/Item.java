/*
 * Holds one money entry: an amount, a date and a free-text note, plus its own ID and the IDs of
 * the user, account and account class it belongs to. Values come in through the constructor or
 * setters, and equality is by value on a subset of fields.
 */
package zenrelia.item;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Objects;

public class Item {
    private Long idItem;
    private Long idAccount;
    private Long idAccountClass;
    private Long idUser;
    private Date date;
    private BigDecimal amount;
    private String note;

    /**
     * Leaves every ID null; ItemManagerImpl sets the item's own ID on insert and fills all IDs
     * when reading rows back.
     */
    public Item(BigDecimal amount, Date date, String note) {
        this.amount = amount;
        this.date = date;
        this.note = note;
    }
    
    public Item() {
        
    }

    public Long getIdAccount() {
        return idAccount;
    }

    public Long getIdAccountClass() {
        return idAccountClass;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Long getIdUser() {
        return idUser;
    }

   

    public Date getDate() {
        return date;
    }

    public Long getIdItem() {
        return idItem;
    }

    public String getNote() {
        return note;
    }

    public void setIdAccount(Long idAccount) {
        this.idAccount = idAccount;
    }

    public void setIdAccountClass(Long idAccountClass) {
        this.idAccountClass = idAccountClass;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setIdUser(Long idUser) {
        this.idUser = idUser;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setIdItem(Long idItem) {
        this.idItem = idItem;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Compares only idAccount, date, amount and idUser; idItem, idAccountClass and note are
     * ignored. Amounts compare with BigDecimal.equals, so 1.0 and 1.00 differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Item other = (Item) obj;
        if (!Objects.equals(this.idAccount, other.idAccount)) {
            return false;
        }
        if (!Objects.equals(this.date, other.date)) {
            return false;
        }
        if (!Objects.equals(this.amount, other.amount)) {
            return false;
        }
        if (!Objects.equals(this.idUser, other.idUser)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the same value for every instance, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return 3;
    }
    
}
