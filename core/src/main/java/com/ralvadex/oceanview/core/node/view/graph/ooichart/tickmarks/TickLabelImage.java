package com.ralvadex.oceanview.core.node.view.graph.ooichart.tickmarks;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * This class is responsible for laying out the text and image for rotated labels.
 * 
 */
public class TickLabelImage {
    /**
     * The constructor takes in the axis identifier when necessary for layout purposes.
     * 
     * @param axis Which axis the label is being generated for  
     */
    public TickLabelImage(int axis) {
        // Pass X_AXIS or Y_AXIS; any other value makes calculateLocation skip both branches,
        // leaving x and y at 0 or their last values.
        orientation = axis;
    }

    /**
     * This is an overloaded version of setData() for the x axis. It is overloaded
     * because the required arguments are different for each axis.
     * 
     * @param g2d              Used to lay out the text properly
     * @param value            The text of the label
     * @param translatedLabelX where the label should be with respect to the graphics context
     * @param translatedLabelY where the label should be with respect to the graphics context
     * @param c                the color of the label
     * @param length           the length of the tick marks which helps 
     *                         determine where to start painting the label
     * @param font             the font displaying this tick label
     * @param newPixelLocation the absolute location of the label on the X axis
     * @param minimumLeftX     the absolute location of the left of the data on the X axis
     * @param maximumRightX    the absolute location of the right of the data on the X axis
     * @param theta            the angle that the label is rotated
     */
    public void setData(Graphics2D g2d,
            String value,
            int translatedLabelX,
            int translatedLabelY,
            Color c,
            int length,
            Font font,
            double newPixelLocation,
            int minimumLeftX,
            int maximumRightX,
            double theta) {
        // **********************************************************************************************
        // Show negative zero labels as plain zero.
        // **********************************************************************************************
        if(value.equals("-0"))
            value = "0";
        else if(value.equals("-0.0"))
            value = "0.0";
        else if(value.equals("-0,0"))
            value = "0,0";
        // Only these three exact forms are mapped, so "-0.00" is drawn unchanged. A null value
        // throws NullPointerException above, and an empty one makes TextLayout throw
        // IllegalArgumentException.
        this.text = value;
        this.spacing = length;
        // Only this overload sets the angle; the y-axis overload leaves the previous value or the
        // default -90 in place.
        this.angle = theta;
        this.font = font;
        this.color = c;
        // **********************************************************************************************
        // Determine the width and height of the string as it would be displayed.
        // **********************************************************************************************
        Rectangle2D stringBounds = getStringBounds(g2d);
        // Rounding up keeps the image at least as large as the glyph bounds, e.g. 19.2 becomes 20.
        this.width = (int)Math.ceil(stringBounds.getWidth());
        this.height = (int)Math.ceil(stringBounds.getHeight());
        // **********************************************************************************************
        // Create the image that has no rotation applied to it
        // **********************************************************************************************
        createUnrotatedImage();
        // **********************************************************************************************
        // Make an image with width and height swapped to hold the rotated text.
        // **********************************************************************************************
        BufferedImage unrotatedImage = this.image;
        // Width and height are swapped for a quarter turn: a 22 by 12 unrotated image gives a 12
        // by 22 one.
        this.image = new BufferedImage(unrotatedImage.getHeight(),
                unrotatedImage.getWidth(),
                BufferedImage.TYPE_INT_ARGB);
        // **********************************************************************************************
        // Create an affine transform to rotate the text
        // **********************************************************************************************
        AffineTransform rotator = new AffineTransform();
        // The rotation applies before the translation, so at -90 degrees a pixel (px, py) lands at
        // (py, W - px), W being the unrotated width; (0, 0) goes to (0, 22) and (22, 12) to (12,
        // 0), filling the swapped image exactly. Other angles put pixels outside it.
        rotator.translate(0.0, unrotatedImage.getWidth());
        rotator.rotate((Math.PI * angle)/ 180.0);
        // **********************************************************************************************
        // Create a graphics object we can paint on and set its color
        // **********************************************************************************************
        Graphics2D g2dUnrotated = image.createGraphics();
        g2dUnrotated.setColor(c);
        // **********************************************************************************************
        // Finally draw the unrotated image onto this graphics object
        // **********************************************************************************************
        g2dUnrotated.drawImage(unrotatedImage, rotator, null);
        g2dUnrotated.dispose();
        // **********************************************************************************************
        // Lay out with about two thirds of the rotated image width.
        // **********************************************************************************************
        width = (int)Math.round(image.getWidth() * .66);
        // From here getWidth reports the reduced width, e.g. a 12 pixel wide image lays out as
        // round(7.92) = 8, while height stays the full rotated height of 22.
        height = image.getHeight();
        // The edge clamps below work with this reduced width.
        calculateLocation(newPixelLocation, minimumLeftX, maximumRightX, translatedLabelX, translatedLabelY);
    }

    /**
     * This is an overloaded version of setData() for the y axis. It is overloaded
     * because the required arguments are different for each axis.
     * 
     * @param g2d              Used to lay out the text properly
     * @param value            The text of the label
     * @param translatedLabelX where the label should be with respect to the graphics context
     * @param translatedLabelY where the label should be with respect to the graphics context
     * @param c                the color of the label
     * @param length           the length of the tick marks which helps 
     *                         determine where to start painting the label
     * @param font             the font displaying this tick label
     * @param newPixelLocation the absolute location of the label on the Y axis
     * @param topY             the absolute location of the top of the data on the Y axis
     * @param bottomY          the absolute location of the bottom of the data on the Y axis
     */
    public void setData(Graphics2D g2d,
                        String value,
                        int translatedLabelX,
                        int translatedLabelY,
                        Color c,
                        int length,
                        Font font,
                        double newPixelLocation,
                        int topY,
                        int bottomY) {
        // **********************************************************************************************
        // Show negative zero labels as plain zero.
        // **********************************************************************************************
        if(value.equals("-0"))
            value = "0";
        else if(value.equals("-0.0"))
            value = "0.0";
        else if(value.equals("-0,0"))
            value = "0,0";
        // No rotation here: angle is ignored and the label is laid out at the unrotated image's
        // size.
        this.text = value;
        this.spacing = length;
        this.font = font;
        this.color = c;
        // **********************************************************************************************
        // Determine the width and height of the string as it would be displayed.
        // **********************************************************************************************
        Rectangle2D stringBounds = getStringBounds(g2d);
        this.width = (int)Math.ceil(stringBounds.getWidth());
        this.height = (int)Math.ceil(stringBounds.getHeight());
        // **********************************************************************************************
        // Create the image that has no rotation applied to it
        // **********************************************************************************************
        createUnrotatedImage();
        calculateLocation(newPixelLocation, topY, bottomY, translatedLabelX, translatedLabelY);
    }

    /**
     * This method returns the bounds of the text without rotation.
     * 
     * @param g2d Used for determining the rendering context
     * @return    The bounds of the string without rotation
     */
    private Rectangle2D getStringBounds(Graphics2D g2d) {
        // The measured size follows this context's transform and rendering hints, so another
        // Graphics2D can give other bounds.
        FontRenderContext frc = g2d.getFontRenderContext();
        TextLayout layout = new TextLayout(this.text, this.font, frc);
        return layout.getBounds();
    }

    /**
     * Create an unrotated image of the text expected to be drawn, two pixels wider
     * than the text bounds.
     */
    private void createUnrotatedImage() {
        // Text bounds of 20 by 8 give a 22 by 12 image: two pixels of width slack and half the
        // height again below the baseline. A zero text height gives a zero image height, which
        // BufferedImage rejects.
        this.image = new BufferedImage(this.width + 2, (int)(this.height * 1.5), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2dUnrotatedImage = image.createGraphics();
        g2dUnrotatedImage.setFont(this.font);
        g2dUnrotatedImage.setColor(this.color);
        // The baseline sits at the text height, so the glyphs fill about the top two thirds and
        // descenders fall into the extra half below.
        g2dUnrotatedImage.drawString(this.text, 0, this.height);
        g2dUnrotatedImage.dispose();
        // *************************************************************************
        // Assign the image height and width so we can determine if it fits in
        // the available pixel range.
        // *************************************************************************
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    /*
     * Computes the label position, keeping it within the given pixel range.
     */
    private void calculateLocation(double newPixelLocation, int minimumLeftX, int maximumRightX, int translatedX, int translatedY) {
        // Neither branch runs for an orientation other than X_AXIS or Y_AXIS.
        if(orientation == X_AXIS) {
            // **********************************************************************************************
            // Start by determining if there is enough room underneath the new pixel for the label
            // and if there is then draw the label at x.
            // **********************************************************************************************
            if((width/2 + Math.ceil(newPixelLocation) >= maximumRightX)) {
                // Right clamp: the label's right edge sits on maximumRightX, e.g. 500 - 8 = 492.
                // The test uses integer width/2 plus the rounded-up location.
                this.x = maximumRightX - this.width;
                // All three x-axis cases put the label's top one tick length below translatedY.
                this.y = translatedY + spacing;
            }
            else if((Math.round(newPixelLocation) - (width / 2)) < minimumLeftX) {
                // Left clamp: the label starts exactly at minimumLeftX. The right test runs first,
                // so a label wider than the whole range ends up right-aligned.
                this.x = minimumLeftX;
                this.y = translatedY + spacing;
            }
            else {
                // Centring works in the translated frame with integer division: translatedX 100
                // and width 8 give 96.
                this.x = translatedX - Math.round(width / 2);
                this.y = translatedY + spacing;
            }
        }
        // A plain if is enough because X_AXIS and Y_AXIS differ, so at most one branch runs.
        if(orientation == Y_AXIS) {
            // **********************************************************************************************
            // Keep the label vertically within the available range, otherwise center it on y.
            // **********************************************************************************************
            if(height/2 + Math.ceil(newPixelLocation) >= maximumRightX) {
                // Every y-axis case right-aligns the label one tick length left of the tick, e.g.
                // 60 - 22 - 3 = 35.
                this.x = translatedX - width - spacing;
                // Near the bottom limit the label is raised by its height less one, then lowered
                // by height/6; with height 12 that gives translatedY - 9.
                this.y = translatedY - this.height + 1 + (int)Math.round(this.height / 6.0);
            }
            else if(Math.round(newPixelLocation) - height/2 < 0) {
                this.x = translatedX - width - spacing;
                // A label that would cross the top is pinned to y = 0 of the graphics context.
                this.y = 0;
            }
            else {
                this.x = translatedX - width - spacing;
                // Adding height/6 makes up for the half-height padding under the baseline, so the
                // glyphs rather than the padded image are centred: with height 12, y = translatedY
                // - 6 + 2.
                this.y = translatedY - (int)Math.round(height / 2.0) + (int)Math.round(this.height / 6.0);
            }
        }
    }

    /**
     * Sets whether or not the image should be painted.
     * 
     * @param paint true if the image should be painted; false otherwise
     */
    public void setShouldPaint(boolean paint) {
        // Only stored; setData never changes it, so a hidden label stays hidden until it is set
        // back.
        this.shouldPaint = paint;
    }

    /**
     * Is this image supposed to be painted?
     * @return true if this image should be painted; false otherwise
     */
    public boolean shouldPaint() {
        return this.shouldPaint;
    }

    /**
     * Gets the actual image portion of this class
     * 
     * @return the actual image portion of this class
     */
    public BufferedImage getImage() {
        // Before any setData, every call returns a new 1 by 1 transparent image that is never
        // stored.
        if(image != null)
            return image;
        else
            return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Gets the x location of this current image
     * 
     * @return the x location of this current image
     */
    public int getX() {
        return this.x;
    }

    /**
     * Gets the y location of this current image
     * 
     * @return the y location of this current image
     */
    public int getY() {
        return this.y;
    }

    /**
     * Gets the width of this current image
     * 
     * @return the width of this current image
     */
    public int getWidth() {
        // After the x-axis setData this is the reduced layout width, not getImage().getWidth().
        return this.width;
    }

    /**
     * Gets the height of this current image
     * 
     * @return the height of this current image
     */
    public int getHeight() {
        return this.height;
    }

    // *****************************************************************************************************
    // These are the set of data members for the class
    // *****************************************************************************************************
    private String text = "";
    private int x = 0, y = 0;
    private Font font = new Font("System", Font.BOLD, 10);
    private Color color = Color.BLACK;
    private int orientation = 0;
    private int spacing = 3;
    private int width = 0, height = 0;
    /**
     * Default quarter turn for x-axis labels; only the x-axis setData replaces it.
     */
    private double angle = -90.0;
    private BufferedImage image = null;
    private boolean shouldPaint = true;
    // *****************************************************************************************************
    // These are the set of constants for the class
    // *****************************************************************************************************
    public static final int X_AXIS = 1;
    public static final int Y_AXIS = 2;
}
