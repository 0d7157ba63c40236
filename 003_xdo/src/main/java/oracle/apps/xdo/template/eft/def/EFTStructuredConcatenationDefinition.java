/*
 * Generates an XSL named template that concatenates values into a run-time CONCAT_<name> variable,
 * along with the call that runs it. The constructor makes the template. setName attaches it to the
 * document root, empties the variable inside it and calls it from the context element.
 * setParameter adds a for-each over BASE LEVEL, or a separate record-break template for NEW RECORD
 * CHARACTER. Template and variable names come from getName(), so setName should come first;
 * getContext then hands out the for-each to fill.
 */
package oracle.apps.xdo.template.eft.def;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.EFTTextTokenTypes;
import oracle.apps.xdo.template.eft.func.SqlExpComponent;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;

/**
 * The value of a parameter is in will be concatenated with other parameters.
 */
public class EFTStructuredConcatenationDefinition extends EFTDefinition
  implements EFTTextTokenTypes, XSLFOConstants
{
  public static final String RCS_ID = "$Header: EFTStructuredConcatenationDefinition.java 115.1 2006/08/19 02:36:41 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.def");

  
  /** the template in xsl which actually does the work */
  private Element _template;
  private XMLDocument _doc;
  /**
   * _context receives the call-template and is what getXSL returns; _current is the for-each made
   * for BASE LEVEL, and it stays null until that parameter is set.
   */
  private XMLElement _context;
  private Element _current;
  private boolean _debugMode;
  
  public EFTStructuredConcatenationDefinition(Boolean debugMode,XMLElement context,FOTemplate.FODocument doc)
  {
    _template = XSLFunction.createXSLElement(doc, "template");
    _doc = doc;
    _debugMode = debugMode.booleanValue();
    _context = context;
  }

  public Element getContext()
  {
    return _current;
  }

  
  public void setParameter(String key,String value)
  {
    // Apostrophes are stored as spaces so later quoted XPath literals stay intact; the for-each
    // below still uses the raw value.
    super.setParameter(key, value.replace('\'',' '));
   
    if(key.equals("BASE LEVEL"))
    {
      // Given type 2000 and asXSL false, valueOf selects the column without a normalize_string
      // wrapper, so PAYMENT gives .//PAYMENT.
      _current = XSLFunction.appendForEach(_doc,_template, valueOf(new SqlExpComponent(value,2000),false));
    }
   else if(key.equals("NEW RECORD CHARACTER"))
   {
     String nl = getParameter("NEW RECORD CHARACTER");
      
     // A missing value falls back to a newline, and carriage return in any letter case becomes CR
     // LF; any other text is used literally.
     nl = nl==null?"\n":nl.equalsIgnoreCase("carriage return")?"\r\n":nl;
           
      Element rbEl = createRecordBreakTemplate(nl);
                
      _doc.getDocumentElement().appendChild(rbEl);
   }
  }

  /**
   * setName
   */
  public void setName(String name)
  {
    super.setName(name);

    _template.setAttribute("name", "CONCAT_"+getName());
    
    // add the initial value setting
    _doc.getDocumentElement().appendChild(_template);

    // The emptying value-of is appended to the template at this point, so it runs before the
    // for-each only when BASE LEVEL is set after the name.
    StringBuffer sb = new StringBuffer(100);
    sb.append("xdoxslt:").append("set_variable").append("($")
      .append("_XDOCTX").append(", '").append("CONCAT_"+getName())
      .append("',").append("string(''))");

    XSLFunction.appendValueOf(_doc, _template, sb.toString());
    XSLFunction.appendCall(_doc,_context,"CONCAT_"+name);
  }

  /**
   * Returns the concatenation template.
   */
  public Element get_template()
  {
    return _template;
  }
  
  @Override
  public Element getXSL(XMLDocument doc, Element base)
  {
     return _context;
  }

  /**
   * makeConcatValueOf
   */
  public static final String makeConcatValueOf(String name)
  {
    StringBuffer sb = new StringBuffer(40);

    sb.append(getGVString(makeVariableName(name)));
    
    return sb.toString();
  }

  /**
   * makeVariableName
   */
  public static final String makeVariableName(String name)
  {
    return "CONCAT_"+name;
  }
  
    /**
   * valueOf
   */
  private String valueOf(SqlExpComponent el, boolean asXSL)
  {
    String s = el.getComponent();
    switch(el.getType())
    {
    case 2000:
    case 8000:
      // asXSL is passed negated, so only asXSL true adds the normalize_string wrapper.
      return createColumnName(s, !asXSL);
    case 6000:
      return "$" + s;
    default:
      return s;
    }
  }

  /**
   * createColumnName 
   */  
  private String createColumnName(String s, boolean normalize)
  {
    // make column name
    if(s.startsWith("xsl:"))
    {
      // if it is starting with xsl:
      // then use it instead of XML tag information
      return s.substring(4, s.length());
    }
    StringBuffer sb = new StringBuffer(s.length()+50);
          
    if(!normalize)
    {
      sb.append("xdoxslt:").append("normalize_string").append("($").append("_XDOCTX").append(", ");
    }
           
    // A name without a slash is searched at any depth below the current node: AMT gives .//AMT, or
    // xdoxslt:normalize_string($_XDOCTX, .//AMT) when normalize is false. A path with a slash is
    // used as given.
    if(s.indexOf("/")<0) sb.append(".//");
    sb.append(s);
    if(!normalize)
      sb.append(")");
      
    return sb.toString();
  }

  /** create the element for a new record.  It also creates the XSL template
      and a variable for the new-record element **/
  private Element createRecordBreakTemplate(String value)
  {
    Element template = XSLFunction.createXSLElement(_doc,"template");
    template.setAttribute("name","CONCAT_"+getName()+"_RECORDBREAK");

    // The break text is held in an xsl:variable named like the template, wrapped in xsl:text so
    // whitespace such as CR LF is kept.
    Element var = FOTemplate.createXSLElement(_doc,"variable");
    var.setAttribute("name","CONCAT_"+getName()+"_RECORDBREAK");

    template.appendChild(var);

    Element text = FOTemplate.createXSLElement(_doc,"text");
    text.appendChild(_doc.createTextNode(value));

    var.appendChild(text);

    
    StringBuffer sb = new StringBuffer();

    // Calling this template appends the break to the CONCAT_<name> accumulator.
    sb.append("xdoxslt:").append("append_to").append("($")
      .append("_XDOCTX").append(",'").append("CONCAT_"+getName()+"',")
      .append("$"+"CONCAT_"+getName()+"_RECORDBREAK").append(")");

    Element evalElement = FOTemplate.createXSLElement(_doc,"value-of");
    
    evalElement.setAttribute("select",sb.toString());

    template.appendChild(evalElement);

    return template;
  }
                 
}
