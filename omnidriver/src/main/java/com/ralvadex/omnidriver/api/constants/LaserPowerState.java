package com.ralvadex.omnidriver.api.constants;

import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.HashMap;
import java.util.Map;

/**
 * An enumeration of laser power states. For states that may stall the pixel
 * query thread, the mayCauseStall() function returns true.
 */
public enum LaserPowerState {

	LASER_WARM(0, BundleReader.getMessage(LaserPowerState.class, "TXT_LASERPOWER_STARTUP"), true),
	LASER_UNSTABLE(1, BundleReader.getMessage(LaserPowerState.class, "TXT_LASERPOWER_STABILIZE"), true),
	LASER_NORMAL(2, BundleReader.getMessage(LaserPowerState.class, "TXT_LASERPOWER_NORMAL"), false),
	UNDEFINED(99, BundleReader.getMessage(LaserPowerState.class, "TXT_LASERPOWER_UNDEFINED"), false);

	// maps the id to Enum for a reverse lookup
	private static final Map<Integer, LaserPowerState> modeMap = new HashMap<>();

	static { // Fails class initialization if two states share an id.
		// Runs after every constant is constructed, so values() is complete here. The constructor
		// cannot use modeMap, which is still null at that point.
		for (LaserPowerState mode : values()) {
			if (modeMap.containsKey(mode.id)) {
				throw new AssertionError("Laser stages are not unique!");
			} else {
				modeMap.put(mode.id, mode);
			}
		}
	}

	private String description;
	private int id;
	private boolean causesStall;

	LaserPowerState(int identifier, String desc, boolean stalls) {
		this.description = desc;
		this.id = identifier;
		this.causesStall = stalls;
	}

	/**
	 * Returns null for an unknown id such as 5. Only the String overload falls back to UNDEFINED.
	 */
	public static LaserPowerState getMode(int key) {
		return modeMap.get(key);
	}

	/**
	 * Matches the localized bundle text exactly, so the argument must come from toString() of the
	 * same locale.
	 */
	public static LaserPowerState getMode(String name) {
		for (LaserPowerState mode : values()) {
			if (mode.description.equals(name)) {
				return mode;
			}
		}
		return UNDEFINED;
	}

	/**
	 * Returns the numeric constant corresponding to this enumeration.
	 *
	 * @return the numeric constant
	 */
	public int getConstant() {
		return id;
	}

	/**
	 * True for LASER_WARM and LASER_UNSTABLE only.
	 */
	public boolean mayCauseStall() {
		return causesStall;
	}

	@Override
	public String toString() {
		return description;
	}
}
