/*
 * Adds no behaviour to SerialNumberImpl. Its one constructor passes the module, the lock object
 * and the protocol helpers straight to the parent, so every serial-number call runs the inherited
 * protocol lookups.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.serialnumber;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public class SerialNumberLight extends SerialNumberImpl
{
 	/*=============================================================+
  | CONSTRUCTORS                                                 |
  +=============================================================*/

  public SerialNumberLight(Module moduleDescriptor,
      Object synch,
      ProtocolHelper[] protocolHelpers)
    {
        super(moduleDescriptor, synch, protocolHelpers);
    }
}
