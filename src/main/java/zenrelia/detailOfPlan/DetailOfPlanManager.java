package zenrelia.detailOfPlan;

import zenrelia.plan.Plan;

import java.sql.Date;
import java.util.List;

/**
 * Methods for detail of plan.
 */
public interface DetailOfPlanManager {
    /**
     * Creates new detail of plan.
     * @param detailOfPlan for create
     * @return new detail of plan
     * @throws IllegalArgumentException when detail of plan is null
     * @throws ValidationException when length of period is empty or amount is empty
     * @throws ServiceFailureException when some error with database
     */
    DetailOfPlan createDetailOfPlan(DetailOfPlan detailOfPlan);
    /**
     * Updates details of plan.
     * @param detailOfPlan for update
     * @throws IllegalArgumentException when detail of plan is null or not found
     * @throws ValidationException when length of period is empty or amount is empty
     * @throws ServiceFailureException when some error with database
     */
    void updateDetailOfPlan(DetailOfPlan detailOfPlan);
    /**
     * Deletes details of plan by plan.
     * @param plan whose detials to delete
     * @throws IllegalArgumentException when no details of plan are found
     * @throws ServiceFailureException when some error with database
     */
    void deleteDetailOfPlan(Plan plan);
    /**
     * Gets list of details of plan for plan.
     * @param idPlan
     * @return list of detail of plans for plan
     * @throws ServiceFailureException when some error with database
     */
    List<DetailOfPlan> getDetailOfPlanForPlan(Long idPlan);
    /**
     * getDetailOfPlansByActualLength
     * @param lenght
     * @return list of details
     */
    List<DetailOfPlan> getDetailOfPlansByActualLength(int lenght);
    /**
     * Gets date of period as string
     * @param detailOfPlan 
     * @return name of month and year
     */
    String setDateOfPeriod(DetailOfPlan detailOfPlan);
    /**
     * getDetailOfPlansByDate
     * @param date
     * @return list of details by date
     */
    List<DetailOfPlan> getDetailOfPlansByDate(Date date);
    
    /**
     * Get all detail of plan which are actual.
     * @param date - actual date
     * @return list of detail of plans
     */
    List<DetailOfPlan> getActualDetailOfPlan(Date date);
    /**
     * Gets details in period.
     * @param date1 start period date
     * @param date2 end period date
     * @return list of detail of plans
     */
    List<DetailOfPlan> getDetailInPeriod(Date date1,Date date2);

}
