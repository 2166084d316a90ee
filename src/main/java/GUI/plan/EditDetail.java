/*
 * Small Swing window that edits the amount of one plan detail. setEditWindow must be called first
 * with the detail to change. Save parses the field into that detail, stores it through the detail
 * manager, hides the window and fires WINDOW_CLOSED; Cancel only hides the window and fires the
 * same event.
 */
package GUI.plan;

import zenrelia.detailOfPlan.DetailOfPlan;
import zenrelia.detailOfPlan.DetailOfPlanManagerImpl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.sql.DataSource;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Window changing the amount of one detail of a plan. It closes with a WINDOW_CLOSED event, so
 * DetailPlan reloads its table.
 */
public class EditDetail extends JFrame {
    private DetailOfPlanManagerImpl detailManager;
    /**
     * Null until setEditWindow is called; saveClicked calls setAmount on it, so saving before that
     * call throws NullPointerException.
     */
    private DetailOfPlan detail;

    public EditDetail(DataSource ds) {
        detailManager = new DetailOfPlanManagerImpl();
        detailManager.setDataSource(ds);
        initComponents();
    }

    /**
     * Fills the amount field from the detail that a save then changes.
     */
    public void setEditWindow(DetailOfPlan detail) {
        this.detail = detail;
        // The detail's amount must be non-null; its text is what a save parses back, so saving
        // without changes rewrites the same value.
        amountTxt.setText(detail.getAmount().toString());
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        amountTxt = new JTextField();
        saveBtn = new JButton();
        cancelBtn = new JButton();

        // No default close operation is set, so JFrame's HIDE_ON_CLOSE applies: closing through
        // the title bar only hides the window and sends no WINDOW_CLOSED.
        setTitle("Úprava sumy");

        jLabel1.setText("Suma");

        saveBtn.setText("Uložiť");
        // Only mouse clicks reach these handlers; activating the buttons by keyboard fires no
        // mouseClicked.
        saveBtn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                saveClicked(evt);
            }
        });

        cancelBtn.setText("Zrušiť");
        cancelBtn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                cancelClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(amountTxt, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(saveBtn, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cancelBtn, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(amountTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveBtn)
                    .addComponent(cancelBtn))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * Non-numeric text throws NumberFormatException here, before anything is saved.
     */
    private void saveClicked(MouseEvent evt) {
        // The new amount is set on the very object the caller passed to setEditWindow, so the
        // caller's detail changes even if updateDetailOfPlan then throws.
        detail.setAmount(new BigDecimal(amountTxt.getText()));
        detailManager.updateDetailOfPlan(detail);
        setVisible(false);
        // The event goes out only after updateDetailOfPlan has returned, so a reload run by the
        // listener comes after the store.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
    }

    private void cancelClicked(MouseEvent evt) {
        setVisible(false);
        // Cancel sends the same event, so the opener's windowClosed listener runs even though
        // nothing was changed.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
    }

    private JButton cancelBtn;
    private JLabel jLabel1;
    private JTextField amountTxt;
    private JButton saveBtn;
}
