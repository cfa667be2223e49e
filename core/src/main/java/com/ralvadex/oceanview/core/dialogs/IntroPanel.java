/*
 * Builds a start-up panel with a logo, three clickable icon labels, a clickable text label and a
 * "show at start" check box, and records which one the user pressed. Each label's mousePressed
 * handler stores one Choices value in choice, which starts as WIZARDS and is read back through
 * getChoice. The check box handler stores the inverse of the box state in showStart. Mouse enter
 * and exit handlers swap each icon label between two images, or the text label between two bundle
 * strings, as a hover effect. The constructor builds the components first, then starts a
 * background thread that asks the looked-up OptionPreferences for its open-project colours.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.openide.util.Lookup;

public class IntroPanel extends javax.swing.JPanel 
{
   /**
    * Values a caller reads from getChoice; the mousePressed handlers below set the mapping, for
    * example pressing the load label yields RECENTS and pressing the quick label yields
    * NEWPROJECT.
    */
   public static enum Choices { RECENTS, WIZARDS, DEFAULTS, NEWPROJECT }
   
   /**
    * @return the jPanel2
    */
   public JPanel getjPanel2() {
      return jPanel2;
   }
   
   /**
    * Returns the choice from the most recent press, since each press overwrites the field, or
    * WIZARDS if no label has been pressed.
    */
   public Choices getChoice()
   {
      return choice;
   }
   
   /**
    * True only after the user unchecks the start-up box: the box starts checked, showStart starts
    * false, and the handler stores the negation of the box state.
    */
   public boolean isShowStart()
   {
      return showStart;
   }
   
   /**
    * @return the selected
    */
   public String getSelected() {
      return selected;
   }
   
   /**
    * @param selected the selected to set
    */
   public void setSelected(String selected) {
      // Only these two accessors touch selected in this panel, so it holds whatever a caller
      // stored, or null if nothing was stored.
      this.selected = selected;
   }
   
   
   /**
    * @param showStart the showStart to set
    */
   public void setShowStart(boolean showStart) {
      this.showStart = showStart;
   }
   
   
   /** Creates new form IntroPanel */
   public IntroPanel() 
   {
      // initComponents runs first because it creates every label and the check box that the
      // listeners and hover handlers work on.
      initComponents();
      initializePreferences();
   }
   
   
   private void initializePreferences()
   {
      // The preferences lookup runs on its own thread so the constructor returns without waiting
      // for it; the value from getOpenProjectColors is not kept, so the call matters only for its
      // effect inside OptionPreferences.
      Thread thread = new Thread() {
         public void run() {
            OptionPreferences pref = Lookup.getDefault().lookup(OptionPreferences.class);
            pref.getOpenProjectColors();
         }
      };
   
      thread.start();
   }
   
   
   /** This method is called from within the constructor to
   * initialize the form.
   */
   // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
   private void initComponents() {
      java.awt.GridBagConstraints gridBagConstraints;

      jPanel1 = new javax.swing.JPanel();
      jLabel1 = new javax.swing.JLabel();
      jPanel2 = new javax.swing.JPanel();
      quickLabel = new javax.swing.JLabel();
      loadLabel = new javax.swing.JLabel();
      appLabel = new javax.swing.JLabel();
      restoreLabel = new javax.swing.JLabel();
      jPanel3 = new javax.swing.JPanel();
      jPanel4 = new javax.swing.JPanel();
      startupCheckBox = new javax.swing.JCheckBox();

      setToolTipText(org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.toolTipText")); // NOI18N
      setLayout(new java.awt.GridBagLayout());

      jPanel1.setLayout(new java.awt.BorderLayout());

      // The leading slash makes getResource resolve from the classpath root; if the image is
      // absent it returns null and the ImageIcon constructor fails, so each image named in this
      // class must be on the classpath.
      jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/images/OceanView-Logo-500px.png"))); // NOI18N
      // Mnemonics.setLocalizedText treats an & in the bundle string as the mnemonic marker and
      // strips it from the shown text.
      org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.jLabel1.text")); // NOI18N
      jPanel1.add(jLabel1, java.awt.BorderLayout.CENTER);

      // The outer grid stacks four sub-panels in column 0: logo at row 0, the clickable labels at
      // row 1, an empty jPanel3 at row 2 and the check box panel at row 3.
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 0);
      add(jPanel1, gridBagConstraints);

      jPanel2.setLayout(new java.awt.GridBagLayout());

      quickLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/images/quickview2.png"))); // NOI18N
      org.openide.awt.Mnemonics.setLocalizedText(quickLabel, org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.quickLabel.text")); // NOI18N
      quickLabel.setToolTipText(org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.quickLabel.toolTipText")); // NOI18N
      quickLabel.setFocusCycleRoot(true);
      // Each icon label gets the same three listeners: entering swaps in the hover image, exiting
      // restores the normal one, and pressing records a choice.
      quickLabel.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseExited(java.awt.event.MouseEvent evt) {
            quickLabelMouseExited(evt);
         }
         public void mousePressed(java.awt.event.MouseEvent evt) {
            quickLabelMousePressed(evt);
         }
         public void mouseEntered(java.awt.event.MouseEvent evt) {
            quickLabelMouseEntered(evt);
         }
      });
      gridBagConstraints = new java.awt.GridBagConstraints();
      // Left and right insets of 10 put 20 pixels between neighbouring icon labels; with default
      // gridx and gridy the three icon labels fill row 0 from left to right.
      gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
      jPanel2.add(quickLabel, gridBagConstraints);

      loadLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/images/loadprg2.png"))); // NOI18N
      org.openide.awt.Mnemonics.setLocalizedText(loadLabel, org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.loadLabel.text")); // NOI18N
      loadLabel.setToolTipText(org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.loadLabel.toolTipText")); // NOI18N
      loadLabel.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseExited(java.awt.event.MouseEvent evt) {
            loadLabelMouseExited(evt);
         }
         public void mousePressed(java.awt.event.MouseEvent evt) {
            loadLabelMousePressed(evt);
         }
         public void mouseEntered(java.awt.event.MouseEvent evt) {
            loadLabelMouseEntered(evt);
         }
      });
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
      jPanel2.add(loadLabel, gridBagConstraints);

      appLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/images/application2.png"))); // NOI18N
      org.openide.awt.Mnemonics.setLocalizedText(appLabel, org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.appLabel.text")); // NOI18N
      appLabel.setToolTipText(org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.appLabel.toolTipText")); // NOI18N
      appLabel.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseExited(java.awt.event.MouseEvent evt) {
            appLabelMouseExited(evt);
         }
         public void mousePressed(java.awt.event.MouseEvent evt) {
            appLabelMousePressed(evt);
         }
         public void mouseEntered(java.awt.event.MouseEvent evt) {
            appLabelMouseEntered(evt);
         }
      });
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
      jPanel2.add(appLabel, gridBagConstraints);

      org.openide.awt.Mnemonics.setLocalizedText(restoreLabel, org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.restoreLabel.text")); // NOI18N
      restoreLabel.setToolTipText(org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.restoreLabel.toolTipText")); // NOI18N
      // restoreLabel shows only text, so a fixed 120 by 24 preferred size keeps its cell the same
      // size when the hover handlers swap in the other string.
      restoreLabel.setPreferredSize(new java.awt.Dimension(120, 24));
      restoreLabel.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseExited(java.awt.event.MouseEvent evt) {
            restoreLabelMouseExited(evt);
         }
         public void mousePressed(java.awt.event.MouseEvent evt) {
            restoreLabelMousePressed(evt);
         }
         public void mouseEntered(java.awt.event.MouseEvent evt) {
            restoreLabelMouseEntered(evt);
         }
      });
      gridBagConstraints = new java.awt.GridBagConstraints();
      // Column 1, row 1 places the text label under the middle icon label, loadLabel.
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      jPanel2.add(restoreLabel, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
      add(jPanel2, gridBagConstraints);

      jPanel3.setLayout(new java.awt.BorderLayout());

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
      add(jPanel3, gridBagConstraints);

      jPanel4.setLayout(new java.awt.BorderLayout());

      // The box starts checked, which agrees with showStart's default of false under the inverted
      // handler below.
      startupCheckBox.setSelected(true);
      org.openide.awt.Mnemonics.setLocalizedText(startupCheckBox, org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.startupCheckBox.text")); // NOI18N
      startupCheckBox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            startupCheckBoxActionPerformed(evt);
         }
      });
      jPanel4.add(startupCheckBox, java.awt.BorderLayout.PAGE_START);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      // HORIZONTAL fill stretches the check box panel across the column, and the 30-pixel left
      // inset indents the box from the edge.
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(20, 30, 10, 0);
      add(jPanel4, gridBagConstraints);
   }// </editor-fold>//GEN-END:initComponents

    private void quickLabelMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_quickLabelMousePressed
       // mousePressed fires on button down, so the choice is recorded before release even if the
       // pointer then leaves the label.
       choice = Choices.NEWPROJECT;    }//GEN-LAST:event_quickLabelMousePressed

    private void loadLabelMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_loadLabelMousePressed
       choice = Choices.RECENTS;    }//GEN-LAST:event_loadLabelMousePressed

    private void appLabelMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_appLabelMousePressed
       // WIZARDS is also the initial value, so this press changes the result only after another
       // label was pressed.
       choice = Choices.WIZARDS;    }//GEN-LAST:event_appLabelMousePressed

    private void startupCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startupCheckBoxActionPerformed
       // Swing has already toggled the box when this runs, so unchecking stores true and checking
       // stores false.
       setShowStart(! startupCheckBox.isSelected());    }//GEN-LAST:event_startupCheckBoxActionPerformed

    private void restoreLabelMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_restoreLabelMousePressed
       // The text label records DEFAULTS.
       choice = Choices.DEFAULTS;    }//GEN-LAST:event_restoreLabelMousePressed

    private void quickLabelMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_quickLabelMouseEntered
       // Entering swaps in the hover image, and the exit handler restores the image loaded in
       // initComponents; invalidate marks this panel's layout for recalculation at the next
       // validation.
       quickLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/images/quickview4.png")));
       invalidate( );    }//GEN-LAST:event_quickLabelMouseEntered

    private void quickLabelMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_quickLabelMouseExited
       quickLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/images/quickview2.png")));
       invalidate( );    }//GEN-LAST:event_quickLabelMouseExited

    private void appLabelMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_appLabelMouseEntered
       appLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/images/application4.png")));
       invalidate( );    }//GEN-LAST:event_appLabelMouseEntered

    private void appLabelMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_appLabelMouseExited
       appLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/images/application2.png")));
       invalidate( );    }//GEN-LAST:event_appLabelMouseExited

    private void loadLabelMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_loadLabelMouseEntered
       loadLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/images/loadprg4.png")));
       invalidate( );    }//GEN-LAST:event_loadLabelMouseEntered

    private void loadLabelMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_loadLabelMouseExited
       loadLabel.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/images/loadprg2.png")));
       invalidate( );
    }//GEN-LAST:event_loadLabelMouseExited

    private void restoreLabelMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_restoreLabelMouseEntered
       // The text label has no images, so hover replaces its text with the restoreLabelbold bundle
       // string and exit restores restoreLabel.text; both keys must exist in the bundle or
       // getMessage throws.
       org.openide.awt.Mnemonics.setLocalizedText(restoreLabel, org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.restoreLabelbold.text")); // NOI18N
       invalidate( );    }//GEN-LAST:event_restoreLabelMouseEntered

    private void restoreLabelMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_restoreLabelMouseExited
       org.openide.awt.Mnemonics.setLocalizedText(restoreLabel, org.openide.util.NbBundle.getMessage(IntroPanel.class, "IntroPanel.restoreLabel.text")); // NOI18N
       invalidate( );    }//GEN-LAST:event_restoreLabelMouseExited
   
   
   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JLabel appLabel;
   private javax.swing.JLabel jLabel1;
   private javax.swing.JPanel jPanel1;
   private javax.swing.JPanel jPanel2;
   private javax.swing.JPanel jPanel3;
   private javax.swing.JPanel jPanel4;
   private javax.swing.JLabel loadLabel;
   private javax.swing.JLabel quickLabel;
   private javax.swing.JLabel restoreLabel;
   private javax.swing.JCheckBox startupCheckBox;
   // End of variables declaration//GEN-END:variables
   
   private Choices choice = Choices.WIZARDS;
   private boolean showStart;
   private String path = FileUtilities.application();
   private String sharePath = FileUtilities.share();
   private String selected;
   private String dir = FileUtilities.core();
           
   
}
