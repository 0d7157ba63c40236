package oracle.apps.xdo.delivery.ipp;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Implements helper functions for the IPP delivery.
 */
public class IPPDeliveryHelper 
{
    /** RCS ID */
    public static final String RCS_ID =
      "$Header: IPPDeliveryHelper.java 115.0 2005/12/27 14:24:56 mlee noship $";

    /** RCS ID recorded */
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

    /**
     * Map of attributes for the IPP delivery 
     */
    private static Properties sAttrNameMap = null;

    // Static initialization of the map. 
    static
    {
        // Keys are IPP attribute names and values are delivery property names in NAME:Type form,
        // e.g. "copies" maps to "IPP_COPIES:Integer".
        sAttrNameMap = new Properties();

        sAttrNameMap.put(IPPConstants.NAME_ATTRIBUTES_CHARSET, 
                         "IPP_ATTRIBUTE_CHARSET:String");

        sAttrNameMap.put(IPPConstants.NAME_ATTRIBUTES_NATURAL_LANGUAGE, 
                         "IPP_NATURAL_LANGUAGE:String");

        sAttrNameMap.put(IPPConstants.NAME_DOCUMENT_FORMAT,
                         "IPP_DOCUMENT_FORMAT:String");
        sAttrNameMap.put(IPPConstants.NAME_JOB_NAME,
                         "IPP_JOB_NAME:String");

        sAttrNameMap.put(IPPConstants.NAME_MEDIA,
                         "IPP_MEDIA:String");
        sAttrNameMap.put(IPPConstants.NAME_NUMBER_OF_COPIES,
                         "IPP_COPIES:Integer");
        sAttrNameMap.put(IPPConstants.NAME_ORIENTATION, 
                         "IPP_ORIENTATIONS:Integer");
        // These two map to property names without the IPP_ prefix.
        sAttrNameMap.put(IPPConstants.NAME_PRINTER_URI, 
                         "URI:String");
        sAttrNameMap.put(IPPConstants.NAME_REQUEST_USER_NAME,
                         "USERNAME:String");
        sAttrNameMap.put(IPPConstants.NAME_SIDES,
                         "IPP_SIDES:String");
    }

    /**
     * Returns a corresponding XDO Delivery Property name for the given
     * IPP attribute name.
     * 
     * @param IPPAttrName IPP Attribute name. 
     * 
     * @return XDO Delivery Property name which corresponds to the given IPP
     * attribute.
     */
    public static String getDeliveryPropertyName(String IPPAttrName)
    {
        // Returns null for a name that is not mapped, such as "job-id", and throws
        // NullPointerException for a null name.
        return sAttrNameMap.getProperty(IPPAttrName);
    }
}
