package com.ralvadex.omnidriver.vendors.ooi.features.serialnumber;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Serial number held in memory instead of read from a device. Reads and writes never use the
 * protocol or bus arguments.
 */
public class VirtualSerialNumber extends SerialNumberImpl implements SerialNumberFeature
{
    private String serialNumber;
    
	public VirtualSerialNumber(
        Module moduleDescriptor, 
        Object synch,
        String serialNumber)
    {
        // No protocol helpers are passed, since the overridden read and write do not look up a
        // protocol.
        super(moduleDescriptor, synch, null);
        this.serialNumber = serialNumber;
    }
	
    /**
     * Read the serial number
     * 
     * @param protocolHelper
     * @param bus
     * @return The serial number
     * @throws FeatureException   
     */
  @Override
    public String readSerialNumber(Protocol protocolHelper, Bus bus) 
    	throws FeatureException
    {
        return this.serialNumber;
    }

    /**
     * Write the serial number
     * 
     * @param protocolHelper
     * @param bus
     * @param serialNumber     Serial number to write
     * @throws FeatureException   
     */  
  @Override
    public void writeSerialNumber(Protocol protocolHelper, Bus bus,
      String serialNumber) throws FeatureException
    {
        // Only the in-memory value changes. Later reads and getModuleProperties return it.
        this.serialNumber = serialNumber;
    }

}
