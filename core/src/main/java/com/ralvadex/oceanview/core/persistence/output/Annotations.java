package com.ralvadex.oceanview.core.persistence.output;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The type name "AnnotationSettings" is the name ViewFile.ViewAnnotations refers to in the schema.
 * The root element name "annotations" only applies when this object is marshalled on its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnnotationSettings", propOrder = { "annotate", "pointX", "pointY", "fontName", "fontSize",
        "fontBold", "fontItalic", "fontRed", "fontGreen", "fontBlue" })
@XmlRootElement(name="annotations")
public class Annotations {

    @XmlElement(required=true)
    protected String annotate;
    // Here the point coordinates are doubles, while Processnode uses int for its pointX and
    // pointY.
    protected double pointX;
    protected double pointY;
    @XmlElement(required=true)
    protected String fontName;
    // The font size is kept as text. Nothing here parses it or checks that it is numeric.
    @XmlElement(required=true)
    protected String fontSize;
    // A null is written as an xsi:nil element rather than dropped. The getters can return null, so
    // unbox them with care.
    @XmlElement(required = true, type = Boolean.class, nillable = true)
    protected Boolean fontBold;
    @XmlElement(required = true, type = Boolean.class, nillable = true)
    protected Boolean fontItalic;
    // The defaultValue only applies while reading an element that is present but empty. A newly
    // constructed object holds 0, so new Annotations() has a red of 0, not 255.
    @XmlElement(defaultValue = "255")
    protected int fontRed;
    @XmlElement(defaultValue = "0")
    protected int fontGreen;
    @XmlElement(defaultValue = "0")
    protected int fontBlue;

    /**
     * Gets the value of the annotate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAnnotate() {
        return annotate;
    }

    /**
     * Sets the value of the annotate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAnnotate(String value) {
        this.annotate = value;
    }

    /**
     * Gets the value of the pointX property.
     * 
     */
    public double getPointX() {
        return pointX;
    }

    /**
     * Sets the value of the pointX property.
     * 
     */
    public void setPointX(double value) {
        this.pointX = value;
    }

    /**
     * Gets the value of the pointY property.
     * 
     */
    public double getPointY() {
        return pointY;
    }

    /**
     * Sets the value of the pointY property.
     * 
     */
    public void setPointY(double value) {
        this.pointY = value;
    }

    /**
     * Gets the value of the fontName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * Sets the value of the fontName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFontName(String value) {
        this.fontName = value;
    }

    /**
     * Gets the value of the fontSize property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFontSize() {
        return fontSize;
    }

    /**
     * Sets the value of the fontSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFontSize(String value) {
        this.fontSize = value;
    }

    /**
     * Gets the value of the fontBold property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isFontBold() {
        return fontBold;
    }

    /**
     * Sets the value of the fontBold property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setFontBold(Boolean value) {
        this.fontBold = value;
    }

    /**
     * Gets the value of the fontItalic property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isFontItalic() {
        return fontItalic;
    }

    /**
     * Sets the value of the fontItalic property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setFontItalic(Boolean value) {
        this.fontItalic = value;
    }

    /**
     * Gets the value of the fontRed property.
     * 
     */
    public int getFontRed() {
        return fontRed;
    }

    /**
     * Sets the value of the fontRed property.
     * 
     */
    public void setFontRed(int value) {
        this.fontRed = value;
    }

    /**
     * Gets the value of the fontGreen property.
     * 
     */
    public int getFontGreen() {
        return fontGreen;
    }

    /**
     * Sets the value of the fontGreen property.
     * 
     */
    public void setFontGreen(int value) {
        this.fontGreen = value;
    }

    /**
     * Gets the value of the fontBlue property.
     * 
     */
    public int getFontBlue() {
        return fontBlue;
    }

    /**
     * Sets the value of the fontBlue property.
     * 
     */
    public void setFontBlue(int value) {
        this.fontBlue = value;
    }

}
