/*
 * Groups the trend view's pan/zoom, strip chart and copy/print controls in one wrapping panel and
 * forwards their button events to three delegates given by the owning view. The constructor stores
 * the delegates, sets the panel's layout and starting size, and then adds the three control
 * panels. Each control panel gets this toolbar as its listener. Each tag callback records whether
 * a control group is shown and re-estimates the total button width. resizeToolBar then turns that
 * width and the view's width into a row count and a preferred height, and asks the view to lay out
 * again.
 */
package com.ralvadex.oceanview.core.node.view.time;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.ViewType;
import com.ralvadex.oceanview.core.node.view.dialogs.GraphPanZoomControls;
import com.ralvadex.oceanview.core.node.view.dialogs.StripChartControl;
import com.ralvadex.oceanview.core.node.view.dialogs.StripIoControls;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.PanZoomListener;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.StripChartListener;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.StripIoListener;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.core.node.view.interfaces.ScopeMode;
import com.ralvadex.ooiutils.system.OSInformation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class TimeSeriesToolBar extends JPanel implements PanZoomListener, StripChartListener, StripIoListener,
PanelObserver, ScopeMode {

    /** Creates new form TimeSeriesToolBar */
    public TimeSeriesToolBar(DataView window, PanZoomListener panZoom, StripChartListener strip, StripIoListener io) {
        this.window = window;
        this.panZoom = panZoom;
        this.strip = strip;
        this.io = io;
        initComponents();
        // Starting width estimate in pixels, used until a tag callback runs calculateSize and
        // replaces it.
        combined = 300;
        initToolBar();
    }

    @Override
    public void resizeToolBar(final Rectangle r) {
        // Worked example: combined 300 and width 200 give 300/200 = 1 row, plus 1 for the
        // remainder 100, so 2 rows and stretch 2.2. A width of 400 gives 0 rows, which becomes 1.
        int rows = 0;
        double stretch = SCALE_FACTOR;
     
        // A zero or negative width leaves the preferred size unchanged and skips the revalidate.
        if (r.width > 0) {
            rows = combined / r.width;

            if (rows == 0) {
                rows = 1;
            } else {
                if (combined % r.width != 0) {
                    rows++;
                    stretch = rows * SCALE_FACTOR;
                }
            }
            // The height never grows past four rows, so stretch is at most 4.4.
            if (rows > 4) {
                rows = 4;
                stretch = rows * SCALE_FACTOR;
            }

            /*
                38 pixels per row on Windows, 40 pixels elsewhere
            */
            if(OSInformation.isWindows()) {
                // Continuing the example, 38.0 * 2.2 truncates to 83 pixels.
                setPreferredSize(new Dimension(4, (int) (38.0 * stretch)));
            } else {
                // Dividing by SCALE_FACTOR leaves 40 * rows here, so 2 rows give 80 pixels.
                setPreferredSize(new Dimension(4, (int) ((40.0*stretch/SCALE_FACTOR))));
            }

            // The owning view is revalidated so its layout picks up the new preferred height.
            window.revalidate();
        }
    }

    private void initToolBar() {
        // Each control receives this toolbar as its listener, so its clicks arrive at the methods
        // below and are passed on to the matching delegate.
        add(new GraphPanZoomControls(this, ViewType.TREND));
        add(new StripChartControl(this));
        add(new StripIoControls(this, ViewType.TREND));
    }

    private void initComponents() {
        this.setToolTipText(NbBundle.getMessage(TimeSeriesToolBar.class, "TimeSeriesToolBar.toolTipText"));
        // The starting height of 44 holds until resizeToolBar sets a height from the row count.
        // The left-aligned FlowLayout with 2-pixel gaps wraps buttons onto further rows as the
        // width shrinks.
        setMaximumSize(new Dimension(65535, 65535));
        setMinimumSize(new Dimension(4, 44));
        setPreferredSize(new Dimension(4, 44));
        setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 2, 2));
    }


    /**
     * The pan and zoom callbacks pass the event unchanged to the panZoom delegate.
     */
    @Override
    public void ZoomOutMaxButtonClicked(ActionEvent evt) {
        this.panZoom.ZoomOutMaxButtonClicked(evt);
    }

    @Override
    public void ScaleBothButtonClicked(ActionEvent evt) {
        this.panZoom.ScaleBothButtonClicked(evt);
    }

    @Override
    public void ScaleVerticalButtonClicked(ActionEvent evt) {
        this.panZoom.ScaleVerticalButtonClicked(evt);
    }

    @Override
    public void ZoomNumericalButtonClicked(ActionEvent evt) {
        this.panZoom.ZoomNumericalButtonClicked(evt);
    }

    @Override
    public void ZoomInButtonClicked(ActionEvent evt) {
        this.panZoom.ZoomInButtonClicked(evt);
    }

    @Override
    public void ZoomOutButtonClicked(ActionEvent evt) {
        this.panZoom.ZoomOutButtonClicked(evt);
    }

    @Override
    public void ZoomSelectionButtonClicked(ActionEvent evt) {
        this.panZoom.ZoomSelectionButtonClicked(evt);
    }

    @Override
    public void DragButtonClicked(ActionEvent evt) {
        this.panZoom.DragButtonClicked(evt);
    }

    /**
     * Intentionally empty.
     */
    @Override
    public void newTrendClicked(ActionEvent evt) {
    }

    @Override
    public DataView getDataView() {
        return window;
    }

    @Override
    public void autoScroll(ActionEvent evt) {
        // A null event is dropped rather than passed to the strip delegate.
        if (null != evt) {
            strip.autoScroll(evt);
        }
    }

    @Override
    public void clearAllTrends(ActionEvent evt) {
        strip.clearAllTrends(evt);
    }

    /**
     * This tag callback and the two after it record which control groups are shown, then re-derive
     * the toolbar height through calculateSize.
     */
    @Override
    public void PanZoomTag(boolean value) {
        panZoomTagState = value;
        calculateSize();
    }

    @Override
    public void CopyButtonClicked(ActionEvent evt) {
        io.CopyButtonClicked(evt);
    }

    @Override
    public void trendTag(boolean value) {
        trendTagState = value;
        calculateSize();
    }

    @Override
    public void activateButton(JButton button) {
        // The button is appended after the existing controls. Revalidate and repaint make
        // FlowLayout place it and redraw the panel at once.
        add(button);
        revalidate();
        repaint();
    }

    @Override
    public void deActivateButton(JButton button) {
        remove(button);
        revalidate();
        repaint();
    }

    @Override
    public void renameButton(JButton button, String name) {
        // The text changes only when the button is currently a child of this panel; otherwise the
        // call does nothing.
        for (Component component : getComponents()) {
            if (button.equals(component)) {
                button.setText(name);
            }
        }
    }

    @Override
    public void killToolbar() {
    }

    @Override
    public void PrintButtonClicked(ActionEvent evt) {
        io.PrintButtonClicked(evt);
    }

    @Override
    public void IoTag(boolean value) {
        ioTagState	= value;
        calculateSize();
    }

    @Override
    public ViewNode getViewNode() {
        return window.getView();
    }

    /**
     * The view type lives in the panZoom delegate; this toolbar only relays it.
     */
    @Override
    public void setViewType(ViewType viewType) {
        this.panZoom.setViewType(viewType);
    }

    @Override
    public ViewType getViewType() {
        return this.panZoom.getViewType();
    }

    /**
     * Sums button widths per shown group: 9 for pan/zoom and 6 each for I/O and trend. On Windows
     * with all three shown this is 21 * 38 = 798. The sum is then fed to resizeToolBar with the
     * view's current window size.
     */
    private void calculateSize() {
        combined = 0;
        if(OSInformation.isWindows()) {
            // BUTTONLENGTH is static, so this write affects every toolbar instance.
            BUTTONLENGTH=38;
        } else {
            BUTTONLENGTH=40;
        }

        if (panZoomTagState) {
            combined += 9*BUTTONLENGTH;
        }
        if (ioTagState) {
            combined += 6*BUTTONLENGTH;
        }
        if (trendTagState) {
            combined += 6*BUTTONLENGTH;
        }
        Rectangle r = new Rectangle(window.getWindowSize().width, window.getWindowSize().height);
        resizeToolBar(r);
    }

    /**
     * Intentionally empty, like enableToolBar below.
     */
    @Override
    public void applyScopeMode(boolean value,String id) {
    }

    @Override
    public void enableToolBar(boolean state) {
    }

   //Pan Zoom Listener
    private PanZoomListener panZoom = null;
    //Strip Chart Listener
    private StripChartListener strip = null;
    //StripIoListener
    private StripIoListener io = null;

    private final DataView window;
    private int combined = 0;
    /**
     * Starting flags: I/O and trend controls shown, pan/zoom hidden. They only affect combined
     * once a tag callback calls calculateSize.
     */
    private boolean ioTagState = true;
    private boolean panZoomTagState = false;
    private boolean trendTagState = true;
    /**
     * Multiplier per toolbar row. It is also the stretch used when no extra row is added.
     */
    private static final double SCALE_FACTOR = 1.1;
    private static int BUTTONLENGTH=35;
}
