package com.ralvadex.oceanview.core.node.view.dialogs;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.Point2dData;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.advancedprocessing.colorspaces.CorrelatedColorTemperature;
import com.ralvadex.spam.advancedprocessing.colorspaces.DominantWavelengthPurity;
import com.ralvadex.spam.advancedprocessing.colorspaces.xyYColor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Panel object to display the CIE1931 xy color graph
 */
public class CIEXYColorGraphPanel extends JPanel {
    /** Creates new CIEXYColorGraphPanel */
    public CIEXYColorGraphPanel() {
        initComponents();
        finishSetup();
    }

    private void finishSetup() {
        String imageFile = NbBundle.getMessage(CIEXYColorGraphPanel.class, "CIEXYColorGraphPanel.image1");
        cieGraphImage = ImageUtilities.loadImage(imageFile, true);
    }

    /**
     * Determine graph origin x coordinate (pixels)
     * @return graph origin x coordinate (pixels)
     */
    private int getGraphOriginX() {
        // The graph origin is the lower-left corner, and pixel y grows downward. For a 400x300
        // panel, the origin is (40, 260), the maximum is (390, 10), the width is 350 and the
        // height is 250.
        return X_AXIS_GAP + BORDER_THICKNESS;
    }

    /**
     * Determine graph origin y coordinate (pixels)
     * @return graph origin y coordinate (pixels)
     */
    private int getGraphOriginY() {
        return getHeight() - BORDER_THICKNESS - Y_AXIS_GAP;
    }

    /**
     * Determine graph maximum x coordinate (pixels)
     * @return graph maximum x coordinate (pixels)
     */
    private int getGraphMaxX() {
        return getWidth() - BORDER_THICKNESS;
    }

    /**
     * Determine graph maximum y coordinate (pixels)
     * @return graph maximum y coordinate (pixels)
     */
    private int getGraphMaxY() {
        return BORDER_THICKNESS;
    }

    /**
     * Determine graph width (pixels)
     * @return graph width (pixels)
     */
    private int getGraphWidth() {
        return getGraphMaxX() - getGraphOriginX();
    }

    /**
     * Determine graph height (pixels)
     * @return graph height (pixels)
     */
    private int getGraphHeight() {
        return getGraphOriginY() - getGraphMaxY();
    }


    /**
     * Determine panel pixel to correspond to a specified graph x coordinate
     * @param graphXcoord graph x coordinate to convert to pixels
     * @return panel pixel
     */
    private int getPixelForGraphXCoord (double graphXcoord) {
        // The width is divided by a double, so the scale is not truncated. For a 350 px width, x =
        // 0.425 maps to 0.425 * 411.76 + 40 = 215.
        return (int) (graphXcoord * (getGraphWidth() / CIE_GRAPH_MAX_X) + getGraphOriginX());
    }



    /**
     * Determine panel pixel to correspond to a specified graph y coordinate
     * @param graphYcoord graph y coordinate to convert to pixels
     * @return panel pixel
     */
    private int getPixelForGraphYCoord (double graphYcoord) {
        // The value is subtracted from the origin because pixel y runs opposite to graph y. For a
        // 250 px height, y = 0.425 maps to 260 - 125 = 135.
        return getGraphOriginY() - (int) (graphYcoord * (getGraphHeight() / CIE_GRAPH_MAX_Y));
    }

    /**
     * Determine graph x coordinate to correspond to a specified panel pixel
     * @param xPixel panel pixel to convert to a graph coordinate
     * @return graph x coordinate
     */
    private double getGraphXCoordForPixel (int xPixel) {
        // A zero-width panel (not yet laid out) maps every pixel to 0 instead of dividing by zero.
        if (getGraphWidth() == 0) {return 0;}
        return ((xPixel - getGraphOriginX()) * CIE_GRAPH_MAX_X) / getGraphWidth();
    }

    /**
     * Determine graph y coordinate to correspond to a specified panel pixel
     * @param yPixel panel pixel to convert to a graph coordinate
     * @return graph y coordinate
     */
    private double getGraphYCoordForPixel (int yPixel) {
        if (getGraphHeight() == 0) {return 0;}
        return ((getGraphOriginY() - yPixel) * CIE_GRAPH_MAX_Y) / getGraphHeight();
    }
    
    public void setDrawPlanckianLocus(boolean draw){
        this.showPlanckianLocus = draw;
         this.repaint();
    }

    /**
     * Draw the x axis line
     * @param g2d graphics context
     */
    private void drawXaxis (Graphics2D g2d) {
        g2d.drawLine(getGraphOriginX(), getGraphOriginY(), getWidth() - BORDER_THICKNESS, getGraphOriginY());
    }

    /**
     * Determine the maximum x tick marks to display on the graph
     * @return the maximum number of x tick marks to display on the graph
     */
    private int getNumberXTickMarks () {
        // The count starts at (int)(0.85 * 10) = 8 ticks and is halved until ticks are at least
        // MIN_TICK_MARK_GAP px apart or only one remains. A 350 px width gives 41 px per tick, so
        // 8 ticks. A 200 px width gives 23 px, then 46 px with 4 ticks. A zero or negative width
        // stops at 1 tick because of the totalTicks > 1 guard.
        int totalTicks = 0, intervalWidth;
        double gap = 0;
        intervalWidth = (int) (getGraphWidth() / (CIE_GRAPH_MAX_X * 10));
        gap = CIE_GRAPH_MAX_X * 10;
        totalTicks = (int)gap;
        while (intervalWidth < MIN_TICK_MARK_GAP && totalTicks > 1) {
             intervalWidth *=2; totalTicks /=2;
        }
        return totalTicks;
    }

    /**
     * Draw the ticks on the x axis of the graph
     * @param g2d graphics context
     */
    private void drawXaxisTicks (Graphics2D g2d) {
        int totalTicks = getNumberXTickMarks();
        // floor(8.5) / 10 = 0.8, so the ticks span 0 to 0.8, not the full 0.85. With 8 ticks, each
        // is 0.1 apart, which is 41.18 px on a 350 px graph.
        double actualGraphGap = Math.floor((CIE_GRAPH_MAX_X * 10)) / 10.0 / totalTicks;
        double gap = (getGraphWidth() * actualGraphGap) / CIE_GRAPH_MAX_X;

        for (int i = 1; i <= totalTicks; i++) {
            g2d.drawLine(getGraphOriginX() + (int)(gap * i), getGraphOriginY() - TICK_MARK_OFFSET,
                         getGraphOriginX() + (int)(gap * i), getGraphOriginY() + TICK_MARK_LENGTH - TICK_MARK_OFFSET);
        }
    }



    /**
     * Draw the numbers on the x axis of the graph
     * @param g2d graphics context
     */
    private void drawXaxisNumbers(Graphics2D g2d) {
        int totalTicks = getNumberXTickMarks();
        double interval = Math.floor((CIE_GRAPH_MAX_X * 10)) / 10.0 / totalTicks;
        double gap = (getGraphWidth() * interval) / CIE_GRAPH_MAX_X;

        for (int i = 1; i <= totalTicks; i++) {
            String str = format.format(interval * i);
            int strWidth = SwingUtilities.computeStringWidth(g2d.getFontMetrics(), str);
            g2d.drawString(str, getGraphOriginX() + (int) (gap * i) - strWidth/2, 
                    getGraphOriginY() + g2d.getFontMetrics().getHeight() + TICK_MARK_LENGTH - TICK_MARK_OFFSET);
        }

        String str = NbBundle.getMessage(CIEXYColorGraphPanel.class, "CIEXYColorGraphPanel.LBL_x_axis");
        int strWidth = SwingUtilities.computeStringWidth(g2d.getFontMetrics(), str);
        g2d.drawString(str, getGraphOriginX() + getGraphWidth()/2 - strWidth/2,
                       getGraphOriginY() + 2 * g2d.getFontMetrics().getHeight() + TICK_MARK_LENGTH - TICK_MARK_OFFSET);
    }


    /**
     * Draw the y axis
     * @param g2d graphics context
     */
    private void drawYaxis (Graphics2D g2d) {
        g2d.drawLine(getGraphOriginX(), BORDER_THICKNESS, getGraphOriginX(), getGraphOriginY());
    }

    /**
     * Determine the maximum y tick marks to display on the graph
     * @return the maximum number of y tick marks to display on the graph
     */
    private int getNumberYTickMarks () {
        int totalTicks = 0, intervalHeight;
        double gap = 0;
        intervalHeight = (int) (getGraphHeight() / (CIE_GRAPH_MAX_Y * 10));
        gap = CIE_GRAPH_MAX_Y * 10;
        totalTicks = (int)gap;
        while (intervalHeight < MIN_TICK_MARK_GAP && totalTicks > 1) {
             intervalHeight *=2; totalTicks /=2;
        }
        return totalTicks;
    }


    /**
     * Draw the ticks on the y axis of the graph
     * @param g2d graphics context
     */
    private void drawYaxisTicks (Graphics2D g2d) {
        int totalTicks = getNumberYTickMarks();
        double actualGraphGap = Math.floor((CIE_GRAPH_MAX_Y * 10)) / 10.0 / totalTicks;
        double gap = (getGraphHeight() * actualGraphGap) / CIE_GRAPH_MAX_Y;

        // This loop starts at 0, so the y axis has a tick at the origin. The x axis loop starts at
        // 1 and has none there.
        for (int i = 0; i <= totalTicks; i++) {
            g2d.drawLine(getGraphOriginX() - TICK_MARK_LENGTH + TICK_MARK_OFFSET, 
                         getGraphOriginY() - (int)(gap * i),
                         getGraphOriginX() + TICK_MARK_OFFSET, getGraphOriginY() - (int)(gap * i));
        }
    }






    /**
     * Draw the numbers on the y axis of the graph
     * @param g2d graphics context
     */
    private void drawYaxisNumbers(Graphics2D g2d) {
        int totalTicks = getNumberYTickMarks();
        double interval = Math.floor((CIE_GRAPH_MAX_Y * 10)) / 10.0 / totalTicks;
        double gap = (getGraphHeight() * interval) / CIE_GRAPH_MAX_Y;

        for (int i = 1; i <= totalTicks; i++) {
            String str = format.format(interval * i);
            int strWidth = SwingUtilities.computeStringWidth(g2d.getFontMetrics(), str);
            // The labels are right-aligned against the tick's left end and vertically centered on
            // the tick by half the ascent.
            g2d.drawString(str, getGraphOriginX() - TICK_MARK_LENGTH + TICK_MARK_OFFSET - strWidth, 
                           getGraphOriginY() - (int)(gap * i) + g2d.getFontMetrics().getMaxAscent() / 2);
        }

        // "0" is drawn once here. It serves as the origin label for both axes, since neither
        // number loop labels i = 0.
        int strWidth = SwingUtilities.computeStringWidth(g2d.getFontMetrics(), "0");
        g2d.drawString("0", getGraphOriginX() - TICK_MARK_LENGTH + TICK_MARK_OFFSET - strWidth,
                       getGraphOriginY() + g2d.getFontMetrics().getMaxAscent() / 2);
        g2d.drawString(NbBundle.getMessage(CIEXYColorGraphPanel.class, "CIEXYColorGraphPanel.LBL_y_axis"),
                       getGraphOriginX() - Y_AXIS_GAP, getGraphOriginY() - getGraphHeight() / 2 + g2d.getFontMetrics().getMaxAscent() / 2);
    }

    private void drawPlanckianLocus(Graphics2D g2d){
        if(null == locus){
            return;
        }
        // Consecutive points are joined by segments. A locus with fewer than two points draws
        // nothing.
        for(int i = 0; i < locus.length-1; i++){
            g2d.setColor(Color.BLACK);
            g2d.drawLine(getPixelForGraphXCoord(locus[i].getX()),
                         getPixelForGraphYCoord(locus[i].getY()),
                         getPixelForGraphXCoord(locus[i+1].getX()),
                         getPixelForGraphYCoord(locus[i+1].getY()));
        }
    }

    /**
     * Draw the CIE 1931 color graph
     * @param g2d graphics context for drawing
     */
    private void drawCIEgraph (Graphics2D g2d) {
        // Image sizes are -1 until the image is loaded. Passing this as observer lets the panel
        // repaint once they are known.
        int imgWidth = cieGraphImage.getWidth(this);
        int imgHeight = cieGraphImage.getHeight(this);
        if (imgWidth < 0 || imgHeight < 0) { return; }
        // The image is treated as covering 0 to 1 on both axes. Only the left 85% and bottom 85%
        // are drawn. For a 1000 px image, the source rectangle is x 0 to 850 and y 150 to 1000.
        g2d.drawImage(cieGraphImage, getGraphOriginX(), getGraphMaxY(), getGraphMaxX(), getGraphOriginY(),
                      0, (int) ((1.0 - (CIE_GRAPH_MAX_Y)) * imgHeight), (int) (CIE_GRAPH_MAX_X * imgWidth), imgHeight, this);
    }

    /**
     * When samplePoint is non-null, whitePoint, intersection and dwL must also be set, since all
     * three are dereferenced.
     */
    private void drawColorPoint(Graphics2D g2d, Point2D samplePoint, Point2D whitePoint, Point2D intersection, Color lineColor){
        if(samplePoint == null){
            return;
        }
        g2d.setColor(Color.WHITE);
        
        g2d.drawOval(getPixelForGraphXCoord(whitePoint.getX()) - COLOR_CIRCLE_RADIUS,
                         getPixelForGraphYCoord(whitePoint.getY()) - COLOR_CIRCLE_RADIUS,
                         2 * COLOR_CIRCLE_RADIUS, 2 * COLOR_CIRCLE_RADIUS);

        double x = samplePoint.getX();
        double y = samplePoint.getY();
        
        g2d.setColor(lineColor);
        g2d.drawOval(getPixelForGraphXCoord(x) - COLOR_CIRCLE_RADIUS,
                     getPixelForGraphYCoord(y) - COLOR_CIRCLE_RADIUS,
                     2 * COLOR_CIRCLE_RADIUS, 2 * COLOR_CIRCLE_RADIUS);
        //draw line

        int xBegin = getPixelForGraphXCoord(whitePoint.getX());
        int yBegin = getPixelForGraphYCoord(whitePoint.getY());
        int xRealEnd = getPixelForGraphXCoord(x);
        int yRealEnd = getPixelForGraphYCoord(y);
        
        int deltaX = xRealEnd - xBegin;
        int deltaY = yRealEnd - yBegin;
        double lineLength = Math.sqrt(Math.pow(deltaX, 2)+Math.pow(deltaY, 2));
        // A sample within one circle radius of the white point skips both lines and the wavelength
        // label. This also avoids dividing by a zero length below.
        if(lineLength < COLOR_CIRCLE_RADIUS){
            return;
        }
        // The white-to-sample line stops one radius short so it meets the sample circle's edge.
        // For a 100 px line, the fraction is 0.97 and the line ends at 97 px.
        double attenuatedFraction = (lineLength - COLOR_CIRCLE_RADIUS)/(lineLength);
        
        int xEnd = (int)(xBegin+(deltaX)*attenuatedFraction);
        int yEnd = (int)(yBegin+(deltaY)*attenuatedFraction);
        g2d.drawLine(xBegin, yBegin, xEnd, yEnd);

        // Dividing by the fraction pushes the start just past the sample, to 100 / 0.97 = 103.09
        // px. The gray extension then starts outside the circle.
        int projXBegin = (int)(xBegin+(deltaX)/attenuatedFraction);
        int projYBegin = (int)(yBegin+(deltaY)/attenuatedFraction);
        int domX = getPixelForGraphXCoord(intersection.getX());
        int domY = getPixelForGraphYCoord(intersection.getY());
        g2d.setColor(Color.LIGHT_GRAY);
        g2d.drawLine(projXBegin, projYBegin, domX, domY);
        g2d.setColor(Color.BLACK);
        g2d.drawString(this.format2.format(dwL.getDominantWavelength())+ " nm", domX , domY);
    }

    public void updateColor(Data result){
       if(result instanceof GroupData){
            // Only GroupData is handled, and its first named quantity is expected to hold a
            // Data[]. Any other input is ignored.
            Data[] dGroup = (Data[]) (((GroupData)result).getNamedQuantity(0).getElements());
            for(Data d:dGroup){
                xyYColor xyY;
                // The element described as "ResultColor" is the sample. Any other CIEColorData is
                // the white point, and Point2dData is the dominant-wavelength intersection. Values
                // missing from this group keep their previous ones.
                if(d instanceof CIEColorData && d.getDisplayDescription().equals("ResultColor")){
                    CIEColor color = ((CIEColor) d.getNamedQuantity(0).getElements());
                    xyY = new xyYColor(color);
                    this.dwL = new DominantWavelengthPurity(color);
                    this.colorPoint = new Point2D.Double(xyY.getLittleX(),xyY.getLittleY());
                }else if ( d instanceof CIEColorData){
                    CIEColor wp = ((CIEColor) d.getNamedQuantity(0).getElements());
                    xyY = new xyYColor(wp);
                    this.whitePoint = new Point2D.Double(xyY.getLittleX(),xyY.getLittleY());
                }else if (d instanceof Point2dData){
                    // The class name is fully qualified because java.awt.geom.Point2D is already
                    // imported under the same simple name.
                    this.intersect = ((com.ralvadex.spam.advancedprocessing.colorspaces.Point2D) d.getNamedQuantity(0).getElements());
                    this.interPoint = new Point2D.Double(intersect.getX(),intersect.getY());
                }
            }
            // Once set, dataChanged stays true, so later paints keep drawing the last stored
            // point.
            dataChanged = true;
            this.repaint();
       }
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;

        // The drawing order is layering order: the image first, then the axes, the locus, and
        // finally the color point on top.
        drawCIEgraph(g2d);
        drawXaxis(g2d);
        drawXaxisTicks(g2d);
        drawXaxisNumbers(g2d);
        drawYaxis(g2d);
        drawYaxisTicks(g2d);
        drawYaxisNumbers(g2d);
        if(true == showPlanckianLocus){
            synchronized(this){
                //Just create the planckian locus when necessary
                if(null == locus){
                    locus = Point2dData.toAwtArray(
                        new CorrelatedColorTemperature().generatePlanckianLocus());
                }
            }
            drawPlanckianLocus(g2d);
        }
        
        if(dataChanged){
            drawColorPoint(g2d,colorPoint, whitePoint,interPoint, Color.BLACK);
        }
    }




    private void initComponents() {

        setLayout(new java.awt.BorderLayout());
    }


    private Image cieGraphImage = null;
    private final int X_AXIS_GAP = 30;
    private final int Y_AXIS_GAP = 30;
    private final int BORDER_THICKNESS = 10;
    /**
     * Only chromaticity 0 to 0.85 is shown on each axis. This value also sets the image crop and
     * the starting tick count.
     */
    private final double CIE_GRAPH_MAX_X = 0.85;
    private final double CIE_GRAPH_MAX_Y = 0.85;
    private final double CIE_GRAPH_MAX_TICK_SPACING = 0.1;
    private final int TICK_MARK_LENGTH = 5;
    private final int TICK_MARK_OFFSET = 3;
    private final int MIN_TICK_MARK_GAP = 30;
    private final int COLOR_CIRCLE_RADIUS = 3;
    private boolean showPlanckianLocus = false;
    private Point2D[] locus = null;
    private Point2D colorPoint = null;
    private Point2D whitePoint = null;
    private Point2D interPoint = null;
    private DominantWavelengthPurity dwL;
    private com.ralvadex.spam.advancedprocessing.colorspaces.Point2D intersect;
    private boolean dataChanged;

    /**
     * Axis numbers show one decimal. format2 shows the dominant wavelength with up to three
     * decimals.
     */
    private final DecimalFormat format = new DecimalFormat("0.#");
    private final DecimalFormat format2 = new DecimalFormat("0.###");
}
