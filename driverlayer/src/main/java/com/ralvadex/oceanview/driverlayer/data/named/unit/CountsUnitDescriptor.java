/*
 * Describes counts quantities by filling the inherited format, label and range fields from the
 * TXT_COUNTS entries of the resource bundle; three other descriptors in this package also pass
 * this class to NbBundle for their own keys.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

/**
 * {@code UnitDescriptor} object describing counts quantity.
 *
 *
 */
public class CountsUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public CountsUnitDescriptor()
    {
        String s = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_COUNTS_UNIT_DESCRIPTOR_FORMAT");

        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_COUNTS_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_COUNTS_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_COUNTS_UNIT_NAME");
        s = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_COUNTS_PREFERRED_MAX");
        // A bundle value such as "65535" parses to 65535.0; a blank or non-numeric value throws
        // NumberFormatException.
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_COUNTS_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }

}
