/*
 * Declares no methods; it serves only as the type that DictionaryManagerImpl implements.
 */
package zenrelia;

public interface DictionaryManager {
    
}
