/*
 * Adds the Trend Lines page to the GraphLayer options category at position 200, after Visible
 * Spectrum at 100. Opening the dialog calls load, OK calls store later on the event thread, and
 * both go to the single TrendlinePanel.
 */
package com.ralvadex.oceanview.core.options;

import org.netbeans.spi.options.OptionsPanelController;

/**
 * Controller of the Trend Lines page of the GraphLayer options category; it loads and stores
 * TrendlinePanel.
 */
@OptionsPanelController.SubRegistration(
        location = "GraphLayer",
        id = "Trendline",
        displayName = "Trend Lines",
        keywords = "trend line color width trail",
        keywordsCategory = "GraphLayer/Trendline",
        position = 200)
public final class TrendlineOptionsPanelController extends GraphLayerPageController {

    private TrendlinePanel panel;

    @Override
    TrendlinePanel getPanel() {
        // Made here lazily, so the panel exists only once the dialog or a load, store or valid
        // call asks for it.
        if (panel == null) {
            panel = new TrendlinePanel(this);
        }
        return panel;
    }

    @Override
    void load() {
        getPanel().load();
    }

    @Override
    void store() {
        getPanel().store();
    }

    @Override
    boolean valid() {
        return getPanel().valid();
    }
}
