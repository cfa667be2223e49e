package com.ralvadex.oceanview.core.persistence.output;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for processnode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="processnode"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="VisualName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Consumers" maxOccurs="unbounded"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="child" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *                   &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *                 &lt;/sequence&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="Producers" maxOccurs="unbounded"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="parent" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *                   &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *                 &lt;/sequence&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="shortDescription" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="pointX" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="pointY" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}int" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "processnode", propOrder = { "visualName", "consumers", "producers", "shortDescription", "pointX",
        "pointY" })
@XmlSeeAlso({
    // Each subclass must be listed here. A context created from Processnode alone only knows the
    // subclasses named in this list, so a new subclass left out cannot be bound through it.
    AcquireFile.class,
    OutputControlFile.class,
    DeviceFile.class,
    AlgorithmFile.class,
    ViewFile.class
})
public class Processnode {

    // The element names VisualName, Consumers and Producers are capitalised, but propOrder uses
    // the lower-case field names.
    @XmlElement(name = "VisualName", required = true)
    protected String visualName;
    // Each entry is written as its own repeated element with no wrapper. An empty list writes
    // none, even though the flag says required.
    @XmlElement(name = "Consumers", required = true)
    protected List<Processnode.Consumers> consumers;
    @XmlElement(name = "Producers", required = true)
    protected List<Processnode.Producers> producers;
    @XmlElement(required = true)
    protected String shortDescription;
    // These are int coordinates, unlike the double pointX and pointY in Annotations. They are
    // always written, as 0 when never set.
    protected int pointX;
    protected int pointY;
    // name and id are XML attributes, not elements, so they are absent from propOrder. A null name
    // omits the attribute.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    // This is a primitive, so the id attribute is always written, as 0 when never set. It is
    // separate from the id inside each Consumers and Producers entry.
    @XmlAttribute(name = "id", required = true)
    protected int id;

    /**
     * Gets the value of the visualName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVisualName() {
        return visualName;
    }

    /**
     * Sets the value of the visualName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVisualName(String value) {
        this.visualName = value;
    }

    /**
     * Gets the value of the consumers property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the consumers property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getConsumers().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Processnode.Consumers }
     * 
     * 
     */
    public List<Processnode.Consumers> getConsumers() {
        // The list is created on first use and never returns null. Items added to the returned
        // list are what gets marshalled.
        if (consumers == null) {
            consumers = new ArrayList<Processnode.Consumers>();
        }
        return this.consumers;
    }

    /**
     * Gets the value of the producers property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the producers property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getProducers().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Processnode.Producers }
     * 
     * 
     */
    public List<Processnode.Producers> getProducers() {
        // The list is created on first use and never returns null. Items added to the returned
        // list are what gets marshalled.
        if (producers == null) {
            producers = new ArrayList<Processnode.Producers>();
        }
        return this.producers;
    }

    /**
     * Gets the value of the shortDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Sets the value of the shortDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShortDescription(String value) {
        this.shortDescription = value;
    }

    /**
     * Gets the value of the pointX property.
     * 
     */
    public int getPointX() {
        return pointX;
    }

    /**
     * Sets the value of the pointX property.
     * 
     */
    public void setPointX(int value) {
        this.pointX = value;
    }

    /**
     * Gets the value of the pointY property.
     * 
     */
    public int getPointY() {
        return pointY;
    }

    /**
     * Sets the value of the pointY property.
     * 
     */
    public void setPointY(int value) {
        this.pointY = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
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
     *         &lt;element name="child" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
     *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "child", "id" })
    public static class Consumers {

        // The child element is written before id. A null child is omitted, while id is always
        // written, as 0 when never set.
        @XmlElement(required = true)
        protected String child;
        protected int id;

        /**
         * Gets the value of the child property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getChild() {
            return child;
        }

        /**
         * Sets the value of the child property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setChild(String value) {
            this.child = value;
        }

        /**
         * Gets the value of the id property.
         * 
         */
        public int getId() {
            return id;
        }

        /**
         * Sets the value of the id property.
         * 
         */
        public void setId(int value) {
            this.id = value;
        }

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
     *         &lt;element name="parent" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
     *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "parent", "id" })
    public static class Producers {

        // The parent element is written before id. A null parent is omitted, while id is always
        // written, as 0 when never set.
        @XmlElement(required = true)
        protected String parent;
        protected int id;

        /**
         * Gets the value of the parent property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getParent() {
            return parent;
        }

        /**
         * Sets the value of the parent property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setParent(String value) {
            this.parent = value;
        }

        /**
         * Gets the value of the id property.
         * 
         */
        public int getId() {
            return id;
        }

        /**
         * Sets the value of the id property.
         * 
         */
        public void setId(int value) {
            this.id = value;
        }

    }

}
