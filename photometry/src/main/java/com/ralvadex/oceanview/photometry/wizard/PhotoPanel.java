/*
 * A wizard page that shows a photometric node's own control panel. setPhoto stores the node and
 * adds its controls to the centre of a BorderLayout.
 */
package com.ralvadex.oceanview.photometry.wizard;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.core.Photometric;

import javax.swing.JPanel;

public class PhotoPanel extends JPanel {

    public PhotoPanel() {
        initComponents();
    }

    private void loadControl() {
	add(control);
    }

    @Override
    public String getName() {
        return "Photometric Settings";
    }

    public AlgorithmNode getPhoto() {
	return photo;
    }

    public void setPhoto(AlgorithmNode photo) {
	this.photo = photo;
	// The node must implement Photometric and its getControls must return a JPanel, or these casts
	// throw ClassCastException.
	control = (JPanel)((Photometric)photo).getControls();
	loadControl();
    }

    private void initComponents() {
        setLayout(new java.awt.BorderLayout());
    }

    private AlgorithmNode photo;
    private JPanel control;
}
