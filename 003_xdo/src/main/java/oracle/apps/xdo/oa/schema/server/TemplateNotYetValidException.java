/*
 * A checked XDOException subtype that TemplateInputStream throws when a template's START_DATE lies
 * after today; both constructors only hand the message or the cause to XDOException.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;

public class TemplateNotYetValidException extends XDOException {
  public static final String RCS_ID = "$Header: TemplateNotYetValidException.java 115.19 2005/04/04 17:25:42 asmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

    public TemplateNotYetValidException(String msg) {
      super(msg);
    }
    public TemplateNotYetValidException(Throwable t) {
      super(t);
    }
  }
