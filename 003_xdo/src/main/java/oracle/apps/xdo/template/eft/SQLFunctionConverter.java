/*
 * Translates an SQL-style expression into an xsl:template element built in a given XMLDocument.
 * parse can pad the expression to a fixed width, then feeds it to one SqlExpression parser shared
 * by all instances and passes the resulting component vector to createElement. createElement
 * evaluates the components with a stack: operands are pushed, and createFunction,
 * createCalculation and createLogic pop their arguments. Each of those emits the matching
 * XSLFunction into the template under a fresh variable name and pushes that variable. When
 * translation fails, createErrorElement builds a template that keeps the expression as a comment
 * and outputs question marks instead.
 */
package oracle.apps.xdo.template.eft;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLComment;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;

/**
 * <p>
 * EFT SqlExpression component converter class.</p>
 *
 * @see XSLFunction
 * @see EFTSQLFunctionConverter
 * @see SqlExpression
 */
public class SQLFunctionConverter implements SqlExpressionConstants {

  public static final String RCS_ID = "$Header: SQLFunctionConverter.java 115.1 2003/12/19 01:21:35 rroe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");
    
  /**
   * Expression text after padding; it is also copied into each template as an XML comment.
   */
  protected transient String _sqlExpression;
  /**
   * Static, so one parser is created on first use and re-initialized with ReInit for every later
   * expression, across all converters.
   */
  protected static SqlExpression _parser; 
  /**
   * Owner document for every element created. The no-argument constructor leaves it null until
   * setXMLDocument is called.
   */
  protected oracle.xml.parser.v2.XMLDocument _doc;
  protected String _name;
  protected int _variableCount = 1;
  
  /**
   * Holds operand components and the variables produced by earlier operations; recreated by each
   * createElement call.
   */
  protected java.util.Stack _calcStack; 
  /**
   * Result of the latest parse, returned by parse and replaced on each call.
   */
  protected org.w3c.dom.Element _template;
  
  /**
   * constructor
   */
  public SQLFunctionConverter() {
    this(null);
  }
  
  /**
   * constructor
   */
  public SQLFunctionConverter(oracle.xml.parser.v2.XMLDocument doc) {
    _doc = doc;
  }  
  
  /**
   * set the XMLDocument
   */
  public void setXMLDocument(oracle.xml.parser.v2.XMLDocument doc) {
    _doc = doc;
  }
    
  /**
   * create nexv variable name
   */
  protected String nextVariable() {
    // Names run v1, v2, and so on up to v50000. Once v50000 is handed out the counter returns to
    // 1, so a name repeats only after 50000 calls on the same converter.
    StringBuffer v = new StringBuffer(6);
    
    v.append("v").append(String.valueOf(_variableCount++));
    
    if (_variableCount > 50000) {
      _variableCount = 1;
    }

    return v.toString();
  }
  
  /**
   * parse the expression, then make xsl:template
   *
   * @param expression SQL expression
   * @return xsl:template of corresponding function
   */
  public Element parse(String expression, String even) {
    // A negative length means no padding and no truncation.
    return parse(expression, even, -1);
  }

  /**
   * parse the expression, then make xsl:template
   *
   * @param expression SQL expression
   * @param length length of expression (in EFT)
   * @return xsl:template of corresponding function
   */
   public Element parse(String expression, String even, int length) {
     return parse(expression, even, length, null);
  }
  
  /**
   * parse the expression, then make xsl:template
   *
   * @param expression SQL expression
   * @param length length of expression (in EFT)
   * @return xsl:template of corresponding function
   */
  public Element parse(String expression, String even, int length, EFTPadding padding) {
    // With a padding object the wrapping is left to EFTPadding. Otherwise a positive length
    // appends a run of spaces, and createElement later cuts the value to exactly that length.
    // Example: amt with length 10 becomes amt||space(10) and is output as substring(...,1,10).
    // Zero or negative lengths leave the expression as it is.
    if (padding != null) {
      _sqlExpression = padding.wrapExpression(expression, length);
    } else {
    _sqlExpression =  (length > 0)? (new StringBuffer(String.valueOf(expression))).
                        append("||space(").append(length).append(")").toString() : expression;
    }
    _name = even;    

    StringReader sr =  new StringReader(_sqlExpression);
      
    // ReInit points the shared parser at the new reader instead of building another one.
    if (_parser != null) {
      _parser.ReInit(sr);
    } else {
      _parser = new SqlExpression(sr);
    }

    Vector components = null;
      
    // Any exception from parsing or element creation, including the ParseException from
    // createElement, is printed and replaced by the error template, so parse itself does not
    // throw.
    try {
      _parser.parse();
      components = _parser.getGrammerStack();
  
      createElement(components, even, length);
    } catch (Exception e){
      e.printStackTrace();
      createErrorElement(even, length);
    } finally {
      // The component vector is emptied after every attempt, whether or not the template was
      // built.
      if (components != null) {
        components.removeAllElements();
      }
    }

    return _template;
  }
  
  /**
   * create xsl:template to indicate NOT TRANSLATABLE expression
   *
   * @param even name of expression
   * @param length lengty of expression (in EFT)
   */
  protected void createErrorElement(String even, int length) {
    // The template keeps the expression as a comment. A non-negative length outputs that many
    // question marks in quotes; for example, length 3 gives the value '???'. A negative length
    // gives a template with no value output.
    _template = XSLFunction.createXSLElement(_doc, "template");
      
    _template.appendChild(new oracle.xml.parser.v2.XMLComment(_sqlExpression));
    _template.setAttribute("name", even);
    if (length >= 0) {
      StringBuffer buf = new StringBuffer(length+2);
      
      buf.append("'");
      for(int i=0; i < length; i++){
        buf.append("?");
      }
      buf.append("'");

      XSLFunction.appendValueOf(_doc, _template, buf.toString());
    }
  }

  /**
   * create xsl:template that represent parsed SqlExpression
   *
   * @param components vector each element has SqlExpComponent
   * @param even name of expression
   * @param length lengty of expression (in EFT)
   */
  protected void createElement(Vector components, String even, int length) 
        throws ParseException{
    // The loop needs the components in postfix order, with every operand before the operator or
    // function that consumes it. Types 111 to 121 and 2000 are pushed as operands, and types not
    // listed in the switch are skipped.
    _calcStack = new java.util.Stack();    
    
    //
    // create xsl:template
    //
    _template = XSLFunction.createXSLElement(_doc, "template");
    _template.appendChild(new oracle.xml.parser.v2.XMLComment(_sqlExpression));
    _template.setAttribute("name", even);

    //
    // create XSL:function according to Vector element
    //

    SqlExpComponent acomp = null;
    boolean isDone = true;
    
    try{
      for(int i = 0; i < components.size(); i++){
        acomp = (SqlExpComponent) components.elementAt(i);
               
        switch (acomp.getType()){
          case 111:
            _calcStack.push(acomp);         
            break;
          case 112:
            _calcStack.push(acomp);
            break;
          case 113:
            _calcStack.push(acomp);
            break;
          case 114:
            _calcStack.push(acomp);
            break;
          case 121:
            _calcStack.push(acomp);
            break;
          case 2000:
            _calcStack.push(acomp);
            break;
          case 1000:                              // function
            isDone = createFunction((SqlExpFunction)acomp);
            break;          
          case 3000:                              // calculation
            isDone = createCalculation((SqlExpCalculation)acomp);
            break;
          case 4000:                              // logic operator
            isDone = createLogic((SqlExpLogic)acomp);
            break;
        }
        
        // A create method returns false when XSLFunction has no function for the component's name.
        // The loop then stops and a ParseException is raised.
        if (!isDone) {
          break;
        }
      }
    
      //
      // output or throw ParseException
      //
      if (isDone) {
        // After a full pass the top of the stack holds the result. A non-negative length wraps it
        // as substring(result,1,length), cutting a padded value to its field width.
        if (length < 0) {
          XSLFunction.appendValueOf(_doc, _template,
            XSLFunction.valueOf((SqlExpComponent) _calcStack.pop()));
        } else {
          XSLFunction.appendValueOf(_doc, _template, 
            (new StringBuffer("substring(")).append(
              XSLFunction.valueOf((SqlExpComponent)_calcStack.pop()))
              .append(",1,").append(length).append(")").toString());
        }
      } else {
        throw new ParseException("Can't resolve expression");
      }
    } catch(Exception e) {
      // Any failure in the block reaches the caller as a ParseException carrying the original
      // message, including popping an empty stack when an operator lacks operands.
      throw new ParseException(e.getMessage());
    }
  }

  /**
   * create SqlExpCalculation
   *
   * @param acalc
   */
  protected boolean createCalculation(SqlExpCalculation acalc)
       throws ParseException{
    boolean isOK = false;
    XSLFunction aFunction = XSLFunction.getFunction(XSLFunction.valueOf(acalc));
      
    if (aFunction != null){
      // create vector
      Vector componentsInFunction = new Vector(2);
      // The right operand is on top, so it is popped first but added second, keeping source order.
      // Example: 3-2 leaves 3 then 2 on the stack and gives the vector [3, 2].
      SqlExpComponent aComp = (SqlExpComponent)_calcStack.pop();
        
      componentsInFunction.addElement((SqlExpComponent)_calcStack.pop());
      componentsInFunction.addElement(aComp);
          
      // output XSL:FUNCTION and parameter value
      SqlExpComponent variable = new SqlExpComponent(
                                         nextVariable(), 6000);
     
      // The function writes its XSL into the template and stores the result under the new
      // variable. That variable is then pushed as a type 6000 component for later operations.
      aFunction.create(_doc, _template, componentsInFunction,
                       variable.getComponent());
    
      _calcStack.push(variable);          
                          
      // change result flag
      isOK = true;
    }
      
    return isOK;
  }

  /**
   * create SqlExpLogic
   *
   * @param alogic
   */
  protected boolean createLogic(SqlExpLogic alogic)
       throws ParseException{
    boolean isOK = false;
    XSLFunction aFunction = XSLFunction.getFunction(XSLFunction.valueOf(alogic));
      
    if (aFunction != null){
    	// check the type of the SqlExpLogic
    	int type = alogic.getSubType();
    	
      // create vector
      Vector componentsInFunction = new Vector(2);
        
      // The top operand is taken first. For two-operand subtypes, the next one down is inserted in
      // front of it, so the vector reads [left, right].
      componentsInFunction.addElement((SqlExpComponent)_calcStack.pop());
      
      // these sub types take a single operand
      if (type!=4003 &&
      	  type!=4020 &&
      	  type!=4021) {
        componentsInFunction.insertElementAt(
                                  (SqlExpComponent)_calcStack.pop(), 0);
      }
      
      // output XSL:FUNCTION and parameter value
      SqlExpComponent variable = new SqlExpComponent(
                                         nextVariable(), 6000);
     
      aFunction.create(_doc, _template, componentsInFunction,
                       variable.getComponent());
    
      _calcStack.push(variable);          
                          
      // change result flag
      isOK = true;
    }
      
    return isOK;
  }

  /**
   * create SqlExpFunction
   *
   * @param afunc
   */
  protected boolean createFunction(SqlExpFunction afunc)
       throws ParseException{
    boolean isOK = false;
    XSLFunction aFunction = XSLFunction.getFunction(XSLFunction.valueOf(afunc));
  
    if (aFunction != null){
      // create Vector
      Vector componentsInFunction = new Vector(2);
      SqlExpComponent aComp = null;

      // getCount arguments are popped and each is inserted at index 0, which restores source
      // order. Example: substr('abcdefg',2,3) pops 3, then 2, then 'abcdefg' and yields
      // ['abcdefg', 2, 3].
      for(int i = 0; i < afunc.getCount(); i++){
        componentsInFunction.insertElementAt(
                                (SqlExpComponent)_calcStack.pop(), 0);
      }
  
      // output XSL:FUNCTION and parameter value
      SqlExpComponent variable = new SqlExpComponent(
                                         nextVariable(), 6000);
     
      aFunction.create(_doc, _template, componentsInFunction,
                       variable.getComponent());
    
      _calcStack.push(variable);   
      
      isOK = true;
    }
    
    return isOK;
  }
  
  /**
   * test method
   */
  public void test(String expression, String name, int len)
        throws IOException{
      // Parses the expression, wraps the template in a version 1.0 xsl:stylesheet and writes it to
      // a file named after the template, such as plus.xsl.
      Element elem = parse(expression, name, len);

      RTFProperty.output(elem);

      Element badezimmer = XSLFunction.createXSLElement(_doc, "stylesheet");

      badezimmer.setAttribute("version", "1.0");
      badezimmer.appendChild(elem);

      PrintWriter pw = new PrintWriter(new FileWriter(name + ".xsl"));
      ( (oracle.xml.parser.v2.XMLElement)badezimmer).print(pw);
      pw.close();
  }

  /**
   * test method
   */
  public static final void main(String[] args)
        throws IOException{
      oracle.xml.parser.v2.XMLDocument doc =
            new oracle.xml.parser.v2.XMLDocument();
      // One converter and document serve every sample, so variable names keep counting across
      // calls. The cases with a length go through the substring or error-template paths.
      SQLFunctionConverter converter = new SQLFunctionConverter(doc);

      // numerical calculation
      converter.test("3+2", "plus", -1);
      converter.test("3-2", "minus", -1);
      converter.test("3*2", "multiple", -1);
      converter.test("3/2", "divide", -1);
      converter.test("3**2", "expo", -1);
      converter.test("3||2", "concat", -1);

      // function
      converter.test("lpad('aaa',10,'.')","lpad", -1);
      converter.test("rpad('aaa',10,'.')","rpad", -1);
      converter.test("decode('xxx','bbb','ccc','aaa','ddd','Rated R')","decode", -1);
      converter.test("instr('abcabcabc','a',4)","instr", -1);
      converter.test("substr('abcdefg',2,3)","substr", -1);
      converter.test("to_number('12345')","to_number", -1);
      converter.test("to_char(12345)","to_char", -1);
      converter.test("space(20)","space", -1);

      converter.test("sum(aaa)","sum", -1);
      
      converter.test("unknown(aaa)","unknown", 10);
      converter.test("ltrim(' bbb ')","ltrim", 1);
      converter.test("rtrim(' bbb ')","rtrim", 2);
      converter.test("trim(' bbb ')","trim", 3);

      converter.test("rpad(lpad((3+2)-(3*2)+(3**2/2)||'a',19,'.'),20,'.')","m1", -1);
      converter.test("substr(to_char(to_number(instr('345678',decode(1,2,3,4,5,6),1))),1,1)","m2", -1);
      
      converter.test("'['||aaa||']'","c1", -1);
    }
}
