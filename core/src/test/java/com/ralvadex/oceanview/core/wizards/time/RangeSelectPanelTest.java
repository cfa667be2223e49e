/*
 * Checks that RangeSelectPanel in average mode never reports a start above the end, even when the
 * start spinner is moved past the end.
 */
package com.ralvadex.oceanview.core.wizards.time;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import org.junit.Test;

public class RangeSelectPanelTest {

    private static Object field(RangeSelectPanel panel, String name) throws Exception {
        Field f = RangeSelectPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(panel);
    }

    @Test
    public void averageStartSpunAboveEndGivesNoInvertedRange() throws Exception {
        RangeSelectPanel panel = new RangeSelectPanel();
        // Extremes of 200 to 1000 nm; 300 and 500 both lie inside, so neither value is out of
        // range.
        panel.setMinWaveLengthExtremes(200.0, 1000.0);
        ((JRadioButton) field(panel, "averageRadio")).doClick(0);
        ((JSpinner) field(panel, "aveEndSpinner")).setValue(300.0);
        ((JSpinner) field(panel, "aveStartSpinner")).setValue(500.0);
        // End was set to 300 before start went to 500, so the check is on what gatherInformation
        // returns.
        WaveLengthInformation wave = panel.gatherInformation();
        assertTrue("start " + wave.getStartNumerate() + " above end " + wave.getEndNumerate(),
                wave.getStartNumerate() <= wave.getEndNumerate());
    }
}
