package oracle.xdo.xbrl.common.schema.types;

import oracle.xdo.xbrl.common.schema.MappingNode;

/** Literal text: an element or attribute name, or a fixed value. */
public class Constant extends MappingNode
{
  public Constant(String text)
  {
    super(null);
    setText(text);
  }
}
