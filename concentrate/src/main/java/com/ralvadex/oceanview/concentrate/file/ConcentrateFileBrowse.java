package com.ralvadex.oceanview.concentrate.file;

import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.openide.util.NbBundle;

/**
 * Panel that embeds a chooser for concentration calibration files (.con, as written by
 * ConcentrateFileWriter), opening in the home folder.
 */
public class ConcentrateFileBrowse extends JPanel {

    private JFileChooser fileChooser;

    /** Creates new form ConcentrateFileBrowse */
    public ConcentrateFileBrowse() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        fileChooser = new JFileChooser();

        setLayout(new BorderLayout());

        fileChooser.setCurrentDirectory(new File(FileUtilities.home()));
        fileChooser.setDialogTitle(NbBundle.getMessage(ConcentrateFileBrowse.class, "ConcentrateFileBrowse.fileChooser.dialogTitle")); // NOI18N
        fileChooser.setFileFilter(new ConcentrateCustomFilter());
        fileChooser.setDoubleBuffered(true);
        fileChooser.setOpaque(true);
        add(fileChooser, BorderLayout.CENTER);

    }

    /**
     * @return the fileChooser
     */
    public JFileChooser getFileChooser() {
        return fileChooser;
    }

    private class ConcentrateCustomFilter extends FileFilter {

        @Override
        public boolean accept(File file) {
            // Directories are accepted so the user can browse into them. The extension check
            // ignores case, as ConcentrateFileWriter accepts both ".con" and ".CON".
            return file.isDirectory() || 
                   file.getAbsolutePath().toUpperCase().endsWith(".CON");
        }

        @Override
        public String getDescription() {
            return NbBundle.getMessage(ConcentrateFileBrowse.class, "ConcentrateFileBrowse.fileChooser.filter");
        }
    }
}
