/*
 * Contract for naming output files: getNextFile derives a File from a stream name and a file index
 * that callers advance or set, alongside a number-format pair.
 */
package com.ralvadex.oceanview.dataprocessor.interfaces;

import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;
import java.text.DecimalFormat;

public interface FileScheme
{
   void incrementFileIndex();
   File getNextFile(String feature);
   void setNumberFormat (DataPair<DecimalFormat,DecimalFormat> pair);
   DataPair<DecimalFormat,DecimalFormat> getNumberFormat();
   void setCurrentFileIndex (int currentFileIndex);
   int getCurrentFileIndex();
}
