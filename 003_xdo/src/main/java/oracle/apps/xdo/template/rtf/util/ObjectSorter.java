/*
 * Sorts a Vector in place into ascending order with a recursive quick sort, using either a shared
 * ObjectSorter instance or a supplied Comparable. pivot partitions a range around its first
 * element and sort then recurses on each side; the resulting order is not stable. The default
 * compare orders Integers numerically, hands objects that implement this package's Comparable to
 * their own compare, and orders everything else by uppercased toString text.
 */
package oracle.apps.xdo.template.rtf.util;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class ObjectSorter implements Comparable
{
  public final static String RCS_ID = "$Header: ObjectSorter.java 115.12 2005/05/14 00:23:05 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");

  /*===========================================================================
   * instance variable definition area
   *=========================================================================*/
  protected static final Comparable mComparable = new ObjectSorter();

  /*===========================================================================
   * public method definition area
   *=========================================================================*/  
  public static final void sort(Vector aArry)
  {
    sort(aArry, mComparable);
  }

  public static final void sort(Vector aArry, Comparable aComp)
  {
    // An empty Vector gives the range 0 to -1, which sort leaves untouched.
    sort(aArry, 0, aArry.size()-1, aComp);
  }

  /*===========================================================================
   * protected method definition area
   *=========================================================================*/

  /**
   * Quick sort of the range from aStart to aEnd.
   */
  protected static final void sort(Vector aArry, int aStart, int aEnd, Comparable aComp)
  {
    int pvt = 0;
    if (aStart < aEnd)
    {
      pvt = pivot(aArry, aStart, aEnd, aComp);
      sort(aArry, aStart, pvt - 1, aComp);
      sort(aArry, pvt + 1, aEnd, aComp);
    }
  }
  
  /**
   * Example: for [3,1,4,2] with pivot 3, the scans swap 4 and 2, then cross at right = 2, and 3
   * moves there, giving [2,1,3,4] and a return value of 2.
   */
  protected static final int pivot(Vector aArry, int aStart, int aEnd, Comparable aComp)
  {
    int left  = aStart + 1;
    int right = aEnd;
    Object arr1 = aArry.elementAt(aStart);
    while (true)
    {
      // Elements equal to the pivot stay on the left side.
      while (left <= aEnd && aComp.compare(arr1, aArry.elementAt(left)) >= 0)
      {
        left++;
      }

      while (right > aStart && aComp.compare(arr1, aArry.elementAt(right)) < 0)
      {
        right--;
      }
            
      if (left <= right)
      {
        swap(aArry, left, right);
      }
      else
      {
        // Once the scans cross, right is the last slot holding an element no larger than the
        // pivot, which makes it the pivot's final position.
        swap(aArry, aStart, right);
        return right;
      }
    }
  }
  
  protected static final void swap(Vector aArry, int x, int y)
  {
    Object obj = aArry.elementAt(x);
    aArry.setElementAt(aArry.elementAt(y), x);
    aArry.setElementAt(obj, y);
  }

  public int compare(Object aObj1, Object aObj2)
  {
    int ret = 0;
    if (aObj1 instanceof Integer)
    {
      ret = compareInt(((Integer)aObj1).intValue(), ((Integer)aObj2).intValue());
    }
    else if (aObj1 instanceof Comparable)
    {
      ret = ((Comparable)aObj1).compare(aObj1, aObj2);
    }
    else
    {
      // Uppercasing makes "apple" sort before "Banana".
      ret = compareString(aObj1.toString().toUpperCase(), aObj2.toString().toUpperCase());
    }
    return ret;
  }
    

  public static final int compareInt(int n, int m)
  {
    return n - m;
  }

  public static final int compareString(String s, String t)
  {
    char[] sch = s.toCharArray();
    char[] tch = t.toCharArray();
    int slen   = sch.length;
    int tlen   = tch.length;
    int len    = (slen < tlen) ? slen : tlen;

    for (int i = 0; i < len; i++)
    {
      if (sch[i] != tch[i])
      {
        // Returns the difference of the first differing characters; when one string is a prefix of
        // the other, the shorter sorts first, so "AB" comes before "ABC".
        return (int)sch[i] - tch[i];
      }
    }

    return slen - tlen;
  }
}
