package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.api.constants.LinearResolutionMode;
import com.ralvadex.omnidriver.api.features.VariableResolutionFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.openide.util.NbBundle;

/**
 * Control panel for the resolution control.
 * 
 */
public class ResolutionControl extends FeatureControlPanel {

    /**
     * Only the master panel keeps the feature. Other panels leave it null, so applyContext never
     * writes to hardware from them.
     */
    public ResolutionControl(VariableResolutionFeatureInterface variableFeature, List<LinearResolutionMode> modes,
            LinearResolutionMode currentMode, boolean master) {
        // Must run first, because finishSetup fills the combo box created here.
        initComponents();
        if (master)
            this.feature = variableFeature;

        resolutionModes = modes;

        finishSetup(currentMode);
    }

    /**
     * Initialize the control panel.
     * @param currentMode     Most recently reported resolution
     */
    private void finishSetup(LinearResolutionMode currentMode) {
        // Filling and selecting items runs the combo's action handler. The handler still marks
        // resolutionChanged, but with this flag set no listener is notified during setup.
        ignoreEvents = true;

        // Set up the resolution combo box
        resolutionComboBox.removeAllItems();
        Iterator<LinearResolutionMode> iter = resolutionModes.iterator();
        while (iter.hasNext()) {
            resolutionComboBox.addItem(iter.next());
        }

        // Set the current mode
        resolutionComboBox.setSelectedItem(currentMode);
        ignoreEvents = false;
    }

    /**
     * Get the current context for the control panel.
     * @return Current context
     */
    @Override
    public ResolutionContext getCurrentContext() {
        // Null if the combo is empty. Each call builds a new context that shares this panel's mode
        // list.
        LinearResolutionMode mode = (LinearResolutionMode) resolutionComboBox.getSelectedItem();
        return new ResolutionContext(resolutionModes, mode);
    }

    /**
     * Add a change listener to this panel
     * 
     * @param listener New listener
     */
    public void addChangeListener(ResolutionControlListener listener) {
        listeners.add(listener);
    }

    /**
     * Apply a context to the hardware
     * @param context   The context to apply
     * @throws CommunicationException if the context cannot be applied
     */
    void applyContext(ResolutionContext context) throws CommunicationException {
        // Apply the new resolution to the spectrometer
        if ((null != feature) && (true == resolutionChanged)) {
            // Only the master writes, and only after a combo action since the last apply. The flag
            // is cleared only after the call returns, so a CommunicationException leaves it set
            // for the next apply.
            setResolutionMode(context.getResolutionMode());
            resolutionChanged = false;
        }

        // If we get here, the call succeeded so update the control panel
        ignoreEvents = true;
        // Shown with ignoreEvents set, so mirroring the applied mode is not reported back to
        // listeners as a user change.
        resolutionComboBox.setSelectedItem(context.getResolutionMode());
        ignoreEvents = false;
    }

    /**
     * Fire an event to all control listeners
     */
    private void fireChangeEvent() {
        // Listeners are called in registration order on the calling thread, each getting the same
        // snapshot of the combo selection.
        ResolutionContext context = getCurrentContext();
        ResolutionChangeEvent event = new ResolutionChangeEvent(this, context);
        Iterator<ResolutionControlListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ResolutionControlListener listener = iterator.next();
            listener.controlStateChanged(event);
        }
    }

    /**
     * Set the resolution of the detector
     * 
     * @param mode New resolution
     * @throws CommunicationException if the call fails
     */
    public void setResolutionMode(LinearResolutionMode mode) throws CommunicationException {
        // The combo is updated before the hardware call. It keeps the requested mode even if the
        // call fails. Requires a master panel, since feature is null otherwise. ignoreEvents is
        // not set, so listeners are notified of this selection.
        resolutionComboBox.setSelectedItem(mode);
        feature.setResolutionMode(mode);
        // Only an OmniDriverDeviceFeature is checked. A nonzero last error code after the call
        // becomes a CommunicationException carrying its description. Other feature types get no
        // such check here.
        if (feature instanceof OmniDriverDeviceFeature) {
            OmniDriverDeviceFeature odFeature = (OmniDriverDeviceFeature) feature;
            if (odFeature.getLastErrorCode() != 0)
                throw new CommunicationException(odFeature.getLastErrorDescription());
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    private void initComponents() {
        // GEN-BEGIN:initComponents
        resolutionLabel = new JLabel();
        resolutionComboBox = new JComboBox<LinearResolutionMode>();

        // ======== this ========
        setToolTipText(NbBundle.getMessage(ResolutionControl.class, "ResolutionControl.toolTipText"));
        setMinimumSize(new Dimension(260, 30));
        setPreferredSize(new Dimension(260, 30));
        setLayout(new GridBagLayout());

        // ---- resolutionLabel ----
        resolutionLabel.setText(NbBundle.getMessage(ResolutionControl.class, "ResolutionControl.resolutionLabel.text"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        add(resolutionLabel, gridBagConstraints);

        // ---- resolutionComboBox ----
        resolutionComboBox.setPreferredSize(new Dimension(100, 23));
        resolutionComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resolutionComboBoxActionPerformed(e);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(0, 0, 0, 20);
        add(resolutionComboBox, gridBagConstraints);
        // GEN-END:initComponents
    }

    // GEN-BEGIN:variables
    private JLabel resolutionLabel;
    private JComboBox<LinearResolutionMode> resolutionComboBox;
    // GEN-END:variables

    /**
     * Action listener for the resolution combo box
     * @param evt   The triggering event
     */
    private void resolutionComboBoxActionPerformed(ActionEvent evt) {
        // Set for every action event, programmatic ones included. ignoreEvents gates only the
        // listener dispatch.
        resolutionChanged = true;
        if (!ignoreEvents)
            fireChangeEvent();
    }
    private boolean ignoreEvents = false;
    private boolean resolutionChanged = false;
    private List<ResolutionControlListener> listeners = new Vector<ResolutionControlListener>();
    /**
     * Stays null unless the panel was built as master.
     */
    private VariableResolutionFeatureInterface feature = null;
    private List<LinearResolutionMode> resolutionModes;

}
