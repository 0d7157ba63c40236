package oracle.xdo.xbrl.common.schema;

import java.util.ArrayList;

/**
 * A node of a mapping file. A wrapper node is one XML element named by its tag; setType hands it
 * the content (attributes, text and child wrappers) of a type class, whose own tag is null.
 * MappingGenerator builds the tree, Xmlmapping.print writes it and MappingParser reads the XML back.
 */
public abstract class MappingNode
{
  private final String mTag;
  private MappingNode mContent;
  private String mText;
  private final ArrayList mAttributes = new ArrayList();
  private final ArrayList mChildren = new ArrayList();

  protected MappingNode(String tag)
  {
    mTag = tag;
  }

  protected void setContent(MappingNode content)
  {
    mContent = content;
  }

  protected void setText(String text)
  {
    mText = text;
  }

  /** Sets an attribute; a later value for the same name replaces the earlier one. */
  protected void setAttribute(String name, String value)
  {
    for (int i = 0; i < mAttributes.size(); i += 2)
    {
      if (mAttributes.get(i).equals(name))
      {
        mAttributes.set(i + 1, value);
        return;
      }
    }
    mAttributes.add(name);
    mAttributes.add(value);
  }

  protected String getAttribute(String name)
  {
    for (int i = 0; i < mAttributes.size(); i += 2)
      if (mAttributes.get(i).equals(name))
        return (String)mAttributes.get(i + 1);
    return null;
  }

  protected void addChild(MappingNode child)
  {
    mChildren.add(child);
  }

  /** Writes this wrapper and its content as XML, one element a line. */
  protected void write(StringBuffer out, String indent)
  {
    out.append(indent).append('<').append(mTag);
    MappingNode c = mContent != null ? mContent : this;
    for (int i = 0; i < c.mAttributes.size(); i += 2)
    {
      if (c.mAttributes.get(i + 1) == null)
        continue;
      out.append(' ').append(c.mAttributes.get(i)).append("=\"");
      escape(out, (String)c.mAttributes.get(i + 1), true);
      out.append('"');
    }
    String text = c.mText != null ? c.mText : mText;
    if (c.mChildren.isEmpty() && (text == null || text.length() == 0))
    {
      out.append("/>\n");
      return;
    }
    out.append('>');
    if (text != null)
      escape(out, text, false);
    if (!c.mChildren.isEmpty())
    {
      out.append('\n');
      for (int i = 0; i < c.mChildren.size(); i++)
        ((MappingNode)c.mChildren.get(i)).write(out, indent + "  ");
      out.append(indent);
    }
    out.append("</").append(mTag).append(">\n");
  }

  private static void escape(StringBuffer out, String s, boolean attribute)
  {
    for (int i = 0; i < s.length(); i++)
    {
      char ch = s.charAt(i);
      switch (ch)
      {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append(attribute ? "&quot;" : "\""); break;
        case '\n': out.append(attribute ? "&#10;" : "\n"); break;
        case '\r': out.append("&#13;"); break;
        case '\t': out.append(attribute ? "&#9;" : "\t"); break;
        default: out.append(ch);
      }
    }
  }
}
