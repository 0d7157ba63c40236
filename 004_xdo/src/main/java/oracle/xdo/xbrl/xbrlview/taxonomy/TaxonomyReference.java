package oracle.xdo.xbrl.xbrlview.taxonomy;

/** A schema the taxonomy imports: its namespace and location. */
public class TaxonomyReference
{
  private String _namespace, _schemaLocation;

  public TaxonomyReference(String namespace, String schemaLocation)
  {
    _namespace = namespace;
    _schemaLocation = schemaLocation;
  }

  public String getNamespace() { return _namespace; }
}
