/*
 * Main window after log-in: a table of items, with buttons that change items and open the other
 * windows. The table shows one of two models, itemModel for this year or periodModel for a chosen
 * range, and getSelectedItem checks which one is shown so that edit and delete act on the right
 * item. Adding, editing and closing the transactions window end in refresh, which switches back to
 * itemModel and reloads it; delete refreshes at once. All item windows share the DataSource the
 * constructor builds from the properties file, which is separate from the one LogInWindow used.
 */
package GUI;

import GUI.accountClass.AllAccountClass;
import GUI.deadline.AllDeadline;
import GUI.item.ItemTableModel;
import GUI.item.ItemTableModel2;
import GUI.item.NewItem;
import GUI.plan.ActualPlans;
import GUI.transaction.AllTransaction;

import zenrelia.item.Item;
import zenrelia.item.ItemManagerImpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.sql.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;

/**
 * The program's main window: this year's items, newest first, or the items of a chosen period,
 * with buttons to add, edit and delete an item and to open the other windows. The constructor
 * does not show the window; closing the shown one ends the program.
 */
public class MainWindow extends JFrame {

    /**
     * Built again from the properties file rather than taken from LogInWindow; stays null when
     * reading the file fails.
     */
    private DataSource ds;
    private ItemTableModel itemModel;
    /**
     * Null until the first period is shown; each period click replaces it with a new model.
     */
    private ItemTableModel2 periodModel;
    private ItemManagerImpl itemManager;

    public MainWindow() {
        // An IOException is only logged. The window is still built, and the model and the manager
        // receive a null DataSource.
        try {
            ds = LogInWindow.prepareDataSource();
        } catch (IOException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
        itemModel = new ItemTableModel(ds);
        itemManager = new ItemManagerImpl();
        itemManager.setDataSource(ds);
        initComponents();
    }

    /**
     * Shows this year's items again and reloads them.
     */
    public void refresh() {
        // The model is set back first because the table may be showing periodModel; without this
        // step the reload would not be visible.
        itemTable.setModel(itemModel);
        itemModel.loadData();
    }

    private void initComponents() {
        itemTable = new JTable();
        jScrollPane1 = new JScrollPane();
        newBtn = new JButton("Pridať");
        updateBtn = new JButton("Upraviť");
        deleteBtn = new JButton("Vymazať");
        // A SpinnerDateModel created with no arguments starts at the current date and time.
        date1Txt = new JSpinner(new SpinnerDateModel());
        date2Txt = new JSpinner(new SpinnerDateModel());
        periodBtn = new JButton("Zobraziť obdobie");
        refreshBtn = new JButton("Aktuálny rok");
        accountClassBtn = new JButton("Účtovná osnova");
        transactionBtn = new JButton("Transakcie");
        planBtn = new JButton("Plány");
        deadlineBtn = new JButton("Uzávierky");
        printBtn = new JButton("Tlačiť osnovu");

        setTitle("Položky");
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        // The editor shows only day, month and year, but the spinner value still carries the time
        // of day.
        date1Txt.setEditor(new JSpinner.DateEditor(date1Txt, "dd.MM.yyyy"));
        date2Txt.setEditor(new JSpinner.DateEditor(date2Txt, "dd.MM.yyyy"));
        itemTable.setModel(itemModel);
        jScrollPane1.setViewportView(itemTable);

        // Each GridLayout matches the components placed in it: one row of three buttons here, one
        // row of five below, and three stacked panels in southPanel.
        JPanel btnPanel = new JPanel(new GridLayout(1, 3, 10, 10));
        btnPanel.setBorder(BorderFactory.createEtchedBorder());
        btnPanel.add(newBtn);
        btnPanel.add(updateBtn);
        btnPanel.add(deleteBtn);

        JPanel periodPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        periodPanel.setBorder(BorderFactory.createEtchedBorder());
        periodPanel.add(new JLabel("Od"));
        periodPanel.add(date1Txt);
        periodPanel.add(new JLabel("Do"));
        periodPanel.add(date2Txt);
        periodPanel.add(periodBtn);
        periodPanel.add(refreshBtn);

        JPanel windowPanel = new JPanel(new GridLayout(1, 5, 10, 10));
        windowPanel.setBorder(BorderFactory.createEtchedBorder());
        windowPanel.add(accountClassBtn);
        windowPanel.add(transactionBtn);
        windowPanel.add(planBtn);
        windowPanel.add(deadlineBtn);
        windowPanel.add(printBtn);

        JPanel southPanel = new JPanel(new GridLayout(3, 1, 5, 5));
        southPanel.add(btnPanel);
        southPanel.add(periodPanel);
        southPanel.add(windowPanel);

        newBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                addClicked(evt);
            }
        });
        updateBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                editClicked(evt);
            }
        });
        deleteBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                deleteClicked(evt);
            }
        });
        periodBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                periodClicked(evt);
            }
        });
        refreshBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                refresh();
            }
        });
        accountClassBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                accountClassClicked(evt);
            }
        });
        transactionBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                transactionClicked(evt);
            }
        });
        planBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                planClicked(evt);
            }
        });
        deadlineBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                deadlineClicked(evt);
            }
        });
        printBtn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                printClicked(evt);
            }
        });

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Opens NewItem; closing it reloads this year's items.
     */
    private void addClicked(MouseEvent evt) {
        // A new form is created on each click, and the listener refreshes the table when the form
        // reports windowClosed.
        NewItem ni = new NewItem(ds);
        ni.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                refresh();
            }
        });
        ni.setLocationRelativeTo(null);
        ni.setVisible(true);
    }

    private void editClicked(MouseEvent evt) {
        Item item = getSelectedItem();
        // With no row selected, the click does nothing.
        if (item == null) {
            return;
        }
        NewItem ni = new NewItem(ds);
        ni.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                refresh();
            }
        });
        // setEditWindow runs after the listener is attached and before the form is shown, so the
        // form opens already filled with the item's values.
        ni.setEditWindow(item);
        ni.setLocationRelativeTo(null);
        ni.setVisible(true);
    }

    /**
     * Deletes the selected item and takes its booking off its account and the parent accounts.
     */
    private void deleteClicked(MouseEvent evt) {
        Item item = getSelectedItem();
        if (item == null) {
            return;
        }
        // The item is deleted first and its booking removed afterwards. bookItem reads the account
        // and the class through the ids still held by the item object, not from the deleted row.
        itemManager.deleteItem(item);
        NewItem.bookItem(ds, item, true);
        refresh();
    }

    /**
     * Shows the items dated between the two chosen days, both included.
     */
    private void periodClicked(MouseEvent evt) {
        // The spinners hold java.util.Date values. Each is converted to a java.sql.Date with the
        // same millisecond value, so the time of day is kept.
        Date date1 = new Date(((java.util.Date) date1Txt.getValue()).getTime());
        Date date2 = new Date(((java.util.Date) date2Txt.getValue()).getTime());
        // The period is loaded only on this click; later changes to the spinners have no effect
        // until the button is pressed again.
        periodModel = new ItemTableModel2(ds, date1, date2);
        itemTable.setModel(periodModel);
    }

    private void accountClassClicked(MouseEvent evt) {
        // The chart of accounts opens without a close listener, so changes made there do not
        // reload the item table.
        AllAccountClass aac = new AllAccountClass();
        aac.setLocationRelativeTo(null);
        aac.setVisible(true);
    }

    private void transactionClicked(MouseEvent evt) {
        try {
            // AllTransaction receives this window. If its constructor throws IOException, the
            // exception is logged and no window opens.
            AllTransaction at = new AllTransaction(this);
            at.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    refresh();
                }
            });
            at.setLocationRelativeTo(null);
            at.setVisible(true);
        } catch (IOException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void planClicked(MouseEvent evt) {
        try {
            ActualPlans ap = new ActualPlans();
            ap.setLocationRelativeTo(null);
            ap.setVisible(true);
        } catch (IOException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void deadlineClicked(MouseEvent evt) {
        try {
            AllDeadline ad = new AllDeadline();
            ad.setLocationRelativeTo(null);
            ad.setVisible(true);
        } catch (IOException ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Prints the chart of accounts into jTable.pdf.
     */
    private void printClicked(MouseEvent evt) {
        // The chart window is created only for printing and is disposed without ever being shown.
        AllAccountClass aac = new AllAccountClass();
        aac.print();
        aac.dispose();
    }

    /**
     * The item of the selected row in whichever model is shown, or null. No sorter is set, so the
     * view row is the model row.
     */
    private Item getSelectedItem() {
        // getSelectedRow returns -1 when no row is selected.
        int row = itemTable.getSelectedRow();
        if (row == -1) {
            return null;
        }
        // An identity comparison tells the two models apart. periodModel is non-null whenever the
        // table is not showing itemModel, because only periodClicked sets the other model.
        if (itemTable.getModel() == itemModel) {
            return itemModel.getItemForRow(row);
        }
        return periodModel.getItemForRow(row);
    }

    private JTable itemTable;
    private JScrollPane jScrollPane1;
    private JButton newBtn;
    private JButton updateBtn;
    private JButton deleteBtn;
    private JSpinner date1Txt;
    private JSpinner date2Txt;
    private JButton periodBtn;
    private JButton refreshBtn;
    private JButton accountClassBtn;
    private JButton transactionBtn;
    private JButton planBtn;
    private JButton deadlineBtn;
    private JButton printBtn;
}
