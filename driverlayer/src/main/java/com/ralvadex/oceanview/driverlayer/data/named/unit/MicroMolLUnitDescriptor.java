/*
 * Describes the quantity behind the TXT_umol_L bundle keys, loading its format pattern, labels and
 * preferred range from this package's resource bundle when constructed.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class MicroMolLUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public MicroMolLUnitDescriptor() {
        // Keys are case-sensitive, so the lowercase umol in these names must match the bundle
        // exactly or MissingResourceException is thrown.
        String s = NbBundle.getMessage(MicroMolLUnitDescriptor.class,
                "TXT_umol_L_UNIT_DESCRIPTOR_FORMAT");

        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(MicroMolLUnitDescriptor.class,
                "TXT_umol_L_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(MicroMolLUnitDescriptor.class,
                "TXT_umol_L_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(MicroMolLUnitDescriptor.class,
                "TXT_umol_L_UNIT_NAME");
        s = NbBundle.getMessage(MicroMolLUnitDescriptor.class,
                "TXT_umol_L_PREFERRED_MAX");
        // A value such as "500" becomes 500.0.
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(MicroMolLUnitDescriptor.class,
                "TXT_umol_L_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }
}
