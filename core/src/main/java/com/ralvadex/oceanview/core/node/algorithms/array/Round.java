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

import java.awt.Image;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * A block that rounds the input number, array, or spectra.
 */
public class Round extends SingleAlgorithm
{

	/**
	 * Creates a new instance of Round
	 * @param ID - Reference for this IOBlock.
	 * @param np - An instance of the NodeProvider which will handle the broadcasting of outputs
	 */
	public Round( int ID, NodeProvider np )
	{
		super( ID, np );
		description = getVisualName() + ":" + ID;
		// Only the last two digits of the ID appear in the type name: ID 1234 gives "_34 ("
		// followed by the menu name and ")".
		typeName = "_" + ID % 100 + " (" + MathFactory.ROUND.getMenuName() + ")";
		name = MathFactory.ROUND.toString();
		setNodeName( name );
		setHoverInformation( NbBundle.getMessage( MathFactory.class, "TTH_Round" ) );
	}

	/**
	 * Override a getIcon() method associated with Exportable.Nodes.
	 * Selects picture used to represent this Algorithm.
	 */
	@Override
	public Image getIcon( int i )
	{
		final Image image = ImageUtilities.loadImage( "com/ralvadex/oceanview/core/resources/icons/schematic/round_128px.png", true );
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
			// Math.round rounds halves toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
			// NaN gives 0, and values beyond the long range clamp to its limits. The long result
			// is widened back to double.
			double single = Math.round(this.doubleValue);
			mathData = new ScalarData( single, this.lastTimestamp );
			this.properties.setDisplay( true );
			break;
		case ARRAY:
			double[] result = new double[this.operands.length];
			for(int i = 0; i < result.length; i++){
				result[i] = Math.round(this.operands[i]);
			}
			mathData = new ArrayData( result, this.lastTimestamp );
			this.properties.setDisplay( false );
			break;
		case MULTI:
			result = new double[this.operands.length];
			for(int i = 0; i < result.length; i++){
				result[i] = Math.round(this.operands[i]);
			}
			mathData = new SpectrumData( this.axis, result, this.lastTimestamp );
			super.setDataAxis(mathData, result);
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
			// own iterator still propagates. A consumer that throws does not stop the remaining
			// consumers from being notified.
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
		return CoreHelpContexts.ROUND;
	}

}
