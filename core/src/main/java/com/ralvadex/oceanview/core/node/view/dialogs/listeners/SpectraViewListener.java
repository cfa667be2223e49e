package com.ralvadex.oceanview.core.node.view.dialogs.listeners;

import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

/**
 *This interface is used to notify a listener when the processing of newly added data is complete
 */

public interface SpectraViewListener {
     /**
     * Notifies the SpectraViewListener that processing and updating of the view is finished 
     */
     void notifyViewComplete(final ProcessorNode node);
}
