/*
 * Lets the user pick a CIE color observer from a combo box, keeps the pick as a one-entry index
 * list in the inherited parameters, and previews that observer's three color-matching curves in an
 * embedded graph. writeParameters parses the index and selects it in the combo box. The combo box
 * listener copies the index into select, shows the observer's short description and starts a new
 * ObserverView thread. readParameters writes select back into the parameters. Each new thread
 * first marks the previous one done, which removes the old curves from the shared view node.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.spam.constants.observers.CIEColorObserver;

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
 * The control interface for an observer used in color rendering calculations.
 *         
 */
public class CRISub
	extends ColorControlSub 
{
	/** 
	 * Default constructor. 
	 */
	public CRISub() 
	{
		initComponents();
		// Must run after initComponents, because it fills observerComboBox and the listener on
		// that box is registered there.
		finishSetup();
	}

	/**
	 * Writes parameters into the sub control.
	 * 
	 * @param values the new parameters
	 */
	public void writeParameters(AlgorithmParameters values) 
	{
		this.values = values;
		storeReadings();
	}
	
	private void storeReadings()
	{
		// The first entry holds the observer index as decimal text, e.g. "1" selects the second
		// observer; non-numeric text throws NumberFormatException, and an index outside the list
		// makes setSelectedIndex throw IllegalArgumentException.
		select = new Integer(values.getValue().get(0));
		// Selecting fires the combo box listener, which copies the index into select and redraws
		// the preview, so readParameters returns this index unless the user changes it.
		observerComboBox.setSelectedIndex(select);	
	}
	
	/**
	 * Reads parameters from the sub control.
	 * 
	 * @param apply if the parameters changed
	 * @return the parameters
	 */
	public AlgorithmParameters readParameters(boolean apply) 
	{
		// The apply flag is not used; the current selection is always written.
		gatherReadings();
		return values;
	}
	
	/**
	 * Enables parameters (does nothing for observer dialog).
	 */
	public void enableParameters(boolean value) 
	{

	}
	
   /**
    * Puts the select value(selected observer) inside values
    */
	private void gatherReadings()
	{
		// Replaces the whole list, so after a read the parameters hold exactly one entry, e.g.
		// ["2"] when the third observer is selected.
		values.getValue().clear();
		values.getValue().add(select.toString());
	}
	
	/**
	 * Sets up the preview graph and fills the observer list.
	 */
	private void finishSetup()
	{
		// Created before the combo box is filled, because the first item added becomes selected
		// and fires the listener, which starts a thread that draws into this node.
		vNode1 = 
		ViewManager.createViewNode
							("InnerViewObserver", 
							DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
		visualPanel1.add(preview1, BorderLayout.CENTER);
		vNode1.setView(preview1);
		
		// Builds one observer for each index from 0 up to numberOfObservers() - 1, so a combo box
		// index equals the observer index stored in the parameters.
		CIEColorObserver[] obs = 
			new CIEColorObserver[CIEColorObserver.numberOfObservers()];
		
		for (int count = 0; 
			count < CIEColorObserver.numberOfObservers(); 
			count++)
		{
			obs[count] = new CIEColorObserver(count);
		}
		
		for (int i = 0; i < obs.length; i++) 
		{
			observerComboBox.addItem(obs[i]);
		}
	}
	
	protected void updateObserverGraph()
	{
		// Retiring the previous thread removes its curves, so only one observer's set stays on the
		// graph.
		if (null != obsView)
		{
			obsView.setDone(true);
		}
		obsView = new ObserverView((CIEColorObserver)observerComboBox.getSelectedItem());
		obsView.start();
	}
	
	/**
	 * Returns the selected observer.
	 * 
	 * @return the curent color observer
	 */
	public CIEColorObserver getObserver()
	{
		return ((CIEColorObserver)observerComboBox.getSelectedItem());		
	}

	/**
	 * Updates the view of the control.
	 */
	public void updateControlView()
	{
		
	}
	
	private class ObserverView
		extends Thread
	{
		public ObserverView(CIEColorObserver obs)
		{
			this.obs = obs;
		}
		
		public void run()
		{
			// Nothing is selected, so there is nothing to draw.
			if (null == obs)
				return;
			
			// short delay so a view replaced by a newer selection
			// can be marked done before it draws
			try
			{
			  Thread.sleep(150);
			}
			catch (InterruptedException ioe)
			{
				// An interrupt only cuts the delay short; the thread still goes on.
				ioe.printStackTrace();
			}
			
			if (done) return;
			
			// Each curve is a spectrum of wavelengths against matching-function values. It is
			// tagged with the key that setDone later removes and given a fixed upper display bound
			// of 2.3. The curves are sent in x, z, y order with ids 600, 602 and 601.
			Data data1 = 
			new SpectrumData 
				(obs.getXWavelengths(), 
				obs.getXbar(), 
				new Timestamp());
			data1.setDisplayDescription(xBar);
			data1.setId(600);
			data1.getNamedQuantity(1).getUnitDescriptor().
				setPreferredBoundMax(2.3);
			vNode1.newData(data1);
			
			Data data3 = 
			new SpectrumData 
				(obs.getZWavelengths(), 
				obs.getZbar(), 
				new Timestamp());
			data3.setDisplayDescription(zBar);
			data3.setId(602);
			data3.getNamedQuantity(1).getUnitDescriptor().
				setPreferredBoundMax(2.3);
			vNode1.newData(data3);
			
			Data data2 = 
			new SpectrumData 
				(obs.getYWavelengths(), 
				obs.getYbar(), 
				new Timestamp());
			data2.setDisplayDescription(yBar);
			data2.setId(601);
			data2.getNamedQuantity(1).getUnitDescriptor().
				setPreferredBoundMax(2.3);
			vNode1.newData(data2);
		}
		
		/**
		 * Removes the trend lines under all three keys before raising the flag, so the old curves
		 * disappear even when this thread has already drawn them.
		 */
		public void setDone(boolean done)
		{
			vNode1.removeTrendLine(xBar);
			vNode1.removeTrendLine(yBar);
			vNode1.removeTrendLine(zBar);
			this.done = done;
		}
		
		private boolean done = false;
		private CIEColorObserver obs;
	}
	
	private void initComponents() 
	{
		outerPanel = new JPanel();
		observePanel = new JPanel();
		jLabel1 = new JLabel();
		observerComboBox = new JComboBox();
		visualPanel1 = new JPanel();
		obsDescLabel = new JLabel();
		
		setLayout(new BorderLayout());
		
		outerPanel.setLayout(new GridBagLayout());
		
		observePanel.setLayout(new GridBagLayout());
		
		jLabel1.setText(NbBundle.getMessage(CRISub.class, "CRISub.jLabel1.text"));
		
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		observePanel.add(jLabel1, gridBagConstraints);
		
		observerComboBox.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				observerComboBoxActionPerformed(evt);
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		observePanel.add(observerComboBox, gridBagConstraints);
		
		visualPanel1.setMinimumSize(new java.awt.Dimension(250, 100));
		visualPanel1.setPreferredSize(new java.awt.Dimension(250, 100));
		visualPanel1.setLayout(new BorderLayout());
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		// Only the graph panel stretches: it spans both rows and takes all spare space in
		// observePanel.
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		observePanel.add(visualPanel1, gridBagConstraints);
		
		obsDescLabel.setText(NbBundle.getMessage(CRISub.class, "CRISub.obsDescLabel.text"));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		observePanel.add(obsDescLabel, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		outerPanel.add(observePanel, gridBagConstraints);
		
		add(outerPanel, BorderLayout.CENTER);
	}
	
	private void observerComboBoxActionPerformed(ActionEvent evt) 
	{
		// Stores the index rather than the observer object, because the index is what
		// gatherReadings writes.
		select = observerComboBox.getSelectedIndex();
		CIEColorObserver cio = (CIEColorObserver)observerComboBox.getSelectedItem();
		obsDescLabel.setText(cio.getShortDescription());
		updateObserverGraph();
	}

	private JLabel jLabel1;
	private JLabel obsDescLabel;
	private JPanel observePanel;
	private JComboBox observerComboBox;
	private JPanel outerPanel;
	private JPanel visualPanel1;
	/**
	 * Starts at 0, so readParameters has a value even before any selection event.
	 */
	private Integer select = 0;
	private ObserverView obsView;
	
	/**
	 * Each of these keys serves both as the display description of its curve and as the key passed
	 * to removeTrendLine, so the two uses must stay identical.
	 */
	private static String xBar = "xBarView:1200";
	private static String yBar = "yBarView:1201";
	private static String zBar = "zBarView:1202";
	
	/**
	 * One preview component serves the whole life of the control; each ObserverView only adds
	 * curves to vNode1 or removes them, and the curves appear here.
	 */
	private ProcessBottomView preview1 = new ProcessBottomView();
	private ViewNode vNode1;
}
