package GUI;

/**
 * Notice that the data were saved.
 */
public class Succes extends MessageWindow {

    public Succes() {
        super("Úspech", "Údaje boli úspešne uložené.");
    }
}
