/*
 * A Swing component that stacks one chart layer, one trendline layer per data series, and overlay
 * layers for the cursor, annotations, peaks, the visible spectrum and area selection, all drawn
 * over the same bounds. Incoming Data goes through addTrendline. That method drops peak groups,
 * scalar values and binary values, may rename the data for trend trails, and then either updates
 * the matching trendline layer or builds a new one through initialLayer. Zoom, pan and scale
 * actions first set an axis window on the chart, then copy the chart's resulting axes into the
 * other layers with setWindow, so the layers stay aligned only when every window change follows
 * that order. Mouse handlers branch on the single zoomMode value set by the toolbar toggles.
 * Capture and snap requests register the most recent data as new inputs and fade the chart
 * background with Swing timers.
 */
package com.ralvadex.oceanview.core.node.view.graph.layers;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.AnnotationManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.CaptureControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.color.ColorTimeBlur;
import com.ralvadex.oceanview.core.node.view.dialogs.GraphPeaksPanel;
import com.ralvadex.oceanview.core.node.view.dialogs.PickPanel;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.coordinates.OOICoord;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.GraphSpecification;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.core.node.view.interfaces.GraphDataView;
import com.ralvadex.oceanview.core.options.ExtColor;
import com.ralvadex.oceanview.core.options.LayerPreferences;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputType;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.BinaryValueData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.named.TimestampArray;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

import org.netbeans.api.options.OptionsDisplayer;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.WeakListeners;
import org.openide.windows.WindowManager;

/**
 * Component stacking the chart, trend line, cursor, annotation, peak,
 * visible-spectrum and zoom-selection layers of a graph view.
 */
@SuppressWarnings("serial")
public class LayeredGraph extends JComponent implements PropertyChangeListener, ActionListener
{
    /**
     * Creates the fixed layers and adds them as children. Swing paints earlier-added children
     * above later ones, so annotations and peaks are added last and sit under the chart.
     * reAddLayers later rebuilds the children in a different order once trendlines exist.
     */
    public LayeredGraph( DataView parent ) {    	
        this.parent = parent;
        
        //Monitor changes to preferences to capture open project trend colors assigned.
        OptionPreferences prefs = Lookup.getDefault().lookup(OptionPreferences.class);
        // The weak wrapper lets this graph be garbage-collected while the shared preferences
        // object still exists, so no explicit removal is needed.
        prefs.addPropertyChangeListener(WeakListeners.propertyChange(this, prefs));
                
        chart = new ChartLayer();
        // Copies whatever bounds this component has now. The two setBounds overrides later push
        // the real size to every layer.
        chart.setBounds(getBounds());
        
        annotateLayer = AnnotationManager.getInstance().createLayer(this);

        peakLayer = new PeakLayer(this);
        cursorLayer = new CursorLayer(this);
        zoomSelect = new AreaSelectionLayer(this);
        visibleLayer = new VisibleSpectrumLayer(this);
        // fix the order later 
        visibleLayer.getComponent().setVisible(false);
        invalidate();
        
        add(visibleLayer);
        add(cursorLayer);
        add(zoomSelect);
        add(chart);
        add(annotateLayer);
        add(peakLayer);
        validate();
        // The parent view is revalidated as well so it lays out this component again with its new
        // children.
        this.parent.revalidate();
        // Must run after every layer field is set, because it loads layer preferences into this
        // graph and builds the popup menu that mousePressed shows.
        finishSetup();
                
        // Only the cursor and selection layers follow chart resizes at first. initialLayer
        // registers the remaining layers once the first data arrives.
        getChart().addResizeListener(cursorLayer);
        getChart().addResizeListener(zoomSelect);
           
    }
    
    /**
     * rightMenu is assigned after the delegated constructor returns, so during construction it
     * holds its field default of true. Only mousePressed reads it.
     */
    public LayeredGraph( DataView parent, boolean rightMenu){
        this(parent);
        this.rightMenu = rightMenu;
    }

    /**
     * Loads trend colors, builds four custom cursors, builds the popup menu, applies saved layer
     * preferences and creates the two timers. Each cursor icon is scaled to the platform cursor
     * size with its hotspot at the center, so a 32 by 32 cursor has its hotspot at (16,16).
     */
    private void finishSetup() {
 
        // A null event takes the branch that only refreshes trendColors from the open-project
        // colors, without rebuilding layers.
        propertyChange(null);

        // The icon folder path and the icon file names come from resource bundles. Both strings
        // are concatenated into one class-loader resource path.
        String iconPath = NbBundle.getMessage(LayeredGraph.class, "PATH_ICONS");  //$NON-NLS-1$
        ImageIcon zoomInIcon = new ImageIcon(getClass().getClassLoader().getResource(iconPath + NbBundle.getMessage(SSChartLayerBase.class, "ICON_ZOOM_IN"))); //$NON-NLS-1$
        zoomInCursor = Toolkit.getDefaultToolkit().createCustomCursor(zoomInIcon.getImage().getScaledInstance(ImagePreferences.getCursorWidth(), ImagePreferences.getCursorHeight(), Image.SCALE_SMOOTH),
                new Point(ImagePreferences.getCursorWidth() / 2, ImagePreferences.getCursorHeight() / 2), "ZoomInCursor"); //$NON-NLS-1$
        ImageIcon zoomOutIcon = new ImageIcon(getClass().getClassLoader().getResource(iconPath + NbBundle.getMessage(SSChartLayerBase.class, "ICON_ZOOM_OUT"))); //$NON-NLS-1$
        zoomOutCursor = Toolkit.getDefaultToolkit().createCustomCursor(zoomOutIcon.getImage().getScaledInstance(ImagePreferences.getCursorWidth(), ImagePreferences.getCursorHeight(), Image.SCALE_SMOOTH),
                new Point(ImagePreferences.getCursorWidth() / 2, ImagePreferences.getCursorHeight() / 2), "ZoomOutCursor"); //$NON-NLS-1$
        ImageIcon zoomSelectionIcon = new ImageIcon(getClass().getClassLoader().getResource(iconPath + NbBundle.getMessage(SSChartLayerBase.class, "ICON_ZOOM_SELECTION"))); //$NON-NLS-1$
        zoomSelectionCursor = Toolkit.getDefaultToolkit().createCustomCursor(zoomSelectionIcon.getImage().getScaledInstance(ImagePreferences.getCursorWidth(), ImagePreferences.getCursorHeight(), Image.SCALE_SMOOTH),
                new Point(ImagePreferences.getCursorWidth() / 2, ImagePreferences.getCursorHeight() / 2), "ZoomSelectionCursor"); //$NON-NLS-1$
        ImageIcon dragIcon = new ImageIcon(getClass().getClassLoader().getResource(iconPath + NbBundle.getMessage(SSChartLayerBase.class, "ICON_DRAG"))); //$NON-NLS-1$
        dragCursor = Toolkit.getDefaultToolkit().createCustomCursor(dragIcon.getImage().getScaledInstance(ImagePreferences.getCursorWidth(), ImagePreferences.getCursorHeight(), Image.SCALE_SMOOTH),
                new Point(ImagePreferences.getCursorWidth() / 2, ImagePreferences.getCursorHeight() / 2), "DragCursor"); //$NON-NLS-1$
        
        this.initOptionsMenu();
               
        LayerPreferences prefs = new LayerPreferences();
        prefs.load(this);
        
        
        // Both timers are created stopped. flash is replaced and started by initialLayer for strip
        // charts, and snaps is started by the capture and snap methods to fade the background.
        flash = new Timer(40, updateFlashAction);
        snaps = new Timer(50, updateSnapsAction);

    }
    
    /**
     * Builds a trendline layer for a data series seen for the first time. When other trendlines
     * already exist, the new layer takes the chart's current axes through setZoom. When this is
     * the first series, the chart is initialised from the data and every layer gets the data's
     * full extent as its window.
     */
    private void initialLayer( Data data, String parentLine ) {
        TrendlineLayer trendlineLayer;

        // The layer has already been added to the list, so reAddLayers gives it a color by its
        // list position. rotateColors may then override that color for trend trails.
        if( trendlineLayers.size() > 0) {
            trendlineLayer = new TrendlineLayer(this);
            trendlineLayer.setTrendlineName(data.getDisplayDescription());
            trendlineLayer.setId(data.getId());
            trendlineLayer.newData(data);
            trendlineLayers.add( trendlineLayer );

            add(trendlineLayer);

            reAddLayers();
            rotateColors( trendlineLayer, parentLine);
            
            // Reapplying the chart's current axes through setZoom gives the new layer, and every
            // other layer, the window the user is already looking at.
            double xMax = getChart().getXAxisMax();
            double xMin = getChart().getXAxisMin();
            double yMax = getChart().getYAxisMax();
            double yMin = getChart().getYAxisMin();
            
            setZoom(xMin, xMax, yMin, yMax);
            
            getChart().addResizeListener(trendlineLayer);
            return;
        }

        getChart().init(data);
        GraphSpecification graphSpec = getChart().getGraphSpecification();
        double dataXMin = graphSpec.getxAxisDataMinimum();
        double dataXMax = graphSpec.getxAxisDataMaximum();
        double dataYMin = graphSpec.getyAxisDataMinimum();
        double dataYMax = graphSpec.getyAxisDataMaximum();

        // The data extent is truncated to integers for the Rectangle. For example, x 350.7..1000.2
        // and y -0.5..4000.5 give Rectangle(350, 0, 649, 4000). Only the width takes an absolute
        // value.
        Rectangle area = new Rectangle((int)dataXMin, (int)dataYMin, (int)Math.abs(dataXMax - dataXMin), (int)(dataYMax - dataYMin));

        // initial visible layer
         getVisibleLayer().init(data);
         getVisibleLayer().setWindow( area );

        trendlineLayer = new TrendlineLayer(this);
        trendlineLayer.setTrendlineName(data.getDisplayDescription());
        trendlineLayer.setId(data.getId());
        trendlineLayer.newData(data);
        trendlineLayer.setWindow( area );
        trendlineLayers.add( trendlineLayer );
        add(trendlineLayer);
               
        getCursorLayer().init(data);
        getCursorLayer().setWindow( area );
        getAnnotateLayer().init(data);
        getAnnotateLayer().setWindow( area );
        
        getPeakLayer().init(data);
        getPeakLayer().setWindow( area );
        zoomSelect.init(data);
        zoomSelect.setWindow( area );

        // Resize listeners for the first trendline and the overlays are registered here. Later
        // trendlines register in the early-return branch above.
        getChart().addResizeListener(trendlineLayer);
        getChart().addResizeListener(visibleLayer);
        getChart().addResizeListener(peakLayer);
        getChart().addResizeListener(cursorLayer);
        getChart().addResizeListener(annotateLayer);

        // Rebuilds the child order so the new trendline sits above the chart and takes its color
        // from trendColors.
        reAddLayers();

        // Strip-chart data is fitted at once and auto-scroll is turned on. A one-second flash
        // timer then fits again; it stops itself after its first run. lastResult is already set by
        // addTrendline at this point, which the timer action depends on.
        if( data.getPreferredDisplayMethod().equals( DisplayMethod.STRIP_CHART_DISPLAY ) && null != trendlineLayers && !trendlineLayers.isEmpty() ){
            ScaleBothButtonClicked(null);
            setAutoscroll(true);

            flash = new Timer(1000, updateFlashAction);
            flash.start();
        }
    }
    
    /**
     * Colors trendline layers for trend trails, only when the parent is a GraphDataView and trails
     * are enabled. It expects addTrendline to have put a ColorTimeBlur under parentLine. Before
     * the trend starts, the given layer is recorded as the baseline. In skip mode, every layer
     * whose abbreviated name matches the baseline gets a blur color. Otherwise the given layer
     * returns to its baseline color.
     */
    private void rotateColors( TrendlineLayer trendlineLayer, String parentLine ) {
        if( (parent instanceof GraphDataView) && trendTrailEnable ) {
            ColorTimeBlur ctb = blurMap.get(parentLine);
            if(!ctb.isTrendStart()) {
                //set baseline to curent transients
                ctb.setTl(trendlineLayer);
            }
            else if( trendTrailSkip ) {                    
                // Blur indexes count down from the current time blur and wrap from zero to max -
                // 1. With max 5 and cnt 2, matching layers in list order get colors 2, 1, 0, 4, 3.
                int max = ColorTimeBlur.getTrendSize();
                int cnt = ctb.getTimeBlur();
                for (Iterator<TrendlineLayer> iterator = trendlineLayers.iterator(); iterator.hasNext();) {
                    try {
                     trendlineLayer = iterator.next();
                    } catch( java.util.ConcurrentModificationException ex ) { continue; }
                    if( trendlineLayer.getAbbreviateName().equals(ctb.getTl().getAbbreviateName() )) {
                        trendlineLayer.setTrendlineColor(trendlineLayer.getBaselineColor());
                        Color color = ctb.getColorBlur(cnt);
                        trendlineLayer.setTrendlineColor( color );
                        if( --cnt < 0 )
                            cnt = (max - 1);
                    }
                }
            }
            else {
                trendlineLayer.setTrendlineColor(trendlineLayer.getBaselineColor());
            }
             
         }
    }
    
    /**
     * Removes every trendline whose id is above 999. Matches are collected first and removed in a
     * second pass, so the vector is not changed while its iterator is in use.
     */
    private void removeTrendTrails() {
        TrendlineLayer trendlineLayer;

        Vector<TrendlineLayer> trendlines = new Vector<>();
        for (Iterator<TrendlineLayer> iterator = trendlineLayers.iterator(); iterator.hasNext();) {
            try {
                trendlineLayer = iterator.next();
            } catch( java.util.ConcurrentModificationException ex ) { continue; }
            if( trendlineLayer.getId() > 999 )
                trendlines.add(trendlineLayer);
        }
        for( int i=0; i < trendlines.size(); i++ )
            removeTrendLine( trendlines.get(i).getTrendlineName() );
    }
    
    /**
     * The entry point for new data on this graph. Null, scalar and binary values are ignored, and
     * a GroupData described as "PeakData" goes to the peak layer only. Other data updates the
     * trendline whose name equals its display description, or creates one through initialLayer.
     * After an update, trail colors, pending snap requests and the pick panel are refreshed.
     */
    public void addTrendline(Data data) {
        TrendlineLayer trendlineLayer = null;

        if( null == data )
            return;

        //intercept graph peak choices
        if( data instanceof GroupData) {
            String dDescription = data.getDisplayDescription();
            if( dDescription.equalsIgnoreCase("PeakData")){// its a peak pick
                getPeakLayer().setPeakArray(data);
                return;
            }
        }
        else if( (Object) data instanceof ScalarDataType )
        {
            return;
        }
        else if( (Object) data instanceof BinaryValueData)
        {
            return;
        }
        else {
            // Non-group data also resets the peak layer. A GroupData with another description
            // falls through without touching it.
            getPeakLayer().init(data);
        }
        String parentLine = data.getDisplayDescription();
        String line = parentLine;
        
        // Trend trails apply only under a GraphDataView. The first arrival of a description
        // registers a ColorTimeBlur for it. Later arrivals in skip-scan mode advance the blur
        // index and append it to the description. For example, "Spec:A" with index 3 becomes
        // "Spec:A3", so that arrival creates a separate trail layer instead of replacing the data
        // in the baseline.
        if( parent instanceof GraphDataView ) {
           if( trendTrailEnable) {
                if( blurMap.containsKey(parentLine) ) {
                    trendTrailsRemove = true;
                    ColorTimeBlur ctb = blurMap.get(line);
                    trendTrailSkip = ctb.isTrendSkipScan();
                    if( trendTrailSkip ) {
                        ctb.incrementTimeBlur();
                        int cIndex = ctb.getTimeBlur();
                        if( cIndex != 0 ) { //zero means base line source
                            line = line + "" + cIndex;
                            data.setDisplayDescription(line);
                        }
                    }
                }
                else 
                    blurMap.put(parentLine, new ColorTimeBlur());               
           }
           else if( trendTrailsRemove ) {
               removeTrendTrails();
               trendTrailsRemove = false;
           }
        }
        // lastResult is updated before the colon check, so data whose description has no colon is
        // not drawn but still becomes the source for captures, snaps and preferred bounds.
        lastResult = data;       
        String[] match = data.getDisplayDescription().split(":");
        // Only descriptions with at least one colon are drawn. The text before the first colon is
        // compared to abbreviated names in checkRenames.
        if( match.length < 2 )
            return;

        Iterator<TrendlineLayer> iterator;
        boolean foundTrendline = false;
        for (iterator = trendlineLayers.iterator(); iterator.hasNext();) {
            try {
             trendlineLayer = iterator.next();
            } catch( java.util.ConcurrentModificationException ex ) { iterator = trendlineLayers.iterator(); continue; }
            if( trendlineLayer.getTrendlineName().equals(line) ) {
                trendlineLayer.newData( data );
                if( data.getPreferredDisplayMethod().equals( DisplayMethod.STRIP_CHART_DISPLAY ) ) {
                    renderStripLine(trendlineLayer);
                }
                else {
                    // A visible spectrum layer follows the trend whose id it tracks. When it
                    // tracks none (id -1), it follows only the first trendline in the list.
                    if( getVisibleLayer().getComponent().isVisible() ) {
                        if( data.getId() == getVisibleLayer().getTrendId() )
                            getVisibleLayer().init( data );
                        else if( getVisibleLayer().getTrendId() == -1 && !trendlineLayers.isEmpty() ) {
                            if( trendlineLayer == trendlineLayers.get(0) )
                                getVisibleLayer().init( data );
                        }
                    }
                }
                // When the x unit descriptor asks for axis adjustment, the chart relabels its axes
                // from both quantities. This assumes the data has at least two named quantities.
                if( data.getNamedQuantity( 0 ).getUnitDescriptor().isAxisAdjust() ) {
                    UnitDescriptor xUnits = data.getNamedQuantity( 0 ).getUnitDescriptor();
                    UnitDescriptor yUnits = data.getNamedQuantity( 1 ).getUnitDescriptor();
                    getChart().updateAxisLabels(xUnits, yUnits);
                }
                foundTrendline = true;
                break;
            }
        }
        // Reached when no layer has this name. If a layer with the same id now has a different
        // abbreviated name, that old layer is removed and this data is dropped; the next arrival
        // creates the renamed layer.
        if( null != line && !foundTrendline ) {                   
            if( checkRenames(data, match) )
                return;

            initialLayer( data, parentLine );

            // forward trend line to group panel
            if( parent instanceof GraphDataView ) {
                // The loop looks for the layer just created under this data's description, so its
                // assigned color can be sent to the pick panel.
                for (iterator = trendlineLayers.iterator(); iterator.hasNext();) {
                    try {
                        trendlineLayer = iterator.next();
                    } catch( java.util.ConcurrentModificationException ex ) { continue; }
                    if( trendlineLayer.getTrendlineName().equals( data.getDisplayDescription() ) )
                        break;
                }
                pickPanel.newData(data, trendlineLayer.getTrendlineColor());
            }
            return;
        }

        // This point is reached only after an existing trendline was updated, so trendlineLayer is
        // that layer.
        rotateColors( trendlineLayer, parentLine);
          
        // Any pending dark, reference or background snap is served by the data that just arrived.
        checkSnapRequest();

        if( parent instanceof GraphDataView ) {
            if( foundTrendline )    // really not a new trendline
                pickPanel.newData( data, trendlineLayer.getTrendlineColor() );
        }
        repaint();
        return;
    }

    /**
     * Sets the strip line's window. With auto-scroll, the newest x value, the last of the buffer's
     * elements, is compared to the chart's current x maximum. When it is larger, both the chart
     * and the strip line slide right by the difference. For example, data x 0..100, chart max 100
     * and newest x 103 give delta 3 and a window of 3..103. Otherwise the full data extent is
     * used.
     */
    private void renderStripLine( TrendlineLayer stripLine ) {
        GraphSpecification graphSpec = getChart().getGraphSpecification();
        double dataXMin = graphSpec.getxAxisDataMinimum();
        double dataXMax = graphSpec.getxAxisDataMaximum();
        double dataYMin = graphSpec.getyAxisDataMinimum();
        double dataYMax = graphSpec.getyAxisDataMaximum();
        //handle strip line
        if( autoScroll ) {  // auto-scroll is enabled                        
            // Reads lastResult rather than the strip line's own data. addTrendline sets both to
            // the same Data before calling here.
            int elementCount = lastResult.getBufferSize();
            if( elementCount > 0 ) {    // have a strip line to scroll
                NamedQuantity quantity = lastResult.getNamedQuantity( 0 );
                double[] xs = null;
                if( quantity instanceof DoubleArrayProvider )
                    xs = ((DoubleArrayProvider)quantity).getAsDoubleArray();
                else if( (Object) quantity instanceof TimestampArray)
                    xs = ((TimestampArray)(Object)quantity).getApproximateTimestamps();
                // Quantities that are neither double arrays nor timestamp arrays give no x values,
                // and the window is left unchanged.
                if( null == xs)
                    return;
                double xmax = xs[ elementCount - 1 ];
                double oldMaxX = chart.getXAxisMax();                
                if( xmax > oldMaxX ) {  // a new line of data is available
                    double delta = xmax - oldMaxX;
                    double newMinX = dataXMin + delta;
                    getChart().setWindow( newMinX, xmax, dataYMin, dataYMax );
                    stripLine.setWindow( newMinX, xmax, dataYMin, dataYMax );
                }
                else
                    stripLine.setWindow( dataXMin, dataXMax, dataYMin, dataYMax );
            }                            
        }
        else {   // all data is there
            stripLine.setWindow( dataXMin, dataXMax, dataYMin, dataYMax );                            
        }       
    }

    /**
     * Serves at most one pending snap per data arrival, in priority order dark, reference,
     * background. The others stay flagged for later arrivals. The work is queued through the
     * window manager so it runs after the UI is ready.
     */
    private void checkSnapRequest() {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                if( snapDarkRequest ) {
                    darkClicked();
                    snapDarkRequest = false;
                } else if( snapRefRequest ) {
                    refClicked();
                    snapRefRequest = false;
                } else if( snapBkGndRequest ) {
                    backGndClicked();
                    snapBkGndRequest = false;
                }
            }
        });
    }
  
    /**
     * True only when the most recent data prefers strip-chart display. scaleHorizontal uses this
     * to add room to the right of a time line.
     */
    private boolean isTimeLine() {
        boolean strip = false;
        if( null == lastResult )
            return false;
        if( lastResult.getPreferredDisplayMethod().equals( DisplayMethod.STRIP_CHART_DISPLAY ) ) {
            strip = true;
        }
        return strip;
    }

    /**
     * Removes all children and adds them again: overlays first, then trendlines in list order,
     * then the chart last, so the chart is painted beneath everything. While re-adding, it also
     * gives every trendline a new trend and baseline color from trendColors.
     */
    private void reAddLayers() {
  
        removeAll();
        
        // When the pick panel was shown through a persistence layer, its cursor readings are
        // cleared because the layers are being rebuilt.
        if( pickPanelVisible ) {
            pickPanel.removeCursorInformation();
        }
        TrendlineLayer trendlineLayer;


        add(getCursorLayer());
        add(getAnnotateLayer());
        add( getPeakLayer() );
        add( getVisibleLayer() );
        add( zoomSelect );


        // Colors are given by list position starting from index 0 and wrap after index 19, so at
        // most the first 20 colors are used. For example, the 21st trendline gets the first color
        // again.
        colorIndex = 0;
        for (Iterator<TrendlineLayer> iterator = trendlineLayers.iterator(); iterator.hasNext();) {
            try {
                trendlineLayer = iterator.next();
                if( !trendColors.isEmpty()) {
                    Color color = trendColors.get(colorIndex++);
                    trendlineLayer.setTrendlineColor(color);
                    trendlineLayer.setBaselineColor(color);
                    if( colorIndex > 19 )
                        colorIndex = 0;
                }
                add(trendlineLayer);
            } catch( java.util.ConcurrentModificationException ex ) {
                Logger.getLogger(LayeredGraph.class.getName()).warning(ex.getLocalizedMessage());
            }
            
        }
         
        add(getChart());


        // The parent is revalidated too so the new child order is laid out.
        revalidate();
        parent.revalidate();
    }

    /**
     * Clears only the list. The layer components stay as children until the next reAddLayers call
     * replaces them.
     */
    public void removeAllTrends() {
        trendlineLayers.clear();
    }

    /**
     * Removes the first trendline with this exact name from the children, the list and the chart's
     * resize listeners, and clears pick cursor readings. The loop breaks before the list is
     * changed, so its iterator is not used afterward. The chart is refreshed even when no layer
     * matches.
     */
    public void removeTrendLine(String dataDescription) {
        TrendlineLayer trendlineLayer = null;
        for (Iterator<TrendlineLayer> iterator = trendlineLayers.iterator(); iterator.hasNext();) {
            TrendlineLayer candidate = iterator.next();
            if( candidate.getTrendlineName().equals( dataDescription ) ) {
                trendlineLayer = candidate;
                remove( trendlineLayer );
                break;
            }
        }

        if( trendlineLayer != null ) {
            trendlineLayers.remove(trendlineLayer);
            pickPanel.removeCursorInformation();
            getChart().removeResizeListener( trendlineLayer ) ;
        }
        getChart().refresh();
        getChart().repaint();
    }


    /**
     * Besides reporting a match, this removes the first matching layer from the children and the
     * list. It returns right away so the iterator is not used after the removal. Its resize
     * listener stays registered.
     */
    public boolean isTrendLine(String dataDescription) {
        Iterator<TrendlineLayer> iterator;
        TrendlineLayer trendlineLayer;
        for (iterator = trendlineLayers.iterator(); iterator.hasNext();) {
            trendlineLayer = iterator.next();
            if( trendlineLayer.getTrendlineName().equals( dataDescription ) ) {
                remove(trendlineLayer);
                trendlineLayers.remove(trendlineLayer);
                return true;
            }
        }
        return false;
    }

    /**
     * Detects a series that kept its id but changed name. The prefix before the first colon is
     * compared to each layer's abbreviated name. A layer with the same id but a different prefix
     * is removed, and true tells addTrendline to stop.
     */
    private boolean checkRenames( Data data, String[] match ) {
        boolean found = false;
        Iterator<TrendlineLayer> iterator;
        
        int id = data.getId();
        TrendlineLayer trendlineLayer=null;
        for (iterator = trendlineLayers.iterator(); iterator.hasNext();) {
            trendlineLayer = iterator.next();
            if(( trendlineLayer.getId() == id ) && ! trendlineLayer.getAbbreviateName().equals(match[0]) ) {
                found = true;
                break;
            }
        }
        if( found ) {
            removeTrendLine( trendlineLayer.getTrendlineName());
            return true;
        }
        return false;
    }

    public Rectangle getDrawableChartArea() {
        return getChart().getChartArea();
    }

    /**
     * The preferred bounds come from the latest data: the x bounds from its first quantity's unit
     * descriptor and the y bounds from its second. Before any data, x and y default to 0..100.
     */
    public double getPreferredXMinimum() {
        if( null != lastResult)
            return lastResult.getNamedQuantity( 0 ).getUnitDescriptor().getPreferredBoundMin();
        return 0.0;
    }

    public double getPreferredXMaximum() {
        if( null != lastResult)
            return lastResult.getNamedQuantity( 0 ).getUnitDescriptor().getPreferredBoundMax();
        return 100.0;
    }

    public double getPreferredYMinimum() {
        if( null != lastResult)
            return lastResult.getNamedQuantity( 1 ).getUnitDescriptor().getPreferredBoundMin();
        return 0.0;
    }

    public double getPreferredYMaximum() {
        if( null != lastResult)
            return lastResult.getNamedQuantity( 1 ).getUnitDescriptor().getPreferredBoundMax();
        return 100.0;
    }

    /**
     * Every layer gets the same bounds as this component so all layers overlay exactly.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        getChart().setBounds(x, y, width, height);
        getChart().revalidate();
        for (TrendlineLayer trendlineLayer : trendlineLayers) {
            trendlineLayer.setBounds(x, y, width, height);
            trendlineLayer.revalidate();
        }
        getVisibleLayer().setBounds(x, y, width, height);
        getVisibleLayer().revalidate();
        getCursorLayer().setBounds(x, y, width, height);
        getCursorLayer().revalidate();
        getAnnotateLayer().setBounds(x, y, width, height);
        getAnnotateLayer().revalidate();
        getPeakLayer().setBounds(x, y, width, height);
        getPeakLayer().revalidate();
        zoomSelect.setBounds(x, y, width, height);
        zoomSelect.revalidate();
    }

    /**
     * Same as the int overload, except the chart is not revalidated here.
     */
    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        getChart().setBounds(r);
        for (TrendlineLayer trendlineLayer : trendlineLayers) {
            trendlineLayer.setBounds(r);
            trendlineLayer.revalidate();
        }
        getVisibleLayer().setBounds(r);
        getVisibleLayer().revalidate();
        getCursorLayer().setBounds(r);
        getCursorLayer().revalidate();
        getAnnotateLayer().setBounds(r);
        getAnnotateLayer().revalidate();
        getPeakLayer().setBounds(r);
        getPeakLayer().revalidate();
        zoomSelect.setBounds(r);
        zoomSelect.revalidate();
    }

    public void refresh() {
        getChart().refresh();
    }

    /**
     * The chart applies the requested zoom first. Each layer then copies the chart's resulting
     * axes rather than the requested numbers, so all layers show whatever window the chart
     * accepted.
     */
    public void setZoom(double xMin, double xMax, double yMin, double yMax) {
        getChart().setZoom(xMin, xMax, yMin, yMax);
        for (TrendlineLayer trendlineLayer : trendlineLayers) {
            trendlineLayer.setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        }
        getVisibleLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        getCursorLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        getAnnotateLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        getPeakLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );

    }

    /**
     * Sets the zoom level around a pixel point from a mouse or wheel event.
     * @param point the center point
     * @param zoomIncrement the amount to zoom in or out by
     * @param wheelEvent whether the request comes from a wheel event
     */
    public void setZoom(Point point, double zoomIncrement, boolean wheelEvent ) {
    	// The chart centers the zoom on the pixel point. The layers then take its new axes, as in
    	// the other setZoom.
    	getChart().setZoom(point, zoomIncrement, wheelEvent);
        getVisibleLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
    	for (TrendlineLayer trendlineLayer : trendlineLayers) {
            trendlineLayer.setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        }
        getCursorLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        getAnnotateLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        getPeakLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );

    }

    /**
     * Factors below 1 are used for zooming in and above 1 for zooming out. Wheel steps are larger
     * than click steps: 0.6 against 0.8 here, and 1.4 against 1.2 in getZoomOutIncrement.
     */
    public double getZoomInIncrement( boolean wheelEvent ) {
        if( wheelEvent )
            return 3.0/5.0;
        else
            return 4.0/5.0;
    }

    public double getZoomOutIncrement( boolean wheelEvent ) {
        if( wheelEvent )
            return 7.0/5.0;
        else
            return 6.0/5.0;
    }

    /**
     * Both drag points are converted to data coordinates and the window is shifted by their
     * difference in the opposite direction, so the content follows the pointer. For example,
     * dragging right by 5 data units on 0..100 gives -5..95.
     */
    private void doPanning() {
        OOICoord endCoord = getChart().map((int) dragEndPoint.getX(), (int)dragEndPoint.getY());
        OOICoord startCoord = getChart().map( (int) dragStartPoint.getX(), (int) dragStartPoint.getY());

        double xMax = getChart().getXAxisMax();
        double xMin = getChart().getXAxisMin();
        double yMax = getChart().getYAxisMax();
        double yMin = getChart().getYAxisMin();

        double xDistance = endCoord.getX() - startCoord.getX();
        double yDistance = endCoord.getY() - startCoord.getY();

       
        setZoom( xMin - xDistance, xMax - xDistance, yMin - yDistance, yMax - yDistance );
        
        // Moving the start point to the end point makes each drag event pan only by the movement
        // since the previous event, not since the press.
        dragStartPoint = dragEndPoint;
    }
    
    /**
     * Taking the min and max of both corners lets the selection be dragged in any direction.
     */
    private void doManualZooming() {
        OOICoord endCoord = getChart().map((int) dragEndPoint.getX(), (int)dragEndPoint.getY());
        OOICoord startCoord = getChart().map( (int) dragStartPoint.getX(), (int) dragStartPoint.getY());

        double xMax = Math.max(endCoord.getX(), startCoord.getX());
        double xMin = Math.min(endCoord.getX(), startCoord.getX());
        double yMax = Math.max(endCoord.getY(), startCoord.getY());
        double yMin = Math.min(endCoord.getY(), startCoord.getY());

        setZoom( xMin, xMax, yMin, yMax );
        
    }
    public void showGraphPeakPanel(GraphPeaksPanel gpp) {
        if( parent instanceof GraphDataView ) {
            ((GraphDataView)parent).showGraphPeakPanel(gpp);
        }
    }

    /**
     * Acts only in NORMAL mode on a left click under a GraphDataView: it places the cursor at the
     * clicked data x, shows the pick panel and enables peak picking there.
     */
    public void mouseClicked(MouseEvent e) {
        Point point = e.getPoint();
        if( zoomMode != ZoomMode.NORMAL ) {
            return;
        }
        if( e.getButton() == MouseEvent.BUTTON1) {
            if( parent instanceof GraphDataView ) {
                OOICoord coord = getChart().map(point.x, point.y);
                getCursorLayer().setXValue(coord.getX());
                getCursorLayer().setVisible( true );

                ((GraphDataView)parent).showPickPanel(pickPanel);
                getPeakLayer().pickerAvailable(true);
                pickPanel.setXValue( coord.getX() );
                repaint();
            }
        }
    }

    /**
     * The popup check does not return, so a right press still runs the mode handling below.
     * popupLocation is kept so the add-annotation menu item can place the annotation where the
     * menu was opened.
     */
    public void mousePressed(MouseEvent e) {
        if( rightMenu && (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) ) {
            popupLocation = e.getPoint();
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
        if (zoomMode == ZoomMode.MANUAL_SELECTION) {
            dragStartPoint = e.getPoint();
            
        } else if (zoomMode == ZoomMode.PAN) {
            dragStartPoint = e.getPoint();
        } else {
            // In normal mode, a press over an annotation selects it for dragging in mouseDragged.
            // A press elsewhere sets annotate to null.
            annotate = findAnnotationAt(e.getX(), e.getY());
            
            
        }
    }

    /**
     * The hit box is centered on the annotation's data point mapped to pixels and uses integer
     * half sizes. For example, a 40 by 20 annotation at pixel (100,50) is hit when |x-100| < 20
     * and |y-50| < 10. The first match in list order wins.
     */
    private Annotation findAnnotationAt(int x, int y) {
        Point p = null;
        for (Annotation a : getAnnotateLayer().getAnnotations()) {
            p = getAnnotateLayer().mapDataToPixel(a.getPoint());
            if (Math.abs(p.x - x) < a.getWidth() / 2 && Math.abs(p.y - y) < a.getHeight() / 2) {
                return a;
            }
        }
        return null;
    }

    /**
     * On release, a selection zooms to the dragged rectangle and a pan applies the last movement.
     * The IN and OUT modes zoom about the release point with the click-sized steps.
     */
    public void mouseReleased(MouseEvent e) {
        if (zoomMode == ZoomMode.MANUAL_SELECTION) {
            dragEndPoint = e.getPoint();
            doManualZooming();
        } else if (zoomMode == ZoomMode.PAN) {
            dragEndPoint = e.getPoint();
            doPanning();
        }  else if (zoomMode == ZoomMode.IN) {
            setZoom(e.getPoint(),getZoomInIncrement( false ), false);
        } else if (zoomMode == ZoomMode.OUT) {
            setZoom(e.getPoint(),getZoomOutIncrement( false ), false);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        dragEndPoint = e.getPoint();
        
        if (zoomMode == ZoomMode.PAN) {
            doPanning();
        } else if (zoomMode == ZoomMode.MANUAL_SELECTION) {
            // The rectangle starts at the press point. Its size is the pointer movement minus the
            // chart's own offset inside this component.
            zoomSelect.setZoomRectangle(dragStartPoint.x, dragStartPoint.y, e.getX() - dragStartPoint.x - getChart().getX(), e.getY() - dragStartPoint.y - getChart().getY());
            
        } else if (zoomMode == ZoomMode.NORMAL && null != annotate) {
            int x = e.getX();
            int y = e.getY();
            final int CURR_X = annotate.getX();
            final int CURR_Y = annotate.getY();
            final int CURR_W = annotate.getWidth();
            final int CURR_H = annotate.getHeight();
            final int OFFSET = 1;
            if (CURR_X != x || CURR_Y != y) {
                repaint(CURR_X, CURR_Y, CURR_W + OFFSET, CURR_H + OFFSET);
                OOICoord p = getChart().map(x, y);
                annotate.setPoint(p);
                getAnnotateLayer().repaint(CURR_X, CURR_Y, CURR_W + OFFSET, CURR_H + OFFSET);
            }
        }
    }
 
    public void mouseMoved(MouseEvent e) {
 
    }
    
    
    
    /**
     * Leaves any zoom mode, fits x with time-line padding, and sets y to the union of each
     * trendline's preferred y bounds from its second quantity. If any span is below 0.0001, it
     * falls back to a full data fit. When no trendline has data with two quantities, only x is
     * changed.
     */
    public void ZoomOutMaxButtonClicked(ActionEvent evt) {
        zoomMode = ZoomMode.NORMAL;
        setCursor(Cursor.getDefaultCursor());
        scaleHorizontal( true );
        double yMin = Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;
        boolean found = false;
        for (TrendlineLayer trendlineLayer : trendlineLayers) {
            Data data = trendlineLayer.getData();
            if( null == data )
                continue;
            NamedQuantity[] quantities = data.getNamedQuantities();
            if( null == quantities || quantities.length < 2)
                continue;
            UnitDescriptor desc = quantities[1].getUnitDescriptor();
            double min = desc.getPreferredBoundMin();
            double max = desc.getPreferredBoundMax();
            if( 0.0001 > (max - min) ) {
                ScaleBothButtonClicked(evt);
                return;
            }
            if( min < yMin )
                yMin = min;
            if( max > yMax )
                yMax = max;
            found = true;
        }
        if( false == found )
            return;

        getChart().setYWindow( yMin, yMax );
        // The chart's new axes are passed through setZoom so every layer takes them.
        setZoom( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );   
    }

    /**
     * Fits x to the data without padding and y with a 20% margin. The scale methods already update
     * trendlines and the cursor, so only the remaining overlays are re-windowed here.
     */
    public void ScaleBothButtonClicked(ActionEvent evt) {
        zoomMode = ZoomMode.NORMAL;
        setCursor(Cursor.getDefaultCursor());
        scaleHorizontal( false );
        scaleVertical();
        getVisibleLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        getAnnotateLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        getPeakLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
    }

    /**
     * Takes the union of all trendlines' x extents. For a zoomed-out time line, 40% of the span is
     * added on the right only; for example, 0..100 becomes 0..140. It returns with no change when
     * there are no trendlines.
     */
    public void scaleHorizontal( boolean zoomingOut ){
        if( trendlineLayers.isEmpty() )
            return;  // protect against zoom button if there are no trend lines
        Iterator<TrendlineLayer> iterator = trendlineLayers.iterator();
        TrendlineLayer trendlineLayer;

        // determine limits first
        double xMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        while (iterator.hasNext()) {
            trendlineLayer = iterator.next();
            double max = trendlineLayer.getMaxXValue();
            if( max > xMax )
                xMax = max;
            double min = trendlineLayer.getMinXValue();
            if( min < xMin )
                xMin = min;
        }

        if( isTimeLine() && zoomingOut ) {
            double span = xMax - xMin;
            span = span * 1.4;
            xMax += span - ( xMax - xMin );
        }
        iterator = trendlineLayers.iterator();

        while (iterator.hasNext()) {
            trendlineLayer = iterator.next();
            trendlineLayer.setXWindow(xMin, xMax);
        }
        cursorLayer.setXWindow(xMin, xMax);
        getChart().setXWindow( xMin, xMax );

    }

    public void ScaleVerticalButtonClicked(ActionEvent evt) {
        zoomMode = ZoomMode.NORMAL;
        setCursor(Cursor.getDefaultCursor());
        scaleVertical();
        getVisibleLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        getAnnotateLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        getPeakLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
    }

    /**
     * Uses each trendline's y range within the current x window, skipping layers that return null.
     * With no range at all, nothing changes. The result is widened by 20% about its center; for
     * example, 10..50 becomes 6..54.
     */
    private void scaleVertical(){
        Iterator<TrendlineLayer> iterator = trendlineLayers.iterator();
        TrendlineLayer trendlineLayer;
        double yMin = Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;
        boolean match=false;
        double xMin = getChart().getXAxisMin();
        double xMax = getChart().getXAxisMax();
        ChartRange<Double> range=null;
        while (iterator.hasNext()) {
            trendlineLayer = iterator.next();
            range = trendlineLayer.getYRange(xMin, xMax);
            if( null == range )
                continue;
            match = true;
            double max = range.getMaximumValue();
            if( max > yMax )
                yMax = max;

            double min = range.getMinimumValue();
            if( min < yMin )
                yMin = min;
        }
        if( false == match)
            return;

        double span = yMax - yMin;
        double center = (yMax + yMin )/ 2.;

        span = span * 1.2;

        yMax = center + span/2.;
        yMin = center - span/2.;
        iterator = trendlineLayers.iterator();

        while (iterator.hasNext()) {
            trendlineLayer = iterator.next();
            trendlineLayer.setYWindow(yMin, yMax);
        }
        cursorLayer.setYWindow(yMin, yMax);
        getChart().setYWindow( yMin, yMax );
    }

    /**
     * Reads the range from the GraphDataView as x, y, width and height and windows to x..x+width
     * by y..y+height. For example, (400, 0, 300, 1000) gives 400..700 by 0..1000. The annotation
     * and peak layers copy the chart's resulting axes instead.
     */
    public void ZoomNumericalButtonClicked(ActionEvent evt) {
        if( parent instanceof GraphDataView ) {
            zoomMode = ZoomMode.NORMAL;
            setCursor(Cursor.getDefaultCursor());
        	Rectangle2D.Double  area = ((GraphDataView)parent).getAxisRange();
            getChart().setWindow( area.x, area.x+area.width, area.y, area.y+area.height );
            getVisibleLayer().setWindow( area.x, area.x+area.width, area.y, area.y+area.height );
            for (TrendlineLayer trendlineLayer : trendlineLayers) {
                trendlineLayer.setWindow( area.x, area.x+area.width, area.y, area.y+area.height );
                trendlineLayer.revalidate();
            }
            getCursorLayer().setWindow( area.x, area.x+area.width, area.y, area.y+area.height );
            getAnnotateLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
            getPeakLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        }
    }

    /**
     * Like the button version, but the selection is passed in, and every layer, annotation and
     * peak included, gets the raw selection bounds.
     */
    public void ZoomNumerical( Rectangle2D.Double selection ) {
        zoomMode = ZoomMode.NORMAL;
        setCursor(Cursor.getDefaultCursor());
        getChart().setWindow( selection.x, selection.x + selection.width, selection.y, selection.y + selection.height );
        for (TrendlineLayer trendlineLayer : trendlineLayers) {
            trendlineLayer.setWindow( selection.x, selection.x + selection.width, selection.y, selection.y + selection.height );
            trendlineLayer.revalidate();
        }
        getVisibleLayer().setWindow( selection.x, selection.x+selection.width, selection.y, selection.y+selection.height );
        getCursorLayer().setWindow( selection.x, selection.x+selection.width, selection.y, selection.y+selection.height );
        getAnnotateLayer().setWindow( selection.x, selection.x+selection.width, selection.y, selection.y+selection.height );
        getPeakLayer().setWindow( selection.x, selection.x+selection.width, selection.y, selection.y+selection.height );
    }

    /**
     * The selection's x, y, width and height fields are passed in that order as setWindow's four
     * arguments, the same positions other calls use for x-min, x-max, y-min and y-max. With pick
     * set under a GraphDataView, the cursor is placed at xLine and the pick panel is shown;
     * otherwise the cursor and peak picking are turned off.
     */
    public void addPersistenceLayer(Rectangle2D.Double selection, double xLine, boolean pick) {	    	    	
    	getChart().setWindow( selection.x, selection.y, selection.width, selection.height );                     	
        for (TrendlineLayer trendlineLayer : trendlineLayers) {
            trendlineLayer.setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        }

        if( parent instanceof GraphDataView && pick ) {
            OOICoord coord = getChart().map(xLine);
            getCursorLayer().setXValue(coord.getX());
            getCursorLayer().setVisible( true );

            ((GraphDataView)parent).showPickPanel(pickPanel);
            pickPanelVisible = true;
            pickPanel.setXValue( coord.getX() );
            getPeakLayer().pickerAvailable(true);
        }
        else {
            getCursorLayer().setVisible(false);
            getPeakLayer().pickerAvailable(false);
        }
       
        // The chart window is set again and the same four values are applied as a zoom, then the
        // overlays copy the chart's final axes.
        getChart().setWindow( selection.x, selection.y, selection.width, selection.height );
        getChart().setZoom( selection.x, selection.y, selection.width, selection.height );
        getVisibleLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        getCursorLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        getAnnotateLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );
        getPeakLayer().setWindow( getChart().getXAxisMin(), getChart().getXAxisMax(), getChart().getYAxisMin(), getChart().getYAxisMax() );

        repaint();
    }

    public double getCursorValue() {
        return getCursorLayer().getXValue();
    }

    /**
     * The zoom toggles share one zoomMode field, so choosing one mode replaces any other. Clicking
     * the active mode again returns to NORMAL with the default cursor.
     */
    public void ZoomInButtonClicked(ActionEvent evt) {
        if (zoomMode == ZoomMode.IN) {
            zoomMode = ZoomMode.NORMAL;
            setCursor(Cursor.getDefaultCursor());
        } else {
            zoomMode = ZoomMode.IN;
            setCursor(zoomInCursor);
        }
    }

    public void ZoomOutButtonClicked(ActionEvent evt) {
        if (zoomMode == ZoomMode.OUT) {
            zoomMode = ZoomMode.NORMAL;
            setCursor(Cursor.getDefaultCursor());
        } else {
            zoomMode = ZoomMode.OUT;
            setCursor(zoomOutCursor);
        }
    }
    
    public void ZoomSelectionButtonClicked(ActionEvent evt) {
        if (zoomMode == ZoomMode.MANUAL_SELECTION) {
            zoomMode =  ZoomMode.NORMAL;
            setCursor(Cursor.getDefaultCursor());
        } else {
            zoomMode =  ZoomMode.MANUAL_SELECTION;
            setCursor(zoomSelectionCursor);
        }
    }
    
    public void DragButtonClicked(ActionEvent evt) {
        if (zoomMode == ZoomMode.PAN) {
            zoomMode =  ZoomMode.NORMAL;
            setCursor(Cursor.getDefaultCursor());
        } else {
            zoomMode =  ZoomMode.PAN;
            setCursor(dragCursor);
        }
    }

    /**
     * Runs once after a strip chart's first data: it turns auto-scroll on again and refits. It
     * then stops its own timer so the repeating Swing timer fires only once.
     */
    Action updateFlashAction = new AbstractAction()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        if( lastResult.getPreferredDisplayMethod().equals( DisplayMethod.STRIP_CHART_DISPLAY ) ) {
            setAutoscroll(true);
            ScaleBothButtonClicked(null);
        }
        flash.stop();
      }
    };

    /**
     * Each 50 ms tick paints the current color, then raises red and green by 9 and blue by 18
     * while they are below 255. When blue reaches 255 the saved chart color is restored and the
     * timer stops. For example, starting from blue 130 the fade ends on the seventh tick at 256.
     */
    Action updateSnapsAction = new AbstractAction()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {        
          getChart().setBkGroundColor( new Color( r,g,b ) );
          if( r < 255 ) r+=9;
          if( g < 255 ) g+=9;
          if( b < 255 ) b+=18;          // happen last          
          if( b >= 255) {
              LayerPreferences prefs = new LayerPreferences();
              prefs.loadChartBkColor(getChart());
              snaps.stop();
          }
      }
    };

    /**
     * Deferred until the UI is ready. It renames the latest data to "cap_" plus the time of day,
     * for example "cap_140307125" at 14:03:07.125, and registers it as an input. It then creates a
     * capture node that takes that input by name, places it 200 pixels right of this view, and
     * connects it back to this view.
     */
    public void CaptureSpectrumButtonClicked() {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {                
                if (lastResult != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HHmmssSSS");
                    String name = "cap_" + formatter.format(new java.util.Date());
                    lastResult.setDisplayDescription(name);
                    DataInputManager.createDataInput(lastResult, InputType.ANY);
                    AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.CAPTURE);
                    GraphOrganization.getInstance().compositeName(node);

                    ((CaptureControlListener) node).addInputs(DataInputManager.findByName(name));

                    int x = parent.getView().getPoint().x + 200;
                    int y = parent.getView().getPoint().y;
                    node.setPoint(new Point(x, y));
                    GraphOrganization.getInstance().reverseConnect(node, parent.getView());
                }                
            }
        });        
    }

    /**
     * Captures one trendline's data the same way, but at once rather than deferred. It then
     * restarts the background fade from (100,100,130); stopping snaps first makes a fade already
     * running start over.
     */
    private void takeTrendCapture(Data trendData) {
        if (null == trendData) {
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmssSSS");
        String name = "cap_" + formatter.format(new java.util.Date());
        trendData.setDisplayDescription(name);
        DataInputManager.createDataInput(trendData, InputType.ANY);
        AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.CAPTURE);
        GraphOrganization.getInstance().compositeName(node);
        
        ((CaptureControlListener) node).addInputs(DataInputManager.findByName(name));
        int x = parent.getView().getPoint().x + 200;
        int y = parent.getView().getPoint().y;
        node.setPoint(new Point(x, y));
        GraphOrganization.getInstance().reverseConnect(node, parent.getView());
        snaps.stop();
        
        g = 100;
        r = 100;
        b = 130;
        getChart().setBkGroundColor(new Color(r, g, b));
        
        snaps.start();

    }

    /**
     * Captures the first trendline whose data id equals id and returns true, or returns false when
     * none matches.
     */
    public boolean LoadCapture(Integer id) {
        TrendlineLayer trendlineLayer = null;
        Iterator<TrendlineLayer> iterator = trendlineLayers.iterator();
        while (iterator.hasNext()) {
            try {
             trendlineLayer = iterator.next();
            } catch( java.util.ConcurrentModificationException ex ) { continue; }
            if( id.intValue() == trendlineLayer.getData().getId()) {
                takeTrendCapture(trendlineLayer.getData());
                return true;
            }
        }
        return false;
    }

    /**
     * Renames and registers the latest data as an input, without creating a capture node or fading
     * the background.
     */
    public void CaptureUpdate( String name ) {
        if( lastResult != null ) {           
            lastResult.setDisplayDescription(name);
            DataInputManager.createDataInput(lastResult, InputType.ANY);
       }
    }

    // wait till next data set arrives
    public void BackGndSpectrumButtonClicked() {
        // Each snap request only sets a flag. checkSnapRequest serves it on the next drawn data
        // update, so the snapshot uses fresh data.
        snapBkGndRequest = true;
    }
    public void DarkSpectrumButtonClicked() {
        snapDarkRequest = true;
    }
    public void RefSpectrumButtonClicked() {
        snapRefRequest = true;
    }

    /**
     * Registers the latest data as the reference spectrum, then starts the background fade from a
     * bright color. The background changes even when there is no data.
     */
    private void refClicked() {
        if( lastResult != null ) {
            lastResult.setDisplayDescription("Ref Spectrum");
            DataInputManager.createDataInput(lastResult, InputType.REFERENCE_SPECTRUM);
            snaps.stop();
        }               
        g = 255;
        r = 255;
        b = 102;
        getChart().setBkGroundColor( new Color( r,g,b ) );
        revalidate();
        repaint();

        snaps.start();
    }
    
    /**
     * Registers the latest data under the name "Dark Spectrum" with the general input type, then
     * fades from a dark background.
     */
    private void darkClicked() {
        if( lastResult != null ) {
            lastResult.setDisplayDescription("Dark Spectrum");
            DataInputManager.createDataInput(lastResult, InputType.ANY);
            snaps.stop();
        }               
        g = 80;
        r = 80;
        b = 102;
        getChart().setBkGroundColor( new Color( r,g,b ) );
        revalidate();
        repaint();
  
        snaps.start();
    }

    /**
     * Registers the latest data as the background spectrum and fades from the same dark color that
     * darkClicked uses.
     */
    private void backGndClicked() {
        if( lastResult != null ) {
            lastResult.setDisplayDescription("Background Spectrum");
            DataInputManager.createDataInput(lastResult, InputType.BACKGROUND_SPECTRUM);
            snaps.stop();
        }               
        g = 80;
        r = 80;
        b = 102;
        getChart().setBkGroundColor( new Color( r,g,b ) );
        revalidate();
        repaint();
  
        snaps.start();
    }

    /**
     * "setProjectColors" reloads colors, resets trail state and rebuilds the layers so the new
     * colors apply at once. "TrendLineSetup" with a non-null old value cuts the trendlines back to
     * the first one.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if( null == evt ) {
            getColorUpdate();
        }
        else if( evt.getPropertyName().equals("setProjectColors") ) {
            getColorUpdate();
            blurMap = new HashMap<>();
            reAddLayers();            
        }
        else if( evt.getPropertyName().equals("TrendLineSetup") && null != evt.getOldValue() ) {
            reduceTrends();
            blurMap = new HashMap<>();
        }
    }

    /**
     * The list never shrinks. When the new project list is shorter, entries past its end keep
     * their old colors.
     */
    private void getColorUpdate() {
        OptionPreferences prefs = Lookup.getDefault().lookup(OptionPreferences.class);
        List<ExtColor> color = prefs.getOpenProjectColors();
        // trendColors is overwritten in place index by index, and grows when the project list is
        // longer.
        for( int index=0; index < color.size(); index++) {
            if( index >= trendColors.size() )
                trendColors.add(color.get(index).getColor());
            else
               trendColors.set(index, color.get(index).getColor());
        }
    }

    /**
     * Keeps only the first trendline. The others are removed from the children and the chart's
     * resize listeners, trail state is reset, and the layers are rebuilt. A concurrent change to
     * the vector ends the method before the list is changed.
     */
    private void reduceTrends() {
          
        TrendlineLayer trend;
        if( trendlineLayers.size() > 0)
            trend = trendlineLayers.get(0);
        else
            trend = null;

        boolean saveInitial = true;
        for (Iterator<TrendlineLayer> iterator = trendlineLayers.iterator(); iterator.hasNext();) {
            try {
                TrendlineLayer trendlineLayer = iterator.next();
                if( !saveInitial ) {
                    remove(trendlineLayer);
                    getChart().removeResizeListener( trendlineLayer );
                }
                saveInitial = false;
            } catch( java.util.ConcurrentModificationException ex ) { return; }
        }        
        trendlineLayers.clear();
        if( null != trend )
            trendlineLayers.add(trend);
        blurMap = new HashMap<>();
        reAddLayers();  
        
    }
  
    /**
     * Turning trails off collapses the graph to its first trendline at once.
     */
    public void setTrendTrailEnable( boolean value ) {
        trendTrailEnable = value;
        if( !value )
            reduceTrends();
    }
    
    public CursorLayer getCursorLayer() {
        return cursorLayer;
    }

    /**
     * Returns the live vector, so changes made by callers affect the layers drawn here.
     */
    public Vector<TrendlineLayer> getTrendlineList() {
        return trendlineLayers;
    }

    /**
     * Forwards the listener to the chart and the fixed overlays. Trendline and visible-spectrum
     * layers do not receive it.
     */
    public void addResizeListener( ResizeListener node ) {
        getChart().addResizeListener( node );
        getCursorLayer().addResizeListener( node );
        getAnnotateLayer().addResizeListener( node );
        getPeakLayer().addResizeListener( node );
        zoomSelect.addResizeListener( node );
    }

    public ChartLayer getChart() {
        return chart;
    }

    public AnnotationLayer getAnnotateLayer() {
        return annotateLayer;
    }

    /**
     * Only replaces the field. The old layer stays a child until reAddLayers rebuilds the
     * children. The same holds for the other layer setters.
     */
    public void setAnnotateLayer(AnnotationLayer annotateLayer) {
        this.annotateLayer = annotateLayer;
    }

    public PeakLayer getPeakLayer() {
        return peakLayer;
    }

    public void setPeakLayer(PeakLayer peakLayer) {
        this.peakLayer = peakLayer;
    }

    public VisibleSpectrumLayer getVisibleLayer() {
        return visibleLayer;
    }

    public void setVisibleLayer(VisibleSpectrumLayer visibleLayer) {
        this.visibleLayer = visibleLayer;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void toggleAutoScroll() {
        autoScroll = ! autoScroll;
    }

    /**
     * renderStripLine reads this flag to decide whether a strip chart slides with new data.
     */
    public void setAutoscroll( boolean scroll ) {
        autoScroll = scroll;
    }
   
    /**
     * Registers this graph with the shared preferences and builds the two-item popup.
     * actionPerformed tells the items apart by their text, so the two labels must differ.
     */
    public void initOptionsMenu() {
        
        OptionPreferences prefs = Lookup.getDefault().lookup(OptionPreferences.class);
        prefs.setGraphLayer(this);

        popup = new JPopupMenu();
        JMenuItem[] menuItems = null; 
        String[] options = { NbBundle.getMessage(LayeredGraph.class, "TXT_layer_options"),
            NbBundle.getMessage(LayeredGraph.class, "TXT_add_annotation") };
            
        menuItems = new JMenuItem[options.length];
        for (int i = 0; i < options.length; i++) {
            menuItems[i] = new JMenuItem(options[i]);
            menuItems[i].addActionListener(this);
            popup.add(menuItems[i]);
        }
         
    }

    /**
     * Falls back to (0,0) when mapping through the chart throws a NullPointerException.
     */
    public OOICoord translateComponentPointToGraphPoint(int x, int y) {
        try {
            return getChart().map(x,y);
        } catch (NullPointerException e) {
            return new OOICoord( 0.0, 0.0 );
        }
    }
  
    public OOICoord translateComponentPointToGraphPoint(Point point) {
        return translateComponentPointToGraphPoint( (int) point.getX(), (int) point.getY());
    }   

    /**
     * Shows a modal input dialog and adds an annotation only when OK is chosen. A space is
     * appended to the entered text.
     */
    public void addNewAnnotation( OOICoord point) {
        NotifyDescriptor.InputLine d = new NotifyDescriptor.InputLine(
                NbBundle.getMessage(LayeredGraph.class, "TXT_enter_annotation"),
                NbBundle.getMessage(LayeredGraph.class, "TXT_new_annotation"),
                NotifyDescriptor.OK_CANCEL_OPTION,
                NotifyDescriptor.QUESTION_MESSAGE);
        Object result = DialogDisplayer.getDefault().notify(d);
        if (null != result && NotifyDescriptor.OK_OPTION == result) {
            String select = d.getInputText();
            select += " ";
            getAnnotateLayer().newAnnotation(select, point );
        }
    }
    
    /// menu handling code
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Menu events are dispatched by comparing item text, ignoring case, with the bundle
        // labels.
        String menuText = ((JMenuItem)ae.getSource()).getText();

        if (menuText.equalsIgnoreCase(NbBundle.getMessage(LayeredGraph.class, "TXT_layer_options"))) {
            OptionsDisplayer.getDefault().open("GraphLayer");  //NOI18N
        } else if (menuText.equalsIgnoreCase(NbBundle.getMessage(LayeredGraph.class, "TXT_add_annotation") )) {
            // The annotation goes at the data position where the popup was opened, not where the
            // menu item was clicked.
            OOICoord point = translateComponentPointToGraphPoint(new Point((int) popupLocation.getX(), (int) popupLocation.getY()));
            addNewAnnotation( point );
        } else if (menuText.equalsIgnoreCase(NbBundle.getMessage(LayeredGraph.class, "TXT_view_properties"))) {
            // This branch runs only if the view has a properties panel, which is then shown in a
            // modal dialog with one button.
            if( null != parent.getView().getProperties() ) {
                JPanel panel = parent.getView().getProperties();
                panel.updateUI();
                Object[] options = {
                    new JButton(NbBundle.getMessage(LayeredGraph.class, "LayeredGraph.msg_message")),
                    
                };
                DialogDescriptor descriptor = new DialogDescriptor(panel, NbBundle.getMessage(LayeredGraph.class, "LayeredGraph.msg_title"), true, options, DialogDescriptor.CLOSED_OPTION, DialogDescriptor.DEFAULT_ALIGN, null, null);
                DialogDisplayer.getDefault().notify(descriptor);
            }
        }
    }
    public DataView getDataView() {
        return parent;
    }

    public void removeAnnotations() {
        // Unregisters this graph's annotation layer from the annotation manager.
        AnnotationManager.getInstance().removeLayer(annotateLayer);
    }
 
    /**
     * The next trendColors index used by reAddLayers. It is reset to 0 at each rebuild.
     */
    private int colorIndex = 0;

    private DataView parent = null;
    /**
     * The most recent data accepted by addTrendline. Captures, snaps, the preferred bounds and the
     * strip-chart check all read it.
     */
    protected Data lastResult = null;
    private ChartLayer chart = null;

    private AnnotationLayer annotateLayer = null;
    private PeakLayer peakLayer;
    private VisibleSpectrumLayer visibleLayer;
    /**
     * The annotation picked by the last press in normal mode, or null. mouseDragged moves it.
     */
    private Annotation annotate;
    private AreaSelectionLayer zoomSelect;

    /**
     * List order sets each trendline's color, and reduceTrends keeps only the first entry.
     */
    private Vector<TrendlineLayer> trendlineLayers = new Vector<>();
    private CursorLayer cursorLayer = null;
    protected PickPanel pickPanel = new PickPanel( this );
    

    // JPopupMenus
    protected JPopupMenu popup;
    protected Point popupLocation;
    
    /**
     * Set when addPersistenceLayer shows the pick panel. reAddLayers then clears the panel's
     * cursor readings.
     */
    private boolean pickPanelVisible = false;
    private Cursor zoomInCursor = null;
    private Cursor zoomOutCursor = null;
    private Cursor zoomSelectionCursor = null;
    private Cursor dragCursor = null;
    /**
     * Exactly one interaction mode is active. The mouse handlers branch on it and the toolbar
     * toggles change it.
     */
    private ZoomMode zoomMode = ZoomMode.NORMAL;
    /**
     * Press point of the current drag. doPanning moves it forward after each step.
     */
    private Point dragStartPoint = null;
    private Point dragEndPoint = null;


    /**
     * The current fade color, set by the snap and capture methods and raised by updateSnapsAction.
     */
    private int r, g, b;
    private Timer flash = null;
    private Timer snaps = null;

    /**
     * Project trend colors, indexed by reAddLayers in list order.
     */
    private List<Color> trendColors = new ArrayList<>();

    /**
     * Pending snap requests, each cleared by checkSnapRequest once served.
     */
    private boolean snapDarkRequest = false;
    private boolean snapBkGndRequest = false;
    private boolean snapRefRequest = false;
    
    private boolean autoScroll = false;

    /**
     * Trend-trail switches: whether trails are on, whether the current series is in skip-scan
     * mode, and whether trail layers are waiting to be removed after trails were turned off.
     */
    private boolean trendTrailEnable = false;
    private boolean trendTrailSkip = false;
    private boolean trendTrailsRemove = false;
    
    /**
     * Whether a right press opens the popup menu.
     */
    private boolean rightMenu = true;
    
    /**
     * Trail blur state keyed by the undecorated display description. It is replaced with a new map
     * whenever trails are reset.
     */
    private Map<String, ColorTimeBlur> blurMap = new HashMap<>();
}
