/*
 * Enumerates the kinds of data input, tying each constant to its exact XML text; value() returns
 * that text and fromValue maps text back to a constant.
 */
package com.ralvadex.oceanview.core.persistence.output;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Inputtype")
@XmlEnum
public enum Inputtype {

    @XmlEnumValue("Any")
    ANY("Any"),
    @XmlEnumValue("Reference")
    REFERENCE("Reference"),
    @XmlEnumValue("Dark")
    DARK("Dark"),
    @XmlEnumValue("Sample")
    SAMPLE("Sample"),
    @XmlEnumValue("Absorb")
    ABSORB("Absorb"),
    @XmlEnumValue("Reflect")
    REFLECT("Reflect"),
    @XmlEnumValue("Transmit")
    TRANSMIT("Transmit"),
    @XmlEnumValue("R_Irradiance")
    R_IRRADIANCE("R_Irradiance"),
    @XmlEnumValue("A_Irradiance")
    A_IRRADIANCE("A_Irradiance"),
    /**
     * The constant name differs from its XML text, so lookups must pass "File", not "A_FILE".
     */
    @XmlEnumValue("File")
    A_FILE("File"),;
    
    private final String value;

    Inputtype(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans constants with case-sensitive equals; "dark" or null matches nothing and throws
     * IllegalArgumentException.
     */
    public static Inputtype fromValue(String v) {
        for (Inputtype c: Inputtype.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
