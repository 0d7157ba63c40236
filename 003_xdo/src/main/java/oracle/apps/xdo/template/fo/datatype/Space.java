package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.util.Convert;

/*
The properties of a space specifier determine a space range, i.e., the range of
lengths that the specifier "conveys" to the formatter. The minimum, optimum, and
maximum length specify the range that the space could take. (In cases when the
optimum space is not a legal space-length (1) the optimum length refers to the
adjustments made for hyphenation and justification -- see the allowed space
lengths of the line breaking algorithm). The precedence and conditionality
properties are attributes of the space as a whole and the range it initiates.
*/
public final class Space implements Serializable {
    public static final String RCS_ID = "$Header: Space.java 115.13 2005/05/14 00:41:01 devuser2 noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  public static final byte RETAIN   = 0;
  public static final byte DISCARD  = 1;

    // Precedence
  public static final byte FORCE    = (byte)0xFF;

  public int mMinimum         = 0;
  public int mOptimum         = 0;
  public int mMaximum         = 0;
  /**
   * Until set, all three lengths are 0, conditionality is DISCARD and precedence is 0.
   */
  public byte mConditionality = DISCARD;
  public int mPrecedence      = 0;

  public Space(){
  }

  // Either a single length, used for minimum, maximum and optimum, or a
  // comma-separated list such as "minimum=1pt,maximum=2pt"
  public Space(String spaceString) {
    this();
    if (spaceString==null) return;

    // A comma selects the named-entry form; without one, the whole string is a single length.
    if (spaceString.indexOf(",") != -1) {
      StringTokenizer propsToken = new StringTokenizer(spaceString,",");
      while (propsToken.hasMoreTokens()){
        String propData= propsToken.nextToken();
        propData = propData.toLowerCase();

        processEntry(propData);
      }
    } else {
      setMinimum(spaceString);
      setMaximum(spaceString);
      setOptimum(spaceString);
    }
  }


  public void processEntry(String propData) {
    // Checks are substring matches, tried in this order, and the first match wins. The value is
    // the text after the first "=", so "minimum=1pt" gives "1pt". Without "=", indexOf gives -1
    // and the whole entry is used. Entries that name none of the five are ignored.
    if (propData.indexOf("minimum") != -1) {
      setMinimum(propData.substring(propData.indexOf("=") + 1));
      return;
    }
    if (propData.indexOf("maximum")!= -1) {
      setMaximum(propData.substring(propData.indexOf("=") + 1));
      return;
    }
    if (propData.indexOf("optimum") != -1) {
      setOptimum(propData.substring(propData.indexOf("=") + 1));
      return;
    }
    if (propData.indexOf("conditionality") != -1) {
      setConditionality(propData.substring(propData.indexOf("=") + 1));
      return;
    }
    if (propData.indexOf("precedence") != -1) {
      setPrecedence(propData.substring(propData.indexOf("=") + 1));
      return;
    }
  }

  public void setMinimum(String minimum) {
    if (minimum == null) return;

    mMinimum = Convert.convertLength(minimum);
  }

  public void setMaximum(String maximum) {
    if (maximum == null) return;
    mMaximum = Convert.convertLength(maximum);
  }

  public void setOptimum(String optimum) {
    if (optimum == null) return;
    mOptimum = Convert.convertLength(optimum);
  }

  public void setConditionality(String conditionality) {
    if (conditionality == null) return;
    // Any value other than "retain", compared case-insensitively, gives DISCARD.
    if (conditionality.equalsIgnoreCase("retain"))
      mConditionality=RETAIN;
    else
      mConditionality = DISCARD;			// default
  }

  public void setPrecedence(String precedence) {
    if (precedence == null) return;
    // "force" is compared case-insensitively; anything else is parsed as an integer.
    if (precedence.equalsIgnoreCase("force"))
      mPrecedence= FORCE;
    else
      mPrecedence= Convert.convertInt(precedence);	// default
  }
}
