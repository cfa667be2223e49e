package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.openide.util.NbBundle;

/**
 * Provides control over black body illuminant algorithm parameter.
 *         
 */
public class BlackBodySub extends SubControl 
{
	/** Default constructor. */
	public BlackBodySub() 
	{
		initComponents();
	}

	/**
	 * Writes parameters into the sub control view.
	 * 
	 * @param values parameters 
	 */
	public void writeParameters( AlgorithmParameters values ) 
	{
		this.values = values;
		// Element 0 holds the temperature as a decimal string. A non-String entry throws
		// ClassCastException, and text that is not an integer throws NumberFormatException.
		temperature = new Integer(values.getValue().get(0));
		// Starts the remembered value equal to the loaded one, so both fields agree until the user
		// commits an edit.
		prevValue = temperature;
		temperatureField.setValue(temperature); 
	}

	/**
	 * Reads parameters from the sub control view.
	 * 
	 * @param apply if the parameters changed by the user 
	 * @return the parameters
	 */
	public AlgorithmParameters readParameters(boolean apply) 
	{
		// Parses the raw field text, not the committed value, so typed text counts even without
		// Enter. Empty or non-integer text keeps the last loaded or read temperature.
		try
		{
			prevValue = Integer.parseInt(temperatureField.getText());
		}
		catch (NumberFormatException e)
		{
			prevValue = temperature;
		}
		temperature = prevValue;
		// Writes back to index 0 as a decimal string, the same shape writeParameters reads.
		values.getValue().set(0, temperature.toString());

		return values;
	}
	
	/**
	 * Does nothing; enabling is not supported by this control.
	 * 
	 * @param value if enabled
	 */
	public void enableParameters( boolean value ) 
	{
	}
	
	/**
	 * Updates view.
	 */
	public void updateControlView()
	{
		// setValue replaces the text, so any edit not yet read is dropped in favour of the last
		// loaded or read temperature.
		temperatureField.setValue(temperature);
	}

	private void initComponents() 
	{
		jLabel1 = new JLabel();
        temperatureField = new JFormattedTextField();
        jLabel2 = new JLabel();

        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(BlackBodySub.class, "BlackBodySub.border.title"))); // NOI18N
        setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        jLabel1.setText(NbBundle.getMessage(BlackBodySub.class, "BlackBodySub.jLabel1.text")); // NOI18N
        jLabel1.setMinimumSize(new Dimension(23, 13));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 20, 10, 0);
        add(jLabel1, gridBagConstraints);

        // The "#0" pattern shows whole numbers with no grouping separator. For example, 6500
        // displays as "6500", not "6,500", which keeps getText parseable by Integer.parseInt.
        temperatureField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0"))));
        temperatureField.setText(NbBundle.getMessage(BlackBodySub.class, "BlackBodySub.temperatureField.text")); // NOI18N
        temperatureField.setMinimumSize(new Dimension(14, 16));
        temperatureField.setPreferredSize(new Dimension(70, 20));
        temperatureField.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                temperatureFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        add(temperatureField, gridBagConstraints);

        jLabel2.setText(NbBundle.getMessage(BlackBodySub.class, "BlackBodySub.jLabel2.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(10, 0, 10, 20);
        add(jLabel2, gridBagConstraints);
	}
	
	/**
	 * Enter records the typed value in prevValue. Non-integer text throws here as well.
	 */
	private void temperatureFieldActionPerformed(ActionEvent evt) 
	{
		prevValue = Integer.parseInt(temperatureField.getText());
	}
	
	private JLabel jLabel1;
    private JLabel jLabel2;
    private JFormattedTextField temperatureField;
	
    private Integer temperature;
    private Integer prevValue;
}
