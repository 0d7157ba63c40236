/*
 * Builds integer permission flags in two forms: get40BitPermissions sets a bit for each denied
 * operation, and get128BitPermissions sets bits for granted print, edit, copy and accessibility
 * levels. Both OR single bits through bitSet into a starting mask whose top bit is set, so every
 * result is negative.
 */
package oracle.apps.xdo.generator.pdf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class Permissions
{
  public static final String RCS_ID =
    "$Header: Permissions.java 115.0 2003/12/19 01:21:17 tsuzuki noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  public Permissions() {
  }

  // Sets the bit at the given 1-based position
  public static int bitSet(int val, int bitPos)
  {
    // Positions run from 1 to 32, so bitSet(0, 3) gives 4.
    return (val | ( 1 << (bitPos-1)));
  }

  // Bits 3-6 are set for each operation that is NOT allowed
  public static int get40BitPermissions(boolean print,
                                        boolean modify,
                                        boolean copy,
                                        boolean annot)
  {
    // Bits 1 to 6 start clear. With all flags false the result is 0xffffffc0 | 0x3c = 0xfffffffc,
    // and with all flags true it stays 0xffffffc0.
    int rev2Reserved = 0xffffffc0;

    int p = rev2Reserved;
    if (! print)
      p = bitSet(p, 3);

    if (! modify)
      p = bitSet(p, 4);

    if (! copy)
      p = bitSet(p, 5);

    if (! annot)
      p = bitSet(p, 6);
    return p;
  }


  public static int get128BitPermissions(int printLevel, int editLevel,
                                  boolean copyContents, boolean forAccessibility) {
    // Bits 1-6 and 9-12 start clear. printLevel 2 and editLevel 4, with both flags on, set bits 3,
    // 4, 5, 6, 9, 10 and 12, which gives 0xfffffbfc.
    int mPermissions = 0xfffff0c0;

    switch (printLevel)
    {
    case 1: // print imagery
      mPermissions = bitSet(mPermissions, 3);
      break;
    case 2: // print all
      mPermissions = bitSet(mPermissions, 3);
      mPermissions = bitSet(mPermissions, 12);
      break;
    default:
      break;
    }

    // Edit levels 2 to 4 each add to the bits of the level below, level 1 sets only bit 11, and
    // any other value sets nothing.
    switch (editLevel)
    {
    case 1: // insert
      mPermissions = bitSet(mPermissions, 11);
      break;
    case 2: // modify
      mPermissions = bitSet(mPermissions, 9);
      break;
    case 3: // annotations
      mPermissions = bitSet(mPermissions, 6);
      mPermissions = bitSet(mPermissions, 9);
      break;
    case 4: // fill form
      mPermissions = bitSet(mPermissions, 4);
      mPermissions = bitSet(mPermissions, 6);
      mPermissions = bitSet(mPermissions, 9);
      break;
    default:
      break;
    }

    if (copyContents)
    {
      mPermissions = bitSet(mPermissions, 5);
    }
    if (forAccessibility)
    {
      mPermissions = bitSet(mPermissions, 10);
    }
    return mPermissions;
  }

  private static void printBin(int value)
  {
    Logger.log(String.valueOf(value), Logger.STATEMENT);
    String bin = Integer.toBinaryString(value);
    // These rulers number the last twelve columns from 12 down to 1. They line up because
    // toBinaryString gives 32 digits for a negative value.
    Logger.log("                    11          ", Logger.STATEMENT);
    Logger.log("                    210987654321", Logger.STATEMENT);
    Logger.log(bin, Logger.STATEMENT);
    Logger.log("                   (    11    00)", Logger.STATEMENT);
  }

  public static void main(String[] args)
  {
    Logger.setLevel(Logger.STATEMENT);
    printBin(get128BitPermissions(2,4,true, true));
    printBin(get128BitPermissions(0,0,false, true));
    printBin(get128BitPermissions(2,0,false, true));
    printBin(get40BitPermissions(false,false,false, false));
    printBin(get40BitPermissions(true,true,true,true));
  }
}
