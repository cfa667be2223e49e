/*
 * Groups the file and library operations a Raman protocol offers over a Bus: uploading accessory
 * and library files, downloading, listing and removing files, and enabling or querying libraries.
 * Every call takes the bus first and reports failure through ProtocolException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface RamanLibraryProtocolInterface extends ProtocolHelper
{
	/**
	 * Unlike uploadLib, this reports its outcome as a boolean instead of returning nothing.
	 */
	public boolean uploadAcc(Bus bus, byte[] file, String name) throws ProtocolException;

	public String getEncryptLibs(Bus bus) throws ProtocolException;

	/**
	 * Both the file name and the list size are passed as strings, not numbers.
	 */
	public byte[] downloadFile(Bus bus, String fName, String listSize) throws ProtocolException;

	public void uploadLib(Bus bus, byte[] file, String name, String libName) throws ProtocolException;

	public byte[] listDirectory(Bus bus, String fName) throws ProtocolException;

	public void removeFile(Bus bus, String inString) throws ProtocolException;
	
	/**
	 * The two flags are only positional, so keep their order when calling.
	 */
	public void setLibEnable(Bus bus, String name, boolean enable, boolean access) throws ProtocolException;

	public String getOpenLibs(Bus bus) throws ProtocolException;
}
