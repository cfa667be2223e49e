/*
 * Lets the user complete offline activation in two steps: write an activation request to a file,
 * then load the activation file that comes back. Each step has a filename field, a browse button
 * that fills the field from a file chooser, and an action button. The action button's enabled
 * state is recomputed from the field text on each key release, Enter press or accepted browse. The
 * action buttons pass the chosen File to the shared Licensing instance and report each outcome in
 * a NetBeans dialog. Both choosers open in lastDirectory with the XML filter added.
 */
package com.ralvadex.oceanview.core.wizards.activation;

import com.ralvadex.oceanview.core.interfaces.Licensing;
import com.ralvadex.oceanview.core.misc.LimeLM;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.windows.WindowManager;

/**
 * Panel that is used by the Activation wizard for the user
 * to select the offline activation method.  Users should supply
 * a filename to save the request and a filename to open an existing
 * activation file.
 */
public class OfflineActivationPanel extends javax.swing.JPanel {
    /**
     * Starting folder for both file choosers. It is assigned only in the constructor, so each
     * browse dialog opens in the same place.
     */
    private File lastDirectory;

    /** Creates new form OfflineActivationPanel */
    public OfflineActivationPanel() {
        // Must run first: it creates every field and button that the handlers below read. It
        // leaves both action buttons disabled.
        initComponents();

        // Falls back to an empty path if the user.dir property is absent.
        lastDirectory = new File(System.getProperty("user.dir", ""));
    }

    /**
     * Chooser filter offered by both browse dialogs. It shows .xml files and keeps directories
     * visible so the user can still navigate into folders.
     */
    private class XMLFileFilter extends FileFilter {
        public boolean accept(File pathname) {
            // The suffix test is case-sensitive: "req.xml" passes, but "REQ.XML" is hidden unless
            // the user switches to another filter. Directories always pass; anything that is
            // neither a file nor a directory, such as a missing path, is rejected.
            if ((pathname.isFile() && (pathname.getName().endsWith(".xml"))) ||
                    pathname.isDirectory())  return true;

             return false;
        }

        public String getDescription()    {	return "XML files"; }
    }

    /**
     * Enables the apply button only when the typed path names something that exists, so an empty
     * field or a mistyped name keeps it disabled. It does not check that the path is a file or
     * readable; applyFileButtonActionPerformed repeats those checks when clicked.
     */
    private void updateApplyFilenameField() {
        try {
            File f = new File(applyFilenameField.getText());
            // If a security manager refuses the existence check, the SecurityException is
            // swallowed and the button keeps whatever state it had.
            applyFileButton.setEnabled(f.exists());
        } catch (SecurityException ex) {
        }
    }

    /**
     * Decides whether a request can be written to the typed path. The button is turned off for a
     * directory or an unwritable parent folder, and otherwise on for any non-empty text. The
     * target file itself may already exist; overwriting is confirmed later, at click time.
     */
    private void updateGenerateActivationFileField() {
        File f = new File(generateActivationFilenameField.getText());
        // A directory can never be the request file, so the save target must be a file name, for
        // example "C:\out\req.xml" rather than "C:\out".
        if (f.isDirectory()) {
            generateActivationFileButton.setEnabled(false);
            return;
        }
        
        // A bare name such as "req.xml" has no parent, so this check is skipped and the file is
        // resolved against the working directory. A parent that does not exist reports canWrite
        // false, which also disables the button.
        if ((null != f.getParentFile()) && (false == f.getParentFile().canWrite())) {
            generateActivationFileButton.setEnabled(false);
            return;
        }

        // Reached only for a non-directory with a writable or absent parent. Empty text maps to a
        // parentless, non-directory File, so this final emptiness test is what keeps the button
        // off for a blank field.
        generateActivationFileButton.setEnabled(false == generateActivationFilenameField.getText().isEmpty());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Outer grid: generate group in row 1, step label in row 2, apply group in row 3, and the
        // help text placed relatively. Inside each group, the label, field and browse button share
        // row 0, and the action button spans all three columns of row 1.
        java.awt.GridBagConstraints gridBagConstraints;

        generateActivationPanel = new javax.swing.JPanel();
        generateActivationFileButton = new javax.swing.JButton();
        generateActivationFilenameField = new javax.swing.JTextField();
        generateActivationBrowseButton = new javax.swing.JButton();
        generateActivationFileLabel = new javax.swing.JLabel();
        applyActivationPanel = new javax.swing.JPanel();
        applyFileButton = new javax.swing.JButton();
        applyFilenameField = new javax.swing.JTextField();
        applyBrowseButton = new javax.swing.JButton();
        applyFileLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        helpTextArea = new javax.swing.JTextArea();
        step2Label = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        generateActivationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(OfflineActivationPanel.class, "OfflineActivationPanel.generateActivationPanel.border.title"))); // NOI18N
        generateActivationPanel.setLayout(new java.awt.GridBagLayout());

        generateActivationFileButton.setText(org.openide.util.NbBundle.getMessage(OfflineActivationPanel.class, "OfflineActivationPanel.generateActivationFileButton.text")); // NOI18N
        // Stays disabled until updateGenerateActivationFileField approves the field text.
        generateActivationFileButton.setEnabled(false);
        generateActivationFileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateActivationFileButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        generateActivationPanel.add(generateActivationFileButton, gridBagConstraints);

        generateActivationFilenameField.setText(org.openide.util.NbBundle.getMessage(OfflineActivationPanel.class, "OfflineActivationPanel.generateActivationFilenameField.text")); // NOI18N
        generateActivationFilenameField.setPreferredSize(new java.awt.Dimension(300, 28));
        generateActivationFilenameField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateActivationFilenameFieldActionPerformed(evt);
            }
        });
        // keyReleased runs after the keystroke has changed the field, so getText already includes
        // the typed character when the button state is recomputed.
        generateActivationFilenameField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                generateActivationFilenameFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        generateActivationPanel.add(generateActivationFilenameField, gridBagConstraints);

        generateActivationBrowseButton.setText(org.openide.util.NbBundle.getMessage(OfflineActivationPanel.class, "OfflineActivationPanel.generateActivationBrowseButton.text")); // NOI18N
        generateActivationBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateActivationBrowseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        generateActivationPanel.add(generateActivationBrowseButton, gridBagConstraints);

        generateActivationFileLabel.setText(org.openide.util.NbBundle.getMessage(OfflineActivationPanel.class, "OfflineActivationPanel.generateActivationFileLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 3);
        generateActivationPanel.add(generateActivationFileLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        add(generateActivationPanel, gridBagConstraints);

        applyActivationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(OfflineActivationPanel.class, "OfflineActivationPanel.applyActivationPanel.border.title"))); // NOI18N
        applyActivationPanel.setLayout(new java.awt.GridBagLayout());

        applyFileButton.setText(org.openide.util.NbBundle.getMessage(OfflineActivationPanel.class, "OfflineActivationPanel.applyFileButton.text")); // NOI18N
        // Disabled for the same reason as the generate button; updateApplyFilenameField is the
        // only code that re-enables it.
        applyFileButton.setEnabled(false);
        applyFileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyFileButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        applyActivationPanel.add(applyFileButton, gridBagConstraints);

        applyFilenameField.setText(org.openide.util.NbBundle.getMessage(OfflineActivationPanel.class, "OfflineActivationPanel.applyFilenameField.text")); // NOI18N
        applyFilenameField.setPreferredSize(new java.awt.Dimension(300, 28));
        applyFilenameField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyFilenameFieldActionPerformed(evt);
            }
        });
        applyFilenameField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                applyFilenameFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        applyActivationPanel.add(applyFilenameField, gridBagConstraints);

        applyBrowseButton.setText(org.openide.util.NbBundle.getMessage(OfflineActivationPanel.class, "OfflineActivationPanel.applyBrowseButton.text")); // NOI18N
        applyBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyBrowseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        applyActivationPanel.add(applyBrowseButton, gridBagConstraints);

        applyFileLabel.setText(org.openide.util.NbBundle.getMessage(OfflineActivationPanel.class, "OfflineActivationPanel.applyFileLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 3);
        applyActivationPanel.add(applyFileLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        add(applyActivationPanel, gridBagConstraints);

        // Scroll pane and text area both take the panel background so the help text reads as a
        // label rather than an input box.
        jScrollPane1.setBackground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));

        helpTextArea.setBackground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        helpTextArea.setColumns(20);
        helpTextArea.setEditable(false);
        helpTextArea.setLineWrap(true);
        helpTextArea.setRows(8);
        helpTextArea.setText(org.openide.util.NbBundle.getMessage(OfflineActivationPanel.class, "OfflineActivationPanel.helpTextArea.text")); // NOI18N
        helpTextArea.setWrapStyleWord(true);
        // Read-only and unfocusable, so tabbing moves straight between the filename fields and
        // buttons.
        helpTextArea.setFocusable(false);
        jScrollPane1.setViewportView(helpTextArea);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(jScrollPane1, gridBagConstraints);

        step2Label.setText(org.openide.util.NbBundle.getMessage(OfflineActivationPanel.class, "OfflineActivationPanel.step2Label.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        add(step2Label, gridBagConstraints);

    }//GEN-END:initComponents

    private void generateActivationFilenameFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_generateActivationFilenameFieldActionPerformed
    {//GEN-HEADEREND:event_generateActivationFilenameFieldActionPerformed
        updateGenerateActivationFileField();
    }//GEN-LAST:event_generateActivationFilenameFieldActionPerformed

    private void generateActivationFilenameFieldKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_generateActivationFilenameFieldKeyReleased
    {//GEN-HEADEREND:event_generateActivationFilenameFieldKeyReleased
        updateGenerateActivationFileField();
    }//GEN-LAST:event_generateActivationFilenameFieldKeyReleased

    private void generateActivationBrowseButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_generateActivationBrowseButtonActionPerformed
    {//GEN-HEADEREND:event_generateActivationBrowseButtonActionPerformed
        // Uses a save dialog, so the user may type a name that does not exist yet. No extension is
        // added to the chosen name.
        JFileChooser fc = new JFileChooser(lastDirectory);
        fc.addChoosableFileFilter (new XMLFileFilter());
        if (JFileChooser.APPROVE_OPTION == fc.showSaveDialog(WindowManager.getDefault().getMainWindow())) {
            // The absolute path replaces the field text. setText fires no key or action event, so
            // the button state is refreshed explicitly on the next line.
            generateActivationFilenameField.setText(fc.getSelectedFile().getAbsolutePath());
            updateGenerateActivationFileField();
        }
    }//GEN-LAST:event_generateActivationBrowseButtonActionPerformed

    /**
     * Writes the activation request to the path in the field. An existing file is replaced only
     * after an explicit Yes. Only IOException is caught; any other exception from the licensing
     * call leaves this handler.
     */
    private void generateActivationFileButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_generateActivationFileButtonActionPerformed
    {//GEN-HEADEREND:event_generateActivationFileButtonActionPerformed
        Licensing lic = LimeLM.getInstance();
        File f = new File(generateActivationFilenameField.getText());

        // This check runs at click time, because the file may have appeared after the button was
        // enabled.
        if (f.exists()) {
            Object choice = DialogDisplayer.getDefault().notify(
                    new NotifyDescriptor.Confirmation("File exists.  Overwrite?",
                    "Confirmation Required", NotifyDescriptor.YES_NO_OPTION));
            // Any answer other than Yes, including closing the dialog, cancels without touching
            // the file.
            if (NotifyDescriptor.YES_OPTION != choice) {
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message("File creation canceled by user request."));
                return;
            }
        }

        try {
            // The licensing layer creates or overwrites the file. On IOException the user is told
            // to check file and folder permissions, and no partial-file cleanup is done here.
            lic.getOfflineActivationRequest(f);
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message("Request written to file.  Please send the file to Acme Photonics to continue."));
        } catch (IOException ex) {
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message("Unable to write file.  Please make sure destination file and directory can be written to."));
        }
    }//GEN-LAST:event_generateActivationFileButtonActionPerformed

    private void applyFilenameFieldActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_applyFilenameFieldActionPerformed
    {//GEN-HEADEREND:event_applyFilenameFieldActionPerformed
        updateApplyFilenameField();
    }//GEN-LAST:event_applyFilenameFieldActionPerformed

    private void applyFilenameFieldKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_applyFilenameFieldKeyReleased
    {//GEN-HEADEREND:event_applyFilenameFieldKeyReleased
        updateApplyFilenameField();
    }//GEN-LAST:event_applyFilenameFieldKeyReleased

    private void applyBrowseButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_applyBrowseButtonActionPerformed
    {//GEN-HEADEREND:event_applyBrowseButtonActionPerformed
        JFileChooser fc = new JFileChooser(lastDirectory);
        fc.addChoosableFileFilter (new XMLFileFilter());
        // An open dialog, unlike the save dialog above, so the selection is expected to be an
        // existing file.
        if (JFileChooser.APPROVE_OPTION == fc.showOpenDialog(WindowManager.getDefault().getMainWindow())) {
            applyFilenameField.setText(fc.getSelectedFile().getAbsolutePath());
            updateApplyFilenameField();
        }
    }//GEN-LAST:event_applyBrowseButtonActionPerformed

    /**
     * Applies the returned activation file. Existence and readability are re-tested because the
     * file can change between enabling the button and clicking it. A directory that exists and is
     * readable passes this test and goes to the licensing call.
     */
    private void applyFileButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_applyFileButtonActionPerformed
    {//GEN-HEADEREND:event_applyFileButtonActionPerformed
        File f = new File(applyFilenameField.getText());
        if (f.exists() && f.canRead()) {
            Licensing lic = LimeLM.getInstance();
            try {
                // An IOException from applyOfflineActivation is reported as an activation file
                // that does not match this computer, whatever its actual cause. Success is
                // announced only if the call returns normally.
                lic.applyOfflineActivation(f);
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message("Activation was successful."));
            } catch (IOException ex) {
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message("Activation file appears to be incorrect for this computer.  Registration failed."));
            }
        } else {
            // Reached when the path vanished or became unreadable after the button was enabled.
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message("Unable to read the activation file."));
        }
    }//GEN-LAST:event_applyFileButtonActionPerformed


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel applyActivationPanel;
    private javax.swing.JButton applyBrowseButton;
    private javax.swing.JButton applyFileButton;
    private javax.swing.JLabel applyFileLabel;
    private javax.swing.JTextField applyFilenameField;
    private javax.swing.JButton generateActivationBrowseButton;
    private javax.swing.JButton generateActivationFileButton;
    private javax.swing.JLabel generateActivationFileLabel;
    private javax.swing.JTextField generateActivationFilenameField;
    private javax.swing.JPanel generateActivationPanel;
    private javax.swing.JTextArea helpTextArea;
    /**
     * Scroll pane that wraps helpTextArea; its eight rows show without scrolling before the
     * scrollbar appears.
     */
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel step2Label;
    // End of variables declaration//GEN-END:variables

}
