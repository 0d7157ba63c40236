/*
 * Reads an XLIFF document from a stream when it is built, and turns each translation unit into a
 * keyword-to-target-text entry. It answers lookups from that in-memory table only, so keys missing
 * here fall through to the parent chain in MessageDictionary. Parse and I/O exceptions are caught,
 * and the document then stays null before conversion.
 */
package oracle.apps.xdo.common.lang;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.xliff.TransUnit;
import oracle.apps.xdo.template.rtf.xliff.XLIFFUtil;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.xml.sax.SAXException;

public class XLIFFDictionary extends MessageDictionary
{
  public static final String RCS_ID = "$Header: XLIFFDictionary.java 115.0 2005/12/27 14:23 asmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");

  private Properties mValues;

  public XLIFFDictionary(InputStream istream)
  {
    mValues = new Properties();
    XMLDocument doc = null;

    try
    {
        DOMParser parser = new DOMParser();
        parser.parse(istream);
        doc = parser.getDocument();
    }
    catch(XMLParseException pe)
    { }
    catch(SAXException se)
    { }
    catch(IOException ioe)
    { }
    // Units are taken from the table by key, and only each unit's keyword and target value are
    // kept. Because Properties is a Hashtable, a null keyword or target value would throw
    // NullPointerException on put.
    Hashtable hash = XLIFFUtil.XLIFF2TransUnits(doc);
    Enumeration enumKeys = hash.keys();
    TransUnit unit;

    while( enumKeys.hasMoreElements() )
    {
        unit = (TransUnit)hash.get( enumKeys.nextElement() );
        mValues.put(unit.getKeyword(), unit.getTargetValue());
    }
  }

  public Enumeration getKeys()
  {
     return mValues.keys();
  }

  public Object getLocalObject(String key)
  {
     // A null return, not an exception, is what tells MessageDictionary.getObject to try the
     // fallback parent.
     return mValues.get(key);
  }
}
