package oracle.apps.xdo.template.rtf;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.func.SQLFunctionConverter;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.apps.xdo.template.rtf.xpath.Token;
import oracle.apps.xdo.template.rtf.xpath.XPathControlToken;
import oracle.apps.xdo.template.rtf.xpath.XPathParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class RTFTextToken implements RTFTextTokenTypes, XSLFOConstants
{

  public static final String RCS_ID = "$Header: RTFTextToken.java 115.23 2006/08/19 06:13:29 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  protected static final Hashtable ALIAS = new Hashtable(20);
  protected static final Hashtable OVERRIDE = new Hashtable(5);
  protected static final Hashtable ATTRIBUTE_MAP = new Hashtable(50);
  protected static final Hashtable TYPE_MAP = new Hashtable(50);
  protected static final Hashtable CONTEXT_MAP = new Hashtable(5);

  public static final String[] VARIABLE_NAMES =
  { "_XDOFOPOS"
  , "_XDOFOPOS2"
  , "_XDOFOOSTOTAL"
  , "_XDOFOTOTAL"
  , "_SECTION_NAME"
  };

  protected static SQLFunctionConverter mSFC;

  protected int mType;
  protected String mValue;
  protected String mOrigValue;
  protected String mSource;
  protected String mContextString = "";
  protected String mElementName;
  protected String mAttributeName = "";
  protected java.util.Vector mAttributeNames;
  protected Element mElement;
  protected Element mCallElement;
  protected Object mKey;
  protected Hashtable mInstructions;

  protected boolean mNativeElement = false;
  protected boolean mEmptyTag = false;

  static
  {
    CONTEXT_MAP.put("block", new Integer(TYPE_CONTEXT_START_HOLDER));
    CONTEXT_MAP.put("inline", new Integer(TYPE_INLINE_ELEMENT_HOLDER));
    CONTEXT_MAP.put("incontext", new Integer(TYPE_CONTEXT_ELEMENT_HOLDER));
    CONTEXT_MAP.put("inblock", new Integer(TYPE_BLOCK_ELEMENT_HOLDER));
    CONTEXT_MAP.put("inlines", new Integer(TYPE_INLINE_CONTEXT_HOLDER));
    CONTEXT_MAP.put("begin", new Integer(TYPE_GLOBAL_CONTEXT_TOP_HOLDER));
    CONTEXT_MAP.put("end", new Integer(TYPE_GLOBAL_CONTEXT_START_HOLDER));
    CONTEXT_MAP.put("row", new Integer(TYPE_ROW_CONTEXT_HOLDER));
    CONTEXT_MAP.put("rows", new Integer(TYPE_CONTEXT_START_HOLDER));
    CONTEXT_MAP.put("column", new Integer(TYPE_COLUMN_CONTEXT_HOLDER));
    CONTEXT_MAP.put("columndef", new Integer(TYPE_COLUMNDEF_CONTEXT_HOLDER));
    CONTEXT_MAP.put("cell", new Integer(TYPE_CELL_CONTEXT_HOLDER));
    CONTEXT_MAP.put("section", new Integer(TYPE_SECTION_CONTEXT_HOLDER));
    CONTEXT_MAP.put("shape", new Integer(TYPE_SHAPE_CONTEXT_HOLDER));
    CONTEXT_MAP.put("treatment", new Integer(TYPE_SPECIAL_TREATMENT));
    CONTEXT_MAP.put(String.valueOf(TYPE_CONTEXT_START_HOLDER), new Integer(TYPE_CONTEXT_START_HOLDER));
    CONTEXT_MAP.put(String.valueOf(TYPE_ROW_CONTEXT_HOLDER), new Integer(TYPE_ROW_CONTEXT_HOLDER));
    CONTEXT_MAP.put(String.valueOf(TYPE_INLINE_ELEMENT_HOLDER), new Integer(TYPE_INLINE_ELEMENT_HOLDER));
    CONTEXT_MAP.put(String.valueOf(TYPE_CONTEXT_ELEMENT_HOLDER), new Integer(TYPE_CONTEXT_ELEMENT_HOLDER));
    CONTEXT_MAP.put(String.valueOf(TYPE_INLINE_CONTEXT_HOLDER), new Integer(TYPE_INLINE_CONTEXT_HOLDER));
    CONTEXT_MAP.put(String.valueOf(TYPE_BLOCK_ELEMENT_HOLDER), new Integer(TYPE_BLOCK_ELEMENT_HOLDER));
    CONTEXT_MAP.put(String.valueOf(TYPE_GLOBAL_CONTEXT_TOP_HOLDER), new Integer(TYPE_GLOBAL_CONTEXT_TOP_HOLDER));
    CONTEXT_MAP.put(String.valueOf(TYPE_GLOBAL_CONTEXT_START_HOLDER), new Integer(TYPE_GLOBAL_CONTEXT_START_HOLDER));
    CONTEXT_MAP.put(String.valueOf(TYPE_COLUMN_CONTEXT_HOLDER), new Integer(TYPE_COLUMN_CONTEXT_HOLDER));
    CONTEXT_MAP.put(String.valueOf(TYPE_COLUMNDEF_CONTEXT_HOLDER), new Integer(TYPE_COLUMNDEF_CONTEXT_HOLDER));
    CONTEXT_MAP.put(String.valueOf(TYPE_CELL_CONTEXT_HOLDER), new Integer(TYPE_CELL_CONTEXT_HOLDER));
    CONTEXT_MAP.put(String.valueOf(TYPE_SPECIAL_TREATMENT), new Integer(TYPE_SPECIAL_TREATMENT));
    CONTEXT_MAP.put(String.valueOf(TYPE_SECTION_CONTEXT_HOLDER), new Integer(TYPE_SECTION_CONTEXT_HOLDER));
    CONTEXT_MAP.put(String.valueOf(TYPE_SHAPE_CONTEXT_HOLDER), new Integer(TYPE_SHAPE_CONTEXT_HOLDER));

    ContextCache.addContext("#", ContextPool.TYPE_MACRO);

    mSFC = new SQLFunctionConverter();
  }

  public RTFTextToken(String value, int type)
  {
    this(value, type, null);
  }

  public RTFTextToken(String value, int type, Object key)
  {
    this(value, type, key, false);
  }

  public RTFTextToken(String value, int type, Object key, boolean native_token)
  {
    mType = type;
    mValue = value;
    mOrigValue = value;
    mSource = value;
    mKey = key;

    mAttributeNames = new java.util.Vector(3);

    if(mType == TYPE_UNKNOWN_HOLDER)
    {
      mValue = mValue.trim();

      parseCommand();
    }

    mNativeElement = native_token;
  }

  public void setType(int type)
  {
    mType = type;
  }

  public void setContextString(String context)
  {
    mContextString = context;
  }

  public void setValue(String value)
  {
    mValue = value;
  }

  public void setOrigValue(String value)
  {
    mOrigValue = value;
  }

  public void setAttributeName(String name)
  {
    mAttributeName = name;

    if(mAttributeName != null)
    {
      mAttributeNames.addElement(name);
    }
  }

  public void setElementName(String name)
  {
    mElementName = name;
  }

  public void setElement(Element element)
  {
    mElement = element;
  }

  public void setKey(Object key)
  {
    mKey = key;
  }

  public void setInstructions(Hashtable table)
  {
    mInstructions = table;
  }

  public void setNativeElement(boolean flag)
  {
    mNativeElement = flag;
  }

  public int getType()
  {
    return mType;
  }

  public String getContextString()
  {
    return mContextString;
  }

  public String getOriginalValue()
  {
    return mOrigValue;
  }

  public String getValue()
  {
    return mValue;
  }

  public String getAttributeName()
  {
    return mAttributeName;
  }

  public java.util.Vector getAttributeNames()
  {
    return mAttributeNames;
  }

  public String getElementName()
  {
    return mElementName;
  }

  public String getSource()
  {
    return mSource;
  }

  public Object getKey()
  {
    return mKey;
  }

  public Hashtable getInstructions()
  {
    return mInstructions;
  }

  public boolean isContextType()
  {
    if(mType == TYPE_CONTEXT_START_HOLDER) return true;

    return false;
  }

  public boolean isElementType()
  {
    if((mType == TYPE_INLINE_ELEMENT_HOLDER) || (mType == TYPE_BLOCK_ELEMENT_HOLDER)) return true;

    return false;
  }

  public boolean isEmptyTag()
  {
    return mEmptyTag;
  }

  public void setEmptyTag(boolean empty)
  {
    mEmptyTag = empty;
  }

  public boolean isNative()
  {
    return mNativeElement;
  }

  public static String createTokenString(XMLDocument doc, String value)
  {
    return (new StringBuffer(String.valueOf(getTokenStart(doc)))).append(value).append(getTokenEnd(doc)).toString();
  }

  public static String createFOTokenString(XMLDocument doc, String name)
  {
    return createTokenString(doc, (new StringBuffer("fo:")).append(name).toString());
  }

  /**
   * Checks if the given XSL tag name maps to a context token type.
   */
  public final static boolean isContext(String name)
  {
    return isContext(getTypeByName(name));
  }

  public final boolean isContext()
  {
    return isContext(mType);
  }

  public final static boolean isContext(int type)
  {
    if((type == TYPE_CONTEXT_START_HOLDER) ||
       (type == TYPE_INLINE_CONTEXT_HOLDER) ||
       (type == TYPE_COLUMN_CONTEXT_HOLDER) ||
       (type == TYPE_COLUMNDEF_CONTEXT_HOLDER) ||
       (type == TYPE_CELL_CONTEXT_HOLDER) ||
       (type == TYPE_GLOBAL_CONTEXT_START_HOLDER) ||
       (type == TYPE_ROW_CONTEXT_HOLDER) ||
       (type == TYPE_SECTION_CONTEXT_HOLDER) ||
       (type == TYPE_CONTEXT_ELEMENT_HOLDER) ||
       (type == TYPE_SHAPE_CONTEXT_HOLDER)) return true;

    return false;
  }

  public final static boolean isMovable(int type)
  {
    return isContext(type);
  }

  /**
   * Checks if the given token type is overridable or not.
   */
  public final static boolean isOverridable(int type, String tagname)
  {
    if(!"xsl:template".equals(tagname) &&
       !"xsl:sort".equals(tagname) &&
       ((type == TYPE_XML_ELEMENT_HOLDER) ||
        (isContext(type)
         && (type != TYPE_GLOBAL_CONTEXT_START_HOLDER)
         && (type != TYPE_GLOBAL_CONTEXT_TOP_HOLDER)
         && (type != TYPE_GLOBAL_CONTEXT_ELEMENT_HOLDER))))
      return true;

    return false;
  }

  /**
   * Obtains token type per XML tag.
   */
  public final static int getTypeByName(String xsltag)
  {
    if(xsltag.startsWith("xsl:"))
    {
      String name = xsltag.substring(xsltag.indexOf(":") + 1, xsltag.length());

      if(TYPE_MAP.containsKey(name))
      {
        return ((Integer)TYPE_MAP.get(name)).intValue();
      }
    }

    return TYPE_INLINE_ELEMENT_HOLDER;
  }

  protected final static void parseFO(String value, int pos, RTFTextToken token)
  {
    int e_pos = value.indexOf(":", pos + 1);
    String name = value.substring(pos + 1, ((e_pos > 0) ? e_pos : value.length()));

    token.setElementName(name);
    token.setType(TYPE_FO_HOLDER);

    setTokenAttributes(token, name);

    if(e_pos > 0)
    {
      token.setValue(value.substring(e_pos + 1, value.length()));
    }
  }

  protected final static void parseSQL(String value, int pos, RTFTextToken token)
  {
    token.setElementName(value.substring(pos + 1, value.length()));
    token.setType(TYPE_FX_HOLDER);
  }

  protected final static void parseMacro(String value, int pos, RTFTextToken token)
  {
    String name = value.substring(pos + 1, value.length());

    token.setElementName(name);
    token.setType(TYPE_MACRO);
    token.setValue(name);

    token.setMacro();
  }

  protected final static void parseXSL(String value, int pos, RTFTextToken token)
  {
    Object key = token.getKey();
    String lowerxsltag = value.substring(0, pos).toLowerCase();
    String suffix = "";

    int suffix_pos = lowerxsltag.indexOf("@");

    if((suffix_pos > 0) && (suffix_pos < lowerxsltag.length()))
    {
      suffix = lowerxsltag.substring(suffix_pos + 1, lowerxsltag.length());
      lowerxsltag = lowerxsltag.substring(0, suffix_pos);
    }

    // Tag name as written, before alias resolution
    String xsltag = lowerxsltag;
    String alias = (String)ALIAS.get(lowerxsltag);
    String orig_value = convertOrigValue(value.substring(pos + 1, value.length()), key);

    if(alias != null)
    {
      lowerxsltag = alias;
    }

    token.setOrigValue(orig_value);

    if(TYPE_MAP.containsKey(lowerxsltag))
    {
      token.setElementName(parseName(lowerxsltag));

      if(xsltag.equals("match"))
      {
        token.setAttributeName("match");
      }
      else
      {
        setTokenAttributes(token, lowerxsltag);
      }

      String contextStr = suffix.toLowerCase();

      token.setContextString(contextStr);

      if(CONTEXT_MAP.containsKey(contextStr))
      {
        token.setType(((Integer)CONTEXT_MAP.get(contextStr)).intValue());
      }
      else if(xsltag.equals("call-inline-template"))
      {
        token.setType(TYPE_INLINE_ELEMENT_HOLDER);
      }
      else
      {
        token.setType(((Integer)TYPE_MAP.get(lowerxsltag)).intValue());
      }

      token.setValue(convertXPath(orig_value, token.getKey(), false, token.getAttributeNames(), token));
    }
  }

  private final static String parseName(String key)
  {
    if(OVERRIDE.containsKey(key))
    {
      return (String)OVERRIDE.get(key);
    }

    return key;
  }

  public final static String escapeCharacter(XMLDocument doc, String value)
  {
    if(value.equals(getTokenStart(doc)))
    {
      return createTokenString(doc, "{");
    }
    else if(value.equals(getTokenEnd(doc)))
    {
      return createTokenString(doc, "}");
    }

    return value;
  }

  protected final static void parseAbbreviation(String value,
                                                int pos,
                                                RTFTextToken token)
  {
    Object key = token.getKey();

    if(value.toLowerCase().startsWith("end "))
    {
      token.setType(TYPE_CONTEXT_END_HOLDER);

      return;
    }

    if("{".equals(value))
    {
      token.setType(TYPE_STRING);
      token.setValue(TOKEN_START);

      return;
    }

    if("}".equals(value))
    {
      token.setType(TYPE_STRING);
      token.setValue(TOKEN_END);

      return;
    }

    String xsltag = "value-of";

    token.setElementName(xsltag);
    setTokenAttributes(token, xsltag);

    if(value.startsWith("#"))
    {
      StringBuffer format = new StringBuffer(50);
      String orig_value = convertOrigValue(value, key);

      // number() reads an empty value as NaN where a 2.0 stylesheet's format-number stops the
      // transformation (FORG0001); the substring from 1 div 0 then leaves an empty or missing value
      // empty, as a text field does.
      String path = convertXPath(orig_value, token.getKey(), true, token.getAttributeNames(), token);
      format.append("substring(format-number(number(")
            .append(path)
            .append("), '")
            .append(getCurrencyFormat())
            .append("'), 1 div number(boolean(string(").append(path).append("))))");

      token.setOrigValue(orig_value);
      token.setValue(format.toString());
    }
    else
    {
      String orig_value = convertOrigValue(value, key);

      token.setOrigValue(orig_value);
      token.setValue(convertXPath(orig_value, token.getKey(), false, token.getAttributeNames(), token));
    }

    token.setType(TYPE_INLINE_ELEMENT_HOLDER);
  }

  protected void parseCommand()
  {
    int pos = mValue.indexOf(":");

    if(mValue.startsWith("fo:"))
    {
      parseFO(mValue, pos, this);
    }
    else if(mValue.startsWith("xdofx:"))
    {
      parseSQL(mValue, pos, this);
    }
    else if(mValue.startsWith("define:"))
    {
      parseMacro(mValue, pos, this);
    }
    else if(pos > 0)
    {
      parseXSL(mValue, pos, this);

      if(mType == TYPE_UNKNOWN_HOLDER)
      {
        parseAbbreviation(mValue, -1, this);
      }
    }
    else
    {
      parseAbbreviation(mValue, pos, this);
    }

    if(mType == TYPE_UNKNOWN_HOLDER)
    {
      mType = 0;
    }
  }

  protected final static String convertOrigValue(String value, Object key)
  {
    if(key == null) key = "#";

    Hashtable convmap = (Hashtable)ContextCache.getContext(key, ContextPool.TYPE_MACRO);

    String name = value.trim();

    String alias = (String)convmap.get(name);

    if(alias == null) alias = name;

    return alias;
  }

  private final static String convertXPath(String in,
                                           Object key,
                                           boolean percent,
                                           java.util.Vector attributes,
                                           RTFTextToken token)
  {
    Properties config = ContextPool.getProperties(key);

    String value = RTFFixUp.decodeUnicodeString(in);

    if(percent)
    {
      value = value.substring(1, value.length());
    }

    if(value.length() == 0)
    {
      return value;
    }

    String name = (String)attributes.elementAt(0);
    int numAttr = attributes.size();
    boolean convert_root = "select".equals(name) ||
                           "test".equals(name);

    if(convert_root == false && !"name".equals(name))
    {
      return rewriteXPath(value, config, false, attributes);
    }

    XPathParser parser = new XPathParser(new StringReader(value));
    Vector grammar;

    try
    {
      parser.parse();
    }
    catch(Exception exception)
    {
      ContextPool.log(key, "Incorrect XPath: " + in, Logger.ERROR);

      return rewriteXPath(value, config, false, attributes);
    }
    catch(Error error)
    {
      ContextPool.log(key, "Incorrect XPath: " + in, Logger.ERROR);

      return rewriteXPath(value, config, false, attributes);
    }

    grammar = parser.getGrammar();

    int numTokens = grammar.size();
    int pos = 0;

    StringBuffer buffer = new StringBuffer(value.length() + 10);
    StringBuffer temp = new StringBuffer(100);

    boolean table = (token.getType() == TYPE_SPECIAL_TREATMENT);
    boolean check_select = true;
    boolean no_conversion = !("false".equalsIgnoreCase(config.getProperty("rtf-rewrite-xpath")));

    pos = rewriteXPath(grammar, buffer, value.length() + 10, (no_conversion && convert_root));

    if(pos < numTokens)
    {
      java.util.Vector groupAttrs = new Vector(3);
      int attrCount = 1;

      for(; pos < numTokens; ++pos)
      {
        Object obj = grammar.elementAt(pos);

        if(obj instanceof XPathControlToken)
        {
          switch(((XPathControlToken)grammar.elementAt(pos)).getId())
          {
           case 2:
              if(attrCount < numAttr)
              {
                for(; attrCount < numAttr; ++attrCount)
                {
                  buffer.append("\u0001").append('\0');
                }
              }

              // Attribute name
              ++pos;
              String attr = ((Token)grammar.elementAt(pos)).toString();

              // Attribute value
              ++pos;
              Token str = ((Token)grammar.elementAt(pos));
              String item = str.toString();

              attributes.addElement(attr);
              groupAttrs.addElement(item.substring(1, item.length() - 1));
              break;
           case 4:
              ++pos;

              String macro = ((Token)grammar.elementAt(pos)).toString();

              if(check_select)
              {
                temp.append(rewriteXPath(macro, no_conversion));
              }
              else
              {
                buffer.append("\u0001").append(macro);
              }

              ++attrCount;
              break;
           case 6:
              ++pos;

              String flag = ((Token)grammar.elementAt(pos)).toString();

              if(!table)
              {
                buffer.append("\u0001").append(flag.substring(1, flag.length() - 1));
              }
              else
              {
                buffer.append("\u0001").append(flag);
              }

              ++attrCount;
              break;
           case 8:
              temp.setLength(0);

              buffer.append("\u0001");

              ++attrCount;

              check_select = true;
              break;
           case 9:
              buffer.append(temp.toString());

              check_select = false;
              break;
          }
        }
        else
        {
          temp.append(String.valueOf(obj));
        }
      }

      if(groupAttrs.size() > 0)
      {
        for(int i = 0; i < groupAttrs.size(); ++i)
        {
          buffer.append("\u0001").append((String)groupAttrs.elementAt(i));
        }
      }
    }

    return buffer.toString();
  }

  private final static String rewriteXPath(String in, boolean conversion)
  {
    char tk = in.charAt(0);

    if(conversion && tk != '/' && tk != '.')
    {
      return (new StringBuffer(".//")).append(in).toString();
    }

    return in;
  }

  public final static int rewriteXPath(Vector grammar,
                                       StringBuffer output,
                                       int size,
                                       boolean no_conversion)
  {
    int numTokens = grammar.size();
    int pos = 0;

    int pLevel = 0;

    StringBuffer temp = new StringBuffer(size);
    StringBuffer pBuffer = new StringBuffer(size);

    Object obj = null;
    String str = null;
    XPathControlToken cToken = null;
    boolean control;

    for(pos = 0; pos < numTokens; ++pos)
    {
      control = false;
      obj = grammar.elementAt(pos);
      str = obj.toString();

      if(obj instanceof XPathControlToken)
      {
        control = true;
        cToken = (XPathControlToken)obj;
      }

      if(pLevel > 0)
      {
        if(control)
        {
          switch(cToken.getId())
          {
           case 4:
              ++pLevel;
              break;
           case 5:
              --pLevel;
              break;
          }

          if(pLevel == 0)
          {
            temp.append(rewriteXPath(pBuffer.toString(), no_conversion));
            pBuffer.setLength(0);
          }
        }
        else
        {
          pBuffer.append(str);
        }

        continue;
      }

      if(control)
      {
        if(cToken.getId() == 4)
        {
          ++pLevel;

          continue;
        }

        if(cToken.getId() == 1)
        {
          break;
        }
      }

      temp.append(str);
    }

    output.append(temp.toString());

    return pos + 1;
  }



  protected final static String rewriteXPath(String in,
                                             Properties config,
                                             boolean percent,
                                             java.util.Vector attributes)
  {
    String value = RTFFixUp.decodeUnicodeString(in);

    if(value.length() == 0)
    {
      return value;
    }

    if(value.indexOf(";") >= 0 && attributes.size() > 1)
    {
      StringTokenizer tokens = new StringTokenizer(value, ";");
      StringBuffer buffer = new StringBuffer(value.length() * 2);
      int pos = 0;

      while(tokens.hasMoreTokens() && (pos < attributes.size()))
      {
        buffer.append(makeXPath(tokens.nextToken(), config, percent, (String)attributes.elementAt(pos++)))
              .append('\u0001');
      }

      return buffer.toString();
    }
    else
    {
      return makeXPath(value, config, percent, (String)attributes.elementAt(0));
    }
  }

  protected final static String makeXPath(String value,
                                          Properties config,
                                          boolean percent,
                                          String attr)
  {
    char tk = value.charAt(0);

    return (new StringBuffer(String.valueOf(
            ((value.indexOf("/") < 0) &&
             (value.indexOf("$") < 0) &&
             (value.indexOf("(") < 0) &&
             ((tk < '0') || (tk > '9')) &&
             !("false".equalsIgnoreCase(config.getProperty("rtf-rewrite-xpath")))
            && (("select".equals(attr)) ||
                ("test".equals(attr)) ||
                ("group-by".equals(attr)))) 
                ? ".//" : "")))
                .append((percent ? value.substring(1, value.length()) : value))
                .toString();
  }

  protected final static String getCurrencyFormat()
  {
    return "#,###.00";
  }

  public static final String getTokenStart(Object key)
  {
    Hashtable convmap;

    convmap = (Hashtable)ContextCache.getContext(key, ContextPool.TYPE_GLOBAL_SETTING);

    if(convmap.containsKey("token_start"))
    {
      return (String)convmap.get("token_start");
    }

    return TOKEN_START;
  }

  public static final String getTokenEnd(Object key)
  {
    Hashtable convmap;

    convmap = (Hashtable)ContextCache.getContext(key, ContextPool.TYPE_GLOBAL_SETTING);

    if(convmap.containsKey("token_end"))
    {
      return (String)convmap.get("token_end");
    }

    return TOKEN_END;
  }

  public static java.util.Vector tokenizeText(StringBuffer buffer,
                                               String value,
                                               boolean endexist,
                                               Object key)
  {
    return tokenizeText(buffer, value, endexist, key, TYPE_UNKNOWN_HOLDER);
  }

  public static final int indexOf(char[] stream, char[] chars, int offset)
  {
    int found = 0;
    int len = chars.length;
    int options = stream.length;
    int sPos = 0;

    for(int st = offset; st < options; st++)
    {
      found = 1;

      for(sPos = 0; (sPos < len) && ((st + sPos) < options); sPos++)
      {
        if(stream[st + sPos] != chars[sPos])
        {
          found = 0;

          break;
        }
      }

      if(found == 1 && sPos > 0)
      {
        return st;
      }
    }

    return -1;
  }

  public static java.util.Vector tokenizeText(StringBuffer buffer,
                                               String value,
                                               boolean endexist,
                                               Object key,
                                               int tokenType)
  {
    String strStart = getTokenStart(key);
    String strEnd = getTokenEnd(key);

    return tokenizeText(buffer, value, endexist, key, strStart.toCharArray(), strEnd
                        .toCharArray(), tokenType);
  }

  public static java.util.Vector tokenizeText(StringBuffer buffer,
                                               String value,
                                               boolean endexist,
                                               Object key,
                                               char[] tokenStart,
                                               char[] tokenEnd,
                                               int tokenType)
  {
    java.util.Vector list = new java.util.Vector(2);

    buffer.append(value != null ? value : "");

    char[] stream = buffer.toString().toCharArray();

    buffer.setLength(0);

    ((RTFContextProvider)RTFProperty.getRuntimeObj(key, "parser")).getLineNumber();
    int offset = 0, start = 0, end = 0;
    int sLen = tokenStart.length, eLen = tokenEnd.length, sLen2 = stream.length;

    while((start = indexOf(stream, tokenStart, offset)) >= 0)
    {
      if(start > offset)
      {
        list.addElement(new RTFTextToken(new String(stream, offset, start - offset), TYPE_STRING));

        if((sLen2 - (start)) < sLen)
        {
          buffer.append(new String(stream, start, sLen2 - start));

          return list;
        }
      }

      // scan for token end

      end = indexOf(stream, tokenEnd, start + sLen);

      // Check if the token has not ended yet

      if((end < 0) || ((end >= (start + sLen)) && (sLen2 - (end)) < eLen))
      {
        break;
      }

      list.addElement(new RTFTextToken(new String(stream, start + sLen, end - start - sLen), tokenType, key));

      offset = end + eLen; // Skip over the delimiter
    }

    if(start < 0)
    {
      // No further token start: keep the remaining text as a string token
      end = indexOf(stream, tokenEnd, offset);

      if((end >= offset) && (end + eLen == sLen2))
      {
        ContextPool.log(key,
                        "Missing start delimiter for token: ..." + new String(stream, offset, sLen2 - offset) + TOKEN_END,
                        Logger.ERROR);
      }

      if(offset < sLen2)
      {
        list.addElement(new RTFTextToken(new String(stream, offset, sLen2 - offset), TYPE_STRING));
      }

      return list;
    }

    // A token was started but its end delimiter is missing
    if(endexist)
    {
      int from = Math.min(start + sLen, sLen2);

      ContextPool.log(key,
                      "Missing end delimiter for token: " + TOKEN_START + new String(stream,
                                                                                     from,
                                                                                     sLen2 - from) + "...",
                      Logger.ERROR);

      list.addElement(new RTFTextToken(new String(stream, start, sLen2 - start), TYPE_STRING));
    }
    else
    {
      buffer.append(new String(stream, start, sLen2 - start));
    }

    return list;
  }

  protected final static boolean hasElement(int type)
  {
    if((type == TYPE_INLINE_ELEMENT_HOLDER)
       || (type == TYPE_BLOCK_ELEMENT_HOLDER)
       || (type == TYPE_GLOBAL_CONTEXT_START_HOLDER)
       || (type == TYPE_GLOBAL_CONTEXT_ELEMENT_HOLDER)
       || (type == TYPE_GLOBAL_CONTEXT_TOP_HOLDER)
       || (type == TYPE_CONTEXT_START_HOLDER)
       || (type == TYPE_ROW_CONTEXT_HOLDER)
       || (type == TYPE_INLINE_CONTEXT_HOLDER)
       || (type == TYPE_COLUMN_CONTEXT_HOLDER)
       || (type == TYPE_COLUMNDEF_CONTEXT_HOLDER)
       || (type == TYPE_CELL_CONTEXT_HOLDER)
       || (type == TYPE_CONTEXT_ELEMENT_HOLDER)
       || (type == TYPE_SECTION_CONTEXT_HOLDER) || (type == TYPE_SHAPE_CONTEXT_HOLDER)) return true;

    return false;
  }

  public Element getElement(XMLDocument doc)
  {
    if(mElement == null)
    {
      if(hasElement(mType))
      {
        mElement = FOTemplate.createXSLElement(doc, mElementName);

        if(mAttributeName != null && mAttributeName.length() > 0)
        {
          if(mType == TYPE_GLOBAL_CONTEXT_TOP_HOLDER)
          {
            if("import".equals(mElementName) && isRTFFile(mValue))
            {
              String sidstr = oracle.apps.xdo.template.rtf.extra.RTFAttributeSetCollection.registerAttributeSetCollection(doc, mElement);

              setElementAttributes(parseRTF2XSLProtocol(doc, mValue, sidstr));

            }
            else
            {
              StringBuffer buffer = new StringBuffer(256);

              buffer.append(ContextPool.getProperty(doc, "rtf-import-url-prefix")).append(mValue);

              setElementAttributes(buffer.toString());
            }
          }
          else
          {
            setElementAttributes(mValue);

            if("value-of".equals(mElementName))
            {
              mElement.setAttribute("xdofo:field-name", mOrigValue);
            }
          }
        }
      }
      else
      {
        if(mType == TYPE_FO_HOLDER)
        {
          mElement = FOTemplate.createFOElement(doc, mElementName);

          if(mAttributeName != null)
          {
            setElementAttributes(mValue);
          }
        }
        else if((mType == TYPE_SPECIAL_TREATMENT) || (mType == TYPE_SPECIAL_CONTEXT_TREATMENT) || (mType == TYPE_SHAPE_TEXT_HOLDER) || (mType == TYPE_SHAPE_ATTRIBUTE_HOLDER))
        {
          mElement = FOTemplate.createXDOFOElement(doc, mElementName);

          if(mAttributeName != null)
          {
            setElementAttributes(mValue);

            if("add-page-total".equals(mElementName))
            {
              String attrValue = mElement.getAttribute("value");
              StringBuffer buf = new StringBuffer(attrValue.length() + 2);

              if(attrValue.startsWith("'") && attrValue.endsWith("'"))
              {
                attrValue = attrValue.substring(1, attrValue.length() - 1);
              }

              mElement.setAttribute("value", buf.
                                             append("{").
                                             append(attrValue).
                                             append("}").toString());
            }
            else if("set-variable".equals(mElementName))
            {
              Element swap = FOTemplate.createXSLElement(doc, "value-of");
              StringBuffer buffer = new StringBuffer(100);

              buffer.append("xdoxslt:")
                    .append("set_variable($")
                    .append("_XDOCTX")
                    .append(",'")
                    .append(mElement.getAttribute("name"))
                    .append("',")
                    .append(mElement.getAttribute("value"))
                    .append(")");

              swap.setAttribute("select", buffer.toString());

              mElement = swap;
            }
            else if("get-variable".equals(mElementName))
            {
              Element swap = FOTemplate.createXSLElement(doc, "value-of");
              StringBuffer buffer = new StringBuffer(100);

              buffer.append("xdoxslt:")
                    .append("get_variable($")
                    .append("_XDOCTX")
                    .append(",'")
                    .append(mElement.getAttribute("name"))
                    .append("')");

              swap.setAttribute("select", buffer.toString());

              mElement = swap;
            }
          }

          if(mContextString.length() > 0)
          {
            mElement.setAttribute("xdofo:ctx2", mContextString);
          }
        }
      }

      dressUp(doc, mElement);
    }

    if(mElement != null)
    {
      Hashtable reverse = (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_ELEMENT_SOURCE);

      reverse.put(mElement, this);
    }

    return mElement;
  }

  protected void setElementAttributes(String value)
  {

    if((value.indexOf("\u0001") >= 0) && mAttributeNames.size() > 1)
    {
      StringTokenizer tokens = new StringTokenizer(value, "\u0001");
      String token;
      String attr_name;

      for(int pos = 0; pos < mAttributeNames.size(); ++pos)
      {
        if(tokens.hasMoreTokens())
        {
          token = tokens.nextToken();

          if(token.length() > 0 && !token.equals("\0"))
          {
            attr_name = (String)mAttributeNames.elementAt(pos);

            if("_text".equals(attr_name))
            {
              Document doc = mElement.getOwnerDocument();

              mElement.appendChild(doc.createTextNode(token));
            }
            else
            {
              mElement.setAttribute(attr_name, token);
            }
          }
        }
        else
        {
          return;
        }
      }
    }
    else if(mAttributeName.length() > 0)
    {
      mElement.setAttribute(mAttributeName, value);
    }
  }

  protected final static boolean isRTFFile(String value)
  {
    int len = value.length();

    if((len > 4) && (".rtf".equalsIgnoreCase(value.substring((len - 4), len))))
    {
      return true;
    }

    return false;
  }

  protected final static String parseRTF2XSLProtocol(XMLDocument doc,
                                                     String url,
                                                     String sid)
  {
    int len = url.length();

    StringBuffer buffer = new StringBuffer(len + 10);

    buffer.append("rtf2xsl").append("://");

    int ext_pos = url.indexOf(":");

    if(ext_pos > 0)
    {
      buffer.append(url.substring(0, ext_pos)).append("_").append(url.substring(ext_pos + 1,
                                                                               len));
    }
    else
    {
      // a location without a scheme is a file path
      buffer.append("file_").append(url);
    }

    buffer.append("?").append("sid").append("=").append(sid);

    Hashtable context = (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_GLOBAL_SETTING);

    buffer.append("&").append("eaf")
          .append("=")
          .append(context.get("rtf-extract-attribute-sets"));

    return buffer.toString();
  }

  protected final static void dressUp(XMLDocument doc, Element element)
  {
    if(element != null)
    {
      String name = element.getTagName();

      if(("xsl:call-template".equals(name)) || ("xsl:apply-templates".equals(name)))
      {
        for(int pos = 0; pos < VARIABLE_NAMES.length; ++pos)
        {
          element.appendChild(FOTemplate.createXSLWithParamElement(doc,
                                                                   VARIABLE_NAMES[pos],
                                                                   (new StringBuffer("$")).append(VARIABLE_NAMES[pos])
                                                                                          .
                                                                                          toString()));
        }
      }
      else if("xsl:template".equals(name))
      {
        for(int pos = 0; pos < VARIABLE_NAMES.length; ++pos)
        {
          element.appendChild(FOTemplate.createXSLParamElement(doc, VARIABLE_NAMES[pos]));
        }
      }
    }
  }

  static
  {
    ALIAS.put("call", "call-template");
    ALIAS.put("call-inline-template", "call-template");
    ALIAS.put("apply", "apply-templates");
    ALIAS.put("switch", "choose");
    ALIAS.put("case", "if");
    ALIAS.put("default", "otherwise");
    ALIAS.put("namespace", "xmlns");
    ALIAS.put("match", "template");

    // Overridable XSL Tags

    OVERRIDE.put("group-adjacent", "for-each-group");
  }

  static
  {
    ATTRIBUTE_MAP.put("value-of", new String[]{"select", "separator"});
    ATTRIBUTE_MAP.put("apply-templates", "select");
    ATTRIBUTE_MAP.put("apply-imports", "");
    ATTRIBUTE_MAP.put("next-match", "");
    ATTRIBUTE_MAP.put("copy-of", "select");
    ATTRIBUTE_MAP.put("call-template", "name");
    ATTRIBUTE_MAP.put("sort", new String[]{"select", "order"});
    ATTRIBUTE_MAP.put("for-each", "select");
    ATTRIBUTE_MAP.put("for-each-group", new String[]{"select", "group-by"});
    ATTRIBUTE_MAP.put("group-adjacent", new String[]{"select", "group-adjacent"});
    ATTRIBUTE_MAP.put("choose", "");
    ATTRIBUTE_MAP.put("when", "test");
    ATTRIBUTE_MAP.put("otherwise", "");
    ATTRIBUTE_MAP.put("if", "test");
    ATTRIBUTE_MAP.put("template", "name");
    ATTRIBUTE_MAP.put("variable", new String[]{"name", "select"});
    ATTRIBUTE_MAP.put("param", new String[]{"name", "select"});
    ATTRIBUTE_MAP.put("with-param", new String[]{"name", "select"});
    ATTRIBUTE_MAP.put("import", "href");
    ATTRIBUTE_MAP.put("include", "href");
    ATTRIBUTE_MAP.put("xmlns", "");
    ATTRIBUTE_MAP.put("attribute", new String[]{"name", "_text"});
    ATTRIBUTE_MAP.put("page-number-citation", "ref-id");
    ATTRIBUTE_MAP.put("page-number-citation", "ref-id");
    ATTRIBUTE_MAP.put("split-column-header", "select");
    ATTRIBUTE_MAP.put("split-column-data", "select");
    ATTRIBUTE_MAP.put("split-column-width", "select");
    ATTRIBUTE_MAP.put("split-column-width-unit", "select");
    ATTRIBUTE_MAP.put("horizontal-break-table", new String[]{"row-header-count", "break-after-column-number"});
    ATTRIBUTE_MAP.put("row-header-columns", "row-header-count");
    ATTRIBUTE_MAP.put("set-variable", new String[]{"name", "value"});
    ATTRIBUTE_MAP.put("get-variable", "name");
    ATTRIBUTE_MAP.put("init-page-total", "name");
    ATTRIBUTE_MAP.put("end-page-total", "name");
    ATTRIBUTE_MAP.put("add-page-total", new String[]{"name", "value"});
    ATTRIBUTE_MAP.put("show-page-total", new String[]{"name", "format", "style"});
    ATTRIBUTE_MAP.put("show-carry-forward", new String[]{"name", "format", "initial-value", "style"});
    ATTRIBUTE_MAP.put("show-brought-forward", new String[]{"name", "format", "initial-value", "style"});
    ATTRIBUTE_MAP.put("inline-total", new String[]{"name", "display-condition"});
    ATTRIBUTE_MAP.put("initial-page-number", "select");
    ATTRIBUTE_MAP.put("section", new String[]{"name", "value"});
    ATTRIBUTE_MAP.put("table-summary", "name");
    ATTRIBUTE_MAP.put("format-date", new String[]{"select", "mask", "timezone"});
    ATTRIBUTE_MAP.put("format-date-and-calendar", new String[]{"select", "mask", "calendar", "timezone"});
    ATTRIBUTE_MAP.put("format-number", new String[]{"select", "mask"});
    ATTRIBUTE_MAP.put("format-currency", new String[]{"select", "mask"});
    ATTRIBUTE_MAP.put("format-barcode", new String[]{"select", "format", "vendor-id"});
    ATTRIBUTE_MAP.put("register-barcode-vendor", new String[]{"select", "vendor-id"});
    ATTRIBUTE_MAP.put("stylesheet", "name");
    ATTRIBUTE_MAP.put("start", "name");
    ATTRIBUTE_MAP.put("convert-to-bookmark", "");
    ATTRIBUTE_MAP.put("copy-to-bookmark", "");
    ATTRIBUTE_MAP.put("end", "");

    // Shape Attributes
    ATTRIBUTE_MAP.put("shape-text", "select");
    ATTRIBUTE_MAP.put("shape-text-along-path", "select");
    ATTRIBUTE_MAP.put("shape-size", new String[] {"select", "base"});
    ATTRIBUTE_MAP.put("shape-size-x", new String[] {"select", "base"});
    ATTRIBUTE_MAP.put("shape-size-y", new String[] {"select", "base"});
    ATTRIBUTE_MAP.put("shape-offset-x", new String[] {"select", "base"});
    ATTRIBUTE_MAP.put("shape-offset-y", new String[] {"select", "base"});
    ATTRIBUTE_MAP.put("shape-skew-x", new String[] {"select", "base"});
    ATTRIBUTE_MAP.put("shape-skew-y", new String[] {"select", "base"});
    ATTRIBUTE_MAP.put("shape-rotate", new String[] {"select", "base"});

  }

  static
  {
    TYPE_MAP.put("value-of", new Integer(TYPE_INLINE_ELEMENT_HOLDER));
    TYPE_MAP.put("copy-of", new Integer(TYPE_INLINE_ELEMENT_HOLDER));
    TYPE_MAP.put("apply-templates", new Integer(TYPE_INLINE_ELEMENT_HOLDER));
    TYPE_MAP.put("apply-imports", new Integer(TYPE_INLINE_ELEMENT_HOLDER));
    TYPE_MAP.put("next-match", new Integer(TYPE_INLINE_ELEMENT_HOLDER));
    TYPE_MAP.put("include", new Integer(TYPE_INLINE_ELEMENT_HOLDER));
    TYPE_MAP.put("text", new Integer(TYPE_INLINE_ELEMENT_HOLDER));
    TYPE_MAP.put("call-template", new Integer(TYPE_BLOCK_ELEMENT_HOLDER));
    TYPE_MAP.put("sort", new Integer(TYPE_CONTEXT_ELEMENT_HOLDER));
    TYPE_MAP.put("param", new Integer(TYPE_CONTEXT_ELEMENT_HOLDER));
    TYPE_MAP.put("with-param", new Integer(TYPE_CONTEXT_ELEMENT_HOLDER));
    TYPE_MAP.put("for-each", new Integer(TYPE_CONTEXT_START_HOLDER));
    TYPE_MAP.put("for-each-group", new Integer(TYPE_CONTEXT_START_HOLDER));
    TYPE_MAP.put("group-adjacent", new Integer(TYPE_CONTEXT_START_HOLDER));
    TYPE_MAP.put("choose", new Integer(TYPE_CONTEXT_START_HOLDER));
    TYPE_MAP.put("when", new Integer(TYPE_CONTEXT_START_HOLDER));
    TYPE_MAP.put("otherwise", new Integer(TYPE_CONTEXT_START_HOLDER));
    TYPE_MAP.put("if", new Integer(TYPE_CONTEXT_START_HOLDER));
    TYPE_MAP.put("template", new Integer(TYPE_GLOBAL_CONTEXT_START_HOLDER));
    TYPE_MAP.put("variable", new Integer(TYPE_GLOBAL_CONTEXT_START_HOLDER));
    TYPE_MAP.put("import", new Integer(TYPE_GLOBAL_CONTEXT_TOP_HOLDER));
    TYPE_MAP.put("xmlns", new Integer(TYPE_GLOBAL_ATTRIBUTE_TOP_HOLDER));
    TYPE_MAP.put("attribute", new Integer(TYPE_BLOCK_ELEMENT_HOLDER));
    TYPE_MAP.put("split-column-header", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("split-column-data", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("split-column-width", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("split-column-width-unit", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("horizontal-break-table", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("row-header-columns", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("set-variable", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("get-variable", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("init-page-total", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("end-page-total", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("add-page-total", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("show-page-total", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("show-carry-forward", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("show-brought-forward", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("inline-total", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("initial-page-number", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("section", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("table-summary", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("table-footer", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("format-date", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("format-date-and-calendar", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("format-number", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("format-currency", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("format-barcode", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("register-barcode-vendor", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("split-by-page-break", new Integer(TYPE_SPECIAL_TREATMENT));
    TYPE_MAP.put("stylesheet", new Integer(TYPE_SPECIAL_CONTEXT_TREATMENT));
    TYPE_MAP.put("start", new Integer(TYPE_SPECIAL_CONTEXT_TREATMENT));
    TYPE_MAP.put("convert-to-bookmark", new Integer(TYPE_SPECIAL_CONTEXT_TREATMENT));
    TYPE_MAP.put("copy-to-bookmark", new Integer(TYPE_SPECIAL_CONTEXT_TREATMENT));
    TYPE_MAP.put("end", new Integer(TYPE_CONTEXT_END_HOLDER));

    // shape macros
    TYPE_MAP.put("shape-text", new Integer(TYPE_SHAPE_TEXT_HOLDER));
    TYPE_MAP.put("shape-text-along-path", new Integer(TYPE_SHAPE_TEXT_HOLDER));
    TYPE_MAP.put("shape-size", new Integer(TYPE_SHAPE_ATTRIBUTE_HOLDER));
    TYPE_MAP.put("shape-size-x", new Integer(TYPE_SHAPE_ATTRIBUTE_HOLDER));
    TYPE_MAP.put("shape-size-y", new Integer(TYPE_SHAPE_ATTRIBUTE_HOLDER));
    TYPE_MAP.put("shape-offset-x", new Integer(TYPE_SHAPE_ATTRIBUTE_HOLDER));
    TYPE_MAP.put("shape-offset-y", new Integer(TYPE_SHAPE_ATTRIBUTE_HOLDER));
    TYPE_MAP.put("shape-skew-x", new Integer(TYPE_SHAPE_ATTRIBUTE_HOLDER));
    TYPE_MAP.put("shape-skew-y", new Integer(TYPE_SHAPE_ATTRIBUTE_HOLDER));
    TYPE_MAP.put("shape-rotate", new Integer(TYPE_SHAPE_ATTRIBUTE_HOLDER));

  }

  protected final static void setTokenAttributes(RTFTextToken token, String name)
  {
    Object attributes = ATTRIBUTE_MAP.get(name);

    if(attributes == null)
    {
      token.setAttributeName(null);
    }
    else if(attributes instanceof String)
    {
      token.setAttributeName((String)attributes);
    }
    else
    {
      String[] attrs = (String[])attributes;
      java.util.Vector attrNames = token.getAttributeNames();

      token.setAttributeName(attrs[0]);

      for(int pos = 1; pos < attrs.length; ++pos)
      {
        attrNames.addElement(attrs[pos]);
      }
    }
  }

  public Element getSQLElement(XMLDocument doc, String contextName)
  {
    if(mElement == null)
    {
      synchronized(mSFC)
      {
        mSFC.setXMLDocument(doc);
        mElement = mSFC.parse(RTFFixUp.decodeUnicodeString(mElementName.replace((char)0x0145, '\'').replace((char)0x0146, '\'').replace('`', '\'')),
                              contextName,
                              -1,
                              null,
                              "_FXRSLT");
      }
    }

    return mElement;
  }

  protected Element getSQLCallElement(XMLDocument doc, String dummy)
  {
    if(mCallElement == null)
    {
      mCallElement = FOTemplate.createXSLElement(doc, "call-template");

      mCallElement.setAttribute("name", dummy);
    }

    return mCallElement;
  }

  public Element getSQLValueElement(XMLDocument doc, String contextName)
  {
    Element element = FOTemplate.createXSLElement(doc, "value-of");
    StringBuffer buffer = new StringBuffer(50);

    buffer.append("xdoxslt:")
          .append("get_variable($")
          .append("_XDOCTX")
          .append(", '")
          .append("_FXRSLT")
          .append("')");

    element.setAttribute("select", buffer.toString());

    return element;
  }

  public void setMacro()
  {
    Hashtable convmap = (Hashtable)ContextCache.getContext(mKey, ContextPool.TYPE_MACRO);
    int pos = mValue.indexOf("=");

    if((pos > 0) && (pos < mValue.length()))
    {
      String name = mValue.substring(0, pos).trim();
      String object = mValue.substring(pos + 1, mValue.length()).trim();

      // Register the macro in the value alias table

      convmap.put(name, object);
    }
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer(mValue.length() + 30);

    buffer.append((mType == TYPE_STRING) ? "string" : "holder")
          .append("(")
          .append((mElement != null) ? mElement.getTagName() : mElementName)
          .append("[")
          .append(String.valueOf(mType))
          .append("] ")
          .append(mAttributeName)
          .append("=")
          .append(mValue)
          .append(")");

    return buffer.toString();
  }
}
