/*
 * Describes concentration quantities, taking the number format, labels and preferred maximum and
 * minimum from the TXT_CONC entries of this package's resource bundle during construction.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

/**
 * {@code UnitDescriptor} object describing concentration quantity.
 *
 *
 */
public class ConcentrationUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public ConcentrationUnitDescriptor()
    {
        String s = NbBundle.getMessage(ConcentrationUnitDescriptor.class,
            "TXT_CONC_UNIT_DESCRIPTOR_FORMAT");

        // The format is created from s before s is reassigned, because the same local holds the
        // pattern and then both range strings.
        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(ConcentrationUnitDescriptor.class,
            "TXT_CONC_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(ConcentrationUnitDescriptor.class,
            "TXT_CONC_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(ConcentrationUnitDescriptor.class,
            "TXT_CONC_UNIT_NAME");
        s = NbBundle.getMessage(ConcentrationUnitDescriptor.class,
            "TXT_CONC_PREFERRED_MAX");
        // A failure in any lookup or parse throws out of the constructor, so no object is created.
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(ConcentrationUnitDescriptor.class,
            "TXT_CONC_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }

}
