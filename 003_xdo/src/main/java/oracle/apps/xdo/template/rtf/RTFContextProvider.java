package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

import org.w3c.dom.Element;

/**
 * Context provider interface.
 * 
 */
public interface RTFContextProvider
{
  public final static String RCS_ID = "$Header: RTFContextProvider.java 115.12 2005/12/27 11:51:30 rroe noship $";
  /**
   * Initializing this field records RCS_ID for the package when the interface is initialized.
   */
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, 
                                     "oracle.apps.xdo.template.rtf");

  /**
   * Get start context.
   */
  public Element getStartContext();
  
  /**
   * Set start context.
   * @param context start context for merging.
   */
  public void setStartContext(Element context);
  
  /**
   * Get current line number.
   * @return current line.
   */
  public String getLineNumber();

}
