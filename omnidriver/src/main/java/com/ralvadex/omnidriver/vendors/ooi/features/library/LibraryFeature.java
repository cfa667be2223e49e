/*
 * Declares operations on library files held on a device: uploading, downloading, listing and
 * deleting files, and enabling libraries by name. Every method takes the Protocol and Bus to use
 * and reports communication failures as FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.library;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Feature to allow control of Raman Library files..
 * 
 */
public interface LibraryFeature extends Feature, FeatureInterfaceProvider
{

	public void uploadOpenLib(Protocol protocol, Bus bus,
			byte[] imageBytes, String outputName, String adjustment) throws FeatureException ;
	
	public String downloadFile(Protocol protocol, Bus bus,
		       								String text, String dirName) throws FeatureException ;
	
	/**
	 * Returns the listing for the named directory as a single string.
	 */
	public String listDir(Protocol protocol, Bus bus,
			String dirName) throws FeatureException ;
	
	public boolean uploadAccess(Protocol protocol, Bus bus,
			byte[] imageBytes,  String fileName) throws FeatureException ;
	
	public void delFiles(Protocol protocol, Bus bus, String file) throws FeatureException ;
	
	/**
	 * Both list getters return one array element per library entry, so callers get the names
	 * already separated.
	 */
	public String[] getEncryptLibs(Protocol protocol, Bus bus) throws FeatureException ;
	
	public String[] getOpenLibs(Protocol protocol, Bus bus) throws FeatureException ;
	
	/**
	 * The two flags are forwarded to the protocol in this order.
	 */
	public void setLibEnable(Protocol protocol, Bus bus, String name,
							 boolean enable, boolean access) throws FeatureException ;
	
}
