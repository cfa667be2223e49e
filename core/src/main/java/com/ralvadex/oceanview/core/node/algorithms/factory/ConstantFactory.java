/*
 * Defines a fixed set of named numeric constants, each pairing a display label, usually with its
 * unit in parentheses, with its double value, both read through the two getters.
 */
package com.ralvadex.oceanview.core.node.algorithms.factory;

public enum ConstantFactory {
    CONSTANT_1("Atomic mass unit (kg)",1.66054e-27),
    CONSTANT_2("Avogadros's number (1/mol)",6.02214E23),
    CONSTANT_3("Bohr radius  (m)", 5.29177e-11),
    CONSTANT_4("Boltzmann  (J/K)",1.38065e-23),
    CONSTANT_5("Euler's number (e)",2.718281828459045),
    CONSTANT_6("Faraday  (C/mol)",96485.33),
    CONSTANT_7("Golden ratio", 1.61803),
    /**
     * From here through the reduced Planck entry, labels are wrapped in html tags with character
     * entities, so getName returns that raw markup.
     */
    CONSTANT_8("<html>Pi (&pi;)</html>",3.141592653589793),
    CONSTANT_9("<html>Planck (&#8462;)</html>",6.62607e-34),
    CONSTANT_10("<html>Reduced Planck (&#8463;)</html>",1.05457e-34),
    CONSTANT_11("Rydberg  (1/m)",1.0973731568E7),
    CONSTANT_12("Spectral Radiance (W*m2)",3.74177e-16),
    CONSTANT_13("Speed of light (m/s)",2.99792E8);

    private final String name;
    private final double constant;

    ConstantFactory(String name, double constant) {
        this.name = name;
        this.constant = constant;
    }

    public String getName() {
        return name;
    }

    public double getConstant() { return constant;}
}
