package com.ralvadex.omnidriver.common.interfaces;

import com.ralvadex.omnidriver.api.buses.BusAttributes;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;

import java.util.List;

/** a specification for logical aggregations of Feature classes.
 * Contains the following classes of objects: <ul>
 *  <li>    Drivers for this Model
 * <br>    	one or more Bus objects
 *  <li>    Protocols 
 * <br>    	one or more Protocol objects
 *  <li>    Modules
 * <br>    	a list of Module objects
 *  <li>    Features
 * <br>    	a list of Feature objects
 * </ul>
 */
public
interface Device
{   
    /** required call, used to call the Device for instance data */
    public Device createNewInstance();
    
	/** a method that should be overridden to produce the Bus objects
     * required by this Model.
     */
	public List<Bus> getBuses ();

	/** a method that should be overridden to produce the Feature objects
     * required by this Model.
     */
	public List<Feature> getFeatures ();
    
	/** a method that should be overridden to produce the Protocol objects
     * required by this Model.
     */
	public List<Protocol> getProtocols ();

    /** gets the name of this Model */
    public String getName ();
    
    /** gets the path (relative or absolute) to a resource containing an image */
    public String getIconResourcePath (int index);  

    /** gets the Modules of this Device */
    public List<Module> getModules ();

    /** gets the name of the model */
    public String getModelName ();

    /** sets an alternate name of the model */
    public void useAlternateName (String name);
    
	/** returns the DeviceLocation assigned to this Instrument at owning Driver assignment */
	public DeviceLocator getLocation ();
	
    /** returns true if this Locator should be mapped to this Device 
     * by a given Driver (based on the device name in device location).
     */
	public boolean claimsLocation (DeviceLocator location);
    
    /** sets the device's location
     * locator [in] a location that has already been claimed
     */
	public void setClaimedLocation (DeviceLocator locator);
    
	/** calls initialize() on affected Modules under features list */
	public boolean initialize (Bus bus);
    
	/** calls finalize() on affected Modules under features list */
	public boolean finalize (Bus bus);
    
    /** a method for getting features
     * @return a List of the application features of a given type
     */
    public List<Feature> getFeaturesOfFamily (FeatureFamily family);

	/** returns features for a hardware node (zero-based) */
	public List<Feature> getFeaturesForHardwareNode (int node);

	/** return the buses currently supported by this Device */
	public List<Bus> getBusesOfFamily (BusFamily family);
    
	/** return the protocols currently supported by this Device */
	public List<Protocol> getProtocolsOfFamily (ProtocolFamily family);

	/** gets the protocol family supported through the open bus of the Device */
	public ProtocolFamily getSupportedProtocol (FeatureFamily family, BusFamily bus);

	/** gets the DataBus attributes of the open bus of the system */
	public BusAttributes getBusAttributes (BusFamily family);

	/** gets a unique ID for this instance. Used to identify models 
     * loaded in the same JAR file and referenced as "alternate names"
     */
	public int getUniqueInstanceID ();

}
