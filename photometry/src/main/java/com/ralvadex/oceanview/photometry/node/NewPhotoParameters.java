/*
 * Mutable holder for an id, a steradian value and an observer text, each read and written through
 * a getter and setter and null until set.
 */
package com.ralvadex.oceanview.photometry.node;

public class NewPhotoParameters {
    private Integer id;
	private Double steradian;
	private String observer;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	public Double getSteradian() {
		return steradian;
	}

	public void setSteradian(Double steradian) {
		this.steradian = steradian;
	}

	public String getObserver() {
		return observer;
	}

	public void setObserver(String observer) {
		this.observer = observer;
	}
}
