/*
 * Maps laser on/off control onto the vendor laser-toggle feature. The setter checks the calling
 * thread and forwards the flag with the inherited protocol and bus. The getter reads the
 * power-enable state and sets success only after that read returns. On any exception, both log the
 * message and set the feature-error code, and the getter returns false.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.LaserToggleFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.laser.LaserToggleFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOILaserToggleFeatureAdapter
    extends FeatureAdapter<LaserToggleFeature>
    implements LaserToggleFeatureInterface
{
    public OOILaserToggleFeatureAdapter(LaserToggleFeature feature,
                               Protocol protocol,
                               Bus bus,
                               DeviceInterfaceHelper deviceInterface)
    {
        super(feature, protocol, bus, deviceInterface);
    }

    public void setLaserPower(boolean value)
    {
        // The thread check is outside the try, so anything it throws reaches the caller without
        // setting an error code.
        CodeEnforcement.assertNotAWTThread();
        try
        {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The boolean goes to the feature's power-enable call: true turns the laser on and
            // false turns it off.
            this.feature.setPowerEnable(this.protocol, this.bus, value);            
        }
        catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    public boolean getLaserPowerState()
    {
        try
        {
            boolean retval = feature.getPowerEnable(this.protocol, this.bus);
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return retval;
	} 
	catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	}    
    
	// Only the failure path reaches this line, so a failed read reports the laser as off. Check
	// the error code to tell that apart from a laser that is really off.
	return false;
    }
  
}
