/*
 * Embeds a file chooser in a panel that opens in the home directory and is limited to directories
 * and calibration files by an inner filter. The filter instance is kept in a field and exposed, so
 * callers can read its description and its default extension text from the resource bundle.
 */
package com.ralvadex.oceanview.core.files;

import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.openide.util.NbBundle;

public class CalibrationFileBrowse extends JPanel {

    private JFileChooser fileChooser;
    private AsciiCustomFilter customFilter;

    /** Creates new form CalibrationFileBrowse */
    public CalibrationFileBrowse() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        fileChooser = new JFileChooser();

        setLayout(new BorderLayout());

        fileChooser.setCurrentDirectory(new File(FileUtilities.home()));
        // The filter is stored and installed in one step, so getCustomFilter returns the very
        // filter the chooser uses, until setCustomFilter replaces the field.
        fileChooser.setFileFilter(customFilter=new AsciiCustomFilter());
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

    /**
     * @param fileChooser the fileChooser to set
     */
    public void setFileChooser(JFileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }

    /**
     * @return the customFilter
     */
    public AsciiCustomFilter getCustomFilter() {
        return customFilter;
    }

    /**
     * @param customFilter the customFilter to set
     */
    public void setCustomFilter(AsciiCustomFilter customFilter) {
        // Changes only the field; the chooser keeps the filter it was given.
        this.customFilter = customFilter;
    }

    public class AsciiCustomFilter extends FileFilter {

        @Override
        public boolean accept(File file) {
            // Matching is done on the upper-cased path, so "lamp.cal" and "x.IrradCal" both pass.
            // Both suffixes are tested because "x.IRRADCAL" does not end with ".CAL".
            return file.isDirectory() || 
                   file.getAbsolutePath().toUpperCase().endsWith(".IRRADCAL") || 
                   file.getAbsolutePath().toUpperCase().endsWith(".CAL");
        }

        @Override
        public String getDescription() {
            return NbBundle.getMessage(CalibrationFileBrowse.class, "CalibrationFileBrowse.fileChooser.filter");
        }
        /**
         * Returns the default extension text from the bundle rather than a value derived from
         * accept.
         */
        public String getFilterExtenstion(){
            return NbBundle.getMessage(CalibrationFileBrowse.class, "CalibrationFileBrowse.fileChooser.default");
        }
    }
}
