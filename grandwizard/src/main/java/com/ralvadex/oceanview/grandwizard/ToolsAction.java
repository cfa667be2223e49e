/*
 * Shows the tools panel in a modal dialog with one close button, once the main window is ready. It
 * is registered by action id only, with no menu or toolbar reference in this class.
 */
package com.ralvadex.oceanview.grandwizard;

import com.ralvadex.oceanview.grandwizard.dialog.ToolsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.awt.ActionID;
import org.openide.awt.ActionRegistration;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

@ActionID(
        category = "Wizards",
        id = "com.ralvadex.oceanview.grandwizard.ToolsAction")
@ActionRegistration(
        displayName = "#CTL_ToolsAction")
public final class ToolsAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
           // invokeWhenUIReady holds the dialog back until the window system is up, so an early
           // call does not open it before the main window exists.
           WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                @Override
                public void run() {
                    final ToolsPanel tool = new ToolsPanel();
                    final Object[] options = {
                        new JButton(NbBundle.getMessage(ToolsPanel.class, "ToolsPanel.close"))
                    };
                    final Object[] closer = {
                        options[0]
                    };                                       
                    // The title and button text come from ToolsPanel's resource bundle, not from
                    // this class's bundle.
                    final DialogDescriptor dialog = new DialogDescriptor(tool, NbBundle.getMessage(ToolsPanel.class, "ToolsPanel.title"), true, options, DialogDescriptor.CANCEL_OPTION, 0, null, null);
                    // The close button is the only closing option listed, and notify blocks until
                    // the dialog is dismissed.
                    dialog.setClosingOptions(closer);
                    DialogDisplayer.getDefault().notify(dialog);
                }
            });
       
      

    }
}
