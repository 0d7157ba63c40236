/*
 * Splits a string on a delimiter into a list of tokens, all at once in the constructor, and
 * hasMoreTokens and nextToken then hand the tokens out in order. The second constructor runs the
 * same scanning loop, but a delimiter preceded by the escape character counts as plain text, and
 * that escape character is dropped from the token. The enumeration over the list is created when
 * the field is initialized, before either constructor adds any tokens.
 */
package oracle.apps.xdo.t2xml;

import java.util.Enumeration;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class SimpleStringParser {
      /** RCS ID field */
    public static final String RCS_ID = "$Header: SimpleStringParser.java 115.1 2005/09/13 23:43:16 jdoe noship $";

    /** RCS ID recoded field */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.t2xml");

    private String mContent;

    private Vector mList = new Vector() ;

    private Enumeration mTokens = mList.elements() ;

    private String mDelim;

    private String mCurToken;

    private int mPos;

    /**
     * Example with delim ",": "a,,b" gives a, an empty token and b. ",a" gives only a, because no
     * empty token is added for a delimiter at index 0. The text after the last delimiter is always
     * added as the final token, so "a," ends with an empty token.
     */
    public SimpleStringParser (String content, String delim) {
        mDelim = delim;
        mContent = content;
        int next = 0;
        int cur = 0;
        while (next != -1) {
            next = mContent.indexOf (delim, cur);
            if (next > cur) {
                String token = mContent.substring (cur, next);
                mList.addElement (token) ;
                // Scanning resumes one character after the match position.
                cur = next+1;
            } else if (next == cur) {
                if (next != 0)
                    mList.addElement ("");
                cur++;
            } else if (next != -1) {
                cur++;
            }
            if (next == -1) {
                String token = mContent.substring (cur);
                mList.addElement (token) ;
            }
        }

    }

    /**
     * Parses the content; if the delimiter is escaped by the specified
     * escape char, it is ignored.
     */

    public SimpleStringParser (String content, String delim, String escapeChar) {

        mDelim = delim;
        mContent = content;

        StringBuffer sContent = (content!=null)?
            new StringBuffer (content) :new StringBuffer ();
        
        int next = 0;
        int cur = 0;
        while (next != -1) {
            next = sContent.toString().indexOf (delim, cur);
            // A delimiter at index 0 is never treated as escaped. Example with escape "\": in
            // a\,b,c the escape before the first comma is removed, and the search resumes from the
            // same index in the shortened text. The tokens are then "a,b" and "c".
            while (escapeChar!= null && next > 0  &&
                sContent.charAt(next-1) == escapeChar.charAt (0)) {
                    // drop the escape char and look for the next delimiter
                    sContent = new StringBuffer (
                        new StringBuffer (sContent.toString().substring (
                            0, next-1))
                            .append(sContent.toString().substring (
                                next, sContent.length()))
                            .toString()) ;
                    next = sContent.toString().indexOf (delim, next);
            }
            if (next > cur) {
                String token = sContent.toString().substring (cur, next);
                mList.addElement (token) ;
                cur = next+1;
            } else if (next == cur) {
                if (next != 0)
                    mList.addElement ("");
                cur++;
            } else if (next != -1) {
                cur++;
            }
            if (next == -1) {
                String token = sContent.toString().substring (cur);
                mList.addElement (token) ;
            }
        }
    }


    public boolean hasMoreTokens () {
        return mTokens.hasMoreElements () ;
    }

    public String nextToken () {
        // Throws NoSuchElementException once every token has been returned.
        return mTokens.nextElement () .toString();
    }
}
