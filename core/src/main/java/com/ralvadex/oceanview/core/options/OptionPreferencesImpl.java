/*
 * Keeps the application's option values in the NetBeans preferences node for the OptionPreferences
 * module, reading each value on demand and falling back to a built-in default. Axis ranges, x-axis
 * units and anything passed to setProjectProperties go through putProperty, which mirrors each
 * write into the in-memory projectProps so those values can be read back as one Properties set.
 * The open-project palette is stored as one byte-array entry per color under numbered keys, and
 * the first read that finds no entries writes a 20-color default. Changes to the palette and the
 * x-axis units, and from ScalarPanel the scalar setup, are announced through the shared
 * PropertyChangeSupport.
 */
package com.ralvadex.oceanview.core.options;

import com.ralvadex.oceanview.core.misc.OperationMode;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.windows.TopComponent;

public class OptionPreferencesImpl implements OptionPreferences 
{
    /**
     * Palette last loaded by getOpenProjectColors and used only by getColorAt; it stays empty
     * until that method runs.
     */
    private List<ExtColor> colors = new ArrayList<>();
    /**
     * Held only in memory and never written to preferences, so it is null until setGraphLayer is
     * called; the same holds for topComponent below.
     */
    private LayeredGraph graph;
    private TopComponent topComponent;
    /**
     * One listener list shared by every caller of getPss, so events fired here and by other
     * classes reach the same listeners.
     */
    private final PropertyChangeSupport pss = new PropertyChangeSupport(this);
    /**
     * Mirror of the values written through putProperty. A key removed from preferences is removed
     * here too, but values written by the other setters never appear here.
     */
    private final Properties projectProps = new Properties();
    
    @Override
    public synchronized void addPropertyChangeListener(PropertyChangeListener pl) 
    {
        getPss().addPropertyChangeListener(pl);
    }
    
    @Override
    public synchronized void removePropertyChangeListener(PropertyChangeListener pl) 
    {
        getPss().removePropertyChangeListener(pl);
    }

    @Override
    public PropertyChangeSupport getPss() 
    {
        return pss;
    }
    
    /**
     * Returns the value held in preferences before the write, or null if there was none. A null
     * value removes the key from both preferences and projectProps instead of storing it, so a
     * later getProperty yields null and the axis getters restore their defaults.
     */
    protected final String putProperty(String key, String value, boolean store)
    {
    	String retval = getProperty(key);
    	if (value != null)
    	{
    		NbPreferences.forModule(OptionPreferences.class).put(key, value);
    		getProjectProps().setProperty(key, value);
    	}
    	else
    	{
    		NbPreferences.forModule(OptionPreferences.class).remove(key);
    		getProjectProps().remove(key);
    	}
        return retval;
    }
    
    protected final String getProperty(String key)
    {
    	return NbPreferences.forModule(OptionPreferences.class).get(key, null);
    }
    
    /**
     * Reads key.0, key.1 and so on until the first missing index, so a gap ends the list early:
     * with key.0 and key.1 present and key.2 absent, two colors come back even if key.3 exists.
     */
    protected final List<ExtColor> getColorList(String key)
    {
            int count = 0;
            byte[] val = NbPreferences.forModule(OptionPreferences.class).getByteArray(key + "." + count, null);
            List<ExtColor> toRet = new ArrayList<>();
            // No key.0 at all means the palette was never saved, so the defaults are written at
            // once and later reads find them.
            if (null == val) // create initial list.
            {
            	toRet = buildInitialList(toRet);
            	try {
					setColorList(key, toRet);
				} catch (IOException ex) {
					Exceptions.printStackTrace(ex);
				}
            	return toRet;
            }
            while (val != null)
            {
                // An empty array, which setColorList writes for a color whose getBytes returned
                // null, comes back as a default ExtColor.
                toRet.add(val.length > 0 ? new ExtColor(val) : new ExtColor());
                count++;
                val = NbPreferences.forModule(OptionPreferences.class).getByteArray(key + "." + count, null);
            }
            return toRet;
    }
    
    /**
     * Writes list item n under basekey.n and keeps going while basekey.n already exists, removing
     * those leftovers so a shorter list leaves no stale tail: saving 18 colors over 20 writes .0
     * to .17, removes .18 and .19, and stops at the missing .20.
     */
    protected final void setColorList(String basekey, List<ExtColor> list) throws IOException
    {
        assert list != null;
        int count = 0;
        String key = basekey + "." + count;
        // The string get also sees byte-array entries, because java.util.prefs stores them as
        // Base64 strings, so a non-null result means the slot is in use.
        String val = NbPreferences.forModule(OptionPreferences.class).get(key, null);
        Iterator<ExtColor> it = list.iterator();
        while (val != null || it.hasNext())
        {
            if (it.hasNext())
            {
                byte[] data = it.next().getBytes();
                if (data == null)
                {
                    data = new byte[0];
                }
                NbPreferences.forModule(OptionPreferences.class).putByteArray(key, data);
            }
            else
            {
                NbPreferences.forModule(OptionPreferences.class).remove(key);
            }
            count++;
            key = basekey + "." + count;
            val = NbPreferences.forModule(OptionPreferences.class).get(key, null);
        }
        // val is always null when the loop ends, so both values are null; PropertyChangeSupport
        // only suppresses events whose values are equal and non-null, so this event is always
        // delivered.
        getPss().firePropertyChange("setProjectColors", null, val);
    }
    
    /**
     * The fixed default palette of 20 colors, appended in order to the given list, which is
     * returned for chaining.
     */
    private List<ExtColor> buildInitialList(List<ExtColor> list) {
        ExtColor clr = new ExtColor(); clr.setColor(new Color(255, 0, 0));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(0, 0, 255));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(0, 255, 0));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(102, 102, 102));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(204, 51, 255));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(0, 153, 0));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(51, 102, 255));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(255, 255, 0));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(102, 0, 102));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(0, 153, 153));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(0, 0, 0));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(255, 102, 102));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(153, 153, 153));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(153, 255, 153));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(255, 204, 51));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(255, 102, 51));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(0, 51, 51));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(0, 102, 102));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(153, 153, 0));list.add(clr);
        clr = new ExtColor(); clr.setColor(new Color(0, 153, 255));list.add(clr);
        return list;
    }

    @Override
    public List<ExtColor> getOpenProjectColors()
    {
        // Reloads from preferences on every call and replaces the cached palette, so getColorAt
        // reflects the list last read here rather than the list last saved.
        colors = getColorList("openProjectColors");
        return colors;
    }

    @Override
    public void setOpenProjectColors(List<ExtColor> list)
    {
        try
        {
            setColorList("openProjectColors", list);
        }
        catch (IOException ioe)
        {
            Exceptions.printStackTrace(ioe);
        }
    }
    
    /**
     * index must lie within the palette cached by the last getOpenProjectColors call; before that
     * call the list is empty and any index throws IndexOutOfBoundsException.
     */
    @Override
    public Color getColorAt(int index)
    {
        return colors.get(index).getColor();
    }

    @Override
    public void setSciNotationX(boolean value)
    {
    	NbPreferences.forModule(OptionPreferences.class).putBoolean("xSciNotation", value);
    }

    @Override
    public boolean isSciNotationX()
    {
        return NbPreferences.forModule(OptionPreferences.class).getBoolean("xSciNotation", false);        
    }
    
    @Override
    public void setSciNotationY(boolean value)
    {
    	NbPreferences.forModule(OptionPreferences.class).putBoolean("ySciNotation", value);
    }

    @Override
    public boolean isSciNotationY()
    {
        return NbPreferences.forModule(OptionPreferences.class).getBoolean("ySciNotation", false);        
    }
    
    @Override
    public void setIntensityFormat(String value)
    {
    	NbPreferences.forModule(OptionPreferences.class).put("intensityFormat", value);
    }

    @Override
    public String getIntensityFormat()
    {
        return NbPreferences.forModule(OptionPreferences.class).get("intensityFormat", "#0.##");        
    }    
    
    @Override
    public void setAxisFormat(String value)
    {
    	NbPreferences.forModule(OptionPreferences.class).put("axisFormat", value);
    }

    @Override
    public String getAxisFormat()
    {
        return NbPreferences.forModule(OptionPreferences.class).get("axisFormat", "#0.###");        
    }

    @Override
    public void setXdecimalPoint(int value)
    {
    	NbPreferences.forModule(OptionPreferences.class).putInt("xDecimalPoint", value);
    }

    @Override
    public int getXdecimalPoint()
    {
        return NbPreferences.forModule(OptionPreferences.class).getInt("xDecimalPoint", 3);        
    }
    
    @Override
    public void setYDecimalPoint(int value)
    {
    	NbPreferences.forModule(OptionPreferences.class).putInt("yDecimalPoint", value);
    }

    @Override
    public int getYDecimalPoint()
    {
        return NbPreferences.forModule(OptionPreferences.class).getInt("yDecimalPoint", 2);        
    }
    
    @Override
    public void setMinimumAxisX(String value)
    {
    	putProperty("axisXminimum", value, true);
    }

    @Override
    public String getMinimumAxisX()
    {
        // When the key is missing, each axis getter writes its default back through putProperty,
        // so the default also lands in projectProps and the next read finds it stored.
        String value = getProperty("axisXminimum");
        if (null == value)
        {
        	value = "300";
        	putProperty("axisXminimum", value, true);
        }
        return value;        
    }
    
    @Override
    public void setMaximumAxisX(String value)
    {
    	putProperty("axisXmaximum", value, true);
    }

    @Override
    public String getMaximumAxisX()
    {
        String value = getProperty("axisXmaximum");
        if (null == value)
        {
        	value = "500";
        	putProperty("axisXmaximum", value, true);
        }
        return value;        
    }
    
    @Override
    public void setMinimumAxisY(String value)
    {
    	putProperty("axisYminimum", value, true);
    }

    @Override
    public String getMinimumAxisY()
    {
        String value = getProperty("axisYminimum");
        if (null == value)
        {
        	value = "-50";
        	putProperty("axisYminimum", value, true);
        }
        return value;        
    }
    
    @Override
    public void setMaximumAxisY(String value)
    {
    	putProperty("axisYmaximum", value, true);
    }

    @Override
    public String getMaximumAxisY()
    {
        String value = getProperty("axisYmaximum");
        if (null == value)
        {
        	value = "500";
        	putProperty("axisYmaximum", value, true);
        }
        return value;        
    }
    
    @Override
    public String getXaxisUnits()
    {
    	String value = getProperty("xAxisUnits");
        if (null == value)
        {
        	value = "Wavelength";
        	putProperty("xAxisUnits", value, true);
        }
        return value;
    }

    @Override
    public void setXaxisUnits(String units)
    {
    	// The old value passed is null, so listeners are notified on every call, even when the
    	// units did not change.
    	putProperty("xAxisUnits", units, true);
    	getPss().firePropertyChange("xAxisUnits", null, units);
    }
	@Override
    public void setGraphLayer(LayeredGraph graphLayer)
    {
        this.graph = graphLayer;
    }

    @Override
    public LayeredGraph getGraphLayer()
    {
        return graph;
    }
    
    @Override
    public Properties getProjectProps()
    {
    	return projectProps;
    }
    
    @Override
    public void setProjectProperties(Properties props)
    {
    	// Every entry is stored through putProperty and so lands in both preferences and
    	// projectProps; the key "--" in any letter case is skipped. Keys and values are cast to
    	// String, so a Properties set holding other types throws ClassCastException.
    	for (Map.Entry pair : props.entrySet())
    	{
    		String key = (String)pair.getKey();
    		if (key.equalsIgnoreCase("--"))
    			continue;
    		String value = (String)pair.getValue();
    		putProperty(key, value, true);
		}
    }
    
    @Override
    public void setTopLayer(TopComponent topLayer)
    {
        topComponent = topLayer;
    }

    @Override
    public TopComponent getTopLayer()
    {
        return topComponent;
    }
    
    @Override
    public void setScalarFontName(String fontname)
    {
    	NbPreferences.forModule(OptionPreferences.class).put("FontName",fontname);
    }

    @Override
    public String getScalarFontName()
    {
    	// With nothing stored, the default font name comes from the resource bundle key
    	// ScalarPanel.font rather than from a literal.
    	return NbPreferences.forModule(OptionPreferences.class).get("FontName",
    			NbBundle.getMessage(com.ralvadex.oceanview.core.options.OptionPreferencesImpl.class, 
                      "ScalarPanel.font"));
    }
    
    @Override
    public void setScalarFontSize(int size)
    {
    	NbPreferences.forModule(OptionPreferences.class).putInt("FontSize",size);
    }

    @Override
    public int getScalarFontSize()
    {
    	return NbPreferences.forModule(OptionPreferences.class).getInt("FontSize",30);
    }
    
    @Override
    public void setScalarBkR(int value)
    {
    	NbPreferences.forModule(OptionPreferences.class).putInt("BK_R",value);
    }
    
    @Override
    public void setScalarBkG(int value)
    {
    	NbPreferences.forModule(OptionPreferences.class).putInt("BK_G",value);
    }

    @Override
    public void setScalarBkB(int value)
    {
    	NbPreferences.forModule(OptionPreferences.class).putInt("BK_B",value);
    }
    
    /**
     * Bk defaults to black (0,0,0) and Fr to (10,250,10); ScalarPanel.load builds its bkgrnd and
     * frgrnd colors from these getters.
     */
    @Override
    public int getScalarBkR()
    {
    	return NbPreferences.forModule(OptionPreferences.class).getInt("BK_R",0);
    }
    
    @Override
    public int getScalarBkG()
    {
    	return NbPreferences.forModule(OptionPreferences.class).getInt("BK_G",0);
    }

    @Override
    public int getScalarBkB()
    {
    	return NbPreferences.forModule(OptionPreferences.class).getInt("BK_B",0);
    }

    @Override
    public void setScalarFrR(int value)
    {
    	NbPreferences.forModule(OptionPreferences.class).putInt("FR_R",value);
    }
    
    @Override
    public void setScalarFrG(int value)
    {
    	NbPreferences.forModule(OptionPreferences.class).putInt("FR_G",value);
    }

    @Override
    public void setScalarFrB(int value)
    {
    	NbPreferences.forModule(OptionPreferences.class).putInt("FR_B",value);
    }
    
    @Override
    public int getScalarFrR()
    {
    	return NbPreferences.forModule(OptionPreferences.class).getInt("FR_R",10);
    }
    
    @Override
    public int getScalarFrG()
    {
    	return NbPreferences.forModule(OptionPreferences.class).getInt("FR_G",250);
    }

    @Override
    public int getScalarFrB()
    {
    	return NbPreferences.forModule(OptionPreferences.class).getInt("FR_B",10);
    }
    
    @Override
    public String getTrendWidth()
    {
    	return NbPreferences.forModule(OptionPreferences.class).get("Linewidth","PLAIN1");
    }
    
    @Override
    public void setTrendWidth(String value)
    {
    	NbPreferences.forModule(OptionPreferences.class).put("Linewidth",value);
    }
    
    @Override
    public int getTrendTraceCnt()
    {
    	return NbPreferences.forModule(OptionPreferences.class).getInt("TrendTraceCnt",4);
    }
    
    @Override
    public int getTrendTraceSkip()
    {
    	return NbPreferences.forModule(OptionPreferences.class).getInt("TrendTraceSkip",1);
    }
    
    @Override
    public void setTrendTraceCnt(int value)
    {
    	NbPreferences.forModule(OptionPreferences.class).putInt("TrendTraceCnt",value);
    }
    
    @Override
    public void setTrendTraceSkip(int value)
    {
    	NbPreferences.forModule(OptionPreferences.class).putInt("TrendTraceSkip",value);
    }

    /**
     * The EZ (BASIC) or Advanced mode; EZ until the user switches.
     */
    @Override
    public OperationMode.ModeValue getOperationMode()
    {
    	// A missing key yields BASIC's name, and a stored name that matches no constant falls back
    	// to BASIC through the catch below instead of failing.
    	String value = NbPreferences.forModule(OptionPreferences.class).get("operationMode", OperationMode.ModeValue.BASIC.name());
    	try
    	{
    		return OperationMode.ModeValue.valueOf(value);
    	}
    	catch (IllegalArgumentException ex)
    	{
    		return OperationMode.ModeValue.BASIC;
    	}
    }
    
    @Override
    public void setOperationMode(OperationMode.ModeValue value)
    {
    	// Stored by constant name, so renaming a ModeValue constant makes saved values fall back
    	// to BASIC on the next read.
    	NbPreferences.forModule(OptionPreferences.class).put("operationMode", value.name());
    }

}
