/*
 * Shows light source status as a two-column property table, with remaining-life progress bars in a
 * halogen row and a deuterium row. The constructor builds the layout and then removes the
 * deuterium row. updateTable adds that row back the first time the context carries deuterium
 * properties. Each updateTable call rebuilds the table from the context's halogen and deuterium
 * property maps and stores the Life and Elapsed numbers in fields. It then queues the bar update
 * on the Swing event thread.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightdevice;

import java.awt.GridBagConstraints;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Panel for providing status and feedback to the user.
 */
public class StatusPanel extends JPanel {

    /**
     * Default constructor.
     */
    public StatusPanel() {
        // initComponents places both rows, so the removals below leave only the halogen row
        // visible, and dual stays true while the deuterium row is detached.
        initComponents();
        timePanel.remove(duetLabel);
        timePanel.remove(deutProgressbar);
    }

    /**
     * Updates the table of status information and time information.
     *
     * @param ctx FeatureContext object with the latest information.
     */
    public void updateTable(LightDeviceContext ctx) {
        // Every call clears all rows, including the three empty rows the table starts with, and
        // rebuilds them from the context, halogen entries first, then deuterium entries.
        DefaultTableModel dtm = (DefaultTableModel) statusTable.getModel();
        dtm.setRowCount(0);
        for (Map.Entry<Object, Object> entry : ctx.getHaloProps().entrySet()) {
            // Keys are cast to String and matched by suffix. A value under a Life or Elapsed key
            // must be a plain integer such as 14000, or Integer.parseInt throws
            // NumberFormatException and the update stops with only the rows added so far.
            String key = (String) entry.getKey();
            if (key.endsWith("Life")) {
                haloBarMax = Integer.parseInt((String) entry.getValue());
                // The value is written back through the map entry with a minutes suffix, so a Life
                // value of 14000 shows in the table as 14000 min.
                entry.setValue(entry.getValue() + " min");
            } else if (key.endsWith("Elapsed")) {
                haloBarValue = Integer.parseInt((String) entry.getValue());
                entry.setValue(entry.getValue() + " min");
                // processed is never reset, so after the first Elapsed value every later call
                // queues a bar update.
                processed = true;
            }
            dtm.addRow(new Object[]{entry.getKey(), entry.getValue()});
        }
        for (Map.Entry<Object, Object> entry : ctx.getDeutProps().entrySet()) {
        	// re-add the deuterium row the first time deuterium data arrives
        	if(dual){
    			// These constraints repeat the ones initComponents uses for the deuterium label
    			// and bar, so the pair goes back into grid row 1 beneath the halogen row.
    			gBagConstraints = new java.awt.GridBagConstraints();
    			gBagConstraints.gridx = 0;
    			gBagConstraints.gridy = 1;
    			gBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    			gBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    			gBagConstraints.weightx = 0.3;
    			gBagConstraints.insets = new java.awt.Insets(0, 6, 0, 6);
    			timePanel.add(duetLabel, gBagConstraints);
    			
    			gBagConstraints = new java.awt.GridBagConstraints();
    			gBagConstraints.gridx = 1;
    			gBagConstraints.gridy = 1;
    			gBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    			gBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    			gBagConstraints.weightx = 0.7;
    			gBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
    			timePanel.add(deutProgressbar, gBagConstraints);
    			// Clearing dual stops later calls from adding the same components to timePanel
    			// again.
    			dual = false;
        	}
            String key = (String) entry.getKey();
            if (key.endsWith("Life")) {
                deutBarMax = Integer.parseInt((String) entry.getValue());
                entry.setValue(entry.getValue() + " min");
            } else if (key.endsWith("Elapsed")) {
                deutBarValue = Integer.parseInt((String) entry.getValue());
                entry.setValue(entry.getValue() + " min");
                processed = true;
            }
            dtm.addRow(new Object[]{entry.getKey(), entry.getValue()});
            // expanded already starts true, so the deuterium bar is refreshed along with the
            // halogen bar whenever processed is set, even if no deuterium entries arrived.
            expanded = true;
        }
        if (processed) {
            // The bars are changed only on the Swing event thread. The Runnable reads the max and
            // elapsed fields when it runs, not when it is queued.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // The bar shows remaining life, for example Life 14000 minus Elapsed 400 gives
                    // 13600. The bar maximum is taken from haloBarMax.
                    int v = haloBarMax - haloBarValue;
                    haloProgressbar.setMaximum(haloBarMax);
                    haloProgressbar.setValue(v);
                    if (expanded) {
                        v = deutBarMax - deutBarValue;
                        deutProgressbar.setMaximum(deutBarMax);
                        deutProgressbar.setValue(v);
                    }
                }
            });
        }

    }

    /**
     * Builds the panel with a titled border. timePanel holds label and bar pairs at the top in a
     * two-column GridBagLayout, with labels weighted 0.3 and bars 0.7. The status table sits in a
     * scroll pane that fills the centre.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
		java.awt.GridBagConstraints gridBagConstraints;

		timePanel = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		haloProgressbar = new javax.swing.JProgressBar();
		duetLabel = new javax.swing.JLabel();
		deutProgressbar = new javax.swing.JProgressBar();
		jPanel2 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		statusTable = new javax.swing.JTable();

		setBorder(javax.swing.BorderFactory.createTitledBorder(NbBundle.getMessage(StatusPanel.class, "StatusPanel.border.title"))); // NOI18N
		setPreferredSize(new java.awt.Dimension(200, 140));
		setLayout(new java.awt.BorderLayout());

		timePanel.setPreferredSize(new java.awt.Dimension(324, 50));
		timePanel.setLayout(new java.awt.GridBagLayout());

		org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(StatusPanel.class, "StatusPanel.jLabel1.text")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
		timePanel.add(jLabel1, gridBagConstraints);

		// The bar starts at maximum 14000 and value 13600 until updateTable replaces both.
		haloProgressbar.setMaximum(14000);
		haloProgressbar.setToolTipText(NbBundle.getMessage(StatusPanel.class, "StatusPanel.haloProgressbar.toolTipText")); // NOI18N
		haloProgressbar.setValue(13600);
		haloProgressbar.setStringPainted(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
		timePanel.add(haloProgressbar, gridBagConstraints);

		org.openide.awt.Mnemonics.setLocalizedText(duetLabel, NbBundle.getMessage(StatusPanel.class, "StatusPanel.duetLabel.text")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 6);
		timePanel.add(duetLabel, gridBagConstraints);

		deutProgressbar.setForeground(new java.awt.Color(0, 153, 153));
		deutProgressbar.setMaximum(14000);
		deutProgressbar.setToolTipText(NbBundle.getMessage(StatusPanel.class, "StatusPanel.deutProgressbar.toolTipText")); // NOI18N
		deutProgressbar.setValue(13600);
		deutProgressbar.setStringPainted(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
		timePanel.add(deutProgressbar, gridBagConstraints);

		add(timePanel, java.awt.BorderLayout.NORTH);

		jPanel2.setLayout(new java.awt.BorderLayout());

		// The model starts with three empty rows and two String columns, Property and Value, and
		// updateTable removes those rows before adding data.
		statusTable.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][]{
					{null, null},
					{null, null},
					{null, null}
				},
				new String[]{
					"Property", "Value"
				}
				) {

			Class[] types = new Class[]{
				java.lang.String.class, java.lang.String.class
			};
			// Both columns are read-only, so the status values cannot be edited from the table.
			boolean[] canEdit = new boolean[]{
				false, false
			};

			@Override
			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		jScrollPane1.setViewportView(statusTable);

		jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		add(jPanel2, java.awt.BorderLayout.CENTER);
	}//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JProgressBar deutProgressbar;
    private javax.swing.JLabel duetLabel;
    private javax.swing.JProgressBar haloProgressbar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable statusTable;
    private javax.swing.JPanel timePanel;
    // End of variables declaration//GEN-END:variables
    private int haloBarMax = 0;
    private int haloBarValue = 0;
    private int deutBarMax = 0;
    private int deutBarValue = 0;
    /**
     * Set once any Elapsed value has been parsed, and it decides whether bar updates are queued.
     */
    private boolean processed;
    private boolean expanded = true;
    private boolean dual = true;
    private GridBagConstraints gBagConstraints;
}
