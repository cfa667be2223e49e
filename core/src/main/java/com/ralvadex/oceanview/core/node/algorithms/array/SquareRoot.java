package com.ralvadex.oceanview.core.node.algorithms.array;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.arraymath.ArrayMath;

import java.awt.Image;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * A block that calculates the square root of the input number, array or spectra.
 */
public class SquareRoot extends SingleAlgorithm
{

	/**
	 * Creates a new instance of SquareRoot
	 *
	 * @param ID - Reference for this IOBlock.
	 * @param np - An instance of the NodeProvider which will handle the broadcasting of outputs
	 */
	public SquareRoot( int ID, NodeProvider np )
	{
		super( ID, np );
		description = getVisualName() + ":" + ID;
		name = MathFactory.SQUAREROOT.toString();
		// Only the last two digits of the ID appear in the type name: ID 207 gives "_7 (" followed
		// by the menu name and ")".
		typeName = "_" + ID % 100 + " (" + MathFactory.SQUAREROOT.getMenuName() + ")";
		setNodeName( name );
		setHoverInformation( NbBundle.getMessage( MathFactory.class, "TTH_SquareRoot" ) );
	}

	/**
	 * Override a getIcon() method associated with Exportable.Nodes.
	 * Selects picture used to represent this Algorithm.
	 */
	@Override
	public Image getIcon( int i )
	{
		final Image image = ImageUtilities.loadImage( "com/ralvadex/oceanview/core/resources/icons/schematic/square_root_128px.png", true );
		return image.getScaledInstance( ImagePreferences.getSchematicNodeWidth(),ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH );
	}

	/**
	 * The opened state shows the same icon as the closed one, and the index argument is ignored.
	 */
	public Image getOpenedIcon( int i )
	{
		return getIcon( 0 );
	}

	/**
	 * double array of X axis values (if available) will be passed into dataAxis
	 */
	@Override
	public void evaluate()
	{
		Data mathData = null;
		// Any other input state produces no output and notifies no consumer.
		switch ( this.current ){
		case SCALAR:
			// Math.sqrt returns NaN for a negative or NaN input and keeps -0.0 as -0.0. No
			// exception is raised.
			double single = Math.sqrt(this.doubleValue);
			mathData = new ScalarData( single, this.lastTimestamp );
			this.properties.setDisplay( true );
			break;
		case ARRAY:
			double[] result = new ArrayMath().sqrRootArray(this.operands);
			mathData = new ArrayData( result, this.lastTimestamp );
			this.properties.setDisplay( false );
			break;
		case MULTI:
			// The spectrum case runs the same array routine as the array case. It differs only in
			// wrapping the result with this.axis.
			result = new ArrayMath().sqrRootArray(this.operands);
			mathData = new SpectrumData( this.axis, result, this.lastTimestamp );
			this.setDataAxis(mathData, result);
			this.properties.setDisplay( false );
			break;
		default:
			return;
		}
		mathData.setAcquisitionId( this.acquisitionId );
		this.output = new DataOutput( this.ID, getDescription(), mathData );

		for ( final OutputConsumer oc : this.consumers )
		{
			// Only an exception thrown inside newOutput is caught here; one raised by the loop's
			// own iterator still propagates. The remaining consumers are still notified.
			try
			{
				oc.newOutput();
			}
			catch ( final java.util.ConcurrentModificationException ex )
			{
				ErrorManager.getDefault().notify( ErrorManager.WARNING, ex );
			}
		}
	}

	/**
	 * Read out the help document associated with contextual help
	 */
	@Override
	public HelpCtx getHelpCtx()
	{
		return CoreHelpContexts.SQUARE_ROOT;
	}

}
