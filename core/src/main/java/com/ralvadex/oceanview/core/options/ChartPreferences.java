/*
 * Reads chart appearance settings from the NetBeans preferences of the ChartPanel module and
 * applies them to one ChartLayer. The settings cover grid line pattern, width, visibility and
 * colour, the background colour, and the axis label and tick fonts. If the layer is null, load
 * does nothing, and loadChartBkColor skips the apply step. Bold and italic flags are read into
 * fields and combined into an integer style for each axis.
 */
package com.ralvadex.oceanview.core.options;

import com.ralvadex.oceanview.core.node.view.graph.layers.ChartLayer;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.LineStyles;

import java.awt.Color;

import org.openide.util.NbPreferences;

public class ChartPreferences {
	/**
	 * Target layer, fixed at construction; it may be null.
	 */
	private final ChartLayer chart;
	
	/**
	 * Scratch flags filled by load and read by getXFontStyle and getYFontStyle.
	 */
	private boolean xBoldCheck;
	private boolean xItalicCheck;
	private boolean yBoldCheck;
	private boolean yItalicCheck;
	
	public ChartPreferences(ChartLayer chart) {
		this.chart = chart;
	}
	
    public void load() {       
       // A null layer makes the whole load a no-op.
       if (null == this.chart) {
           return;
       }

        // The stored pattern code maps 0 to SOLID through 4 to DASH. The default 2 gives
        // SHORT_DASH, and any code outside 0 to 4 keeps the DASH initial value.
        int intValue = NbPreferences.forModule(ChartPanel.class).getInt("linePattern", 2);

        LineStyles line = LineStyles.DASH;
        switch(intValue) {
            case 0:
                line = LineStyles.SOLID;
                break;
            case 1:
                line = LineStyles.LONG_DASH;
                break;
            case 2:
                line = LineStyles.SHORT_DASH;
                break;
            case 3:
                line = LineStyles.DASH_DOT;
                break;
            case 4:
                line = LineStyles.DASH;
                break;
        }
        this.chart.setGridLineStyle( line );
        intValue = NbPreferences.forModule(ChartPanel.class).getInt("lineWidth", 1);
        this.chart.setGridLineWidth(intValue);
        boolean boolValue = NbPreferences.forModule(ChartPanel.class).getBoolean("xAxisGridEnable", true);
        this.chart.setXGridLinesEnabled(boolValue);
        boolValue = NbPreferences.forModule(ChartPanel.class).getBoolean("yAxisGridEnable", true);
        this.chart.setYGridLinesEnabled(boolValue);
        // Grid colour components default to 0, which is black.
        int red = NbPreferences.forModule(ChartPanel.class).getInt("gridRed", 0);
        int green = NbPreferences.forModule(ChartPanel.class).getInt("gridGreen", 0);
        int blue = NbPreferences.forModule(ChartPanel.class).getInt("gridBlue", 0);
        ChartColor colorValue = new ChartColor(new Color(red, green, blue));
        if (null != this.chart) {
            this.chart.setGridLineColor(colorValue.getColor());
        }
        // Background colour is read through the shared method, so it can also be refreshed on its
        // own.
        loadChartBkColor();
        
        // axis label load
        intValue = NbPreferences.forModule(ChartPanel.class).getInt("xAxisSize", 14);
        this.chart.setXAxisFontSize(intValue);
        intValue = NbPreferences.forModule(ChartPanel.class).getInt("yAxisSize", 14);
        this.chart.setYAxisFontSize(intValue);
        
        // X and Y label fonts are read and stored under separate keys, with the same default
        // family.
        String stringValue = NbPreferences.forModule(ChartPanel.class).get("xFontFamily", "宋体");
        this.chart.setXAxisFontFamily(stringValue);
        stringValue = NbPreferences.forModule(ChartPanel.class).get("yFontFamily", "宋体");
        this.chart.setYAxisFontFamily(stringValue);
        
        this.xBoldCheck = NbPreferences.forModule(ChartPanel.class).getBoolean("xBold", false);
        this.xItalicCheck = NbPreferences.forModule(ChartPanel.class).getBoolean("xItalic", false);
        // The style must be computed after both flags above are read, because getXFontStyle uses
        // them.
        this.chart.setXAxisFontStyle(getXFontStyle());
        
        this.yBoldCheck = NbPreferences.forModule(ChartPanel.class).getBoolean("yBold", false);
        this.yItalicCheck = NbPreferences.forModule(ChartPanel.class).getBoolean("yItalic", false);
        this.chart.setYAxisFontStyle(getYFontStyle());
        
        // axis ticks load
        intValue = NbPreferences.forModule(ChartPanel.class).getInt("xTickSize", 10);
        this.chart.setXAxisTickFontSize(intValue);
        intValue = NbPreferences.forModule(ChartPanel.class).getInt("yTickSize", 10);
        this.chart.setYAxisTickFontSize(intValue);
        
        stringValue = NbPreferences.forModule(ChartPanel.class).get("xTickFamily", "宋体");
        this.chart.setXAxisTickFontFamily(stringValue);
        stringValue = NbPreferences.forModule(ChartPanel.class).get("yTickFamily", "宋体");
        this.chart.setYAxisTickFontFamily(stringValue);
    }
    
    public void loadChartBkColor() {
            // Each component defaults to 255, so a missing entry gives white.
            int red = NbPreferences.forModule(ChartPanel.class).getInt("chartRed", 255);
            int green = NbPreferences.forModule(ChartPanel.class).getInt("chartGreen", 255);
            int blue = NbPreferences.forModule(ChartPanel.class).getInt("chartBlue", 255);
            ChartColor colorValue = new ChartColor(new Color(red, green, blue));
            if (null != this.chart) {
                this.chart.setBkGroundColor(colorValue.getColor());
            }
    }

    /**
     * Bold adds 1 and italic adds 2, the same values as java.awt.Font.BOLD and Font.ITALIC. Both
     * flags give 3 and neither gives 0, which is PLAIN. getYFontStyle does the same for the Y
     * flags.
     */
    private int getXFontStyle() {
    	int result = 0;
    	if (this.xBoldCheck) {
    		result += 1;
    	}
    	if (this.xItalicCheck) {
    		result += 2;
    	}
    	return result;
    }
    
    private int getYFontStyle() {
    	int result = 0;
    	if (this.yBoldCheck) {
    		result += 1;
    	}
    	if (this.yItalicCheck) {
    		result += 2;
    	}
    	return result;
    }
}
