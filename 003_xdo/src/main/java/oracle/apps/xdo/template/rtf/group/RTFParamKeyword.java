/*
 * Pairs an RTF control word name with its integer parameter so the pair can be stored and written
 * back out. toString rebuilds the control word, and equals matches on both the name and the
 * number.
 */
package oracle.apps.xdo.template.rtf.group;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Param Keyword Handler
 * 
 **/

public final class RTFParamKeyword implements Serializable {
    public static final String RCS_ID = "$Header: RTFParamKeyword.java 115.7 2005/05/14 00:27:01 jdoe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo
        .recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");
    protected String mKeyword;
    protected int mParameter;

    public RTFParamKeyword(String keyword, int p) {
        mKeyword = keyword;
        mParameter = p;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setParameter(int p) {
        mParameter = p;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public int getParameter() {
        return mParameter;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer(20);
        
        // For example, keyword "li" with parameter -5 yields \li-5, and keyword "s" with parameter
        // 2 yields \s2.
        sb.append("\\").append(mKeyword).append(String.valueOf(mParameter));
        
        return sb.toString();
    }
    
    /**
     * This overload takes an RTFParamKeyword rather than Object, so Java only picks it when the
     * argument's static type is RTFParamKeyword. A null argument or a null mKeyword throws
     * NullPointerException.
     */
    public boolean equals(RTFParamKeyword other)
    {
        if(mKeyword.equals(other.getKeyword()) && mParameter==other.getParameter())
            return true;
        else
            return false;
    }
}
