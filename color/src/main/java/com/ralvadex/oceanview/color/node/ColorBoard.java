/*
 * Builds a color-measurement branch onto an existing processing graph, starting from a capture,
 * conversion or spectrum view node passed in by the caller. buildColor resolves that node to a
 * source node and then adds one of two things after it: a single emissive node, or a divide node
 * with a constant node feeding a reflective node. createViews then hangs the selected color view,
 * table view and metric nodes off the result, and the scene is revalidated. The single shared
 * instance holds a NewColorParameters object that must be set before buildColor, because
 * loadSettings and createViews read the observer, illuminant and selection list from it. Every
 * node is placed at a fixed pixel offset from the node it attaches to.
 */
package com.ralvadex.oceanview.color.node;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.color.Emissive;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ColorControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.ReflectionNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.spam.advancedprocessing.colorspaces.CIE1960uv;
import com.ralvadex.spam.advancedprocessing.colorspaces.CIELAB;
import com.ralvadex.spam.advancedprocessing.colorspaces.CIEWhitenessTint;
import com.ralvadex.spam.advancedprocessing.colorspaces.ColorQualityScale;
import com.ralvadex.spam.advancedprocessing.colorspaces.ColorRenderingIndex;
import com.ralvadex.spam.advancedprocessing.colorspaces.CorrelatedColorTemperature;
import com.ralvadex.spam.advancedprocessing.colorspaces.DominantWavelengthPurity;
import com.ralvadex.spam.advancedprocessing.colorspaces.HunterLab;
import com.ralvadex.spam.advancedprocessing.colorspaces.TM30;
import com.ralvadex.spam.advancedprocessing.colorspaces.XYZColor;
import com.ralvadex.spam.advancedprocessing.colorspaces.uvwPrime;

import java.awt.Point;
import java.util.Iterator;
import java.util.List;

import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class ColorBoard 
{
	/**
	 * Shared by every buildColor call; createViews calls remove on the list returned by its
	 * getSelects as selections are turned into nodes.
	 */
	private NewColorParameters parameters;
	
    private ColorBoard() 
    {
    }
    
    /**
     * The instance is created lazily through the holder class, so it comes into being on the first
     * getInstance call and JVM class initialization runs that creation once.
     */
    public static ColorBoard getInstance() 
    {
        return ColorBoardHolder.INSTANCE;
    }
    
    private static class ColorBoardHolder 
    {
        private static final ColorBoard INSTANCE = new ColorBoard();
    }
    
	/**
	 * Resolves pn to the node color is computed from. A capture or conversion node is used as is,
	 * and a view node is replaced by its first producer that is a ConversionNode. Any other node,
	 * or a view with no such producer, ends the call with nothing added. spectrum only picks the
	 * branch: a ReflectionNode gets the reflective chain, and any other value, including null,
	 * gets the emissive node.
	 */
	public void buildColor(ProcessorNode pn, Node spectrum)
	{
		ProcessorNode target = null;
		
		// The labelled block lets the producer loop stop at the first ConversionNode found; later
		// matches are ignored.
		search:
		{
			if (pn instanceof CaptureNode || pn instanceof ConversionNode)
				target = pn;
			else if (pn instanceof ViewNode)
			{
				for (Iterator iterator = pn.getProducers().iterator(); iterator.hasNext();)
				{
					NodeLink parentLink = (NodeLink)(InputProducer)iterator.next();
					ProcessorNode candidate = (ProcessorNode)parentLink.getProducer();
					
	    			if (candidate instanceof ConversionNode)
	    			{
	    				target = candidate;
	    				break search;
	    			}
				}
			}
		}
		
		if (null == target)
			return;
		
		ProcessorNode chrome = null;
		if (spectrum instanceof ReflectionNode)
			chrome = createReflective(target);
		else
			chrome = createEmissive(target);
		
		createViews(chrome, target);
		
		// Called once, after every node and link of the new branch has been added.
		GraphOrganization.getInstance().sceneValidate();		
	}

	/**
	 * Persists exactly two values in this order, observer then illuminant, both marked visible.
	 * The node must implement ColorControlListener or the cast throws ClassCastException.
	 */
	private void loadSettings(AlgorithmNode node)
	{
		AlgorithmParameters ap = new AlgorithmParameters();
		ap.getValue().add(parameters.getObserver());
		ap.getValue().add(parameters.getIlluminant());
		ap.getVisible().add(true); 
		ap.getVisible().add(true);
		
		((ColorControlListener)node).persistParameters(ap);
	}
	
	/**
	 * Places the emissive node 150 px left of and 260 px below the source, so a source at (400,
	 * 100) gives (250, 360). The source is linked to it, and the returned node is what createViews
	 * attaches to.
	 */
	private ProcessorNode createEmissive(ProcessorNode pn)
	{
		Point xy = pn.getPoint();

		AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.EMISSIVE);
		loadSettings(node);
		node.setPoint(new Point(xy.x - 150, xy.y + 260));

		GraphOrganization.getInstance().uniConnect(pn, node);
		
		return (ProcessorNode)node;
	}

	/**
	 * Builds source to divide to reflective, with a constant node holding 100.0 joined to the
	 * divide node through reverseConnect. With the source at (100, 100), the divide lands at (250,
	 * 300), the constant at (350, 200) and the reflective node at (250, 450). Only the reflective
	 * node is returned.
	 */
	private ProcessorNode createReflective(ProcessorNode pn)
	{
		Point xy = pn.getPoint();

		AlgorithmNode divide = AlgorithmManager.createAlgorithmNode(MathFactory.DIVIDE);
		divide.setPoint(new Point(xy.x + 150, xy.y + 200));
		GraphOrganization.getInstance().uniConnect(pn, (ProcessorNode)divide);

		AlgorithmNode percent = AlgorithmManager.createAlgorithmNode(MathFactory.CONSTANT);
		percent.setPoint(new Point(xy.x + 250, xy.y + 100));
		((SingleControlListener)percent).persistParameters(setParameters("100.0"));;
		GraphOrganization.getInstance().reverseConnect((ProcessorNode)percent, (ProcessorNode)divide);
		
		AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.REFLECTIVE);
		loadSettings(node);
		node.setPoint(new Point(xy.x + 150, xy.y + 350));
		GraphOrganization.getInstance().uniConnect((ProcessorNode)divide, (ProcessorNode)node);

		return (ProcessorNode)node;
	}
	
	
	/**
	 * chrome is the emissive or reflective node, and pn is the source it was built from. An
	 * optional CIE 1931 view is placed 150 px below chrome. If any selection is still left after
	 * that, a table view is placed 400 px to its right, and each metric node made afterwards is
	 * tied to that table with dependencyConnect.
	 */
	private void createViews(ProcessorNode chrome, ProcessorNode pn)
	{
		Point xy = chrome.getPoint();

		AlgorithmNode node = null;
		
		// Handled entries are removed as they become nodes, so the emptiness check and the table
		// loop only see what is still in views.
		List<String> views = parameters.getSelects();
		
		String chromeView;
		String chromeTable;
		// The labels depend only on whether chrome is an Emissive; any other chrome gets the
		// reflective labels.
		if (chrome instanceof Emissive)
		{
			chromeView = NbBundle.getMessage(ColorBoard.class, "LBL_color_emissive_view");
			chromeTable = NbBundle.getMessage(ColorBoard.class, "LBL_color_emissive_table");
		}
		else
		{
			chromeView = NbBundle.getMessage(ColorBoard.class, "LBL_color_reflective_view");
			chromeTable = NbBundle.getMessage(ColorBoard.class, "LBL_color_reflective_table");
		}
		
		ViewNode vNode = null;
		
		if (views.contains("ColorView"))
		{
			vNode = ViewManager.createViewNode(chromeView, DisplayMethod.CIE_1931_COLOR_DISPLAY);
			vNode.setPoint(new Point(xy.x + 0, xy.y + 150));
			GraphOrganization.getInstance().uniConnect(chrome, vNode);	
			GraphOrganization.getInstance().compositeName(vNode); 
			views.remove("ColorView");
		}
		
		// No table is made when nothing is left to show, for example when ColorView was the only
		// selection.
		if (!views.isEmpty())
		{
			vNode = ViewManager.createViewNode(chromeTable, DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY);
			vNode.setPoint(new Point(xy.x + 400, xy.y + 0));
			GraphOrganization.getInstance().singleConnect(vNode);
			
			// In the emissive case, CRI, CCT, CQS and TM30 read from the source pn rather than
			// from chrome. They sit in a row above chrome: with chrome at (0, 0) they land at
			// (130, -100), (250, -160), (340, -160) and (420, -160).
			if (chrome instanceof Emissive)
			{

				if (parameters.getSelects().contains(ColorRenderingIndex.getDescription()))
				{
					node = AlgorithmManager.createAlgorithmNode(MathFactory.CRI);
					node.setPoint(new Point(xy.x + 130, xy.y - 100));
					GraphOrganization.getInstance().uniConnect(pn, node);
					parameters.getSelects().remove(ColorRenderingIndex.getDescription());
					GraphOrganization.getInstance().dependencyConnect((ProcessorNode)node, (ProcessorNode)vNode);
				}
				
				if (parameters.getSelects().contains(CorrelatedColorTemperature.getDescription()))
				{
					node = AlgorithmManager.createAlgorithmNode(MathFactory.CCT);
					node.setPoint(new Point(xy.x + 250, xy.y - 160));
					GraphOrganization.getInstance().uniConnect(pn, node);
					parameters.getSelects().remove(CorrelatedColorTemperature.getDescription());
					GraphOrganization.getInstance().dependencyConnect((ProcessorNode)node, (ProcessorNode)vNode);
				}

				if (parameters.getSelects().contains(ColorQualityScale.getDescription()))
				{
					node = AlgorithmManager.createAlgorithmNode(MathFactory.CIE_CQS);
					node.setPoint(new Point(xy.x + 340, xy.y - 160));
					GraphOrganization.getInstance().uniConnect(pn, node);
					parameters.getSelects().remove(ColorQualityScale.getDescription());
					GraphOrganization.getInstance().dependencyConnect((ProcessorNode)node, (ProcessorNode)vNode);
				}

				if (parameters.getSelects().contains(TM30.getDescription()))
				{
					node = AlgorithmManager.createAlgorithmNode(MathFactory.CIE_TM30);
					node.setPoint(new Point(xy.x + 420, xy.y - 160));
					GraphOrganization.getInstance().uniConnect(pn, node);
					parameters.getSelects().remove(TM30.getDescription());
					GraphOrganization.getInstance().dependencyConnect((ProcessorNode)node, (ProcessorNode)vNode);
				}
			}

			// Snapshot of the remaining selections. y starts 50 px below chrome and grows by 80
			// for each node placed, so with chrome at (0, 0) the first metric sits at (200, 50)
			// and the second at (200, 130).
			String list[] = views.toArray(new String[views.size()]);
			int length = list.length;
			int x = xy.x + 200;
			int y = xy.y + 50;
			for (int index = 0; index < length; ++index)
			{
				// display nodes
				if (list[index].equals(DominantWavelengthPurity.getDescription()))
				{
					node = AlgorithmManager.createAlgorithmNode(MathFactory.DW_PURITY);
				}
				else if (list[index].equals(HunterLab.getDescription()))
				{
					node = AlgorithmManager.createAlgorithmNode(MathFactory.HUNTER_LAB);
				}
				else if (list[index].equals(CIELAB.getDescription()))
				{
					node = AlgorithmManager.createAlgorithmNode(MathFactory.CIE_LAB);
				}
				else if (list[index].equals(CIE1960uv.getDescription()))
				{
					node = AlgorithmManager.createAlgorithmNode(MathFactory.CIE_1960);
				}
				else if (list[index].equals(CIEWhitenessTint.getDescription()))
				{
					node = AlgorithmManager.createAlgorithmNode(MathFactory.WHITENESS);
				}
				else if (list[index].equals(uvwPrime.getDescription()))
				{
					node = AlgorithmManager.createAlgorithmNode(MathFactory.UVW_PRIME);
				}
				else if (list[index].equals(XYZColor.getDescription()))
				{
					// XYZ fills two slots. XYZ_BIG is placed and linked here, then XYZ_SMALL goes
					// through the shared placement below, so both feed chrome's table.
					node = AlgorithmManager.createAlgorithmNode(MathFactory.XYZ_BIG);
					node.setPoint(new Point(x, y));
					y += 80;
					
					GraphOrganization.getInstance().uniConnect(chrome, node);
					GraphOrganization.getInstance().dependencyConnect((ProcessorNode)node, (ProcessorNode)vNode);

					node = AlgorithmManager.createAlgorithmNode(MathFactory.XYZ_SMALL);
				}
				else if (list[index].equals(TM30.getDescription()))
				{
					node = AlgorithmManager.createAlgorithmNode(MathFactory.CIE_TM30);
				}
				
				// Shared placement for the node chosen above: the next free slot down, linked from
				// chrome and tied to the table view.
				node.setPoint(new Point(x, y));
				y += 80;
				GraphOrganization.getInstance().uniConnect(chrome, node);
				GraphOrganization.getInstance().dependencyConnect((ProcessorNode)node, (ProcessorNode)vNode);
			}
		}
	}
	
	
    /**
     * Wraps one string as a single visible parameter; used here to give the constant node its
     * 100.0.
     */
    protected AlgorithmParameters setParameters(String value) 
    {
        AlgorithmParameters ap = new AlgorithmParameters();
        ap.getValue().add(value);
        ap.getVisible().add(true);
        return ap;
    }

	public NewColorParameters getParameters() 
	{
		return parameters;
	}

	/**
	 * Must be called before buildColor, which reads these parameters without a null check.
	 */
	public void setParameters(NewColorParameters parameters) 
	{
		this.parameters = parameters;
	}
}
