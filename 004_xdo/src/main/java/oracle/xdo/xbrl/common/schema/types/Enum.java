package oracle.xdo.xbrl.common.schema.types;

import oracle.xdo.xbrl.common.schema.MappingNode;

/**
 * Translates source values to XBRL values: each EnumerationValue holds the XBRL value as text and
 * the source value it replaces; NofoundDefaultValue stands for any other source value.
 */
public class Enum extends MappingNode
{
  public Enum()
  {
    super(null);
  }

  public void addEnumerationValue(EnumerationValue enumerationValue)
  {
    addChild(enumerationValue);
  }

  public void setNofoundDefaultValue(String value)
  {
    setAttribute("NofoundDefaultValue", value);
  }

  public void setExceptionValue(String value)
  {
    setAttribute("ExceptionValue", value);
  }

  public static class EnumerationValue extends MappingNode
  {
    public EnumerationValue()
    {
      super("EnumerationValue");
    }

    public void setType(EnumerationValue_Type type)
    {
      setContent(type);
    }

    public static class EnumerationValue_Type extends MappingNode
    {
      public EnumerationValue_Type(String xbrlValue)
      {
        super(null);
        setText(xbrlValue);
      }

      public void setSourceValue(String sourceValue)
      {
        setAttribute("SourceValue", sourceValue);
      }
    }
  }
}
