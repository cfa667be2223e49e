package com.ralvadex.oceanview.loader.raw;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.PeakData;
import com.ralvadex.oceanview.driverlayer.data.PeakMetricData;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.spam.advancedprocessing.SpectrumPeak;
import com.ralvadex.spam.advancedprocessing.SpectrumPeakMetrics;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Formats a Peak array as a line of text
 *
 */
public class RawPeaksWriter {

    /**
     * Primary Constructor
     *
     * @param data - an array of peak type data for a specific dataset
     * @param pair - the formatter to use
     */
    public RawPeaksWriter(Data[] data, DataPair pair) {
        this.data = data;
        this.pair = pair;
    }

    /**
     * Formats the current time followed by the selected metrics of each peak
     * as a single line. The metrics to write are taken from any peak metric
     * data set in the array.
     *
     * @return the formatted line, terminated by CR LF
     */
    public String format() {
        // Layout: time of day, epoch milliseconds, then for each peak the enabled metrics in a
        // fixed order, each as a label, a value and a tab, with CR LF at the end. With only X
        // enabled and two peaks this gives "<time>\t<millis>\t Peak X <x1>\t Peak X <x2>\t\r\n".
        StringBuilder seq = new StringBuilder(4096);
        double now = System.currentTimeMillis();
        // Time of day in the default time zone, with milliseconds. The epoch column prints the
        // same instant as whole milliseconds with no grouping.
        seq.append(timeFormat.format(now));
        seq.append('\t');
        // Epoch time
        seq.append(epochFormat.format(now));
        seq.append('\t');
        // Fewer than two sets give a line holding only the two time columns.
        if (data.length < 2) {
            seq.append("\r\n");
            return seq.toString();
        }
        // Sized to the array, so every element may be PeakData.
        spectrumPeaks = new SpectrumPeak[data.length];
        int elements = 0;
        for (Data next : data) {
            if (next instanceof PeakData) {
                    spectrumPeaks[elements++] = (SpectrumPeak) next.getNamedQuantity(0).getElements();
                // Scanning stops after the 101st peak, so any PeakMetricData later in the array is
                // not read.
                if (elements > 100) { // Stop once more than 100 entries are collected
                    break;
                }
            } 
            if (next instanceof PeakMetricData) {
                SpectrumPeakMetrics spm = (SpectrumPeakMetrics) next.getNamedQuantity(0).getElements();
                // When several metric sets are present, the last one read wins. With none, the
                // defaults below apply and only Peak X is written.
                drawPeakXValue = spm.isPeakXValue();
                drawPeakYValue = spm.isPeakYValue();
                drawWlFWHM = spm.isWavelengthFWHM();
                drawWlFWQM = spm.isWavelengthFWQM();
                drawCentroid = spm.isCentroid();
                drawWlValue = spm.isCenterWavelength();
                drawIntegrate = spm.isIntegral();
                drawEnclosingWidth = spm.isEnclosingWidth();
            }
        }
        for (int i = 0; i < elements; i++) {
            // Add in out fields in order of precedence must be consistent
            if (drawPeakXValue) {
                seq.append(" Peak X ");
                // Every metric except Peak Y uses the second (X) formatter; Peak Y uses the first.
                seq.append(pair.getSecond().format(spectrumPeaks[i].getPeakXValue()));
                seq.append('\t');
            }
            if (drawPeakYValue) {
                seq.append(" Peak Y ");
                seq.append(pair.getFirst().format(spectrumPeaks[i].getPeakYValue()));
               seq.append('\t');
            }
            if (drawWlFWHM) {
                seq.append(" FWHM ");
                seq.append(pair.getSecond().format(spectrumPeaks[i].getWavelengthFWHM()));
                seq.append('\t');
            }
            if (drawWlFWQM) {
                seq.append(" FWQM ");
                seq.append(pair.getSecond().format(spectrumPeaks[i].getWavelengthFWQM()));
                seq.append('\t');
            }
            if (drawCentroid) {
                seq.append(" Centroid ");
                seq.append(pair.getSecond().format(spectrumPeaks[i].getCentroid()));
                seq.append('\t');
            }
            if (drawWlValue) {
                seq.append(" CenterWavelength ");
                seq.append(pair.getSecond().format(spectrumPeaks[i].getCenterWavelength()));
                seq.append('\t');
            }
            if (drawIntegrate) {
                seq.append(" Integral ");
                seq.append(pair.getSecond().format(spectrumPeaks[i].getIntegral()));
                seq.append('\t');
            }
            if (drawEnclosingWidth) {
                seq.append(" EnclosingWidth ");
                seq.append(pair.getSecond().format(spectrumPeaks[i].getEnclosingWidth()));
                seq.append('\t');
            }
        }
        seq.append("\r\n");       
        return seq.toString();
    }
    protected SpectrumPeak[] spectrumPeaks;  // Peaks collected from the data array
    // Metrics to be exported with the peak data if any
    /** Flag Default false YES : Draw wavelength FWHM metric value */
    protected boolean drawWlFWHM = false;
    /** Flag Default false YES : Draw wavelength FWQM metric value */
    protected boolean drawWlFWQM = false;
    /** Flag Default false YES : Draw centroid metric value */
    protected boolean drawCentroid = false;
    /** Flag Default true YES : Draw X value at peak metric value */
    protected boolean drawPeakXValue = true;
    /** Flag Default false YES : Draw Y value at peak metric value */
    protected boolean drawPeakYValue = false;
    /** Flag Default false - YES Draw center wavelength metric value */
    protected boolean drawWlValue = false;
    /** Flag Default false - YES : Enable drawing integration metric */
    protected boolean drawIntegrate = false;

    /**
     * YES - Enable drawing enclosing width metric - NO otherwise
     */
    protected boolean drawEnclosingWidth = false;
 
    private final Data[] data; // passed in data array for a given display point
    private final DataPair<DecimalFormat, DecimalFormat> pair; // Format for Y and X
    private final static DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private final static DecimalFormat epochFormat = new DecimalFormat("#");

}
