package oracle.xdo.xbrl.common.schema.types;

import oracle.xdo.xbrl.common.schema.MappingNode;

/** A namespace of the instance: its URL as text, its prefix in Id. */
public class Namespace extends MappingNode
{
  public Namespace(String url)
  {
    super(null);
    setText(url);
  }

  public void setId(String id)
  {
    setAttribute("Id", id);
  }
}
