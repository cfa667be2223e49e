/*
 * Builds the Swing panel that edits an I2C transfer: a text field for the bytes to write, spinners
 * for the write address, read address and read length, and an Update button. Pressing Update
 * snapshots the widgets into an I2CFeatureContext and passes it to every registered listener.
 * applyContext goes the other way, loading a context into the widgets and, for a master panel
 * only, into the owning I2CFeature's fields. The ignoreEvents flag is raised while applyContext
 * rewrites the widgets, so the Update handler does nothing during that window.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.i2c;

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
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.openide.util.NbBundle;

public class I2CFeatureControl extends FeatureControlPanel
{

	/** Creates new form I2CFeatureControl */
	public I2CFeatureControl(I2CFeature feature, boolean master)
	{
		initComponents();

		if (master)
		{
			this.feature = feature;
		}
	}

	@Override
	public I2CFeatureContext getCurrentContext()
	{
		// getBytes with no charset encodes the typed text with the platform default, so under an
		// ASCII-compatible default "AB" becomes the two bytes 0x41 0x42. The casts rely on the
		// spinner models from initComponents holding Byte and Integer values.
		byte[] data = this.DataTextField.getText().getBytes();
		byte writeAddress = ((Byte) this.WriteAddressSpinner.getValue())
				.byteValue();
		byte readAddress = ((Byte) this.ReadAddressSpinner.getValue())
				.byteValue();
		int numberOfBytes = ((Integer) this.NumberOfBytesSpinner.getValue())
				.intValue();
		return new I2CFeatureContext(data, writeAddress, readAddress,
				numberOfBytes);
	}

	public void addChangeListener(I2CFeatureControlListener listener)
	{
		this.listeners.add(listener);
	}

	void applyContext(I2CFeatureContext context) throws CommunicationException
	{
		// For a master panel the feature's fields are set before the widgets, so its next getData
		// already uses the new transfer. The context's data must be non-null, because a String is
		// built from it below.
		if (null != this.feature)
		{
			this.feature.bytesToSend = context.getData();
			this.feature.writeAddress = context.getWriteAddress();
			this.feature.readAddress = context.getReadAddress();
			this.feature.numBytes = context.getNumBytes();
		}

		// The flag is lowered only after all four widgets are set. The String constructor decodes
		// with the platform default charset, mirroring the encoding in getCurrentContext.
		this.ignoreEvents = true;
		this.DataTextField.setText(new String(context.getData()));
		this.WriteAddressSpinner.setValue(new Byte(context.getWriteAddress()));
		this.ReadAddressSpinner.setValue(new Byte(context.getReadAddress()));
		this.NumberOfBytesSpinner.setValue(new Integer(context.getNumBytes()));
		this.ignoreEvents = false;
	}

	private void fireChangeEvent()
	{
		// The context is read from the widgets at firing time, so listeners get what is on screen
		// rather than the last applied context. Listeners are called in registration order on the
		// calling thread.
		I2CFeatureContext context = this.getCurrentContext();
		FeatureChangeEvent<I2CFeatureContext> evt = new FeatureChangeEvent<I2CFeatureContext>(
				this, context);
		Iterator<I2CFeatureControlListener> iterator = this.listeners
				.iterator();
		while (iterator.hasNext())
		{
			I2CFeatureControlListener listener = iterator.next();
			listener.controlStateChanged(evt);
		}
	}

	private JLabel DataLabel;
	private JTextField DataTextField;
	private JLabel NumberOfBytesLabel;
	private JSpinner NumberOfBytesSpinner;
	private JLabel ReadAddressLabel;
	private JSpinner ReadAddressSpinner;
	private JButton UpdateButton;
	private JLabel WriteAddressLabel;
	private JSpinner WriteAddressSpinner;

	private void initComponents()
	{ // GEN-BEGIN:initComponents
		this.DataLabel = new JLabel();
		this.WriteAddressLabel = new JLabel();
		this.WriteAddressSpinner = new JSpinner();
		this.UpdateButton = new JButton();
		this.DataTextField = new JTextField();
		this.ReadAddressSpinner = new JSpinner();
		this.ReadAddressLabel = new JLabel();
		this.NumberOfBytesSpinner = new JSpinner();
		this.NumberOfBytesLabel = new JLabel();

		// Texts come from resource bundles under fixed keys. In the GridBagLayout, rows 0 to 4
		// hold the write address, data, read address, number of bytes and the Update button;
		// labels sit in column 0 anchored east, inputs in column 1 anchored west.
		this.setBorder(BorderFactory.createTitledBorder(BundleReader
				.getMessage(I2CFeatureControl.class, "TTL_I2C")));
		this.setToolTipText(NbBundle.getMessage(I2CFeatureControl.class,
				"I2CFeatureControl.toolTipText")); // NOI18N
		this.setFont(this.getFont());
		this.setLayout(new GridBagLayout());

		this.DataLabel.setFont(this.DataLabel.getFont());
		this.DataLabel.setText(BundleReader.getMessage(
				I2CFeatureControl.class, "LBL_Data")); // NOI18N
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		this.add(this.DataLabel, gridBagConstraints);

		this.WriteAddressLabel.setFont(this.WriteAddressLabel.getFont());
		this.WriteAddressLabel.setText(BundleReader.getMessage(
				I2CFeatureControl.class, "LBL_Write_Address"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		this.add(this.WriteAddressLabel, gridBagConstraints);

		this.WriteAddressSpinner.setFont(this.WriteAddressSpinner.getFont());
		// Byte bounds and a Byte step of 1 keep the value a Byte for the cast in
		// getCurrentContext; the range runs from -127 to 127.
		this.WriteAddressSpinner.setModel(new SpinnerNumberModel(new Byte(
				(byte) 0), new Byte((byte) -127), new Byte((byte) 127),
				new Byte((byte) 1)));
		this.WriteAddressSpinner.setToolTipText(BundleReader.getMessage(
				I2CFeatureControl.class, "TXT_Address"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 3);
		this.add(this.WriteAddressSpinner, gridBagConstraints);

		this.UpdateButton.setFont(this.UpdateButton.getFont());
		this.UpdateButton.setText(BundleReader.getMessage(
				I2CFeatureControl.class, "LBL_Update")); // NOI18N
		// The button is the only source of change events, and its handler checks ignoreEvents
		// first.
		this.UpdateButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				I2CFeatureControl.this.UpdateButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		// Spanning both columns with default anchor and no fill centres the button across the last
		// row.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		this.add(this.UpdateButton, gridBagConstraints);

		this.DataTextField.setFont(this.DataTextField.getFont());
		this.DataTextField.setToolTipText(BundleReader.getMessage(
				I2CFeatureControl.class, "TXT_Write_I2C_Bytes")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// Horizontal fill with weightx 1.0 gives the data field all the extra width, since no
		// other component sets a weight.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(3, 0, 3, 3);
		this.add(this.DataTextField, gridBagConstraints);

		this.ReadAddressSpinner.setFont(this.ReadAddressSpinner.getFont());
		this.ReadAddressSpinner.setModel(new SpinnerNumberModel(
				new Byte((byte) 0), new Byte((byte) -127),
				new Byte((byte) 127), new Byte((byte) 1)));
		this.ReadAddressSpinner.setToolTipText(BundleReader.getMessage(
				I2CFeatureControl.class, "TXT_Address"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 3);
		this.add(this.ReadAddressSpinner, gridBagConstraints);

		this.ReadAddressLabel.setFont(this.ReadAddressLabel.getFont());
		this.ReadAddressLabel.setText(BundleReader.getMessage(
				I2CFeatureControl.class, "LBL_Read_Address"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		this.add(this.ReadAddressLabel, gridBagConstraints);

		this.NumberOfBytesSpinner
				.setFont(this.NumberOfBytesSpinner.getFont());
		// A minimum of 1 with a null maximum leaves the read length unbounded above; Integer
		// values keep the cast in getCurrentContext valid.
		this.NumberOfBytesSpinner.setModel(new SpinnerNumberModel(
				new Integer(1), new Integer(1), null, new Integer(1)));
		this.NumberOfBytesSpinner.setToolTipText(BundleReader.getMessage(
				I2CFeatureControl.class, "TXT_Number_of_Bytes"));
		this.NumberOfBytesSpinner.setPreferredSize(new Dimension(79, 28));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 3);
		this.add(this.NumberOfBytesSpinner, gridBagConstraints);

		this.NumberOfBytesLabel.setFont(this.NumberOfBytesLabel.getFont());
		this.NumberOfBytesLabel.setText(BundleReader.getMessage(
				I2CFeatureControl.class, "LBL_Number_of_Bytes")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		this.add(this.NumberOfBytesLabel, gridBagConstraints);
	} // GEN-END:initComponents

	private void UpdateButtonActionPerformed(ActionEvent evt)
	{
		// While applyContext is rewriting the widgets the press is dropped; otherwise the current
		// widget state goes to the listeners.
		if (!this.ignoreEvents)
		{
			this.fireChangeEvent();
		}
	}

	private I2CFeature feature = null;
	/**
	 * Listeners are kept in registration order, which is the order fireChangeEvent calls them.
	 */
	private Vector<I2CFeatureControlListener> listeners = new Vector<I2CFeatureControlListener>();
	private boolean ignoreEvents = false;
}
