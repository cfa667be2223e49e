/*
 * Computes a black-body curve at a single temperature and sends it downstream to every consumer.
 * The constructor installs the parameter controls and seeds them from the temperature field
 * through initValues and persistParameters. Later edits arrive through writeParameters, which
 * changes the temperature that the next evaluate call uses. evaluate picks its input source from
 * the inherited current mode. It then wraps the result with the last timestamp and acquisition id
 * and notifies consumers.
 */
package com.ralvadex.oceanview.core.node.algorithms.core;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.BlackBodySub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.ArrayData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;
import com.ralvadex.spam.coreprocessing.CoreBlackbodySpectrum;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class BlackBody extends SingleAlgorithm
{
    /**
     * Temperature handed to the black-body calculation; writeParameters replaces it only with a
     * value that parses as an integer.
     */
    private double temperature = 2800;


    /**
     * Initialize the class with the connection to data model in order to provide a name symantic to the data model
     * that is unique to this instance.
     *
     * @param ID - The id of the connector (concurrently provided by the node)
    */
    public BlackBody( int ID, NodeProvider np )
    {
        super( ID, np );

        //set description
        description = this.getVisualName() + ":" + ID;
        name = MathFactory.CORE_BLACK_BODY_PEAK.toString();
        // For example, an ID of 1234 gives a type name of "_34 (" followed by the menu name and
        // ")".
        typeName = "_" + (ID % 100) + " (" + MathFactory.CORE_BLACK_BODY_PEAK.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_CoreBlackBody"));

        SubControlListener controls = new BlackBodySub();
        // The controls have to be applied before initValues, because persistParameters writes
        // through paramControl and properties.
        applyControlParameters( controls );

        initValues();
    }


    /**
     * Get the icon while node is not open.
     */
    @Override
    public Image getIcon( int i )
    {
        Image img = ImageUtilities.loadImage( "com/ralvadex/oceanview/core/resources/icons/schematic/black_body_128px.png", true );
        img = img.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), java.awt.Image.SCALE_SMOOTH);
        return img;
    }


    /**
     * Get the icon while node is open (hover over label).
     */
    public Image getOpenedIcon( int i )
    {
        return getIcon(0);
    }


    /**
     * Builds a one-entry parameter set from the current temperature and pushes it to the controls
     * and the properties panel.
     */
    private void initValues()
    {
        AlgorithmParameters params = new AlgorithmParameters();

        List<String> values = new ArrayList<String>();
        List<Boolean> disabledFlags = new ArrayList<Boolean>();

        // The value is truncated to an int so it reads like text that writeParameters can parse
        // back; 2800.0 becomes "2800".
        values.add( "" + (int) temperature );
        disabledFlags.add( true );

        params.setValue( values );
        params.setVisible( disabledFlags );
        persistParameters( params );
    }


    /**
     * Mode flag passed to every calculateBlackbodySpectrum call in evaluate.
     */
    private static final int NORMALIZE_TO_ONE_AT_PEAK = 1002;

    /**
     * Evaluate the processor node.
     */
    @Override
    public void evaluate()
    {
        Data data;
        switch (current)
        {
            case ARRAY:

                // In array mode the inherited operands array supplies the x values for the curve.
                CoreBlackbodySpectrum BBS = new CoreBlackbodySpectrum();
                double[] result = BBS.calculateBlackbodySpectrum( operands, temperature, NORMALIZE_TO_ONE_AT_PEAK );
                data = new ArrayData( result, lastTimestamp );
                break;
            case MULTI:

                NamedQuantity sd = lastData.getNamedQuantity(0);
                // In multi-array mode the curve is computed on the origin lengths of the first
                // named quantity, not on the displayed axis. The result is then paired with axis.
                double[] axis_nm = ((XunitConversionCompatable)sd).getOriginLengths();

                CoreBlackbodySpectrum BBS_multi = new CoreBlackbodySpectrum();
                double[] result_multi = BBS_multi.calculateBlackbodySpectrum( axis_nm, temperature, NORMALIZE_TO_ONE_AT_PEAK );

                data = new SpectrumData( axis, result_multi, lastTimestamp );

                //reset the data axis
                setDataAxis( data, result_multi );
                break;
            default:
                // Any other mode produces no output and notifies no consumer.
                return;
        }

        // The acquisition id is carried over so consumers can tie the output to its acquisition.
        data.setAcquisitionId( acquisitionId );
        output = new DataOutput( ID, getDescription(), data );

        for (Iterator i = consumers.iterator(); i.hasNext();)
        {
            try
            {
                ((OutputConsumer)i.next()).newOutput();
            }
            catch (ConcurrentModificationException ex)
            {//will occur on rare occasion that consumer removes itself while processing
                // A consumer may detach itself while being notified; the exception is logged as a
                // warning and not passed on.
                ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
                continue;
            }
        }
    }


    /**
     * Read the temperature from the parameters.
     */
    @Override
    public void writeParameters( AlgorithmParameters values )
    {
        int temp = 0;
        try
        {
            // Only the first value is read. For example, "3000" sets 3000.0, while "3000.5" or
            // empty text fails to parse.
            temp = Integer.parseInt( values.getValue().get(0) );
        }
        catch (NumberFormatException ex)
        {
            ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
            // After a parse failure the previous temperature stays in force.
            return;
        }

        temperature = temp;
    }


    /**
     * Update the parameters and the properties panel.
     */
    @Override
    public void persistParameters( AlgorithmParameters values )
    {
        paramControl.writeParameters( values );

        properties.loadPersistData( values );
    }


    /**
     * Get the help reference.
     */
    @Override
    public HelpCtx getHelpCtx()
    {
        return CoreHelpContexts.BLACKBODY;
    }
}
