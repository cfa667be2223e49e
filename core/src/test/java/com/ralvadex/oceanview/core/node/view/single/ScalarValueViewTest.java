/*
 * Feeds ScalarValueView two negative readings with peaks shown and reads its high and low labels
 * on the Swing event thread. Both readings are below zero, so a high or low not taken from them
 * would show a value that never came in.
 */
package com.ralvadex.oceanview.core.node.view.single;

import static org.junit.Assert.assertEquals;

import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;

import java.awt.Container;
import java.awt.EventQueue;
import java.text.DecimalFormat;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * The scalar window's value view with its high and low shown.
 */
public class ScalarValueViewTest {

    @Test
    public void highAndLowAreReadingsThatCameIn() throws Exception {
        String[] shown = new String[2];
        EventQueue.invokeAndWait(() -> {
            ScalarValueView view = new ScalarValueView();
            // Format 0.0 fixes the label text, so -3 shows as -3.0 and the strings can be compared
            // exactly.
            view.setCalFormat(new DecimalFormat("0.0"));
            view.setShowPeaks(true);
            view.display(new ScalarData(-5.0, new Timestamp()));
            view.display(new ScalarData(-3.0, new Timestamp()));
            // high value and low value follow their titles in the limit panel
            Container limits = (Container) view.getComponent(1);
            shown[0] = ((JLabel) limits.getComponent(1)).getText();
            shown[1] = ((JLabel) limits.getComponent(3)).getText();
        });
        assertEquals("-3.0", shown[0]);
        assertEquals("-5.0", shown[1]);
    }
}
