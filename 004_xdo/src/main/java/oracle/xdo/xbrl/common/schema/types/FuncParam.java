/*
 * Defines one parameter of a function call. ParamName and ParamType are attributes, and Constant
 * and SourceElement children wrap its value, written in the order they are added.
 */
package oracle.xdo.xbrl.common.schema.types;

import oracle.xdo.xbrl.common.schema.MappingNode;

/** One function parameter: a constant or a source element. */
public class FuncParam extends MappingNode
{
  public FuncParam()
  {
    super(null);
  }

  /**
   * Setting a name again replaces the old value, and a null leaves the attribute out of the
   * output.
   */
  public void setParamName(String name)
  {
    setAttribute("ParamName", name);
  }

  public void setParamType(String type)
  {
    setAttribute("ParamType", type);
  }

  public void addConstant(Constant constant)
  {
    addChild(constant);
  }

  public void addSourceElement(SourceElement sourceElement)
  {
    addChild(sourceElement);
  }

  /**
   * Hides types.Constant here, hence the full name in setType.
   */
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

    public void setType(SourceXMLElement type)
    {
      setContent(type);
    }
  }
}
