package com.ralvadex.spam.numericalmethods;

import com.ralvadex.spam.utilities.ErrorCodes;

import java.util.Collections;
import java.util.LinkedList;

/**
 *  <b>Purpose:</b> This class creates a list object containing complex
 *  numbers and includes forward and reverse fast fourier transform capabilities.
 *  The constructors called set error codes using method calls defined in this
 *  class hierarchy.<br><br>
 *
 *  <b>External Dependencies (JAR files):</b> This class depends on the following libraries:
 * 	<ul>
 *      <li><i>none</i></li>
 * 	</ul>
 * 	<br>
 *
 *  @see        LinkedList
 */
public class ComplexNumberList extends LinkedList{
    
    /**
     *  <b>PURPOSE:</b>
     *  A Cooley-Tukey FFT algorithm that can run both forward and reverse FFTs.<br>
     *
     *  <b>DETAILS:</b>
     *  Below is a call/return parameter description table and details of pass by
     *  reference values <i>(i.e. values as they leave the call method to go to the
     *  eval method).</i>
     *
     *
     *  <TABLE WIDTH="650" CELLPADDING="2" CELLSPACING="2">
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              <b>Parameter</b>
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              <b>Passed By</b>
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              <b>Parent-Relative Description</b>
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">
     *              <b>External Dependencies/Assumptions &amp; Details</b>
     *          </TD>
     *      </TR>
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              signOfI
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              By Value
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              Direction Of FFT(-1 = Forward, +1 = Reverse)
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">

     *          </TD>
     *      </TR>
     *  </TABLE>
     *  <br><br>

     *  @param signOfI -1 returns an ordinary forward direction FFT.
     *  +1 returns a reverse FFT.*/
    public void fft(int signOfI){
        // Works in place on this list. It first reorders the list into bit-reversed order, then
        // combines butterflies of width 1, 2, 4 and so on. No scaling by the list size is applied
        // in either direction. A list of size 0 or 1 is returned unchanged. Errors go to the
        // static, class-wide error code.
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            ComplexNumber temp = new ComplexNumber();           //used as miniscule storage space to hold an operand
            ComplexNumber w = new ComplexNumber();              //multipliers for the complex sine and cosine terms.
            ComplexNumber w_p = new ComplexNumber();
            double wTemp;
            int m;                              //determines the width of the each "butterfly" wing.
            int mmax;                           //the butterfly period (twice the width)
            int sampleNumber;                   //an index used to map points between butterflies
            int sampleNumberPartner;            //another value needed to keep track butterfly partnerships.
            double theta;                       //in radians, the basis for calculating sine and cosine terms needed

            //Here there be dragons:
            evenOddSort();  //the even/odd sort is the secret to Daniel-Lanzcos algorithms.
            // m doubles on each pass while it is below the size. Each butterfly pairs element j
            // with element j+m, and mmax steps to the next group of the same width. For size 8
            // this runs m = 1, 2, 4.
            for(m=1;this.size()>m;m=m*2){
                mmax=m*2;
                //These theta constants are used for Euler's equations and are such: theta = PI/m
                //Thus if m changes by a factor of 2 from one matrix size to the next, this number
                //must change by a factor of one half to stay a multiple of this value.
                theta=signOfI*(Math.PI/m);
                //Here are the parameters for rotation through the complex plane.
                wTemp= Math.sin(theta);
                // w_p is the per-step increment. Further down, w is advanced to w·w_p + w, which
                // multiplies w by (1 + w_p). The twiddle factor is thus updated by recurrence
                // rather than by a sin/cos call on every step.
                w_p.setEqualTo(-2.0*Math.sin(0.5*theta)*Math.sin(0.5*theta),Math.sin(theta));
                //set w back to one every time we switch sizes of matrix.
                w.setEqualTo(1.0,0.0);
                //The fun begins here.  In this collosal butterfly, start in the "cocoon" and work
                //your way out to the correct matrix size...
                for(sampleNumber=0;sampleNumber<m;sampleNumber++){
                    // The bound size-m keeps the partner index i = sampleNumberPartner + m inside
                    // the list.
                    for(sampleNumberPartner=sampleNumber;sampleNumberPartner<this.size()-m;sampleNumberPartner+=mmax){
                        int i=sampleNumberPartner+m;
                        // temp must be computed before either element is replaced, because both
                        // new values use w times the old element i.
                        temp.setEqualTo(w.multiplyBy((ComplexNumber)this.get(i)));
                        // This must run before the next line: it reads the element at
                        // sampleNumberPartner before that element is overwritten with the sum.
                        this.replace(i,((ComplexNumber)this.get(sampleNumberPartner)).subtract(temp));
                        this.replace(sampleNumberPartner,((ComplexNumber)this.get(sampleNumberPartner)).addTo(temp));
                    }//end for mmax
                    
                    //Notice that we rotate the rotation angle after we're done with it.  Thus, the first time through
                    //this for loop, we use the base values, the second time through, it's twisted by theta etc...
                    wTemp=w.getRealPart();
                    w.setEqualTo(w.multiplyBy(w_p).addTo(w));
                }//end for sampleNumber
            }//end for m
        }catch(NullPointerException ex){
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return;
        }catch(ArrayIndexOutOfBoundsException ex){
            setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS,"Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
            return;
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return;
        }//end try/catch
    }//end method
    
    /**
     *  <b>PURPOSE:</b>
     *  This method zero pads the end of the ComplexNumberList with the number
     *  of zero elements input (padFactor).<br>
     *
     *  <b>DETAILS:</b>
     *  Below is a call/return parameter description table and details of pass by
     *  reference values <i>(i.e. values as they leave the call method to go to the
     *  eval method).</i>
     *
     *
     *  <TABLE WIDTH="650" CELLPADDING="2" CELLSPACING="2">
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              <b>Parameter</b>
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              <b>Passed By</b>
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              <b>Parent-Relative Description</b>
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">
     *              <b>External Dependencies/Assumptions &amp; Details</b>
     *          </TD>
     *      </TR>
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              padFactor
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              By Value
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              Number Of Zero Elements By Which To Extend The List.
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">

     *          </TD>
     *      </TR>
     *  </TABLE>
     *  <br><br>
     *
     *  @param  padFactor Number Of Zero Elements By Which To Extend The List (values &lt;= 0 add nothing)
     */
    public void zeroPadEnd(int padFactor){
        // Appends padFactor new zero elements. A zero or negative padFactor leaves the list as it
        // is, and existing elements keep their indices.
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            int counter=padFactor;
            while(counter>0){
                this.add(new ComplexNumber(0,0));
                counter--;
            }//end while zero pad
        }catch(NullPointerException ex){
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
        }//end try/catch
    }//end method
    
    /**
     *  <b>PURPOSE:</b>
     *  This method zero pads the front of the ComplexNumberList with the number
     *  of zero elements input (padFactor).<br>
     *
     *  <b>DETAILS:</b>
     *  Below is a call/return parameter description table and details of pass by
     *  reference values <i>(i.e. values as they leave the call method to go to the
     *  eval method).</i>
     *
     *
     *  <TABLE WIDTH="650" CELLPADDING="2" CELLSPACING="2">
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              <b>Parameter</b>
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              <b>Passed By</b>
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              <b>Parent-Relative Description</b>
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">
     *              <b>External Dependencies/Assumptions &amp; Details</b>
     *          </TD>
     *      </TR>
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              padFactor
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              By Value
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              Number Of Zero Elements By Which To Extend The List.
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">

     *          </TD>
     *      </TR>
     *  </TABLE>
     *  <br><br>
     *
     *  @param  padFactor Number Of Zero Elements By Which To Extend The List (values &lt;= 0 add nothing)
     */
    public void zeroPadFront(int padFactor){
        // Each zero is inserted at index 0, which shifts every existing element up by padFactor
        // positions. All inserted values are equal, so their order among themselves does not
        // matter.
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            int counter=padFactor;
            while(counter>0){
                this.add(0,new ComplexNumber(0,0));
                counter--;
            }//end while zero pad
        }catch(NullPointerException ex){
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
        }//end try/catch
    }//end method

    /**
     *  <b>PURPOSE:</b>
     *  This method performs a cross correlation. <i>There is an auto correlation
     *  method that could be used by calling this method twice with the same
     *  argument, but that auto method has not yet been coded.</i><br>
     *
     *  <b>DETAILS:</b>
     *  Below is a call/return parameter description table and details of pass by
     *  reference values <i>(i.e. values as they leave the call method to go to the
     *  eval method).</i>
     *
     *
     *  <TABLE WIDTH="650" CELLPADDING="2" CELLSPACING="2">
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              <b>Parameter</b>
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              <b>Passed By</b>
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              <b>Parent-Relative Description</b>
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">
     *              <b>External Dependencies/Assumptions &amp; Details</b>
     *          </TD>
     *      </TR>
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              listA
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              By Value
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              The List Of "before" Values.
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">
     *              Must Have The Same Size As listB.
     *          </TD>
     *      </TR>
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              listB
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              By Value
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              The List Of "after" Values.
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">
     *              Must Have The Same Size As listA.
     *          </TD>
     *      </TR>
     *  </TABLE>
     *  <br><br>
     *
     *  @param listA The List Of "before" Values.
     *  @param listB The List Of "after" Values.
     *  @return Returns a ComplexNumberList with the cross correlation
     *  found between the two lists input */
    
    public static ComplexNumberList correlate(ComplexNumberList listA,ComplexNumberList listB){
        // This is static, so it reports through the shared class-wide error code. The fft call
        // below overwrites that code with its own outcome.
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            ComplexNumberList output=new ComplexNumberList();
            //must calculate cross correlate array-wise...  Therefore, if they aren't equal, bad news.
            if(listA.size()!=listB.size()) throw new Exception("Unequal ComplexNumberList sizes detected in call to correlation function.");
            ComplexNumberList transformA=new ComplexNumberList();
            ComplexNumberList transformB=new ComplexNumberList();
            for(int i=0;i<listA.size();i++){
                transformA.add(new ComplexNumber((ComplexNumber)listA.get(i)));
                transformB.add(new ComplexNumber((ComplexNumber)listB.get(i)));
            }//next i
            transformA.fft(-1);
            transformB.fft(-1);
            for(int i=0;i<listA.size();i++){
                ComplexNumber outputElement=new ComplexNumber();
                // The inputs are not modified, since copies of them are transformed. Each output
                // element is half the product of one transform and the conjugate of the other.
                outputElement.setEqualTo(((ComplexNumber)transformA.get(i)).multiplyBy(((ComplexNumber)transformB.get(i)).getConjugate()));
                outputElement.setEqualTo(outputElement.multiplyBy(.5,0));
                output.add(outputElement);
            }//next i
            //the product of the transforms is taken back with a reverse FFT...
            output.fft(1);
            // The result keeps the FFT's output order and scale, with no further normalisation.
            return output;
        }catch(NullPointerException ex){
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new ComplexNumberList();
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return new ComplexNumberList();
        }//end try/catch
    }//end method
    
    /**
     *  <b>PURPOSE:</b>
     *  This method convolves (or deconvolves) two complex number based lists
     *  together and returns the result as a complex number list.<br>
     *
     *  <b>DETAILS:</b>
     *  Below is a call/return parameter description table and details of pass by
     *  reference values <i>(i.e. values as they leave the call method to go to the
     *  eval method).</i>
     *
     *
     *  <TABLE WIDTH="650" CELLPADDING="2" CELLSPACING="2">
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              <b>Parameter</b>
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              <b>Passed By</b>
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              <b>Parent-Relative Description</b>
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">
     *              <b>External Dependencies/Assumptions &amp; Details</b>
     *          </TD>
     *      </TR>
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              listA
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              By Value
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              Primary Operand Used In Convolution
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">
     *              Its Size Determines The Size Of The Result.
     *          </TD>
     *      </TR>
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              listB
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              By Value
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              Secondary Operand Used In Convolution
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">
     *              Placed In Wrap-Around Order Before Use.
     *          </TD>
     *      </TR>
     *      <TR>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              signOfI
     *          </TD>
     *          <TD WIDTH="75" VALIGN="TOP">
     *              By Value
     *          </TD>
     *          <TD WIDTH="150" VALIGN="TOP">
     *              Operation Selector (+1 = convolve, -1 = deconvolve)
     *          </TD>
     *          <TD WIDTH="350" VALIGN="TOP">
     *              Any other value is rejected as an invalid argument.
     *          </TD>
     *      </TR>
     *  </TABLE>
     *  <br><br>
     *
     *  @param listA Primary Operand Used In Convolution.
     *  @param listB Secondary Operand Used In Convolution.
     *  @param signOfI +1 multiplies the transforms <i>(convolution)</i>.
     *  -1 divides them <i>(deconvolution)</i>.
     *  @return The Convolved Output List */
    public static ComplexNumberList convolve(ComplexNumberList listA,ComplexNumberList listB,int signOfI){
        // listB must be non-empty, because its element 0 is always read. Both inputs are copied
        // and never modified. The result has the same size as listA.
        try{
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            ComplexNumberList answer=new ComplexNumberList();
            ComplexNumberList temp=new ComplexNumberList();
            while(temp.size()<listA.size()) temp.add(new ComplexNumber(0,0));
            //copy data to temp since we're not allowed to overwrite input from function call.
            temp.replace(0,new ComplexNumber((ComplexNumber)listB.get(0)));
            //Place listB into temp in wrap-around order...
            for(int i=1;i<(listB.size()+1)/2;i++){
                // For a listA of size 8 and a listB of size 5, the loop runs i = 1, 2 and gives
                // temp = B0, B1, B2, 0, 0, 0, B3, B4. The leading part of listB sits at the front,
                // the rest at the tail, with zeros in between.
                temp.replace(i,new ComplexNumber((ComplexNumber)listB.get(i)));
                temp.replace(listA.size()-i,new ComplexNumber((ComplexNumber)listB.get(listB.size()-i)));
            }//next i


            //perform FFT (signOfI = 1) on "answer" through transfer of information into it.
            for(int i=0;i<listA.size();i++) answer.add(new ComplexNumber((ComplexNumber)listA.get(i)));
            // The forward transforms of temp and answer run before signOfI is checked, so an
            // invalid selector still costs two FFTs.
            temp.fft(1);
            answer.fft(1);

            // This is listA's size, which undoes the scaling of the unscaled forward and reverse
            // transforms; for example 8 gives 8.
            int normalization=listA.size();

            switch(signOfI){
                case 1:             //multiply Fourier transform of function 1 times answer
                // Index 0 is skipped here and handled after the loop.
                for(int i=1;i<listA.size();i++){

                    ((ComplexNumber)answer.get(i)).setEqualTo(((ComplexNumber)answer.get(i)).multiplyBy((ComplexNumber)temp.get(i)));
                    ((ComplexNumber)answer.get(i)).setEqualTo(((ComplexNumber)answer.get(i)).divideBy(normalization,0));
                }//end for i

                //The zeroth term is handled separately, in the same way as the others...
                ((ComplexNumber)answer.get(0)).setEqualTo(((ComplexNumber)answer.get(0)).multiplyBy((ComplexNumber)temp.get(0)).divideBy(normalization,0));
                break;              //end switch

                case -1:
                //divide answer by Fourier transform of function 1
                for(int i=1;i<listA.size();i++){
                    // Any zero-magnitude entry of temp aborts with error code 2 and an empty list.
                    // The partly updated answer is discarded.
                    if(((ComplexNumber)temp.get(i)).getMagnitude()==0){
                        setErrorCode(ErrorCodes.ERROR_CODE_DIVIDE_BY_ZERO);
                        return new ComplexNumberList();
                    }//end if check for a divide by zero
                    ((ComplexNumber)answer.get(i)).setEqualTo(((ComplexNumber)answer.get(i)).multiplyBy(((ComplexNumber)temp.get(i)).getConjugate()));
                    ((ComplexNumber)answer.get(i)).setEqualTo(((ComplexNumber)answer.get(i)).divideBy((((ComplexNumber)temp.get(i)).getMagnitude()*((ComplexNumber)temp.get(i)).getMagnitude()),0));
                    ((ComplexNumber)answer.get(i)).setEqualTo(((ComplexNumber)answer.get(i)).divideBy(normalization,0));
                }//end for i
                // Index 0 is divided as a complex number, like the others, so only a zero
                // magnitude is rejected.
                if(((ComplexNumber)temp.get(0)).getMagnitude()==0){
                    setErrorCode(ErrorCodes.ERROR_CODE_DIVIDE_BY_ZERO);
                    return new ComplexNumberList();
                }   //end if check for a divide by zero
                ((ComplexNumber)answer.get(0)).setEqualTo(((ComplexNumber)answer.get(0)).divideBy((ComplexNumber)temp.get(0)).divideBy(normalization,0));

                break;              //end switch
                // Any selector other than 1 or -1 sets error code 6 and returns an empty list.
                default:{
                    setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT,"Invalid Argument (For Parameter signOfI)");
                    return new ComplexNumberList();
                }



            }//end switch

            //perform FFT (signOfI = -1) on "answer"
            answer.fft(-1);
            return answer;
        }catch(NullPointerException ex){
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new ComplexNumberList();
        }catch(Exception ex){
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return new ComplexNumberList();
        }//end try/catch
    }   //end convolution
    
    
    // Private methods..
    
    private void replace(int index, ComplexNumber c){
        // Removing and then inserting at the same index keeps the list size constant. On a
        // LinkedList each of these calls walks to the index, so one replace costs time in
        // proportion to the index.
        this.remove(index);
        this.add(index,c);
    }   //end method
    
    private void evenOddSort(){
        // Each element is first tagged with its current index. Collections.sort then orders the
        // elements by the bit-reversed value through compareTo. The sort is stable, so elements
        // with equal keys keep their relative order.
        for(int i=0;i<this.size();i++) ((ComplexNumber)this.get(i)).setBitPatterns(i);
        Collections.sort(this);
    }   //end method
    
    //Error handling methods...
    
    public static int getLastErrorCode(){
        // The error state is static: one code and one message are shared by every list and every
        // thread, and they hold the outcome of the most recent call anywhere.
        return ComplexNumberList.errorCode;
    }//end method
    
    public static String getLastErrorDescription(){
        return ComplexNumberList.lastErrorMessage.toString();
    }//end method
    
    protected static void setErrorCode(int newErrorCode){
        // Codes outside the errorMessages table are mapped to 1, which keeps the lookup below in
        // range.
        if(newErrorCode >= ErrorCodes.errorMessages.length || newErrorCode < 0)
            ComplexNumberList.errorCode = ErrorCodes.ERROR_CODE_UNDEFINED;
        else ComplexNumberList.errorCode=newErrorCode;
        setErrorString(ErrorCodes.errorMessages[ComplexNumberList.errorCode]);
    }//end method
    
    protected static void setErrorCode(int newErrorCode, String errorDescription){
        if(newErrorCode >= ErrorCodes.errorMessages.length || newErrorCode < 0)
            ComplexNumberList.errorCode = ErrorCodes.ERROR_CODE_UNDEFINED;
        else ComplexNumberList.errorCode=newErrorCode;
        // The caller's text is stored as given, even when the code was remapped to 1.
        setErrorString(errorDescription);
    }//end method
    
    private static void setErrorString(String errorString){
        ComplexNumberList.lastErrorMessage = errorString;
    }//end method
    
    
    protected static int errorCode=ErrorCodes.ERROR_CODE_SUCCESS;
    /**
     * This must stay after errorCode. Static fields initialise in textual order, and this lookup
     * reads errorCode.
     */
    protected static String lastErrorMessage = ErrorCodes.errorMessages[ComplexNumberList.errorCode];
  }   //end class
