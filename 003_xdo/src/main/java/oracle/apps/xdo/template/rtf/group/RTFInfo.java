/*
 * Holds one entry of an info group. The first keyword parsed becomes the entry's name, with an
 * optional numeric parameter. Every later keyword is kept in order as a sub-property, and text is
 * accumulated. toString turns the entry back into a braced group. Once setUpr sets the ignore
 * flag, and until setUdEX clears it, the parse methods drop their input and return false.
 */
package oracle.apps.xdo.template.rtf.group;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;

public final class RTFInfo extends RTFProperty
{
  public static final String RCS_ID = "$Header: RTFInfo.java 115.9 2005/05/14 00:26:22 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");
  
  protected String mName;
  protected boolean mHasParameter;
  protected int mParameter;
  protected StringBuffer mText = new StringBuffer(20);
  /**
   * Elements are either plain keyword Strings or RTFParamKeyword objects for keywords that carried
   * a number; toString relies on this split to decide whether to add a backslash itself.
   */
  protected Vector mSubInfoProps;
  protected boolean mIgnore = false;
  
  public RTFInfo()
  {
    mName = null;
    mHasParameter = false;
    mParameter = 0;
    mSubInfoProps = new Vector(3);
  }
  
  public String getName()
  {
    return mName;
  }
  
  public boolean hasParameter()
  {
    return mHasParameter;
  }
  
  public int getParameter()
  {
    return mParameter;
  }
  
  public String getText()
  {
    return mText.toString();
  }
  
  public Vector getSubInfoProps()
  {
    return mSubInfoProps;
  }
  
  public void setUpr()
  {
    mIgnore = true;
  }

  public void setUdEX()
  {
    mIgnore = false;
  }

  public boolean parseDefaultKeyword(String sw)
  {
    if (!mIgnore)
    {
      // Only the first keyword names the entry, e.g. "title" then "x" gives name "title" and
      // sub-properties ["x"].
      if (mName != null)
        mSubInfoProps.addElement(sw);
      else
      {
        mName = sw;
        mHasParameter = false;
      }
      return true;
    }
    else
    {
      
      return false;
    }
  }
  
  public boolean parseDefaultKeyword(String sw, int param)
  {
    if (!mIgnore)
    {
      if (mName != null)
        mSubInfoProps.addElement(new RTFParamKeyword(sw, param));
      else
      {
        mName = sw;
        mParameter = param;
        mHasParameter = true;
      }
      
      return true;
    }
    else
      return false;
  }

  public boolean parseText(String text)
  {
    if (!mIgnore)
    {
      mText.append(text);
      return true;
    }
    else
      return false;
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer(20);
    // The parameter follows the name directly, so name "version" with parameter 2 starts the
    // output as "{\version2".
    sb.append("{").append("\\").append(mName).append(mHasParameter ? String.valueOf(mParameter) : "");
    for (int i = 0; i < mSubInfoProps.size(); i++)
    {
      Object obj = mSubInfoProps.elementAt(i);
      if (obj instanceof String)
        sb.append("\\").append(obj);
      else
        sb.append(obj);
    }
    // The separating space is written even when no text was parsed: name "title" with text
    // "Report" gives "{\title Report}", and with no text it gives "{\title }".
    if (mText != null)
      sb.append(" ").append(mText.toString());
    sb.append("}");
    return sb.toString();
  }
}
