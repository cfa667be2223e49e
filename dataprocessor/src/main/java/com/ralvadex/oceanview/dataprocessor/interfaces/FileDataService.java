package com.ralvadex.oceanview.dataprocessor.interfaces;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * FileDataService interface used to create a strategy used within File Nodes It
 * is generally used to help indicate to a user what a File Node does along with
 * providing logic to help it work as a normal Data Processor Node
 * 
 */
public interface FileDataService {

	/**
	 * User visible service name
	 * 
	 * @return
	 */
	public String getServiceName();

	/**
	 * Preferred extension used
	 * 
	 * @return
	 */
	public String getExtention();

	/**
	 * Predefined filter string used in a FileChooser
	 * 
	 * @return
	 */
	public String getFilterString();

	/**
	 * Gets a generic name of the file Useful to indicating the general use of
	 * the file without having to understand the exact content of it
	 * 
	 * @param file
	 * @return
	 * @throws FileNotFoundException
	 */
	public String getType(File file) throws FileNotFoundException;

	/**
	 * Sets the update rules for the node This is usually set during File
	 * Configuration
	 * 
	 * @param rules
	 */
	public void setUpdateRules(DataRate rules);

	/**
	 * Data Rate used in the FileDataService This is usually set during File
	 * Configuration
	 * 
	 * @return
	 */
	public DataRate getUpdateRules();

	/**
	 * Set the Formatting Scheme used for the node. This is usually set during
	 * File Configuration
	 * 
	 * @param format
	 */
	public void setFormatScheme(FileScheme format);

	/**
	 * Get the Formatting Scheme used for the FileDataService
	 * 
	 * @return
	 */
	public FileScheme getFormatScheme();

	/**
	 * This is usually set during File Configuration
	 * 
	 * @param AdditionalHeaderInfo
	 */
	public void setFileHeaderInfo(FileHeaderData AdditionalHeaderInfo);

	/**
	 * The header information is used populated newly written Headers
	 * 
	 * @return
	 */
	public FileHeaderData getFileHeaderInfo();

	/**
	 * Passes newly produced output data to the service
	 */
	public void newOutput(Data[] data);

	/**
	 * Creates a copy of the FileDataService
	 * 
	 * @return
	 */
	public FileDataService copy();

	/**
	 * Signal start of the FileDataService
	 */
	public void startService();

	/**
	 * Signal shutdown of the FileDataService
	 */
	public void shutdownService();
}
