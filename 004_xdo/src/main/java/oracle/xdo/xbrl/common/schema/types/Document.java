package oracle.xdo.xbrl.common.schema.types;

import oracle.xdo.xbrl.common.schema.MappingNode;

/**
 * A document the mapping reads (parameters, report outputs) or writes (Output="true", the XBRL
 * instance); elements reach it as doc(Id).
 */
public class Document extends MappingNode
{
  public Document()
  {
    super(null);
  }

  public void setId(String id)
  {
    setAttribute("Id", id);
  }

  public String getId()
  {
    return getAttribute("Id");
  }

  public void setName(String name)
  {
    setAttribute("Name", name);
  }

  public void setRoot(String root)
  {
    setAttribute("Root", root);
  }

  public void setSchema(String schema)
  {
    setAttribute("Schema", schema);
  }

  public void setOutput(String output)
  {
    setAttribute("Output", output);
  }
}
