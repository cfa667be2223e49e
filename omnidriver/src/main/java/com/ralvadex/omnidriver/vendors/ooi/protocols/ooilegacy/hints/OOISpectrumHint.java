/*
 * Protocol hint that passes the code 1001 and the label "Spectrum Transfer" to the
 * ProtocolHintImpl constructor.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHintImpl;

public class OOISpectrumHint extends ProtocolHintImpl
{

	  public OOISpectrumHint()
	  {
	    super(1001, "Spectrum Transfer");
	  }
}
