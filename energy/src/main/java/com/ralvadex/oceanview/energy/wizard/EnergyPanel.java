package com.ralvadex.oceanview.energy.wizard;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.core.Epp;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The energy panel
 */
public final class EnergyPanel extends JPanel {

  private AlgorithmNode epp;         // Epp node for getting user settings
  private JPanel control; // Epp user controls


  /**
   * Creates new form EnergyPanel
   */
  public EnergyPanel() {
    initComponents();
  }

  /**
   * Adds the epp controls to this panel
   */
  private void loadControl() {
    // With no constraint, BorderLayout puts the controls in the center.
    add(control);
  }

  @Override
  public String getName() {
    return "Integration Settings";
  }

  /**
   * Returns the user epp
   *
   * @return the epp
   */
  public AlgorithmNode getEpp() {
    return epp;
  }

  /**
   * Sets the user epp and loads its controls
   *
   * @param epp the epp
   */
  public void setEpp(AlgorithmNode epp) {
    this.epp = epp;
    // epp must be an Epp whose controls are a JPanel, otherwise this cast throws
    // ClassCastException.
    control = (JPanel) ((Epp) epp).getControls();
    loadControl();
  }

  /**
   * Initializes the layout of this panel
   */
  private void initComponents() {

    setLayout(new BorderLayout());
  }
}
