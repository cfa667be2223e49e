/*
 * Wraps a device's Bluetooth interface as a driver-layer feature. The constructor creates one
 * master BluetoothControl holding this feature, and applyContext forwards each BluetoothContext to
 * it, which is the path by which a PIN reaches the device. getControls returns a new non-master
 * panel on each call; those panels hold no feature and do not talk to the device. Initialization
 * and teardown report success without doing any work, and loading and saving persistence do
 * nothing.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.bluetooth;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.BluetoothFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

public class BluetoothFeature extends OmniDriverDeviceFeature<BluetoothFeatureInterface>
		implements FeatureContextConsumer, OutputController{
		
	public BluetoothFeature(DeviceInterface device, BluetoothFeatureInterface feature, Module mod){
            super(device,feature,mod);
            // The check comes before the master control is built, since that control's setPINOut
            // calls getFeature() methods.
            if(null==feature){
                throw new NullPointerException("FeatureInterface object cannot be null.");
            }
            this.feature=feature;
            // Created once here, so every context applied through this feature updates the same
            // panel that getMasterControls returns.
            control=new BluetoothControl(this,true);
        }

        public boolean initialize(){
            return true;
        }

        public String getDisplayName(){
            return NbBundle.getMessage(BluetoothFeature.class, "TTL_BlueTooth");
	}

	@Override
	public String getName(){
            return NbBundle.getMessage(BluetoothFeature.class, "TNM_BlueTooth");
	}

	public String getDescription(){
            return feature.getFeatureDescription();
	}

	public String getComplexDescription(){
            throw new UnsupportedOperationException("Not supported yet.");
	}

	public FeatureControlPanel[] getControls(){
            // Each call builds a separate non-master panel, so panels from different calls share
            // no state.
            return new FeatureControlPanel[]{
                        new BluetoothControl(this,false)
                    };
	}

	@Override
	public FeatureControlPanel[] getMasterControls(){
            return new FeatureControlPanel[]{
                        control
                    };
	}

    public boolean deinitialize(){
        return true;
    }

    public void loadPersistence(int index) {
    }

    public void savePersistence(int index) {
    }

    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException{
        if(context instanceof BluetoothContext){
            control.applyContext((BluetoothContext)context);
	}
	else{
            // Any other context type, including null, is rejected here, since instanceof is false
            // for null.
            throw new IllegalArgumentException("Unsupported Feature Context.");
	}
    }

    BluetoothFeatureInterface getFeature(){
        return feature;
    }

    private BluetoothControl	control			= null;
}
