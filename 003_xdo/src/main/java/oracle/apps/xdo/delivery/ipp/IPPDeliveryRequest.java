package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;

/**
 * IPPDeliveryRequest class definition.
 *
 * @see IPPPropertyDefinitions
 */
public class IPPDeliveryRequest extends AbstractDeliveryRequest 
  implements IPPPropertyDefinitions
{
    /** RCS ID */
    public static final String RCS_ID =
      "$Header: IPPDeliveryRequest.java 115.8 2006/03/23 19:39:28 mlee noship $";

    /** RCS ID recorded */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

    /**
     * Definition of mandatory properties.
     */
    private static final String[] MANDATORY_PROPS =  { };

    /**
     * Definitions of optional properties.
     */
    private static final String[] OPTIONAL_PROPS = 
    {
        "HOST:String",                                 // Host
        "IPP_PRINTER_NAME:String",                     // Printer name
        "IPP_ATTRIBUTE_CHARSET:String",                // Attribute charset
        "IPP_NATURAL_LANGUAGE:String",                 // Natural language of the Job
        "IPP_JOB_NAME:String",                         // Job name
        "IPP_COPIES:Integer",                          // The number of copies
        "IPP_SIDES:String",                            // Sides (One-sided/Two-sided)
        "IPP_ORIENTATIONS:Integer",                    // Orientations
        // Document properties 
        "IPP_DOCUMENT_FORMAT:String",                  // Document format
        // Connection properties
        "PORT:Integer",                                // Port number
        "AUTHTYPE:String",                             // Authentication type
        "USERNAME:String",                             // Username for print server
        "PASSWORD:String",                             // Password for print server
        "IPP_USE_FULL_URL:String",                     // If the full URL conn string should be used  
        "IPP_USE_CHUNKED_BODY:String",                 // If chunked transfer-encoding should be used 
    };

    /**
     * Create an IPP delivery request. Also sets some properties to default values.
     */
    public IPPDeliveryRequest() 
    {
        // Each default key is spelled exactly as its entry in OPTIONAL_PROPS, including the
        // ":String" type suffix.
        addProperty("IPP_ATTRIBUTE_CHARSET:String", "utf-8");
        addProperty("IPP_NATURAL_LANGUAGE:String", "en");
        // These flags are stored as the strings "false" and "true", because their keys are typed
        // String.
        addProperty("IPP_USE_FULL_URL:String", "false");
        addProperty("IPP_USE_CHUNKED_BODY:String", "true");
    }

    public String[] getMandatoryProperties() {
        // The static array itself is returned, so changing an element changes it for every
        // request.
        return MANDATORY_PROPS;
    }

    public String[] getOptionalProperties() {
        return OPTIONAL_PROPS;
    }

    /**
     * Get the document.
     * @return the document.
     */
    protected Object getDocument() {
        // This override only delegates to the superclass.
        return super.getDocument();
    }
}
