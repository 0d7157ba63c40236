package oracle.apps.xdo.excel.calcmodel;

import oracle.apps.fnd.common.VersionInfo;

/**
 * AbstractToken is the base class for all the other tokens.
 * See Excel file format for more information about token.
 * 
 */
public abstract class AbstractToken
{
   public static final String RCS_ID = "$Header: AbstractToken.java 115.3 2006/03/20 15:05:44 jdoe noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: AbstractToken.java 115.3 2006/03/20 15:05:44 jdoe noship $", "oracle.apps.xdo.excel.calcmodel");
  
  /**
   * This is the base of formula tokens. It holds no state, so subclasses such as ErrorToken add
   * their own fields.
   */
  public AbstractToken()
  {}
}
