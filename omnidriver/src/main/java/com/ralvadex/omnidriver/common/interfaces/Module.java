package com.ralvadex.omnidriver.common.interfaces;

import com.ralvadex.omnidriver.api.ModuleProperties;

import java.util.List;

/** An object to manage lists of devices on the same circuit board (PCB) */
public
interface Module
{
	/** gets a list of the Features supported by this Module */
    public List<Feature> getFeatures ();

	/** gets descriptive text for this Module */
    public String getDescription ();
    
    /** gets a descriptive name for this Module */
    public String getName ();
    
	/** gets a list of the Properties supported by this Module */
    public List<ModuleProperties> getProperties ();
    
	/** gets the ID of this module */
    public int getID ();
    
    /** called by Driver to initialize the Module */
    public boolean initialize (Bus bus);
    
    /** called by Driver to finalize the Module */
    public boolean finalize (Bus bus);
}
