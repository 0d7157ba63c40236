package oracle.apps.xdo.template.eft.func;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.eft.EFTFormat;
import oracle.apps.xdo.template.eft.EFTPadding;
import oracle.apps.xdo.template.eft.EFTTextTokenTypes;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Comment;
import org.w3c.dom.Element;

/**
 * Converting SQL Function expression to XSL funtion.
 *
 * Every expression is represented by an XSL template.  Each invocation
 * of a function, calculation or logic operator is assigned its own
 * variable name (v1, v2, ...), which is used as input for the next one.
 *
 * Functions whose name starts with XPATH: are handled as XPath functions.
 */ 

public class SQLFunctionConverter implements SqlExpressionConstants, XSLFOConstants, EFTTextTokenTypes {
  public static final String RCS_ID =
    "$Header: SQLFunctionConverter.java 115.14 2006/08/19 02:48:59 devuser noship $";
  public final static boolean RCS_ID_RECORDED = 
       VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func" );

  /////////////////////////////////////////////////////////////////////
  // Data members
  protected transient String _sqlExpression;
  protected static SqlExpression _parser;
  protected XMLDocument _doc;  
  protected String _name;
  protected int _variableCount = 1;
  protected Stack _calcStack;
  protected Element _template;
  protected Vector _concatDefs;
  protected Hashtable _seqDefs;

  /**
   * Sets reference to XMLDOM object of a template
   */
  public void setXMLDocument(XMLDocument doc) {
    _doc = doc;
  }

  /**
   * Find out wether the given name is defined as a SQL function
   */
  protected boolean isFunction(String name) {
    // Names are matched in upper case.
    if (XSLFunction._FUNCTIONS_WITHOUT_PARAMETERS.indexOf(name.toUpperCase()) < 0) {
      return false;
    }
    return true;
  }  
  /**
   * Find out wether the given name is an XPath function (XPATH: prefix)
   */
  protected boolean isXPathFunction(String name) {
    // The prefix is matched case-insensitively, and at least one character must follow it, so
    // "XPATH:" alone is not an XPath function.
    if (name.toUpperCase().startsWith("XPATH:") && name.length() > 6) {
      return true;
    }
    return false;
  }
  /**
   * Find out wether the given name is defined as a SQL aggregate function
   */
  protected boolean isAggregateFunction(String name) {
    if (XSLFunction._AGGREGATE_FUNCTIONS.indexOf(name.toUpperCase()) < 0) {
      return false;
    }
    return true;
  }
  
  /**
   * Returns a sequential variable name
   * v1, v2, v3...
   */
  public String nextVariable() {
    StringBuffer sb = new StringBuffer(6);
    sb.append("v").append(String.valueOf(_variableCount++));
    // Names run from v1 to v50000, then numbering restarts at v1. The counter belongs to the
    // instance and is not reset between parses.
    if (_variableCount > 50000) {
      _variableCount = 1; 
    }
    return sb.toString();
  }
  /**
   * Parse a SQL expression, create XSL functions and returns XSL functions as a XMLDomObject.
   *
   * The parameter variableName is used to create an XML variable. 
   * If it is null, just value of XSL function is returned. 
   *
   * If expression of function is wrong, an element with error message is returned.
   *
   * Returns XSL function element, which will be appended to root template.
   */
  public Element parse(String expression, String functionName) {
    return parse(expression, functionName, -1);
  }

  public Element parse(String expression, String functionName, int orgLength) {
    return parse(expression, functionName, orgLength, null, null, null);
  }

  public Element parse(String expression, String functionName, int orgLength,
                       EFTPadding padding, EFTFormat format) {
    return parse(expression, functionName, orgLength, padding, format, null);
  }

  public Element parse(String expression, String functionName, int orgLength,
                       EFTPadding padding, String variableName) {
    return parse(expression, functionName, orgLength, padding, null, variableName);
  }
  
  /**
   * Parses the input expression statement and generates XSLFunction call.
   *
   * The variable name is to put the result value as an XML variable. If
   * variable name is not null, result is put in an XML variable.
   */
  public Element parse(String expression, String functionName, int orgLength,
                       EFTPadding padding, EFTFormat format, String variableName) {
    // The format wraps the raw expression first and padding wraps that result, so padding ends up
    // outermost. Without explicit padding, a positive orgLength uses the format's default padding,
    // or else appends space(orgLength) with ||. For example, orgLength 10 gives expr||space(10).
    if (format != null) {
      _sqlExpression = format.wrapExpression(expression);
    } else {
      _sqlExpression = expression;
    }
    if (padding != null) {
      _sqlExpression = padding.wrapExpression(_sqlExpression, orgLength);
    } else if (orgLength > 0) {
      if (format != null) {
        EFTPadding defPadding = format.getDefaultPadding();
        _sqlExpression = defPadding.wrapExpression(_sqlExpression, orgLength);
      } else {
        _sqlExpression = (orgLength > 0)?(_sqlExpression + "||space(" + orgLength + ")") :expression;
      }
    }
    Logger.log("expression: " + expression, Logger.STATEMENT);
    // setup every input element
    _name = functionName;
    Vector grammerStack = null;

    synchronized(SQLFunctionConverter.class) {
    try {
      StringReader sr = new StringReader(_sqlExpression);
      if ( _parser != null ) {
        synchronized(_parser) {
          _parser.ReInit(sr);
        }
      } else {
        _parser = new SqlExpression(sr);
      }

      // One static parser is shared by every converter instance, and later calls reset it with
      // ReInit instead of building a new one. Setting it up, parsing and using its grammar stack
      // happen under a single class-wide lock.
      synchronized(_parser) {
        _parser.parse();        // parsing through SQL Expression
        grammerStack = _parser.getGrammerStack();
      }
      
      createElement(grammerStack, functionName, orgLength, variableName);
    } catch (Exception e) {
      // Either way a template named functionName is returned. Lexer errors get a fixed message
      // instead of their own.
      e.printStackTrace();
      createErrorElement( functionName, orgLength, e.getMessage(), variableName); 
    }catch (TokenMgrError te) {
      te.printStackTrace();
      createErrorElement( functionName, orgLength, "uknown error", variableName); 
    } finally {
      // The shared grammar stack is emptied after every attempt, whether it succeeded or failed,
      // so the next expression starts with no leftover components. The parser is null when its
      // construction failed.
      if (_parser != null) {
        _parser.getGrammerStack().removeAllElements();
      }
    }
    }
    return _template;
  }

  /**
   * Creates function element.
   *
   * Expected grammers includes:
   *   VARIABLE, STRING CONSTANT, INT, DOUBLE,
   *   function CALCULATE, CALCULATE LOGIC,
   *   XSL FUNCTION
   */
  protected void createElement(Vector grammerStack, String functionName, int orgLength, String variableName)
  throws ParseException
  {
    // initialize calculation result holder stack
    _calcStack = new Stack();
    SqlExpComponent sqlExpComponent;

    _template = XSLFunction.createXSLElement(_doc, "template");
    //append comment to template
    Comment c = _doc.createComment("Expression: " + _sqlExpression);
    _template.appendChild(c);
    // set name of template
    _template.setAttribute("name", functionName);
    // The expression mixes strings and numbers as XPath 1.0 does, so its template is processed
    // in backwards compatible mode, also within an XSLT 2.0 stylesheet.
    _template.setAttribute("version", "1.0");

    boolean codeCreated = true;
    // validate aggregate mode of aggregate functions
    for(int idx=0; idx<grammerStack.size(); idx++) {
      // Aggregate mode is checked for every component before any code is written, since validation
      // is given the whole stack and each function's index in it.
      sqlExpComponent = (SqlExpComponent)grammerStack.elementAt(idx);
      if (sqlExpComponent instanceof SqlExpFunction && isAggregateFunction( sqlExpComponent.getComponent())) {
          ((SqlExpFunction)sqlExpComponent).validateAggregateMode(grammerStack, idx );
      } 
    }
    try {
      // Components come in evaluation order. Operands are pushed on _calcStack, and each function,
      // calculation or logic step pops its inputs and pushes one result variable. After the loop,
      // the value of the whole expression is on top.
      for(int idx=0; idx<grammerStack.size(); idx++) {
        sqlExpComponent = (SqlExpComponent)grammerStack.elementAt(idx);
        // Starting an aggregation moves code generation into a new for-each element. An
        // aggregate-mode function below moves back to its parent, so the two must pair up.
        if (sqlExpComponent.isStartAggregation()) {
          _template = XSLFunction.appendForEach( _doc, _template, sqlExpComponent.getAggregateColumn());
        }
        switch (sqlExpComponent.getType()) {
          case S_INTEGER:
          case S_DECIMAL:
          case S_FLOAT:
          case DIGIT:
          case S_CHAR_LITERAL:
          case S_QUOTED_LITERAL: 
            // operands: add to calcStack
            _calcStack.push(sqlExpComponent);
            break;
          case 1000:  // when function is called
            if ("EVALUATE".equalsIgnoreCase(sqlExpComponent.getComponent())) {
              // EVALUATE generates no code
              codeCreated = true;
            } else if (isXPathFunction(sqlExpComponent.getComponent())) {
              codeCreated = createXPathFunction((SqlExpFunction)sqlExpComponent);
            } else {
              codeCreated = createFunction((SqlExpFunction)sqlExpComponent);
            }
            if ( ((SqlExpFunction)sqlExpComponent).isAggregateMode() ) {
              _template = (Element)_template.getParentNode();
            }
            break;
          case 3000:  // calculation
            codeCreated =  createCalculation((SqlExpCalculation)sqlExpComponent);
            break;
          case 4000:  // logic
            codeCreated = createLogic((SqlExpLogic)sqlExpComponent);
            break;
          case 2000: 
          case 8000: 
            // function without parameters, otherwise treated as operand
            if (isFunction(sqlExpComponent.getComponent() )) {
              // Built with zero arguments, so createFunction pops nothing from _calcStack.
              SqlExpFunction sf = new SqlExpFunction(sqlExpComponent.getComponent(), 0);
              codeCreated = createFunction(sf);
            } else {
              _calcStack.push(sqlExpComponent);
            }
            break;
        }
        // A function, calculation or logic step with no matching XSLFunction stops generation.
        // This ends in a ParseException, and parse then returns the error template instead.
        if (!codeCreated) {
          break;
        }
      }
      // Append variable definitions
      if (codeCreated) {
        StringBuffer sb = new StringBuffer(100);
        if (variableName != null) {
          // assign return value as output parameter for $_XDOCTX.
          sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX")
            .append(", '").append(variableName).append("', ");
        }
        // With orgLength 5 and variableName "amt", the text becomes xdoxslt:set_variable($_XDOCTX,
        // 'amt', substring(V,1,5)), where V is the value of the top component. A negative
        // orgLength leaves out the substring.
        if (orgLength >= 0) {
          sb.append("substring(");
        }
        sb.append(XSLFunction.valueOf((SqlExpComponent)_calcStack.pop()));
        if (orgLength >= 0) {
          sb.append(",1,").append(String.valueOf(orgLength)).append(")");
        }
        if (variableName != null) {
          sb.append(")");
        }
        XSLFunction.appendValueOf( _doc, _template, sb.toString());
      } else {
        throw new ParseException("Can't resolve expression");
      }
    } catch (Exception e) {
      // Every failure in this block, including popping an empty _calcStack, is rethrown as a
      // ParseException that carries only the message.
      throw new ParseException(e.getMessage());
    }
  }
  /**
   * Creates function call
   */
  protected boolean createFunction( SqlExpFunction sqlFunction) throws ParseException{
    XSLFunction fun = XSLFunction.getFunction(XSLFunction.valueOf(sqlFunction));
    if ( fun != null) {
      int count = sqlFunction.getCount();
      Vector inVal = new Vector(count);
                
      SqlExpComponent sqlExpComponent;
      SqlExpComponent outSqlExpComponent;
      for (int i = 0 ; i < count; i++) {
        // Arguments are popped in reverse and each is inserted at the front, so operands pushed as
        // a, b, c end up as a, b, c again.
        sqlExpComponent = (SqlExpComponent)_calcStack.pop();
        inVal.insertElementAt( sqlExpComponent, 0);
      }
      // next variable to put result of XSL Function
      outSqlExpComponent = new SqlExpComponent(nextVariable(), 6000); 
      if ( fun instanceof XSLAggregateFunction ) {
        ((XSLAggregateFunction)fun).setAggregateMode( sqlFunction.isAggregateMode());
      }
      fun.create(_doc, _template, inVal, outSqlExpComponent.getComponent()); 
      // for parent call
      _calcStack.push(outSqlExpComponent); 
      return true;
    }
    // No XSLFunction matches this name, so nothing is generated and the caller stops.
    return false;
  }
    /**
     * Handles an XPath function (name prefixed with XPATH:).
    */
    protected boolean createXPathFunction( SqlExpFunction sqlFunction) throws ParseException{
        // The whole name, prefix included, is lower-cased before use. Unlike createFunction, this
        // method never reports failure.
        XSLXPathFunction fun = new XSLXPathFunction(sqlFunction.getComponent().toLowerCase());
        int count = sqlFunction.getCount();
        Vector inVal = new Vector(count);
                
        SqlExpComponent sqlExpComponent;
        SqlExpComponent outSqlExpComponent;
        for (int i = 0 ; i < count; i++) {
            sqlExpComponent = (SqlExpComponent)_calcStack.pop();
            inVal.insertElementAt( sqlExpComponent, 0);
        }
        
        // next variable to put result of XSL Function
        outSqlExpComponent = new SqlExpComponent(this.nextVariable(), 6000); 
        fun.create(_doc, _template, inVal, outSqlExpComponent.getComponent()); 
        // for parent call
        _calcStack.push(outSqlExpComponent); 
        return true;
    }
  /**
   * Creates calculation
   */
  protected boolean createCalculation(SqlExpCalculation sqlExpCalculation) throws ParseException {
    // Calculation operators are looked up by their upper-cased value.
    XSLFunction fun = XSLFunction.getFunction(XSLFunction.valueOf(sqlExpCalculation).toUpperCase());
    if (fun != null) {
      Vector inVal = new Vector(2);
      SqlExpComponent rightComponent = (SqlExpComponent)_calcStack.pop();
      SqlExpComponent leftComponent;
      
      // For this subtype only one operand is popped. A null still fills the left slot, so inVal
      // always holds two entries.
      if (sqlExpCalculation.getSubType() == 3008) {
        // minus operator handled as single input type
        leftComponent = null;
      } else {
        leftComponent = (SqlExpComponent)_calcStack.pop();
      }
      inVal.addElement(leftComponent);
      inVal.addElement(rightComponent);
            
      // outValue
      SqlExpComponent outSqlExpComponent  
        = new SqlExpComponent(this.nextVariable(), 6000);
      fun.create(_doc, _template, inVal, outSqlExpComponent.getComponent());
            
      // for parent call
      _calcStack.push(outSqlExpComponent);
      return true;
    }
    return false;
  }
    
  /**
   * Creates Logic
   *
   * The right input is always taken from the calculation stack; the
   * left input only for operators that have a left side.
  */
  protected boolean createLogic(SqlExpLogic sqlExpLogic)throws ParseException
  {
        
    XSLFunction fun = XSLFunction.getFunction(XSLFunction.valueOf(sqlExpLogic));
    if (fun != null) {
      int subType = sqlExpLogic.getSubType();
      Vector defValues = new Vector(2);
                
      SqlExpComponent rightSqlExpComponent, leftSqlExpComponent;
      // get right side variable for both condition and if/else clause
      rightSqlExpComponent = (SqlExpComponent)_calcStack.pop();
      defValues.addElement(rightSqlExpComponent);
                
      // get left variable if any. Unary operators don't have left side.
      if (subType != 4003 && subType  != 4020 && subType  != 4021 ) {
        // For the remaining subtypes the left operand is inserted before the right one, giving the
        // order left, right.
        leftSqlExpComponent = (SqlExpComponent)_calcStack.pop();
        defValues.insertElementAt(leftSqlExpComponent, 0);
      }
      // outValue
      SqlExpComponent outSqlExpComponent
        = new SqlExpComponent(this.nextVariable(), 6000);
        fun.create(_doc, _template, defValues, outSqlExpComponent.getComponent());
            
      // for parent call
      _calcStack.push(outSqlExpComponent);
      return true;
    }
    return false;
  }    

  /**
  * Creates an XDO element to return an error message
  */

  protected void createErrorElement(String functionName, int orgLength, String str) {
    createErrorElement( functionName, orgLength, str, null);
  }    

  protected void createErrorElement(String functionName, int orgLength, String str, String variableName) {
    _template = XSLFunction.createXSLElement(_doc, "template");
    //append comment to template
    Comment c = _doc.createComment("Error: " + str +" [" + _sqlExpression + ']');
    _template.appendChild(c);
    // set name of template
    _template.setAttribute("name", functionName);
    _template.setAttribute("version", "1.0");
    // append placeholder string of the expected length
    if (orgLength >= 0) {
      // The placeholder is orgLength question marks in quotes, for example '???' for 3. With a
      // negative orgLength the template holds only the error comment.
      StringBuffer sb = new StringBuffer(orgLength + 2);
      if (variableName != null) {
        // assign return value as output parameter for $_XDOCTX.
        sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX")
          .append(", '").append(variableName).append("', ");
      }
      sb.append("'");
      for (int idx = 0; idx < orgLength; idx++) {
        sb.append("?");
      }
      sb.append("'");
      if (variableName != null) {
        sb.append(")");
      }
      XSLFunction.appendValueOf( _doc, _template, sb.toString());
    }
  }

  /** 
   * Test function parser
   */
  public void test(String exp, String functionName, int orgLength) throws IOException {
    // Besides printing the element, this writes the stylesheet to <functionName>.xsl in the
    // current working directory.
    Element element = parse(exp, functionName, orgLength);
    RTFProperty.output(element);
    // append template element to stylesheet.
    Element stylesheet = XSLFunction.createXSLElement(_doc, "stylesheet");
    stylesheet.setAttribute("version", "1.0");
    stylesheet.appendChild(element);                
    // Save stylesheet.
    PrintWriter pw = new PrintWriter( new FileWriter(functionName+".xsl"));
    ((XMLElement)stylesheet).print(pw);
    pw.close();
  }
}
