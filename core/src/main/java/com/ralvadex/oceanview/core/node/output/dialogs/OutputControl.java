/*
 * A control bar with play, step and pause buttons, a delay spinner and a status label. Each button
 * updates the label, sets the activity state and broadcasts an ActivityStateChangedEvent with this
 * control's id, the state and the current delay to every registered listener. A spinner change
 * broadcasts the unchanged state together with the new delay. The public status methods let the
 * owner change only the label without firing events, and notifyError also shows a modal error
 * dialog. Listeners are notified in registration order on whichever thread runs the handler,
 * normally the Swing event thread for button and spinner actions.
 */
package com.ralvadex.oceanview.core.node.output.dialogs;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.dialogs.events.ActivityStateChangedEvent;
import com.ralvadex.oceanview.core.dialogs.listeners.OutputControlListener;
import com.ralvadex.oceanview.core.node.output.DeviceOutputControlNode;
import com.ralvadex.oceanview.core.ui.ImagePreferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class OutputControl extends JPanel {

    /**
     * Creates new form OutputControl
     */
    public OutputControl(int ID, OutputControlListener stateListener) {
        // The component name is set before the widgets are built.
        setName(ImagePreferences.getOUTPUT_NAME());
        initComponents();
        id = ID;
        // The listener passed here is the first one notified on each event.
        stateListeners.add(stateListener);
    }

    /**
     * Vector.add does not check for duplicates, so a listener registered twice receives every
     * event twice.
     */
    public void addAcquistionControlListener(OutputControlListener listener) {
        stateListeners.add(listener);
    }

    public void removeAcquisitionControlListener(OutputControlListener listener) {
        // Vector.remove drops only the first matching entry, so a listener added twice needs two
        // removals.
        stateListeners.remove(listener);
    }

    public void notifyError(String errorMessage) {
        // The label is switched to the error text first because showMessageDialog blocks until the
        // user dismisses the dialog.
        setStatusError();
        JOptionPane.showMessageDialog(this, errorMessage,
                NbBundle.getMessage(OutputControl.class, "LBL_Error_Message"), JOptionPane.ERROR_MESSAGE);
    }

    public void singleAcquisitionFinished() {
        // Only the label changes; state is left as it was and no event is fired, so listeners are
        // not told.
        setStatusPaused();
    }

    public void setStatusRunning() {
        String message = NbBundle.getMessage(OutputControl.class, "LBL_Running_Message");
        StatusMessageLabel.setText(message);
        // Blue marks running; the paused and error states use red.
        StatusMessageLabel.setForeground(Color.BLUE);
        // Revalidating lets the layout resize the label to fit the new text.
        StatusMessageLabel.revalidate();
    }

    public void setStatusPaused() {
        String message = NbBundle.getMessage(OutputControl.class, "LBL_Paused_Message");
        StatusMessageLabel.setText(message);
        StatusMessageLabel.setForeground(Color.RED);
        StatusMessageLabel.revalidate();
    }

    public void setStatusError() {
        String message = NbBundle.getMessage(OutputControl.class, "LBL_Error_Message");
        StatusMessageLabel.setText(message);
        StatusMessageLabel.setForeground(Color.RED);
        StatusMessageLabel.revalidate();
    }

    private void fireStateChangedEvent() {
        // The event snapshots id, state and delay at this moment, so later changes do not alter
        // events already delivered.
        ActivityStateChangedEvent evt = new ActivityStateChangedEvent(this, id, state, delayMilliseconds);
        // A listener must not add or remove listeners from inside its callback; the Vector's
        // fail-fast iterator would then throw ConcurrentModificationException partway through
        // notification.
        for (OutputControlListener listener : stateListeners) {
            listener.outputControlStateChanged(evt);
        }
    }
    
    public void initializeName(String name) {
        // Sets the heading at the top left of the bar, replacing the bundle default set in
        // initComponents.
        outputControlLabel.setText(name);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        playButton = new JButton();
        stepButton = new JButton();
        pauseButton = new JButton();
        delayLabel = new JLabel();
        delaySpinner = new JSpinner();
        timeLabel = new JLabel();
        StatusMessageLabel = new JLabel();
        outputControlLabel = new JLabel();

        // Minimum height 50 and preferred height 68 leave room for the two grid rows.
        setMinimumSize(new Dimension(566, 50));
        setPreferredSize(new Dimension(566, 68));
        setLayout(new GridBagLayout());

        // Each button icon is loaded from a classpath resource and smoothly scaled to a square of
        // ImagePreferences.getTinySquare() pixels on each side.
        playButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/play_128px.png", true).getScaledInstance( ImagePreferences.getTinySquare(), ImagePreferences.getTinySquare(), Image.SCALE_SMOOTH)) 
);
        playButton.setText(NbBundle.getMessage(OutputControl.class, "OutputControl.playButton.text")); // NOI18N
        playButton.setToolTipText(NbBundle.getMessage(OutputControl.class, "OutputControl.playButton.toolTipText")); // NOI18N
        playButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                playButtonActionPerformed(evt);
            }
        });
        // Grid layout: row 0 holds the heading (column 1), the delay label (4), the spinner (5)
        // and the time label (6); row 1 holds play (1), step (2), pause (3) and the status label
        // (5).
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(playButton, gridBagConstraints);

        stepButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/play_pause_128px.png", true).getScaledInstance( ImagePreferences.getTinySquare(), ImagePreferences.getTinySquare(), Image.SCALE_SMOOTH)) 
);
        stepButton.setText(NbBundle.getMessage(OutputControl.class, "OutputControl.stepButton.text")); // NOI18N
        stepButton.setToolTipText(NbBundle.getMessage(OutputControl.class, "OutputControl.stepButton.toolTipText")); // NOI18N
        stepButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stepButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(stepButton, gridBagConstraints);

        pauseButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/pause_128px.png", true).getScaledInstance(ImagePreferences.getTinySquare(), ImagePreferences.getTinySquare(), Image.SCALE_SMOOTH)) 
);
        pauseButton.setText(NbBundle.getMessage(OutputControl.class, "OutputControl.pauseButton.text")); // NOI18N
        pauseButton.setToolTipText(NbBundle.getMessage(OutputControl.class, "OutputControl.pauseButton.toolTipText")); // NOI18N
        pauseButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pauseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(pauseButton, gridBagConstraints);

        delayLabel.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
        delayLabel.setText(NbBundle.getMessage(OutputControl.class, "OutputControl.delayLabel.text")); // NOI18N
        // The delay and time labels are drawn disabled, which shows them greyed as captions rather
        // than as controls.
        delayLabel.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        add(delayLabel, gridBagConstraints);

        // Starts at 0, has a minimum of 0, has no maximum (null) and steps by 1, so the delay can
        // never go negative.
        delaySpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
        delaySpinner.setToolTipText(NbBundle.getMessage(OutputControl.class, "OutputControl.delaySpinner.toolTipText")); // NOI18N
        delaySpinner.setMinimumSize(new Dimension(56, 28));
        delaySpinner.setPreferredSize(new Dimension(56, 28));
        delaySpinner.setSize(new Dimension(56, 28));
        // The spinner fires on each arrow click or committed edit, and each change triggers a
        // broadcast.
        delaySpinner.addChangeListener( new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                delaySpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        add(delaySpinner, gridBagConstraints);

        timeLabel.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
        timeLabel.setText(NbBundle.getMessage(OutputControl.class, "OutputControl.timeLabel.text")); // NOI18N
        timeLabel.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        add(timeLabel, gridBagConstraints);

        StatusMessageLabel.setText(NbBundle.getMessage(OutputControl.class, "OutputControl.StatusMessageLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(StatusMessageLabel, gridBagConstraints);

        outputControlLabel.setText(NbBundle.getMessage(OutputControl.class, "OutputControl.outputControlLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        add(outputControlLabel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void playButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_playButtonActionPerformed
        setStatusRunning();
        // FREE_RUNNING is paired with the running label.
        state = ActivityState.FREE_RUNNING;
        fireStateChangedEvent();
    }//GEN-LAST:event_playButtonActionPerformed

    private void stepButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stepButtonActionPerformed
        // Step shows the paused label because after the single update the output stays still until
        // another button is pressed.
        setStatusPaused();
        state = ActivityState.SINGLE_UPDATE;
        fireStateChangedEvent();
    }//GEN-LAST:event_stepButtonActionPerformed

    private void pauseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pauseButtonActionPerformed
        setStatusPaused();
        state = ActivityState.PAUSED;
        fireStateChangedEvent();
    }//GEN-LAST:event_pauseButtonActionPerformed

    private void delaySpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_delaySpinnerStateChanged
        // The model holds Integer values, so the cast unboxes the value directly.
        delayMilliseconds = (int) delaySpinner.getValue();
        // The broadcast is sent even though the state has not changed; for example, while paused,
        // setting the delay to 250 sends PAUSED with 250.
        fireStateChangedEvent();
    }//GEN-LAST:event_delaySpinnerStateChanged

    // Variables declaration//GEN-BEGIN:variables
    private JLabel StatusMessageLabel;
    private JLabel delayLabel;
    private JSpinner delaySpinner;
    private JLabel outputControlLabel;
    private JButton pauseButton;
    private JButton playButton;
    private JButton stepButton;
    private JLabel timeLabel;
    // End of variables declaration//GEN-END:variables
    private int id = 0;
    /**
     * Vector is synchronized, so individual add and remove calls from other threads do not corrupt
     * the list.
     */
    private Vector<OutputControlListener> stateListeners = new Vector<OutputControlListener>();
    /**
     * Starts at 0 to match the spinner's initial value.
     */
    private int delayMilliseconds = 0;
    /**
     * Before any button is pressed, events report FREE_RUNNING with a delay of 0, as the output
     * node starts running and the bar starts labelled as running.
     */
    private ActivityState state = ActivityState.FREE_RUNNING;
    private DeviceOutputControlNode node;
}
