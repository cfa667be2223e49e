/*
 * Supplies display metadata for array quantities; the constructor reads every field from this
 * package's resource bundle and computes nothing from arguments.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

/**
 * {@code UnitDescriptor} object describing array quantity.
 *
 *
 */
public class ArrayUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public ArrayUnitDescriptor()
    {
        String s = NbBundle.getMessage(ArrayUnitDescriptor.class,
            "TXT_ARRAY_UNIT_DESCRIPTOR_FORMAT");

        // An invalid pattern makes the DecimalFormat constructor throw IllegalArgumentException,
        // which aborts construction.
        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(ArrayUnitDescriptor.class,
            "TXT_ARRAY_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(ArrayUnitDescriptor.class,
            "TXT_ARRAY_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(ArrayUnitDescriptor.class,
            "TXT_ARRAY_UNIT_NAME");
        s = NbBundle.getMessage(ArrayUnitDescriptor.class,
            "TXT_ARRAY_PREFERRED_MAX");
        // Bundle text such as "1000" becomes 1000.0; text that is not a number throws
        // NumberFormatException.
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(ArrayUnitDescriptor.class,
            "TXT_ARRAY_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }

}
