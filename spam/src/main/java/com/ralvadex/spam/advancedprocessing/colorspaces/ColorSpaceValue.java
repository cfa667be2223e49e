/*
 * Binds a descriptor class, an accessor Method, fixed call arguments and a display label.
 * getValueFrom reflectively invokes the accessor on a target descriptor and returns the raw
 * result, which subclasses may format. toString returns the label so that lists of values display
 * their names.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ColorSpaceValue extends SPAMClass
{
    /**
     * Stores the given references as they are, including the arguments array reused on every
     * invocation.
     */
    public ColorSpaceValue(Class clazz, Method method, Object arguments[], String varName)
    {
        this.colorSpaceClass = clazz;
        this.accessor = method;
        this.arguments = arguments;
        this.name = varName;
    }
    
    public Class getColorSpaceClass()
    {
        return colorSpaceClass;
    }
    
    /**
     * For example, the getGeneralCRI accessor returns a boxed Double. Access or invocation
     * failures print a stack trace and return "" without changing the error code. A null target on
     * an instance accessor throws and yields a plain Object with a null-pointer error.
     */
    public Object getValueFrom(ColorSpaceDescriptor target) // target must be instance of the given class
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            Object o = null;
            try
            {
                o = accessor.invoke(target, arguments);
            }
            catch (IllegalAccessException iae)
            {
                iae.printStackTrace();
                return "";
            }
            catch (InvocationTargetException ite)
            {
                ite.printStackTrace();
                return "";
            }
            return o;
        }
        catch(NullPointerException ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return new Object();
    }
    

    @Override
    public String toString()
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return name;
        }
        catch(NullPointerException ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return "";
    }

    private Class colorSpaceClass = null;
    private Method accessor = null; // * method invoked for getting value
    /**
     * Passed whole to Method.invoke, so its length and types must match the accessor's parameters.
     */
    private Object arguments[] = null; // * use for overloaded methods with non-zero arguments
    private String name = null;
}
