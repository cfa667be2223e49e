/*
 * Describes a wavelength quantity by loading each inherited UnitDescriptor field from this class's
 * bundle keys: display names, a number format and the preferred range.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class WavelengthUnitDescriptor
  extends UnitDescriptor
{
  public WavelengthUnitDescriptor()
  {
    String txt = NbBundle.getMessage(WavelengthUnitDescriptor.class, "TXT_WAVELENGTH_UNIT_DESCRIPTOR_FORMAT");
    format = new DecimalFormat(txt);
    quantityName = NbBundle.getMessage(WavelengthUnitDescriptor.class, "TXT_WAVELENGTH_QTY_NAME");
    unitAbbreviation = NbBundle.getMessage(WavelengthUnitDescriptor.class, "TXT_WAVELENGTH_UNIT_ABBREVIATION");
    unitName = NbBundle.getMessage(WavelengthUnitDescriptor.class, "TXT_WAVELENGTH_UNIT_NAME");
    
    txt = NbBundle.getMessage(WavelengthUnitDescriptor.class, "TXT_WAVELENGTH_PREFERRED_MAX");
    // Non-numeric bundle text makes Double.parseDouble throw NumberFormatException, and the order
    // of min and max is not checked.
    preferredMax = Double.parseDouble(txt);
    txt = NbBundle.getMessage(WavelengthUnitDescriptor.class, "TXT_WAVELENGTH_PREFERRED_MIN");
    preferredMin = Double.parseDouble(txt);
  }
}
