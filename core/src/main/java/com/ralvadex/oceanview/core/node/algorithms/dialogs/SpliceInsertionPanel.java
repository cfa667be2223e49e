/*
 * Empty Swing panel with a BorderLayout, created with no children of its own.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SpliceInsertionPanel extends JPanel {
	
	/**
	 * Creates a new instance of SpliceInsertionPanel
	 */
	public SpliceInsertionPanel() {
		initComponents();
	}
	
	private void initComponents() {
		setLayout(new BorderLayout());
	}
}
