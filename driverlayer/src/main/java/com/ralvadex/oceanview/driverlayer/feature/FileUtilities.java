/*
 * Builds the per-user folder tree under the home directory's oceanview folder: applications,
 * methods, core (with features inside), records, share and libraries. Every path helper builds on
 * home() and ends in a separator. createCoreDirectories creates the folders parent-first, and
 * removePersistence deletes stored .xml files, also walking into a features subfolder.
 */
package com.ralvadex.oceanview.driverlayer.feature;

import java.io.File;

public class FileUtilities
{

  private static final String xmlTag = ".xml";
    
  private FileUtilities() {
  }

  public static boolean createCoreDirectories() {
    
    // Order matters: mkdir creates only the last path element, so home must exist before its
    // children and core before features, and the first failure stops the rest.
    if (!makeDirectory(new File(home()))) {
      return false;
    }
    if (!makeDirectory(new File(application()))) {
      return false;
    }
    if (!makeDirectory(new File(methods()))) {
      return false;
    }
    if (!makeDirectory(new File(core()))) {
      return false;
    }
    if (!makeDirectory(new File(features()))) {
      return false;
    }
    if (!makeDirectory(new File(records()))) {
      return false;
    }
    if (!makeDirectory(new File(share()))) {
      return false;
    }
    if (!makeDirectory(new File(libraries()))) {
      return false;
    }

    return true;
  }

  public static boolean makeDirectory(String fileName) {
    File file = new File(fileName);
    return makeDirectory(file);
  }
  
  /**
  * Creates, if it does not already exist, the directory associated with this file object.  It will return true if 
  * the directory already exists or if it has been created.  Otherwise, false is returned.
  */
  public static boolean makeDirectory(File file) {
    // Only existence is checked, so an existing plain file with this name also counts as success.
    if (!file.exists()) {
      if (!file.mkdir()) {
        return false;
      }
      else {
        return true;
      }
    }
    else {
      return true;
    }
  }

  public static void removePersistence(File directory) {
    if (directory.exists()) {
      String[] info = directory.list();
      for (int index = 0; index < info.length; index++) {
        // Recurse into the features directory
        if (info[index].equalsIgnoreCase("features")) {
          // Descends only into an entry named features in any letter case. Control then falls
          // through to the delete step, which skips that entry because it is a directory.
          File file = new File(directory + File.separator + info[index]);
          if (file.isDirectory()) {
            removePersistence(file);
          }
        } else if (!info[index].endsWith(xmlTag)) {
          continue;
        }
        File file = new File(directory + File.separator + info[index]);
        if (file.isFile()) {
          System.out.println("Removing " + file.getPath());
          if (!file.delete()) {
            System.out.println("Could not delete " + file.getPath());
          }
        }
      }
    }
    else {
      // A missing directory is created, one level only, rather than reported.
      directory.mkdir();
    }
  }
  
  public static String home() {
    return System.getProperty("user.home")+File.separatorChar+"oceanview"+File.separatorChar;
  }

  public static String application() {
    return home()+"applications"+File.separatorChar;
  }

  public static String methods() {
    return home()+"methods"+File.separatorChar;
  }

  public static String core() {
    return home()+"core"+File.separatorChar;
  }
  
  public static String features() {
    return core()+"features"+File.separatorChar;
  }
  
  public static String records() {
    return home()+"records"+File.separatorChar;
  }
  
  public static String share() {
    return home()+"share"+File.separatorChar;
  }
  
  public static String libraries() {
    return home()+"libraries"+File.separatorChar;
  }
}
