package oracle.xdo.xbrl.xbrlview.linkbase;

/** One loc of an extended link: the href of the concept it stands for and the label arcs use. */
public class LinkbaseLocator
{
  private String _href, _label, _title, _role;

  public LinkbaseLocator(String href, String label, String title, String role)
  {
    _href = href;
    _label = label;
    _title = title;
    _role = role;
  }

  public String getHref() { return _href; }
  public String getLabel() { return _label; }
  public String getTitle() { return _title; }
  public String getRole() { return _role; }
}
