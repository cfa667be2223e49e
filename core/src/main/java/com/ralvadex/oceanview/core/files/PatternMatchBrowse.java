/*
 * Embeds a file chooser in a panel that starts in the records directory with a localized title.
 * Both files and directories can be selected, while the filter lists only directories and files
 * ending in .OCV.
 */
package com.ralvadex.oceanview.core.files;

import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.openide.util.NbBundle;

public class PatternMatchBrowse extends JPanel {

    private JFileChooser patternChooser;

    
    /** Creates new form PatternMatchBrowse */
    public PatternMatchBrowse() {
        initComponents();
    }
    
    public JFileChooser getFileChooser() {
        return patternChooser;
    }

    /**
     * Replaces only the reference getFileChooser returns, not the chooser shown in the panel.
     */
    public void setFileChooser(JFileChooser projectChooser) {
        this.patternChooser = projectChooser;
    }


    private class CustomFilter extends FileFilter {

        @Override
        public boolean accept(File file) {
            // The upper-cased path is tested, so "run.ocv" and "RUN.Ocv" both match.
            return file.isDirectory() || file.getAbsolutePath().toUpperCase().endsWith(".OCV");
        }

        @Override
        public String getDescription() {
            // The description is read with ProjectExInBrowse's class and key, giving the same text
            // that class's own filter shows.
            return  NbBundle.getMessage(ProjectExInBrowse.class, "ProjectExInBrowse.projectChooser.filter");
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        patternChooser = new JFileChooser();
        setLayout(new BorderLayout());

        patternChooser.setCurrentDirectory(new File(FileUtilities.records()));
        patternChooser.setDialogTitle(NbBundle.getMessage(PatternMatchBrowse.class, "PatternMatchBrowse.patternChooser.dialogTitle"));  // NOI18N
        patternChooser.setFileFilter(new CustomFilter());
        // Directories can be returned as a selection as well as files, not only navigated into.
        patternChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        patternChooser.setOpaque(true);
        add(patternChooser, BorderLayout.CENTER);

    }


}
