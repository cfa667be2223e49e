package com.ralvadex.oceanview.core.files;

import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.data.TimeStampData;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Date;

import org.openide.util.Lookup;

/**
 * Writes data from the node to a file in TSV format.
 */
public final class TsvFileWriter implements PropertyChangeListener {

    /**
     * Intensity format, rebuilt by propertyChange whenever the option preferences change.
     */
    private DecimalFormat calFormat;
    private DecimalFormat wlFormat;
    private PrintWriter csvOutput;

    /**
     * Instantiates a new TSV file writer.
     * It registers this tool to receive option preference changes.
     */
    public TsvFileWriter() {
        Lookup.getDefault().lookup(OptionPreferences.class).addPropertyChangeListener(this);
        // The event argument is never read, so passing null just builds the two formats before the
        // first write.
        propertyChange(null);

    }

    /** 
     * Open a file for writing.
     * The output file it sent in, the extension for the filename
     * is changed to 'txt'. Data is written TAB separated. 
     * 
     * @param outfile
     * 		File that is to be written
     *
     * @throws FileNotFoundException the file not found exception
     */
    public void openFile(File outfile) throws FileNotFoundException {
        // outfile must have a parent directory; for a bare name such as "scan.csv", getParentFile
        // returns null and this line throws.
        String parent = outfile.getParentFile().getAbsolutePath();
        String filename = outfile.getName();
        String csvFileName = null;
        // Only the last extension is replaced: "scan.csv" becomes "scan.txt", "a.b.dat" becomes
        // "a.b.txt", and "scan" becomes "scan.txt".
        if (filename.lastIndexOf(".") != -1) {
            csvFileName = filename.substring(0, filename.lastIndexOf("."))
                    + ".txt";
        } else {
            csvFileName = filename + ".txt";
        }
        // A drive root such as "C:\" ends in a backslash; trimming it to "C:" keeps the separator
        // added below from being doubled.
        if (parent.endsWith("\\")) {
            parent = parent.substring(0, parent.lastIndexOf("\\"));
        }
        // FileOutputStream overwrites an existing file. The PrintWriter does not auto-flush, so
        // rows reach the file only when close flushes them.
        csvOutput = new PrintWriter(new FileOutputStream(parent + File.separatorChar + csvFileName));
    }

    /**
     * Close the current file.
     * 
     * @throws IOException
     * 		IOException that is thrown if a problem occurs when attempting to close the file.
     */
    public void close() throws IOException {
        // openFile must have been called first, because csvOutput stays null until then.
        csvOutput.flush();
        boolean failed = csvOutput.checkError();
        csvOutput.close();
        if (failed) {
            throw new IOException("Error writing output file");
        }
    }

    /**
     * write the byte array data as a formatted string.
     * 
     * Output two unformatted records for timestamp data
     *
     * @param input
     *            the data to write (calibrated data only for now)
     */
    public void writeOutput(DataInput input) {
        Data data = input.getData();
        if (data instanceof ScalarDataType) {
            csvOutput.println(calFormat.format(data.getNamedQuantity(0).getElements()));
        } else {
            // Quantity 0 is read as the x axis and quantity 1 as intensity. The loop runs over the
            // x-axis length, so intensity must be at least that long.
            double[] waveLength = (double[]) data.getNamedQuantity(0).getElements();
            double[] intensity = (double[]) data.getNamedQuantity(1).getElements();
            if (data instanceof TimeStampData) {
                for (int index = 0; index < waveLength.length; index++) {
                    // Timestamp x values are written unformatted, so 1234567.891 stays as it is
                    // instead of becoming "1234567.89" under "0.##".
                    csvOutput.println("" + waveLength[index] + "\t" + calFormat.format(intensity[index]));
                }
            } else {
                for (int index = 0; index < waveLength.length; index++) {
                    csvOutput.println(wlFormat.format(waveLength[index]) + "\t" + calFormat.format(intensity[index]));
                }
            }
        }
    }

    /**
     * Write output with header.
     * 
     * @param input
     *            the data to write
     */
    public void writeOutputWithHeader(DataInput input){
        
        Data data = input.getData();
        writeHeaderInfo(data);
        // Unlike writeOutput, there is no scalar branch here; both quantities are cast to
        // double[].
        double[] waveLength = (double[]) data.getNamedQuantity(0).getElements();
        double[] intensity = (double[]) data.getNamedQuantity(1).getElements();
        if (data instanceof TimeStampData) {
            for (int index = 0; index < waveLength.length; index++) {
                csvOutput.println("" + waveLength[index] + "\t" + calFormat.format(intensity[index]));
            }
        } else {
            for (int index = 0; index < waveLength.length; index++) {
                csvOutput.println(wlFormat.format(waveLength[index]) + "\t" + calFormat.format(intensity[index]));
            }
        }        
    }

    /**
     * tab over twice and skip a line.
     */
    public void tabOver() {
        // println adds its own line end after "\t\t\n", so this writes two tabs and then a blank
        // line.
        csvOutput.println("\t\t\n");
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        String value = Lookup.getDefault().lookup(OptionPreferences.class).getIntensityFormat();
        if (null == value) {
            // Default intensity format: 1234.5 prints as "1.2345000E3".
            calFormat = new DecimalFormat("0.0000000E0");
        } else {
            // A pattern string that DecimalFormat cannot parse throws IllegalArgumentException
            // here.
            calFormat = new DecimalFormat(value);
        }
        value = Lookup.getDefault().lookup(OptionPreferences.class).getAxisFormat();
        if (null == value) {
            // Default axis format: 500.126 prints as "500.13" and 500.0 prints as "500".
            wlFormat = new DecimalFormat("0.##");
        } else {
            wlFormat = new DecimalFormat(value);
        }
    }

    /**
     * Writes the detailed header info to the file.
     */
    private void writeHeaderInfo(Data data) {
        int acquireId = data.getAcquisitionId();
        //try to get the display id to guess which node the data came from
        String[] seperate = data.getDisplayDescription().split(":");
        if(seperate.length>1){
            // The last ':' field must be an integer. For "Scope:12" the id is 12; a field that is
            // not a number throws NumberFormatException.
            int dataId = Integer.parseInt(seperate[seperate.length-1]);
            csvOutput.println("Data from " + WidgetNodeSearch.lookup(dataId).getVisualName() + " Node");        
        } else {
            csvOutput.println("Data from unknown Node");        
        }
        csvOutput.println("Date: " + new Date().toString());
        String user = System.getProperty("user.name");
        if(null == user){
            user = "unknown";
        }
        csvOutput.println("User: " + user);
        // Acquisition id 0 marks data with no device behind it, so the device, metadata and pixel
        // lines are left out.
        if(acquireId == 0){
            //algorithm node created the data
            //append no more information because we don't know what was used
            csvOutput.println(">>>>>Begin Spectral Data<<<<<");
            return;
        }
        DeviceAcquisitionNode aNode = AcquisitionManager.lookupNode(acquireId);
        csvOutput.println("Spectrometer: " + SourceManager.lookupNode(aNode.getSourceID()).getDescription());
        Data aData = aNode.getData();
        DataProperties dP = aData.getMetadata();
        // Writes one "description: value" line for each metadata key.
        for (String key: dP.getAllKeys()){
            csvOutput.println(dP.getDescriptionForKey(key) + ": " + dP.getProperty(key));
        }
        csvOutput.println("Number of Pixels in Spectrum: " + aData.getBufferSize());
        // Both header paths end with this same marker line, so the rows after it are always
        // spectral data.
        csvOutput.println(">>>>>Begin Spectral Data<<<<<");
    }
}
