/*
 * Drives WLCalibrationControl through its Swing components. With coefficients 350, 0.2, 0 and 0,
 * it types 351.0 into the field collected last and unparsable text into the one collected first,
 * then enables and clicks the apply button. It checks that the resulting context is blocked and
 * that the passed-in array still holds 350.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.internals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;

import org.junit.Test;

import static org.junit.Assert.*;

public class WLCalibrationControlTest {

    @Test
    public void badCoefficientTextKeepsStoredCoefficientsAndWritesNothing() {
        double[] coeffs = {350.0, 0.2, 0.0, 0.0};
        // The array handed to the control is checked afterwards, so any write into it would show
        // up as a change in coeffs[0].
        WLCalibrationControl control = new WLCalibrationControl(null, coeffs, false);
        // The fields are added in the order 3, 2, 1, 0.
        List<JFormattedTextField> fields = new ArrayList<JFormattedTextField>();
        JButton apply = null;
        for (Component c : control.getComponents()) {
            if (c instanceof JFormattedTextField) {
                fields.add((JFormattedTextField) c);
            } else if (c instanceof JButton) {
                apply = (JButton) c;
            }
        }
        // Given the reverse order, index 3 is coefficient 0 and index 0 is coefficient 3.
        fields.get(3).setText("351.0");
        fields.get(0).setText("x");
        // The button is enabled by hand because doClick has no effect on a disabled button; if no
        // button was found, apply is null and this line throws NullPointerException.
        apply.setEnabled(true);
        apply.doClick();

        WLCalibrationContext ctx = control.getCurrentContext();
        assertTrue("a context with unparsable text must not be written", ctx.isBlocked());
        assertEquals(350.0, coeffs[0], 0.0);
    }
}
