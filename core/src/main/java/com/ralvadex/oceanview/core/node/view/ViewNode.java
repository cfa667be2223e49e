/*
 * Processing-graph node that owns one display window (graph, table, scalar or color view) and
 * hands it data on the UI thread. Input flows from newInput, which drains each producer into
 * newData, which relabels grouped data and calls the view's display. Axis limits live in the
 * ViewPanel held as properties. chartResized tracks the live graph area and cursor, and
 * loadPersist replays them through delayed tasks timed by static counters that every instance
 * shares. While inhibitUpdate is set, resize events cannot overwrite the saved active area.
 */
package com.ralvadex.oceanview.core.node.view;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphNode;
import com.ralvadex.oceanview.core.node.view.color.CIE1931TopComponent;
import com.ralvadex.oceanview.core.node.view.dialogs.ViewPanel;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.PanZoomListener;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.node.view.graph.layers.AreaSelectionLayer;
import com.ralvadex.oceanview.core.node.view.graph.layers.CursorLayer;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.events.ResizeEvent;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.GraphPanel;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.interfaces.ResizeListener;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.node.view.interfaces.GraphDataView;
import com.ralvadex.oceanview.core.node.view.interfaces.ScopeMode;
import com.ralvadex.oceanview.core.node.view.single.ScalarTopComponent;
import com.ralvadex.oceanview.core.node.view.table.TableTopComponent;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DataArrayProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.EventQueue;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.RequestProcessor;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ViewNode extends ProcessorNode implements ResizeListener {
	
	/**
	 * Leaf node with its own ViewPanel, which every axis getter and setter below reads and writes.
	 */
	public ViewNode(int ID, NodeProvider np) {
		super(Children.LEAF, ID,np);
		properties = new ViewPanel(this);
	}
	
	/**
	 * Creates no ViewPanel, so properties stays null until a subclass or caller assigns it before
	 * any axis method runs.
	 */
	public ViewNode(Children children, int ID, NodeProvider np) {
		super(children, ID,np);
	}
	
	@Override
    public Image getIcon(int type) { 
		// Starts from the graph icon and swaps it by the view's runtime type; a null view fails
		// every instanceof test and keeps the graph icon. The result is scaled to the schematic
		// node size.
		Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/graph_view_128px.png", true);
        
        if (getView() instanceof TableTopComponent)
            image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/table_view_128px.png", true);
        else if (getView() instanceof ScalarTopComponent)
            image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/view_scalar_128px.png", true);
        else if (getView() instanceof CIE1931TopComponent)
            image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/add_color_view_128px.png", true);

        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }

	@Override
    public Image getOpenedIcon(int type) {	
        // The opened state uses the same icon, and the type argument is ignored.
        return getIcon(0);
    }
	
	public Action[] getActions(boolean context) {
        // Empty array: this node offers no context-menu actions.
        return new Action[0];
    }
    
    /**
     * Copies the default axis limits from OptionPreferences into the properties panel, parsing
     * each with the locale's number format.
     */
    private void storeGlobalParameters(){
        OptionPreferences pref = Lookup.getDefault().lookup(OptionPreferences.class);

        // on a parse failure the previously parsed value is kept
        String dValue = pref.getMinimumAxisX();
        // Starts at 0, so a failed first parse sets the X minimum to 0; e.g. if the X minimum
        // parses to 2.5 and the X maximum fails, the X maximum also becomes 2.5.
        double dval = 0;
        try{
            dval = Localization.parseLocalizedDouble(dValue);
        }
        catch(java.lang.NumberFormatException nfe){
            Logger.getAnonymousLogger().log(Level.FINE, nfe.getLocalizedMessage());
        }
        setxMinAxis(dval);
        dValue = pref.getMaximumAxisX();
        try{
            dval = Localization.parseLocalizedDouble(dValue);
        }
        catch(java.lang.NumberFormatException nfe){
            Logger.getAnonymousLogger().log(Level.FINE, nfe.getLocalizedMessage());
        }
        setxMaxAxis(dval);
        dValue = pref.getMinimumAxisY();
        try{
            dval = Localization.parseLocalizedDouble(dValue);
        }
        catch(java.lang.NumberFormatException nfe){
            Logger.getAnonymousLogger().log(Level.FINE, nfe.getLocalizedMessage());
        }
        setyMinAxis(dval);
        dValue = pref.getMaximumAxisY();
        try{
            dval = Localization.parseLocalizedDouble(dValue);
        }
        catch(java.lang.NumberFormatException nfe){
            Logger.getAnonymousLogger().log(Level.FINE, nfe.getLocalizedMessage());
        }
        setyMaxAxis(dval);
    }

    /**
     * Opens a graph view window, loads the preference defaults into it, and registers this node
     * for resize events so chartResized can track the visible area; the other overloads only store
     * the reference.
     */
    public void setView(GraphDataView graphView) {
        view = graphView;
        if (view instanceof TopComponent){
        	((TopComponent)view).open();
        	// the setpoints are applied after the view has been opened
        	storeGlobalParameters();
        }
        graphView.addResizeListener(this);
    }
    
    public void setView(DataView dataView) {
    	view = dataView;
    }
    
    public void setView(GenericDataView view){
		this.view = view;
    }
    
    /**
     * Raises the view window when it is a TopComponent, then schedules a rescale through
     * updateView.
     */
    public void setActiveView() {
        Mode mode = null;

        DisplayMethod mType = getType();
        switch(mType) {
            case TWO_DIMENSIONAL_GRAPH_DISPLAY:
                mode = WindowManager.getDefault().findMode("editor");
                break;
            case TWO_DIMENSIONAL_TABLE_DISPLAY:
                mode = WindowManager.getDefault().findMode("tables");
                break;
            case CIE_1931_COLOR_DISPLAY:
            	mode = WindowManager.getDefault().findMode("colors");
            	 break;
            case SINGLE_VALUE_DISPLAY:
                mode = WindowManager.getDefault().findMode("scalars");
                break;
            default:
                mode = WindowManager.getDefault().findMode("editor");
        }

        if(view instanceof TopComponent) {
        	((TopComponent)view).requestActive();
        }
        updateView();
    }

    /**
     * Returns null for any view that is not a GraphDataView, including a null view.
     */
    public LayeredGraph getLayeredGraph() {
    	if(view instanceof GraphDataView) {
            return ((GraphDataView)view).getGraph();
        }
        return null;
    }
    
    /**
     * Sets inhibitUpdate at once so resize events cannot replace the stored active area, then
     * posts two background tasks that hop onto the event thread. Both delays are static and grow
     * by 300 ms per call, so successive nodes restore in turn: the first call fires at 2200 and
     * 3000 ms, the second at 2500 and 3300 ms.
     */
    public void loadPersist(){
    	inhibitUpdate = true;
    	RequestProcessor.getDefault().post(new Runnable() {
    		public void run() {
    			EventQueue.invokeLater(new Runnable(){
    				public void run() {
    					if (view instanceof SpectrumTopComponent){
    						// activate the view before the persistence layers are added
    						((SpectrumTopComponent)view).requestActive();
    					}
    				}
    			});
    		}
    	}, timeToActive);
    	timeToActive += 300;
    	
    	RequestProcessor.getDefault().post(new Runnable(){
			public void run(){
				EventQueue.invokeLater(new Runnable(){
					public void run(){
		    			if (view instanceof SpectrumTopComponent){
		    				((SpectrumTopComponent)view).requestActive();
		    				((SpectrumTopComponent)view).requestVisible();

		    				// Passes the four stored active values in field order: X minimum, X
		    				// maximum, Y minimum, Y maximum.
		    				Rectangle2D.Double box = new Rectangle2D.Double(getActiveXMinAxis(),
		    						getActiveXMaxAxis(), getActiveYMinAxis(), getActiveYMaxAxis());
		    				((SpectrumTopComponent)view).addPersistenceLayer(box, getCursorXPoint(), isPickPanel());
		    				// allow updates again once the first layer is added, then add another one
		    				inhibitUpdate = false;
		    				box = new Rectangle2D.Double(getActiveXMinAxis(),
		    						getActiveXMaxAxis(), getActiveYMinAxis(), getActiveYMaxAxis());
		    				((SpectrumTopComponent)view).addPersistenceLayer(box, getCursorXPoint(), isPickPanel());
		    			}
					}
				});
			}
		}, timeToWait);
    	timeToWait += 300;
    }
    
    /**
     * Lowers the shared delays to 100 and 250 ms for the next loadPersist call on any node.
     */
    public void resetPersistDelays(){
    	timeToActive = 100;
    	timeToWait = 250;
    }
    
    /**
     * Closes the given view.
     * 
     * @param view
     */
    public void killView(GenericDataView view) {
    	// The parameter hides the field, so the passed view is closed, not necessarily this node's
    	// own. A spectrum view is marked as external before the close is queued on the event
    	// thread.
    	if (view instanceof SpectrumTopComponent){
    		((SpectrumTopComponent)view).setExternalLocation(true);
		}
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if(view instanceof TopComponent) {
                    ((TopComponent)view).close();
                }
            }
        });
    }
    
    public GenericDataView getView() {
        return view;
    }
    
    /**
     * Set by loadPersist and cleared inside its second delayed task; while true the four setActive
     * axis setters drop their values, but the cursor and pick setters still apply.
     */
    private boolean inhibitUpdate;
    
    /**
     * Stores the data at once, so getData sees it before it is shown, and defers relabeling and
     * display until the window system is ready.
     */
    public synchronized void newData(Data data) {
            lastData = data;
        	final Data newData = data;
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                public void run() {
                    if(getView() != null && newData instanceof GroupData) {
                        NamedQuantity nq = data.getNamedQuantity(0);
                        if (nq instanceof DataArrayProvider){
                        	Data[] dGroup = ((DataArrayProvider)nq).getAsDataArray();
                            for (Data unit : dGroup){
                            	if (null != unit && !(unit instanceof ScalarDataType)){
                                    // For group data whose first quantity yields an array, each
                                    // non-scalar member keeps the text before its first colon and
                                    // takes its own ID: "Spectrum:3" with ID 7 becomes
                                    // "Spectrum:7", and "Spectrum" with ID 4 becomes "Spectrum:4".
                                    // An empty prefix or ID 0 leaves the text as is.
                                    String[] aggr = unit.getDisplayDescription().split(":");
                                    int unitId = unit.getId();
                                    if (!aggr[0].equals("") && unitId != 0) {
                                        unit.setDisplayDescription(aggr[0] + ":" + unitId);
                                    }
                                }
                            }
                        }
                    }
                	// The display runs for every data type, grouped or not, as long as a view is
                	// set.
                	if (getView() != null) {
                		getView().display(newData);
                	}
                }
            });
    }
    
    /**
     * Null or empty names are ignored; otherwise removal is deferred until the UI is ready and
     * needs a view to be set.
     */
    public void removeTrendLine(final String name) {
    	if (null != name && !name.equals("")){
	  		 WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
	             public void run() {
	            	 getView().removeTrendline(name);
	             }
	         });
    	}
    }

	/**
	 * The cast requires the view to be a DataView.
	 */
	public PanelObserver getToolbar(){
		return((DataView)getView()).getToolbar();
    }
    
    /**
     * Only TopComponent views are updated; the call is cast to DataView and deferred until the UI
     * is ready.
     */
    public void updateCapture(final String name) {
        if(view instanceof TopComponent) {
			WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
				public void run() {
					((DataView) getView()).CaptureUpdate(name);
				}
			});
        }
    }
    
    /**
     * Walks every input producer, skips those without data, sends the data to newData and then
     * clears it from the producer so the same data is not shown twice; lastData ends as the data
     * of the last producer that had any.
     */
    public synchronized void newInput() {
        for(Iterator<InputProducer> iterator = producers.iterator(); iterator.hasNext(); ) {
            producer = iterator.next();
            if(producer.getData() == null) continue;
            lastData = producer.getData();
            newData(lastData);
            if(producer != null) {
                producer.removeData();
            }
        }
    }
    
    /**
     * May return data whose display is still pending, since newData defers it.
     */
    public Data getData() {
        return lastData;
    }
    
    public JPanel getProperties() {
        return properties;
    }
    
    /**
     * Only DataView views are rescaled, once the UI is ready.
     */
    @Override
    public void updateView() {
       WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            public void run() {
                if(view instanceof DataView) ((DataView)view).scaleGraph();
            }
        });
    }
    
    @Override
    public AvailableInputs getAvailableInputs() {
        // Scalar and color views accept a single input; all others accept the maximum.
        return (view instanceof ScalarTopComponent || view instanceof CIE1931TopComponent)? AvailableInputs.SINGLE : AvailableInputs.MAX;
    }

    @Override
    public void attachOperations(String previous, String input) {
        // For spectrum views with a non-null input, scope mode is first switched off. It is
        // switched on only if the input has the form name:suffix and AcquisitionManager finds the
        // name; e.g. "A:B" with A known calls applyScopeMode(true, "B"), while "A" alone or an
        // unknown A leaves it off.
        scopeView = false;
        
        if(null != input && view instanceof SpectrumTopComponent) {
            ScopeMode scopeMode = (ScopeMode)((DataView)getView()).getToolbar();
            scopeMode.applyScopeMode(scopeView, "");
            if(view instanceof GraphDataView) {
                String[] match = input.split(":");
                if(null != match && match.length > 1 && null != AcquisitionManager.findByName(match[0])){
                    scopeView = true;
                    
                    scopeMode.applyScopeMode(scopeView, match[1]);
                }
            }
        }
    }
    
    /**
     * Does nothing; window closing goes through killView.
     */
    @Override
    public void close() {
    }
    
    /**
     * Holds the configured axis limits that the axis getters and setters delegate to.
     */
    protected ViewPanel properties;
    /**
     * Current display, or null until a setView call; the instanceof checks treat null as no match.
     */
    private GenericDataView  view = null;
    
	private Data lastData = null;
    
    /**
     * Graph node and scene are set together by setGraphNode; renameNode updates the node only when
     * it is set.
     */
    protected GraphNode node;
    private Connector scene;
    
    private boolean scopeView;
    
    private DisplayMethod type;
    
    /**
     * Wraps this node's ID with the most recent data, which is null before any input.
     */
    public DataInput getDataInput() {
        return new DataInput(ID, lastData);
    }
    
    public void setGraphNode(Connector scene, GraphNode node) {
        this.scene = scene;
        this.node = node;
    }
    
    /**
     * Renames the node, its schematic graph node if attached, and the window title; the cast needs
     * the view to be a TopComponent.
     */
    public void renameNode(String name) {
        setVisualName(name);
        if(node != null) {
            node.changeName(name);
        }
        ((TopComponent)getView()).setName(name);
    }
    
	public DisplayMethod getType() {
		return type;
	}
	
	public void setType(DisplayMethod type) {
		this.type = type;
	}
	
	/**
	 * The axis accessors keep no state of their own and read or write the ViewPanel.
	 */
	public double getxMinAxis() {
		return properties.getxAxisMin();
	}
	
	public void setxMinAxis(double xMinAxis) {
		properties.setxAxisMin(xMinAxis);
	}
	
	public double getxMaxAxis() {
		return properties.getxAxisMax();
	}
	
	public void setxMaxAxis(double xMaxAxis) {
		properties.setxAxisMax(xMaxAxis);
	}
	
	/**
     *
     * @return yMinAxis
     */
	public double getyMinAxis() {
		return properties.getyAxisMin();
	}
	
	/**
     *
     * @param yMinAxis
     */
	public void setyMinAxis(double yMinAxis) {
		properties.setyAxisMin(yMinAxis);
	}
	
	/**
     *
     * @return yMaxAxis
     */
	public double getyMaxAxis() {
		return properties.getyAxisMax();
	}
	
	/**
     *
     * @param yMaxAxis
     */
	public void setyMaxAxis(double yMaxAxis) {
		properties.setyAxisMax(yMaxAxis);
	}

	/**
	 * Persists the axis range values held by the properties panel.
	 */
	public void applyAxisRange() {
		properties.persistAxisRangeValues();
	}
	
	/**
	 * Converts limits into origin plus size; e.g. X 200 to 800 and Y 0 to 1000 give (200, 0, 600,
	 * 1000), and a minimum above its maximum yields a negative width or height.
	 */
	public Rectangle2D.Double getXyAxisRange(){
		Rectangle2D.Double rect = new Rectangle2D.Double(getxMinAxis(), getyMinAxis(), getxMaxAxis() - 
				getxMinAxis(), getyMaxAxis() - getyMinAxis());
		return rect;
	}
	
	/**
	 * Applies the manually entered axis range to the view.
	 */
	public void adjustManualAxisRange(){
		((PanZoomListener)view).ZoomNumericalButtonClicked(null);
	}
	
	/**
	 * Filled from the GraphPanel area in chartResized: the X and Y maximum fields receive the
	 * area's width and height, not end coordinates. Their setters are guarded by inhibitUpdate.
	 */
	private double activeXMinAxis;
	private double activeXMaxAxis;
	private double activeYMinAxis;
	private double activeYMaxAxis;
	/**
	 * Cursor position and visibility come from CursorLayer events and are never guarded by
	 * inhibitUpdate.
	 */
	private double cursorXPoint;
	private boolean pickPanel;
	
	/**
	 * Static, so the stagger is shared by every ViewNode; each loadPersist call adds 300 ms to
	 * both.
	 */
	private static int timeToActive = 2200;
    private static int timeToWait = 3000;

	/**
	 * @return the activeXMinAxis
	 */
	public double getActiveXMinAxis() {
		return activeXMinAxis;
	}

	/**
	 * @param activeXMinAxis the activeXMinAxis to set
	 */
	public void setActiveXMinAxis(double activeXMinAxis) {
		if (!inhibitUpdate)
			this.activeXMinAxis = activeXMinAxis;
	}

	/**
	 * @return the activeXMaxAxis
	 */
	public double getActiveXMaxAxis() {
		return activeXMaxAxis;
	}

	/**
	 * @param activeXMaxAxis the activeXMaxAxis to set
	 */
	public void setActiveXMaxAxis(double activeXMaxAxis) {
		if (!inhibitUpdate)
			this.activeXMaxAxis = activeXMaxAxis;
	}

	/**
	 * @return the activeYMinAxis
	 */
	public double getActiveYMinAxis() {
		return activeYMinAxis;
	}

	/**
	 * @param activeYMinAxis the activeYMinAxis to set
	 */
	public void setActiveYMinAxis(double activeYMinAxis) {
		if (!inhibitUpdate)
			this.activeYMinAxis = activeYMinAxis;
	}

	/**
	 * @return the activeYMaxAxis
	 */
	public double getActiveYMaxAxis() {
		return activeYMaxAxis;
	}

	/**
	 * @param activeYMaxAxis the activeYMaxAxis to set
	 */
	public void setActiveYMaxAxis(double activeYMaxAxis) {
		if (!inhibitUpdate)
			this.activeYMaxAxis = activeYMaxAxis;
	}

	/**
	 * @return the cursorXPoint
	 */
	public double getCursorXPoint() {
		return cursorXPoint;
	}

	/**
	 * @param cursorXPoint the cursorXPoint to set
	 */
	public void setCursorXPoint(double cursorXPoint) {
		this.cursorXPoint = cursorXPoint;
	}

	/**
	 * @return the pickPanel
	 */
	public boolean isPickPanel() {
		return pickPanel;
	}

	/**
	 * @param pickPanel the pickPanel to set
	 */
	public void setPickPanel(boolean pickPanel) {
		this.pickPanel = pickPanel;
	}

	/**
	 * @return the scene
	 */
	public Connector getScene() {
		return scene;
	}
	
	
	
	public boolean isScopeView(){
		return scopeView;
	}

	@Override
	public void chartResized(ResizeEvent evt) {
		// Dispatches on the event source: graph area, cursor layer or area selection.
		JComponent component = evt.getSource();
		if (component instanceof GraphPanel){
			GraphPanel xyGraph = (GraphPanel)component;
			Rectangle2D.Double box = xyGraph.getGraphArea();
			// ignore an empty graph area
			if ((box.x == 0.0) && (box.width == 0.0)){
				return;
			}

			setActiveXMinAxis(box.x);
			setActiveXMaxAxis(box.width);
			setActiveYMinAxis(box.y);
			setActiveYMaxAxis(box.height);
		}
		else if (component instanceof CursorLayer){
			// A cursor event records its X value and uses its visibility as the pick flag.
			CursorLayer cursor = (CursorLayer) component;
			setCursorXPoint(cursor.getXValue()); 
			setPickPanel(cursor.isVisible());
		}
		else if (component instanceof AreaSelectionLayer){
			((GraphDataView)view).getGraph().repaint();
		}
	}
}
