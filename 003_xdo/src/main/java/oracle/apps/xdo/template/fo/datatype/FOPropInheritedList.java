/*
 * Answers whether an XSL-FO property is inherited from the parent formatting object. A static
 * initializer turns each name in a fixed list into an AttrKey and stores it in a Hashtable, and
 * isInherited tests for key membership. FOProperties relies on this to decide which parent values
 * a child copies and which survive clone, so adding a name to the list changes both behaviours.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

// *********************************************************************
// FOPropInheritedList
//   Lookup of the FO properties that are inherited
// *********************************************************************
public final class FOPropInheritedList
{
  public final static String RCS_ID = "$Header: FOPropInheritedList.java 115.13 2006/08/19 04:24:19 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  // Names of the inherited properties
  private static final String[] inheritedList =
   {
      "auto-restore"                          ,
      "border-collapse"                       ,
      "border-spacing"                        ,
      "caption-side"                          ,
      "color"                                 ,
      "country"                               ,
      "direction"                             ,
      "display-align"                         ,
      "elevation"                             ,
      "empty-cells"                           ,
      "font"                                  ,
      "font-family"                           ,
      "font-selection-strategy"               ,
      "font-size"                             ,
      "font-size-adjust"                      ,
      "font-stretch"                          ,
      "font-style"                            ,
      "font-variant"                          ,
      "font-weight"                           ,
      "glyph-orientation-horizontal"          ,
      "glyph-orientation-vertical"            ,
      "hyphenate"                             ,
      "hyphenation-character"                 ,
      "hyphenation-keep"                      ,
      "hyphenation-ladder-count"              ,
      "hyphenation-push-character-count"      ,
      "hyphenation-remain-character-count"    ,
      "intrusion-displace"                    ,
      "keep-together"                         ,
      "keep-together.within-line"             ,
      "keep-together.within-column"           ,
      "keep-together.within-page"             ,
      "language"                              ,
      "last-line-end-indent"                  ,
      "leader-alignment"                      ,
      "leader-length"                         ,
      "leader-pattern"                        ,
      "leader-pattern-width"                  ,
      "letter-spacing"                        ,
      "linefeed-treatment"                    ,
      "line-height"                           ,
      "line-height-shift-adjustment"          ,
      "line-stacking-strategy"                ,
      "orphans"                               ,
      "overflow"                              ,
      "page-break-inside"                     ,
      "pitch"                                 ,
      "pitch-range"                           ,
      "provisional-distance-between-starts"   ,
      "provisional-label-separation"          ,
      "relative-align"                        ,
      "richness"                              ,
      "rule-style"                            ,
      "rule-thickness"                        ,
      "score-spaces"                          ,
      "script"                                ,
      "text-align"                            ,
      "text-align-last"                       ,
      "text-indent"                           ,
      "text-transform"                        ,
      "visibility"                            ,
      "white-space"                           ,
      "white-space-collapse"                  ,
      "white-space-treatment"                 ,
      "word-spacing"                          ,
      "wrap-option"                           ,
      "writing-mode"
   };

      /**
       * Sized to the list length. It must be declared after inheritedList, because static
       * initializers run in textual order and the array has to exist before this line and the
       * block below read it.
       */
      private static Hashtable sInheritList = new Hashtable(inheritedList.length);

  static
  {
    int length = inheritedList.length;
    for( int i = 0; i < length; i++ )
    {
      // The stored key is whatever AttrKey.getAttrKey returns for the name, so a lookup succeeds
      // only for keys equal to it under AttrKey's equals and hashCode. Matching is exact, which is
      // why each dotted component such as keep-together.within-line appears in the list in its own
      // right alongside its shorthand.
      AttrKey key = AttrKey.getAttrKey(inheritedList[i]);
      // Only the key matters; isInherited never reads the Boolean value.
      sInheritList.put(key, Boolean.TRUE);
    }
  }

  public static boolean isInherited( AttrKey key )
  {
    // A key not equal to one built from a listed name returns false, so such a property is treated
    // as not inherited.
    return sInheritList.containsKey(key);
  }
}
