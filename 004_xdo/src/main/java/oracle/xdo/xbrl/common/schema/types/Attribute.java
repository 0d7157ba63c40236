/*
 * Defines the content of an Attribute element of the instance. Its AttributeName and
 * AttributeValue wrappers each take a Value through setType and are written as children in the
 * order they are added.
 */
package oracle.xdo.xbrl.common.schema.types;

import oracle.xdo.xbrl.common.schema.MappingNode;

/** An attribute of an instance element: its name and value. */
public class Attribute extends MappingNode
{
  public Attribute()
  {
    super(null);
  }

  public void addAttributeName(AttributeName attributeName)
  {
    addChild(attributeName);
  }

  public void addAttributeValue(AttributeValue attributeValue)
  {
    addChild(attributeValue);
  }

  /**
   * AttributeName and AttributeValue differ only in their tag.
   */
  public static class AttributeName extends MappingNode
  {
    public AttributeName()
    {
      super("AttributeName");
    }

    public void setType(Value type)
    {
      setContent(type);
    }
  }

  public static class AttributeValue extends MappingNode
  {
    public AttributeValue()
    {
      super("AttributeValue");
    }

    public void setType(Value type)
    {
      setContent(type);
    }
  }
}
