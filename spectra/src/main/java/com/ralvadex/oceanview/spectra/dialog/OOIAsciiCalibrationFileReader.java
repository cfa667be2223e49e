/*
 * Parses an ASCII calibration file in two stages. openFile scans at most 100 header lines for
 * spectrometer, lamp, fiber, integration time, boxcar and averaging values and stops at the
 * "[uJoule/count]" marker. It then reads each later line as a calibration factor, optionally
 * preceded by a tab-separated wavelength. The results stay in fields for the getters, and the
 * reader remains open until close is called. Once the marker is found, the file path is stored
 * through DirectoryLists.setCombCal, the location AIFileChooser opens in.
 */
package com.ralvadex.oceanview.spectra.dialog;

import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.ooiutils.localization.Localization;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class OOIAsciiCalibrationFileReader
{
    //	local processed vars
    private String   header = null;
    private BufferedReader input;
    private double fiberDiameter = 0.00;
    
    /**
     * Both lists hold Double values in file order; wavelengths is shorter than factors when some
     * data lines have only one column.
     */
    private Vector factors = new Vector();
    private Vector wavelengths = new Vector();
    
    private String spectrometer = null;
    private String lamp = null;
    private int integrationTime = 0;
    private int boxcar = 0;
    private int average = 0;

    
    public void openFile(File file) throws FileNotFoundException, IOException
    {
        FileInputStream fis = new FileInputStream(file);
        InputStreamReader reader = new InputStreamReader(fis);
        input = new BufferedReader(reader);
 
        //scan the input file looking for the header
        int linesScanned = 0;
        boolean valid =false;
        header = new String( );
        
    	while (input.ready() && (linesScanned < 100))
        {
            linesScanned++;
            String temp = input.readLine();
            // An overlong line ends the scan before the marker, so openFile fails with the
            // invalid-format error.
            if (temp.length() > 2048)
            {
                // File not as expected because line too long
               break;
            }
            // The marker line is neither parsed nor added to the header; data starts on the next
            // line.
            if ((temp.compareTo("[uJoule/count]") == 0))
            {
                valid = true;
                break;
            }

           //if we don't find this information in the header, the default values are kept

            String value = getValue(temp, "Fiber \\(micron\\)\\s");
            if (null != value)
                this.fiberDiameter = Localization.parseLocalizedDouble(value);
            
            // Each field tries two label styles, and the later match on a line wins. getValue
            // splits on a regex label, so "Fiber (micron) 600" gives "600". getOceanValue needs
            // exactly one tab and a key that starts with the name, so "Fiber (micron)\t600" gives
            // "600" from both.
            value = getOceanValue(temp, "Fiber");
            if (null != value)
                this.fiberDiameter = Localization.parseLocalizedDouble(value);
            
            value = getValue(temp, "Spectrometer\\s");
            if (null != value)
                this.spectrometer = value;
            
            value = getOceanValue(temp, "Spectrometer");
            if (null != value)
                this.spectrometer = value;
            
            value = getValue(temp, "Lamp S/N\\s");
            if (null != value)
                this.lamp = value;
            
            value = getOceanValue(temp, "Lamp SN");
            if (null != value)
                this.lamp = value;

            value = getValue(temp, "Int. Time \\(usec\\)\\s");
            // Integer.parseInt failures in the header are not caught, so a non-integer value
            // leaves openFile as NumberFormatException rather than IOException.
            if (null != value)
                this.integrationTime = Integer.parseInt(value);
            else
            {
                // Milliseconds are scaled to microseconds: "Int Period (ms) 5" stores 5000.
                value = getValue(temp, "Int Period \\(ms\\)\\s");
                if (null != value)
                    this.integrationTime = Integer.parseInt(value) * 1000;
            }
            
            value = getOceanValue(temp, "Integration Time");
            if (null != value)
            {
                //value is given in seconds, stored in microseconds
                double intTemp = Localization.parseLocalizedDouble(value);
                // For example, 0.1 s becomes 100000; the cast drops any fraction of a microsecond.
                this.integrationTime = (int) (intTemp * 1000.0 * 1000.0);
            }

            value = getOceanValue(temp, "Boxcar");
            if (null != value)
                this.boxcar = Integer.parseInt(value);
            
            // The space-separated boxcar form is tried only when the tab form did not match this
            // line.
            if (null == value)
            {
                value = getValue(temp, "Boxcar\\s");
                if (null != value)
                    this.boxcar = Integer.parseInt(value);
            }
            
            value = getValue(temp, "Average\\s");
            if (null != value)
                this.average = Integer.parseInt(value);
            
            value = getOceanValue(temp, "Scans to");
            if (null != value)
                this.average = Integer.parseInt(value);

            //otherwise this is a header line and part of the header
            this.header = this.header + temp + "\n";
           
        }
        
        
        // Reached when the input ran out, 100 lines passed or an overlong line came before the
        // marker.
        if (false == valid)
        {
            throw new IOException("Invalid file format");
        }

        //read cal factors and wavelengths
 
        try
        {
            while(input.ready())
            {
                //read calibration values and wavelengths into a temporary buffer
                String temp = input.readLine();

                //if it's two columns with a tab, then the first one is the wavelength
                String trimmed = temp.trim();
                String[] substrs = trimmed.split("\t");
                // For example, "400.0\t1.2E-5" adds wavelength 400.0 and factor 1.2E-5, while
                // "1.2E-5" alone adds only a factor; the one-column case parses the untrimmed
                // line.
                if(2 == substrs.length)
                {
                    this.wavelengths.add(new Double(Localization.parseLocalizedDouble(substrs[0])));
                    this.factors.add(new Double(Localization.parseLocalizedDouble(substrs[1])));
                }
                else
                {
                    this.factors.add(new Double(Localization.parseLocalizedDouble(temp)));
                }
             }
        }
        catch (NumberFormatException nfe)
        {
        	// A bad number discards everything read so far, so the getters return empty arrays,
        	// and it is reported as an invalid format.
        	nfe.printStackTrace();
        	this.factors = new Vector();
           	this.wavelengths = new Vector();
        	
            throw new IOException("Invalid file format");
        }
        finally
        {
            // Runs whether or not the data lines parsed, but only once the header marker was
            // found.
            DirectoryLists.getInstance().setCombCal(file.getPath());
        }
    }


    /**
     * Returns the text after the regex label only when the split yields exactly two parts: "Boxcar
     * 3" gives "3", but a label with nothing after it, or appearing twice, gives null.
     */
    private String getValue(String source, String name)
    {      
        String retval = null;
        
        String[] tempStrs = source.split(name);
        if (tempStrs.length == 2)
            retval = tempStrs[1];
        
        return retval;
    }
    
    /**
     * Returns the second field when the line has exactly two tab-separated fields and the first
     * starts with name, so "Lamp SN\t1234" gives "1234"; otherwise it returns null.
     */
    private String getOceanValue(String source, String name)
    {      
        String retval = null;
        String[] tempStrs = source.split("\t");
        if (tempStrs.length == 2)
        {
            if (! tempStrs[0].startsWith(name))
                return null;
            else
            retval = tempStrs[1];
        }
        
        
        return retval;
    }
    
    public String getHeader()
    {
        return header;
    }

    /**
     * Unboxes into a new array on each call; after a failed or empty read the array has length
     * zero.
     */
    public double[] getCalibrationFactors()
    {
        //massaging the response to return double[]
        double[] calibrationFactors = new double[this.factors.size()];
        Double[] d = (Double[])factors.toArray(new Double[0]);
        for(int i=0; i< d.length;i++)
        {
            calibrationFactors[i] = d[i];
        }
        
        return calibrationFactors;
    }
    
    public double[] getCalibrationWavelengths()
    {
        //massaging the returned values into a double[]
        double[] calibrationWavelengths = new double[wavelengths.size()];
        Double[] d = (Double[])wavelengths.toArray(new Double[0]);
        for(int i=0; i< d.length;i++)
        {
            calibrationWavelengths[i] = d[i];
        }
        
        return calibrationWavelengths;
    }

    public double getFiberDiameter()
    {
        return this.fiberDiameter;
    }
    
    public void close() throws IOException
    {
        input.close();
    }
    
    public int getIntegrationTime()
    {
        return integrationTime;
    }

    public String getLamp()
    {
        return lamp;
    }

    public int getBoxcar()
    {
        return boxcar;
    }

    public int getAverage()
    {
        return average;
    }
    
    public String getSpectrometer()
    {
        return spectrometer;
    }
}
