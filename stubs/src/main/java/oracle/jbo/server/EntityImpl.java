/*
 * Stand-in for the host suite's business-components class oracle.jbo.server.EntityImpl: an entity
 * row, its values kept in memory. Posting rows to the suite's tables (doDML and the who columns)
 * needs the suite's definitions and database; the stand-in posts nothing.
 */
package oracle.jbo.server;

import oracle.jbo.AttributeList;

public class EntityImpl extends RowImpl
{
  public void create(AttributeList attributes)
  {
  }

  public void remove()
  {
  }

  public void lock()
  {
  }

  protected void validateEntity()
  {
  }

  protected void doDML(int operation, TransactionEvent event)
  {
  }

  protected void populateAttributeAsChanged(int index, Object value)
  {
    setAttributeInternal(index, value);
  }
}
