package oracle.apps.xdo.template.eft.def;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;

/**
 * Display Condition defined in <field></field>
 */
public class EFTFieldDisplayCondition extends EFTDefinition
{
  public static final String RCS_ID = "$Header: EFTFieldDisplayCondition.java 115.0 2006/07/20 21:49:59 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.def");

  /** the base name of generated display condition definitions */
  public static final String GENERATED_DISPLAY_CONDITION_NAME =
    "DISPLAY_CONDITION_";
  
  public static final String DISPLAY_CONDITION_EXPRESSION =
    "DISPLAY_CONDITION_EXP";

  /**
   * Shared by every instance. generateName increments it before use, so the first generated name
   * ends in 1.
   */
  public static int GENERATED_NAME_COUNTER = 0;

  /** the XSL document that this definition will be written */
  private XMLDocument _doc;

  /** parent is the XSL element where this definition is included */
  private Element _context;

  private boolean _debugMode;
  private int _displayLength;
  
  /**
   * Constructor.  Essentially this doesn't create real element in 
   * the document.
   */
  public EFTFieldDisplayCondition(Boolean debugMode, String expression, 
                                  XMLElement context, FOTemplate.FODocument doc)
  {
    _doc = doc;
    _context = context;
    _debugMode = debugMode.booleanValue();

    super.setParameter(DISPLAY_CONDITION_EXPRESSION,expression);
  }

  /**
   * Generates a new unique name for display condition.
   */
  public static final String generateName()
  {
    // For example, the first call returns "DISPLAY_CONDITION_1".
    return GENERATED_DISPLAY_CONDITION_NAME + new Integer(++GENERATED_NAME_COUNTER).toString();
  }

  /**
   * Adds to the running total, which starts at 0. getXSL puts the total into the debug message.
   */
  public void incrementDisplayLengthParameter(int displayLength)
  {
    _displayLength+=displayLength;
  }

  /**
   * Generates XSL code for the display condition and;
   * assigns the result to a variable.
   * The XSL code is inserted in the location indicated by the parent element.
   */
  public Element parseDisplayCondition()
  {
    // make a new variable
    String name  = new StringBuffer("COND_").append(_esfc.nextVariable()).toString();
    String vName = name + "_V";

    // The call goes into the current context. The condition template it names is attached to the
    // document root below.
    XSLFunction.appendCall(_doc, _context, name);

    _context.appendChild(_doc.createComment("Check Condition: "+name));
    
    Element condition = _esfc.parse(super.getParameter(DISPLAY_CONDITION_EXPRESSION), name, -1, null, vName);
    
    _doc.getDocumentElement().appendChild(condition);

    if(_debugMode)
    {
      // The debug test checks the variable named vName with "1" appended, not vName itself.
      String test = new String(new StringBuffer("not(").append(getGVString(vName+"1")).append(")"));
      
      Element choose = XSLFunction.appendChoose(_doc,_context);
      // _context is briefly the xsl:when and is then replaced by the xsl:otherwise. The if is
      // nested in otherwise, and getXSL fills the when branch later.
      _context = XSLFunction.appendWhen(_doc,choose,test);
      _context = XSLFunction.appendOtherwise(_doc,choose);

      // insert if tag
      _context = XSLFunction.appendIf(_doc, _context, new String(new StringBuffer("boolean(").append(getGVString(vName)).append(")")));
      _context.setAttribute("xdoeft:type","DISPLAY CONDITION");
    }
    else
    {
      // insert if tag
      _context = XSLFunction.appendIf(_doc, _context, new String(new StringBuffer("boolean(").append(getGVString(vName)).append(")")));
      _context.setAttribute("xdoeft:type","DISPLAY CONDITION");      
    }
    // The returned xsl:if is the new context, so later field content goes inside the condition.
    return _context;
  }



  /**
   * getXSL
   */
  public Element getXSL(XMLDocument doc, Element base)
  {
    // Only valid after parseDisplayCondition. Climbing to the xsl:if and then its parent puts
    // following output after the condition, not inside it.
    while(!"xsl:if".equals(_context.getTagName()))
      _context = (Element)_context.getParentNode();

    _context = (Element)_context.getParentNode();

    if(_debugMode)
    {
      while(!"xsl:otherwise".equals(_context.getTagName()))
        _context = (Element)_context.getParentNode();

      // the first child of the choose is the xsl:when branch
      Element when = (Element)_context.getParentNode().getFirstChild();

      StringBuffer sb = new StringBuffer();
      sb.append("xdoxslt:").append("append_to").append("($")
        .append("_XDOCTX").append(", 'MESSAGE', ")
        .append("xdoxslt:questionMark").append("(")
        .append(_displayLength).append("))");

      // In debug mode the when branch records a message built from the accumulated display length.
      XSLFunction.appendValueOf(doc, when, sb.toString());
      
      while(!"xsl:choose".equals(_context.getTagName()))
        _context = (Element)_context.getParentNode();

      // Leaves the context at the parent of the xsl:choose, so the whole choose is closed.
      _context = (Element)_context.getParentNode();
    }
      

    return _context;
  }
}
