/*
 * Shows a preview of several wavelength/pixel ranges placed side by side in wavelength order. Each
 * range gets a coloured band, the combined intensities are drawn as one line, and axis labels and
 * a strip of range labels frame the graph. Callers use addRange and updateRange, which pass the
 * data to the inner graph panel. That panel keeps RangeEntry objects, sorts them by starting
 * wavelength and merges their samples into one series, inserting zero-valued points over gaps
 * wider than 2. It then resamples the series to one point per horizontal pixel and records each
 * range's pixel span in LabelInfo objects. Finally it pushes min/max values to the axis panels and
 * the label list to the label panel, which cache rendered text images until a new value clears
 * them.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.misc.OceanThemeManager;
import com.ralvadex.oceanview.core.options.ExtColor;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Panel that shows a preview of the configured regions to splice, and how they 
 * will fit together
 */
public class SplicePreviewPanel extends javax.swing.JPanel {
	
	/** Creates new form SplicePreviewPanel */
	public SplicePreviewPanel() {
		// initComponents must run first: it creates the four child panels, and the graph panel's
		// constructor registers for preference changes and loads the bar colours.
		initComponents();
		// Index handed to the next added range; the first range gets 0, the second 1, and so on.
		color = 0;
		format.setMaximumFractionDigits(1);
		setForeground(OceanThemeManager.getInstance().getOceanColor("Ocean White", Color.white));
	}
	
	/**
	 * Adds a new range to display to the preview panel.  This range will be inserted
	 * based on the range's first wavelength.  
	 * 
	 * @param wavelengths the wavelengths for the new range
	 * @param pixels the pixel data for the new range
	 * @param label the label for the new range
	 */
	public void addRange(double[] wavelengths, double[] pixels, char label) {
		
		((GraphPanel)graphPanel).addRange(wavelengths, pixels, label, color);
		// Increment after the graph panel stores the index so the next range gets a new one. Bands
		// in GraphPanel.paintComponent are coloured by sorted position, not by this index.
		color++;
		
		// The graph data was already rescaled synchronously in GraphPanel.addRange; this only
		// schedules a repaint within 10 ms.
		repaint(10);
	}
	
	/**
	 * Updates the graph with the new wavelength and pixel data for the given range identifier.
	 * 
	 * @param wavelengths
	 * @param pixels
	 * @param label
	 */
	public void updateRange(double[] wavelengths, double[] pixels, char label) {
		((GraphPanel)graphPanel).updateRange(wavelengths, pixels, label);
		// As with addRange, the rescale has already happened, so only a repaint is needed.
		repaint(10);
	}

	//Panel that displays the graph
	private class GraphPanel extends JPanel implements PropertyChangeListener {
		/**
		 * These only give the initial size. The grid bag layout resizes the panel later, and
		 * paintComponent resamples whenever the width no longer matches the sample arrays.
		 */
		public static final int GRAPH_WIDTH = 500;
		public static final int GRAPH_HEIGHT = 100;
		
		public GraphPanel() {
			// Any property change on the shared OptionPreferences reloads the bar colour list.
			Lookup.getDefault().lookup(OptionPreferences.class).addPropertyChangeListener(this);
			// propertyChange ignores its argument, so passing null just loads the colours once
			// now.
			propertyChange(null);
			setSize(GRAPH_WIDTH, GRAPH_HEIGHT);
		}
		
		/**
		 * Paints one filled band per sorted range across the full height, then the black intensity
		 * line, then the left and bottom axis lines. This runs under the same lock as
		 * rescaleTrendData so it never reads half-built arrays.
		 */
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D)g.create();

			synchronized(this) {
				// xvalues has one entry per pixel column of the width at the last rescale. A
				// mismatch means the panel was resized; for example, after widening from 500 to
				// 620 the arrays are rebuilt with 620 entries.
				if (xvalues.length != getWidth()) {
					rescaleTrendData();
				}

				// sortedRanges and labelInfoHolders are built together in getSortedRanges in the
				// same order, so index i refers to the same range in both. barColor must hold at
				// least as many colours as there are ranges.
				for (int i = 0; i < sortedRanges.size(); i++) {
					Color c = barColor.get(i).getColor();
					g2d.setColor(c);
					
					LabelInfo l = labelInfoHolders.get(i);
					
					g2d.fillRect(l.startingPixel, 0, l.endingPixel - l.startingPixel, getHeight());
				}

				//draw the graph
				g2d.setColor(Color.black);
				// One vertex per horizontal pixel column.
				g2d.drawPolyline(xvalues, yvalues, xvalues.length);

				g2d.setColor(getForeground());
				// Axis lines are drawn last so the bands cannot cover them.
				g2d.drawLine(0, 0, 0, getHeight()-1);
				g2d.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
			}
			// Disposes only the copy made by g.create, leaving the Graphics passed in by Swing
			// untouched.
			g2d.dispose();
		}
		
		
		/**
		 * Entries are appended without checking the label, so a repeated label yields two entries.
		 * Order of insertion does not matter because rescaleTrendData sorts them.
		 */
		public void addRange(double[] wavelengths, double[] pixels, char label, int color) {
			
			RangeEntry temp = new RangeEntry(wavelengths, pixels, label, color);
			entries.add(temp);
				
			rescaleTrendData();			
		}
		
		public void updateRange(double[] wavelengths, double[] pixels, char label) {
			for (int i = 0; i < entries.size(); i++) {
				RangeEntry temp = entries.get(i);
				// Comparing the one-character strings gives the same result as comparing the chars
				// directly. Every entry with the matching label is updated, not just the first.
				if (Character.toString(temp.getLabel()).equals(Character.toString(label))) {
					// setWavelengths also refreshes the entry's cached starting wavelength.
					temp.setWavelengths(wavelengths);
					temp.setPixels(pixels);
				}
			}
			
			rescaleTrendData();
		}
		
		/**
		 * Rebuilds all drawing data from the entries: sort, concatenate, insert zero infill over
		 * gaps, find the value range, resample to one point per column, locate each label's pixel
		 * span and update the axis and label panels. Any exception inside leaves the fields as far
		 * as they got.
		 */
		public void rescaleTrendData() {
			
			// With no entries, only xfillvalues is reset to one span covering the whole width.
			if (entries.size() > 0) {
				synchronized(this) {
					try {
						// p is the number of sample columns and h the drawing height in pixels.
						int p = getWidth();
						int h = getHeight();
						yvalues = new int[p];
						xvalues = new int[p];

						// yMax starts at 0, so the recorded maximum is never below 0.
						yMax = 0;
						yMin = Double.POSITIVE_INFINITY;


						int index;

						// Besides sorting, this replaces labelInfoHolders with fresh LabelInfo
						// objects in the same order.
						sortedRanges = getSortedRanges();

						Vector<Double> wavelengthsTemp = new Vector<Double>();
						Vector<Double> pixelsTemp = new Vector<Double>();
						
						for (int i = 0; i < sortedRanges.size(); i++) {

							RangeEntry temp = sortedRanges.get(i);

							double[] wls = temp.getWavelengths();
							double[] pixs = temp.getPixels();
							
							// The x-axis bounds come from the first wavelength of the lowest range
							// and the last wavelength of the highest range.
							if (i == 0) {
								((XAxisPanel)xAxisPanel).setMin(wls[0]);
							}
							
							if (i == sortedRanges.size() - 1) {
								((XAxisPanel)xAxisPanel).setMax(wls[wls.length - 1]);
							}

							// Ranges are concatenated in sorted order. pixs must be at least as
							// long as wls.
							for (int j = 0; j < wls.length; j++) {
								wavelengthsTemp.add(new Double(wls[j]));
								pixelsTemp.add(new Double(pixs[j]));
							}
						}

						/*
						 * We need to make sure we have values at Y = 0 for the infill ranges so
						 * that they display properly
						 */
						Vector<Double> wavelengthsTemp2 = new Vector<Double>();
						Vector<Double> pixelsTemp2 = new Vector<Double>();
						
						Vector<Double> rangesToFill = new Vector<Double>();

						// Compares each pair of neighbouring wavelengths; the last element is
						// added after the loop.
						for (int i = 0; i < wavelengthsTemp.size() - 1; i++) {
							double wlDiff = wavelengthsTemp.get(i+1).doubleValue() - wavelengthsTemp.get(i).doubleValue();

							wavelengthsTemp2.add(wavelengthsTemp.get(i));
							pixelsTemp2.add(pixelsTemp.get(i));

							//if we find an infill range add the entry right after on this range
							if (wlDiff > 2) {
								// Example: neighbours 500.3 and 510.8 give wlDiff 10.5 and
								// elements 10. start is 500.5, and j runs 0 to 9.5 in steps of
								// 0.5, adding 20 zero points at 500.5, 501.0 … 510.0.
								int elements = (int)wlDiff;

								// The gap's two bounding wavelengths are stored as a pair for
								// mapping to x positions later.
								rangesToFill.add(wavelengthsTemp.get(i));
								rangesToFill.add(wavelengthsTemp.get(i+1));

								// The cast truncates, so infill starts at the whole part of the
								// lower wavelength plus one half.
								double start = (int)wavelengthsTemp.get(i).doubleValue() + .5;

								for (double j = 0; j < elements; j += .5) {
									wavelengthsTemp2.add(new Double(start + j));
									pixelsTemp2.add(new Double(0));
								}
							}
						}

						// The loop stops one short of the end, so the final sample is added here.
						wavelengthsTemp2.add(wavelengthsTemp.lastElement());
						pixelsTemp2.add(pixelsTemp.lastElement());

						// Copies the merged series into plain arrays for indexed sampling.
						wavelengths = new double[wavelengthsTemp2.size()];
						pixels = new double[pixelsTemp2.size()];
						for (int j = 0; j < wavelengthsTemp2.size(); j++) {
							wavelengths[j] = wavelengthsTemp2.get(j).doubleValue();
							pixels[j] = pixelsTemp2.get(j).doubleValue();
						}

						// The range covers the infill zeros as well, so yMin is at most 0 whenever
						// a gap was filled.
						for (int j = 0; j < pixels.length; j++) {
							if (pixels[j] > yMax) {
								yMax = pixels[j];
							}

							if (pixels[j] < yMin) {
								yMin = pixels[j];
							}
						}

						// Maps yMax to h-1 pixels. Example: h 101 and yMax 2000 give 0.05, so a
						// value of 1000 is drawn at y = 101 - 50 = 51.
						double pixelHeightMult = (h - 1) / yMax;

						// Reallocated at the current width before the column loop fills them.
						xvalues = new int[p];
						yvalues = new int[p];

						//check to see what labels we have
						int ll = 0;
						// cl is the label whose pixel span is being searched. The two flags record
						// which of its ends have been found, and listValid turns false once every
						// label is done.
						boolean startSet = false;
						boolean endSet = false;
						// getSortedRanges has just built at least one LabelInfo because entries is
						// non-empty here.
						LabelInfo cl = labelInfoHolders.get(ll);
						boolean listValid = true;

						for (int i = 0; i < p; i++) {
							try {
								// Column i takes the merged sample at floor(length * i / p),
								// without averaging. Example: 2000 samples over 500 columns gives
								// column 250 → index 1000.
								double percent = ((double)i) / ((double)p);
								index = (int)(wavelengths.length * percent);

								/*
								 * Perform a check to see if we can set the starting pixel
								 * and the ending pixel of the current label
								 */
								if (listValid) {
									
									// The start pixel is the first column whose sampled wavelength
									// reaches the label's starting wavelength.
									if (wavelengths[index] >= cl.startingWavelength && !startSet) {
										cl.startingPixel = i;
										startSet = true;
									}

									// && binds tighter than ||, so the final column always closes
									// the current label's span.
									if (wavelengths[index] >= cl.endingWavelength && !endSet || i == p - 1) {
										cl.endingPixel = i;
										endSet = true;
									}

									//check to see if we can advance and set the next guy
									if (startSet && endSet) {										
										// Only once both ends are set does the search move to the
										// next label, with its flags cleared.
										ll++;
										
										if (ll < labelInfoHolders.size()) {									
											try {
												cl = labelInfoHolders.get(ll);
													startSet = false;
													endSet = false;
											}
											catch (ArrayIndexOutOfBoundsException e) {
												listValid = false;
											}										
										}
										else {
											listValid = false;
										}
									}
								}

								xvalues[i] = i;
								// Screen y grows downward, so larger values sit higher. The result
								// is clamped to the range 1 to h-1.
								yvalues[i] = (int)Math.min(Math.max((h - pixels[index] * pixelHeightMult), 1), h - 1);
							}
							catch (ArrayIndexOutOfBoundsException e) {
								
							}
						}

						// Each gap boundary is mapped to a column through its nearest index in the
						// merged series. Example: index 400 of 2000 at width 500 gives x 100.
						xfillvalues = new int[rangesToFill.size()];

						for (int i = 0; i < rangesToFill.size(); i++) {
							index = numeric.findNearestElement(wavelengths,  
									rangesToFill.get(i).doubleValue());
							double percent = ((double)index) / ((double)wavelengths.length);
							int xpos = (int)(p * percent);

							xfillvalues[i] = xpos;
						}
						
						// The x range is taken from the two ends of the merged series, which are
						// the ends of the first and last sorted ranges.
						xMax = wavelengths[wavelengths.length - 1];
						xMin = wavelengths[0];
						
						((YAxisPanel)yAxisPanel).setMin(yMin);
						((YAxisPanel)yAxisPanel).setMax(yMax);
						
						((XAxisPanel)xAxisPanel).setMin(xMin);
						((XAxisPanel)xAxisPanel).setMax(xMax);
						
						((LabelPanel)rangeLablePanel).setRanges(labelInfoHolders);

					} 
					catch (Exception e) {
						//drop the ball
					}
				}
			}
			else {
				// Default fill span from the left edge to the current width.
				xfillvalues = new int[2];
				xfillvalues[0] = 0;
				xfillvalues[1] = getWidth();
			}
		}
		
		/**
		 * Selection sort by starting wavelength. Each outer pass scans every entry for the
		 * smallest start strictly above the previous pick.
		 */
		private Vector<RangeEntry> getSortedRanges() {
			
			// A single entry needs no sorting, and the entries vector itself is returned.
			if (entries.size() == 1) {
				
				Vector<LabelInfo> labels = new Vector<LabelInfo>();
				RangeEntry temp = entries.get(0);
				labels.add(new LabelInfo(temp.getLabel(), temp.getStartingWavelength(), temp.getEndingWavelength()));
				
				labelInfoHolders = labels;
				
				return entries;
			}
			else {

				Vector<RangeEntry> tempSortedRanges = new Vector<RangeEntry>();

				double tempMin = Double.MAX_VALUE;
				// A candidate must start strictly above lastMin, which begins at 0.
				double lastMin = 0;
				int pos = -1;


				for (int j = 0; j < entries.size(); j++) {
					for (int i = 0; i < entries.size(); i++) {
						RangeEntry temp2 = entries.get(i);
						if (temp2.getStartingWavelength() < tempMin && temp2.getStartingWavelength() > lastMin) {
							tempMin = temp2.getStartingWavelength();
							pos = i;
						}
					}

					// Example: starts 700, 400 and 550 are picked as 400, then 550, then 700.
					lastMin = tempMin;
					tempSortedRanges.add(entries.get(pos));
					tempMin = Double.MAX_VALUE;
				}

				// Labels are built in sorted order so their indices line up with the returned
				// ranges.
				Vector<LabelInfo> labels = new Vector<LabelInfo>();

				for (int j = 0; j < tempSortedRanges.size(); j++) {
					RangeEntry temp = tempSortedRanges.get(j);

					labels.add(new LabelInfo(temp.getLabel(), temp.getStartingWavelength(), temp.getEndingWavelength()));
				}

				labelInfoHolders = labels;

				return tempSortedRanges;
			}
		}

		//used for drawing
		double[] wavelengths = new double[0];
		double[] pixels = new double[0];		
		/**
		 * One x and one y value per pixel column, filled by rescaleTrendData.
		 */
		int[] xvalues = new int[0];
		int[] yvalues = new int[0];
		/**
		 * Pairs of column positions, one pair per filled gap.
		 */
		int[] xfillvalues = new int[0];
		double maxPixelValue = 0;
		/**
		 * Colours from OptionPreferences, indexed by sorted range position when painting.
		 */
		List<ExtColor> barColor;
		Vector<RangeEntry> sortedRanges = new Vector<RangeEntry>();

		/**
		 * Ranges in insertion order; sorting produces a separate vector.
		 */
		Vector<RangeEntry> entries = new Vector<RangeEntry>();

		/**
		 * Pixel spans of the sorted ranges. The vector is shared with the label panel through
		 * setRanges.
		 */
		Vector<LabelInfo> labelInfoHolders = new Vector<LabelInfo>();
		
		
		/**
		 * The event is ignored; any preference change simply reloads the colour list.
		 */
		public void propertyChange(PropertyChangeEvent pce) {
			barColor = Lookup.getDefault().lookup(OptionPreferences.class).getOpenProjectColors();
		}
		
	}
	
	/*
	 * Class that holds the wavelengths, pixels and label for a range
	 */
	private class RangeEntry {
		/**
		 * Cached by setWavelengths, but getStartingWavelength reads the array directly.
		 */
		private double startingWavelength = 0.0;
		private double[] wavelengths = null;
		private double[] pixels = null;
		
		private char label;
		private int color;
		
		public RangeEntry() {
			
		}
		
		/**
		 * Goes through setWavelengths so the cached start is set as well.
		 */
		public RangeEntry(double[] wavelengths, double[] pixels, char label, int color) {
			setWavelengths(wavelengths);
			this.pixels = pixels;
			this.label = label;
			this.color = color;
		}
		
		/**
		 * Sets the wavelength data
		 * 
		 * @param wavelengths the wavelengths for this range
		 */
		public void setWavelengths(double[] wavelengths) {		
			this.wavelengths = wavelengths;
			
			// An empty array leaves the previously cached start unchanged.
			if (wavelengths.length > 0) {
				startingWavelength = wavelengths[0];
			}
		}
		
		/**
		 * Set the pixel data
		 * 
		 * @param pixels
		 */
		public void setPixels(double[] pixels) {
			this.pixels = pixels;
		}
		
		/**
		 * Set the label for this range
		 * 
		 * @param label
		 */
		public void setLabel(char label) {
			this.label = label;
		}		
		
		/**
		 * Returns the first wavelength in the range
		 * 
		 * @return
		 */
		public double getStartingWavelength() {
			// An empty array makes this throw ArrayIndexOutOfBoundsException.
			return wavelengths[0];
		}
		
		/**
		 * Returns the ending wavelength in the range
		 * 
		 * @return
		 */
		public double getEndingWavelength() {
			// As with the start, an empty array throws here.
			return wavelengths[wavelengths.length - 1];
		}
		
		/**
		 * Returns the wavelength array
		 * @return
		 */
		public double[] getWavelengths() {
			return wavelengths;
		}
		
		/**
		 * Returns the pixels array
		 * @return
		 */
		public double[] getPixels() {
			return pixels;
		}
		
		/**
		 * Returns the label of the range
		 * @return
		 */
		public char getLabel() {
			return label;
		}
		
		/**
		 * Returns the color for the range
		 * @return
		 */
		public int getColor() {
			return color;
		}
		
		/**
		 * Sets the color
		 * @param color
		 */
		public void setColor(int color) {
			this.color = color;
		}
	}
	
	/**
	 * Vertical axis: ticks at the top and bottom of its right edge, the max label near the top,
	 * the min label near the bottom and a rotated caption in the middle. The text images are
	 * cached until setMin or setMax clears them.
	 */
	private class YAxisPanel extends JPanel {
		
		public YAxisPanel() {
			// This uses the panel's own format field, initialised before this constructor body
			// runs. With exactly one decimal, 12 prints as "12.0".
			format.setMaximumFractionDigits(1);
			format.setMinimumFractionDigits(1);
		}
		
		public void paintComponent(Graphics g) {
			try {
				Graphics2D tempG2d = (Graphics2D)g.create();
				tempG2d.setColor(getForeground());

				// Ticks are 5 pixels long on the right edge, next to the graph.
				tempG2d.drawLine(getWidth() - 5, 0, getWidth() - 1, 0);
				tempG2d.drawLine(getWidth() - 5, getHeight() - 1, getWidth() - 1, getHeight() - 1);

				// Images are built lazily here because measuring text needs the FontRenderContext
				// of a live Graphics.
				if (minImage == null) {
					generateMinLabel(tempG2d);
				}

				if (minImage != null) {
					tempG2d.drawImage(minImage, getWidth() - 5 - minImage.getWidth(), getHeight() - minImage.getHeight() - 5, null);
				}

				if (maxImage == null) {
					generateMaxLabel(tempG2d);
				}

				if (maxImage != null) {
					tempG2d.drawImage(maxImage, getWidth() - 5 - maxImage.getWidth(), 5, null);
				}

				if (labelImage == null) {
					generateLabelImage(tempG2d);
				}

				if (labelImage != null) {
					// Shifting left by only two thirds of the image width lets the caption overlap
					// the tick column.
					tempG2d.drawImage(labelImage, getWidth() - 5 - (int)(labelImage.getWidth() * 0.66),
							getHeight() / 2 - labelImage.getHeight() / 2, null);
				}
				tempG2d.dispose();
			}
			catch (Exception e) {
				// If painting fails, another paint is scheduled.
				repaint();
			}
		}
		
		private void generateMinLabel(Graphics2D tempG2d) {
			try {
				FontRenderContext context = tempG2d.getFontRenderContext();
				// The layout bounds give the pixel size of the formatted text in this font.
				TextLayout layout = new TextLayout(format.format(min), minMaxFont, context);
				Rectangle2D bounds = layout.getBounds();

				// The image is 2 pixels wider than the text and 1.5 times its height, so the text
				// drawn at baseline ceil(height) keeps room for descenders.
				minImage = new BufferedImage((int)Math.ceil(bounds.getWidth() + 2),
						(int)(Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);

				Graphics2D g = (Graphics2D)minImage.getGraphics(); 

				g.setFont(minMaxFont);
				g.setColor(getForeground());
				g.drawString(format.format(min), 0, (int)Math.ceil(bounds.getHeight()));
				g.dispose();
			}
			catch (Exception e) {
				minImage = null;
			}
		}

		private void generateMaxLabel(Graphics2D tempG2d) {
			try {
				FontRenderContext context = tempG2d.getFontRenderContext();
				TextLayout layout = new TextLayout(format.format(max), minMaxFont, context);
				Rectangle2D bounds = layout.getBounds();

				maxImage = new BufferedImage((int)Math.ceil(bounds.getWidth() + 2),
						(int)(Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);

				Graphics2D g = (Graphics2D)maxImage.getGraphics(); 

				g.setFont(minMaxFont);
				g.setColor(getForeground());
				g.drawString(format.format(max), 0, (int)Math.ceil(bounds.getHeight()));
				g.dispose();
			}
			catch (Exception e) {
				maxImage = null;
			}
		}

		private void generateLabelImage(Graphics2D tempG2d) {
			try {
				FontRenderContext context = tempG2d.getFontRenderContext();
				TextLayout layout = new TextLayout("Values", axisFont, context);
				Rectangle2D bounds = layout.getBounds();

				BufferedImage tempImage = new BufferedImage((int)(Math.ceil(bounds.getWidth())),
						(int)(Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);

				Graphics2D g = (Graphics2D)tempImage.getGraphics(); 

				g.setFont(axisFont);
				g.setColor(getForeground());
				g.drawString("Values", 0, (int)Math.ceil(bounds.getHeight()));
				g.dispose();

				// Width and height are swapped for the rotated copy. Translating by the text width
				// and rotating by -90° maps (x, y) to (y, width - x), so the caption reads bottom
				// to top.
				labelImage = new BufferedImage(tempImage.getHeight(), tempImage.getWidth(), BufferedImage.TYPE_INT_ARGB);

				g = (Graphics2D)labelImage.getGraphics();

				g.setColor(getForeground());

				AffineTransform atr = new AffineTransform();
				atr.translate(0, tempImage.getWidth());
				atr.rotate(-Math.PI / 2);

				g.drawImage(tempImage, atr, null);
				g.dispose();
			}
			catch (Exception e) {
				labelImage = null;
			}
		}
		
		//formatter for generating labels
		private double min = 0;
		/**
		 * Placeholder maximum shown until the graph panel calls setMax.
		 */
		private double max = 100;

		private DecimalFormat format = new DecimalFormat();
		private BufferedImage minImage = null;
		private BufferedImage maxImage = null;
		private BufferedImage labelImage = null;

		/**
		 * Theme fonts are used, with the given plain fonts as fallbacks.
		 */
		private Font minMaxFont = OceanThemeManager.getInstance().getOceanConfigFont("primaryFont", 
				new Font("Default", Font.PLAIN, 9));
		private Font axisFont = OceanThemeManager.getInstance().getOceanConfigGraphAxisFont(
				"primaryFont", new Font("Default", Font.PLAIN, 12));
		
		/**
		 * Clearing the image makes the next paint render the new value.
		 */
		public void setMin(double min) {
			this.min = min;
			minImage = null;
		}
		
		public void setMax(double max) {
			this.max = max;
			maxImage = null;
		}
	}
	
	/**
	 * Horizontal axis: end ticks, the min label at left, the max label at right and a centred
	 * caption, cached in the same way as the vertical axis.
	 */
	private class XAxisPanel extends JPanel {
		
		public XAxisPanel() {
			format.setMaximumFractionDigits(1);
			format.setMinimumFractionDigits(1);
		}
		
		public void paintComponent(Graphics g) {
			try {
				Graphics2D tempG2d = (Graphics2D)g.create();
				tempG2d.setColor(getForeground());

				// Ticks hang down from the top at both ends, under the graph's edges.
				tempG2d.drawLine(0, 0, 0, 5);
				tempG2d.drawLine(getWidth() - 1, 0, getWidth() - 1, 5);

				if (minImage == null) {
					generateMinLabel(tempG2d);
				}

				if (minImage != null) {
					tempG2d.drawImage(minImage, 5, 5, null);
				}

				if (maxImage == null) {
					generateMaxLabel(tempG2d);
				}

				if (maxImage != null) {
					tempG2d.drawImage(maxImage, getWidth() - maxImage.getWidth() - 5, 5, null);
				}

				if (labelImage == null) {
					generateLabelImage(tempG2d);
				}

				if (labelImage != null) {
					// The caption is centred horizontally under the graph.
					tempG2d.drawImage(labelImage, getWidth() / 2 - labelImage.getWidth() / 2, 5, null);
				}
				tempG2d.dispose();}
			catch (Exception e) {
				repaint();
			}
		}
		
		private void generateMinLabel(Graphics2D tempG2d) {
			try {
				FontRenderContext context = tempG2d.getFontRenderContext();
				TextLayout layout = new TextLayout(format.format(min), minMaxFont, context);
				Rectangle2D bounds = layout.getBounds();

				minImage = new BufferedImage((int)Math.ceil(bounds.getWidth() + 2),
						(int)(Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);

				Graphics2D g = (Graphics2D)minImage.getGraphics(); 

				g.setFont(minMaxFont);
				g.setColor(getForeground());
				g.drawString(format.format(min), 0, (int)Math.ceil(bounds.getHeight()));
				g.dispose();
			}
			catch (Exception e) {
				minImage = null;
			}
		}

		private void generateMaxLabel(Graphics2D tempG2d) {
			try {
				FontRenderContext context = tempG2d.getFontRenderContext();
				TextLayout layout = new TextLayout(format.format(max), minMaxFont, context);
				Rectangle2D bounds = layout.getBounds();

				maxImage = new BufferedImage((int)Math.ceil(bounds.getWidth() + 2),
						(int)(Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);

				Graphics2D g = (Graphics2D)maxImage.getGraphics(); 

				g.setFont(minMaxFont);
				g.setColor(getForeground());
				g.drawString(format.format(max), 0, (int)Math.ceil(bounds.getHeight()));
				g.dispose();
			}
			catch (Exception e) {
				maxImage = null;
			}
		}

		private void generateLabelImage(Graphics2D tempG2d) {
			try {
				FontRenderContext context = tempG2d.getFontRenderContext();
				TextLayout layout = new TextLayout("Wavelengths", axisFont, context);
				Rectangle2D bounds = layout.getBounds();

				labelImage = new BufferedImage((int)(Math.ceil(bounds.getWidth())),
						(int)(Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);

				Graphics2D g = (Graphics2D)labelImage.getGraphics(); 

				g.setFont(axisFont);
				g.setColor(getForeground());
				g.drawString("Wavelengths", 0, (int)Math.ceil(bounds.getHeight()));
				g.dispose();
			}
			catch (Exception e) {
				labelImage = null;
			}
		}
		
		//formatter for generating labels
		private double min = 0;
		/**
		 * Placeholder maximum shown until the first rescale sets the real end.
		 */
		private double max = 1024;

		private DecimalFormat format = new DecimalFormat();
		private BufferedImage minImage = null;
		private BufferedImage maxImage = null;
		private BufferedImage labelImage = null;

		/**
		 * Unlike the vertical axis, the end labels use a fixed 9-point font rather than a theme
		 * font.
		 */
		private Font minMaxFont = new Font("Default", Font.PLAIN, 9);
		private Font axisFont = OceanThemeManager.getInstance().getOceanConfigGraphAxisFont(
				"primaryFont", new Font("Default", Font.PLAIN, 12));
		
		
		public void setMin(double min) {
			this.min = min;
			minImage = null;
		}
		
		public void setMax(double max) {
			this.max = max;
			maxImage = null;
		}
	}
	
	/**
	 * Strip above the graph. For each LabelInfo it draws a grey box over that range's pixel span,
	 * bracket lines on three sides and a "Range X" caption.
	 */
	private class LabelPanel extends JPanel {
		
		public LabelPanel() {
			
		}
		
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D)g.create();
			
			for (int i = 0; i < ranges.size(); i++) {
				LabelInfo label = (LabelInfo)ranges.get(i);
				
				// The caption image is cached on the LabelInfo. getSortedRanges creates new
				// LabelInfo objects on every rescale, so captions are rebuilt after each one.
				if (label.image == null) {
					generateImage(g2d, label);
				}
				
				g2d.setColor(OceanThemeManager.getInstance().getOceanColor("Ocean Medium Grey", Color.GRAY));
				// Uses the same pixel spans that the graph panel computed for its bands.
				g2d.fillRect(label.startingPixel, 0, label.endingPixel - label.startingPixel, getHeight());

				g2d.setColor(getForeground());
				g2d.drawLine(label.startingPixel, 0, label.startingPixel, getHeight());
				g2d.drawLine(label.startingPixel, 0, label.endingPixel, 0);
				g2d.drawLine(label.endingPixel, 0, label.endingPixel, getHeight());
				
				g2d.drawImage(label.image, label.startingPixel + 3, 3, null);
			}		
			g2d.dispose();
		}
		
		private void generateImage(Graphics2D g2d, LabelInfo label) {
			FontRenderContext context = g2d.getFontRenderContext();
			String tempString = "Range " + label.label;
			// The size is measured with a plain 10-point font; the text is drawn with the theme
			// font below.
			TextLayout layout = new TextLayout(tempString, new Font("Default", Font.PLAIN, 10), context);
			Rectangle2D bounds = layout.getBounds();

			label.image = new BufferedImage((int)Math.ceil(bounds.getWidth()) + 2,
					(int)(Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);

			Graphics2D imageG2d = (Graphics2D)label.image.getGraphics(); 

			imageG2d.setFont(OceanThemeManager.getInstance().getOceanConfigFont("primaryFont", 
					new Font("Default", Font.PLAIN, 10)));
			imageG2d.setColor(getForeground());
			imageG2d.drawString(tempString, 0, (int)Math.ceil(bounds.getHeight())); 
			imageG2d.dispose();
		}
		
		/**
		 * Keeps the vector passed in, so it shares the graph panel's labelInfoHolders rather than
		 * a copy.
		 */
		public void setRanges(Vector ranges) {
			this.ranges = ranges;
			repaint();
		}
		
		private Vector ranges = new Vector();
		
	}
	
	/**
	 * Wavelength bounds come from a range. rescaleTrendData fills in the pixel bounds, which
	 * default to 0..1 until then.
	 */
	private class LabelInfo {
		
		public LabelInfo(char label, double startingWl, double endingWl) {
			this.label = label;
			this.startingWavelength = startingWl;
			this.endingWavelength = endingWl;
		}
		
		public double startingWavelength = 0;
		public double endingWavelength = 1;
		
		public int startingPixel = 0;
		public int endingPixel = 1;
		
		/**
		 * Cached caption rendered by LabelPanel.generateImage.
		 */
		public BufferedImage image = null;
		
		public char label;
	}

	/**
	 * Value and wavelength range of the merged series, written by GraphPanel.rescaleTrendData.
	 */
	private double yMax = 1;
	private double yMin = 0;
	private double xMax = 1;
	private double xMin = 0;
	/**
	 * Index given to the next range added through addRange.
	 */
	private int color;
	
	private DecimalFormat format = new DecimalFormat();
	/**
	 * Supplies findNearestElement for mapping gap boundaries to indices.
	 */
	private NumericalMethods numeric = new NumericalMethods();
	

	//panels
	private JPanel graphPanel;
	private JPanel rangeLablePanel;
	private JPanel xAxisPanel;
	private JPanel yAxisPanel;

	/**
	 * Grid layout: the label strip is at (1,0), the y-axis at (0,1), the graph at (1,1) and the
	 * x-axis at (1,2). Only the graph has weights, so it takes all extra space.
	 */
	private void initComponents() {

		graphPanel = new GraphPanel();
		xAxisPanel = new XAxisPanel();
		yAxisPanel = new YAxisPanel();
		rangeLablePanel = new LabelPanel();

		//creates border for splice preview panel
		setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(SplicePreviewPanel.class, "SplicePreviewPanel.border.title"))); // NOI18N
		setToolTipText(NbBundle.getMessage(SplicePreviewPanel.class, "SplicePreviewPanel.toolTipText")); // NOI18N
		// Fixed minimum and preferred size of 710 by 190 pixels.
		setMinimumSize(new java.awt.Dimension(710, 190));
		setPreferredSize(new java.awt.Dimension(710, 190));

		setLayout(new GridBagLayout());

		// The children are painted directly and hold no components, so no layout manager is
		// needed.
		graphPanel.setLayout(null);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// Every cell in column 1 gets the same right inset of 5, so the label strip, graph and
		// x-axis stay the same width.
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		add(graphPanel, gridBagConstraints);

		// The x-axis height is fixed by its preferred size; its width follows the graph column.
		xAxisPanel.setMinimumSize(new java.awt.Dimension(100, 0));
		xAxisPanel.setPreferredSize(new java.awt.Dimension(450, 20));
		xAxisPanel.setLayout(null);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		add(xAxisPanel, gridBagConstraints);

		// The y-axis column is 30 pixels wide.
		yAxisPanel.setMinimumSize(new java.awt.Dimension(30, 100));
		yAxisPanel.setPreferredSize(new java.awt.Dimension(30, 100));
		yAxisPanel.setLayout(null);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(yAxisPanel, gridBagConstraints);

		// The label strip is 20 pixels high and fills horizontally to match the graph column.
		rangeLablePanel.setMinimumSize(new java.awt.Dimension(100, 20));
		rangeLablePanel.setPreferredSize(new java.awt.Dimension(100, 20));
		rangeLablePanel.setLayout(null);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
		add(rangeLablePanel, gridBagConstraints);

	}
}
