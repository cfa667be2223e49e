/*
 * Builds a reflection spectrum display on top of the base spectrum chain. construct adds no nodes
 * of its own: it only records the anchor point and the node the parent build returns. complete
 * appends a mult node fed by a 100.0 constant, then a conversion node set to the reflection axis
 * with wavelength and reflection unit labels, then a two-dimensional graph view. It records each
 * algorithm node's ID in the shared build index. construct must run first, because complete reads
 * the stored anchor and completion node.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ConversionListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.unit.ReflectUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;

import java.awt.Point;

public class ReflectionBuild extends SpectrumBuild
{

	public ReflectionBuild( Build root )
	{

		super( root );
	}

	@Override
	public ProcessorNode construct()
	{

		// All positions in complete are offsets from this anchor; e.g. (100, 50) puts mult at
		// (500, 50), the constant at (450, 150), conversion at (600, 50) and the view at (800,
		// 50).
		xy = super.getPoint();
		completion = super.construct();
		return completion;
	}

	/**
	 * 
	 * @return view node to paint.
	 */
	@Override
	public ProcessorNode complete()
	{

		// The enum name serves both as the view name prefix and as the conversion node's display
		// name.
		String decorate = SpectraEnum.Reflection.name();

		AlgorithmNode mult = AlgorithmManager.createAlgorithmNode( MathFactory.MULT );
		mult.setPoint( new Point(xy.x + 400,xy.y + 0) );
		GraphOrganization.getInstance().uniConnect( completion, mult );
		BuildIndex.getBuildIndices().add( mult.getID() );

		AlgorithmNode constant = AlgorithmManager
				.createAlgorithmNode( MathFactory.CONSTANT );
		((SingleControlListener) constant).persistParameters( setParameters( "100.0" ) );
		constant.setPoint( new Point(xy.x + 350,xy.y + 100) );
		// The constant is linked with reverseConnect and sits one row below, while the main-row
		// nodes use uniConnect.
		GraphOrganization.getInstance().reverseConnect( constant, mult );
		BuildIndex.getBuildIndices().add( constant.getID() );

		AlgorithmNode conversion = AlgorithmManager
				.createAlgorithmNode( MathFactory.CONVERSION );
		((ConversionListener) conversion).applyAxis( SpectraEnum.Reflection );
		((ConversionListener) conversion).persistParameters( setUnitLabels(
				new WavelengthUnitDescriptor(), new ReflectUnitDescriptor() ) );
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

	@Override
	public Point getPoint()
	{

		return super.getPoint();
	}

	/**
	 * Last node of the chain from construct; complete attaches its mult step here.
	 */
	private ProcessorNode completion;
	private Point xy;
}
