package oracle.apps.xdo.template.fo.elements;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**********************************************************************************
10.7.20 Bidirectional control characters
10.7.20.1 ISO 10646 bidi control characters
The fo:bidi-override formatting object generates control characters from the
Unicode set of bidirectional control characters. These are generated immediately
before and after all text contained by the fo:bidi-override formatting object,
as well as all text contained by each of the child formatting objects. The
inclusion of these control characters has no effect if the Unicode Bidirectional
Algorithm was in use to process the text in the first place -- see Page X -- and
is not done unless direction is specified on the line area object.

The following characters are used: LRE, RLE, LRO, RLO, PDF, as defined in the
Unicode standard and annex #9, as follows:
direction property value   	unicode-bidi property value	Control chars generated
-----------------------     ---------------------------	-----------------------
ltr	embed			LRE ... PDF
rtl	embed			RLE ... PDF
ltr	bidi-override	LRO ... PDF
rtl	bidi-override	RLO ... PDF
-----------------------     ---------------------------	-----------------------

---------------------------------------------------------
-- doLayout

unicode-bidi direction  Characters added before and after the content
------------ ---------  (N:do not add any characters; control codes only)

*   normal        (N)       // Nothing to add.

  Embed       ltr     LRE..PDF  // Left to right embedded text. 			202a
  Embed       rtl     RLE..PDF  // Right to left embedded text. 		    202b


  bidi-ovr    ltr     LRO..PDF  // Override to left to right. 				202d
  bidi-ovr    rtl     RLO..PDF  // Override to right to left. 			202e

*/

public class FOBidiOverride extends FOInline {
	public static final String RCS_ID = "$Header: FOBidiOverride.java 115.8 2005/05/14 00:33:57 devuser2 noship $";
        public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

	public void init(FOObject parentElement, SimpleProperties props) {
		super.init(parentElement,props);
		// Lets this element hold text directly, as well as child formatting objects.
		mStackDir=INLINEDIR;
		mCanHaveText=true;
	}

	// Adds the control chars.
        public Status doLayout(AreaTree areaTree,AreaInfo ai){
          if (isFinishedRendering()) {
              return(createResultStatus(Status.ST_OK,null));
          }

          AreaObject currentArea = createAreaObject(areaTree,ai,mProperties);
          // Children are laid out first; the control characters are then wrapped around the areas
          // the call returns.
          Status status = doLayout(areaTree,currentArea);

          String prefix = "";
          String postfix = "";
          // Defaults apply when unset: "normal" adds nothing, and direction counts as ltr.
          String unicodeValue= mProperties.getProperty(AttrKey.FO_UNICODE_BIDI,"normal");
          String directionValue = mProperties.getProperty(AttrKey.FO_DIRECTION,"ltr");

          // unicode-bidi is matched case-sensitively, direction case-insensitively. "normal" and
          // any unrecognised value return the status unchanged.
          if (unicodeValue.equals("embed")) {

                // For embed, only rtl gives RLE (U+202B); every other direction gives LRE
                // (U+202A).
                if (directionValue.equalsIgnoreCase("rtl")) {
                   prefix = "\u202b";
               } else {
                   prefix = "\u202a";
               }

          } else if (unicodeValue.equals("bidi-override")) {


              // For bidi-override, only ltr gives LRO (U+202D); every other direction gives RLO
              // (U+202E).
              if (directionValue.equalsIgnoreCase("ltr")) {
                  prefix="\u202d";
              } else {
                  prefix="\u202e";
              }

         } else {
             // "normal": no control characters are added
             return(status);
         }
          // surround the content with the prefix and PDF

          postfix = "\u202c";
          prefix.charAt(0);
          postfix.charAt(0);

          Vector areaVector = status.mAreaList;
          // Each control character gets its own GlyphArea with this element's properties, sized by
          // updateRectangle.
          GlyphArea prefixArea = new GlyphArea(areaTree,ai,mProperties);
          prefixArea.setData(prefix);
          prefixArea.updateRectangle();
          // Index 0 puts the opening character before all content. The closing PDF (U+202C) is
          // appended last, and status.mAreaList is changed in place.
          areaVector.insertElementAt(prefixArea,0);

          GlyphArea postfixArea = new GlyphArea(areaTree,ai,mProperties);

          postfixArea.setData(postfix);
          postfixArea.updateRectangle();
          areaVector.addElement(postfixArea);


          return(status);
       }
}
