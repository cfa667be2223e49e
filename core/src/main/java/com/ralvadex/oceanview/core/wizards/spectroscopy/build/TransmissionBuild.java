/*
 * Adds a transmission step to the build chain. construct places a divide node after the wrapped
 * build's output. It then scans the registered build nodes for an acquisition node and an Overlay,
 * the existing dark node, and wires "reference minus dark" into the divide. complete multiplies
 * the ratio by a constant 100, converts the axes to wavelength and transmission units, and ends in
 * a two-dimensional graph view. complete relies on the point and divide node that construct
 * stores, so it must run after construct.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ConversionListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SourceControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TransmitUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;

import java.awt.Point;

public class TransmissionBuild extends SpectrumBuild {

	public TransmissionBuild(Build root) {
		super(root);
	}

	/**
	 * The divide node. It is set only when construct finds both an acquisition node and a dark
	 * node.
	 */
	private AlgorithmNode completion;
	/**
	 * Anchor point from the wrapped build; every node here is placed at an offset from it.
	 */
	private Point xy;

	@Override
	public ProcessorNode construct() {
		DeviceAcquisitionNode acquire = null;
		Overlay source = null;
		// The anchor is read before super.construct so that the layout follows the wrapped build's
		// point.
		xy = super.getPoint();
		AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.DIVIDE);
		node.setPoint(new Point(xy.x + 300, xy.y + 0));
		// connect to existing upline
		GraphOrganization.getInstance().uniConnect(super.construct(), node);
		BuildIndex.getBuildIndices().add(node.getID());
		// If several registered nodes match one kind, the one visited last is kept.
		for (Integer id : BuildIndex.getBuildIndices()) {
			ProcessorNode search = WidgetNodeSearch.lookup(id);
			if (search instanceof DeviceAcquisitionNode) {
				acquire = (DeviceAcquisitionNode) search;
			}
			if (search instanceof Overlay) {
				source = (Overlay) search;
			}
		}
		if (null != acquire && null != source) {
			AlgorithmNode node1 = AlgorithmManager.createAlgorithmNode(MathFactory.OVERLAY);
			// The new overlay takes its reference data from the input registered under this name.
			DataInput input = DataInputManager.findByName("Ref Spectrum");
			((SourceControlListener) node1).addInputs(input);
			node1.setPoint(new Point(xy.x + 75, xy.y + 100));
			GraphOrganization.getInstance().uniConnect(acquire, node1);
			BuildIndex.getBuildIndices().add(node1.getID());
			node1.renameNode("Ref");

			AlgorithmNode node2 = AlgorithmManager.createAlgorithmNode(MathFactory.SUBTRACT);
			node2.setPoint(new Point(xy.x + 200, xy.y + 100));
			GraphOrganization.getInstance().uniConnect(node1, node2);
			BuildIndex.getBuildIndices().add(node2.getID());
			// connect to existing dark node
			GraphOrganization.getInstance().dependencyConnect(source, node2);
			// connect reference minus dark to the divide node
			GraphOrganization.getInstance().dependencyConnect(node2, node);
			completion = node;
			return completion;
		}
		// When either node is missing, the divide node stays created, connected and registered,
		// but null is returned and completion stays unset.
		return null;
	}

	@Override
	public ProcessorNode complete() {
		// name() gives the constant name "Transmission", which is used both in the view name and
		// for the rename below.
		String decorate = SpectraEnum.Transmission.name();
		AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.MULT);
		node.setPoint(new Point(xy.x + 400, xy.y + 0));
		// connect to completion node
		GraphOrganization.getInstance().uniConnect(completion, node);
		BuildIndex.getBuildIndices().add(node.getID());

		AlgorithmNode node1 = AlgorithmManager.createAlgorithmNode(MathFactory.CONSTANT);
		((SingleControlListener) node1).persistParameters(setParameters("100.0"));
		node1.setPoint(new Point(xy.x + 350, xy.y + 100));
		// The constant is attached with reverseConnect as the second operand of the multiply.
		GraphOrganization.getInstance().reverseConnect(node1, node);
		BuildIndex.getBuildIndices().add(node1.getID());

		AlgorithmNode node2 = AlgorithmManager.createAlgorithmNode(MathFactory.CONVERSION);
		((ConversionListener) node2).applyAxis(SpectraEnum.Transmission);
		((ConversionListener) node2).persistParameters(setUnitLabels(new WavelengthUnitDescriptor(), new TransmitUnitDescriptor()));
		// The conversion labels the x axis with wavelength units and the y axis with transmission
		// units, in the order that setUnitLabels expects.
		node2.setPoint(new Point(xy.x + 500, xy.y + 0));
		GraphOrganization.getInstance().uniConnect(node, node2);
		BuildIndex.getBuildIndices().add(node2.getID());
		// view
		ViewNode sNode = ViewManager.createViewNode(decorate + "View", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
		sNode.setPoint(new Point(xy.x + 700, xy.y + 0));
		GraphOrganization.getInstance().uniConnect(node2, sNode);
		// rename
		node2.renameNode(decorate);
		// This view becomes pn in SpectraBoard unless an outer step wraps this build and returns
		// its own view.
		return sNode;
	}

	@Override
	public Point getPoint() {
		return super.getPoint();
	}
}
