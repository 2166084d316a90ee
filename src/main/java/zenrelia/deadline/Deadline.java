/*
 * Year-end balance of one account, linked to it by idAccount. Equality and hash use only the year
 * and the amount, ignoring both ids, and the amount is compared by value.
 */
package zenrelia.deadline;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Stav uctu na konci roka.
 */
public class Deadline {

    private Long idDeadline;
    private Long idAccount;
    private int year;
    private BigDecimal amount;

    public Deadline() {
    }

    /**
     * Leaves both ids null.
     */
    public Deadline(int year, BigDecimal amount) {
        this.year = year;
        this.amount = amount;
    }

    public Long getIdDeadline() {
        return idDeadline;
    }

    public void setIdDeadline(Long idDeadline) {
        this.idDeadline = idDeadline;
    }

    public Long getIdAccount() {
        return idAccount;
    }

    public void setIdAccount(Long idAccount) {
        this.idAccount = idAccount;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Amounts compare by value, so 22.2 read back from a two-place column as 22.20 stays equal.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 73 * hash + this.year;
        hash = 73 * hash + (amount == null ? 0 : amount.stripTrailingZeros().hashCode());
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
        final Deadline other = (Deadline) obj;
        if (this.year != other.year) {
            return false;
        }
        // Two null amounts are equal, while one null and one set are never equal; this check also
        // keeps compareTo from being called on null.
        if (this.amount == null || other.amount == null) {
            return this.amount == other.amount;
        }
        // compareTo ignores scale, so 5 and 5.0 give 0 here, which agrees with the stripped value
        // used in hashCode.
        return this.amount.compareTo(other.amount) == 0;
    }
}
