package GUI;

import javax.swing.JFrame;

// PLACEHOLDER, replaced by the main window's work.
public class MainWindow extends JFrame {
    public void refresh() {
    }
}
