/*
 * Describes temperature in degrees Celsius; the constructor reads a DecimalFormat pattern, the
 * quantity and unit labels and a preferred range from the TXT_CELSIUS keys of this package's
 * bundle.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

/**
 * {@code UnitDescriptor} object describing Degrees Celsius quantity.
 *
 *
 */
public class DegreesCelsiusUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public DegreesCelsiusUnitDescriptor()
    {
        // A missing key throws MissingResourceException, so the bundle must define all six
        // TXT_CELSIUS entries used below.
        String s = NbBundle.getMessage(DegreesCelsiusUnitDescriptor.class,
            "TXT_CELSIUS_UNIT_DESCRIPTOR_FORMAT");

        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(DegreesCelsiusUnitDescriptor.class,
            "TXT_CELSIUS_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(DegreesCelsiusUnitDescriptor.class,
            "TXT_CELSIUS_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(DegreesCelsiusUnitDescriptor.class,
            "TXT_CELSIUS_UNIT_NAME");
        s = NbBundle.getMessage(DegreesCelsiusUnitDescriptor.class,
            "TXT_CELSIUS_PREFERRED_MAX");
        // Negative bounds are valid here; text such as "-40" parses to -40.0.
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(DegreesCelsiusUnitDescriptor.class,
            "TXT_CELSIUS_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }

}
