/*
 * Shows an offered update in a Swing panel: its version, its build date, the installed core
 * version, and a button that opens the download address in the system browser. The constructor
 * first builds every widget with texts from the resource bundle, then overwrites those texts from
 * the update descriptor. With a null descriptor the panel shows an error message and has no usable
 * download button. The download URL stored during setup is the only state that the button handler
 * reads.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.managers.UpdateManager;
import com.ralvadex.oceanview.core.misc.VersionInformation;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.openide.util.NbBundle;

public class UpdateInfoPanel extends JPanel {

    public UpdateInfoPanel(UpdateManager.UpdateDescriptor descriptor) {
        super();
        this.initComponents();
        // finishSetup writes into labels that initComponents creates, so this call must come
        // second or the label fields would still be null.
        this.finishSetup(descriptor);
    }

    // Private Methods =========================================================

    private void finishSetup(UpdateManager.UpdateDescriptor descriptor) {
        // A null descriptor takes the else branch, which turns the panel into an error notice.
        if (null != descriptor) {
            this.versionLabel.setText(descriptor.getVersionString());
            Date d = descriptor.getBuildDate();
            // With no build date the label keeps its default text from the bundle.
            if (null != d) {
                // SHORT style for both date and time in the default locale gives a compact
                // one-line timestamp.
                DateFormat df = DateFormat.getDateTimeInstance(
                    DateFormat.SHORT, DateFormat.SHORT);
                this.buildDateLabel.setText(df.format(d));
            }
            // The installed version comes from the running core's build information, not from the
            // descriptor.
            this.installedVersionLabel.setText(VersionInformation.getCoreBuildVersion());
            // This may be null; a click on the download button then does nothing.
            this.downloadURL = descriptor.getURL();
        } else {
            // Unlike the other texts, this message is hard-coded rather than read from the bundle.
            this.updateAvailableLabel.setText("An error has occurred.");
            // The button is both hidden and disabled, so it can be neither seen nor triggered.
            this.downloadButton.setVisible(false);
            this.downloadButton.setEnabled(false);
        }
    }
    
    /**
     * Lays the widgets out on one GridBagLayout grid. Row 1 holds the download button and row 2
     * the separator, and both span two columns. Rows 3 to 5 pair a marker label with a value label
     * for the installed version, the offered version and the build date. Markers sit in column 0
     * aligned to the line end, and values sit in column 1 aligned to the line start, so each pair
     * meets in the middle.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        versionMarkerLabel = new JLabel();
        buildDateMarkerLabel = new JLabel();
        versionLabel = new JLabel();
        buildDateLabel = new JLabel();
        jSeparator1 = new JSeparator();
        updateAvailableLabel = new JLabel();
        downloadButton = new JButton();
        installedVersionMarkerLabel = new JLabel();
        installedVersionLabel = new JLabel();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new GridBagLayout());

        versionMarkerLabel.setText(NbBundle.getMessage(UpdateInfoPanel.class, "UpdateInfoPanel.versionMarkerLabel.text")); // NOI18N
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.LINE_END;
        // Insets are top, left, bottom, right; the 10 on the left keeps the markers off the panel
        // edge.
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 5, 0);
        jPanel1.add(versionMarkerLabel, gridBagConstraints1);

        buildDateMarkerLabel.setText(NbBundle.getMessage(UpdateInfoPanel.class, "UpdateInfoPanel.buildDateMarkerLabel.text")); // NOI18N
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.LINE_END;
        // A bottom inset of 10 rather than 5 leaves extra space under the last row.
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 10, 0);
        jPanel1.add(buildDateMarkerLabel, gridBagConstraints1);

        versionLabel.setText(NbBundle.getMessage(UpdateInfoPanel.class, "UpdateInfoPanel.versionLabel.text")); // NOI18N
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 10);
        jPanel1.add(versionLabel, gridBagConstraints1);

        buildDateLabel.setText(NbBundle.getMessage(UpdateInfoPanel.class, "UpdateInfoPanel.buildDateLabel.text")); // NOI18N
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 10, 10);
        jPanel1.add(buildDateLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        // HORIZONTAL fill stretches the separator across both columns instead of leaving it at its
        // preferred width.
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        jPanel1.add(jSeparator1, gridBagConstraints1);

        updateAvailableLabel.setText(NbBundle.getMessage(UpdateInfoPanel.class, "UpdateInfoPanel.updateAvailableLabel.text")); // NOI18N
        // No gridx or gridy is set, so this label is placed by GridBagLayout's relative placement
        // rather than in a fixed row.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(updateAvailableLabel, gridBagConstraints1);

        downloadButton.setText(NbBundle.getMessage(UpdateInfoPanel.class, "UpdateInfoPanel.downloadButton.text")); // NOI18N
        // The anonymous listener only forwards the click to the handler method below.
        downloadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UpdateInfoPanel.this.downloadButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new java.awt.Insets(5, 10, 0, 10);
        jPanel1.add(downloadButton, gridBagConstraints1);

        installedVersionMarkerLabel.setText(NbBundle.getMessage(UpdateInfoPanel.class, "UpdateInfoPanel.installedVersionMarkerLabel.text")); // NOI18N
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 5, 0);
        jPanel1.add(installedVersionMarkerLabel, gridBagConstraints1);

        installedVersionLabel.setText(NbBundle.getMessage(UpdateInfoPanel.class, "UpdateInfoPanel.installedVersionLabel.text")); // NOI18N
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 10);
        jPanel1.add(installedVersionLabel, gridBagConstraints1);

        // The grid panel fills the centre of the outer BorderLayout.
        add(jPanel1, BorderLayout.CENTER);

    }//GEN-END:initComponents
                                              
    /**
     * Opens the stored URL in the default browser through Desktop. Converting it to a URI or
     * browsing can throw, for example on a malformed address or where desktop browsing is not
     * supported. Every exception is caught here and shown to the user as an error dialog.
     */
    private void downloadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_downloadButtonActionPerformed
        if (null != this.downloadURL) {
            try {
                Desktop.getDesktop().browse(this.downloadURL.toURI());
            } catch (Exception ex) {
                // A null parent makes the dialog use a default frame instead of this panel's
                // window.
                JOptionPane.showMessageDialog(null, "Failed to open browser: " + ex.getMessage(), "Unexpected Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_downloadButtonActionPerformed
                                                
                                          

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel buildDateLabel;
    private JLabel buildDateMarkerLabel;
    private JButton downloadButton;
    private JLabel installedVersionLabel;
    private JLabel installedVersionMarkerLabel;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JLabel updateAvailableLabel;
    private JLabel versionLabel;
    private JLabel versionMarkerLabel;
    // End of variables declaration//GEN-END:variables

    // Private Data Members ====================================================

    private URL downloadURL;
}
