/*
 * Exposes a single raster on/off flag from the vendor laser-raster feature. Both methods work on
 * raster index 0 only. Setting goes through the inherited protocol and bus, after a check on the
 * calling thread. Reading calls the feature with the index alone. A failure is logged and recorded
 * as the feature-error code.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.RasterFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.raster.LaserRasterFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOILaserRasterFeatureAdapter
    extends FeatureAdapter<LaserRasterFeature>
    implements RasterFeatureInterface
{
    public OOILaserRasterFeatureAdapter(LaserRasterFeature feature,
                               Protocol protocol,
                               Bus bus,
                               DeviceInterfaceHelper deviceInterface)
    {
        super(feature, protocol, bus, deviceInterface);
    }

    public void setRaster(boolean value)
    {
        // The thread check is outside the try, so anything it throws reaches the caller and no
        // error code is set.
        CodeEnforcement.assertNotAWTThread();
        try
        {

            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The index is fixed at 0, so this interface cannot reach any other raster the feature
            // may have.
            feature.setRasterEnable(this.protocol, this.bus, 0, value);
        }
        catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    public boolean getRasterEnable()
    {
        try
        {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The state is read with index 0 only, without protocol or bus, which is unlike the
            // setter above.
            return feature.getRasterEnable(0);
        }
        catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);

            // Report the raster as enabled when its state can't be read
            return true;
        }
    }

  
}
