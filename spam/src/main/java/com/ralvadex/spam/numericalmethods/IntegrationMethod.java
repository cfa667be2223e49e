/*
 * Names three integration methods, each holding a description text obtained from
 * BundleReader.getMessage with its own key when the enum is initialized; getDescription returns
 * that text.
 */
package com.ralvadex.spam.numericalmethods;

import com.ralvadex.ooiutils.readers.BundleReader;

public enum IntegrationMethod{
    RECTANGULAR(BundleReader.getMessage(IntegrationMethod.class,"TXT_Integration_Method_Rectangular")),
    TRAPEZOIDAL(BundleReader.getMessage(IntegrationMethod.class,"TXT_Integration_Method_Trapezoidal")),
    SIMPSONS(BundleReader.getMessage(IntegrationMethod.class, "TXT_Integration_Method_Simpsons"));
    
    IntegrationMethod(String description){
        this.description=description;
    }
    
    public String getDescription(){
        return this.description;
    }
    
    /**
     * Field initializers run before the constructor body, so this starting value is always
     * overwritten by the constructor.
     */
    private String description="";
}
