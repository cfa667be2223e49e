package com.ralvadex.oceanview.color.node;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the settings of a color measurement: the id of an existing color view, the observer and
 * illuminant (combo box indexes stored as text) and the descriptions of the selected outputs.
 * The selects list is the live list, so callers add to and remove from it directly.
 */
public class NewColorParameters {
    private Integer id;
	private String observer;
	private String illuminant;
	private List<String> selects = new ArrayList<String>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getObserver() {
		return observer;
	}

	public void setObserver(String observer) {
		this.observer = observer;
	}

	public String getIlluminant() {
		return illuminant;
	}

	public void setIlluminant(String illuminant) {
		this.illuminant = illuminant;
	}

	public List<String> getSelects() {
		return selects;
	}
}
