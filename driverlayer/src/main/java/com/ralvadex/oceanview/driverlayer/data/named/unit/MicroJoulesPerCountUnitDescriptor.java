/*
 * Describes microjoules-per-count quantities, reading the TXT_UJ_COUNT format pattern, labels and
 * preferred range from the resource bundle in the constructor.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

/**
 * {@code UnitDescriptor} object describing microjoules per count quantity.
 *
 *
 */
public class MicroJoulesPerCountUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public MicroJoulesPerCountUnitDescriptor()
    {
        // CountsUnitDescriptor.class is passed instead of this class; both sit in one package, so
        // NbBundle reads the same bundle either way.
        String s = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_UJ_COUNT_UNIT_DESCRIPTOR_FORMAT");

        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_UJ_COUNT_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_UJ_COUNT_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_UJ_COUNT_UNIT_NAME");
        s = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_UJ_COUNT_PREFERRED_MAX");
        // Scientific notation such as "1.5E-3" is accepted by parseDouble and yields 0.0015.
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(CountsUnitDescriptor.class,
            "TXT_UJ_COUNT_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }

}
