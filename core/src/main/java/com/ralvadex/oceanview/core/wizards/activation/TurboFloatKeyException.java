package com.ralvadex.oceanview.core.wizards.activation;

/**
 * Exception to be thrown when TurboActivate detects that the product key
 * is for a TurboFloat, not a TurboActivate, product.
 */
public class TurboFloatKeyException extends TurboActivateException
{
    /**
     * The message is fixed and there is no cause, so callers tell this case apart by its type.
     */
    public TurboFloatKeyException()
    {
        super("The product key used is for TurboFloat, not TurboActivate.");
    }
}
