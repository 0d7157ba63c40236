/*
 * Three static tables, one per namespace, map local element names to implementing classes and are
 * filled once by reflection when the class loads. Callers resolve either by namespace URI plus
 * local name or by a prefixed qualified name, and both lookups return null when the namespace or
 * the name is unknown. Instances hold no state of their own, so every instance reads the same
 * shared tables.
 */
package oracle.apps.xdo.template.fo;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Maps XSL-FO, FOP extension and XDO FO extension element names
 * to the classes that implement them.
 */
public final class Namespace {
  /** All releases version information               */
  public static final String RCS_ID = "$Header: Namespace.java 115.17 2007/02/16 00:55:41 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID , "oracle.apps.xdo.template.fo");

  /**
   * Each element class is found by appending its class name, or a subpackage-qualified one such as
   * "table.FOTable", to this base package.
   */
  private static final String mPackageName = "oracle.apps.xdo.template.fo.elements.";
  private static final String mXdofoPackageName = "oracle.apps.xdo.template.fo.elements.xdofo.";

  /**
   * Matched by the URI lookup, ignoring case.
   */
  private static final String mFoURI = "http://www.w3.org/1999/XSL/Format";
  private static final String mFoxURI = "http://xml.apache.org/fop/extensions";
  private static final String mXdoFoURI = "http://xmlns.oracle.com/oxp/fo/extensions";
  /**
   * Matched by the qualified-name lookup. These are fixed strings, not prefixes declared in the
   * document, so "fo:block" resolves but the same element under another bound prefix returns null.
   */
  private static final String mFoPrefix = "fo";
  private static final String mFoxPrefix = "fox";
  private static final String mXdofoPrefix = "xdofo";
  /**
   * Written only in the static block below, and only read afterwards.
   */
  private static Hashtable mFoNS, mFoxNS, mXdofoNS;

  static {
    // One try covers all three tables. If any Class.forName fails, the entries after it are
    // skipped, and a table not yet created stays null, so a later lookup in it throws
    // NullPointerException. The error is printed and logged but not rethrown, so the class still
    // loads.
    try {
      mFoNS = new Hashtable(50);
      mFoNS.put("root", Class.forName(mPackageName + "FORoot"));
      mFoNS.put("layout-master-set", Class.forName(mPackageName + "FOLayoutMasterSet"));
      mFoNS.put("simple-page-master", Class.forName(mPackageName + "FOSimplePageMaster"));
      mFoNS.put("single-page-master-reference", Class.forName(mPackageName + "FOSinglePageMasterReference"));
      mFoNS.put("repeatable-page-master-reference", Class.forName(mPackageName + "FORepeatablePageMasterReference"));
      mFoNS.put("repeatable-page-master-alternatives", Class.forName(mPackageName + "FORepeatablePageMasterAlternatives"));
      mFoNS.put("conditional-page-master-reference", Class.forName(mPackageName + "FOConditionalPageMasterReference"));
      mFoNS.put("page-sequence-master", Class.forName(mPackageName + "FOPageSequenceMaster"));
      mFoNS.put("region-body", Class.forName(mPackageName + "FORegionBody"));
      mFoNS.put("region-before", Class.forName(mPackageName + "FORegionBefore"));
      mFoNS.put("region-after", Class.forName(mPackageName + "FORegionAfter"));
      mFoNS.put("region-start", Class.forName(mPackageName + "FORegionStart"));
      mFoNS.put("region-end", Class.forName(mPackageName + "FORegionEnd"));
      mFoNS.put("page-sequence", Class.forName(mPackageName + "FOPageSequence"));
      mFoNS.put("flow", Class.forName(mPackageName + "FOFlow"));
      mFoNS.put("block-container", Class.forName(mPackageName + "FOBlockContainer"));
      mFoNS.put("block", Class.forName(mPackageName + "FOBlock"));
      mFoNS.put("wrapper", Class.forName(mPackageName + "FOWrapper"));
      mFoNS.put("inline", Class.forName(mPackageName + "FOInline"));
      mFoNS.put("static-content", Class.forName(mPackageName + "FOStaticContent"));
      mFoNS.put("external-graphic", Class.forName(mPackageName + "FOExternalGraphic"));
      mFoNS.put("instream-foreign-object", Class.forName(mPackageName + "FOInstreamForeignObject"));
      mFoNS.put("basic-link", Class.forName(mPackageName + "FOBasicLink"));
      mFoNS.put("page-number", Class.forName(mPackageName + "FOPageNumber"));
      mFoNS.put("page-number-citation", Class.forName(mPackageName + "FOPageNumberCitation"));
      // Table and list classes sit in subpackages, hence the "table." and "list." prefixes in
      // their names.
      mFoNS.put("table", Class.forName(mPackageName + "table.FOTable"));
      mFoNS.put("table-column", Class.forName(mPackageName + "table.FOTableColumn"));
      mFoNS.put("table-body", Class.forName(mPackageName + "table.FOTableBody"));
      mFoNS.put("table-row", Class.forName(mPackageName + "table.FOTableRow"));
      mFoNS.put("table-header", Class.forName(mPackageName + "table.FOTableHeader"));
      mFoNS.put("table-footer", Class.forName(mPackageName + "table.FOTableFooter"));
      mFoNS.put("table-cell", Class.forName(mPackageName + "table.FOTableCell"));
      mFoNS.put("title", Class.forName(mPackageName + "FOTitle"));
      // fo:outline uses the same class as fo:inline, as do fox:outline and fox:label below.
      mFoNS.put("outline", Class.forName(mPackageName + "FOInline"));
      mFoNS.put("list-block", Class.forName(mPackageName + "list.FOListBlock"));
      mFoNS.put("list-item", Class.forName(mPackageName + "list.FOListItem"));
      mFoNS.put("list-item-label", Class.forName(mPackageName + "list.FOListItemLabel"));
      mFoNS.put("list-item-body", Class.forName(mPackageName + "list.FOListItemBody"));
      mFoNS.put("leader", Class.forName(mPackageName + "FOLeader"));
      mFoNS.put("bidi-override", Class.forName(mPackageName + "FOBidiOverride"));
      mFoNS.put("bookmark", Class.forName(mPackageName + "FOBookmark"));
      mFoNS.put("bookmark-title", Class.forName(mPackageName + "FOBookmarkTitle"));
      mFoNS.put("bookmark-tree", Class.forName(mPackageName + "FOBookmarkTree"));

      mFoxNS = new Hashtable(10);
      mFoxNS.put("outline", Class.forName(mPackageName + "FOInline"));
      mFoxNS.put("label", Class.forName(mPackageName + "FOInline"));

      mXdofoNS = new Hashtable(50);
      mXdofoNS.put("horizontal-break-table", Class.forName(mXdofoPackageName + "XDOFOHorizontalBreakTable"));
      mXdofoNS.put("attribute-set", Class.forName(mXdofoPackageName + "XDOFOAttributeSet"));
      mXdofoNS.put("attribute", Class.forName(mXdofoPackageName + "XDOFOAttribute"));
      mXdofoNS.put("add-page-total", Class.forName(mXdofoPackageName + "XDOFOAddPageTotal"));
      mXdofoNS.put("show-page-total", Class.forName(mXdofoPackageName + "XDOFOShowPageTotal"));
      mXdofoNS.put("init-page-total", Class.forName(mXdofoPackageName + "XDOFOInitPageTotal"));
      mXdofoNS.put("end-page-total", Class.forName(mXdofoPackageName + "XDOFOEndPageTotal"));
      mXdofoNS.put("show-carry-forward", Class.forName(mXdofoPackageName + "XDOFOShowCarryForward"));
      mXdofoNS.put("show-brought-forward", Class.forName(mXdofoPackageName + "XDOFOShowBroughtForward"));
      mXdofoNS.put("inline-total", Class.forName(mXdofoPackageName + "XDOFOInlineTotal"));
      mXdofoNS.put("properties", Class.forName(mXdofoPackageName + "XDOFOProperties"));
      mXdofoNS.put("property", Class.forName(mXdofoPackageName + "XDOFOProperty"));
      mXdofoNS.put("tab", Class.forName(mXdofoPackageName + "XDOFOTab"));
      mXdofoNS.put("list-styles", Class.forName(mXdofoPackageName + "XDOFOListStyles"));
      mXdofoNS.put("list-template", Class.forName(mXdofoPackageName + "XDOFOListTemplate"));
      mXdofoNS.put("list-level", Class.forName(mXdofoPackageName + "XDOFOListLevel"));
      mXdofoNS.put("list-style", Class.forName(mXdofoPackageName + "XDOFOListStyle"));

      // Add more here if you make an original object
    } catch (Exception e) {
      e.printStackTrace();
      oracle.apps.xdo.common.log.Logger.log(e, Logger.EXCEPTION);
    }
  }
  
  public Namespace() {
  }

  /**
   * Picks the table by URI, then looks up the local name in it; an unknown URI or name yields
   * null, and a null uri throws NullPointerException because equalsIgnoreCase is called on it.
   */
  public Class getElementSet(String uri, String name) {
    if(uri.equalsIgnoreCase(mFoURI)) {
      return (Class)mFoNS.get(name);
    } else if(uri.equalsIgnoreCase(mFoxURI)) {
      return (Class)mFoxNS.get(name);
    } else if(uri.equalsIgnoreCase(mXdoFoURI)) {
      return (Class)mXdofoNS.get(name);
    } else {
      return null;
    }
  }

  /**
   * Splits at the first colon only. "xdofo:tab" gives prefix "xdofo" and name "tab" and returns
   * XDOFOTab; "block" resolves like "fo:block" to FOBlock; "a:b:c" gives prefix "a" and name "b:c"
   * and returns null.
   */
  public Class getElementSet(String qualified) {
    String  prefix, name;

    if(qualified.indexOf(':') == -1) { // No prefix given, so the fo prefix is assumed
      prefix = mFoPrefix;
      name = qualified;
    } else {
      prefix = qualified.substring(0, qualified.indexOf(':'));
      name = qualified.substring(qualified.indexOf(':')+1);
    }

    // Prefix matching ignores case, so "FO:block" also finds FOBlock.
    if(prefix.equalsIgnoreCase(mFoPrefix)) {
      return (Class)mFoNS.get(name);
    } else if(prefix.equalsIgnoreCase(mFoxPrefix)) {
      return (Class)mFoxNS.get(name);
    } else if(prefix.equalsIgnoreCase(mXdofoPrefix)) {
      return (Class)mXdofoNS.get(name);
    } else {
      return null;
    }
  }
}
