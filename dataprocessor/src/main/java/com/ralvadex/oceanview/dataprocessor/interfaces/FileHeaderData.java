package com.ralvadex.oceanview.dataprocessor.interfaces;

import java.util.List;

/**
 * Additional header information based on the header description indicated
 * This can be used to add header information that is dynamically loaded into File Nodes
 * 
 */
public interface FileHeaderData {
	
	/**
	 * Gets the Credentials available for 'header description'
	 * 
	 * @param description
	 * @return
	 */
	public List<String> getCredentials(String description);
	
	/**
	 * Set additional Credentials available for 'header description'
	 * 
	 * @param description
	 * @param cred
	 */
	public void setCredentials(String description, List<String> cred);
	
	/**
	 * Gets the properties of 'header description'
	 * 
	 * @param description
	 * @return
	 */
	public List<String> getProperties(String description);
	
	/**
	 * Sets the properties of 'header description'
	 * 
	 * @param description
	 * @param properties
	 */
	public void setProperties(String description, List<String> properties);
}
