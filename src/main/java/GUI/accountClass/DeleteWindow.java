package GUI.accountClass;

import GUI.MessageWindow;

/**
 * Refusal to delete: a sub-account or sub-class with a longer code exists.
 */
public class DeleteWindow extends MessageWindow {

    public DeleteWindow() {
        super("Chyba", "Účet nebol vymazaný: existuje k nemu podúčet.");
    }
}
