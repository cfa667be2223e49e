package com.ralvadex.oceanview.dataprocessor.interfaces;

import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;
import java.text.DecimalFormat;

/**
 * This interface indicates the needed methods for naming and writing to a file, it also
 * provides a way to tell whether New File Indices are needed or not
 * 
 * 
 */
public interface FileScheme {
	/**
	 * Set the new file index, i.e. ": 1" "- 21" "test-03"
	 */
	public void incrementFileIndex();
	
	/**
	 * Returns the next File to write under path. extension_index selects the extension, and its
	 * valid range is set by the implementation.
	 */
	public File getNextFile(String path, final int extension_index);

	/**
	 * Sets the number format used when adding a number to a file
	 */
	public void setNumberFormat(DataPair<DecimalFormat, DecimalFormat> numberFormat);

	/**
	 * Gets the currently set number format for FileSchemes This will provide
	 * guidance on how the scheme will add a number on a file
	 * 
	 * @return DecimalFormat Pair(long, double)
	 */
	public DataPair<DecimalFormat, DecimalFormat> getNumberFormat();

	/**
	 * Sets the current file index, i.e. file2, file3,...
	 * 
	 */
	public void setCurrentFileIndex(int currentFileIndex);

	/**
	 * Gets the current file index, i.e. file2, file3,...
	 */
	public int getCurrentFileIndex();

	/**
	 * Resets the timestamp state the scheme keeps. Its effect on later file names depends on the
	 * implementation.
	 */
	public void resetTimestamp();
}
