package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Interface to convert FO into something else.
*/
public interface RTF2FOTextFilter
{
  static final String RCS_ID =
    "$Header: RTF2FOTextFilter.java 115.11 2005/05/14 00:20:01 jdoe noship $";
  static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * Entry point of RTF2FO text converter.
   */
  public void handleText(FOContext pFOContext, String pText, boolean pConvertLineFeed,
    boolean pConvertEscape, boolean pDelimsDone);

  /**
   * Returns the XMLDocument held by this filter.
   */
  public XMLDocument getDocument();
}
