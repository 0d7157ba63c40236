/*
 * Reads a delivery configuration XML document and keeps its contents in static tables shared by
 * the whole process: servers by name, default servers by type, global properties and channel
 * entries. Each load call replaces all four tables with empty ones, then parses a file path or a
 * stream. A SAX parser sends start-tag, text and end-tag callbacks to a fresh instance of this
 * class. Those callbacks translate element and attribute names through GLOBAL_PROPS and
 * SERVER_PROPS into property keys and fill the tables, which the static getters then read. The
 * tables start null, so any getter that reads one needs a prior load.
 */
package oracle.apps.xdo.delivery;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.delivery.as2.AS2PropertyDefinitions;
import oracle.apps.xdo.delivery.ssh2.SFTPPropertyDefinitions;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/** This class is to parse xml configuration of delivery channels.
 */
public class DeliveryConfigReader extends HandlerBase
{
  // Will be used for SCCS versioning
  public static final String RCS_ID="$Header: DeliveryConfigReader.java 115.17 2007/01/09 23:14:14 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =  
    VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.delivery" );


// ============================================================================
//  Static members

  private static Hashtable mDefaultServers = null;
  /**
   * Maps each server name to its own table, which holds "server-type" and the property values
   * found inside that server element. mDefaultServers is similar but maps a server type to a table
   * holding "server-name" and copies of that default server's properties.
   */
  private static Hashtable mServers        = null;
  /**
   * Holds global settings from property elements, keyed by the second column of GLOBAL_PROPS.
   */
  private static Hashtable mProps          = null;
  /**
   * Maps each channel's name attribute to the text inside its element.
   */
  private static Hashtable mFactories      = null;

  /**
   * Holds the path used by the last loadConfigFile(String) call; loading from a stream leaves it
   * unchanged.
   */
  private static String    mConfigFile = null;
  /**
   * Set only after a parse returns without throwing.
   */
  private static boolean   isLoaded    = false;
// ----------------------------------------------------------------------------


// ============================================================================
//  Static methods

  static public boolean isLoaded()
  {
    return isLoaded;
  }


  /**
   * The tables are replaced before parsing begins, so an earlier configuration is gone even if
   * this parse then throws.
   */
  public static void load(String configFile) throws Exception
  {
    mDefaultServers  = new  Hashtable();
    mServers         = new  Hashtable();
    mProps           = new  Hashtable();
    mFactories       = new  Hashtable();
    loadConfigFile(configFile);
  }


  /**
   * Does the same reset as above, then parses the caller's stream directly with no file lookup.
   */
  public static void load(java.io.InputStream inputStream) throws Exception
  {
    mDefaultServers  = new  Hashtable();
    mServers         = new  Hashtable();
    mProps           = new  Hashtable();
    mFactories       = new  Hashtable();
    loadConfigFile(inputStream);
  }


  public static String getConfigFile()
  {
    return mConfigFile;
  }


  public static Hashtable getServers()
  {
    return mServers;
  }


  public static Hashtable getFactories()
  {
    return mFactories;
  }


  public static Hashtable getProperties()
  {
    return mProps;
  }


  /**
   * The argument is used as a key of mDefaultServers, which is keyed by server type. Pass a type
   * such as "smtp_email" to get that type's default server table; the result is null if that type
   * has no default.
   */
  public static Hashtable getDefaultServerProperties(String defaultServerName)
  {
    return (Hashtable)(mDefaultServers.get(defaultServerName));

  }


  public static Hashtable getDefaultServers()
  {
    return mDefaultServers;
  }


  /**
   * Returns one server name per type that has a default; the order follows Hashtable enumeration
   * and is not fixed.
   */
  public static String[] getDefaultServerNames()
  {
    String[] serverInfo = new String[mDefaultServers.size()];
    int     i     = 0;
    String  key   = null;

    Enumeration enumeration = mDefaultServers.keys();
    while ( enumeration.hasMoreElements() )
    {
      key = (String)enumeration.nextElement();
      serverInfo[i] = (String)((Hashtable)mDefaultServers.get(key)).get("server-name");
      i++;
    }

    return serverInfo;
  }


  /**
   * Gives the same result as a direct lookup of serverType in mDefaultServers, found here by
   * scanning the keys; null when that type has no default.
   */
  public static String getDefaultServerName(String serverType)
  {
    String  key   = null;

    Enumeration enumeration = mDefaultServers.keys();
    while ( enumeration.hasMoreElements() )
    {
      key = (String)enumeration.nextElement();
      if ( key.equals(serverType) )
      {
        return (String)((Hashtable)mDefaultServers.get(key)).get("server-name");
      }

    }

    return null;
  }


  /**
   * Returns every server name, in Hashtable enumeration order.
   */
  public static String[] getServerNames()
  {
    String[] serverNames = new String[mServers.size()];
    int     i     = 0;

    Enumeration enumeration = mServers.keys();
    while ( enumeration.hasMoreElements() )
    {
      serverNames[i++] = (String)enumeration.nextElement();
    }


    return serverNames;
  }


  /**
   * Collects names whose "server-type" equals serverType in a Vector first, since the match count
   * is only known after the scan. It then copies them into an exactly sized array; no match gives
   * an empty array.
   */
  public static String[] getServerNames(String serverType)
  {
    Vector serverNameVector = new Vector();
    String serverName   = null;
    String sType        = null;

    Enumeration enumeration = mServers.keys();
    while ( enumeration.hasMoreElements() )
    {
      serverName = (String)enumeration.nextElement();

      sType = (String)((Hashtable)mServers.get(serverName)).get("server-type");
      if ( sType.equals(serverType) )
      {
        serverNameVector.addElement(serverName);
      }

    }

    String[] serverNames = new String[serverNameVector.size()];
    for ( int i = 0; i < serverNames.length; i++ )
    {
      serverNames[i] = (String)serverNameVector.elementAt(i);
    }

    return serverNames;
  }


  public static Hashtable getServerProperties(String serverName)
  {
    return (Hashtable)mServers.get(serverName);
  }


  /**
   * Returns the server table only when its stored type matches. An unknown name and a known name
   * of another type both give null.
   */
  public static Hashtable getServerProperties(String serverName, String serverType)
  {
    Hashtable serverProperties = (Hashtable)mServers.get(serverName);
    if ( serverProperties != null )
    {
      String sType = (String)serverProperties.get("server-type");
      if ( sType != null && sType.equals(serverType) )
      {
        return serverProperties;
      }
      else
      {
        return null;
      }

    }

    return null;
  }


  /**
   * Loads config xml file.
   */
  private static void loadConfigFile(String configFile) throws Exception
  {
    // The location from ConfigLocation is the default, and a non-null argument overrides it. If
    // both are null, nothing is parsed and isLoaded keeps its value.
    mConfigFile = ConfigLocation.getPath(ConfigLocation.DELIVERY);

    if (configFile != null)
    {
      mConfigFile = configFile;
    }

    if ( mConfigFile != null )
    {
      InputStream in = null;

      try
      {
        in = new BufferedInputStream(new FileInputStream(mConfigFile));
        loadConfigFile(in);
      }
      catch (Exception e)
      {
        throw e; 
      }
      finally
      {
        // The stream is closed whether or not parsing throws. A failure to close is ignored, so
        // the parse exception is the one that reaches the caller.
        if ( in != null ) 
        {
          try { in.close(); } catch (IOException ie){}
          in = null;
        }
        
      }

    }

  }


  /**
   * Loads config xml file.
   */
  private static void loadConfigFile(InputStream inputStream) throws Exception
  {
	  {
		// Each parse uses a new handler, so the per-document state in instance fields starts empty
		// while the results go into the static tables. Validation is off and whitespace is not
		// preserved.
		SAXParser parser = new SAXParser();
		DeliveryConfigReader handler = new DeliveryConfigReader();
    
		parser.setValidationMode(false);
		parser.setDocumentHandler(handler);
		parser.setPreserveWhitespace(false);
    
		parser.parse(inputStream);
        
	    isLoaded = true;
	  }

  }

// ============================================================================
//  Properties tables

  private static final String[][] GLOBAL_PROPS = {
    {"ds-temp-dir",           "TEMP_DIR:String"},
    {"ds-buffering",          "BUFFERING_MODE:Boolean"},
    {"ds-ca-cert-file",       "CA_CERT_FILE:String"}
  };

  /**
   * Each row is {server type, element name, property key}. Text inside an element is stored under
   * the key only when both the enclosing server's type and the element name match a row. For
   * example, the text "631" of a port element in a server of type "ipp_printer" is stored under
   * "PORT:Integer". Elements with no row are dropped. GLOBAL_PROPS works the same way, but matches
   * the name attribute of a property element.
   */
  private static final String[][] SERVER_PROPS = {


    { "ipp_printer", 
      "host",
      CommonPropertyDefinitions.HOST},
    
    { "ipp_printer", 
      "port",
      CommonPropertyDefinitions.PORT},

    { "ipp_printer", 
      "printerName",
      "IPP_PRINTER_NAME:String"},

    { "ipp_printer", 
      "uri",
      CommonPropertyDefinitions.URI},

    { "ipp_printer", 
      "username",
      CommonPropertyDefinitions.USERNAME},
    
    { "ipp_printer", 
      "password",
      CommonPropertyDefinitions.PASSWORD},

    { "ipp_printer", 
      "authType",
      CommonPropertyDefinitions.AUTHTYPE},

    { "ipp_printer", 
      "encType",
      CommonPropertyDefinitions.ENCTYPE},
      
    { "ipp_printer", 
      "proxyHost",
      CommonPropertyDefinitions.PROXY_HOST},

    { "ipp_printer", 
      "proxyPort",
      CommonPropertyDefinitions.PROXY_PORT},

    { "ipp_printer", 
      "proxyUsername",
      CommonPropertyDefinitions.PROXY_USERNAME},

    { "ipp_printer", 
      "proxyPassword",
      CommonPropertyDefinitions.PROXY_PASSWORD},

    { "ipp_printer", 
      "proxyAuthType",
      CommonPropertyDefinitions.PROXY_AUTHTYPE},

    { "ipp_printer", 
      "filter",
      CommonPropertyDefinitions.FILTER},

    { "ipp_printer", 
      "filterOutputContentType",
      CommonPropertyDefinitions.FILTER_OUTPUT_CONTENT_TYPE},
      
    { "ipp_fax", 
      "host",
      CommonPropertyDefinitions.HOST},

    { "ipp_fax", 
      "port",
      CommonPropertyDefinitions.PORT},

    { "ipp_fax", 
      "printerName",
      "IPP_PRINTER_NAME:String"},

    { "ipp_fax", 
      "uri",
      CommonPropertyDefinitions.URI},

    { "ipp_fax", 
      "username",
      CommonPropertyDefinitions.USERNAME},
    
    { "ipp_fax", 
      "password",
      CommonPropertyDefinitions.PASSWORD},

    { "ipp_fax", 
      "authType",
      CommonPropertyDefinitions.AUTHTYPE},

    { "ipp_fax", 
      "encType",
      CommonPropertyDefinitions.ENCTYPE},


    { "ipp_fax", 
      "proxyHost",
      CommonPropertyDefinitions.PROXY_HOST},

    { "ipp_fax", 
      "proxyPort",
      CommonPropertyDefinitions.PROXY_PORT},

    { "ipp_fax", 
      "proxyUsername",
      CommonPropertyDefinitions.PROXY_USERNAME},

    { "ipp_fax", 
      "proxyPassword",
      CommonPropertyDefinitions.PROXY_PASSWORD},

    { "ipp_fax", 
      "proxyAuthType",
      CommonPropertyDefinitions.PROXY_AUTHTYPE},

    { "ipp_fax", 
      "filter",
      CommonPropertyDefinitions.FILTER},

    { "ipp_fax", 
      "filterOutputContentType",
      CommonPropertyDefinitions.FILTER_OUTPUT_CONTENT_TYPE},

    { "smtp_email", 
      "host",
      CommonPropertyDefinitions.HOST},

    { "smtp_email", 
      "port",
      CommonPropertyDefinitions.PORT},

    { "smtp_email", 
      "username",
      CommonPropertyDefinitions.USERNAME},
    
    { "smtp_email", 
      "password",
      CommonPropertyDefinitions.PASSWORD},

    { "smtp_email", 
      "authType",
      CommonPropertyDefinitions.AUTHTYPE},

    { "smtp_email", 
      "filter",
      CommonPropertyDefinitions.FILTER},


    { "webdav", 
      "host",
      CommonPropertyDefinitions.HOST},
    
    { "webdav", 
      "port",
      CommonPropertyDefinitions.PORT},

    { "webdav", 
      "uri",
      CommonPropertyDefinitions.URI},

    { "webdav", 
      "username",
      CommonPropertyDefinitions.USERNAME},
    
    { "webdav", 
      "password",
      CommonPropertyDefinitions.PASSWORD},

    { "webdav", 
      "authType",
      CommonPropertyDefinitions.AUTHTYPE},
      
    { "webdav", 
      "encType",
      CommonPropertyDefinitions.ENCTYPE},
      
    { "webdav", 
      "proxyHost",
      CommonPropertyDefinitions.PROXY_HOST},

    { "webdav", 
      "proxyPort",
      CommonPropertyDefinitions.PROXY_PORT},

    { "webdav", 
      "proxyUsername",
      CommonPropertyDefinitions.PROXY_USERNAME},

    { "webdav", 
      "proxyPassword",
      CommonPropertyDefinitions.PROXY_PASSWORD},

    { "webdav", 
      "proxyAuthType",
      CommonPropertyDefinitions.PROXY_AUTHTYPE},

    { "webdav", 
      "filter",
      CommonPropertyDefinitions.FILTER},

    // sftp and as2 servers store their values under the names their channels read.
    { "sftp", 
      "host",
      SFTPPropertyDefinitions.SFTP_HOST},

    { "sftp", 
      "port",
      SFTPPropertyDefinitions.SFTP_PORT},

    { "sftp", 
      "username",
      SFTPPropertyDefinitions.SFTP_USERNAME},
    
    { "sftp", 
      "password",
      SFTPPropertyDefinitions.SFTP_PASSWORD},

    { "sftp", 
      "filter",
      CommonPropertyDefinitions.FILTER},

    { "as2", 
      "host",
      CommonPropertyDefinitions.HOST},
    
    { "as2", 
      "port",
      CommonPropertyDefinitions.PORT},

    { "as2", 
      "uri",
      AS2PropertyDefinitions.AS2_RECIPIENT_ADDRESS},

    { "as2", 
      "username",
      AS2PropertyDefinitions.AS2_HTTP_USERNAME},
    
    { "as2", 
      "password",
      AS2PropertyDefinitions.AS2_HTTP_PASSWORD},

    { "as2", 
      "authType",
      AS2PropertyDefinitions.AS2_HTTP_AUTHTYPE},
      
    { "as2", 
      "encType",
      AS2PropertyDefinitions.AS2_HTTP_ENCTYPE},

    { "as2", 
      "proxyHost",
      CommonPropertyDefinitions.PROXY_HOST},

    { "as2", 
      "proxyPort",
      CommonPropertyDefinitions.PROXY_PORT},

    { "as2", 
      "proxyUsername",
      AS2PropertyDefinitions.AS2_HTTP_PROXY_USERNAME},

    { "as2", 
      "proxyPassword",
      AS2PropertyDefinitions.AS2_HTTP_PROXY_PASSWORD},

    { "as2", 
      "proxyAuthType",
      AS2PropertyDefinitions.AS2_HTTP_PROXY_AUTHTYPE},

    { "as2", 
      "filter",
      CommonPropertyDefinitions.FILTER},

    { "http", 
      "host",
      CommonPropertyDefinitions.HOST},

    { "http", 
      "port",
      CommonPropertyDefinitions.PORT},

    { "http", 
      "username",
      CommonPropertyDefinitions.USERNAME},

    { "http", 
      "password",
      CommonPropertyDefinitions.PASSWORD},

    { "http", 
      "authType",
      CommonPropertyDefinitions.AUTHTYPE},

    { "http", 
      "encType",
      CommonPropertyDefinitions.ENCTYPE},

    { "http", 
      "proxyHost",
      CommonPropertyDefinitions.PROXY_HOST},

    { "http", 
      "proxyPort",
      CommonPropertyDefinitions.PROXY_PORT},

    { "http", 
      "proxyUsername",
      CommonPropertyDefinitions.PROXY_USERNAME},

    { "http", 
      "proxyPassword",
      CommonPropertyDefinitions.PROXY_PASSWORD},

    { "http", 
      "proxyAuthType",
      CommonPropertyDefinitions.PROXY_AUTHTYPE},

    { "http", 
      "filter",
      CommonPropertyDefinitions.FILTER},

    { "ftp", 
      "host",
      CommonPropertyDefinitions.HOST},

    { "ftp", 
      "port",
      CommonPropertyDefinitions.PORT},

    { "ftp", 
      "username",
      CommonPropertyDefinitions.USERNAME},
    
    { "ftp", 
      "password",
      CommonPropertyDefinitions.PASSWORD},

    { "ftp", 
      "filter",
      CommonPropertyDefinitions.FILTER},

    { "external", 
      "command",
      "EXTERNAL_DELIVERY_COMMAND:String"},

    { "external", 
      "filter",
      CommonPropertyDefinitions.FILTER}

  };

// ----------------------------------------------------------------------------


// ============================================================================
//  Instance members


  // TAG names in xml file.
  private static final String CHANNEL     = "channel";
  private static final String SERVER      = "server";

  private static final String SERVERS     = "servers";
  private static final String PROPERTIES  = "properties";
  private static final String CHANNELS    = "channels";

  // Attribute names.
  private static final String NAME        = "name";
  private static final String TYPE        = "type";
  /**
   * When this attribute is "true", the server becomes the default for its type.
   */
  private static final String DEFAULT     = "default";

  private static final String TRUE        = "true";

  private static final byte SECTION_SERVERS    = 1;
  private static final byte SECTION_PROPERTIES = 2;
  private static final byte SECTION_CHANNELS   = 3;

  private byte mCurrentSection;

  /**
   * Holds the name of the most recent start tag, which characters uses to decide where text goes.
   */
  private String mCurrentElementName;

  /**
   * Set from the type and name attributes of the server element being read; text in its child
   * elements is stored under them.
   */
  private String mCurrentServerType;
  
  private String mCurrentServerName;
  
  /**
   * Holds the name attribute of the latest property or channel element, used as the key for its
   * text.
   */
  private String mCurrentPropertyName;

  /**
   * True from a server start tag with default="true" until that server's end tag. While it is
   * true, the server's properties are also copied into mDefaultServers.
   */
  private boolean mIsDefaultServer = false;
  /**
   * Collects an element's text, since a SAX parser may split it over several characters calls; it
   * is cleared at every start and end tag.
   */
  private StringBuffer mText = new StringBuffer();
  private static final String SERVER_NAME = "server-name";
  private static final String SERVER_TYPE = "server-type";
  private static final String PROPERTY    = "property";

  /**
   * Scratch fields reused for each attribute while a start tag is read.
   */
  private String name;
  private String value;
  private String type;


  // Used for SAX parser handler.
  // When characters come.
  public void characters(char[] chars, int start, int length) throws SAXException
  {
    // Each call appends to mText and then stores the whole text gathered so far, so when text
    // arrives in pieces the last call leaves the complete value. For example, "8080" delivered as
    // "80" and "80" is first stored as "80" and then as "8080".
    int counter = 0;
    mText.append(chars, start, length);

    // Dispatches by the current element: a property element goes to the global table, a channel
    // element goes to mFactories, and anything else is treated as a possible server property.
    if ( mCurrentElementName.equals(PROPERTY) )
    {
      for ( counter = 0; counter < GLOBAL_PROPS.length; counter++ )
      {
        if ( GLOBAL_PROPS[counter][0].equals(mCurrentPropertyName) )
        {
          // Property names missing from GLOBAL_PROPS are ignored.
          mProps.put(GLOBAL_PROPS[counter][1], mText.toString());
          break;
        }
      }
    
    }
    else
    if ( mCurrentElementName.equals(CHANNEL) )
    {
      mFactories.put(mCurrentPropertyName, mText.toString());
    }
    else
    {
      // Text of wrapper elements such as servers, properties or channels also lands here and
      // matches no row, so it is dropped.
      for ( counter = 0; counter < SERVER_PROPS.length; counter++ )
      {
        if ( SERVER_PROPS[counter][0].equals(mCurrentServerType) &&
          SERVER_PROPS[counter][1].equals(mCurrentElementName) )
        {
          setServerProperty(SERVER_PROPS[counter][2], 
                                  mText.toString());
          break;
        }
      }
    }
    
  }


  /**
   * Writes to the current server's table and, for a default server, also to its type's default
   * table, so both lookups return the same values. Both tables must already exist, which
   * startElement ensures when the server tag opens.
   */
  private void setServerProperty(String property, String value)
  {
    ((Hashtable)mServers.get(mCurrentServerName)).put(property, value);

    if ( mIsDefaultServer )
    {
      ((Hashtable)mDefaultServers.get(mCurrentServerType)).put(property, value);
    }
    
  }


  public void endDocument() throws SAXException
  {
  }


  public void endElement(String name) throws SAXException
  {
    // Clearing here keeps the next element's text from starting with this one's.
    mText.setLength(0);
    if (name.equals(SERVER) )
    {
      // Ending a server drops the default flag, so later servers are not copied into
      // mDefaultServers.
      mIsDefaultServer = false;
    }

  }


  public void startDocument() throws SAXException
  {
  }



  /**
   * Callback of start tag of xml.
   */

  public void startElement(String element, AttributeList params) 
    throws SAXException
  {
    // The text buffer is cleared so that this element's text starts empty.
    mCurrentElementName = element;
    mText.setLength(0);

    if (element.equals(SERVERS))
    {
      mCurrentSection     = SECTION_SERVERS;
    }
    else
    if (element.equals(PROPERTIES))
    {
      mCurrentSection     = SECTION_PROPERTIES;
    }
    else
    if (element.equals(CHANNELS))
    {
      mCurrentSection     = SECTION_CHANNELS;
    }
    else
    if (element.equals(SERVER))
    {
      // Attributes may come in any order, so all of them are read before the tables are touched.
      // The default attribute counts only when its value is exactly "true" in lower case.
      for (int i = 0; i < params.getLength(); i++ )
      {
        name  = params.getName(i);
        type  = params.getType(i);
        value = params.getValue(i);

        if ( name.equals(NAME) )
        {
          mCurrentServerName = value;
        }

        if ( name.equals(TYPE) )
        {
          mCurrentServerType = value;
        }

        if ( name.equals(DEFAULT) )
        {
          if ( value.equals(TRUE) )
          {
            mIsDefaultServer = true;
          }
          else
          {
            mIsDefaultServer = false;
          }

        }

      }

      // Creates a new table for each server. A later server with the same name replaces an earlier
      // one, and a later default of the same type replaces the earlier default.
      Hashtable serverEntry = new Hashtable();
      serverEntry.put(SERVER_TYPE, mCurrentServerType);
      mServers.put(mCurrentServerName, serverEntry) ;

      if ( mIsDefaultServer )
      {
        serverEntry = new Hashtable();
        serverEntry.put(SERVER_NAME, mCurrentServerName);
        mDefaultServers.put(mCurrentServerType, serverEntry);
      }
      
    }
    else
    if ( element.equals(PROPERTY) || element.equals(CHANNEL) )
    {
      // Property and channel elements both record only their name attribute, which characters then
      // uses as the key.
      for (int i = 0; i < params.getLength(); i++)
      {
        name = params.getName(i);
        type = params.getType(i);
        value = params.getValue(i);

        if (name.equals(NAME))
        {
          mCurrentPropertyName = value;
        }

      }
     
    }

  }

// ----------------------------------------------------------------------------


}
