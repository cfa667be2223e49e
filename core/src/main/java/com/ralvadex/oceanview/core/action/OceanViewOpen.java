/*
 * File menu and toolbar action that opens a saved project. The user picks a file, starting in the
 * remembered project directory. An .exp file is read for one line holding the experiment path; any
 * other file is unzipped into the shared directory under its base name. The resulting path becomes
 * the current experiment in GraphOrganization, is loaded through runPersistState, and is set as
 * the display name of every open schematic window. Read or unzip failures are logged and reported
 * in a message dialog.
 */
package com.ralvadex.oceanview.core.action;

import com.ralvadex.oceanview.core.files.ProjectExInBrowse;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.SchematicTopComponent;
import com.ralvadex.oceanview.core.persistence.PersistState;
import com.ralvadex.oceanview.core.persistence.ZipUtility;
import com.ralvadex.oceanview.core.ui.statusbar.CustomStatusBar;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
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
import org.openide.windows.TopComponent;

@ActionID(
		id = "com.ralvadex.oceanview.core.action.OceanViewOpen",
		category = "File")
@ActionRegistration(
		iconInMenu = false,
		displayName = "#CTL_OceanViewOpen"
		)
@ActionReferences( {
	@ActionReference(path = "Menu/File", position = 1100),
	@ActionReference(path = "Toolbars/File", position = 1100, separatorAfter = 1150)
})
public final class OceanViewOpen implements ActionListener {

    @Override
	public void actionPerformed(ActionEvent e) {
        ProjectExInBrowse browse = new ProjectExInBrowse(false);
        // Starts the chooser in the remembered project directory, which is updated below once a
        // file is chosen.
        browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getOcv());
        int retVal = browse.getFileChooser().showOpenDialog(null);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            File file = browse.getFileChooser().getSelectedFile();
            if (file.exists()) {
                DirectoryLists.getInstance().setOcv(file.getPath());
                try {
                    String path = "";
                    // Splits on literal dots and tests only the second piece. For "run.v2.exp",
                    // dirName is [run, v2, exp], so dirName[1] is "v2" and the zip branch is
                    // taken. A name with no dot gives one element and also goes to the zip branch.
                    String[] dirName = file.getName().split("\\.");
                    if (dirName.length > 1 && dirName[1].equalsIgnoreCase("exp")) {
                        try (BufferedReader input = new BufferedReader(new FileReader(file))) {
                            // Only the first line is used as the experiment path. An empty file
                            // yields null, which becomes an IOException so it is reported like any
                            // other read failure.
                            path = input.readLine();
                            if (path == null) {
                                throw new IOException("Experiment file is empty: " + file.getPath());
                            }
                        }
                    } else {
                        // share() is joined with the base name directly; a file named demo.ocv
                        // extracts to share() + "demo".
                        File destination = new File(FileUtilities.share() + dirName[0]);
                        ZipUtility.unzip(file, destination);
                        path = destination.getAbsolutePath();
                    }
                    // Uses the base name, so opening demo.ocv shows "demo Project Loaded".
                    CustomStatusBar.setInformationMessage(0, dirName[0] + " Project Loaded");
                    GraphOrganization.getInstance().setCurrentExperimentPath(path);
                    GraphOrganization.getInstance().runPersistState(PersistState.LOAD, true);

                    // Every open SchematicTopComponent in the window registry gets the loaded path
                    // as its display name.
                    Set<TopComponent> tcs = TopComponent.getRegistry().getOpened();
                    Iterator<TopComponent> it = tcs.iterator();
                    while (it.hasNext()) {
                        TopComponent tc = it.next();
                        if (tc instanceof SchematicTopComponent) {
                            ((SchematicTopComponent) tc).setDisplayName(path.substring(0, path.length()));
                        }
                    }
                } catch (IOException ex) {
                    // Only IOException is caught here; the detail goes to the log while the user
                    // sees the bundle's generic open-failed message.
                    logOpen.log(Level.SEVERE, ex.getLocalizedMessage());
                    DialogDisplayer.getDefault().notify( new NotifyDescriptor.Message(NbBundle.getMessage( OceanViewOpen.class, "OceanViewOpen.open.failed")));
                }
            }
        }
    }

    // Logger named after the simple class name, not the fully qualified one.
    static final Logger logOpen = Logger.getLogger(OceanViewOpen.class.getSimpleName());
}
