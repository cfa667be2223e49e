/*
 * Adds the Scalar page to the GraphLayer options category at position 400, between Units and
 * Precision and Annotations. The base class's update, applyChanges and isValid reach ScalarPanel
 * only through load, store and valid below.
 */
package com.ralvadex.oceanview.core.options;

import org.netbeans.spi.options.OptionsPanelController;

/**
 * Controller of the Scalar page of the GraphLayer options category; it loads and stores
 * ScalarPanel.
 */
@OptionsPanelController.SubRegistration(
        location = "GraphLayer",
        id = "Scalar",
        displayName = "Scalar",
        keywords = "scalar font color",
        keywordsCategory = "GraphLayer/Scalar",
        position = 400)
public final class ScalarOptionsPanelController extends GraphLayerPageController {

    private ScalarPanel panel;

    @Override
    ScalarPanel getPanel() {
        // Created once on first use and given this controller; later calls return the same panel.
        if (panel == null) {
            panel = new ScalarPanel(this);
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
