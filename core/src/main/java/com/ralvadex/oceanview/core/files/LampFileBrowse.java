/*
 * Embeds a file chooser in a panel for picking lamp files. It starts in the home directory with a
 * localized title, and a filter that shows only directories and files ending in .LMP. Callers
 * reach the chooser through getFileChooser.
 */
package com.ralvadex.oceanview.core.files;

import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.openide.util.NbBundle;

public class LampFileBrowse extends JPanel {

    private JFileChooser fileChooser;

    /** Creates new form LampFileBrowse */
    public LampFileBrowse() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        fileChooser = new JFileChooser();

        setLayout(new BorderLayout());

        fileChooser.setCurrentDirectory(new File(FileUtilities.home()));
        fileChooser.setDialogTitle(NbBundle.getMessage(LampFileBrowse.class, "LampFileBrowse.fileChooser.dialogTitle")); // NOI18N
        fileChooser.setFileFilter(new AsciiCustomFilter());
        fileChooser.setDoubleBuffered(true);
        fileChooser.setOpaque(true);
        add(fileChooser, BorderLayout.CENTER);

    }

    public JFileChooser getFileChooser() {
        return fileChooser;
    }

    /**
     * Changes only the returned reference; the chooser already in the panel is not replaced.
     */
    public void setFileChooser(JFileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }

    private class AsciiCustomFilter extends FileFilter {

        @Override
        public boolean accept(File file) {
            // The path is upper-cased before the test, so "lamp.lmp" and "LAMP.Lmp" both match.
            // Directories stay visible so the user can navigate.
            return file.isDirectory() || file.getAbsolutePath().toUpperCase().endsWith(".LMP");
        }

        @Override
        public String getDescription() {
            return  NbBundle.getMessage(LampFileBrowse.class, "LampFileBrowse.fileChooser.filter");
        }
    }
}
