package com.ralvadex.oceanview.driverlayer.constants;

/**
 * Enumerates the legal display methods that a data type may recommend to a client.
 * No guarantees are made about the client actually implementing the display method.
 *
 * SINGLE_VALUE_DISPLAY Displays a single value (scalar).
 * TABLE_VALUE_DISPLAY Displays data in table form (one column, multiple rows). It is used for discrete array values.
 * COLOR_TABLE_VALUE_DISPLAY Displays data in table form (one column, multiple rows) with color values.
 * TWO_DIMENSIONAL_GRAPH_DISPLAY Displays two-dimensional line plots. It is used for continuous array values.
 * BINARY_VALUE_DISPLAY Displays a single bit.
 * TWO_DIMENSIONAL_TABLE_DISPLAY Displays data in table form (multiple columns, multiple rows).
 * STRIP_CHART_DISPLAY Displays the data on a strip chart - mostly useful for time varying quantities.
 * CIE_1931_COLOR_DISPLAY Displays the data as 1931 x and y color data.
 * PEAK_MARKS Displays measured and or interpolated peak marks in two-dimensional plots.
 * GROUPED_VALUE_DISPLAY Displays a number of data objects that have a standard return value.
 *
 */
public enum DisplayMethod {
    /**
     * Constants are compared and possibly stored by position, so inserting or reordering values
     * shifts ordinal() and the order values() returns.
     */
    SINGLE_VALUE_DISPLAY, TABLE_VALUE_DISPLAY, COLOR_TABLE_VALUE_DISPLAY, TWO_DIMENSIONAL_GRAPH_DISPLAY, BINARY_VALUE_DISPLAY, TWO_DIMENSIONAL_TABLE_DISPLAY, STRIP_CHART_DISPLAY, CIE_1931_COLOR_DISPLAY, PEAK_MARKS, GROUPED_VALUE_DISPLAY;

	/**
	 * Enum constructors are implicitly private; this one takes no arguments, so constants carry no
	 * data of their own.
	 */
	private DisplayMethod() {
	}
	
}
