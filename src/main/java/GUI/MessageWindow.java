package GUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Small frame with one message and an "OK" button that closes it; the project's notices extend it.
 */
public class MessageWindow extends JFrame {

    protected final JPanel buttonPanel = new JPanel(new FlowLayout());
    protected final JButton okBtn = new JButton("OK");

    public MessageWindow(String title, String message) {
        setTitle(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JLabel label = new JLabel(message);
        label.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
        okBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                end();
            }
        });
        buttonPanel.add(okBtn);
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Hides the frame and sends WINDOW_CLOSING, which disposes it.
     */
    public void end() {
        setVisible(false);
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
}
