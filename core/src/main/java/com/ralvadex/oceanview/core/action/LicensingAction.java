/*
 * Tools menu action that shows the licensing panel in a modal dialog with a single Close option.
 * The dialog is kept in a field so that the button listener can hide it. The option is an
 * OptionButton: its label comes from the resource bundle, and its equality rests on the bundle
 * key.
 */
package com.ralvadex.oceanview.core.action;

import com.ralvadex.oceanview.core.dialogs.LicensingPanel;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.awt.ActionRegistration;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

@ActionID(id = "com.ralvadex.oceanview.core.action.LicensingAction", category = "Tools")
@ActionRegistration(displayName = "#CTL_LicensingAction", iconInMenu = false)
@ActionReferences(value = {
    @ActionReference(path = "Menu/Tools", position = 1500)
})
public final class LicensingAction implements ActionListener {

    // Shared static option that is both the only option and the default; its toString supplies the
    // localized label the dialog shows.
    private static OptionButton CLOSE = new OptionButton("BTN_Close");
    
    // Reassigned on each invocation before the dialog is shown; userSelection hides whichever
    // dialog was created last.
    private Dialog dialog;

    @Override
    public void actionPerformed(ActionEvent e) {
        DialogDescriptor dd = new DialogDescriptor(
                new LicensingPanel(),
                NbBundle.getMessage(LicensingAction.class, "TTL_OceanViewLicensing"),
                true,
                new Object[]{CLOSE},
                CLOSE,
                DialogDescriptor.RIGHT_ALIGN,
                HelpCtx.DEFAULT_HELP,
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Any button press, whatever its action command, leads to hiding the
                        // dialog.
                        userSelection(e.getActionCommand());
                    }
                });
        dialog = DialogDisplayer.getDefault().createDialog(dd);
        dialog.setVisible(true);
    }

    private void userSelection(String command) {
        // Guards the case where the listener runs before createDialog has assigned the field.
        if (null != dialog) {
            dialog.setVisible(false);
        }
    }

    // Option object that displays localized text but compares by bundle key, so two instances made
    // for the same key are equal and share a hash code.
    private static class OptionButton {

        private String optionText;
        private String optionKey;

        public OptionButton(String key) {
            this.optionText = NbBundle.getMessage(LicensingAction.class, key);
            this.optionKey = key;
        }

        @Override
        public String toString() {
            return optionText;
        }

        @Override
        public int hashCode() {
            // The hash depends on the key alone, matching equals. A null key would give 5 * 97 =
            // 485.
            int hash = 5;
            hash = 97 * hash + (this.optionKey != null ? this.optionKey.hashCode() : 0);
            return hash;
        }

        @Override
        public boolean equals(Object that) {
            if (that instanceof OptionButton) {
                // Dereferences optionKey, so equals relies on a non-null key; every instance built
                // here has one.
                return optionKey.equals(((OptionButton) that).optionKey);
            }
            return false;
        }
    }
}
