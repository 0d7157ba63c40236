/*
 * Collects the text of one RTF paragraph together with the table-state flags that apply to it.
 * Incoming text goes through parseText into the pending _lastLine buffer, and endgroup moves that
 * buffer into the finished _formerLines list. The getText methods join the finished lines and then
 * the pending line. The caps, ignore and unicode flags decide how each piece of text is stored.
 * Cloning yields a paragraph with the same settings but empty text.
 */
package oracle.apps.xdo.template.rtf.common;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.basic.RTFText;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;

/**
 * This class define paragraph
 */
public class RTFTemplateParagraph extends RTFProperty implements Cloneable
{
    public static final String  RCS_ID =
        "$Header: RTFTemplateParagraph.java 115.0 2005/08/25 19:57:23 devuser noship $";
    public static final boolean  RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.common");

    private static Vector properties = new Vector();
    protected Vector _formerLines;
    protected StringBuffer _lastLine;
    protected RTFGroupProvider _groupProvider;
    protected int _lang = -1;
    protected boolean _unicode = false;
    protected boolean _intbl;
    protected boolean _ignore;
    protected boolean _trowd;
    protected String _defaultEncoding = "ISO-8859-1";
    protected boolean _caps;
    protected int _itap;
    protected transient boolean _finalize = false;
    protected int _f;

    public RTFTemplateParagraph()
    {
        _formerLines = new Vector(5);
        _lastLine = new StringBuffer();
        _caps = false;
        _f = -1;
    }

    public RTFTemplateParagraph(RTFGroupProvider groupProvider)
    {
        this();
        this._groupProvider = groupProvider;
    }

    /**
     * When stringsOnly is true, only String entries of _formerLines are kept. When false, every
     * entry is appended through String.valueOf. The pending _lastLine is appended in both cases.
     */
    protected String getText(boolean stringsOnly)
    {
        StringBuffer sb = new StringBuffer(512);
        for (int i = 0; i < _formerLines.size(); i++)
        {
            Object line = _formerLines.elementAt(i);
            if (stringsOnly && (line instanceof String))
            {
                sb.append(String.valueOf(line));
            }
            else if (!stringsOnly)
            {
                sb.append(String.valueOf(line));
            }
        }

        sb.append(_lastLine.toString());
        return sb.toString();
    }

    public String getText()
    {
        StringBuffer sb = new StringBuffer();
        // Returns an empty string when neither a finished line nor pending text exists.
        if (hasText())
        {
            // Does not add string representation of Object
            for (int i = 0; i < _formerLines.size(); i++)
            {
                sb.append((String) _formerLines.elementAt(i));
            }
            sb.append(_lastLine);
        }
        return sb.toString();
    }

    public void cleanText()
    {
        // Fresh containers replace the old ones rather than clearing them, so a clone made before
        // this call never shares its text storage with this paragraph.
        _formerLines = new Vector(2);
        _lastLine = new StringBuffer(64);
    }

    public final synchronized Object clone()
    {
        try
        {
            // The copy from super.clone() gets new, empty buffers, so it keeps this paragraph's
            // flags and provider but starts with no text.
            RTFTemplateParagraph copy = (RTFTemplateParagraph)super.clone();
            copy.cleanText();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            Logger.log(e, Logger.ERROR);
            return null;
        }
    }

    protected static final void addLine(Vector aVector, StringBuffer buffer)
    {
        // The buffer's current content is stored as a String and the buffer is emptied, so the
        // same StringBuffer can collect the next line.
        aVector.addElement(buffer.toString());
        buffer.setLength(0);
    }

    public void endgroup()
    {
        // An empty pending line is not stored, so repeated group ends add no blank entries.
        if (_lastLine.length() > 0)
            addLine(_formerLines, _lastLine);
    }

    protected boolean parseText(char c)
    {
        return parseText(new StringBuffer(1).append(c).toString());
    }

    public boolean parseText(String text)
    {
        String s1;
        // When _caps is set, text is upper-cased before it is stored, for example "abc" becomes
        // "ABC".
        if (_caps)
            s1 = text.toUpperCase();
        else
            s1 = text;
        // While _ignore is set, the text is dropped, but the method still reports it as handled.
        if (!_ignore)
        {
            // Normal text is converted using _lang and _defaultEncoding. Text flagged as unicode
            // is appended as it is, and the flag is reset so that only this one piece skips
            // conversion.
            if (!_unicode)
                _lastLine.append(RTFText.convertString(s1, _lang, _defaultEncoding, 0));
            else
            {
                _lastLine.append(s1);
                _unicode = false;
            }
        }
        return true;
    }

    public boolean handleKeyword(String text)
    {
        return false;
    }

    protected boolean parseDefaultKeyword(String text)
    {
        // Both the left and the right quote keyword produce the same plain apostrophe.
        if (text.equals("lquote"))
            return parseText("'");
        if (text.equals("rquote"))
            return parseText("'");
        else
            return false;
    }

    public final boolean hasText()
    {
        return _lastLine.length() > 0 || _formerLines.size() > 0;
    }

    public final int getItap()
    {
        return _itap;
    }

    public final boolean getIntbl()
    {
        return _intbl;
    }

    public final boolean getTrowd()
    {
        return _trowd;
    }

    public final void setIntbl()
    {
        _intbl = true;
        // Marking the paragraph as in a table raises the nesting level to at least 1, so 0 becomes
        // 1 and 2 stays 2.
        if (_itap < 1)
            _itap = 1;
    }

    public final void markFinal()
    {
        _finalize = true;
    }
}
