/*
 * Draws labels for detected spectrum peaks on a layered graph and drives a peaks panel from a
 * movable peak cursor. setPeakArray unpacks a grouped Data buffer into per-peak metric arrays and
 * label flags, and creates the panel on first use. init supplies the y values that are indexed by
 * peak pixel number. paintComponent pushes the selected peak's values to the panel and draws the
 * cursor line and stacked labels. moveLeft, moveRight, discoverClosestPeak and recordSelectedItem
 * change the shared xIndex and xItem that the next paint reads.
 */
package com.ralvadex.oceanview.core.node.view.graph.layers;

import com.ralvadex.oceanview.core.node.view.dialogs.GraphPeaksPanel;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.ResizeEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.GraphSpecification;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.PeakData;
import com.ralvadex.oceanview.driverlayer.data.PeakMetricData;
import com.ralvadex.spam.advancedprocessing.SpectrumPeak;
import com.ralvadex.spam.advancedprocessing.SpectrumPeakMetrics;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Vector;

import org.openide.util.Lookup;
import org.openide.util.WeakListeners;

public class PeakLayer extends SSChartLayerBase implements ResizeListener,
	PropertyChangeListener {
    /**
     * PeakLayer - integrates with the cursor to display peak information
     * 1. Listen to GUI events regarding movement
     * 2. Calculate the appropriate peak under the cursor
     * 3. Display the peak information with regard to the cursor
     */
    public PeakLayer(LayeredGraph graph) {
	super(graph);
	this.graph = graph;
	this.xValuesDirty = true;
	OptionPreferences op = Lookup.getDefault().lookup(OptionPreferences.class);
	// The preferences hold this layer only through a weak listener, so registering does not keep
	// the layer alive.
	op.addPropertyChangeListener(WeakListeners.propertyChange(this, op));
	// Reads the current x-axis unit once at construction, because no change event has fired yet to
	// set xUnit.
	this.propertyChange(null);
    }

    public String getLayerName()
    {
	return "Peak Layer: " + this.currentResult.getDisplayDescription();
    }
    
    protected void regenerateScaleFactors()
    {
	super.regenerateScaleFactors();
    }
    
    public void propertyChange(PropertyChangeEvent pce)
    {
	xUnit = Lookup.getDefault().lookup(OptionPreferences.class).getXaxisUnits();
    }
    
    public void init(Data data)
    {
	// Named quantity 1 holds the spectrum intensities; paintComponent indexes this array by each
	// peak's pixel number.
	yValues = (double[]) data.getNamedQuantity(1).getElements();
    }

    public void togglePickPanel() {
	// viewToggle starts true, so the first toggle hides the layer and the panel.
	this.viewToggle = !this.viewToggle;
	this.viewPeakPanel(this.viewToggle);
    }
    
    public void viewPeakPanel(boolean value) {
	this.regenerateScaleFactors();
	if (value) {
	    this.setVisible(true);
	    this.peakPanel.showPickPanel(true);
	} else {
	    this.setVisible(false);
	    this.peakPanel.showPickPanel(false);
	}
	this.graph.refresh();
    }

    public void destroyPeakPanel() {
	// Dropping the panel makes the next setPeakArray build and show a new GraphPeaksPanel.
	this.viewToggle = !this.viewToggle;
	this.peakPanel = null;
    }

    /**
     * Specify the listeners responsible for actions whenever an event occurs.
     */
    public void addResizeListener(ResizeListener listener) {
	resizeListeners.add(listener);
    }

    /**
     * Remove a listener.
     */
    public void removeResizeListener(ResizeListener listener) {
	resizeListeners.remove(listener);
    }

    public void chartResized(ResizeEvent evt) {
    }

    // Assume Graphics2D passed in is well prepared for this location in the
    // graphics context
    private void drawString(Graphics2D g2d, String text, int x, int y, int len,
	    int pos) {
	g2d.setFont(font);
	g2d.drawString(text, x + len, y + pos);
    }

    // privately used to build offsets
    private int getNumLabelsDrawn() {
	int i = 0;
	if (this.drawPeakValue) {
	    i++;
	}
	if (this.drawPeakYValue) {
	    i++;
	}
	if (this.drawWlValue) {
	    i++;
	}
	if (this.drawWlFWHM) {
	    i++;
	}
	if (this.drawWlFWQM) {
	    i++;
	}
	if (this.drawCentroid) {
	    i++;
	}
	if (this.drawIntegrate) {
	    i++;
	}
	if (this.drawEnclosingWidth) {
	    i++;
	}
	return i;
    }

    /**
     * Integer division truncates toward zero, so 1130 with unit 250 gives 1000, and -130 gives 0.
     */
    public static int roundDown(int val, int unit) {
	return val / unit * unit;
    }

    /**
     * Always adds one unit past the truncated quotient, so an exact multiple also moves up, for
     * example 1000 with unit 250 gives 1250.
     */
    public static int roundUp(int val, int unit) {
	return (val / unit + 1) * unit;
    }

    public void moveLeft() {
	if (null == this.spectrumPeaks) {
	    return;
	}
	// if it's not wavelength like, it's probably inverse
	if (xUnit.startsWith("Freq") || xUnit.startsWith("Wavenum")) {
	    this.xIndex++;
	    if (this.xIndex >= this.spectrumPeaks.length - 1) {
		this.xIndex = this.spectrumPeaks.length - 1;
	    }
	} else {
	    this.xIndex--;
	    if (this.xIndex < 0) {
		this.xIndex = 0;
	    }
	}
	graph.repaint();
	repaint();
    }

    public void moveRight() {
	if (null == this.spectrumPeaks) {
	    return;
	}
	// if it's not wavelength like, it's probably inverse
	if (xUnit.startsWith("Freq") || xUnit.startsWith("Wavenum")) {
	    this.xIndex--;
	    if (this.xIndex < 0) {
		this.xIndex = 0;
	    }
	} else {
	    this.xIndex++;
	    if (this.xIndex >= this.spectrumPeaks.length - 1) {
		this.xIndex = this.spectrumPeaks.length - 1;
	    }
	}
	graph.repaint();
	repaint();
    }

    public void pickerAvailable(boolean value) {
	if (null != this.peakPanel) {
	    this.peakPanel.PeakNearestState(value);
	}
    }

    public void discoverClosestPeak() {
	double cursorValue = this.graph.getCursorValue();
	// Moves the selection to the index that findNearestElement returns for the graph cursor's x
	// value within peakXValue.
	this.xIndex = this.numeric.findNearestElement(this.peakXValue,
		cursorValue);
	this.graph.repaint();
	this.repaint();
    }

    public void recordSelectedItem(int item) {
	// Chooses which metric paintComponent sends to the panel as the peak value: 1 center, 2 FWHM,
	// 3 FWQM, 4 centroid, 5 integral, 6 enclosing width, 7 y value; any other value keeps the peak
	// x value.
	this.xItem = item;
    }

    public void paintComponent(Graphics g) {
	if (this.spectrumPeaks != null && spectrumPeaks.length > 0) {
	    final GraphSpecification spec = this.graph
		    .getChart().getGraphSpecification();
	    Rectangle area = spec.getChartDataAreaPixels();
	    // Clipping to the chart data area keeps the cursor line and labels from drawing over axes
	    // or margins.
	    g.clipRect((int) area.getX(), (int) area.getY(),
		    (int) area.getWidth(), (int) area.getHeight());
	    g.setColor(Color.DARK_GRAY);

	    if (null != this.peakPanel && this.xIndex > -1 && this.xIndex < this.peakXValue.length) {
		double vFactor = peakXValue[xIndex];
		peakPanel.setPeakFactor(vFactor);
		peakPanel.setPixelValue(this.peakPixelNumber[this.xIndex]);
		this.xPixel = this.mapXDataToPixel(vFactor);
		if (null != this.yValues) {
		    // Refreshes the stored y value from the current intensities, so the panel shows live
		    // data at the peak's pixel rather than the value captured in setPeakArray.
		    this.peakYValue[this.xIndex] = this.yValues[this.peakPixelNumber[this.xIndex]];
		    peakPanel.setIntensity(this.peakYValue[this.xIndex]);
		}
		// selected item chosen in the peaks panel
		switch (xItem) {
		    case 1:
			vFactor = this.centerWl[this.xIndex];
			break;
		    case 2:
			vFactor = this.wlFWHM[this.xIndex];
			break;
		    case 3:
			vFactor = this.wlFWQM[this.xIndex];
			break;
		    case 4:
			vFactor = this.centroid[this.xIndex];
			break;
		    case 5:
			vFactor = this.integrate[this.xIndex];
			break;
		    case 6:
			vFactor = this.enclosingWidth[this.xIndex];
			break;
		    case 7:
			vFactor = this.peakYValue[this.xIndex];
			break;
		    default:
			break;
		}
		peakPanel.setPeakValue(vFactor);
	    }
	    // Draws the vertical cursor line at the pixel last computed for the selected peak.
	    g.drawLine(this.xPixel, (int) area.getY(), this.xPixel,
		    (int) (area.getHeight() + area.getY()));
	    for (int i = 0; i < this.spectrumPeaks.length; i++) {
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setColor(this.labelColor);
		if (null == this.spectrumPeaks[i]) {
		    g2d.dispose();
		    // Unused slots in spectrumPeaks are null and sit at the end, so drawing stops at the
		    // first one.
		    return;
		}
		int stabilized = roundDown(
			(int) this.spectrumPeaks[i].getPeakXValue(),
			1);
		int x = this.mapXDataToPixel(stabilized);
		int location = this.spectrumPeaks[i].getPixelNumber();
		if (null == this.yValues) {
		    g2d.dispose();
		    return;
		}
		int yVal = (int) this.yValues[location];
		// Snaps the label's y anchor to a multiple of jiggle at or above the intensity, so small
		// intensity changes don't move the label; 1130 becomes 1250, and 1000 stays 1000.
		stabilized = roundDown(yVal, jiggle);
		if (stabilized < yVal) {
		    stabilized = roundUp(yVal, jiggle);
		}
		int y = this.mapYDataToPixel(stabilized);
		int width;
		if (this.theta == ROTATION_0) {
		    width = 0;
		} else {
		    // Rotated labels are shifted 78 pixels along their own baseline.
		    width = 78;
		}
		// Centers the label stack on the anchor; with 3 labels and spacing 10, pos starts at 15
		// and then drops to 5 and -5, so each later label is drawn above the one before it.
		int pos = labelSpacing * getNumLabelsDrawn() / 2;
		// Rotation is about the anchor point, so the offsets applied after it move along the
		// rotated axes.
		g2d.rotate(theta, x, y);
		if (this.theta != ROTATION_0) {
		    x -= 50;
		} else {
		    y -= 50;
		}
		DecimalFormat units = new DecimalFormat("#.00");
		if (this.drawEnclosingWidth) {
		    drawString(g2d, "enclosingWidth: "
			    + units.format(this.enclosingWidth[i]), x, y,
			    width, pos);
		    pos -= labelSpacing;
		}
		if (this.drawIntegrate) {
		    drawString(g2d,
			    "integration: " + units.format(this.integrate[i]),
			    x, y, width, pos);
		    pos -= labelSpacing;
		}
		if (this.drawCentroid) {
		    drawString(g2d,
			    "centroid: " + units.format(this.centroid[i]), x, y,
			    width, pos);
		    pos -= labelSpacing;
		}
		if (this.drawWlFWQM) {
		    drawString(g2d, "FWQM: " + units.format(this.wlFWQM[i]), x,
			    y, width, pos);
		    pos -= labelSpacing;
		}
		if (this.drawWlFWHM) {
		    drawString(g2d, "FWHM: " + units.format(this.wlFWHM[i]), x,
			    y, width, pos);
		    pos -= labelSpacing;
		}
		if (this.drawWlValue) {
		    drawString(
			    g2d,
			    "center: " + this.xUnit + ": "
				    + units.format(this.centerWl[i]), x, y,
			    width, pos);
		    pos -= labelSpacing;
		}
		if (this.drawPeakValue) {
		    drawString(g2d, this.xUnit + ": "
			    + units.format(this.peakXValue[i]), x, y, width,
			    pos);
		    pos -= labelSpacing;
		}
		if (this.drawPeakYValue) {
		    drawString(g2d,
			    "Value: " + units.format(this.peakYValue[i]), x, y,
			    width, pos);
		    pos -= labelSpacing;
		}
		g2d.dispose();
	    }
	}
    }

    public void setPeakArray(Data gData) {
	if (this.createPanel) {
	    // A call made while the panel is being created returns immediately instead of creating a
	    // second panel.
	    return;
	}
	if (null == this.peakPanel) {
	    this.createPanel = true;
	    peakPanel = new GraphPeaksPanel(graph);
	    graph.showGraphPeakPanel(peakPanel);
	    this.createPanel = false;
	}
	// Buffer sizes under 2 leave the earlier peak arrays and flags untouched.
	if (gData.getBufferSize() < 2) {
	    return;
	}
	// One slot is sized for every buffer entry but one; entries that are not PeakData leave
	// trailing slots null.
	this.spectrumPeaks = new SpectrumPeak[gData.getBufferSize() - 1];
	Data[] dGroup = (Data[]) gData.getNamedQuantity(0).getElements();
	int index = 0;
	for (Data d : dGroup) {
	    if (d instanceof PeakData) {
		this.spectrumPeaks[index++] = (SpectrumPeak) d
			.getNamedQuantity(0).getElements();
	    }
	    if (d instanceof PeakMetricData) {
		SpectrumPeakMetrics spm = (SpectrumPeakMetrics) d
			.getNamedQuantity(0).getElements();
		// The metric entry decides which labels paintComponent draws, and its rotate flag selects
		// the ROTATION_0 angle when set.
		this.drawPeakYValue = spm.isPeakYValue();
		this.drawWlFWHM = spm.isWavelengthFWHM();
		this.drawWlFWQM = spm.isWavelengthFWQM();
		this.drawCentroid = spm.isCentroid();
		this.drawPeakValue = spm.isPeakXValue();
		this.drawWlValue = spm.isCenterWavelength();
		this.drawIntegrate = spm.isIntegral();
		this.drawEnclosingWidth = spm.isEnclosingWidth();
		if (spm.isRotateText()) {
		    this.theta = ROTATION_0;
		} else {
		    this.theta = ROTATION_90;
		}
	    }
	}
	if (spectrumPeaks != null && spectrumPeaks.length > 0) {
	    // Copies each peak's metrics into parallel arrays indexed like spectrumPeaks; slots left
	    // null keep 0.0 values.
	    this.wlFWHM = new double[spectrumPeaks.length];
	    this.wlFWQM = new double[spectrumPeaks.length];
	    this.centerWl = new double[spectrumPeaks.length];
	    this.centroid = new double[spectrumPeaks.length];
	    this.integrate = new double[spectrumPeaks.length];
	    this.peakXValue = new double[spectrumPeaks.length];
	    this.peakYValue = new double[spectrumPeaks.length];
	    this.peakPixelNumber = new int[spectrumPeaks.length];
	    this.enclosingWidth = new double[spectrumPeaks.length];
	    for (int i = 0; i < spectrumPeaks.length; i++) {
		if (null != this.spectrumPeaks[i]) {
		    this.wlFWHM[i] = this.spectrumPeaks[i].getWavelengthFWHM();
		    this.wlFWQM[i] = spectrumPeaks[i].getWavelengthFWQM();
		    this.centerWl[i] = spectrumPeaks[i].getCenterWavelength();
		    this.centroid[i] = spectrumPeaks[i].getCentroid();
		    this.integrate[i] = spectrumPeaks[i].getIntegral();
		    this.peakXValue[i] = spectrumPeaks[i].getPeakXValue();
		    this.peakYValue[i] = spectrumPeaks[i].getPeakYValue();
		    this.peakPixelNumber[i] = spectrumPeaks[i].getPixelNumber();
		    this.enclosingWidth[i] = spectrumPeaks[i]
			    .getEnclosingWidth();
		}
	    }
	}
    }

    private NumericalMethods numeric = new NumericalMethods();
    protected LayeredGraph graph;
    protected SpectrumPeak[] spectrumPeaks;
    /**
     * Holds listeners registered through addResizeListener; nothing in this class iterates it.
     */
    protected Vector resizeListeners = new Vector();
    protected double[] wlFWHM;
    protected double[] wlFWQM;
    protected double[] centerWl;
    protected double[] centroid;
    protected double[] peakXValue;
    protected double[] peakYValue;
    protected double[] integrate;
    protected double[] enclosingWidth;
    protected int[] peakPixelNumber;
    protected boolean drawWlFWHM = false;
    protected boolean drawWlFWQM = false;
    protected boolean drawCentroid = false;
    protected boolean drawPeakValue = true;
    protected boolean drawPeakYValue = false;
    protected boolean drawWlValue = false;
    protected boolean drawIntegrate = false;
    protected boolean drawEnclosingWidth = false;
    protected boolean createPanel;
    protected boolean viewToggle = true;
    /**
     * Starts at -1 and takes the mapped pixel of the selected peak each time a paint runs with a
     * panel present.
     */
    protected int xPixel = -1;
    /**
     * Index of the selected peak into spectrumPeaks and every parallel metric array.
     */
    protected int xIndex = 0;
    protected int xItem = 0;
    protected String xUnit;
    protected double xValue = 0.0;
    /**
     * Vertical rounding step, in data units, used to stabilize label anchors.
     */
    protected int jiggle = 250;
    protected Color labelColor = Color.BLUE;
    protected String fontFamily = "Arial";
    protected int fontSize = 10;
    protected Font font = new Font(fontFamily, Font.PLAIN, fontSize);
    /**
     * Label line spacing equals the font size in points.
     */
    protected int labelSpacing = fontSize;
    protected GraphPeaksPanel peakPanel = null;
    public static final double ROTATION_0 = 0.0;
    /**
     * A negative quarter turn (-π/2 radians), which in Java2D's y-down space makes the labels read
     * upward.
     */
    public static final double ROTATION_90 = -1.5707963267948966;
    protected double theta = ROTATION_90;
}
