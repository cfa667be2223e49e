/*
 * Builds processing graphs that turn a measured signal into a displayed concentration. It creates
 * algorithm nodes, places them at pixel offsets from a source node and wires them through
 * GraphOrganization. The Beer-Lambert chain takes a one-wavelength sub-range and passes it through
 * two divide nodes fed by constants from ConcentrateParameters. The known-solution chain evaluates
 * the input against a regression fitted to stored calibration samples. Each public builder stores
 * its input in the parameters or solution field before the private helpers read it, and ends by
 * attaching a single-value view to the chain's last node.
 */
package com.ralvadex.oceanview.concentrate.node;

import com.ralvadex.oceanview.concentrate.dialog.ConcentrateParameters;
import com.ralvadex.oceanview.concentrate.dialog.NewConcentration;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.ConstantAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.array.SubRange;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ConversionListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

public class ConcentrateBoard {

    /**
     * A CaptureNode source is used directly; otherwise the source's cluster is searched for a
     * conversion node. The loop keeps the last one found, and if there is none, nothing is built.
     * The parameters field is still replaced in that case.
     */
    public void buildModel(ProcessorNode pn, ConcentrateParameters p) {
        parameters = p;
        
        ProcessorNode target=null;
        if (pn instanceof CaptureNode)
            target = pn;
        else {
            ClusterScene scene = ClusterManager.search(pn.getID());
            for (AlgorithmNode node : scene.getAlgorithmIndices()) {
                if (node instanceof ConversionNode)
                    target = node;
            }            
        }
        
        if (null == target)
            return;
        
        ProcessorNode build = createBeerLambert(target);
        createScalarView(build);
    }
    
    /**
     * Both the parameters and the source node come from wizard properties. The source additionally
     * gets the view built by createRemoveView.
     */
    public void buildBeerModel(WizardDescriptor wiz) {
        parameters = (ConcentrateParameters) wiz.getProperty("CONCENTRATE_PARAMETERS");
        ProcessorNode build = createBeerLambert((ProcessorNode)wiz.getProperty("SCALAR_OUTPUT"));
        createScalarView(build);
        createRemoveView((ProcessorNode)wiz.getProperty("SCALAR_OUTPUT"));
    }
    
    /**
     * The solution field is replaced before the emptiness check, so a calibration with no samples
     * is stored even though no chain is built for it.
     */
    public void buildSolutionModel(WizardDescriptor wiz) {
        solution = (FitCalibration) wiz.getProperty("CALIB_CHOICE");
        if (solution.getSampleAbsorbances().length == 0)
            return;
        
        ProcessorNode build = createKnownSolution((ProcessorNode)wiz.getProperty("SCALAR_OUTPUT"));
        createScalarView(build);
    }

    /**
     * Stores the fit order and then an intercept flag as two visible values. The flag is "1" when
     * the curve is forced through zero, so order 2 with a zero intercept gives ["2", "1"].
     */
    private void loadRegressionSettings(AlgorithmNode node) {
        AlgorithmParameters ap = new AlgorithmParameters();
        Integer order = new Integer(solution.getOrder());
        ap.getValue().add(order.toString());
        ap.getVisible().add(true);
        if (solution.isInterceptZero())            
            ap.getValue().add("1");
        else
            ap.getValue().add("0");
        ap.getVisible().add(true);
        ((SubControlListener)node).persistParameters(ap);        
    }
    
    /**
     * Builds this chain: the input feeds an evaluate node 200 pixels to its right, and the
     * evaluate node feeds a conversion node labelled with the compound. A file node holding the
     * samples feeds a regression node, which is reverse-connected into the evaluate node. All
     * positions are relative to the input's point.
     */
    private ProcessorNode createKnownSolution(ProcessorNode pn) {
        Point xy = pn.getPoint();

        AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.FN_EVALUATE);
        node.setPoint(new Point(xy.x+200, xy.y+0));  // move to the right by 200 pixels
        GraphOrganization.getInstance().uniConnect(pn, node);
        
        AlgorithmNode regression = AlgorithmManager.createAlgorithmNode(MathFactory.REGRESSION);
        loadRegressionSettings(regression);
        regression.setPoint(new Point(xy.x+100, xy.y+100)); // move right and down by 100 pixels
        GraphOrganization.getInstance().reverseConnect(regression, node);
        
        AlgorithmNode fileNode = AlgorithmManager.createAlgorithmNode(MathFactory.FILENODE);
        double[] concs = solution.getSampleConcentrations();
        double[] absorbs = solution.getSampleAbsorbances();
        // Boxes both sample arrays in one loop. This relies on both arrays having equal length,
        // which FitCalibration ensures by building each from its sample list. Absorbances are
        // passed to the file node first.
        Double[] concObjs = new Double[concs.length];
        Double[] absorbObjs = new Double[absorbs.length];
        for (int index=0;index<concs.length;index++) {
            concObjs[index] = concs[index];
            absorbObjs[index] = absorbs[index];
        }
        ((FileNode)fileNode).setValues(absorbObjs, concObjs);
        fileNode.setPoint(new Point(xy.x+0, xy.y+100)); // shift down by 100 pixels
        GraphOrganization.getInstance().reverseConnect(fileNode, regression);
        
        AlgorithmNode convert = AlgorithmManager.createAlgorithmNode(MathFactory.CONVERSION);
        ((ConversionNode)convert).applyAxis(SpectraEnum.PassThru);
        // The conversion node takes four names: units twice, then name twice, with a PassThru
        // axis. createBeerLambert uses the same layout.
        List<String> names = new ArrayList<String>();
        names.add(solution.getCompoundUnits());
        names.add(solution.getCompoundUnits());
        names.add(solution.getCompoundName());
        names.add(solution.getCompoundName());
        loadNameSettings(convert, names);
        convert.setPoint(new Point(xy.x+300, xy.y+0));  // move to the right by 300 pixels
        GraphOrganization.getInstance().uniConnect(node, convert);
 
        return convert;
    }
    
    /**
     * Builds this chain: input, then a range at the chosen wavelength, then a divide node fed by
     * the molar-extinction constant. That feeds a second divide node fed by the path-length
     * constant, then a conversion node labelled with the parameter unit and name. The conversion
     * node is returned so the caller can attach a view to it.
     */
    private ProcessorNode createBeerLambert(ProcessorNode pn) {
        Point xy = pn.getPoint();

        AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.RANGE);
        loadRangeSettings(node);
        node.setPoint(new Point(xy.x+0, xy.y+100)); // move down by 100 pixels
        GraphOrganization.getInstance().uniConnect(pn, node);
        
        AlgorithmNode divide = AlgorithmManager.createAlgorithmNode(MathFactory.DIVIDE);
        divide.setPoint(new Point(xy.x+100, xy.y+100)); // move right and down by 100 pixels
        GraphOrganization.getInstance().uniConnect(node, divide);
        
        AlgorithmNode constant = AlgorithmManager.createAlgorithmNode(MathFactory.CONSTANT);
        ((ConstantAlgorithm)constant).persistParameters(setParameters(parameters.getMolarExtinction()));
        constant.setPoint(new Point(xy.x+0, xy.y+200));  // down by 200 pixels
        GraphOrganization.getInstance().reverseConnect(constant, divide);
        // Both constants of one chain share a suffix, because constantNumber is incremented only
        // after the second rename. constantNumber is static, so numbering runs across all boards.
        constant.renameNode("Extinction "+constantNumber);
        
        AlgorithmNode divide2 = AlgorithmManager.createAlgorithmNode(MathFactory.DIVIDE);
        divide2.setPoint(new Point(xy.x+200, xy.y+100)); // right by 200, down by 100 pixels
        GraphOrganization.getInstance().uniConnect(divide, divide2);
        
        constant = AlgorithmManager.createAlgorithmNode(MathFactory.CONSTANT);
        ((ConstantAlgorithm)constant).persistParameters(setParameters(parameters.getPathLength()));
        constant.setPoint(new Point(xy.x+100, xy.y+200));  // right by 100, down by 200 pixels
        GraphOrganization.getInstance().reverseConnect(constant, divide2);
        constant.renameNode("Path Length "+constantNumber);
        constantNumber++;
        
        AlgorithmNode convert = AlgorithmManager.createAlgorithmNode(MathFactory.CONVERSION);
        ((ConversionNode)convert).applyAxis(SpectraEnum.PassThru);
        List<String> names = new ArrayList<String>();
        names.add(parameters.getUnit());
        names.add(parameters.getUnit());
        names.add(parameters.getName());
        names.add(parameters.getName());
        loadNameSettings(convert, names);
        convert.setPoint(new Point(xy.x+300, xy.y+100));  // right by 300, down by 100 pixels
        GraphOrganization.getInstance().uniConnect(divide2, convert);

        return convert;
    }

    /**
     * Places a two-dimensional graph view 600 pixels right of and 200 pixels above the parent and
     * connects it. It is then passed straight to removeNodeWithEdges.
     */
    private void createRemoveView(ProcessorNode parent) {
        ViewNode sNode = ViewManager.createViewNode("View_Scope", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        sNode.setPoint(new Point(parent.getPoint().x+600, parent.getPoint().y-200));        
        GraphOrganization.getInstance().uniConnect(parent, sNode);
        GraphOrganization.getInstance().removeNodeWithEdges(sNode);           
    }
    
    /**
     * After connecting, the view is renamed with its ID modulo 100, so ID 1234 gives
     * "Concentration_34". Views whose IDs differ by a multiple of 100 therefore share a name.
     */
    private void createScalarView(ProcessorNode node) {
        Point xy = node.getPoint();
        String title = NbBundle.getMessage(NewConcentration.class, "LBL_concentration_scalar_view");        
        ViewNode vNode = ViewManager.createViewNode(title, DisplayMethod.SINGLE_VALUE_DISPLAY);
        vNode.setPoint(new Point(xy.x+150, xy.y+0));  // move to the right by 150 pixels        
        GraphOrganization.getInstance().uniConnect(node, vNode);
        vNode.renameNode("Concentration_"+vNode.getID()%100);
    }
    
    /**
     * Wraps one string as a single visible parameter; both constants in the Beer-Lambert chain are
     * set this way.
     */
    private AlgorithmParameters setParameters(String value) {
        AlgorithmParameters ap = new AlgorithmParameters();
        ap.getValue().add(value);
        ap.getVisible().add(true);
        return ap;        
    }

    /**
     * The range start and end are both the wavelength string, so a wavelength of "450" gives
     * ["450", "450"], a single point.
     */
    private void loadRangeSettings(AlgorithmNode node) {
        AlgorithmParameters ap = new AlgorithmParameters();
        ap.getValue().add(parameters.getWaveLen());
        ap.getVisible().add(true);
        ap.getValue().add(parameters.getWaveLen());
        ap.getVisible().add(true);
        ((SubRange)node).persistParameters(ap);
    }

    /**
     * Adds one visible entry per name, in list order; the cast requires a node implementing
     * ConversionListener.
     */
    private void loadNameSettings(AlgorithmNode node, List<String> names) {
        AlgorithmParameters ap = new AlgorithmParameters();
        for (String name : names) {
            ap.getValue().add(name);
            ap.getVisible().add(true);
        }
        ((ConversionListener)node).persistParameters(ap);    
    }
    
    /**
     * Set by buildModel and buildBeerModel before createBeerLambert and loadRangeSettings read it.
     */
    protected ConcentrateParameters parameters;
    protected static int constantNumber = 0;
    
    /**
     * Set by buildSolutionModel; read by loadRegressionSettings and createKnownSolution.
     */
    protected FitCalibration solution;
}
