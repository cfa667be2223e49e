/*
 * Builds a graph that computes a relative spectrum against a stored reference, then displays it.
 * construct appends a divide node to the chain the parent build returns. It then scans the shared
 * build index for an acquisition node and an overlay node. With both found, it feeds the
 * acquisition output through a reference overlay into a subtract node, and adds dependency links
 * from the found overlay into subtract and from subtract into divide. complete scales the divide
 * result by a 100.0 constant, converts its axis to relative units and ends in a graph view.
 * construct must run first, because complete reads the completion and xy fields it sets.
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
import com.ralvadex.oceanview.driverlayer.data.named.unit.RelativeUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;

import java.awt.Point;

/**
 * 
 * Build creates calls main build for data capture
 * applies algorithms for computing reference spectrum
 * 
 */
public class ReferenceBuild extends SpectrumBuild
{

	public ReferenceBuild( Build root )
	{

		super( root );

	}

	/**
	 * 
	 * @return last {@link ProcessorNode} item in this workspace.
	 */
	@Override
	public ProcessorNode construct()
	{

		// Both stay null unless the scan below finds a match, and either one still null makes
		// construct return null.
		DeviceAcquisitionNode acquire = null;
		Overlay source = null;

		// Every node position below is an offset from this anchor; e.g. an anchor of (100, 50)
		// puts divide at (400, 50) and the reference overlay at (175, 150).
		xy = super.getPoint();

		AlgorithmNode divide = AlgorithmManager
				.createAlgorithmNode( MathFactory.DIVIDE );
		divide.setPoint( new Point(xy.x + 300,xy.y + 0) );
		GraphOrganization.getInstance().uniConnect( super.construct(), divide );
		// The divide ID joins the index before the scan, so the scan visits it along with IDs
		// recorded by earlier build steps.
		BuildIndex.getBuildIndices().add( divide.getID() );

		// A later match overwrites an earlier one, so if the index holds several acquisition or
		// overlay nodes, the last one in iteration order is used.
		for (Integer id : BuildIndex.getBuildIndices())
		{

			ProcessorNode search = WidgetNodeSearch.lookup( id.intValue() );

			if( search instanceof DeviceAcquisitionNode )
			{

				acquire = (DeviceAcquisitionNode) search;

			}

			if( search instanceof Overlay )
			{

				source = (Overlay) search;

			}

		}

		if( null != acquire && null != source )
		{

			AlgorithmNode overlay = AlgorithmManager
					.createAlgorithmNode( MathFactory.OVERLAY );
			// The overlay's input is the data input registered under this name.
			DataInput input = DataInputManager.findByName( "Ref Spectrum" );
			((SourceControlListener) overlay).addInputs( input );
			overlay.setPoint( new Point(xy.x + 75,xy.y + 100) );

			GraphOrganization.getInstance().uniConnect( acquire, overlay );

			BuildIndex.getBuildIndices().add( overlay.getID() );
			overlay.renameNode( "Ref" );

			AlgorithmNode subtract = AlgorithmManager
					.createAlgorithmNode( MathFactory.SUBTRACT );
			subtract.setPoint( new Point(xy.x + 200,xy.y + 100) );

			GraphOrganization.getInstance().uniConnect( overlay, subtract );
			BuildIndex.getBuildIndices().add( subtract.getID() );

			// These dependency links are made in addition to the uniConnect data links, tying the
			// found overlay into subtract and subtract into divide.
			GraphOrganization.getInstance().dependencyConnect( source, subtract );
			GraphOrganization.getInstance().dependencyConnect( subtract, divide );

			// Stored so complete can continue the chain from the divide node.
			completion = divide;
			return completion;
		}

		// Nodes created before this point, including divide, remain connected and indexed when
		// null is returned.
		return null;
	}

	/**
	 * 
	 * @return view node to paint.
	 */
	@Override
	public ProcessorNode complete()
	{

		// The enum constant's name serves both as the view name prefix and as the conversion
		// node's display name.
		String decorate = SpectraEnum.Relative.name();

		AlgorithmNode mult = AlgorithmManager.createAlgorithmNode( MathFactory.MULT );
		// With the anchor at (100, 50), mult lands at (500, 50), the constant at (450, 150),
		// conversion at (600, 50) and the view at (800, 50).
		mult.setPoint( new Point(xy.x + 400,xy.y + 0) );
		GraphOrganization.getInstance().uniConnect( completion, mult );
		BuildIndex.getBuildIndices().add( mult.getID() );

		AlgorithmNode constant = AlgorithmManager
				.createAlgorithmNode( MathFactory.CONSTANT );
		((SingleControlListener) constant).persistParameters( setParameters( "100.0" ) );
		constant.setPoint( new Point(xy.x + 350,xy.y + 100) );
		// The constant is linked to mult with reverseConnect, while the main-row nodes are chained
		// with uniConnect.
		GraphOrganization.getInstance().reverseConnect( constant, mult );
		BuildIndex.getBuildIndices().add( constant.getID() );

		AlgorithmNode conversion = AlgorithmManager
				.createAlgorithmNode( MathFactory.CONVERSION );
		((ConversionListener) conversion).applyAxis( SpectraEnum.Relative );
		((ConversionListener) conversion).persistParameters( setUnitLabels(
				new WavelengthUnitDescriptor(), new RelativeUnitDescriptor() ) );
		conversion.setPoint( new Point(xy.x + 500,xy.y + 0) );
		GraphOrganization.getInstance().uniConnect( mult, conversion );
		BuildIndex.getBuildIndices().add( conversion.getID() );

		ViewNode sNode = ViewManager.createViewNode( decorate + "View",
				DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY );
		sNode.setPoint( new Point(xy.x + 700,xy.y + 0) );
		// The view node's ID is not added to the build index, unlike each algorithm node.
		GraphOrganization.getInstance().uniConnect( conversion, sNode );

		conversion.renameNode( decorate );

		return sNode;
	}

	/**
	 * Not sure why we need this at different levels.
	 */
	@Override
	public Point getPoint()
	{

		return super.getPoint();
	}

	/**
	 * Set only on a successful construct; complete extends the chain from it.
	 */
	private AlgorithmNode completion;
	private Point xy;
}
