package com.ralvadex.omnidriver.common.interfaces;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;

/** a class that describes a set of hardware functions applied to a device
 * communicating using a certain protocol
 */
public
interface Feature
{   
	/**  returns true when the feature was properly initialized */
	public boolean initialize (Protocol protocol, Bus bus);
    
	/**  returns true when the feature was finalized */
	public boolean finalize (Protocol protocol, Bus bus);
    
	/** get the family of this application feature (class) */
    public FeatureFamily getFeatureFamily();
    
	/** get description of this application feature (object) */
	public String getFeatureDescription ();
    
    /** returns the Module on which this Feature resides */
    public Module getModule ();

    /** for Features that need to use multiple protocols */
    public void setProtocol(ProtocolHelper[] helpers);

    /** declares this feature as part of a separate aggregate, with arbitrary key,
     * for which no matching Feature is expected to be found on the Device
     * @param key [in] associate unique device identifier
     */
    public void setAggregate (String key);

    /** retrieves the aggregate key assigned to this Feature, or null.
     * @returns key [out] associated unique device identifier
     */
    public String getAggregate ();
}
