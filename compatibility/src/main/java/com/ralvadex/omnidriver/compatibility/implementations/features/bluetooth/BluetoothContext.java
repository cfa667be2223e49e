/*
 * Carries a Bluetooth PIN as a string and exposes it to the driver layer's property handling under
 * the key "bluetoothPinKey:0". BluetoothFeature passes it to its master BluetoothControl, which
 * reads the PIN with getPin and sends it to the device. The type and model lookups check keys by
 * prefix only. setContextProperty and getDescriptionForKey split the key on ":" and require a name
 * and an index.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.bluetooth;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class BluetoothContext extends FeatureContextImpl implements FeatureContextPropertiesHandler{
    private String pin;
    private ContextPropertyModel propertyModel;

    public BluetoothContext(String pin){
        this.pin =pin;
    }

    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        // "bluetoothPinKey" with no colon yields one part and fails; "bluetoothPinKey:0" passes
        // both checks.
        String strs[]=key.split(":");
        if(strs.length<2)
        {
            throw new FeatureContextPropertyException("Badly formed key: "+key);
        }
        if(false=="bluetoothPinKey".equals(strs[0]))
        {
            throw new FeatureContextPropertyException("Unknown key: "+key);
        }
    }

    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
       if(key.startsWith("bluetoothPinKey")){
            return propertyModel;
	}
        throw new FeatureContextPropertyException("Unknown key: "+key);
    }

    public Properties getContextProperties() {
        Properties retval=new Properties();
        // A null PIN is stored as an empty string, because Properties, being a Hashtable, throws
        // on null values.
        retval.setProperty("bluetoothPinKey:0",pin!=null?pin:"");
        return retval;
    }

    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        String strs[]=key.split(":");
	if(strs.length<2)
	{
            throw new FeatureContextPropertyException("Badly formed key: "+key);
	}
	if("bluetoothPinKey".equals(strs[0]))
	{
            // The result is the first bundle text, then the index after the colon, then the second
            // bundle text.
            return NbBundle.getMessage(BluetoothContext.class, "BluetoothContext.Key.1") +strs[1]+NbBundle.getMessage(BluetoothContext.class, "BluetoothContext.Key.2");
        }
        throw new FeatureContextPropertyException("Unknown key: "+key);
    }

    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        // Any key with this prefix matches, whether or not it carries an index.
        if(key.startsWith("bluetoothPinKey")){
            return String.class;
	}
	throw new FeatureContextPropertyException("Unknown key: "+key);
    }

    @Override
    public List<DriverAlert> getAlerts() {
        // A new empty list is returned on each call.
        return new Vector<DriverAlert>();
    }

	public String getPin(){
		return pin;
	}

}
