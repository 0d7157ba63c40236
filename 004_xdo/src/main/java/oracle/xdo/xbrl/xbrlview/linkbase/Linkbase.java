/*
 * Holds one linkbase as an in-memory model: the constructor fixes its location and root
 * attributes, and the put methods append roleRefs, arcroleRefs and extended links in document
 * order. The get methods hand those back as typed arrays. The taxonomy linkbaseRef pk is not set
 * by the constructor; it is set separately, once the referring linkbaseRef has been found.
 */
package oracle.xdo.xbrl.xbrlview.linkbase;

import java.util.ArrayList;

/**
 * One parsed linkbase document: where it lies, the taxonomy linkbaseRef it belongs to, and its
 * roleRefs, arcroleRefs and extended links. LinkbaseHandler.saveLinkbase stores it.
 */
public class Linkbase
{
  /**
   * Stays -1 until setTaxonomyLinkbaseRefPk runs, so -1 marks a linkbase not yet tied to a
   * taxonomy linkbaseRef.
   */
  private int _taxonomyLinkbaseRefPk = -1;
  private String _linkbaseFullFileName, _linkbaseFileName, _specVersion;
  private String _schemaLocation, _linkbaseId, _linkbaseXmlBase;
  private ArrayList _roleRefs = new ArrayList();
  private ArrayList _arcRoleRefs = new ArrayList();
  private ArrayList _links = new ArrayList();

  /** fullFileName is the linkbase's path; the file name is its part after the last '/'. */
  public Linkbase(String fullFileName, String specVersion, String schemaLocation,
                  String linkbaseId, String linkbaseXmlBase)
  {
    _linkbaseFullFileName = fullFileName;
    // With no '/' in the path, lastIndexOf gives -1 and the whole path is kept; "dir/lab.xml"
    // gives "lab.xml".
    _linkbaseFileName = fullFileName.substring(fullFileName.lastIndexOf('/') + 1);
    _specVersion = specVersion;
    _schemaLocation = schemaLocation;
    _linkbaseId = linkbaseId;
    _linkbaseXmlBase = linkbaseXmlBase;
  }

  public void setTaxonomyLinkbaseRefPk(int pk) { _taxonomyLinkbaseRefPk = pk; }
  public int getTaxonomyLinkbaseRefPk() { return _taxonomyLinkbaseRefPk; }
  public String getLinkbaseFullFileName() { return _linkbaseFullFileName; }
  public String getLinkbaseFileName() { return _linkbaseFileName; }
  public String getSpecVersion() { return _specVersion; }
  public String getSchemaLocation() { return _schemaLocation; }
  public String getLinkbaseId() { return _linkbaseId; }
  public String getLinkbaseXmlBase() { return _linkbaseXmlBase; }

  public void putRoleRef(LinkbaseRoleRef roleRef) { _roleRefs.add(roleRef); }
  public void putArcRoleRef(LinkbaseArcRoleRef arcRoleRef) { _arcRoleRefs.add(arcRoleRef); }
  public void putLink(LinkbaseLink link) { _links.add(link); }

  /**
   * Builds a new array on each call, in the order putRoleRef received the entries; the same holds
   * for the other two getters.
   */
  public LinkbaseRoleRef[] getRoleRef()
  {
    return (LinkbaseRoleRef[])_roleRefs.toArray(new LinkbaseRoleRef[0]);
  }

  public LinkbaseArcRoleRef[] getArcRoleRef()
  {
    return (LinkbaseArcRoleRef[])_arcRoleRefs.toArray(new LinkbaseArcRoleRef[0]);
  }

  public LinkbaseLink[] getLinks()
  {
    return (LinkbaseLink[])_links.toArray(new LinkbaseLink[0]);
  }
}
