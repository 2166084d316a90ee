package GUI.accountClass;

import GUI.MessageWindow;

/**
 * Refusal: an account or class with that name or code exists already.
 */
public class ErrMessage extends MessageWindow {

    public ErrMessage() {
        super("Chyba", "Účet s týmto názvom alebo kódom už existuje.");
    }
}
