package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.StringProvider;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TextStringUnitDescriptor;

/**
 * This class is a container for a text string.
 */

public class TextString extends NamedQuantity implements StringProvider
{
	public TextString(String string) {
		// new String on null throws NullPointerException, so a constructed TextString never holds
		// null.
		this.string = new String(string);
		unitDescriptor = new TextStringUnitDescriptor();        // for convenience, common is None
	}

	@Override
	public Object getElements() {
		return string;
	}

	@Override
	public String getAsString() {
		return string;
	}

	/**
	 * This initializer runs before the constructor body, so the constructor's assignment is what
	 * remains.
	 */
	private String string = null;
}
