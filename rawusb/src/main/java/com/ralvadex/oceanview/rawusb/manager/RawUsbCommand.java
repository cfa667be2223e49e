/*
 * Runs as its own thread and opens a modal dialog that holds a new RawUSBPanel, with one localized
 * close button as its only option. The dialog's listener checks each action command and asks the
 * panel to clean up when the command equals "close", ignoring case.
 */
package com.ralvadex.oceanview.rawusb.manager;

import com.ralvadex.oceanview.rawusb.ui.RawUSBPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.NbBundle;

public class RawUsbCommand extends Thread {

    @Override
    public void run() {

        final RawUSBPanel raw = new RawUSBPanel();
        JButton closeButton = new JButton(NbBundle.getMessage(RawUsbCommand.class, "RawUsbCommand.close"));
        Object[] options = new Object[]{closeButton};

        Object[] closer = new Object[]{closeButton};
        DialogDescriptor dialog = new DialogDescriptor(raw, NbBundle.getMessage(RawUsbCommand.class, "RawUsbCommand.title"), true, options,
                DialogDescriptor.CANCEL_OPTION, DialogDescriptor.DEFAULT_ALIGN,
                null,
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        String command = e.getActionCommand();
                        // Any other action command leaves the panel untouched.
                        if (command.equalsIgnoreCase("close")) {
                            raw.cleanUpOnExit();
                        }
                    }
                });

        // Listing the close button as a closing option makes pressing it dismiss the dialog.
        dialog.setClosingOptions(closer);
        // For a modal descriptor notify blocks, so run() ends only after the dialog is closed.
        DialogDisplayer.getDefault().notify(dialog);
    }
}
