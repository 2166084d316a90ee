package GUI;

/**
 * Notice that the record was deleted.
 */
public class SuccesDelete extends MessageWindow {

    public SuccesDelete() {
        super("Úspech", "Záznam bol úspešne vymazaný.");
    }
}
