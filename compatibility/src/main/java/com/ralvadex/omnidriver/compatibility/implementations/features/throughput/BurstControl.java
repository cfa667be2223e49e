/*
 * Swing panel that drives a BurstFeature's buffer, back-to-back capacity and trigger through a
 * small state machine. The check box moves the state between OFF and IDLE, and the start button
 * moves it between START and STOP. getCurrentContext turns the state into a BurstContext and then
 * advances START to READY to RUNNING, and STOP to IDLE, so each call is one step. applyContext
 * takes such a context, copies its states into this panel, and runs the matching device sequence
 * when the state differs from the previous one. While RUNNING, setStates counts getCurrentContext
 * calls against the spectrum count divided by the scans-to-average value received over the shared
 * event bus, and ends the run when the count is reached.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.throughput;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.BurstControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.BurstModeState;
import com.ralvadex.omnidriver.compatibility.implementations.FeatureCoupling;
import com.ralvadex.omnidriver.compatibility.implementations.FeatureSupport;

import org.openide.util.NbBundle;

/**
 * This class provides a GUI component for controlling the burst mode of a
 * BurstFeature, with a Start/Stop button.
 */
public class BurstControl extends BurstControlPanel
{

  /**
   * Creates new form BurstControl
   */
  public BurstControl(BurstFeature feature, BurstContext ctx, boolean master)
  {
    // Only the master keeps the feature; every device write goes through burst.
    if (master)
    {
      this.burst = feature;
    }
    initComponents();
    // Seeds b2b from the spinner's initial value of 1000 before any context is built.
    this.getSelectedCapacity();
    // The count, its label and the start button stay disabled until the check box turns burst mode
    // on.
    ghostControls(false);

    // Registers receiveEvent on the shared Guava EventBus, so posted FeatureCoupling messages can
    // update aveScans.
    FeatureSupport.getInstance().getEventBus().register(this);
  }

  private void fireChangeEvent()
  {
  }

  /**
   * The capacity is written to the device first. On a non-zero error code this throws before
   * touching the spinner, so the widget keeps its old value. The spinner update is wrapped in
   * ignoreEvents so its change handler does not react.
   */
  public void setDataBufferCapacity(int capacity) throws CommunicationException
  {
    burst.getFeature().setBacktoBackCapacity(capacity);
    if (burst.getLastErrorCode() != 0)
    {
      throw new CommunicationException(burst.getLastErrorDescription());
    }
    this.ignoreEvents = true;
    spectrumCntSpinner.setValue(capacity);
    this.ignoreEvents = false;
  }

  private int getSelectedCapacity()
  {
    // A numeric value is also stored in b2b for the RUNNING count. A non-numeric value returns 0
    // and leaves b2b unchanged.
    Object o = this.spectrumCntSpinner.getValue();
    if (o instanceof Number)
    {
      b2b = ((Number) o).intValue();
      return b2b;
    }
    else
    {
      return 0;
    }
  }

  /**
   * The context's states replace this panel's own state, prev_state and burstMode before any
   * sequence runs.
   */
  void applyContext(BurstContext context) throws CommunicationException
  {
    this.applyStates(context);
  }

  private void ghostControls(boolean enable)
  {
    this.spectrumCntLabel.setEnabled(enable);
    this.spectrumCntSpinner.setEnabled(enable);
    this.startButton.setEnabled(enable);
  }

  /**
   * Returns the device to single-spectrum use: buffer cleared, capacity 1, buffering off and
   * trigger released.
   */
  private void doOffSequence()
  {
    burst.getFeature().clearBuffer();
    burst.getFeature().setBacktoBackCapacity(1);
    burst.getFeature().setBufferEnable(false);
    burst.setTriggerState(false);
  }

  /**
   * Clears the buffer and releases the trigger, but keeps buffering enabled and the capacity as
   * set, unlike the off sequence.
   */
  private void doStopSequence()
  {
    burst.getFeature().clearBuffer();
    burst.setTriggerState(false);
  }

  /**
   * Buffering is enabled before the capacity is set.
   */
  private void doStartSequence(int backSamples)
  {
    burst.getFeature().setBufferEnable(true);
    burst.getFeature().setBacktoBackCapacity(backSamples);
  }

  private void applyStates(BurstContext context)
  {
    state = context.getState();
    prev_state = context.getPreviousState();
    burstMode = context.isBurstMode();

    // Sequences run only on a transition. A context whose state equals its previous state, such as
    // a repeated RUNNING, triggers nothing here.
    if (state != prev_state)
    {
      switch (state)
      {
        case IDLE:
          if (prev_state == BurstModeState.OFF)
          {

          }
          break;

        case START:
          // A START only starts the device when it follows IDLE.
          if (prev_state == BurstModeState.IDLE)
          {
            doStartSequence(context.getBackToBack());
          }
          break;

        // READY and RUNNING both assert the trigger, so whichever arrives first arms it.
        case READY:
          burst.setTriggerState(true);
          break;

        case RUNNING:
          burst.setTriggerState(true);
          break;

        case STOP:
          doStopSequence();
          break;

        case OFF:
          doOffSequence();
          break;
      }
    }

    // Runs on every IDLE context, transition or not, so the buffer is re-enabled with the
    // context's capacity each time the panel is idle. For example, STOP followed by IDLE clears
    // the buffer and then enables it again.
    if (state == BurstModeState.IDLE)
    {
      doStartSequence(context.getBackToBack());
    }
  }

  /**
   * Sets burstMode for the current state: true for IDLE, START and STOP, false for READY, RUNNING
   * and OFF. In RUNNING it also counts calls and can switch the state to STOP.
   */
  private void setStates()
  {
    switch (state)
    {
      case IDLE:
        burstMode = true;
        break;
      case START:
        burstMode = true;
        break;
      case READY:
        burstMode = false;
        break;
      case RUNNING:
        // Number of RUNNING polls a run lasts: the integer spectrum count divided by scans to
        // average, plus one. For example, 1000 spectra at 10 scans give 101 polls, and at the
        // default of 1 scan, 1001.
        int runs = (b2b / aveScans) + 1;
        b2b_counter++;

        if (b2b_counter == runs)
        {
          b2b_counter = 0;

          // Flipping toggleButton acts like a press of the start button. When it turns false, the
          // state goes to STOP and the check box and button text are restored, with ignoreEvents
          // raised as in the handlers.
          toggleButton = !toggleButton;
          ignoreEvents = true;
          if (toggleButton == false)
          {
            state = BurstModeState.STOP;

            burstEnableCheckBox.setEnabled(true);
            startButton.setText(NbBundle.getMessage(BurstControl.class, "BurstControl.startButton.text"));
          }
          ignoreEvents = false;
        }
        burstMode = false;
        break;
      case STOP:
        burstMode = true;
        break;
      case OFF:
        burstMode = false;
        break;
    }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {

    burstEnableCheckBox = new javax.swing.JCheckBox();
    packedPanel = new javax.swing.JPanel();
    spectrumCntLabel = new javax.swing.JLabel();
    spectrumCntSpinner = new javax.swing.JSpinner();
    burstControlPanel = new javax.swing.JPanel();
    startButton = new javax.swing.JButton();

    setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(BurstControl.class, "BurstControl.border.title"))); // NOI18N
    setLayout(new java.awt.GridBagLayout());

    org.openide.awt.Mnemonics.setLocalizedText(burstEnableCheckBox, org.openide.util.NbBundle.getMessage(BurstControl.class, "BurstControl.burstEnableCheckBox.text")); // NOI18N
    burstEnableCheckBox.setToolTipText(org.openide.util.NbBundle.getMessage(BurstControl.class, "BurstControl.burstEnableCheckBox.toolTipText")); // NOI18N
    burstEnableCheckBox.setIconTextGap(8);
    burstEnableCheckBox.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        burstEnableCheckBoxActionPerformed(evt);
      }
    });
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weighty = 0.3;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
    add(burstEnableCheckBox, gridBagConstraints);

    org.openide.awt.Mnemonics.setLocalizedText(spectrumCntLabel, org.openide.util.NbBundle.getMessage(BurstControl.class, "BurstControl.spectrumCntLabel.text")); // NOI18N
    packedPanel.add(spectrumCntLabel);

    // Spectrum count: starts at 1000 and ranges from 1 to 50000 in steps of 1. Its value becomes
    // the context's back-to-back count and the RUNNING dividend.
    spectrumCntSpinner.setModel(new javax.swing.SpinnerNumberModel(1000, 1, 50000, 1));
    spectrumCntSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(BurstControl.class, "BurstControl.spectrumCntSpinner.toolTipText")); // NOI18N
    spectrumCntSpinner.setPreferredSize(new java.awt.Dimension(100, 28));
    spectrumCntSpinner.addChangeListener(new javax.swing.event.ChangeListener()
    {
      @Override
      public void stateChanged(javax.swing.event.ChangeEvent evt)
      {
        spectrumCntSpinnerStateChanged(evt);
      }
    });
    packedPanel.add(spectrumCntSpinner);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.3;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
    add(packedPanel, gridBagConstraints);

    org.openide.awt.Mnemonics.setLocalizedText(startButton, org.openide.util.NbBundle.getMessage(BurstControl.class, "BurstControl.startButton.text")); // NOI18N
    startButton.setToolTipText(org.openide.util.NbBundle.getMessage(BurstControl.class, "BurstControl.startButton.toolTipText")); // NOI18N
    startButton.addActionListener(new java.awt.event.ActionListener()
    {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        startButtonActionPerformed(evt);
      }
    });
    burstControlPanel.add(startButton);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints.weighty = 0.3;
    add(burstControlPanel, gridBagConstraints);
  }// </editor-fold>//GEN-END:initComponents

  private void burstEnableCheckBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_burstEnableCheckBoxActionPerformed
  {//GEN-HEADEREND:event_burstEnableCheckBoxActionPerformed
    // toggleEnable flips on each click rather than reading the box; the two stay in step because
    // both start unselected. Enabling moves the state to IDLE and enables the controls, while
    // disabling moves it to OFF and resets the start button text.
    if (false == ignoreEvents)
    {
      toggleEnable = !toggleEnable;
      state = toggleEnable ? BurstModeState.IDLE : BurstModeState.OFF;

      ignoreEvents = true;
      if (toggleEnable)
      {
        this.ghostControls(true);
      }
      else
      {
        startButton.setText(NbBundle.getMessage(BurstControl.class, "BurstControl.startButton.text"));
        this.ghostControls(false);
      }
      ignoreEvents = false;
    }
  }//GEN-LAST:event_burstEnableCheckBoxActionPerformed

  private void spectrumCntSpinnerStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_spectrumCntSpinnerStateChanged
  {//GEN-HEADEREND:event_spectrumCntSpinnerStateChanged
    if (false == ignoreEvents)
    {
      fireChangeEvent();
    }
  }//GEN-LAST:event_spectrumCntSpinnerStateChanged

  private void startButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_startButtonActionPerformed
  {//GEN-HEADEREND:event_startButtonActionPerformed
    if (false == ignoreEvents)
    {
      // A true toggleButton means a run was requested: the state becomes START and the check box
      // is locked. False means STOP, with the RUNNING counter reset so the next run counts from
      // zero.
      toggleButton = !toggleButton;
      ignoreEvents = true;
      if (toggleButton == false)
      {
        burstEnableCheckBox.setEnabled(true);

        b2b_counter = 0;
        burstMode = true;
        state = BurstModeState.STOP;
        startButton.setText(NbBundle.getMessage(BurstControl.class, "BurstControl.startButton.text"));
      }
      else
      {
        burstEnableCheckBox.setEnabled(false);

        startButton.setText(NbBundle.getMessage(BurstControl.class, "BurstControl.startToggleButton.text")); // NOI18N
        state = BurstModeState.START;
      }

      ignoreEvents = false;
    }
  }//GEN-LAST:event_startButtonActionPerformed

  @Override
  public BurstContext getCurrentContext()
  {
    // setStates runs first, so the snapshot includes the recomputed burstMode and any automatic
    // STOP from the RUNNING count.
    this.setStates();

    BurstContext context = new BurstContext(state, prev_state, this.getSelectedCapacity(), burstMode);

    // After the snapshot, prev_state records what was reported and transient states advance, so
    // callers must call repeatedly. Pressing start yields START, READY, then RUNNING on the next
    // three calls, while STOP is reported once and then becomes IDLE; IDLE, RUNNING and OFF stay
    // put.
    prev_state = state;
    if (state == BurstModeState.START)
    {
      state = BurstModeState.READY;
    }
    else if (state == BurstModeState.READY)
    {
      state = BurstModeState.RUNNING;
    }
    else if (state == BurstModeState.STOP)
    {
      state = BurstModeState.IDLE;
    }
    return context;
  }

  /**
   * Return the value of the burstmode
   *
   * @return true while burst mode is active
   */
  public boolean isBurstActive()
  {
    // burstMode is recomputed by each getCurrentContext, set by the start button and overwritten
    // by applyContext, so this reflects the latest of those.
    return this.burstMode;
  }

  @Subscribe
  public void receiveEvent(FeatureCoupling pair)
  {

    // Only the SCANS_setting message is used, matched ignoring case; its value becomes the divisor
    // for the RUNNING poll count.
    if (pair.getMessage().equalsIgnoreCase("SCANS_setting"))
    {
      this.aveScans = pair.getValue();
    }
  }

  
  private BurstFeature burst;
  /**
   * Both start OFF, matching the unchecked box and disabled controls.
   */
  private BurstModeState state = BurstModeState.OFF;
  private BurstModeState prev_state = BurstModeState.OFF;
  /**
   * Raised while code changes widgets, so the three handlers skip those changes.
   */
  private boolean ignoreEvents;
  /**
   * True between a start press and the matching stop, whether the stop comes from the user or from
   * the RUNNING count.
   */
  private boolean toggleButton;
  private boolean toggleEnable;
  private boolean burstMode;
  private int b2b = 0;
  /**
   * RUNNING polls counted so far in the current run; it resets when the run ends or the user stops
   * it.
   */
  private int b2b_counter = 0;
  /**
   * Scans to average, 1 until a SCANS_setting event arrives.
   */
  private int aveScans = 1;

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JPanel burstControlPanel;
  private javax.swing.JCheckBox burstEnableCheckBox;
  private javax.swing.JPanel packedPanel;
  private javax.swing.JLabel spectrumCntLabel;
  private javax.swing.JSpinner spectrumCntSpinner;
  private javax.swing.JButton startButton;
  // End of variables declaration//GEN-END:variables
}
