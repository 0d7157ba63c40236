/*
 * Turns one EFT field expression into an XSLT named template. parse wraps the expression for
 * format and padding, runs the shared SqlExpression parser and rewrites predicate variables.
 * createElement then walks the grammar stack, keeping operands on _calcStack and emitting XSL
 * through createFunction, createVariable and createNullVariable. The two parseColumnName methods
 * sort each column reference by type and subtype codes, using per-document tables that setContext
 * loads from ContextCache. The finished value is stored with xdoxslt:set_variable under the level
 * name, or the definition name when no level is given.
 */
package oracle.apps.xdo.template.eft.func;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.EFTFormat;
import oracle.apps.xdo.template.eft.EFTPadding;
import oracle.apps.xdo.template.eft.def.EFTBlockDefinition;
import oracle.apps.xdo.template.eft.def.EFTConcatDefinition;
import oracle.apps.xdo.template.eft.def.EFTDefinition;
import oracle.apps.xdo.template.eft.def.EFTSeqDefinition;
import oracle.apps.xdo.template.eft.def.EFTStructuredConcatenationDefinition;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Comment;
import org.w3c.dom.Element;

/**
 * EFT-specific SQL function converter.
 */

public class EFTSQLFunctionConverter extends SQLFunctionConverter{

	// String tag field to associate VC & DB Tracker
    public static final String RCS_ID="$Header: EFTSQLFunctionConverter.java 115.18 2006/10/24 23:28:43 xdodev noship $";
    // Boolean tag field to associate VC & DB Tracker
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

	/**
	 * Both markers bound a predicate written after a component name, as in NAME[C=VAR]; parse,
	 * removePredicate and substitutePredicateVariableExpression search for them.
	 */
	public static final String PREDICATE_BEGIN_MARKER = "[";
	public static final String PREDICATE_END_MARKER = "]";

	/** all level definitions
	 */
	protected Vector _levelDefs;
	/**
	 * Holds Strings; setDisplayCondition matches a column when any entry contains the column name
	 * as a substring.
	 */
	protected Vector _displayConditions;

	/** current definition context
	 */
	protected EFTDefinition _currentDefinition;

	/** state flag
	 */
	protected boolean isWithinLevel = false;

	/**
	 * Keyed by column name; setSequence pushes the length operand only for names that are not
	 * already keys here.
	 */
	protected Hashtable _levelLengthStack;

	/** SPECIAL SEQUENCE definitions */
	protected Vector _specialSeqDefs;

	/**
	 * When false, the three-argument parseColumnName skips all classification and createElement
	 * drops EVALUATE calls.
	 */
	protected boolean _debugMode = false;

	/** output character code length */
	protected int _characterSetCodeLength;

	/** block definitions */
	protected Vector _blockDefs;
	/**
	 * Values are either an EFTDefinition or a String expression; createVariable and
	 * substitutePredicateVariableExpression tell them apart with instanceof.
	 */
	protected Hashtable _variableDefinitions;

	/**
	 * STRUCTURED CONCATENATION definitions
	 */
	protected Hashtable _structuredConcatenationDefs;

	/**
	 * Level entities stack
	 */
	protected Stack _levelStack;
	/**
	 * Added as an extra trailing argument to chr calls in createFunction.
	 */
	protected String _charset;

	/** EFTFormat - The resulting field is wrapped with this formatter. */
	protected EFTFormat _format;

	/** template type */
	protected int _templateType = TEMPLATE_TYPE_FIXED_POSITION;

	/**
	 * Constructor
	 * @param	doc		source document
	 */
	public EFTSQLFunctionConverter(XMLDocument doc) {
		// The constructor only keeps the document; setContext reads every table that is keyed by
		// it.
		super();
		_doc = doc;
	}

	/**
	 * Unboxing PARSER_DEBUG_MODE and DEFAULT_CHARSET_LENGTH, and calling startsWith on TEMPLATE
	 * TYPE, throw NullPointerException if ContextCache holds no value for those keys.
	 */
	public void setContext() {

		this._concatDefs = (Vector) ContextCache.getContext(_doc, CONCAT_DEFS);

		this._seqDefs = (Hashtable) ContextCache.getContext(_doc, SEQ_DEFS);

		this._displayConditions = (Vector) ContextCache
            .getContext(_doc, DISPLAY_CONDITIONS);

		this._levelDefs = (Vector) ContextCache.getContext(_doc, LEVEL_DEFS);

		this._levelLengthStack = (Hashtable) ContextCache
            .getContext(_doc, LEVEL_LENGTHS);

		this._specialSeqDefs = (Vector) ContextCache.getContext(_doc, SPECIAL_SEQ_DEFINITIONS);

		this._debugMode = ((Boolean) ContextCache.getContext(_doc,
            PARSER_DEBUG_MODE)).booleanValue();

		this._characterSetCodeLength = ((Integer) ContextCache
            .getContext(_doc, DEFAULT_CHARSET_LENGTH))
                        .intValue();

		// Block definitions are stored under the CURRENT_DEFINITION key; isBlockDefActive inspects
		// them.
		this._blockDefs = (Vector) ContextCache
            .getContext(_doc, CURRENT_DEFINITION);

		this._structuredConcatenationDefs = (Hashtable) ContextCache
            .getContext(_doc, STRCUTURED_CONCATENATIONS);

		this._variableDefinitions = (Hashtable) ContextCache
            .getContext(_doc, VARIABLE_DEFINITIONS);
		String type = (String) ((Hashtable) ContextCache
            .getContext(_doc, ContextPool.TYPE_GLOBAL_SETTING))
                        .get("TEMPLATE TYPE");
		this._levelStack = (Stack) ContextCache.getContext(_doc, LEVEL_STACK);

		// Only a template type beginning with "DELIMITER" selects TEMPLATE_TYPE_DELIMITER; every
		// other value selects TEMPLATE_TYPE_FIXED_POSITION.
		if (type.startsWith("DELIMITER")) {
			this._templateType = TEMPLATE_TYPE_DELIMITER;
		} else {
			this._templateType = TEMPLATE_TYPE_FIXED_POSITION;
		}
		// Taken from the same global-settings table as the template type.
		this._charset = (String)((Hashtable)ContextCache.getContext(_doc, ContextPool.TYPE_GLOBAL_SETTING)).get("OUTPUT CHARACTER SET");
	}

	/**
	 * Stores the definition whose parameters the debug-mode parseColumnName scans;
	 * unsetCurrentDefinitionContext clears it again.
	 */
	public void getCurrentDefinitionContext(EFTDefinition def) {

		_currentDefinition = def;
	}

	public void unsetCurrentDefinitionContext() {

		_currentDefinition = null;
	}

	/**
	 * When true, parseColumnName turns a plain column of type 2000 into type 8000 and keeps its
	 * aggregate column.
	 */
	public void setWithinLevel(boolean w) {

		isWithinLevel = w;
	}

	public boolean getDebugMode() {

		return _debugMode;
	}

	/** Override method - create template etc ... */
	protected SqlExpComponent parseColumnName(SqlExpComponent c, int len,
		String parent) {

		String value = null;
		Hashtable parameters = null;

		// Outside debug mode no subtype is set and nothing extra is pushed; only the lookups of
		// the one-argument overload apply.
		if (!_debugMode)
			return parseColumnName(c);
		/*
		 * Forcing non-duplicate scanning
		 */
		if (_currentDefinition != null) {
			// A column whose name occurs as a substring in any parameter value, the DELIMITER key
			// aside, is forced to type 8000, so "AMT" also matches a value holding "AMOUNT".
			if ((parameters = _currentDefinition.getParameters()).size() > 0) {

				Enumeration e = parameters.keys();

				while(e.hasMoreElements()) {
					String key = (String) e.nextElement();

					if (!key.equals("DELIMITER")) {
						value = (String) parameters.get(key);
						if (value.indexOf(c.getComponent()) > -1) {

							/*
							 * Change type forcibly
							 */
							c = new SqlExpComponent(c.getComponent(), 8000);

							if (_currentDefinition instanceof EFTSeqDefinition
								|| _currentDefinition instanceof EFTConcatDefinition) {

								/* to add non-dup column for
								     sequence or concatenation */
								if (_currentDefinition instanceof
									EFTSeqDefinition) {

									// Takes the text between "SEQ_START_" and the last underscore,
									// e.g. parent "SEQ_START_INV_1" gives "INV"; a parent without
									// the marker and a later underscore makes substring throw.
									_specialSeqDefs.addElement(parent.substring (parent.indexOf("SEQ_START_")+"SEQ_START_".length(), parent.lastIndexOf("_")));

								}
								// Subtype 100 marks a sequence and 200 a concatenation; the parent
								// name then goes onto _calcStack as a type-2000 operand.
								c.setSubType((_currentDefinition instanceof
									EFTSeqDefinition)? 100 : 200);

								_calcStack.addElement(new SqlExpComponent(
									String.valueOf(parent), 2000));
							}
						}
					}
				}
			}
		}

		// setDisplayCondition may first replace c with a type-8000, subtype-300 component;
		// setSequence may then set subtype 500 and push len; concatenation names then get subtype
		// 600.
		c = setSequence(setDisplayCondition(c), len);
		if (_concatDefs != null && _concatDefs.contains(c.getComponent())) {
			c.setSubType(600);
		}

		// Concatenation (600) and sequence (500) columns skip the aggregate conversion and the
		// parent and length pushes.
		if (c.getSubType() != 600 &&
			c.getSubType() != 500) {

			/* AGGREGATE mode */
			if (c.getType() == 2000 && isWithinLevel) {

				String aggregateColumn = c.getAggregateColumn();

				c = new SqlExpComponent(c.getComponent(), 8000);
				c.setAggregateColumn(aggregateColumn);
			}

			// For a level of "L1" and a length of 10, "L1" and then "10" go onto _calcStack;
			// createElement pushes the column afterwards, so a three-operand EVALUATE pops parent,
			// length and column in that order.
			if (c.getType() == 8000) {
				_calcStack.addElement(new SqlExpComponent(String.valueOf(parent),
					2000));
				_calcStack.addElement(new SqlExpComponent(new String(
					String.valueOf(len)), 2000));
			}
		}

		return parseColumnName(c);
	}

	/** Override method - resolves concatenation, sequence, structured
	 *  concatenation and variable references */
	protected SqlExpComponent parseColumnName(SqlExpComponent c) {

		// The lookups run in a fixed order, concatenation, sequence, structured concatenation,
		// variable, and the first match decides; an unmatched component is returned unchanged.
		String name = c.getComponent();

		if (_concatDefs != null && _concatDefs.contains(name)) {
			// The call is appended to the current _template, so this needs createElement to have
			// built the template first.
			XSLFunction.appendCall((XMLDocument) _template.getOwnerDocument(), (XMLElement) _template,
				EFTConcatDefinition.makeTemplateName(name));
			return new SqlExpComponent(EFTConcatDefinition.makeConcatValueOf(name), 7000);
		}

		if (_seqDefs != null) {
			// For a column "INV" the sequence number expression is built from "INV_RC".
			String rcName = new StringBuffer(String.valueOf(name)).append("_RC").toString();
			String refKey = EFTSeqDefinition.makeRefKey(name);
			if (_seqDefs.containsKey(refKey)) {
				return new SqlExpComponent(XSLSequenceNumber.makeExpression(rcName), 7000);
			}
		}

		if (_structuredConcatenationDefs != null && _structuredConcatenationDefs.containsKey(name)) {
			return new SqlExpComponent(EFTStructuredConcatenationDefinition.makeConcatValueOf(name), 7000);
		}

		// removePredicate also stores any bracketed predicate on c, which createVariable later
		// reads; subtype 800 makes createElement emit a variable instead of pushing c.
		if (_variableDefinitions != null && _variableDefinitions.containsKey(removePredicate(c))) {
			c.setSubType(800);
		}

		return c;
	}

	/** Override method - wraps the expression with format and padding,
	 *  then parses it and builds the template element */
	public Element parse(String expr, String defName, int type,
		EFTPadding padding, EFTFormat format, String level) {

		// Kept so that createFunction can treat aggregate arguments as dates when the field format
		// is a date.
		_format = format;

		if (format != null) {

			// The type gives the field length: a positive value is a fixed length.
			_sqlExpression = format.wrapExpression(expr);
			// Padding and conversion apply only to fixed-length fields (type > 0), or to type < 0
			// with output type SUB_TYPE_FORMAT_BCD. Otherwise the expression is only format-wrapped.
			if (type > 0 || (type < 0 &&
					format.getOutputType() == EFTFormat.SUB_TYPE_FORMAT_BCD)) {
				if (padding != null) {

					/* Add wrapper expression */
					if (format.getFormatType() > -1 &&
						format.getOutputType() != EFTFormat.SUB_TYPE_FORMAT_BCD &&
						format.getOutputType() != EFTFormat.SUB_TYPE_FORMAT_BINARY &&
						format.getInputType() != EFTFormat.IN_TYPE_FORMAT_BITMAP &&
						format.getInputType() != EFTFormat.IN_TYPE_FORMAT_HEX) {

						// Padding is wrapped only for text output; BCD, binary, bitmap and hex
						// conversions get no padding wrapper here.
						_sqlExpression = padding.wrapExpression(_sqlExpression, type);

					}

					if (format.getFormatType() > -1 &&
						format.getInputType() != -1 &&
						(format.getOutputType() == EFTFormat.SUB_TYPE_FORMAT_BCD ||
							format.getOutputType() == EFTFormat.SUB_TYPE_FORMAT_BINARY ||
							format.getInputType() == EFTFormat.IN_TYPE_FORMAT_BITMAP ||
							format.getInputType() == EFTFormat.IN_TYPE_FORMAT_HEX)) {

						// For these conversions the length is counted in bytes: type 5 with a code
						// length of 2 passes 10.
						_sqlExpression = format.addWrapperForConversion(_sqlExpression, (type) * _characterSetCodeLength, _characterSetCodeLength, padding.getPadding());
					} else {
						_sqlExpression = format.addWrapperForConversion(_sqlExpression, type, _characterSetCodeLength, padding.getPadding());
					}
				} else {

					// Without explicit padding only fixed-position templates get the format's
					// default padding; delimited templates keep only the format wrapper.
					if (_templateType == TEMPLATE_TYPE_FIXED_POSITION) {

						_sqlExpression = format.getDefaultPadding().wrapExpression(_sqlExpression, type);
						if (format.getFormatType() > -1 &&
							format.getInputType() != -1 &&
							(format.getOutputType() == EFTFormat.SUB_TYPE_FORMAT_BCD ||
								format.getOutputType() == EFTFormat.SUB_TYPE_FORMAT_BINARY ||
								format.getInputType() == EFTFormat.IN_TYPE_FORMAT_BITMAP ||
								format.getInputType() == EFTFormat.IN_TYPE_FORMAT_HEX)) {

							_sqlExpression = format.addWrapperForConversion(_sqlExpression, (type) * _characterSetCodeLength, _characterSetCodeLength, format.getDefaultPadding().getPadding());
						} else {

							_sqlExpression = format.addWrapperForConversion(_sqlExpression, type, _characterSetCodeLength, format.getDefaultPadding().getPadding());
						}
					}
				}
			}
		} else {

			_sqlExpression = expr;

			// With no format a positive length pads with spaces: "NAME" with type 10 becomes
			// "NAME||space(10)".
			_sqlExpression = (type>0)?new StringBuffer(String.valueOf(_sqlExpression)).
						                     append("||space(")
			                                    .append(type).append(")").toString():expr;
		}
		Logger.log("expression: "+_sqlExpression, Logger.STATEMENT);
		_name = defName;
		Vector grammerStack = null;

		try {
			StringReader reader = new StringReader(_sqlExpression);
			// One parser instance is reused across calls. Re-initialisation and parsing are
			// done under the class-wide lock SQLFunctionConverter also takes.
			synchronized (SQLFunctionConverter.class) {

				/* Reuse the shared parser instance when one exists */
				if (_parser == null) {
					_parser = new SqlExpression(reader);
				} else {
					SqlExpression.ReInit(reader);
				}
				_parser.parse();
				// The grammar stack is cloned inside the lock, so later work on it does not depend
				// on the shared parser once another thread takes the lock.
				grammerStack = (Vector) _parser.getGrammerStack().clone();
			}
			/* Scanning preds after parsing */
			Vector preds = new Vector();
			SqlExpComponent c;
			for (int i = 0; i < grammerStack.size(); i++) {
				c = (SqlExpComponent)grammerStack.elementAt(i);
				if (c.getComponent().indexOf(
					EFTSQLFunctionConverter.PREDICATE_BEGIN_MARKER)>-1 && c.getComponent().indexOf(
						EFTSQLFunctionConverter.PREDICATE_END_MARKER) > -1
							&& c.getComponent().indexOf(
								EFTSQLFunctionConverter.PREDICATE_BEGIN_MARKER)
									< c.getComponent().indexOf(
										EFTSQLFunctionConverter.PREDICATE_END_MARKER)) {
					// Everything from the first "[" to the last "]" is split on both brackets, so
					// "COL[X=1][Y=2]" yields "X=1" and "Y=2".
					StringTokenizer st = new StringTokenizer(c.getComponent().substring(c.getComponent().indexOf(EFTSQLFunctionConverter.PREDICATE_BEGIN_MARKER), c.getComponent().lastIndexOf(EFTSQLFunctionConverter.PREDICATE_END_MARKER)+1), PREDICATE_END_MARKER+PREDICATE_BEGIN_MARKER, false);
					while(st.hasMoreTokens()){
						String t = st.nextToken();
						preds.addElement(t);
					}
				}
			}
			// Predicate variables are rewritten before createElement so that the emitted XPath
			// holds their expressions, not their names.
			grammerStack = substitutePredicateVariableExpression(grammerStack);
			createElement(grammerStack, defName, type, level);
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or build failure, including a lexer TokenMgrError, is replaced by an error
			// element, and the method still returns _template.
			createErrorElement(defName, type, level);
		} catch (TokenMgrError e) {
			e.printStackTrace();
			createErrorElement(defName, type, level);
		} finally {
			// The clone is a separate Vector, so clearing it leaves the parser's stack untouched;
			// that stack is cleared separately under the lock so the next parse starts empty.
			if (grammerStack != null) {
				grammerStack.removeAllElements();
				synchronized (SQLFunctionConverter.class) { _parser.getGrammerStack().removeAllElements(); }
			}
		}
		return _template;
	}

	/** Override method */
	protected void createElement(Vector grammerStack, String name, int type, String level) throws ParseException {

		// Stays true until a function or variable cannot be resolved; the loop below stops at the
		// first failure.
		boolean success = true;
		SqlExpComponent c = null;

		// Each call starts with an empty operand stack and a fresh template element, so no state
		// carries over from an earlier field.
		_calcStack = new Stack();
		_template = XSLFunction.createXSLElement(_doc, "template");

		Element param = XSLFunction.createXSLElement(_doc, "param");
        param.setAttribute("name", "index");
        // The index parameter defaults to the position string; createVariable passes "$index" on
        // when a variable has no predicate.
        param.setAttribute("select", "string(position())");

        _template.insertBefore(param, _template.getFirstChild());

		// Connect original expression to comment.
		Comment comment = _doc.createComment(new StringBuffer(
			"Expression: ").append(_sqlExpression).toString());
		_template.appendChild(comment);
		_template.setAttribute("name", name);
		// XPath 1.0 conversions, as in SQLFunctionConverter.createElement
		_template.setAttribute("version", "1.0");

		/*
		 * Validate the aggregate mode of aggregate functions
		 */
		for (int i = 0; i < grammerStack.size(); i++) {
		    // Aggregate mode is checked over the whole stack before anything is emitted, because
		    // validateAggregateMode is given the full stack and the function's position.
		    c = (SqlExpComponent) grammerStack.elementAt(i);
		    if (c instanceof SqlExpFunction &&
		        isAggregateFunction(c.getComponent())) {
		        ((SqlExpFunction) c).validateAggregateMode(grammerStack, i);
		    }
		}

		try {
			for (int i = 0; i < grammerStack.size(); i++) {

                c = (SqlExpComponent) grammerStack.elementAt(i);
                // A component that starts aggregation opens an xsl:for-each over its aggregate
                // column; everything emitted afterwards nests inside it until the template level
                // is restored.
                if (c.isStartAggregation()) {
                	if (_debugMode) {

                		// To evaluate for-each clause
                		SqlExpComponent tmp = new SqlExpComponent(
                				c.getAggregateColumn(), 2000);
                		tmp.setAggregateColumn(XSLFunction.createColumnName(
                				c.getAggregateColumn(), true));
                		// In debug mode the aggregate column is classified like any column, and a
                		// type-8000 result is wrapped in a three-operand EVALUATE.
                		tmp = parseColumnName(tmp, type, level);

                		if (tmp.getType() == 8000) {
                			_calcStack.push(tmp);
                			createFunction(new SqlExpFunction("EVALUATE", 3));
                		}
                	}
                    _template = XSLFunction.appendForEach(_doc, _template,
                    	XSLFunction.createColumnName(c.getAggregateColumn(),
                    								 true));
                }
                switch (c.getType()) {
	                case K_NULL:
	                	createNullVariable(c, _template);
	                	break;
	                case S_INTEGER:
	                case S_DECIMAL:
	                case S_FLOAT:
	                case DIGIT:
	                case S_CHAR_LITERAL:
	                case S_QUOTED_LITERAL:
	                	_calcStack.push(c);
	                	break;
	                case 1000:
	                    if (isBlockDefActive()) {

	                   	 // A message-length function inside an active block aborts the build; the
	                   	 // ParseException ends up as the one createElement throws.
	                   	 if (XSLFunction.getFunction(XSLFunction.valueOf(
	                       		 c)) instanceof XSLMessageLength) {
	                 	    // To check block length
	                 	    throw new ParseException();
	                   	 }
	                    }

	                    if (!_debugMode && XSLFunction.getFunction(XSLFunction.valueOf(c)) instanceof XSLEvaluate) {

	                    	/* Ignore */
	                    	break;
	                    }
	                    if (XSLFunction._SPECIAL_FUNCTIONS.
	                    	contains(c.getComponent())) {
	                    	// Special functions are rebuilt with an argument count of 2 in debug
	                    	// mode and 1 otherwise, which decides how many operands createFunction
	                    	// pops.
	                    	c = _debugMode?
	                    		new SqlExpFunction(c.getComponent(), 2)
	                    	  : new SqlExpFunction(c.getComponent(), 1);
	                    }
	                    if (isXPathFunction(c.getComponent())) {

	                    	success = createXPathFunction((SqlExpFunction) c);
	                    } else {

	                    	success = createFunction((SqlExpFunction) c);
	                    }

	                    if (((SqlExpFunction) c).isAggregateMode()) {

	                    	if (_debugMode) {

	                    		// In debug mode _template climbs to an enclosing xsl:otherwise,
	                    		// skipping the current one when it already is one, and adds an
	                    		// xsl:if that passes only while the definition's variable holds no
	                    		// '?'.
	                    		if ("xsl:otherwise".equals(_template.getTagName())) {
	                    			_template = (Element) _template.getParentNode();
	                    		}

	                    		while(!"xsl:otherwise".equals(_template.getTagName())) {
	                    			_template = (Element) _template.getParentNode();
	                    		}
	                    		_template = XSLFunction.appendIf(_doc,
	                    											_template,
	                    											new String(
	                    								new StringBuffer (
	                    									"not(contains(xdoxslt:get_variable($_XDOCTX,'")
	                    								.append(name).append("'), string('?')))").toString()));
	                    	} else {
	                    		// Outside debug mode one step up leaves the element that the
	                    		// aggregate function opened.
	                    		_template = (Element)_template.getParentNode();
	                    	}
	                    }
	                    break;
	                case 2000:
	                	// A bare name that is a known function becomes a call with no arguments.
	                	if (isFunction(c.getComponent())) {
	                		success = createFunction(new SqlExpFunction(c.getComponent(), 0));
	                		break;
	                	}
	                	c = parseColumnName(c, type, level);
	                    // An identifier of the new variable is expecting
	                    // from the parseColumnName method
	                    if (c.getSubType() == 800) {
	                    	success = createVariable(c, _template);
	                    	break;
	                    }
	                    _calcStack.push(c);

	                    /* Add evaluation flag */
	                    if (_debugMode && c.getType() == 8000) {
	                    	createFunction(new SqlExpFunction("EVALUATE", 3));
	                    }
	                    break;
	                case 3000:
		                success = createCalculation((SqlExpCalculation) c);
		                break;
	                case 4000:
		                success = createLogic((SqlExpLogic) c);
		                break;
                    case 8000:
		                // Type-8000 components are classified and pushed, with no EVALUATE added
		                // here.
		                c = parseColumnName(c, type, level);
		                _calcStack.push(c);
            		    break;
            		default:
            			break;
                }
                if (!success) {
                	break;
                }
            }

			if (success) {

				/* Validation(column length) */
				if (type > 0 && _templateType == TEMPLATE_TYPE_DELIMITER) {
					createDelimitedMaxLengthXSL(type, XSLFunction.valueOf((SqlExpComponent)_calcStack.pop()));
				}
	            String before = XSLFunction.valueOf((SqlExpComponent)_calcStack.pop());

                StringBuffer sb = new StringBuffer(100);

				// With name "F1", no level and fixed length 10 this builds
				// xdoxslt:set_variable($_XDOCTX, 'F1', substring(value,1,10)).
				sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(", '");
				if (level != null) {
					sb.append(level);
				} else {
					sb.append(name);
				}

				sb.append("', ");
				if(type > 0) {

					sb.append(_templateType == TEMPLATE_TYPE_DELIMITER?
						"xdoxslt:get_variable($_XDOCTX, '" : "substring(");
				}
				sb.append(before);
	            if (type > 0) {

		           sb.append(_templateType == TEMPLATE_TYPE_DELIMITER?
		               "')" :
		                	   (new StringBuffer(",1,").append(
		                       String.valueOf(type)).append(")")).
		                       			toString());
		        }
               sb.append(")");
		       XSLFunction.appendValueOf(_doc, _template, sb.toString());
		       /* recover the level */
		       while (!"xsl:template".equals(_template.getTagName())) {
		           _template = (Element) _template.getParentNode();
		       }
            } else {
                	throw new ParseException ("Can't resolve expression");
            }
	    } catch (Exception pe) {
            	// Every failure, including a ParseException raised above, is rethrown as a new
            	// ParseException that keeps only the message.
            	throw new ParseException(pe.getMessage());
        }
	}

	protected boolean createFunction(SqlExpFunction f) throws ParseException {

		SqlExpComponent c = null;

		// A call with no matching XSLFunction returns false, and createElement then aborts with
		// "Can't resolve expression".
		XSLFunction function = XSLFunction.getFunction(XSLFunction.valueOf(f));

		if (function!=null) {
			Vector params = new Vector(2);

			for (int i=0; i<f.getCount(); i++) {
				// Inserting each popped operand at the front restores argument order: with a and
				// then b pushed and a count of 2, params are [a, b]; too few operands make
				// Stack.pop throw EmptyStackException.
				c = (SqlExpComponent) _calcStack.pop();
				params.insertElementAt(c, 0);
			}

			// The result is a new variable name of type 6000, pushed back once the XSL is emitted
			// so that later functions use it as an operand.
			c = new SqlExpComponent(nextVariable(), 6000);

			/* Notify to parent SqlExpFunction */
			if (function instanceof XSLDate || function instanceof XSLSysdate) {
				// Date and sysdate results are marked as dates, while chr gets the output charset
				// as an extra argument.
				c.setDateType(true);
			} else if (function instanceof XSLChr) {
				params.addElement(new SqlExpComponent(_charset, 7000));
			}

			if (function instanceof XSLAggregateFunction) {
				// When the field format type is MAIN_TYPE_DATE, the first argument is marked as a date
				// and the result as a date held in a number.
				if (_format != null &&
					params.size() > 0 &&
					_format.getFormatType() == EFTFormat.MAIN_TYPE_DATE) {

					((SqlExpComponent)params.elementAt(0)).setDateType(true);
					c.setDateInNumberType(true);
				}

				((XSLAggregateFunction)function).setAggregateMode(f.isAggregateMode());
				((XSLAggregateFunction)function).create(_doc, _template, params, c.getComponent());

			} else if ((_debugMode && function instanceof XSLEvaluate) || XSLFunction._SPECIAL_FUNCTIONS.contains(XSLFunction.valueOf(f))) {

				// These functions return a new current element, so later output nests inside it;
				// if the last argument has an aggregate column, no result variable is pushed.
				_template = function.create(_doc, _template, params, c.getComponent());
				if (((SqlExpComponent) params.lastElement()).
					getAggregateColumn() != null) {
					return true;
				}
			} else {

			    function.create(_doc, _template, params, c.getComponent());
			}
			_calcStack.push(c);
			return true;
		}

		return false;
	}

	/** Creates a variable holding the component as a string literal */
	protected void createNullVariable(SqlExpComponent c, Element parent) {

	    // Emits an xsl:variable whose select is string('<component>') and pushes its name as an
	    // operand.
	    String var = nextVariable();
	    StringBuffer sb = new StringBuffer(100);

	    sb.append("string('").append(c.getComponent()).append("')");

	    Element item = XSLFunction.createXSLElement(_doc, "variable");
	    item.setAttribute("name", var);
	    item.setAttribute("select", sb.toString());

	    parent.appendChild(item);

	    SqlExpComponent element = new SqlExpComponent(var, 6000);

	    _calcStack.push(element);
	}

	protected boolean createVariable(SqlExpComponent c, Element parent) {

	    SqlExpComponent element = null;
	    String var = null;
	    EFTDefinition def = null;

	    // A name set by a VARIABLE row stands for its get_variable call, as in predicates.
	    if (_variableDefinitions.get(removePredicate(c)) instanceof String) {
	        _calcStack.push(new SqlExpComponent((String) _variableDefinitions.get(removePredicate(c)), 7000));
	        return true;
	    }
	    var = nextVariable();
	    // No definition under that name gives false, which makes createElement abort.
	    if ((def = (EFTDefinition) _variableDefinitions.get(removePredicate(c))) == null) {

	        return false;
	    }

	    if (c.getPredicate().length() > 0) {
	        // A predicate is passed as a string literal index to the definition's context
	        // template.
	        Element item = XSLFunction.appendCall(_doc, parent, new StringBuffer("_VARIABLE_DEFINITION_CONTEXT_").append(def.getName()).toString());
	        XSLFunction.appendWithParam(_doc, item, "index",
	        	new StringBuffer("string('").append(c.getPredicate()).append("')").toString());
	    } else {

	        Element item = XSLFunction.appendCall(_doc, parent, new StringBuffer("_VARIABLE_DEFINITION_CONTEXT_").append(def.getName()).toString());
	        // In this branch the predicate is empty, so the index passed is always "$index".
	        XSLFunction.appendWithParam(_doc, item, "index",
	        	(c.getPredicate().length() > 0)?
	        			(new StringBuffer(" string('").append(
                            c.getPredicate()).append("')")).toString():"$index");
	    }

	    StringBuffer sb = new StringBuffer(100);
	    // The value is read back from the "<definition name>_VR" context variable into a new
	    // xsl:variable.
	    sb.append("xdoxslt:").append("get_variable($").append("_XDOCTX").append(", '").append(def.getName()).append("_VR").append("')");

	    Element item = XSLFunction.createXSLElement(_doc, "variable");
	    item.setAttribute("name", var);
	    item.setAttribute("select", sb.toString());

	    parent.appendChild(item);

	    element = new SqlExpComponent(var, 6000);
	    _calcStack.push(element);

	    return true;
	}

	/**
	 * To remove predicate produced by SQL Grammar parser.
	 * @param component SqlExpComponent
	 * @return original component name
	 */
	private String removePredicate(SqlExpComponent component) {

	    String value = component.getComponent();

	    // Only a "[" after the first character counts: "AMT[2]" stores predicate "2" and returns
	    // "AMT", while a leading "[" leaves the name whole and no predicate set.
	    if (value.indexOf(PREDICATE_BEGIN_MARKER) > 0) {

	    	component.setPredicate(value.substring(value.indexOf(PREDICATE_BEGIN_MARKER) + 1, value.indexOf(PREDICATE_END_MARKER)));

	        value = value.substring(0, value.indexOf(PREDICATE_BEGIN_MARKER));
	    }

	    return value;
	}

	/* check if block def is active */
	protected boolean isBlockDefActive() {

		// Only the first block definition is inspected; none at all means inactive.
		if (_blockDefs != null && _blockDefs.size() > 0) {
			// Only the first block definition is checked, and a status of EFT_BLOCK_STATUS_ACTIVE or
			// more counts as active.
			if (((EFTBlockDefinition) _blockDefs.elementAt(0)).
				getBlockStatus() >= EFTBlockDefinition.EFT_BLOCK_STATUS_ACTIVE) {
				// Currently active block definition found.
				return true;
			}
		}
		return false;
	}

	/* Truncates the value to the maximum length for delimited templates */
	private void createDelimitedMaxLengthXSL(int type, String element) {

		Element choose = null;
		Element when = null;
		Element otherwise = null;
		StringBuffer sb = new StringBuffer(100);
		// For type 5 and element $x the test is string-length($x)>5; when true the variable gets
		// substring($x, 1,5), otherwise $x unchanged.
		sb.append("string-length(").
			append(element).append(")").
				append(">").append(type);

		choose = XSLFunction.appendChoose(_doc, _template);
		when = XSLFunction.appendWhen(_doc, choose, sb.toString());
		otherwise = XSLFunction.appendOtherwise(_doc, choose);

		SqlExpComponent variable = new SqlExpComponent(nextVariable(), 6000);
		// The variable is pushed before its XSL is built so that createElement pops it as the
		// final value.
		_calcStack.push(variable);
        sb = new StringBuffer(100);
		sb.append("xdoxslt:").append("set_variable($").append("_XDOCTX").append(",'");
		XSLFunction.appendValueOf(_doc, when, new String(new StringBuffer(sb.toString()).append(XSLFunction.valueOf(variable)).append("', substring(").append(element).append(", 1,").append(type).append("))").toString()));
		XSLFunction.appendValueOf(_doc, otherwise, new String(new StringBuffer(sb.toString()).append(XSLFunction.valueOf(variable)).append("', ").append(element).append(")").toString()));
	}

	/** Substitutes the variable name used in a predicate such as NAME[C=VAR]
	 *  with the expression defined for that variable.
	 */
	private Vector substitutePredicateVariableExpression(Vector v) {

		String value = null;
		String exp = null;
		String replacement = null;

		for (int j=0; j < v.size();j++) {
			value = ((SqlExpComponent) v.elementAt(j)).getComponent();
			// Only predicates with "=" after the "[" qualify; for NAME[C=VAR] the predicate is
			// "C=VAR" and the variable is everything after the first "=", here "VAR".
			if (value.indexOf(EFTSQLFunctionConverter.PREDICATE_BEGIN_MARKER)>-1 && value.indexOf(EFTSQLFunctionConverter.PREDICATE_END_MARKER) > -1
				&& value.indexOf(EFTSQLFunctionConverter.PREDICATE_BEGIN_MARKER) < value.indexOf(EFTSQLFunctionConverter.PREDICATE_END_MARKER) && value.indexOf("=")>value.indexOf(EFTSQLFunctionConverter.PREDICATE_BEGIN_MARKER)){

				exp = value.substring(value.indexOf(EFTSQLFunctionConverter.PREDICATE_BEGIN_MARKER)+1, value.indexOf(EFTSQLFunctionConverter.PREDICATE_END_MARKER));

				String var = exp.substring(exp.indexOf("=") + 1);

				// A defined variable stands for the value its base level last set, as createVariable reads it.
				if ((replacement = (_variableDefinitions.get(var) instanceof EFTDefinition) ?
						new StringBuffer("xdoxslt:get_variable($_XDOCTX, '").append(var).append("_VR')").toString() :
							(String) _variableDefinitions.get(var)) != null) {

					// The last occurrence of the variable before the first "]" is replaced,
					// keeping the component's type: NAME[C=VAR] becomes
					// NAME[C=xdoxslt:get_variable($_XDOCTX, 'VAR_VR')].
					v.setElementAt(new SqlExpComponent(exp.indexOf(var) > -1?
						new StringBuffer(String.valueOf(value.substring(0, value.lastIndexOf(var, value.indexOf(PREDICATE_END_MARKER)))))
							.append(replacement).
								append(value.substring(value.lastIndexOf(var, value.indexOf(PREDICATE_END_MARKER)) +
									var.length())).toString():value,
										((SqlExpComponent) v.elementAt(j)).getType()),
											j);

				}
			}
		}
		return v;
	}

	private SqlExpComponent setSequence(SqlExpComponent c, int len) {

		Enumeration e = null;

		if (_seqDefs != null && _seqDefs.size() > 0 && (e = _seqDefs.elements()).hasMoreElements()) {

			while (e.hasMoreElements()) {
				// A sequence matches when its name contains the column name as a substring.
				if (((EFTSeqDefinition) e.nextElement()).getName().indexOf(c.getComponent()) > -1) {

					if (!_levelLengthStack.containsKey(c.getComponent())) {
						/*
						 * Check if level length already pushed.
						 */
						_calcStack.addElement(new SqlExpComponent(new String(String.valueOf(len)), 2000));
					}

					// A special sequence keeps its subtype and the scan goes on; the first plain
					// match sets subtype 500 and stops.
					if (!_specialSeqDefs.contains(c.getComponent())) {
						c.setSubType(500);
						break;
					}
				}
			}
		}
		return c;
	}

	private SqlExpComponent setDisplayCondition(SqlExpComponent c) {

		Enumeration e = null;

		if (_displayConditions != null && _displayConditions.size() > 0 && (e = _displayConditions.elements()).hasMoreElements()) {
			while (e.hasMoreElements()) {

				// The first matching condition replaces c with a new type-8000, subtype-300
				// component carrying only the name.
				if (((String) e.nextElement()).indexOf(c.getComponent()) > -1) {
					c = new SqlExpComponent(c.getComponent(), 8000, 300);
					break;
				}
			}
		}
		return c;
	}
}
