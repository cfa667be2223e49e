/*
 * Loads saved feature control values from XML files and answers typed lookups by key and id.
 * loadFeatures unmarshals each .xml file in the chosen directory with JAXB into a static map. The
 * read methods then scan that map for the first entry of the requested type whose key and id
 * match. Because the state is static, every caller shares one map, and reads see only what the
 * last loadFeatures call stored.
 */
package com.ralvadex.oceanview.driverlayer.feature;

import com.ralvadex.oceanview.driverlayer.feature.file.ControlType;
import com.ralvadex.oceanview.driverlayer.feature.file.VboolType;
import com.ralvadex.oceanview.driverlayer.feature.file.VdoubleType;
import com.ralvadex.oceanview.driverlayer.feature.file.VintegerType;
import com.ralvadex.oceanview.driverlayer.feature.file.VlongType;
import com.ralvadex.oceanview.driverlayer.feature.file.VstringType;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class ReadFeature {
  
  private ReadFeature() {
  }
  
  public static ReadFeature getInstance() {
    return ReadFeatureHolder.INSTANCE;
  }
  
  /**
   * The holder class defers creating the instance until getInstance is first called, and class
   * initialisation makes sure it is created only once.
   */
  private static class ReadFeatureHolder {
    private static final ReadFeature INSTANCE = new ReadFeature();
  }
    
  /**
   * Records from an earlier load are removed from the map first.
   */
  public void loadFeatures() {
    featureMap.clear();
    loadDataInput(new File(directory));
  }
  
  public boolean setDirectoryLocation(String dir) {
    // Appends features as a subfolder and adds a separator only when dir lacks a trailing one, so
    // both /a/b and /a/b/ become /a/b/features/.
    if(dir.endsWith(File.separatorChar+"")) {
      directory = dir + "features" + File.separatorChar;
    }
    else {
      directory = dir + File.separatorChar + "features" + File.separatorChar;
    }
    // Only the final features folder is created, so dir itself must already exist or false is
    // returned.
    if(FileUtilities.makeDirectory(directory)) {
      return true;
    }
    return false;
  }

  public Boolean readBoolean(String key, int id ) {
    /**
     * when both keys have two colon-separated layers (such as "1:0"), the first
     * two layers are compared; otherwise the first layer of the stored key is
     * compared with the whole key
     */
    for (Map.Entry<ControlType, Integer> entry : featureMap.entrySet()) {
      if( !( entry.getKey() instanceof VboolType) ) {
        continue;
      }
      String[] mainKey = key.split(":");
      VboolType control = (VboolType)entry.getKey();
      String[] controlKey = control.getKey().split(":");
      if ( control.getId() == id ) {
        // With key 1:0, a stored 1:0:x matches on its first two layers, while a stored 1 falls to
        // the other branch, is compared with the whole 1:0 and does not match.
        if ( mainKey.length > 1 && controlKey.length > 1 ) {          
          if ( controlKey[0].equals(mainKey[0]) && controlKey[1].equals(mainKey[1]) ) {
            return control.isValue();
          }
        }
        else {
          if( controlKey[0].equals(key) ) {
            return control.isValue();
          }
        }
      }
    }
    // Null rather than false tells callers that no stored boolean matched, as distinct from a
    // stored false.
    return null;
  }

  public Double readDouble(String key, int id ) {
    for (Map.Entry<ControlType, Integer> entry : featureMap.entrySet()) {
      if( !( entry.getKey() instanceof VdoubleType) ) {
        continue;
      }
      VdoubleType control = (VdoubleType)entry.getKey();
      // Unlike readBoolean and readInteger, this needs an exact key match with all colon layers
      // included.
      if ( control.getKey().equals(key) && control.getId() == id ) {
        return control.getValue();
      }
    }
    return null;
  }

  public Integer readInteger(String key, int id ) {
    for (Map.Entry<ControlType, Integer> entry : featureMap.entrySet()) {
      if( !( entry.getKey() instanceof VintegerType) ) {
        continue;
      }
      VintegerType control = (VintegerType)entry.getKey();
      // Matched on the stored key's first colon layer, so key "ab" finds a stored "ab" or "ab:0"
      // but not "abc".
      if ( control.getKey().split(":")[0].equals(key) && control.getId() == id ) {
        return control.getValue();
      }
    }
    return null;
  }

  public Long readLong(String key, int id ) {
    for (Map.Entry<ControlType, Integer> entry : featureMap.entrySet()) {
      if( !( entry.getKey() instanceof VlongType) ) {
        continue;
      }
      VlongType control = (VlongType)entry.getKey();
      if ( control.getKey().equals(key) && control.getId() == id ) {
        return control.getValue();
      }
    }
    return null;
  }

  public String readString(String key, int id ) {
    for (Map.Entry<ControlType, Integer> entry : featureMap.entrySet()) {
      if( !( entry.getKey() instanceof VstringType) ) {
        continue;
      }
      VstringType control = (VstringType)entry.getKey();
      if ( control.getKey().equals(key) && control.getId() == id ) {
        return control.getValue();
      }
    }
    // Returns an empty string, not null, when nothing matches, so a missing entry looks the same
    // as a stored empty value.
    return "";
  }
  
  private ControlType getData(ControlType xml, String name) {
    try {
      // The JAXB context is built from the package of the passed object's class, so the XML must
      // map to types in that package.
      JAXBContext jaxbCtx = JAXBContext.newInstance(xml.getClass().getPackage().getName());
      Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
      xml = (ControlType)unmarshaller.unmarshal(new File(name));
    } catch (JAXBException ex) {
       // On failure the error is logged and the untouched argument is returned.
       Logger.getLogger("global").log(Level.SEVERE, "Unmarshall error", ex);
    }
    return xml;
  }
  
  private void loadDataInput(File root) {
    ControlType xml = null;
    FilenameFilter select = new FileListFilter("xml");
    File[] content = root.listFiles(select);
    if( content != null && content.length > 0 ) {
      for ( File name : content ) {
        xml = new ControlType();
        try {
          xml = getData(xml, name.getCanonicalPath());         
        } catch (IOException ex) {
          Logger.getLogger("global").log(Level.SEVERE, "File error", ex);
        }
        // The ControlType object itself is the key and its id is the value. A file that fails to
        // read still adds its blank ControlType.
        featureMap.put(xml, xml.getId());
      }
    }
  }
  
  private class FileListFilter implements FilenameFilter {
    private String extension;

    public FileListFilter(String extension) {
      this.extension = extension;
    }

    @Override
    public boolean accept(File directory, String filename) {
      boolean fileOK = true;

      if (extension != null) {
        // Matching is case-sensitive, so .XML files are skipped.
        fileOK &= filename.endsWith('.' + extension);
      }
      return fileOK;
    }
  }

  /**
   * Defaults to the features folder under core until setDirectoryLocation replaces it.
   */
  private static String directory = FileUtilities.features();
  private static Map<ControlType, Integer> featureMap = new HashMap<ControlType, Integer>();
}
