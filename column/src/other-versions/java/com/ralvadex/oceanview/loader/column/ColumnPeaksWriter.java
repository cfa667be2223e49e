package com.ralvadex.oceanview.loader.column;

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
 * The output format of the line is: 1) time of day 2) system time in
 * milliseconds since the epoch 3-..) the selected metrics of each peak.
 */
public class ColumnPeaksWriter {
    
    /**
     * constructor
     * 
     * @param data peak and peak metric data
     * @param pair number formatters for the output values
     */
    public ColumnPeaksWriter(Data[] data, DataPair pair) {
        // Entries may mix peak data and peak metric data; format() tells them apart by type.
        this.data = data;
        this.pair = pair;
    }

    /* current interval date/time */
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

    /* milliseconds since the epoch */
    private static final DecimalFormat epochFormat = new DecimalFormat("#");

    /* file output for scalar data */
    private final Data[] data;

    /**
     * The first formatter is used only for peak Y values. The second is used for X positions,
     * widths, centroid, center wavelength and integral.
     */
    private final DataPair<DecimalFormat, DecimalFormat> pair;
    
    /**
     * Sized to data, leaving room for every entry to be a peak.
     */
    protected SpectrumPeak[] spectrumPeaks;
    
    /**
     * These flags are fields, so settings read from a metric entry persist into later format()
     * calls on the same instance. With no metric entry, only peak X is written.
     */
    protected boolean drawWlFWHM = false;
    
    protected boolean drawWlFWQM = false;
    
    protected boolean drawCentroid = false;
    protected boolean drawPeakXValue = true;
    protected boolean drawPeakYValue = false;
    protected boolean drawWlValue = false;
    protected boolean drawIntegrate = false;
    protected boolean drawEnclosingWidth = false;
    
    
    /**
     * formats the peaks as a single line
     * 
     * @return the formatted line, ending with cr/lf
     */
    public String format () {

        // allocate the string builder
        StringBuilder sb = new StringBuilder(4096);
        
        // get the time
        double time = System.currentTimeMillis();

        // format and store the time
        sb.append(timeFormat.format(time));
        sb.append('\t');

        sb.append(epochFormat.format(time));
        // With fewer than two entries, the line is just the two time cells followed by CR/LF.
        sb.append('\t');
        
        // if there are no peaks exit
        if (data.length < 2) {
            // add end of line cr/lf
            sb.append("\r\n");
            // return the line without any parameters
            return sb.toString();
        }
        
        // peaks
        spectrumPeaks = new SpectrumPeak[data.length];
        // Counts the peaks stored; it bounds the output loop below.
        int index = 0;

        // populate the output
        for(Data d : data) {
            // peak data
            if( d instanceof PeakData ) {
                spectrumPeaks[index++] = (SpectrumPeak)d.getNamedQuantity(0).getElements();
                // limit the number of returned peaks
                if( index > 100 ){
                    // The break fires once index reaches 101, after the 101st peak. A metric entry
                    // later in data is then never read and the earlier flags stay in effect.
                    break;
                }
            }

            // peak metrics
            if( d instanceof PeakMetricData ) {
                // If several metric entries are present, the last one read decides the flags.
                SpectrumPeakMetrics spm = (SpectrumPeakMetrics)d.getNamedQuantity(0).getElements();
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
        
        // write the data
        for (int i = 0; i < index; i++){
            
            // All peaks go on one line. Each peak writes its enabled metrics in this fixed order,
            // each as " Label " then the value and a tab.
            if( drawPeakXValue ){
                
                sb.append(" Peak X ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getPeakXValue()));
                sb.append('\t');
            }
            if( drawPeakYValue ){
                
                sb.append(" Peak Y ");
                // Y is the only metric formatted with the first formatter.
                sb.append(pair.getFirst().format(spectrumPeaks[i].getPeakYValue()));
                sb.append('\t');
            }
            if( drawWlFWHM ){
                
                sb.append(" FWHM ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getWavelengthFWHM()));
                sb.append('\t');
            }
            if( drawWlFWQM ){
                
                sb.append(" FWQM ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getWavelengthFWQM()));
                sb.append('\t');
            }
            if( drawCentroid ){
                
                sb.append(" Centroid ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getCentroid()));
                sb.append('\t');
            }
            if( drawWlValue ){
                
                sb.append(" CenterWavelength ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getCenterWavelength()));
                sb.append('\t');
            }
            if( drawIntegrate ){
                
                sb.append(" Integral ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getIntegral()));
                sb.append('\t');
            }
            if( drawEnclosingWidth ){
                
                sb.append(" EnclosingWidth ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getEnclosingWidth()));
                sb.append('\t');
            }
        }
 
        // add end of line cr/lf
        sb.append("\r\n");
        // return the output
        return sb.toString();
    }
}
