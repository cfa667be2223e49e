/*
 * Attaches a prepared energy node to a cluster graph and adds a two-dimensional table view after
 * it. buildEnergy picks the node to attach to. For a CaptureNode that is the node itself.
 * Otherwise it is either its first ConversionNode producer or, when specType is given, the scene
 * algorithm whose ID matches the pair's first element. createEnergy sets the energy node's
 * position, which createTableView then reads, so the two must run in that order.
 */
package com.ralvadex.oceanview.energy.wizard;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.DataPropertyNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.Point;
import java.util.Collection;

import org.openide.util.NbBundle;

public class EnergyBoard {

	/**
	 * Set by buildEnergy before either helper runs; both helpers read it.
	 */
	private ProcessorNode energyNode;
	/**
	 * Looked up from the given node's ID; its algorithm indices are searched both for the attach
	 * point and for the data property node.
	 */
	private ClusterScene energyScene;

	@SuppressWarnings("unchecked")
	public void buildEnergy(ProcessorNode pn, ProcessorNode energyNode,
			Pair<Integer, String> specType) {

		// Set node to use within methods
		this.energyNode = energyNode;

		// Get scene associated with graph
		energyScene = ClusterManager.search(pn.getID());

		// Search for the node the energy node attaches to
		ProcessorNode conversion = null;
		if (!(pn instanceof CaptureNode)) {
			if (null == specType) {
				for (InputProducer producer : (Collection<InputProducer>) pn
						.getProducers()) {
					NodeLink parentLink = (NodeLink) producer;
					ProcessorNode parent = (ProcessorNode) parentLink
							.getProducer();
					if (parent instanceof ConversionNode) {
						conversion = parent;
						break;
					}
				}
			} else {
				for (AlgorithmNode node : energyScene.getAlgorithmIndices()) {
					if (specType.getElement0() == (node.getID())) {
						conversion = node;
						break;
					}
				}
			}
		} else {
			conversion = pn;
		}

		// With no attach point, nothing is added, though both fields have already been replaced.
		if (null == conversion) {
			return;
		}

		createEnergy(conversion);
		createTableView();
	}

	private void createEnergy(ProcessorNode pn) {

		Point xy = pn.getPoint();
		// Places the energy node 150 left of and 100 below its parent, e.g. parent at (400,200)
		// gives (250,300).
		energyNode.setPoint(new Point(xy.x - 150, xy.y + 100));

		// Add nodes to scene
		GraphOrganization.getInstance().uniConnect(pn, energyNode);

		// Establish connect to data property
		DataPropertyNode dataProperty = null;
		// No break, so the last DataPropertyNode in iteration order is used; with none, null is
		// passed on.
		for (AlgorithmNode anode : energyScene.getAlgorithmIndices()) {
			if (anode instanceof DataPropertyNode) {
				dataProperty = (DataPropertyNode) anode;
			}
		}
		GraphOrganization.getInstance().dependencyConnect(dataProperty,
				energyNode);
	}

	private void createTableView() {
		Point xy = energyNode.getPoint();

		// Create view and add to scene
		String tableLabel = NbBundle.getMessage(EnergyBoard.class,
				"EnergyBoard.table.label");
		ViewNode table = ViewManager.createViewNode(tableLabel,
				DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY);
		// Places the table 300 to the right of the energy node at the same height, e.g. (250,300)
		// gives (550,300).
		table.setPoint(new Point(xy.x + 300, xy.y + 0));
		GraphOrganization.getInstance().compositeName(table);

		// Make connection between view node and energy node
		GraphOrganization.getInstance().uniConnect(energyNode, table);
		GraphOrganization.getInstance().sceneValidate();
	}

}
