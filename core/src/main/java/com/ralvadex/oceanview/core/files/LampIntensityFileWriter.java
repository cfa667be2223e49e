/*
 * Writes a tab-separated lamp intensity text file next to a chosen output file. The header holds
 * the date, spectrometer, lamp serial number, three acquisition settings and the collection area,
 * followed by one wavelength/calibration row per point. Call openFile first, then
 * writeCalibration, then close, because every write goes through the PrintWriter that openFile
 * creates.
 */
package com.ralvadex.oceanview.core.files;

import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class LampIntensityFileWriter
{
   
  public LampIntensityFileWriter(DeviceAcquisitionNode acquire)
  {
    super();
    this.acquire = acquire;
  }
  
  public void openFile(File outfile) throws FileNotFoundException 
  {
  
    // Replaces everything from the last '.' of the absolute path, so /data/run.csv becomes
    // /data/run_LampIntensityPreview.txt; the path must contain a '.' for substring to succeed.
    String ooiIrradFileName = outfile.getAbsolutePath().substring(0, outfile.getAbsolutePath().lastIndexOf(".")) + "_LampIntensityPreview.txt";
    lampIntensityOutput = new PrintWriter(new FileOutputStream(ooiIrradFileName));
     

  }
  
  public void close() throws IOException
  {
    lampIntensityOutput.flush();
    // PrintWriter does not throw on write failures, so the error flag is read after flushing and
    // before closing, then reported as an IOException.
    boolean failed = lampIntensityOutput.checkError();
    lampIntensityOutput.close();
    if (failed)
    {
      throw new IOException("Error writing lamp intensity file");
    }
  }
  
  private void fileWriter(String msg) throws IOException
  {
	// each call writes one line
	lampIntensityOutput.println(msg);
  }
  
  private String formatString(String label, String value)
  {
	  // Pads the label on the right to 23 characters so the values line up after the tab.
	  return String.format("%1$-23s", label) + "\t" + value; 
  }
  
  public void writeCalibration(double[] wavelengths, double[] calibration, String specSN, 
		  String lampSN, CollectionArea collectionArea) 
  throws IOException
  {
    int acquireId = acquire.getData().getAcquisitionId();
    
    //Date
    fileWriter(formatString("Date:", (new Date()).toString()));
        
    // With acquisition id 0, the file holds only the date line.
    if (acquireId == 0)
    {
      return;
    }
    
    //Spectrometer
    fileWriter(formatString("Spectrometer:", SourceManager.lookupNode(acquire.getSourceID()).getDescription()));
      
    //Source Serial Number
    fileWriter(formatString("Lamp SN:", lampSN));
        
    DataProperties dP = acquire.getData().getMetadata();	  
	  
	for (String key : dP.getAllKeys()) {		   
		   // Copies only boxcar width, scans to average and integration time from the metadata,
		   // each labelled with its own description.
		   if (key.equals(FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey()) ||
				   key.equals(FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey()) ||
				   	key.equals(FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey())) {
			   fileWriter(formatString(dP.getDescriptionForKey(key) + ":", dP.getProperty(key)));
		   }
	}
	
	//Collection Area
	switch (collectionArea.getCollectionAreaMode()) {
	case INTEGRATING_SPHERE:
		fileWriter("Integrating sphere" + "\t");
		break;
		
		case COLLECTION_AREA_CM2: 
			fileWriter(formatString("Collection-area (cm^2)", "" + collectionArea.getAsCollectionAreaCmSquared()));
			break;
			
			case FIBER_DIAMETER_MICRONS: 
				fileWriter(formatString("Fiber (micron)", "" + collectionArea.getAsFiberDiameterMicrons()));
				break;
			default:
				break;

	}
	
    // column headers
    fileWriter("");

    fileWriter(
        String.format("%1$-20s", "Wavelength") 
        + " \t "
        + String.format("%1$-25s", "[uJoule/count]"));

    // data
    for(int i = 0; i < calibration.length; i++)
    {
      // Rows run to calibration.length, so wavelengths must be at least as long.
      lampIntensityOutput.println(
          String.format("%1$-20s", wavelengths[i]) 
          + " \t "
          + String.format("%1$-25s", calibration[i]));
    }

  }
  

  /**
   * Stays null until openFile runs.
   */
  private PrintWriter  lampIntensityOutput = null;
  private final DeviceAcquisitionNode acquire;
  
}
