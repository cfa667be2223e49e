/*
 * Writes a spectrometer's irradiance calibration to text files. The constructor registers for
 * option changes and loads number formats from the preferences. openFile then creates the main
 * output file and, for one named device, a second file that receives only the calibration values.
 * writeCalibration writes a header and the wavelength and calibration rows, and close unregisters
 * the listener, closes both files and reports any write error. openFile must come before the other
 * two calls, which use the writers it creates.
 */
package com.ralvadex.oceanview.core.files;

import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;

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

public class CalibrationFileWriter implements PropertyChangeListener {

    public CalibrationFileWriter(DeviceAcquisitionNode acquire) {
        Lookup.getDefault().lookup(OptionPreferences.class).addPropertyChangeListener(this);
        this.acquire = acquire;
        // Runs the preference handler once with no event, so the wavelength and calibration
        // formats exist before any option changes.
        propertyChange(null);
    }

    public void openFile(File outfile) throws FileNotFoundException {
        // The path is cut at its last dot and a suffix is appended, so "/data/run.txt" becomes
        // "/data/run_OOIIrrad.cal"; a path with no dot makes substring throw.
        String ooiIrradFileName = outfile.getAbsolutePath().substring(0, outfile.getAbsolutePath().lastIndexOf("."))
                + "_OOIIrrad.cal";

        ooiIrradOutput = new PrintWriter(new FileOutputStream(ooiIrradFileName));

        // if Jaz spectrometer, make a separate Jaz-friendly file
        DeviceNode dNode = SourceManager.lookupNode(acquire.getSourceID());
        // Only a source whose device node has this name, ignoring case, gets the second file,
        // named like the first but with "(uJoule_only)" before the suffix.
        if (dNode.getName().equalsIgnoreCase("Jaz")) {
            ooiIrradFileName = outfile.getAbsolutePath().substring(0, outfile.getAbsolutePath().lastIndexOf("."))
                    + "(uJoule_only)_OOIIrrad.cal";

            try {
                ooiIrradJazOutput = new PrintWriter(new FileOutputStream(ooiIrradFileName));
            } catch (FileNotFoundException e) {
                // If the second file cannot be created, the first is closed before the exception
                // is rethrown, so no open writer is left behind.
                ooiIrradOutput.close();
                throw e;
            }

            jazCalFormat = new DecimalFormat("0.00000000E0");
        }

    }

    public void close() throws IOException {
        // PrintWriter hides I/O errors, so each writer is flushed and checked before closing. Both
        // writers are closed first, and a single IOException is thrown afterwards if either
        // failed.
        Lookup.getDefault().lookup(OptionPreferences.class).removePropertyChangeListener(this);
        ooiIrradOutput.flush();
        boolean failed = ooiIrradOutput.checkError();
        ooiIrradOutput.close();

        if (ooiIrradJazOutput != null) {
            ooiIrradJazOutput.flush();
            failed |= ooiIrradJazOutput.checkError();
            ooiIrradJazOutput.close();
        }
        if (failed) {
            throw new IOException("Error writing calibration file");
        }
    }

    /**
     * Sends one header line to the main file and, when it exists, to the second file.
     */
    private void fileWriter(String msg) throws IOException {
        ooiIrradOutput.println(msg);

        if (ooiIrradJazOutput != null) {
            ooiIrradJazOutput.println(msg);
        }
    }

    public void writeCalibration(double[] calibration, double[] wavelengths,
            String specSN, String lampSN, CollectionArea collectionArea) throws IOException {

        // The date line is always written; an acquisition id of zero stops there, leaving only the
        // date in the file.
        int acquireId = acquire.getData().getAcquisitionId();

        fileWriter("Date:\t" + new Date().toString());

        if (acquireId == 0) {
            return;
        }

        fileWriter("Spectrometer:\t" + SourceManager.lookupNode(acquire.getSourceID()).getDescription());
        fileWriter("Lamp SN:\t" + lampSN);

        DataProperties dP = acquire.getData().getMetadata();

        // Of all the metadata keys, only boxcar width, scans to average and integration time are
        // written, each as its description, a tab and its value, in the order getAllKeys returns
        // them.
        for (String key : dP.getAllKeys()) {
            if (key.equals(FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey())
                    || key.equals(FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey())
                    || key.equals(FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey())) {
                fileWriter(dP.getDescriptionForKey(key) + ":\t" + dP.getProperty(key));
            }
        }

        // The collection-area line depends on the mode; any other mode writes no line.
        switch (collectionArea.getCollectionAreaMode()) {
            case INTEGRATING_SPHERE:
                fileWriter("Integrating sphere\t");
                break;
            case COLLECTION_AREA_CM2:
                fileWriter("Collection-area (cm^2)\t" + collectionArea.getAsCollectionAreaCmSquared());
                break;
            case FIBER_DIAMETER_MICRONS:
                fileWriter("Fiber (micron)\t" + collectionArea.getAsFiberDiameterMicrons());
                break;
            default:
                break;
        }

        fileWriter("");
        fileWriter("[uJoule/count]");
        // The row count comes from the calibration length, so wavelengths must be at least as
        // long. The main file gets the wavelength and value separated by a tab, and the second
        // file gets the value alone.
        for (int i = 0; i < calibration.length; i++) {
            ooiIrradOutput.println("" + wavelengths[i] + "\t" + calibration[i]);

            if (ooiIrradJazOutput != null) {
                ooiIrradJazOutput.println("" + calibration[i]);
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // The event is ignored and both formats are rebuilt from the current preferences, using
        // "0.##" for wavelengths and "0.0000000E0" for calibration when a preference is null.
        OptionPreferences opchange = Lookup.getDefault().lookup(OptionPreferences.class);

        String value = opchange.getAxisFormat();

        if (null == value) {
            wlFormat = new DecimalFormat("0.##");
        } else {
            wlFormat = new DecimalFormat(value);
        }

        value = opchange.getIntensityFormat();

        if (null == value) {
            calFormat = new DecimalFormat("0.0000000E0");
        } else {
            calFormat = new DecimalFormat(value);
        }
    }

    private PrintWriter ooiIrradOutput = null;
    /**
     * Stays null unless openFile created the second file; every write and close checks it first.
     */
    private PrintWriter ooiIrradJazOutput = null;
    private DecimalFormat jazCalFormat;
    private DecimalFormat calFormat;
    private DecimalFormat wlFormat;
    private DeviceAcquisitionNode acquire;
}
