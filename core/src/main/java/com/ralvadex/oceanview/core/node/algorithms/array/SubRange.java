package com.ralvadex.oceanview.core.node.algorithms.array;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubRangeControl;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;
import com.ralvadex.ooiutils.localization.Localization;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * A subrange block creates select region of an spectra based on the
 * input wavelength range.
 * Adds a Visual Representation (Algorithm Specific Controls) to the node.
 */
public class SubRange extends SingleAlgorithm
{

	/**
	 * Creates a new instance of Subrange
	 * @param ID - Reference for this IOBlock.
	 * @param np - An instance of the NodeProvider which will handle the broadcasting of outputs
	 */
	public SubRange( int ID, NodeProvider np )
	{

		super( ID, np );
		name = MathFactory.RANGE.toString();
		typeName = "_" + ID % 100 + " (" + MathFactory.RANGE.getMenuName() + ")";
		this.setNodeName( name );
		description =  getVisualName() + ":" + ID;

		this.setHoverInformation( NbBundle.getMessage( MathFactory.class, "TTH_Range" ) );
		// The control is created and applied before initValues, which persists the default range
		// through paramControl.
		this.controls = new SubRangeControl();
		applyControlParameters( this.controls );
		initValues();
	}

	/**
	 * Override a getIcon() method associated with Exportable.Nodes.
	 * Selects picture used to represent this Algorithm.
	 */
	@Override
	public Image getIcon( int i )
	{
		final Image image = ImageUtilities.loadImage( "com/ralvadex/oceanview/core/resources/icons/schematic/subrange_128px.png", true );
		return image.getScaledInstance( ImagePreferences.getSchematicNodeWidth(),ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH );
	}
	

	public Image getOpenedIcon( int i )
	{
		return getIcon( 0 );
	}

	/**
	 * Specifies SubRange behavior.
	 */
	@Override
	public void evaluate()
	{
		// With no axis or fewer than two axis points, nothing is output and consumers are not
		// notified.
		if ( null == axis || axis.length < 2 )
		{
			return;
		}
		// Indices are located from startValue and endValue only on the first evaluate that has an
		// axis. After that they change only through writeParameters or a change of x-axis unit.
		if ( !initial )
		{
			lower = new NumericalMethods().findNearestElement( axis, this.startValue );
			upper = new NumericalMethods().findNearestElement( axis, this.endValue );
			controls.setData( axis, startValue, endValue );
			xUAxis = xAxisUnits;
			initial = true;
		}
		else if ( !xUAxis.getUnitName().equals( xAxisUnits.getUnitName() ) )
		{
			// When the x unit name differs from the recorded one, the control converts its range
			// to the new unit, and the indices are relocated from the converted bounds.
			controls.changeAxis( pureAxis, axis, xUAxis.getUnitName(), xAxisUnits.getUnitName() );
			lower = new NumericalMethods().findNearestElement( axis, controls.getRange1() );
			upper = new NumericalMethods().findNearestElement( axis, controls.getRange2() );
			xUAxis = xAxisUnits;
		}
		int start = lower, end = upper;
		// Equal indices select one point, which is output as a scalar rather than as a one-element
		// spectrum.
		if ( start == end )
		{
			ScalarData scalarData = null;
			try
			{
				// An index beyond operands drops the output for this evaluation without notifying
				// consumers.
				scalarData = new ScalarData( operands[start], lastTimestamp );
			}
			catch ( ArrayIndexOutOfBoundsException aie )
			{
				return;
			}
			scalarData.setAcquisitionId( acquisitionId );
			UnitDescriptor unitDesc = scalarData.getNamedQuantity( 0 ).getUnitDescriptor();
			// The scalar's preferred bounds are copied from the input's quantity at index 1.
			UnitDescriptor dataDesc = lastData.getNamedQuantity( 1 ).getUnitDescriptor();
			unitDesc.setPreferredBoundMax( dataDesc.getPreferredBoundMax() );
			unitDesc.setPreferredBoundMin( dataDesc.getPreferredBoundMin() );
			output = new DataOutput( ID, getDescription(), scalarData );
			properties.setDisplay( true );
		}
		else
		{
			// The indices may arrive reversed, for example lower 120 and upper 40. Swapping them
			// gives the range 40 to 120.
			if ( start > end )
			{
				int temp = start;
				start = end;
				end = temp;
			}
			try
			{
				// Both indices are included: 40 to 120 copies indices 40 to 120, which is 81
				// points. An end beyond the array length pads with 0.0 instead of throwing.
				yAxis = Arrays.copyOfRange( operands, start, end + 1 );
				xAxis = Arrays.copyOfRange( axis, start, end + 1 );
				if ( null != pureAxis )
				{
					// The field itself is replaced by its sliced copy.
					pureAxis = Arrays.copyOfRange( pureAxis, start, end + 1 );
				}
			}
			catch ( IllegalArgumentException | ArrayIndexOutOfBoundsException | NullPointerException ie )
			{
				// Any slicing failure is logged, and the block outputs nothing for this
				// evaluation.
				Logger.getLogger( SubRange.class.getName() ).severe( ie.getLocalizedMessage() );
				return;
			}
			Data form = new SpectrumData( xAxis, yAxis, lastTimestamp );
			form.setAcquisitionId( acquisitionId );
			setDataAxis( form, yAxis );
			output = new DataOutput( ID, getDescription(), form );
			properties.setDisplay( false );
		}

		for ( final OutputConsumer oc : consumers )
		{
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
	 * Reads the range bounds from the parameters and locates them on the axis.
	 * @param values - Parameters to be written to the algorithm.
	 */
	@Override
	public void writeParameters( AlgorithmParameters values )
	{
		// Both values are parsed before either is stored, so a bad entry leaves the previous range
		// and indices untouched.
		double tempLow = 0.0D,tempHigh = 0.0D;
		try
		{
			tempLow = Localization.parseLocalizedDouble( values.getValue().get( 0 ) );
			tempHigh = Localization.parseLocalizedDouble( values.getValue().get( 1 ) );
		}
		catch ( final java.lang.NumberFormatException ex )
		{
			ErrorManager.getDefault().notify( ErrorManager.ERROR, ex );
			return;
		}
		startValue = tempLow ;
		endValue = tempHigh ;
		// The bounds are stored even when the axis is too short to locate them. If evaluate has
		// not yet run with an axis, it locates them then.
		if ( axis.length < 2 )
		{
			return;
		}
		// Each bound is located like evaluate does, so a bound on the last axis point keeps it.
		lower = new NumericalMethods().findNearestElement( axis, tempLow );
		upper = new NumericalMethods().findNearestElement( axis, tempHigh );
	}

	/**
	 * Persists algorithm parameters.
	 */
	@Override
	public void persistParameters( AlgorithmParameters values )
	{
		this.paramControl.writeParameters( values );
		this.properties.loadPersistData( values );
	}

	/**
	 * Initialize values associated with this Algorithm
	 */
	private void initValues()
	{
		AlgorithmParameters ap = new AlgorithmParameters();
		List<String> r = new ArrayList<>();
		List<Boolean> v = new ArrayList<>();
		// These values are formatted with Double.toString, so the defaults become "1.0E-4" and
		// "4095.0".
		r.add( "" + startValue );
		v.add( Boolean.valueOf( true ) );
		r.add( "" + endValue );
		v.add( Boolean.valueOf( true ) );
		ap.setValue( r );
		ap.setVisible( v );
		this.persistParameters( ap );
	}

	/**
	 * Read out the help document associated with contextual help
	 */
	@Override
	public HelpCtx getHelpCtx()
	{
		return CoreHelpContexts.SUBRANGE; 
	}

	/**
	 * startValue and endValue are the range used until parameters are written. They are compared
	 * directly against the axis values.
	 */
	protected double startAbs = 0.0001, endAbs = 1800000, startValue = 0.0001, endValue = 4095;
	protected double[] xAxis, yAxis;
	protected boolean initial;
	protected SubRangeControl controls;
	/**
	 * This holds the unit of the axis the indices were located on. A change of unit is detected by
	 * comparing unit names.
	 */
	protected UnitDescriptor xUAxis = new WavelengthUnitDescriptor();
	/**
	 * These are indices into axis and may be in either order; equal values select a single point.
	 */
	protected int lower, upper;
}
