package oracle.xdo.xbrl.xbrlview.linkbase;

/** One resource of an extended link, such as a label or a reference, with its text. */
public class LinkbaseResource
{
  private String _label, _title, _value, _role, _id, _lang;

  public LinkbaseResource(String label, String title, String value, String role, String id,
                          String lang)
  {
    _label = label;
    _title = title;
    _value = value;
    _role = role;
    _id = id;
    _lang = lang;
  }

  public String getLabel() { return _label; }
  public String getTitle() { return _title; }
  public String getValue() { return _value; }
  public String getRole() { return _role; }
  public String getId() { return _id; }
  public String getLang() { return _lang; }
}
