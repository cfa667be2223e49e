package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.data.json.JsonSpectrum;

import java.io.File;

public interface DeviceTransferStrategy {

	/**
	 * These are the values passed to setCurrent and returned by getCurrent.
	 */
	public enum CommandTypes{
		UP_LIBRARY,
		DWN_LIBRRY,
		DWN_SAMPLES,
		LIST_SAMPLES;
	}
	
	/**
	 * This informs the device about the library to be uploaded, that library is to be
	 * in the form of a JSON file
	 * @param spectrumLibrary the library to upload
	 */
	public void sendLibrary(File spectrumLibrary);
	
	/**
	 * Asks the device to send the library that is installed in its internal memory
	 * the library is returned in a JSON format
	 */
	public JsonSpectrum[] receiveLibrary();
	
	/**
	 * To access the sample list that is under the library
	 */
	public JsonSpectrum[] receiveSamples();
	
	/**
	 * gets the current installed library
	 * @return the name of the installed library
	 */
	public String getLibraryName();
	
	/**
	 * Sets the name of the library, the one getLibraryName then returns
	 * @param name the name of the library
	 */
	public void setLibName(String name);
	
	
	/**
	 * Marks which CommandTypes value is current. This interface does not itself tie a value to
	 * sendLibrary, receiveLibrary or receiveSamples.
	 */
	public void setCurrent(CommandTypes current);
	
	public CommandTypes getCurrent();
	
}
