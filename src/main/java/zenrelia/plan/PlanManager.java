/*
 * Declares how plans are stored and looked up, how their progress moves forward, and how per-month
 * totals are projected from the plans that still have months left.
 */
package zenrelia.plan;

import zenrelia.accountClass.AccountClass;

import java.math.BigDecimal;
import java.util.List;

public interface PlanManager {
    
    public Plan createPlan(Plan plan);

    public void updatePlan(Plan plan);

    public void deletePlan(Plan plan);
    
    List<Plan> getActualPlans();
    
    public AccountClass getAccountClassById(Long id);
    
    public void actualLenghtOfPlan();
    
    public List<BigDecimal> getMonthlyAmountOfPlan();
    
    public Plan getPlanByIdPlan(Long id);
}
