package com.ralvadex.oceanview.dataprocessor.node.input;

/**
 * A pair of values handed between wizard pages, e.g. the id of a chosen node with its kind.
 * 
 */
public class Pair<A, B> {

	public Pair(A element0, B element1) {
		this.element0 = element0;
		this.element1 = element1;
	}

	public A getElement0() {
		return element0;
	}

	public B getElement1() {
		return element1;
	}

	private final A element0;

	private final B element1;
}
