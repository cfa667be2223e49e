package com.ralvadex.oceanview.dataprocessor.interfaces;

import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Supplies output file names for saving, with a counter and a timestamp the caller can advance or
 * reset.
 */
public interface FileScheme {
	public void incrementFileIndex();

	public File getNextFile(String channelName);

	/**
	 * Like getNextFile(String), with a per-file counter of the caller added to the name.
	 */
	public File getNextFile(String channelName, int fileCtr);

	public void setNumberFormat(DataPair<DecimalFormat, DecimalFormat> numberFormat);

	public DataPair<DecimalFormat, DecimalFormat> getNumberFormat();

	public void setCurrentFileIndex(int currentFileIndex);

	public int getCurrentFileIndex();

	public void resetTimestamp();

}
