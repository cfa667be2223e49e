/*
 * Builds the wizard's start page: an icon on the left and, on the right, a heading above a single
 * column of six flat text buttons. Every button turns red while the pointer is over it and black
 * when it leaves. Clicking one of the first five creates a new command object for that application
 * and calls its run method directly, so the command runs on the Swing event thread. The last
 * button opens a modal tools dialog through the inner Tools class. The dialog passed to setWizard
 * is hidden whenever updateUI runs, for example after a look-and-feel change.
 */
package com.ralvadex.oceanview.grandwizard.dialog;

import com.ralvadex.oceanview.color.ColorCommand;
import com.ralvadex.oceanview.concentrate.ConcentrateCommand;
import com.ralvadex.oceanview.energy.EnergyCommand;
import com.ralvadex.oceanview.photometry.PhotometryCommand;
import com.ralvadex.oceanview.spectra.SpectraCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.NbBundle;

/**
Create the panel that lists all the applications available in the wizard
*/

public class ApplicationPanel extends javax.swing.JPanel
{
    /**
     * Set only through setWizard and read only by updateUI; it stays null until setWizard is
     * called.
     */
    private Dialog wizDialog;

    /** Create a new application selection panel, for use in the wizard */
    public ApplicationPanel() {
        // Builds and wires every child component; the button fields are null until this has run.
        initComponents();
    }

    /** Pass in the wizard dialog, which is hidden when updateUI is called */
    public void setWizard(final Dialog wizDialog) {
        // No copy is made, so updateUI hides whatever dialog object the caller holds at that
        // moment.
        this.wizDialog = wizDialog;
    }

    /**
     * Swing calls this from the JPanel constructor, before this class's fields are initialised,
     * and again whenever the look and feel is reapplied to the component tree.
     */
    public void updateUI() {
        super.updateUI();
        // The check is needed because the constructor's call arrives while wizDialog is still
        // null; setWizard may also never be called.
        if (null != wizDialog) {
            // The dialog is only hidden, not disposed, so the caller can show it again.
            wizDialog.setVisible(false);
        }
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jPanel3 = new JPanel();
        spectroscopy = new JButton();
        colorz = new JButton();
        photometry = new JButton();
        concentration = new JButton();
        energy = new JButton();
        toolButton = new JButton();

        // The grid has two columns: column 0 holds the icon panel, and column 1 holds the heading
        // in row 0 and the buttons in row 1. No constraint sets a weight, so the group stays at
        // its preferred size in the centre when the panel grows.
        setLayout(new GridBagLayout());

        jPanel1.setLayout(new BorderLayout());

        // The resource lookup resolves against the class path; if the image is missing,
        // getResource returns null and the ImageIcon constructor fails.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/oceanview/grandwizard/resource/OceanView-Desktop-Icon-256px.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.jLabel1.text")); // NOI18N
        jPanel1.add(jLabel1, BorderLayout.CENTER);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spanning both rows keeps the icon beside the heading and the button column, rather than
        // above the buttons.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        add(jPanel1, gridBagConstraints);

        jPanel2.setLayout(new BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.jLabel2.text")); // NOI18N
        jPanel2.add(jLabel2, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(18, 10, 0, 12);
        add(jPanel2, gridBagConstraints);

        // Six rows match the six buttons added below, so each button gets an equal-height cell in
        // its add order.
        jPanel3.setLayout(new GridLayout(6, 1));

        org.openide.awt.Mnemonics.setLocalizedText(spectroscopy, org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.spectroscopy.text")); // NOI18N
        spectroscopy.setToolTipText(org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.spectroscopy.toolTipText")); // NOI18N
        // With no border and no content fill, each button draws only its text, so the foreground
        // colour set by the hover handlers is the only visual feedback.
        spectroscopy.setBorderPainted(false);
        spectroscopy.setContentAreaFilled(false);
        // The same pattern follows for every button: a mouse listener for the hover colour and an
        // action listener that forwards to a private handler.
        spectroscopy.addMouseListener(new MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                spectroscopyMouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                spectroscopyMouseEntered(evt);
            }
        });
        spectroscopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                spectroscopyActionPerformed(evt);
            }
        });
        jPanel3.add(spectroscopy);

        org.openide.awt.Mnemonics.setLocalizedText(colorz, org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.colorz.text")); // NOI18N
        colorz.setToolTipText(org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.colorz.toolTipText")); // NOI18N
        colorz.setBorderPainted(false);
        colorz.setContentAreaFilled(false);
        colorz.addMouseListener(new MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                colorzMouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                colorzMouseEntered(evt);
            }
        });
        colorz.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorzActionPerformed(evt);
            }
        });
        jPanel3.add(colorz);

        org.openide.awt.Mnemonics.setLocalizedText(photometry, org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.photometry.text")); // NOI18N
        photometry.setToolTipText(org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.photometry.toolTipText")); // NOI18N
        photometry.setBorderPainted(false);
        photometry.setContentAreaFilled(false);
        photometry.addMouseListener(new MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                photometryMouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                photometryMouseEntered(evt);
            }
        });
        photometry.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                photometryActionPerformed(evt);
            }
        });
        jPanel3.add(photometry);

        org.openide.awt.Mnemonics.setLocalizedText(concentration, org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.concentration.text")); // NOI18N
        concentration.setToolTipText(org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.concentration.toolTipText")); // NOI18N
        concentration.setBorderPainted(false);
        concentration.setContentAreaFilled(false);
        concentration.addMouseListener(new MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                concentrationMouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                concentrationMouseEntered(evt);
            }
        });
        concentration.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                concentrationActionPerformed(evt);
            }
        });
        jPanel3.add(concentration);

        org.openide.awt.Mnemonics.setLocalizedText(energy, org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.energy.text")); // NOI18N
        energy.setToolTipText(org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.energy.toolTipText")); // NOI18N
        energy.setBorderPainted(false);
        energy.setContentAreaFilled(false);
        energy.addMouseListener(new MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                energyMouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                energyMouseEntered(evt);
            }
        });
        energy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                energyActionPerformed(evt);
            }
        });
        jPanel3.add(energy);

        org.openide.awt.Mnemonics.setLocalizedText(toolButton, org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.toolButton.text")); // NOI18N
        toolButton.setToolTipText(org.openide.util.NbBundle.getMessage(ApplicationPanel.class, "ApplicationPanel.toolButton.toolTipText")); // NOI18N
        toolButton.setBorderPainted(false);
        toolButton.setContentAreaFilled(false);
        toolButton.addMouseListener(new MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                toolButtonMouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                toolButtonMouseEntered(evt);
            }
        });
        toolButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                toolButtonActionPerformed(evt);
            }
        });
        jPanel3.add(toolButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(18, 0, 0, 0);
        // The 18-pixel top inset separates the button column from the heading placed in the row
        // above.
        add(jPanel3, gridBagConstraints);
    }

    /**
     * A new command is built on each click and run synchronously; the null second argument is
     * passed as it stands.
     */
    private void spectroscopyActionPerformed(ActionEvent evt) {
        final SpectraCommand command = new SpectraCommand(this, null);
        command.run();
    }

    /**
     * Like the other launch handlers, this blocks the event thread until the command's run method
     * returns.
     */
    private void colorzActionPerformed(ActionEvent evt) {
        final ColorCommand command = new ColorCommand(this);
        command.run();
    }

    private void photometryActionPerformed(ActionEvent evt) {
        final PhotometryCommand command = new PhotometryCommand(this);
        command.run();
    }

    private void energyActionPerformed(ActionEvent evt) {
        final EnergyCommand command = new EnergyCommand(this);
        command.run();
    }

    private void concentrationActionPerformed(ActionEvent evt) {
        final ConcentrateCommand command = new ConcentrateCommand(this);
        command.run();
    }

    /**
     * Red marks the button under the pointer; the matching exit handler restores black, and the
     * panel sets no other colour.
     */
    private void spectroscopyMouseEntered(MouseEvent evt) {
        spectroscopy.setForeground(Color.red);
    }

    private void spectroscopyMouseExited(MouseEvent evt) {
        spectroscopy.setForeground(Color.black);
    }

    private void colorzMouseEntered(MouseEvent evt) {
        colorz.setForeground(Color.red);
    }

    private void colorzMouseExited(MouseEvent evt) {
        colorz.setForeground(Color.black);
    }

    private void photometryMouseEntered(MouseEvent evt) {
        photometry.setForeground(Color.red);
    }

    private void photometryMouseExited(MouseEvent evt) {
        photometry.setForeground(Color.black);
    }

    private void concentrationMouseEntered(MouseEvent evt) {
        concentration.setForeground(Color.red);
    }

    private void concentrationMouseExited(MouseEvent evt) {
        concentration.setForeground(Color.black);
    }

    private void energyMouseEntered(MouseEvent evt) {
        energy.setForeground(Color.red);
    }

    private void energyMouseExited(MouseEvent evt) {
        energy.setForeground(Color.black);
    }

    /**
     * Tools extends Thread, but calling run directly starts no new thread, so the modal dialog
     * opens on the event thread and this handler returns only after it closes.
     */
    private void toolButtonActionPerformed(ActionEvent evt) {
        final Tools command = new Tools();
        command.run();
    }

    private void toolButtonMouseEntered(MouseEvent evt) {
        toolButton.setForeground(Color.red);
    }

    private void toolButtonMouseExited(MouseEvent evt) {
        toolButton.setForeground(Color.black);
    }

    /**
     * These fields are declared after the methods but assigned in initComponents, which the
     * constructor calls before any listener can fire.
     */
    private JButton colorz;
    private JButton concentration;
    private JButton energy;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JButton photometry;
    private JButton spectroscopy;
    private JButton toolButton;

    /**
     * Each instance shows one modal dialog holding a fresh ToolsPanel, with a single localised
     * close button.
     */
    private class Tools extends Thread {
        public Tools() { super(); }
        public void run() {

            final ToolsPanel tool = new ToolsPanel();

            // The close button is the only option, so the dialog has no OK button.
            Object[] options = {new JButton(NbBundle.getMessage(ToolsPanel.class, "ToolsPanel.close"))};
            // A separate array holding the same button instance is passed as the closing option,
            // so a click on that button dismisses the dialog.
            final Object[] closer = {options[0]};

            // The arguments are the inner panel, the localised title, modal set to true, the
            // one-button option list, CANCEL_OPTION as the initial value, default alignment, and
            // no help context or button listener.
            final DialogDescriptor dialog = new DialogDescriptor (
                tool,
                NbBundle.getMessage(ToolsPanel.class, "ToolsPanel.title"),
                true,
                options,
                DialogDescriptor.CANCEL_OPTION,
                DialogDescriptor.DEFAULT_ALIGN,
                null, null);

            dialog.setClosingOptions(closer);
            // notify blocks until the modal dialog closes, and its return value is ignored.
            DialogDisplayer.getDefault().notify(dialog);
        }
    }
}
