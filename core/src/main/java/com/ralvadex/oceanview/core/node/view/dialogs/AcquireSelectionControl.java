/*
 * A strip of buttons that controls the acquisitions feeding a data view. Play, step and pause
 * collect the producers of the parent view's ViewNode through GraphOrganization, resolve each key
 * with WidgetNodeSearch, and set every device acquisition node found to free running, single
 * update or paused. The acquire button opens an acquisition's properties panel: directly when
 * exactly one acquisition exists, or through a modal selection dialog when there are several. The
 * found field links the table's double-click listener to the code that runs after that dialog
 * closes.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import com.ralvadex.oceanview.core.dialogs.SelectAcquisition;
import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.connector.provider.PanelProvider;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class AcquireSelectionControl extends JPanel {

    /**
     * Creates new form AcquireSelectionControl
     */
    public AcquireSelectionControl(GenericDataView parentView) {
        // Only runStateAction uses the parent view, to reach the ViewNode whose producers are
        // controlled.
        this.parentView = parentView;
        initComponents();
        // Called after initComponents, so this size replaces the zero preferred size set there.
        setPreferredSize(new Dimension(140, 42));
    }

    /**
     * Display acquisition panel
     */
    private void showAcquisition(DeviceAcquisitionNode node) {

        // The node builds its own properties panel, and a new PanelProvider is created for each
        // request to register it.
        JPanel panel = node.getProperties();
        PanelProvider provider = new PanelProvider(false);
        provider.registerPanel(panel);
    }

    private void runStateAction(runStates state) {

        // A set holds each acquisition node once, even when several producer keys lead to the same
        // node, so each gets its state set only once.
        Set<DeviceAcquisitionNode> processes = new HashSet<>();
        Set<Integer> group = new HashSet<>();

        ViewNode vn = parentView.getView();
        // Fills group with the integer keys of the nodes that produce data for this view.
        GraphOrganization.getInstance().collectProducers(vn, group);

        for (Integer key : group) {

            ProcessorNode process = WidgetNodeSearch.lookup(key);

            // Keys that resolve to other processor types, or to null, fail the instanceof test and
            // are skipped.
            if (process instanceof DeviceAcquisitionNode) {
                processes.add( (DeviceAcquisitionNode) process);
            }
        }

        // now have a list of producer nodes
        switch (state) {

            // Maps the button command to an acquisition state: RUN to FREE_RUNNING, STEP to
            // SINGLE_UPDATE, PAUSE to PAUSED; with no producers the loops do nothing.
            case RUN:
                for (DeviceAcquisitionNode p : processes) {
                    p.setAcquisitionState(ActivityState.FREE_RUNNING);
                }
                break;

            case STEP:
                for (DeviceAcquisitionNode p : processes) {
                    p.setAcquisitionState(ActivityState.SINGLE_UPDATE);
                }
                break;

            case PAUSE:
                for (DeviceAcquisitionNode p : processes) {
                    p.setAcquisitionState(ActivityState.PAUSED);
                }
                break;

        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        fillerPanel = new JPanel();
        playButton = new JButton();
        stepButton = new JButton();
        pauseButton = new JButton();
        acquireButton = new JButton();
        fillerPanel1 = new JPanel();

        // Buttons sit in one GridBagLayout row at columns 2 to 5, between filler panels at columns
        // 0 and 6 that each have a 50 by 30 minimum size.
        setMaximumSize(new Dimension(65535, 65535));
        setMinimumSize(new Dimension(200, 42));
        setPreferredSize(new Dimension(0, 0));
        setLayout(new GridBagLayout());

        fillerPanel.setMaximumSize(new Dimension(65535, 65535));
        fillerPanel.setMinimumSize(new Dimension(50, 30));
        fillerPanel.setPreferredSize(new Dimension(0, 0));
        fillerPanel.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(fillerPanel, gridBagConstraints);

        // The 128 px source icon is scaled to the toolbar size from ImagePreferences with
        // SCALE_SMOOTH; the other buttons use the same pattern.
        playButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/play_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))); // NOI18N
        playButton.setText(NbBundle.getMessage(AcquireSelectionControl.class, "AcquireSelectionControl.playButton.text")); // NOI18N
        playButton.setToolTipText(NbBundle.getMessage(AcquireSelectionControl.class, "AcquireSelectionControl.playButton.toolTipText")); // NOI18N
        // With no border and no filled content area, only the icon and text are drawn, giving flat
        // toolbar buttons.
        playButton.setBorderPainted(false);
        playButton.setContentAreaFilled(false);
        playButton.setMargin(new Insets(2, 2, 2, 2));
        playButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                playButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(playButton, gridBagConstraints);

        stepButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/play_pause_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))); // NOI18N
        stepButton.setText(NbBundle.getMessage(AcquireSelectionControl.class, "AcquireSelectionControl.stepButton.text")); // NOI18N
        stepButton.setToolTipText(NbBundle.getMessage(AcquireSelectionControl.class, "AcquireSelectionControl.stepButton.toolTipText")); // NOI18N
        stepButton.setBorderPainted(false);
        stepButton.setContentAreaFilled(false);
        stepButton.setMargin(new Insets(2, 2, 2, 2));
        stepButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stepButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(stepButton, gridBagConstraints);

        pauseButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/pause_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))); // NOI18N
        pauseButton.setText(NbBundle.getMessage(AcquireSelectionControl.class, "AcquireSelectionControl.pauseButton.text")); // NOI18N
        pauseButton.setToolTipText(NbBundle.getMessage(AcquireSelectionControl.class, "AcquireSelectionControl.pauseButton.toolTipText")); // NOI18N
        pauseButton.setBorderPainted(false);
        pauseButton.setContentAreaFilled(false);
        pauseButton.setMargin(new Insets(2, 2, 2, 2));
        pauseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pauseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(pauseButton, gridBagConstraints);

        acquireButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/aquisition_control_trans_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))); // NOI18N
        acquireButton.setText(NbBundle.getMessage(AcquireSelectionControl.class, "AcquireSelectionControl.acquireButton.text")); // NOI18N
        acquireButton.setToolTipText(NbBundle.getMessage(AcquireSelectionControl.class, "AcquireSelectionControl.acquireButton.toolTipText")); // NOI18N
        acquireButton.setBorderPainted(false);
        acquireButton.setContentAreaFilled(false);
        acquireButton.setMargin(new Insets(2, 2, 2, 2));
        acquireButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                acquireButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(acquireButton, gridBagConstraints);

        fillerPanel1.setMaximumSize(new Dimension(65535, 65535));
        fillerPanel1.setMinimumSize(new Dimension(50, 30));
        fillerPanel1.setPreferredSize(new Dimension(0, 0));
        fillerPanel1.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(fillerPanel1, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

  private void acquireButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_acquireButtonActionPerformed

      int selectedId = 0;
      // With no acquisitions neither branch runs and the button does nothing.
      int acquisitionCount = AcquisitionManager.getAllNodes().length;

      // if there is only one, display the one
      if (acquisitionCount == 1) {
          // The node list is fetched again here; the count check above guarantees one element.
          DeviceAcquisitionNode[] nodes = AcquisitionManager.getAllNodes();
          showAcquisition(nodes[0]);
      }

      // more than one, bring up a dialog
      else if (acquisitionCount > 1) {

          final SelectAcquisition filterPanel = new SelectAcquisition();

          // Modal dialog with OK and Cancel, OK as default and no help context, so setVisible
          // below blocks until it is hidden.
          final DialogDescriptor dialog = new DialogDescriptor(
                  filterPanel, NbBundle.getMessage(SelectAcquisition.class,
                  "SelectAcquisition.title"), true,
                  DialogDescriptor.OK_CANCEL_OPTION,
                  DialogDescriptor.OK_OPTION,
                  null);

          final Dialog acq = DialogDisplayer.getDefault().createDialog(dialog);

          JTable select = filterPanel.getSelectTable();

          // A double click in the selection table counts as OK: it sets the dialog value, hides
          // the dialog so setVisible returns, and sets found.
          select.addMouseListener(new MouseAdapter() {
              public void mouseClicked(MouseEvent me) {
                  if (me.getClickCount() == 2) {
                      dialog.setValue(DialogDescriptor.OK_OPTION);
                      acq.setVisible(false);
                      found = true;
                  }
              }
          });

          // Blocks here until the user presses OK or Cancel, closes the dialog, or double-clicks a
          // row.
          acq.setVisible(true);

          // get here when user hits the OK button
          if ((dialog.getValue() == DialogDescriptor.OK_OPTION) || found) {
              // The chosen ID from the table is resolved to its node through AcquisitionManager
              // before the panel is shown.
              selectedId = filterPanel.getChoice();
              // get the node and call the node's properties method to get the panel
              showAcquisition(AcquisitionManager.lookupNode(selectedId));
              // Cleared so that the next dialog does not treat a fresh Cancel as a double-click
              // selection.
              found = false;
          }

      }

  }//GEN-LAST:event_acquireButtonActionPerformed

  private void playButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_playButtonActionPerformed
      // Sets all acquisition producers of this view to free running.
      runStateAction(runStates.RUN);
  }//GEN-LAST:event_playButtonActionPerformed

  private void pauseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pauseButtonActionPerformed
      // Sets all acquisition producers of this view to paused.
      runStateAction(runStates.PAUSE);
  }//GEN-LAST:event_pauseButtonActionPerformed

  private void stepButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stepButtonActionPerformed
      // Requests a single update from each acquisition producer of this view.
      runStateAction(runStates.STEP);
  }//GEN-LAST:event_stepButtonActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton acquireButton;
  private JPanel fillerPanel;
  private JPanel fillerPanel1;
  private JButton pauseButton;
  private JButton playButton;
  private JButton stepButton;
  // End of variables declaration//GEN-END:variables
  private boolean found = false;
  private boolean count;
    /**
     * Fixed at construction; each run state action reads its current ViewNode, so producers are
     * collected anew on every click.
     */
    private final GenericDataView parentView;

    /**
     * Commands from the play, pause and step buttons; runStateAction turns each into an
     * ActivityState for the producer nodes.
     */
    private enum runStates {

        RUN, PAUSE, STEP
    };

}
