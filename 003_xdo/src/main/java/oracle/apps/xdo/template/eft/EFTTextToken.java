/*
 * Turns EFT template text into a Vector of typed tokens by running the RTF tokenizer and
 * reclassifying what it returns. TYPE_MAP is filled once in the static block and ties each EFT
 * keyword from EFTTextTokenTypes to a holder category. tokenizeText walks the RTF tokens in order
 * and keeps plain text as string tokens. For holder tokens it normalises the text and looks it up
 * in TYPE_MAP. Each EFTTextToken is a mutable pair of text and category.
 */
package oracle.apps.xdo.template.eft;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFTextToken;

/**
 * This class represents a EFT document token.  Each token is classified with
 * a type indicator and the value.
 *
 */
public class EFTTextToken implements EFTTextTokenTypes
{
  /**
   * Maps each recognised upper-case keyword to its holder category, boxed as an Integer;
   * tokenizeText is its only reader in this code. Keys are compared with equals, so the spacing
   * inside a keyword must match exactly. A keyword missing from this table turns a holder into
   * category 0, so a new keyword needs both a constant and an entry here.
   */
  public static final Hashtable TYPE_MAP = new Hashtable(50);
  static
  {
    TYPE_MAP.put(EFT_TEMPLATE_TYPE, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFT_OUTPUT_CHARACTER_SET, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFT_NEW_RECORD_CHARACTER, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFT_TEMPLATE_TYPE, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFT_INVALID_CHARACTERS, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFT_NAMESPACE_DEF, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFT_CASE_CONVERSION, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFT_THOUSANDS_SEPARATOR, new Integer(EFT_SETTING_HOLDER));
    TYPE_MAP.put(EFT_DECIMAL_SEPARATOR, new Integer(EFT_SETTING_HOLDER));

    // Levels, sorting, grouping, end markers and display conditions all become context holders
    // (3).
    TYPE_MAP.put(EFT_LEVEL, new Integer(EFT_CONTEXT_HOLDER));
    
    TYPE_MAP.put(EFT_SORT_ASCENDING, new Integer(EFT_CONTEXT_HOLDER));
    TYPE_MAP.put(EFT_SORT_DESCENDING, new Integer(EFT_CONTEXT_HOLDER));
    TYPE_MAP.put(EFT_GROUP_BY, new Integer(EFT_CONTEXT_HOLDER));
    
    TYPE_MAP.put(EFT_END_LEVEL, new Integer(EFT_CONTEXT_HOLDER));
    TYPE_MAP.put(EFT_END_BLOCK, new Integer(EFT_CONTEXT_HOLDER));
    TYPE_MAP.put(EFT_DISPLAY_CONDITION, new Integer(EFT_CONTEXT_HOLDER));

    TYPE_MAP.put(EFT_RECORD_BREAK, new Integer(EFT_VALUE_HOLDER));
    TYPE_MAP.put(EFT_NEW_RECORD, new Integer(EFT_VALUE_HOLDER));
    TYPE_MAP.put(EFT_VARIABLE_DEFINITION, new Integer(EFT_VALUE_HOLDER));

    TYPE_MAP.put(EFT_DEFINE_SEQUENCE, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_DEFINE_CONCATENATION, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_DEFINE_LEVEL, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_DEFINE_BLOCK, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_DEFINE_REPLACE_CHARS, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_DEFINE_VARIABLE, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_DEFINE_FIELD_DISPLAY_CONDITION, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_END_DEFINE_SEQUENCE, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_END_DEFINE_CONCATENATION, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_END_DEFINE_LEVEL, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_END_DEFINE_REPLACE_CHARS, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_DEFINE_STRUCTURED_CONCATENATION, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_END_STRUCTURED_CONCATENATION, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_END_DEFINE_VARIABLE, new Integer(EFT_DEFINITION_HOLDER));
    TYPE_MAP.put(EFT_END_DEFINE_FIELD_DISPLAY_CONDITION, new Integer(EFT_DEFINITION_HOLDER));

    // GROUP SORT ASCENDING and GROUP SORT DESCENDING are definition items (7), while plain SORT
    // ASCENDING and SORT DESCENDING above are context holders (3).
    TYPE_MAP.put(EFT_RESET_AT_LEVEL, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_INCREMENT_BASIS, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_START_AT, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_MAXIMUM, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_BASE_LEVEL, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_ELEMENT, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_DELIMITER, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_GROUPING_CRITERIA, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_GROUP_SORT_ASCENDING, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_GROUP_SORT_DESCENDING, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_BLOCK_FILLER_CHARACTER, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_BLOCK_SIZE, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_ELEMENT_TEMPLATE_TYPE, new Integer(EFT_DEFINITION_ITEM_HOLDER));
    TYPE_MAP.put(EFT_VALUE, new Integer(EFT_DEFINITION_ITEM_HOLDER));    

    // MAXIMUM LENGTH and TAG are declared in EFTTextTokenTypes but are not mapped, so as holders
    // they come out as 0.
    TYPE_MAP.put(EFT_POSITION, new Integer(EFT_COLUMN_DEF_HOLDER));
    TYPE_MAP.put(EFT_LENGTH, new Integer(EFT_COLUMN_DEF_HOLDER));
    TYPE_MAP.put(EFT_FORMAT, new Integer(EFT_COLUMN_DEF_HOLDER));
    TYPE_MAP.put(EFT_PAD, new Integer(EFT_COLUMN_DEF_HOLDER));
    TYPE_MAP.put(EFT_DATA, new Integer(EFT_COLUMN_DEF_HOLDER));
    TYPE_MAP.put(EFT_COMMENTS, new Integer(EFT_COLUMN_DEF_HOLDER));
  }


  public static final String RCS_ID = "$Header: EFTTextToken.java 115.16 2006/08/19 02:41:45 bgkim noship $";
  
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  /**
   * These defaults hold only until the constructor runs, because it assigns both fields.
   */
  protected int _type = EFT_UNKNOWN_HOLDER;
  protected String _value = "";
  
  public EFTTextToken(String v, int t)
  {
    this._type = t;
    this._value = v;
  }

  public String getValue()
  {
    return _value;
  }
  
  public int getType()
  {
    return _type;
  }
  
  public void setValue(String v)
  {
    this._value = v;
  }
  
  public void setType(int t)
  {
    this._type = t;
  }
  
  /**
   * Debug form: a string token abc prints as {abc(STR)}, and a SORT ASCENDING holder prints as
   * {SORT ASCENDING(HLDR:3)}.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(_value.length()+10);
    return sb.append("{").append(_value).append("(")
        .append(_type==EFT_STRING_HOLDER?"STR":"HLDR:"+_type)
        .append(")}").toString();
  }
  
  /**
   * Calls the RTF tokenizer with 100 as its last argument and passes reader through unchanged.
   * Each RTF token is then rebuilt, one for one and in order, as an EFTTextToken, so the result
   * has the same size as the RTF output.
   */
  public static final Vector tokenizeText(Object reader, String s)
  {
    Vector v = RTFTextToken.tokenizeText(
        new StringBuffer(0), s, true, reader, 100);
    // adjust each token as EFT document token
    String tempString = null;
    int type = EFT_STRING_HOLDER;
    RTFTextToken tok = null;
    Vector res = new Vector(v.size());
    for(int i=0; i<v.size(); i++)
    {
      tok = (RTFTextToken)v.elementAt(i);
      tempString = tok.getValue();
      // The category is reset for each token, so a previous holder's category never carries over
      // to a following plain string.
      type = EFT_STRING_HOLDER;
      // Only tokens the RTF tokenizer typed as 100 are looked up. All others keep their original
      // text and become string holders (1).
      if(tok.getType() == 100)
      {
        // Normalising makes the lookup ignore letter case and surrounding whitespace: " sort
        // ascending " becomes "SORT ASCENDING" and maps to 3. The token keeps this normalised
        // text, not the original.
        tempString = tempString.toUpperCase().trim();
        // determine the type
        if(TYPE_MAP.containsKey(tempString))
        {
          // A match yields the mapped category. An unmatched holder gets 0 (EFT_UNKNOWN_HOLDER)
          // but is still kept in the result.
          type = ((Integer)TYPE_MAP.get(tempString)).intValue();
        }
        else
          type = 0;
      }
      res.addElement(new EFTTextToken(tempString, type));
    }
    return res;
  }
}
