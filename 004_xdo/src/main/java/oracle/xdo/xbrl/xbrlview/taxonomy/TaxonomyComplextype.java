/*
 * Holds the restriction facets of one type definition: the base type, inclusive and exclusive
 * bounds, digit counts, length limits, one enumeration value, whitespace handling, pattern and
 * spec version. All of them are kept exactly as the strings given; nothing is parsed, compared or
 * validated. A consumer must therefore convert bounds and counts itself and treat null as a facet
 * that was not set. The fifteen-argument constructor fills every field in declaration order, and
 * the no-argument one leaves them all null for the setters.
 */
package oracle.xdo.xbrl.xbrlview.taxonomy;

public class TaxonomyComplextype
{
  public final static String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xbrlview/taxonomy/TaxonomyComplextype.java,v 1.3 2007/01/17 07:56:26 devuser Exp $";
  
  private String _name = null; 
  private String _restrictionBase = null; 
  /**
   * Bounds stay strings, so "10" sorts before "9" in a text comparison unless the caller parses
   * them according to the base type.
   */
  private String _minExclusive = null; 
  private String _minInclusive = null; 
  private String _maxExclusive = null; 
  private String _maxInclusive = null; 
  /**
   * Digit counts are unparsed as well, and nothing here checks fractionDigits against totalDigits.
   */
  private String _totalDigits = null; 
  private String _fractionDigits = null; 
  /**
   * The length facets are independent strings; nothing here checks that minLength does not exceed
   * maxLength.
   */
  private String _length = null; 
  private String _minLength = null; 
  private String _maxLength = null; 
  /**
   * This is a single string field; the class has no list for several enumeration values.
   */
  private String _enumeration = null; 
  private String _whitespace = null; 
  private String _pattern = null; 
  private String _specVersion = null; 

  /* Constructor */ 
  public TaxonomyComplextype()
  {
  }

  /* Constructor */ 
  public TaxonomyComplextype(String name,
                             String restrictionBase, 
                             String minExclusive, 
                             String minInclusive, 
                             String maxExclusive, 
                             String maxInclusive, 
                             String totalDigits, 
                             String fractionDigits, 
                             String length, 
                             String minLength, 
                             String maxLength, 
                             String enumeration, 
                             String whitespace, 
                             String pattern, 
                             String specVersion)
  {
    // Arguments map one-to-one onto fields in declaration order. Because they are all strings,
    // swapping two of them still compiles but stores those facets in the wrong fields.
    _name = name;
    _restrictionBase = restrictionBase;
    _minExclusive = minExclusive;
    _minInclusive = minInclusive;
    _maxExclusive = maxExclusive;
    _maxInclusive = maxInclusive;
    _totalDigits = totalDigits;
    _fractionDigits = fractionDigits;
    _length = length;
    _minLength = minLength;
    _maxLength = maxLength;
    _enumeration = enumeration;
    _whitespace = whitespace;
    _pattern = pattern;
    _specVersion = specVersion;
  }


  /* Getter and Setter method */ 
  public void setName(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }


  public void setRestrictionBase(String restrictionBase)
  {
    _restrictionBase = restrictionBase;
  }

  public String getRestrictionBase()
  {
    return _restrictionBase;
  }

  public void setMinExclusive(String minExclusive)
  {
    _minExclusive = minExclusive;
  }

  public String getMinExclusive()
  {
    return _minExclusive;
  }
  
  public void setMinInclusive(String minInclusive)
  {
    _minInclusive = minInclusive;
  }

  public String getMinInclusive()
  {
    return _minInclusive;
  }

  public void setMaxExclusive(String maxExclusive)
  {
    _maxExclusive = maxExclusive;
  }

  public String getMaxExclusive()
  {
    return _maxExclusive;
  }

  public void setMaxInclusive(String maxInclusive)
  {
    _maxInclusive = maxInclusive;
  }

  public String getMaxInclusive()
  {
    return _maxInclusive;
  }

  public void setTotalDigits(String totalDigits)
  {
    _totalDigits = totalDigits;
  }

  public String getTotalDigits()
  {
    return _totalDigits;
  }

  public void setLength(String length)
  {
    _length = length;
  }

  public String getLength()
  {
    return _length;
  }
  
  public void setMinLength(String minLength)
  {
    _minLength = minLength;
  }

  public String getMinLength()
  {
    return _minLength;
  }

  public void setMaxLength(String maxLength)
  {
    _maxLength = maxLength;
  }

  public String getMaxLength()
  {
    return _maxLength;
  }

  
  public void setEnumeration(String enumeration)
  {
    _enumeration = enumeration;
  }

  public String getEnumeration()
  {
    return _enumeration;
  }

  public void setWhitespace(String whitespace)
  {
    _whitespace = whitespace;
  }

  public String getWhitespace()
  {
    return _whitespace;
  }


  public void setPattern(String pattern)
  {
    _pattern = pattern;
  }

  public String getPattern()
  {
    return _pattern;
  }


  public void setFractionDigits(String fractionDigits)
  {
    _fractionDigits = fractionDigits;
  }

  public String getFractionDigits()
  {
    return _fractionDigits;
  }

  public void setSpecVersion(String specVersion)
  {
    _specVersion = specVersion;
  }

  public String getSpecVersion()
  {
    return _specVersion;
  }

}
