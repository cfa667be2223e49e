/*
 * Abstract Swing chart axis that holds the visible range, a tick-density factor, fonts, colors and
 * log-scale settings, and leaves tick calculation, label generation, overlap handling, size
 * validation and tick painting to subclasses. Range and scale setters rerun calculateTickMarks and
 * then generateLabels, most of them followed by findAndHandleOverlap, so derived tick state
 * follows each change. Axis-label setters rebuild an off-screen ARGB image of the label text when
 * the component can supply a Graphics, and clear it otherwise. The axis relays resize, repaint and
 * data-available events to registered listeners. It reacts to its own chart resize by recomputing
 * ticks later on the Swing event thread.
 */
package com.ralvadex.oceanview.core.node.view.graph.ooichart.axes;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.DataAvailableEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.RepaintRequestEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.ResizeEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.DataAvailableListener;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.RepaintRequestListener;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public abstract class Axis extends JComponent implements ResizeListener {
	/**
	 * When true, decreaseFactor and increaseFactor step the factor by 15 with a floor of 15
	 * instead of halving or doubling it with a floor of 10; only setSmallPreview changes it.
	 */
	protected boolean preview = false;

	// holds the visual information about the axis
	// it's colors, where it is...
	protected Color axisColor = Color.BLACK;
	protected Color tickMarkLabelColor = Color.BLACK;
	protected Color axisLabelColor = Color.BLACK;
    /**
     * Stored and returned by the accessors only; no method here reads it.
     */
    protected UnitDescriptor units = null;
	
	// these correspond to the location in pixels where the pixels will go 
	protected int[] tickXCoordinates = {0};
	protected int[] tickYCoordinates = {0};
	
	// true location of the labels
	protected Vector tickLabels = new Vector();
	
	// used to generate the labels
	protected double visibleMin = 0.0;
	/**
	 * Written by setMin, setMax and setRange; only setRange checks log-scale positivity and fires
	 * a repaint request.
	 */
	protected double visibleMax = 0.0;
	/**
	 * generateDecimalFormat leaves the fraction-digit setting untouched when this step is 1.0 or
	 * more.
	 */
	protected double dataStepSize  = 0.0;
	/**
	 * generateDecimalFormat turns this into the maximum number of fraction digits as
	 * -floor(value); for example -2.3 floors to -3, giving 3 digits.
	 */
	protected double orderOfMagnitude = 0.0;
	/**
	 * decreaseFactor and increaseFactor loop until this changes, and canIncreaseSpacing requires
	 * it to be above 2.
	 */
	protected int tickCount = 0;
	
	// steps needed to draw teh data in PIXELS
	protected int tickOffset = 0;
	/**
	 * Starts at -1.0 until a subclass calculates ticks; getGridWidth returns it and getGridOffset
	 * returns tickOffset.
	 */
	protected double pixelGap = -1.0;
	protected double valueAtFirstTick = 0.0;
	
	// stores information about the tick mark labels and the axis label
	protected Font tickLabelFont = new Font("Default", Font.PLAIN, 10);
	protected Font axisLabelFont = new Font("Default", Font.PLAIN, 12);
	/**
	 * Stays null when no Graphics was available or building it failed; the label-font setters call
	 * validateSize only when it is non-null.
	 */
	protected BufferedImage labelImage = null;
	protected String labelText = "";
	

	// the factor dictates how many tick marks there will be
	// smaller the number, the more tick marks there will be
	protected int factor = 100;
	protected int labelSpacing = 3;
	protected int axisLabelSpacing = 5;
	protected int tickMarkLength = 5;
	protected int precision = 14;
	protected int graphHeight = 0;
	protected int graphWidth = 0;
	protected boolean rotated = false;
	protected double angle = 0.0;
	
	// stores the information being used to generate the lables
	protected DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
	protected DecimalFormat decimalFormat = new DecimalFormat();
	/**
	 * On a linear axis this makes generateDecimalFormat return without touching the decimal
	 * format.
	 */
	protected boolean isTime = false;
	
	// stores the graphics utility
	protected Graphics2D graphics2D = null;
	
	// stores the things that listens to the thing
	protected Vector<ResizeListener> resizeListeners = new Vector<ResizeListener>();
	protected Vector<RepaintRequestListener> repaintListeners = new Vector<RepaintRequestListener>();
	protected Vector<DataAvailableListener> dataAvailableListeners = new Vector<DataAvailableListener>();
	
	// state flags
	protected boolean canDecrease = true;
	/**
	 * Returned by canDecreaseSpacing; setTickFontSize keeps raising the factor while it is false,
	 * and nothing in this class assigns it.
	 */
	protected boolean overlapped = false;
	
	// logarithmic scale settings
	protected boolean isLogarithmic = false;
	protected double logBase = 10.0;
	protected int numDecades = 0;
	/**
	 * Exposed through getDecadeSize; numDecades is exposed through getNumDecades.
	 */
	protected double decadeHeight = 1.0;
	
/////////////////////////////////////////////////////
////////////	Paint Method  ///////////////////////
/////////////////////////////////////////////////////
	
	public void paint(Graphics graphics) {
		paintComponent(graphics);
	}
	
	protected abstract void paintTickMarks(Graphics2D graphics2D);
	
	protected abstract void paintAxisLabel(Graphics2D graphics2D);
	
	protected abstract void calculateTickMarks();
	
///////////////////////////////////////////////////////////////////////
///////////// MUTATORS AND ACCESSORS /////////////////////////////////
///////////////////////////////////////////////////////////////////////
	
	public void setAxisLabelText(String text) {
		// The label image needs a Graphics from the component, which is null until it is
		// displayable; then the image is cleared rather than built, and no size validation follows
		// here.
		this.labelText = text;
		try{
			Graphics graphics = super.getGraphics();
			if(graphics != null) {
				Graphics2D graphics2D = (Graphics2D)graphics.create();
				this.createLabelImage(graphics2D);
				graphics2D.dispose();
				graphics.dispose();
			} else {
				this.labelImage = null;
			}
		} catch(NullPointerException nullPointerException) {
			this.labelImage = null;
		}
	}
	
	public void setAxisLabelColor(Color color) {
		this.axisLabelColor = color;
		try{
			// graphics.create() runs before any null check, so a missing Graphics throws
			// NullPointerException and the catch below clears labelImage.
			Graphics graphics = super.getGraphics();
			Graphics2D graphics2D = (Graphics2D)graphics.create();
			if(graphics2D != null) {
				this.createLabelImage(graphics2D);
				graphics2D.dispose();
				graphics.dispose();
			} else {
				this.labelImage = null;
			}
		} catch(NullPointerException nullPointerException) {
			this.labelImage = null;
		}
	}
	
	public Color getAxisLabelColor() {
		return this.axisLabelColor;
	}
	
	public void setAxisLabelFont(Font font) {
		try{
			this.axisLabelFont = font;
			Graphics graphics = super.getGraphics();
			if(graphics != null) {
				Graphics2D graphics2D = (Graphics2D)graphics.create();
				this.createLabelImage(graphics2D);
				graphics2D.dispose();
				graphics.dispose();
			} else {
				this.labelImage = null;
			}
		} catch(NullPointerException nullPointerException){
			this.labelImage = null;
		}
	}
	
	/**
	 * Measures the text with TextLayout, sizes the image to ceil(width)+1 by ceil(height)*1.5
	 * truncated, and draws the text on a baseline at ceil(height); bounds of 40.2 by 9.6 give a 42
	 * by 15 image with the baseline at y=10.
	 */
	protected void createLabelImage(Graphics2D graphics2D) {
		try{
			FontRenderContext frc = graphics2D.getFontRenderContext();
			TextLayout layout = new TextLayout(labelText, axisLabelFont, frc);
			Rectangle2D bounds = layout.getBounds();
	
			
			this.labelImage = new BufferedImage((int)Math.ceil(bounds.getWidth())+1, 
																					(int)(Math.ceil(bounds.getHeight())*1.5),
																					 BufferedImage.TYPE_INT_ARGB);
			Graphics2D tempGraphics2D = (Graphics2D)this.labelImage.getGraphics();
			tempGraphics2D.setFont(this.axisLabelFont);
			tempGraphics2D.setColor(this.axisLabelColor);
			tempGraphics2D.drawString(labelText, 0, (int)Math.ceil(bounds.getHeight()));
			tempGraphics2D.dispose();
		}catch(NullPointerException nullPointerException){
			this.labelImage = null;
		}
	}
	
	
	
	public void setLabelFontSize(int size) {
		// Keeps family and style and replaces only the size; validateSize below runs only if an
		// image was actually built.
		Font newFont = new Font(axisLabelFont.getFamily(), axisLabelFont.getStyle(), size);
		axisLabelFont = newFont;
		Graphics graphics = super.getGraphics();
		if(graphics != null) {
			Graphics2D graphics2D = (Graphics2D)graphics.create();
			this.createLabelImage(graphics2D);
			graphics2D.dispose();
			graphics.dispose();
		} else {
			this.labelImage = null;
		}
		if(this.labelImage != null){
			this.validateSize();
		}
	}
	
	public int getLabelFontSize() {
		return this.axisLabelFont.getSize();
	}
	
	public void setLabelFontStyle(int style) {
		// Same rebuild-and-validate sequence as setLabelFontSize, with only the style replaced.
		Font newFont = new Font(axisLabelFont.getFamily(), style, axisLabelFont.getSize());
		this.axisLabelFont = newFont;
		Graphics graphics = super.getGraphics();
		if(graphics != null) {
			Graphics2D graphics2D = (Graphics2D)graphics.create();
			this.createLabelImage(graphics2D);
			graphics2D.dispose();
			graphics.dispose();
		} else {
			this.labelImage = null;
		}
		if(this.labelImage != null){
			this.validateSize();
		}
	}
	
	public int getLabelFontStyle() {
		return this.axisLabelFont.getStyle();
	}
	
	public void setLabelFontFamily(String family) {
		// Same rebuild-and-validate sequence, keeping style and size and replacing the family
		// name.
		Font newFont = new Font(family, this.axisLabelFont.getStyle(), this.axisLabelFont.getSize());
		this.axisLabelFont = newFont;
		Graphics graphics = super.getGraphics();
		if(graphics != null) {
			Graphics2D graphics2D = (Graphics2D)graphics.create();
			this.createLabelImage(graphics2D);
			graphics2D.dispose();
			graphics.dispose();
		} else {
			this.labelImage = null;
		}
		if(this.labelImage != null){
			this.validateSize();
		}
	}
	
	public String getLabelFontFamily() {
		return this.axisLabelFont.getFamily();
	}
	
	public void setTickFontSize(int size) {
	
		this.tickLabelFont = new Font(this.tickLabelFont.getFamily(), 
																	this.tickLabelFont.getStyle(), size);
		// Labels are regenerated first, then the factor is raised until canDecrease reads true;
		// each increaseFactor pass reruns tick calculation, label generation and overlap handling.
		this.generateLabels();
		while(!this.canDecreaseSpacing()) this.increaseFactor();
		
	
	}
	
	public int getTickFontSize() {
		return this.tickLabelFont.getSize();
	}
	
	public void setTickFontStyle(int style) {
		
		// Unlike setTickFontSize, only the labels are regenerated; ticks and factor are left as
		// they were.
		this.tickLabelFont = new Font(this.tickLabelFont.getFamily(), 
																	style, this.tickLabelFont.getSize());
																  
		this.generateLabels();
	
	}
	
	public int getTickFontStyle() {
		return this.tickLabelFont.getStyle();
	}
	
	public void setTickFontFamily(String family) {
		
		this.tickLabelFont = new Font(family, 
																	this.tickLabelFont.getStyle(), 
																	this.tickLabelFont.getSize());
		this.generateLabels();
	}
	
	public String getTickFontFamily() {
		return this.tickLabelFont.getFamily();
	}
	
	public void setTickLabelColor(Color color) {
		this.tickMarkLabelColor = color;
		// Overlap handling runs here before generateLabels, the reverse of the order used by
		// setMin, setMax and setRange.
		this.calculateTickMarks();
		this.findAndHandleOverlap();
		this.generateLabels();
	}
	
	public Color getTickLabelColor() {
		return this.tickMarkLabelColor;
	}
	
	public void setMin(double min)  {
		// No log-scale check and no repaint request; setRange provides both.
		this.visibleMin = min;
		this.calculateTickMarks();
		this.generateLabels();
		this.findAndHandleOverlap();
		
	}
	
	public double getMin() {
		return this.visibleMin;
	}
	
	public void setMax(double max) {
		this.visibleMax = max;
		this.calculateTickMarks();
		this.generateLabels();
		this.findAndHandleOverlap();
		
	}
	
	public double getMax() {
		return this.visibleMax;
	}
	
	public void setRange(double min, double max) {
		if(isLogarithmic){
			// Both checks run before any field changes, so a rejected call leaves the old range
			// intact; zero is rejected as well as negative values.
			if(min <= 0)
				throw new IllegalArgumentException("Cannot have negative minimum on a logarithmic axis");
			else if(max <= 0)
				throw new IllegalArgumentException("Cannot have negative maximum on a logarithmic axis");
		}
			
		this.visibleMin = min;
		this.visibleMax = max;
		this.calculateTickMarks();
		this.generateLabels();
		this.findAndHandleOverlap();
		this.fireRequestRepaint();
	}

	public void setIsLogarithmic(boolean isLogarithmic){
		// The existing range is not checked against the log scale here, and overlap handling is
		// not rerun.
		this.isLogarithmic = isLogarithmic;
		this.calculateTickMarks();
		this.generateLabels();
	}
	public boolean isLogarithmic(){return this.isLogarithmic;}
	public void setLogBase(double base){
		this.logBase = base;
		this.calculateTickMarks();
		this.generateLabels();
	}
	public double getLogBase(){return this.logBase;}
	public double getDecadeSize(){return this.decadeHeight;}
	public int getNumDecades(){return this.numDecades;}
	public void setIsLogarithmic(boolean isLogarithmic, double base){
		// Setting both flag and base before one recalculation avoids two tick passes.
		this.isLogarithmic = isLogarithmic;
		this.logBase = base;
		this.calculateTickMarks();
		this.generateLabels();
	}
	
	public void setGraphics(Graphics2D graphics2D) {
		this.graphics2D = graphics2D;
	}
	
	public void setAxisColor(Color color) {
		this.axisColor = color;
	}
	
	public Color getAxisColor() {
		return this.axisColor;
	}
	
	public void setTickMarkLength(int pixels) {
		this.tickMarkLength = pixels;
	}
	
	public void setLabelSpacing(int pixels) {
		this.labelSpacing = pixels;
	}
	
	public void setPrecision(int precision) {
		this.precision = precision;
	}
	
	public int getGridOffset() {
		return tickOffset;
	}
	
	public double getGridWidth() {
		return pixelGap;
	}
	
	public int getPrecision() {
		return this.precision;
	}
	

	/**
	 * Returns the installed font family names, which setLabelFontFamily and setTickFontFamily
	 * accept.
	 */
	public String[] getAvailableFonts() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}
		
/////////////////////////////////////////////////////
////////////////// Validation Methods /////////////
/////////////////////////////////////////////////
	
	protected abstract void generateLabels();
		
	protected abstract void findAndHandleOverlap();
	
	protected abstract void validateSize();

	
/////////////////////////////////////////////////////
///////////// Refresh methods /////////////////////
/////////////////////////////////////////////////
	
	public void decreaseFactor() {
		// Captures the tick count on entry so the loop can tell when the factor change has
		// actually altered the ticks.
		int ticks = tickCount;
		// The loop repeats until calculateTickMarks yields a tick count different from the one on
		// entry, or until the factor can fall no further. The factor halves down to a floor of 10,
		// or in preview drops by 15 down to a floor of 15. For example, 100 goes to 50, 25, 12 and then 10.
		while(ticks == tickCount) {
			int oldFactor = this.factor;
			if(!preview){
				this.factor = Math.max(this.factor/2, 10);
			}else{
				this.factor = Math.max(this.factor-15,15);
			}
			// Once the floor is reached the factor stops changing, and this exit keeps the loop
			// from spinning on an unchanged tick count.
			if(this.factor == oldFactor) break;
			this.calculateTickMarks();
			}
		this.generateLabels();
		this.findAndHandleOverlap();
	}
	
	public void increaseFactor() {
		// The factor doubles, with 10 as a minimum, so 0 becomes 10 and 10 goes to 20 then 40; in
		// preview it rises by 15. The loop exits only when calculateTickMarks changes tickCount.
		int ticks = tickCount;
		while(ticks == tickCount) {
			if(!preview){
				this.factor = Math.max(this.factor * 2, 10);
			}else{
				this.factor = Math.max(this.factor+15,15);
			}
			this.calculateTickMarks();
		}
		this.generateLabels();
		this.findAndHandleOverlap();
	}
	
	public boolean canIncreaseSpacing() {
		// Three ticks allow wider spacing; two or fewer do not, keeping at least two ticks on the
		// axis.
		return (this.tickCount > 2);
	}
	
	public boolean canDecreaseSpacing() {
		
		
		return this.canDecrease;
	}
	
	public void setUnitDescriptor(UnitDescriptor units) {
		this.units = units;
	}
	
	public UnitDescriptor getUnitDescriptor() {
		return this.units;
	}
	
	public void setSmallPreview(boolean value){
		
		// The compact fonts, spacing and factor 40 below are applied whatever value is passed;
		// only the preview flag follows it.
		this.preview = value;
		
		// The axis-label font goes through its setter so the label image is rebuilt, while the
		// tick font is assigned directly and picked up by generateLabels.
		this.setAxisLabelFont(new Font("Default", Font.PLAIN, 10));
		this.tickLabelFont = new Font("Default", Font.PLAIN, 8);
		this.axisLabelSpacing = 2;
		this.axisLabelSpacing = 2;
		this.tickMarkLength = 2;
		this.factor = 40;
		this.calculateTickMarks();
		this.generateLabels();
		this.findAndHandleOverlap();
		this.repaint();
		
	}
	
	public void setLargePreview(boolean value){
		
	
		// Applies larger-preview fonts, spacing and factor 50 but leaves the preview flag, and
		// therefore the factor stepping rule, as it was; value is not read.
		this.setAxisLabelFont(new Font("Default", Font.PLAIN, 10));
		this.tickLabelFont = new Font("Default", Font.PLAIN, 8);
		this.axisLabelSpacing = 3;
		this.tickMarkLength = 3;
		this.factor = 50;
		this.calculateTickMarks();
		this.generateLabels();
		this.findAndHandleOverlap();
		this.repaint();
		
		
	}
/////////////////////////////////////////////////
//////////// Event Piping ///////////////////
/////////////////////////////////////////////

	public void addResizeListener(ResizeListener listener){resizeListeners.add(listener);}
	public void removeResizeListener(ResizeListener listener){resizeListeners.remove(listener);}
	
	public void addRepaintListener(RepaintRequestListener listener){repaintListeners.add(listener);}
	public void removeRepaintListener(RepaintRequestListener listener){repaintListeners.remove(listener);}
	
	public void addDataAvailableListener(DataAvailableListener listener){dataAvailableListeners.add(listener);}
	public void removeDataAvailableListener(DataAvailableListener listener){dataAvailableListeners.remove(listener);}
	
	
	public void fireChartResized(){
		ResizeListener[] listeners = resizeListeners.toArray(new ResizeListener[0]);
		// Each listener receives its own new event with this axis as source.
		for(int i = 0; i < listeners.length; listeners[i++].chartResized(new ResizeEvent(this)));
	}
	
	public void fireRequestRepaint(){
		RepaintRequestListener[] listeners = repaintListeners.toArray(new RepaintRequestListener[0]);
		for(int i = 0; i<listeners.length; listeners[i++].requestRepaint(new RepaintRequestEvent(this)));
	}
	
	public void fireNewDataAvailable(){
		DataAvailableListener[] listeners = dataAvailableListeners.toArray(new DataAvailableListener[0]);
		for(int i = 0; i<listeners.length; listeners[i++].newDataAvailable(new DataAvailableEvent(this)));
	}

	public void chartResized(ResizeEvent evt){
			// The recalculation is queued on the Swing event thread rather than run in the
			// caller's thread.
			SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				calculateTickMarks();
				generateLabels();
				findAndHandleOverlap();
			}
		});
	}	
	
	public void setGraphHeight(int height){
		// Only stored here; subclasses may read graphHeight and graphWidth.
		graphHeight = height;
	}
	
	public void setGraphWidth(int width){
		this.graphWidth = width;
	}
	
	
/////////////////////////////////////////////////
//////////////// Format Label Strings ///////////
/////////////////////////////////////////////////
	protected void generateDecimalFormat() {
		// Linear case: a time axis or a step of 1.0 or more keeps the previous setting; otherwise
		// a step of 0.05 with orderOfMagnitude -1.3 allows 2 fraction digits.
		if(!isLogarithmic){
			if(isTime) return;
			if(this.dataStepSize >= 1.0) return;
			int numberOfDigits = -(int)Math.floor(this.orderOfMagnitude);
			this.decimalFormat.setMaximumFractionDigits(numberOfDigits);
		} else if(logBase == (int)logBase) {
			this.decimalFormat.setMaximumFractionDigits(0);
		} else {
			this.decimalFormat.setMaximumFractionDigits(2);
		}
	
	}
	
	public void enableTimeFormatting(boolean value) {
		// Only sets the flag; labels change on the next generateLabels or generateDecimalFormat
		// call.
		this.isTime = value;
	}
	
}
