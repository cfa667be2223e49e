/*
 * Adds the Units and Precision page to the GraphLayer options category at position 300. The base
 * class drives it: update loads the panel and clears the changed flag, applyChanges stores it on
 * the event thread, and isValid asks valid.
 */
package com.ralvadex.oceanview.core.options;

import org.netbeans.spi.options.OptionsPanelController;

/**
 * Controller of the Units and Precision page of the GraphLayer options category; it loads and stores
 * UnitPrecisionPanel.
 */
@OptionsPanelController.SubRegistration(
        location = "GraphLayer",
        id = "UnitPrecision",
        displayName = "Units and Precision",
        keywords = "unit precision decimal format",
        keywordsCategory = "GraphLayer/UnitPrecision",
        position = 300)
public final class UnitPrecisionOptionsPanelController extends GraphLayerPageController {

    private UnitPrecisionPanel panel;

    @Override
    UnitPrecisionPanel getPanel() {
        // The panel is built once with this controller passed in and is reused by every later
        // call.
        if (panel == null) {
            panel = new UnitPrecisionPanel(this);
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
