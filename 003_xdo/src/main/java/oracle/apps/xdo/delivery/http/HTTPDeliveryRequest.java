package oracle.apps.xdo.delivery.http;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;

/**
 * This provides access to HTTP request properties.
 */
public class HTTPDeliveryRequest extends AbstractDeliveryRequest implements HTTPPropertyDefinitions 
  {
    public static final String RCS_ID = "$Header: HTTPDeliveryRequest.java 115.8 2005/09/13 00:24:38 devtwo noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.http");

    /**
     * Each entry is "NAME:Type", the property name followed by its value type.
     */
    private static final String[] MANDATORY_PROPS = 
      {
        "HOST:String",
        "HTTP_REMOTE_DIRECTORY:String",
        "HTTP_REMOTE_FILENAME:String"
      };
    
    private static final String[] OPTIONAL_PROPS = 
      {
        "HTTP_METHOD:String",
        "HTTP_CONTENT_TYPE:String",
        "PORT:Integer",
        "AUTHTYPE:String",
        "USERNAME:String",
        "PASSWORD:String",
        "HTTP_USE_FULL_URL:Boolean",
        "HTTP_CHUNKED:Boolean",
        "TIMEOUT:Integer"
      };
    
    /**
     * Default constructor.
     * Sets the default property values.
     */
    public HTTPDeliveryRequest() 
    {
      // Defaults: POST, not chunked, full URL in the request line.
      addProperty("HTTP_METHOD:String", "POST");
      addProperty("HTTP_CHUNKED:Boolean", "false");
      addProperty("HTTP_USE_FULL_URL:Boolean", "true");
        
      // set default http protocol version to 1.1
      addProperty("HTTP_VERSION:String", "1.1");

      // HTTP_VERSION and HTTP_BUFFERED are set by default but appear in neither property list.
      addProperty("HTTP_BUFFERED:Boolean", "true");
    }
    
    /**
     * Returns an array of strings where each element will be the name of a
     * mandatory property.
     */
    public String[] getMandatoryProperties() 
    {
      // The same array instance is returned to every caller.
      return MANDATORY_PROPS;
    }
    
    /**
     * Returns an array of strings where each element will be the name of an
     * optional property.
     */
    public String[] getOptionalProperties() 
    {
      return OPTIONAL_PROPS;
    }

    /*
     * Returns an internal document object.
     */
    protected Object getDocument() 
    {
      return super.getDocument();
    }
}
