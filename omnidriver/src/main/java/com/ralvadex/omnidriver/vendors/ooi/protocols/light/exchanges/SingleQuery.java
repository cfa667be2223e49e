/*
 * Builds a query from one opcode string, with any arguments already appended after '|'.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.exchanges;

public class SingleQuery extends LightQueryImpl
{
    public SingleQuery(String lightOpcode)
    {
        super(lightOpcode);        
    }        
}
