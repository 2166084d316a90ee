/*
 * Holds one plan: an amount, a start date, a length in months and a note, plus a database id, an
 * account class id and a pair of progress fields. The four-value constructor fills a new plan.
 * Storage code fills one field by field through the setters. Equality and hashing look only at the
 * start date, length, note and amount, so the ids and progress fields never affect them.
 */
package zenrelia.plan;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Objects;

/**
 * A plan spread over a number of months. Date and lenghtOfPlan hold the start values. actualDate
 * and actualLenght track progress, with actualLenght counting the months still remaining.
 */
public class Plan  {

    /**
     * Null until storage assigns one; PlanManagerImpl refuses to insert a plan whose id is already
     * set.
     */
    private Long idPlan;
    /**
     * A boxed Long, so it can be left null and written as SQL NULL; when read back, a NULL column
     * becomes 0.
     */
    private Long idAccountClass;
    private Date date;
    private Date actualDate;

    private int lenghtOfPlan;
    private int actualLenght;
    private String note;
    private BigDecimal amount;

    public Plan() {
    }

    /**
     * Both progress fields start from the given values, so a new plan has all of its months left
     * to run and has not yet moved past its start date.
     */
    public Plan(BigDecimal amount, int lengthOfPlan, Date date, String note) {
        this.amount = amount;
        this.date = date;
        this.actualDate = date;
        this.lenghtOfPlan = lengthOfPlan;
        this.actualLenght = lengthOfPlan;
        this.note = note;
    }

    public void setActualDate(Date actualDate) {
        this.actualDate = actualDate;
    }

    public void setLenghtOfPlan(int lenghtOfPlan) {
        this.lenghtOfPlan = lenghtOfPlan;
    }

    public void setActualLenght(int actualLenght) {
        this.actualLenght = actualLenght;
    }

    public Date getActualDate() {
        return actualDate;
    }

    public int getLenghtOfPlan() {
        return lenghtOfPlan;
    }

    public int getActualLenght() {
        return actualLenght;
    }  
    
    public Long getIdPlan() {
        return idPlan;
    }

    public Long getIdAccountClass() {
        return idAccountClass;
    }

    public Date getDate() {
        return date;
    }

    public String getNote() {
        return note;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setIdPlan(Long idPlan) {
        this.idPlan = idPlan;
    }

    public void setIdAccountClass(Long idAccountClass) {
        this.idAccountClass = idAccountClass;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Uses exactly the four fields that equals compares, so equal plans always hash alike. For
     * example, two plans that differ only in idPlan or actualLenght are equal and share one hash.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 97 * hash + Objects.hashCode(this.date);
        hash = 97 * hash + this.lenghtOfPlan;
        hash = 97 * hash + Objects.hashCode(this.note);
        hash = 97 * hash + Objects.hashCode(this.amount);
        return hash;
    }

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass is never equal to a plain
     * Plan.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Plan other = (Plan) obj;
        if (!Objects.equals(this.date, other.date)) {
            return false;
        }
        if (this.lenghtOfPlan != other.lenghtOfPlan) {
            return false;
        }
        if (!Objects.equals(this.note, other.note)) {
            return false;
        }
        if (!Objects.equals(this.amount, other.amount)) {
            return false;
        }
        return true;
    }

}
