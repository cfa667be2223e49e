/*
 * Tracks the node ids that make up one cluster. Ids inside the ACQUIRE range are resolved into
 * acquisition nodes and ids inside the ALGORITHM range into algorithm nodes, each through its
 * manager. validateIndices() also records a view or overlay node together with the producers or
 * consumers linked to it, as an AcquisitionScene in the link map. The three sets are created
 * lazily by their getters. remove() clears an id from the id set and the node sets but leaves the
 * link map unchanged.
 */
package com.ralvadex.oceanview.core.node.connector;

import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.Identification;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ClusterScene {
 private Set<Integer> nodeIndices;
 private Set<AlgorithmNode> algorithmIndices;
 private Set<DeviceAcquisitionNode> acquisitionIndices;
 
 public ClusterScene(int id)  {
	 // The constructor records the id and classifies it as an acquisition or algorithm node, but
	 // it does not record view or overlay links.
	 Set<Integer> indicies = getBuildIndices();
	 indicies.add(id);
  
	 this.validateAcquisition(id);
	 this.validateAlgorithm(id);
 }
 
 public Set<Integer> getBuildIndices(){
	 if (nodeIndices == null) { 
		 nodeIndices = new HashSet<Integer>();
	 }	 
	 return this.nodeIndices;
 }
 
 /**
  * Compares by equals over the whole id set, which gives the same result as contains().
  */
 public boolean search(Integer findItem){
	 boolean match = false;
	 for(Integer item : getBuildIndices()){
		 if (findItem.equals(item)){
			 match = true;
			 break;
		 }
	 }
	 return match;
 }

 /**
  * Returns the set of acquisition nodes in this cluster.
  */
 public Set<DeviceAcquisitionNode> getAcquisitionIndices(){
	 if (acquisitionIndices == null) {
		 acquisitionIndices = new HashSet<>();
	 }
	 return this.acquisitionIndices;
 }
 
   public Set<AlgorithmNode> getAlgorithmIndices(){
	 if (algorithmIndices == null) {
		 algorithmIndices = new HashSet<>();
	 }
	 return this.algorithmIndices;
 }
   
 // use sent in id to store driver or algorithm
 public void validateIndices(int id){
	 this.validateAcquisition(id);
	 this.validateAlgorithm(id);
	 this.validateButtons(id);
 }
 
 private void validateAcquisition(int matchValue) {
	 Identification acquisition = Identification.ACQUIRE;
	 // The loop is an inclusive range check on start..end. The node is looked up once, on the
	 // matching id.
	 for (Integer i = acquisition.getStart(); i <= acquisition.getEnd(); i++) {
		 if (matchValue == i){
			 this.getAcquisitionIndices().add(AcquisitionManager.lookupNode(matchValue));
			 break;
		 }
	 }
 }
 
 private void validateAlgorithm(int matchValue) {
	 Identification algorithm = Identification.ALGORITHM;
	 for (Integer i = algorithm.getStart(); i <= algorithm.getEnd(); i++) {
		 if (matchValue == i){
			 this.getAlgorithmIndices().add(AlgorithmManager.lookupNode(matchValue));
			 break;
		 }
	 }
 }
 
 private void validateButtons(int matchValue){
  // A ViewNode collects its producers and an Overlay collects its consumers. Any other node, or no
  // match, records nothing.
  ProcessorNode button = WidgetNodeSearch.lookup(matchValue);
  Set<Integer> buttonLinkIndicies = new HashSet<>();
  if (button instanceof ViewNode) {
   ClusterManager.collectProducer(button, buttonLinkIndicies);
  } else if (button instanceof Overlay){
   ClusterManager.collectConsumer(button, buttonLinkIndicies);
  } else {
   return;
  }

  // The scene's id is the button's own id. Putting a new scene for the same node replaces the
  // earlier one.
  AcquisitionScene as = new AcquisitionScene(matchValue);
  as.setNodeIndices(buttonLinkIndicies);
  this.getLink().put(button, as);  // record connections between the view or overlay node and its linked nodes
 }
 
 // use passed in id to remove matching
 public void remove(Integer findItem){
	 boolean match = false;
	 for(Integer item : getBuildIndices()){
		 if (findItem.equals(item)){
			 match = true;
			 break;
		 }
	 }
	
	 if (match) {
		 // nodeIndices is safe to use here because the loop above created it through
		 // getBuildIndices().
		 nodeIndices.remove(findItem);
		 
		 this.removeAcquisition(findItem);
		 this.removeAlgorithm(findItem);		 
	 }
   }
 
 private void removeAcquisition(int toBeRemoved) {
	 Identification acquisition = Identification.ACQUIRE;
	 for (Integer i = acquisition.getStart(); i <= acquisition.getEnd(); i++) {
		 if (toBeRemoved == i){
			 // The node to remove is looked up again now, so removal works only if the manager
			 // still returns the same node that was added.
			 this.acquisitionIndices.remove(AcquisitionManager.lookupNode(toBeRemoved));
		 }
	 }
 }
 
 private void removeAlgorithm(int toBeRemoved) {
	 Identification algorithm = Identification.ALGORITHM;
	 for (Integer i = algorithm.getStart(); i <= algorithm.getEnd(); i++) {
		 if (toBeRemoved == i){
			 this.algorithmIndices.remove(AlgorithmManager.lookupNode(toBeRemoved));
		 }
	 }
 }
 
 // returns the first acquisition node among the scene's linked indices
 public DeviceAcquisitionNode getAcquisition(AcquisitionScene cltr) {
	 DeviceAcquisitionNode root = null;
	 Set<Integer> acquireIndicies = cltr.getNodeIndices();
	 Identification acquisition = Identification.ACQUIRE;
	 // Scans the ACQUIRE range upward, so the node with the lowest matching id wins. The result is
	 // null when no index falls in the range.
	 for (Integer i = acquisition.getStart(); i <= acquisition.getEnd(); i++) {
		 if (acquireIndicies.contains(i)){
			 root = AcquisitionManager.lookupNode(i);
			 break;
		 }
	 }
	 return root;
 }

 public void setLink(Map<ProcessorNode, AcquisitionScene> link) {
  this.link = link;
 }

 public Map<ProcessorNode, AcquisitionScene> getLink() {
  return this.link;
 }
 
 /**
  * Maps each view or overlay node to the scene holding its linked ids. setLink() replaces the
  * whole map.
  */
 private Map<ProcessorNode, AcquisitionScene> link = new HashMap<>();
}
