/*
 * Describes byte-value quantities; the constructor pulls the display pattern, the quantity and
 * unit names and the preferred range out of this package's resource bundle.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

/**
 * {@code UnitDescriptor} object describing ByteValue quantity.
 *
 *
 */
public class ByteValueUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public ByteValueUnitDescriptor()
    {
        String s = NbBundle.getMessage(ByteValueUnitDescriptor.class,
            "TXT_BYTEVALUE_UNIT_DESCRIPTOR_FORMAT");

        // The format is built from the bundle pattern; for example, "#,##0" would render 1234.0 as
        // "1,234".
        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(ByteValueUnitDescriptor.class,
            "TXT_BYTEVALUE_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(ByteValueUnitDescriptor.class,
            "TXT_BYTEVALUE_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(ByteValueUnitDescriptor.class,
            "TXT_BYTEVALUE_UNIT_NAME");
        s = NbBundle.getMessage(ByteValueUnitDescriptor.class,
            "TXT_BYTEVALUE_PREFERRED_MAX");
        // Range bounds are stored as doubles even for byte data, so text such as "255" becomes
        // 255.0.
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(ByteValueUnitDescriptor.class,
            "TXT_BYTEVALUE_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }

}
