package com.ralvadex.oceanview.core.node.view.dual;

import com.ralvadex.oceanview.core.node.view.ViewNode;

/**
 * Holds only the values passed at construction and has no setters. Either value may be null.
 */
public class CaptureState {
	private Integer id;
	private ViewNode view;
	
	/**
	 * Construct a CaptureState object
	 * 
	 * @param id
	 * @param view
	 */
	public CaptureState(Integer id, ViewNode view) {
		this.id = id;
		this.view = view;
	}
	
	/**
	 * Retrieve the view id associated with this state
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Retrieve the view node
	 */
	public ViewNode getViewNode() {
		return view;
	}

}
