/*
 * Holds the text image of an expression in one mutable field that setImage replaces and that
 * getImage and toString both return as is; unlike ErrorToken, this class does not extend
 * AbstractToken.
 */
package oracle.apps.xdo.excel.calcmodel;

import oracle.apps.fnd.common.VersionInfo;

/**
 * ExpressionToken contains expression information.
 * See Excel file format for more information about expression.
 *
 */
public class ExpressionToken
{
   public static final String RCS_ID = "$Header: ExpressionToken.java 115.1 2006/03/20 15:06:36 jdoe noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: ExpressionToken.java 115.1 2006/03/20 15:06:36 jdoe noship $", "oracle.apps.xdo.excel.calcmodel");
  
  public ExpressionToken(String image)
  {
    mImage = image;
  }

  /**
   * Can hold null when the constructor or setImage is given null, and toString then returns null.
   */
  private String mImage;

  public void setImage(String img)
  {
    mImage = img;
  }

  public String getImage()
  {
    return mImage;
  }

  public String toString()
  {
    return mImage;
  }
}
