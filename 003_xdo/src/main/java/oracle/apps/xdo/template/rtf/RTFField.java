/*
 * Turns an RTF field group into FO output. As the \fldinst and \fldrslt subgroups open, the parser
 * calls setFldinstEX and setFldrslt; each creates its part and makes it the current extension.
 * getTransformedFO then parses the instruction and chooses a rendering by the instruction name,
 * usually rewriting the result text before asking the result for FO nodes, so both parts must
 * exist first. The result inherits the enclosing paragraph's layout properties, and SYMBOL fields
 * also inherit its font flags. SET instructions produce no output; they write global settings into
 * a per-document context instead.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RTFField extends RTFParagraph implements RTFTextTokenTypes {

  public static final String RCS_ID =
    "$Header: RTFField.java 115.4 2003/12/19 01:25:21 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * The parent paragraph supplies the properties copied into the result and is passed to TOC
   * rendering.
   */
  public RTFField(RTFParagraph parent) {
    _parent = parent;
  }
  protected boolean _fldedit = false;
  protected RTFFieldInstruction _fldinst;
  protected RTFFieldResult _fldrslt;
  protected RTFParagraph _parent;

  public void setFldedit() {
    _fldedit = true;
  }

  public void setFldinstEX() {
    _fldinst = new RTFFieldInstruction();
    _ext = _fldinst;
    setCallBack();
  }

  public void setFldrslt() {
    // A fresh result is created on each call, so a second \fldrslt replaces the first one.
    _fldrslt = new RTFFieldResult();
    // copy para propreties
    copyParentProps(_fldrslt, _parent);
    // The result becomes the extension before setCallBack runs, matching the order used for the
    // instruction.
    _ext = _fldrslt;
    setCallBack();
  }

  /**
   * Only the first two space-separated tokens are used. A quoted value is therefore cut at its
   * first space. For example, delimiter "[[]]" yields the value [[]], which is 4 characters, so
   * token_start is [[ and token_end is ]].
   */
  public static final void parseSetting(XMLDocument xmlDocument,
                                        String setting) {
    StringTokenizer t = new StringTokenizer(setting, " ");
    // A setting with fewer than two tokens is ignored without any log entry.
    if (t.countTokens() >= 2) {
      String key = t.nextToken();
      String value = t.nextToken();
      // Drops the first and last characters whenever the value opens with a quote, whatever the
      // last character is.
      if (value.startsWith("\"")) {
        value = value.substring(1, value.length() - 1);
      }

      // global settings context
      Hashtable ht = (Hashtable) ContextPool.getContext(xmlDocument, 7);
      if ("delimiter".equalsIgnoreCase(key)) {
        char[] values = value.toCharArray();
        // A delimiter shorter than two characters stores nothing and falls through without
        // logging.
        if (values.length >= 2) {
          // No escape code such as "&quot;" allowed
          ht.put("token_start", new String(values, 0, values.length/2));
          ht.put("token_end", new String(values, values.length/2,
                                         values.length/2));
          return;
        }
      } else if ("header_height".equalsIgnoreCase(key)) {
        ht.put("header_height", value);
        return;
      } else if ("footer_height".equalsIgnoreCase(key)) {
        ht.put("footer_height", value);
        return;
      } else {
        Logger.log("Unsupported global setting: " + key, Logger.ERROR);
      }
    }
  }

  /**
   * The intbl flag can only be turned on here: a target already in a table stays in one.
   */
  protected final static void copyParentProps(RTFParagraph toProps,
                                              RTFParagraph fromProps) {
    toProps.setLi(fromProps.getLi());
    toProps.setRi(fromProps.getRi());
    toProps.setFi(fromProps.getFi());
    toProps.setSb(fromProps.getSb());
    toProps.setSa(fromProps.getSa());
    toProps.setSl(fromProps.getSl());
    toProps.setF(fromProps.getF());
    toProps.setFs(fromProps.getFs());
    toProps.setHAlign(fromProps.getHAlign());
    toProps.setMeetTab(fromProps.getMeetTab());

    if (fromProps.getIntbl()) {
      toProps.setIntbl();
    }

  }

  /**
   * The I, B, V and Ul flags are only ever switched on, never cleared. The font size is copied
   * unconditionally.
   */
  protected final static void copyParentFontProps(RTFParagraph toProps,
                                                  RTFParagraph fromProps) {
    if (fromProps.getI()) {
      toProps.setI();
    }
    if (fromProps.getB()) {
      toProps.setB();
    }
    if (fromProps.getV()) {
      toProps.setV();
    }
    if (fromProps.getUl()) {
      toProps.setUl();
    }
    toProps.setFs(fromProps.getFs());
  }

  protected final static void renderSymbol(XMLDocument xmlDocument, Node node, Node nextNode,
                                           oracle.apps.xdo.template.rtf.group.RTFFontGroup fontGroup,
                                           RTFFieldInstruction inst,
                                           RTFFieldResult rslt) {
    // The first instruction is read as a decimal character code and cast to one byte, which is
    // then decoded as ISO-8859-1. For example, 169 becomes U+00A9, and 300 wraps to 44, a comma.
    Vector instructions = inst.getInstructions();
    byte[] bs = new byte[1];
    try {
      bs[0] = (byte) Integer.parseInt((String) instructions.elementAt(0));
      // FO Byte token is allowed
      rslt.parseText(RTFTextToken.escapeCharacter(xmlDocument, new String(bs, "iso-8859-1")));
    } catch (Exception e) {
      // A missing or non-numeric code renders nothing.
      return;
    }
    // The returned node is discarded, so the caller's node and nextNode stay as they were for
    // SYMBOL fields.
    rslt.getTransformedFO(xmlDocument, node, nextNode);
  }

  /**
   * This returns FO node that will be attached to FO Tree.
   * @param xmlDocument document being built
   * @param node parent FO node
   * @param nextNode current FO node
   */
  public Node getTransformedFO(XMLDocument xmlDocument, Node node, Node nextNode) {
    // need to evaluate field instructions and then return nodes

    if ((_fldinst != null) && (_fldrslt != null)) {
      // Field instructions
      _fldinst.parseInstruction();
      // The name is the first word of the instruction. It is empty if the text had no separating
      // space, in which case the final else branch renders the cached result.
      String instName = _fldinst.getInstructionName();
      if ("FORMTEXT".equals(instName)) {
        String textFormText = _fldinst.getText();
        String fieldResultText = _fldrslt.getText();
        // Empty instruction text means a form field, whose name and default text build a
        // trans-unit element. Otherwise the instruction text replaces the result text.
        if (textFormText.length() == 0) {
          // Form field
          // Either a box, or a select box
          RTFFormField formField = (RTFFormField) _fldinst.getExtension();
          Element xmlElm = FOTemplate.generateTransUnit(xmlDocument,
                                             formField.getFfnameEX(),
                                             formField.getFfdeftextEX()
                                            );
          // With no element, the field emits nothing and nextNode is returned unchanged.
          if (xmlElm != null) {
            _fldrslt.setXMLElement(xmlElm);
            node =
            nextNode = _fldrslt.getTransformedFO(xmlDocument, node, nextNode);
          }
        } else {
          _fldrslt.setMeetTab(true);
          // Form Text
          _fldrslt.cleanText();
          _fldrslt.parseText(textFormText);
          _fldrslt.setXMLText(true);
          node =
          nextNode = _fldrslt.getTransformedFO(xmlDocument, node, nextNode);
          // The inserted text is counted with a -1 factor and the original result text is counted
          // in its place, so layout measures what Word displayed.
          _fldrslt.addLayoutLength(textFormText, -1f);
          _fldrslt.addLayoutLength(fieldResultText);
        }
      } else if ("MERGEFIELD".equals(instName)) {
        String fieldResultText = _fldrslt.getText();
        // The first and last characters are removed whatever they are, e.g. «NAME» becomes NAME.
        // Result text shorter than two characters is kept as plain text.
        if (fieldResultText.length() >= 2) {
          _fldrslt.cleanText();
          _fldrslt.parseText(RTFTextToken.createTokenString(xmlDocument,
                   fieldResultText.substring(1, fieldResultText.length() -
                                             1))); // '<' and '>' should be removed
        }
        node =
        nextNode = _fldrslt.getTransformedFO(xmlDocument, node, nextNode);
      } else if ("SYMBOL".equals(instName)) {
        // Font flags and size come from the parent before the symbol text is parsed, so the glyph
        // is styled like its paragraph.
        copyParentFontProps(_fldrslt, _parent);
        renderSymbol(xmlDocument, node, nextNode, _groupProvider.getFontGroup(),
                     _fldinst, _fldrslt);
      } else if ("HYPERLINK".equals(instName) ||
                 "PAGEREF".equals(instName)) {
        // TOC entry
        _fldrslt.setLi(_li);
        // The boolean is true only for HYPERLINK, because PAGEREF starts with P. The result takes
        // this field's left indent first.
        node = nextNode =
               RTFToc.renderTOC(_fldinst, _fldrslt, _parent, _li, instName.startsWith("H"),
                                xmlDocument, node, nextNode);
      } else if ("PAGE".equals(instName)) {
        _fldrslt.cleanText();
        String str = RTFTextToken.createFOTokenString(xmlDocument, "page-number");
        _fldrslt.parseText(str);
        // FO token with page-number attribute
        node =
        nextNode = _fldrslt.getTransformedFO(xmlDocument, node, nextNode);
        // The token string's length is taken back out and two characters are added, reserving room
        // for a two-digit page number.
        _fldrslt.addLayoutLength(str, -1f);
        _fldrslt.addLayoutLength("00");
      } else if ("NUMPAGES".equals(instName)) {
        _fldrslt.cleanText();
        String str = RTFTextToken.createFOTokenString(xmlDocument,
          "page-number-citation:page-total");
        _fldrslt.parseText(str);
        node =
        nextNode = _fldrslt.getTransformedFO(xmlDocument, node, nextNode);
        _fldrslt.addLayoutLength(str, -1f);
        // The total page count is given three characters of layout room.
        _fldrslt.addLayoutLength("000");
      } else if ("SET".equals(instName)) {
        Vector instructions = _fldinst.getInstructions();
        if (instructions.size() > 0) {
          // Only the first instruction is used, and this branch returns nextNode unchanged.
          parseSetting(xmlDocument, (String) instructions.elementAt(0));
        }
      } else if ("DATE".equals(instName)) {
        Vector instructions = _fldinst.getInstructions();
        // Date and time format picture given by the "@" switch
        String cmd = "M/d/yyyy";
        String instruction = "";
        for (int i = 0; i < instructions.size(); i++) {
          instruction = (String) instructions.elementAt(i);
          if (instruction.startsWith("@ ")) {
            cmd = instruction;
            // Get the format
            int q = cmd.indexOf("\"");
            if (q >= 0 && q < cmd.lastIndexOf("\"")) {
              cmd = cmd.substring(q + 1, cmd.lastIndexOf("\""));
            } else {
              cmd = cmd.substring(2).trim();
            }
          }
        }

        // With the default picture this builds value-of:xdoxslt:sysdate("M/d/yyyy", 2) as a
        // template token.
        StringBuffer sb = new StringBuffer(50);
        sb.append("value-of")
          .append(":")
          .append("xdoxslt")
          .append(":sysdate(")
          .append("\"")
          .append(cmd)
          .append("\"")
          .append(", ")
          .append(2)
          .append(")");
        String str = RTFTextToken.createTokenString(xmlDocument, sb.toString());
        _fldrslt.cleanText();
        _fldrslt.parseText(str);
        node =
        nextNode = _fldrslt.getTransformedFO(xmlDocument, node, nextNode);
      } else {
        // For the rest (Fields),
        // use default field results
        node = nextNode = super.getTransformedFO(xmlDocument, node, nextNode);
      }
    }
    // If either part was never created, nothing is rendered and the incoming nextNode is returned.
    return nextNode;
  }
}
