package com.ralvadex.omnidriver.api.constants;

import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration to hold information about unit of measurement
 *
 */
public enum TimeUnit {
    /**
     * Values 0 to 3 follow declaration order, with UNKNOWN at 0.
     */
    UNKNOWN(0, BundleReader.getMessage(TimeUnit.class, "TXT_TIME_UNIT_UNKNOWN")),
    MICROSECONDS(1, BundleReader.getMessage(TimeUnit.class, "TXT_TIME_UNIT_MICROSECONDS")),
    MILLISECONDS(2, BundleReader.getMessage(TimeUnit.class, "TXT_TIME_UNIT_MILLISECONDS")),
    SECONDS(3, BundleReader.getMessage(TimeUnit.class, "TXT_TIME_UNIT_SECONDS"));
    
    // maps the description to Enum for a reverse lookup
    private static final Map<String, TimeUnit> stringMap = new HashMap<>();

    static {
        // Keys are the localized descriptions, so lookups depend on the loaded bundle. Two units
        // with equal text would leave only the later one in the map.
        for (TimeUnit unit : values()) {
            stringMap.put(unit.toString(), unit);
        }
    }

    private final int value;
    private final String description;
    
    TimeUnit(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return this.value;
    }

    public String getDescription() {
        return this.description;
    }
    
    /**
     * Extract the TimeUnit enum corresponding to the named time unit
     * @param name
     * @return enum corresponding to name or null if name does not match any of the time units
     */
    public static TimeUnit fromString(String name) {
    		// Exact, case-sensitive match on the description. Returns null, not UNKNOWN, when
    		// nothing matches.
    		return stringMap.get(name);
    }
    
    @Override
    public String toString() {
    		return description;
    }
}
