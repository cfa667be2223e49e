/*
 * Wraps a device's DC analog output interface as a driver-layer feature that can be shown in
 * panels and driven by contexts. The constructor builds one master AnalogOutFeatureControl bound
 * to this feature, and applyContext routes each AnalogOutFeatureContext to it, so context changes
 * reach the device through that panel. getControls hands out a new non-master panel on each call.
 * Those panels read the device range and current voltage but do not write to it.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.analogout;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.AnalogVDCOutFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.util.Properties;

import org.openide.util.NbBundle;

public class AnalogOutFeature extends OmniDriverDeviceFeature<AnalogVDCOutFeatureInterface> implements FeatureContextConsumer, OutputController
{
	
	public AnalogOutFeature (DeviceInterface device, 
							 AnalogVDCOutFeatureInterface feature,
							 Module mod)
	{
		super(device,feature,mod);
		// Rejects null before the master control below calls getFeature() methods on it during its
		// own setup.
		if(null==feature)
		{
			throw new NullPointerException("FeatureInterface object cannot be null.");
		}
		this.feature=feature;
		
		// Must come after this.feature is set, because the control's setup reads the device's
		// voltage range and present value through getFeature().
		control=new AnalogOutFeatureControl(this,true);
		
		properties = new Properties();
		// These are fixed texts; the control panels take their actual spinner limits from the
		// device, not from these entries.
		properties.put("Minimum", "0.0V");
		properties.put("Maximum", "5.0V");
	}

	public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException
	{
		if(context instanceof AnalogOutFeatureContext)
		{
			// Only the master control is reached here, so only it writes the voltage to the
			// device.
			control.applyContext((AnalogOutFeatureContext)context);
		}
		else
		{
			// Any other context type, including null, ends here, since instanceof is false for
			// null.
			throw new IllegalArgumentException("Unsupported Feature Context.");
		}
		
	}

	public boolean initialize()
	{
		return true;
	}

	public String getDisplayName()
	{
		return NbBundle.getMessage(AnalogOutFeature.class, "TTL_Analog_Out");
	}

	@Override
	public String getName()
	{
		return NbBundle.getMessage(AnalogOutFeature.class, "TNM_Analog_Out");
	}

	public String getDescription()
	{
		return feature.getFeatureDescription();
	}

	public String getComplexDescription()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public FeatureControlPanel[] getControls()
	{
		return new FeatureControlPanel[]
		{
			new AnalogOutFeatureControl(this,false)
		};
	}

	@Override
	public FeatureControlPanel[] getMasterControls()
	{
		return new FeatureControlPanel[]
		{
			control
		};
	}

	public boolean deinitialize() {
		return true;
	}

	public void loadPersistence(int index) {
	}

	public void savePersistence(int index) {
	}

	AnalogVDCOutFeatureInterface getFeature()
	{
		return feature;
	}

	private AnalogOutFeatureControl			control = null;
}
