/*
 * Represents a PDF dictionary as a Hashtable of raw PDF value text keyed by names such as "/FT".
 * Subclasses declare in attributeList which keys they use and how each value is shaped.
 * parsePDFObject uses that list to pull values from object text, and toString uses the same list,
 * in its order, to write the dictionary back. put marks the dictionary as changed, and the
 * subclasses read that flag in toString to decide whether to reuse formFieldBuffer.
 */
package oracle.apps.xdo.template.pdf.object;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;

public class FPDictionary
{
  /**
   * toString casts every value read from here to String.
   */
  private Hashtable objectDictionary;
  protected boolean isChanged = false;

  protected StringBuffer formFieldBuffer;
  /**
   * Maps each key to its value type as an Integer. Parsing reads the types by position, so getKeys
   * and getObject must list entries in the same order.
   */
  protected XDOTable attributeList;

  /**
   * Not final, so it keeps the default value 0. The switch below matches it with the literal 0
   * because a field that is not constant cannot be a case label.
   */
  protected int TYPE_DICTIONARY;
  protected final int TYPE_NAME = 1;
  protected final int TYPE_ARRAY = 2;
  protected final int TYPE_TEXTSTRING = 3;
  protected final int TYPE_INTEGER = 4;
  protected final int TYPE_VARIOUS = 5;

  public FPDictionary()
  {
    objectDictionary = new Hashtable(20, 1.0f);
    attributeList = new XDOTable(10, 10);
  }

  /**
   * Construct the hashtable in accordance with text stream of PDF Dictionary object
   */
  public void parsePDFObject(String input) throws IllegalArgumentException
  {
    try
    {
      // Only declared keys are searched, and other entries in the input are ignored.
      Vector keyList = attributeList.getKeys();
      int size = keyList.size();

      String key;
      int type;
      for(int i = 0; i < size; i++)
      {
        key = (String)keyList.elementAt(i);
        type = ((Integer)attributeList.getObject(i)).intValue();

        int index = FormUtil.getAttrIndex(key, input);

        if(index != -1)
        {
          // Reading starts just past the key, for example after "/T" in "/T (Name)".
          index = index + key.length();
          String value = null;
          switch(type)
          {
            case 0: // TYPE_DICTIONARY
              value = FormUtil.getDictionary(index, input);
              // Missing or empty values are never stored, so a later get returns null for them.
              if(value != null && !"".equals(value))
              {
                put(key, value);
              }
              value = null;
              break;
            case TYPE_NAME:
              value = FormUtil.getNameObject(index, input);
              if(value != null && !"".equals(value))
              {
                put(key, value);
              }
              value = null;
              break;
            case TYPE_ARRAY:
              value = FormUtil.getArray(index, input);
              if(value != null && !"".equals(value))
              {
                put(key, value);
              }
              value = null;
              break;
            case TYPE_TEXTSTRING:
              value = FormUtil.getTextString(index, input);
              if(value != null && !"".equals(value))
              {
                put(key, value);
              }
              value = null;
              break;
            case TYPE_INTEGER:
              value = FormUtil.getInteger(index, input);
              if(value != null && !"".equals(value))
              {
                put(key, value);
              }
              value = null;
              break;
            // A value that may take either form, such as /V as "(text)" or "/Off", is tried first
            // as a text string and then as a name object when that gives nothing.
            case TYPE_VARIOUS:
              value = FormUtil.getTextString(index, input);
              if(value == null || "".equals(value))
              {
                value = FormUtil.getNameObject(index, input);
              }
              if(value != null && !"".equals(value))
              {
                put(key, value);
              }
              value = null;
              break;
          }
        }
      }
    }
    catch(IllegalArgumentException iex)
    {
      throw iex;
    }
    catch(Exception ex)
    {
      // Other exceptions end the loop early, and the entries stored before the failure remain.
      if (Logger.isEnabled(Logger.EXCEPTION))
      {
        Logger.log(ex);
      }
    }
  }

  /**
   * Puts the key-value set in the dictionary
   */
  public void put(String key, Object content) throws NullPointerException
  {
    // Hashtable rejects a null key or value with NullPointerException, and in that case isChanged
    // is not set.
    objectDictionary.put(key,content);
    isChanged = true;
  }


  /**
   * Gets the object if key exists in hash
   */
  public Object get(String key)
  {
    return objectDictionary.get(key);
  }

  /**
   * Removes the key
   */
  public Object remove(Object key)
  {
    if (objectDictionary != null)
    {
      return objectDictionary.remove(key);
    }

    return null;
  }

  /**
   * Returns the size of Hashtable
   */
  public int size()
  {
    if(objectDictionary == null)
    {
      return 0;
    }
    return objectDictionary.size();
  }

  public String toString()
  {
    formFieldBuffer = new StringBuffer();

    // If /FT holds "/Tx" and /T holds "(Name)", the output is "\r<<\r/FT /Tx /T (Name) >>\r".
    formFieldBuffer.append("\r<<\r");

    Vector keyList = attributeList.getKeys();
    int size = keyList.size();
    String key;
    String content;

    for(int i = 0; i < size; i++)
    {
      key = (String)keyList.elementAt(i);
      // A stored value that is not a String throws ClassCastException here.
      content = (String)this.get(key);
      if(content != null && !"".equals(content))
      {
        formFieldBuffer.append(key);
        formFieldBuffer.append(" ");
        formFieldBuffer.append(content);
        formFieldBuffer.append(" ");
      }
    }

    formFieldBuffer.append(">>\r");

    // Set after every rebuild, so the next subclass toString builds the text again instead of
    // returning this buffer.
    isChanged = true;

    return formFieldBuffer.toString();
  }

  public static final String RCS_ID = "$Header: FPDictionary.java 115.11 2005/05/14 00:31:02 jdoe noship $";

  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");
}
