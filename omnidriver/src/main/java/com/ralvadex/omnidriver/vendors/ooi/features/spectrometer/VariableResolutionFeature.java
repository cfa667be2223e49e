package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.LinearResolutionMode;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.List;

/**
 * Selects a device's linear resolution mode. getResolutionMode() reports the requested mode, not
 * necessarily the one in effect. Every call takes the protocol and bus used to reach the device,
 * and reports communication or device errors as FeatureException.
 */
public interface VariableResolutionFeature
{
   
   /**
    * Returns the collection of resolution modes supported by the device.
    * @param protocol Protocol used to read from device.
    * @param bus Bus used to perform bi-directional transfer with device.
    * @return Collection of possible resolution modes.
    * @throws FeatureException Thrown if communication or device error occurs.
    */
   List<LinearResolutionMode> getResolutionModes( Protocol protocol, Bus bus )
	  throws FeatureException;
   
   /**
    * Obtain the current request resolution mode.
    * @param protocol Protocol used to read from device.
    * @param bus Bus used to perform bi-directional transfer with device.
    * @return The requested resolution mode.
    * @throws FeatureException Thrown if communication or device error occurs.
    */
   LinearResolutionMode getResolutionMode( Protocol protocol, Bus bus )
	  throws FeatureException;
   
   /**
    * Requests a change in the active resolution mode.
    * @param protocol Protocol used to read from device.
    * @param bus Bus used to perform bi-directional transfer with device.
    * @param mode The requested resolution mode.
    * @throws FeatureException Thrown if communication or device error occurs.
    */
   void setResolutionMode( Protocol protocol, Bus bus, LinearResolutionMode mode )
	  throws FeatureException;
}
