/*
 * Refusal notice that can also restore the deleted account class it concerns. Its own manager gets
 * a DataSource from the properties file. The caller passes the class through setAccountClass
 * before the user can press restore. Restoring closes this notice and shows Succes.
 */
package GUI.accountClass;

import GUI.LogInWindow;
import GUI.MessageWindow;
import GUI.Succes;

import zenrelia.accountClass.AccountClass;
import zenrelia.accountClass.AccountClassManagerImpl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;

/**
 * Refusal: a deleted class with that name or code exists. "Obnoviť" restores that class.
 */
public class ErrNewAccountClass extends MessageWindow {
    private AccountClassManagerImpl accountClassManager = new AccountClassManagerImpl();
    private AccountClass accountClass;
    private final JButton recoveryBtn = new JButton("Obnoviť");

    public ErrNewAccountClass() {
        super("Chyba", "Vymazaná kategória s týmto názvom alebo kódom už existuje. Obnoviť ju?");
        try {
            // If the properties cannot be read, the error is logged and the manager has no
            // DataSource.
            accountClassManager.setDataSource(LogInWindow.prepareDataSource());
        } catch (IOException ex) {
            Logger.getLogger(ErrNewAccountClass.class.getName()).log(Level.SEVERE, "Oh no, nepodarilo sa pripojit k db", ex);
        }
        recoveryBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                obnovitClicked(evt);
            }
        });
        // The restore button joins OK in the inherited button panel, and packing again widens the
        // frame to fit it.
        buttonPanel.add(recoveryBtn);
        pack();
    }

    /**
     * The deleted class that "Obnoviť" restores.
     */
    public void setAccountClass(AccountClass accountClass) {
        this.accountClass = accountClass;
    }

    private void obnovitClicked(MouseEvent evt) {
        // Restores whichever class was set last; this notice closes before the success notice
        // opens.
        accountClassManager.recoveryAccountClass(accountClass);
        end();
        Succes succes = new Succes();
        succes.setLocationRelativeTo(null);
        succes.setVisible(true);
    }
}
