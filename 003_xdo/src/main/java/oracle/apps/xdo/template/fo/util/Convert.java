/*
 * Turns length and number strings from formatting attributes into ints and floats. The
 * one-argument convertLength reads a unit suffix and returns millipoints. The two-argument form
 * scales a reference length by a percentage or by a factor with a suffix ending in m. convertInt
 * and convertFloat parse plain numbers and treat null as zero.
 */
package oracle.apps.xdo.template.fo.util;

import oracle.apps.fnd.common.VersionInfo;

public final class Convert
{
  public final static String RCS_ID = "$Header: Convert.java 115.13 2006/08/18 21:51:09 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");

  /**
   * The result is in millipoints, so an inch is 72000 and a point is 1000, and a bare number
   * counts as points: "12" gives 12000 and "2in" gives 144000. Null, an unknown two-letter unit
   * starting with p, or an unparseable number gives 0, and the float-to-int cast truncates, so
   * "1.5cm" gives 42519.
   */
  public final static int convertLength(String pLength) {
    float flen = 0f;
    String tmp = null;
    float    eqv = 1000f;

    /*
     * make pLength is not null
     */
    if (( pLength == null ))
      {
        return 0;
      }

    /*
     * Change pLength to trimed
     */
    pLength  = pLength.trim();

    char     unit = 'z';
    int   pl_len  = pLength.length();

    // The unit is read from the second-to-last character. A string shorter than two characters, or
    // one whose suffix is not a known unit, goes to the default branch and is parsed whole.
    if( pl_len >= 2 )
      unit =pLength.charAt( pl_len -2 ) ;

    switch( unit )
      {
      case 'c':
      case 'C':
        tmp = pLength.substring( 0, pLength.length() -2 ) ;
        eqv = 28346.457f ;
        break ;

      case 'i':
      case 'I':
        tmp = pLength.substring( 0, pLength.length() -2 ) ;
        eqv = 72000f ;
        break ;

      case 'm':
      case 'M':
        tmp = pLength.substring( 0, pLength.length() -2 ) ;
        eqv = 2834.6458f ;
        break ;

      case 'p':
      case 'P':
        switch( pLength.charAt( pl_len -1 ) )
          {
          case 'c':
          case 'C':
            tmp = pLength.substring( 0, pLength.length() -2 ) ;
            eqv = 12000f ;
            break ;

          case 't':
          case 'T':
            tmp = pLength.substring( 0, pLength.length() -2 ) ;
            eqv = 1000f ;
            break ;

          case 'x':
          case 'X':
            // Pixels keep the starting factor of 1000, so "5px" yields 5000, the same as "5pt".
            tmp = pLength.substring( 0, pLength.length() -2 );
            break ;

          default:
            return 0 ;
          }
        break ;

      default:
        try
          {
            flen = Float.valueOf( pLength ).floatValue() ;
          }
        catch ( NumberFormatException e )
          {
            /*
             * Default value of length is zero (0).
             */
            return 0 ;
          }

        return (int)( flen * eqv );
      }

    try
      {
        flen =  Float.valueOf( tmp ).floatValue();
      }
    catch( NumberFormatException e )
      {
        /*
         * Default value of length is zero (0).
         */
        return 0;
      }

    return (int)( flen * eqv );
  }

  /**
   * Returns pEqLength times the value: "50%" with 20000 gives 10000, and a two-letter suffix
   * ending in m or M, such as "1.5em" with 10000, gives 15000. Any other ending, or an empty
   * string, gives 0. Unlike the one-argument form, null throws, and so does an unparseable number
   * (NumberFormatException).
   */
  public final static int convertLength(String pLength, int pEqLength)
  {
    float len = 0f;

    // In case of units of % or mm
    pLength = pLength.trim();

    char unit = 'z';
    int   pl_len  = pLength.length();

    if( pl_len >= 1 )
      unit =pLength.charAt( pl_len -1 ) ;

    switch( unit )
    {
      case '%':
        len = pEqLength *
              (Float.valueOf(pLength.substring(0, pLength.length() -1 )).
               floatValue() / 100f);
        break;

      case 'm':
      case 'M':
        len = pEqLength *
              Float.valueOf(pLength.substring(0, pLength.length() -2 )).
              floatValue();
        break;

      default:
        break;
    }

    return (int)len;
  }

  /**
   * Null gives 0; any other text that is not an integer throws NumberFormatException.
   */
  public final static int convertInt(String pInt) {
    int infoInt = 0;

    if (pInt != null)
    {
      infoInt = Integer.valueOf(pInt).intValue();
    }

    return infoInt;
  }

  public final static float convertFloat(String pFloat) {
    float infoFloat = 0;

    if (pFloat != null)
    {
      infoFloat = Float.valueOf(pFloat).floatValue();
    }

    return infoFloat;
  }
}
