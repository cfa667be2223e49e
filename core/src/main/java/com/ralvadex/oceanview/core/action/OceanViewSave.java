/*
 * File menu and toolbar action that saves the current project as a zip archive. Once the user
 * confirms a save location, the work is deferred through WindowManager.invokeWhenUIReady. There
 * the experiment path is set to a directory under methods() named after the chosen file's base
 * name, and the graph is persisted there with NEW_SAVE. That directory is then zipped to the
 * chosen path, adding an .ocv extension when absent. A zip failure is logged, shown as a message,
 * and skips the success status.
 */
package com.ralvadex.oceanview.core.action;

import com.ralvadex.oceanview.core.files.ProjectExInBrowse;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.persistence.PersistState;
import com.ralvadex.oceanview.core.persistence.ZipUtility;
import com.ralvadex.oceanview.core.ui.statusbar.CustomStatusBar;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.awt.ActionRegistration;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

@ActionID(
		id = "com.ralvadex.oceanview.core.action.OceanViewSave",
		category = "File")
@ActionRegistration(
		iconInMenu = false,
		displayName = "#CTL_OceanViewSave"
		)
@ActionReferences({
	@ActionReference(path = "Menu/File", position = 1200),
	@ActionReference(path = "Toolbars/File", position = 1200)
})
public final class OceanViewSave implements ActionListener {

    @Override
	public void actionPerformed(ActionEvent e) {
        // final so that the deferred Runnable can read the chosen file from it.
        final ProjectExInBrowse browse = new ProjectExInBrowse(true);
        browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getOcv());
        int retVal = browse.getFileChooser().showSaveDialog(null);
        if (retVal == JFileChooser.APPROVE_OPTION) {

            WindowManager.getDefault().invokeWhenUIReady(
                    new Runnable() {
                        @Override
                        public void run() {
                            File file = browse.getFileChooser().getSelectedFile();
                            DirectoryLists.getInstance().setOcv(file.getPath());
                            String fName = file.getName();
                            String baseName = fName;
                            // Strips only the last extension: "scan.v2.ocv" gives baseName
                            // "scan.v2", and a name with no dot is used unchanged.
                            if(fName.lastIndexOf(".") != -1) {
                                baseName = fName.substring(0, fName.lastIndexOf("."));
                            }
                            String targetDir = FileUtilities.methods() + baseName;
                            GraphOrganization.getInstance().setCurrentExperimentPath( targetDir);
                            // Persisting is requested before zipping because the archive is built
                            // from the contents of targetDir.
                            GraphOrganization.getInstance().runPersistState(PersistState.NEW_SAVE, true);
                            String dest = file.getAbsolutePath();
                            // The check ignores case: "a.OCV" and "a.ocv" are kept as they are,
                            // while "a" becomes "a.ocv" and "a.txt" becomes "a.txt.ocv".
                            if (!dest.toUpperCase().endsWith(".OCV")) {
                                dest += ".ocv";
                            }
                            File root = new File(targetDir);
                            try {
                                ZipUtility.zipDirectory(root, dest);
                            } catch (IOException ex) {
                                logSave.log(Level.SEVERE, ex.getLocalizedMessage());
                                DialogDisplayer.getDefault().notify( new NotifyDescriptor.Message(NbBundle.getMessage( OceanViewSave.class, "OceanViewSave.save.failed")));
                                // Returning here keeps the success status from appearing after a
                                // failed zip.
                                return;
                            }
                            CustomStatusBar.setValidMessage(0, "Project Saved..");
                        }
                    });
        }
    }

    // Logger named after the simple class name, not the fully qualified one.
    static final Logger logSave = Logger.getLogger(OceanViewSave.class.getSimpleName());
}
