/*
 * Holds one account class record: a generated id, a full name, a code and a final account, each
 * settable after construction. Equality and hashing use only name, code and final account, so two
 * objects with different ids but the same three values are equal.
 */
package zenrelia.accountClass;

import java.util.Objects;

/*
    Trieda reprezentujuca ucet

    @Vygenerovome hashcode a equals
 */
public class AccountClass {

    //id
    private Long idAccountClass;

    //pomenovanie
    private String fullName;
    //Kod
    private String code; //50000
    //finalny ucet
    private String finalAccount; //Zavazky

    /**
     * Used by the manager's row mapper, which then fills every field, id included, through the
     * setters.
     */
    public AccountClass() {
    }

    /**
     * Leaves the id null, which createAccountClass requires before it inserts and fills in the
     * generated key.
     */
    public AccountClass(String fullName, String code, String finalAccount) {
        this.fullName = fullName;
        this.code = code;
        this.finalAccount = finalAccount;
    }

  

    public String getCode() {
        return code;
    }

    public String getFullName() {
        return fullName;
    }

    public Long getIdAccountClass() {
        return idAccountClass;
    }

    public String getFinalAccount() {
        return finalAccount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setIdAccountClass(Long idAccountClass) {
        this.idAccountClass = idAccountClass;
    }

    public void setFinalAccount(String finalAccount) {
        this.finalAccount = finalAccount;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal objects always hash alike; a
        // null field contributes Objects.hashCode(null), which is 0.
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
        // The exact class must match, so an instance of a subclass never equals an AccountClass.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AccountClass other = (AccountClass) obj;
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
