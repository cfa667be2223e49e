/*
 * Lets callers control a light source by forwarding each interface call to the vendor
 * LightDeviceFeature, mostly with the adapter's protocol and bus. Each method follows the same
 * steps: reset the error code to success, call the feature, and on any Exception log the message
 * at severe level and set a feature-error code. After a failure the method returns a fallback of
 * false, 0, an empty string or an empty Properties. Callers must check the error code after every
 * call, because exceptions never reach them. The lock, bulb-count and bulb-enable methods are
 * synchronized on the adapter; the rest take no lock.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.LightDeviceFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.lightdevice.LightDeviceFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

import java.util.Properties;

//================================================================
public class OOILightDeviceFeatureAdapter extends FeatureAdapter<LightDeviceFeature>
        implements LightDeviceFeatureInterface {
    //================================================================

    //----------------------------------------------------------------
    public OOILightDeviceFeatureAdapter(LightDeviceFeature feature,
            Protocol protocol,
            Bus bus,
            DeviceInterfaceHelper deviceInterface,
            PrimaryFeatureDescriptor primaryFeatureDescriptor) {
    //----------------------------------------------------------------
        super(feature, protocol, bus, deviceInterface, primaryFeatureDescriptor);
    }
    

    //----------------------------------------------------------------
    @Override
    public synchronized void setLockEnable(boolean enable) {
    //----------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();
        
    	try {
    		// The reset sits inside the try, before the feature call, so a failure in that call
    		// always replaces it with the feature-error code.
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	feature.setLockEnable(protocol, bus, enable);
    	}
    	catch (Exception ex) {
        	// For a message "no response", the text becomes "WARNING: Internal Error: no
        	// response". A null message becomes "WARNING: Internal Error: null" through string
        	// concatenation.
        	String error = "WARNING: Internal Error: " + ex.getMessage();
        	logger.severe(error);
        	setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);		
    	}    	
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public synchronized boolean isLockEnable() {
    //-----------------------------------------------------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();
        
    	try {
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		// The success code set just above stays only when the feature returns normally, since
    		// the return happens inside the try.
    		return feature.isLockEnable(protocol, bus);
    	}
    	catch (Exception ex) {
        	String error = "WARNING: Internal Error: " + ex.getMessage();
        	logger.severe(error);
        	setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);		
    	}
    	
    	// Reached only after an exception. Here false looks like a real unlocked state, and only
    	// the error code tells them apart.
    	return (false);
    }

    //------------------------------------------------------------------------------
    @Override
    public synchronized int getNumberOfBulbs(boolean includeBroadband) {
    //------------------------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();
        
    	try {
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		// Unlike the other calls, the bulb count is requested without the protocol and bus;
    		// includeBroadband is passed through as given.
    		return feature.getNumberOfBulbs(includeBroadband);
    	}
    	catch (Exception ex) {
        	String error = "WARNING: Internal Error: " + ex.getMessage();
        	logger.severe(error);
        	setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);		
    	}
    	// Zero on failure means a loop over bulb indices bounded by this value runs no times; the
    	// error code shows whether the count was real.
    	return (0);
    }

    //------------------------------------------------------------------------------
    @Override
    public synchronized void setBulbEnable(int bulbNumber, boolean enable) {
    //------------------------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();
        
    	try {
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		// bulbNumber is not checked against getNumberOfBulbs here. An out-of-range index shows
    		// up only as whatever the feature throws, which is recorded as a feature error.
    		feature.setBulbEnable(protocol, bus, bulbNumber, enable);
    	}
    	catch (Exception ex) {
        	String error = "WARNING: Internal Error: " + ex.getMessage();
        	logger.severe(error);
        	setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);		
    	}
    	
    }

    //------------------------------------------------------------------------
    @Override
    public synchronized boolean isBulbEnable(int bulbNumber) {
    //------------------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();
        
    	try {
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		return feature.isBulbEnable(protocol, bus, bulbNumber);
    	}
    	catch (Exception ex) {
        	String error = "WARNING: Internal Error: " + ex.getMessage();
        	logger.severe(error);
        	setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);		
    	}
    	return (false);
    }

    //--------------------------------------------------------------
    @Override
    public void setAttenuate(boolean enable) {
    //--------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();

        // This method and those after it are not synchronized, so they can run at the same time as
        // the synchronized lock and bulb methods on the same adapter.
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setAttenuate(protocol, bus, enable);
        }
        catch (Exception ex) {
            String error = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(error);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);
        }
    }

    //-----------------------------------------------------------------------
    @Override
    public boolean isHiPwrMode() {
    //-----------------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The interface method isHiPwrMode forwards to the feature's isHiPower and returns
            // that result unchanged.
            return feature.isHiPower(protocol, bus);
        }
        catch (Exception ex) {
            String error = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(error);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);
        }
        return (false);
    }

    //--------------------------------------------------------------
    @Override
    public void setHiPwrMode(boolean enable) {
    //--------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setHiPwrMode(protocol, bus, enable);
        }
        catch (Exception ex) {
            String error = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(error);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);
        }
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setShutterEnable(boolean enable) {
    //-----------------------------------------------------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The shutter flag is passed through as given; the set is not read back, so
            // isShutterEnable must be called to see the device state.
            feature.setShutterEnable(protocol, bus, enable);
        }
        catch (Exception ex) {
            String error = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(error);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);
        }
    }

    //-----------------------------------------------------------------------------------------------------------
    @Override
    public boolean isShutterEnable() {
    //-----------------------------------------------------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.isShutterEnable(protocol, bus);
        }
        catch (Exception ex) {
            String error = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(error);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);
        }
        return (false);
    }

    //------------------------------------------------------------------------------
    @Override
    public boolean isWarmUp(int bulbNumber) {
    //------------------------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // bulbNumber is forwarded unchecked. The fallback false after a failure reads the same
            // as a real false result.
            return feature.isWarmUp(protocol, bus, bulbNumber);
        }
        catch (Exception ex) {
            String error = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(error);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);
        }
        return (false);
    }


    //------------------------------------------------------------------------------
    @Override
    public String getBulbStatus(int bulbNumber) {
    //------------------------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		    return feature.getBulbStatus(protocol, bus, bulbNumber);
        }
        catch (Exception ex) {
            String error = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(error);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);
        }
        // The empty string alone does not mark a failure; only the feature-error code does.
        return ("");
    }

    //------------------------------------------------------------------------------
    @Override
    public Properties getBulbMetaData(int bulbNumber) {
    //------------------------------------------------------------------------------
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getMetaData(protocol, bus, bulbNumber);
        }
        catch (Exception ex) {
            String error = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(error);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, error);
        }
        // A new empty Properties is returned on failure, so callers can iterate the result without
        // a null check while the error code carries the failure.
        return (new Properties());
    }

    //================================================================
}
//================================================================
