package com.ralvadex.oceanview.core.node.view.dialogs.listeners;

import java.awt.event.ActionEvent;

/**
 * 
 * Interface for all toolbar notification related to the StripChart view of the
 * ProcessorNode data
 * 
 */
public interface StripChartListener extends ToolbarListener {
    /**
     * StripIoListener declares the same signature, so a class implementing both supplies one
     * method for both.
     */
    void CopyButtonClicked(final ActionEvent evt);

    void newTrendClicked(final ActionEvent evt);

    void autoScroll(ActionEvent evt);

    void clearAllTrends(ActionEvent evt);

    void trendTag(final boolean bTrend);

}
