package com.ralvadex.spam.numericalmethods;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * A mutable complex value. The arithmetic methods return a new ComplexNumber and leave this one
 * unchanged; only the setters and setEqualTo modify it. The natural ordering uses only
 * reverseBitPattern, never the numeric value, so two different numbers can compare equal.
 */
public class ComplexNumber extends SPAMClass implements Comparable{
    //The Constructors...
    
    public ComplexNumber(){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            realPart=0;
            imaginaryPart=0;
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
        }//end try/catch
    }//end constructor
    
    public ComplexNumber(double real,double imaginary){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            realPart=real;
            imaginaryPart=imaginary;
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
        }//end try/catch
    }//end constructor
    
    /**
     * A null argument goes to the NullPointerException handler with error code 7, and both parts
     * keep their default of 0.
     */
    public ComplexNumber(ComplexNumber complexNumber){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            this.imaginaryPart=complexNumber.getImaginaryPart();
            this.realPart=complexNumber.getRealPart();
        }catch(NullPointerException ex){
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
        }//end try/catch
    }//end constructor
    
    //The Primary Methods (Complex Arithmatic)...
    
    public void setEqualTo(double real,double imaginary){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            realPart=real;
            imaginaryPart=imaginary;
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
        }//end try/catch
    }//end method
    
    /**
     * With a null argument the first read fails before any assignment, so neither part changes and
     * error code 7 is set.
     */
    public void setEqualTo(ComplexNumber complexNumber){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            realPart=complexNumber.getRealPart();
            imaginaryPart=complexNumber.getImaginaryPart();
        }catch(NullPointerException ex){
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
        }//end try/catch
    }//end method
    
    public ComplexNumber addTo(double real,double imaginary){
        double r;
        double i;
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            r=realPart + real;
            i=imaginaryPart + imaginary;
            return new ComplexNumber(r,i);
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return new ComplexNumber();
        }//end try/catch
    }//end method
    
    public ComplexNumber addTo(ComplexNumber addend){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return addTo(addend.getRealPart(),addend.getImaginaryPart());
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return new ComplexNumber();
        }//end try/catch
    }//end method
    
    public ComplexNumber subtract(double real,double imaginary){
        double r;
        double i;
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            r=realPart - real;
            i=imaginaryPart - imaginary;
            return new ComplexNumber(r,i);
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return new ComplexNumber();
        }//end try/catch
    }//end method
    
    public ComplexNumber subtract(ComplexNumber subtrahend){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return subtract(subtrahend.getRealPart(),subtrahend.getImaginaryPart());
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return new ComplexNumber();
        }//end try/catch
    }//end method
    
    /**
     * The product (a+bi)(c+di) = (ac-bd) + (bc+ad)i; for example (1+2i)(3+4i) = -5+10i.
     */
    public ComplexNumber multiplyBy(double real,double imaginary){
        double r;
        double i;
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            r=(realPart*real) - (imaginaryPart*imaginary);
            i=(imaginaryPart*real) + (realPart*imaginary);
            return new ComplexNumber(r,i);
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return new ComplexNumber();
        }//end try/catch
    }//end method
    
    public ComplexNumber multiplyBy(ComplexNumber multiplier){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return multiplyBy(multiplier.getRealPart(),multiplier.getImaginaryPart());
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return new ComplexNumber();
        }//end try/catch
    }//end method
    
    /**
     * Division is done in polar form: the magnitudes divide and the phases subtract. For example
     * (0+2i)/(0+1i) has magnitude 2/1 and phase π/2-π/2 = 0, giving 2+0i. A zero divisor throws
     * nothing; double division yields Infinity or NaN parts instead.
     */
    public ComplexNumber divideBy(double real,double imaginary){
        double phaseChange;        //used to save the phase difference (in radians between divisor and dividend)
        double newMagnitude;       //The magnitude of the results vector in the polar complex coord system.
        double newPhase;           //The phase of the results vector in the polar complex coord system.
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            phaseChange=Math.atan2(imaginary,real);
            if(phaseChange<0) phaseChange = phaseChange + 2*Math.PI;    //If imaginary numbers return a negative phase, convert to a value between 0 and 2*PI
            newMagnitude=this.getMagnitude()/Math.sqrt((real*real)+(imaginary*imaginary));       //The magnitude = (mag of dividend)/(mag of divisor)
            // This difference can lie anywhere in (-2π, 2π). The periodic cos and sin below absorb
            // the wrap, so no renormalisation is needed.
            newPhase=this.getPhase() - phaseChange;                                             //The phase = (phase of dividend) - (phase of divisor)
            real=newMagnitude*Math.cos(newPhase);
            imaginary=newMagnitude*Math.sin(newPhase);
            return new ComplexNumber(real,imaginary);
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return new ComplexNumber();
        }//end try/catch
    }//end method
    
    public ComplexNumber divideBy(ComplexNumber divisor){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return divideBy(divisor.getRealPart(),divisor.getImaginaryPart());
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return new ComplexNumber();
        }//end try/catch
    }//end method
    
    //The Secondary Methods (Typically used for supporting FFT)...
    
    public double getMagnitude(){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return Math.sqrt((realPart*realPart) + (imaginaryPart*imaginaryPart));
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return 0;
        }//end try/catch
    }//end method
    
    public ComplexNumber getConjugate(){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return new ComplexNumber(realPart,-1.0*imaginaryPart);
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return new ComplexNumber();
        }//end try/catch
    }//end method
    
    /**
     * The result lies in [0, 2π) rather than the signed range of atan2; for example 0-1i gives
     * 3π/2, not -π/2, and 0+0i gives 0.
     */
    public double getPhase(){
        double angle;
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            angle=Math.atan2(imaginaryPart,realPart);
            if(angle<0) angle = angle + 2*Math.PI;//If imaginary numbers return a negative phase,
                                                  //convert to a value between 0 and 2*PI
            return angle;
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return 0;
        }//end try/catch
    }//end method
    
    //The Getter/Setter methods...
    
    public double getImaginaryPart(){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return imaginaryPart;
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return 0;
        }//end try/catch
    }//end method
    
    public void setImaginaryPart(double imaginaryPart){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            this.imaginaryPart = imaginaryPart;
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
        }//end try/catch
    }//end method
    
    public double getRealPart(){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return realPart;
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return 0;
        }
    }//end method
    
    public void setRealPart(double realPart){
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            this.realPart = realPart;
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
        }//end try/catch
    }//end method
    
    //The "Reverser" method (for even/odd sorts)...
        
    //Brief: This function is only used by the evenOddSort method in
    //ComplexNumberList.  Its job is to calculate the bitReversed order (coded
    //to the value of reverseBitPattern) of the current complex number used to
    //facilitate an "evenOddSort" which is a crucial pre-requisite to  perform a
    //Daniel-Lanczos synthesis.

    void setBitPatterns(int bp){
     bitPattern = bp;
        // Each of the 31 passes shifts reverseBitPattern left, then copies the lowest remaining bit of
        // bitPattern into its low bit. The earliest bits taken therefore end up highest.
        // The build starts from the field's current value, which is 0 for a new object.
        for (int i=0; i<31; i++){  //one pass per non-sign bit of an int
            reverseBitPattern = reverseBitPattern << 1;
            if((bitPattern & 1) == 1) reverseBitPattern = (reverseBitPattern | 1);
            bitPattern = bitPattern >> 1;
        }//next i
     // The loop shifts bitPattern down to zero for the non-negative indices passed in, so the
     // original index is restored here.
     bitPattern = bp;
    }//end method

    //The compareTo method required to support Comparable interface (methods included in sorts, etc...
    public int compareTo(Object o){
        ComplexNumber c;
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // A null or non-ComplexNumber argument is caught by the general handler. It sets error
            // code 1 and compares as equal (0).
            c = (ComplexNumber)o;
            // Ordering by bit-reversed position makes Collections.sort arrange the list in
            // bit-reversed index order for the FFT.
            if(this.reverseBitPattern > c.reverseBitPattern) return 1;
            else if(this.reverseBitPattern >= c.reverseBitPattern) return 0;
            else return -1;
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return 0;
        }//end try/catch
    }//end method
    
    //Attributes: Variable Declarations...
    
    private double realPart;                   //The real part of the complex number.
    private double imaginaryPart;              //The imaginary part of the complex number.  This number will need to be multiplied by
                                               //the imaginary number "i" when doing calculations.  For example for the number 4 + i6
                                               //the real part = 4, and the imaginary part = 6
    int bitPattern;                            //An int storing bits mapping its position in the list.
    int reverseBitPattern;                     //The bit-reversed position, used to order elements for the FFT.
        
}//end ComplexNumber class
