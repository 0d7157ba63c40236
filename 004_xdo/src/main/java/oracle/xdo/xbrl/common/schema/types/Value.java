/*
 * Defines a composite value in a mapping, the type behind element and attribute names and values.
 * Its Constant, SourceElement and Func wrappers each take their type through setType. They are
 * kept in one list, so the written children follow the call order of the add methods.
 */
package oracle.xdo.xbrl.common.schema.types;

import oracle.xdo.xbrl.common.schema.MappingNode;

/** A value made of constants, source elements and functions, written one after the other. */
public class Value extends MappingNode
{
  public Value()
  {
    super(null);
  }

  public void addConstant(Constant constant)
  {
    addChild(constant);
  }

  public void addSourceElement(SourceElement sourceElement)
  {
    addChild(sourceElement);
  }

  public void addFunc(Func func)
  {
    addChild(func);
  }

  public static class Constant extends MappingNode
  {
    public Constant()
    {
      super("Constant");
    }

    public void setType(oracle.xdo.xbrl.common.schema.types.Constant type)
    {
      setContent(type);
    }
  }

  public static class SourceElement extends MappingNode
  {
    public SourceElement()
    {
      super("SourceElement");
    }

    /**
     * Takes a SourceXMLElement, whose Source text and optional Enum become the children of the
     * SourceElement tag.
     */
    public void setType(SourceXMLElement type)
    {
      setContent(type);
    }
  }

  public static class Func extends MappingNode
  {
    public Func()
    {
      super("Func");
    }

    public void setType(oracle.xdo.xbrl.common.schema.types.Func type)
    {
      setContent(type);
    }
  }
}
