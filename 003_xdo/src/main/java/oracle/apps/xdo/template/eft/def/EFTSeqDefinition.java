/*
 * Builds the XSL that creates a named sequence number, plus the calls that advance or reset it.
 * getXSL reads RESET AT LEVEL and INCREMENT BASIS into _reset and _incre, keeping the level name
 * when a reset level is given; callers read these back through the getters. It then emits one
 * xdoxslt:create_sequence_number value-of under base, preceded by call-templates that evaluate the
 * START AT and MAXIMUM expressions. makeNextNumberCall and makeResetNumberCall emit the matching
 * next and reset calls, and makeRefKey names a per-level record-counter key.
 */
package oracle.apps.xdo.template.eft.def;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Sequence number definition.
 */
public class EFTSeqDefinition extends EFTDefinition
{
  public static final String RCS_ID = "$Header: EFTSeqDefinition.java 115.9 2006/08/20 06:23:46 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.def");

  /** int value for RESET_TO_FIRST at the beginning of a periodic sequence */
  public static final int RESET_PERIODIC_SEQUENCE = 1;
  /** int value to RESET_TO_FIRST if a level name is specified */
  public static final int RESET_LEVEL = 2;

  /** int value for INCREMENT_BY_ADDITION for every record in a periodic sequence */
  public static final int INCREMENT_RECORD = 11;
  /** int value for INCREMENT_BY_ADDITION for the specified level */
  public static final int INCREMENT_LEVEL = 12;  
  public static final int INCREMENT_RECORD_COUNTER = 13;

  private static final String NUMBER_1 = "number(1)";

  /**
   * Shared lookup for both RESET AT LEVEL and INCREMENT BASIS; its keys are upper case, so both
   * lookups upper-case their input first.
   */
  protected static final Hashtable TOKEN_VALUES = new Hashtable(5);

  protected int _reset = RESET_PERIODIC_SEQUENCE;
  protected int _incre = INCREMENT_RECORD;
  protected String _resetLevel = null;
  protected String _increLevelName = null;


  /**
   * initialize class variables
   */
  static
  {
    TOKEN_VALUES.put("PERIODIC_SEQUENCE", 
                     new Integer(RESET_PERIODIC_SEQUENCE));
    TOKEN_VALUES.put("RECORD", 
                     new Integer(INCREMENT_RECORD));
    TOKEN_VALUES.put("LEVEL", 
                     new Integer(INCREMENT_LEVEL));
    TOKEN_VALUES.put("RECORD_COUNTER",
                    new Integer(INCREMENT_RECORD_COUNTER));

  }

  public int getReset()
  {
    return _reset;
  }

  public int getIncre()
  {
    return _incre;
  }

  public String getResetLevel()
  {
    return _resetLevel;
  }

  public void setIncreLevelName(String s)
  {
    _increLevelName = s;
  }
  
  public String getIncreLevelName()
  {
    return _increLevelName;
  }

  /**
   * getXSL creates the sequence number with a value-of call.
   */
  public Element getXSL(XMLDocument doc, Element base)
  {
    super.getXSL(doc, base);

    _reset = getResetLevelValue(getParameter("RESET AT LEVEL"));
    if(_reset == RESET_LEVEL)
    {
      // save first.
      _resetLevel = getParameter("RESET AT LEVEL");
    }

    _incre = getIncrementValue(getParameter("INCREMENT BASIS"));

    // -1 only comes from a missing INCREMENT BASIS; the definition is still generated, counting
    // per record.
    if(_incre == -1)
    {
      // error
      Logger.log("ERROR: Sequence Number Definition [" + getName() 
                 + "] doesn't have INCREMENT_BY statement", Logger.ERROR);
      _incre = INCREMENT_RECORD;
    }

    String startAt = getParameter("START AT");
    String maximum = getParameter("MAXIMUM");

    Node tb = doc.getDocumentElement();

    Element e = null;

    StringBuffer sb = new StringBuffer(100);

    // The call has the shape create_sequence_number($_XDOCTX, string('<name>'), <start>, <max>,
    // <start>, number(1)): the sequence starts at its start value, and a reset at a level goes
    // back to it.
    sb.append("xdoxslt:").append("create_sequence_number").append("(")
      .append("$").append("_XDOCTX")
      .append(", string('").append(getName()).append("')");

    sb.append(", ");
    // start marks where the first numeric argument begins, so number(1) there can be replaced once
    // START AT is known.
    int start = sb.length();
    sb.append(NUMBER_1).append(", ");
 
    if(maximum != null)
    {
      String name = "SEQ_MAX_" + getName();
      String vName = name + "_V";

      XSLFunction.appendCall(doc, base, name);
      // The MAXIMUM expression becomes a template named SEQ_MAX_<name> at the document root, and
      // its result is read through SEQ_MAX_<name>_V; the call-template that runs it was put under
      // base just above, ahead of the value-of.
      tb.appendChild(_esfc.parse(maximum, name, -1, null, vName));

      sb.append("number(").append(getGVString(vName)).append(")");
    }
    else
    {
      // Without MAXIMUM the ceiling is 999999.
      sb.append("number(999999)");
    }
    
    sb.append(", ");
    // head is where the fifth argument starts; the periodic branch below reuses everything before
    // it.
    int head = sb.length();

    if(startAt != null)
    {
      String name = "SEQ_START_" + getName();
      String vName = name + "_V";

      XSLFunction.appendCall(doc, base, name);
      tb.appendChild(_esfc.parse(startAt, name, -1, null, vName));

      sb.append(getGVString(vName));
      String first = "number(" + getGVString(vName) + ")";
      // Both the first and the fifth arguments take the start value. Because the replacement is
      // longer than number(1), head moves by the length difference so it still points at the fifth
      // argument.
      sb.replace(start, start + NUMBER_1.length(), first);
      head += first.length() - NUMBER_1.length();
    }
    else
    {
      // With neither START AT nor MAXIMUM, a definition named S yields
      // xdoxslt:create_sequence_number($_XDOCTX, string('S'), number(1), number(999999),
      // number(1), number(1)).
      sb.append(NUMBER_1);
    }


    sb.append(", ").append(NUMBER_1).append(")");

    XSLFunction.appendValueOf(doc, base, sb.toString());

    // A periodic sequence goes on from the number the caller hands in for it
    // (EFTGenerator.setSequenceNumber, EFTProcessor -seq name=value) in place of its start value.
    if (_reset == RESET_PERIODIC_SEQUENCE && isUserDefined())
    {
      String current = getGVString("SEQ_CURRENT_" + getName() + "_V");
      // The override only runs when the SEQ_CURRENT variable is non-empty, and it emits a second
      // create call that differs only in its fifth argument.
      e = XSLFunction.appendIf(doc, base, "string(" + current + ") != ''");
      XSLFunction.appendValueOf(doc, e, sb.substring(0, head) + "number(" + current + "), "
                                + NUMBER_1 + ")");
    }

    return base;
  }

  /**
  * makeRefKey
  */
  public static final String makeRefKey(String levelName)
  {
    // For level L the key is L_RC13.
    return levelName+"_RC"+INCREMENT_RECORD_COUNTER;
  }

   /**
   * makeNextNumberCall
   */
  public void makeNextNumberCall(XMLDocument doc, Element base)
  {
    StringBuffer sb = new StringBuffer(100);
    
    sb.append("xdoxslt:").append("next_sequence_number").append("($")
      .append("_XDOCTX").append(", '").append(getName()).append("')");

    XSLFunction.appendValueOf(doc, base, sb.toString());
  }

  /**
   * makeResetNumberCall
   */
  public void makeResetNumberCall(XMLDocument doc, Element base)
  {
    StringBuffer sb = new StringBuffer(100);
    
    sb.append("xdoxslt:").append("reset_sequence_number").append("($")
      .append("_XDOCTX").append(", '").append(getName()).append("')");

    XSLFunction.appendValueOf(doc, base, sb.toString());
  }

  /**
   * getResetLevelValue
   */
  protected final static int getResetLevelValue(String s)
  {
    if(s == null)
      return RESET_PERIODIC_SEQUENCE;

    s = s.toUpperCase();
    // Any text that is not one of the four tokens is taken as a level name.
    if(!TOKEN_VALUES.containsKey(s))
      return RESET_LEVEL;

    return ((Integer)TOKEN_VALUES.get(s)).intValue();
  }

  /**
   * getIncrementValue
   */
  protected final static int getIncrementValue(String s)
  {
    if(s == null)
      return -1;

    s = s.toUpperCase();
    // An unknown basis counts per record, unlike a missing one, which returns -1.
    if(!TOKEN_VALUES.containsKey(s))
      return INCREMENT_RECORD;

    return ((Integer)TOKEN_VALUES.get(s)).intValue();
  }
}
