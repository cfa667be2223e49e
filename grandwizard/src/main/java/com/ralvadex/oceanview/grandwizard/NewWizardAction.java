/*
 * Opens the application chooser from the File toolbar after checking that a usable spectrometer
 * exists. When no spectrometer exists it offers to create a simulation. When every device found is
 * in the IDR series it shows a message and stops. Otherwise it shows an AppsPanel in a modal
 * dialog with one closing button, and hands the dialog to the panel through setWizard.
 */
package com.ralvadex.oceanview.grandwizard;

import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.source.SourceType;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SpectrometerFeature;
import com.ralvadex.oceanview.grandwizard.dialog.AppsPanel;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.util.NbBundle;

@ActionID(
        category = "Wizards",
        id = "com.ralvadex.oceanview.grandwizard.NewWizardAction"
)
@ActionRegistration(
        displayName = "#CTL_NewWizardAction"
)
@ActionReference(path = "Toolbars/File", position = 1300)
public final class NewWizardAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {

        // Gathers every source node that offers the spectrometer feature.
        DeviceNode dn[] = SourceManager.getAllNodes(new Class[]{
            SpectrometerFeature.class
        });
        // This stays true only when no device in dn is outside the IDR series. An empty dn also
        // leaves it true, unless a simulation was just created.
        boolean prohibitIDR = true;
        if (dn.length == 0) {
            // A result of 0 is the Yes button. Any other answer, including closing the prompt,
            // leaves through the return below.
            if (0 == JOptionPane.showConfirmDialog(null, "No spectrometers found.  Create simulation?", "Device Error", JOptionPane.YES_NO_OPTION)) {
                DeviceManager.getInstance().createSimulation(new Class[]{
                    SpectrometerFeature.class
                });
                // GraphOrganization makes the simulation's node on its own thread, so dn can still
                // be empty here; a simulation is not an IDR series device.
                prohibitIDR = false;
            } else {
                return;
            }
        }

        // A single device outside the IDR series is enough. For example, with one IDR device and
        // one other, the second device clears the flag and the loop stops.
        for (int index = 0; index < dn.length; index++) {
            if (!dn[index].getName().startsWith(SourceType.getIDRSeries())) {
                prohibitIDR = false;
                break;
            }
        }

        if (prohibitIDR == true) {
            NotifyDescriptor nd = new NotifyDescriptor.Message(NbBundle.getMessage(NewWizardAction.class, "new-wizard-idraman"));
            DialogDisplayer.getDefault().notify(nd);
            return;
        }

        final JPanel panel = new AppsPanel();
        // A single button. Listing it in closer makes pressing it close the dialog.
        final Object[] options = {
            new JButton(NbBundle.getMessage(NewWizardAction.class, "new-wizard-button"))
        };
        final Object[] closer = {
            options[0]
        };

        // A modal dialog titled with the panel's name, starting on the cancel option, linked to
        // the spectroscopy wizards help and with no button listener.
        DialogDescriptor dialog = new DialogDescriptor(
                panel,
                panel.getName(),
                true, options,
                DialogDescriptor.CANCEL_OPTION, 0, CoreHelpContexts.SPECTROSCOPY_WIZARDS, null);

        dialog.setClosingOptions(closer);

        // The dialog is created before it is shown so the panel can receive it through setWizard.
        Dialog mydialog = DialogDisplayer.getDefault().createDialog(dialog);
        ((AppsPanel) panel).setWizard(mydialog);
        mydialog.setResizable(false);
        // Blocks until the dialog is closed, because the descriptor is modal.
        mydialog.setVisible(true);

     }
}
