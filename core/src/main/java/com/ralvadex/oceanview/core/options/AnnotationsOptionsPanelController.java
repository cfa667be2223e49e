/*
 * Adds the Annotations page to the GraphLayer options category at position 500, after Scalar at
 * 400. The base class's update, applyChanges and isValid call load, store and valid, which all
 * hand the work to one AnnotationsPanel.
 */
package com.ralvadex.oceanview.core.options;

import org.netbeans.spi.options.OptionsPanelController;

/**
 * Controller of the Annotations page of the GraphLayer options category; it loads and stores
 * AnnotationsPanel.
 */
@OptionsPanelController.SubRegistration(
        location = "GraphLayer",
        id = "Annotations",
        displayName = "Annotations",
        keywords = "annotation font",
        keywordsCategory = "GraphLayer/Annotations",
        position = 500)
public final class AnnotationsOptionsPanelController extends GraphLayerPageController {

    private AnnotationsPanel panel;

    @Override
    AnnotationsPanel getPanel() {
        // Made on the first of getComponent, load, store or valid, then reused, so the page keeps
        // one panel.
        if (panel == null) {
            panel = new AnnotationsPanel(this);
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
