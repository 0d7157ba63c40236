/*
 * Checked exception for templates whose repeatable fields are defined incorrectly. The no-argument
 * form uses a fixed message asking the user to correct the template; the other form passes the
 * caller's message straight to Exception.
 */
package oracle.apps.xdo.template.pdf.exception;

import oracle.apps.fnd.common.VersionInfo;

/*****************************************************************************
 * Exception for incorrect repeatable fields definition in a template
 *****************************************************************************/
public class RepeatException extends Exception
{
  public static final String RCS_ID = "$Header: RepeatException.java 115.8 2005/05/14 00:32:10 buser noship $";
  /**
   * Evaluated during class initialization, so the header string is handed to
   * VersionInfo.recordClassVersion as soon as this exception class loads.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.exception");

  /*****************************************************************************
   * Constructor
   *****************************************************************************/
  public RepeatException()
  {
    super("Please correct your template!!!\n The template seems to contain incorrect repeatable fields definition.");
  }


  /*****************************************************************************
   * Constructor
   *****************************************************************************/
  public RepeatException(String msg)
  {
    super(msg);
  }


}
