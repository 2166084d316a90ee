/*
 * Data holder for an account with its balance, initial balance, owner and the name of its final
 * account. Equality and hash use only fullName, code and finalAccount. Two snapshots of the same
 * account that differ in amount, id or owner are therefore equal.
 */
package zenrelia.account;

import java.math.BigDecimal;
import java.util.Objects;

/*
    Trieda reprezentujuca ucet s jeho stavom
 */
public class Account {

    private Long idAccount;
    private String fullName;
    private String code;
    private BigDecimal amount;
    private BigDecimal initialAmount;
    private String finalAccount;
    private String owner;

    public Account() {
    }

    /**
     * Leaves idAccount, initialAmount and owner null.
     */
    public Account(String fullName, String code, BigDecimal amount, String finalAccount) {
        this.fullName = fullName;
        this.code = code;
        this.amount = amount;
        this.finalAccount = finalAccount;
    }

    public Long getIdAccount() {
        return idAccount;
    }

    public void setIdAccount(Long idAccount) {
        this.idAccount = idAccount;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getInitialAmount() {
        return initialAmount;
    }

    public void setInitialAmount(BigDecimal initialAmount) {
        this.initialAmount = initialAmount;
    }

    public String getFinalAccount() {
        return finalAccount;
    }

    public void setFinalAccount(String finalAccount) {
        this.finalAccount = finalAccount;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields that equals compares, so equal accounts always hash
        // alike.
        int hash = 3;
        hash = 73 * hash + Objects.hashCode(this.fullName);
        hash = 73 * hash + Objects.hashCode(this.code);
        hash = 73 * hash + Objects.hashCode(this.finalAccount);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing classes rather than using instanceof means an instance of a subclass is never
        // equal to an Account.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Account other = (Account) obj;
        // Objects.equals treats two null names as equal.
        if (!Objects.equals(this.fullName, other.fullName)) {
            return false;
        }
        if (!Objects.equals(this.code, other.code)) {
            return false;
        }
        if (!Objects.equals(this.finalAccount, other.finalAccount)) {
            return false;
        }
        return true;
    }
}
