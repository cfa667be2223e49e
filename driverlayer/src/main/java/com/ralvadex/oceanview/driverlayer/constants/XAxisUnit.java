/*
 * Maps text names to the supported x-axis units. A name is matched first against the enum constant
 * names, then against the quantity name, abbreviation or unit name of a registered unit
 * descriptor. Two static maps, filled once when the enum class loads, back the lookup in
 * fromString.
 */
package com.ralvadex.oceanview.driverlayer.constants;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.MicronUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.PixelUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RamanUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WaveNumberUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of the legal X axis units.
 * Lookup by name is case insensitive and also matches the quantity name, unit abbreviation
 * or unit name of the corresponding unit descriptor.
 *
 */
public enum XAxisUnit {

    Wavelengths, Pixels, Microns, GigaHertz, WaveNumber, Ramanshift;
    /**
     * Keyed by each constant's toString, which for an enum without overrides is its declared name.
     */
    private static final Map<String, XAxisUnit> stringMap = new HashMap<>();
    /**
     * GigaHertz has no descriptor registered here, so it can be found only by its constant name.
     */
    private static final Map<UnitDescriptor, XAxisUnit> unitMap = new HashMap<>();

    static {
        for (XAxisUnit unit : values()) {
            stringMap.put(unit.toString(), unit);
        }
        unitMap.put(new WavelengthUnitDescriptor(), Wavelengths);
        unitMap.put(new PixelUnitDescriptor(), Pixels);
        unitMap.put(new MicronUnitDescriptor(), Microns);
        unitMap.put(new WaveNumberUnitDescriptor(), WaveNumber);
        unitMap.put(new RamanUnitDescriptor(), Ramanshift);
    }

    /**
     * Returns null for null, empty or unmatched input. Example: "pixels" matches the Pixels key in
     * the first loop, ignoring case; a string that matches no constant name falls through to the
     * descriptor checks.
     */
    public static XAxisUnit fromString(String name) {
        XAxisUnit retval = null;
        if (null == name || name.length() == 0) {
            return null;
        }
        for (String key : stringMap.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                retval = stringMap.get(key);
                break;
            }
        }
        if (null == retval) {
            // HashMap iteration order is unspecified, so if two descriptors share a matching name,
            // which unit is returned is not fixed.
            for (UnitDescriptor descriptor : unitMap.keySet()) {
                if (
                    name.equalsIgnoreCase(descriptor.getQuantityName()) ||
                    name.equalsIgnoreCase(descriptor.getUnitAbbreviation()) ||
                    name.equalsIgnoreCase(descriptor.getUnitName())
                ) {
                    retval = unitMap.get(descriptor);
                    break;
                }
            }
        }
        return retval;
    }
}
