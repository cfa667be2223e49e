/*
 * Lets the user pick a CIE illuminant from the list held by the IlluminantSet singleton, keeps the
 * pick as a one-entry index list in the inherited parameters, and previews that illuminant's
 * spectrum in an embedded graph. writeParameters parses the index and selects it. The combo box
 * listener copies the index into select2, shows the long description and starts a new
 * IlluminantView thread. readParameters writes select2 back, and updateControlView restarts the
 * preview. A new thread marks its predecessor done, which removes the old curve, and a lock shared
 * with setDone keeps a retired thread from drawing afterwards.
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
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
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
 * Provides control over CCT(Correlated Color Temperature) illuminant algorithm parameter.
 *         
 */
public class CctSub extends ColorControlSub
{
	/** 
	 * Default constructor. 
	 */
	public CctSub() 
	{
		initComponents();
		// Must follow initComponents, because filling illuminantComboBox fires the listener
		// registered there.
		finishSetup();
	}
	
	/**
	 * Writes parameters into the sub control view.
	 * 
	 * @param values parameters 
	 */
	public void writeParameters(AlgorithmParameters values) 
	{
		this.values = values;
		storeReadings();
	}
	
	private void storeReadings()
	{
		// The first entry is the illuminant index as decimal text; non-numeric text throws
		// NumberFormatException, and an out-of-range index makes setSelectedIndex throw
		// IllegalArgumentException.
		select2 = new Integer(values.getValue().get(0));
		illuminantComboBox.setSelectedIndex(select2);	
	}
	
   /**
    * Puts the select value(selected illuminant) inside values
    */
	private void gatherReadings()
	{
		values.getValue().clear();
		// Leaves exactly one entry, e.g. ["0"] for the first illuminant.
		values.getValue().add(select2.toString());	
	}
	
	/**
	 * Reads parameters from the sub control view.
	 * 
	 * @param apply if the parameters changed by the user 
	 * @return the parameters
	 */
	public AlgorithmParameters readParameters(boolean apply) 
	{
		// The apply flag is ignored.
		gatherReadings();
		return values;
	}
	
	/**
	 * Enables the parameters (none in this case).
	 * 
	 * @param value if enabled
	 */
	public void enableParameters(boolean value) 
	{
	
	}
	
	/**
	 * Sets up the preview graph and fills the illuminant list.
	 */
	private void finishSetup()
	{
		// Created before the combo box is filled, because adding the first item selects it and
		// starts a thread that draws into this node.
		vNode2 = 
		ViewManager.createViewNode
							("InnerViewIlluminants", 
							DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
		visualPanel2.add(preview2, BorderLayout.CENTER);
		vNode2.setView(preview2);
		
		// Combo box indexes follow this array's order, so the stored index is a position in this
		// array.
		CIEIlluminant[] illuminants = IlluminantSet.getInstance().getIlluminants();
		
		for (CIEIlluminant light : illuminants)
		{
			illuminantComboBox.addItem(light);
		}
	}
	
	protected void updateIlluminantGraph()
	{
		if (null != illView)
			illView.setDone(true);
		illView = new IlluminantView((CIEIlluminant)illuminantComboBox.getSelectedItem());
		illView.start();
	}
	
	/**
	 * Updates the control view.
	 */
	public void updateControlView()
	{
		// Restarts the preview for the illuminant that is already selected, without needing a
		// selection change.
		updateIlluminantGraph();
	}
	
	private class IlluminantView
		extends Thread
	{
		public IlluminantView(CIEIlluminant illume)
		{
			this.illume = illume;
		}
		
		public void run()
		{
			if (null == illume)
			{
				return;
			}
			
			try
			{
			  // Short delay, so a thread replaced by a quick later selection can be marked done
			  // before it builds its data.
			  Thread.sleep(100);
			}
			catch (InterruptedException ioe)
			{
				// An interrupt only shortens the wait; the draw continues.
				ioe.printStackTrace();
			}
			
			if (done) return;
			
			double[] results = illume.getValues();
			Data data1 = 
				new SpectrumData 
					(illume.getWavelengths(), // x-axis values
					results, // y-axis values 
					new Timestamp());
			// A result of -1 from either search ends the thread without drawing.
			int maxIndex = new NumericalMethods().findLargestElement(results);
			if (maxIndex == -1)
				return;
			
			// The y-axis gets 10 units of margin on each side; e.g. values peaking at 150 with a
			// low of 20 give bounds of 10 and 160.
			double maxYScale = results[maxIndex] + 10.0;
			
			int minIndex = new NumericalMethods().findSmallestElement(results);
			if (minIndex == -1)
				return;
			
			double minYScale = results[minIndex] - 10.0;
			
			data1.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMax(maxYScale);
			data1.getNamedQuantity(1).getUnitDescriptor().setPreferredBoundMin(minYScale);
			data1.setDisplayDescription(illumBar);			
			// setDone locks the same thread object. Either it runs first, so done is set and
			// nothing is drawn, or the curve is added first and setDone then removes it. In both
			// cases no retired curve stays behind.
			synchronized (this)
			{
				if (done) return;
				vNode2.newData(data1);
			}
			
			try
			{
			  Thread.sleep(300);
			}
			catch (InterruptedException ioe)
			{
				ioe.printStackTrace();
			}
			// scaled belongs to this thread and starts false, so every thread that gets here
			// rescales the graph once, even if setDone ran during the second delay.
			if (!scaled)
			{
				vNode2.updateView();
			  preview2.scaleGraph();
			  scaled = true;
			}
		}
		
		public synchronized void setDone(boolean done)
		{
			vNode2.removeTrendLine(illumBar);
			this.done = done;
		}
		
		/**
		 * Volatile, so the unlocked check after the first delay sees a flag that was set from the
		 * event thread.
		 */
		private volatile boolean done = false;
		private boolean scaled = false;
		
		private final CIEIlluminant illume;
	}
	
	private void initComponents() 
	{
		outerPanel = new JPanel();
		illuminPanel = new JPanel();
		jLabel2 = new JLabel();
		illuminantComboBox = new JComboBox();
		visualPanel2 = new JPanel();
		illumDescLabel = new JLabel();
		
		setLayout(new BorderLayout());
		
		outerPanel.setLayout(new GridBagLayout());
		
		illuminPanel.setMinimumSize(new java.awt.Dimension(364, 102));
		illuminPanel.setLayout(new GridBagLayout());
		
		jLabel2.setText(NbBundle.getMessage(CctSub.class, "CctSub.jLabel2.text"));
		
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		illuminPanel.add(jLabel2, gridBagConstraints);
		
		illuminantComboBox.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				illuminantComboBoxActionPerformed(evt);
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		illuminPanel.add(illuminantComboBox, gridBagConstraints);
		
		visualPanel2.setMinimumSize(new java.awt.Dimension(250, 100));
		visualPanel2.setPreferredSize(new java.awt.Dimension(250, 100));
		visualPanel2.setLayout(new BorderLayout());
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		// No fill is set, so the graph keeps its preferred size of 250 by 100.
		illuminPanel.add(visualPanel2, gridBagConstraints);
		
		illumDescLabel.setText(NbBundle.getMessage(CctSub.class, "CctSub.illumDescLabel.text"));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		illuminPanel.add(illumDescLabel, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		outerPanel.add(illuminPanel, gridBagConstraints);
		
		add(outerPanel, BorderLayout.CENTER);
	}
	
	private void illuminantComboBoxActionPerformed(ActionEvent evt) 
	{
		select2 = illuminantComboBox.getSelectedIndex();
		CIEIlluminant cie = (CIEIlluminant)illuminantComboBox.getSelectedItem();
		illumDescLabel.setText(cie.getLongDescription());
		updateIlluminantGraph();
	}
	
	private JLabel jLabel2;
	private JPanel illuminPanel;
	private JComboBox illuminantComboBox;
	private JPanel visualPanel2;
	private JLabel illumDescLabel;
	private JPanel outerPanel;
	
	private IlluminantView illView;
	/**
	 * Defaults to the first illuminant until the parameters or a selection change it.
	 */
	private Integer select2 = 0;

	/**
	 * Used both as the curve's display description and as the removeTrendLine key, so setDone
	 * removes exactly the curve that run added.
	 */
	private static final String illumBar = "illumBarView:603";
	private final ProcessBottomView preview2 = new ProcessBottomView();
	private ViewNode vNode2;
}
