package oracle.xdo.xbrl.xbrlview.taxonomy;

import java.util.ArrayList;

/** One roleType definition of a taxonomy: its URI, id, definition and usedOn list. */
public class TaxonomyRoleType
{
  private String _roleURI, _id, _definition;
  private ArrayList _usedOns;

  public TaxonomyRoleType(String roleURI, String id, String definition, ArrayList usedOn)
  {
    _roleURI = roleURI;
    _id = id;
    _definition = definition;
    _usedOns = usedOn;
  }

  public String getRoleURI() { return _roleURI; }
  public String getDefinition() { return _definition; }
  public ArrayList getUsedOn() { return _usedOns; }
}
