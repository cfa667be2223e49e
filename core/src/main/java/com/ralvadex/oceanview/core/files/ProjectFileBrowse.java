package com.ralvadex.oceanview.core.files;

import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.openide.util.NbBundle;

/**
 * The Class ProjectFileBrowse.
 * This is used by the dialog to open a project file.
 */
public class ProjectFileBrowse extends JPanel {
    
    /**
     * This field is the chooser that initComponents builds and adds to the panel; callers read the
     * selection through getProjectChooser.
     */
    private JFileChooser projectChooser;

    /**
     * Creates new form ProjectFileBrowse.
     */
    public ProjectFileBrowse() {
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        projectChooser = new JFileChooser();

        setLayout(new BorderLayout());

        // Browsing starts in the folder FileUtilities.application() returns, not in the user's
        // home folder.
        projectChooser.setCurrentDirectory(new File(FileUtilities.application()));
        projectChooser.setDialogTitle(NbBundle.getMessage(ProjectFileBrowse.class, "ProjectFileBrowse.projectChooser.dialogTitle")); // NOI18N
        projectChooser.setFileFilter(new ProjectCustomFilter());
        projectChooser.setDoubleBuffered(true);
        projectChooser.setOpaque(true);
        add(projectChooser, BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Gets the project chooser.
     * 
     * @return the project chooser
     */
    public JFileChooser getProjectChooser() {
        return projectChooser;
    }

    /**
     * Sets the project chooser.
     * 
     * @param projectChooser
     *            the new project chooser
     */
    public void setProjectChooser(JFileChooser projectChooser) {
        this.projectChooser = projectChooser;
    }

    private class ProjectCustomFilter extends FileFilter {

            @Override
            public boolean accept(File f) {
                // The whole path is upper-cased, so "run.exp" and "RUN.Exp" both match.
                // Directories must pass too, or the user could not move into subfolders.
                return f.getAbsolutePath().toUpperCase().endsWith(".EXP")  || f.isDirectory();
            }

            @Override
            public String getDescription() {
                return NbBundle.getMessage(ProjectFileBrowse.class, "ProjectFileBrowse.projectChooser.filter"); // NOI18N
            }
    }
}
