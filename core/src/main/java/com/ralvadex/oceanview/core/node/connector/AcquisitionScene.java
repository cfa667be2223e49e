/*
 * Pairs an acquisition id with a set of linked node ids. getAcquisition() resolves the id through
 * AcquisitionManager on each call, so it reflects whatever node the manager holds for that id at
 * that moment.
 */
package com.ralvadex.oceanview.core.node.connector;

import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.view.dialogs.GraphToolBar;

import java.util.Set;

public final class AcquisitionScene {
 /**
  * Stays null until setNodeIndices() is called. The set passed in is stored as given.
  */
 private Set<Integer> nodeIndices;
 private GraphToolBar toolbar;
 private int id = 0;

 public AcquisitionScene(int AcquisitionID)  {
  this.id = AcquisitionID;
 }

 public int getId() {
  return id;
 }

 public void setId(int id) {
  this.id = id;
 }

 public Set<Integer> getNodeIndices() {
  return nodeIndices;
 }

 public void setNodeIndices(Set<Integer> nodeIndices) {
  this.nodeIndices = nodeIndices;
 }

 public DeviceAcquisitionNode getAcquisition() {
  return AcquisitionManager.lookupNode(this.id);
 }
}
