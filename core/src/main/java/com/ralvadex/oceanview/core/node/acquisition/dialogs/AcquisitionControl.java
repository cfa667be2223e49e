/*
 * Builds a one-row Swing control bar for a single acquisition, with play, step and pause buttons,
 * a millisecond delay spinner, a name label and a coloured status label. Button presses and
 * spinner edits update the held state and delay, then push an ActivityStateChangedEvent to every
 * registered AcquisitionControlListener. In the other direction, the panel subscribes to the
 * shared GraphOrganization event bus and updates its status label when a state name arrives for
 * its own identifier. The listener side reports errors and single-run completion through
 * notifyError and singleAcquisitionFinished. The constructor registers with the bus, and close
 * must be called to unregister.
 */
package com.ralvadex.oceanview.core.node.acquisition.dialogs;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.dialogs.events.ActivityStateChangedEvent;
import com.ralvadex.oceanview.core.dialogs.listeners.AcquisitionControlListener;
import com.ralvadex.oceanview.core.dialogs.listeners.AcquisitionControlsLayoutListener;
import com.ralvadex.oceanview.core.dialogs.listeners.MiniGraphListener;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.misc.OceanThemeManager;
import com.ralvadex.oceanview.core.node.acquisition.AcquisitionIdentifier;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

import org.openide.util.NbBundle;

/**
 * Acquisition Control Bar
 *
 * This panel contains the acquisition controls attached to an individual acquisition GUI node.
 *
 * The GUI controls include:
 *   - A play button; when pushed acquisition is run continuously until the pause button is pushed
 *   - A step button; when pushed causes acquisition to run once
 *   - A pause button; when pushed, acquisition is paused
 *   - The name of the acquisition
 *   - The duration (in milliseconds) between acquisition attempts, and the associated time units
 *   - The current state of the acquisition cycle (running, paused, or error)
 *
 */

public class AcquisitionControl extends javax.swing.JPanel implements MiniGraphListener {

  //---------------------------------------------------------------------------------------------------------------------------------------
  // Public methods
  //---------------------------------------------------------------------------------------------------------------------------------------

  public AcquisitionControl(AcquisitionControlListener stateListener, AcquisitionControlsLayoutListener layoutListener, AcquisitionIdentifier id) {
    // The components must exist before the spinner font is adjusted, so initComponents runs first.
    initComponents();
    LoadLookAndFeel.adjustSpinnerFont(delaySpinner);
    acquisitionID = id;
    stateListeners.add(stateListener);
    layoutListeners.add(layoutListener);
    // Registration comes last so that acquisitionID is already set when a bus event reaches
    // processActivityState, which reads it. Guava's EventBus keeps delivering to this panel until
    // close unregisters it.
    GraphOrganization.getInstance().getEventBus().register(this);
  }

  public void addAcquistionControlListener(AcquisitionControlListener listener) {
    // Duplicates are not filtered, so a listener added twice receives each event twice.
    stateListeners.add(listener);
  }
  public void removeAcquisitionControlListener(AcquisitionControlListener listener) {
    // Removes one occurrence, so a listener added twice needs two removals.
    stateListeners.remove(listener);
  }

  /**
   * notifyError
   *   Message handler for error events
   *
   * @param    errorMessage
   */
  public void notifyError(String errorMessage) {
    // The status is updated before the dialog because showMessageDialog is modal and blocks until
    // the user dismisses it.
    setStatusError();
    JOptionPane.showMessageDialog(this, errorMessage,
      NbBundle.getMessage(AcquisitionControl.class, "LBL_Error_Message"), JOptionPane.ERROR_MESSAGE);
  }

  /**
   * singleAcquisitionFinished
   *   Message handler for single acquisition finished events
   */
  public void singleAcquisitionFinished() {
    setStatusPaused();
  }

  /**
   * setStatusRunning
   *   Display the current acquisition status as running
   */
  public void setStatusRunning() {
    // The label text comes from the resource bundle, and Color.BLUE is passed as the default for
    // the theme colour key.
    String message = NbBundle.getMessage(AcquisitionControl.class, "LBL_Running_Message");
    StatusMessageLabel.setText(message);
    StatusMessageLabel.setForeground(OceanThemeManager.getInstance().getOceanConfigColor("acquisitionStatusRunning", Color.BLUE));
    // revalidate lets the layout resize the cell, since the new text can be wider than the old.
    StatusMessageLabel.revalidate();
  }

  /**
   * setStatusPaused
   *   Display the current acquisition status as paused
   */
  public void setStatusPaused() {
    String message = NbBundle.getMessage(AcquisitionControl.class, "LBL_Paused_Message");
    StatusMessageLabel.setText(message);
    StatusMessageLabel.setForeground(OceanThemeManager.getInstance().getOceanConfigColor("acquisitionStatusPaused", Color.RED));
    StatusMessageLabel.revalidate();
  }

  /**
   * setStatusError
   *   Display the current acquisition status as having an error
   */
  public void setStatusError() {
    String message = NbBundle.getMessage(AcquisitionControl.class, "LBL_Error_Message");
    StatusMessageLabel.setText(message);
    // Uses the general statusErrorColor key rather than an acquisition-specific one, with red
    // passed as the default.
    StatusMessageLabel.setForeground(OceanThemeManager.getInstance().getOceanConfigColor("statusErrorColor", Color.RED));
    StatusMessageLabel.revalidate();
  }

  /**
   * fireStateChangedEvent
   *   Propagate state change events to registered listeners
   *
   */
  private void fireStateChangedEvent() {
    // Each event carries the identifier, the current state field and the current delay. A delay
    // change therefore also reports the last button state, which is FREE_RUNNING before any button
    // is pressed. Listeners are called in registration order on the calling thread.
    ActivityStateChangedEvent evt = new ActivityStateChangedEvent(this, acquisitionID.getIdentifier(), state, getDelayMilliseconds());
    Iterator<AcquisitionControlListener> iterator =  stateListeners.iterator();
    while (iterator.hasNext()) {
      iterator.next().acquisitionStateChanged(evt);
    }
  }

  /**
   * processActivityState
   *   Manage state change events on the event bus.
   *
   * @param    pair
   */
  @Subscribe
  public void processActivityState(DataPair<String,Integer> pair) {
    // Bus events are pairs of a state name and an acquisition identifier. Only pairs whose second
    // element matches this control's identifier are handled, and unknown state names leave the
    // label unchanged.
    if (acquisitionID.getIdentifier() == pair.getSecond()) {
      String state = pair.getFirst();
      if (state.equals(ActivityState.FREE_RUNNING.name())) {
        setStatusRunning();
      } else if (state.equals(ActivityState.PAUSED.name())) {
        setStatusPaused();
      } else if (state.equals(ActivityState.SINGLE_UPDATE.name())) {
        // A single update shows as running here, and the label returns to paused when
        // singleAcquisitionFinished is called.
        setStatusRunning();
      }
    }
  }

  public void initializeName(String name) {
    AcqNameLabel.setText(name);
  }
  public int getDelayMilliseconds() {
    return delayMilliseconds;
  }
  public void setDelayMilliseconds(int delayMilliseconds) {
    // The field is set first, then the spinner. SpinnerNumberModel fires its change listeners only
    // when the new value differs from the current one. For a new value, delaySpinnerStateChanged
    // runs, calls back here with the same number, stops there, and fires a state event. For
    // example, with the delay at 0, calling with 500 fires once and listeners get 500; calling
    // again with 500 fires nothing.
    this.delayMilliseconds = delayMilliseconds;
    delaySpinner.getModel().setValue(new Integer(delayMilliseconds));
  }
  public void setAcqNameLabel (String AcqName) {
    AcqNameLabel.setText(AcqName);
  }

  /**
   * Every registered state listener must be a DeviceAcquisitionNode, since each one is cast
   * without a check. For each listener, the first active feature that is a DataProducer supplies
   * the delay. The break leaves only the inner loop, so with several listeners the last one that
   * has such a feature sets the final value. A listener with none leaves the delay unchanged.
   */
  public void setDefaultAcquisitionDelay(){
    Iterator<AcquisitionControlListener> iterator =  stateListeners.iterator();
    while (iterator.hasNext()) {
      AcquisitionControlListener control = iterator.next();
      DeviceAcquisitionNode acqNode = (DeviceAcquisitionNode)control;
      AcquisitionFeatureList.Element feat;
      AcquisitionFeatureList featureList = acqNode.getAcquisitionFeatureList();
      Iterator<AcquisitionFeatureList.Element> featy = featureList.getElements().iterator();
      while (featy.hasNext()) {
        feat = featy.next();
        if (feat.isActive()) {
          Feature feature = feat.getFeature();
          if (feature instanceof DataProducer) {
            Integer delay = ((DataProducer)feature).getDefaultDelayAcquisition();
            // Goes through setDelayMilliseconds, so a changed value also updates the spinner and
            // notifies listeners.
            setDelayMilliseconds(delay);
            break;
          }
        }
      }
    }
  }

  public void close() {
    // Call this once the panel is discarded; otherwise the bus keeps delivering state pairs to it.
    GraphOrganization.getInstance().getEventBus().unregister(this);
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  // UI Builder
  //---------------------------------------------------------------------------------------------------------------------------------------

  private void initComponents() {

    // Builds a single GridBag row in columns 0 to 7: name, play, step, pause, delay label,
    // spinner, time-unit label and status.
    AcqNameLabel = new javax.swing.JLabel();
    playButton = new javax.swing.JButton();
    stepButton = new javax.swing.JButton();
    pauseButton = new javax.swing.JButton();
    delayLabel = new javax.swing.JLabel();
    delaySpinner = new javax.swing.JSpinner();
    timeLabel = new javax.swing.JLabel();
    StatusMessageLabel = new javax.swing.JLabel();

    // The width of 566 is the same for both sizes; only the height differs, with 50 as the minimum
    // and 68 as the preferred height.
    setMinimumSize(new java.awt.Dimension(566, 50));
    setPreferredSize(new java.awt.Dimension(566, 68));
    setLayout(new java.awt.GridBagLayout());

    AcqNameLabel.setText(org.openide.util.NbBundle.getMessage(AcquisitionControl.class, "AcquisitionControl.AcqNameLabel.text")); // NOI18N
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 21);
    add(AcqNameLabel, gridBagConstraints);

    // Each button icon is loaded from a 128 px resource and scaled to the tiny-square size from
    // ImagePreferences with smooth scaling.
    playButton.setIcon(new javax.swing.ImageIcon(
      org.openide.util.ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/play_128px.png", true).getScaledInstance(
        ImagePreferences.getTinySquare(), ImagePreferences.getTinySquare(), java.awt.Image.SCALE_SMOOTH)));
    playButton.setText(org.openide.util.NbBundle.getMessage(AcquisitionControl.class, "AcquisitionControl.playButton.text")); // NOI18N
    playButton.setToolTipText(org.openide.util.NbBundle.getMessage(AcquisitionControl.class, "AcquisitionControl.playButton.toolTipText")); // NOI18N
    playButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        playButtonActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    add(playButton, gridBagConstraints);

    stepButton.setIcon(new javax.swing.ImageIcon(
      org.openide.util.ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/play_pause_128px.png", true).getScaledInstance(
        ImagePreferences.getTinySquare(), ImagePreferences.getTinySquare(), java.awt.Image.SCALE_SMOOTH)));
    stepButton.setText(org.openide.util.NbBundle.getMessage(AcquisitionControl.class, "AcquisitionControl.stepButton.text")); // NOI18N
    stepButton.setToolTipText(org.openide.util.NbBundle.getMessage(AcquisitionControl.class, "AcquisitionControl.stepButton.toolTipText")); // NOI18N
    stepButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        stepButtonActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    add(stepButton, gridBagConstraints);

    pauseButton.setIcon(new javax.swing.ImageIcon(
      org.openide.util.ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/pause_128px.png", true).getScaledInstance(
        ImagePreferences.getTinySquare(), ImagePreferences.getTinySquare(), java.awt.Image.SCALE_SMOOTH)));
    pauseButton.setText(org.openide.util.NbBundle.getMessage(AcquisitionControl.class, "AcquisitionControl.pauseButton.text")); // NOI18N
    pauseButton.setToolTipText(org.openide.util.NbBundle.getMessage(AcquisitionControl.class, "AcquisitionControl.pauseButton.toolTipText")); // NOI18N
    pauseButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        pauseButtonActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    add(pauseButton, gridBagConstraints);

    delayLabel.setFont(delayLabel.getFont());
    delayLabel.setText(org.openide.util.NbBundle.getMessage(AcquisitionControl.class, "AcquisitionControl.delayLabel.text")); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(0, 16, 0, 4);
    add(delayLabel, gridBagConstraints);

    delaySpinner.setFont(delaySpinner.getFont());
    // The initial value is 0, the minimum is 0, there is no maximum and the step is 1. The spinner
    // can therefore set a delay of zero but never a negative one.
    delaySpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
    delaySpinner.setToolTipText(org.openide.util.NbBundle.getMessage(AcquisitionControl.class, "AcquisitionControl.delaySpinner.toolTipText")); // NOI18N
    delaySpinner.setMinimumSize(new java.awt.Dimension(110, 26));
    delaySpinner.setPreferredSize(new java.awt.Dimension(110, 26));
    // This listener fires for programmatic model changes from setDelayMilliseconds as well as for
    // user edits.
    delaySpinner.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        delaySpinnerStateChanged(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 0;
    add(delaySpinner, gridBagConstraints);

    timeLabel.setText(org.openide.util.NbBundle.getMessage(AcquisitionControl.class, "AcquisitionControl.timeLabel.text")); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 0;
    add(timeLabel, gridBagConstraints);

    StatusMessageLabel.setText(org.openide.util.NbBundle.getMessage(AcquisitionControl.class, "AcquisitionControl.StatusMessageLabel.text")); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(0, 22, 0, 0);
    add(StatusMessageLabel, gridBagConstraints);

  }

  private void playButtonActionPerformed(ActionEvent evt) {
    // Each button handler updates the label, stores the new state, then fires. The state must be
    // stored before firing because the event reads the field.
    setStatusRunning();
    state = ActivityState.FREE_RUNNING;
    fireStateChangedEvent();
  }
  private void stepButtonActionPerformed(ActionEvent evt) {
    // Step shows paused at once; a bus SINGLE_UPDATE pair for this identifier then switches the
    // label to running.
    setStatusPaused();
    state = ActivityState.SINGLE_UPDATE;
    fireStateChangedEvent();
  }
  private void pauseButtonActionPerformed(ActionEvent evt) {
    setStatusPaused();
    state = ActivityState.PAUSED;
    fireStateChangedEvent();
  }

  private void delaySpinnerStateChanged(ChangeEvent evt) {
    // The spinner model holds Integer values, so the cast holds. setDelayMilliseconds writes the
    // same value back, which the model ignores, so there is no loop.
    setDelayMilliseconds(((Integer)delaySpinner.getValue()).intValue());
    // When a delay change starts in setDelayMilliseconds, this is the only place its event is
    // fired.
    fireStateChangedEvent();
  }

  //---------------------------------------------------------------------------------------------------------------------------------------
  // UI widgets
  //---------------------------------------------------------------------------------------------------------------------------------------

  private javax.swing.JLabel AcqNameLabel;
  private javax.swing.JLabel StatusMessageLabel;
  private javax.swing.JLabel delayLabel;
  private javax.swing.JSpinner delaySpinner;
  private javax.swing.JButton pauseButton;
  private javax.swing.JButton playButton;
  private javax.swing.JButton stepButton;
  private javax.swing.JLabel timeLabel;

  //---------------------------------------------------------------------------------------------------------------------------------------
  // Private fields
  //---------------------------------------------------------------------------------------------------------------------------------------

  private Vector<AcquisitionControlListener>  stateListeners = new Vector<AcquisitionControlListener>();
  private Vector<AcquisitionControlsLayoutListener> layoutListeners = new Vector<AcquisitionControlsLayoutListener>();

  /**
   * Kept in step with the spinner value, and starts at 0 to match the spinner's initial value.
   */
  private int delayMilliseconds = 0;
  /**
   * Reported in every event, and keeps its last button value between presses.
   */
  private ActivityState state = ActivityState.FREE_RUNNING;

  /**
   * Matched against the second element of bus pairs and placed into each outgoing event.
   */
  private AcquisitionIdentifier acquisitionID;

}
