package oracle.xdo.xbrl.xbrlview.linkbase;

/** A roleRef of a linkbase: the role URI and the href of its roleType definition. */
public class LinkbaseRoleRef
{
  private String _href, _roleUri, _role, _arcRole;

  public LinkbaseRoleRef(String href, String roleUri, String role, String arcRole)
  {
    _href = href;
    _roleUri = roleUri;
    _role = role;
    _arcRole = arcRole;
  }

  public String getRoleHref() { return _href; }
  public String getRoleRefRoleUri() { return _roleUri; }
  public String getRoleRefRole() { return _role; }
  public String getRoleRefArcRole() { return _arcRole; }
}
