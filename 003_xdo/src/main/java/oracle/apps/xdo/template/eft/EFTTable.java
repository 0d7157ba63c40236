/*
 * Turns one parsed template table into XSLT by walking its rows. Two-cell rows are commands sent
 * to the context, setting, value or definition parsers by token type. Wider rows are either a
 * column header or a field expression, which the SQL function converter renders as a named
 * template appended to the document root. State that must survive from table to table (open record
 * name, level stack, sequence and block definitions, running level length, counters) is kept in
 * ContextCache under the document. getContext loads it first, and setContext and
 * setGlobalLevelLength write the scalar values back at the end.
 */
package oracle.apps.xdo.template.eft;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.def.EFTBlockDefinition;
import oracle.apps.xdo.template.eft.def.EFTConcatDefinition;
import oracle.apps.xdo.template.eft.def.EFTDefinition;
import oracle.apps.xdo.template.eft.def.EFTDefinitionFactory;
import oracle.apps.xdo.template.eft.def.EFTFieldDisplayCondition;
import oracle.apps.xdo.template.eft.def.EFTLevelDefinition;
import oracle.apps.xdo.template.eft.def.EFTReplaceCharsDefinition;
import oracle.apps.xdo.template.eft.def.EFTSeqDefinition;
import oracle.apps.xdo.template.eft.def.EFTStructuredConcatenationDefinition;
import oracle.apps.xdo.template.eft.def.EFTVariableDefinition;
import oracle.apps.xdo.template.eft.func.EFTSQLFunctionConverter;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.PDFPropertyProvider;
import oracle.apps.xdo.template.rtf.RTFFixUp;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.apps.xdo.template.rtf.table.RTFTable;
import oracle.apps.xdo.template.rtf.table.RTFTableRow;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is to parse the EFT template table. The number of cells per row
 * and the column names define the type of the table.
 */
public class EFTTable
  extends RTFTable
  implements EFTTransformable, EFTTextTokenTypes
{
  public static final String RCS_ID =
    "$Header: EFTTable.java 115.33 2006/11/03 03:17:05 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");


  // Hardcode two column definition. You can map these column names to
  // corresponding index of the values vector (but the converted column name
  // should be exactly same as we hardcoded here).
  public static final Hashtable DEFAULT_COLUMN_DEFS_1 = new Hashtable(6);
  /**
   * Neither default table has a COMMENTS key, so when parseColumnDefs falls back to one of them,
   * field comments stay empty.
   */
  public static final Hashtable DEFAULT_COLUMN_DEFS_2 = new Hashtable(4);

  /**
   * Static, so it is shared by every EFTTable instance and by the static helpers; it holds the
   * definition opened by a BEGIN/DEFINE statement until the matching END statement sets it back to
   * null.
   */
  public static EFTDefinition mCurrentDef = null;
  public static int variableCounter = 0;
  protected EFTSQLFunctionConverter mEsfc;

  /**
   * Names of finished concatenation definitions, added when their END statement is parsed.
   */
  protected Vector mConcatDefs;
  protected Vector mLevelDefs;
  /**
   * Filled by parseDefinition, keyed by definition name; a repeated name replaces the earlier
   * entry.
   */
  protected Hashtable mRuntimeKeywords = new Hashtable(10); // user defined settings
  /**
   * Sequence reference keys that increaseSequenceNumbers consumes, removing each one once its
   * sequence has been incremented.
   */
  protected Vector mSeqRefs;
  /**
   * Sequence definitions keyed by name plus increment basis, or by EFTSeqDefinition.makeRefKey for
   * the per-record counters that startRecord creates.
   */
  protected Hashtable mSeqDefs;
  /**
   * Names of the open levels, innermost on top; peek() decides whether a level-bound sequence may
   * increment.
   */
  protected Stack mLevelStack;
  /**
   * The empty string means no record is open; startRecord sets a name and closeRecord resets it to
   * "".
   */
  protected String mRecordName;

  /**
   * TEMPLATE_TYPE_DELIMITER or TEMPLATE_TYPE_FIXED_POSITION, set from TEMPLATE TYPE.
   */
  protected int mTemplateType = TEMPLATE_TYPE_FIXED_POSITION;
  /**
   * Deferred entries of the form "name,paramName", added by parseExpression and drained by
   * appendCallTemplates when the record closes.
   */
  protected Vector mCallTemplateNames;
  /**
   * Open filler blocks; only the element at index 0 is read by the block helpers.
   */
  protected Vector mCurrentBlockDef;
  /**
   * Set only by a debug-mode DISPLAY CONDITION; closeRecord then writes filler into the matching
   * xsl:when branch and clears it.
   */
  protected boolean mIsRecordDisplayCondition = false;
  protected Vector mDisplayConditions;
  protected Hashtable mVariableDefinitions;
  protected Hashtable mStructuredConcatenationDefs;

  /**
   * Starting lengths keyed by record name (startRecord) or by level name plus level depth
   * (parseContext), so that debug mode can compute how long a record or level was.
   */
  protected Hashtable mLevelLengthStack;
  /**
   * Running total of fixed-position field lengths; it is copied from the cache in getContext, so
   * it has to be stored back with setGlobalLevelLength.
   */
  protected int mLevelLength;
  protected Boolean mDebugMode;
  protected int mCharacterSetCodeLength;
  protected XMLElement mRootTemplate;
  protected String mCaseConversion;

  /**
   * Column indexes used when a header row is invalid. In DEFAULT_COLUMN_DEFS_2 both POSITION and
   * MAXIMUM LENGTH point at column 0, so a delimited row can be read under either header name.
   */
  static
  {
    DEFAULT_COLUMN_DEFS_1.put("POSITION", new Integer(0));
    DEFAULT_COLUMN_DEFS_1.put("LENGTH", new Integer(1));
    DEFAULT_COLUMN_DEFS_1.put("FORMAT", new Integer(2));
    DEFAULT_COLUMN_DEFS_1.put("PAD", new Integer(3));
    DEFAULT_COLUMN_DEFS_1.put("DATA", new Integer(4));

    // POSITION can be MAXIMUM LENGTH in delimited format
    DEFAULT_COLUMN_DEFS_2.put("POSITION", new Integer(0));
    DEFAULT_COLUMN_DEFS_2.put("MAXIMUM LENGTH", new Integer(0));
    DEFAULT_COLUMN_DEFS_2.put("FORMAT", new Integer(1));
    DEFAULT_COLUMN_DEFS_2.put("DATA", new Integer(2));
  }


  public EFTTable(RTFGroupProvider gp, PDFPropertyProvider pp)
  {
    super(gp, pp);
  }

  /**
   * Untokenized cells come back whole, not trimmed, as a type 1 token. Tokenized cells are
   * trimmed, and only the first token is kept; an empty token list gives an empty type 1 token.
   */
  protected static EFTTextToken getCellText(Object obj, Element cell,
                                            boolean tokenized)
  {
    String text = ((XMLElement)cell).getText();
    // The cell text is decoded before tokenizing, so escaped unicode in the template reaches the
    // keyword and expression parsers as real characters.
    text = RTFFixUp.decodeUnicodeString(text);
    if(!tokenized)
      return new EFTTextToken(text, 1);
    else
    {
      Vector tokens = EFTTextToken.tokenizeText(obj, text.trim());
      if(tokens.size() > 0)
        return((EFTTextToken)tokens.elementAt(0));
      else
        return new EFTTextToken("", 1);
    }
  }


  /**
   * Must run before any row is handled, because every parse method reads these fields. The
   * collections are shared with later tables, but the String and int values are copies and must be
   * written back.
   */
  protected final void getContext(XMLDocument doc)
  {
    mConcatDefs = (Vector)ContextCache.getContext(doc,CONCAT_DEFS);
    mLevelDefs = (Vector)ContextCache.getContext(doc,LEVEL_DEFS);
    mSeqDefs = (Hashtable)ContextCache.getContext(doc,SEQ_DEFS);
    mSeqRefs =(Vector) ContextCache.getContext(doc,SEQ_REFS);
    mStructuredConcatenationDefs = (Hashtable)
      ContextCache.getContext(doc,STRCUTURED_CONCATENATIONS);
    mLevelStack = (Stack)ContextCache.getContext(doc,LEVEL_STACK);
    mRecordName = (String) ContextCache.getContext(doc,RECORD_SIGN);
    mEsfc = (EFTSQLFunctionConverter) ContextCache.getContext(doc,SFC_PARSER);
    mCharacterSetCodeLength =
      ((Integer)ContextCache.getContext(doc, DEFAULT_CHARSET_LENGTH)).intValue();
    String tempType;
    // Inside a structured concatenation the element template type of that definition wins over the
    // global TEMPLATE TYPE, so a fixed template can hold delimited elements and the reverse.
    if(mCurrentDef != null && (mCurrentDef instanceof EFTStructuredConcatenationDefinition))
      tempType = mCurrentDef.getParameter("ELEMENT TEMPLATE TYPE");
    else
      tempType = EFTTable.getGlobalSetting(doc, "TEMPLATE TYPE").toUpperCase();
    mDebugMode =(Boolean)ContextCache.getContext(doc, ContextPool.TYPE_PARSER_DEBUG_MODE);
    // Any setting that starts with DELIMITER picks delimited mode; every other value, "FIXED
    // POSITION" for example, falls back to fixed position.
    if (tempType.startsWith("DELIMITER"))
      mTemplateType = TEMPLATE_TYPE_DELIMITER;
    else
      mTemplateType = TEMPLATE_TYPE_FIXED_POSITION;

    mDisplayConditions = (Vector) ContextCache.getContext(doc, DISPLAY_CONDITIONS);
    mLevelLengthStack = (Hashtable) ContextCache.getContext(doc, LEVEL_LENGTHS);
    mLevelLength = ((Integer) ContextCache.getContext(doc, LEVEL_LENGTH_COUNTER)).intValue();
    mCallTemplateNames = (Vector) ContextCache.getContext(doc, DEFFERED_CALL_TEMPLATES);
    mRootTemplate = (XMLElement) ContextCache.getContext(doc, ROOT_TEMPLATE);
    mCaseConversion = EFTTable.getGlobalSetting(doc, "CASE CONVERSION").toUpperCase();
    mCurrentBlockDef= (Vector) ContextCache.getContext(doc, CURRENT_DEFINITION);
    mVariableDefinitions = (Hashtable) ContextCache.getContext(doc, VARIABLE_DEFINITIONS);
    // mEsfc is assigned earlier in this method, so it is already loaded when its own context is
    // refreshed here.
    mEsfc.setContext();
  }

  /**
   * Only the open record name is written back; the level length is stored separately through
   * setGlobalLevelLength.
   */
  protected final void setContext(XMLDocument doc)
  {
    /* we need not set all of these,
       the objects remain same in order. */
    ContextCache.addContext(doc, RECORD_SIGN, mRecordName);
  }

  /**
   * Returns the element that later tables should append into. Commands can move it, for example
   * into a new level loop or back out of a closed one.
   */
  public Node getTransformedEFT(XMLDocument concatDoc, Node handler,
                                Node currentNode, boolean horizontal)
  {

    // Collects one row's cell tokens; it is cleared after every row.
    Vector values = new Vector(6);
    int i = 0;
    // Indexes mTransformedCells across all rows, so that list must hold the cells in row order,
    // with the same per-row counts as mRows.
    int celOffset = 0;
    // False until the column header row of the current table has been read; a two-cell command
    // resets it so that the next record section starts with a new header.
    boolean firstCell = false;
    int cellsPerRow = 0;

    Hashtable result = null;

    // find definition statements
    Element ola = (Element) handler;

    // Counter for positions that are not integers: each such field gets -2, -3 and so on, which
    // keeps generated names unique.
    int pos = -1;

    getContext(concatDoc);

    for (i = 0; i<mRows.size(); i++)
    {
      Vector row = ((RTFTableRow)mRows.elementAt(i)).getCells();
      Logger.log("-------cell per row: " + row.size() + "---------", Logger.STATEMENT);

      cellsPerRow = row.size();

      for (int j = 0; j<cellsPerRow; j++)
      {
        // A cell is tokenized if it is the keyword cell of a two-cell row or a header cell of a
        // wider row; data cells stay raw text. Rows with one cell match neither case and are
        // dropped further down.
        values.addElement(getCellText(concatDoc, (Element)mTransformedCells.elementAt(celOffset++),
                                      (((cellsPerRow == 2) && (j == 0)) ||
                                       ((cellsPerRow > 2) && !firstCell))));
        Logger.log("Adding: " + values.lastElement(), Logger.STATEMENT);
      }

      if (cellsPerRow == 2)
      {
        // statement in the first cell, its value in the second cell
        //
        // Note: only recognized statements can be applied.
        EFTTextToken txt = (EFTTextToken)values.elementAt(0);

        // A blank first cell makes the whole row a spacer, and the row does nothing.
        if (txt.getValue().length() > 0) // ignore empty line
        {
          EFTTextToken second = (EFTTextToken)values.elementAt(1);
          boolean handled = true;

          // Each token type is sent to a different parser; types 6 and 7 are upper-cased so that
          // definition keywords match no matter how they were typed.
          switch (txt.getType())
          {
            case 1:
              // plain text is only accepted inside a replace characters definition
              if (mCurrentDef != null && mCurrentDef instanceof EFTReplaceCharsDefinition)
                ola = (Element) parseDefinition(txt.getValue(), second.getValue(),
                                                concatDoc, ola);
              else
                handled = false;
              break;
            case 3:
              // parseContext may return a new insertion point, such as the body of a level loop or
              // a condition, and later rows append there.
              ola = (Element) parseContext(txt.getValue(), second.getValue(), concatDoc, ola);
              break;
            case 4:
              // Settings change only cached tables or the current definition, so the insertion
              // point stays the same.
              parseSetting(concatDoc, ola, txt.getValue(), second.getValue(), concatDoc);
              break;
            case 5:
              ola = (Element) parseValue(txt.getValue(), second.getValue(), concatDoc, ola);
              break;
            case 6:
            case 7:
              // getValidString trims the value and turns backquotes into single quotes before the
              // definition sees it.
              ola = (Element) parseDefinition(txt.getValue().toUpperCase(),
                                                getValidString(second),
                                                concatDoc, ola);
              break;
            default:
              handled = false;
          }

          if (!handled)
            Logger.log("ERROR: unknown type holder: " + txt, Logger.ERROR);
          // a record that follows in the same table starts with its own header row
          firstCell = false;
        }
      }
      else if (cellsPerRow >= 3)
      {
        // expression or column definition
        if ((cellsPerRow >= 5) && (mTemplateType == TEMPLATE_TYPE_FIXED_POSITION))
        {
          // The first wide row after a command is taken as the column header; type 2 checks it
          // against the fixed-position keywords.
          if (!firstCell)
          {
            result = parseColumnDefs(values, 2);
            firstCell = true;
          }
          else
          {
            // comments if exist
            String comments = "";

            if (result.containsKey("COMMENTS"))
            {
              comments =
                getValidString((EFTTextToken)
                                 values.elementAt(((Integer)result.get("COMMENTS")).intValue()));
            }

            // A POSITION of -1 or one that is not an integer uses the next value of pos; the
            // position is used only to build the field's variable name.
            int posInt =
              getValidInt((EFTTextToken)
                            values.elementAt(((Integer)result.get("POSITION")).intValue()));

            if (posInt == -1)
            {
              // default value, last order
              pos--;
              posInt = pos;
            }

            // The format cell gets the case conversion setting added before it is parsed, so that
            // an ALPHA format carries the global upper/lower rule.
            parseExpression(posInt,
                            getValidInt((EFTTextToken)
                                          values.elementAt(((Integer)result.get("LENGTH")).intValue())),
                            EFTFormat.parseFormat(appendCaseConversionSetting(getValidString((EFTTextToken)
                                                       values.elementAt(((Integer)result.get("FORMAT")).intValue())))),
                            EFTPadding.parsePadding(getValidString((EFTTextToken)
                                                     values.elementAt(((Integer)result.get("PAD")).intValue()))),
                            getValidString((EFTTextToken)
                                             values.elementAt(((Integer)result.get("DATA")).intValue())),
                            comments, concatDoc,
                            ola);
            int fieldLength = getValidInt((EFTTextToken)
                                            values.elementAt(((Integer)result.get("LENGTH")).intValue()));
            // A field inside a field display condition also adds its width to that condition's
            // display length.
            if(mCurrentDef instanceof EFTFieldDisplayCondition)
              ((EFTFieldDisplayCondition)mCurrentDef).incrementDisplayLengthParameter(fieldLength);
            // Example: fields with LENGTH 10 and 5 add 15 to mLevelLength, which debug mode later
            // turns into that many filler characters.
            mLevelLength += fieldLength;
          }
        }
        else if (mTemplateType == TEMPLATE_TYPE_DELIMITER)
        {
          // Delimited rows need at least three cells; the header is checked against the delimited
          // keywords (type 1).
          if (!firstCell)
          {
            result =
               parseColumnDefs(values, 1);
            firstCell = true;
          }
          else
          {
            // comments if exist
            String comments = "";

            if (result.containsKey("COMMENTS"))
            {
              comments =
                getValidString((EFTTextToken)
                                 values.elementAt(((Integer)result.get("COMMENTS")).intValue()));
            }

            // A delimited row has no LENGTH column, so the POSITION or MAXIMUM LENGTH value is
            // passed on both as the name part and as the converter's length argument.
            int posInt =
              result.containsKey("POSITION") ?
                getValidInt((EFTTextToken)
                            values.elementAt(((Integer)result.get("POSITION")).intValue())) :
                getValidInt((EFTTextToken)
                              values.elementAt(((Integer)result.get("MAXIMUM LENGTH")).intValue()));

            parseExpression(posInt,
                            EFTFormat.parseFormat(appendCaseConversionSetting(getValidString((EFTTextToken)
                                                       values.elementAt(((Integer)result.get("FORMAT")).intValue())))),
                            getValidString((EFTTextToken)
                                             values.elementAt(((Integer)result.get("DATA")).intValue())),
                            comments, concatDoc,
                            ola);
          }
        }
      }

      /* empty the vector */
      values.removeAllElements();
    }

    /* We must append the last record length variable */
    if(getLevelCount(concatDoc)>0)
      setGlobalLevelLength(concatDoc, mLevelLength );
    // Runs after the level length was stored, so that the record left open at the end of the table
    // is still known to the next table.
    setContext(concatDoc);
    return ola;
  }

  /**
   * Maps each header cell's text to its column index, then checks that every required keyword is
   * present. Example: a delimited header "MAXIMUM LENGTH | FORMAT | DATA | COMMENTS" gives
   * {MAXIMUM LENGTH=0, FORMAT=1, DATA=2, COMMENTS=3}. It passes, because in type 1 POSITION and
   * MAXIMUM LENGTH can stand in for each other.
   */
  protected static final Hashtable parseColumnDefs( Vector column, int type )
  {
    Hashtable result = new Hashtable(column.size());

    // If two header cells have the same text, the later column index wins.
    for (int i = 0; i<column.size(); i++)
      result.put(((EFTTextToken)column.elementAt(i)).getValue(), new Integer(i));

    Enumeration key =
      type == 2 ?
        DEFAULT_COLUMN_DEFS_1.keys() : DEFAULT_COLUMN_DEFS_2.keys();
    boolean valid = true;

    while (key.hasMoreElements())
    {
      String mustKeyword = (String)key.nextElement();

      // In type 2 any missing keyword fails. In type 1 a missing POSITION is accepted when MAXIMUM
      // LENGTH is present, and the other way round.
      if (!result.containsKey(mustKeyword)
           && ((type != 1) ||
                ((!"POSITION".equals(mustKeyword) || !result.containsKey("MAXIMUM LENGTH")) &&
                  (!"MAXIMUM LENGTH".equals(mustKeyword) || !result.containsKey("POSITION")))))
      {
        valid = false;
        break;
      }
    }

    if(!valid)
    {
      Logger.log("Invalid column definition found, fail back to use default definition",
                 Logger.ERROR);

      // The shared static default table itself is returned, not a copy, so callers must only read
      // from it.
      result =type == 2 ?
        DEFAULT_COLUMN_DEFS_1 : DEFAULT_COLUMN_DEFS_2;

    }
    return result;
  }

  /**
   * Fixed-position field: builds a named template for the expression, appends it to the document
   * root, and then adds XSL to ola that stores the field value and appends it to the record
   * string. The path taken depends on whether the converter set a paramName attribute on the
   * template.
   */
  protected final void parseExpression(int posInt, int maxLen,
                                       EFTFormat format,
                                       EFTPadding pad,
                                       String fix,
                                       String comment,
                                       XMLDocument doc, Element ola)
  {
    Element theNode = null;
    // The XML comment is written before the field's XSL so that the generated stylesheet shows
    // which template row produced it.
    ola.appendChild(doc.createComment("Render: "+comment)); // comments
    // Example: level 1, record 3, position 10, length 5 gives "L1R3P10L5".
    String name =
      generateName(doc, posInt, maxLen);
    theNode =
       mEsfc.parse(fix, name, maxLen, pad, format);

    Element rootNode  = doc.getDocumentElement();
    // Expression templates are top-level stylesheet elements; only calls and value-of elements go
    // into ola.
    rootNode.appendChild(theNode);

    // Must match the name startRecord used, so that the field lands in the record string of the
    // open record.
    String recName = generateRecordName(doc);

    Element theCallNode;
    // set variable definition and append record variable
    if (theNode.getAttributeNode("paramName") != null &&
        theNode.getAttributeNode("paramName").getNodeValue().indexOf("MESSAGE") > -1)
    {
      StringBuffer str = new StringBuffer();
      str.append("xdoxslt:").append("set_variable($")
      .append("_XDOCTX").append(",'").append(name)
      .append("', string('$").append(name).append("$'))");
      XSLFunction.appendValueOf(doc, ola,str.toString());
      str = new StringBuffer();
      str.append("xdoxslt:")
      .append("append_to($").append("_XDOCTX")
      .append(", 'MESSAGETEMPLATES', string('$").append(name).
        append("$,'))");
      XSLFunction.appendValueOf(doc, ola,str.toString());
      String templatenames = theNode.getAttributeNode("paramName")
                                    .getNodeValue();
      // Takes the part of paramName after its first comma, or all of it if there is no comma.
      // Example: name "L1R3P10L5" and paramName "MESSAGE,X" give "L1R3P10L5$X", which is appended
      // to templateNames with a comma.
      templatenames = new StringBuffer().append(name).append("$")
                                      .append(templatenames.substring(templatenames.indexOf(",")+1)).toString();
      mRootTemplate.setAttribute("templateNames",
                                 mRootTemplate.getAttributeNode("templateNames")!=null?
                                    mRootTemplate.getAttribute("templateNames")+","+templatenames:templatenames);
      // The helper attribute is removed so that it does not end up in the output stylesheet.
      theNode.removeAttribute("paramName");
    }
    else
    {
    // Any other paramName delays the call: the field is recorded in mCallTemplateNames, and its
    // variable holds the "$paramName$" placeholder that appendCallTemplates fills in when the
    // record closes.
    if (theNode.getAttributeNode("paramName") != null)
    {
      mCallTemplateNames.addElement(new StringBuffer().append(name).append(",")
                                    .append(theNode.getAttributeNode("paramName")
                                              .getNodeValue()).toString());
      StringBuffer str = new StringBuffer(100);

      str.append("xdoxslt:").append("set_variable($")
      .append("_XDOCTX").append(",'").append(name)
      .append("', string('$").append(theNode.getAttribute("paramName")).append("$'))");
      XSLFunction.appendValueOf(doc, ola,str.toString());
      theNode.removeAttribute("paramName");
    }
    else
    {
      // Plain field: the template is called right away, and the string length of its result is
      // added to the record's running length variable, the record name plus "L".
      XSLFunction.appendCall(doc, ola, name);
      theCallNode = FOTemplate.createXSLElement(doc,
                                                "value-of");

      StringBuffer str = new StringBuffer();

      // Example for record "L1R3": L1R3L = number(L1R3L) + string-length(value of the field
      // variable). This value is what the deferred templates later receive as their parameter.
      str.append("xdoxslt:")
      .append("set_variable($").append("_XDOCTX")
      .append(", '").append(recName).append("L")
      .append("', ").append("number(").append("xdoxslt:")
      .append("get_variable($").append("_XDOCTX")
      .append(", '").append(recName).append("L").append("')) + string-length(")
      .append("xdoxslt:").append("get_variable($")
      .append("_XDOCTX").append(", '").append(name).append("')))");


      theCallNode.setAttribute("select", str.toString());
      ola.appendChild(theCallNode);
    }
    }
    // append record value and remove used variable
    theCallNode =
     FOTemplate.createXSLElement(doc,
                                 "value-of");

    StringBuffer str = new StringBuffer();

    // Every path ends by appending the field variable to the record string, so the placeholders
    // written above are kept in the record until they are replaced.
    str.append("xdoxslt:")
       .append("append_to($").append("_XDOCTX")
       .append(", '").append(recName).append("', ")
       .append("xdoxslt:").append("get_variable($")
       .append("_XDOCTX").append(", '").
       append(name).append("'))");

    theCallNode.setAttribute("select", str.toString());
    ola.appendChild(theCallNode);
  }

  /**
   * Delimited field: posInt is used both for the name and as the converter's length argument, with
   * no padding. No running length is tracked here.
   */
  protected final void parseExpression(int posInt,
                                       EFTFormat format,
                                       String fix,
                                       String comment,
                                       XMLDocument doc, Element ola)
  {
    Element theNode = null;
    ola.appendChild(doc.createComment("Render: "+comment)); // comments
    // generateName without a length adds the sequence counter and increments it, for example
    // "L1R3P2S7", and the next field gets S8.
    String name =
      generateName(doc, posInt);
    theNode =
       mEsfc.parse(fix, name, posInt, null, format);

    // add the expression template to the document root
    Element rootNode  = doc.getDocumentElement();
    rootNode.appendChild(theNode);

    // invoke the expression
    XSLFunction.appendCall(doc, ola, name);

    String recName = generateRecordName(doc);

    // append record value and remove used variable
    Element theCallNode =
     FOTemplate.createXSLElement(doc,
                                 "value-of");

    StringBuffer str = new StringBuffer();

    str.append("xdoxslt:")
       .append("append_to($").append("_XDOCTX")
       .append(", '").append(recName).append("', ")
       .append("xdoxslt:").append("get_variable($")
       .append("_XDOCTX").append(", '").
       append(name).append("'))");

    theCallNode.setAttribute("select", str.toString());
    ola.appendChild(theCallNode);
  }

  /**
   * Compiles a condition into its own template and returns the name of the variable that template
   * sets. The caller then tests that variable to guard the rows that follow.
   */
  protected final String parseConditionExpression(XMLDocument doc,
                                                  Element ola, String condition)
  {
    // Each condition takes a fresh converter variable number, so names such as COND_4 never
    // collide within one converter.
    String cntCondition = new StringBuffer().append("COND_")
                                 .append(mEsfc.nextVariable()).toString();

    String varName = new StringBuffer().append(cntCondition).append("_V").toString();

    // The call goes into ola before the template exists in the document root; XSLT resolves named
    // templates by name, so this order does not matter.
    XSLFunction.appendCall(doc, ola, cntCondition);

    ola.appendChild(doc.createComment("Check Condition: "
                                                   + cntCondition)); // comments

    Object result =
      mEsfc.parse(condition, cntCondition, -1,null, varName);

    Element rootNode  = doc.getDocumentElement();
    rootNode.appendChild((Element)result);
    return varName;
  }

  /**
   * Handles definition rows in three forms: statements that open a definition, statements that end
   * it, and parameter lines applied to the open definition. The return value becomes the insertion
   * point for the next rows.
   */
  protected final Node parseDefinition(String statement, String name,
                                       XMLDocument concatDoc, Element ola)
  {
    Vector params = new Vector();

    // Any "DEFINE ..." statement, and the three named block statements, start a new definition
    // that replaces mCurrentDef.
    if (statement.startsWith("DEFINE ")||
        statement.equals("REPLACE CHARACTERS") ||
        statement.equals("BEGIN FILLER BLOCK") ||
        statement.equals("FIELD DISPLAY CONDITION")) // found a definition
    { // text, variable

      // create a new concatenation rule
      if(statement.equals("BEGIN FILLER BLOCK") ||
         statement.equals("DEFINE STRUCTURED CONCATENATION")||
         statement.equals("FIELD DISPLAY CONDITION"))
      {
        // Only filler blocks, structured concatenations and field display conditions get extra
        // constructor parameters, and the debug flag always comes first.
        params.addElement(mDebugMode);
        if(statement.equals("FIELD DISPLAY CONDITION"))
          params.addElement(name);

        if(statement.equals("BEGIN FILLER BLOCK"))
        {
          // A filler block gets 100 as its second parameter and turns on the global MESSAGE
          // setting.
          params.addElement(new Integer(100)); // default, FILLER BLOCK
          ((Hashtable)ContextCache.getContext(concatDoc, ContextPool.TYPE_GLOBAL_SETTING)).put("MESSAGE", Boolean.TRUE);
        }
        else
        {
          // Structured concatenations and display conditions get the current insertion element and
          // the document, so they can build XSL in place.
          params.addElement(ola);
          params.addElement(concatDoc);
        }
      }

      mCurrentDef = (params.size() > 0 ?
                     EFTDefinitionFactory.newInstance(statement, name, params, mEsfc) :
                       EFTDefinitionFactory.newInstance(statement, name, mEsfc));
      // Blocks are queued for the record and level closers, and a field display condition moves
      // the insertion point into the XSL it builds.
      if(mCurrentDef instanceof EFTBlockDefinition)
        mCurrentBlockDef.addElement((EFTBlockDefinition)mCurrentDef);
      else if(mCurrentDef instanceof EFTFieldDisplayCondition)
      {
        ola = ((EFTFieldDisplayCondition)mCurrentDef).parseDisplayCondition();
      }
      mCurrentDef.setUserDefined(true);
      mEsfc.getCurrentDefinitionContext(mCurrentDef);
      // Stored by the value cell as its name, so a later definition with the same name replaces
      // this one.
      mRuntimeKeywords.put(name, mCurrentDef);
    } // begin..
    else if(statement.startsWith("END ") ||
            statement.startsWith("END FILLER BLOCK") ||
            statement.equals("END STRUCTURED CONCATENATION")||
            statement.equals("END FIELD DISPLAY CONDITION"))
    { // end...
      if(mCurrentDef == null)
        Logger.log("Invalid definition endding found, statement ignored: "+statement+", "+name,
                   Logger.ERROR);
      else
      {
        // The definition writes its XSL at the current point and may return a different element to
        // continue from.
        ola= mCurrentDef.getXSL(concatDoc, ola);

        String defName = mCurrentDef.getName();

        if (mCurrentDef instanceof EFTConcatDefinition)
          mConcatDefs.addElement(defName);
        else if (mCurrentDef instanceof EFTLevelDefinition)
        {
          if (findLevel(mLevelDefs, defName) == null)
          {mLevelDefs.addElement(mCurrentDef);}
        }
        else if (mCurrentDef instanceof EFTSeqDefinition)
          mSeqDefs.put(defName
                         + String.valueOf(((EFTSeqDefinition)mCurrentDef).getIncre()),
                       mCurrentDef);
        else if(mCurrentDef instanceof EFTStructuredConcatenationDefinition)
          mStructuredConcatenationDefs.put(mCurrentDef.getName(), mCurrentDef);
        else if(mCurrentDef instanceof EFTVariableDefinition)
          mVariableDefinitions.put(mCurrentDef.getName(), mCurrentDef);
        // After mCurrentDef is cleared, the context is saved and reloaded so that getContext picks
        // the template type again: a structured concatenation's element type no longer applies,
        // and the global type returns.
        mCurrentDef = null;
        setContext(concatDoc);
        getContext(concatDoc);
      }
    }
    else
    {
      if(mCurrentDef == null)
        Logger.log("Invalid definition statement found, statement ignored: "+statement+", "+name,
                   Logger.ERROR);
      else
        mCurrentDef.setParameter(statement, name);
    }

    // While a structured concatenation is open, its own context element is the insertion point, so
    // field rows render inside it.
    if(mCurrentDef instanceof EFTStructuredConcatenationDefinition &&
       !statement.startsWith("END "))
    {
      return ((EFTStructuredConcatenationDefinition)mCurrentDef).getContext();
    }

    return ola;

  }

  /**
   * Only NEW RECORD and VARIABLE are acted on; any other value statement leaves the insertion
   * point as it is.
   */
  protected final Node parseValue(String statement, String defName,
                                  XMLDocument concatDoc, Element ola)
  {
    if("NEW RECORD".equals(statement))
    {
      return startRecord(concatDoc, ola, defName.trim());
    }
    else if("VARIABLE".equals(statement))
    {
      return startVariable(concatDoc, ola, defName.trim());
    }
    return ola;
  }

  /**
   * Opens a record. Any open record is closed first, the record's running length and string
   * variables are reset, and its record counter sequence is created once per record name.
   */
  protected final Node startRecord(XMLDocument concatDoc, Element ola,
                                   String recordName)
  {
    Element sequenceGet = null;
    // The insertion point from before closeRecord is kept, so that a newly opened block is
    // initialized at the place where the record was requested.
    Element parent = ola;

    if(!"".equals(mRecordName))
      ola = closeRecord(concatDoc, ola);

    mRecordName = recordName;
    // The level length at record start is stored so that closeRecord can work out the record's own
    // length: 45 now minus 20 at start gives 25 filler characters in debug mode.
    mLevelLengthStack.put(mRecordName, new Integer(mLevelLength));
    // add call and record name and reset level length to zero
    String sequence =
      EFTSeqDefinition.makeRefKey(recordName);

    EFTDefinition  sq = null;

    // One record counter sequence per record name, named recordName + "_RC"; its setup XSL goes
    // into the shared counter-init template, and closeRecord expects it to exist.
    if (!mSeqDefs.containsKey(sequence))
    {
      sq =EFTDefinitionFactory.newInstance("DEFINE SEQUENCE", recordName + "_RC",
                                          mEsfc);
      // set variable definition
      sq.setParameter("RESET AT LEVEL",
                         "PERIODIC_SEQUENCE");
      sq.setParameter("INCREMENT BASIS",
                         "RECORD_COUNTER");
      sq.setParameter("START AT", "0");
      sq.getXSL(concatDoc,
                   (Element)ContextCache.getContext(concatDoc, COUNTER_INIT_TEMPLATE));
      mSeqDefs.put(sequence, sq);
    }

    // The record counter is incremented before the name is built, so each record gets a new Ln Rm
    // name even at the same level.
    addRecordCount(concatDoc);
    String recName = generateRecordName(concatDoc);
    StringBuffer str = new StringBuffer();

    // Starts the record string empty; each field appends to it, and closeRecord moves it into
    // MESSAGE.
    str.append("xdoxslt:").append("set_variable($")
    .append("_XDOCTX").append(", '").append(recName).append("', ")
    .append(" string(''))");
    sequenceGet =  XSLFunction.createXSLElement(concatDoc,
                                                "value-of");
    sequenceGet.setAttribute("select", str.toString());
    ola.appendChild(sequenceGet);

    str = new StringBuffer();

    // Starts the running length variable (record name + "L") at zero; plain fields add to it, and
    // deferred templates read it.
    str.append("xdoxslt:").append("set_variable($")
    .append("_XDOCTX").append(", '").append(recName).append("L")
    .append("', ")
    .append(" number(0))");
    sequenceGet =  XSLFunction.createXSLElement(concatDoc,
                          "value-of");
    sequenceGet.setAttribute("select", str.toString());
    ola.appendChild(sequenceGet);
    ola.appendChild(concatDoc.createComment("Control: ===== START RECORD: "+mRecordName
                                            +" =====")); // comments

    // initialize the active block variables when the block has just been opened
    initializeActiveBlock(concatDoc, parent);
    return ola;
  }

  /**
   * The value must look like "name=xpath". Example: "TOTAL=sum(AMT)" stores sum(AMT) in the
   * runtime variable RV_TOTAL and maps TOTAL to the get_variable expression for later lookups.
   */
  protected final Node startVariable(XMLDocument concatDoc, Element ola,
                                   String recordName)
  {
    // StringTokenizer ignores empty tokens, so a value with more than one "=" between non-empty
    // parts, or with no "=", is rejected.
    if(new StringTokenizer(recordName, "=" ).countTokens() == 2)
    {
      StringBuffer str = new StringBuffer(100);
      str.append("xdoxslt:").append("set_variable($")
      .append("_XDOCTX").append(", '").append("RV_")
      .append(recordName.substring(0, recordName.indexOf("="))).append("',")
      .append(recordName.substring(recordName.indexOf("=")+1))
      .append(")");
      XSLFunction.appendValueOf(concatDoc, ola,str.toString());
      str = new StringBuffer(100);
      str.append("xdoxslt:").append("get_variable($")
      .append("_XDOCTX").append(", '").append("RV_")
      .append(recordName.substring(0, recordName.indexOf("="))).append("')");
      // The expression string, not a definition object, is stored in the shared variable table
      // under the bare name.
      mVariableDefinitions.put(recordName.substring(0, recordName.indexOf("=")),
                               str.toString());
    }
    else
    {
      Logger.log("Invalid Xpath found in VARIABLE Declaration: "+recordName,
                 Logger.ERROR);

    }
    return ola;
  }
  /**
   * Static because it writes only to cached tables or to the static mCurrentDef; the name is
   * compared in upper case but stored as it was given.
   */
  protected static final void parseSetting(XMLDocument concatDoc,
                                           Element ola, String name, String value, Object context)
  {
    if("INVALID CHARACTERS".equals(name.toUpperCase()))
    {
      // Escape notation in the value is turned into real characters first, and each character is
      // then registered on its own.
      value = EFTReplaceCharsDefinition.parseSpecialCharacters(value);
      parseInvalidCharacters(concatDoc, ola, value.toCharArray());
    }
    else if("NAMESPACE".equals(name.toUpperCase()))
    {
      int index = value.indexOf("=");
      // A "prefix=uri" pair needs a non-empty prefix; a value that starts with "=" or has no "="
      // is ignored.
      if(index>0 && index <value.length())
        ((Hashtable)ContextCache.getContext(context, ADDITIONAL_NAMESPACES)).put(value.substring(0,index).trim(),
                                                   value.substring(index+1, value.length()).trim());
    }
    else
    {
      // Inside a structured concatenation, settings such as ELEMENT TEMPLATE TYPE belong to that
      // definition and not to the global table.
      if(mCurrentDef instanceof EFTStructuredConcatenationDefinition)
      {
        mCurrentDef.setParameter(name, value);
      }
      else
      {
        ((Hashtable)ContextCache.getContext(context, ContextPool.TYPE_GLOBAL_SETTING)).put(name, value);
      }
    }
  }


  /**
   * Registers each character with an empty replacement, so the runtime drops these characters from
   * the output.
   */
  protected static final void parseInvalidCharacters(XMLDocument concatDoc, Element parent,
                                               char[] invalidChars)
  {
    parent.appendChild(concatDoc.createComment("Definition: Invalid Characters"));
    // A single one-character buffer is reused for each registration.
    char[] character = new char[1];

    for(int i=0; i<invalidChars.length; i++)
    {
      character[0] = invalidChars[i];
      XSLFunction.appendValueOf(concatDoc, parent,
                                EFTReplaceCharsDefinition.
                                getRegisterCallString(new String(character),
                                                      ""));
    }
  }

  // increase the referenced sequence numbers registered for the given basis
  protected final void increaseSequenceNumbers(XMLDocument concatDoc,
                                         Element ola, int minus)
  {
    EFTSeqDefinition sqd = null;

    // Walks backwards so that removeElementAt(i) does not shift entries that have not been visited
    // yet.
    for (int i = (mSeqRefs.size()-1); i >=0; i--)
    {
      // The key matches mSeqDefs: reference name plus the basis; closeRecord passes 11 and END
      // LEVEL passes 12.
      sqd =
        (EFTSeqDefinition)mSeqDefs.get((String)mSeqRefs.elementAt(i)+String.valueOf(minus));

      if (sqd != null)
      {
        boolean increase = true;
        // A sequence tied to a level increments only when that level is on top of the stack;
        // otherwise its reference stays for a later call.
        if(sqd.getIncreLevelName() != null)
          increase = ((String)mLevelStack.peek()).equals(sqd.getIncreLevelName());
        if(increase)
        {
          ola.appendChild(concatDoc.createComment("Control: Increase sequence number '"+sqd.getName()+"', level: "+minus));

          sqd.makeNextNumberCall(concatDoc, ola);
          // Removing the reference makes each registered use increment the sequence once.
          mSeqRefs.removeElementAt(i);
        }
      }
    }
  }

  protected final void resetSequenceNumbers(XMLDocument concatDoc,
                                               Element ola, String level)
  {
    EFTSeqDefinition sdf = null;

    for (Enumeration eh = mSeqDefs.elements(); eh.hasMoreElements(); )
    {
      sdf = (EFTSeqDefinition)eh.nextElement();

      // Only sequences with reset mode 2 whose reset level equals the level just opened get a
      // reset call at the start of that level's loop.
      if (sdf.getReset() == 2)
      {
        if(level.equals(sdf.getResetLevel()))
        {
          sdf.makeResetNumberCall(concatDoc, ola);
          ola.appendChild(concatDoc.createComment("Control: Reset sequence number '"+sdf.getName()+"', level: "+level));
        }
      }
    }
  }

  /**
   * For a defined level, returns its group select string, which may hold "select|group key"; any
   * other name is turned into a plain column select.
   */
  protected static final String resolveLevel(XMLDocument concatDoc, Element ola,
                                             Vector levels, String name)
  {
    EFTLevelDefinition define = findLevel(levels, name);
    if (define != null)
      return define.makeGroupSelectString(concatDoc, ola);

    // not defined, do normal select
    return XSLFunction.createColumnName(name, true);
  }


  /**
   * Linear search with an exact, case-sensitive name match; returns the first match or null.
   */
  protected static final EFTLevelDefinition findLevel(Vector levels, String  name)
  {
    EFTLevelDefinition ld = null;

    for (int i = 0; i<levels.size(); i++)
    {
      ld = (EFTLevelDefinition)levels.elementAt(i);

      if (name.equals(ld.getName()))
      {
        return ld;
      }
    }

    return null;
  }

  /**
   * Adds a call to "_VARIABLE_DEFINITION_<name>" for every variable whose BASE LEVEL equals the
   * level name, ignoring case, so that its value is computed inside this level's loop.
   */
  protected static final void resolveVariableDefinitions(XMLDocument concatDoc, Element ola,
                                             Vector levels, String name, Hashtable variables)
  {
    EFTDefinition defined = findLevel(levels, name);
    for(Enumeration variableEnum = variables.elements(); (variableEnum != null && variableEnum.hasMoreElements());)
    {
      EFTVariableDefinition var = (EFTVariableDefinition) variableEnum.nextElement();
      if(defined != null && defined.getName().equalsIgnoreCase(var.getParameter("BASE LEVEL")))
      { // base level must be in current level
        XSLFunction.appendCall(concatDoc, ola,
                               "_VARIABLE_DEFINITION_"+var.getName());
      }
      else
      {
        if(name.equalsIgnoreCase(var.getParameter("BASE LEVEL")))
          // base level must be in current level
          XSLFunction.appendCall(concatDoc, ola, "_VARIABLE_DEFINITION_"+var.getName());
      }
    }
  }

  protected final Node parseContext(String name, String explain,
                                    XMLDocument concatDoc, Element ola)
  {
    Element theNode = null;
    Element theChoose = null;
    Node theReturnNode = ola;

    // LEVEL opens a loop over the level's nodes, unless a level with that name is already open, in
    // which case nothing more is done.
    if ("LEVEL".equals(name))
    {
      // Resolved before the loop is built, because a defined level can write group setup into ola
      // through makeGroupSelectString.
      String levelCNT =
        resolveLevel(concatDoc, ola, mLevelDefs, explain);

      ola.appendChild(concatDoc.createComment("Control: ================ Start new level: "+explain+"=================")); // comments


      // add a level identifyer
      if (mLevelStack.indexOf(explain) < 0)
      {
        // end of last Record
        Element theCurrent = closeRecord(concatDoc, ola);
        // make level start
        int leveLimit = levelCNT.indexOf("|");
        // No "|" means a plain xsl:for-each over the select.
        if(leveLimit < 0)
        {
          // In debug mode the loop is wrapped in a choose: the when branch, taken when the data is
          // missing, later receives question-mark filler, and the loop goes in the otherwise
          // branch.
          if(mDebugMode)
          {
            theChoose = XSLFunction.appendChoose(concatDoc, theCurrent);
            XSLFunction.appendWhen(concatDoc,theChoose, new String("not("+levelCNT+")"));

            theCurrent = XSLFunction.appendOtherwise(concatDoc, theChoose);
          }

          theReturnNode =
             XSLFunction.appendForEach(concatDoc, theCurrent,
                                               levelCNT);
        }
        else
        {
          // "select|key" builds an xsl:for-each-group on the part before "|" and groups by the
          // part after it.
          if(mDebugMode)
          {
            theChoose = XSLFunction.appendChoose(concatDoc, theCurrent);
            XSLFunction.appendWhen(concatDoc,theChoose, new String("not("+levelCNT.substring(0, leveLimit)+")"));

            theCurrent = XSLFunction.appendOtherwise(concatDoc, theChoose);
          }
          theReturnNode = XSLFunction.appendForEachGroup(concatDoc, theCurrent, levelCNT.substring(0, leveLimit), levelCNT.substring(leveLimit+1, levelCNT.length()));
          // add sort
          EFTDefinition sort = findLevel(mLevelDefs, explain);
          // Ascending group sort takes precedence when both sort parameters are set.
          if(sort.getParameter("GROUP SORT ASCENDING")!=null)
            createSort(concatDoc, (Element)theReturnNode, sort.getParameter("GROUP SORT ASCENDING"), true);
          else if(sort.getParameter("GROUP SORT DESCENDING")!=null)
            createSort(concatDoc, (Element)theReturnNode, sort.getParameter("GROUP SORT DESCENDING"), false);
          resolveVariableDefinitions(concatDoc, (Element)theReturnNode,
                                     mLevelDefs, explain, mVariableDefinitions);
          // An inner for-each over the wrapped current group makes a grouped level look like a
          // plain one, and closeLevel(Element,String) looks for this inner loop.
          theReturnNode = XSLFunction.appendForEach(concatDoc,
                                                             (Element)theReturnNode,
                                                             "xdoxslt:wrap_node(current-group())");
        }

        ((Element)theReturnNode).setAttribute("xdoeft:type", "LEVEL");
        ((Element)theReturnNode).setAttribute("xdoeft:level-name", explain);
        // Reset calls go inside the loop, so matching sequences restart on each pass over the
        // level.
        resetSequenceNumbers(concatDoc, (Element)theReturnNode, explain);

        // Incremented before the length key is built. Example: level "INVOICE" opened at depth 1
        // stores its start length under "INVOICE1", which is the key closeLevel reads before the
        // count goes down.
        addLevelCount(concatDoc); // add global level counter

        // save level length for debug mode
        mLevelLengthStack.put(new StringBuffer(explain).append(getLevelCount(concatDoc)).toString(),
                              new Integer(mLevelLength));
        if(getLevelCount(concatDoc) >0)
          mEsfc.setWithinLevel(true);

        // push the level into stack
        mLevelStack.push(explain);
      }

    }
    else if ("END LEVEL".equals(name))
    {
      // END LEVEL first closes any open record, then increments the level-basis sequences, then
      // leaves the loop.
      Element theCurrent = closeRecord(concatDoc, ola);
      /* increase sequence number for the level */
      increaseSequenceNumbers(concatDoc, theCurrent, 12);
      // For a defined level, debug mode takes the first enclosing otherwise; for any other level
      // it looks for a choose whose when test names the level.
      if(isLevelDefinition(explain, mLevelDefs))
      {
        theReturnNode = closeLevel(theCurrent, explain);
        if(mDebugMode)
        {
          theReturnNode = closeLevel(concatDoc, (Element)theReturnNode, explain,
                                     mLevelLengthStack, mLevelLength, true);
        }
      }
      else
      {
        theReturnNode = closeLevel(theCurrent, explain);
        if(mDebugMode)
        {
          theReturnNode = closeLevel(concatDoc, (Element)theReturnNode, explain,
                                     mLevelLengthStack, mLevelLength, false);
        }
      }

      // Decrementing after closeLevel keeps the level length key that closeLevel reads the same as
      // the one stored when the level opened.
      minusLevelCount(concatDoc); // lower global level counter
      if(getLevelCount(concatDoc) <=0)
        mEsfc.setWithinLevel(false);

      int sindex = mLevelStack.indexOf(explain);

      if (sindex < 0)
      {
        Logger.log("Unmatched END LEVEL found: "+explain, Logger.ERROR);
      }
      else
      {
        // Cuts the stack at the level's position, so closing an outer level also drops any inner
        // levels still open: [A, B, C] with END LEVEL B becomes [A].
        mLevelStack.setSize(sindex);
      }
    }
    else if ("DISPLAY CONDITION".equals(name))
    {
      // create function
      mDisplayConditions.addElement(explain);
      String varName = parseConditionExpression(concatDoc, ola, explain);
      if(mDebugMode)
      {
        // Debug mode builds a choose: the when branch tests the variable whose name has "1"
        // appended, and the otherwise branch holds an xsl:if on the condition variable.
        // closeRecord later writes filler into the when branch.
        String notCondition = new String("not("+EFTDefinition.getGVString(varName+"1")+")");
        theChoose = XSLFunction.appendChoose(concatDoc, ola);
        XSLFunction.appendWhen(concatDoc, theChoose, notCondition);
        theNode = XSLFunction.appendIf(concatDoc,
                                       XSLFunction.appendOtherwise(concatDoc, theChoose),
                                       new String("boolean("+EFTDefinition.getGVString(varName)+")"));
        theNode.setAttribute("xdoeft:type", "DISPLAY CONDITION");
        mIsRecordDisplayCondition = true;
        // record display condition is removed from global variable each time when record ends
        mDisplayConditions.removeElement(explain);
      }
      else
      {
        // Outside debug mode the condition is a plain xsl:if, and the rows that follow go inside
        // it.
        theNode = XSLFunction.appendIf(concatDoc, ola,
                                       new String("boolean("+EFTDefinition.getGVString(varName)+")"));
        theNode.setAttribute("xdoeft:type", "DISPLAY CONDITION");
      }
      theReturnNode = theNode;
    }
    else if ("SORT ASCENDING".equals(name))
    {
      // Sorting applies to the current loop element; see createSort for where the sort is placed.
      createSort(concatDoc, ola, explain, true);
    }
    else if ("SORT DESCENDING".equals(name))
    {
      createSort(concatDoc, ola, explain, false);
    }
    else if ("END FILLER BLOCK".equals(name))
    {
      // send message to block object and let it be finished
      EFTBlockDefinition currentBlock = (EFTBlockDefinition)mCurrentBlockDef.elementAt(0);
      // The record is closed first so that its output is written before the block writes its final
      // XSL.
      theReturnNode = closeRecord(concatDoc, ola); // close current record if it is open.
      currentBlock.finalizeBlock(concatDoc, (Element)theReturnNode);
      // The block is taken from index 0 and then removed, so with several open blocks, the first
      // one opened is closed first.
      mCurrentBlockDef.removeElement(currentBlock);
    }
    else
    {
      Logger.log("ERROR: Unknown context keyword: "+name, Logger.ERROR);
    }
    return theReturnNode;
  }

  /**
   * Only works when ola is a for-each or for-each-group element. The new xsl:sort goes after any
   * existing leading xsl:sort children and before the first other child, which keeps earlier sorts
   * first and leaves all sorts ahead of the loop body.
   */
  protected static final void createSort(XMLDocument concatDoc, Element ola, String sortName, boolean ascending)
  {
    if(ola.getTagName().startsWith("xsl:for-each"))
    {
      // get first sort
       Element sort =(Element) ola.getFirstChild();
        // from the current for each, create a sort element
        Element sorts =  FOTemplate.createXSLElement(concatDoc, "sort");
        sorts.setAttribute("select", XSLFunction.createColumnName(sortName, true));
        sorts.setAttribute("order", ascending? "ascending":"descending");
      if(sort != null)
      {
        // Skips past the sorts already there; if only sorts are found, the new sort is appended at
        // the end.
        while("xsl:sort".equals(sort.getTagName()))
        {
          sort = (Element)sort.getNextSibling();
          if(sort == null) break;
        }
        if(sort == null)
        ola.appendChild(sorts);
        else
        ola.insertBefore(sorts, sort);
      }
      else
        ola.appendChild(sorts);
    }
    else
    {
      // Logged and ignored when the insertion point is not a loop, for example right after a
      // DISPLAY CONDITION.
      Logger.log("ERROR: Sorting cannot apply without a level");
    }
  }

  // return current ola element.
  protected final Element  closeRecord(XMLDocument concatDoc, Element ola)
  {
    Element theReturnElement = null;
    // Does its work only when a record is open, and leaves mRecordName as "" so that a second call
    // changes nothing.
    if (!"".equals(mRecordName))
    {
      String recName = generateRecordName(concatDoc);
      // Start length stored by startRecord under the record name; used only for debug filler.
      int recordStartLength = ((Integer)mLevelLengthStack.get(mRecordName)).intValue();
      // call each templates
      appendCallTemplates(concatDoc, ola, recName);

      Element theCallNode  = null;
      StringBuffer str = new StringBuffer();

      String recVariableName =
        new StringBuffer("xdoxslt:get_variable($_XDOCTX, '").append(recName).append("')").toString();
      // append the record to the global message variable
      if(mCurrentDef!=null && mCurrentDef instanceof EFTStructuredConcatenationDefinition)
      {
        str.append("xdoxslt:")
        .append("append_to($").append("_XDOCTX")
        .append(",'").append("CONCAT_")
        .append(mCurrentDef.getName()).append("',")
        .append(recVariableName ).append(")");
        XSLFunction.appendValueOf(concatDoc, ola, str.toString());
      }
      else
      {
        str.append("xdoxslt:")
        .append("append_to($").append("_XDOCTX")
        .append(", 'MESSAGE', ")
        .append(recVariableName).append(")");
        theCallNode = XSLFunction.appendValueOf(concatDoc, ola,
                                                str.toString());
        // The record variable expression is also placed on the node as an attribute.
        theCallNode.setAttribute("xdoxslt:ml", recVariableName);
      }
     ola.appendChild(concatDoc.createComment("Control: ===== END RECORD: "+mRecordName
                                             +" =====")); // comments


      // increase value each record.
      increaseSequenceNumbers(concatDoc, ola, 11);

      // append record break
      ola.appendChild(concatDoc.createComment("Control: ===== Record Break ====="));


      // Calls "_RECORDBREAK" for a normal record or "CONCAT_<name>_RECORDBREAK" inside a
      // structured concatenation.
      XSLFunction.appendCall(concatDoc, ola ,
                            ((mCurrentDef!=null && mCurrentDef instanceof EFTStructuredConcatenationDefinition)?
                             "CONCAT_" + mCurrentDef.getName():"")+ "_RECORDBREAK");
      ola.appendChild(concatDoc.createComment("Control: Increase record counter: "+mRecordName)); // comments


      // find sequence
      ((EFTSeqDefinition)mSeqDefs.get(EFTSeqDefinition.makeRefKey(mRecordName))).makeNextNumberCall(concatDoc,
                                                                                                   ola);

      // increase block counter when block opened
     if(!initializeActiveBlock(concatDoc, ola))
       {
         incrementBlockRecordCounter(concatDoc, ola, recName);
       }

      // For a debug-mode display condition, goes up to the otherwise branch and over to the first
      // child of its choose, the when branch. There it writes the record's length in question
      // marks: 45 - 20 = 25 characters.
      if(mDebugMode && mIsRecordDisplayCondition)
      {
        while(!"xsl:otherwise".equals(ola.getTagName()))
        {
          ola = (Element) ola.getParentNode();
        }
        // go to the first child of the choose element
        ola = (Element)ola.getParentNode().getFirstChild();
        str = new StringBuffer();
        str.append("xdoxslt:")
         .append("append_to($").append("_XDOCTX")
         .append(", 'MESSAGE', ")
         .append("xdoxslt:questionMark" ).append("(")
         .append(mLevelLength - recordStartLength).append("))");
        XSLFunction.appendValueOf(concatDoc, ola,
                                  str.toString());
        // append record break

        ola.appendChild(concatDoc.createComment("Control: ===== Record Break ====="));
        XSLFunction.appendCall(concatDoc, ola, "_RECORDBREAK")  ;
        mIsRecordDisplayCondition = false;
      }

      // Climbs to the nearest plain xsl:for-each, leaving any condition elements; a for-each-group
      // is not matched.
      while(!"xsl:for-each".equals(ola.getTagName()))
      {
        ola = (Element) ola.getParentNode();
      }
      // update current level length to property!
      setGlobalLevelLength(concatDoc, mLevelLength);
      appendBlockLengthXSL(concatDoc, ola, recName);
      while("xsl:if".equals(ola.getTagName()))
      {
        ola = (Element) ola.getParentNode();
      }

      // Marks the record as closed; startRecord and a repeated closeRecord check this.
      mRecordName = "";
      theReturnElement = ola;

    }
    else
    {
      theReturnElement = ola;
      // With no open record only the block check runs, and the insertion point stays the same.
      this.initializeActiveBlock(concatDoc, ola);
    }
    return theReturnElement;
  }

  /**
   * Debug-mode level close: finds the choose that parseContext built for this level, writes
   * question-mark filler for the level's length into its when branch, and returns the parent of
   * that choose. It stops early at an xsl:template.
   */
  protected final Element closeLevel(XMLDocument concatDoc, Element node, String explain,
                                     Hashtable stack, int totalLength, boolean levelDefinition)
  {
    Element theCallNode = null;
    Element theNewNode = node;
    // search to choose, find appropiate level name
    int startLength = ((Integer)mLevelLengthStack.get(new StringBuffer(explain).append(getLevelCount(concatDoc)).toString())).intValue();
    boolean isThisLevel = false;
    while(!isThisLevel)
    {
      // debug mode
      while(!"xsl:otherwise".equals(theNewNode.getTagName()))
      {
        theNewNode = (Element) theNewNode.getParentNode();
      }
      if(!levelDefinition)
      {
        // For a level that is not defined, an otherwise only matches if its choose's first child
        // is an xsl:when whose test mentions the level name; otherwise the search goes up and
        // tries the next one.
        if(((Element)theNewNode.getParentNode().getFirstChild()).getTagName().equals("xsl:when")&&
           ((Element)theNewNode.getParentNode().getFirstChild()).getAttribute("test").indexOf(explain)>-1)
          isThisLevel = true;
      }
      else
        isThisLevel = true;
      if(!isThisLevel)
        theNewNode = (Element) theNewNode.getParentNode(); // move level up
    }
    // go to the first child of the choose element
    theNewNode = (Element)theNewNode.getParentNode().getFirstChild();

    StringBuffer str = new StringBuffer();
    str.append("xdoxslt:")
     .append("append_to($").append("_XDOCTX")
     .append(", 'MESSAGE', ")
     .append("xdoxslt:questionMark" ).append("(")
     .append(mLevelLength - startLength).append("))");
    theCallNode = XSLFunction.appendValueOf(concatDoc, theNewNode,
                                            str.toString());
    // append record break

    theNewNode.appendChild(concatDoc.createComment("Control: ===== Record Break ====="));
    XSLFunction.appendCall(concatDoc, theNewNode, "_RECORDBREAK")  ;
        // initialize block
    initializeActiveBlock(concatDoc, node);
    // update current level length to property! at the end
    setGlobalLevelLength(concatDoc, mLevelLength);
    theCallNode = theNewNode;
    // Goes up to the enclosing choose so the caller can continue after the whole debug wrapper; if
    // an xsl:template is reached first, that template is returned.
    while(!"xsl:choose".equals(theCallNode.getTagName()))
    {
      if("xsl:template".equals(theCallNode.getTagName()))
        return theCallNode;
      theCallNode = (Element) theCallNode.getParentNode();
    }

    theNewNode = (Element) theCallNode.getParentNode();
    return theNewNode;
  }

  /**
   * Goes up to the xsl:for-each marked as this LEVEL and returns the element that encloses it. For
   * a grouped level it steps past the for-each-group as well, and it stops at an xsl:template.
   */
  protected static final Element closeLevel(Element node, String explain)
  {
    Element theNewNode = node;
    while(!"xsl:for-each".equals(theNewNode.getTagName()) ||
          !explain.equals(theNewNode.getAttribute("xdoeft:level-name")) ||
          !"LEVEL".equals(theNewNode.getAttribute("xdoeft:type")))
    {
      if("xsl:template".equals(theNewNode.getTagName()))
        return theNewNode;
      theNewNode = (Element) theNewNode.getParentNode();
    }
    // A grouped level's marked loop is the inner for-each, so its for-each-group parent is skipped
    // too.
    if("xsl:for-each-group".equals(((Element)theNewNode.getParentNode()).getTagName()))
      theNewNode = (Element)theNewNode.getParentNode();
    theNewNode = (Element) theNewNode.getParentNode();
    return theNewNode;
  }

  /**
   * Any cell that is not an integer, blank ones included, gives -1, the same as a literal "-1",
   * and callers treat that as "not given".
   */
  protected static final int getValidInt(EFTTextToken com)
  {
    try
    {
      return Integer.parseInt(com.getValue());
    }
    catch (Exception ex)
    {
      // ignore the exception and return -1
      return -1;
    }
  }


  /**
   * Trims the value and turns backquotes into single quotes, so "`A`" becomes "'A'" for use in
   * XPath string literals.
   */
  protected static final String getValidString(EFTTextToken com)
  {
    String st = com.getValue();
    if (com == null)
      return "";

    // replace all back quotes with single quotes
    return com.getValue().trim().replace('`', '\'');
  }


  /**
   * The level, record and sequence counters live in ContextCache, so every change is a read
   * followed by a write under the same key.
   */
  protected static final void addLevelCount(XMLDocument doc)
  {
    ContextCache.addContext(doc, LEVEL_COUNTER,
                            new Integer(getLevelCount(doc)+1));
  }

  /**
   * Paired with addLevelCount; parseContext decrements only at END LEVEL.
   */
  protected static final void minusLevelCount(XMLDocument doc)
  {
    ContextCache.addContext(doc, LEVEL_COUNTER,
                            new Integer(getLevelCount(doc)-1));
  }


  /**
   * Incremented by startRecord before a record name is built, so each record at a level gets its
   * own Rn part.
   */
  protected static final void addRecordCount(XMLDocument doc)
  {
    ContextCache.addContext(doc, RECORD_COUNTER,
                            new Integer(getRecordCount(doc)+1));
  }

  /**
   * Only delimited field names use this counter, and generateName increments it after reading it.
   */
  protected static final void addSequenceCount(XMLDocument doc)
  {
    ContextCache.addContext(doc, SEQUENCE_COUNTER,
                             new Integer(getSequenceCount(doc)+1));
  }


  protected static final int getLevelCount(XMLDocument doc)
  {
    return ((Integer)ContextCache.getContext(doc,
                                             LEVEL_COUNTER)).intValue();
  }


  protected static final int getRecordCount(XMLDocument doc)
  {
    return ((Integer)ContextCache.getContext(doc,
                                             RECORD_COUNTER)).intValue();
  }


  protected static final int getSequenceCount(XMLDocument doc)
  {
    return ((Integer)ContextCache.getContext(doc,
                                             SEQUENCE_COUNTER)).intValue();
  }


/* in fixed format, name = Level No + Record No + (Start) Position + Length,
*  in delimited format, name = Level No + Record No + Position + Sequence No */
  protected static final String generateName(XMLDocument doc, int pos, int maxLen)
  {
    StringBuffer temp = new StringBuffer(10);

    // The open structured concatenation's name goes first, for example "SC_L1R3P10L5", so fields
    // in different concatenations cannot clash.
    if(mCurrentDef!=null && mCurrentDef instanceof EFTStructuredConcatenationDefinition)
      temp.append(mCurrentDef.getName()).append("_");
    temp.append("L").append(getLevelCount(doc)).append("R").append(getRecordCount(doc))
        .append("P").append(pos);

    // Any maxLen of zero or less takes the delimited form and uses up a sequence number.
    if (maxLen > 0)
      temp.append("L").append(maxLen); // fixed text template format
    else
    {
      temp.append("S").append(getSequenceCount(doc)); // delimited format
      addSequenceCount(doc);
    }

    return temp.toString();
  }




  protected static final String generateRecordName(XMLDocument doc)
  {
    // Example: level count 2 and record count 5 give "L2R5", or "SC_L2R5" inside a structured
    // concatenation named SC.
    String recName =  new StringBuffer("L").append(getLevelCount(doc)).append("R").append(getRecordCount(doc)).toString();
    return new String(mCurrentDef != null && mCurrentDef instanceof EFTStructuredConcatenationDefinition ?
                      new StringBuffer(String.valueOf(mCurrentDef.getName())).append("_").append(recName).toString(): recName);
  }

  protected static final String generateName(XMLDocument doc, int pos)
  {
    // The -1 length makes generateName take its delimited, sequence-numbered form.
    return generateName(doc, pos, -1);
  }

  protected static final String getGlobalSetting(Object context, String setting)
  {
    return getSetting(context, ContextPool.TYPE_GLOBAL_SETTING, setting);
  }

  /**
   * The value in the setting table is cast to String; a setting that was never given comes back as
   * null.
   */
  protected static final String getSetting(Object context, int cntKey,String setting)
  {
    return (String)((Hashtable)ContextCache.getContext(context, cntKey)).get(setting);
  }

  /**
   * The cached level length is read again by getContext for the next table, so it must be updated
   * whenever mLevelLength changes for good.
   */
  protected static final void setGlobalLevelLength(XMLDocument doc, int value)
  {
    ContextCache.addContext(doc, LEVEL_LENGTH_COUNTER,
                            new Integer(value));
  }

  /**
   * Exact, case-sensitive name test with the same meaning as findLevel(...) != null.
   */
  protected static final boolean isLevelDefinition(String levelName, Vector levelDef)
  {
    for(Enumeration levelEnum = levelDef.elements();levelEnum.hasMoreElements();)
    {
      if(((EFTLevelDefinition)levelEnum.nextElement()).getName().equals(levelName))
        return true;
    }
    return false;
  }

  /**
   * Only an ALPHA format, in any case, gets the conversion: with CASE CONVERSION "upper", "Alpha"
   * becomes "Alpha,UPPER". Other formats are passed on unchanged.
   */
  protected String appendCaseConversionSetting(String value)
  {
    // add case conversion settings
    if(value.equalsIgnoreCase("ALPHA"))
      return new StringBuffer(value).append(",").append(mCaseConversion).toString();
    return value;
  }

  /**
   * Resolves each deferred entry "name,field" recorded by parseExpression. It calls template name
   * with param field set to the length variable named by name up to its last "P" plus
   * "L". For example, "L1R2P10L5" gives "L1R2L", the running length of record L1R2. The first
   * "$field$" placeholder in the record string is then replaced with the template's result (before
   * + result + after). The list is emptied afterwards, so each entry is resolved for one record
   * only.
   */
  protected void appendCallTemplates(XMLDocument doc, Element ola, String recName)
  {
    if(mCallTemplateNames.size()>0)
    {
      for(int i=0; i<mCallTemplateNames.size(); i++)
      {
          // The entry is split at its first comma: the part before it is the field template name,
          // and the part after it is the parameter and placeholder name.
          String callTemplateName = ((String)mCallTemplateNames.elementAt(i)).substring(0, ((String)mCallTemplateNames.elementAt(i)).indexOf(","));
          String field = ((String)mCallTemplateNames.elementAt(i)).substring(((String)mCallTemplateNames.elementAt(i)).indexOf(",")+1);

          Element calltemplate = XSLFunction.appendCall(doc, ola, callTemplateName);
          XSLFunction.appendWithParam(doc, calltemplate,
                 field, new String(new StringBuffer("xdoxslt:get_variable($_XDOCTX,'")
                                      .append(callTemplateName.substring(0, callTemplateName.lastIndexOf("P"))).append("L')").toString()));
          StringBuffer str = new StringBuffer();
          str.append("substring-before(").append("xdoxslt:")
                 .append("get_variable($").append("_XDOCTX")
                 .append(", '").append(recName).append(new StringBuffer("') ,string('$")
                 .append(field).append("$'))").toString());

          StringBuffer befStr = new StringBuffer();
          befStr.append("substring-after(").append("xdoxslt:")
                 .append("get_variable($").append("_XDOCTX")
                 .append(", '").append(recName).append(new StringBuffer("') ,string('$")
                 .append(field).append("$'))").toString());


          StringBuffer str2 = new StringBuffer();
          str2.append("xdoxslt:").append("set_variable($")
          .append("_XDOCTX").append(", '").append(recName)
          .append("',concat(").append(str.toString()).append(", string(")
          .append("xdoxslt:").append("get_variable($")
          .append("_XDOCTX").append(", '")
          .append(callTemplateName).append("')),").append(befStr.toString()).append("))");
          XSLFunction.appendValueOf(doc, ola,str2.toString());
      }
      // Emptied after the loop so that the next record does not call these templates again.
      mCallTemplateNames.removeAllElements();
    }
  }


  // remember the last record template name of the open block
  protected void appendBlockLengthXSL(XMLDocument concatDoc, Element ola, String recordName)
  {
    // Only the first open block is examined, and only when it is active or past that status.
    if(mCurrentBlockDef.size()>0)
    {
        EFTBlockDefinition block = (EFTBlockDefinition)mCurrentBlockDef.elementAt(0);
        if(block.getBlockStatus() >= EFTBlockDefinition.EFT_BLOCK_STATUS_ACTIVE)
        {
          // opened or initialized..
          block.setLastTemplateName(recordName);

        }
      }
  }

  // increase the record counter of the open block
  protected void incrementBlockRecordCounter(XMLDocument concatDoc, Element ola, String recordName)
  {
    if(mCurrentBlockDef.size()>0)
     {
        EFTBlockDefinition block = (EFTBlockDefinition)mCurrentBlockDef.elementAt(0);
        // The status values are compared as ordered integers; the first record closed in a block
        // sets the block record length once and moves the status forward.
        if(block.getBlockStatus() < EFTBlockDefinition.EFT_BLOCK_STATUS_RECORDLENGTH_SET)
        {

          setBlockRecordLength(concatDoc, ola, recordName);
          block.setBlockStatus(EFTBlockDefinition.EFT_BLOCK_STATUS_RECORDLENGTH_SET);
        }

        // Each record closed in an active block increments the runtime counter BLK_<block
        // name>_BC.
        if(block.getBlockStatus() >= EFTBlockDefinition.EFT_BLOCK_STATUS_ACTIVE)
        {

        StringBuffer str = new StringBuffer();
        str.append("xdoxslt:")
           .append("increment_block_counter($")
           .append("_XDOCTX")
           .append(", '")
           .append("BLK_")
           .append(block.getName())
           .append("_BC")
           .append("')");
        XSLFunction.appendValueOf(concatDoc, ola, str.toString());
        }
     }
  }

  /**
   * Stores the runtime string length of the record just closed as BLOCK_RECORD_LENGTH; it is
   * called once per block, for the block's first record.
   */
  private void setBlockRecordLength(XMLDocument concatDoc, Element ola, String recName)
    {
           StringBuffer str = new StringBuffer();
           str.append("xdoxslt:")
              .append("set_variable($")
              .append("_XDOCTX")
              .append(", '")
              .append("BLOCK_RECORD_LENGTH")
              .append("',")
              .append(" number(string-length(")
              .append("xdoxslt:")
              .append("get_variable($")
              .append("_XDOCTX")
              .append(", '")
              .append(recName)
              .append("'))))");
          XSLFunction.appendValueOf(concatDoc, ola, str.toString());
     }



  // return: true: the open block was initialized
  //         false: there is no newly opened block
  protected boolean initializeActiveBlock(XMLDocument concatDoc, Element ola)
  {
    if(mCurrentBlockDef.size()>0)
    {
      EFTBlockDefinition block = (EFTBlockDefinition)mCurrentBlockDef.elementAt(0);
      // Only a block whose status is exactly ACTIVE gets its variables initialized; the return
      // value lets closeRecord skip the counter increment for that record.
      if(block.getBlockStatus() == EFTBlockDefinition.EFT_BLOCK_STATUS_ACTIVE) // opened
      {
        block.initializeBlockVariable(concatDoc, ola);
        return true;
      }
    }
    return false;
  }
}
