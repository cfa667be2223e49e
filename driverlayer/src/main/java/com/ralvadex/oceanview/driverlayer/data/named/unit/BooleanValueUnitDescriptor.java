/*
 * Describes boolean-value quantities with the same constructor steps as the other unit
 * descriptors: bundle lookups fill the inherited format, name and range fields.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

/**
 * {@code UnitDescriptor} object describing BooleanValue quantity.
 *
 *
 */
public class BooleanValueUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public BooleanValueUnitDescriptor()
    {
        // Lookups pass BitValueUnitDescriptor.class; because NbBundle picks the bundle by the
        // class's package, the TXT_BOOLEANVALUE keys come from the bundle this class would use
        // itself.
        String s = NbBundle.getMessage(BitValueUnitDescriptor.class,
            "TXT_BOOLEANVALUE_UNIT_DESCRIPTOR_FORMAT");

        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(BitValueUnitDescriptor.class,
            "TXT_BOOLEANVALUE_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(BitValueUnitDescriptor.class,
            "TXT_BOOLEANVALUE_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(BitValueUnitDescriptor.class,
            "TXT_BOOLEANVALUE_UNIT_NAME");
        s = NbBundle.getMessage(BitValueUnitDescriptor.class,
            "TXT_BOOLEANVALUE_PREFERRED_MAX");
        // Parsing turns bundle text such as "1" into 1.0.
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(BitValueUnitDescriptor.class,
            "TXT_BOOLEANVALUE_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }

}
