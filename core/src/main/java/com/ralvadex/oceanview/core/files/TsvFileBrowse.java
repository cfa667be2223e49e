package com.ralvadex.oceanview.core.files;

import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.openide.util.NbBundle;

/**
 * This is the dialog that is shown to allow the user to select a TSV (.txt) file.
 */
public class TsvFileBrowse extends JPanel {
    
    private JFileChooser fileChooser;
    private CsvCustomFilter customFilter;
    

    /**
     * Creates new form TsvFileBrowse.
     */
    public TsvFileBrowse() {
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        fileChooser = new JFileChooser();

        setLayout(new BorderLayout());

        // SAVE_DIALOG gives the chooser a save-style approve button, so the user can type a file
        // name that does not exist yet.
        fileChooser.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
        // Browsing starts in FileUtilities.home(), while the project browser starts in the
        // application folder.
        fileChooser.setCurrentDirectory(new File(FileUtilities.home()));
        fileChooser.setDialogTitle(NbBundle.getMessage(TsvFileBrowse.class, "TsvFileBrowse.fileChooser.dialogTitle")); // NOI18N
        fileChooser.setFileFilter(customFilter = new CsvCustomFilter());
        fileChooser.setDoubleBuffered(true);
        fileChooser.setOpaque(true);
        add(fileChooser, BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Gets the file chooser.
     * 
     * @return the file chooser
     */
    public JFileChooser getFileChooser() {
        return fileChooser;
    }

    /**
     * Sets the file chooser.
     * 
     * @param fileChooser
     *            the new file chooser
     */
    public void setFileChooser(JFileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }

    /**
     * Gets the custom filter.
     * 
     * @return the custom filter
     */
    public CsvCustomFilter getCustomFilter() {
        return customFilter;
    }

    /**
     * Sets the custom filter.
     * 
     * @param customFilter
     *            the new custom filter
     */
    public void setCustomFilter(CsvCustomFilter customFilter) {
        this.customFilter = customFilter;
    }

       private class CsvCustomFilter extends FileFilter {

            @Override
            public boolean accept(File f) {
                // Directories are accepted so the user can navigate into them. The extension test
                // ignores case, so "a.TXT" and "a.txt" both show.
                return f.isDirectory() || f.getAbsolutePath().toUpperCase().endsWith(".TXT");
            }

            @Override
            public String getDescription() {
                // The description key is looked up in the TsvFileBrowse bundle under the name
                // "CsvFileBrowse.fileChooser.filter"; renaming either one breaks the lookup.
                return NbBundle.getMessage(TsvFileBrowse.class, "CsvFileBrowse.fileChooser.filter"); // NOI18N
            }
        }
            
}
