package com.ralvadex.oceanview.core.persistence.output;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type adds a single Identification element after the inherited processnode content and
 * attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "devicenode", propOrder = { "identification" })
@XmlRootElement(name="deviceFile")
public class DeviceFile extends Processnode {
    
    // The element name has a capital I. Null is not prevented here and is omitted on output.
    @XmlElement(name = "Identification", required = true)
    protected String identification;

    /**
     * Gets the value of the identification property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdentification() {
        return identification;
    }

    /**
     * Sets the value of the identification property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdentification(String value) {
        this.identification = value;
    }

}
