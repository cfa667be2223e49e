/*
 * Writes one calibration to two files at once. The chosen file gets a header plus wavelength and
 * factor columns, and a sibling "_OOIIrrad.cal" file gets the same header plus factors only. The
 * header labels are ones OOIAsciiCalibrationFileReader looks for. Call openFile, writeCalibration,
 * then close.
 */
package com.ralvadex.oceanview.spectra.dialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Date;

import org.openide.util.NbBundle;

public class OOIAsciiCalibrationFileWriter
{
  private PrintWriter output = null;
  private PrintWriter ooiIrradOutput = null;
  private File ooiIrradFile;

  public void openFile(File outfile)throws FileNotFoundException
  {
     output = new PrintWriter(new FileOutputStream(outfile));
     // Cuts the absolute path at its last dot, so "/data/lamp.cal" also opens
     // "/data/lamp_OOIIrrad.cal"; the path must contain a dot.
     String ooiIrradFileName = outfile.getAbsolutePath().substring(0, outfile.getAbsolutePath().lastIndexOf(".")) + "_OOIIrrad.cal";
     ooiIrradOutput = new PrintWriter(new FileOutputStream(ooiIrradFileName));
  }

  public void close() throws IOException
  {
    output.flush();
    output.close();
    ooiIrradOutput.flush();
    ooiIrradOutput.close();
    // PrintWriter hides I/O errors, so checkError reports them; the non-short-circuit | checks
    // both writers.
    if (output.checkError() | ooiIrradOutput.checkError())
    {
      throw new IOException("Could not write calibration file");
    }
  }

  public void writeCalibration(double[] calibration, double[]wavelengths, String specSN, String lampSN, 
            int intTime, int avg, int boxcar, double fiberDiameter)
          throws IOException
  {
        // "#####" prints a whole number, so a fiber diameter of 600.4 is written as "600".
        DecimalFormat format = new DecimalFormat("#####");  //for fiber diameter
        DecimalFormat calFormat = new DecimalFormat("0.00000000E0");  //for cal
        DecimalFormat wlFormat = new DecimalFormat("0.00000000E0");  //for wavelength
                
		java.util.Date timeStamp = new Date(System.currentTimeMillis());
		
        output.println("Date\t" + timeStamp);
        output.println("Spectrometer\t" + specSN);
		output.println("Lamp SN\t" + lampSN);
		output.println("Int. Time (usec)\t" + intTime);
		output.println("Average\t" + avg);
		output.println("Boxcar\t" + boxcar);
		output.println("Fiber (micron)\t" + format.format(fiberDiameter));
		
		output.println("");
		output.println("[uJoule/count]");
                
                ooiIrradOutput.println("Date\t" + timeStamp);
        ooiIrradOutput.println("Spectrometer\t" + specSN);
		ooiIrradOutput.println("Lamp SN\t" + lampSN);
		ooiIrradOutput.println("Int. Time (usec)\t" + intTime);
		ooiIrradOutput.println("Average\t" + avg);
		ooiIrradOutput.println("Boxcar\t" + boxcar);
		ooiIrradOutput.println("Fiber (micron)\t" + format.format(fiberDiameter));
		
		ooiIrradOutput.println("");
		ooiIrradOutput.println("[uJoule/count]");

        // Each line of the main file holds wavelength and factor in eight-digit scientific
        // notation, such as "4.00000000E2\t1.23456789E-4". The second file gets only
        // "1.23456789e-4".
        for(int i=0;i<calibration.length;i++)   //wavelengths must be at least as long as calibration
		{
			output.println(wlFormat.format(wavelengths[i]) + "\t" + calFormat.format(calibration[i]));
                        ooiIrradOutput.println(calFormat.format(calibration[i]).toLowerCase());
		}
	}

  public String toString()
  {
      return NbBundle.getMessage(OOIAsciiCalibrationFileWriter.class, "LBL_ascii_calibration_file_writer");
  }

  public String getFileExtension()
  {
      return NbBundle.getMessage(OOIAsciiCalibrationFileWriter.class, "LBL_ascii_calibration_file_extension");
  }
}
