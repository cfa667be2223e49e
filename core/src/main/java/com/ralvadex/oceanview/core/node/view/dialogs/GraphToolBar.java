package com.ralvadex.oceanview.core.node.view.dialogs;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.ViewType;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.IoListener;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.LayerListener;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.PanZoomListener;
import com.ralvadex.oceanview.core.node.view.graph.layers.TrendlineLayer;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.core.node.view.interfaces.ScopeMode;
import com.ralvadex.ooiutils.system.OSInformation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Forwards every button event to the pan/zoom, I/O or layer listener given at construction, and
 * sets its own height from how many rows its button groups need.
 */
public class GraphToolBar extends JPanel implements PanZoomListener, IoListener, LayerListener, PanelObserver, ScopeMode {

    private PanZoomListener panZoom = null;
    private IoListener io = null;
    private LayerListener layer = null;
    private GraphLayerControl layerControl;

    //The master panels that hold individual icons.
    private GraphIoControls ioControls = null;

    /**
     * Estimated total width in pixels of the visible button groups. It starts at 300 until a tag
     * toggle calls calculateSize.
     */
    private int combined = 0;
    /**
     * panZoomTagState starts false while the other two start true, so a calculateSize before
     * PanZoomTag(true) counts only the I/O and layer groups.
     */
    private boolean panZoomTagState, ioTagState = true, layerTagState = true;

    /**
     * Static, so shared by every toolbar; calculateSize sets it to 40 on all platforms.
     */
    private static int BUTTONLENGTH = 35;
    private final DataView window;
    private static final double SCALE_FACTOR = 1.1;

    public GraphToolBar(DataView window, PanZoomListener panZoom, LayerListener layer, IoListener io) {
        initComponents();
        this.panZoom = panZoom;
        this.io = io;
        this.layer = layer;
        this.window = window;
        combined = 300;
        initToolBar();
    }

    public GraphToolBar getToolbar() {
        return this;
    }

    /**
     * rows is combined divided by the width, rounded up and clamped to 1..4. Example: all three
     * groups give 3 × 9 × 40 = 1080; at width 500 that is 2 with a remainder, so 3 rows, stretch
     * 3.3, and height 132 on Windows and 120 elsewhere. A single row gives 44 and 40. stretch
     * is always rows times the scale factor.
     */
    public void resizeToolBar(Rectangle r) {
        double stretch = SCALE_FACTOR;
        // A zero or negative width is ignored, which also keeps the division from failing before
        // the window is laid out.
        if (r.width > 0) {
            int rows = combined / r.width;
            if (rows == 0) {
                rows = 1;
            } else if (combined % r.width != 0) {
                rows++;
                stretch = rows * SCALE_FACTOR;
            }
            if (rows > 4) {
                rows = 4;
                stretch = rows * SCALE_FACTOR;
            }
            stretch = rows * SCALE_FACTOR;

            if (OSInformation.isWindows()) {
                // Only the height is set from the row count; the enclosing layout decides the
                // width.
                this.setPreferredSize(new Dimension(4, (int) (40.0 * stretch)));
            } else {
                this.setPreferredSize(new Dimension(4, (int) (40.0 * stretch / SCALE_FACTOR)));
            }

            // Revalidates the whole window so its layout picks up the new preferred height.
            window.revalidate();
        }
    }

    private void initComponents() {
        this.setToolTipText(org.openide.util.NbBundle.getMessage(GraphToolBar.class, "GraphToolBar.toolTipText")); // NOI18N
        this.setMaximumSize(new java.awt.Dimension(65535, 65535));
        this.setMinimumSize(new java.awt.Dimension(4, 44));
        this.setPreferredSize(new java.awt.Dimension(4, 44));
        // Left-aligned flow with 2-pixel gaps, so buttons wrap onto further rows when the width
        // runs out; resizeToolBar grows the height to show them.
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

    }

    /**
     * for mode panel protocol
     *
     * @param evt
     */
    public void ZoomOutMaxButtonClicked(ActionEvent evt) {
        panZoom.ZoomOutMaxButtonClicked(evt);
    }

    /**
     * for mode panel protocol
     *
     * @param evt
     */
    public void ScaleBothButtonClicked(ActionEvent evt) {
        panZoom.ScaleBothButtonClicked(evt);
    }

    /**
     * for mode panel protocol
     *
     * @param evt
     */
    public void ScaleVerticalButtonClicked(ActionEvent evt) {
        panZoom.ScaleVerticalButtonClicked(evt);

    }

    /**
     * for mode panel protocol
     *
     * @param evt
     */
    public void ZoomNumericalButtonClicked(ActionEvent evt) {
        panZoom.ZoomNumericalButtonClicked(evt);
    }

    /**
     * for mode panel protocol
     *
     * @param evt
     */
    public void ZoomInButtonClicked(ActionEvent evt) {
        panZoom.ZoomInButtonClicked(evt);
    }

    /**
     * for mode panel protocol
     *
     * @param evt
     */
    public void ZoomOutButtonClicked(ActionEvent evt) {
        panZoom.ZoomOutButtonClicked(evt);
    }

    /**
     * for mode panel protocol
     *
     * @param evt
     */
    public void ZoomSelectionButtonClicked(ActionEvent evt) {
        panZoom.ZoomSelectionButtonClicked(evt);
    }

    /**
     * for mode panel protocol
     *
     * @param evt
     */
    public void DragButtonClicked(ActionEvent evt) {
        panZoom.DragButtonClicked(evt);
    }

    private void initToolBar() {
        this.setEnabled(true);
        this.setOpaque(true);
        this.setRequestFocusEnabled(true);
        this.setToolTipText(null);

        // Groups appear left to right in the order added, all created for the spectrum view type.
        this.add(new GraphPanZoomControls(this, ViewType.SPECTRUM));

        ioControls = new GraphIoControls(this, ViewType.SPECTRUM);
        this.add(ioControls);

        layerControl = new GraphLayerControl(this);
        this.add(layerControl);
    }

    /**
     * protocol interface for enabling and disabling buttons
     *
     * @param button to be activated
     */
    public void activateButton(JButton button) {
        button.setFocusable(false);
        button.setContentAreaFilled(true);
        button.setMargin(new java.awt.Insets(2, 2, 2, 2));
        button.setName("ToolbarButton");

        // Added buttons go at the end of the flow, after the three groups.
        this.add(button);
        this.revalidate();
        this.repaint();
    }

    public void deActivateButton(JButton button) {
        this.remove(button);
        this.revalidate();
        this.repaint();
    }

    /**
     * The text changes only when the button is a direct child of this toolbar.
     */
    public void renameButton(JButton button, String name) {
        Component component[] = this.getComponents();
        for (Component component1 : component) {
            if (button.equals(component1)) {
                button.setText(name);
            }
        }
    }

    /**
     * Protocol interface for Cursors/ToolBar
     *
     * @return Data display window
     */
    @Override
    public DataView getDataView() {
        return window;
    }

    /**
     * Protocol interface for PrintCopyCapture group
     *
     * @param evt
     */
    public void PrintButtonClicked(ActionEvent evt) {
        io.PrintButtonClicked(evt);
    }

    /**
     * Protocol interface for PrintCopyCapture group
     *
     * @param evt
     */
    public void CopyButtonClicked(ActionEvent evt) {
        io.CopyButtonClicked(evt);
    }

    /**
     * Protocol interface for PrintCopyCapture group
     *
     * @param id
     * @param evt
     */
    @Override
    public void CaptureButtonClicked(Integer id, ActionEvent evt) {
        io.CaptureButtonClicked(id, evt);
    }

    /**
     * Protocol interface for Reference group
     *
     * @param id
     * @param type
     */
    public void CreateReference(Integer id, boolean type) {
        layer.CreateReference(id, type);
    }

    /**
     * Protocol interface for TrendTrail group
     *
     * @param show
     */
    @Override
    public void ShowTrendTrails(boolean show) {
        layer.ShowTrendTrails(show);
    }

    /**
     * Protocol interface for Overlay group
     *
     * @return list of trendline layers
     */
    @Override
    public Vector<TrendlineLayer> getTrendlineList() {
        return io.getTrendlineList();
    }

    /**
     * Protocol interface for Overlay group
     *
     * @return the view node
     */
    @Override
    public ViewNode getViewNode() {
        return io.getViewNode();
    }

    public void PanZoomTag(boolean selected) {
        panZoomTagState = selected;
        calculateSize();
    }

    public void IoTag(boolean selected) {
        ioTagState = selected;
        calculateSize();
    }

    public void LayerTag(boolean selected) {
        layerTagState = selected;
        calculateSize();
    }

    private void calculateSize() {
        combined = 0;
        if (OSInformation.isWindows()) {
            BUTTONLENGTH = 40;
        } else {
            BUTTONLENGTH = 40;
        }

        if (panZoomTagState) {
            combined += 9 * BUTTONLENGTH;
        }
        if (ioTagState) {
            combined += 9 * BUTTONLENGTH;
        }
        if (layerTagState) {
            combined += 9 * BUTTONLENGTH;
        }
        // Sized against the window's dimensions, not the toolbar's own bounds.
        Rectangle r = new Rectangle(window.getWindowSize().width, window.getWindowSize().height);
        this.resizeToolBar(r);
    }

    // - ViewTypeInterface

    @Override
    public void setViewType(ViewType viewType) {
        panZoom.setViewType(viewType);
    }

    @Override
    public ViewType getViewType() {
        return panZoom.getViewType();
    }

    // - ViewPanelListener
    @Override
    public void enableToolBar(boolean bl) {
    }

    /**
     * Only the I/O controls are shut down.
     */
    public void killToolbar() {
        ioControls.shutdown();
    }

    @Override
    public void applyScopeMode(boolean value, String id) {
        layerControl.applyScopeMode(value, id);
    }
}
