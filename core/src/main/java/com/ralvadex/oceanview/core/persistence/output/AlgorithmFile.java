package com.ralvadex.oceanview.core.persistence.output;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for algorithmnode complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="algorithmnode"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}processnode"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="constant" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="firstOperand" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="secondOperand" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="controlParameters" type="{}VisibilityTypeString" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="inputs" maxOccurs="unbounded"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="datain" type="{}datainput"/&gt;
 *                 &lt;/sequence&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="convertor" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="indicator" type="{http://www.w3.org/2001/XMLSchema}boolean" nillable="true"/&gt;
 *         &lt;element name="order" type="{http://www.w3.org/2001/XMLSchema}boolean" nillable="true"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "algorithmnode", propOrder = { "constant", "firstOperand", "secondOperand", "controlParameters",
        "inputs", "convertor", "indicator", "order" })
@XmlRootElement(name="algorithmFile")
public class AlgorithmFile extends Processnode {

    // This is a primitive, so it is always written, as 0.0 when never set.
    protected double constant;
    // The required flag is not checked here. The operand strings, convertor and the lists can all
    // be null or empty when marshalled.
    @XmlElement(required = true)
    protected String firstOperand;
    @XmlElement(required = true)
    protected String secondOperand;
    // There is no annotation, so each entry becomes a repeated element named after the field,
    // "controlParameters", with no wrapper. The element is optional, so an empty list writes
    // nothing.
    protected List<VisibilityTypeString> controlParameters;
    // Each Inputs entry writes one "inputs" element containing exactly one "datain" child.
    @XmlElement(required = true)
    protected List<AlgorithmFile.Inputs> inputs;
    @XmlElement(required = true)
    protected String convertor;
    // Nillable: a null value is still written, as an empty element marked xsi:nil, so the element
    // is always present. Field access binds the field directly, so the Boolean-returning is*
    // getter does not affect binding.
    @XmlElement(required = true, type = Boolean.class, nillable = true)
    protected Boolean indicator;
    @XmlElement(required = true, type = Boolean.class, nillable = true)
    protected Boolean order;

    /**
     * Gets the value of the constant property.
     * 
     */
    public double getConstant() {
        return constant;
    }

    /**
     * Sets the value of the constant property.
     * 
     */
    public void setConstant(double value) {
        this.constant = value;
    }

    /**
     * Gets the value of the firstOperand property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirstOperand() {
        return firstOperand;
    }

    /**
     * Sets the value of the firstOperand property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstOperand(String value) {
        this.firstOperand = value;
    }

    /**
     * Gets the value of the secondOperand property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecondOperand() {
        return secondOperand;
    }

    /**
     * Sets the value of the secondOperand property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecondOperand(String value) {
        this.secondOperand = value;
    }

    /**
     * Gets the value of the controlParameters property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the controlParameters property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getControlParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link VisibilityTypeString }
     * 
     * 
     */
    public List<VisibilityTypeString> getControlParameters() {
        // The list is created on first use and never returns null. Items added to the returned
        // list are what gets marshalled.
        if (controlParameters == null) {
            controlParameters = new ArrayList<VisibilityTypeString>();
        }
        return this.controlParameters;
    }

    /**
     * Gets the value of the inputs property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inputs property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getInputs().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link AlgorithmFile.Inputs }
     * 
     * 
     */
    public List<AlgorithmFile.Inputs> getInputs() {
        // The list is created on first use and never returns null. Items added to the returned
        // list are what gets marshalled.
        if (inputs == null) {
            inputs = new ArrayList<AlgorithmFile.Inputs>();
        }
        return this.inputs;
    }

    /**
     * Gets the value of the convertor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConvertor() {
        return convertor;
    }

    /**
     * Sets the value of the convertor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConvertor(String value) {
        this.convertor = value;
    }

    /**
     * Gets the value of the indicator property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIndicator() {
        // This can return null. Unboxing it directly, for example in an if condition, throws
        // NullPointerException.
        return indicator;
    }

    /**
     * Sets the value of the indicator property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIndicator(Boolean value) {
        this.indicator = value;
    }

    /**
     * Gets the value of the order property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isOrder() {
        // This can return null. Unboxing it directly throws NullPointerException.
        return order;
    }

    /**
     * Sets the value of the order property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setOrder(Boolean value) {
        this.order = value;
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
     *         &lt;element name="datain" type="{}datainput"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "datain" })
    public static class Inputs {

        // Unwritten if null. The Datain inside is written under the element name "datain", not
        // under its own root element name.
        @XmlElement(required = true)
        protected Datain datain;

        /**
         * Gets the value of the datain property.
         * 
         * @return
         *     possible object is
         *     {@link Datain }
         *     
         */
        public Datain getDatain() {
            return datain;
        }

        /**
         * Sets the value of the datain property.
         * 
         * @param value
         *     allowed object is
         *     {@link Datain }
         *     
         */
        public void setDatain(Datain value) {
            this.datain = value;
        }

    }
}
