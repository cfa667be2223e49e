package com.ralvadex.oceanview.core.misc;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.openide.util.Exceptions;

/**
 * Utility class for accessing version info
 */
public class VersionInformation {

    /**
     * Read the application build time from the main jar file's manifest
     *
     * @return date of the given build
     */
    public static Date getCoreBuildTimestamp() {
        // Any failure to locate or read the manifest surfaces as IllegalStateException, so callers
        // get no checked exception.
        String timestamp;

        try {
            timestamp = getCoreManifestProperty("Build-Date-Core");
        } catch (IOException ioe) {
            Exceptions.printStackTrace(ioe);
            throw new IllegalStateException("Error looking for build timestamp");
        }

        // Parse into a date
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        // The manifest value must match this pattern exactly, including a numeric zone offset such
        // as -0500; otherwise IllegalStateException carries the raw text.
        try {
            Date retval = dateFormat.parse(timestamp);
            return retval;
        } catch (ParseException ex) {
            throw new IllegalStateException("Cannot parse timestamp " + timestamp);
        }
    }

    /**
     * Read the version from the main jar file's manifest
     *
     * @return the SW version
     */
    public static String getCoreBuildVersion() {
        try {
            String version = getCoreManifestProperty("OceanView-Version");
            // Only a missing key yields the empty string; a class not loaded from a jar, or an
            // unreadable manifest, still raises IllegalStateException from
            // getCoreManifestProperty.
            if (null != version) {
                return version;
            }
            return "";
        } catch (IOException ioe) {
            return "";
        }
    }

    /**
     * Pull out the manifest property from the jar containing the core module
     * @param key the key to read from the manifest
     * @return the value of the indicated manifest item
     */
    private static String getCoreManifestProperty(String key) throws IOException {
        // ModuleLifecycle only serves to find the jar holding the core module, through the URL of
        // its own class file.
        Class clazz = ModuleLifecycle.class;
        String className = clazz.getSimpleName() + ".class";
        String classPath = (clazz.getResource(className)).toString();

        // Check the resource and make sure that it's in a Jar
        if (!classPath.startsWith("jar")) {
            throw new IllegalStateException("Cannot find build timestamp");
        }

        // Keeps everything up to and including "!", e.g.
        // "jar:file:/x/core.jar!/com/a/ModuleLifecycle.class" becomes
        // "jar:file:/x/core.jar!/META-INF/MANIFEST.MF".
        String manifestPath = classPath.substring(0, classPath.lastIndexOf("!") + 1) +
                "/META-INF/MANIFEST.MF";
        Manifest manifest;
        try (InputStream in = new URL(manifestPath).openStream()) {
            manifest = new Manifest(in);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            throw new IllegalStateException("Error looking for build timestamp");
        }
        Attributes attributes = manifest.getMainAttributes();
        // Null when the key is absent from the main section.
        String value = attributes.getValue(key);
        return value;
    }

}
