/*
 * Gathers numbering levels from a group of level definitions. Each occurrence of the pnseclvlEX
 * keyword with a parameter creates a new RTFParaSectLevel, stores it under that parameter and
 * makes it current; later keywords and text go to that current level.
 */
package oracle.apps.xdo.template.rtf.group;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * RTFParaSectLevelGroup class
 * 
 **/

public final class RTFParaSectLevelGroup extends RTFGroup {
    public static final String RCS_ID = "$Header: RTFParaSectLevelGroup.java 115.6 2005/05/14 00:26:56 jdoe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.xdo.template.rtf.group");
    /**
     * Keys are the parameter as a decimal string, so a level number seen twice replaces the
     * earlier entry.
     */
    protected Hashtable         mPnseclvls; // \pnseclvlEX
    protected RTFParaSectLevel  mCurrentLevel;
    public static final String PROPERTY_NAME = "pnseclvlEX";
        
    public RTFParaSectLevelGroup() {
        super(PROPERTY_NAME);
        mPnseclvls = new Hashtable(10);
        mLevel = 0;
    }

    public Hashtable getPnseclvls() {
        return mPnseclvls;
    }

    public void begingroup() { }

    public void endgroup() { }

    /**
     * Requires a current level, which only exists after handleKeyword(PROPERTY_NAME, p) has run.
     */
    public void handleText(String t) {
        mCurrentLevel.parseText(t);
    }

    /**
     * Before any level has been created, parameterless keywords are rejected with false.
     */
    public boolean handleKeyword(String keyword) {
        if(mCurrentLevel != null)
            return mCurrentLevel.parseKeyword(keyword);
        else
            return false;
    }

    /**
     * The level is registered before parsing, and it then also receives the creating keyword and
     * its parameter through parseKeyword.
     */
    public boolean handleKeyword( String keyword, int p ) {
        if(PROPERTY_NAME.equals(keyword)) {
            mCurrentLevel = new RTFParaSectLevel();
            mPnseclvls.put(String.valueOf(p), mCurrentLevel);
        }
        return mCurrentLevel.parseKeyword(keyword, p);
    }
}
