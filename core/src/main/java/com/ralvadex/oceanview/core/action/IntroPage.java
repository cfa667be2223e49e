/*
 * Help menu action that shows a start dialog and then acts on the choice made in it. The dialog
 * closes either through its single button or through one click on any component of the panel's
 * selection area; the click also sets the shared found flag. After closing, a startpage marker
 * file under the application directory is created or deleted to match the panel's isShowStart
 * value. The chosen branch then runs OceanViewOpen, runs a wizard action found among the
 * Toolbars/File entries, or loads the core default experiment through GraphOrganization.
 */
package com.ralvadex.oceanview.core.action;

import com.ralvadex.oceanview.core.dialogs.IntroPanel;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.persistence.PersistState;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.awt.ActionRegistration;
import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

@ActionID(
		id = "com.ralvadex.oceanview.core.action.IntroPage",
		category = "Help")
@ActionRegistration(
		iconInMenu = false,
		displayName = "#CTL_IntroPage"
		)
@ActionReferences( {
	@ActionReference(path = "Menu/Help", position = 500)
})
public final class IntroPage implements ActionListener {

	// Scans the Toolbars/File configuration folder for the first entry whose name contains
	// actionName, and creates its instance through the entry's InstanceCookie. Entries without a
	// cookie, or whose instance is not an Action, are skipped. An exception while creating an
	// instance is reported as a warning and ends the search with null; no match also returns null.
	public Action findAction(String actionName) {
		FileObject myActionsFolder = FileUtil.getConfigFile("Toolbars/File");
		FileObject[] myActionsFolderKids = myActionsFolder.getChildren();
		for (FileObject fileObject : myActionsFolderKids) {
			String fileName = fileObject.getName();
			if (fileName.contains(actionName)) {
				try{
					DataObject dob = DataObject.find(fileObject);
					InstanceCookie ic = dob.getLookup().lookup(InstanceCookie.class);
					if(ic == null) continue;
					Object instance = ic.instanceCreate();
					if(!(instance instanceof Action)) continue;
					return (Action) instance;
				}catch(Exception e){
					ErrorManager.getDefault().notify(
							ErrorManager.WARNING,
							e
							);
					return null;
				}
			}
		}

		//Not found
		return null;
	}

    @Override
	public void actionPerformed(ActionEvent e) {
        IntroPanel filterPanel = new IntroPanel();
        // The one button is both the whole option list and, through closer, the only closing
        // option, so pressing it dismisses the dialog.
        Object[] options = new Object[] {new JButton(NbBundle.getMessage(IntroPage.class, "BT3_IntroPage"))};
        Object[] closer = new Object[] {options[0]};
        DialogDescriptor dialog = new DialogDescriptor(filterPanel, NbBundle.getMessage(IntroPage.class, "CTL_IntroPage"), true, options, DialogDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN, null, null);
        dialog.setClosingOptions( closer );
        final Dialog acq = DialogDisplayer.getDefault().createDialog(dialog);

        // Each child of the selection panel gets a listener. A single click records OK, hides the
        // dialog and sets found; this is how a choice is made without pressing the button.
        JPanel select = filterPanel.getjPanel2();
        for (Component c : select.getComponents()) {
            c.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent me) {
                    if (me.getClickCount() == 1) {
                        dialog.setValue(DialogDescriptor.OK_OPTION);
                        acq.setVisible(false);
                        found = true;
                    }
                }
            });
        }

        acq.setVisible(true);
        // project is concatenated with "startpage" directly, so it needs a trailing separator for
        // the marker to land inside that directory.
        File file = new File(project + "startpage");
        if (filterPanel.isShowStart()) {
            try {
                // createNewFile leaves an existing marker in place and just returns false, so
                // repeated runs keep a single file.
                file.createNewFile();
            } catch (IOException ex) {
                ErrorManager.getDefault().notify(ErrorManager.ERROR, ex);
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        // A choice is acted on when the descriptor's value is OK or when a click set found.
        if (dialog.getValue() == DialogDescriptor.OK_OPTION || found) {
            switch (filterPanel.getChoice()) {
                case RECENTS:
                    new OceanViewOpen().actionPerformed(e);
                    break;
                case WIZARDS:
                // The wizard action is looked up by name among the Toolbars/File entries and run
                // once the main window is ready.
                WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                    @Override
                    public void run() {
                        // find the action to invoke
                        findAction("com-ralvadex-oceanview-grandwizard-NewWizardAction").actionPerformed(null);
                    }
                });
                    break;
                case DEFAULTS:
                    // Points the current experiment at the core directory and loads it with the
                    // same runPersistState call that OceanViewOpen uses.
                    String path  = FileUtilities.core();
                    GraphOrganization.getInstance().setCurrentExperimentPath(path);
                    GraphOrganization.getInstance().runPersistState(PersistState.LOAD, true);
                    break;
            }
            // found is an instance field shared with the click listeners. It is cleared here so it
            // does not carry over into the next run of this action instance.
            found = false;
        }

    }

    // Application directory prefix for the startpage marker file.
    private String project = FileUtilities.application();
    // Set by the selection-panel click listeners and read once the dialog has closed.
    private boolean found = false;
}
