/*
 * Lists the ".exp" project files in the application folder and deletes the ones the user selects,
 * together with the folders they name. loadControls scans the folder and fills the list, and
 * getChoices returns the selected paths. The delete handler confirms with the user, reads each
 * chosen project file line by line, recursively deletes each named folder that lies strictly
 * inside the application folder, then deletes the project file and rescans. The path field is both
 * the folder that is scanned and the base for the containment check.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.openide.awt.Mnemonics;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * Lists the project files in the application folder and lets the user
 * delete them.
 */
public class FileListPanel extends javax.swing.JPanel {
    
    public FileListPanel() {
        initComponents();
        // Runs after initComponents because it writes into jScrollPane1 and enables deleteButton,
        // both created there.
        loadControls();
    }
    private void loadControls()
    {
        // A fresh JList replaces the current one in the scroll pane on every call, so each rescan
        // starts with an empty list and no selection.
        recentList = new JList<>();

        recentList.setBackground(new Color(204,255,255));
        recentList.setModel(new DefaultListModel<>());
        jScrollPane1.setViewportView(recentList);

        File f = new File(path);
        FilenameFilter select = new FileExtentionFilter("exp");
 
        // listFiles returns null when path is not a readable directory. That case and an empty
        // folder both go to the else branch.
        File[] list = f.listFiles(select);
        int i =0;
        
        if ( list!= null &&  list.length>0 ) 
        {
            for( File file: list ) 
            {                
                ((DefaultListModel)recentList.getModel()).addElement(file.getAbsolutePath());
                // Only the first file enables the button and is selected, so getChoices returns at
                // least that path until the user changes the selection.
                if ( i == 0) {
                    deleteButton.setEnabled( true );
                    recentList.setSelectedIndex(i);
                }
                i++;
            }
        }
        else 
        {
             deleteButton.setEnabled( false );
        }

    }
    public String[] getChoices() {
          
           // Returns the selected list entries, which are absolute paths added by loadControls.
           // With no selection the result is an empty array.
           Object[] selected = recentList.getSelectedValues();
           
           String[] match = new String[selected.length];
           
           int index =0;
           
           for ( Object obj: selected) {
                 match[index] = (String) obj;
                 index++;
           }
           return match;
    }

   
    
    /**
     * Accepts names ending in a dot plus the extension, compared case-sensitively. For example,
     * "a.exp" is accepted for "exp" but "a.EXP" and "aexp" are not. A null extension accepts every
     * name.
     */
    private class FileExtentionFilter implements FilenameFilter {
        private String extension;
                
        public FileExtentionFilter( String extension ) {
            this.extension = extension;
        }
       
        @Override
        public boolean accept( File directory,
                               String fileName ) {
            boolean fileOK = true;
             
            if( extension != null ) {
                fileOK &= fileName.endsWith( '.' + extension);
            }           
            return fileOK;
        }
    }
    
 
    /**
     * Walking starts at the parent of the canonical folder, so only folders strictly below the
     * base match, never the base itself. For example, with base /app, /app/p/q matches, while
     * /app, /other and /app/../etc do not, because canonicalisation resolves ".." and symbolic
     * links before the comparison.
     */
    private boolean isInsideApplicationFolder(File folder) throws IOException {
        File base = new File(path).getCanonicalFile();
        for (File p = folder.getCanonicalFile().getParentFile(); p != null; p = p.getParentFile()) {
            if (p.equals(base)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes children before the folder itself, because File.delete only removes empty
     * directories. listFiles returns null for a non-directory, in which case only the single
     * delete below runs.
     */
    private void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if(files!=null) {
            for(File f: files) {
                if(f.isDirectory()) {
                    deleteFolder(f);
                } else {
                    f.delete();
                }
            }
        }
        folder.delete();
    }

    
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        recentList = new JList<>();
        deleteButton = new JButton();

        setLayout(new GridBagLayout());

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(FileListPanel.class, "FileListPanel.jLabel1.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(jLabel1, gridBagConstraints);

        recentList.setBackground(new Color(204, 255, 255));
        recentList.setModel(new DefaultListModel<>());

        jScrollPane1.setViewportView(recentList);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);

        Mnemonics.setLocalizedText(deleteButton, NbBundle.getMessage(FileListPanel.class, "FileListPanel.deleteButton.text")); // NOI18N
        deleteButton.setToolTipText(NbBundle.getMessage(FileListPanel.class, "FileListPanel.deleteButton.toolTipText")); // NOI18N
        deleteButton.setEnabled(false);
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(deleteButton, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void deleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed

        if( deleteButton.isEnabled() )
        {
            int response = 0;

           // The dialog has no parent component. A response of 0 is YES_OPTION, and closing the
           // dialog or choosing No skips deletion.
           response = JOptionPane.showConfirmDialog(null, NbBundle.getMessage( FileListPanel.class, 
                                                                              "FileListPanel.deleteButton.warning" ), 
                                                    "Project remove", JOptionPane.YES_NO_OPTION);


            if ( 0 == response )
            {
                for ( String filePathName: getChoices() ) 
                {                
                    try {
                           // Each line of the project file names a folder to delete
                           FileReader fr = new FileReader(filePathName.trim());
                           BufferedReader br = new BufferedReader(fr);
                           try {
                           String s; 
                           while( (s = br.readLine()) != null ) 
                           {
                               File directory = new File( s );
                               // Folders outside the application folder, or the application folder
                               // itself, are skipped.
                               if ( isInsideApplicationFolder( directory ) ) {
                                   deleteFolder( directory );
                               }
                           }
                           } finally {
                               // Closing the FileReader, which the BufferedReader wraps, runs even
                               // if reading or deleting throws.
                               fr.close();
                           }

                            //Delete project file
                            File d = new File( filePathName.trim() );
                            // This is inside the try block, so a project file that cannot be
                            // opened or read is not deleted. After the error is printed, the loop
                            // moves on to the next selected file.
                            d.delete();
                    } catch ( FileNotFoundException ex ) {
                           Exceptions.printStackTrace(ex);
                    } catch ( IOException ex ) {
                           Exceptions.printStackTrace(ex);
                    } 
                
                
                    }
            
                    // Runs once after the whole loop, rescanning the folder so deleted project
                    // files disappear from the list and the button state matches what remains.
                    loadControls();
                } //if 
            } //if
    }//GEN-LAST:event_deleteButtonActionPerformed

   
    /**
     * Set by a field initializer, so it is ready before the constructor calls loadControls.
     */
    private String path = FileUtilities.application();

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton deleteButton;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JList recentList;
    // End of variables declaration//GEN-END:variables
}
