/*
 * Provides a wizard page for choosing a lamp's color temperature in kelvin. A spinner holds the
 * value, and picking a row in a fixed, read-only table of lamps copies that lamp's temperature
 * into the spinner. getTemperature always reads the spinner and caches the result in a field.
 * setTemperature writes only that field, so the next getTemperature overwrites it from the
 * spinner.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * UI for temperature correction panel
 *
 *
 */
public class TemperaturePanel extends JPanel {

    /**
     * Cached copy of the last value read or set; getTemperature returns the spinner's value, not
     * this field.
     */
    private int temperature;

    /**
     * Creates new form TemperaturePanel
     */
    public TemperaturePanel() {
        // initComponents must run first, because finish attaches its listener to colorTable, which
        // initComponents creates.
        initComponents();
        finish();
    }

    /**
     * Set table selection listener
     */
    private void finish() {
        ListSelectionModel rowSM = colorTable.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {

            // Called on every selection change; events fired while the selection is still
            // adjusting are skipped, so only the settled row is read.
            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (!lsm.isSelectionEmpty()) {
                    // With single selection the minimum index is the selected row. Column 1 holds
                    // the temperature as text; selecting HL-2000 gives "2500", which is parsed to
                    // 2500 and placed in the spinner. All four shipped values lie within the
                    // spinner's 0 to 10000 range.
                    int selectedRow = lsm.getMinSelectionIndex();
                    String select = (String) colorTable.getValueAt(selectedRow, 1);
                    Integer num = new Integer(select);
                    colorTemperatureSpinner.setValue(num);
                }
            }
        });
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(TemperaturePanel.class,
                "TTL_Color_Temperature");
    }

    /**
     * Get the current temperature
     *
     * @return temperature
     */
    public int getTemperature() {
        // The cast holds because the spinner's number model is built from int values and so yields
        // Integer.
        this.temperature = (Integer) colorTemperatureSpinner.getValue();
        return temperature;
    }

    /**
     * set the temperature
     *
     * @param temperature
     */
    public void setTemperature(int temperature) {
        // Only the field changes; the spinner keeps its value, and getTemperature reads the
        // spinner.
        this.temperature = temperature;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        colorPanel = new JPanel();
        jLabel1 = new JLabel();
        colorTemperatureSpinner = new JSpinner();
        jLabel2 = new JLabel();
        defaultColorPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        colorTable = new JTable();
        descriptionPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();

        setLayout(new GridBagLayout());

        colorPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TemperaturePanel.class, "TemperaturePanel.colorPanel.border.title"))); // NOI18N
        colorPanel.setLayout(new GridBagLayout());

        jLabel1.setText(NbBundle.getMessage(TemperaturePanel.class, "TemperaturePanel.jLabel1.text")); // NOI18N
        // The label, spinner and second label use default constraints, so each is placed after the
        // previous one in a single row.
        colorPanel.add(jLabel1, new GridBagConstraints());

        // Starts at 2500 K and allows 0 to 10000 in steps of 5; the setValue below repeats the
        // same start value.
        colorTemperatureSpinner.setModel(new SpinnerNumberModel(2500, 0, 10000, 5));
        colorTemperatureSpinner.setToolTipText(NbBundle.getMessage(TemperaturePanel.class, "TemperaturePanel.colorTemperatureSpinner.toolTipText")); // NOI18N
        colorTemperatureSpinner.setPreferredSize(new Dimension(100, 28));
        colorTemperatureSpinner.setSize(new Dimension(100, 28));
        colorTemperatureSpinner.setValue(2500);
        colorPanel.add(colorTemperatureSpinner, new GridBagConstraints());

        jLabel2.setText(NbBundle.getMessage(TemperaturePanel.class, "TemperaturePanel.jLabel2.text")); // NOI18N
        colorPanel.add(jLabel2, new GridBagConstraints());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        add(colorPanel, gridBagConstraints);

        defaultColorPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TemperaturePanel.class, "TemperaturePanel.defaultColorPanel.border.title"))); // NOI18N
        defaultColorPanel.setPreferredSize(new Dimension(233, 56));
        defaultColorPanel.setLayout(new BorderLayout());

        colorTable.setBackground(new Color(204, 255, 204));
        // Four fixed lamps, with temperatures stored as strings that the selection listener
        // parses; canEdit blocks editing in both columns, so these values stay numeric.
        colorTable.setModel(new DefaultTableModel(
                new Object[][]{{"LS-1", "2800"}	, {"HL-2000", "2500"}, {"HL-2000-LL", "2400"}, {"JAZ-VIS-NIR", "2550"}},
                new String[] {"Lamp", "Color Temp. (K)"}) {
					boolean[] canEdit = new boolean[]{false, false};

					@Override
					public boolean isCellEditable(int rowIndex, int columnIndex) {
						return canEdit[columnIndex];
					}
        });
        colorTable.setGridColor(new Color(102, 204, 0));
        // Single selection keeps the listener's minimum index equal to the one selected row.
        colorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        colorTable.getTableHeader().setResizingAllowed(false);
        // Header reordering is off, which keeps view column 1 as the temperature column that the
        // listener reads through getValueAt.
        colorTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane2.setViewportView(colorTable);

        defaultColorPanel.add(jScrollPane2, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        add(defaultColorPanel, gridBagConstraints);

        descriptionPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TemperaturePanel.class, "TemperaturePanel.descriptionPanel.border.title"))); // NOI18N
        descriptionPanel.setPreferredSize(new Dimension(233, 56));
        descriptionPanel.setLayout(new BorderLayout());

        jScrollPane1.setPreferredSize(new Dimension(233, 56));

        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setText(NbBundle.getMessage(TemperaturePanel.class, "TemperaturePanel.jTextArea1.text")); // NOI18N
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setPreferredSize(new Dimension(233, 56));
        jScrollPane1.setViewportView(jTextArea1);

        descriptionPanel.add(jScrollPane1, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        // The three sections stack vertically and share the height by weights 0.4, 0.4 and 0.2.
        add(descriptionPanel, gridBagConstraints);
    }//GEN-END:initComponents
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JPanel colorPanel;
	private JTable colorTable;
	private JSpinner colorTemperatureSpinner;
	private JPanel defaultColorPanel;
	private JPanel descriptionPanel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JTextArea jTextArea1;
	// End of variables declaration//GEN-END:variables
}
