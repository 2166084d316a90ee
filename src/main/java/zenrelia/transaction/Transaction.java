/*
 * Data holder for one transaction: amount, date, note and the ids of its two accounts. Equality
 * and hash use only the amount, date and note, so the ids play no part. Two transactions with the
 * same values are equal even when they are stored as separate rows.
 */
package zenrelia.transaction;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Objects;

/**
 * Presun sumy z prveho uctu na druhy. Ucty priradi DictionaryManager.
 */
public class Transaction {

    private Long idTransaction;
    /**
     * The account ids start null; neither constructor sets them.
     */
    private Long idFirstAccount;
    private Long idSecondAccount;
    private BigDecimal amount;
    private Date date;
    private String note;

    public Transaction() {
    }

    /**
     * Leaves the transaction id and both account ids null.
     */
    public Transaction(BigDecimal amount, Date date, String note) {
        this.amount = amount;
        this.date = date;
        this.note = note;
    }

    public Long getIdTransaction() {
        return idTransaction;
    }

    public void setIdTransaction(Long idTransaction) {
        this.idTransaction = idTransaction;
    }

    public Long getIdFirstAccount() {
        return idFirstAccount;
    }

    public void setIdFirstAccount(Long idFirstAccount) {
        this.idFirstAccount = idFirstAccount;
    }

    public Long getIdSecondAccount() {
        return idSecondAccount;
    }

    public void setIdSecondAccount(Long idSecondAccount) {
        this.idSecondAccount = idSecondAccount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Objects.hashCode gives 0 for a null field, so a transaction without a note still hashes.
        hash = 73 * hash + Objects.hashCode(this.amount);
        hash = 73 * hash + Objects.hashCode(this.date);
        hash = 73 * hash + Objects.hashCode(this.note);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Transaction other = (Transaction) obj;
        // BigDecimal.equals also compares scale, so 22.2 and 22.20 are not equal here, unlike the
        // value comparison in Deadline.
        if (!Objects.equals(this.amount, other.amount)) {
            return false;
        }
        // java.sql.Date inherits equality from java.util.Date, which compares milliseconds, so two
        // dates on the same day at different times are not equal.
        if (!Objects.equals(this.date, other.date)) {
            return false;
        }
        if (!Objects.equals(this.note, other.note)) {
            return false;
        }
        return true;
    }
}
