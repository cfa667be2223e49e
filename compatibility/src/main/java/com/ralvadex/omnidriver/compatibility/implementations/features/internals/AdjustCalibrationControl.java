/*
 * Swing panel with two spinners and an apply button that edits the offset and saturation held in
 * an int array shared with its feature. Editing a spinner enables the button. Pressing it clears
 * blkUpdate, so the next getCurrentContext copies the spinner values into the shared array and
 * returns an unblocked context. blkUpdate is then set again, and later calls return blocked
 * contexts. applyContext writes an unblocked context's values to the device, but only in a panel
 * built as master, since only that one keeps a feature reference.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.internals;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class AdjustCalibrationControl extends FeatureControlPanel
{

    /** Creates new form AdjustCalibrationControl */
    public AdjustCalibrationControl(AdjustCalibrationFeature feature, int[] adjust, boolean master)
    {
        // Components must exist before finishSetup loads the spinners.
        initComponents();
        // Only the master panel keeps the feature and so can reach the device; other panels leave
        // feature null and applyContext skips them.
        if (master)
        {
            this.feature = feature;
        }
        // Same array as the feature's, so getCurrentContext writes into state shared by all panels
        // of this feature.
        this.adjust = adjust;
        finishSetup();
    }

    private void finishSetup()
    {
        offsetSpinner.getModel().setValue(adjust[0]);
        saturationSpinner.getModel().setValue(adjust[1]);
        // Loading the spinners can fire their change listeners, which enable the button; disabling
        // it afterwards keeps it off until the user edits a value.
        applyButton.setEnabled(false);
    }

    /**
     * Sends offset, then saturation. This needs a non-null feature, i.e. a master panel, and if
     * the first call throws CommunicationException the saturation is not sent.
     */
    public void setAdjustCalibration(int[] adjust) throws CommunicationException
    {
        feature.getFeature().setBaselineOffset(adjust[0]);
        feature.getFeature().setSaturation(adjust[1]);
    }

    void applyContext(AdjustCalibrationContext context) throws CommunicationException
    {
        // Skips the write for non-master panels and for blocked contexts, which getCurrentContext
        // returns whenever apply was not pressed since the last capture.
        if (null != feature && context.isBlocked() == false)
        {
            setAdjustCalibration(context.getAdjust());
        }
    }

    @Override
    public AdjustCalibrationContext getCurrentContext()
    {
        // The spinner values are only captured once after the apply button
        // was pressed; otherwise a blocked context is returned, which
        // applyContext does not send to the device.
        if (blkUpdate == false)
        {
            // The casts hold because both spinner models are built from int arguments and so hold
            // Integer values.
            adjust[0] = (Integer) offsetSpinner.getModel().getValue();
            adjust[1] = (Integer) saturationSpinner.getModel().getValue();
            // blkUpdate is still false here, so this context is unblocked; it shares the adjust
            // array rather than copying it.
            AdjustCalibrationContext acc = new AdjustCalibrationContext(adjust, blkUpdate);
            // Re-blocks so that only one context per apply press carries the values.
            blkUpdate = true;
            return acc;
        }
        // Blocked context over the same array; applyContext ignores it.
        return new AdjustCalibrationContext(adjust, true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        jLabel1 = new JLabel();
        offsetSpinner = new JSpinner();
        jLabel2 = new JLabel();
        saturationSpinner = new JSpinner();
        applyButton = new JButton();

        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(AdjustCalibrationControl.class, "AdjustCalibrationControl.border.title"))); // NOI18N
        setLayout(new GridBagLayout());

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(AdjustCalibrationControl.class, "AdjustCalibrationControl.jLabel1.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(8, 6, 8, 10);
        add(jLabel1, gridBagConstraints);

        // Offset range 0 to 65535 in steps of 1, starting at 0 until finishSetup loads the real
        // value.
        offsetSpinner.setModel(new SpinnerNumberModel(0, 0, 65535, 1));
        offsetSpinner.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent evt)
            {
                // Any edit enables the apply button.
                offsetSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(8, 0, 8, 8);
        add(offsetSpinner, gridBagConstraints);

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(AdjustCalibrationControl.class, "AdjustCalibrationControl.jLabel2.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        // Row 1 puts the saturation label under the offset label, and the spinner follows it in
        // the same row.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 6, 8, 10);
        add(jLabel2, gridBagConstraints);

        // Same 0 to 65535 range as the offset spinner.
        saturationSpinner.setModel(new SpinnerNumberModel(0, 0, 65535, 1));
        saturationSpinner.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent evt)
            {
                saturationSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 8, 8);
        add(saturationSpinner, gridBagConstraints);

        Mnemonics.setLocalizedText(applyButton, NbBundle.getMessage(AdjustCalibrationControl.class, "AdjustCalibrationControl.applyButton.text")); // NOI18N
        applyButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        // Row 2 places the button alone below both spinners.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(4, 0, 8, 0);
        add(applyButton, gridBagConstraints);
    }

    private void applyButtonActionPerformed(ActionEvent evt)
    {
        // Arms getCurrentContext to capture the spinner values on its next call; the button stays
        // disabled until a spinner changes again.
        blkUpdate = false;
        applyButton.setEnabled(false);
    }

    private void offsetSpinnerStateChanged(ChangeEvent evt)
    {
        applyButton.setEnabled(true);
    }

    private void saturationSpinnerStateChanged(ChangeEvent evt)
    {
        applyButton.setEnabled(true);
    }
    private JButton applyButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JSpinner offsetSpinner;
    private JSpinner saturationSpinner;
    /**
     * Null unless the panel was built as master.
     */
    private AdjustCalibrationFeature feature = null;
    /**
     * Starts true so that no context is unblocked before the first apply press.
     */
    private boolean blkUpdate = true;
    private final int[] adjust;
}
