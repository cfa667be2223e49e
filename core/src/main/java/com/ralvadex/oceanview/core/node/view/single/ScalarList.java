/*
 * Pairs a value label with its unit label; both references are fixed at construction and handed
 * back unchanged by the getters.
 */
package com.ralvadex.oceanview.core.node.view.single;

import javax.swing.JLabel;

public class ScalarList {

    private final JLabel value;
    private final JLabel unit;

    public ScalarList(JLabel value, JLabel unit) {
        this.value = value;
        this.unit = unit;
    }

    public JLabel getValue() {
        return value;
    }

    public JLabel getUnit() {
        return unit;
    }
}
