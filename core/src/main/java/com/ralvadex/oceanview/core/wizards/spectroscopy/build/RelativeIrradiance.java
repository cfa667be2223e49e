/*
 * Extends the base spectrum chain into a relative irradiance display. construct chains a mult fed
 * by a 100.0 constant into a second mult, then searches the shared build index for an acquisition
 * node. If it finds one, it feeds the acquisition output into a black-body node set from
 * SpectraBoard's color temperature, and adds a dependency link from that node into the second
 * mult. complete attaches a conversion node with wavelength and relative-irradiance unit labels
 * and a graph view. construct must run first, because complete reads xy and completion.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ConversionListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RelIrradUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;

import java.awt.Point;

public class RelativeIrradiance extends SpectrumBuild
{

	public RelativeIrradiance( Build root )
	{

		super( root );
	}

	@Override
	public ProcessorNode construct()
	{

		// Anchor for all positions; e.g. (100, 50) gives mult (500, 50), constant (450, 150),
		// scaled (600, 50), conversion (700, 50) and view (900, 50).
		xy = super.getPoint();
		DeviceAcquisitionNode acquire = null;

		AlgorithmNode mult = AlgorithmManager.createAlgorithmNode( MathFactory.MULT );
		mult.setPoint( new Point(xy.x + 400,xy.y + 0) );
		GraphOrganization.getInstance().uniConnect( super.construct(), mult );
		BuildIndex.getBuildIndices().add( mult.getID() );

		AlgorithmNode constant = AlgorithmManager
				.createAlgorithmNode( MathFactory.CONSTANT );
		((SingleControlListener) constant).persistParameters( setParameters( "100.0" ) );
		constant.setPoint( new Point(xy.x + 350,xy.y + 100) );
		GraphOrganization.getInstance().reverseConnect( constant, mult );
		BuildIndex.getBuildIndices().add( constant.getID() );
		
		// This second mult gets no constant; its other link is the dependency from the black-body
		// node below.
		AlgorithmNode scaled = AlgorithmManager.createAlgorithmNode( MathFactory.MULT );
		scaled.setPoint( new Point(xy.x + 500,xy.y + 0) );
		GraphOrganization.getInstance().uniConnect( mult, scaled );
		BuildIndex.getBuildIndices().add( scaled.getID() );

		// A later acquisition node overwrites an earlier one, so the last one in iteration order
		// is used.
		for (Integer id : BuildIndex.getBuildIndices())
		{

			ProcessorNode search = WidgetNodeSearch.lookup( id.intValue() );

			if( search instanceof DeviceAcquisitionNode )
			{

				acquire = (DeviceAcquisitionNode) search;
			}
		}


		if( null == acquire )
		{
			// The mult, constant and scaled nodes created above stay connected and indexed, and
			// completion stays unset.
			return null;
		}

		
		AlgorithmNode blackBody = AlgorithmManager
				.createAlgorithmNode( MathFactory.CORE_BLACK_BODY_PEAK );
		((SingleAlgorithm) blackBody).persistParameters( setParameters( SpectraBoard.getInstance().getColorTemp() ) );
		// The node is placed one row above the anchor, but no closer than 5 to the top; e.g. xy.y
		// = 60 gives -40, clamped to 5, while xy.y = 300 gives 200.
		adjustY = xy.y - 100;
		if (adjustY < 5)   // 5 is just a pad from a top border.
		{
			adjustY = 5;
		}
		blackBody.setPoint( new Point(xy.x + 400,adjustY) );
		GraphOrganization.getInstance().uniConnect( acquire, blackBody );
		BuildIndex.getBuildIndices().add( blackBody.getID() );
		// The black-body result reaches scaled only through this dependency link, not through
		// uniConnect.
		GraphOrganization.getInstance().dependencyConnect( blackBody, scaled );
		
		completion = scaled;
		return completion;
	}

	/**
	 * 
	 * @return view node to paint.
	 */
	@Override
	public ProcessorNode complete()
	{

		String decorate = SpectraEnum.RelativeIrradiance.name();

		AlgorithmNode conversion = AlgorithmManager
				.createAlgorithmNode( MathFactory.CONVERSION );
		((ConversionListener) conversion).applyAxis( SpectraEnum.RelativeIrradiance );
		((ConversionListener) conversion).persistParameters( setUnitLabels(
				new WavelengthUnitDescriptor(), new RelIrradUnitDescriptor() ) );
		conversion.setPoint( new Point(xy.x + 600,xy.y + 0) );
		// The 100.0 scaling already happened in construct, so complete goes straight to
		// conversion.
		GraphOrganization.getInstance().uniConnect( completion, conversion );
		BuildIndex.getBuildIndices().add( conversion.getID() );

		ViewNode sNode = ViewManager.createViewNode( decorate + "View",
				DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY );
		sNode.setPoint( new Point(xy.x + 800,xy.y + 0) );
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
	 * Written by construct and used only for the black-body node's vertical position.
	 */
	private int adjustY = 0;
	private AlgorithmNode completion;
	private Point xy;

}
