package com.ralvadex.oceanview.driverlayer.feature.file;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.ralvadex.oceanview.driverlayer.feature.file package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Control_QNAME = new QName("", "Control");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ralvadex.oceanview.driverlayer.feature.file
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ControlType }
     *
     */
    public ControlType createControlType() {
        return new ControlType();
    }

    /**
     * Create an instance of {@link VdoubleType }
     *
     */
    public VdoubleType createVdoubleType() {
        return new VdoubleType();
    }

    /**
     * Create an instance of {@link VstringType }
     *
     */
    public VstringType createVstringType() {
        return new VstringType();
    }

    /**
     * Create an instance of {@link VlongType }
     *
     */
    public VlongType createVlongType() {
        return new VlongType();
    }

    /**
     * Create an instance of {@link Features }
     *
     */
    public Features createFeatures() {
        return new Features();
    }

    /**
     * Create an instance of {@link VboolType }
     *
     */
    public VboolType createVboolType() {
        return new VboolType();
    }

    /**
     * Create an instance of {@link VintegerType }
     *
     */
    public VintegerType createVintegerType() {
        return new VintegerType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ControlType }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "Control")
    public JAXBElement<ControlType> createControl(ControlType value) {
        return new JAXBElement<ControlType>(_Control_QNAME, ControlType.class, null, value);
    }

}
