/*
 * Passes a LightDeviceContext to StatusPanel.updateTable and checks the two progress bars inside
 * the panel's first child. Halogen has a life of 2000 with 500 elapsed, and deuterium a life of
 * 1000 with 250 elapsed, so each bar must show the remaining share of its bulb's life, 0.75.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightdevice;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.*;

public class StatusPanelTest {

    @Test
    public void barsShowRemainingLifeOfTheReportedBulbLife() throws Exception {
        StatusPanel panel = new StatusPanel();
        LightDeviceContext ctx = new LightDeviceContext();
        ctx.getHaloProps().setProperty("Life", "2000");
        ctx.getHaloProps().setProperty("Elapsed", "500");
        ctx.getDeutProps().setProperty("Life", "1000");
        ctx.getDeutProps().setProperty("Elapsed", "250");
        panel.updateTable(ctx);
        // invokeAndWait with an empty task returns only after the tasks queued before it have run,
        // including any bar updates that updateTable posted to the event thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });

        // The halogen bar comes first, the deuterium bar second.
        List<JProgressBar> bars = new ArrayList<JProgressBar>();
        for (Component c : ((Container) panel.getComponent(0)).getComponents()) {
            if (c instanceof JProgressBar) {
                bars.add((JProgressBar) c);
            }
        }
        assertEquals(2, bars.size());
        // (2000 − 500) / 2000 = 0.75 for halogen and (1000 − 250) / 1000 = 0.75 for deuterium.
        assertEquals(0.75, bars.get(0).getPercentComplete(), 1e-9);
        assertEquals(0.75, bars.get(1).getPercentComplete(), 1e-9);
    }
}
