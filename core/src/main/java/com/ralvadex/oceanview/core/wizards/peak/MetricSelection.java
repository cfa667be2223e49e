package com.ralvadex.oceanview.core.wizards.peak;

/**
 * Stores the Asset selections from the Peak Wizard
 */
public class MetricSelection {

    /**
     * Returns Metrics for View Panel
     * @return view selections
     */
    public String[] getViewMetric() {
        return viewMetric;
    }

    /**
     * Selections for View Panel
     * @param viewMetric view selections
     */
    public void setViewMetric(String[] viewMetric) {
        // The array reference is stored as given, not copied, so later changes by the caller show
        // through.
        this.viewMetric = viewMetric;
    }

    /**
     * Returns Table Selections
     * @return table selections
     */
    public String[] getTableMetric() {
        return tableMetric;
    }
    
    /**
     * Table Selections
     * @param tableMetric table selections
     */
    public void setTableMetric(String[] tableMetric) {
        this.tableMetric = tableMetric;
    }

    /**
     * True if Table selected
     * @return true if the table is selected
     */
    public boolean isTableSelected() {
        return tableSelected;
    }

    /**
     * Sets if the Table is visible
     * @param tableSelected true if the table is selected
     */
    public void setTableSelected(boolean tableSelected) {
        this.tableSelected = tableSelected;
    }

    /**
     * Returns True if X-Axis text should rotate
     * @return true if the text should rotate
     */
    public boolean isRotateText() {
        return rotateText;
    }

    /**
     * Should X-Axis text rotate
     * @param rotateText true if the text should rotate
     */
    public void setRotateText(boolean rotateText) {
        this.rotateText = rotateText;
    }

    /**
     * As filled by MetricsPanel, this holds eight "1"/"0" flags, one per view checkbox, read by
     * position.
     */
    private String[] viewMetric;
    /**
     * MetricsPanel.getPeakSelection never sets this, so it stays null there.
     */
    private String[] tableMetric;
    /**
     * Both flags default to false, and MetricsPanel only ever sets them to true.
     */
    private boolean tableSelected;
    private boolean rotateText;

}
