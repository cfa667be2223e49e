/*
 * Formats one tab-separated row of peak results: time of day and epoch milliseconds, then, for
 * each stored peak, a labelled value for every metric that is switched on. format scans the data
 * once, collecting SpectrumPeak elements from PeakData items and reading the switches from
 * PeakMetricData items, then writes the peaks in the order they were found.
 */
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

public class ColumnPeaksWriter
{

    public ColumnPeaksWriter(Data[] data, DataPair dp)
    {
        this.data = data;
        this.pair = dp;
    }

    public String format()
    {

        StringBuilder sb = new StringBuilder(4096);

        //add time and date
        double time = System.currentTimeMillis();
        // DateFormat treats the Number as epoch milliseconds; the epoch column is the same value
        // with no decimals.
        sb.append(timeFormat.format(time));
        sb.append(DELIMITER);
        sb.append(epochFormat.format(time));
        sb.append(DELIMITER);

        // With zero or one item the row ends after the two time columns and no peaks are read.
        if (data.length < 2)
        {
            sb.append(System.lineSeparator());
            return sb.toString();
        }

        // Holds up to data.length peaks.
        spectrumPeaks = new SpectrumPeak[data.length];

        // index counts stored peaks. The array has one slot per item, so it cannot overrun, and
        // once the 101st peak is stored the scan stops and later items, including any
        // PeakMetricData, are not read.
        int index = 0;
        for (Data d : data)
        {

            if (d instanceof PeakData)
            {
                spectrumPeaks[index++] = (SpectrumPeak) d.getNamedQuantity(0).getElements();
                if (index > 100)
                {
                    break;
                }
            }
            if (d instanceof PeakMetricData)
            {
                SpectrumPeakMetrics spm = (SpectrumPeakMetrics) d.getNamedQuantity(0).getElements();
                // Each PeakMetricData overwrites all eight switches, so the last one read wins.
                // Because output starts after the scan, the switches apply to every peak, even
                // those stored before it.
                this.drawPeakXValue = spm.isPeakXValue();
                this.drawPeakYValue = spm.isPeakYValue();
                this.drawWlFWHM = spm.isWavelengthFWHM();
                this.drawWlFWQM = spm.isWavelengthFWQM();
                this.drawCentroid = spm.isCentroid();
                this.drawWlValue = spm.isCenterWavelength();
                this.drawIntegrate = spm.isIntegral();
                this.drawEnclosingWidth = spm.isEnclosingWidth();
            }

        }

        // Example: two peaks with only Peak X and FWHM on give " Peak X x1, tab, FWHM w1, tab,
        // Peak X x2, tab, FWHM w2, tab" on one line after the time columns.
        for (int i = 0; i < index; i++)
        {
            if (drawPeakXValue)
            {
                sb.append(" Peak X ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getPeakXValue()));
                sb.append(DELIMITER);
            }
            if (drawPeakYValue)
            {
                sb.append(" Peak Y ");
                // Peak Y uses the pair's first format; every other metric uses the second.
                sb.append(pair.getFirst().format(spectrumPeaks[i].getPeakYValue()));
                sb.append(DELIMITER);
            }
            if (drawWlFWHM)
            {
                sb.append(" FWHM ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getWavelengthFWHM()));
                sb.append(DELIMITER);
            }
            if (drawWlFWQM)
            {
                sb.append(" FWQM ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getWavelengthFWQM()));
                sb.append(DELIMITER);
            }
            if (drawCentroid)
            {
                sb.append(" Centroid ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getCentroid()));
                sb.append(DELIMITER);
            }
            if (drawWlValue)
            {
                sb.append(" CenterWavelength ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getCenterWavelength()));
                sb.append(DELIMITER);
            }
            if (drawIntegrate)
            {
                sb.append(" Integral ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getIntegral()));
                sb.append(DELIMITER);
            }
            if (drawEnclosingWidth)
            {
                sb.append(" EnclosingWidth ");
                sb.append(pair.getSecond().format(spectrumPeaks[i].getEnclosingWidth()));
                sb.append(DELIMITER);
            }
        }
        sb.append(System.lineSeparator());

        return sb.toString();
    }

    /**
     * Without any PeakMetricData only Peak X is written, as it is the one switch that starts true.
     */
    protected boolean drawWlFWHM = false;
    protected boolean drawWlFWQM = false;
    protected boolean drawCentroid = false;
    protected boolean drawPeakXValue = true;
    protected boolean drawPeakYValue = false;
    protected boolean drawWlValue = false;
    protected boolean drawIntegrate = false;
    protected boolean drawEnclosingWidth = false;
    private final Data[] data;
    private final DataPair<DecimalFormat, DecimalFormat> pair;
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private static final DecimalFormat epochFormat = new DecimalFormat("#");
    private static final String DELIMITER = "\t";
    protected SpectrumPeak[] spectrumPeaks;
}
