/*
 * Holds one row of an inbound template table as four strings, each stored and returned as given by
 * its own setter and getter, with no checks.
 */
package oracle.apps.xdo.template.eftin;

import oracle.apps.fnd.common.VersionInfo;

/*
 * Description: Holder class for EFTINRows.
 *
 * Usage      : EFTINRow eftRow = new EFTINRow();
 *              eftRow.setOperation('substring(.,10,20');
 *              .
 *              .
 *              .
 *
 */
public class EFTINRow
{
  public static final String RCS_ID = "$Header: EFTINRow.java 115.1 2005/09/14 00:01:33 asmith noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eftin");

  private String OPERATION;
  /**
   * Slash-separated path of the output element for this row; EFTINTable skips the row when it is
   * null or empty.
   */
  private String DESTINATIONFIELD;
  private String DESCRIPTION;
  /**
   * Expression that EFTINTable passes to its SQL function converter to build the row's named
   * template.
   */
  private String MAPPING;

  public EFTINRow()
  {
    super();
  }

  public void setOperation(String operation)
  {
    OPERATION = operation;
  }

  public void setDescription(String desc)
  {
    DESCRIPTION = desc;
  }

  public void setDestinationField(String value)
  {
    DESTINATIONFIELD = value;
  }

  public void setMapping( String value )
  {
    MAPPING = value;
  }

  public String getDescription()
  {
    return DESCRIPTION;
  }

  public String getOperation()
  {
    return OPERATION;
  }

  public String getDestinationField()
  {
    return DESTINATIONFIELD;
  }

  public String getMapping()
  {
    return MAPPING;
  }
}
