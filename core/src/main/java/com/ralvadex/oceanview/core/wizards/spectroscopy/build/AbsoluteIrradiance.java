package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.DataPropertyNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ConversionListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.FileControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionAreaMode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.data.named.unit.AbsIrradUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RadiantFluxUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;

import java.awt.Point;

/**
 *
 * Build structure looks like this
 *                             +------------------+
 *                  +----------|AlgorithmNode  (Y)| (Depends on Node (x) for speed, downstream from multiply)
 *                  |          +------------------+
 *                  V
 * +------------------+(X)(column)+------------------+     +---------------------+
 * | Acquisition Node |----------->|AlgorithmNode (a) |---->|AlgorithmNode/ViewNode
 * +------------------+            +------------------+     +---------------------+
 *                                   A
 *                                   |
 *                                   |
 *                    Fixed        +------------------+
 *                    Branch ->    | Will be File or  |
 *                                 | Constant with    |
 *                                 | invalidated error|
 *                                 | initially        |
 *                                 +------------------+
 *
 */
public class AbsoluteIrradiance extends SpectrumBuild {

    public AbsoluteIrradiance(Build root) {
        super(root);
    }

    /**
     * Builds the irradiance processing chain.
     * @return the last node of the chain, or null without an acquisition node
     */
    public ProcessorNode construct() {
        // Builds a chain of multiply by calibration, then divide by area, then by integration
        // time, then by wavelength delta. The area and calibration nodes are created and
        // registered before the acquisition lookup, so they remain in BuildIndex even when this
        // returns null.
        int adjustY;
        // complete() places its nodes relative to xy and reads size and complete, so construct()
        // must run first.
        xy = super.getPoint();
        DeviceAcquisitionNode dA = null;

        /**-----------------------------------------------------------------
         * Start with connecting to the border point
         *--------------------------------------------------------------------*/
        AlgorithmNode aNode = AlgorithmManager.createAlgorithmNode(MathFactory.MULT);
        aNode.setPoint(new Point(xy.x+300, xy.y+0));

        // connect it
        GraphOrganization.getInstance().uniConnect(super.construct(), aNode);

        // Increment the build index value
        BuildIndex.getBuildIndices().add(aNode.getID());


        // N1 ------------------------------
        // invariant file, or constant data for
        // system specific calibration constants.
        AlgorithmNode b1Node = AlgorithmManager.createAlgorithmNode(MathFactory.FILENODE);

        Data data = SpectraBoard.getInstance().getCalbData();
        // Quantity 0 is the x domain and quantity 1 the y values; both are cast to double[].
        double[] x = (double[]) data.getNamedQuantity(0).getElements();
        double[] y = (double[]) data.getNamedQuantity(1).getElements();

        // We don't really care what the domain was traced at.
        // You just need to know what domain the calbration data thinks it was at.
        ((XunitConversionCompatable)data.getNamedQuantity(0)).getOriginLengths();
        // setValues takes boxed arrays. The loop runs over x.length, so a y shorter than x throws,
        // and a longer y leaves trailing null entries in yy.
        Double[] xx = new Double[x.length];
        Double[] yy = new Double[y.length];
        for (int index = 0; index < x.length; index++) {
            xx[index] = x[index];
            yy[index] = y[index];
        }

        // The file node sits 100 below the row and 50 left of the multiply at x+300.
        b1Node.setPoint(new Point(xy.x+250, xy.y+100));
        // data flows backwards from the reference tap algorithmNode (we have no input)
        GraphOrganization.getInstance().reverseConnect(b1Node, aNode);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(b1Node.getID());
        ((FileControlListener)b1Node).setValues(xx, yy);
        // --------------------------------



        // N a ------------------------------
        // Divide by area
        AlgorithmNode dNode = AlgorithmManager.createAlgorithmNode(MathFactory.DIVIDE);
        dNode.setPoint(new Point(xy.x+400, xy.y+0));
        GraphOrganization.getInstance().uniConnect(aNode, dNode);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(dNode.getID());
        // --------------------------------



        // N2 ------------------------------
        AlgorithmNode sNode = AlgorithmManager.createAlgorithmNode(MathFactory.CONSTANT);

        // collection area specified in the wizard
        size = SpectraBoard.getInstance().getCollectionArea().getCollectionAreaMode();
        // This formatted string becomes the constant's parameter as written. Its value is in cm^2.
        String target = SpectraBoard.getInstance().getCollectionArea().getFormattedCollectionAreaCmSquared();
        // The constant is in cm^2 and the Node should be renamed
        ((SingleControlListener)sNode).persistParameters(setParameters(target));
        sNode.setPoint(new Point(xy.x+350, xy.y+100));

        // wire up the area constant to the divide algorithmNode
        GraphOrganization.getInstance().reverseConnect(sNode, dNode);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(sNode.getID());
        // --------------------------------
        sNode.renameNode("Area");


        // Find the acquisition node of the
        // sample spectrum; the last one found wins
        for(Integer id:BuildIndex.getBuildIndices()) {
            ProcessorNode p = WidgetNodeSearch.lookup(id);
            if(p instanceof DeviceAcquisitionNode) {
                dA = (DeviceAcquisitionNode)p;
            }
        }
        // Every ID in the shared BuildIndex is scanned, including those from earlier builds. With
        // no acquisition node found, complete stays null and the caller gets null.
        if(null == dA) {
            return null;
        }


        // N a1 ------------------------------
        // Integration time (seconds) taken from
        // the acquisition data properties
        AlgorithmNode iNode = AlgorithmManager.createAlgorithmNode(MathFactory.DATA_PROPERTY);
        ((DataPropertyNode)iNode).setPropertyKey(FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey());
        // This is the row above the main chain, clamped so it is never less than 5. For example,
        // xy.y = 60 gives -40, which becomes 5.
        adjustY = xy.y-100;
        if(adjustY < 5) {
            adjustY = 5;
        }
        iNode.setPoint(new Point(xy.x+350, adjustY));

        // wire up the X acquisition node directly to this algorithm. (2- outputs)
        GraphOrganization.getInstance().uniConnect(dA, iNode);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(iNode.getID());
        // --------------------------------------------


        // N a2 ------------------------------
        // Divide by the integration time
        AlgorithmNode dNode1 = AlgorithmManager.createAlgorithmNode(MathFactory.DIVIDE);
        // dNode carries the area-divided data in, and iNode joins as a dependency so the
        // integration time is fetched when dNode1 asks for data.
        dNode1.setPoint(new Point(xy.x+500, xy.y+0));
        GraphOrganization.getInstance().uniConnect(dNode, dNode1);
        // second source starts a dependent algorithm
        GraphOrganization.getInstance().dependencyConnect(iNode, dNode1);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(dNode1.getID());
        // ---------------------------------


        // N1 S1 ------------------------------
        // Wavelength delta of the acquisition
        AlgorithmNode i1Node =
        AlgorithmManager.createAlgorithmNode(MathFactory.LAMBDA_DELTA);
        // Shares the raised row with the integration time node, 150 further right.
        i1Node.setPoint(new Point(xy.x+500, adjustY));
        // wire up the X acquisition node directly to this algorithm. (2- outputs)
        GraphOrganization.getInstance().uniConnect(dA, i1Node);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(i1Node.getID());
        // --------------------------------



        // N a3 ------------------------------
        // Final divide the processing output
        AlgorithmNode dNode2 = AlgorithmManager.createAlgorithmNode(MathFactory.DIVIDE);
        // The wavelength delta joins as a dependency. The result is kept in complete for
        // complete() to extend.
        dNode2.setPoint(new Point(xy.x+600, xy.y+0));
        GraphOrganization.getInstance().uniConnect(dNode1, dNode2);
        // second source starts a dependent algorithm
        GraphOrganization.getInstance().dependencyConnect(i1Node, dNode2);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(dNode2.getID());
        // ---------------------------------

        complete = dNode2;

        return complete;
    }

    /**
     * Finish off the processing algorithm's by anchoring
     * output to a view and by branching additional
     * algorithm( s).
     * @return ProcessorNode
     */
    public ProcessorNode complete() {
        // The enum name is both the conversion node's name and the view name's prefix, giving
        // "AbsoluteIrradianceView".
        String decorate = SpectraEnum.AbsoluteIrradiance.name();

        AlgorithmNode conversionNode = AlgorithmManager.createAlgorithmNode(MathFactory.CONVERSION);
        // size is set in construct() before its early return. An integrating sphere gives radiant
        // flux units; every other mode gives irradiance units.
        if(size.equals(CollectionAreaMode.INTEGRATING_SPHERE)) {
            ((ConversionListener)conversionNode).applyAxis(SpectraEnum.AbsoluteRadiantFlux);
            ((ConversionListener)conversionNode).persistParameters(setUnitLabels(new WavelengthUnitDescriptor(), new RadiantFluxUnitDescriptor()));
        }
        else {
            ((ConversionListener)conversionNode).applyAxis(SpectraEnum.AbsoluteIrradiance);
            ((ConversionListener)conversionNode).persistParameters(setUnitLabels(new WavelengthUnitDescriptor(), new AbsIrradUnitDescriptor()));
        }

        conversionNode.setPoint(new Point(xy.x+700, xy.y+0));
        // Connect them
        GraphOrganization.getInstance().uniConnect(complete, conversionNode);
        // Increment the build index value
        BuildIndex.getBuildIndices().add(conversionNode.getID());


        // The view node is connected but not added to BuildIndex.
        ViewNode sNode = ViewManager.createViewNode(decorate+"View", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        sNode.setPoint(new Point(xy.x+900, xy.y+0));

        // Connect them
        GraphOrganization.getInstance().uniConnect(conversionNode, sNode);
        // The node is renamed only after it is wired into the graph.
        conversionNode.renameNode(decorate);

        return sNode; // End of the line, for now!
    }

    public Point getPoint() {
        return super.getPoint();
    }

    private Point xy;
    private AlgorithmNode complete;
    private CollectionAreaMode size;
}
