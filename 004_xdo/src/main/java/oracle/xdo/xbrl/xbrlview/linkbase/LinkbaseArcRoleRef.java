package oracle.xdo.xbrl.xbrlview.linkbase;

/** An arcroleRef of a linkbase: the arcrole URI and the href of its arcroleType definition. */
public class LinkbaseArcRoleRef
{
  private String _href, _arcroleUri, _role, _arcRole;

  public LinkbaseArcRoleRef(String href, String arcroleUri, String role, String arcRole)
  {
    _href = href;
    _arcroleUri = arcroleUri;
    _role = role;
    _arcRole = arcRole;
  }

  public String getHref() { return _href; }
  public String getArcroleUri() { return _arcroleUri; }
  public String getRole() { return _role; }
  public String getArcRole() { return _arcRole; }
}
