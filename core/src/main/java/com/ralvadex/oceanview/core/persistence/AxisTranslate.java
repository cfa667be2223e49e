/*
 * Fills in axis units on acquired spectrum data from its stored description. Given a pair of a
 * Datain record and a Data object, it picks a unit descriptor for the first named quantity from
 * the stored X units or X name. It then copies the stored Y name and units onto the second
 * quantity's existing descriptor, and returns the same Data object it was given, changed in place.
 */
package com.ralvadex.oceanview.core.persistence;

import com.google.common.base.Function;
import com.ralvadex.oceanview.core.persistence.output.Datain;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.FrequencyUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.MicronUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.PixelUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RamanUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WaveNumberUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import org.openide.util.NbBundle;

/**
 * Point an Axis to the correct units descriptor
 */
public class AxisTranslate implements Function<DataPair<Datain, Data>, Data> {
    
    @Override
    public Data apply(DataPair<Datain, Data> pair) {
    	// Index 0 is treated as the X axis and index 1 as the intensity values.
    	NamedQuantity wave = pair.getSecond().getNamedQuantity(0);
    	NamedQuantity intensity = pair.getSecond().getNamedQuantity(1);
    	String target = pair.getFirst().getXunits();
    	String qty = pair.getFirst().getXname();
    	// Unit matches are tested before quantity-name matches, so X units equal to the pixel key
    	// win even if the X name equals the wave number key. Matching ignores case, a null X units
    	// string throws NullPointerException, and when nothing matches the wave descriptor is left
    	// as it was.
    	if (target.equalsIgnoreCase(NbBundle.getMessage(
                AxisTranslate.class, "XML_PixelsUnit")))
                // set pixels unit desc on wave
    		wave.setUnitDescriptor(new PixelUnitDescriptor());
            else if (target.equalsIgnoreCase(NbBundle.getMessage(
                    AxisTranslate.class, "XML_MicronsUnit")))
                wave.setUnitDescriptor(new MicronUnitDescriptor());
            else if (target.equalsIgnoreCase(NbBundle.getMessage(
                    AxisTranslate.class, "XML_FreqUnit")))
                wave.setUnitDescriptor(new FrequencyUnitDescriptor());
            else if (qty.equalsIgnoreCase(NbBundle.getMessage(
                    AxisTranslate.class, "XML_WaveNumberQty")))
                wave.setUnitDescriptor(new WaveNumberUnitDescriptor());
            else if (qty.equalsIgnoreCase(NbBundle.getMessage(
                    AxisTranslate.class, "XML_RamansQty")))
                wave.setUnitDescriptor(new RamanUnitDescriptor());
    	// The intensity descriptor is updated, not replaced, so it must already exist on the
    	// quantity.
    	intensity.getUnitDescriptor().setQuantityName(pair.getFirst().getYname());
    	intensity.getUnitDescriptor().setUnitAbbreviation(pair.getFirst().getYunits());
    	return (pair.getSecond());
    }
}
