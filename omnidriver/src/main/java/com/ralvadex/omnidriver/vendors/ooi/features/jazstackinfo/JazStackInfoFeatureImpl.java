package com.ralvadex.omnidriver.vendors.ooi.features.jazstackinfo;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.MainboardSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.MainboardSlotFeatureImpl;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * This class implements the JazStackInfoFeature interface by
 * reading module information from the mainboard slots.
 * @Program OmniDriver
 */
public class JazStackInfoFeatureImpl 
	extends FeatureImpl
	implements JazStackInfoFeature 
{
	/**
	 * Constructs an instance of this Feature with the specified module 
	 * descriptor and lock object.
	 * @param moduleDescriptor the descriptor for the Module on which this 
	 * Feature was detected
	 * @param obj the lock object used for mutlithreaded sychronization
	 */
	public JazStackInfoFeatureImpl(Module moduleDescriptor, Object obj,
								   ProtocolHelper[] helpers) 
	{
		super(moduleDescriptor,obj,helpers);
		// A separate MainboardSlotFeatureImpl, built with the same module, lock and helpers,
		// performs all the slot reads.
		_mainboardSlotFeature = new MainboardSlotFeatureImpl(
			moduleDescriptor,obj,helpers);
	}
	
	public boolean initialize(Protocol protocol, Bus bus) {
		synchronized(synchObject) {
			try {
			    // slot -64 holds the query feedback; its first byte is the module count
			    byte[] queryFeedbackDataSlot = _mainboardSlotFeature.readMainboardSlot( 
                    protocol, bus, -64 );
                // Until initialize succeeds the count stays 0, so getJazModuleInfo rejects every
                // index and the array form returns an empty array.
                numberOfModules = queryFeedbackDataSlot[0];
            } 
            catch( FeatureException e ) {
                // When the read fails, false is returned and numberOfModules keeps its previous
                // value.
                return false;
            }
		}
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getNumberOfModules() {
			return numberOfModules;
	}
	
	/**
	 * @inheritDoc
	 */
    public JazModuleInfo getJazModuleInfo(Protocol protocol, Bus bus, int index)
        throws FeatureException 
    {
    
        // Valid indices run from 0 to numberOfModules - 1 and map to consecutive slots; for
        // example, index 2 reads slot -61.
        if(!( (index >= 0) && (index < numberOfModules))) {
            throw new FeatureException("Invalid module index: "+index);
        }
    
        // read module data; module slots start at -63
        byte[] data = _mainboardSlotFeature.readMainboardSlot( 
            protocol, bus, -63 + index );
        // get the module type
        int type = data[0] & 0xFF;
        // The variant is masked like the type above, so a variant byte above 127 stays
        // positive.
        int variant = data[1] & 0xFF;
        // Two bytes, high byte first: 0x01 and 0x2A give 0x012A, which is 298.
        int fpgaVersion = ((data[2]&0xFF)<<8)|(data[3]&0xFF);
        int pcbVersion = ((data[4]&0xFF)<<8)|(data[5]&0xFF);

        return new JazModuleInfo(index, type, variant,
            fpgaVersion, pcbVersion);
    }
	
	/**
	 * @inheritDoc
	 */
	public JazModuleInfo[] getJazModuleInfo(Protocol protocol, Bus bus)
		throws FeatureException 
	{
		// The length is fixed by the count read in initialize. Each entry is a separate slot read,
		// so a failure partway through throws and no partial array is returned.
		JazModuleInfo[] retval = new JazModuleInfo[this.getNumberOfModules()];
		for(int index=0; index<retval.length; index++)
			retval[index] = this.getJazModuleInfo(protocol,bus,index);
		return retval;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public FeatureFamily getFeatureFamily()
	{
		synchronized(synchObject)
		{
			return FeatureFamilies.OOI_PRIVATE_FEATURE;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getFeatureDescription() 
	{
		synchronized(synchObject)
		{
			return BundleReader.getMessage(JazStackInfoFeatureImpl.class,
				"TXT_JazStackInfoFeatureDescription"); //$NON-NLS-1$
		}
	}
		
	private int numberOfModules = 0;
	private MainboardSlotFeature _mainboardSlotFeature;	
}
