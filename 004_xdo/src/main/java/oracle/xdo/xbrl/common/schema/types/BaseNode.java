package oracle.xdo.xbrl.common.schema.types;

import oracle.xdo.xbrl.common.schema.MappingNode;

/**
 * The nodes an element repeats over: an XPath, absolute in document DocId or written doc(N)/path.
 * Source paths below it are relative to each of these nodes.
 */
public class BaseNode extends MappingNode
{
  public BaseNode(String xpath)
  {
    super(null);
    setText(xpath);
  }

  public void setDocId(String docId)
  {
    setAttribute("DocId", docId);
  }
}
