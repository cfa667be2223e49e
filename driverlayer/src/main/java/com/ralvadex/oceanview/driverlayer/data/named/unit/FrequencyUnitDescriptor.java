/*
 * Describes a frequency quantity whose bundle keys all carry the GIGAHERTZ prefix, loading the
 * format pattern, labels and preferred range in the constructor.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class FrequencyUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public FrequencyUnitDescriptor() {
        String s = NbBundle.getMessage(FrequencyUnitDescriptor.class,
                "TXT_GIGAHERTZ_UNIT_DESCRIPTOR_FORMAT");

        // The pattern in s is consumed here, before s is set to the maximum text.
        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(FrequencyUnitDescriptor.class,
                "TXT_GIGAHERTZ_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(FrequencyUnitDescriptor.class,
                "TXT_GIGAHERTZ_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(FrequencyUnitDescriptor.class,
                "TXT_GIGAHERTZ_UNIT_NAME");
        s = NbBundle.getMessage(FrequencyUnitDescriptor.class,
                "TXT_GIGAHERTZ_PREFERRED_MAX");
        // Bounds are read as plain doubles in whatever unit the bundle labels name; "2.5" becomes
        // 2.5, with no scaling applied.
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(FrequencyUnitDescriptor.class,
                "TXT_GIGAHERTZ_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }
}
