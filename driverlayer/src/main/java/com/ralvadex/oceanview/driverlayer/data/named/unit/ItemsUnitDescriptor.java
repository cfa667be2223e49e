/*
 * Describes item counts, filling the inherited format, name, abbreviation, unit name and preferred
 * range fields from the TXT_ITEMS entries of this package's resource bundle.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

/**
 * {@code UnitDescriptor} object describing items quantity.
 *
 *
 */
public class ItemsUnitDescriptor extends UnitDescriptor {

    @SuppressWarnings("static-access")
    public ItemsUnitDescriptor()
    {
        String s = NbBundle.getMessage(ItemsUnitDescriptor.class,
            "TXT_ITEMS_UNIT_DESCRIPTOR_FORMAT");

        // With a pattern such as "0", a count of 12.0 would display as "12".
        format = new DecimalFormat(s);
        quantityName = NbBundle.getMessage(ItemsUnitDescriptor.class,
            "TXT_ITEMS_QTY_NAME");
        unitAbbreviation = NbBundle.getMessage(ItemsUnitDescriptor.class,
            "TXT_ITEMS_UNIT_ABBREVIATION");
        unitName = NbBundle.getMessage(ItemsUnitDescriptor.class,
            "TXT_ITEMS_UNIT_NAME");
        s = NbBundle.getMessage(ItemsUnitDescriptor.class,
            "TXT_ITEMS_PREFERRED_MAX");
        // Range text such as "100" becomes 100.0; the maximum is read first and the minimum last.
        preferredMax = Double.parseDouble(s);
        s = NbBundle.getMessage(ItemsUnitDescriptor.class,
            "TXT_ITEMS_PREFERRED_MIN");
        preferredMin = Double.parseDouble(s);
    }

}
