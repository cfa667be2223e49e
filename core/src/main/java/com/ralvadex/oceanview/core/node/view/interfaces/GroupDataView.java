package com.ralvadex.oceanview.core.node.view.interfaces;

/**
 *  A nested view is a view which can have a parent view which making it an
 * inseparable part of it.  Therefore, when the parent is closed or must
 * show things the nested view must follow suit.
 *
 */
public interface GroupDataView extends GenericDataView {
    /**
     * Adds the parent of this nested view
     * @param parent the parent of this nested view
     */
    public void addParent(String parent);

}
