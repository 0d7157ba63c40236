/*
 * Holds the clauses of one flexfield definition as name/value pairs with upper-case keys, and
 * renders them as XML lexical elements of the kff select, where, order_by and segments_metadata
 * types. Pairs come from the constructor and putValue. Each builder takes its lexical name from
 * one clause and reads the other attribute values through getParameter, which writes a value in
 * the ':NAME' bind form when a component in _compList has that name. A builder returns null when
 * the clause that names its lexical is absent. getFlexIdLexicalCallALL runs the select and prompt
 * builders for every output clause present, skipping names already held in a table the caller
 * passes in.
 */
package oracle.apps.xdo.rdfparser;

import java.util.Iterator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

/* 

  Class FlexDefinition
    This class represents flexfield components in Report definition files.
    It has a collection of name value pairs to represent the various clauses
    etc of a flexfield.

*/

public class FlexDefinition
{
  public static final String RCS_ID = "$Header: FlexDefinition.java 115.1 2007/01/09 23:59:05 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.rdfparser");


   /**
    * Clause values keyed by upper-case clause names such as NAME, TYPE, CODE, NUM or OUTPUT.
    * Hashtable rejects null values, so a containsKey check before a get, as the builders do,
    * guarantees a non-null value.
    */
   public Hashtable parameters = new Hashtable();
   /**
    * Source component kept for callers through setSource and getSource; none of the builders read
    * it.
    */
   DataComponent dc;

   public String statement = "";
   /**
    * Report components that getParameter searches to decide whether a clause value names a
    * component. Only the three-argument constructor sets it, and getParameter iterates it, so the
    * builders need an instance made that way.
    */
   public DataComponent _compList;


   public FlexDefinition()
   {
        parameters = new Hashtable();
   }

   /**
    * Stores n and st as NAME and TYPE, trimmed and upper-cased, so ' acct ' becomes 'ACCT';
    * neither argument may be null, since both are trimmed.
    */
   public FlexDefinition(String n, String st, DataComponent ct)
   {
        parameters = new Hashtable();
        parameters.put("NAME", n.trim().toUpperCase());
        parameters.put("TYPE", st.trim().toUpperCase());
        // The holder for List the components of the report.
        _compList = ct;

   }



   public void setSource(DataComponent dc)
   {
        this.dc = dc;
   }

   public DataComponent getSource()
   {
        return dc;
   }

   /**
    * Returns an empty string, not null, when there is no NAME clause, as with the no-argument
    * constructor.
    */
   public String getName()
   {
     Object o = parameters.get("NAME");
     if(o != null)  return (String)o ;    
     else return  "";
   }

   /**
    * Needs a TYPE entry, which the three-argument constructor or putValue("TYPE", ...) supplies;
    * without one the call throws NullPointerException.
    */
   public String getType()
   {
       return   parameters.get("TYPE").toString() ;
   }


   /**
    * The name is upper-cased but not trimmed, so it must equal a stored key apart from case. An
    * absent key gives null rather than the empty string that getName returns.
    */
   public String getValue(String name)
   {
        if(parameters.containsKey(name.toUpperCase()))
                return (String)parameters.get(name.toUpperCase());
        else return null;
   }

   /**
    * Keys are trimmed and upper-cased and values are trimmed, so putValue(' num ', ' 101 ') stores
    * NUM=101 and a later getValue('num') finds it. A repeated name replaces the earlier value.
    */
   public void putValue(String name, String value)
   {
        parameters.put(name.trim().toUpperCase(),value.trim());
   }

   /**
    * Reverse lookup: returns a key whose value equals defValue ignoring case, or null. Hashtable
    * enumeration order is unspecified, so when several clauses share the value, which key comes
    * back is not fixed.
    */
   public String getParameterName(String defValue)
   {
        Enumeration e = parameters.keys();
        String k = null;
        while(e.hasMoreElements())
        {
                k = (String)e.nextElement();
                if(((String)parameters.get(k)).equalsIgnoreCase(defValue))
                        return k;
        }
        return null;

   }


    /**
     * Counts non-overlapping, case-insensitive occurrences of variable in input, because each
     * search restarts just past the previous match. For input 'aaa' and variable 'AA', the first
     * match is at 0, the next search starts at 2 and finds nothing, so the count is 1.
     */
    private  int getVariableInstanceCount(String input,String variable)
    {
       int fromIndex = 0;
       int count = 0;
       int testPrefix = 0;
       String searchStr = input.toUpperCase();
       variable = variable.trim().toUpperCase();


       do {
           testPrefix = searchStr.indexOf(variable,fromIndex) ;
           if(testPrefix <0) break;
           count++;
           fromIndex = testPrefix + variable.length();
       }while(testPrefix >=0);

       return  count;

    }
        
   
   /**
    * Builds a segments_metadata lexical named by the value stored under lPrompt. The key is looked
    * up exactly as given, so callers pass upper-case 'APROMPT' or 'LPROMPT'. Returns null when
    * that key is absent, and an empty string when it is present but is neither prompt.
    */
   public String getMetaDataStructure(String lPrompt)
   {

	String pName = null;
		// get the promt name...may be lprompt or aprompt.
	   if(parameters.containsKey(lPrompt) )
           
	   {
			pName = (String) parameters.get(lPrompt);   
	   }
	   else return null;


		// Produces a single self-closing element with no trailing newline, for example <lexical
		// type ="..."  name ="P_AP" application_short_name="" ... output_type="ABOVE_PROMPT" />.
		StringBuffer buf = new StringBuffer();
		String structName = "oracle.apps.fnd.flex.kff.segments_metadata";
		buf.append("<lexical type =\"" +structName+"\" ");
		buf.append( new StringBuffer(" name =\"")
                        .append(pName).append("\" ").toString());

		// Clauses that are not set fall back to these defaults: empty strings, segments ALL and
		// show_parent_segments Y.
		String applShortName  = "";
		String codeStr = "";
		String numValue = "";
		String displayStr = "ALL";
		String showDepSeg = "Y";

		if((parameters.containsKey("APPL_SHORT_NAME")))
			applShortName  =getParameter("APPL_SHORT_NAME");
		if((parameters.containsKey("CODE")))
			codeStr  =getParameter("CODE");
		if((parameters.containsKey("NUM")))
			numValue = getParameter("NUM");
		if((parameters.containsKey("DISPLAY")))
			displayStr = getParameter("DISPLAY");
		if((parameters.containsKey("SHOWDEPSEG")))
			showDepSeg = getParameter("SHOWDEPSEG");

		buf.append( new StringBuffer( "application_short_name=\"")
				.append(applShortName).append("\" ").toString());
		buf.append( new StringBuffer( "id_flex_code=\"")
				.append(codeStr).append("\" ").toString());

                buf.append( new StringBuffer( "id_flex_num=\"")
                                .append(numValue).append("\" ").toString());

                buf.append( new StringBuffer( "segments=\"")
                                .append(displayStr).append("\" ").toString());

                buf.append( new StringBuffer( "show_parent_segments=\"")
                                .append(showDepSeg).append("\" ").toString());


		// The prompt kind is checked only after the whole element has been assembled, and an
		// unrecognised prompt discards it.
		if(lPrompt.equalsIgnoreCase("APROMPT"))
			buf.append ("output_type=\"ABOVE_PROMPT\" ");
		else if(lPrompt.equalsIgnoreCase("LPROMPT"))
			buf.append ("output_type=\"LEFT_PROMPT\" ");
		else { return "" ;// the prompt is not a valid flex field prompt. 
			}
		buf.append("/>");

	return buf.toString();
   }


   /* This is to get flex lexical structure ppd out from the flexfield component
      attributes to build a lexical structure so that this lexical get inserted 
      at the place of original select statement
   */
   public String getFlexIdLexStructure(String objName)
   {
	// Builds a select lexical named by the value under objName, an output clause such as VALUE or
	// DESCRIPTION looked up exactly as given. It returns null when that clause is absent, and an
	// empty string for a present key that is not one of the five output types.
	String pName = null;
		if(parameters.containsKey(objName) )
           
	   	{
			pName = (String) parameters.get(objName);   
	   	}
	    	else return null;


		StringBuffer buf = new StringBuffer();
		String structName = "oracle.apps.fnd.flex.kff.select";
		buf.append("<lexical type =\"" +structName+"\" ");

		buf.append( new StringBuffer(" name =\"")
                        .append(pName).append("\" ").toString());

		String applShortName  = "";
		String codeStr = "";
		String numValue = "";
		String multiNum = "N";
		String tableAlias = "";
		String displayStr = "ALL";
		String showDepSeg = "Y";

		if((parameters.containsKey("APPL_SHORT_NAME")))
			applShortName  =getParameter("APPL_SHORT_NAME");
		if((parameters.containsKey("CODE")))
			codeStr  =getParameter("CODE");
		if((parameters.containsKey("NUM")))
			numValue = getParameter("NUM");
		if((parameters.containsKey("MULTINUM")))
		{
			// MULTINUM is reduced to Y or N when it starts with either letter in any case, so
			// 'Yes' gives Y and 'no' gives N. Any other value, including a ':'-prefixed one from
			// getParameter, is written as returned.
			multiNum = getParameter("MULTINUM");
			if(multiNum.toUpperCase().startsWith("Y"))// this may have another values like 'sometimes'
				multiNum = "Y";
			else if(multiNum.toUpperCase().startsWith("N"))
				multiNum = "N";
		}
		if((parameters.containsKey("TABLEALIAS")))
			tableAlias = getParameter("TABLEALIAS");
		if((parameters.containsKey("DISPLAY")))
			displayStr = getParameter("DISPLAY");
		if((parameters.containsKey("SHOWDEPSEG")))
			showDepSeg = getParameter("SHOWDEPSEG");

		buf.append( new StringBuffer( "application_short_name=\"")
				.append(applShortName).append("\" ").toString());
		buf.append( new StringBuffer( "id_flex_code=\"")
				.append(codeStr).append("\" ").toString());
		buf.append( new StringBuffer( "id_flex_num=\"")
				.append(numValue).append("\" ").toString());
		buf.append( new StringBuffer( "multiple_id_flex_num=\"")
				.append(multiNum).append("\" ").toString());
		buf.append( new StringBuffer(
				"code_combination_table_alias=\"").append(tableAlias)
				.append("\" ").toString());
		buf.append( new StringBuffer( "segments=\"")
				.append(displayStr).append("\" ").toString());
		buf.append( new StringBuffer( "show_parent_segments=\"")
				.append(showDepSeg).append("\" ").toString());



		// output_type repeats objName. The element ends without a newline, which
		// getFlexIdLexicalCallALL adds.
		if(objName.equalsIgnoreCase("VALUE"))
		{
			buf.append ("output_type=\"VALUE\" ");
		} 
		else if(objName.equalsIgnoreCase("PADDED_VALUE"))
			buf.append ("output_type=\"PADDED_VALUE\" ");
		else if(objName.equalsIgnoreCase("DESCRIPTION"))
			buf.append ("output_type=\"DESCRIPTION\" ");
		else if(objName.equalsIgnoreCase("FULL_DESCRIPTION"))
			buf.append ("output_type=\"FULL_DESCRIPTION\" ");
		else if(objName.equalsIgnoreCase("SECURITY"))
			buf.append ("output_type=\"SECURITY\" ");
		else return "";
		
		buf.append("/>");

	return buf.toString();
   }


   /**
    * Concatenates one lexical per output clause present, in the fixed order VALUE, PADDED_VALUE,
    * DESCRIPTION, FULL_DESCRIPTION, SECURITY, APROMPT, LPROMPT. dupTable must be non-null and is
    * changed by the call, so sharing one table across several flexfields emits a shared name only
    * once. Because the check is by lexical name, two clauses of this flexfield with the same name
    * also yield only the first in that order.
    */
   public String getFlexIdLexicalCallALL(Hashtable dupTable)
   {
	   /*
	    *   Lexical names already in dupTable are skipped;
	    *   each newly emitted name is recorded there.
	    */
    	
	StringBuffer retBuf  = new StringBuffer();
	String aName = null;
    	if(parameters.containsKey("VALUE") )
	{
	  aName = (String)parameters.get("VALUE");
	  if(!dupTable.containsKey(aName))
	  {
		dupTable.put(aName,"");
		// A newline is appended to each select element here, since getFlexIdLexStructure ends its
		// element without one.
		retBuf.append( new StringBuffer(
			getFlexIdLexStructure("VALUE")).append("\n").toString());
	  }
	}	
    	if(parameters.containsKey("PADDED_VALUE") )
	{
	  aName = (String)parameters.get("PADDED_VALUE");
	  if(!dupTable.containsKey(aName))
	  {
		dupTable.put(aName,"");
		retBuf.append( new StringBuffer(
			getFlexIdLexStructure("PADDED_VALUE")).append("\n").toString());
	  }
	}	
    	if(parameters.containsKey("DESCRIPTION") )
	{
	  aName = (String)parameters.get("DESCRIPTION");
	  if(!dupTable.containsKey(aName))
          {
 		dupTable.put(aName,"");
          	retBuf.append( new StringBuffer(
			getFlexIdLexStructure("DESCRIPTION")).append("\n").toString());
          }
	}	
    	if(parameters.containsKey("FULL_DESCRIPTION") )
	{
	  aName = (String)parameters.get("FULL_DESCRIPTION");
	  if(!dupTable.containsKey(aName))
	  {
		dupTable.put(aName,"");
		retBuf.append( new StringBuffer(
			getFlexIdLexStructure("FULL_DESCRIPTION")).append("\n").toString());
	  }
	}	
    	if(parameters.containsKey("SECURITY") )
	{
	  aName = (String)parameters.get("SECURITY");
	if(! dupTable.containsKey(aName))
	{
    		dupTable.put(aName,"");
          	retBuf.append( new StringBuffer(
			getFlexIdLexStructure("SECURITY")).append("\n").toString());
	}
	}	
    	if(parameters.containsKey("APROMPT") )
	{
	  aName = (String)parameters.get("APROMPT");
	  if(!dupTable.containsKey(aName))
	  {
		dupTable.put(aName,"");
		// The prompt builders already end their elements with a newline, so each prompt lexical is
		// followed by an empty line in the result.
		retBuf.append( new StringBuffer(
			getFlexSQLMetaDataAprompt()).append("\n").toString());
	  }
	}	
    	if(parameters.containsKey("LPROMPT") )
	{
	  aName = (String)parameters.get("LPROMPT");
	  if(!dupTable.containsKey(aName))
	  {
		dupTable.put(aName, "");
		retBuf.append( new StringBuffer(
			getFlexSQLMetaDataLprompt()).append("\n").toString());
	  }
	}	


	// Returns an empty string, not null, when no clause was emitted.
	return retBuf.toString();

	
   }



   /**
    * Builds a where lexical named by the OUTPUT clause, or null without one. Unlike the select
    * builder it has no output type and no parent-segment attribute; it carries the comparison
    * operator and its two operands instead.
    */
   public String getFlexSQLWhereLexStructure()
   {
	String outputName = null;
	if((parameters.containsKey("OUTPUT") ))
           
	  {
			outputName = (String) parameters.get("OUTPUT");   
			}
	else  return null;


		StringBuffer buf = new StringBuffer();
		String structName = "oracle.apps.fnd.flex.kff.where";
		buf.append("<lexical type =\"" +structName+"\"");
		buf.append( new StringBuffer(" name =\"")
                        .append(outputName).append("\" ").toString());

		String applShortName  = "";
		String codeStr = "";
		String numValue = "";
		String tableAlias = "";
		String displayStr = "ALL";
		String operator  = "";
		String operand1 = "";
		String operand2 = "";

		if((parameters.containsKey("APPL_SHORT_NAME")))
			applShortName  =getParameter("APPL_SHORT_NAME");
		if((parameters.containsKey("CODE")))
			codeStr  =getParameter("CODE");
		if((parameters.containsKey("NUM")))
			numValue = getParameter("NUM");

		if((parameters.containsKey("TABLEALIAS")))
			tableAlias = getParameter("TABLEALIAS");
		if((parameters.containsKey("DISPLAY")))
			displayStr = getParameter("DISPLAY");

		// A raw '<' is not allowed inside an XML attribute, so an operator such as '<=' is written
		// as '&lt;='. The operands are written as getParameter returns them.
		if((parameters.containsKey("OPERATOR")))
		{
			operator = getParameter("OPERATOR");
			operator = escapeText(operator);// replace special xml characters
		}

		if((parameters.containsKey("OPERAND1")))
			operand1 = getParameter("OPERAND1");
		if((parameters.containsKey("OPERAND2")))
			operand2 = getParameter("OPERAND2");

		buf.append( new StringBuffer( "application_short_name=\"")
				.append(applShortName).append("\" ").toString());
		buf.append( new StringBuffer( "id_flex_code=\"")
				.append(codeStr).append("\" ").toString());
		buf.append( new StringBuffer( "id_flex_num=\"")
				.append(numValue).append("\" ").toString());
		buf.append( new StringBuffer(
			"code_combination_table_alias=\"").append(tableAlias)
				.append("\" ").toString());
		buf.append( new StringBuffer( 
			"segments=\"").append(displayStr).append("\" ").toString());
		buf.append( new StringBuffer( 
			"operator=\"").append(operator ).append("\" ").toString());
		buf.append( new StringBuffer( 
			"operand1=\"").append(operand1).append("\" ").toString());
		buf.append( new StringBuffer(
			 "operand2=\"").append(operand2).append("\" ").toString());

		// Unlike the select builder, the where and order-by elements end with their own newline.
		buf.append("/>\n");

	return buf.toString();
   }






   /**
    * Builds an order_by lexical named by OUTPUT, or null without one, with the same attributes as
    * the select builder apart from output_type.
    */
   public String getFlexSQLOrderByLexStructure()
   {
	String outputName = null;
	if((parameters.containsKey("OUTPUT") ))
           
	  {
			outputName = (String) parameters.get("OUTPUT");   
			}
	else  return null;

		StringBuffer buf = new StringBuffer();
		String structName = "oracle.apps.fnd.flex.kff.order_by";
		buf.append("<lexical type =\"" + structName + "\"");
		buf.append( new StringBuffer(" name =\"")
                        .append(outputName).append("\" ").toString());

		String applShortName  = "";
		String codeStr = "";
		String numValue = "";
		String multiNum = "N";
		String tableAlias = "";
		String displayStr = "ALL";

		if((parameters.containsKey("APPL_SHORT_NAME")))
			applShortName  = getParameter("APPL_SHORT_NAME");
		if((parameters.containsKey("CODE")))
			codeStr  = getParameter("CODE");
		if((parameters.containsKey("NUM")))
			numValue = getParameter("NUM");
		// MULTINUM is written as getParameter returns it, without the Y/N reduction that the
		// select builder applies.
		if((parameters.containsKey("MULTINUM")))
			multiNum = getParameter("MULTINUM");
		if((parameters.containsKey("TABLEALIAS")))
			tableAlias = getParameter("TABLEALIAS");
		if((parameters.containsKey("DISPLAY")))
			displayStr = getParameter("DISPLAY");

		String showDepSeg = "Y";
		if((parameters.containsKey("SHOWDEPSEG")))
			showDepSeg = getParameter("SHOWDEPSEG");

		buf.append(new StringBuffer( "application_short_name=\"")
				.append(applShortName).append("\" ").toString());
		buf.append(new StringBuffer( "id_flex_code=\"")
				.append(codeStr).append("\" ").toString());
		buf.append( new StringBuffer( "id_flex_num=\"")
				.append(numValue).append("\" ").toString());
		buf.append( new StringBuffer( 
			"multiple_id_flex_num=\"").append(multiNum).append("\" ").toString());
		buf.append( new StringBuffer(
			 "code_combination_table_alias=\"").append(tableAlias).append("\" ").toString());
		buf.append( new StringBuffer( 
			"segments=\"").append(displayStr).append("\" ").toString());
		buf.append( new StringBuffer(  "show_parent_segments=\"").append(showDepSeg).append("\" ").toString());

		buf.append("/>\n");

	return buf.toString();
   }



   /**
    * Builds the ABOVE_PROMPT segments_metadata lexical named by the APROMPT clause, or null
    * without one; getFlexIdLexicalCallALL calls it for that clause.
    */
   public String getFlexSQLMetaDataAprompt()
   {

	String pName = null;
	   if(parameters.containsKey("APROMPT") )
           
	   {
			pName = (String) parameters.get("APROMPT");   
	   }
	   else return null;


		StringBuffer buf = new StringBuffer();
		String structName = "oracle.apps.fnd.flex.kff.segments_metadata";
		buf.append("<lexical type =\"" +structName+"\"");
		buf.append( new StringBuffer(" name =\"")
                        .append(pName).append("\" ").toString());

		String applShortName  = "";
		String codeStr = "";
		String numValue = "";
		String displayStr =  "ALL";
		String showDepSeg = "Y";

		if((parameters.containsKey("APPL_SHORT_NAME")))
			applShortName  =getParameter("APPL_SHORT_NAME");
		if((parameters.containsKey("CODE")))
			codeStr  =getParameter("CODE");
		if((parameters.containsKey("NUM")))
			numValue = getParameter("NUM");
		if((parameters.containsKey("DISPLAY")))
			displayStr = getParameter("DISPLAY");
		if((parameters.containsKey("SHOWDEPSEG")))
			showDepSeg = getParameter("SHOWDEPSEG");
		if((parameters.containsKey("APPL_COL_NAME")))
			getParameter("APPL_COL_NAME");

		buf.append( new StringBuffer( "application_short_name=\"")
				.append(applShortName).append("\" ").toString());
		buf.append( new StringBuffer( "id_flex_code=\"")
				.append(codeStr).append("\" ").toString());

                buf.append( new StringBuffer( "id_flex_num=\"")
                                .append(numValue).append("\" ").toString());

                buf.append( new StringBuffer( "segments=\"")
                                .append(displayStr).append("\" ").toString());

		if (showDepSeg == null) showDepSeg = "Y";
                buf.append( new StringBuffer( "show_parent_segments=\"")
                                .append(showDepSeg).append("\" ").toString());

		// These prompt builders mark the prompt kind with metadata_type, while
		// getMetaDataStructure writes output_type.
		buf.append ("metadata_type=\"ABOVE_PROMPT\" ");
		buf.append("/>\n");

	return buf.toString();
   }


   /**
    * Works like getFlexSQLMetaDataAprompt, but is named by the LPROMPT clause and marked
    * LEFT_PROMPT.
    */
   public String getFlexSQLMetaDataLprompt()
   {

	String pName = null;
	   if(parameters.containsKey("LPROMPT") )
           
	   {
			pName = (String) parameters.get("LPROMPT");   
	   }
	   else return null;


		StringBuffer buf = new StringBuffer();
		String structName = "oracle.apps.fnd.flex.kff.segments_metadata";
		buf.append("<lexical type =\"" +structName+"\"");
		buf.append( new StringBuffer(" name =\"")
                        .append(pName).append("\" ").toString());

		String applShortName  = "";
		String codeStr = "";
		String numValue = "";
		String displayStr =  "ALL";
		String showDepSeg = "Y";

		if((parameters.containsKey("APPL_SHORT_NAME")))
			applShortName  =getParameter("APPL_SHORT_NAME");
		if((parameters.containsKey("CODE")))
			codeStr  =getParameter("CODE");
		if((parameters.containsKey("NUM")))
			numValue = getParameter("NUM");
		if((parameters.containsKey("DISPLAY")))
			displayStr = getParameter("DISPLAY");
		if((parameters.containsKey("SHOWDEPSEG")))
			showDepSeg = getParameter("SHOWDEPSEG");

		buf.append( new StringBuffer( "application_short_name=\"")
				.append(applShortName).append("\" ").toString());
		buf.append( new StringBuffer( "id_flex_code=\"")
				.append(codeStr).append("\" ").toString());

                buf.append( new StringBuffer( "id_flex_num=\"")
                                .append(numValue).append("\" ").toString());

                buf.append( new StringBuffer( "segments=\"")
                                .append(displayStr).append("\" ").toString());

		if (showDepSeg == null) showDepSeg = "Y";
                buf.append( new StringBuffer( "show_parent_segments=\"")
                                .append(showDepSeg).append("\" ").toString());

		buf.append ("metadata_type=\"LEFT_PROMPT\" ");
		buf.append("/>\n");

	return buf.toString();
   }



   // PRIVATE METHODS 
   private DataComponent getDataComponent (String name)
   {
        // Linear search of _compList for the first component whose trimmed name equals name
        // ignoring case; the given name itself is not trimmed. Returns null when nothing matches.
        Iterator disp = _compList.iterator();

        DataComponent d = null;
        while(disp.hasNext())
        {
                d = (DataComponent)disp.next();
                if(d.getName().toUpperCase().trim().equals(name.toUpperCase()))
                     return d;
        }

        return null;
   }


   /**
    * Returns the stored value of a clause, adjusted for binding. Callers check containsKey first,
    * because a missing name leaves parName null and the lookup below fails. Example: with
    * NUM=P_STRUCT and a component named 'p_struct', the result is ':P_STRUCT'; with no such
    * component it is 'P_STRUCT'.
    */
   private String getParameter(String name)
   {
        String parName = (String)parameters.get(name);

        DataComponent d = getDataComponent(parName);

        // 'YES' in any case is returned as written even when a component of that name exists,
        // because this test comes before the component check.
        if(parName.equalsIgnoreCase("YES"))
                               return parName;
        else if(d != null)
               return new StringBuffer(":").append(parName).toString() ;
        else    return parName;
   }


   /**
    * Escapes the five XML-special characters, and null gives an empty string. For example, 'a>=b'
    * becomes 'a&gt;=b'.
    */
   public static String escapeText(String input)
   {
        if(input == null) return "";
        // Text containing none of the five characters is returned as the same object, without
        // tokenizing.
        if(input.indexOf("<") != -1 || input.indexOf(">") != -1 ||
           input.indexOf("&") != -1 || input.indexOf("\"") != -1||
           input.indexOf("'") != -1)
              return escapeText2(input);
        else    return input;
   }


   private static String escapeText2(String input)
   {
        if (input == null) 
                return "";
        StringBuffer buf = new StringBuffer();
        // Because returnDelims is true, each special character comes back as its own one-character
        // token, and the text between them as separate tokens. So "a<b" becomes "a", "<", "b",
        // which gives "a&lt;b".
        StringTokenizer st = new StringTokenizer(input, "<>&\"'", true);
        while(st.hasMoreTokens()) {
            String tok = st.nextToken();

            // A text token never starts with a delimiter, so its first character is enough to tell
            // the two kinds of token apart. An "&" is always escaped, so existing entities such as
            // "&amp;" are escaped again.
            switch(tok.charAt(0)) {
            case '<':
                buf.append("&lt;");
                break;
            case '>':
                buf.append("&gt;");
                break;
            case '&':
                buf.append("&amp;");
                break;
            case '"':
                buf.append("&quot;");
                break;
            case '\'':
                buf.append("&apos;");
                break;
            default:
                buf.append(tok);
                break;
            }
        }
        return buf.toString();

   }


}
