/*
 * Shows incoming data as trend lines on a LayeredGraph, with a side holder on the east edge for
 * score views. display turns plain arrays into spectra plotted against their index and clears the
 * graph when the unit name changes. For SnRI group data it splits the group into multi-array
 * trends and pairs its scalar units with them in a MatchPanel. A 200 ms Swing timer rescales the
 * chart once after a reset, and display and the timer action share one lock so a rescale never
 * runs in the middle of a display.
 */
package com.ralvadex.oceanview.preview.view;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dual.MatchPanel;
import com.ralvadex.oceanview.core.node.view.dual.MatchView;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.SnRIGroupData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DataArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.ArrayDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Custom panel to easily display trends in a tab-like fashion.
 */
public class PlayBackView extends JPanel implements DataView {


  /**
   * Constructor method
   */
  public PlayBackView() {
    super();
    initComponents();
    // initComponents has already given the CENTER region to viewPanel. BorderLayout lays out one
    // component per region, so the graph added here is the one shown there.
    graph = new LayeredGraph(this);
    graph.getChart().setSmallPreview(true);
    this.add(graph,BorderLayout.CENTER);
    // The timer calls updateFlashAction after 200 ms, and that action stops the timer, so each
    // start gives one rescale.
    zoomUpdate = 
        new Timer(200, updateFlashAction);

  }
  
  private void initComponents() {

    viewPanel = new JPanel();
    // Holds the MatchPanel built for SnRI groups, on the east side.
    matchHolder = new JPanel();

    setLayout(new BorderLayout());

    // These listeners keep the graph's bounds equal to viewPanel's and redraw it whenever
    // viewPanel gets a child, moves, resizes or is shown.
    viewPanel.addContainerListener(new ContainerAdapter() {
      @Override
      public void componentAdded(ContainerEvent evt) {
        viewPanelComponentAdded(evt);
      }
    });
    viewPanel.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentMoved(ComponentEvent evt) {
        viewPanelComponentMoved(evt);
      }
      @Override
      public void componentResized(ComponentEvent evt) {
        viewPanelComponentResized(evt);
      }
      @Override
      public void componentShown(ComponentEvent evt) {
        viewPanelComponentShown(evt);
      }
    });
    viewPanel.setLayout(new BorderLayout());
    add(viewPanel, BorderLayout.CENTER);
    add(matchHolder, BorderLayout.EAST);

  }

  private void viewPanelComponentAdded(ContainerEvent evt) {
    this.graph.setBounds(viewPanel.getBounds());
    this.graph.refresh();
  }

  private void viewPanelComponentMoved(ComponentEvent evt) {
    this.graph.setBounds(viewPanel.getBounds());
    this.graph.refresh();
  }

  private void viewPanelComponentResized(ComponentEvent evt) {
    this.graph.setBounds(viewPanel.getBounds());
    this.graph.refresh();
  }

  private void viewPanelComponentShown(ComponentEvent evt) {
    this.graph.setBounds(viewPanel.getBounds());
    this.graph.refresh();
  }

  /**
   * Returns the chart main view
   *
   * @return
   */
  public LayeredGraph getGraph() {
    return graph;
  }


  public PanelObserver getToolbar() {
    return null;
  };




  public void CaptureUpdate(String newFile) {
  }

  // Starts the timer that rescales the chart shortly afterwards.
  public void scaleGraph() {		
    // The rescale is put off rather than done now. Its action takes the same mutex as display, so
    // it waits for any display in progress to finish adding its trends.
    zoomUpdate.start();
  }

  @Override
  public Dimension getWindowSize() {
    return this.getGraph().getSize();
  }

  @Override
  public ViewNode getView() {
    return null;
  }

  @Override
  public void removeTrendline(String name) {
    graph.removeTrendLine(name);
  }
  

  public void display(Data data) {
    // Null data is ignored without touching the graph.
    if (null == data) return;
    synchronized (mutex) {
      
      // Convert plain arrays into spectra plotted against their index
      if (data instanceof ArrayDataType) {
        int id = data.getId();
        String display = data.getDisplayDescription();
        NamedQuantity nq = data.getNamedQuantity(0);

        if (nq instanceof DoubleArrayProvider) {
          double[] operands = ((DoubleArrayProvider) nq).getAsDoubleArray();
          // Builds the x values as 0..n-1, so operands of length 4 give base {0, 1, 2, 3}.
          double[] base = new double[operands.length];
          for(int index = 0; index < operands.length; index++){
            base[index] = index;
          }
          // The new spectrum replaces data for the rest of this method. Id and description are
          // copied across so the trendline keeps its name.
          data = new SpectrumData(base,operands,data.getTimestamp());
          
          data.setDisplayDescription(display);
          data.setId(id);
          data.getNamedQuantity(0).getUnitDescriptor().setQuantityName("Index");
          data.getNamedQuantity(0).getUnitDescriptor().setUnitAbbreviation("n");
        }
      }
      
      // When the first quantity's unit name differs from the last one seen, the old trends are
      // cleared and a rescale is scheduled. Only the new descriptor is kept, so a later unit
      // change is checked against it.
      if (!(data instanceof GroupData)) {
        UnitDescriptor uDescriptor = data.getNamedQuantity(0).getUnitDescriptor();
        if(!ud.getUnitName().equals(uDescriptor.getUnitName())) {
          this.removeTrendline(data.getDisplayDescription());
          this.getGraph().removeAllTrends();
          this.scaleGraph();
          ud = uDescriptor;
        }
      }

      // Ok: Here we check to see if the data provided is actually a group of data... 
      // if it is, we should display them as individual data.
      if (data instanceof SnRIGroupData) {
        
        NamedQuantity nq = data.getNamedQuantity(0);
        if (nq  instanceof DataArrayProvider) {

          Data[] dGroup = ((DataArrayProvider)nq).getAsDataArray();
          List<Data> scoredTrends = new ArrayList<Data>();
          boolean scoring = false;
          // The first multi-array unit is added unchanged and not scored. Each later one gets its
          // id appended and is collected: for A (id 3), B (id 7) and C (id 9), the trends become
          // A, B7 and C9, and scoredTrends is {B7, C9}.
          for(Data unit : dGroup) {
            if (unit instanceof MultiArrayDataType) {
              if(scoring) { // Automatically append id if scoring
                String dName = unit.getDisplayDescription();
                unit.setDisplayDescription( dName + unit.getId());
              }
              graph.addTrendline(unit);
              if(scoring) {
                scoredTrends.add(unit);
              }
              scoring = true; // Score once first SR trend is added to graph
            }
          }
          
          // The score views are rebuilt from scratch for each SnRI group shown.
          matchHolder.removeAll();
          matchPanel = new MatchPanel();
          matchHolder.add(matchPanel);
          int ranked = 0;
          // Scalar units are paired in order with the collected trends. The rank passed is 1-based
          // because ranked is incremented before MatchView is built. There must be no more scalar
          // units than scored trends, or scoredTrends.get throws IndexOutOfBoundsException.
          for(Data unit : dGroup) {
            if(unit instanceof ScalarDataType) {
              DataPair<Data,Data> pair = new DataPair<Data,Data>(unit,scoredTrends.get(ranked++)) ;
              matchPanel.add(new MatchView( graph, pair, ranked ));
            }
          }
        }
      } else {
        // Any data that is not an SnRI group, including other GroupData, becomes a single
        // trendline.
        getGraph().addTrendline(data);
      }
    }
  }

  public void removeScorePanel() {
    // Empties the east-side holder; the next SnRI group displayed fills it again.
    matchHolder.removeAll();
  }

  
  private final Action updateFlashAction = 
      new AbstractAction() {
    public void actionPerformed(ActionEvent e) {
      synchronized (mutex) {
        // Rescales both axes by passing a null event to the graph's button handler.
        getGraph().ScaleBothButtonClicked(null);

        zoomUpdate.stop();
      }
    }
  };

  private JPanel matchHolder;
  private MatchPanel matchPanel;
  private LayeredGraph graph = null;
  private Timer zoomUpdate = null;
  
  /**
   * The unit descriptor of the last non-group data; display compares each new unit name against
   * it.
   */
  private UnitDescriptor ud = new UnitDescriptor();
  /**
   * The lock shared by display and updateFlashAction.
   */
  private final Object mutex = new Object();


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JPanel viewPanel;
  // End of variables declaration//GEN-END:variables


}
