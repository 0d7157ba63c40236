package oracle.apps.xdo.common.security;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * This class is an utiliy for PDF permission flags.
 */
public class PDFPermissions
{
  public static final String RCS_ID = "$Header: PDFPermissions.java 115.7 2005/05/14 01:19:50 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.security");

  /**
   * To get bit-set value.
   * @param ipt  input value.
   * @param psn  bit-position to set.  This simbol shows from LSB to MSB.
   */
  public static int bitSet(int ipt, int psn)
  {
   return ipt | (1<<(psn-1));
  }
  /**
   * To get 40-bit-RC4 permission flags
   * @param print
   * @param modify
   * @param copy
   * @param annotate
   * @return permission integer
   */
  public static int get40BitPermissions(boolean print,
                                        boolean modify,
                                        boolean copy,
                                        boolean annotate)
  {
    int value = 0xffffffff-63; //  binary:  1111 1111 11 00 0 000
    if ( !print )    value = bitSet(value, 3);
    if ( !modify )   value = bitSet(value, 4);
    if ( !copy )     value = bitSet(value, 5);
    if ( !annotate ) value = bitSet(value, 6);
    return value;
  }

  /**
   * To get 128-bit-RC4 or AES permission flags
   * @param printLevel 0:not allow, 1:degraded printing, 2:full printing
   * @param modifyLevel 0:not allow, 1:Insert,Delete, 2:Annot,Form fill-in, 3:Assemble, 4:All
   * @param copy copy(extract) to true or false
   * @param annotate Annot,Form fill-in to true or false
   * @return permission interger
   */
  public static int get128BitPermissions(int printLevel,
                                         int modifyLevel,
                                         boolean copy,
                                         boolean annotate)
  {
      int value = 0xffffffff - (63+256+512+1024+2048);
      // binary:  1111 1111 11   11[XX]1X XXX0 X000  011[XX]
      switch( printLevel ){
        default:
        case 0: break;
        case 1: value = bitSet(value, 3) ; break;
        case 2: value = bitSet(value, 3) ; value = bitSet(value, 12); break;
      }
      switch( modifyLevel ){
        default:
        case 0: break;
        case 1: value = bitSet(value, 11); break;
        case 2: value = bitSet(value, 9) ; break;
        case 3: value = bitSet(value, 6) ; value = bitSet(value, 9) ; break;
        case 4: value = bitSet(value, 4) ; value = bitSet(value, 6) ; value = bitSet(value, 9) ; break;
      }
      if ( copy ) value = bitSet(value, 5) ;
      if ( annotate ) value = bitSet(value, 10) ;

     return value;
  }

  /**
   * To print bit image
   */
  private static void printBinary(int field)
  {
   Logger.log(""+field,Logger.STATEMENT);
   String str = Integer.toBinaryString(field);
   Logger.log("                    11          ",Logger.STATEMENT);
   Logger.log("                    210987654321",Logger.STATEMENT);
   Logger.log(str,Logger.STATEMENT);
   Logger.log("                   (    11    00)",Logger.STATEMENT);
  }

  /**
   * Test method
   */
  public static void main(String[] args)
  {
    Logger.setLevel(Logger.STATEMENT);
    printBinary( get128BitPermissions(2, 4, true, true) );
    printBinary( get128BitPermissions(0, 0, false, true) );
    printBinary( get128BitPermissions(2, 0, false, true) );
    printBinary( get40BitPermissions(false, false, false, false) );
    printBinary( get40BitPermissions(true, true, true, true) );
  }
}
