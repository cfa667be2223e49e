/*
 * Builds a color-measurement branch of the processing graph below a spectrum node. buildColor
 * picks a target node, then adds either an emissive color node or a divide-by-constant chain
 * ending in a reflective color node. It then adds a CIE 1931 view and a table view, fed by one
 * algorithm node per selected color quantity. The single shared instance holds the
 * NewColorParameters from setParameters, which must be called before buildColor. Every node is
 * placed at a fixed offset from the one before it.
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
import java.util.List;

import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * Stateful singleton: its parameters field is shared by every caller of getInstance.
 */
public class ColorBoard {

  private ColorBoard() {
  }

  public static ColorBoard getInstance() {
    return ColorBoardHolder.INSTANCE;
  }

  /**
   * The holder class is initialized on first access, so the instance is created lazily by the
   * JVM's class initialization.
   */
  private static class ColorBoardHolder {

    private static final ColorBoard INSTANCE = new ColorBoard();
  }

  public void buildColor(ProcessorNode pn, Node spectrum) {
    ProcessorNode target = null;
    // Capture and conversion nodes become the target directly. For a view node, the first producer
    // that is a ConversionNode is taken. Any other node, or a view with no such producer, leaves
    // target null, and nothing is built.
    if((pn instanceof CaptureNode) || (pn instanceof ConversionNode)) {
      target = pn;
    } else if(pn instanceof ViewNode) {
      for(InputProducer n : pn.getProducers()) {
        NodeLink parentLink = (NodeLink)n;
        ProcessorNode left = (ProcessorNode)parentLink.getProducer();
        if(left instanceof ConversionNode) {
          target = left;
          break;
        }
      }
    }
    if(null == target) {
      return;
    }
    ProcessorNode chrome = null;
    // Reflection spectra get the reflective chain; every other spectrum, including null, gets an
    // emissive node.
    if(spectrum instanceof ReflectionNode) {
      chrome = createReflective(target);
    } else {
      chrome = createEmissive(target);
    }
    createViews(chrome, target);
    GraphOrganization.getInstance().sceneValidate();
  }

  private NewColorParameters parameters;

  /**
   * Persists the observer and then the illuminant as two values, with one visible flag each in the
   * same order. The node must implement ColorControlListener or the cast throws.
   */
  private void loadSettings(final AlgorithmNode node) {
    AlgorithmParameters ap = new AlgorithmParameters();
    ap.getValue().add(parameters.getObserver());
    ap.getValue().add(parameters.getIlluminant());
    ap.getVisible().add(true);
    ap.getVisible().add(true);
    ((ColorControlListener)node).persistParameters(ap);
  }

  private ProcessorNode createEmissive(ProcessorNode pn) {

    // Example: a target at (500, 300) puts the emissive node at (350, 560).
    Point xy = pn.getPoint();
    /*
     * Emissive Color Node.
     */
    AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.EMISSIVE);
    loadSettings(node);
    // No name change, use descriptor
    node.setPoint(new Point(xy.x - 150, xy.y + 260));
    GraphOrganization.getInstance().uniConnect(pn, node);
    return node;
  }

  /**
   * Chains target → divide → reflective color node. The target enters the divide node through
   * uniConnect, and a constant node holding 100.0 enters through reverseConnect. Example: a target
   * at (500, 300) places divide at (650, 500), the constant at (750, 400) and the reflective node
   * at (650, 650).
   */
  private ProcessorNode createReflective(ProcessorNode pn) {

    Point xy = pn.getPoint();
    /*
     * Reflective Color Node.
     */
    AlgorithmNode divide = AlgorithmManager.createAlgorithmNode(MathFactory.DIVIDE);
    divide.setPoint(new Point(xy.x + 150, xy.y + 200));
    GraphOrganization.getInstance().uniConnect(pn, divide);

    AlgorithmNode percent = AlgorithmManager.createAlgorithmNode(MathFactory.CONSTANT);
    percent.setPoint(new Point(xy.x + 250, xy.y + 100));
    ((SingleControlListener)percent).persistParameters(setParameters("100.0"));
    GraphOrganization.getInstance().reverseConnect(percent, divide);

    AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.REFLECTIVE);
    loadSettings(node);
    // No name change, use descriptor
    node.setPoint(new Point(xy.x + 150, xy.y + 350));
    GraphOrganization.getInstance().uniConnect(divide, node);
    return node;
  }

  /**
   * When ColorView is selected, a CIE 1931 view is connected to chrome. Any remaining selections
   * share one table view. Each remaining quantity gets an algorithm node, linked to that table
   * with dependencyConnect. The emissive-only quantities are fed from pn, the spectrum target,
   * rather than from chrome.
   */
  private void createViews(ProcessorNode chrome, ProcessorNode pn) {

    Point xy = chrome.getPoint();
    AlgorithmNode node = null;

    List<String> views = parameters.getSelects();
    String chromeView;
    String chromeTable;
    if(chrome instanceof Emissive) {
      chromeView = NbBundle.getMessage(ColorBoard.class, "LBL_color_emissive_view");
      chromeTable = NbBundle.getMessage(ColorBoard.class, "LBL_color_emissive_table");
    } else {
      chromeView = NbBundle.getMessage(ColorBoard.class, "LBL_color_reflective_view");
      chromeTable = NbBundle.getMessage(ColorBoard.class, "LBL_color_reflective_table");
    }
    /*
     * 2-D View child.
     */
    ViewNode vNode = null;
    if(views.contains("ColorView")) {
      vNode = ViewManager.createViewNode(chromeView, DisplayMethod.CIE_1931_COLOR_DISPLAY);
      vNode.setPoint(new Point(xy.x + 0, xy.y + 150));
      GraphOrganization.getInstance().uniConnect(chrome, vNode);
      GraphOrganization.getInstance().compositeName(vNode);
      // Removing it means that selecting only ColorView leaves the list empty, so no table is
      // created.
      views.remove("ColorView");
    }
    if(!views.isEmpty()) {
      // From here on, vNode is the table view, so every algorithm node below is linked to the
      // table rather than to the color view.
      vNode = ViewManager.createViewNode(chromeTable, DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY);
      vNode.setPoint(new Point(xy.x + 400, xy.y + 0));
      // The table is added with singleConnect; its inputs arrive through the dependencyConnect
      // calls below.
      GraphOrganization.getInstance().singleConnect(vNode);
      // Emissive-only nodes are fed from the source node and removed from the selection list.
      if(chrome instanceof Emissive) {
        // These nodes sit above chrome, at y − 100 or y − 160, spread rightward by x offsets 130,
        // 250, 340 and 420.
        if(parameters.getSelects().contains(ColorRenderingIndex.getDescription())) {
          node = AlgorithmManager.createAlgorithmNode(MathFactory.CRI);
          node.setPoint(new Point(xy.x + 130, xy.y - 100));
          GraphOrganization.getInstance().uniConnect(pn, node);
          parameters.getSelects().remove(ColorRenderingIndex.getDescription());
          GraphOrganization.getInstance().dependencyConnect(node, vNode);
        }
        if(parameters.getSelects().contains(CorrelatedColorTemperature.getDescription())) {
          node = AlgorithmManager.createAlgorithmNode(MathFactory.CCT);
          node.setPoint(new Point(xy.x + 250, xy.y - 160));
          GraphOrganization.getInstance().uniConnect(pn, node);
          parameters.getSelects().remove(CorrelatedColorTemperature.getDescription());
          GraphOrganization.getInstance().dependencyConnect(node, vNode);
        }
        if(parameters.getSelects().contains(ColorQualityScale.getDescription())) {
          node = AlgorithmManager.createAlgorithmNode(MathFactory.CIE_CQS);
          node.setPoint(new Point(xy.x + 340, xy.y - 160));
          GraphOrganization.getInstance().uniConnect(pn, node);
          parameters.getSelects().remove(ColorQualityScale.getDescription());
          GraphOrganization.getInstance().dependencyConnect(node, vNode);
        }
        if(parameters.getSelects().contains(TM30.getDescription())) {
          node = AlgorithmManager.createAlgorithmNode(MathFactory.CIE_TM30);
          node.setPoint(new Point(xy.x + 420, xy.y - 160));
          GraphOrganization.getInstance().uniConnect(pn, node);
          parameters.getSelects().remove(TM30.getDescription());
          GraphOrganization.getInstance().dependencyConnect(node, vNode);
        }
      }

      String[] list = views.toArray(new String[views.size()]);
      // Nodes stack in one column at x = chrome.x + 200, starting at chrome.y + 50 and moving 80
      // down per node. Example: chrome at (650, 650) gives (850, 700), then (850, 780).
      for(int index=0, length=list.length, x=xy.x+200, y=xy.y+50; index<length; index++) {
        if(list[index].equals(DominantWavelengthPurity.getDescription())) {
          node = AlgorithmManager.createAlgorithmNode(MathFactory.DW_PURITY);
        } else if(list[index].equals(HunterLab.getDescription())) {
          node = AlgorithmManager.createAlgorithmNode(MathFactory.HUNTER_LAB);
        } else if(list[index].equals(CIELAB.getDescription())) {
          node = AlgorithmManager.createAlgorithmNode(MathFactory.CIE_LAB);
        } else if(list[index].equals(CIE1960uv.getDescription())) {
          node = AlgorithmManager.createAlgorithmNode(MathFactory.CIE_1960);
        } else if(list[index].equals(CIEWhitenessTint.getDescription())) {
          node = AlgorithmManager.createAlgorithmNode(MathFactory.WHITENESS);
        } else if(list[index].equals(uvwPrime.getDescription())) {
          node = AlgorithmManager.createAlgorithmNode(MathFactory.UVW_PRIME);
        } else if(list[index].equals(XYZColor.getDescription())) {
          // XYZ takes two slots. The large XYZ node is placed at the current y, and the small one
          // is placed by the shared code below at the next slot. Example: y 700 puts the large
          // node at 700, the small node at 780, and the following node at 860.
          node = AlgorithmManager.createAlgorithmNode(MathFactory.XYZ_BIG);
          node.setPoint(new Point(x, y));
          y = y + 80;
          GraphOrganization.getInstance().uniConnect(chrome, node);
          GraphOrganization.getInstance().dependencyConnect(node, vNode);
          node = AlgorithmManager.createAlgorithmNode(MathFactory.XYZ_SMALL);
        }
        node.setPoint(new Point(x, y));
        y = y + 80;
        GraphOrganization.getInstance().uniConnect(chrome, node);
        GraphOrganization.getInstance().dependencyConnect(node, vNode);
      }
    }
  }

  /**
   * Wraps one value with a visible flag; used for the 100.0 constant in createReflective.
   */
  protected AlgorithmParameters setParameters(String value) {
    AlgorithmParameters ap = new AlgorithmParameters();
    ap.getValue().add(value);
    ap.getVisible().add(true);
    return ap;
  }

  public NewColorParameters getParameters() {
    return parameters;
  }

  /**
   * Must be called before buildColor; the given object is kept and shared by later builds until
   * replaced.
   */
  public void setParameters(NewColorParameters parameters) {
    this.parameters = parameters;
  }

}
