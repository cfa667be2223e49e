package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SourceControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.Point;

/**
 *
 * Build structure looks like this
 *
 * +------------------+    +------------------+
 * | Acquisition Node |    | DataInput Node   |
 * +------------------+    +------------------+
 *          |                      |
 *          |                     ??New Algorithm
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
 *                   |
 *              +------------------+
 *              |   View Node      |
 *              +------------------+
 *
 * The passed in build constructs a portion of this navigational
 * structure.
 *
 * TODO: Check into dependency connections needed
 */
public class MinusDarkBuild extends SpectrumBuild {

    public MinusDarkBuild(Build root) {
        super(root);
    }


    /**
     * The overlay pulls the "Background Spectrum" input, and the subtract is fed by the root. The
     * dependency makes the overlay run when the subtract asks for data.
     */
    public ProcessorNode construct() {
        int adjustY;

        xy = super.getPoint();

        /**-----------------------------------------------------------------
         * Start with connecting to the border point
         *--------------------------------------------------------------------*/
        AlgorithmNode aNode = AlgorithmManager.createAlgorithmNode(MathFactory.OVERLAY);

        // background spectrum input for the overlay
        DataInput dD = DataInputManager.findByName("Background Spectrum");
        ((SourceControlListener)aNode).addInputs(dD);

        // The row above the root, never less than 5. For example, xy.y = 0 gives -100, which
        // becomes 5.
        adjustY = xy.y-100;
        if(adjustY < 5) {
            adjustY = 5;
        }

        // The overlay and subtract share this row at x+75 and x+200.
        aNode.setPoint(new Point(xy.x+75, adjustY));

        // connect it
        GraphOrganization.getInstance().uniConnect(super.construct(), aNode);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(aNode.getID());
        aNode.renameNode("Background");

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

        // complete() attaches the view to this subtract node.
        complete = bNode;
        return complete;
    }

    /**
     * Finish off the processing algorithm's by anchoring
     * output to a view.
     */
    public ProcessorNode complete() {
        // There is no conversion node here; the view takes the subtract output directly and is not
        // added to BuildIndex.
        ViewNode sNode = ViewManager.createViewNode("View Minus Bkgnd", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        sNode.setPoint(new Point(xy.x+400, xy.y+0));

        // Connect them
        GraphOrganization.getInstance().uniConnect(complete, sNode);

        return sNode; // End of the line, for now!
    }


    public Point getPoint() {
        return super.getPoint();
    }

    private Point xy;
    private AlgorithmNode complete;
}
