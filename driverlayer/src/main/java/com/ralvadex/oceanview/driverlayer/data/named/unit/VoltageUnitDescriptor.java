/*
 * Describes a voltage quantity by filling every inherited UnitDescriptor field from localized
 * bundle text, looked up by key against this class, so the labels, number pattern and preferred
 * range can change without touching code.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class VoltageUnitDescriptor
  extends UnitDescriptor
{
  public VoltageUnitDescriptor()
  {
    String txt = NbBundle.getMessage(VoltageUnitDescriptor.class, "TXT_VOLTAGE_UNIT_DESCRIPTOR_FORMAT");
    format = new DecimalFormat(txt);
    quantityName = NbBundle.getMessage(VoltageUnitDescriptor.class, "TXT_VOLTAGE_QTY_NAME");
    unitAbbreviation = NbBundle.getMessage(VoltageUnitDescriptor.class, "TXT_VOLTAGE_UNIT_ABBREVIATION");
    unitName = NbBundle.getMessage(VoltageUnitDescriptor.class, "TXT_VOLTAGE_UNIT_NAME");
    
    txt = NbBundle.getMessage(VoltageUnitDescriptor.class, "TXT_VOLTAGE_PREFERRED_MAX");
    // The bundle text must be a plain number, because Double.parseDouble throws
    // NumberFormatException on anything else and construction then fails.
    preferredMax = Double.parseDouble(txt);
    txt = NbBundle.getMessage(VoltageUnitDescriptor.class, "TXT_VOLTAGE_PREFERRED_MIN");
    preferredMin = Double.parseDouble(txt);
  }
}
