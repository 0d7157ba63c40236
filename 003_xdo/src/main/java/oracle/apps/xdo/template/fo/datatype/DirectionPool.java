/*
 * Hands out shared Direction instances and creates at most one for each of three families: tb-rl,
 * rl-tb, and everything else (lr-tb and unrecognised strings). A stored locale decides the default
 * when no direction is given. The two-argument getDirection then sets the inline direction from,
 * in order of precedence, an explicit lr or rl direction, an inline-dir string such as "ltr" or
 * "rtl", or the locale.
 */
package oracle.apps.xdo.template.fo.datatype;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.LocaleUtil;

public final class DirectionPool
{
  public final static String RCS_ID = "$Header: DirectionPool.java 115.13 2006/08/21 18:30:14 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  /**
   * Each field stays null until the first request for its family and is then reused for every
   * later request.
   */
  private Direction mTBRL;
  private Direction mRLTB;
  private Direction mLRTB;

  public DirectionPool()
  {
    mTBRL = null;
    mRLTB = null;
    mLRTB = null;
  }


  //------------------------------------------------------------------------
  // Keep track of Locale/direction settings
  //------------------------------------------------------------------------
  private String mLocale = null;      // default language

  public Direction getDirection( String directionStr )
  {
    // With no direction given, the default comes from the locale set by setLocale: rl-tb when
    // LocaleUtil.isBidi reports it, otherwise lr-tb, including before any locale is set.
    if( directionStr == null )
      directionStr = getDefaultValue();

    if ( directionStr.equalsIgnoreCase( "tb-rl" )
      || directionStr.equalsIgnoreCase( "tb" ) )
    {
      // The cached object is built from whichever spelling arrives first, "tb" or "tb-rl"; both
      // parse to the same codes.
      if ( mTBRL == null )
        mTBRL = new Direction( directionStr );
      return mTBRL;
    }
    else if ( directionStr.equalsIgnoreCase( "rl-tb" ) ||
      directionStr.equalsIgnoreCase( "rl") )
    {

      if ( mRLTB == null )
        mRLTB = new Direction( directionStr );
      return mRLTB;
    }
    else
    {
      // This branch also catches strings that Direction does not recognise, so they share the
      // lr-tb instance.
      if ( mLRTB == null )
        mLRTB = new Direction( directionStr );
      return mLRTB;
    }
  }

  //---------------------------------------------------------------------
  // Inline-Dir   ( TB,  RL  used for Locale used )
  //---------------------------------------------------------------------
  public Direction getDirection( String directionStr,
                                   String inlineDirStr )
  {
    // theDirection is the pooled instance, so changing its inline direction below changes it for
    // every caller that holds that object.
    Direction theDirection = getDirection( directionStr );
    String dir = inlineDirStr;

    // ----------------------------------------------------------------------
    // An lr or rl writing direction overrides the given inline-dir
    // ----------------------------------------------------------------------
    if( directionStr != null )
    {
      if( directionStr.equalsIgnoreCase( "lr-tb" )
        || directionStr.equalsIgnoreCase( "lr" ) )
      {
        dir = "ltr";
      }
      else if( directionStr.equalsIgnoreCase( "rl-tb" )
        || directionStr.equalsIgnoreCase( "rl") )
      {
        dir = "rtl";
      }
    }

    // Example: ("tb-rl", null) with a non-bidi locale leaves dir null and falls to "ltr", so the
    // shared tb-rl object ends with inline LR and block RL.
    if( dir == null )
    {
      // -------------------------------------------------------------------
      // If inlineDirStr is not specified, follow Locale
      // -------------------------------------------------------------------
      if( mLocale != null && LocaleUtil.isBidi(mLocale) )
        dir = "rtl";

      // By Default
      if( dir == null )
        dir = "ltr";
    }

    // Any value other than "ltr" (case-insensitive) selects RL, including "rtl" and unknown text.
    if ( dir.equalsIgnoreCase("ltr") )
    {
        theDirection.setInlineDir(Direction.LR);
    }
    else
    {
        theDirection.setInlineDir( Direction.RL);
    }

    return theDirection;
  }

  private String getDefaultValue()
  {
    if( mLocale != null && LocaleUtil.isBidi(mLocale) )
      return "rl-tb";
    else
      return "lr-tb";
  }

  //------------------------------------------------------------------------
  // setLocale
  //------------------------------------------------------------------------
  public void setLocale( String val )
  {
    // A null argument keeps the earlier locale instead of clearing it.
    if( val != null )
      mLocale = val.toLowerCase();
  }
}
