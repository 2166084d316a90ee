package GUI.plan;

import javax.sql.DataSource;
import javax.swing.JFrame;

import zenrelia.detailOfPlan.DetailOfPlan;

// PLACEHOLDER, replaced by the plans' work.
public class EditDetail extends JFrame {
    public EditDetail(DataSource ds) {
    }

    public void setEditWindow(DetailOfPlan detail) {
    }
}
