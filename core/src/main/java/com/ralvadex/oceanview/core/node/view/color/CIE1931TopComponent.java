/*
 * A NetBeans window that shows incoming data on a CIE xy color graph panel. The constructor lays
 * the graph panel in the center and puts a fixed toolbar above it whose toggle button turns the
 * Planckian locus overlay on and off. display hands each non-null Data object to the graph panel.
 * setView must supply the ViewNode before the window is closed, because componentClosed reads the
 * view's ID to take the view out of the graph organization. Several DataView methods do nothing or
 * return null here.
 */
package com.ralvadex.oceanview.core.node.view.color;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.CIEXYColorGraphPanel;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.openide.util.ImageUtilities;
import org.openide.windows.RetainLocation;
import org.openide.windows.TopComponent;

/**
 * PERSISTENCE_NEVER keeps this window out of the saved window-system state, so it is not restored
 * in a later session; RetainLocation makes it reopen in the mode it was last docked in, starting
 * from the "colors" mode.
 */
@TopComponent.Description(
        preferredID = "CIE1931TopComponent",
        iconBase = "com/ralvadex/oceanview/core/resources/icons/misc/colorview_16px.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER
)

@RetainLocation("colors")
public final class CIE1931TopComponent extends TopComponent implements DataView {

    /**
     * Created once in the constructor and never replaced; both the locus toggle listener and
     * display work on this same instance.
     */
    private CIEXYColorGraphPanel graphPanel = null;
    /**
     * Set only through setView; componentClosed and getView depend on it.
     */
    private ViewNode view = null;
    private boolean dockFlag;

    public CIE1931TopComponent() {
        // Must run first because it installs the BorderLayout that the CENTER and NORTH add calls
        // below rely on.
        initComponents();

        setName(Bundle.CTL_CIE1931TopComponent());
        setToolTipText(Bundle.HINT_CIE1931TopComponent());

        graphPanel = new CIEXYColorGraphPanel();
        add(graphPanel, BorderLayout.CENTER);

        // add a toolbar with a check to enable / disable the planckian locus display
        JToolBar controlToolbar = new JToolBar(Bundle.TXT_color_controls());
        controlToolbar.setFloatable(false);

        JToggleButton locusButton = new JToggleButton();
        // The second argument asks ImageUtilities for a localized variant of the image if one
        // exists.
        ImageIcon locusIcon = new ImageIcon(ImageUtilities.loadImage(Bundle.LOCUS_IMAGE(), true));
        locusButton.setIcon(locusIcon);
        locusButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Reads the button's selection state at event time, so the overlay always follows
                // the button: selected draws the locus, deselected hides it.
                graphPanel.setDrawPlanckianLocus(locusButton.isSelected());
            }
        });
        locusButton.setToolTipText(Bundle.TXT_locus_enable());
        controlToolbar.add(locusButton);

        add(controlToolbar, BorderLayout.NORTH);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        setLayout(new java.awt.BorderLayout());
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
        // if a user hits the X on the top component, remove it so that it can
        // be created again.
        if (null != ViewManager.lookupNode(view.getID())) {
            GraphOrganization.getInstance().removeView(view);
        }
    }

    /**
     * Only a version marker is written; no graph or locus state is stored.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        String version = p.getProperty("version");
    }

    @Override
    public Dimension getWindowSize() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Must be called before the window closes, since componentClosed calls getID on this value.
     */
    public void setView(ViewNode view) {
        this.view = view;
    }

    @Override
    public void display(Data data) {

        // A null update is dropped, so the graph keeps showing the previous color.
        if (null == data) {
            return;
        }

        // tell the graph to update the color panel
        graphPanel.updateColor(data);
    }

    @Override
    public LayeredGraph getGraph() {
        // not applicable
        return null;
    }

    @Override
    public ViewNode getView() {
        return view;
    }

    @Override
    public void removeTrendline(String targetTrend) {
        // not applicable
    }

    @Override
    public PanelObserver getToolbar() {
        // not applicable
        return null;
    }

    @Override
    public void CaptureUpdate(String color) {
        // not applicable
    }

    @Override
    public void scaleGraph() {
        // not applicable
    }
}
