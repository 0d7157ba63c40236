/*
 * Defines the content of an instance element in a mapping: wrappers for its name, value,
 * attributes, child elements and base nodes. All of them go into one child list and are written in
 * call order. Each wrapper takes its content through setType, so a child element nests a whole
 * further Element of this class, and the tree can go to any depth.
 */
package oracle.xdo.xbrl.common.schema.types;

import oracle.xdo.xbrl.common.schema.MappingNode;

/**
 * An element of the instance: its name, value, attributes, child elements and the base nodes it
 * repeats over.
 */
public class Element extends MappingNode
{
  public Element()
  {
    super(null);
  }

  public void addElementName(ElementName elementName)
  {
    addChild(elementName);
  }

  public void addElementValue(ElementValue elementValue)
  {
    addChild(elementValue);
  }

  public void addAttribute(Attribute attribute)
  {
    addChild(attribute);
  }

  /** Adds a child element; its wrapper class is ElementChild, the XML child is Element. */
  public void addElement(ElementChild element)
  {
    addChild(element);
  }

  public void addBaseNode(BaseNode baseNode)
  {
    addChild(baseNode);
  }

  public static class ElementName extends MappingNode
  {
    public ElementName()
    {
      super("ElementName");
    }

    public void setType(Value type)
    {
      setContent(type);
    }
  }

  public static class ElementValue extends MappingNode
  {
    public ElementValue()
    {
      super("ElementValue");
    }

    public void setType(Value type)
    {
      setContent(type);
    }
  }

  /**
   * Has the same tag as the Attribute nested in RootElement_Type; both wrap types.Attribute.
   */
  public static class Attribute extends MappingNode
  {
    public Attribute()
    {
      super("Attribute");
    }

    public void setType(oracle.xdo.xbrl.common.schema.types.Attribute type)
    {
      setContent(type);
    }
  }

  /**
   * A nested class cannot share the name Element with its enclosing class, so the XML tag Element
   * is given only as the string passed to super.
   */
  public static class ElementChild extends MappingNode
  {
    public ElementChild()
    {
      super("Element");
    }

    public void setType(Element type)
    {
      setContent(type);
    }
  }

  /**
   * Hides types.BaseNode inside this class, which is why setType names that type in full.
   */
  public static class BaseNode extends MappingNode
  {
    public BaseNode()
    {
      super("BaseNode");
    }

    public void setType(oracle.xdo.xbrl.common.schema.types.BaseNode type)
    {
      setContent(type);
    }
  }
}
