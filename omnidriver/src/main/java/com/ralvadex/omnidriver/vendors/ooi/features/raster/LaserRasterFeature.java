/*
 * Declares the laser raster on/off feature. The read takes only an interface index. The write also
 * needs a protocol and a bus to reach the device. Both report failure as FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.raster;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface LaserRasterFeature extends Feature, FeatureInterfaceProvider
{
 	/**
     * Returns true if raster is enabled.
     */  
    public boolean getRasterEnable(int intfIndex)         
  			throws FeatureException;                  

 	   /**
     * Enables or disables the laser raster.
     */                              
    public void setRasterEnable(Protocol protocolHelper, Bus bus, 
        int intfIndex, boolean rasterEnable) 
  			throws FeatureException;
}
