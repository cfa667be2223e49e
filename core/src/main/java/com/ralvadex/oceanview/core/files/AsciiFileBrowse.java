/*
 * Wraps a file chooser in a panel so it can be embedded in a dialog. The chooser starts in the
 * application's home directory, has a localized title, and uses a filter that lets every file
 * through. Callers reach the chooser through getFileChooser to read the selection.
 */
package com.ralvadex.oceanview.core.files;

import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.openide.util.NbBundle;

public class AsciiFileBrowse extends JPanel {

    private JFileChooser fileChooser;

    
    /** Creates new form AsciiFileBrowse */
    public AsciiFileBrowse() {
        initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        fileChooser = new JFileChooser();

        setLayout(new BorderLayout());

        fileChooser.setCurrentDirectory(new File(FileUtilities.home()));
        fileChooser.setDialogTitle(NbBundle.getMessage(AsciiFileBrowse.class, "AsciiFileBrowse.fileChooser.dialogTitle")); // NOI18N
        fileChooser.setFileFilter(new AsciiCustomFilter());
        fileChooser.setDoubleBuffered(true);
        fileChooser.setOpaque(true);
        add(fileChooser, BorderLayout.CENTER);

    }

    public JFileChooser getFileChooser() {
        return fileChooser;
    }

    /**
     * Only swaps the reference that getFileChooser returns; the chooser already added to the panel
     * stays in place.
     */
    public void setFileChooser(JFileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }

    private class AsciiCustomFilter extends FileFilter {

        @Override
        public boolean accept(File file) {
            // Accepts every file and directory; the filter only supplies the localized description
            // shown in the chooser.
            return true;
        }

        @Override
        public String getDescription() {
            return  NbBundle.getMessage(AsciiFileBrowse.class, "AsciiFileBrowse.fileChooser.filter");
        }
    }

}
