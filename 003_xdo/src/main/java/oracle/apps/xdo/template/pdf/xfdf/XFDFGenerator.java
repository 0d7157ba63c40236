/*
 * Turns a map of dotted field names to value tables into an XFDF DOM with an xfdf root and a
 * fields child. setFormsInfo or the constructor must supply the map before generateXFDF is called.
 * Names are sorted case-insensitively and split at dots into nested field elements, and
 * consecutive names of equal depth share their common leading elements. The stream and file
 * overloads build the document and print it.
 */
package oracle.apps.xdo.template.pdf.xfdf;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class XFDFGenerator
{
  public static final String RCS_ID = "$Header: XFDFGenerator.java 115.15 2005/05/14 00:29:27 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.xfdf");
  /**
   * Maps each full dotted name to a Hashtable whose FieldValue entry holds the text to write.
   */
  private Hashtable formsTable;
  private XMLDocument document;

  public XFDFGenerator(){}

  public XFDFGenerator(Hashtable formsData)
  {
    setFormsInfo(formsData);
  }

  public void setFormsInfo(Hashtable formsData)
  {
    this.formsTable = formsData;
  }

  /**
   * Insertion sort on upper-cased keys: a new key goes before the first key it is strictly less
   * than, so case-insensitive ties keep arrival order. For example, b, A, a gives [b], then [A,
   * b], then [A, a, b].
   */
  private Vector getKeysSorted(Enumeration keys) throws Exception
  {
    Vector ret = new Vector();
    
    while(keys.hasMoreElements())
    {
      String newKey = (String)keys.nextElement();
      
      if(ret.size() != 0)
      {
        //Loop on the elements of the Vector
        boolean alreadyFound = false;
        for(int idx=0; idx<ret.size(); idx++)
        {
          //Get the idx-th element
          int comparison = newKey.toUpperCase().compareTo(((String)ret.elementAt(idx)).toUpperCase());
          
          if(comparison < 0)
          {
            ret.insertElementAt(newKey, idx);
            alreadyFound = true;
            break;
          }
        }
        
        if(!alreadyFound)
        {
          //The key is not alphabetically before any existing
          //keys. Add it to the end of the Vector.
          ret.addElement(newKey);
        }
      }
      else
      {
        ret.addElement(newKey);
      }
    }
    
    return ret;
  }

  /**
   * Empty segments are dropped by the tokenizer, so "a..b" gives [a, b] and a key with no dot
   * gives one element.
   */
  private String[] keySeparation(Object key) throws Exception
  {
    StringTokenizer st = new StringTokenizer((String)key, ".");
    int aryLength = st.countTokens();

    String[] retStr = new String[aryLength];

    int i = 0;
    while(st.hasMoreTokens())
    {
      retStr[i] = st.nextToken();
      i++;
    }

    return retStr;
  }

  /**
   * Returns null when the name has no entry in the map.
   */
  private String getValue4Key(String key)
  {
    Hashtable hvalue = (Hashtable)formsTable.get(key);
    if(hvalue != null)
    {
      return (String)hvalue.get("FieldValue");
    }
    return null;
  }

  /**
   * After a.b.c builds field a > field b > field c, the key a.b.d reuses a and b, creates d under
   * b, and adds nothing new to fields. Names of different depth never share elements, so a.b.c
   * after a.b starts a second top-level field named a.
   */
  public XMLDocument generateXFDF()
  {
    try
    {
      if(formsTable != null)
      {
        document = new XMLDocument();
        document.setEncoding("UTF-8");
        document.setVersion("1.0");
        Element xfdfElem = document.createElement("xfdf");
        xfdfElem.setAttribute("xmlns", "http://ns.adobe.com/xfdf/");
        xfdfElem.setAttribute( "xml:space", "preserve");

        Node fieldsElem = document.createElement("fields");

        Element[] prevElements = null;
        // key-holding variable split into tokens
        String[] subfields = null;
        // Holding variable for <field>
        Element fieldElem = null;


        Vector keys = getKeysSorted(formsTable.keys());
        subfields = null;

        // If a key's sub-fields match the previous key's sub-fields,
        // the previous elements are reused instead of being recreated.

        String[] prevSubFields = null;
        
        for(int k = 0; k < keys.size(); k++)
        {
          // k-th key
          subfields = keySeparation(keys.elementAt(k));

          //Field Element
          fieldElem = document.createElement("field");

          Node valueElem = document.createElement("value");

          if(subfields.length != 1)
          {
            //root Element of the sub-fields
            Element[] eachElement = new Element[subfields.length];
            //repeat level checking
            boolean repeated = false;
            
            for(int i = 0; i < subfields.length; i++)
            {
              if(prevSubFields != null 
                && prevSubFields.length == subfields.length 
                && subfields[i].equals(prevSubFields[i]))
              {
                eachElement[i] = prevElements[i];
                repeated = true;  
              }
              else
              {
                // i-th element of the subfields
                eachElement[i] = document.createElement("field");

                eachElement[i].setAttribute("name", subfields[i]);

                // Once a level differs, the previous path is forgotten, so every deeper level is
                // created fresh and linked to its parent even if its name matches.
                prevSubFields = null;
                prevElements = null;
              }
                

              if(i != 0)
              {

                // Reused levels are already attached; only new ones are appended to their parent.
                if(prevSubFields == null)
                  eachElement[i-1].appendChild(eachElement[i]);

                if(i == subfields.length - 1)
                {
                  valueElem.appendChild(
                    document.createTextNode(getValue4Key(
                                              (String)keys.elementAt(k))));
                  eachElement[i].appendChild(valueElem);
                }
              }
                

            }

            // A tree whose top level was reused is already under fields and must not be added
            // again.
            if(!repeated)
              fieldsElem.appendChild(eachElement[0]);

            prevSubFields = subfields;
            prevElements = eachElement;
          }
          else
          {
            // If it's a root element.
            fieldElem.setAttribute("name", subfields[0]);

            valueElem.appendChild(
              document.createTextNode(getValue4Key((String)keys.elementAt(k))));
            fieldElem.appendChild(valueElem);
            fieldsElem.appendChild(fieldElem);

            // A single-segment key breaks any reuse chain for the next key.
            prevSubFields = null;
            prevElements = null;
          }
        }

        xfdfElem.appendChild(fieldsElem);
        document.appendChild(xfdfElem);
      }
      else
      {
        Logger.log("setFormsInfo(Hashtable) method must be called before calling this method.", Logger.ERROR);
        return null;
      }
      return document;
    }
    catch(Exception e)
    {
      Logger.log(e);
    }
    return null;
  }

  /**
   * A null document here covers both a missing map and a failure inside generateXFDF(), and both
   * are logged with the same message.
   */
  public boolean generateXFDF(OutputStream oStream)
  {
    try
    {
      XMLDocument document = generateXFDF();
      
      if(document != null)
      {
        document.print(oStream);
        return true;
      }
      else
      {
        Logger.log("setFormsInfo(Hashtable) method must be called before calling this method.", Logger.ERROR);
        return false;
      }
    }
    catch(Exception e)
    {
      Logger.log(e);
    }
    return false;
  }

  /**
   * The file is opened, and created or truncated, before generation, so it exists even when false
   * is returned.
   */
  public boolean generateXFDF(String xfdfPath)
  {
    boolean retVal = false;
    
    try
    {
      FileOutputStream xfdfStream = new FileOutputStream(xfdfPath);
    
      retVal = generateXFDF(xfdfStream);
    
      xfdfStream.close();
    }
    catch(Exception e)
    {
      Logger.log(e);
    }
    
    return retVal;
  }

}
