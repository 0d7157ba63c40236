/*
 * Represents one token of an inbound template table as a string value paired with an integer
 * holder type, both replaceable after construction. TYPE_MAP, filled once when the class loads,
 * sorts keywords into holder types: the template type, output character set and invalid characters
 * go to the setting holder, start and end of a destination level to the definition holder, and
 * destination field, mapping and comments to the column definition holder. toString renders a
 * token with its value and holder type.
 */
package oracle.apps.xdo.template.eftin;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <P>
 * Token class to hold EFTIN components. A mapping of TokenTypes with
 * their appropriate placeholder value is to be found in
 * <b>EFTINTextTokenTypes</b>
 * </P>
 */
public class EFTINTextToken implements EFTINTextTokenTypes {

  public final static String RCS_ID = "$Header: EFTINTextToken.java 115.1 2005/09/14 00:01:39 asmith noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eftin");

  /**
   * Keys are the bracketed keywords exactly as written, so a lookup must match their case and
   * spacing; any other keyword gives null.
   */
  public static final Hashtable TYPE_MAP = new Hashtable(25);

  protected int _type = EFTIN_UNKNOWN_HOLDER;
  protected String _value = "";

  static {
    TYPE_MAP.put(EFTINTextTokenTypes.TEMPLATE_TYPE, new Integer(EFTINTextTokenTypes.EFTIN_SETTING_HOLDER));
    TYPE_MAP.put(EFTINTextTokenTypes.OUTPUT_CHARACTER_SET, new Integer(EFTINTextTokenTypes.EFTIN_SETTING_HOLDER));
    TYPE_MAP.put(EFTINTextTokenTypes.INVALID_CHARACTERS, new Integer(EFTINTextTokenTypes.EFTIN_SETTING_HOLDER));
    TYPE_MAP.put(EFTINTextTokenTypes.EFTIN_DESTINATION_LEVEL, new Integer(EFTINTextTokenTypes.EFTIN_DEFINITION_HOLDER));
    TYPE_MAP.put(EFTINTextTokenTypes.EFTIN_END_DESTINATION_LEVEL, new Integer(EFTINTextTokenTypes.EFTIN_DEFINITION_HOLDER));
    TYPE_MAP.put(EFTINTextTokenTypes.EFTIN_DESTINATION_FIELD, new Integer(EFTINTextTokenTypes.EFTIN_COLUMN_DEF_HOLDER));
    TYPE_MAP.put(EFTINTextTokenTypes.EFTIN_MAPPING, new Integer(EFTINTextTokenTypes.EFTIN_COLUMN_DEF_HOLDER));
    TYPE_MAP.put(EFTINTextTokenTypes.EFTIN_COMMENTS, new Integer(EFTINTextTokenTypes.EFTIN_COLUMN_DEF_HOLDER));
  }


  public EFTINTextToken(String value, int aType) {
    _type = aType;
    _value = value;
  }

  public String getValue() {
    return _value;
  }

  public int getType() {
    return _type;
  }

  public void setValue(String aValue) {
    _value = aValue;
  }

  public void setType(int aType) {
    _type = aType;
  }


  /**
   * Example: value "ABC" with the string holder type gives "{ABC(STR)}", and with type 6 gives
   * "{ABC(HLDR:6)}"; a null value makes the buffer sizing throw.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer(_value.length() + 10);
    sb.append("{").append(_value).append("(")
      .append((_type == EFTIN_STRING_HOLDER) ? "STR" : "HLDR:" + _type)
      .append(")}");
    return sb.toString();
  }
}
