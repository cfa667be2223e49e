/*
 * Presents a panel for choosing a CIE observer and a CIE illuminant, draws a preview graph of
 * each, and computes the white point for the chosen pair. The constructor builds the widgets, and
 * then finishSetup creates the two view nodes and fills both combos. Any change to a combo,
 * including writeParameters setting stored indices, runs its action handler. The handler records
 * the index in select1 or select2, updates the description label, recomputes wPoint and starts a
 * preview thread that cancels the one before it. readParameters writes the two indices back into
 * the parameter list that writeParameters supplied.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.color.IlluminantSet;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * This dialog allows modification of the settings for the CIE Color Standard.
 */
public class CieSub  extends ColorControlSub {
   private JLabel illumDescLabel;
    private JPanel illuminPanel;
    private JComboBox illuminantComboBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel obsDescLabel;
    private JPanel observePanel;
    private JComboBox observerComboBox;
    private JPanel outerPanel;
    private JPanel visualPanel1;
    private JPanel visualPanel2;

    /** Creates a new instance of the CieSub  */
    public CieSub() {
        // initComponents must run first, because finishSetup adds previews to the panels and items
        // to the combos that it creates.
        initComponents() ;
        finishSetup();
    }
    
    public void writeParameters(AlgorithmParameters values){
         this.values = values;
         storeReadings();
    }
   
    private void storeReadings(){
      // Parameter entry 0 holds the observer index and entry 1 the illuminant index, as decimal
      // strings. Text that is not a number throws NumberFormatException. setSelectedIndex fires
      // the combo's action listener, so the description, white point and graph follow the stored
      // value.
      select1 = new Integer(values.getValue().get(0));
      observerComboBox.setSelectedIndex(select1);
      select2 = new Integer(values.getValue().get(1));
      illuminantComboBox.setSelectedIndex(select2);
    }
    
    /**
     * Replaces the whole list with exactly two entries, in the order storeReadings reads them, so
     * a round trip keeps the indices aligned.
     */
    private void gatherReadings(){
      values.getValue().clear(); 
      values.getValue().add(select1.toString());
      values.getValue().add(select2.toString());
    }
    
    /**
     * The apply flag is ignored. select1 and select2 are kept current by the combo handlers, so
     * this always reports the live selection and returns the same parameter object that was
     * written.
     */
    public AlgorithmParameters readParameters(boolean apply) {
      gatherReadings();
      return values;
    }
    
    public void enableParameters(boolean enable) {
    }

    /** complete the setup of the previews and pull downs
     */
    private void finishSetup() {
      //view for xyzbars of observers
     vNode1 = ViewManager.createViewNode("InnerViewObserver", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
     // Attaching preview1 to vNode1 makes data sent to vNode1 draw in this panel. This must happen
     // before the observer items are added, because adding the first item selects it, and the
     // handler then starts an ObserverView that posts to vNode1.
     visualPanel1.add(preview1, "Center");
     vNode1.setView(preview1);

    //set up observer pull down
      CIEColorObserver[]  obs = new CIEColorObserver[CIEColorObserver.numberOfObservers()];
      for (int count = 0; count < CIEColorObserver.numberOfObservers(); count++) {
         obs[count] = new CIEColorObserver(count);
      }

      for (int i = 0; i < obs.length; i++) {
         observerComboBox.addItem(obs[i]);
      }
      
      //view for Illuminent Bars
    vNode2 = ViewManager.createViewNode("InnerViewIlluminants", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
	visualPanel2.add(preview2, "Center");
     vNode2.setView(preview2);

      //set up illuminant pull down
      CIEIlluminant[] illuminants = IlluminantSet.getInstance().getIlluminants();
      for (CIEIlluminant light : illuminants) {
         illuminantComboBox.addItem(light);
      }
    }

   /** get which observer was selected
    * @return Current observer
    */
    @Override
    public CIEColorObserver getObserver() {
        return (CIEColorObserver) observerComboBox.getSelectedItem();
    }

   /** get which illuminant was selected
    * @return Currently selected illuminant
    */
    @Override
    public CIEIlluminant getIlluminant() {
        return (CIEIlluminant) illuminantComboBox.getSelectedItem();
    }

    /** return which white point has been calculated, calculating it first
     * if none is set yet.
     * @return Calculated whitepoint
     */
    public CIEColor getWhitePoint() {
       // The handlers recompute eagerly, so this lazy path matters only while wPoint is still
       // null. It stays null when no illuminant is selected.
       if (null == wPoint)
          calculateWPoint();
       return wPoint;
    }
    
    /** This method calculates the whitepoint for the observer and illuminant,
    * if no illuminant is selected it is left unchanged
    */  
    private void calculateWPoint(){
       CIEColorObserver observer=this.getObserver();
       CIEIlluminant illum = this.getIlluminant();
       // While finishSetup fills the observer combo, the illuminant combo is still empty, so the
       // first handler call returns here and leaves wPoint unset.
       if(null == illum) return;
       // The illuminant's own spectrum is passed as the emission, weighted by the chosen observer,
       // which gives the white point of that light.
       wPoint = new AdvancedColor().computeEmissiveChromaticity(
         illum.getWavelengths(),illum.getValues(),
          observer, illum);
    }

   /** This method updates the preview being displayed of the
    * observer.  A separate thread drawn to  allow
    * the visuals to update independent of the rest of the program.
    */
    protected void updateObserverGraph(){
      // Cancelling the previous thread removes its three curves at once. If that thread is still
      // in its pause, it returns without drawing.
      if(null != obsView)
         obsView.setDone(true);

      // A new thread is started for every change. A null selection makes its run return without
      // drawing.
      obsView = new  ObserverView((CIEColorObserver)observerComboBox.getSelectedItem() );
      obsView.start();
    }

    /** This method updates the preview being displayed of the
     * illuminent.  It is drawn to in  a separate thread to  allow
     * the visuals to update independent of the rest of the program
    */
	protected void updateIlluminantGraph(){
        // Removes the old illuminant curve and stops a thread that has not yet passed its pause.
        if(null != illView)
            illView.setDone(true);
        
        illView = new IlluminantView((CIEIlluminant) (illuminantComboBox.getSelectedItem()));
        illView.start();
    }
    
    /**
     *This method updates the previews of the current observer and illuminant.
     */
    @Override
    public void updateControlView() {
      // Both previews are restarted, and each restart cancels the thread it replaces.
      updateIlluminantGraph();
      updateObserverGraph();
   }
    
    /** Thread that draws the XYZ bars for the
     * currently selected observer
     */
     private class ObserverView extends Thread {
      private CIEColorObserver obs;
      
      public ObserverView(CIEColorObserver obs){
        this.obs=obs;
      }
      
      public void run(){
	     if(null == this.obs) return;
    
         try{
	       // The pause gives a newer selection time to mark this thread done before anything is
	       // drawn. If the thread is interrupted, the exception is printed and drawing continues.
	       Thread.sleep(150);
         } catch (InterruptedException ioe){
           ioe.printStackTrace();
         }

         if(done) return;
         
      // The curve's display description is the key that setDone uses to remove the trendline, so
      // every curve posted here must use one of the constant keys.
      Data data1 = new SpectrumData(obs.getXWavelengths(), obs.getXbar(),
            new Timestamp());
         data1.setDisplayDescription(xBar);
         data1.setId(600);
         // All three observer curves share a fixed upper bound of 2.3, so they plot on one common
         // scale.
         data1.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMax(2.3);
		  vNode1.newData(data1);
     	  vNode1.newData(data1);

        Data data3 = new SpectrumData(obs.getZWavelengths(), obs.getZbar(),
           new Timestamp());
        data3.setDisplayDescription(zBar);
        data3.setId(602);
        data3.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMax(2.3);
		  vNode1.newData(data3);
		  vNode1.newData(data3);
		 
	     Data data2 = new SpectrumData(obs.getYWavelengths(), obs.getYbar(),
	           new Timestamp());
	     data2.setDisplayDescription(yBar);
	     data2.setId(601);
	     data2.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMax(2.3);

         vNode1.newData(data2);
         vNode1.newData(data2);
        }
        
      /**
       * The trendlines are removed immediately on the calling thread, whatever the argument, and
       * only then is the flag set.
       */
      public void setDone(boolean done){
	      preview1.removeTrendline(xBar);
	      preview1.removeTrendline(yBar);
	      preview1.removeTrendline(zBar);
	      this.done=done;
      }      
      
      private boolean done=false;
    }//end Observer thread
	 
	/** Thread that draws the bar graph for the
     * currently selected illuminant
     */	 
    private class IlluminantView extends Thread {      
      public IlluminantView(CIEIlluminant illume){
        this.illume=illume;
      }
      
      public void run(){
         if(null == illume) return;

         try{
           // The same cancellation window as the observer thread, but shorter, at 100 ms.
           Thread.sleep(100);
         } catch (InterruptedException ioe){
           ioe.printStackTrace();
         }
         //stop if a newer update replaced this one
         if(done ) return;   
         final double[] results = illume.getValues();
         final Data data1 = new SpectrumData(illume.getWavelengths(), results,
                                           new Timestamp());
         
         // An index of -1 means no element was found, so nothing is drawn.
         int maxIndex = new NumericalMethods().findLargestElement(results);
         if (maxIndex == -1) {
            return;
         }
         // The bounds pad the data by 10 units on each side. For example, values peaking at 117.8
         // with a lowest value of 3.2 give a range of -6.8 to 127.8.
         double maxYScale = results[maxIndex] + 10;
         
         int minIndex = new NumericalMethods().findSmallestElement(results);
         if (minIndex == -1) {
            return;
         }
         double minYScale = results[minIndex] - 10;
         data1.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMax(
             maxYScale);
         data1.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMin(
            minYScale);
         data1.setDisplayDescription(illumBar);
         vNode2.newData(data1);
         vNode2.newData(data1);
         // wait for the data to reach the graph before scaling it
         try {
            // The graph is scaled only after this pause, so the data posted above has time to
            // reach the preview first.
            Thread.sleep(300);
         } catch (InterruptedException ioe) {
            ioe.printStackTrace();
         }
         if(!this.scaled){
            preview2.scaleGraph();
            this.scaled=true;
         }
      }//end run

      
      /**
       * Removes only this thread's curve key from preview2. The flag is checked in run after its
       * first pause.
       */
      public void setDone(boolean done){
	      preview2.removeTrendline(illumBar);
         this.done=done;
      }
      
      private boolean done=false;
      private boolean scaled=false;
      private final CIEIlluminant illume;
      
   } //end illuminant thread

    /**
     * Updates all views.
     */
    public void updateView() {
        // Does the same as updateControlView: the illuminant preview is refreshed first, then the
        // observer preview.
        updateIlluminantGraph();
        updateObserverGraph();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
  private void initComponents() {//GEN-BEGIN:initComponents
    outerPanel = new JPanel();
    observePanel = new JPanel();
    jLabel1 = new JLabel();
    observerComboBox = new JComboBox<String>();
    visualPanel1 = new JPanel();
    obsDescLabel = new JLabel();
    illuminPanel = new JPanel();
    jLabel2 = new JLabel();
    illuminantComboBox = new JComboBox<String>();
    visualPanel2 = new JPanel();
    illumDescLabel = new JLabel();

    setLayout(new BorderLayout());

    // Each section uses one grid: label and combo on row 0, the description on row 1 spanning two
    // columns, and the preview in column 2 spanning both rows.
    outerPanel.setMinimumSize(new Dimension(364, 218));
    outerPanel.setLayout(new GridBagLayout());

    observePanel.setLayout(new GridBagLayout());

    jLabel1.setText(NbBundle.getMessage(CieSub.class, "CieSub.jLabel1.text"));
    GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    observePanel.add(jLabel1, gridBagConstraints1);

    // The anonymous listener only forwards to the handler, which holds all the selection logic.
    observerComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        CieSub.this.observerComboBoxActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    observePanel.add(observerComboBox, gridBagConstraints1);

    visualPanel1.setMinimumSize(new Dimension(250, 100));
    visualPanel1.setPreferredSize(new Dimension(250, 100));
    visualPanel1.setLayout(new BorderLayout());

    // The observer preview fills its cell and takes extra space, with weights of 1.0.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridheight = 2;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    observePanel.add(visualPanel1, gridBagConstraints1);

    obsDescLabel.setText(NbBundle.getMessage(CieSub.class, "CieSub.obsDescLabel.text"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.gridwidth = 2;
    observePanel.add(obsDescLabel, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.insets = new Insets(0, 0, 10, 0);
    outerPanel.add(observePanel, gridBagConstraints1);

    illuminPanel.setMinimumSize(new Dimension(364, 102));
    illuminPanel.setLayout(new GridBagLayout());

    jLabel2.setText(NbBundle.getMessage(CieSub.class, "CieSub.jLabel2.text"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    illuminPanel.add(jLabel2, gridBagConstraints1);

    illuminantComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        CieSub.this.illuminantComboBoxActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    illuminPanel.add(illuminantComboBox, gridBagConstraints1);

    visualPanel2.setMinimumSize(new Dimension(250, 100));
    visualPanel2.setPreferredSize(new Dimension(250, 100));
    visualPanel2.setLayout(new BorderLayout());

    // Without fill or weights, the illuminant preview keeps its preferred 250 by 100 size.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridheight = 2;
    illuminPanel.add(visualPanel2, gridBagConstraints1);

    illumDescLabel.setText(NbBundle.getMessage(CieSub.class, "CieSub.illumDescLabel.text"));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.gridwidth = 2;
    illuminPanel.add(illumDescLabel, gridBagConstraints1);

    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 2;
    // The observer section sits in outer row 1 and the illuminant section in row 2, each with a 10
    // pixel gap below.
    gridBagConstraints2.insets = new Insets(0, 0, 10, 0);
    outerPanel.add(illuminPanel, gridBagConstraints2);

    add(outerPanel, "Center");

  }//GEN-END:initComponents

private void observerComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_observerComboBoxActionPerformed
  // The index is recorded before anything else, so readParameters sees it even if a later step
  // fails.
  select1 = observerComboBox.getSelectedIndex();
 
  CIEColorObserver cio = (CIEColorObserver) observerComboBox.getSelectedItem();
  obsDescLabel.setText(cio.getShortDescription());
  // The new observer is combined with whatever illuminant is currently selected.
  calculateWPoint();
  updateObserverGraph();
}//GEN-LAST:event_observerComboBoxActionPerformed

private void illuminantComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_illuminantComboBoxActionPerformed
  // The illuminant index is recorded for readParameters in the same way as select1.
  select2 = illuminantComboBox.getSelectedIndex();
  
  CIEIlluminant cie = (CIEIlluminant) illuminantComboBox.getSelectedItem();
  // The illuminant label shows the long description, while the observer label uses the short one.
  illumDescLabel.setText(cie.getLongDescription());
  calculateWPoint();
  updateIlluminantGraph();
}//GEN-LAST:event_illuminantComboBoxActionPerformed
                      
    /**
     * Both indices default to 0 until writeParameters or a combo handler sets them.
     */
    private Integer select1=0;
    private Integer select2=0;
   /**
    * These four strings are the display descriptions of the preview curves, and the same values
    * are used to remove those curves.
    */
   private static final String xBar = "xBarView:1200";
   private static final String yBar = "yBarView:1201";
   private static final String zBar = "zBarView:1202";
   private static final String illumBar = "illumBarView:1203";
    /**
     * preview1 shows the observer curves through vNode1, and preview2 shows the illuminant through
     * vNode2.
     */
    private  final ProcessBottomView preview1=new ProcessBottomView();
    private  final ProcessBottomView preview2=new ProcessBottomView();
    private ViewNode vNode1, vNode2;
    /**
     * These hold the most recent preview threads, so that the next update can cancel them.
     */
    private ObserverView obsView;
    private IlluminantView illView;
    /**
     * The cached white point is replaced on every combo change and left as it was when no
     * illuminant is selected.
     */
    private CIEColor wPoint;
}
