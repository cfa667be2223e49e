package com.ralvadex.oceanview.core.node.view.graph.ooichart.axes;

import com.ralvadex.oceanview.core.node.view.graph.ooichart.tickmarks.TickLabelImage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Date;

/**
 * The YAxis class extends the Axis class to facilitate the drawing of a
 * vertical axis that knows how to draw its own tick marks, tick
 * marks labels and axes label.   The YAxis class includes all parameters
 * necessary for functionality and has methods for identifying
 * the overlap of tick marks labels and rotating and automatically sizing the
 * label to fit all pertinent information.
 */
public class YAxis extends Axis {

	protected int label_x = 0;
	protected int label_y = 0;
	protected AffineTransform transform = null;

	protected int maxWidth = 0;
	protected int maxHeight = 0;

	protected int preferredWidth = 50;
    protected int preferredHeight = Integer.MAX_VALUE;

	//Where in pixels is the zero point (only set by Linear scale)
	protected int pixelAtZero = 0;
	protected int xAxisHeight = 0;
	protected double xAxisLocation = 0;

	private boolean needToRegenerate = false;
	private boolean setOriginPixel = false;

	/**
	 * Constructor takes no arguments.
	 */
	public YAxis(){
		super();
		this.units = null;
	}

	/**
	 * Handles Graphics object to draw the axis.  This frequently needs to be
	 * repainted.
	 */
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		if(graphics2D != null) graphics2D.dispose();
		graphics2D = (Graphics2D)g.create();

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
		g2.setColor(axisColor);

        // Ticks are drawn against the right edge, ending at the last pixel column.
        int x1 = getWidth() - tickMarkLength - 1;

		// Draw the small horizontal pieces of the axis
		for(int i=0; i < tickYCoordinates.length; i++){
			g2.drawLine(x1, tickYCoordinates[i],
						getWidth() - 1, tickYCoordinates[i]);
		}

		// Draw each tick label
		for(int i=0; i < tickLabels.size(); i++){
			//Get the position at which the text should be drawn
			TickLabelImage tli = (TickLabelImage)tickLabels.get(i);
            // Each label is right-aligned so it ends labelSpacing pixels before the tick mark.
            x1 = getWidth() - labelSpacing - tickMarkLength + 1 - tli.getWidth();
			g2.drawImage(tli.getImage(),x1,tli.getY(),null);
		}
    }catch(Exception e){
      needToRegenerate = true;
      fireRequestRepaint();
    }
	}

	/**
	 * Calculates placement of the axis label as well as rotates the BufferedImage
	 * containing the rendered label.
	 */
	protected void paintAxisLabel(Graphics2D g2){

		// Generate the label if it doesn't already exist
		if(labelText.length() > 0){

			// The label must be rotated before validateSize, because the preferred width uses the
			// rotated image width.
			if(labelImage == null){
				createLabelImage(g2);
				rotateLabel();
				validateSize();
			}

			calculateLabelLocation();

			// Draw a BufferedImage containing the label text to the Graphics2D
			g2.setColor(axisLabelColor);
			g2.drawImage(labelImage, label_x, label_y, null);
		}
	}
	/**
	 * Sets the label of the YAxis.
	 */
	public void setLabel(String text){
		// Store label text and create image
		super.setAxisLabelText(text);

		// With no image yet, paintAxisLabel creates and rotates it later.
		if(labelImage != null){
			// Rotate label for left location
			rotateLabel();
		}
	}

	/**
	 * Sets the color of the axis label text and the color of the axis label image.
	 * This color change needs to be reflected in the image if labelImage has
	 * already been created and generated.
	 */
	public void setAxisLabelColor(Color color){
		// Store color
		super.setAxisLabelColor(color);

		if(labelImage != null){
			rotateLabel();
		}
	}

	/**
	 * Calculates the tick marks for the Y Axis if the axis is linear or
	 * logarithmic, using the calculateTickMarkData_regular() and
	 * calculateTickMarkData_log() methods.
	 */
	public void calculateTickMarks(){

		double dataDiff = visibleMax - visibleMin;

		//Catch case where there is only one point and data1 == data2
		if(dataDiff == 0) return;

		//Now branch depending upon current scale
		if(isLogarithmic){
			calculateTickMarkData_log(dataDiff);
		}else{
	    calculateTickMarkData_regular(dataDiff);
		}

		fireNewDataAvailable();

        //Create a DecimalFormat object
        generateDecimalFormat();

	}

	/**
	 * Calculates the labels to be used on the linear Y axis by determining the
	 * number of ticks, the spacing between ticks, the data step size and
	 * the value for the first tick which may not be on the axis.
	 */
	private void calculateTickMarkData_regular(double dataDiff){
    double q;

    //Find the number of ticks
    tickCount = Math.max(getHeight() / factor, 1);
    // For example, a range of -1 to 1 over 4 ticks gives q = 0.5 and an order of magnitude of -1.
    // That scales q to 5, so the step becomes 0.5. The first tick is then at -1, there are 5
    // ticks, and a height of 400 gives a gap of 100.
    q = dataDiff / (float) (tickCount);

		//Calculate a more readable form of this number
		orderOfMagnitude = Math.floor(Math.log(q) / Math.log(10));
		q /= Math.pow(10,orderOfMagnitude);

		//Round q to the smallest multiplier
		dataStepSize = (int) (Math.round(q));
		if(dataStepSize < 1.5)      dataStepSize = 1;
		else if(dataStepSize < 3.5) dataStepSize = 2;
		else if(dataStepSize < 7.5) dataStepSize = 5;
		else                        dataStepSize = 10;

		//Add back the order of magnitude to the data step size
		dataStepSize *= Math.pow(10,orderOfMagnitude);
		// The first tick is the smallest multiple of the step that is at or above visibleMin.
		valueAtFirstTick = Math.ceil(visibleMin / dataStepSize) * dataStepSize;

		// Find the start position of the data
		double mValue = valueAtFirstTick - visibleMin;

		//Determine the new number of ticks to display that are on the scale
    double division = dataDiff / dataStepSize + 1;
    tickCount = (int)Math.floor(division);

    // Determine graph's tick mark step size in Pixel
    pixelGap = (double)getHeight() / (division - 1);
    // Find the number of pixels at the first tick
    tickOffset = (int)( mValue * (pixelGap / dataStepSize));
	}

	/**
	 * Calculates the labels to be used on the logarithmic Y axis by determining the
	 * number of decades on the axis and the height in pixels of each decade.
	 */
	private void calculateTickMarkData_log(double dataDiff){
	  // TODO: Can we do this with log10 in Java?
	  int startingPow = 0;
		// The log branch rewrites visibleMin and visibleMax to whole powers of logBase. Above 1,
		// the minimum is forced to 1. For example, with base 10 a maximum of 500 becomes 1000 with
		// 4 decades.
		if(visibleMax > 1){
	    double testVal = 0;
	    int pow = 0;
			visibleMin = 1;
			testVal = 0;
			while(testVal < visibleMax){
				pow++;
				testVal = Math.pow(logBase,pow);
			}
			visibleMax = testVal;
			startingPow = pow;
			numDecades = startingPow + 1;
		}else{
	    double testVal = 1;
	    int pow = 0;
			while(testVal >= visibleMax){
				pow--;
				testVal = Math.pow(logBase,pow);
			}
			pow++;
			visibleMax = Math.pow(logBase,pow);
			startingPow = pow;
			while(testVal >= visibleMin){
				pow--;
				testVal = Math.pow(logBase,pow);
			}
			pow++;
			testVal = Math.pow(logBase,pow);
			if(testVal != visibleMin) {
			  pow--;
			}
			visibleMin = Math.pow(logBase,pow);
			numDecades = startingPow - pow;
		}
		//Determine how many pixels per decade there are available
		decadeHeight = (double) getHeight() / numDecades;
	}

	/**
	 * Calculates the String representations of tickmark labels, the resulting
	 * width and height of the String in the current font, and the optimal
	 * placement for the labels. The TickLabelImage objects are all stored in a
	 * vector for future use.
	 */
	public void generateLabels(){
	  if ( graphics2D == null ) {
	    needToRegenerate = true;
	    tickLabels.removeAllElements();
	    fireRequestRepaint();
	    return;
	  }
	  if (this.isLogarithmic){
	    generateLabels_log();
	  } else {
	    generateLabels_regular();
	  }

	}

	/**
	 * Special case for logarithmic axes
	 */
	private void generateLabels_log(){
    try{
		setOriginPixel = false;
		needToRegenerate = false;
		// There is one slot per decade, but the loop below runs on pixels. Any extra tick throws,
		// and the handler clears the labels and retries on the next paint.
		tickYCoordinates = new int[numDecades];
		int index = 0;

		maxWidth = 0;
		maxHeight = 0;

		double currentYVal = getHeight();
		// Rounding absorbs the small error in the log of an exact power. For example, a minimum of
		// 0.001 labels the bottom tick 1E-3.
		int currentPower = (int) Math.round(Math.log(visibleMin) / Math.log(logBase));

		// This returns before the old labels are cleared.
		if(numDecades <= 0) return;
		tickLabels.removeAllElements();
		while(currentYVal > 0){
			int currentY = (int) Math.round(currentYVal);

			//Add this value to the array
			tickYCoordinates[index++] = currentY;

			//Create a vertical tick mark label at that point and add it to the vector
			TickLabelImage tli = new TickLabelImage(TickLabelImage.Y_AXIS);

			String labelVal = "";

			labelVal = "1E" + Integer.toString(currentPower);
			if(rotated){
				// send graphics
				tli.setData(graphics2D,
				            labelVal,
				            getWidth() - (tickMarkLength + 1),
				            currentY,
				            tickMarkLabelColor,
				            labelSpacing,
				            tickLabelFont,
				            currentYVal,
				            0,
				            getHeight(),
				            angle);
			}else{
				tli.setData(graphics2D,
				            labelVal,
				            getWidth() - (tickMarkLength + 1),
				            currentY,
				            tickMarkLabelColor,
				            labelSpacing,
				            tickLabelFont,
				            currentYVal,
				            0,
				            getHeight());
			}

			// Get the maximum label width
			if(tli.getWidth() > maxWidth) maxWidth = tli.getWidth();
			if(tli.getHeight() > maxHeight) maxHeight = tli.getHeight();

			//Add the value into the vector
			tickLabels.add(tli);

			//Increment the y value
			currentYVal -= decadeHeight;

			//Increment the power
			currentPower += 1;
		}

		if(labelImage != null){
			validateSize();
		}

		// Log axes always clear canDecrease before the overlap check.
		canDecrease = false;

		findAndHandleOverlap();
    }catch(Exception e){
      //Most likely an array index out of bounds
      tickYCoordinates = new int[0];
      tickLabels.removeAllElements();
      needToRegenerate = true;
      fireRequestRepaint();
      return;
    }
	}

	/**
    * Regular generate labels in normal mode
	 * Calculates the String representations of tickmark labels, the resulting
	 * width and height of the String in the current font, and the optimal
	 * placement for the labels. The TickLabelImage objects are all stored in a
	 * vector for future use.
	 */
	private void generateLabels_regular(){
    try{
		// This is reset so that a pixelAtZero left over from an earlier layout is not reused.
		setOriginPixel = false;
		needToRegenerate = false;

		//Create an array of integers to store x values
		//  (see getValueAtPixel() for usage comments)
		tickYCoordinates = new int[tickCount];
		int index = 0;

		maxWidth = 0;
		maxHeight = 0;

		//Calculate some values to be used in the loop
		double currentYVal = getHeight();
		// Ticks run from the bottom upward. The first one is raised by the pixel distance between
		// visibleMin and the first tick value.
		currentYVal -= tickOffset;
		int currentY = 0;
		double yVal = valueAtFirstTick;

		// Watch out for weird state
		if(pixelGap <= 0) return;

		tickLabels.removeAllElements();

		//Cycle through each tick
		while(currentYVal >= 0){
			currentY = (int) Math.round(currentYVal);

            // Remember the pixel of the zero tick
            if(yVal == 0) {
                pixelAtZero = currentY;
                setOriginPixel = true;
            }

			//Add this value to the array
			tickYCoordinates[index++] = currentY;

			//Create a vertical tick mark label at that point and add it to the vector
			TickLabelImage tli = new TickLabelImage(TickLabelImage.Y_AXIS);

			String labelVal = "";
			//Determine if this is a time or wavelength axis
			if(isTime){
				// Axis uses milliseconds, not seconds, so need to
				// convert seconds to milliseconds
				labelVal = timeFormat.format(new Date((long)(yVal * 1000)));
			}else{
				if(dataStepSize >= 1){
					labelVal = (new Long((long)yVal)).toString();
				}else{
					labelVal = (decimalFormat.format(yVal));
				}
			}

			if(rotated){
				tli.setData(graphics2D,
				            labelVal,
				            getWidth() - (tickMarkLength + 1),
				            currentY,
				            tickMarkLabelColor,
				            labelSpacing,
				            tickLabelFont,
				            currentYVal,
				            0,
				            getHeight(),
				            angle);
			}else{
				tli.setData(graphics2D,
				            labelVal,
				            getWidth() - (tickMarkLength + 1),
				            currentY,
				            tickMarkLabelColor,
				            labelSpacing, tickLabelFont,
				            currentYVal,
				            0,
				            getHeight());
			}

			// Get the maximum label width
			if(tli.getWidth() > maxWidth) maxWidth = tli.getWidth();
			if(tli.getHeight() > maxHeight) maxHeight = tli.getHeight();

			//Add the value into the vector
			tickLabels.add(tli);

			//Increment the y value
			currentYVal -= pixelGap;

			//Increment the data value
			yVal += dataStepSize;
		}

		// The array is trimmed to the ticks actually placed, because painting walks its full
		// length.
		if(index < tickCount){
			int temp[] = tickYCoordinates;
			tickYCoordinates = new int[index];
			for(int i=0; i < tickYCoordinates.length; i++){
				tickYCoordinates[i] = temp[i];
			}
		}

		if(labelImage != null){
			validateSize();
		}

		// For example, 15-pixel labels and 10 ticks need more than 300 pixels of height for
		// canDecrease to be set.
		if((maxHeight * (tickCount * 2)) >= getHeight()){
			canDecrease = false;
		}else{
			canDecrease = true;
		}

		findAndHandleOverlap();
    }catch(Exception e){
      //Most likely an array index out of bounds
      tickYCoordinates = new int[0];
      tickLabels.removeAllElements();
      needToRegenerate = true;
      fireRequestRepaint();
      return;
    }
	}

	/**
	 * Checks adjacent tick mark labels based on their pixel positions and
	 * heights, marking the axis as overlapped and disallowing a decrease
	 * when the check matches.
	 */
	public void findAndHandleOverlap(){
	  try {
  		overlapped = false;
  		for(int i=0; i < tickLabels.size() - 1; i++){
  			TickLabelImage tli1 = (TickLabelImage)tickLabels.get(i);
  			TickLabelImage tli2 = (TickLabelImage)tickLabels.get(i+1);
  			if(tli2.getY()+tli2.getHeight() > tli1.getY()){
  				overlapped = true;
  				canDecrease = false;
  			}
  		}
    } catch(Exception e) {
      //Most likely an array index out of bounds
      needToRegenerate = true;
      tickLabels.removeAllElements();
      fireRequestRepaint();
    }
	}

	/**
	 * Calculates placement of label based on vertical height of the axes in
	 * pixels and the height of the BufferedImage.
	 */
	private void calculateLabelLocation(){
		if(null == labelImage){
			return;
		}
		// The title sits at the left edge, centred on the full graph height.
		label_x = axisLabelSpacing;

		preferredWidth = axisLabelSpacing + labelImage.getWidth() + axisLabelSpacing + maxWidth + labelSpacing + tickMarkLength;
		label_y = (graphHeight / 2) - (labelImage.getHeight() / 2);
	}

	/**
	 * Returns the preferred Dimension of the YAxis.
	 */
	public Dimension getPreferredSize(){
		return new Dimension(preferredWidth, preferredHeight);
	}

	/**
	 * Return the maximum Dimension of the YAxis
	 */
	public Dimension getMaximumSize(){
	    return new Dimension(preferredWidth, Integer.MAX_VALUE);
	}

	/**
	 * Return the minimum Dimension of the YAxis
	 */
	public Dimension getMinimumSize(){
		return new Dimension(preferredWidth, 50);
	}

	/**
	 * Returns the height of the graph minus xAxisHeight which is the value
	 * obtained during calls to setXAxisHeight().
	 */
	public int getHeight(){
		// The x axis height is subtracted only when the x axis sits exactly at visibleMin.
		if(visibleMin == xAxisLocation){
			// If the x-axis is along the bottom subtract it's height from
			//  the viewable height
			return(Math.max(graphHeight - xAxisHeight, 0));
		}else{
			// Just return the graphics window height.
			return(Math.max(graphHeight,0));
		}
	}

	/**
	 * This method ensures that no matter what size or length of string is
	 * passed into it, it will generate a vertically rotated image.
	 */
	public void rotateLabel(){
		// Create a new image, reversing the width and height of the
		//  original image.
		BufferedImage tempImage = labelImage;
		if(null == tempImage){
			return;
		}
		// Width and height are swapped so the rotated text fits exactly.
		labelImage = new BufferedImage(tempImage.getHeight(), tempImage.getWidth(), BufferedImage.TYPE_INT_ARGB);

		// Create a Graphics object for the new image
		Graphics2D graphic = (Graphics2D)labelImage.getGraphics();
		graphic.setColor(axisLabelColor);

		// Initialize a rotation transformation
		transform = new AffineTransform();

		// Translate the new image so that the rotated version matches up
		//  with the original.  To understand this, perform the rotation
		//  in you head and see where the image ends up.
		transform.translate(0, tempImage.getWidth());

		// Set the rotation to -90 degrees from the original
		transform.rotate(-1.5707963267948966);

		// Draw the original image into the new image with the tranformation
		//  applied.
		graphic.drawImage(tempImage, transform, null);
	}

	/**
	 * Sets the XAxis height so that we know how far from the bottom to draw.
	 */
	public void setXAxisHeight(int height){
		xAxisHeight = height;

		// This will return the new prefered height
		preferredHeight = getHeight();
		setSize(preferredWidth, preferredHeight);
	}

	/**
	 * Sets the XAxis Location so that we know at what value on the x-axis (y value)
	 * to draw the Y Axis.
	 */
	public void setXAxisLocation(double location){
		xAxisLocation = location;
        // Changing the location recomputes the ticks and labels. Without a graphics context, the
        // label rebuild is deferred to the next paint.
        calculateTickMarks();
        generateLabels();
        findAndHandleOverlap();
	}

	/**
	 * Returns the location (x value) at which the YAxis is drawn
	 */
	public double getXAxisLocation(){
		return xAxisLocation;
	}

	/**
	 * Returns the pixel y location that correspondes to xVal
	 */
	public int getPixelAtValue(double xVal){
		if(isLogarithmic){
			return getPixelAtValue_log(xVal);
		}else{
			return getPixelAtValue_regular(xVal);
		}
	}

	private int getPixelAtValue_regular(double xVal){
		int retval = 0;
		// visibleMin maps to the bottom, visibleMax maps to the top, and 0 maps to the pixel
		// recorded by the last label pass.
		if(visibleMin == xVal){
			retval = getHeight();
		}else if(visibleMax == xVal){
			retval = 0;
		}else if(xVal == 0){         // Make an exception for zero
			retval = pixelAtZero;
		}else{
			retval = (getHeight() - (int) (getHeight() * (xVal - visibleMin) / (visibleMax - visibleMin)) + 1);
		}

		// Offset by the axis border when not in preview
		if(!preview) retval += 5;


		return retval;
	}

	private int getPixelAtValue_log(double xVal){
		int retval = getHeight() - (int) Math.round(decadeHeight * (Math.log(xVal) / Math.log(logBase) - 1));
		// Offset by the axis border when not in preview
		if(!preview) retval += 5;
		return retval;
	}

	/**
	 * Returns the pixel value which represents the value of the X Axis on the
	 * y axis
	 */
	public int getPixelAtOrigin(){
		if(isLogarithmic){ //Disable this possibility
			return getHeight();
		}else{
			// When zero lies inside the range, the recorded tick pixel is used, or a proportional
			// one. For example, a range of -1 to 3 over 400 pixels gives 300. An all-negative
			// range puts the origin at the top; otherwise it is at the bottom.
			if((visibleMax > 0) && (visibleMin < 0)){
				if(setOriginPixel) return pixelAtZero;

				double dataDiff = (visibleMax - visibleMin);
				double chartLocation = getHeight() * (Math.abs(visibleMin)) / dataDiff;
				return getHeight() - (int)Math.round(chartLocation);
			}else if(visibleMax < 0){
				return 0;
			}else{
				return getHeight();
			}
		}
	}

	/**
	 * Recomputes the preferred width and resizes the axis if it changed.
	 */
	protected void validateSize(){
        // labelImage must be non-null here. Every caller shown checks it first.
        preferredWidth = tickMarkLength + labelSpacing + maxWidth + axisLabelSpacing + labelImage.getWidth() + axisLabelSpacing;

		if(getWidth() != preferredWidth){
			// Resize to the new preferred width
			setSize(preferredWidth, preferredHeight);
			fireChartResized();
		}
	}
}
