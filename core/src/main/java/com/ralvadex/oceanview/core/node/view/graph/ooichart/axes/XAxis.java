package com.ralvadex.oceanview.core.node.view.graph.ooichart.axes;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.tickmarks.TickLabelImage;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;

/**
 * The XAxis class implements a horizontal axes that knows how to draw its own
 * tick marks, tick marks labels and axes label. The XAxis class
 * includes all parameters necessary for XAxis functionality and has methods
 * for identifying and resolving the overlap of tick marks labels and rotating
 * and automatically sizing the label to fit all pertinent information.
 */
public class XAxis extends Axis {

	protected int label_x = 0;
	protected int label_y = 0;
	protected int maxHeight = 0;
	protected int maxWidth = 0;

	protected int preferredWidth = 500;
	protected int preferredHeight = 50;

	protected int overlapThreshold = 3;

	protected double location = 0;
	protected int yAxisWidth = 0;

	private int pixelAtOrigin = 0;

	private boolean needToRegenerate = false;

	/**
	 * Constructor takes no arguements but does init the units for this axis to null.
	 */
	public XAxis(){
		super();
		this.units = null;
	}

	/**
	 * Handles Graphics object to draw the axis.  This frequently needs to be
	 * repainted.
	 */
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		// This context is kept so that generateLabels can measure text outside of painting.
		if(graphics2D != null) graphics2D.dispose();
		graphics2D = (Graphics2D)g.create();

		// Labels that were deferred because there was no graphics context are built here, before
		// drawing.
		if(needToRegenerate)generateLabels();

		paintTickMarks(graphics2D);

		// Draw Axis' Title Label to Graphics2D
		paintAxisLabel(graphics2D);
	}

	public void forceRegenerate(){
		needToRegenerate = true;
	}

	/**
	 * Paints the tick marks taking into consideration the tick mark size,
	 * offset from axis line and tick mark label width and padding.
	 */
	protected void paintTickMarks(Graphics2D g2){
    try{
		// Set the color of the tick marks
		g2.setColor(axisColor);

		// Find the maximum label height
	    maxHeight = 0;

		// Tick marks hang downward from the origin pixel. Tick labels are offset from the same
		// pixel.
		int y1 = pixelAtOrigin;

		// Draw the small vertical pieces of the axis
		for(int i=0; i < tickXCoordinates.length; i++){
			if(tickXCoordinates[i] >= yAxisWidth){
				int x1 = tickXCoordinates[i];
				g2.drawLine(x1, y1, x1,
				            y1 + tickMarkLength);
			}
		}

		// Draw each tick label
		for(int i=0; i < tickLabels.size(); i++){
			TickLabelImage tli = ((TickLabelImage)tickLabels.get(i));
			if(!tli.shouldPaint()) continue;
			g2.drawImage(((TickLabelImage)tickLabels.get(i)).getImage(),
			             tli.getX(),
			             y1 + tli.getY(),
			             null);
			if(tli.getHeight() > maxHeight) maxHeight = tli.getHeight();
		}
    }catch(Exception e){
      // Any failure while painting schedules a label rebuild and a repaint instead of propagating.
      needToRegenerate = true;
      fireRequestRepaint();
    }
	}

	/**
	 * Creates the axis label image if needed, calculates its placement and
	 * draws it.
	 */
	protected void paintAxisLabel(Graphics2D g2){

		// Generate the label if it doesn't already exist
		if(labelText.length() > 0){

			if(labelImage == null){
				createLabelImage(g2);
				validateSize();
			}

			calculateLabelLocation();

			// Draw a BufferedImage containing the label text to the Graphics2D
			g2.setColor(axisLabelColor);
			g2.drawImage(labelImage, label_x, label_y, null);
		}
	}

	/**
	 * Stores the new tick font size and then identifies and resolves tick
	 * label overlaps.
	 *
	 * @param	fontsize int representing the size of the font that will be used to draw the tick mark labels.
	 */
	public void setTickFontSize(int fontsize){
		// Use Axis class to store value
		super.setTickFontSize(fontsize);

		// Check the labels for overlap
		findAndHandleOverlap();

	}

	/**
	 * Stores the new tick font style and then identifies and resolves tick
	 * label overlaps.
	 *
	 * @param	fontstyle int representing the style of the font that will be used to draw the tick mark labels.
	 */
	public void setTickFontStyle(int fontstyle){
		// Use Axis class to store value
		super.setTickFontStyle(fontstyle);

		// Check the labels for overlap
		findAndHandleOverlap();
	}

	/**
	 * Stores the new tick font family and then identifies and resolves tick
	 * label overlaps.
	 *
	 * @param	fontfamily String representing the family of the font that will be used to draw the tick mark labels.
	 */
	public void setTickFontFamily(String fontfamily){
		// Use Axis class to store value
		super.setTickFontFamily(fontfamily);

		// Check the labels for overlap
		findAndHandleOverlap();
	}

	/**
	 * Calculates the labels to be used on the axis by determining the
	 * number of ticks, the spacing between ticks, the data step size and
	 * the value for the first tick which may not be on the axis.
	 */
	public void calculateTickMarks(){

	    double data1,data2,delta, dataStart;

	    // Find where the axis minumum and maximum line up neatly
	    //   with the tick mark positions.  Find the data diff
	    data1 = visibleMax;
	    data2 = visibleMin;
	    // A zero or negative span returns here and keeps the previous tick state. This also keeps
	    // log(0) out of the step calculation below.
	    delta = data1 - data2;

	    // Catch case where there is only one point and data1 == data2
	    if(delta <= 0) return;

	    // Find the number of ticks
	    tickCount = Math.max(getWidth() / factor, 1);

	    // Calculate the average delta between ticks
	    double q = delta / (float) tickCount;

	    // Calculate the ticks steps in a more readable format.
	    //   first determine what order of magnitude to use
	    orderOfMagnitude = Math.floor(Math.log(q) / Math.log(10));
	    // Steps are rounded to 1, 2, 5 or 10 times a power of ten. For example, a span of 0 to
	    // 1000 split into 5 ticks gives q = 200 and an order of magnitude of 2. That scales q to
	    // 2.0, which rounds to 2, so the step becomes 200.
	    q /= Math.pow(10,orderOfMagnitude);

	    // round the calculated data step
	    dataStepSize = (int) (Math.round(q));
	    if(dataStepSize < 1.5)      dataStepSize = 1;
	    else if(dataStepSize < 3.5) dataStepSize = 2;
	    else if(dataStepSize < 7.5) dataStepSize = 5;
	    else                        dataStepSize = 10;

	    // Add back the order of magnitude to the data value
	    dataStepSize *= Math.pow(10, orderOfMagnitude);

	    // Convert data values to nicely placed values
	    valueAtFirstTick = Math.ceil(visibleMin / dataStepSize) * dataStepSize;

	    // Find the start position of the data
	    dataStart = valueAtFirstTick - visibleMin;

	    // Rewrite ticks, readjust to fit the data
	    double division = delta / dataStepSize + 1;
	    // The tick count covers the span at the rounded step and includes both ends. For example,
	    // a span of 1000 at a step of 200 gives 6 ticks, and a width of 500 gives a pixelGap of
	    // 100. The gap is derived from span/step rather than tickCount - 1, so one step always
	    // maps to the same pixel distance.
	    tickCount = (int) Math.floor( division );

	    // Determine graph's tick mark step size in Pixel
	    pixelGap = (double) getWidth() / ( division - 1 );

	    // Find the number of pixels at the first tick
	    tickOffset = (int) (dataStart * (pixelGap / dataStepSize));

	    // Notify listeners of the new data
	    fireNewDataAvailable();

	    // Create a DecimalFormat object
	    generateDecimalFormat();

	    // Rotation is reset on every recalculation. findAndHandleOverlap turns it back on if the
	    // new labels still collide.
	    rotated = false;
	    angle = 0;

	}

	/**
	 * Calculates the String representations of tickmark labels, the resulting
	 * width and height of the String in the current font, and the optimal
	 * placement for the labels. The TickLabelImage objects are all stored in a
	 * vector for future use.
	 */
	public void generateLabels(){
	  // graphics2D is only set in paintComponent, so labels cannot be measured before the first
	  // paint. The flag defers the rebuild to the next paint.
	  if ( graphics2D == null ) {
	    needToRegenerate = true;
	    tickLabels.removeAllElements();
	    fireRequestRepaint();
	    return;
	  }
	  // This is cleared before the loop. A failure inside the loop sets it again, so the next
	  // paint retries.
	  needToRegenerate = false;
		// Calculate some values to be used in the loop
		double currentXVal = tickOffset + yAxisWidth;

		// Create an array of integers to store x values
		//   (see getValueAtPixel() for usage comments)
		tickXCoordinates = new int[tickCount];
		int index = 0;
		int currentX = 0;
		double xVal = valueAtFirstTick;
		maxHeight = 0;

		tickLabels.removeAllElements();

		// Watch out for weird state
		if(pixelGap <= 0){
			// With a gap of zero or less, currentXVal would never advance and the loop below would
			// not end.
			return;
		}

		// Cycle through each tick
		maxHeight = 0;
		int limit = graphWidth;
		// The loop is bounded by pixel position, not by tickCount. If it produces more ticks than
		// there are array slots, index++ throws; the handler below clears everything and retries
		// on the next paint.
		while(currentXVal <= (limit)){
			currentX = (int) Math.round(currentXVal);
			// This clamps a tick that rounds onto graphWidth back to the last visible pixel.
			currentX = Math.min(currentX, (graphWidth - 1));
      try {
  			// Add this value to the array
  			tickXCoordinates[index++] = currentX;

  			// Create a horizontal tick mark label at that point and add it to the vector
  			TickLabelImage tli = new TickLabelImage(TickLabelImage.X_AXIS);

  			//Watch out for -0 being displayed
  			if(xVal == 0) xVal = 0;

  			String labelVal = "";
  			//Determine if this is a time or wavelength axis
  			if(isTime){
  				// Time values are used directly as milliseconds.
  				labelVal = timeFormat.format(new Date((long)xVal));
  			}else{
  				if(dataStepSize >= 1){
  				  // With a step of 1 or more, every tick value is a whole number, so truncating to
  				  // long drops nothing.
  				  labelVal = (new Long((long)xVal)).toString();
  				}else{
  				  labelVal = (decimalFormat.format(xVal));
  				}
  			}

  			if(rotated){
  				//Assume there is a minimum angle set
  				graphics2D.setColor(tickMarkLabelColor);

  				tli.setData(graphics2D,
  				            labelVal,
  				            currentX,
  				            tickMarkLength,
  				            tickMarkLabelColor,
  				            labelSpacing,
  				            tickLabelFont,
  				            currentXVal,
  				            yAxisWidth,
  				            graphWidth-1,
  				            angle);
  			}else{
  				//Write the image without rotating the text
  				tli.setData(graphics2D,
  				            labelVal,
  				            currentX,
  				            tickMarkLength,
  				            tickMarkLabelColor,
  				            labelSpacing,
  				            tickLabelFont,
  				            currentXVal,
  				            yAxisWidth,
  				            graphWidth-1);
  			}

  			if(tli.getHeight() > maxHeight) maxHeight = tli.getHeight();

  			tickLabels.add(tli);

  			// Increment the x value
  			currentXVal += pixelGap;

  			// Increment the data value
  			xVal += dataStepSize;
      } catch(Exception e) {
        // Most likely an array index out of bounds
        tickXCoordinates = new int[0];
        tickLabels.removeAllElements();
        needToRegenerate = true;
        fireRequestRepaint();
        return;
      }
		}

		// The array is trimmed to the ticks actually placed, because painting walks its full
		// length.
		if(index < tickCount){
			int temp[] = tickXCoordinates;
			tickXCoordinates = new int[index];
			for(int i=0; i < tickXCoordinates.length; i++){
				tickXCoordinates[i] = temp[i];
			}
		}
		// The preferred height includes the axis label image, so a resize waits until that image
		// exists.
		if(labelImage != null){
			validateSize();
		}
	}

	/**
	 * Checks to see if tick mark labels overlap based on their pixel width
	 * and the horizontal width of the graph. If an overlap is
	 * found it is corrected by rotating the labels.
	 */
	public void findAndHandleOverlap(){
	  try {
  		overlapped = false;
  		for(int i=0; (i < tickLabels.size() - 1) && !overlapped; i++){
  			TickLabelImage tli1 = (TickLabelImage)tickLabels.get(i);
  			TickLabelImage tli2 = (TickLabelImage)tickLabels.get(i+1);
  			// Adjacent labels must be separated by more than overlapThreshold (3) pixels.
  			if(tli1.getX() + tli1.getWidth() + overlapThreshold < tli2.getX()){
  				;
  			}
  			else{
  				//Toggle the first and last label so that they don't show up at all
  				if(i == 0){
  					tli1.setShouldPaint(false);
  				}
  				// A collision in the last pair only hides the last label and does not count as
  				// overlap. Any other collision, including one in the first pair, sets overlapped
  				// and ends the scan.
  				if(i == (tickLabels.size()-2)){
  					tli2.setShouldPaint(false);
  				}
  				else{
  					overlapped = true;
  				}
  			}
  		}
  		if(overlapped && !isTime){
  			if(!rotated){
  				// Labels are rotated to -90 degrees only once. A second overlap while already
  				// rotated just clears canDecrease. Time axes never rotate.
  				rotated = true;
  				//Assume it is one dimensions for now
  				angle = -90;
  				// The labels are rebuilt so their sizes are measured at the new angle.
  				generateLabels();

  				// Get the maximum label width
  				maxWidth = 0;
  				for(int i=0; i < tickLabels.size(); i++){
  					TickLabelImage tli = ((TickLabelImage)tickLabels.get(i));

  					if(tli.getWidth() > maxWidth) maxWidth = tli.getWidth();
  				}

  				//now detemine if we can allow the label rotation to be used.
  				//Enable only if it doesn't take too much width
  				if((maxWidth * (tickCount * 2)) >= getWidth()){
  					canDecrease = false;
  				}
  				else{
  					canDecrease = true;
  				}
  			}
  			else{
  				canDecrease = false;
  			}
  		}
  		else{
  			canDecrease = true;
  		}
	  } catch(Exception e) {
	    needToRegenerate = true;
      tickLabels.removeAllElements();
      fireRequestRepaint();
	  }
	}

	/**
	 * Determines the placement of the axes labels.
	 */
	private void calculateLabelLocation(){
		if(labelImage != null){
			// The title is centred over the tick area and then shifted right past the y axis. It
			// sits below the ticks and the tallest tick label.
			label_x = (getWidth() / 2) - (labelImage.getWidth() / 2) + yAxisWidth;
			preferredHeight = tickMarkLength + labelSpacing + maxHeight + axisLabelSpacing + labelImage.getHeight() + axisLabelSpacing;
			label_y = pixelAtOrigin + tickMarkLength + labelSpacing + maxHeight + axisLabelSpacing;
		}
	}

	/**
	 * Returns the preferred Dimension of the XAxis.
	 */
	public Dimension getPreferredSize(){
		return new Dimension(preferredWidth, preferredHeight);
	}

	/**
	 * Return the maximum Dimension of the XAxis
	 */
	public Dimension getMaximumSize(){
	    return new Dimension(Integer.MAX_VALUE, preferredHeight);
	}

	/**
	 * Return the minimum Dimension of the XAxis
	 */
	public Dimension getMinimumSize(){
		return new Dimension(50, preferredHeight);
	}

	/**
	 * Returns the width available for ticks, excluding the YAxis width.
	 */
	public int getWidth(){
		// This returns the tick area width, which is graphWidth less the y axis, and is never
		// negative. Tick spacing and label centring depend on it.
		return Math.max(graphWidth - yAxisWidth, 0);
	}

	/**
	 * Sets the location at which the XAxis is drawn.
	 */
	public void setXAxisLocation(double location){
		this.location = location;
	}

	/**
	 * Returns the location at which the XAxis is drawn
	 */
	public double getAxisLocation(){
		return location;
	}

	/**
	 * Sets the YAxis Width so we know what distance from the left to draw all
	 * ticks.
	 */
	public void setYAxisWidth(int width){
		this.yAxisWidth = width;
	}

	/**
	 * Finds the x coordinate relative to the value
	 * based on the data value of the point, the max and min value for the axis,
	 * the width of the axis (less YAxis width) and the location of the YAxis.
	 */
	public int getPixelAtValue(double value){
		// For example, with a range of 0 to 100, a width of 400 and a yAxisWidth of 50, the value
		// 25 maps to pixel 150.
		return (int) Math.round((value - visibleMin) * getWidth() / (visibleMax - visibleMin)) + yAxisWidth;
	}

	/**
	 * Recomputes the preferred height and resizes the axis if it changed.
	 */
	protected void validateSize(){
		if(null != labelImage){
		  preferredHeight = tickMarkLength + labelSpacing + maxHeight + axisLabelSpacing + labelImage.getHeight() + axisLabelSpacing;
		}

		// Resize if the preferred height changed
		if(getHeight() != preferredHeight){
			setSize(preferredWidth, preferredHeight);
			fireChartResized();
		}
	}

	public void setPixelAtOrigin(int pixel){
		pixelAtOrigin = pixel;
	}
}
