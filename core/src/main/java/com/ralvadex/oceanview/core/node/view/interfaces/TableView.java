package com.ralvadex.oceanview.core.node.view.interfaces;

/**
 * Interface for views that display their data in a table.
 */
public interface TableView extends GenericDataView {
}
