package zenrelia.deadline;

import java.util.List;

/**
 * Interface with methods for deadlines.
 */
public interface DeadlineManager {
    /**
     * Creates new deadline.
     * @param deadline for create
     * @return created deadline with id
     * @throws IllegalArgumentException when deadline is null
     */
    Deadline createDeadline(Deadline deadline);
    /**
     * Updates deadline values.
     * @param deadline for update
     */
    void updateDeadline(Deadline deadline);
    
    /**
     * Gets all deadlines.
     * @return list of all deadlines
     */
    List<Deadline> getAllDeadline();
    /**
     * Gets deadline for account.
     * @return list of deadlines
     * @param idAccount
     */
    List<Deadline> getDeadlineByIdAccount(Long idAccount);
}
