/*
 * Replays a time-series text file in a HistoryView one row at a time. setFileName reads the file
 * once: it loads the x axis from a given line, shows the first row after it and counts the
 * remaining lines to size the play bar. setSeriesPoint rereads the file up to a chosen row and
 * shows that row. The run loop is driven by the volatile playbk state and moves the play bar about
 * every 650 ms while playing, moves it once and pauses on a step, and follows the slider point
 * while paused. setPlaybk must be called before start, because a switch on a null state throws
 * NullPointerException.
 */
package com.ralvadex.oceanview.preview.threads;

import com.ralvadex.oceanview.core.misc.LifeCycleComplete;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.data.named.unit.UnitlessUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;
import com.ralvadex.oceanview.preview.view.HistoryView;
import com.ralvadex.ooiutils.localization.Localization;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.Exceptions;

public class SeriesPlayThread extends Thread implements LifeCycleComplete.ShutdownListener {
    // variables
    private File fileName;
    private volatile PlayBack playbk;
    /**
     * ptBegin starts as the 1-based axis line and ends one past it; ptEnd counts the lines after
     * the axis; ptCurrent is the last slider point, which the paused run loop copies.
     */
    private volatile int ptBegin, ptEnd, ptCurrent;
    private Double[] fX, fY;
    
    /**
     * buffX keeps the last loaded axis, and whether it is empty decides between scalar and
     * spectrum display; buffY is refilled for each row.
     */
    List<Double> buffX = new ArrayList<>();
    List<Double> buffY = new ArrayList<>();
    
    private BufferedReader input;
    private HistoryView hView;


    

    public SeriesPlayThread(HistoryView hView) {
        this.hView = hView;
        // Registered at construction, so a shutdown interrupts the thread even before start is
        // called.
        LifeCycleComplete.addShutdownListener(this);
    }
    

    
    @Override
    public void run() {
        // Local play position; while paused it is reset to ptCurrent so that play resumes from the
        // slider's point.
        int position = 0;
        for(;;) {
            // A 150 ms base tick; playing and stepping add another 500 ms, so each step takes
            // about 650 ms. An interrupt during either sleep ends the thread.
            try {Thread.sleep(150L);} catch (InterruptedException ex) { return; }
            switch (playbk) {
                case PAUSEBK:
                    position = ptCurrent;
                    continue;
                case STEPBK:
                case PLAYBK:
                    try {Thread.sleep(500L);} catch (InterruptedException ex) { return; }
                    // Stops advancing past ptEnd but keeps looping, so playback idles at the last
                    // row until the state changes.
                    if (position <= ptEnd) {
                        hView.positionPlaybar(position);
                        position++;
                    }
                    // Holds the same lock as setPlaybk, so the check and the reset to PAUSEBK
                    // happen as one step with respect to a concurrent state change.
                    synchronized (this) {
                        if (PlayBack.STEPBK.equals(playbk)) playbk = PlayBack.PAUSEBK;
                    }
                    continue;
            }
        }
    }
    /**
     * Checks the state of playback; PLAYBK, PAUSEBK or STEPBK
     * @return the playback state
     */
    public PlayBack getPlaybk() {
        return playbk;
    }
    /**
     * Sets the state of playback; PLAYBK, PAUSEBK or STEPBK
     * @param playbk the playback state
     */
    public synchronized void setPlaybk(PlayBack playbk) {
        this.playbk = playbk;
    }

    /**
     * The file reader
     * @param input The buffer reader
     */
    public void setInput(BufferedReader input) {
        this.input = input;
    }
    /**
     * The spectral x axis
     * @param fX Must be of type Double[]
     */
    public void setfX(Double[] fX) {
        this.fX = fX;
    }
    
    /**
     * Selects the data point in time series
     * @param point The series point index
     */
    private void seriesSelect(int point) {
        // Opens a fresh reader for each call and closes it in finally; this runs on the caller's
        // thread, not the playback thread.
        int cnt = 0;
        try {
            this.input = new BufferedReader(new FileReader(this.fileName));
            String line;
            while ((line = input.readLine()) != null) {
                ++cnt;
                if (cnt < ptBegin + point) continue;
                buffY.clear();
                String[] contentTab = line.split("\t");
                if (contentTab[0].equals("")) continue;
                char v = contentTab[0].charAt(0);
                // Lines whose first field is empty or does not start with a digit are passed over,
                // and the next line is tried in their place.
                if (!Character.isDigit(v)) continue;
                for (int index = 0; index < contentTab.length; ++index) {
                    if (contentTab[index].equals("")) continue;
                    // Field 0 is the timestamp and field 1 is ignored; fields from index 2 on are
                    // the y values.
                    if (index == 0) {
                        hView.setTimeStamp(contentTab[index]);
                    } else if (index > 1) {
                        buffY.add(Localization.parseLocalizedDouble(contentTab[index]));
                    }
                }
                fY = buffY.toArray(new Double[buffY.size()]);
                // An empty axis means no axis row was loaded, so only a row holding a single value
                // can be shown.
                if (buffX.isEmpty()) {
                    setValues(fY);
                } else {
                    setValues(fX, fY);
                }
                // Only the first qualifying row at or after the target is shown.
                break;
            }
        } catch (FileNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            closeInput();
        }
    }

    /**
     * Run through the series to find the beginning and end
     * @param fileName File name to extract
     * @param position The point offset
     * @param offset Additional line offset
     */
    public void setFileName(File fileName, int position, int offset) {
        int cnt = 0;
        this.fileName = fileName;
        ptBegin = position + offset;
        ptEnd = 0;
        try {
            this.input = new BufferedReader(new FileReader(this.fileName));
            String line;
            while ((line = input.readLine()) != null) {
                ++cnt;
                // load the spectral axis
                if (cnt == ptBegin) {
                    // When the axis line is the spectral-data marker, the method returns before
                    // counting rows or initialising the play bar; the finally block still closes
                    // the reader.
                    if (line.contains(">Begin Spectral Data<")) return;
                    String[] contentTab = line.split("\t");
                    buffX.clear();
                    // A line containing ':' is treated as a header rather than an axis; buffX
                    // stays empty, which switches display to scalar mode.
                    if (contentTab[0].contains(":")) continue;
                    for (int index = 0; index < contentTab.length; ++index) {
                        if (contentTab[index].equals("")) continue;
                        buffX.add(Localization.parseLocalizedDouble(contentTab[index]));
                    }
                    fX = buffX.toArray(new Double[buffX.size()]);
                    continue;
                }
                // find the end line
                if (cnt > ptBegin) {
                    // Only the first line after the axis is parsed, shown and used to enable the
                    // play bar; later lines are just counted. Unlike seriesSelect, this line gets
                    // no digit check and no timestamp.
                    if (ptEnd == 0) {
                        buffY.clear();
                        String[] contentTab = line.split("\t");
                        for (int index = 0; index < contentTab.length; ++index) {
                            if (contentTab[index].equals("")) continue;
                            if (index > 1) {
                                buffY.add(Localization.parseLocalizedDouble(contentTab[index]));
                            }
                        }
                        fY = buffY.toArray(new Double[buffY.size()]);
                        if (buffX.isEmpty()) {
                            setValues(fY);
                        } else {
                            setValues(fX, fY);
                        }
                        hView.enablePlaybar(true);
                    }
                    ++ptEnd;
                }
            }
            ++ptBegin;
            hView.initPlaybar(ptEnd);
        }
        catch (FileNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        }
        catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        finally {
            closeInput();
        }
    }

    /**
     * Closes whichever reader the last read opened; close failures are logged rather than thrown.
     */
    private void closeInput() {
        if (input == null) return;
        try {
            input.close();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Converts an array of Double to Data, suitable for HistoryView
     * @param y Double[] array of y values
     */
    private void setValues(Double[] y) {
        Data data = null;
        if (y.length < 1) {
            return;
        }
        double[] yy = new double[y.length];
        for (int index = 0; index < y.length; ++index) {
            yy[index] = y[index];
        }
        // Only a one-element row becomes ScalarData; a longer row with no axis leaves data null
        // and nothing is shown.
        if (y.length <= 1) {
            data = new ScalarData(yy[0], new Timestamp());
        }
        // only single values can be shown without an x axis
        if (data == null) {
            return;
        }
        data.getNamedQuantity(0).setUnitDescriptor(new UnitlessUnitDescriptor());
        data.setDisplayDescription("scaleView:1500");
        data.setId(1500);
        hView.setTarget(data);
    }
    /**
     * Converts an array of Double to Data, suitable for HistoryView
     * @param x Double[] array of x values
     * @param y Double[] array of y values
     */
    private void setValues(Double[] x, Double[] y) {
        // Mismatched lengths, such as a 2048-point axis with a 2047-value row, show nothing rather
        // than truncating.
        if (x.length != y.length) {
            return;
        }
        double[] xx = new double[x.length];
        double[] yy = new double[y.length];
        for (int index = 0; index < x.length; ++index) {
            xx[index] = x[index];
            yy[index] = y[index];
        }
        Data data = new SpectrumData(xx, yy, new Timestamp());
        data.getNamedQuantity(0).setUnitDescriptor(new WavelengthUnitDescriptor());
        data.getNamedQuantity(0).getUnitDescriptor().setAxisAdjust(true);
        data.setDisplayDescription("hBarView:1400");
        data.setId(1400);
        hView.setTarget(data);
    }
    
    /**
     * The select series point from playback slider
     * @param target the series point index
     */
    public void setSeriesPoint(int target) {
        // Stored first so that a paused run loop picks up this point on its next tick.
        ptCurrent = target;
        seriesSelect(target);
    }

    @Override
    public void applicationTerminating() {
        interrupt();
    }
}
