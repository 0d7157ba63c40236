/*
 * Stores the text of one RTF table cell and accepts the cell's border keywords. Text is appended
 * through addText, and getCellText returns everything collected so far.
 */
package oracle.apps.xdo.template.rtf.common;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.RTFProperty;

public class RTFTemplateTableCell extends RTFProperty
{
    public static final String  RCS_ID =
        "$Header: RTFTemplateTableCell.java 115.0 2005/08/25 19:57:32 devuser noship $";
    public static final boolean  RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.common");

    protected StringBuffer _cellText;

    public RTFTemplateTableCell()
    {
        _cellText = new StringBuffer();
    }

    public boolean addText(String text)
    {
        _cellText.append(text);
        return true;
    }

    public String getCellText()
    {
        return _cellText.toString();
    }

    public boolean parseDefaultKeyword(String keyword)
    {
        // This accepts "clbrdr" followed by exactly one character, for example "clbrdrt" (7
        // characters), and any keyword starting with "brdr".
        if (keyword.startsWith("clbrdr") && keyword.length() == 7)
            return true;
        if (keyword.startsWith("brdr"))
            return true;
        return false;
    }

    public boolean parseDefaultKeyword(String keyword, int parameter)
    {
        // With a parameter, only keywords starting with "brdr" are accepted, and the value itself
        // is not stored.
        if (keyword.startsWith("brdr"))
            return true;
        return false;
    }

    public final synchronized Object clone()
    {
        try
        {
            return (RTFTemplateTableCell)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            Logger.log(e);
            return null;
        }
    }
}
