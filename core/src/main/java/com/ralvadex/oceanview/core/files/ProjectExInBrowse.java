/*
 * Embeds a file chooser in a panel for saving or opening .EXP and .OCV files. It starts in the
 * shared directory, and its filter shows directories and those two file types. The constructor
 * flag decides whether it acts as a save dialog or keeps the default open dialog.
 */
package com.ralvadex.oceanview.core.files;

import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.openide.util.NbBundle;

public class ProjectExInBrowse extends JPanel {

    private JFileChooser projectChooser;

    /** Creates new form ProjectExInBrowse */
    public ProjectExInBrowse(boolean direction) {

        initComponents();

        // True makes it a save dialog with the second title; this runs after initComponents, so it
        // overrides the title set there. False leaves the first title and the chooser's default
        // open type.
        if (direction) {
            projectChooser.setDialogTitle(NbBundle.getMessage(ProjectExInBrowse.class, "ProjectExInBrowse.projectChooser.dialogTitle2"));  // NOI18N
            projectChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        projectChooser = new JFileChooser();
        setLayout(new BorderLayout());

        projectChooser.setCurrentDirectory(new File(FileUtilities.share()));
        projectChooser.setDialogTitle(NbBundle.getMessage(ProjectExInBrowse.class, "ProjectExInBrowse.projectChooser.dialogTitle"));  // NOI18N
        projectChooser.setFileFilter(new CustomFilter());
        projectChooser.setOpaque(true);
        add(projectChooser, BorderLayout.CENTER);

    }

    public JFileChooser getFileChooser() {
        return projectChooser;
    }

    /**
     * Replaces only the reference getFileChooser returns; the panel keeps showing the chooser made
     * in initComponents.
     */
    public void setFileChooser(JFileChooser projectChooser) {
        this.projectChooser = projectChooser;
    }

    private class CustomFilter extends FileFilter {

        @Override
        public boolean accept(File file) {
            // Upper-casing the path makes the suffix test ignore case, so "demo.exp" and
            // "demo.Ocv" both pass.
            return file.isDirectory() || file.getAbsolutePath().toUpperCase().endsWith(".EXP") || file.getAbsolutePath().toUpperCase().endsWith(".OCV");
        }

        @Override
        public String getDescription() {
            return  NbBundle.getMessage(ProjectExInBrowse.class, "ProjectExInBrowse.projectChooser.filter");
        }
    }
}
