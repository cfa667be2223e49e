/*
 * Adds the Visible Spectrum page to the GraphLayer options category at position 100, before Trend
 * Lines at 200. load, store and valid each forward to the one VisibleSpectrumPanel, which the base
 * class reaches on open, on OK and on validation.
 */
package com.ralvadex.oceanview.core.options;

import org.netbeans.spi.options.OptionsPanelController;

/**
 * Controller of the Visible Spectrum page of the GraphLayer options category; it loads and stores
 * VisibleSpectrumPanel.
 */
@OptionsPanelController.SubRegistration(
        location = "GraphLayer",
        id = "VisibleSpectrum",
        displayName = "Visible Spectrum",
        keywords = "visible spectrum color",
        keywordsCategory = "GraphLayer/VisibleSpectrum",
        position = 100)
public final class VisibleSpectrumOptionsPanelController extends GraphLayerPageController {

    private VisibleSpectrumPanel panel;

    @Override
    VisibleSpectrumPanel getPanel() {
        if (panel == null) {
            // Built on the first call, whichever of getComponent, load, store or valid comes
            // first, and then kept.
            panel = new VisibleSpectrumPanel(this);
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
