/*
 * A Swing panel lets the user pick a CIE photometry observer and a steradian value, and previews
 * the chosen observer's efficiency curve in a graph. writeParameters loads both values from a
 * two-entry string list into the combo box and formatted field. Edits are staged in preSelect and
 * preRange and are copied into select, range and the same list only when readParameters runs.
 * Choosing an observer starts a thread that waits 150 ms and then pushes that observer's spectrum
 * into a view node, cancelling any earlier thread still waiting.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.ooiutils.localization.Localization;
import com.ralvadex.spam.constants.observers.CIEPhotometryObserver;

import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Exceptions;

/**
 * Utility class for displaying and managing CIE observers
 */
public class PhotoSub extends PhotoControl
{

    /** Creates new form PhotoSub */
    public PhotoSub() {
        // initComponents must run first because finishSetup adds the preview to visualPanel1 and
        // fills observerComboBox, both created there.
        initComponents();
        finishSetup();
    }

    @Override
    public void writeParameters(AlgorithmParameters values) {
        // The list is kept so that gatherReadings can clear and refill it, and readParameters
        // returns this same object.
        this.values = values;
        storeReadings();
    }

    /**
     * Index 0 of the list is the observer index as a string, and index 1 is the steradian value as
     * a decimal string in Double.toString form. select and range hold the applied values, while preSelect and
     * preRange hold pending edits until readParameters runs.
     */
    private void storeReadings() { 
        // Unlike the steradian entry below, a non-numeric index is not caught here and throws
        // NumberFormatException.
        select = new Integer(values.getValue().get(0));
        preSelect = select;
        // Selecting by index relies on finishSetup adding observers in constructor-index order, so
        // index n shows the observer built with n.
        observerComboBox.setSelectedIndex(select);
        String dValue = values.getValue().get(1);
        // If the text does not parse, for example "abc", the range falls back to 0.0 and the error
        // is only logged at FINE level.
        double value = 0.;
        try {
            value = Double.parseDouble(dValue);
        } catch (NumberFormatException nfe) {
            Logger.getAnonymousLogger().log(Level.FINE, nfe.getLocalizedMessage());
        }
        range = value;
        preRange = range;
        steradianTextField.setValue(range);
    }
    
    @Override
    public AlgorithmParameters readParameters(boolean apply) {
        // Pending edits are taken from the widgets now, so a value typed without pressing Enter is
        // still picked up.
        preSelect = observerComboBox.getSelectedIndex();
        try {
            // commitEdit parses the current text; on ParseException preRange keeps its previous
            // value, either from storeReadings or from an Enter in the field.
            steradianTextField.commitEdit();
            Object obj = steradianTextField.getValue();
            // The formatter may return a Long or a Double (typing "2" versus "2.5"), so the value
            // is read through Number.
            Number number = (Number) obj;
            preRange = number.doubleValue();
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
        }
        gatherReadings();
        return values;
    }

    private void gatherReadings() { 
        // The clear-then-add order keeps index 0 as the selection and index 1 as the range, for
        // example ["2", "1.0"] for observer 2 and 1.0 steradians.
        values.getValue().clear();
        select = preSelect;
        values.getValue().add(select.toString());
        range = preRange;
        values.getValue().add(range.toString());
    }

    private void finishSetup() {
        // The view node is created before observers are added to the combo box, because selecting
        // an item runs the listener that draws through vNode1.
        vNode1 = ViewManager.createViewNode("InnerViewObserverPanel",
                DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        vNode1.setView(preview1);
        visualPanel1.add(preview1, "Center");
        CIEPhotometryObserver[] obs =
                new CIEPhotometryObserver[CIEPhotometryObserver.numberOfObservers()];
        // One observer is built for each index from 0 to numberOfObservers() - 1.
        for (int count = 0; count < obs.length; count++) {
            obs[count] = new CIEPhotometryObserver(count);
        }
        // Show the observers in the menu
        for (CIEPhotometryObserver ob : obs) {
            observerComboBox.addItem(ob);
        }
    }
    
    protected void updateObserverGraph() {
        // Marking the older thread done removes its curve and, if it is still in its 150 ms sleep,
        // stops it from drawing, so quick repeated selections draw only the last one.
        if(null != obsView) {
            obsView.setDone(true);
        }
        obsView = new ObserverView(cio);
        obsView.start();
    }
    
    @Override
    public void updateControlView() {
        // This restores the applied values and drops pending edits; the graph is redrawn for the
        // observer in cio.
        observerComboBox.setSelectedIndex(select);
        steradianTextField.setValue(range);
        updateObserverGraph();
    }
    
    /**
     * Each instance draws one observer once; the delay before drawing gives setDone a chance to
     * cancel it.
     */
    private class ObserverView extends Thread {
        public ObserverView(CIEPhotometryObserver obs) {
            this.obs = obs;
        }
        @Override
        public void run() {
            // cio is null until the combo listener first runs, in which case nothing is drawn.
            if (null == obs) {
                return;
            }
            try {
                Thread.sleep(150);
            } catch (InterruptedException ioe) {
                ioe.printStackTrace();
            }
            if (done) {
                return;
            }
            // Wavelengths become the x values and efficiencies the y values, stamped with the
            // current time.
            Data data = new SpectrumData(obs.getWavelengths(),
                    obs.getEfficiency(), new Timestamp());
            // Tagging the data with the efficiency key lets setDone remove this same curve later
            // through removeTrendLine.
            data.setDisplayDescription(efficiency);
            // The preferred upper bound of the named quantity at index 1 is set to 2.
            data.getNamedQuantity(1).getUnitDescriptor().
                setPreferredBoundMax(2);
            vNode1.newData(data);
            
        }
        public void setDone(boolean done) {
            vNode1.removeTrendLine(efficiency);
            this.done = done;
        }
        private final CIEPhotometryObserver obs;
        private boolean done = false;
    }


    @Override
    public CIEPhotometryObserver getObserver() {
        // This returns the live selection, which may be a pending edit, while getSteradians
        // returns only the applied range.
        return (CIEPhotometryObserver) observerComboBox.getSelectedItem();
    }

    @Override
    public Double getSteradians() {
        return range;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {

        outerPanel = new javax.swing.JPanel();
        visualPanel1 = new javax.swing.JPanel();
        steradPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        steradianTextField = new javax.swing.JFormattedTextField();
        observePanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        observerComboBox = new javax.swing.JComboBox();

        setLayout(new java.awt.BorderLayout());

        outerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(PhotoSub.class, "PhotoSub.outerPanel.border.title"))); // NOI18N
        outerPanel.setLayout(new java.awt.GridBagLayout());

        visualPanel1.setMinimumSize(new java.awt.Dimension(250, 100));
        visualPanel1.setPreferredSize(new java.awt.Dimension(250, 100));
        visualPanel1.setLayout(new java.awt.BorderLayout());
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        outerPanel.add(visualPanel1, gridBagConstraints);

        jLabel2.setText(org.openide.util.NbBundle.getMessage(PhotoSub.class, "PhotoSub.jLabel2.text")); // NOI18N
        steradPanel.add(jLabel2);

        steradianTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat(""))));
        steradianTextField.setToolTipText(org.openide.util.NbBundle.getMessage(PhotoSub.class, "PhotoSub.steradianTextField.toolTipText")); // NOI18N
        steradianTextField.setMinimumSize(new java.awt.Dimension(60, 28));
        steradianTextField.setPreferredSize(new java.awt.Dimension(60, 28));
        steradianTextField.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                steradianTextFieldActionPerformed(evt);
            }
        });
        steradPanel.add(steradianTextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        outerPanel.add(steradPanel, gridBagConstraints);

        jLabel1.setText(org.openide.util.NbBundle.getMessage(PhotoSub.class, "PhotoSub.jLabel1.text")); // NOI18N
        observePanel.add(jLabel1);

        observerComboBox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                observerComboBoxActionPerformed(evt);
            }
        });
        observePanel.add(observerComboBox);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        outerPanel.add(observePanel, gridBagConstraints);

        add(outerPanel, java.awt.BorderLayout.PAGE_START);
    }

    private void observerComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_observerComboBoxActionPerformed
        // Only the pending index changes here; select stays as it was until readParameters copies
        // it.
        preSelect = observerComboBox.getSelectedIndex();
        
        // Get the selected observer
        cio = (CIEPhotometryObserver) observerComboBox.getSelectedItem();
        
        // Update the graph
        updateObserverGraph();
    }//GEN-LAST:event_observerComboBoxActionPerformed

    private void steradianTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_steradianTextFieldActionPerformed
        // Pressing Enter in the field stages the typed value as the pending range.
        preRange = (Double)steradianTextField.getValue();
    }//GEN-LAST:event_steradianTextFieldActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel observePanel;
    private javax.swing.JComboBox observerComboBox;
    private javax.swing.JPanel outerPanel;
    private javax.swing.JPanel steradPanel;
    private javax.swing.JFormattedTextField steradianTextField;
    private javax.swing.JPanel visualPanel1;
    // End of variables declaration//GEN-END:variables
    private final ProcessBottomView preview1 = new ProcessBottomView();
    private ViewNode vNode1;
    private ObserverView obsView;
    private CIEPhotometryObserver cio;
    /**
     * select and range hold the applied values; preSelect and preRange start equal to them and
     * default to observer 0 and 1.0 until writeParameters runs.
     */
    private Integer select = 0;
    private Integer preSelect = 0;
    private Double range = 1.;
    private Double preRange = 1.;
    /**
     * The same key names the displayed data and the curve removed in setDone, so the two must stay
     * equal.
     */
    private static final String efficiency = "efficiencyView:1205"; //$NON-NLS-1$
}
