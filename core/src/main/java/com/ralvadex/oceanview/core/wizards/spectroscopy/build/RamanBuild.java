package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ConversionListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SourceControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.unit.CountsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;

import java.awt.Point;

/**
 *
 * Build structure looks like this
 *
 * +------------------+    +------------------+
 * | Acquisition Node |    | DataInput Node   |
 * +------------------+    +------------------+
 *          |           (bkgnd spectrum)
 *          |                      |
 *          |                     ??
 *          |                      |
 *          +--------              |
 *                   |             |
 *                   V             |
 *              +------------------+
 *              |AlgorithmNode     |
 *              | (overlay constant|
 *              |   from above)    |
 *              +------------------+
 *                   |
 *                   |
 *              +------------------+
 *              |AlgorithmNode     |
 *              |(subtracts above  |
 *              |  from directly   |
 *              |  above           |
 *              +------------------+
 *                   |
 *          +------------------+
 *          | Algorithm Node   |
 *          +------------------+
 *                   |
 *                   |
 *              +------------------+
 *              |   View Node      |
 *              +------------------+
 *
 *
 */
public class RamanBuild extends SpectrumBuild {


    public RamanBuild(Build root) {
        super(root);
    }

    /**
     * Process within the build for a Raman.
     * @return ProcessorNode
     */
    public ProcessorNode construct() {
        // This mirrors the background subtraction chain, with the overlay at x+100. complete()
        // then adds a Raman shift conversion.
        int adjustY;
        xy = super.getPoint();

        /**-----------------------------------------------------------------
         * Connect from root algorithm, and add a new
         * overlay constant algorithm
         *--------------------------------------------------------------------*/
        AlgorithmNode aNode = AlgorithmManager.createAlgorithmNode(MathFactory.OVERLAY);


        DataInput dD = DataInputManager.findByName("Background Spectrum");
        ((SourceControlListener)aNode).addInputs(dD);

        // The row above the root, clamped so it is never less than 5.
        adjustY = xy.y-100;
        if(adjustY < 5) {
            adjustY = 5;
        }

        aNode.setPoint(new Point(xy.x+100, adjustY));

        // connect it
        GraphOrganization.getInstance().uniConnect(super.construct(), aNode);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(aNode.getID());


        AlgorithmNode bNode = AlgorithmManager.createAlgorithmNode(MathFactory.SUBTRACT);
        bNode.setPoint(new Point(xy.x+200, adjustY));
        // connect it downstream of the root
        GraphOrganization.getInstance().uniConnect(super.construct(), bNode);

        // Increment the build index value
        BuildIndex.getBuildIndices().add(bNode.getID());

        // Now have the nodes synchronize
        // data output flows from aNode --> bNode
        // However, if bNode asks for data, then aNode becomes active,
        // If ViewNode asks for data, then bNode will ask for data.
        GraphOrganization.getInstance().dependencyConnect(aNode, bNode);
        // The overlay is renamed after it is wired to the subtract.
        aNode.renameNode("BkGnd");

        // The subtract output is the input for the conversion in complete().
        complete = bNode;
        return complete;
    }

    /**
     * Finish off the processing algorithm's by anchoring
     * output to a view and by branching additional
     * algorithm( s).
     * @return ProcessorNode
     */
    public ProcessorNode complete() {
        // The enum name gives the conversion node's name and the view name "RamanShiftView".
        String decorate = SpectraEnum.RamanShift.name();

        // The axis is converted to Raman shift using the Raman wavelength from SpectraBoard as the
        // constant. Unit labels are wavelength and counts.
        AlgorithmNode conversionNode = AlgorithmManager.createAlgorithmNode(MathFactory.CONVERSION);
        ((ConversionListener)conversionNode).applyAxis(SpectraEnum.RamanShift);
        ((ConversionListener)conversionNode).persistParameters(setUnitLabels(new WavelengthUnitDescriptor(), new CountsUnitDescriptor()));
        ((ConversionListener)conversionNode).setConstant(SpectraBoard.getInstance().getRamanWavelength());
        // The conversion sits at x+300 and the view at x+500 on the root's row.
        conversionNode.setPoint(new Point(xy.x+300, xy.y+0));
        // Connect them
        GraphOrganization.getInstance().uniConnect(complete, conversionNode);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(conversionNode.getID());

        ViewNode sNode = ViewManager.createViewNode(decorate +"View", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        sNode.setPoint(new Point(xy.x+500, xy.y+0));

        // Connect them
        GraphOrganization.getInstance().uniConnect(conversionNode, sNode);
        conversionNode.renameNode(decorate);

        return sNode; // End of the line, for now!
    }

    public Point getPoint() {
        return super.getPoint();
    }

    private Point xy;
    private AlgorithmNode complete;
}
