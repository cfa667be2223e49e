/*
 * A Swing panel with a text field and an Update button for entering SPI bytes. Pressing Update
 * turns the field's text into an SPIFeatureContext and hands one event to each registered listener
 * in order; the panel does not write to the feature at that point. applyContext works the other
 * way: it shows a context's bytes as text and, on the master panel only, stores them as the bytes
 * SPIFeature sends.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spi;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SPIFeatureControl extends FeatureControlPanel
{


		/**
		 *  Creates new form SPIFeatureControl
		 */
		public SPIFeatureControl(SPIFeature feature, boolean master)
		{
			initComponents();
			// Only a master panel keeps the feature, and applyContext uses that to decide whether
			// to touch bytesToSend.
			if( master )
				this.feature = feature;
		}

		public SPIFeatureContext getCurrentContext()
			{
			// getBytes uses the platform default charset, so the bytes for non-ASCII text depend
			// on the platform. In an ASCII-compatible charset, the text "AB" gives the two bytes
			// 65 and 66.
			SPIFeatureContext retval = new SPIFeatureContext(this.DataTextField.getText().getBytes());
			return( retval );


			}
	

		public void addChangeListener( SPIFeatureControlListener listener )
			{
			this.listeners.add( listener );
			}

	
        void applyContext(SPIFeatureContext context)  throws CommunicationException {
			// The if guards only the next statement, so the text field is updated on every panel.
			if(null != feature)
					feature.bytesToSend = context.getData();
					// Decodes with the default charset, the reverse of getCurrentContext.
					this.DataTextField.setText(new String(context.getData()));
		}

		private void fireChangeEvent()
			{
			// A fresh context is built from the field's current text for each event.
			SPIFeatureContext context = this.getCurrentContext();
			FeatureChangeEvent<SPIFeatureContext> evt = new FeatureChangeEvent<SPIFeatureContext>( this, context );
			// Listeners are called in the order they were added, on the calling thread.
			Iterator<SPIFeatureControlListener> iterator = this.listeners.iterator();
			while( iterator.hasNext() )
				{
				SPIFeatureControlListener listener = iterator.next();
				listener.controlStateChanged( evt );
				}
			}

		/**
		 * This method is called from within the constructor to
		 * initialize the form.
		 */
		private void initComponents()
			{
			WriteDataLabel1 = new JLabel();
			UpdateButton = new JButton();
			DataTextField = new JTextField();

			// The title and texts come from the resource bundle through BundleReader; the tooltip
			// uses NbBundle.
			setBorder(BorderFactory.createTitledBorder(BundleReader.getMessage(SPIFeatureControl.class, "TTL_SPI")));
			setToolTipText(org.openide.util.NbBundle.getMessage(SPIFeatureControl.class, "SPIFeatureControl.toolTipText"));
			setFont(getFont());
			setLayout(new GridBagLayout());

			WriteDataLabel1.setFont(WriteDataLabel1.getFont());
			WriteDataLabel1.setText(BundleReader.getMessage(SPIFeatureControl.class, "LBL_Data"));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(3, 3, 3, 3);
			add(WriteDataLabel1, gridBagConstraints);

			UpdateButton.setFont(UpdateButton.getFont());
			UpdateButton.setText(BundleReader.getMessage(SPIFeatureControl.class, "LBL_Update"));
			UpdateButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					UpdateButtonActionPerformed(evt);
				}
			});

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.insets = new Insets(3, 3, 3, 3);
			add(UpdateButton, gridBagConstraints);

			DataTextField.setFont(DataTextField.getFont());
			DataTextField.setToolTipText(BundleReader.getMessage(SPIFeatureControl.class, "TXT_Write_SPI_Bytes"));
			// The preferred width gives the field room, and weightx below lets it take extra
			// horizontal space.
			DataTextField.setPreferredSize(new Dimension(200, 28));

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(3, 0, 3, 0);
			add(DataTextField, gridBagConstraints);
			}

		/**
		 * Only notifies listeners; nothing is written to the feature here.
		 */
		private void UpdateButtonActionPerformed(ActionEvent evt)
			{
			// Update the data as necessary
			this.fireChangeEvent();
			}

		private JLabel WriteDataLabel1;
		private JButton UpdateButton;
		private JTextField DataTextField;


		/**
		 * Null on panels that are not masters.
		 */
		private SPIFeature feature = null;
		private Vector<SPIFeatureControlListener> listeners = new Vector<SPIFeatureControlListener>();
}
