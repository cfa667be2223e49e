package com.ralvadex.oceanview.core.persistence.output;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for acquisitionnode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="acquisitionnode"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}processnode"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Features" maxOccurs="unbounded"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *                   &lt;element name="visible" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *                 &lt;/sequence&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="runState" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element name="runDelay" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "acquisitionnode", propOrder = { "features", "runState", "runDelay" })
@XmlRootElement(name = "acquireFile")
public class AcquireFile extends Processnode {

    // The XML element is named "Features" with a capital F. An empty list writes no Features
    // elements at all. Nothing in this class enforces the required flag.
    @XmlElement(name = "Features", required = true)
    protected List<AcquireFile.Features> features;
    // These are primitives, so they are always written. When never set, they are false and 0.0.
    protected boolean runState;
    protected double runDelay;

    /**
     * Gets the value of the features property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the features property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getFeatures().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link AcquireFile.Features }
     * 
     * 
     */
    public List<AcquireFile.Features> getFeatures() {
        // The list is created on the first call, so this getter never returns null. A list filled
        // while reading XML is returned as it is.
        if (features == null) {
            features = new ArrayList<AcquireFile.Features>();
        }
        return this.features;
    }

    /**
     * Gets the value of the runState property.
     * 
     */
    public boolean isRunState() {
        return runState;
    }

    /**
     * Sets the value of the runState property.
     * 
     */
    public void setRunState(boolean value) {
        this.runState = value;
    }

    /**
     * Gets the value of the runDelay property.
     * 
     */
    public double getRunDelay() {
        return runDelay;
    }

    /**
     * Sets the value of the runDelay property.
     * 
     */
    public void setRunDelay(double value) {
        this.runDelay = value;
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
     *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
     *         &lt;element name="visible" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "id", "visible" })
    public static class Features {

        // An id left null is omitted from the output. This Features type is separate from
        // OutputControlFile.Features, even though both have the same shape, so instances cannot be
        // mixed between the two lists.
        protected String id;
        protected boolean visible;

        /**
         * Gets the value of the id property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getId() {
            return id;
        }

        /**
         * Sets the value of the id property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setId(String value) {
            this.id = value;
        }

        /**
         * Gets the value of the visible property.
         * 
         */
        public boolean isVisible() {
            return visible;
        }

        /**
         * Sets the value of the visible property.
         * 
         */
        public void setVisible(boolean value) {
            this.visible = value;
        }
    }
}
