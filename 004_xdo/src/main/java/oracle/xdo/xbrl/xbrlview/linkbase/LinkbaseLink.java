/*
 * Holds one extended link as it is read from a linkbase. The constructor takes the element's local
 * name and its id, xlink type, title and role. The put methods append arcs, locators and resources
 * in document order, each kind to its own list. The getters return those lists as new typed
 * arrays, so callers see the parts grouped by kind rather than interleaved as in the document.
 */
package oracle.xdo.xbrl.xbrlview.linkbase;

import java.util.ArrayList;

/**
 * One extended link (labelLink, referenceLink, calculationLink, presentationLink, definitionLink
 * or any other xlink:type="extended" element) with its locators, resources and arcs.
 */
public class LinkbaseLink
{
  private String _xlExtended, _linkId, _linkType, _linkTitle, _linkRole;
  /**
   * Arcs point at locators and resources only through their xlink label strings, not through
   * object references, so the three lists are kept apart with nothing linking them.
   */
  private ArrayList _arcs = new ArrayList();
  private ArrayList _locators = new ArrayList();
  private ArrayList _resources = new ArrayList();

  public LinkbaseLink(String xlExtended, String linkId, String linkType, String linkTitle,
                      String linkRole)
  {
    _xlExtended = xlExtended;
    _linkId = linkId;
    _linkType = linkType;
    _linkTitle = linkTitle;
    _linkRole = linkRole;
  }

  /** Local name of the extended link element, e.g. labelLink. */
  public String getXlExtended() { return _xlExtended; }
  public String getLinkId() { return _linkId; }
  public String getLinkType() { return _linkType; }
  public String getLinkTitle() { return _linkTitle; }
  public String getLinkRole() { return _linkRole; }

  public void putLinkbaseArc(LinkbaseArc arc) { _arcs.add(arc); }
  public void putLinkbaseLocator(LinkbaseLocator locator) { _locators.add(locator); }
  public void putLinkbaseResource(LinkbaseResource resource) { _resources.add(resource); }

  public LinkbaseArc[] getLinkbaseArcs()
  {
    return (LinkbaseArc[])_arcs.toArray(new LinkbaseArc[0]);
  }

  public LinkbaseLocator[] getLinkbaseLocators()
  {
    return (LinkbaseLocator[])_locators.toArray(new LinkbaseLocator[0]);
  }

  public LinkbaseResource[] getLinkbaseResources()
  {
    return (LinkbaseResource[])_resources.toArray(new LinkbaseResource[0]);
  }
}
