/*
 * Tracks a fading color for a point trail. Once setTl copies a trendline layer's RGB color,
 * incrementTimeBlur advances a counter that getTimeBlur wraps into 0 to trendSize minus one, and
 * getColorBlur turns such a position into that color with falling alpha. isTrendSkipScan decides
 * on each call whether the current scan counts, passing every trendSkip-th one. trendSize and
 * trendSkip are static, so changing them affects every instance at once.
 */
package com.ralvadex.oceanview.core.node.view.color;

import com.ralvadex.oceanview.core.node.view.graph.layers.TrendlineLayer;

import java.awt.Color;

/**
 * For CIE calculations objects carry a color. If an observer watches
 * the point creep along in CIE space it is useful to make the color
 * fade as time progresses. This object performs this function
 */
public class ColorTimeBlur {

    /**
     * Number of fade steps shared by all instances; both the wrap in getTimeBlur and the alpha
     * step in getColorBlur divide by it.
     */
    private static int trendSize = 4;
    private static int trendSkip = 1;
    private int scanSkip = 0;
    private int timeBlur = 0;
    private boolean trendStart;
    private TrendlineLayer tl = null;
    private int red = 0;
    private int green = 0;
    private int blue = 0;
    
    public void incrementTimeBlur() {
        
        // The counter does not move until setTl has supplied a color.
        if (isTrendStart()) {
            timeBlur += 1;
        }        
    }
    
    public int getTimeBlur(){
        
        return (timeBlur % getTrendSize());
    }
    
    public Color getColorBlur(int blurPosition) {

        // Integer division gives the alpha drop per step: with trendSize 4 the step is 63, so
        // positions 0, 1, 2 and 3 give alpha 255, 192, 129 and 66.
        int tmpcolorBlur = (255/getTrendSize());
        int colorBlur = 255-(blurPosition*tmpcolorBlur);

        return new Color (red,green,blue, colorBlur);
    }

    public boolean isTrendSkipScan() {
        
        scanSkip +=1;        
        
        // If the counter wraps past Integer.MAX_VALUE into negative values it restarts at zero, so
        // the modulo test below keeps working.
        if( scanSkip < 0 ) { scanSkip = 0; }
        
        if( trendSkip < 2 ) { return true; }
        
        // With trendSkip 3, successive calls give scanSkip 1, 2, 3, so only the third call returns
        // true.
        if( scanSkip % trendSkip == 0 ) { return true; }
        
        return false;
    }   

    // Getters and Setters
    
    public static int getTrendSize() {
        return trendSize;
    }

    public static void setTrendSize(int aTrendSize) {
        trendSize = aTrendSize;
    }

    public static int getTrendSkip() {
        return trendSkip;
    }

    public static void setTrendSkip(int aTrendSkip) {
        trendSkip = aTrendSkip;
    }

    public boolean isTrendStart() {
        return trendStart;
    }

    public TrendlineLayer getTl() {
        return tl;
    }

    public void setTl(TrendlineLayer tl) {
        
        // The color is copied when the layer is set; later changes to the layer's color do not
        // reach getColorBlur until setTl is called again.
        this.red = tl.getTrendlineColor().getRed();
        this.green = tl.getTrendlineColor().getGreen();
        this.blue = tl.getTrendlineColor().getBlue();

        this.trendStart = true;
        this.tl = tl;
    }
           
}
