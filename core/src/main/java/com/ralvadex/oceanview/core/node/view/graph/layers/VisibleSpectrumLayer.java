/*
 * Paints a color strip on a spectrum chart, filling each x sample with the color of light at that
 * position, read as wavelength, microns, wavenumbers or frequency according to the unit chosen in
 * init. Window and size changes record the x axis pixel row and set viewChanged, and newData then
 * recomputes the strip's top and height before repainting. paintComponent picks the x range and a
 * static color method for the unit, and paintVisibleSpectrum fills one rectangle per interior
 * sample, sized from its neighbours. The UV and IR false-color flags are static, so all instances
 * share them; they widen the painted range and change the colors.
 */
package com.ralvadex.oceanview.core.node.view.graph.layers;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.ResizeEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.GraphSpecification;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;
import com.ralvadex.spam.constants.PhysicalConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

public class VisibleSpectrumLayer extends SSChartLayerBase implements ResizeListener{

    /**
     * Unit codes held in units; paintComponent draws nothing for PIXELS and RAMAN_SHIFT.
     */
    public static final int WAVELENGTH = 0;
    public static final int GIGAHERTZ = 1;
    public static final int MICRONS = 2;
    public static final int PIXELS = 3;
    public static final int WAVENUMBERS = 4;
    public static final int RAMAN_SHIFT = 5;

    /**
     * Static: a setter on any instance changes the range and colors for every layer, and
     * getWLColor reads these flags directly.
     */
    protected static boolean uvFalseColorEnabled = false;
    protected static boolean irFalseColorEnabled = false;
    /**
     * Only stored and returned through getTrendId and setTrendId in this class.
     */
    protected int trendId = -1;
    protected int units = WAVELENGTH;

    protected UnitDescriptor unitDescriptor = new WavelengthUnitDescriptor();
    /**
     * Display modes: turning one on through its setter clears the other two.
     */
    protected boolean visibleSpectrumClipped = false;
    protected boolean visibleSpectrumBar = true;
    protected boolean visibleSpectrumFull = false;
    /**
     * newData recomputes yPoint and height only while this is true, then clears it.
     */
    protected boolean viewChanged = true;
    protected boolean inverted = false;
    /**
     * Strip thickness in pixels and its offset from the x axis row; the setters ignore values
     * below 1.
     */
    protected int barHeight = 6;
    protected int barPosition = 3;
    /**
     * Pixel row of the x axis, refreshed in setWindow; yPoint and height give the top and height
     * of each filled rectangle and are rewritten per sample in clipped mode.
     */
    protected int xAxisLocation = 0;
    protected int yPoint = 0;
    protected int height = barHeight;



    /**
     * Visible limits and the UV and IR false-color limits, on the same scale as getWLColor's band
     * table.
     */
    protected final double visibleLowWavelength = 380;
    protected final double visibleHighWavelength = 780;
    protected final double uvLowWavelength = 10;
    protected final double irHighWavelength = 2400;

    /**
     * Each frequency limit is the speed of light divided by a wavelength limit, so the low
     * frequency comes from the high wavelength; getFrequencyColor divides the same way.
     */
    protected final double visibleLowGigahertz = PhysicalConstants.SPEED_OF_LIGHT_c.getValue()/visibleHighWavelength;
    protected final double visibleHighGigahertz = PhysicalConstants.SPEED_OF_LIGHT_c.getValue()/visibleLowWavelength;
    protected final double uvLowGigahertz = PhysicalConstants.SPEED_OF_LIGHT_c.getValue()/irHighWavelength;
    protected final double irHighGigahertz = PhysicalConstants.SPEED_OF_LIGHT_c.getValue()/uvLowWavelength;

    /**
     * Wavelength limits divided by 1000, the inverse of getMicronsColor's factor: 380 becomes .38.
     */
    protected final double visibleLowMicrons = .38;
    protected final double visibleHighMicrons = .78;
    protected final double uvLowMicrons = .01;
    protected final double irHighMicrons = 2.4;

    /**
     * 10,000,000 divided by the wavelength limits, as in getWavenumbersColor: 1e7/780 = 12820.5,
     * 1e7/380 = 26315.8, 1e7/2400 = 4166.7 and 1e7/10 = 1000000.
     */
    protected final double visibleLowWavenumbers = 12820.51282051282;
    protected final double visibleHighWavenumbers = 26315.78947368421;
    protected final double uvLowWavenumbers = 4166.666666666667;
    protected final double irHighWavenumbers = 1000000;

    public VisibleSpectrumLayer(LayeredGraph graph){
        super(graph);
        this.graph = graph;
    }

    @Override
    public void setWindow(double xMin, double xMax, double yMin, double yMax){
        super.setWindow(xMin, xMax, yMin, yMax);
        // Read after the superclass has updated the window; viewChanged makes the next newData
        // move the bar to this row.
        xAxisLocation = graph.getChart().getXAxisPixelLocation();
        viewChanged = true;
    }
    @Override
    public void setYWindow(double yMin, double yMax) {
        dataYMin = yMin;
        dataYMax = yMax;
        // Pixel rows grow downward, so the factor is negative and spans the layer height minus
        // barPosition: a 206-pixel layer with barPosition 3 and y from 0 to 100 gives -2.03 pixels
        // per unit. The x window and viewChanged are left alone.
        dataToPixelYScaleFactor = -(getHeight() - barPosition) / (dataYMax - dataYMin);
        pixelToDataYScaleFactor = -1 / dataToPixelYScaleFactor;
    }


    @Override
    public void chartResized(ResizeEvent evt) {
        GraphSpecification spec = graph.getChart().getGraphSpecification();
        // Reuses the chart's current data ranges, so only the pixel mapping and axis row change.
        setWindow(spec.getxAxisDataMinimum(), spec.getxAxisDataMaximum(), spec.getyAxisDataMinimum(), spec.getyAxisDataMaximum());
    }
    @Override
    public int mapYDataToPixel(double yData) {
        // dataYMin lands on the bottom edge of the chart data area (its top plus its height), and
        // larger values move up by the negative factor.
        return (int) ((yData - dataYMin) * dataToPixelYScaleFactor + graphSpecification.getChartDataAreaPixels().getHeight() + graphSpecification.getChartDataAreaPixels().getY());
    }

    @Override
    public void init(Data data){
        super.init(data);
        // Only the first named quantity's abbreviation decides the unit; a null one returns early
        // and keeps the previous units.
        String unitName = data.getNamedQuantity(0).getUnitDescriptor().getUnitAbbreviation();
        if (null == unitName)
            return;
        // Compared exactly against TrendlineLayer's localized strings; anything unmatched falls
        // back to WAVELENGTH.
        if(unitName.equals(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.Wavelength.unit"))){
            units = WAVELENGTH;
        } else if (unitName.equals(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.Pixel.unit"))){
            units = PIXELS;
        } else if (unitName.equals(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.Micron.unit"))){
            units = MICRONS;
        } else if (unitName.equals(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.GigaHertz.unit"))){
            units = GIGAHERTZ;
        } else if (unitName.equals(NbBundle.getMessage(TrendlineLayer.class, "TrendlineLayer.WaveNumber.unit"))){
            units = WAVENUMBERS;
        }else { units = WAVELENGTH;}
    }

    @Override
    public void newData(Data data){
        super.setData(data);
        // In clipped mode, or with every mode off, neither branch runs and the values left by
        // painting stay.
        if (viewChanged) {
            if (visibleSpectrumFull) {
                yPoint = 0;
                // Full mode starts at the top of the layer and uses the same span as the y scale
                // factor.
                height = getHeight() - barPosition;
            } else if (visibleSpectrumBar) {
                // With the axis at row 200 and barPosition 3 the top is row 198, and 6 rows reach
                // 203, straddling the axis.
                yPoint = xAxisLocation - barPosition+1;
                height = barHeight;
            }
            viewChanged = false;
        }
        repaint();
    }

    @Override
    public void paintComponent(Graphics g){
        Graphics2D g2d = (Graphics2D) g;
        Method conversionMethod = null;
        double xStart = 0.0;
        double xEnd = 0.0;

        // Each unit supplies its x range, widened to the UV and IR limits when the static flags
        // are on, and a static color method found by reflection with a (double, float) signature,
        // so these name strings must match the method names.
        switch (units) {
            case WAVELENGTH:
                xStart = uvFalseColorEnabled ? uvLowWavelength : visibleLowWavelength;
                xEnd = irFalseColorEnabled ? irHighWavelength : visibleHighWavelength;
                try {
                    conversionMethod = VisibleSpectrumLayer.class.getMethod("getWLColor", new Class[]{double.class, float.class});
                } catch (SecurityException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (NoSuchMethodException ex) {
                    Exceptions.printStackTrace(ex);
                }
                break;
            case MICRONS:
                xStart = uvFalseColorEnabled ? uvLowMicrons : visibleLowMicrons;
                xEnd = irFalseColorEnabled ? irHighMicrons : visibleHighMicrons;
                try {
                    conversionMethod = VisibleSpectrumLayer.class.getMethod("getMicronsColor", new Class[]{double.class, float.class});
                } catch (SecurityException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (NoSuchMethodException ex) {
                    Exceptions.printStackTrace(ex);
                }
                break;
            case WAVENUMBERS:
                xStart = uvFalseColorEnabled ? uvLowWavenumbers : visibleLowWavenumbers;
                xEnd = irFalseColorEnabled ? irHighWavenumbers: visibleHighWavenumbers;
                try {
                    conversionMethod = VisibleSpectrumLayer.class.getMethod("getWavenumbersColor", new Class[]{double.class, float.class});
                } catch (SecurityException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (NoSuchMethodException ex) {
                    Exceptions.printStackTrace(ex);
                }
                break;
            case GIGAHERTZ:
                xStart = uvFalseColorEnabled ? uvLowGigahertz : visibleLowGigahertz;
                xEnd = irFalseColorEnabled ? irHighGigahertz : visibleHighGigahertz;
                try {
                    conversionMethod = VisibleSpectrumLayer.class.getMethod("getFrequencyColor", new Class[]{double.class, float.class});
                } catch (SecurityException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (NoSuchMethodException ex) {
                    Exceptions.printStackTrace(ex);
                }
                break;
            case RAMAN_SHIFT:
                // No color mapping exists for these units, so nothing is drawn.
                return;
            case PIXELS:
                return;
            default: //nothing to do in the default case
                break;
        }
        paintVisibleSpectrum(g2d, xStart, xEnd, conversionMethod);
    }

    @Override
    public String getLayerName(){
        return "Spectrum Layer";
    }

    /**
     * Each band ramps one channel linearly, a sensitivity factor dims the band ends, and
     * gammaFactor scales the result. The float Color constructor rejects components outside 0 to
     * 1, so gammaFactor must stay at or below 1 and wavelengths within the enabled limits;
     * paintVisibleSpectrum passes 1.0.
     */
    public static Color getWLColor(double wavelength, float gammaFactor){
        float wl = (float) wavelength;
        float red = 0.0f;
        float green = 0.0f;
        float blue = 0.0f;
        float sensitivity = 1.0f;

        // Upper bounds of the color bands
        float bandStartFactor[] = {380, 420, 440, 490, 510, 580, 645, 700, 780, Float.MAX_VALUE};
        // The first upper bound not below wl picks the band; Float.MAX_VALUE catches any other
        // finite value, and NaN, matching none, keeps the last band. For 500, bounds up to 490
        // fail and 510 matches, giving band 4.
        int bandIndex = bandStartFactor.length - 1;

        for (int i = 0; i < bandStartFactor.length; i++) {
            if (wl <= bandStartFactor[i]) {
                bandIndex = i;
                break;
            }
        }

        switch (bandIndex) {
            case 0: // UV
                if (uvFalseColorEnabled) {
                    // At 380 this gives about 0.95 red and blue with sensitivity 0.3, both fading
                    // to 0 at 10.
                    red = 1.0f - (400 - wl) / 390;
                    green = 0.0f;
                    blue = 1.0f - (400 - wl) / 390;
                    sensitivity = 0.30f * (1.0f - (380 - wl) / 370);
                } else { // nothing
                    red = 0.0f;
                    green = 0.0f;
                    blue = 0.0f;
                    sensitivity = 0.0f;
                }
                break;
            case 1: // violet
                red = (440 - wl) / 60;
                green = 0;
                blue = 1;
                // Sensitivity rises from 0.3 at 380 to 1.0 at 420; at 400 it is 0.65, with red
                // (440-400)/60 = 0.67 before scaling.
                sensitivity = 0.30f + 0.7f * (wl - 380) / 40;
                break;
            case 2: // Blue
                red = (440 - wl) / 60;
                green = 0;
                blue = 1;
                break;
            case 3: // Cyan
                red = 0;
                green = (wl - 440) / 50;
                blue = 1;
                break;
            case 4: // Green
                red = 0;
                green = 1;
                // At 500 blue is 0.5, so the color is (0, 1, 0.5).
                blue = (510 - wl) / 20;
                break;
            case 5: // Yellow
                red = (wl - 510) / 70;
                green = 1;
                blue = 0;
                break;
            case 6: // Orange
                red = 1;
                green = (645 - wl) / 65;
                blue = 0;
                break;
            case 7: // Red
                red = 1;
                green = 0;
                blue = 0;
                break;
            case 8: // Deep Red
                red = 1;
                green = 0;
                blue = 0;
                // Dims from 1.0 just above 700 to 0.3 at 780.
                sensitivity = 0.30f + 0.7f * (780 - wl) / 80;
                break;
            case 9: // IR
                if (irFalseColorEnabled) {
                    // Red and sensitivity both fall from 1 at 780 to 0 at 2400, so final red is
                    // their product: at 1590 each is 0.5 and red ends at 0.25.
                    red = (2400 - wl) / 1620;
                    green = 0.0f;
                    blue = 0.0f;
                    sensitivity = (2400 - wl) / 1620;
                } else { // nothing
                    red = 0.0f;
                    green = 0.0f;
                    blue = 0.0f;
                    sensitivity = 0.0f;
                }
                break;
        }

        // Gamma is folded into sensitivity before the channels are scaled, so zero sensitivity
        // yields black.
        sensitivity *= gammaFactor;
        red *= sensitivity;
        green *= sensitivity;
        blue *= sensitivity;

        return new Color(red, green, blue);
    }

    public static Color getFrequencyColor(double freq, float gammaFactor){
        float frequency = (float) freq;
        // Casting to float before dividing leaves the wavelength at float precision.
        double wl = PhysicalConstants.SPEED_OF_LIGHT_c.getValue()/frequency;
        return getWLColor(wl, gammaFactor);
    }

    public static Color getMicronsColor(double microns, float gammaFactor){
        // Scales onto the band table: 0.5 becomes 500.
        return getWLColor(microns * 1000f, gammaFactor);
    }

    public static Color getWavenumbersColor(double wn, float gammaFactor){
        // 20000 wavenumbers gives 500, in the green band.
        return getWLColor(10000000/wn, gammaFactor);
    }

    public void setUVFalseColorEnabled(boolean uvFalseColorStatus) {
        // Assigns the static field, so every instance uses the new value at its next paint.
        this.uvFalseColorEnabled = uvFalseColorStatus;
    }

    public boolean isUVFalseColorEnabled() {
        return uvFalseColorEnabled;
    }

    public void setIRFalseColorEnabled(boolean irFalseColorStatus) {
        this.irFalseColorEnabled = irFalseColorStatus;
    }

    public boolean isIRFalseColorEnabled() {
        return irFalseColorEnabled;
    }

    /**
     * Updates only the full-mode height, leaving yPoint and viewChanged untouched.
     */
    public void resetHeight(){
        if (visibleSpectrumFull) {
            height = getHeight() - barPosition;
        }
    }
    
    public boolean isInverted() {
        return inverted;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public int getBarHeight() {
        return barHeight;
    }

    public void setBarHeight(int barHeight) {
        // Takes effect at the next newData, which sees viewChanged.
        if(barHeight>0){
            this.barHeight = barHeight;
            viewChanged = true;
        }
    }

    public int getBarPosition() {
        return barPosition;
    }

    public void setBarPosition(int barPosition) {
        if(barPosition>0){
        this.barPosition = barPosition;
            viewChanged = true;
        }
    }

    /**
     * Turning a mode off clears nothing else, so all three can end up false; painting then takes
     * the non-clipped path at the bar row.
     */
    public void setVisibleSpectrumClipped(boolean visibleSpectrumClipped) {
        this.visibleSpectrumClipped = visibleSpectrumClipped;
        if(visibleSpectrumClipped){
            visibleSpectrumFull = false;
            visibleSpectrumBar = false;
        }
        viewChanged = true;
    }

    public boolean isVisibleSpectrumClipped() {
        return visibleSpectrumClipped;
    }

    public void setVisibleSpectrumFull(boolean visibleSpectrumFull) {
        this.visibleSpectrumFull = visibleSpectrumFull;
        if(visibleSpectrumFull){
            visibleSpectrumClipped = false;
            visibleSpectrumBar = false;
        }
        viewChanged = true;
    }

    public boolean isVisibleSpectrumFull() {
        return visibleSpectrumFull;
    }

    public void setVisibleSpectrumBar(boolean visibleSpectrumBar) {
        this.visibleSpectrumBar = visibleSpectrumBar;
        if(visibleSpectrumBar){
            visibleSpectrumClipped = false;
            visibleSpectrumFull = false;
        }
        viewChanged = true;
    }

    public boolean isVisibleSpectrumBar() {
        return visibleSpectrumBar;
    }

    public int getTrendId() {
        return trendId;
    }

    public void setTrendId(int trendId) {
        this.trendId = trendId;
    }

    /**
     * Built anew on each call, so changing the returned array leaves the window unchanged.
     */
    public double[] getAxisRangeValues(){
        //The array is xmin, xmax, ymin and ymax
        return new double[]{dataXMin, dataXMax, dataYMin, dataYMax};
    }

    /**
     * Clips to the pixel span of xStart to xEnd, then colors each interior sample through the
     * reflected method, fades false-color regions with alpha and fills one rectangle per sample.
     */
    private void paintVisibleSpectrum(Graphics2D g2d, double xStart, double xEnd, Method conversionMethod){
        Color c = null;
        int xStartPixel = mapXDataToPixel(xStart);
        int xEndPixel = mapXDataToPixel(xEnd);
        if(!visibleSpectrumClipped){
            // The clip uses the geometry newData left; outside full mode yPoint is then reset to
            // the bar row, so fills land on the bar even when newData did not recompute it.
            g2d.setClip(xStartPixel, yPoint, xEndPixel-xStartPixel, height);
            if (!visibleSpectrumFull) {
                yPoint = xAxisLocation-barPosition+1;
            }
        } else {
            // clipRect intersects the existing clip, keeping fills within the x span and below the
            // pixel of dataYMax.
            g2d.clipRect(xStartPixel, mapYDataToPixel(dataYMax), xEndPixel-xStartPixel, mapYDataToPixel(dataYMin));
        }
        // Starts at 1 and stops before the last sample because each width reads both neighbours;
        // with fewer than three samples nothing is drawn.
        for(int overviewPointIndex=1; overviewPointIndex<numValues-1; overviewPointIndex++) {
            double overviewPointValue = xValues[overviewPointIndex];
            //don't paint portions of the bar that are not in the layer
            if(!(overviewPointValue>=xStart&&overviewPointValue<=xEnd&&overviewPointValue<dataXMax&&overviewPointValue>dataXMin)){
                continue;
            }
            if(visibleSpectrumClipped){
                // Normal fills from the curve's pixel down to the axis row; inverted fills from
                // the layer top down to the curve's pixel.
                if (!inverted) {
                    yPoint = mapYDataToPixel(yValues[overviewPointIndex]);
                    height = xAxisLocation-yPoint;
                } else {
                    yPoint = 0;
                    height = mapYDataToPixel(yValues[overviewPointIndex]);
                }

            }

            try {
                // Static methods are invoked with a null receiver and boxed arguments; gamma 1.0
                // keeps the components within Color's range.
                c = (Color) conversionMethod.invoke(null, new Double(overviewPointValue), new Float(1.0));
                if (units == WAVELENGTH) {
                    if (overviewPointValue < visibleLowWavelength && uvFalseColorEnabled){
                        // Alpha drops from 125 at 380 by 125 per 400 units: a sample at 180 gets
                        // 125 - round(62.5) = 62.
                        int value = 125 - (int) Math.round(125 * ( (visibleLowWavelength - overviewPointValue) / 400.0 ));
                        c = new Color(c.getRed(), c.getGreen(), c.getBlue(), value);
                    }
                    if (overviewPointValue > visibleHighWavelength && irFalseColorEnabled) {
                        // Alpha falls linearly from 125 at 780 to 0 at 2400; at 1590 it is
                        // round(62.5) = 63.
                        int value = (int) Math.round( 125 * ( (irHighWavelength - overviewPointValue) / (irHighWavelength - visibleHighWavelength) ) );
                        c = new Color(c.getRed(), c.getGreen(), c.getBlue(), value);
                    }
                } else if (units == GIGAHERTZ) {
                    if (overviewPointValue < visibleLowGigahertz && uvFalseColorEnabled){
                        // Subtracts 25 times the distance below visibleLowGigahertz, measured in
                        // units of the speed of light over 400; the upper-side fade runs from 125
                        // to 0 between visibleHighGigahertz and irHighGigahertz.
                        int value = 125 - (int) Math.round( 25 * ( (visibleLowGigahertz - overviewPointValue) / (PhysicalConstants.SPEED_OF_LIGHT_c.getValue()/400.0) ));
                        c = new Color(c.getRed(), c.getGreen(), c.getBlue(), value);
                    }
                    if (overviewPointValue > visibleHighGigahertz && irFalseColorEnabled) {
                        int value = (int) Math.round( 125 * ( (irHighGigahertz - overviewPointValue) / (irHighGigahertz - visibleHighGigahertz) ) );
                        c = new Color(c.getRed(), c.getGreen(), c.getBlue(), value);
                    }
                }else if (units == MICRONS) {
                    if (overviewPointValue < visibleLowMicrons && uvFalseColorEnabled){
                        // Repeats the wavelength fades at 1/1000 scale, with 0.4 standing in for
                        // 400.
                        int value = 125 - (int) Math.round(125 * ( (visibleLowMicrons - overviewPointValue) / 0.4 ));
                        c = new Color(c.getRed(), c.getGreen(), c.getBlue(), value);
                    }
                    if (overviewPointValue > visibleHighMicrons && irFalseColorEnabled) {
                        int value = (int) Math.round( 125 * ( (irHighMicrons - overviewPointValue) / (irHighMicrons - visibleHighMicrons) ) );
                        c = new Color(c.getRed(), c.getGreen(), c.getBlue(), value);
                    }
                }else if (units == WAVENUMBERS) {
                    if (overviewPointValue < visibleLowWavenumbers && uvFalseColorEnabled){
                        // Subtracts 25 times the distance below visibleLowWavenumbers over 25000;
                        // the upper side falls from 125 to 0 toward irHighWavenumbers.
                        int value = 125 - (int) Math.round( 25 * ( (visibleLowWavenumbers - overviewPointValue) / 25000.0 ));
                        c = new Color(c.getRed(), c.getGreen(), c.getBlue(), value);
                    }
                    if (overviewPointValue > visibleHighWavenumbers && irFalseColorEnabled) {
                        int value = (int) Math.round( 125 * ( (irHighWavenumbers - overviewPointValue) / (irHighWavenumbers - visibleHighWavenumbers) ) );
                        c = new Color(c.getRed(), c.getGreen(), c.getBlue(), value);
                    }
                }

            } catch (IllegalArgumentException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IllegalAccessException ex) {
                Exceptions.printStackTrace(ex);
            } catch (InvocationTargetException ex) {
                Exceptions.printStackTrace(ex);
            }
            int xStartPixelTemp = mapXDataToPixel(overviewPointValue);
            // Width runs from the sample's pixel to the larger neighbour pixel: with neighbours at
            // 98 and 104 and the sample at 101 it is 3, drawn rightward from 101, and the clip
            // trims any overhang.
            int xEndPixelTemp = Math.max(mapXDataToPixel(xValues[overviewPointIndex+1]), mapXDataToPixel(xValues[overviewPointIndex-1]));
            int barWidth = Math.max(xEndPixelTemp - xStartPixelTemp, xStartPixelTemp - xEndPixelTemp);
            g2d.setColor(c);
            g2d.fillRect(xStartPixelTemp, yPoint, barWidth, height);
        }
    }
}
