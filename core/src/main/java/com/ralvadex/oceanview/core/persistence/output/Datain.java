package com.ralvadex.oceanview.core.persistence.output;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for datainput complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="datainput"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="acquireId" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="xname" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="xunits" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="yname" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="yunits" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="data" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="xaxis" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="pure" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="intype" type="{}Inputtype"/&gt;
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "datainput", propOrder = { "id", "acquireId", "xname", "xunits", "yname", "yunits", "datas", "xaxes",
        "pures", "intype", "description" })
@XmlRootElement(name="datain")
public class Datain {

    // These are primitives, so they are always written, as 0 when never set.
    protected int id;
    protected int acquireId;
    @XmlElement(required = true)
    protected String xname;
    @XmlElement(required = true)
    protected String xunits;
    @XmlElement(required = true)
    protected String yname;
    @XmlElement(required = true)
    protected String yunits;
    
    // The propOrder names the fields (datas, xaxes, pures), while the XML names are data, xaxis
    // and pure. Renaming a field without updating propOrder makes JAXBContext creation fail. Each
    // value becomes its own element with no wrapper: [1.5, 2.5] gives two data elements.
    @XmlElement(name = "data", type = Double.class)
    protected List<Double> datas;
    // No check here ties the length of xaxes to that of datas or pures. Each list is written
    // independently, and an empty list writes nothing.
    @XmlElement(name = "xaxis", type = Double.class)
    protected List<Double> xaxes;
    @XmlElement(name = "pure", type = Double.class)
    protected List<Double> pures;
    
    // This is written as the enum's XML value, for example "File" for A_FILE, not as the Java
    // constant name.
    @XmlElement(required = true)
    protected Inputtype intype;
    @XmlElement(required = true)
    protected String description;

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
     * Gets the value of the acquireId property.
     * 
     */
    public int getAcquireId() {
        return acquireId;
    }

    /**
     * Sets the value of the acquireId property.
     * 
     */
    public void setAcquireId(int value) {
        this.acquireId = value;
    }

    /**
     * Gets the value of the xname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXname() {
        return xname;
    }

    /**
     * Sets the value of the xname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXname(String value) {
        this.xname = value;
    }

    /**
     * Gets the value of the xunits property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXunits() {
        return xunits;
    }

    /**
     * Sets the value of the xunits property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXunits(String value) {
        this.xunits = value;
    }

    /**
     * Gets the value of the yname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getYname() {
        return yname;
    }

    /**
     * Sets the value of the yname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setYname(String value) {
        this.yname = value;
    }

    /**
     * Gets the value of the yunits property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getYunits() {
        return yunits;
    }

    /**
     * Sets the value of the yunits property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setYunits(String value) {
        this.yunits = value;
    }

    /**
     * Gets the value of the datas property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datas property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDatas().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Double }
     * 
     * 
     */
    public List<Double> getDatas() {
        // The list is created on first use and never returns null. The returned list is the one
        // that gets marshalled.
        if (datas == null) {
            datas = new ArrayList<Double>();
        }
        return this.datas;
    }

    /**
     * Gets the value of the xaxes property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the xaxes property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getXaxes().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Double }
     * 
     * 
     */
    public List<Double> getXaxes() {
        // The list is created on first use and never returns null. The returned list is the one
        // that gets marshalled.
        if (xaxes == null) {
            xaxes = new ArrayList<Double>();
        }
        return this.xaxes;
    }

    /**
     * Gets the value of the pures property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pures property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getPures().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Double }
     * 
     * 
     */
    public List<Double> getPures() {
        // The list is created on first use and never returns null. The returned list is the one
        // that gets marshalled.
        if (pures == null) {
            pures = new ArrayList<Double>();
        }
        return this.pures;
    }

    /**
     * Gets the value of the intype property.
     * 
     * @return
     *     possible object is
     *     {@link Inputtype }
     *     
     */
    public Inputtype getIntype() {
        return intype;
    }

    /**
     * Sets the value of the intype property.
     * 
     * @param value
     *     allowed object is
     *     {@link Inputtype }
     *     
     */
    public void setIntype(Inputtype value) {
        this.intype = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

}
