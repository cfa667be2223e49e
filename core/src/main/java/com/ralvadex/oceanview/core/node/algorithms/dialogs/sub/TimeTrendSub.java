/*
 * Swing panel that edits a circular buffer's maximum size and overflow strategy through the
 * CircularBufferControlListener it is given. The constructor builds the widgets, then copies the
 * listener's current size and strategy into them. After that, each widget event writes straight
 * back to the listener, so the buffer changes as the user edits rather than when parameters are
 * read. writeParameters applies a two-entry list (size, strategy name) to both the widgets and the
 * listener. readParameters builds that same two-entry list from the listener's current state, so
 * the two methods round-trip.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.misc.buffers.OverflowStrategy;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.listeners.CircularBufferControlListener;

import java.util.ArrayList;
import java.util.List;

public class TimeTrendSub extends SubControl {
	
	/**
	 * Target of every widget handler in this panel; it holds the live buffer settings, and
	 * readParameters reports from it rather than from the widgets.
	 */
	private CircularBufferControlListener buffer;
    
    /** Creates new form TimeTrendSub */
    public TimeTrendSub(CircularBufferControlListener listener) {
        initComponents();
        // Assigned before the spinner is set on the next line, because setValue fires the
        // spinner's change listener whenever the value differs from the default 1000, and that
        // handler writes to buffer.
        buffer = listener;
        bufferSizeSpinner.setValue(listener.getMaximumBufferSize());
        
        // A strategy not covered by either case keeps the radio selection made in initComponents,
        // which is the circular button. setSelected fires no action event, so nothing is written
        // back to the listener here.
        OverflowStrategy strategy = listener.getOverflowStrategy();
        switch (strategy) {
        case DROP_NEWEST:
        	linearBufferButton.setSelected(true);
        	break;
        case REPLACE_OLDEST:
        	circularBufferButton.setSelected(true);
        	break;
        }
        
    }

    
    @Override
    public void updateControlView() {
    }
    
    @Override
    public void enableParameters(boolean enable) {
    }
    
    @Override
    public void writeParameters(AlgorithmParameters values) {
    	
    	// Entry 0 is the buffer size as decimal text. Setting the spinner fires
    	// bufferSizeSpinnerStateChanged when the value changes, and that handler is what pushes
    	// the new size to the buffer. Text that is not an integer throws NumberFormatException and
    	// leaves both the spinner and the buffer unchanged.
    	if (values.getSize() > 0) {
    		try {
    			String bufferSizeString = values.getValue().get(0);
    			int length = Integer.parseInt(bufferSizeString);
    			bufferSizeSpinner.setValue(length);
    		} catch (NumberFormatException nfe) {
    			// ignore
    		}
    	}
    	// Entry 1 is the strategy name, matched without regard to case against the toString() of
    	// DROP_NEWEST; any other text, or null, selects REPLACE_OLDEST.
    	if (values.getSize() > 1) {
    		String modeString = values.getValue().get(1);
    		if (OverflowStrategy.DROP_NEWEST.toString().equalsIgnoreCase(modeString)) {
    			// setSelected does not fire the button's action listener, so the strategy must
    			// also be set on the buffer directly, unlike the size, which reaches the buffer
    			// through the spinner's change event.
    			linearBufferButton.setSelected(true);
    			buffer.setOverflowStrategy(OverflowStrategy.DROP_NEWEST);
    		} else {
    			circularBufferButton.setSelected(true);
    			buffer.setOverflowStrategy(OverflowStrategy.REPLACE_OLDEST);
    		}
    	}
    }
    
    
    /**
     * Ignores apply and the widgets: both entries come from the buffer. A size of 1000 with
     * REPLACE_OLDEST gives "1000" followed by that constant's toString(), the same layout
     * writeParameters accepts, and both entries are marked visible.
     */
    @Override
    public AlgorithmParameters readParameters(boolean apply) {
        AlgorithmParameters parameters = new AlgorithmParameters();
        List<String> valueList = new ArrayList<String>();
        List<Boolean> visibleList = new ArrayList<Boolean>();
        
        // get buffer size
        valueList.add(buffer.getMaximumBufferSize() + "");
        visibleList.add(true);
        
        // get overflow strategy
        valueList.add(buffer.getOverflowStrategy().toString());
        visibleList.add(true);
        
        // write values to AlgorithmParameters
        parameters.setValue(valueList);
        parameters.setVisible(visibleList);
        return parameters;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        mainPanel = new javax.swing.JPanel();
        bufferModePanel = new javax.swing.JPanel();
        circularBufferButton = new javax.swing.JRadioButton();
        linearBufferButton = new javax.swing.JRadioButton();
        clearBufferButton = new javax.swing.JButton();
        bufferSizePanel = new javax.swing.JPanel();
        bufferSizeSpinner = new javax.swing.JSpinner();

        setLayout(new java.awt.BorderLayout());

        mainPanel.setLayout(new java.awt.GridBagLayout());

        // All titles and tooltips are looked up in this class's NetBeans resource bundle under the
        // keys shown.
        bufferModePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(TimeTrendSub.class, "TimeTrendSub.bufferModePanel.border.title"))); // NOI18N
        bufferModePanel.setToolTipText(org.openide.util.NbBundle.getMessage(TimeTrendSub.class, "TTH_BufferModePanel")); // NOI18N
        bufferModePanel.setLayout(new java.awt.GridBagLayout());

        // Both mode buttons share buttonGroup1, so selecting one deselects the other.
        buttonGroup1.add(circularBufferButton);
        // Circular mode is the starting selection; the constructor and writeParameters may replace
        // it.
        circularBufferButton.setSelected(true);
        circularBufferButton.setText(org.openide.util.NbBundle.getMessage(TimeTrendSub.class, "TimeTrendSub.circularBufferButton.text")); // NOI18N
        circularBufferButton.setToolTipText(org.openide.util.NbBundle.getMessage(TimeTrendSub.class, "TTH_CircularBufferButton")); // NOI18N
        circularBufferButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                circularBufferButtonActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        bufferModePanel.add(circularBufferButton, gridBagConstraints);

        buttonGroup1.add(linearBufferButton);
        linearBufferButton.setText(org.openide.util.NbBundle.getMessage(TimeTrendSub.class, "TimeTrendSub.linearBufferButton.text")); // NOI18N
        linearBufferButton.setToolTipText(org.openide.util.NbBundle.getMessage(TimeTrendSub.class, "TTH_LinearBufferButton")); // NOI18N
        linearBufferButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                linearBufferButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        bufferModePanel.add(linearBufferButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        mainPanel.add(bufferModePanel, gridBagConstraints);

        clearBufferButton.setText(org.openide.util.NbBundle.getMessage(TimeTrendSub.class, "TimeTrendSub.clearBufferButton.text")); // NOI18N
        clearBufferButton.setToolTipText(org.openide.util.NbBundle.getMessage(TimeTrendSub.class, "TTH_ClearButton")); // NOI18N
        clearBufferButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearBufferButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        mainPanel.add(clearBufferButton, gridBagConstraints);

        bufferSizePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(TimeTrendSub.class, "TimeTrendSub.bufferSizePanel.border.title"))); // NOI18N
        bufferSizePanel.setToolTipText(org.openide.util.NbBundle.getMessage(TimeTrendSub.class, "TTH_BufferSizePanel")); // NOI18N

        // Starts at 1000 and steps by 100 between 1 and 99999999.
        bufferSizeSpinner.setModel(new javax.swing.SpinnerNumberModel(1000, 1, 99999999, 100));
        bufferSizeSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(TimeTrendSub.class, "TTH_BufferSizeSpinner")); // NOI18N
        bufferSizeSpinner.setPreferredSize(new java.awt.Dimension(100, 28));
        bufferSizeSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                bufferSizeSpinnerStateChanged(evt);
            }
        });
        bufferSizePanel.add(bufferSizeSpinner);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        mainPanel.add(bufferSizePanel, gridBagConstraints);

        add(mainPanel, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Only user clicks reach these two handlers; each writes its strategy to the buffer at once.
     */
    private void circularBufferButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_circularBufferButtonActionPerformed
    	buffer.setOverflowStrategy(OverflowStrategy.REPLACE_OLDEST);
    }//GEN-LAST:event_circularBufferButtonActionPerformed

    private void linearBufferButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_linearBufferButtonActionPerformed
        buffer.setOverflowStrategy(OverflowStrategy.DROP_NEWEST);
    }//GEN-LAST:event_linearBufferButtonActionPerformed

    /**
     * Runs on every spinner change, including the setValue calls made by the constructor and
     * writeParameters. The instanceof check guards the cast, and intValue truncates any fractional
     * Number.
     */
    private void bufferSizeSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_bufferSizeSpinnerStateChanged
        Object value = bufferSizeSpinner.getValue();
        if (value instanceof Number) {
            Number number = (Number) value;
            buffer.setMaximumBufferSize(number.intValue());
        }
        
    }//GEN-LAST:event_bufferSizeSpinnerStateChanged

    /**
     * Delegates to the buffer; no widget in the panel changes.
     */
    private void clearBufferButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearBufferButtonActionPerformed
        buffer.clearBuffer();
    }//GEN-LAST:event_clearBufferButtonActionPerformed
    
    
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel bufferModePanel;
    private javax.swing.JPanel bufferSizePanel;
    private javax.swing.JSpinner bufferSizeSpinner;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton circularBufferButton;
    private javax.swing.JButton clearBufferButton;
    private javax.swing.JRadioButton linearBufferButton;
    private javax.swing.JPanel mainPanel;
    // End of variables declaration//GEN-END:variables
    
}
