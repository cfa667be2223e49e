package com.ralvadex.oceanview.core.node.connector.menu;

import com.ralvadex.oceanview.core.dialogs.SourceSelection;
import com.ralvadex.oceanview.core.interfaces.AlgorithmDataService;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.OperationMode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Implementation of {@link PopupMenuProvider} interface
 *
 */
public class SceneMainMenu implements PopupMenuProvider, ActionListener {
    /**
     * Pop up menu implementation
     */
    private JPopupMenu menu;

    /**
     * Represent the point where pop up menu will be generated
     */
    private Point point;

    /**
     * Represents the algorithm that has been extended with {@link AlgorithmDataService} interface
     */
    private Collection<? extends AlgorithmDataService> services;

    /**
     * Connector scene, which would be associated with this {@link ActionListener}
     */
    private final Connector scene;

    /**
     * Commands for the view entries. actionPerformed tests these before MathFactory names and
     * service node names, so a MathFactory constant or service node with an equal name could never
     * be reached from the menu.
     */
    private static final String ADD_NEW_VIEW_NODE = "addViewNodeAction";

    private static final String ADD_TABLE_VIEW_NODE = "addTableViewNodeAction";

    private static final String ADD_SCALAR_VIEW_NODE = "addScalarViewNodeAction";

    private static final String ADD_COLOR_VIEW_NODE = "addColorViewNodeAction";
    
    private static final String ADD_BENCH_VIEW_NODE = "addBenchViewNodeAction";


    /**
     * Constructor
     *
     * @param scene the scene the menu acts on
     */
    public SceneMainMenu(Connector scene) {
        // Builds a menu at once so menu is set before any popup request; point stays null until
        // getPopupMenu runs.
        super();
        this.scene = scene;
        setupMenu();
    }

    /**
     * Gets the pop-up menu instance, corresponding to specified point on the scene.
     *
     * @param widget a selected widget (if any, otherwise null)
     * @param point  a point on the scene
     * @return the pop-up menu instance
     */
    public JPopupMenu getPopupMenu(Widget widget, Point point) {
        // The menu is rebuilt on every request, so a change of operation mode or a newly
        // registered service shows up the next time it opens. The point is kept for
        // actionPerformed, which places the new node where the menu was opened.
        this.point = point;
        setupMenu();
        return menu;
    }

    /**
     * Delegate menu setup based on application operating mode.
     */
    private void setupMenu() {
        // If neither mode is set, menu keeps whatever it held before. Right after construction
        // that is null, and getPopupMenu then returns null.
        if (OperationMode.getInstance().isAdvance()) {
            setupAdvanceMenu();
        } else if (OperationMode.getInstance().isBasic()) {
            setupBasicMenu();
        }
    }

    /**
     * Setup the menu items for basic mode of the application.
     */
    private void setupBasicMenu() {
        // Basic mode offers only the 2D graph view and the table view; math and service nodes are
        // only reachable in advanced mode.
        menu = new JPopupMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_MainSceneMenu"));
        JMenuItem node = new JMenuItem(NbBundle.getMessage(SceneMainMenu.class, "CTL_AddViewNode"));
        node.setActionCommand(ADD_NEW_VIEW_NODE);
        node.addActionListener(this);
        menu.add(node);

        node = new JMenuItem(NbBundle.getMessage(SceneMainMenu.class, "CTL_AddTableNode"));
        node.setActionCommand(ADD_TABLE_VIEW_NODE);
        node.addActionListener(this);
        menu.add(node);

    }

    /**
     * Setup the menu items for advance mode of the application.
     */
    private void setupAdvanceMenu() {
        menu = new JPopupMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_MainSceneMenu"));

        // Fetch the list of math algorithms from the Factory
        MathFactory[] values = MathFactory.values();
        int index = 0;

        // Create menu group for constant based algorithms
        JMenu constantMenu = new JMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_Constant"));
        // The index is shared by every group loop, so grouping depends on MathFactory declaration
        // order. Each loop starts where the previous one stopped and ends just before the first
        // constant of the next group. Here that is every constant declared before ADD. Reordering
        // the enum, or inserting a constant in the wrong place, moves items silently into a
        // neighbouring group.
        for (; index < values.length && false == values[index].name().equalsIgnoreCase(MathFactory.ADD.name()); index++) {
            JMenuItem item = new JMenuItem(values[index].getMenuName());
            item.setActionCommand(values[index].name());
            item.addActionListener(this);
            constantMenu.add(item);
        }

        // Create menu group for simple math based algorithms
        JMenu simpleMathMenu = new JMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_SimpleMath"));
        // Collects the constants from ADD up to, but not including, INTEGRATE.
        for (; index < values.length && false == values[index].name().equalsIgnoreCase(MathFactory.INTEGRATE.name()); index++) {
            JMenuItem item = new JMenuItem(values[index].getMenuName());
            item.setActionCommand(values[index].name());
            item.addActionListener(this);
            simpleMathMenu.add(item);
        }

        // Create menu group for advanced math based algorithms
        JMenu advancedMathMenu = new JMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_AdvancedMath"));

        // Create sub-menu group for calculus based algorithms
        JMenu calculusMenu = new JMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_Calculus"));
        // Starts at INTEGRATE because the previous loop stopped there. The same hand-off applies
        // to each group below, with each sentinel opening the next group.
        for (; index < values.length && false == values[index].name().equalsIgnoreCase(MathFactory.SINE.name()); index++) {
            JMenuItem item = new JMenuItem(values[index].getMenuName());
            item.setActionCommand(values[index].name());
            item.addActionListener(this);
            calculusMenu.add(item);
        }

        // Create sub-menu group for trigonometrical based algorithms
        JMenu trigMenu = new JMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_Trigonometery"));
        for (; index < values.length && false == values[index].name().equalsIgnoreCase(MathFactory.INTERPOLATION.name()); index++) {
            JMenuItem item = new JMenuItem(values[index].getMenuName());
            item.setActionCommand(values[index].name());
            item.addActionListener(this);
            trigMenu.add(item);
        }

        // Create sub-menu group for array math based algorithms
        JMenu arrayMathMenu = new JMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_ArrayMath"));
        for (; index < values.length && false == values[index].name().equalsIgnoreCase(MathFactory.S_GOLAY.name()); index++) {
            JMenuItem item = new JMenuItem(values[index].getMenuName());
            item.setActionCommand(values[index].name());
            item.addActionListener(this);
            arrayMathMenu.add(item);
        }

        // Create sub-menu group for filtering algorithms
        JMenu filterMathMenu = new JMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_Filtering"));
        for (; index < values.length && false == values[index].name().equalsIgnoreCase(MathFactory.TIME_AVERAGE.name()); index++) {
            JMenuItem item = new JMenuItem(values[index].getMenuName());
            item.setActionCommand(values[index].name());
            item.addActionListener(this);
            filterMathMenu.add(item);
        }

        advancedMathMenu.add(calculusMenu);
        advancedMathMenu.add(trigMenu);
        advancedMathMenu.add(arrayMathMenu);
        advancedMathMenu.add(filterMathMenu);

        // Create menu group for time series based algorithms
        JMenu timeSeriesMenu = new JMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_TimeSeries"));
        for (; index < values.length && false == values[index].name().equalsIgnoreCase(MathFactory.OVERLAY.name()); index++) {
            JMenuItem item = new JMenuItem(values[index].getMenuName());
            item.setActionCommand(values[index].name());
            item.addActionListener(this);
            timeSeriesMenu.add(item);
        }

        // Create menu group for source based algorithms
        JMenu sourcesMenu = new JMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_Sources"));
        for (; index < values.length && false == values[index].name().equalsIgnoreCase(MathFactory.MINIMUM.name()); index++) {
            JMenuItem item = new JMenuItem(values[index].getMenuName());
            item.setActionCommand(values[index].name());
            item.addActionListener(this);
            sourcesMenu.add(item);
        }

        // Create menu group for bounding based algorithms
        JMenu boundsMenu = new JMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_Bounds"));
        for (; index < values.length && false == values[index].name().equalsIgnoreCase(MathFactory.EMISSIVE.name()); index++) {
            JMenuItem item = new JMenuItem(values[index].getMenuName());
            item.setActionCommand(values[index].name());
            item.addActionListener(this);
            boundsMenu.add(item);
        }

        // Create menu group for color based algorithms
        JMenu colorMenu = new JMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_ColorMath"));
        // CAPTURE and every constant declared after it never get a menu item, because no loop runs
        // past this point. If a sentinel constant precedes the index, the loop reaches the end of
        // values and every later group stays empty.
        for (; index < values.length && false == values[index].name().equalsIgnoreCase(MathFactory.CAPTURE.name()); index++) {
            JMenuItem item = new JMenuItem(values[index].getMenuName());
            item.setActionCommand(values[index].name());
            item.addActionListener(this);
            colorMenu.add(item);
        }

        // Look up the algorithms provided through the AlgorithmDataService interface
        services = Lookup.getDefault().lookupAll(AlgorithmDataService.class);

        // Add the extended algorithms based on their categories
        for (AlgorithmDataService service : services) {
            if (service.isServiceValidated()) {
                JMenu serviceMenu = new JMenu(service.getCategoryName());

                for (String sName : service.getNodeNames()) {
                    JMenuItem item = new JMenuItem(sName);
                    // The display name itself is the action command, which is why actionPerformed
                    // matches service nodes by name.
                    item.setActionCommand(sName);
                    item.addActionListener(this);
                    serviceMenu.add(item);
                }
                menu.add(serviceMenu);
            }
        }

        // Populate a menu group for viewing graphs
        JMenu viewMenu = new JMenu(NbBundle.getMessage(SceneMainMenu.class, "CTL_Views"));
        JMenuItem node = new JMenuItem(NbBundle.getMessage(SceneMainMenu.class, "CTL_AddViewNode"));
        node.setActionCommand(ADD_NEW_VIEW_NODE);
        node.addActionListener(this);
        viewMenu.add(node);

        node = new JMenuItem(NbBundle.getMessage(SceneMainMenu.class, "CTL_AddScalarNode"));
        node.setActionCommand(ADD_SCALAR_VIEW_NODE);
        node.addActionListener(this);
        viewMenu.add(node);

        //adding a table node in the advanced menu mode
        node = new JMenuItem(NbBundle.getMessage(SceneMainMenu.class, "CTL_AddTableNode"));
        node.setActionCommand(ADD_TABLE_VIEW_NODE);
        node.addActionListener(this);
        viewMenu.add(node);

        node = new JMenuItem(NbBundle.getMessage(SceneMainMenu.class, "CTL_AddColorViewNode"));
        node.setActionCommand(ADD_COLOR_VIEW_NODE);
        node.addActionListener(this);
        viewMenu.add(node);


        // Add all available group of algorithms to the menu
        menu.add(constantMenu);
        menu.add(simpleMathMenu);
        menu.add(advancedMathMenu);
        menu.add(timeSeriesMenu);
        menu.add(sourcesMenu);
        menu.add(boundsMenu);
        menu.add(colorMenu);
        menu.add(viewMenu);
    }

    /**
     * Place the selected algorithm node on the scene based on specified property
     */
    private void justify(ProcessorNode node) {
        // The node is placed at the last popup location and connected through GraphOrganization.
        // View nodes take this path instead of scene.addNode at the end of actionPerformed.
        node.setPoint(point);
        GraphOrganization.getInstance().singleConnect(node);
        scene.validate();
    }

    /**
     * Handle user action over the generated pop up menu. Create the selected algorithm node chain based on their
     * dependencies.
     *
     * @param e an instance of {@link java.awt.event.ActionEvent} representing selected Action over the popup menu
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        Widget newNode = null;
        ProcessorNode sNode = null;
        // This runs before the command is examined, so it also happens when the Overlay dialog is
        // cancelled.
        scene.setSaveConnector(true);

        // Special treatment for adding a view node. Graph can be a 2D graph, scalar, table or color display.
        // Algorithms node other than view can be added in regular way.
        if (ADD_NEW_VIEW_NODE.equals(e.getActionCommand())) {
            sNode = ViewManager.createViewNode(NbBundle.getMessage(SceneMainMenu.class, "CTL_ViewGraph"), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            justify(sNode);
            return;
        } else if (ADD_SCALAR_VIEW_NODE.equals(e.getActionCommand())) {
            sNode = ViewManager.createViewNode(NbBundle.getMessage(SceneMainMenu.class, "CTL_ScalarGraph"), DisplayMethod.SINGLE_VALUE_DISPLAY);
            justify(sNode);
            return;
        } else if (ADD_TABLE_VIEW_NODE.equals(e.getActionCommand())) {
            sNode = ViewManager.createViewNode(NbBundle.getMessage(SceneMainMenu.class, "CTL_TableGraph"), DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY);
            justify(sNode);
            return;
        } else if (ADD_COLOR_VIEW_NODE.equals(e.getActionCommand())) {
            sNode = ViewManager.createViewNode(NbBundle.getMessage(SceneMainMenu.class, "CTL_ColorGraph"), DisplayMethod.CIE_1931_COLOR_DISPLAY);
            justify(sNode);
            return;
        }


        // --------------------------- Handle math operation nodes ---------------------------
        for (MathFactory algorithm : MathFactory.values()) {
            // Math commands are the exact enum names set in setupAdvanceMenu, so a case-sensitive
            // match is enough here.
            if (algorithm.name().equals(e.getActionCommand())) {
                sNode = AlgorithmManager.createAlgorithmNode(algorithm);

                // Compose the name of the newly created node
                GraphOrganization.getInstance().compositeName(sNode);

                // Special handling for overlay node, to create source selection
                if (sNode instanceof Overlay) {
                    // Overlay is the only math node that asks for its sources first. Its node is
                    // wired to its origin node here rather than added through scene.addNode below.
                    SourceSelection filterPanel = new SourceSelection(false);
                    DialogDescriptor dialog = new DialogDescriptor(filterPanel, "Source Selection", true, DialogDescriptor.OK_CANCEL_OPTION,
                            DialogDescriptor.OK_OPTION, null);
                    Object result = DialogDisplayer.getDefault().notify(dialog);

                    // A closed dialog can yield null or the closed option; only an explicit OK
                    // keeps the node.
                    if (null != result && DialogDescriptor.OK_OPTION == result) {
                        sNode.attachOperations("", filterPanel.getSelection());
                        sNode.setPoint(point);
                        // The origin node comes from the selection attached just above, so
                        // attachOperations has to run first.
                        ProcessorNode pNode = ((Overlay) sNode).getOriginNode();
                        GraphOrganization.getInstance().uniConnect(pNode, sNode);
                        return;
                    } else {
                        // User decided not to use this algorithm, node has to be removed from the map.
                        AlgorithmManager.remove(sNode.getID());
                        return;
                    }
                }
            }
        }

        // --------------------------- Handle external service nodes ---------------------------
        services = Lookup.getDefault().lookupAll(AlgorithmDataService.class);

        // Matching does not stop at the first hit. If a name is listed by more than one validated
        // service, each match creates a node and sNode keeps the last one. A non-Overlay math node
        // also passes through this loop, and a service name equal to its enum name would replace
        // it.
        for (AlgorithmDataService service : services) {
            if (service.isServiceValidated()) {
                for (String sName : service.getNodeNames()) {
                    if (sName.equals(e.getActionCommand())) {
                        // get internal algorithm node instance
                        AlgorithmNode algorithmNode = service.getNode(sName, AlgorithmManager.getId());

                        // create algorithm node on the scene
                        sNode = AlgorithmManager.createServiceNode(algorithmNode);

                        // Compose the name of the newly created node
                        GraphOrganization.getInstance().compositeName(sNode);
                    }
                }
            }
        }

        // Non-Overlay math nodes and service nodes both end here and are added at the popup
        // location.
        sNode.setPoint(point);

        newNode = scene.addNode(sNode);
        // The widget is animated toward the point where the menu was opened.
        scene.getSceneAnimator().animatePreferredLocation(newNode, point);

        scene.validate();
    }
}
