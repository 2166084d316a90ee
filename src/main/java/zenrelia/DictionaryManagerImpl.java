/*
 * Implements DictionaryManager with an empty body, adding no state or behavior of its own.
 */
package zenrelia;

public class DictionaryManagerImpl implements DictionaryManager {
    
}
