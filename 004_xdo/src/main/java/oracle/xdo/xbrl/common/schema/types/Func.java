/*
 * Defines a function call in a mapping: FuncName as an attribute and the parameters as FuncParam
 * children, written in the order they are added.
 */
package oracle.xdo.xbrl.common.schema.types;

import oracle.xdo.xbrl.common.schema.MappingNode;

/** A function call: FuncName with its parameters in order. */
public class Func extends MappingNode
{
  public Func()
  {
    super(null);
  }

  public void setFuncName(String name)
  {
    setAttribute("FuncName", name);
  }

  public void addFuncParam(FuncParam funcParam)
  {
    addChild(funcParam);
  }

  public static class FuncParam extends MappingNode
  {
    public FuncParam()
    {
      super("FuncParam");
    }

    /**
     * Takes the full type name because the nested FuncParam hides types.FuncParam here.
     */
    public void setType(oracle.xdo.xbrl.common.schema.types.FuncParam type)
    {
      setContent(type);
    }
  }
}
