package com.ralvadex.omnidriver.api.constants;

import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.HashMap;
import java.util.Map;

/**
 * An enumeration of internal detector trigger modes. For trigger modes that can
 * stall the pixel query thread, the mayCauseStall() function returns true.
 *
 */
public enum TriggerMode {

    /**
     * Ids do not follow declaration order: CONTINUOUS is 4 though listed second. ordinal() is
     * therefore not the mode constant, and getConstant() is.
     */
    ON_DEMAND(0, BundleReader.getMessage(TriggerMode.class, "TXT_SPECTROMETER_TRIGGER_MODE_ON_DEMAND"), false),
    CONTINUOUS(4, BundleReader.getMessage(TriggerMode.class, "TXT_SPECTROMETER_TRIGGER_MODE_CONTINUOUS"), false),
    RISING_EDGE(1, BundleReader.getMessage(TriggerMode.class, "TXT_SPECTROMETER_TRIGGER_MODE_HARDWARE_EDGE"), true),
    INTERNAL(2, BundleReader.getMessage(TriggerMode.class, "TXT_SPECTROMETER_TRIGGER_MODE_INTERNAL"), true),
    LEVEL(3, BundleReader.getMessage(TriggerMode.class, "TXT_SPECTROMETER_TRIGGER_MODE_HARDWARE_LEVEL"), true),
    SYNCHRONOUS(5, BundleReader.getMessage(TriggerMode.class, "TXT_SPECTROMETER_TRIGGER_MODE_SYNCHRONOUS"), true),
    EDGE_FALL(6, BundleReader.getMessage(TriggerMode.class, "TXT_SPECTROMETER_TRIGGER_MODE_HARDWARE_FALL_EDGE"), true),
    EDGE_RISE(7, BundleReader.getMessage(TriggerMode.class, "TXT_SPECTROMETER_TRIGGER_MODE_HARDWARE_RISE_EDGE"), true),
    PULSE_WIDTH(8, BundleReader.getMessage(TriggerMode.class, "TXT_SPECTROMETER_TRIGGER_MODE_PULSEWIDTH"), true),
    /**
     * OFF is flagged as able to stall, like the hardware trigger modes.
     */
    OFF(9, BundleReader.getMessage(TriggerMode.class, "TXT_SPECTROMETER_TRIGGER_MODE_OFF"), true),
    /**
     * 99 sits apart from ids 0 to 9. It is what getMode(String) returns when no description
     * matches.
     */
    UNDEFINED(99, BundleReader.getMessage(TriggerMode.class, "TXT_SPECTROMETER_TRIGGER_MODE_UNDEFINED"), false);

    // Maps the id to Enum for a reverse lookup
    private static final Map<Integer, TriggerMode> modeMap = new HashMap<>();

    static { // Fails class initialization if two modes share an id.
        for (TriggerMode mode : values()) {
            if (modeMap.containsKey(mode.id)) {
                throw new AssertionError("Trigger modes are not unique!");
            } else {
                modeMap.put(mode.id, mode);
            }
        }
    }

    private String description;
    private int id;
    private boolean causesStall;

    TriggerMode(int identifier, String desc, boolean stalls) {
        this.description = desc;
        this.id = identifier;
        this.causesStall = stalls;
    }

    /**
     * Returns null for an id with no mode, for example 10. Only the String overload falls back to
     * UNDEFINED.
     */
    public static TriggerMode getMode(int key) {
        return modeMap.get(key);
    }

    /**
     * Compares against localized descriptions, so the input must be bundle text such as the result
     * of toString().
     */
    public static TriggerMode getMode(String name) {
        for (TriggerMode mode : values()) {
            if (mode.description.equals(name)) {
                return mode;
            }
        }
        return UNDEFINED;
    }

    /**
     * Returns the numeric mode constant corresponding to this enumeration.
     *
     * @return the numeric mode constant
     */
    public int getConstant() {
        return id;
    }

    public boolean mayCauseStall() {
        return causesStall;
    }

    @Override
    public String toString() {
        return description;
    }
}
