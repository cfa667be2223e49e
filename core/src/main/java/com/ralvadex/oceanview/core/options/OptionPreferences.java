/*
 * Declares the project option store that views and dialogs share. It holds the current graph layer
 * and top component, and the project colour list as ExtColor entries. It also holds the axis
 * decimal places and scientific notation, axis limits and units as strings, and trend line
 * settings. It covers the scalar display font and its background and foreground RGB components,
 * the project Properties and the operation mode. Implementers expose a PropertyChangeSupport plus
 * add and remove listener methods, so callers can follow option changes.
 */
package com.ralvadex.oceanview.core.options;

import com.ralvadex.oceanview.core.misc.OperationMode;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.Properties;

import org.openide.windows.TopComponent;

public interface OptionPreferences {

	/**
	 * String constants naming option entries; the value of each is the key text.
	 */
	static final String OPEN_PROJECT_COLORS = "openProjectColors";
    static final String SET_PROJECT_COLORS = "setProjectColors";
    static final String AXIS_X_MINIMUM	= "axisXminimum";
    static final String AXIS_X_MAXIMUM	= "axisXmaximum";
    static final String AXIS_Y_MINIMUM	= "axisYminimum";
    static final String AXIS_Y_MAXIMUM	= "axisYmaximum";
    static final String X_AXIS_UNITS	= "xAxisUnits";
    static final String TREND_LINE_SET  = "TrendLineSetup";
    
    /**
     * Returns the support object that the listener methods below work with.
     */
    PropertyChangeSupport getPss();

    void setGraphLayer(LayeredGraph graphLayer);

    LayeredGraph getGraphLayer();

    void setTopLayer(TopComponent topLayer);

    TopComponent getTopLayer();

    /**
     * Colours are held as ExtColor, so each one can be turned into bytes through getBytes.
     */
    List<ExtColor> getOpenProjectColors();

    void setOpenProjectColors(List<ExtColor> nColors);

    /**
     * Returns a single Color by index from the project colours.
     */
    Color getColorAt(int i);

    void setXdecimalPoint(int value);

    int getXdecimalPoint();

    void setYDecimalPoint(int value);

    int getYDecimalPoint();

    void setSciNotationX(boolean bFlag);

    boolean isSciNotationX();

    void setSciNotationY(boolean bFlag);

    boolean isSciNotationY();

    void setIntensityFormat(String value);

    String getIntensityFormat();

    void setAxisFormat(String value);

    String getAxisFormat();

    /**
     * Axis limits are passed as text, not as numbers.
     */
    void setMinimumAxisX(String value);

    String getMinimumAxisX();

    void setMaximumAxisX(String value);

    String getMaximumAxisX();

    void setMinimumAxisY(String value);

    String getMinimumAxisY();

    void setMaximumAxisY(String value);

    String getMaximumAxisY();

    String getXaxisUnits();

    void setXaxisUnits(String value);

    /**
     * The trend width is text, while the trace count and skip are integers.
     */
    String  getTrendWidth();

    int  getTrendTraceCnt();

    int  getTrendTraceSkip();

    void setTrendWidth(String value);

    void setTrendTraceCnt(int value);

    void setTrendTraceSkip(int value);

    void setScalarFontName(String value);

    String getScalarFontName();

    void setScalarFontSize(int value);

    int getScalarFontSize();

    /**
     * The scalar background and foreground colours are kept as separate red, green and blue
     * integers rather than a Color.
     */
    void setScalarBkR(int value);

    void setScalarBkG(int value);

    void setScalarBkB(int value);

    int getScalarBkR();

    int getScalarBkG();

    int getScalarBkB();

    void setScalarFrR(int value);

    void setScalarFrG(int value);

    void setScalarFrB(int value);

    int getScalarFrR();

    int getScalarFrG();

    int getScalarFrB();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Properties is the container the project's settings are exchanged in.
     */
    Properties getProjectProps();

	void setProjectProperties(Properties properties);

	OperationMode.ModeValue getOperationMode();

	void setOperationMode(OperationMode.ModeValue value);
	
}
