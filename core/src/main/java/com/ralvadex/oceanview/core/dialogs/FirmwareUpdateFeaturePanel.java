package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The Firmware Update feature panel lets the user choose a firmware file and
 * send it to the selected device as a firmware update.
 */
public class FirmwareUpdateFeaturePanel extends JPanel implements FirmwareSettingsExecutor.Listener {
  /**
   * Each panel owns its own executor and so its own listener set.
   */
  private final FirmwareSettingsExecutor executor;
  /**
   * Null whenever checkFilename finds no existing path, which also disables the update button.
   */
  private File firmwareFile;

  /**
   * Creates new form FirmwareUpdateFeaturePanel
   *
   * @param deviceNode    The device node selected in the navigation tree.
   * @param dataConsumers The executor that handles a requested firmware
   *                      update.
   */
  public FirmwareUpdateFeaturePanel( DeviceNode deviceNode, SpecialDeviceRequestExecutor dataConsumers ) {
    // Must come first: the button and fields used below are created here.
    initComponents();
    // Stays disabled until a file is chosen in the browser or the typed directory and name point
    // to an existing path.
    updateFirmwareButton.setEnabled( false );
    executor = new FirmwareSettingsExecutor( deviceNode, dataConsumers );
    executor.addFirmwareSettingsListener( this );
  }

  @Override
  public void updateDeviceFirmwareSettings() {

  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings( "unchecked" )
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jPanel1 = new JPanel();
    fileLabel = new JLabel();
    fileNameField = new JTextField();
    browseButton = new JButton();
    updateFirmwareButton = new JButton();
    jLabel1 = new JLabel();
    directoryField = new JTextField();

    setLayout( new GridBagLayout() );

    jPanel1.setLayout( new GridBagLayout() );

    fileLabel.setText( "File:" );
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.LINE_END;
    gridBagConstraints.insets = new Insets( 5, 4, 0, 3 );
    jPanel1.add( fileLabel, gridBagConstraints );

    fileNameField.setPreferredSize( new Dimension( 200, 20 ) );
    fileNameField.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent evt ) {
        fileNameFieldActionPerformed( evt );
      }
    } );
    // Rechecks the path on every key release, so the button follows typing without waiting for
    // Enter.
    fileNameField.addKeyListener( new KeyAdapter() {
      public void keyReleased( KeyEvent evt ) {
        fileNameFieldKeyReleased( evt );
      }
    } );
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets( 5, 0, 5, 0 );
    jPanel1.add( fileNameField, gridBagConstraints );

    browseButton.setText( "..." );
    browseButton.setMinimumSize( new Dimension( 45, 20 ) );
    browseButton.setPreferredSize( new Dimension( 50, 20 ) );
    browseButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent evt ) {
        browseButtonActionPerformed( evt );
      }
    } );
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets( 0, 3, 0, 0 );
    jPanel1.add( browseButton, gridBagConstraints );

    updateFirmwareButton.setText( "Update Firmware" );
    updateFirmwareButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent evt ) {
        updateFirmwareButtonActionPerformed( evt );
      }
    } );
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    jPanel1.add( updateFirmwareButton, gridBagConstraints );

    jLabel1.setText( "Directory:" );
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets( 10, 5, 0, 3 );
    jPanel1.add( jLabel1, gridBagConstraints );

    directoryField.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent evt ) {
        directoryFieldActionPerformed( evt );
      }
    } );
    directoryField.addKeyListener( new KeyAdapter() {
      public void keyReleased( KeyEvent evt ) {
        directoryFieldKeyReleased( evt );
      }
    } );
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets( 10, 0, 0, 5 );
    jPanel1.add( directoryField, gridBagConstraints );

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets( 8, 0, 4, 0 );
    add( jPanel1, gridBagConstraints );
  }// </editor-fold>//GEN-END:initComponents


  /**
   * Use the file browser to choose the firmware update file.
   *
   * @param evt The action event specified by the user.
   */
  private void browseButtonActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_browseButtonActionPerformed
    JFileChooser chooser = new JFileChooser();
    chooser.setMultiSelectionEnabled( false );
    // The .obp filter only narrows the view. The accept-all filter stays available, so any file
    // can be chosen.
    FileFilter filter = new FileNameExtensionFilter( "OBP Firmware Files", "obp" );
    chooser.addChoosableFileFilter( filter );
    chooser.setAcceptAllFileFilterUsed( true );
    
    // 0 is APPROVE_OPTION. Cancel or an error leaves the previous file and field contents
    // unchanged.
    if ( 0 == chooser.showOpenDialog( this ) ) {
      firmwareFile = chooser.getSelectedFile();
      // setText fires no key events, so checkFilename does not run here. The file comes straight
      // from the chooser.
      directoryField.setText( firmwareFile.getParent() );
      fileNameField.setText( firmwareFile.getName() );
      updateFirmwareButton.setEnabled( true );
    }
    
  }//GEN-LAST:event_browseButtonActionPerformed

  /**
   * Instruct the firmware executor to update the device firmware using the
   * executor classes source.
   *
   * @param evt
   */
  private void updateFirmwareButtonActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_updateFirmwareButtonActionPerformed
    // Copies the panel's current file into the executor on each click, so the latest choice or
    // typed path is the one sent.
    executor.setFirmwareFile( firmwareFile );
    executor.updateDeviceFirmwareSettings();
  }//GEN-LAST:event_updateFirmwareButtonActionPerformed

  private void fileNameFieldActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_fileNameFieldActionPerformed
    checkFilename();
  }//GEN-LAST:event_fileNameFieldActionPerformed

  private void fileNameFieldKeyReleased( KeyEvent evt ) {//GEN-FIRST:event_fileNameFieldKeyReleased
    checkFilename();
  }//GEN-LAST:event_fileNameFieldKeyReleased

  private void directoryFieldActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_directoryFieldActionPerformed
    checkFilename();
  }//GEN-LAST:event_directoryFieldActionPerformed

  private void directoryFieldKeyReleased( KeyEvent evt ) {//GEN-FIRST:event_directoryFieldKeyReleased
    checkFilename();
  }//GEN-LAST:event_directoryFieldKeyReleased

  /**
   * Joins the directory and name fields into one path. With an empty directory field, the name
   * resolves against a system-dependent default directory. Only a path naming an existing regular
   * file enables the button.
   */
  private void checkFilename() {
    final File file = new File( directoryField.getText(), fileNameField.getText() );
    if( file.isFile() ) {
      firmwareFile = file;
      updateFirmwareButton.setEnabled( true );
    } else {
      firmwareFile = null;
      updateFirmwareButton.setEnabled( false );
    }
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton browseButton;
  private JTextField directoryField;
  private JLabel fileLabel;
  private JTextField fileNameField;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private JButton updateFirmwareButton;

  // End of variables declaration//GEN-END:variables
}
