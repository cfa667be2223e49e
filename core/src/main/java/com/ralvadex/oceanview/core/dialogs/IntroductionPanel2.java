/*
 * Builds a start-up panel with a logo, four radio buttons, a list of project paths and a "show at
 * start" check box, and records the option picked. The constructor first builds the components. It
 * then fills the list from two directories: files ending in .exp under the application path,
 * followed by sub-directories of the share path, with the first entry selected. Next it starts a
 * background preferences lookup and applies the wizard button's handler, so choice and the
 * disabled list match the preselected button. Radio handlers store a Choices value and enable the
 * list only for the load button; list selection updates selected, and the check box stores its
 * inverse in showStart.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.openide.util.Lookup;

public class IntroductionPanel2 extends javax.swing.JPanel 
{
   /**
    * Values returned by getChoice; each radio button's handler stores one, for example loadButton
    * stores RECENTS and defaultButton stores NEWPROJECT.
    */
   public static enum Choices { RECENTS, WIZARDS, DEFAULTS, NEWPROJECT }
   
   /**
    * Returns WIZARDS until another radio button is chosen, because the constructor applies the
    * wizard handler.
    */
   public Choices getChoice()
   {
      return choice;
   }
   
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
      // Called by loadControls for the first entry and by the list listener on every selection
      // change, so selected follows the list's current value, or null when the selection is
      // cleared.
      this.selected = selected;
   }
   
   
   /**
    * @param showStart the showStart to set
    */
   public void setShowStart(boolean showStart) {
      this.showStart = showStart;
   }
   
   
   /** Creates new form IntroductionPanel2 */
   public IntroductionPanel2() 
   {
      // initComponents must run before loadControls, which casts recentList's model to the
      // DefaultListModel installed there and relies on the selection listener already being
      // registered.
      initComponents();
      loadControls();
      initializePreferences();
   }
   
   /**
    * Fills the list in two passes that share one counter i, so only the overall first entry is
    * selected. Example: with two .exp files and three share directories, the files get indices 0
    * and 1, index 0 is selected, and the directories take 2 to 4 unselected. With no .exp files,
    * the first directory gets index 0 and is selected.
    */
   private void loadControls()
   {
      recentList.removeAll();
      
      File file  = new File(path);
      
      FileExtentionFilter select = new FileExtentionFilter("exp");
      
      // listFiles returns null when the path is not a readable directory, and the null check below
      // treats that like an empty folder; listFiles guarantees no order, so which entry comes
      // first depends on the file system.
      File[] content = file.listFiles(select);
      
      int i = 0;
      
      if ((content != null) && content.length > 0)
      {
         for (File contentfile : content)
         {
            // read all the project files
            ((DefaultListModel) recentList.getModel()).addElement(contentfile.getAbsolutePath());
            
            if (i == 0)// set the first one as selected
            {
               // Setting selected here and then selecting the index store the same value, since
               // setSelectedIndex fires recentListValueChanged.
               this.setSelected(contentfile.getAbsolutePath());
               recentList.setSelectedIndex(i);
            }
            i++;
         }
         
         
         
      }
      
     // load the shared directories
      file  = new File(sharePath);
      // No filter here; the isDirectory test below skips plain files, so only sub-directories of
      // the share path are listed.
      content = file.listFiles();
      
      if ((content != null) && content.length > 0)
      {
         for (File contentfile : content)
         {
            // read all the directories
            if (contentfile.isDirectory())
               {
               ((DefaultListModel) recentList.getModel()).addElement(contentfile.getAbsolutePath());
           
               // i is still 0 here only when the first pass added nothing, so a directory is
               // selected only if no .exp files were found.
               if (i == 0)// set the first one as selected
               {
                  this.setSelected(contentfile.getAbsolutePath());
                  recentList.setSelectedIndex(i);
               }
               i++;
            }
         }
         
         
         
      }
   
   }
   
   private void initializePreferences()
   {
      // The preferences lookup runs on its own thread so the constructor does not wait; the value
      // from getOpenProjectColors is not kept.
      Thread thread = new Thread() {
         public void run() {
            OptionPreferences pref = Lookup.getDefault().lookup(OptionPreferences.class);
            pref.getOpenProjectColors();
         }
      };
   
      thread.start();
      
      // Passing null is fine because the handler ignores its event; this disables the list and
      // sets choice to WIZARDS, matching wizardButton being preselected in initComponents.
      wizardButtonActionPerformed(null);
   }
   
   
   /** This method is called from within the constructor to
   * initialize the form.
   */
   // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
   private void initComponents() {
      java.awt.GridBagConstraints gridBagConstraints;

      buttonGroup1 = new javax.swing.ButtonGroup();
      jPanel1 = new javax.swing.JPanel();
      jLabel1 = new javax.swing.JLabel();
      jPanel2 = new javax.swing.JPanel();
      jLabel2 = new javax.swing.JLabel();
      defaultButton = new javax.swing.JRadioButton();
      wizardButton = new javax.swing.JRadioButton();
      restoreButton = new javax.swing.JRadioButton();
      loadButton = new javax.swing.JRadioButton();
      jPanel3 = new javax.swing.JPanel();
      jScrollPane1 = new javax.swing.JScrollPane();
      recentList = new javax.swing.JList();
      jPanel4 = new javax.swing.JPanel();
      startupCheckBox = new javax.swing.JCheckBox();

      setLayout(new java.awt.GridBagLayout());

      jPanel1.setLayout(new java.awt.BorderLayout());

      jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/images/OceanView-Logo-700px.png"))); // NOI18N
      org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(IntroductionPanel2.class, "IntroductionPanel2.jLabel1.text")); // NOI18N
      jPanel1.add(jLabel1, java.awt.BorderLayout.CENTER);

      // The logo row spans both columns; its weighty of 0.6 against 1.0 for row 1 gives it a
      // smaller share of spare height than the controls row.
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.6;
      gridBagConstraints.insets = new java.awt.Insets(20, 20, 20, 20);
      add(jPanel1, gridBagConstraints);

      jPanel2.setLayout(new java.awt.GridBagLayout());

      jLabel2.setForeground(new java.awt.Color(51, 51, 255));
      org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(IntroductionPanel2.class, "IntroductionPanel2.jLabel2.text")); // NOI18N
      jLabel2.setMaximumSize(new java.awt.Dimension(169, 23));
      jLabel2.setMinimumSize(new java.awt.Dimension(169, 21));
      jLabel2.setPreferredSize(new java.awt.Dimension(169, 23));
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
      // A top inset of -40 pulls the heading 40 pixels up into the space above its cell.
      gridBagConstraints.insets = new java.awt.Insets(-40, 0, 0, 0);
      jPanel2.add(jLabel2, gridBagConstraints);

      // All four radio buttons join buttonGroup1, so only one can be selected at a time and only
      // its handler's choice stands.
      buttonGroup1.add(defaultButton);
      org.openide.awt.Mnemonics.setLocalizedText(defaultButton, org.openide.util.NbBundle.getMessage(IntroductionPanel2.class, "IntroductionPanel2.defaultButton.text")); // NOI18N
      defaultButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            defaultButtonActionPerformed(evt);
         }
      });
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      // The rows run wizard 1, load 2, restore 4, default 5; GridBagLayout gives the empty row 3
      // no height, so no gap appears between restore and the rows around it.
      gridBagConstraints.gridy = 5;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      jPanel2.add(defaultButton, gridBagConstraints);

      buttonGroup1.add(wizardButton);
      wizardButton.setSelected(true);
      org.openide.awt.Mnemonics.setLocalizedText(wizardButton, org.openide.util.NbBundle.getMessage(IntroductionPanel2.class, "IntroductionPanel2.wizardButton.text")); // NOI18N
      wizardButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            wizardButtonActionPerformed(evt);
         }
      });
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      jPanel2.add(wizardButton, gridBagConstraints);

      buttonGroup1.add(restoreButton);
      org.openide.awt.Mnemonics.setLocalizedText(restoreButton, org.openide.util.NbBundle.getMessage(IntroductionPanel2.class, "IntroductionPanel2.restoreButton.text")); // NOI18N
      restoreButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            restoreButtonActionPerformed(evt);
         }
      });
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      jPanel2.add(restoreButton, gridBagConstraints);

      buttonGroup1.add(loadButton);
      org.openide.awt.Mnemonics.setLocalizedText(loadButton, org.openide.util.NbBundle.getMessage(IntroductionPanel2.class, "IntroductionPanel2.loadButton.text")); // NOI18N
      loadButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            loadButtonActionPerformed(evt);
         }
      });
      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
      jPanel2.add(loadButton, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      // A weightx of 0.2 here against 0.8 for jPanel3 gives the list column most of any spare
      // width.
      gridBagConstraints.weightx = 0.2;
      gridBagConstraints.weighty = 1.0;
      add(jPanel2, gridBagConstraints);

      jPanel3.setLayout(new java.awt.GridBagLayout());

      recentList.setBackground(new java.awt.Color(204, 255, 255));
      // This must stay a DefaultListModel because loadControls casts to that type to add entries.
      recentList.setModel(new DefaultListModel());
      // Single selection makes getSelectedValue the one chosen path.
      recentList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      recentList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
         public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
            recentListValueChanged(evt);
         }
      });
      jScrollPane1.setViewportView(recentList);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      jPanel3.add(jScrollPane1, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 0.8;
      gridBagConstraints.weighty = 1.0;
      // A 30-pixel right inset keeps the list off the panel's right edge.
      gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 30);
      add(jPanel3, gridBagConstraints);

      jPanel4.setLayout(new java.awt.BorderLayout());

      startupCheckBox.setSelected(true);
      org.openide.awt.Mnemonics.setLocalizedText(startupCheckBox, org.openide.util.NbBundle.getMessage(IntroductionPanel2.class, "IntroductionPanel2.startupCheckBox.text")); // NOI18N
      startupCheckBox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            startupCheckBoxActionPerformed(evt);
         }
      });
      jPanel4.add(startupCheckBox, java.awt.BorderLayout.PAGE_START);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(0, 0, 20, 0);
      add(jPanel4, gridBagConstraints);
   }// </editor-fold>//GEN-END:initComponents

    private void defaultButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_defaultButtonActionPerformed
       recentList.setEnabled(false);
       choice = Choices.NEWPROJECT;
    }//GEN-LAST:event_defaultButtonActionPerformed

    private void wizardButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wizardButtonActionPerformed
       recentList.setEnabled(false);
       choice = Choices.WIZARDS;
    }//GEN-LAST:event_wizardButtonActionPerformed

    private void restoreButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_restoreButtonActionPerformed
       recentList.setEnabled(false);
       choice = Choices.DEFAULTS;
    }//GEN-LAST:event_restoreButtonActionPerformed

    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
       // Only the load button enables the list; the other handlers disable it, but disabling keeps
       // the list's selection, so selected keeps its last value.
       recentList.setEnabled(true);
       choice = Choices.RECENTS;
    }//GEN-LAST:event_loadButtonActionPerformed

    private void recentListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_recentListValueChanged
       // The cast to String holds because loadControls adds only path strings; getSelectedValue
       // returns null when the selection is cleared, and selected then becomes null.
       JList list = (JList) evt.getSource();      
       setSelected((String) list.getSelectedValue());
    }//GEN-LAST:event_recentListValueChanged

    private void startupCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startupCheckBoxActionPerformed
       // Swing has toggled the box before this runs, so unchecking stores true; the box starts
       // checked, which agrees with showStart's default of false.
       setShowStart(! startupCheckBox.isSelected());
    }//GEN-LAST:event_startupCheckBoxActionPerformed
   
   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.ButtonGroup buttonGroup1;
   private javax.swing.JRadioButton defaultButton;
   private javax.swing.JLabel jLabel1;
   private javax.swing.JLabel jLabel2;
   private javax.swing.JPanel jPanel1;
   private javax.swing.JPanel jPanel2;
   private javax.swing.JPanel jPanel3;
   private javax.swing.JPanel jPanel4;
   private javax.swing.JScrollPane jScrollPane1;
   private javax.swing.JRadioButton loadButton;
   private javax.swing.JList recentList;
   private javax.swing.JRadioButton restoreButton;
   private javax.swing.JCheckBox startupCheckBox;
   private javax.swing.JRadioButton wizardButton;
   // End of variables declaration//GEN-END:variables
   
   private Choices choice = Choices.WIZARDS;
   private boolean showStart;
   /**
    * Directory that the first pass of loadControls scans for .exp files.
    */
   private String path = FileUtilities.application();
   /**
    * Directory whose sub-directories form the second pass of loadControls.
    */
   private String sharePath = FileUtilities.share();
   private String selected;
   private String dir = FileUtilities.core();
           
   
   
   /**
    * Accepts a name when no extension is set, or when the name ends with a dot followed by the
    * extension. The test is case-sensitive and does not check whether the entry is a file, so
    * "a.exp" passes, "a.EXP" and "aexp" fail, and a directory named "b.exp" also passes.
    */
   private class FileExtentionFilter implements FilenameFilter 
   {
      private String extension;
      
      public FileExtentionFilter(String _extension) 
      {
         this.extension = _extension;
      }
      
      public boolean accept(File directory, String filename) 
      {
         boolean fileOK = true;
         
         if (extension != null) 
         {
            // '.' + extension is string concatenation because extension is a String, giving ".exp"
            // for "exp"; &= leaves fileOK false once the test fails.
            fileOK &= filename.endsWith('.' + extension);
         }
         
         return fileOK;
      }
   }
}
