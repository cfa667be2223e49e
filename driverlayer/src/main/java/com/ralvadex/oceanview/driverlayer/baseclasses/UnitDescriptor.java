package com.ralvadex.oceanview.driverlayer.baseclasses;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.Date;

/**
 * UnitDescriptor defines output formatting and information for a particular unit Derived 
 * classes are responsible for defining some variables. Especially preferred minimum and 
 * maximum and unit abbreviation.
 */
public class UnitDescriptor {

    /**
     * Needs setFormat called first; until then the format field is null. A NumberFormat rounds and
     * groups the double by its own pattern.
     */
    public String format(double number) {
        return format.format(number);   // Delegate to Java Format classes
    }

    public String format(Object obj) {
        return format.format(obj);      // Delegate to Java Format classes
    }

    public String format(long number) {
        return format.format(number);   // Delegate to Java Format classes
    }

    public String format(Date date) {
        return format.format(date);     // Delegate to Java Format classes
    }

    /**
     * Derived classes can override format(double) to get the desired behavior
     *
     */
    public Format getFormat() {
        return format;
    }

    /**
     * Only a DecimalFormat can be set here, though getFormat returns the wider Format type.
     */
    public void setFormat(DecimalFormat format) {
        this.format = format;
    }

    public String getQuantityName() {
        return quantityName;
    }

    public void setQuantityName(String name) {
        quantityName = name;
    }

    /**
     * No setter exists, so only subclasses can change unitName from its empty default.
     */
    public String getUnitName() {
        /*
         * Derived must supply this string.
         */
        return unitName;
    }

    public String getUnitAbbreviation() {
        return unitAbbreviation;
    }

    public void setUnitAbbreviation(String unitAbbreviation) {
        this.unitAbbreviation = unitAbbreviation;
    }

    /**
     * Bounds default to 0.0 and 1.0. The setters accept any value, including a minimum above the
     * maximum.
     */
    public double getPreferredBoundMax() {
        return preferredMax;
    }

    public double getPreferredBoundMin() {
        return preferredMin;
    }

    public void setPreferredBoundMax(double value) {
        preferredMax = value;
    }

    public void setPreferredBoundMin(double value) {
        preferredMin = value;
    }

    public boolean isAxisAdjust() {
        return axisAdjust;
    }

    public void setAxisAdjust(boolean value) {
        axisAdjust = value;
    }

    /**
     * Lists and combo boxes show the quantity name, which is empty unless set.
     */
    @Override
    public String toString() {
        return getQuantityName();
    }

    protected Format format;
    protected String quantityName = "";
    protected String unitName = "";     // Can be empty if unit has no name, such as counts
    protected String unitAbbreviation = "";
    protected double preferredMin = 0.0;
    protected double preferredMax = 1.0;
    private boolean axisAdjust;

}
