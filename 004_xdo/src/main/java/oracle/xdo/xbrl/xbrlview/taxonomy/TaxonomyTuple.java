package oracle.xdo.xbrl.xbrlview.taxonomy;

/**
 * One member of a tuple's content model: the element it refers to (as written, and the namespace
 * of its prefix) and how often it may occur; occurrences default to "1".
 */
public class TaxonomyTuple
{
  private String _ref, _namespace, _minOccurs, _maxOccurs;

  public TaxonomyTuple(String ref, String namespace, String minOccurs, String maxOccurs)
  {
    _ref = ref;
    _namespace = namespace;
    _minOccurs = minOccurs;
    _maxOccurs = maxOccurs;
  }

  public String getRef() { return _ref; }
  public String getNamespace() { return _namespace; }
  public String getMinOccurs() { return _minOccurs; }
  public String getMaxOccurs() { return _maxOccurs; }
}
