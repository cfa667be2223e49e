/*
 * Wires a photometric node into a processing graph and adds a table view to show its output.
 * buildPhoto picks the node the photometric node should draw from. It also stores that node and
 * the source's ClusterScene in fields, which createPhoto and createPhotoTableView then use.
 * Nothing is connected if no such node is found.
 */
package com.ralvadex.oceanview.photometry.wizard;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConstantNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.photometry.node.NewPhotoParameters;

import java.awt.Point;
import java.util.Iterator;

import org.openide.util.NbBundle;

public class PhotoBoard {

    private ProcessorNode photoNode;
    private ClusterScene photoScene;

    /**
     * A CaptureNode is used as it is. If specType is null, the first ConversionNode producer of pn
     * is used. Otherwise the scene's algorithm node whose ID matches specType's first element is
     * used, as with an ID chosen in ExistingPanel.
     */
    public void buildPhoto(ProcessorNode pn, ProcessorNode photoNode, Pair<Integer, String> specType) {
	ProcessorNode node = null;
	this.photoNode = photoNode;
	photoScene = ClusterManager.search(pn.getID()); // ClusterScene
	if (pn instanceof CaptureNode) {
	    node = pn;
	} else if (null == specType) {
	    Iterator i = pn.getProducers().iterator();
	    ProcessorNode n;
	    NodeLink nl;
	    while (i.hasNext()) {
		nl = (NodeLink)i.next();
		n = (ProcessorNode)nl.getProducer();
		if (n instanceof ConversionNode) {
		    node = n;
		    break;
		}
	    }
	} else {
	    Iterator i = photoScene.getAlgorithmIndices().iterator();
	    AlgorithmNode n;
	    while (i.hasNext()) {
		n = (AlgorithmNode) i.next();
		if (specType.getElement0() == n.getID()) {
		    node = n;
		    break;
		}
	    }
	}
	if (null == node) {
	    return;
	}
	createPhoto(node);
	createPhotoTableView();
    }

    /**
     * Places the photometric node 100 left of and 100 below the source. With the source at (400,
     * 200), for example, it goes to (300, 300).
     */
    private void createPhoto(ProcessorNode node) {
	Point xy = node.getPoint();
	photoNode.setPoint(new Point(xy.x - 100, xy.y + 100));
	GraphOrganization.getInstance().uniConnect(node, photoNode);
	// add area to Photometry
	for (AlgorithmNode anode : photoScene.getAlgorithmIndices()) {
	    // The last constant node whose name starts with "Area" wins. If none exists, the
	    // dependency link goes back to the source node itself.
	    if (anode instanceof ConstantNode && anode.getVisualName().startsWith("Area")) {
		node = anode;
	    }
	}
	GraphOrganization.getInstance().dependencyConnect(node, photoNode);
    }

    private void createPhotoTableView() {
	Point xy = photoNode.getPoint();
	String photoTable = NbBundle.getMessage(NewPhotoParameters.class, "LBL_photometric_table");
	ViewNode table = ViewManager.createViewNode(photoTable, DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY);
	// The table sits 300 to the right of the photometric node at the same height. The scene is
	// validated only after both links exist.
	table.setPoint(new Point(xy.x + 300, xy.y + 0));
	GraphOrganization.getInstance().compositeName(table);
	GraphOrganization.getInstance().uniConnect(photoNode, table);
	GraphOrganization.getInstance().sceneValidate();
    }
}
