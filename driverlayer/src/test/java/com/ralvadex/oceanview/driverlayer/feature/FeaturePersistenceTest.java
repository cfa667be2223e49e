/*
 * Tests a round trip of feature settings. WriteFeature saves each context property of a proxy
 * feature as its own XML file under a "features" folder, and the ReadFeature singleton reads the
 * values back by key and device id. WriteFeature's directory and file index are set through the
 * class, and ReadFeature is shared through getInstance, so each test points both at its own
 * temporary root and calls loadFeatures before any read.
 */
package com.ralvadex.oceanview.driverlayer.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesProvider;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FeaturePersistenceTest {

    /**
     * Gives each test a fresh, empty root directory, so files from one test never show up in
     * another's count.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A feature whose context holds one property of each type WriteFeature saves. */
    private static Feature feature(String delayKey) {
        // Five properties, one for each type the reader is checked with; the count of five is what
        // the assertion on the number of files expects.
        Properties values = new Properties();
        Map<String, Class> types = new HashMap<>();
        values.setProperty(delayKey, "250");
        types.put(delayKey, Integer.class);
        values.setProperty("triggerSource", "external");
        types.put("triggerSource", String.class);
        values.setProperty("singleStrobeEnable", "true");
        types.put("singleStrobeEnable", Boolean.class);
        values.setProperty("voltage", "2.5");
        types.put("voltage", Double.class);
        values.setProperty("period", "123456789012");
        types.put("period", Long.class);
        // Only three context methods are answered: the properties, the declared type per key, and
        // an empty alert list; every other call returns null.
        FeatureContextPropertiesProvider context = (FeatureContextPropertiesProvider) Proxy.newProxyInstance(
                FeaturePersistenceTest.class.getClassLoader(), new Class[] {FeatureContextPropertiesProvider.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContextProperties": return values;
                        // args[0] is the key asked about, so an unknown key gets a null type.
                        case "getValueTypeForKey": return types.get(args[0]);
                        case "getAlerts": return Collections.emptyList();
                        default: return null;
                    }
                });
        // Built once, so every getDataProperties call on the feature returns this same instance.
        DataProperties dp = new DataProperties(context);
        return (Feature) Proxy.newProxyInstance(FeaturePersistenceTest.class.getClassLoader(),
                new Class[] {Feature.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getName": return "AcquisitionDelay";
                        case "getDisplayName": return "Acquisition delay";
                        case "getDescription": return "Delay after the trigger";
                        case "getDataProperties": return dp;
                        default: return null;
                    }
                });
    }

    @Test
    public void settingsWrittenAreReadBack() {
        String dir = folder.getRoot().getPath();
        assertTrue(WriteFeature.setDirectoryLocation(dir));
        // Restarting the running index at 0 gives the first file the 0 in its name, as checked
        // below.
        WriteFeature.setFileIndex(0);
        // 7 is the device id, and it becomes the part after the underscore in each file name.
        new WriteFeature(feature("acquisitionDelay")).savePersistenceFeature(7);
        // one XML file per property, named after the feature, the running index and the id
        File[] files = new File(dir, "features").listFiles();
        assertEquals(5, files.length);
        assertTrue(new File(new File(dir, "features"), "AcquisitionDelay0_7.xml").exists());

        // Reader state outlives a single test, which is why the directory is set and loadFeatures
        // is called before reading.
        ReadFeature reader = ReadFeature.getInstance();
        assertTrue(reader.setDirectoryLocation(dir));
        reader.loadFeatures();
        // Each typed reader parses the stored text: "250" gives 250, and "123456789012" is past
        // the int range, so it is read as a Long.
        assertEquals(Integer.valueOf(250), reader.readInteger("acquisitionDelay", 7));
        assertEquals("external", reader.readString("triggerSource", 7));
        assertEquals(Boolean.TRUE, reader.readBoolean("singleStrobeEnable", 7));
        assertEquals(2.5, reader.readDouble("voltage", 7), 0.0);
        assertEquals(Long.valueOf(123456789012L), reader.readLong("period", 7));
        // settings belong to the device id they were saved under
        assertNull(reader.readInteger("acquisitionDelay", 8));
        // A string with no entry for id 8 comes back as "", while the integer reader above gives
        // null.
        assertEquals("", reader.readString("triggerSource", 8));
    }

    /** Opening another project leaves none of the settings of the project opened before. */
    @Test
    public void anotherProjectDropsTheSettingsReadBefore() throws Exception {
        String dir = folder.getRoot().getPath();
        assertTrue(WriteFeature.setDirectoryLocation(dir));
        WriteFeature.setFileIndex(0);
        new WriteFeature(feature("acquisitionDelay")).savePersistenceFeature(7);
        ReadFeature reader = ReadFeature.getInstance();
        assertTrue(reader.setDirectoryLocation(dir));
        reader.loadFeatures();

        // The new folder is empty, so loading it must leave no value from the first directory.
        assertTrue(reader.setDirectoryLocation(folder.newFolder("other").getPath()));
        reader.loadFeatures();
        assertNull(reader.readInteger("acquisitionDelay", 7));
    }

    /** An integer is read under its own name, with or without an index, but not under a prefix of it. */
    @Test
    public void integerIsNotReadUnderAPrefixOfItsKey() {
        String dir = folder.getRoot().getPath();
        assertTrue(WriteFeature.setDirectoryLocation(dir));
        // The key is saved only as "acquisitionDelayMax", so a read of "acquisitionDelay" must
        // find nothing.
        new WriteFeature(feature("acquisitionDelayMax")).savePersistenceFeature(7);
        ReadFeature reader = ReadFeature.getInstance();
        assertTrue(reader.setDirectoryLocation(dir));
        reader.loadFeatures();
        assertNull(reader.readInteger("acquisitionDelay", 7));
        // With the ":0" index suffix, the key is read under its base name.
        new WriteFeature(feature("acquisitionDelay:0")).savePersistenceFeature(7);
        // Reloading is needed for the reader to see the file written after the first load.
        reader.loadFeatures();
        assertEquals(Integer.valueOf(250), reader.readInteger("acquisitionDelay", 7));
    }
}
