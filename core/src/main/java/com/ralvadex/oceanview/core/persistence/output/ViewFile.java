package com.ralvadex.oceanview.core.persistence.output;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for viewnode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="viewnode"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}processnode"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="activeXMinAxis" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="activeXMaxAxis" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="activeYMinAxis" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="activeYMaxAxis" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="cursorXPoint" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="pickPanel" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element name="DisplayType" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="xMinAxis" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="xMaxAxis" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="yMinAxis" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="yMaxAxis" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="ViewAnnotations" maxOccurs="unbounded" minOccurs="0"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="annotations" type="{}AnnotationSettings"/&gt;
 *                 &lt;/sequence&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "viewnode", propOrder = { "activeXMinAxis", "activeXMaxAxis", "activeYMinAxis", "activeYMaxAxis",
        "cursorXPoint", "pickPanel", "displayType", "xMinAxis", "xMaxAxis", "yMinAxis", "yMaxAxis", "viewAnnotations" })
@XmlRootElement(name="viewFile")
public class ViewFile extends Processnode {

    // All the axis values are primitives and are always written, as 0.0 when never set. Nothing
    // here checks that a minimum is not greater than its maximum.
    protected double activeXMinAxis;
    protected double activeXMaxAxis;
    protected double activeYMinAxis;
    protected double activeYMaxAxis;
    protected double cursorXPoint;
    protected boolean pickPanel;
    // The element name is "DisplayType" with a capital D, but propOrder must still use the field
    // name "displayType".
    @XmlElement(name = "DisplayType")
    protected int displayType;
    // Field access matters here. The getter getXMinAxis would give a bean property name of
    // "XMinAxis", but binding uses the field name, so the element is "xMinAxis" and propOrder
    // lists field names.
    protected double xMinAxis;
    protected double xMaxAxis;
    protected double yMinAxis;
    protected double yMaxAxis;
    // This element is optional and repeated without a wrapper, so an empty list writes nothing.
    // Each entry holds one Annotations object.
    @XmlElement(name = "ViewAnnotations")
    protected List<ViewFile.ViewAnnotations> viewAnnotations;

    /**
     * Gets the value of the activeXMinAxis property.
     * 
     */
    public double getActiveXMinAxis() {
        return activeXMinAxis;
    }

    /**
     * Sets the value of the activeXMinAxis property.
     * 
     */
    public void setActiveXMinAxis(double value) {
        this.activeXMinAxis = value;
    }

    /**
     * Gets the value of the activeXMaxAxis property.
     * 
     */
    public double getActiveXMaxAxis() {
        return activeXMaxAxis;
    }

    /**
     * Sets the value of the activeXMaxAxis property.
     * 
     */
    public void setActiveXMaxAxis(double value) {
        this.activeXMaxAxis = value;
    }

    /**
     * Gets the value of the activeYMinAxis property.
     * 
     */
    public double getActiveYMinAxis() {
        return activeYMinAxis;
    }

    /**
     * Sets the value of the activeYMinAxis property.
     * 
     */
    public void setActiveYMinAxis(double value) {
        this.activeYMinAxis = value;
    }

    /**
     * Gets the value of the activeYMaxAxis property.
     * 
     */
    public double getActiveYMaxAxis() {
        return activeYMaxAxis;
    }

    /**
     * Sets the value of the activeYMaxAxis property.
     * 
     */
    public void setActiveYMaxAxis(double value) {
        this.activeYMaxAxis = value;
    }

    /**
     * Gets the value of the cursorXPoint property.
     * 
     */
    public double getCursorXPoint() {
        return cursorXPoint;
    }

    /**
     * Sets the value of the cursorXPoint property.
     * 
     */
    public void setCursorXPoint(double value) {
        this.cursorXPoint = value;
    }

    /**
     * Gets the value of the pickPanel property.
     * 
     */
    public boolean isPickPanel() {
        return pickPanel;
    }

    /**
     * Sets the value of the pickPanel property.
     * 
     */
    public void setPickPanel(boolean value) {
        this.pickPanel = value;
    }

    /**
     * Gets the value of the displayType property.
     * 
     */
    public int getDisplayType() {
        return displayType;
    }

    /**
     * Sets the value of the displayType property.
     * 
     */
    public void setDisplayType(int value) {
        this.displayType = value;
    }

    /**
     * Gets the value of the xMinAxis property.
     * 
     */
    public double getXMinAxis() {
        return xMinAxis;
    }

    /**
     * Sets the value of the xMinAxis property.
     * 
     */
    public void setXMinAxis(double value) {
        this.xMinAxis = value;
    }

    /**
     * Gets the value of the xMaxAxis property.
     * 
     */
    public double getXMaxAxis() {
        return xMaxAxis;
    }

    /**
     * Sets the value of the xMaxAxis property.
     * 
     */
    public void setXMaxAxis(double value) {
        this.xMaxAxis = value;
    }

    /**
     * Gets the value of the yMinAxis property.
     * 
     */
    public double getYMinAxis() {
        return yMinAxis;
    }

    /**
     * Sets the value of the yMinAxis property.
     * 
     */
    public void setYMinAxis(double value) {
        this.yMinAxis = value;
    }

    /**
     * Gets the value of the yMaxAxis property.
     * 
     */
    public double getYMaxAxis() {
        return yMaxAxis;
    }

    /**
     * Sets the value of the yMaxAxis property.
     * 
     */
    public void setYMaxAxis(double value) {
        this.yMaxAxis = value;
    }

    /**
     * Gets the value of the viewAnnotations property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the viewAnnotations property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getViewAnnotations().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ViewFile.ViewAnnotations }
     * 
     * 
     */
    public List<ViewFile.ViewAnnotations> getViewAnnotations() {
        // The list is created on the first call and never returns null. Items added to the
        // returned list are what gets marshalled.
        if (viewAnnotations == null) {
            viewAnnotations = new ArrayList<ViewFile.ViewAnnotations>();
        }
        return this.viewAnnotations;
    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element name="annotations" type="{}AnnotationSettings"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "annotations" })
    public static class ViewAnnotations {

        // This is written as an "annotations" child element. A null value is omitted.
        @XmlElement(required = true)
        protected Annotations annotations;

        /**
         * Gets the value of the annotations property.
         * 
         * @return
         *     possible object is
         *     {@link Annotations }
         *     
         */
        public Annotations getAnnotations() {
            return annotations;
        }

        /**
         * Sets the value of the annotations property.
         * 
         * @param value
         *     allowed object is
         *     {@link Annotations }
         *     
         */
        public void setAnnotations(Annotations value) {
            this.annotations = value;
        }

    }

}
