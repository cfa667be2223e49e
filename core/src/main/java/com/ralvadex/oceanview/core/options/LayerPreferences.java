/*
 * Applies saved chart and visible-spectrum settings to the layers of a LayeredGraph. The graph's
 * data view must be a SpectrumTopComponent. The chart part reads the same ChartPanel preference
 * keys and defaults as ChartPreferences: grid, background and axis fonts. The spectrum part reads
 * VisibleSpectrumPanel preferences for visibility, UV/IR false colour, bar and clip modes and
 * inversion. loadLineWidth is separate: it turns the trend line width setting into an Integer and
 * posts it on the GraphOrganization event bus.
 */
package com.ralvadex.oceanview.core.options;

import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.node.view.graph.layers.ChartLayer;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.graph.layers.VisibleSpectrumLayer;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.LineStyles;

import java.awt.Color;

import org.openide.util.NbPreferences;

public class LayerPreferences {
    protected LayeredGraph layeredGraph;
    private ChartLayer chart;
    private VisibleSpectrumLayer visSpectrum;

    private boolean xBoldCheck;
    private boolean xItalicCheck;
    private boolean yBoldCheck;
    private boolean yItalicCheck;
    /**
     * Set true when load sees a SpectrumTopComponent view; this class never sets it back to false.
     */
    private boolean isAllowed;

	public void load(LayeredGraph layeredGraph) {
		// The graph and both of its layers are captured first; either layer may be null, and its
		// section is then skipped.
		this.layeredGraph = layeredGraph;
		this.chart = layeredGraph.getChart();
		this.visSpectrum = layeredGraph.getVisibleLayer();

		if (layeredGraph.getDataView() instanceof SpectrumTopComponent) {
			this.isAllowed = true;
		}

		// A missing chart layer or a view that is not a spectrum view skips all chart settings.
		if (null != this.chart && isAllowed) {
			int intValue = NbPreferences.forModule(ChartPanel.class)
					.getInt("linePattern", 2);

			LineStyles line = LineStyles.DASH;
			switch (intValue) {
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
			this.chart.setGridLineStyle(line);

			intValue = NbPreferences.forModule(ChartPanel.class).getInt(
					"lineWidth", 1);
			this.chart.setGridLineWidth(intValue);
			boolean boolValue = NbPreferences.forModule(ChartPanel.class)
					.getBoolean("xAxisGridEnable", true);
			this.chart.setXGridLinesEnabled(boolValue);
			boolValue = NbPreferences.forModule(ChartPanel.class).getBoolean(
					"yAxisGridEnable", true);
			this.chart.setYGridLinesEnabled(boolValue);
			int red = NbPreferences.forModule(ChartPanel.class).getInt(
					"gridRed", 0);
			int green = NbPreferences.forModule(ChartPanel.class).getInt(
					"gridGreen", 0);
			int blue = NbPreferences.forModule(ChartPanel.class).getInt(
					"gridBlue", 0);
			ChartColor colorValue = new ChartColor(new Color(red, green, blue));
			if (null != this.chart) {
				this.chart.setGridLineColor(colorValue.getColor());
			}
			loadChartBkColor(chart);

			// axis label load
			intValue = NbPreferences.forModule(ChartPanel.class).getInt(
					"xAxisSize", 14);
			this.chart.setXAxisFontSize(intValue);
			intValue = NbPreferences.forModule(ChartPanel.class).getInt(
					"yAxisSize", 14);
			this.chart.setYAxisFontSize(intValue);

			String stringValue = NbPreferences.forModule(ChartPanel.class).get(
					"xFontFamily", "宋体");
			this.chart.setXAxisFontFamily(stringValue);
			stringValue = NbPreferences.forModule(ChartPanel.class).get(
					"yFontFamily", "宋体");
			this.chart.setYAxisFontFamily(stringValue);

			// Both flags must be read before getXFontStyle combines them.
			this.xBoldCheck = NbPreferences.forModule(ChartPanel.class)
					.getBoolean("xBold", false);
			this.xItalicCheck = NbPreferences.forModule(ChartPanel.class)
					.getBoolean("xItalic", false);
			this.chart.setXAxisFontStyle(getXFontStyle());

			this.yBoldCheck = NbPreferences.forModule(ChartPanel.class)
					.getBoolean("yBold", false);
			this.yItalicCheck = NbPreferences.forModule(ChartPanel.class)
					.getBoolean("yItalic", false);
			this.chart.setYAxisFontStyle(getYFontStyle());

			// axis ticks load
			intValue = NbPreferences.forModule(ChartPanel.class).getInt(
					"xTickSize", 10);
			this.chart.setXAxisTickFontSize(intValue);
			intValue = NbPreferences.forModule(ChartPanel.class).getInt(
					"yTickSize", 10);
			this.chart.setYAxisTickFontSize(intValue);

			stringValue = NbPreferences.forModule(ChartPanel.class).get(
					"xTickFamily", "宋体");
			this.chart.setXAxisTickFontFamily(stringValue);
			stringValue = NbPreferences.forModule(ChartPanel.class).get(
					"yTickFamily", "宋体");
			this.chart.setYAxisTickFontFamily(stringValue);
		}

		if (null != this.visSpectrum && isAllowed) {
			// Visibility and the UV and IR false-colour options are hidden or off unless saved
			// otherwise.
			boolean boolValue = NbPreferences.forModule(VisibleSpectrumPanel.class).getBoolean("showRadioButton", false);
			this.visSpectrum.getComponent().setVisible(boolValue);
			boolValue = NbPreferences.forModule(VisibleSpectrumPanel.class).getBoolean("showUVCheckbox", false);
			this.visSpectrum.setUVFalseColorEnabled(boolValue);
			boolValue = NbPreferences.forModule(VisibleSpectrumPanel.class).getBoolean("showIRCheckbox", false);
			this.visSpectrum.setIRFalseColorEnabled(boolValue);
			boolValue = NbPreferences.forModule(VisibleSpectrumPanel.class).getBoolean("barRadioButton", true);
			// Bar and clip modes are only switched on here, never off. A false preference leaves
			// the layer's current mode as it is.
			if (boolValue) {
				this.visSpectrum.setVisibleSpectrumBar(true);
			}
			boolValue = NbPreferences.forModule(VisibleSpectrumPanel.class).getBoolean("clipRadioButton", false);
			if (boolValue) {
				this.visSpectrum.setVisibleSpectrumClipped(true);
			}
			// The layer's current data is fed back in after the mode changes. Inversion is set
			// afterwards.
			this.visSpectrum.newData(this.visSpectrum.getData());
			boolValue = NbPreferences.forModule(VisibleSpectrumPanel.class).getBoolean("invertCheckBox", false);
			this.visSpectrum.setInverted(boolValue);
		}
	}

    public void loadChartBkColor(ChartLayer chart) {
        // Missing entries default to 255 each, giving white; a null chart skips the apply.
        int red = NbPreferences.forModule(ChartPanel.class).getInt("chartRed", 255);
        int green = NbPreferences.forModule(ChartPanel.class).getInt("chartGreen", 255);
        int blue = NbPreferences.forModule(ChartPanel.class).getInt("chartBlue", 255);
        ChartColor colorValue = new ChartColor(new Color(red, green, blue));
        if (null != chart) {
        	chart.setBkGroundColor(colorValue.getColor());
        }
    }


    public void loadLineWidth() {
        // Case-insensitive match: PLAIN2, PLAIN4 and PLAIN8 give widths 2, 4 and 8. The default
        // PLAIN1 or any other text gives 1.
        String lineWidth = NbPreferences.forModule(TrendlinePanel.class).get("Linewidth", "PLAIN1");
        Integer width = new Integer(1);

        if(lineWidth.equalsIgnoreCase("PLAIN2")) {
            width = new Integer(2);
        } else if(lineWidth.equalsIgnoreCase("PLAIN4")) {
            width = new Integer(4);
        } else if(lineWidth.equalsIgnoreCase("PLAIN8")) {
            width = new Integer(8);
        }
        // The width goes out as a bare Integer event, so it reaches subscribers of that type on
        // the shared bus.
        GraphOrganization.getInstance().getEventBus().post(width);	    
    }

    /**
     * Bold adds 1 and italic adds 2, matching Font.BOLD and Font.ITALIC, so both give 3.
     * getYFontStyle uses the Y flags the same way.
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
