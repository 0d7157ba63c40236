/*
 * A block wrapping one table whose columns are split across horizontal page sheets. The
 * constructor merges the break-after and break-before column properties into one sorted,
 * duplicate-free list of columns after which a sheet must end, and clamps the row-header count at
 * zero. doHorizontalPageBreak then works sheet by sheet. The table reports how far its columns fit
 * in the assigned width after the repeated row headers, checkBreakAfter cuts that span short at
 * the first forced break, and the table is reformatted to show only the requested sheet's columns.
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BlockArea;
import oracle.apps.xdo.template.fo.area.TableArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class HorizontalBreakTableArea extends BlockArea {
  public static final String  RCS_ID = "$Header: HorizontalBreakTableArea.java 115.10 2005/05/14 00:44:33 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");

  /**
   * Leading header columns passed to the table for each sheet. A negative property value is raised
   * to 0.
   */
  public    int       mRowHeaderCount;
  /**
   * Sorted ascending with no duplicates, or null when neither break property yields a token. Each
   * entry is at least 1.
   */
  public    int[]     mBreakAfterColumnNumber;
  private   int       mCount;
  /**
   * A copy of the rectangle assigned at construction. Its width is the space each sheet is
   * measured against.
   */
  private   AreaRectangle mAssignedRectangle;

  // -----------------------------------------------------------------------
  // constructor
  // -----------------------------------------------------------------------
  public HorizontalBreakTableArea(AreaTree      tree, 
                                  AreaInfo      areaInfo, 
                                  FOProperties  foProps) {
    
    super(tree, areaInfo, foProps);

    mAssignedRectangle  = (AreaRectangle)areaInfo.mRectangle.clone();
    mCount              = 0;
    mBreakAfterColumnNumber = null;
    // A non-integer property value makes Integer.valueOf throw NumberFormatException, as do
    // non-integer tokens in the break lists below.
    mRowHeaderCount     = Integer.valueOf(foProps.getProperty(AttrKey.FO_ROW_HEADER_COUNT, "0")).intValue();

    if ( mRowHeaderCount < 0 )
      mRowHeaderCount = 0;

    String  breakAfterColumnNumberStr =
      foProps.getProperty(AttrKey.FO_BREAK_AFTER_COLUMN_NUMBER);

    String  breakBeforeColumnNumberStr =
      foProps.getProperty(AttrKey.FO_BREAK_BEFORE_COLUMN_NUMBER);

    StringTokenizer tokenAfter, tokenBefore;
    tokenAfter = tokenBefore = null;

    int  maxBreakPosition = 0;

    if ( breakAfterColumnNumberStr == null &&
         breakBeforeColumnNumberStr == null ) {
         // don't do anything
    } else {
      if ( breakAfterColumnNumberStr != null ) {
        tokenAfter    = new StringTokenizer(breakAfterColumnNumberStr);
        // Tokens are whitespace-separated. The counts from both lists are summed to size one
        // shared array.
        maxBreakPosition += tokenAfter.countTokens();
      }

      if ( breakBeforeColumnNumberStr != null ) {
        tokenBefore   = new StringTokenizer(breakBeforeColumnNumberStr);
        maxBreakPosition += tokenBefore.countTokens();
      }
    }

    // Example: break-after "3 5" and break-before "4" give [3, 5, 3]; sorting turns this into [3,
    // 3, 5] and optimizeBreakInfo into [3, 5].
    if ( maxBreakPosition > 0 ) {
      mBreakAfterColumnNumber = new int[maxBreakPosition];

      int  breakCounter = 0;

      if ( tokenAfter != null ) {
        while ( tokenAfter.hasMoreTokens() ) {
          int  breakAfter = Integer.valueOf(tokenAfter.nextToken());
          if ( breakAfter <= 0 )
            breakAfter = 1;

          mBreakAfterColumnNumber[breakCounter++] = breakAfter;
        }
      }

      if ( tokenBefore != null ) {
        while ( tokenBefore.hasMoreTokens() ) {
          // Break before column N becomes break after N - 1. Break before column 1 would give 0,
          // which is raised to 1 like any non-positive break-after value.
          int  breakAfter = Integer.valueOf(tokenBefore.nextToken()) - 1;
          if ( breakAfter <= 0 )
            breakAfter = 1;

          // "break before" column N is stored internally
          // as "break after" column N - 1.

          mBreakAfterColumnNumber[breakCounter++] = breakAfter;
        }
      }

      // sort value
      sortArray(mBreakAfterColumnNumber);

      // erase duplicated values
      optimizeBreakInfo();
    }
  }

  // -----------------------------------------------------------------------
  // doHorizontalPageBreak
  // -----------------------------------------------------------------------
  public  boolean doHorizontalPageBreak(int  remainInlinePageNum) {
    // get tableArea
    TableArea  tableArea = (TableArea)mChildren.elementAt(0);

    int currentCellNum = 0; // store column number to begin with
    int beginCellNum = 0;  // store BEGIN column number of target row area
    // Each pass computes one sheet starting where the previous sheet ended. After
    // remainInlinePageNum passes, beginCellNum and currentCellNum bound the requested sheet; with
    // zero passes both stay 0.
    for ( int i = 0 ; i < remainInlinePageNum ; ++i ) {
      // calculate end position of the current sheet
      beginCellNum = currentCellNum;
      // countCellNum gives the end column of what fits in the assigned width starting at
      // currentCellNum, and checkBreakAfter may pull that back to a forced break. An
      // Integer.MAX_VALUE result is treated below as reaching the table's last column.
      currentCellNum = checkBreakAfter(beginCellNum, 
                                       tableArea.countCellNum(currentCellNum,
                                                              mRowHeaderCount,
                                                              mAssignedRectangle.width));
    }

    // judge return value ( if it's final page, return -1 (end) )
    if ( currentCellNum == Integer.MAX_VALUE )
      currentCellNum = -1;

    // do reformat table area
    tableArea.reFormat(mRowHeaderCount, beginCellNum+1, currentCellNum);

    // true means more sheets follow; false means this sheet ends the table.
    if ( currentCellNum == -1 )
      return false;
    else
      return true;
  }

  // -----------------------------------------------------------------------
  // checkBreakAfter
  // -----------------------------------------------------------------------
  private  int   checkBreakAfter(int beginPos, int endPos) {
    // Returns the first forced break strictly between beginPos and endPos; since the array is
    // sorted, this is the nearest one. With breaks [3, 5], a span 0 to 7 ends at 3, the next span
    // 3 to 9 ends at 5, and a span 5 to 8 keeps 8. A break equal to either bound is ignored.
    if ( mBreakAfterColumnNumber == null )
      return endPos;

    for ( int i = 0 ; i < mBreakAfterColumnNumber.length ; i++ ) {
      if ( (beginPos < mBreakAfterColumnNumber[i]) && (mBreakAfterColumnNumber[i] < endPos) )
        return (Math.min(endPos, mBreakAfterColumnNumber[i]));
    }

    return endPos;
  }

  // -----------------------------------------------------------------------
  // sortArray
  // -----------------------------------------------------------------------
  private  void sortArray(int[]  breakAfterColumnNumber) {

    // Exchange sort in place into ascending order. optimizeBreakInfo depends on equal values
    // ending up next to each other.
    int  numberOfElements = breakAfterColumnNumber.length;
    for ( int i = 0 ; i < (numberOfElements - 1) ; ++i ) {
      for ( int j = i + 1 ; j < numberOfElements ; ++j ) {
        if ( breakAfterColumnNumber[i] > breakAfterColumnNumber[j] ) {
          int temp = breakAfterColumnNumber[i];

          breakAfterColumnNumber[i] = breakAfterColumnNumber[j];
          breakAfterColumnNumber[j] = temp;
        }
      }
    }
  }

  // -----------------------------------------------------------------------
  // optimizeBreakInfo
  // -----------------------------------------------------------------------
  private  void optimizeBreakInfo() {
    // Moves each new value of the sorted array to the front, then trims the tail. Example, [2, 3,
    // 3, 5]: limit moves to 1 for the first 3, skips the second 3, moves to 2 for 5, and the
    // result is [2, 3, 5]. A one-element array is left unchanged.
    int  numberOfElements = mBreakAfterColumnNumber.length;

    int  limit = 0;

    for ( int i = 1 ; i < numberOfElements ; ++i ) {
      if ( mBreakAfterColumnNumber[limit] != mBreakAfterColumnNumber[i] ) {
        mBreakAfterColumnNumber[++limit] = mBreakAfterColumnNumber[i];
      }
    }

    if ( limit >= (numberOfElements -1 ) ) {
      // No need to optimize since number of elements hasn't changed
      // (no duplicates exist.)
    } else {
      int[]  newBreakAfterRules = new int[limit+1]; 
      // New array is used to remove elements at the end of array.

      for ( int i = 0 ; i <= limit ; ++i ) {
        newBreakAfterRules[i] = mBreakAfterColumnNumber[i];
      }

      mBreakAfterColumnNumber = newBreakAfterRules;
    }
  }
}
