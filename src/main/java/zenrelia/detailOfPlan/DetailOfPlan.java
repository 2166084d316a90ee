package zenrelia.detailOfPlan;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Objects;

/**
 * Detail of plan.
 */
public class DetailOfPlan {

    private Long idDetail;
    private Long idPlan;
    private int lenght;
    private int actualLenght;
    private Date dateOfPeriod;
    private BigDecimal amount;

    /**
     * Constructor
     *
     * @param idPlan
     * @param lenght
     * @param amount
     */
    public DetailOfPlan(Long idPlan, int lenght, BigDecimal amount) {
        this.idPlan = idPlan;
        this.lenght = lenght;
        // The actual length starts equal to the full length. The manager rejects 0 for either
        // field, so a detail built with lenght 0 cannot be stored.
        this.actualLenght = lenght;
        this.amount = amount;
    }

    public DetailOfPlan() {
    }

    /**
     * Gets id of detail.
     *
     * @return
     */
    public Long getIdDetail() {
        return idDetail;
    }

    /**
     * Sets id of detail.
     *
     * @param idDetail
     */
    public void setIdDetail(Long idDetail) {
        this.idDetail = idDetail;
    }
    /**
     * Gets id Plan.
     * @return 
     */

    public Long getIdPlan() {
        return idPlan;
    }
    /**
     * Gets date of period.
     * @return 
     */

    public Date getDateOfPeriod() {
        return dateOfPeriod;
    }
    /**
     * Sets date of period.
     * @param dateOfPeriod 
     */

    public void setDateOfPeriod(Date dateOfPeriod) {
        this.dateOfPeriod = dateOfPeriod;
    }
    /**
     * Sets id plan.
     *
     * @param idPlan
     */
    public void setIdPlan(Long idPlan) {
        this.idPlan = idPlan;
    }
    /**
     * Gets length of period.
     * @return 
     */

    public int getLenght() {
        return lenght;
    }
    /**
     * Sets length of period.
     * @param lenght 
     */

    public void setLenght(int lenght) {
        this.lenght = lenght;
    }
    /**
     * Gets actual length.
     * @return 
     */

    public int getActualLenght() {
        return actualLenght;
    }
    /**
     * Sets actual length.
     * @param actualLenght 
     */

    public void setActualLenght(int actualLenght) {
        this.actualLenght = actualLenght;
    }
    /**
     * Gets amount.
     * @return 
     */

    public BigDecimal getAmount() {
        return amount;
    }
    /**
     * Sets amount.
     * @param amount 
     */

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // Uses the same fields as equals. dateOfPeriod is left out of both, so details differing
        // only in date are equal and hash alike. Keep the two field lists in step.
        hash = 41 * hash + Objects.hashCode(this.idDetail);
        hash = 41 * hash + Objects.hashCode(this.idPlan);
        hash = 41 * hash + this.lenght;
        hash = 41 * hash + this.actualLenght;
        hash = 41 * hash + Objects.hashCode(this.amount);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass is never equal to a DetailOfPlan.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DetailOfPlan other = (DetailOfPlan) obj;
        if (!Objects.equals(this.idDetail, other.idDetail)) {
            return false;
        }
        if (!Objects.equals(this.idPlan, other.idPlan)) {
            return false;
        }
        if (this.lenght != other.lenght) {
            return false;
        }
        if (this.actualLenght != other.actualLenght) {
            return false;
        }
        // BigDecimal equality includes scale, so amounts 1.0 and 1.00 make two details unequal.
        if (!Objects.equals(this.amount, other.amount)) {
            return false;
        }
        return true;
    }

}
