/*
 * Enumerates detector trigger sources, each with a numeric id and a description read from the
 * resource bundle when the class initializes. Lookup by id uses a map built at class load, while
 * lookup by description scans every constant. The two lookups differ on a miss: the id lookup
 * returns null, the description lookup returns UNDEFINED.
 */
package com.ralvadex.omnidriver.api.constants;

import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.HashMap;
import java.util.Map;

/**
 * An enumeration of internal detector trigger sources. 
 *
 */
public enum TriggerSource {
    EXTERNAL(0, BundleReader.getMessage(TriggerSource.class, "TXT_TRIGGER_SOURCE_EXTERNAL")),
    LOGIC_0(1, BundleReader.getMessage(TriggerSource.class, "TXT_TRIGGER_SOURCE_LOGIC_0")),
    LOGIC_1(2, BundleReader.getMessage(TriggerSource.class, "TXT_TRIGGER_SOURCE_LOGIC_1")),
    INTERNAL(3, BundleReader.getMessage(TriggerSource.class, "TXT_TRIGGER_SOURCE_INTERNAL")),
    UNDEFINED(99, BundleReader.getMessage(TriggerSource.class, "TXT_TRIGGER_SOURCE_UNDEFINED"));

    // maps the id to Enum for a reverse lookup
    private static final Map<Integer, TriggerSource> modeMap = new HashMap<>();

    static { // Fails class initialization if two sources share an id.
        // A duplicate id would make the id lookup ambiguous, so initialization fails with
        // AssertionError instead of letting a later constant overwrite an earlier one.
        for (TriggerSource mode : values()) {
            if (modeMap.containsKey(mode.id)) {
                throw new AssertionError("Trigger sources are not unique!");
            } else {
                modeMap.put(mode.id, mode);
            }
        }
    }

    private int id;
    private String description;

    TriggerSource(int identifier, String description) {
        this.id = identifier;
        this.description = description;
    }

    public static TriggerSource getMode(int key) {
        return modeMap.get(key);
    }

    public static TriggerSource getMode(String name) {
        for (TriggerSource mode : values()) {
            if (mode.description.equals(name)) {
                return mode;
            }
        }
        return UNDEFINED;
    }

    @Override
    public String toString() {
        return description;
    }
    
    /**
     * Compares by id alone; being an overload that takes TriggerSource, it is picked only when the
     * argument's static type is TriggerSource, and a null argument throws NullPointerException.
     */
    public boolean equals(TriggerSource that) {
        return this.id == that.id;
    }
}
