package zenrelia.user;

import java.util.List;

/**
 * Contract for user accounts. Per its docs, deleted users can still be listed through
 * getDeleteUser and restored through recoveryUser, while getActualUser lists only users not
 * deleted.
 */
public interface UserManager {

    /**
     * Creating a new user
     *
     * @param user
     * @return Created user
     */
    User createUser(User user);

    /**
     * Update user, change of name or change choose login and password check if
     * a person with the same login or name already exists
     *
     * @param user
     */
    void updateUser(User user);

    /**
     * Deleting a user
     *
     * @param user
     */
    void deleteUser(User user);

    /**
     * Show all users
     *
     * @return List of users
     */
    List<User> getAllUser();

    /**
     * Find all active users
     *
     * @return List of users
     */
    List<User> getActualUser();

    /**
     * Find all deleted users
     *
     * @return List of users
     */
    List<User> getDeleteUser();

    /**
     * recover a deleted user
     *
     * @param user
     */
    void recoveryUser(User user);

    /**
     * Selection of one user by name
     *
     * @param user
     * @return
     */
    User getUserByName(String user);

    /**
     * Selection of one user by ID
     *
     * @param id
     * @return
     */
    User getUserById(Long id);

    /**
     * Checking entered password
     *
     * @param user
     * @param password
     * @return
     */
    boolean logInUser(String user, String password);
}
