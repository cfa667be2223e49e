/*
 * Turns each typed property of a Feature into a JAXB record and marshals it to its own XML file.
 * savePersistenceFeature picks a writeX method from the property's class, and that method fills a
 * record, copies the feature's common fields into it and calls saveData. All instances share the
 * static directory and fileIndex. setDirectoryLocation must run before any save, and fileIndex
 * keeps every written file name distinct.
 */
package com.ralvadex.oceanview.driverlayer.feature;

import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.feature.file.ControlType;
import com.ralvadex.oceanview.driverlayer.feature.file.VboolType;
import com.ralvadex.oceanview.driverlayer.feature.file.VdoubleType;
import com.ralvadex.oceanview.driverlayer.feature.file.VintegerType;
import com.ralvadex.oceanview.driverlayer.feature.file.VlongType;
import com.ralvadex.oceanview.driverlayer.feature.file.VstringType;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.ooiutils.localization.Localization;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Writes each property of a Feature to its own XML file under the shared features directory.
 */
public class WriteFeature {
  
  /**
   * Supplies the name, display name, description and data properties copied into every record.
   */
  private Feature feature;
  /**
   * Static, so setDirectoryLocation affects every instance. Saving before it is called makes new
   * StringBuilder(null) throw NullPointerException.
   */
  private static String directory;
  /**
   * Appended to every file name and incremented on each save by any instance, so it counts files
   * written since the last setFileIndex.
   */
  private static int fileIndex;
  
  /**
   * Sets the index used by the next save; e.g. setFileIndex(0) followed by two saves of "Gain"
   * with id 1 gives "Gain0_1.xml" and "Gain1_1.xml", and reusing a value overwrites those files.
   */
  public static void setFileIndex(int aFileIndex) {
    fileIndex = aFileIndex;
  }
  
  public WriteFeature(Feature feature) {
    this.feature = feature;
  }

  private void writeDouble(String key, String value, int id) {
    VdoubleType record = new VdoubleType();
    setCommonSettings(record,id);
    record.setKey(key);
    double dVal = Localization.parseLocalizedDouble(value);
    record.setValue(dVal);
    try {
      saveData(record);
    } catch (FileNotFoundException ex) {
      Logger.getAnonymousLogger().warning(ex.getLocalizedMessage());
    }
  }
  
  private void writeInteger(String key, String value, int id) {
    VintegerType record = new VintegerType();
    setCommonSettings(record,id);
    record.setKey(key);
    // new Integer throws NumberFormatException for non-numeric text, and that exception is not
    // caught here.
    record.setValue(new Integer(value));
    try {
      saveData(record);
    } catch (FileNotFoundException ex) {
      Logger.getAnonymousLogger().warning(ex.getLocalizedMessage());
    }
  }
  
  private void writeLong(String key, String value, int id) {
    VlongType record = new VlongType();
    setCommonSettings(record,id);
    record.setKey(key);
    // Non-numeric text throws NumberFormatException from new Long, and it is not caught here.
    record.setValue(new Long(value));
    try {
      saveData(record);
    } catch (FileNotFoundException ex) {
      Logger.getAnonymousLogger().warning(ex.getLocalizedMessage());
    }
  }
  
  private void writeBoolean(String key, String value, int id) {
    VboolType record = new VboolType();
    setCommonSettings(record,id);
    record.setKey(key);
    // Boolean.valueOf yields true only for "true" in any case; any other text, or null, stores
    // false.
    record.setValue(Boolean.valueOf(value));
    try {
      saveData(record);
    } catch (FileNotFoundException ex) {
      Logger.getAnonymousLogger().warning(ex.getLocalizedMessage());
    }
  }
  
  private void writeString(String key, String value, int id) {
    VstringType record = new VstringType();
    setCommonSettings(record, id);
    record.setKey(key);
    record.setValue(value);
    try {
      saveData(record);
    } catch (FileNotFoundException ex) {
      Logger.getAnonymousLogger().warning(ex.getLocalizedMessage());
    }
  }
  
  /**
   * The name set here is also the file-name prefix in saveData, so this must run before saving.
   */
  private void setCommonSettings(ControlType record, int id) {
    record.setId(id);
    record.setName(feature.getName());
    record.setDisplayName(feature.getDisplayName());
    record.setDescription(feature.getDescription());
    record.setVisible(true);
  }
  
  private void saveData(ControlType process) throws FileNotFoundException {
    // The file name is directory + name + fileIndex + "_" + id + ".xml", e.g. index 3 and id 1
    // give "Gain3_1.xml".
    StringBuilder build = new StringBuilder(directory);
    build.append(process.getName());
    build.append(fileIndex);
    build.append("_");
    build.append(process.getId());
    build.append(xmlTag);
    // Incremented before marshalling, so a failed write still uses up an index.
    fileIndex++;
    try {
      // A new JAXB context is built from the record class's package on every save.
      String type = process.getClass().getPackage().getName();
      JAXBContext jaxbCtx = JAXBContext.newInstance(type);
      Marshaller marshaller = jaxbCtx.createMarshaller();
      marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
      marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
      // The stream is closed by try-with-resources. Only FileNotFoundException reaches the writeX
      // callers, which log it as a warning; other IO and JAXB errors are logged here, so a failed
      // save never stops the loop in savePersistenceFeature.
      try (FileOutputStream out = new FileOutputStream(build.toString())) {
        marshaller.marshal(process, out);
      } catch (FileNotFoundException ex) {
        throw ex;
      } catch (IOException ex) {
        Logger.getLogger("global").log(Level.SEVERE, null, ex);
      }
    } catch (JAXBException ex) {
       Logger.getLogger("global").log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Class names are compared ignoring case, so "java.lang.Long" matches. Properties of any other
   * type are not written.
   */
  public void savePersistenceFeature( int id ) {
    DataProperties dp = feature.getDataProperties();
    // Each matching key produces one file, so a feature with three typed properties writes three
    // files and advances fileIndex by three.
    for (String key : dp.getAllKeys()) {
      Class clazz = dp.getClassForKey(key);
      if( clazz.getName().equalsIgnoreCase("java.Lang.Long") ) { 
        writeLong(key, dp.getProperty(key), id);
      }
      else if( clazz.getName().equalsIgnoreCase("java.Lang.Integer") ) {
        writeInteger(key, dp.getProperty(key), id);
      }
      else if( clazz.getName().equalsIgnoreCase("java.Lang.Double")) {
        writeDouble(key, dp.getProperty(key), id);
      }
      else if( clazz.getName().equalsIgnoreCase("java.Lang.Boolean")) {
        writeBoolean(key, dp.getProperty(key), id);
      }
      else if( clazz.getName().equalsIgnoreCase("java.Lang.String")) {
        writeString(key, dp.getProperty(key), id);
      }
    }
  }
  
  public static boolean setDirectoryLocation(String dir) {
    // A separator is always inserted, e.g. "/data" gives "/data/features/".
    directory = dir + File.separatorChar + "features" + File.separatorChar;
    // Returns the result of makeDirectory, but the directory path has already been changed even
    // when this is false.
    if(FileUtilities.makeDirectory(directory)) {
      return true;
    }
    return false;
  }
  
  /**
   * Appended last, after the id, to form each file name.
   */
  private String xmlTag = ".xml";
}
