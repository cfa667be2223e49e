/*
 * Describes bit-value quantities by loading a number format, labels and a preferred minimum and
 * maximum from this package's resource bundle.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

/**
 * {@code UnitDescriptor} object describing BitValue quantity.
 *
 *
 */
public class BitValueUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public BitValueUnitDescriptor()
    {
        // Each lookup throws MissingResourceException if its TXT_BITVALUE key is absent, so every
        // key used here must exist in the bundle.
        String s = NbBundle.getMessage(BitValueUnitDescriptor.class,
            "TXT_BITVALUE_UNIT_DESCRIPTOR_FORMAT");

        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(BitValueUnitDescriptor.class,
            "TXT_BITVALUE_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(BitValueUnitDescriptor.class,
            "TXT_BITVALUE_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(BitValueUnitDescriptor.class,
            "TXT_BITVALUE_UNIT_NAME");
        // The single local s is reused, first for the format pattern, then for the maximum, then
        // for the minimum, and each value is consumed before it is overwritten.
        s = NbBundle.getMessage(BitValueUnitDescriptor.class,
            "TXT_BITVALUE_PREFERRED_MAX");
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(BitValueUnitDescriptor.class,
            "TXT_BITVALUE_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }

}
