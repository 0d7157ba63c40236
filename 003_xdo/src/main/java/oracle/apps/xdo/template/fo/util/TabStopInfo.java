package oracle.apps.xdo.template.fo.util;

import java.io.Serializable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public final class TabStopInfo implements Serializable {
    public static final String RCS_ID =
        "$Header: TabStopInfo.java 115.2 2006/09/27 18:04:55 rroe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.template.fo.util");

    /**
     * Stored tab stops have this padding taken off; convertTabStops adds it back.
     */
    public static final int TABLE_LEFT_PADDING_HACK = 5400;
    
        
    public static final int LEFT_TAB_TYPE = 0;
    public static final int CENTER_TAB_TYPE = LEFT_TAB_TYPE + 1;
    public static final int RIGHT_TAB_TYPE = CENTER_TAB_TYPE + 1;
    public static final int DECIMAL_TAB_TYPE = RIGHT_TAB_TYPE + 1;
    public static final int BAR_TAB_TYPE = DECIMAL_TAB_TYPE + 1;

    // special hack for center aligned content padding
    public static final int CENTER_TAB_LEFT_PADDING_HACK =
        (int) (TABLE_LEFT_PADDING_HACK * 2.0f);

    protected int mDefaultTabWidth;
    protected int[] mTabStops;
    protected int[] mTabStopTypes;
    protected String[] mTabStopStyles;
  

    /**
     * constructor
     */
    public TabStopInfo(String tab_stop, int tab_width, int maxTabStopWidth) {
        // tab_stop is a whitespace-separated list of entries; a null tab_stop gives no explicit
        // stops, so only default tabs apply.
        mDefaultTabWidth = tab_width;
        parseTabStopInfo(tab_stop, maxTabStopWidth);
    }

    //get the array of converted tab stops

  public float [] convertTabStops(float j)
  {
      // Example: a stop at 3600 with j = 1000 gives (3600 + 5400) / 1000 = 9.0. The cast applies
      // to the int sum, so the division is done in float.
      float [] k = new float[mTabStops.length];
      for(int i=0; i<mTabStops.length; i++)
      {
          // add the table padding back, then scale by j
          k[i] = (float) (mTabStops[i] + TABLE_LEFT_PADDING_HACK)/j;
      }
      return k;
  }

    /**
     * Gets the type of each tab stop, whether it is left, center, right,
     * decimal or bar
     * 
     * @Return int[]
     */
    public int[] getTabStopTypes() {
        return mTabStopTypes;
    }

    /**
     * Gets the style of each tab stop
     * 
     * @Return String[]
     */
    public String[] getTabStopStyles() {
        return mTabStopStyles;
    }
  
  public int getDefaultTabWidth()
  {
      return mDefaultTabWidth;
  }
  
  public void parseTabStopInfo(String tab_stop, int maxTabStopWidth)
  {
      if(tab_stop==null) {
        this.mTabStops = new int[0];
        mTabStopTypes = new int[0];
        mTabStopStyles = new String[0];
        return;
      }

      StringTokenizer stepStk = new StringTokenizer(tab_stop);
      int currIndex = 0, tokCnt = stepStk.countTokens();

      this.mTabStops = new int[tokCnt];
      mTabStopTypes = new int[tokCnt];
      mTabStopStyles = new String[tokCnt];

      while (stepStk.hasMoreTokens()) {
          String currToken = stepStk.nextToken();
          String styleTok = "space";
          String type = "left";
          java.lang.String tmpLocation = null;

          // each token is [type:]location[:style]
          StringTokenizer stepStk1 = new StringTokenizer(currToken, ":");
          // StringTokenizer skips empty pieces, so "left::1in" counts as two parts, a type and a
          // location.
          String strArray[] = new String[stepStk1.countTokens()];
          int strArrayLn = 0;

          for (; stepStk1.hasMoreTokens();) {
              strArray[strArrayLn] = stepStk1.nextToken();
              strArrayLn++;
          }

          if (strArray.length == 1) {
              tmpLocation = strArray[0];
          } else if (strArray.length == 2) {
              type = strArray[0];
              tmpLocation = strArray[1];
          } else if (strArray.length == 3) {
              type = strArray[0];
              tmpLocation = strArray[1];
              styleTok = strArray[2];
          }

          //Finally, check the type...
          int type_num = 0;

          // Type names ignore case. Unknown names fall back to left.
          if (type.equalsIgnoreCase("left")) {
              type_num = LEFT_TAB_TYPE;
          } else if (type.equalsIgnoreCase("center")) {
              type_num = CENTER_TAB_TYPE;
          } else if (type.equalsIgnoreCase("right")) {
              type_num = RIGHT_TAB_TYPE;
          } else if (type.equalsIgnoreCase("decimal")) {
              type_num = DECIMAL_TAB_TYPE;
          } else if (type.equalsIgnoreCase("bar")) {
              type_num = BAR_TAB_TYPE;
          } else
              type_num = LEFT_TAB_TYPE;

          // A relative location is resolved against the maximum width minus the padding minus one.
          // Example: max 20000 gives 14599.
          if (FOProperties.isRelativeNumber(tmpLocation)) {
              this
                  .mTabStops[currIndex] =
                      Convert
                          .convertLength(tmpLocation,
                                         ((maxTabStopWidth
                                             - TABLE_LEFT_PADDING_HACK)
                                             - 1));
          } else {
              this
                  .mTabStops[currIndex] =
                      Convert.convertLength(tmpLocation);
          }

          // Stops are kept in input order and never sorted, while the lookup below assumes they
          // ascend.
          mTabStopTypes[currIndex] = type_num;
          mTabStopStyles[currIndex] = styleTok;
          currIndex++;
      }
  }
    /**
     * Gets the next tab position after currentPosition, using the parsed
     * tab stops or, past the last of them, the default tab width.
     *
     * @param currentPosition
     * @param xOffset
     *
     * @return next position, tab type, tab style and tab index
     */
  public Object[] computeNextTabOffset(int currentPosition, int xOffset)
  {

      // Example: an xOffset of 5400 shifts no stop, and 6400 moves every stop 1000 lower.
      xOffset = xOffset - TABLE_LEFT_PADDING_HACK;

      //this [] will store: 1) nextXOffset, 2) 'type', 3) the tab's style
      //and 4) which tab 
      Object[] obj = new Object[4];

      // The stops are cloned so the shift does not change the stored values.
      int[] localTmp = this.mTabStops.clone();
      int tmpLn = localTmp.length;
      for (int i = 0; i < tmpLn; i++) {
          localTmp[i] = localTmp[i] - xOffset;
      }

      if (tmpLn > 0 && localTmp[0] > currentPosition) {
          //Set stuff up
          obj[0] = new Integer(localTmp[0]);
          obj[1] = new Integer(mTabStopTypes[0]);
          obj[2] = this.mTabStopStyles[0];
          obj[3] = new Integer(0);
          return obj;
      }
      
      // find the start and end position
      for (int i = 0; i < tmpLn - 1; i++) {
          int config1 = localTmp[i];
          int config2 = localTmp[i + 1];
          // A position exactly on a stop moves on to the next one.
          if (config1 <= currentPosition && currentPosition < config2) {
              //Set stuff up
              obj[0] = new Integer(config2);
              obj[1] = new Integer(mTabStopTypes[i + 1]);
              obj[2] = this.mTabStopStyles[i + 1];
              obj[3] = new Integer(i + 1);
              return obj;
          }
      }

      //utilize default tab
      int currVal = 0;
      int nextIndex = 0;
      // Default tabs lie on a grid from 0 in steps of mDefaultTabWidth and ignore xOffset.
      // Example: width 720 at position 1500 gives 2160 with index 3; position 1440 also gives
      // 2160.
      while (currentPosition >= currVal) {
          currVal += mDefaultTabWidth;
          nextIndex++;
      }

      //Set stuff up
      obj[0] = new Integer(currVal);
      obj[1] = new Integer(0);//LEFT is default
      obj[2] = "space";
      obj[3] = new Integer(nextIndex);
      return obj;
  }


}
