package com.ralvadex.oceanview.core.node.view.interfaces;

import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

/**
 * This is the interface for all Views in OceanView
 */
public interface GenericDataView {

    public void display(Data data);

    public void removeTrendline(String name);

    /**
     * Interface methods are implicitly public, so getView is public like the others.
     */
    ViewNode getView();
}
