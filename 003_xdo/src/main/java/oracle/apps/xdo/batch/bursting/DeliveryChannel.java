/*
 * Holds the settings for one delivery row: key, template, locale, output format, the request
 * object with its channel type, and file names. It also has a free-form string property table and
 * an outputs Vector. The fields are public, and DeliveryXMLParser fills them in directly. The
 * constructor creates the table and the Vector, so neither starts out null.
 */
package oracle.apps.xdo.batch.bursting;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class DeliveryChannel
    {
      /** RCS version ID */
      public final static String RCS_ID = "$Header: DeliveryChannel.java 115.1 2006/08/18 06:21:07 author2 noship $";

      /** RCS revision */
     public final static boolean RCS_ID_RECORDED =
       VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.bursting");

      private Hashtable _properties;
      public String _key;
      public String template;
      public String templateType;
      public String templateLocation;
      public String locale;
      public String outputFormat;
      /**
       * Its runtime type depends on channelType; for a FILE channel it is a String path.
       */
      public Object channel;
      public String channelType;
      public String tempOutputFile;
      public String tempXSLFile;
      public String outputFile;
      public Vector outputs ;

      public DeliveryChannel(){
          _properties = new Hashtable();
          outputs = new Vector();
      }

      public void setKey(String key){
        _key = key;
      }
      public String getKey(){
        return _key;
      }

      public void addProperty(String key, String value) {
      _properties.put(key,value);
      }

      /**
       * Returns null for a key that was never added.
       */
      public String getProperty(String key) {
      if ( _properties.containsKey(key) ){
        return (String) _properties.get(key);
      }else
          return null;
      }

      /**
       * Returns the live table, not a copy, so changes made through it show up in getProperty.
       */
      public Hashtable getProperties(){
        return _properties;
      }



      }
