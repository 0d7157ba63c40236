/*
 * Defines the root of the mapping tree and its nested wrapper classes. Each wrapper is a
 * MappingNode with a tag, and it takes its attributes, text and children from a tagless type node
 * given through setType. A type node such as Xmlmapping_Type or RootElement_Type gathers children
 * in the order its add methods are called, and that order is the order of the written elements.
 * print serializes the whole tree, starting from an Xmlmapping whose type was set, into one string
 * before writing it.
 */
package oracle.xdo.xbrl.common.schema;

import java.io.IOException;

import oracle.xml.parser.v2.XMLOutputStream;

/**
 * Root of a mapping file: the documents the mapping reads and writes, and the root element of the
 * XBRL instance it builds. Written by MappingGenerator, read by MappingParser.
 * <pre>
 * &lt;Xmlmapping&gt;
 *   &lt;Document Id= Name= Root= Schema= [Output="true"]/&gt;...
 *   &lt;RootElement Name=&gt;
 *     &lt;Namespaces&gt;&lt;Namespace Id="prefix"&gt;url&lt;/Namespace&gt;...&lt;/Namespaces&gt;
 *     &lt;Element&gt;...&lt;/Element&gt;... &lt;Attribute&gt;...&lt;/Attribute&gt;...
 *   &lt;/RootElement&gt;
 * &lt;/Xmlmapping&gt;
 * </pre>
 */
public class Xmlmapping extends MappingNode
{
  public Xmlmapping()
  {
    super("Xmlmapping");
  }

  /**
   * Without a type, write falls back to this node's own empty content and prints a lone
   * <Xmlmapping/>.
   */
  public void setType(Xmlmapping_Type type)
  {
    setContent(type);
  }

  public void print(XMLOutputStream out) throws IOException
  {
    // The XML declaration comes first, then the tree with two more spaces of indent for each
    // level. The whole text is built before any of it reaches out.
    StringBuffer sb = new StringBuffer("<?xml version=\"1.0\"?>\n");
    write(sb, "");
    out.writeChars(sb.toString());
  }

  public static class Xmlmapping_Type extends MappingNode
  {
    public Xmlmapping_Type()
    {
      // A null tag is harmless here because write takes the tag from the wrapper and reads only
      // attributes, text and children from this node.
      super(null);
    }

    public void addDocument(Document document)
    {
      addChild(document);
    }

    public void addRootElement(RootElement rootElement)
    {
      addChild(rootElement);
    }

    public static class Document extends MappingNode
    {
      public Document()
      {
        super("Document");
      }

      public void setType(oracle.xdo.xbrl.common.schema.types.Document type)
      {
        setContent(type);
      }
    }

    public static class RootElement extends MappingNode
    {
      public RootElement()
      {
        super("RootElement");
      }

      public void setType(RootElement_Type type)
      {
        setContent(type);
      }

      /**
       * Children added here are written under <RootElement> in call order, so namespaces, elements
       * and attributes appear exactly as interleaved by the caller.
       */
      public static class RootElement_Type extends MappingNode
      {
        public RootElement_Type()
        {
          super(null);
        }

        public void setName(String name)
        {
          // A second call replaces the earlier name, and a null name is left out of the output
          // because write skips null values.
          setAttribute("Name", name);
        }

        public void addNamespaces(Namespaces namespaces)
        {
          addChild(namespaces);
        }

        public void addElement(Element element)
        {
          addChild(element);
        }

        public void addAttribute(Attribute attribute)
        {
          addChild(attribute);
        }

        public static class Namespaces extends MappingNode
        {
          public Namespaces()
          {
            super("Namespaces");
          }

          public void setType(Namespaces_Type type)
          {
            setContent(type);
          }

          public static class Namespaces_Type extends MappingNode
          {
            public Namespaces_Type()
            {
              super(null);
            }

            public void addNamespace(Namespace namespace)
            {
              addChild(namespace);
            }

            /**
             * Each Namespace line shows the prefix as the Id attribute and the URL as text, both
             * taken from the types.Namespace given to setType.
             */
            public static class Namespace extends MappingNode
            {
              public Namespace()
              {
                super("Namespace");
              }

              public void setType(oracle.xdo.xbrl.common.schema.types.Namespace type)
              {
                setContent(type);
              }
            }
          }
        }

        /**
         * Wraps one types.Element; RootElement_Type may hold several of these wrappers.
         */
        public static class Element extends MappingNode
        {
          public Element()
          {
            super("Element");
          }

          public void setType(oracle.xdo.xbrl.common.schema.types.Element type)
          {
            setContent(type);
          }
        }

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
      }
    }
  }
}
