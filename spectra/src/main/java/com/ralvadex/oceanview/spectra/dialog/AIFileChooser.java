/*
 * Extends the Swing file chooser with extension-based filters and extra save handling. It opens in
 * the directory stored as the combined-calibration location. When saving, it appends the selected
 * filter's first extension to a name typed without one and asks before overwriting a file.
 * showSaveDialog and showOpenDialog set the showingSave flag, and approveSelection reads it to
 * choose its path, so the flag only means something while one of those dialogs is open.
 */
package com.ralvadex.oceanview.spectra.dialog;

import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.openide.util.NbBundle;

public class AIFileChooser extends JFileChooser
{
    /**
     * Holds the filters added through addFileExtension(s), in the order added. This list is
     * separate from the chooser's own list of choosable filters.
     */
    protected Vector activeFileFilters = new Vector();
    /**
     * True while a save dialog is in progress, so that approveSelection runs its extension and
     * overwrite checks; open dialogs reset it to false.
     */
    protected boolean showingSave = false;


    /** Creates a new instance of AIFileChooser */
    public AIFileChooser()
    {
        super();

        // Set default directory instance
        this.setCurrentDirectory(DirectoryLists.getInstance().getCombCal());

    }

    public void addFileExtension(String extension, String description)
    {
        SSFileFilter f = new SSFileFilter(extension,description);
        activeFileFilters.add(f);
        this.addChoosableFileFilter(f);
    }

    public void addFileExtensions(String[] extension, String description)
    {
        SSFileFilter f = new SSFileFilter(extension,description);
        activeFileFilters.add(f);
        this.addChoosableFileFilter(f);
    }

    /**
     * Compares case-insensitively against every extension of each listed filter, so "CAL" also
     * drops a filter registered with "cal" plus other extensions. After a match the inner loop
     * stops and the outer loop moves on to the next filter.
     */
    public void removeFileExtension(String ext)
    {
        if(null != activeFileFilters)
        {
            Iterator iter = activeFileFilters.iterator();
            while(iter.hasNext())
            {
                SSFileFilter f = (SSFileFilter)iter.next();
                String[] exts = f.getFilterExtensions();
                for(int i=0;i<exts.length;i++)
                {
                    if((f.getFilterExtensions()[i].toLowerCase()).equals(ext.toLowerCase()))
                    {
                        iter.remove();
                        break;
                    }
                }
            }
        }
    }

    public void removeAllExtensions()
    {
        activeFileFilters.removeAllElements();
    }

    public int showSaveDialog(Component parent) throws HeadlessException
    {
        showingSave = true;
        int retval = super.showSaveDialog(parent);

        if (retval == JFileChooser.APPROVE_OPTION)
        {
            File f = this.getSelectedFile();
            String fname = f.getPath();


            // getExtension never returns null, so only the empty check matters. For example, "run"
            // with a "cal" filter becomes "run.cal", and ".cal" becomes ".cal.cal". This runs
            // after approveSelection, which checks the name with the extension for overwriting.
            if(getExtension(f)==null || getExtension(f).length()==0)
            {
                try
                {
                    // If the current filter is not an SSFileFilter, as with the accept-all filter,
                    // the cast throws, the exception is ignored and the name stays as typed.
                    SSFileFilter ff = (SSFileFilter)this.getFileFilter();
                    fname = fname + "." + ff.getFilterExtensions()[0];
                }
                catch (Exception e) {}

                f = new File(fname);
                super.setSelectedFile(f);
            }
        }
        return retval;

    }

    public int showOpenDialog(Component parent) throws HeadlessException
    {
        showingSave = false;
        int retval = super.showOpenDialog(parent);

        if (retval == JFileChooser.APPROVE_OPTION)
        {
            File f = this.getSelectedFile();
        }

        return retval;
    }

    /**
     * Returns the lowercased text after the last dot, or an empty string, never null: "Run.CAL"
     * gives "cal", while ".cal" (dot at index 0) and "run." (dot last) both give "".
     */
    private String getExtension(File f)
    {
        String ext = "";

        String s = f.getName();

        int i = s.lastIndexOf('.');

        if (i > 0 &&  i < s.length() - 1)
        {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }

    public void approveSelection()
    {
        boolean saveIt = true;

        if(! showingSave)
        {
            super.approveSelection();
            return;
        }

        File f = this.getSelectedFile();
        // Builds the name that will actually be saved before the exists check, so "run" typed
        // under a "cal" filter warns about an existing "run.cal". The chooser's selected file is
        // not changed here.
        if(getExtension(f).length()==0 && this.getFileFilter() instanceof SSFileFilter
                && ((SSFileFilter)this.getFileFilter()).getFilterExtensions().length > 0)
            f = new File(f.getPath() + "." + ((SSFileFilter)this.getFileFilter()).getFilterExtensions()[0]);
        if(f.exists())
        {
            String temp = new MessageFormat(NbBundle.getMessage(AIFileChooser.class, "FMT_given_file_exists")).
                    format(new Object []{f.getName()});

            int ret = JOptionPane.showOptionDialog(this,temp,
                    NbBundle.getMessage(AIFileChooser.class, "LBL_overwrite_warning"),
                    JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,
                    null,null,null);
            // Yes approves the selection. No returns and leaves the chooser open for another name.
            // Cancel closes the chooser as cancelled. Closing the prompt returns -1, which, like No,
            // leaves the chooser open.
            switch (ret)
            {
                case 0:
                    saveIt = true;
                    break;
                case 1:
                case JOptionPane.CLOSED_OPTION:
                    return;  //don't quit yet...
                case 2:
                    saveIt = false;
                    break;
            }
        }


        if(saveIt)
            super.approveSelection();
        else
            super.cancelSelection();
    }


    /**
     * An inner, non-static class, so accept uses the enclosing chooser's getExtension. A filter
     * whose extension array is empty rejects every file except directories.
     */
    class SSFileFilter extends FileFilter
    {
        private String extension[];
        private String description;

        public SSFileFilter(String ext, String des)
        {
            extension = new String[1];
            extension[0] = ext;
            description = des;
        }

        /**
         * Copies the caller's array element by element, so later changes to that array do not
         * alter the filter.
         */
        public SSFileFilter(String[] ext, String des)
        {
            extension = new String[ext.length];
            for(int i=0;i<ext.length;i++)
            {
                extension[i] = ext[i];
            }
            description = des;
        }

        public boolean accept(File f)
        {
            if (f.isDirectory())
            {
                return true;
            }
            
            String fileext = getExtension(f);

            // Neither value can be null here, so this branch always runs; a name without an
            // extension yields "" and matches nothing unless "" was registered.
            if (extension != null && fileext != null)
            {
                boolean foundMatch = false;
                for(int i=0;i<extension.length;i++)
                {
                    // Both sides are lowercased, so "DATA.Cal" passes a filter registered as
                    // "CAL".
                    if (fileext.toLowerCase().equals(extension[i].toLowerCase()))
                    {
                        foundMatch = true;
                    }
                }
                return foundMatch;
            }

            return true;
        }

        public String getDescription()
        {
            return description;
        }

        public String[] getFilterExtensions()
        {
            return extension;
        }
    }

}
