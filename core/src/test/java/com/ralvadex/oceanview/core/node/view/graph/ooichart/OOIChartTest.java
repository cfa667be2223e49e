/*
 * Toggles OOIChart's small preview on and off and checks that its BorderLayout NORTH slot is
 * filled again.
 */
package com.ralvadex.oceanview.core.node.view.graph.ooichart;

import static org.junit.Assert.assertNotNull;

import java.awt.BorderLayout;

import org.junit.Test;

public class OOIChartTest {

    @Test
    public void turningSmallPreviewOffKeepsTheTopSpacer() {
        OOIChart chart = new OOIChart();
        chart.setSmallPreview(true);
        chart.setSmallPreview(false);
        assertNotNull(((BorderLayout) chart.getLayout()).getLayoutComponent(BorderLayout.NORTH));
    }
}
