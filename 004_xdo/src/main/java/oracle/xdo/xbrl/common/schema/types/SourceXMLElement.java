package oracle.xdo.xbrl.common.schema.types;

import oracle.xdo.xbrl.common.schema.MappingNode;

/**
 * A value read from a source document: the Source text is an XPath (doc(N)/path, or relative to
 * the base node), optionally translated through an Enum.
 */
public class SourceXMLElement extends MappingNode
{
  public SourceXMLElement()
  {
    super(null);
  }

  public void addSource(Source source)
  {
    addChild(source);
  }

  public void addEnum(Enum enumeration)
  {
    addChild(enumeration);
  }

  public static class Source extends MappingNode
  {
    public Source()
    {
      super("Source");
    }

    public void setType(String type)
    {
      setText(type);
    }
  }

  public static class Enum extends MappingNode
  {
    public Enum()
    {
      super("Enum");
    }

    public void setType(oracle.xdo.xbrl.common.schema.types.Enum type)
    {
      setContent(type);
    }
  }
}
