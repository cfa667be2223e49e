/*
 * Shows incoming data as trendlines on a LayeredGraph inside a NetBeans window, with a toolbar
 * along the top and an optional match panel on the east side. Data enters through display(), which
 * drops scalar inputs by removing their graph edge and turns plain arrays into index-based
 * spectra. Everything it draws is also registered with the ViewSupplier store keyed by the view
 * node ID, which is where print and copy read it back. Mouse events on the center panel are
 * forwarded to the graph, and toolbar zoom actions are deferred until the UI is ready. setView
 * must be called before display, close, print or copy, because each of them dereferences the view
 * node. Capture, reference, trendline listing and capture update all switch PauseProvider to
 * paused and back to free running around their work.
 */
package com.ralvadex.oceanview.core.node.view.dual;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.OceanThemeManager;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.connector.provider.PauseProvider;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.ViewSupplier;
import com.ralvadex.oceanview.core.node.view.ViewType;
import com.ralvadex.oceanview.core.node.view.dialogs.ClipboardCopy;
import com.ralvadex.oceanview.core.node.view.dialogs.GraphIoControls;
import com.ralvadex.oceanview.core.node.view.dialogs.GraphPeaksPanel;
import com.ralvadex.oceanview.core.node.view.dialogs.GraphPickPanel;
import com.ralvadex.oceanview.core.node.view.dialogs.GraphToolBar;
import com.ralvadex.oceanview.core.node.view.dialogs.PickPanel;
import com.ralvadex.oceanview.core.node.view.dialogs.PrintView;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.IoListener;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.LayerListener;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.PanZoomListener;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.StripChartListener;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.StripIoListener;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.graph.layers.TrendlineLayer;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.core.node.view.interfaces.GraphDataView;
import com.ralvadex.oceanview.core.node.view.time.TimeSeriesToolBar;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.SnRIGroupData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.interfaces.ArrayDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.border.MatteBorder;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.lookup.Lookups;
import org.openide.windows.RetainLocation;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays view components.
 * 
 */
@TopComponent.Description(
        preferredID = "SpectrumTopComponent",
        iconBase = "com/ralvadex/oceanview"
                + "/core/resources/icons/misc/graphview_16px.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
@RetainLocation("graphs")
public final class SpectrumTopComponent extends TopComponent implements
        GraphDataView, PanZoomListener, IoListener, LayerListener,
        MouseListener, MouseMotionListener,
        StripChartListener, StripIoListener, PropertyChangeListener {

    /**
     * Drawing surface created in the constructor; every zoom, mouse and trendline call is
     * delegated to it.
     */
    private LayeredGraph graph = null;
    /**
     * Holds either a GraphToolBar or a TimeSeriesToolBar. setToolbar relies on it being one of
     * those two, since its else branch casts to TimeSeriesToolBar.
     */
    private PanelObserver toolbar = null;
    private ViewNode view = null;
    /**
     * Unit of the last non-group data shown. When display sees a different unit name, it removes
     * the old trendline and schedules a horizontal rescale.
     */
    private UnitDescriptor ud = new UnitDescriptor();
    /**
     * One-shot action: it rescales the horizontal axis, then stops its timer so it fires only
     * once, 200 ms after a unit change.
     */
    private Action updateZAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            graph.scaleHorizontal(true);
            zoomUpdate.stop();
        }
    };
    /**
     * Delay timer for updateZAction. display replaces it with a new Timer only when it is not
     * already running.
     */
    private Timer zoomUpdate = new Timer(200, updateZAction);
    /**
     * Stays false until componentOpened, and display ignores all data before then.
     */
    private boolean settled;
    private ViewType viewType;
    private Lookup viewLookup;
    private javax.swing.JPanel CenterPanel;
    private MatchPanel matchPanel;
    private javax.swing.JPanel matchHolder;
    /**
     * Members of the last SnRI group after its first MultiArray item. They are paired with the
     * group's scalars for the match views, and their trendlines are removed when non-group data
     * arrives.
     */
    private List<Data> graphz = new ArrayList<>();
    /**
     * Only stored here; componentClosed resets it to false.
     */
    private boolean externalLocation;

    /**
     * This enum holds the different zoom mode types.
     */
    private static enum zooms {
        MAX,
        WINDOW,
        VERT
    }

    /**
     * Constructor.
     */
    public SpectrumTopComponent() {
        // Must run first, because it creates CenterPanel and matchHolder, which the following
        // lines use.
        initComponents();
        String name = Bundle.CTL_SpectrumTopComponent();
        setName(name);
        setToolTipText(Bundle.HINT_SpectrumTopComponent());
        graph = new LayeredGraph(this);
        CenterPanel.add(graph, BorderLayout.CENTER);
        // Border colour comes from the theme key "graphBorder", with white as fallback. The
        // MatteBorder draws 1-pixel lines on the top and right edges only.
        Color color = OceanThemeManager.getInstance()
                .getOceanConfigColor("graphBorder", Color.white);
        CenterPanel.setBorder(new MatteBorder(1, 0, 0, 1, color));
        // The same object is passed for all four listener roles of the toolbar.
        toolbar = new GraphToolBar(this, this, this, this);
        add((GraphToolBar) toolbar, BorderLayout.NORTH);
        // Mouse events on the center panel are forwarded to the graph by the MouseListener methods
        // below.
        CenterPanel.addMouseListener(this);
        CenterPanel.addMouseMotionListener(this);
        OptionPreferences op = Lookup.getDefault()
                .lookup(OptionPreferences.class);
        // Registers for option changes, then calls propertyChange once with null, so
        // propertyChange must accept a null event.
        op.addPropertyChangeListener(this);
        propertyChange(null);
        // Only records the type; the spectrum toolbar was already added above.
        setViewType(ViewType.SPECTRUM);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
  private void initComponents() {//GEN-BEGIN:initComponents
      CenterPanel = new javax.swing.JPanel();
      matchHolder = new javax.swing.JPanel();

      // Each of these three component events resizes the graph to the center panel and refreshes
      // it.
      addComponentListener(new java.awt.event.ComponentAdapter() {
          @Override
          public void componentMoved(java.awt.event.ComponentEvent evt) {
              formComponentMoved(evt);
          }
          @Override
          public void componentResized(java.awt.event.ComponentEvent evt) {
              formComponentResized(evt);
          }
          @Override
          public void componentShown(java.awt.event.ComponentEvent evt) {
              formComponentShown(evt);
          }
      });
      setLayout(new java.awt.BorderLayout());

      CenterPanel.setLayout(new java.awt.BorderLayout());
      add(CenterPanel, java.awt.BorderLayout.CENTER);

      add(matchHolder, java.awt.BorderLayout.EAST);
  }//GEN-END:initComponents

    private void formComponentMoved(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentMoved
        graph.setBounds(CenterPanel.getBounds());
        graph.refresh();
    }//GEN-LAST:event_formComponentMoved

    /**
     * A resize also lets the toolbar adapt to the new center bounds.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        graph.setBounds(CenterPanel.getBounds());
        graph.refresh();
        toolbar.resizeToolBar(CenterPanel.getBounds());
    }//GEN-LAST:event_formComponentResized

    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        graph.setBounds(CenterPanel.getBounds());
        graph.refresh();
    }//GEN-LAST:event_formComponentShown

    @Override
    protected void componentOpened() {
        // Setting this enables display().
        settled = true;
        OptionPreferences op = Lookup.getDefault()
                .lookup(OptionPreferences.class);
        // Removing before adding keeps a reopened window from being registered on top of the
        // constructor's registration.
        op.removePropertyChangeListener(this);
        op.addPropertyChangeListener(this);
    }

    @Override
    protected void componentClosed() {
        // Cleanup of annotations and the graph organization entry runs only while ViewManager
        // still knows the view's ID.
        if (null != ViewManager.lookupNode(this.view.getID())) {
            this.view.getLayeredGraph().removeAnnotations();
            GraphOrganization.getInstance().removeView(this.view);
        }
        // Tears down the toolbar, drops the options listener and clears the external-location
        // flag.
        toolbar.killToolbar();
        Lookup.getDefault()
                .lookup(OptionPreferences.class).removePropertyChangeListener(this);
        this.setExternalLocation(false);
    }

    @Override
    public boolean canClose() {
        return true;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
    }

    /**
     * Allows additional implementation of properties to be saved.
     *
     * @param p properties to be saved
     */
    void writeProperties(Properties p) {
        // implement serialization as needed
        p.setProperty("version", "1.0");
    }

    /**
     * Allows additional implementation of properties to be read.
     *
     * @param p properties to be read
     */
    void readProperties(Properties p) {
        String version = p.getProperty("version");
    }

    @Override
    public Rectangle2D.Double getAxisRange() {
        // The axis range is kept by the view node, not by the graph.
        return this.view.getXyAxisRange();
    }

    private String getViewSupplierKey() {
        // The view ID as a string, so every ViewSupplier call in this window uses the same store.
        // The view must be set first.
        return "" + this.getViewNode().getID();
    }

    @Override
    public void display(Data data) {
        // Null data, or data arriving before the window is opened, is dropped.
        if (null == data || !settled) {
            return;
        }
        // Scalars are never drawn; their link to this view is removed instead. The display
        // description is split on ':', and when a second part exists it is parsed as a numeric
        // node ID. For example, "Temp:12" looks up node 12, while "Temp" looks up by name. A
        // non-numeric second part makes Integer.parseInt throw NumberFormatException.
        if (data instanceof ScalarDataType) {
            String[] dataField = data.getDisplayDescription().split(":");
            ProcessorNode pn;
            if (dataField.length > 1 && null != dataField[1]) {
                int parseId = Integer.parseInt(dataField[1]);
                pn = WidgetNodeSearch.lookup(parseId);
            } else {
                pn = WidgetNodeSearch.lookup(dataField[0]);
            }
            // Removes the edge between the found processor and this view, then revalidates the
            // scene.
            GraphOrganization.getInstance().removeSingleEdge(pn, this.getView());
            GraphOrganization.getInstance().sceneValidate();
            return;
        } else if (data instanceof ArrayDataType) {
            // Arrays are rebuilt as SpectrumData whose x values are the element indexes. For
            // example, values [5.0, 7.0, 9.0] get x values [0, 1, 2]. The id and description are
            // carried over to the new object.
            int id = data.getId();
            String display = data.getDisplayDescription();
            double[] operands = (double[]) data
                    .getNamedQuantity(0).getElements();
            double[] base = new double[operands.length];
            for (int index = 0; index < operands.length; index++) {
                base[index] = (double) index;
            }
            data = new SpectrumData(base, operands,
                    data.getTimestamp());
            data.setDisplayDescription(display);
            data.setId(id);
            // Labels named quantity 0 of the new spectrum as "Index" with unit "n".
            data.getNamedQuantity(0).getUnitDescriptor().
                    setQuantityName("Index");
            data.getNamedQuantity(0).getUnitDescriptor().
                    setUnitAbbreviation("n");
        }
        // Any non-group data first removes the previous group's match trendlines and clears the
        // east match panel.
        if (!(data instanceof GroupData)) {
            if (!graphz.isEmpty()) {
                for (Data dd : graphz) {
                    this.graph.removeTrendLine(dd.getDisplayDescription());
                }
                this.matchHolder.removeAll();
            }
            UnitDescriptor uDescriptor = data
                    .getNamedQuantity(0).getUnitDescriptor();
            // A unit name different from the previous one removes the existing trendline with this
            // description before redrawing. It also queues a single horizontal rescale.
            if (!ud.getUnitName().equals(uDescriptor
                    .getUnitName())) {
                this.removeTrendline(data
                        .getDisplayDescription());
                // A new timer is started only when none is running, so several unit changes within
                // 200 ms produce one rescale.
                if (null != zoomUpdate && !zoomUpdate.isRunning()) {
                    zoomUpdate = new Timer(200, updateZAction);
                    zoomUpdate.start();
                }
                ud = uDescriptor;
            }
        }
        // For SnRI groups, element 0 is stored first. Then every MultiArray member is stored and
        // drawn, and each one after the first goes into graphz.
        if (data instanceof SnRIGroupData) {
            Data[] dGroup = (Data[]) data
                    .getNamedQuantity(0).getElements();
            ViewSupplier.getInstance(this.getViewSupplierKey())
                    .add(dGroup[0]);
            graphz = new ArrayList<>();
            // Example: for a group [A, B, C, s1, s2] where A, B and C are MultiArray and s1, s2
            // are scalars, all three are drawn and graphz becomes [B, C].
            boolean firstSkipped = false;
            for (Data unit : dGroup) {
                if (unit instanceof MultiArrayDataType) {
                    ViewSupplier.getInstance(this
                            .getViewSupplierKey()).add(unit);
                    graph.addTrendline(unit);
                    if (firstSkipped) {
                        graphz.add(unit);
                    }
                    firstSkipped = true;
                }
            }
            this.matchHolder.removeAll();
            matchPanel = new MatchPanel();
            this.matchHolder.add(matchPanel);
            // Scalars are paired in order with graphz entries and ranked from 1, so in the example
            // s1 gets B with rank 1 and s2 gets C with rank 2. More scalars than graphz entries
            // makes graphz.get throw IndexOutOfBoundsException.
            int ranked = 0;
            for (Data unit : dGroup) {
                if (unit instanceof ScalarDataType) {
                    DataPair<Data, Data> pair
                            = new DataPair(unit, graphz.get(ranked));
                    ++ranked;
                    matchPanel.add(new MatchView(graph, pair, ranked));
                }
            }
        } else {
            // Any other data, including arrays converted above, is stored and drawn as a single
            // trendline.
            ViewSupplier.getInstance(this
                    .getViewSupplierKey()).add(data);
            this.graph.addTrendline(data);
        }
    }

    @Override
    public void revalidate() {
        // Also revalidates and repaints the center panel and the graph. The null check covers
        // calls made before the constructor assigns graph.
        super.revalidate();
        this.CenterPanel.revalidate();
        this.CenterPanel.repaint();
        if (null != this.graph) {
            this.graph.revalidate();
        }
        this.repaint();
    }

    @Override
    public void showGraphPickPanel(GraphPickPanel panel) {
        // The pick panel docks at the bottom, and the peaks panel below docks on the left.
        this.add(panel, BorderLayout.SOUTH);
        this.revalidate();
    }

    @Override
    public void showPickPanel(PickPanel panel) {
        // Unlike showGraphPickPanel, this also makes the panel visible before docking it.
        panel.setVisible(true);
        this.add(panel, BorderLayout.SOUTH);
        this.revalidate();
    }

    @Override
    public void showGraphPeakPanel(GraphPeaksPanel panel) {
        this.add(panel, BorderLayout.WEST);
        this.revalidate();
    }

    @Override
    public void scaleGraph() {
    }

    @Override
    public void removeTrendline(String dataDescription) {
        // Removes the line both from the graph and from the ViewSupplier store, so print and copy
        // no longer include it.
        this.graph.removeTrendLine(dataDescription);
        ViewSupplier
                .getInstance(this.getViewSupplierKey()).removeTrendData(dataDescription);
    }

    @Override
    public void ZoomOutMaxButtonClicked(ActionEvent evt) {
        // Each toolbar button handler defers to the graph until the window system UI is ready, and
        // passes a null event.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                graph.ZoomOutMaxButtonClicked(null);
            }
        });
    }

    @Override
    public void ScaleBothButtonClicked(ActionEvent evt) {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                graph.ScaleBothButtonClicked(null);
            }
        });
    }

    @Override
    public void ScaleVerticalButtonClicked(ActionEvent evt) {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                graph.ScaleVerticalButtonClicked(null);
            }
        });
    }

    @Override
    public void ZoomNumericalButtonClicked(ActionEvent evt) {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                graph.ZoomNumericalButtonClicked(null);
            }
        });
    }

    @Override
    public void ZoomInButtonClicked(ActionEvent evt) {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                graph.ZoomInButtonClicked(null);
            }
        });
    }

    @Override
    public void ZoomOutButtonClicked(ActionEvent evt) {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                graph.ZoomOutButtonClicked(null);
            }
        });
    }

    @Override
    public void ZoomSelectionButtonClicked(ActionEvent evt) {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                graph.ZoomSelectionButtonClicked(null);
            }
        });
    }

    @Override
    public void DragButtonClicked(ActionEvent evt) {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                graph.DragButtonClicked(null);
            }
        });
    }

    /**
     * All mouse handlers forward the event unchanged to the graph.
     */
    @Override
    public void mouseClicked(MouseEvent me) {
        graph.mouseClicked(me);
    }

    @Override
    public void mousePressed(final MouseEvent me) {
        graph.mousePressed(me);
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        graph.mouseReleased(me);
    }

    @Override
    public void mouseEntered(MouseEvent me) {
        graph.mouseEntered(me);
    }

    @Override
    public void mouseExited(MouseEvent me) {
        graph.mouseExited(me);
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        graph.mouseDragged(me);
    }

    @Override
    public void mouseMoved(MouseEvent me) {
        graph.mouseMoved(me);
    }

    @Override
    public void ShowTrendTrails(boolean value) {
        // Toggles trend trails on the graph.
        graph.setTrendTrailEnable(value);
    }

    @Override
    public void LayerTag(boolean value) {
    }

    @Override
    public void PanZoomTag(boolean value) {
    }

    @Override
    public void IoTag(boolean value) {
    }

    @Override
    public void trendTag(boolean value) {
    }

    @Override
    public void PrintButtonClicked(ActionEvent evt) {
        // Builds a modal print dialog over the stored data with Print Setup, Print and Close
        // buttons. Only Close is a closing option, and the panel is given as the dialog's button
        // listener, so the other two buttons leave the dialog open.
        PrintView panel = new PrintView(this,
                ViewSupplier.getInstance(this
                        .getViewSupplierKey()).get());
        Object[] options = new Object[]{
            new JButton(NbBundle.getMessage(GraphIoControls.class,
                    "GraphIoControls.PrintSetupButton")),
            new JButton(NbBundle.getMessage(GraphIoControls.class,
                    "GraphIoControls.PrintButton")),
            new JButton(NbBundle.getMessage(GraphIoControls.class,
                    "GraphIoControls.CloseButton"))
        };
        Object closer[] = new Object[]{options[2]};
        DialogDescriptor dd = new DialogDescriptor(
                panel, NbBundle.getMessage(GraphIoControls.class,
                        "GraphIoControls.TitlePanel"), true,
                options, DialogDescriptor.CLOSED_OPTION, 0, null, panel);
        dd.setClosingOptions(closer);
        DialogDisplayer.getDefault().notify(dd);
    }

    @Override
    public void CopyButtonClicked(ActionEvent evt) {
        // Passes the data in the ViewSupplier store to ClipboardCopy.
        ClipboardCopy cc = new ClipboardCopy();
        cc.inputsResolved(ViewSupplier.getInstance(this
                .getViewSupplierKey()).get());
    }

    @Override
    public void CaptureButtonClicked(Integer id, ActionEvent evt) {
        // Pauses acquisition while it captures every trendline layer whose id matches, then
        // returns to free running.
        PauseProvider.getInstance().resolve();
        PauseProvider.getInstance().setStates(ActivityState.FREE_RUNNING,
                ActivityState.PAUSED);
        Vector<TrendlineLayer> list = this.graph.getTrendlineList();
        for (Iterator<TrendlineLayer> it = list.iterator(); it.hasNext();) {
            TrendlineLayer tl = it.next();
            // Each layer with a matching id gets its own capture state and capture.
            if (tl.getId() == id.intValue()) {
                CaptureState capState = new CaptureState(id, this.view);
                new CaptureFactory().create(capState, tl.getData());
            }
        }
        PauseProvider.getInstance().setStates(ActivityState.FREE_RUNNING,
                ActivityState.FREE_RUNNING);
    }

    @Override
    public void CreateReference(Integer id, boolean type) {
        // Same pause, match and resume pattern as capture, except it creates a reference of the
        // given type from the matching layer's data.
        PauseProvider.getInstance().resolve();
        PauseProvider.getInstance().setStates(ActivityState.FREE_RUNNING,
                ActivityState.PAUSED);
        Vector<TrendlineLayer> list = this.graph.getTrendlineList();
        for (Iterator<TrendlineLayer> it = list.iterator(); it.hasNext();) {
            TrendlineLayer tl = it.next();
            if (tl.getId() == id.intValue()) {
                new CaptureFactory().createRef(tl.getData(), type);
            }
        }
        PauseProvider.getInstance().setStates(ActivityState.FREE_RUNNING,
                ActivityState.FREE_RUNNING);
    }

    @Override
    public void newTrendClicked(ActionEvent evt) {

    }

    @Override
    public void autoScroll(ActionEvent evt) {
        // Autoscroll follows the selected state of the toggle button; events from any other kind
        // of source are ignored.
        Object source = evt.getSource();
        if (source instanceof JToggleButton) {
            JToggleButton button = (JToggleButton) source;
            graph.setAutoscroll(button.isSelected());
        }
    }

    @Override
    public void clearAllTrends(ActionEvent evt) {
    }

    @Override
    public Vector<TrendlineLayer> getTrendlineList() {
        // Reads the graph's trendline list while acquisition is paused, then resumes.
        PauseProvider.getInstance().resolve();
        PauseProvider.getInstance().setStates(ActivityState.FREE_RUNNING,
                ActivityState.PAUSED);
        Vector<TrendlineLayer> list = this.graph.getTrendlineList();
        PauseProvider.getInstance().setStates(ActivityState.FREE_RUNNING,
                ActivityState.FREE_RUNNING);
        return list;
    }

    @Override
    public ViewNode getView() {
        return this.view;
    }

    /**
     * Publishes the view node as this window's lookup, so it becomes visible through the window
     * system.
     */
    public void setView(ViewNode view) {
        this.view = view;
        this.viewLookup = Lookups.singleton(this.view);
        associateLookup(this.viewLookup);
    }

    @Override
    public void CaptureUpdate(String name) {
        // Forwards a capture update to the graph while acquisition is paused.
        PauseProvider.getInstance().resolve();
        PauseProvider.getInstance().setStates(ActivityState.FREE_RUNNING,
                ActivityState.PAUSED);
        graph.CaptureUpdate(name);
        PauseProvider.getInstance().setStates(ActivityState.FREE_RUNNING,
                ActivityState.FREE_RUNNING);
    }

    public boolean isExternalLocation() {
        return externalLocation;
    }

    /**
     * Set whether or not this topcomponent is externalized or not.
     *
     * @param externalLocation
     */
    public void setExternalLocation(boolean externalLocation) {
        this.externalLocation = externalLocation;
    }

    @Override
    public void addResizeListener(ResizeListener node) {
        this.graph.addResizeListener(node);
    }

    @Override
    public void addPersistenceLayer(Rectangle2D.Double box, double xLine,
            boolean pickPanel) {
        this.graph.addPersistenceLayer(box, xLine, pickPanel);
    }

    @Override
    public LayeredGraph getGraph() {
        return this.graph;
    }

    @Override
    public ViewNode getViewNode() {
        return this.view;
    }

    @Override
    public DataView getDataView() {
        return this;
    }

    @Override
    public PanelObserver getToolbar() {
        return this.toolbar;
    }

    @Override
    public Dimension getWindowSize() {
        return this.CenterPanel.getSize();
    }

    /**
     * Replaces the current toolbar with one that matches the view type. Spectrum gets GraphToolBar
     * and trend gets TimeSeriesToolBar; any other type removes the old toolbar and adds none.
     * invalidate only marks the layout, so the change appears on the next validation.
     */
    @Override
    public void setToolbar(ViewType viewType) {
        this.viewType = viewType;
        if (this.toolbar instanceof GraphToolBar) {
            this.remove((GraphToolBar) this.toolbar);
        } else {
            this.remove((TimeSeriesToolBar) this.toolbar);
        }
        switch (viewType) {
        case SPECTRUM:
            this.toolbar = new GraphToolBar(this, this, this, this);
            this.add((GraphToolBar) this.toolbar, BorderLayout.NORTH);
            break;
        case TREND:
            this.toolbar = new TimeSeriesToolBar(this, this, this, this);
            this.add((TimeSeriesToolBar) this.toolbar, BorderLayout.NORTH);
            break;
        default:
            break;
        }
        this.invalidate();
    }

    @Override
    public ViewType getViewType() {
        return this.viewType;
    }

    /**
     * Only records the type; the toolbar is left unchanged, unlike setToolbar.
     */
    @Override
    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    @Override
    public String getViewName() {
        // The view name is this component's toString().
        return this.toString();
    }

    @Override
    public void setName(String name) {
        // The title is also rendered as HTML in a white font, with the name inserted as given.
        super.setName(name);
        this.setHtmlDisplayName(
                "<html><font color=\"white\">" + name + "</font></html>");
    }
}
