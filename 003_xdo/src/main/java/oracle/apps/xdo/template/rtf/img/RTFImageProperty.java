/*
 * Collects the shape properties of an RTF picture-properties group into a name-to-value table. The
 * keyword callbacks setSn and setSv switch a small state machine. parseText feeds text into the
 * current name or value buffer, and endgroup stores the pair once the value's group has closed.
 * toString writes the table back out as RTF, and setProvider supplies the document used to decode
 * value text.
 */
package oracle.apps.xdo.template.rtf.img;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTF2FOTextFilter;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFFixUp;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Plugin to handle image property objects defined in the RTF file.
 *
 * e.g. {\*\picprops \shplid4607 {\sp {\sn shapeType} {\sv 75}} }
 */
public class RTFImageProperty extends RTFProperty
                              implements RTFExtensionHandler
{
  public static final String RCS_ID = "$Header: RTFImageProperty.java 115.14 2006/03/17 17:48:17 auser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

  // temporary flags to parse properties
  protected static final int IN_START = 0;
  protected static final int IN_NAME = 1;
  protected static final int IN_VALUE = 2;

  /**
   * Stays -1 until setShplid runs, and toString writes whatever it holds.
   */
  protected int mShplid;

  /**
   * Group depth recorded when the current value began; endgroup compares the depth against it.
   */
  protected int mValueLevel;
  /**
   * Stored name-to-value pairs; a repeated name replaces its earlier value.
   */
  protected Hashtable mSps;

  protected StringBuffer mName = new StringBuffer(20);
  protected StringBuffer mValue = new StringBuffer(20);

  /**
   * Makes the next chunk of value text be appended without decoding, then resets, so it covers
   * only one chunk.
   */
  protected boolean mUnicode = false;

  protected XMLDocument mDocument;

  protected int mPos = 0;

  public RTFImageProperty()
  {
    super();
    mShplid = -1;
    mSps = new Hashtable(20);
  }

  /**
   * shape id
   *
   * @param shplid id
   */
  public void setShplid(int shplid)
  {
    mShplid = shplid;
  }

  /**
   * propertyId
   */
  public void setSn()
  {
    // Clearing here lets both buffers be reused for every sp group.
    mName.setLength(0);
    mPos = IN_NAME;
  }


  /**
   * property value
   */
  public void setSv()
  {
    mValue.setLength(0);
    mPos = IN_VALUE;
    // endgroup stores the pair only when mLevel has dropped below this recorded depth.
    mValueLevel = mLevel;
  }


  /**
   * UNICODE
   */
  public void setU()
  {
    mUnicode = true;
  }


  public final Hashtable getProperties()
  {
    return mSps;
  }


  public boolean parseText(String text)
  {
    // Text arriving in IN_START is dropped; the method returns true in every state.
    switch( mPos )
    {
      case IN_NAME:
        mName.append(text);
        break;

      case IN_VALUE:

        if ( mUnicode )
        {
          mValue.append(text);
          mUnicode = false;
        }
        else
        {
          // Value text that is not Unicode is decoded through RTFFixUp against the provider's
          // document.
          mValue.append(RTFFixUp.decodeString(mDocument, text));
        }
        break;
    }

    return true;
  }

  /**
   * End of the group.
   */
  public void endgroup()
  {
    super.endgroup();

    // Resetting to IN_START makes later text ignored until the next sn or sv, so the stored value
    // is not extended.
    if ( mPos == IN_VALUE && mValueLevel > mLevel )
    {
      mSps.put(mName.toString(), mValue.toString());
      mPos = IN_START;
    }
  }

  public void setProvider(Object provider)
  {
    // A null provider leaves mDocument as it was.
    if ( provider != null )
      mDocument = ((RTF2FOTextFilter)provider).getDocument();
  }

  /**
   * Convert the IMAGE PROPERTY information back into RTF format.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(200);

    sb.append("{\\*\\picprop").
       append("\\shplid").append(mShplid);

    String key;
    String value;

    // Hashtable order, so pairs need not come out in parse order; one pair prints as {\sp{\sn
    // shapeType}{\sv 75}}.
    for (Enumeration e = mSps.keys(); e.hasMoreElements(); )
    {
      key = (String)e.nextElement();
      value = (String)mSps.get(key);

      sb.append("{\\sp").
         append("{\\sn ").append(key).append("}").
         append("{\\sv ").append(value).append("}").
         append('}');
    }

    sb.append('}');

    return sb.toString();
  }


  /**
   * Feeds three sample pairs through the keyword and text callbacks and logs the rebuilt RTF.
   */
  public final static void main(String args[])
  {
    RTFImageProperty p = new RTFImageProperty();

    p.parseKeyword("shplid", 1000);

    p.parseKeyword("sp");
    p.parseKeyword("sn");
    p.parseText("shapeType");
    p.parseKeyword("sv");
    p.parseText("75");
    p.endgroup();

    p.parseKeyword("sn");
    p.parseText("fFlipH");
    p.parseKeyword("sv");
    p.parseText("0");
    p.endgroup();

    p.parseKeyword("sn");
    p.parseText("fFlipV");
    p.parseKeyword("sv");
    p.parseText("1");
    p.endgroup();

    Logger.log(String.valueOf(p), Logger.ERROR);
  }
}

// end of RTFImageProperty.java
