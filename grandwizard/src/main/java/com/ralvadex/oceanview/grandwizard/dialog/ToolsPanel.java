/*
 * Shows two flat, left-aligned text buttons inside a titled border, for use in the modal tools
 * dialog. Their colours come from the theme manager: one colour at rest and another while hovered.
 * The first button runs a calibration tools command directly. The second asks for a password in an
 * input dialog and runs the raw USB command only when the trimmed entry exactly matches the module
 * preference.
 */
package com.ralvadex.oceanview.grandwizard.dialog;

import com.ralvadex.oceanview.core.misc.OceanThemeManager;
import com.ralvadex.oceanview.rawusb.manager.RawUsbCommand;
import com.ralvadex.oceanview.spectra.ToolsCommand;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

/** GUI controls for the tools */

public class ToolsPanel extends javax.swing.JPanel
{
    public ToolsPanel() {
        initComponents();
        // This must follow initComponents: getBorder then returns the titled border, which is
        // wrapped inside 10 pixels of empty space at the top and 5 at each side.
        setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(10,5,0,5), getBorder()));
        // The starting colour is the same lookup the exit handler uses, so a button looks the same
        // before the first hover as after it.
        cCalibButton.setForeground(OceanThemeManager.getInstance().getOceanColor("Ocean Light Blue",Color.black));
        rawUsbButton.setForeground(OceanThemeManager.getInstance().getOceanColor("Ocean Light Blue",Color.black));
    }

    private void initComponents() {
        cCalibButton = new JButton();
        rawUsbButton = new JButton();

        setBorder(BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ToolsPanel.class, "ToolsPanel.border.title"))); // NOI18N
        // The minimum of 180 by 100 and the preferred size of 240 by 120 fix the panel's footprint
        // inside the dialog.
        setMinimumSize(new Dimension(180, 100));
        setPreferredSize(new Dimension(240, 120));
        setLayout(new GridBagLayout());

        org.openide.awt.Mnemonics.setLocalizedText(cCalibButton, org.openide.util.NbBundle.getMessage(ToolsPanel.class, "ToolsPanel.cCalibButton.text")); // NOI18N
        cCalibButton.setBorderPainted(false);
        cCalibButton.setContentAreaFilled(false);
        cCalibButton.setHorizontalAlignment(SwingConstants.LEFT);
        cCalibButton.addMouseListener(new MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                cCalibButtonMouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                cCalibButtonMouseEntered(evt);
            }
        });
        cCalibButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cCalibButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // BOTH fill with weightx 1.0 stretches the button across the panel's width; the LEFT text
        // alignment then keeps the label at the left edge.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 2, 0);
        add(cCalibButton, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(rawUsbButton, org.openide.util.NbBundle.getMessage(ToolsPanel.class, "ToolsPanel.rawUsbButton.text")); // NOI18N
        rawUsbButton.setBorderPainted(false);
        rawUsbButton.setContentAreaFilled(false);
        rawUsbButton.setHorizontalAlignment(SwingConstants.LEFT);
        rawUsbButton.addMouseListener(new MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                rawUsbButtonMouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                rawUsbButtonMouseEntered(evt);
            }
        });
        rawUsbButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rawUsbButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        // Row 1 places this button under the calibration button. Its insets mirror the first
        // button's: 2 pixels between the two buttons and 10 at the outer edges.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 10, 0);
        add(rawUsbButton, gridBagConstraints);
    }

    /**
     * Runs on the event thread, so this click handler returns only after the command's run method
     * does.
     */
    private void cCalibButtonActionPerformed(ActionEvent evt) {
        final ToolsCommand command = new ToolsCommand();
        command.run();
    }

    private void rawUsbButtonActionPerformed(ActionEvent evt) {

        // CREATE A SIMPLE DIALOG ASKING FOR THE PASSWORD
        NotifyDescriptor.InputLine line =
            new NotifyDescriptor.InputLine(
                NbBundle.getMessage(ToolsPanel.class, "ToolsPanel.rawusb.message"),
                NbBundle.getMessage(ToolsPanel.class, "ToolsPanel.rawusb.title"),
                    NotifyDescriptor.OK_CANCEL_OPTION,
                    NotifyDescriptor.QUESTION_MESSAGE);
        // The field starts empty each time, because a new InputLine is built on every click.
        line.setInputText("");

        // IF THE PASSWORD IS CORRECT, OPEN THE RAW USB INTERFACE
        final Object result = DialogDisplayer.getDefault().notify(line);
        // Cancel, closing the window or a null result all fail this check. The identity comparison
        // works because notify returns the shared option constant itself.
        if (null != result && DialogDescriptor.OK_OPTION == result) {
            // Leading and trailing spaces in the typed text are dropped before the comparison. The
            // password is the module setting "rawUsbPassword", "oceanfactory" unless it is set.
            final String change = line.getInputText().trim();
            // The match is exact and case-sensitive after trimming. A wrong entry does nothing and
            // shows no message.
            if ( change.equals(NbPreferences.forModule(ToolsPanel.class).get("rawUsbPassword", "oceanfactory"))) {
                // The command is created only after a matching entry, and it runs synchronously on
                // the event thread.
                RawUsbCommand command = new RawUsbCommand();
                command.run();
            }
        }
    }

    /**
     * The hovered colour is looked up from the theme manager at each entry, with red passed as the
     * second argument, so it follows the current theme.
     */
    private void cCalibButtonMouseEntered(MouseEvent evt) {
        cCalibButton.setForeground(OceanThemeManager.getInstance().getOceanColor("Ocean Orange",Color.red));
    }

    /**
     * Restores the resting colour set in the constructor.
     */
    private void cCalibButtonMouseExited(MouseEvent evt) {
        cCalibButton.setForeground(OceanThemeManager.getInstance().getOceanColor("Ocean Light Blue",Color.black));
    }

    private void rawUsbButtonMouseEntered(MouseEvent evt) {
        rawUsbButton.setForeground(OceanThemeManager.getInstance().getOceanColor("Ocean Orange",Color.red));
    }

    private void rawUsbButtonMouseExited(MouseEvent evt) {
        rawUsbButton.setForeground(OceanThemeManager.getInstance().getOceanColor("Ocean Light Blue",Color.black));
    }

    private JButton cCalibButton;
    private JButton rawUsbButton;

}
