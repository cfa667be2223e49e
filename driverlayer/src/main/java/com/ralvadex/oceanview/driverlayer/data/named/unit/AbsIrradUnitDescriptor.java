/*
 * Builds a unit descriptor for absolute irradiance by reading its number format, names and
 * preferred display range from the package's NetBeans resource bundle when the object is
 * constructed.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class AbsIrradUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public AbsIrradUnitDescriptor()
    {
        // Keys are looked up through CountsUnitDescriptor.class, and NbBundle picks the bundle by
        // that class's package, which is this same package.
        String s = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_ABSIRRAD_UNIT_DESCRIPTOR_FORMAT");

        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_ABSIRRAD_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_ABSIRRAD_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_ABSIRRAD_UNIT_NAME");
        s = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_ABSIRRAD_PREFERRED_MAX");
        // A missing key throws MissingResourceException and non-numeric text throws
        // NumberFormatException, so construction fails.
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_ABSIRRAD_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }

}
