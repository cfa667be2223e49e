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
import com.ralvadex.oceanview.driverlayer.data.named.unit.AbsorbUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;

import java.awt.Point;

/**
 * Build structure looks like this
 *
 * +------------------+
 * | Acquisition Node |
 * +------------------+
 *          |
 *          |
 *          V
 *    +-----------------+
 *    | AlgorithmNode   |
 *    +-----------------+
 *          |
 *          |
 *          V
 *    +-----------------+
 *    |   View Node     |
 *    +-----------------+
 *
 * The passed in 'Build' builds a portion of this structure.
 *
 */
public class AbsorbanceBuild extends SpectrumBuild {

    public AbsorbanceBuild(Build root) {
        super(root);
    }

    /**
     * Create a series of processing algorithm's
     * @return ProcessorNode
     */
    public ProcessorNode construct() {
        // The chain is log10 followed by a multiply by -1. For example, an input of 0.1 gives
        // log10 = -1, and the output is 1.
        xy = super.getPoint();

        /**-----------------------------------------------------------------
         * Start with connecting to the border point
         *--------------------------------------------------------------------*/
        AlgorithmNode aNode = AlgorithmManager.createAlgorithmNode(MathFactory.LOG10);
        aNode.setVisualName(aNode.getName());
        aNode.setPoint(new Point(xy.x+400, xy.y+0));

        // connect it
        GraphOrganization.getInstance().uniConnect(super.construct(), aNode);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(aNode.getID());

        // The multiply sits 100 right of the log10 at x+400 on the same row.
        AlgorithmNode bNode = AlgorithmManager.createAlgorithmNode(MathFactory.MULT);
        bNode.setPoint(new Point(xy.x+500, xy.y+0));
        // connect it downstream of Node (a)
        GraphOrganization.getInstance().uniConnect(aNode, bNode);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(bNode.getID());

        // The constant goes on the row above, never less than 5. For example, xy.y = 40 gives -60,
        // which becomes 5.
        int adjustY = xy.y-100;
        if(adjustY < 5) {
            adjustY = 5;
        }
        // constant of -1.0 for the multiply
        AlgorithmNode cNode = AlgorithmManager.createAlgorithmNode(MathFactory.CONSTANT);
        ((SingleControlListener)cNode).persistParameters(setParameters("-1.0"));
        cNode.setPoint(new Point(xy.x+450, adjustY));
        // The constant flows backwards into the multiply as its second input, since it has no
        // input of its own.
        GraphOrganization.getInstance().reverseConnect(cNode, bNode);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(cNode.getID());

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
        // The enum name gives the conversion node's name and the view name "AbsorbanceView".
        String decorate = SpectraEnum.Absorbance.name();

        AlgorithmNode cNode = AlgorithmManager.createAlgorithmNode(MathFactory.CONVERSION);
        ((ConversionListener)cNode).applyAxis(SpectraEnum.Absorbance);
        ((ConversionListener)cNode).persistParameters(setUnitLabels(new WavelengthUnitDescriptor(), new AbsorbUnitDescriptor()));

        // The conversion node sits between the multiply at x+500 and the view at x+800.
        cNode.setPoint(new Point(xy.x+600, xy.y+0));
        // Connect them
        GraphOrganization.getInstance().uniConnect(complete, cNode);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(cNode.getID());


        // Final view node
        ViewNode sNode = ViewManager.createViewNode(decorate+"View", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        sNode.setPoint(new Point(xy.x+800, xy.y+0));

        // Connect them
        GraphOrganization.getInstance().uniConnect(cNode, sNode);
        cNode.renameNode(decorate);

        return sNode; // End of the line, for now!
    }


    public Point getPoint() {
        return super.getPoint();
    }

    private Point xy;
    private AlgorithmNode complete;
}
