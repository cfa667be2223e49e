/*
 * Fills the inherited descriptor fields for absorbance from resource-bundle strings: a
 * DecimalFormat pattern, the quantity name, the unit abbreviation and name, and a preferred
 * maximum and minimum parsed as doubles.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

/**
 * {@code UnitDescriptor} object describing absorbance quantity.
 *
 *
 */
public class AbsorbUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public AbsorbUnitDescriptor()
    {
        String s = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_ABSORB_UNIT_DESCRIPTOR_FORMAT");

        // The pattern must become the format before s is reused for the range values; a pattern
        // such as "0.00" would show 2.5 as "2.50".
        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_ABSORB_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_ABSORB_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_ABSORB_UNIT_NAME");
        s = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_ABSORB_PREFERRED_MAX");
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_ABSORB_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }

}
