/*
 * Keeps the last-used directories and a few flags in a Properties file named appProperties under
 * FileUtilities.home(), through one lazily created instance. createDefaultDirectory writes the
 * defaults if the file is absent and then loads it into applicationProps. Each setter changes one
 * key and rewrites the whole file through writeSettings. A getter that finds its key missing
 * stores a default through its setter, so reading can write the file. Only some methods load
 * lazily when applicationProps is null; the csv, cal, lamp, combine cal, ascii, ocv and
 * concentrate methods, setAlpha and setEcho need createDefaultDirectory or a lazy method to have
 * run first.
 */
package com.ralvadex.oceanview.driverlayer.files;

import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.openide.util.Exceptions;

public class DirectoryLists {

    /**
     * Each constant is the key name written to the properties file; changing a string orphans
     * values already saved under the old key.
     */
    private static final String csvDir = "csvDir";
    private static final String calDir = "calDir";
    private static final String lampDir = "lampDir";
    private static final String asciiDir = "asciiDir";
    private static final String ocvDir = "ocvDir";
    private static final String continueSaveDir = "continueSaveDir";
    private static final String librarySaveDir = "librarySaveDir";
    private static final String concentrateDir = "concentrateDir";
    private static final String combineCalDir = "combineCalDir";
    private static final String trial_start = "alpha";
    private static final String paid_ver = "echo";
    private static final String newLafFirstRun = "newLafFirstRun";
    private static final String defaultTableRowHeight = "defaultTableRowHeight";
    private static final String defaultFontStyle = "defaultFontStyle";
    private static final String defaultFontSize = "defaultFontSize";

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * runs the constructor exactly once even with concurrent callers.
     */
    public static DirectoryLists getInstance() {
        return DirectoryListsHolder.INSTANCE;
    }

    private static class DirectoryListsHolder {
        private static final DirectoryLists INSTANCE = new DirectoryLists();
    }

    private DirectoryLists() {
    }

    /*
     * This writes the default directories to the disk but will overwrite
     * any set directories.  So use with caution.
     */
    private void writeDefaults(Properties prop, String location) {
        // The output stream is opened before any property is set, so if the file cannot be created
        // nothing is stored. Every directory key gets home except ocvDir, which gets share, and
        // both flags start as false.
        FileOutputStream out = null;
        try {
            final String value = FileUtilities.home();
            out = new FileOutputStream(location);
            prop.setProperty(csvDir, value);
            prop.setProperty(calDir, value);
            prop.setProperty(lampDir, value);
            prop.setProperty(asciiDir, value);
            prop.setProperty(concentrateDir, value);
            prop.setProperty(combineCalDir, value);
            prop.setProperty(continueSaveDir, value);
            prop.setProperty(librarySaveDir, value);
            prop.setProperty(ocvDir, FileUtilities.share());
            prop.setProperty(trial_start, Boolean.FALSE.toString());
            prop.setProperty(paid_ver, Boolean.FALSE.toString());
            prop.store(out, "---Latest directories---");
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (out != null) {
                    // Failures are only logged through Exceptions.printStackTrace and never
                    // rethrown, so callers cannot tell whether the settings reached the disk.
                    out.flush();
                    out.close();
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    private void writeSettings() {
        FileOutputStream out = null;
        try {
            // The whole applicationProps map is stored, replacing the file's previous contents
            // with the current in-memory values.
            out = new FileOutputStream(appLocation);
            applicationProps.store(out, "---Latest directories---");
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /* Use this once at beginning to ensure we always have some directory value
     * to fall back on. Only creates file if it doesn't already exist.
     */
    public void createDefaultDirectory() {
        final File check = new File(appLocation);
        if (!check.exists()) {
            // On a first run the licence check and the look and feel read these settings before
            // the schematic window creates the home folder.
            FileUtilities.makeDirectory(check.getParentFile());
            // The defaults written here are discarded right after, because the block below always
            // reloads from disk; this keeps memory and file in step.
            applicationProps = new Properties();
            writeDefaults(applicationProps, appLocation);
        }
        FileInputStream in = null;
        try {
            // The new Properties is assigned before the file is opened, so if loading fails
            // applicationProps is empty but not null. The lazy null checks then do not retry, and
            // the getters fill in defaults one key at a time.
            applicationProps = new Properties();
            in = new FileInputStream(appLocation);
            applicationProps.load(in);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    public void setAlpha(Boolean value) {
        applicationProps.setProperty(trial_start, value.toString());
        writeSettings();
    }

    public Boolean getAlpha() {
        if (null == applicationProps) {
            createDefaultDirectory();
        }
        // A missing flag is stored as false and written to the file before it is returned.
        if (null == applicationProps.getProperty(trial_start)) {
            setAlpha(Boolean.FALSE);
        }
        // new Boolean(String) is true only for "true" in any letter case; any other stored text
        // reads as false.
        return new Boolean(applicationProps.getProperty(trial_start));
    }

    public void setEcho(Boolean value) {
        applicationProps.setProperty(paid_ver, value.toString());
        writeSettings();
    }

    public Boolean getEcho() {
        if (null == applicationProps) {
            createDefaultDirectory();
        }
        if (null == applicationProps.getProperty(paid_ver)) {
            setEcho(Boolean.FALSE);
        }
        return new Boolean(applicationProps.getProperty(paid_ver));
    }

    public void setCsv(String path) {
        path = isolateTheDirectoryPortion(path);
        applicationProps.setProperty(csvDir, path);
        writeSettings();
    }

    public File getCsv() {
        if (null == applicationProps.getProperty(csvDir)) {
            // A missing key defaults to the home folder. Going through setCsv both normalises the
            // path and persists it, so later calls find the key.
            setCsv(FileUtilities.home());
        }
        return new File(applicationProps.getProperty(csvDir));
    }

    public void setCal(String path) {
        path = isolateTheDirectoryPortion(path);
        applicationProps.setProperty(calDir, path);
        writeSettings();
    }

    public File getCal() {
        if (null == applicationProps.getProperty(calDir)) {
            setCal(FileUtilities.home());
        }
        return new File(applicationProps.getProperty(calDir));
    }

    public void setLamp(String path) {
        path = isolateTheDirectoryPortion(path);
        applicationProps.setProperty(lampDir, path);
        writeSettings();
    }

    public File getLamp() {
        if (null == applicationProps.getProperty(lampDir)) {
            setLamp(FileUtilities.home());
        }
        return new File(applicationProps.getProperty(lampDir));
    }

    public void setCombCal(String path) {
        path = isolateTheDirectoryPortion(path);
        applicationProps.setProperty(combineCalDir, path);
        writeSettings();
    }

    public File getCombCal() {
        if (null == applicationProps.getProperty(combineCalDir)) {
            setCombCal(FileUtilities.home());
        }
        return new File(applicationProps.getProperty(combineCalDir));
    }

    public void setAscii(String path) {
        path = isolateTheDirectoryPortion(path);
        applicationProps.setProperty(asciiDir, path);
        writeSettings();
    }

    public File getAscii() {
        if (null == applicationProps.getProperty(asciiDir)) {
            setAscii(FileUtilities.home());
        }
        return new File(applicationProps.getProperty(asciiDir));
    }

    public void setOcv(String path) {
        path = isolateTheDirectoryPortion(path);
        applicationProps.setProperty(ocvDir, path);
        writeSettings();
    }

    public File getOcv() {
        if (null == applicationProps.getProperty(ocvDir)) {
            // Unlike the other directories, ocvDir defaults to FileUtilities.share().
            setOcv(FileUtilities.share());
        }
        return new File(applicationProps.getProperty(ocvDir));
    }

    public void setContinueSaveDir(String path) {
        // Unlike setCsv and its siblings, these save-directory methods load the settings
        // themselves when needed.
        if (null == applicationProps) {
            createDefaultDirectory();
        }
        path = isolateTheDirectoryPortion(path);
        applicationProps.setProperty(continueSaveDir, path);
        writeSettings();
    }

    public File getContinueSaveDir() {
        if (null == applicationProps) {
            createDefaultDirectory();
        }
        if (null == applicationProps.getProperty(continueSaveDir)) {
            // The default for continued saves is FileUtilities.records() rather than home.
            setContinueSaveDir(FileUtilities.records());
        }
        return new File(applicationProps.getProperty(continueSaveDir));
    }

    public void setLibSaveDir(String path) {
        if (null == applicationProps) {
            createDefaultDirectory();
        }
        path = isolateTheDirectoryPortion(path);
        applicationProps.setProperty(librarySaveDir, path);
        writeSettings();
    }

    public File getLibSaveDir() {
        if (null == applicationProps) {
            createDefaultDirectory();
        }
        if (null == applicationProps.getProperty(librarySaveDir)) {
            // The library save default is FileUtilities.libraries().
            setLibSaveDir(FileUtilities.libraries());
        }
        return new File(applicationProps.getProperty(librarySaveDir));
    }

    public File getConcentrateDir() {
        if (null == applicationProps.getProperty(concentrateDir)) {
            setConcentrateDir(FileUtilities.home());
        }
        return new File(applicationProps.getProperty(concentrateDir));
    }

    public void setConcentrateDir(String path) {
        path = isolateTheDirectoryPortion(path);
        applicationProps.setProperty(concentrateDir, path);
        writeSettings();
    }

    /*
     * True until setNewLafFirstRun(false) is stored, so a new installation
     * applies the default look and feel once.
     */
    public boolean getNewLafFirstRun() {
        if (null == applicationProps) {
            createDefaultDirectory();
        }
        // When the key is absent the default string "true" is parsed; any stored value other than
        // "true" in any letter case reads as false.
        return Boolean.parseBoolean(applicationProps.getProperty(newLafFirstRun, Boolean.TRUE.toString()));
    }

    public void setNewLafFirstRun(boolean value) {
        if (null == applicationProps) {
            createDefaultDirectory();
        }
        applicationProps.setProperty(newLafFirstRun, Boolean.toString(value));
        writeSettings();
    }

    /*
     * The look and feel settings below have no setter; without an entry in the
     * properties file the defaults (20 pixel rows, plain 12 pt font) are used.
     */
    public int getDefaultTableRowHeight() {
        if (null == applicationProps) {
            createDefaultDirectory();
        }
        // A stored value that is not an integer makes Integer.parseInt throw NumberFormatException
        // to the caller.
        return Integer.parseInt(applicationProps.getProperty(defaultTableRowHeight, "20"));
    }

    public int getDefaultFontStyle() {
        if (null == applicationProps) {
            createDefaultDirectory();
        }
        // The default is Font.PLAIN, whose value is 0.
        return Integer.parseInt(applicationProps.getProperty(defaultFontStyle, Integer.toString(Font.PLAIN)));
    }

    public int getDefaultFontSize() {
        if (null == applicationProps) {
            createDefaultDirectory();
        }
        return Integer.parseInt(applicationProps.getProperty(defaultFontSize, "12"));
    }

    /**
     * The field initialiser runs when the single instance is built, so home() is read once and
     * later changes to it are not seen.
     */
    private String appLocation = FileUtilities.home() + "appProperties";
    /**
     * Null until createDefaultDirectory runs, either called directly or through a lazy getter or
     * setter.
     */
    private Properties applicationProps;

    /**
     * Any path that is not an existing directory is replaced by its parent, whether it names a
     * file or not. For example, "/data/run1.csv" is stored as "/data", and "/data/new" is also
     * stored as "/data" if that folder does not exist yet.
     */
    private String isolateTheDirectoryPortion(String inputPath) {
        final File myFileObject = new File(inputPath);
        if (myFileObject.isDirectory()) {
            // if it is a directory then we are fine.
            return inputPath;
        } else {
            return myFileObject.getParent();
        }

    }
}
