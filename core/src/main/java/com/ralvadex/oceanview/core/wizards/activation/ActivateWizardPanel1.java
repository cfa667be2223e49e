package com.ralvadex.oceanview.core.wizards.activation;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.ChangeSupport;
import org.openide.util.HelpCtx;

/**
 * Wizard step for entering the product key. The step is complete once its panel has activated
 * the product.
 */
public class ActivateWizardPanel1 implements WizardDescriptor.Panel<WizardDescriptor>
{

	private ActivateVisualPanel1 component;
	private final ChangeSupport changeSupport = new ChangeSupport(this);

	@Override
	public ActivateVisualPanel1 getComponent()
	{
		if (component == null)
		{
			component = new ActivateVisualPanel1();
			component.setParent(this);
		}
		return component;
	}

	@Override
	public HelpCtx getHelp()
	{
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	public boolean isValid()
	{
		return getComponent().isSendKey();
	}

	/**
	 * Called by the panel after an activation, so the wizard re-reads isValid.
	 */
	public void updateField()
	{
		changeSupport.fireChange();
	}

	@Override
	public void addChangeListener(ChangeListener l)
	{
		changeSupport.addChangeListener(l);
	}

	@Override
	public void removeChangeListener(ChangeListener l)
	{
		changeSupport.removeChangeListener(l);
	}

	@Override
	public void readSettings(WizardDescriptor wiz)
	{
	}

	@Override
	public void storeSettings(WizardDescriptor wiz)
	{
	}
}
