package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.interfaces.CustomProperties;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

import java.util.Map;

/**
 * This is the base class for the array-backed data types. It adds only the shared custom-property
 * map and leaves named quantities and buffer size to subclasses.
 */
public abstract class MultiArrayData extends Data
                                            implements MultiArrayDataType,
                                                       CustomProperties {

    /**
     * This stays null until a map is set, so readers must handle a null result.
     */
    private Map<String, ?> customProperties = null;

    public MultiArrayData(Timestamp stamp) {
        super(stamp);
    }

    public MultiArrayData(int id, String text, Timestamp stamp) {
        super(id, text,stamp);
    }

    /**
     * Returns the custom parameters.
     * <P>
     * Certain data types handled by device plugins contain values
     * which need to be shared with other plugins. These values can not be communicated
     * by standard API calls. Thus, the requesting plugin can read and set these values.

     * @return custom parameters that can be shared with other services.
     */
    @Override
    public Map<String, ?> getCustomProperty() {
        return customProperties;
    }

    /**
     * setup the custom parameters
     *
     * (Note: The response parameter can ONLY be a Map) of one of the supported types:
     * <UL>
     * <LI> String
     * <LI> Float
     * <LI> Double
     * <LI> Boolean
     * <LI> Byte
     * <LI> Char
     * <LI> Start
     * <LI> Short
     * <LI> Long
     * </UL>
     *
     * @param response result of a custom request
     */
    @Override
    public void setCustomProperty(Map<String, ?> response)  {
        // The map is stored by reference and replaced as a whole. Later changes to it show
        // through, and passing null clears it.
        this.customProperties = response;
    }
 }
