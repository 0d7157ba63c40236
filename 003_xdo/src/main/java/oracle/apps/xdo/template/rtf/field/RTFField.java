package oracle.apps.xdo.template.rtf.field;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.RTFTextToken;
import oracle.apps.xdo.template.rtf.RTFTextTokenTypes;
import oracle.apps.xdo.template.rtf.group.RTFFontGroup;
import oracle.apps.xdo.template.rtf.shape.RTFShape;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.apps.xdo.template.rtf.xliff.XLIFFUtil;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RTFField extends RTFParagraph implements RTFTextTokenTypes {
  public static final String RCS_ID =
    "$Header: RTFField.java 115.19 2006/08/20 23:33:26 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.field");
  protected boolean mFldedit;
  protected RTFFieldInstruction mFldinst;
  protected RTFFieldResult mFldrslt;
  protected RTFParagraph mParent;
  protected boolean mInRef = false;
  protected int mInstruction;

  // value formats for wrapWithVariable
  public static final int FMT_STRING = 0;
  public static final int FMT_NUMBER = 1;
  public static final int FMT_DATE = 2;
  public static final int FMT_BOOLEAN = 3;
  public static final int FMT_SELECTION = 4;

  // hashValue() of the uppercase field instruction names
  public static final int HASH_FORMTEXT = 1257258993;
  public static final int HASH_FORMCHECKBOX = 1870859399;
  public static final int HASH_FORMDROPDOWN = -98093867;
  public static final int HASH_MERGEFIELD = -599864382;
  public static final int HASH_SYMBOL = -1834194536;
  public static final int HASH_HYPERLINK = -757077946;
  public static final int HASH_PAGE = 2448015;
  public static final int HASH_PAGEREF = -85548156;
  public static final int HASH_REF = 81011;
  public static final int HASH_NUMPAGES = -1091012610;
  public static final int HASH_SET = 81986;
  public static final int HASH_DATE = 2090926;
  public static final int HASH_TIME = 2575053;
  public static final int HASH_INCLUDEPICTURE = -768942250;
  public static final int HASH_AUTONUM = 71681879;
  public static final int HASH_SHAPE = 78862209;
  public static final int HASH_TOC = 83240;

  private static final String FIELD_VARIABLE_NAME = "_FVN";

  public RTFField(RTFParagraph prevParaProps) {
    super();
    mFldedit = false;
    mParent = prevParaProps;
  }

  public void setFldedit() {
    mFldedit = true;
  }

  public void setFldinstEX() {
    mFldinst = new RTFFieldInstruction();
    mExt = mFldinst;
    setCallBack();
  }

  public void setShapeParagraphs(Element objectNode) {
    RTFProperty shape = mFldrslt.getExtension();

    if (shape instanceof RTFShape) {
      ((RTFShape)shape).setShapeParagraphs(objectNode);
    }
  }

  public RTFFieldInstruction getFldinst() {
    return mFldinst;
  }

  public RTFFieldResult getFldrslt() {
    return mFldrslt;
  }

  public void setInstruction(int instr) {
    mInstruction = instr;
  }

  public void setFldrslt() {
    if (mFldinst != null) {
      mFldinst.parseInstruction();

      mInstruction =
          hashValue(mFldinst.getInstructionName().trim());
    }

    boolean isMulti = false;

    if (mInstruction == HASH_HYPERLINK) {
      Vector instrarray = mFldinst.getInstructions();

      if (instrarray.size() > 0) {
        isMulti =
            ((String)instrarray.elementAt(0)).indexOf("l \"_Toc") >= 0 ? false :
            true;
      }
    }

    if (isMulti) {
      mFldrslt = new RTFMultiFieldResult();
    } else {
      mFldrslt = new RTFFieldResult();
    }

    copyParentProps(mFldrslt, mParent);
    mExt = mFldrslt;
    setCallBack();
  }

  /**
   * Parses a global setting of the form "name value".
   * @param doc
   * @param str
   */
  public static final void parseSetting(XMLDocument doc, String str) {
    StringTokenizer stk = new StringTokenizer(str, " ");

    if (stk.countTokens() >= 2) {
      String name = stk.nextToken();
      String value = stk.nextToken();

      if (value.startsWith("\"")) {
        value = value.substring(1, value.length() - 1);
      }

      Hashtable context = (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_GLOBAL_SETTING);

      if ("delimiter".equalsIgnoreCase(name)) {
        char[] delims = value.toCharArray();

        if (delims.length >= 2) {
          context.put("token_start",
                      new String(delims, 0, delims.length / 2));
          context.put("token_end",
                      new String(delims, delims.length / 2, delims.length / 2));
        }
      } else if ("header_height".equalsIgnoreCase(name)) {
        context.put("headermHeight", value);
      } else if ("footer_height".equalsIgnoreCase(name)) {
        context.put("footermHeight", value);
      } else {
        Logger.log("WARNING: Unsupported global setting: " + name, Logger.ERROR);
      }
    }
  }

  protected static final void copyParentProps(RTFParagraph fldrslt,
                                              RTFParagraph parent) {
    fldrslt.setLi(parent.getLi());
    fldrslt.setRi(parent.getRi());
    fldrslt.setFi(parent.getFi());
    fldrslt.setSb(parent.getSb());
    fldrslt.setSa(parent.getSa());
    fldrslt.setSbauto(parent.getSbauto());
    fldrslt.setSaauto(parent.getSaauto());
    fldrslt.setSl(parent.getSl());
    fldrslt.setSlmult(parent.getSlmult());
    fldrslt.setF(parent.getF());
    fldrslt.setFs(parent.getFs());
    fldrslt.setHAlign(parent.getHAlign());
    fldrslt.setMeetTab(parent.getMeetTab());
    fldrslt.setCf(parent.getCf());
    fldrslt.setCbpat(parent.getCbpat());
    fldrslt.setHighlight(parent.getHighlight());
    fldrslt.setListStatus(parent.getListStatus());

    if (parent.getIntbl()) {
      fldrslt.setIntbl();
    }

    if (parent.getB()) {
      fldrslt.setB();
    }

    if (parent.getI()) {
      fldrslt.setI();
    }

    if (parent.getUl()) {
      fldrslt.setUl();
    }

    fldrslt.setTabStops(parent.getTabStops());
  }

  protected static final void copyParentFontProps(RTFParagraph fldrslt,
                                                  RTFParagraph parent) {
    if (parent.getI()) {
      fldrslt.setI();
    }

    if (parent.getB()) {
      fldrslt.setB();
    }

    if (parent.getV()) {
      fldrslt.setV();
    }

    if (parent.getUl()) {
      fldrslt.setUl();
    }

    fldrslt.setFs(parent.getFs());
  }

  protected static final void renderSymbol(XMLDocument doc, Node node,
                                           Node refNode, RTFFontGroup group,
                                           RTFFieldInstruction fldinst,
                                           RTFFieldResult fldrslt) {
    Vector instrarray = fldinst.getInstructions();

    byte[] fontno = new byte[1];

    try {
      fontno[0] = (byte)Integer.parseInt((String)instrarray.elementAt(0));

      String str = new String(fontno, "iso-8859-1");

      fldrslt.parseText(RTFTextToken.escapeCharacter(doc, str));
    } catch (Exception e) {
      return;
    }

    fldrslt.getTransformedFO(doc, node, refNode);
  }

  protected static final String getTrueAndFalseChar(XMLDocument doc) {
    char[] chars = { 9672, 9671 };

    String checkboxString = ContextPool.getProperty(doc, "rtf-checkbox-glyph");
    StringTokenizer checkboxST = new StringTokenizer(checkboxString, ";");

    /* 0: font family, 1: true char, 2: false char */
    if (checkboxST.countTokens() == 3) {
      /* font family is skipped */
      checkboxST.nextToken();

      try {
        chars[0] = (char)Integer.parseInt(checkboxST.nextToken());
        chars[1] = (char)Integer.parseInt(checkboxST.nextToken());
      } catch (Exception e) {
        Logger.log(e, Logger.ERROR);
      }
    }

    return new String(chars);
  }

  /**
   * Wraps the text into an xsl:variable and outputs its value in the
   * given format.
   *
   * @param doc
   * @param oldtext
   * @param variable
   * @param fmt
   * @param fmtstr
   * @param maxlen
   * @param hasFormat
   * @return
   */
  protected static final String wrapWithVariable(XMLDocument doc,
                                                 String oldtext,
                                                 String variable, int fmt,
                                                 String fmtstr, int maxlen,
                                                 boolean hasFormat) {
    StringBuffer vartext = new StringBuffer(oldtext.length() + 200);

    vartext.append("<").append("xsl:variable").append(" ").append("xdofo:ctx").
        append("=\"inlines\" ");
    vartext.append("xdofo:ctx2").append("=\"").append("wrapper").append("\" ");
    vartext.append("name").append("=\"").append(variable).append("\">");

    int pc = vartext.length();

    vartext.append("<").append("xdofo:pop-adjustable-context").append(" ");
    vartext.append("xdofo:ctx").append("=\"").append("treatment").append("\"");
    vartext.append("/>");

    vartext.append("<").append("xsl:value-of").append(" ");
    vartext.append("select").append("=\"");

    if (fmt == FMT_NUMBER) {
      if (!hasFormat || oldtext.indexOf(String.valueOf('<') + String.valueOf('?') +
                             "format-number:") >= 0) {
        vartext.append("$").append(variable).append("\"");
        vartext.append("/>");
      } else {
        vartext.append("xdoxslt:").append("ms_format_number(");
        vartext.append("$").append("_XDOXSLTCTX");
        vartext.append(", $").append(variable);
        vartext.append(", '");

        String newFormat = fmtstr.replace('\'', '\001').replace('"', '\002');

        vartext.append(newFormat).append("')\"");
        vartext.append("/>");
      }
    } else if (fmt == FMT_DATE) {
      if (hasFormat) {
        vartext.append("xdoxslt:").append("ms_format_date(");
        vartext.append("$").append("_XDOXSLTCTX");
        vartext.append(", string($").append(variable).append(")");
        vartext.append(", '");

        String newFormat = fmtstr.replace('\'', '\001').replace('"', '\002');

        vartext.append(newFormat).append("')\"");
        vartext.append("/>");
      } else {
        vartext.append("xdoxslt:").append("xdo_format_date(");
        vartext.append("$").append("_XDOXSLTCTX");
        vartext.append(", string($").append(variable).append(")");
        vartext.append(", 'MEDIUM')\"");
        vartext.append("/>");
      }
    } else if (fmt == FMT_BOOLEAN) {
      vartext.insert(pc, new StringBuffer(100).toString());

      String khTrueChar = getTrueAndFalseChar(doc);

      vartext.append("xdoxslt:").append("ifelse(string($").append(variable).
          append(")='true', ");
      vartext.append("'").append(khTrueChar.charAt(0)).append("', ");
      vartext.append("'").append(khTrueChar.charAt(1)).append("')\"");
      vartext.append("/>");
    } else if (fmt == FMT_SELECTION) {
      vartext.append("string(").append(fmtstr).append("[number(concat('0', $").
          append(variable).append("))])\"");
      vartext.append("/>");
    } else {
      if (maxlen > 0) {
        vartext.append("substring(");
      }

      vartext.append("xdoxslt:").append("ms_format_string(");
      vartext.append("$").append("_XDOXSLTCTX");
      vartext.append(", string($").append(variable).append(")");
      vartext.append(", '").append(fmtstr).append("')");

      if (maxlen > 0) {
        vartext.append(", 1, ").append(maxlen).append(")");
      }

      vartext.append("\"");
      vartext.append("/>");
    }

    vartext.append(oldtext).append("</").append("xsl:variable").append(">");

    return vartext.toString();
  }

  protected static final String createSelectionVariable(String oraVariable,
                                                        XMLDocument doc,
                                                        Vector ffl) {
    String varName = getNextVariableName(doc);

    Element variable = FOTemplate.createXSLElement(doc, "variable");

    variable.setAttribute("name", varName);

    Element template =
        (Element)doc.getElementsByTagName("xsl:template").item(0);

    template.insertBefore(variable, template.getFirstChild());

    for (int i = 0; i < ffl.size(); i++) {
      Node item = FOTemplate.createNullElement(doc, varName);

      variable.appendChild(item);
      item.appendChild(doc.createTextNode((String)ffl.elementAt(i)));
    }

    return new StringBuffer("ora:node-set($").append(varName).append(")/").
        append(varName).toString();
  }

  protected static final Node createFieldTransform(XMLDocument doc, Node node,
                                                   Node refNode,
                                                   RTFFieldResult fldrslt,
                                                   RTFFormField formField,
                                                   String oraVariable,
                                                   String oldResText) {
    int type = formField.getFftype();
    int format = formField.getFftypetxt();
    int maxlen = formField.getFfmaxlen();
    formField.getFfnameEX();
    String fmtval = formField.getFfformatEX();
    String orgText = oraVariable;

    fldrslt.setMeetTab(true);
    fldrslt.cleanText();

    StringBuffer buffer = new StringBuffer(100);
    Node retnode = refNode;

    if (((type == 0) && (oraVariable.trim().length() > 0)) ||
        (format == RTFField.FMT_BOOLEAN) || (format == RTFField.FMT_SELECTION)) {
      switch (format) {
      case RTFField.FMT_NUMBER:

        String variable = getNextVariableName(doc);

        oraVariable =
            wrapWithVariable(doc, oraVariable, variable, FMT_NUMBER,
                             fmtval, maxlen, !"".equals(fmtval.trim()));

        break;
      case RTFField.FMT_DATE:
        variable = getNextVariableName(doc);
        boolean hasFormat = !"".equals(fmtval.trim());
        oraVariable =
            wrapWithVariable(doc, oraVariable, variable, FMT_DATE, fmtval,
                             maxlen, hasFormat);

        break;
      case RTFField.FMT_BOOLEAN:
      case RTFField.FMT_SELECTION: {

        // empty text: output the current date / time
        if ("".equals(oraVariable.trim())) {
          if (!"".equals(fmtval)) {
            buffer.append("value-of").append(":");
            buffer.append("xdoxslt:").append("ms_sysdate(").
                append("$").append("_XDOXSLTCTX").append(", \"").append(fmtval).
                append("\")");
          } else {
            buffer.append("value-of").append(":");
            buffer.append("xdoxslt:").append("xdo_format_sysdate(").
                append("$").append("_XDOXSLTCTX").
                append(", \"SHORT\")");
          }

          oraVariable =
              RTFTextToken.createTokenString(doc, buffer.toString());
        }
      }
        break;
      case 5:
        // formula from the default text
        oraVariable = formField.getFfdeftextEX();

        if (oraVariable.length() > 0) {
          RTFFormula sym = new RTFFormula(oraVariable);
          sym.getTransformedFO(doc, node, refNode);

          oraVariable = new StringBuffer("<xsl:value-of select=\"$").
              append(sym.getFinalResultVar()).append("\"/>").toString();
        }

        break;
      default:

        if ((maxlen > 0) || (!"".equals(fmtval.trim()))) {
          variable = getNextVariableName(doc);
          oraVariable =
              wrapWithVariable(doc, oraVariable, variable, FMT_STRING,
                               fmtval, maxlen, true);
        }

        break;
      }
    } else if (type == 1) {
      fldrslt.setF(-2);

      String variable = getNextVariableName(doc);
      oraVariable =
          wrapWithVariable(doc, oraVariable, variable, FMT_BOOLEAN, fmtval,
                           fldrslt.getFs(), true);
    } else if (type == 2) {
      String variable = createSelectionVariable(oraVariable, doc,
                                                formField.getFflEX());

      oraVariable =
          wrapWithVariable(doc, oraVariable, getNextVariableName(doc),
                           FMT_SELECTION, variable, maxlen, true);
    }

    fldrslt.parseText(oraVariable);
    fldrslt.setXMLText(true);
    retnode = fldrslt.getTransformedFO(doc, node, refNode);
    fldrslt.addLayoutLength(orgText, -1.0f);
    fldrslt.addLayoutLength(oldResText);

    return retnode;
  }

  public static final String getRefName(String bm) {
    return new StringBuffer(bm.length() + 4).append("REF\u0001").append(bm).
        toString();
  }

  protected void saveField(XMLDocument doc) {
    RTFFormField ffield = mFldinst.getFormField();

    if (ffield != null) {
      Hashtable ctx = (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_ALL_FIELDS);
      String name = ffield.getFfnameEX();

      if ((name != null) && (name.length() > 0) && !ctx.containsKey(name)) {
        ctx.put(ffield.getFfnameEX(), this);
      }
    }
  }

  protected static final void saveRefField(XMLDocument doc, Node node,
                                           Node refNode, String name,
                                           RTFField fld) {
    if (name.length() > 0) {
      Vector refcon;
      Hashtable ctx = (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_ALL_FIELDS);
      String refName = getRefName(name);

      if (ctx.containsKey(refName)) {
        refcon = (Vector)ctx.get(refName);
      } else {
        refcon = new Vector(10);
        ctx.put(refName, refcon);
      }

      refcon.addElement(node);
      refcon.addElement(refNode);
      refcon.addElement(fld);
    }
  }

  protected static final Object restoreField(XMLDocument doc, String name) {
    if (name != null) {
      Hashtable ctx = (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_ALL_FIELDS);

      if (ctx.containsKey(name)) {
        return (RTFField)ctx.get(name);
      } else {
        Hashtable bmctx = (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_BOOKMARKS);
        String bookmarkName = RTFBookmark.wrapBookmark(name);

        if (bmctx.containsKey(bookmarkName)) {
          return bmctx.get(bookmarkName);
        }
      }
    }

    return null;
  }

  public Node getTransformedFO(XMLDocument doc, Node node, Node refNode) {
    Node retnode = getTransformedFO0(doc, node, refNode);
    RTFFormField ffield = mFldinst.getFormField();

    if (ffield != null) {
      String name = getRefName(ffield.getFfnameEX());
      Hashtable ctx = (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_ALL_FIELDS);

      if (ctx.containsKey(name)) {
        // render this field again at each REF location saved before it
        Vector reflist = (Vector)ctx.get(name);

        for (int i = 0; i < reflist.size(); i += 3) {
          getTransformedFO0(doc, (Node)reflist.elementAt(i),
                            (Node)reflist.elementAt(i + 1));
        }

        ctx.remove(name);
      }
    }

    return retnode;
  }

  protected Node getTransformedFO0(XMLDocument doc, Node node, Node refNode) {
    Node retnode = refNode;

    if ((mFldinst == null) || (mFldrslt == null)) {
      return retnode;
    }

    Vector instrarray = mFldinst.getInstructions();

    saveField(doc);

    switch (mInstruction) {
    case RTFField.HASH_TOC:

      int joinSA = mFldrslt.getSa();

      mFldrslt.setSa(0);
      retnode = super.getTransformedFO(doc, node, refNode);
      ((Element)retnode).setAttribute("padding-bottom",
                                      RTFProperty.twipToPointString(joinSA));

      break;
    case RTFField.HASH_PAGE:
      mFldrslt.cleanText();
      String fname = RTFTextToken.createFOTokenString(doc, "page-number");
      mFldrslt.parseText(fname);
      retnode = mFldrslt.getTransformedFO(doc, node, refNode);
      mFldrslt.addLayoutLength(fname, -1.0f);
      mFldrslt.addLayoutLength("00");

      break;
    case RTFField.HASH_FORMDROPDOWN:
    case RTFField.HASH_FORMCHECKBOX:
      mFldrslt.setF(mFldinst.getF());
      copyParentFontProps(mFldrslt, mFldinst);
      // Run through
    case RTFField.HASH_FORMTEXT:
      String oraVariable = mFldinst.getText();
      String oldResText = mFldrslt.getText();
      mFldrslt.setU();

      RTFFormField formField = (RTFFormField)mFldinst.getExtension();

      if ((oraVariable.length() != 0) ||
          (formField.getFftypetxt() != RTFField.FMT_STRING)) {
        retnode =
            createFieldTransform(doc, node, refNode, mFldrslt, formField,
                                 oraVariable, oldResText);
      }

      if (oldResText.length() > 0) {
        XLIFFUtil.appendXLIFFNote((Element)retnode, oldResText);
      }

      break;
    case RTFField.HASH_REF:
      if (instrarray.size() >= 1) {
        String bookmark = (String)instrarray.elementAt(0);
        Object refNode0 = restoreField(doc, bookmark);

        if (refNode0 != null) {
          if (refNode0 instanceof RTFField) {
            mInRef = true;
            retnode =
                ((RTFField)refNode0).getTransformedFO(doc, node, refNode);
            mInRef = false;
            return retnode;
          } else {
            return super.getTransformedFO(doc, node, refNode);
          }
        }

        // referenced field not rendered yet, remember this location
        saveRefField(doc, node, refNode, bookmark, this);

        break;
      }
      // Run through
    default:

      retnode = super.getTransformedFO(doc, node, refNode);

      break;
    case RTFField.HASH_SHAPE:
      mFldrslt.removeLastImage();

      retnode = mFldrslt.getTransformedFO(doc, node, refNode);

      break;
    case RTFField.HASH_AUTONUM:
      mFldrslt.setFs(mFldinst.getFs());

      retnode = super.getTransformedFO(doc, node, refNode);

      break;
    case RTFField.HASH_SET: // Parse setting

      int toks = instrarray.size();

      if (toks > 0) {
        String setting = (String)instrarray.elementAt(0);

        parseSetting(doc, setting);
      }

      break;
    case RTFField.HASH_MERGEFIELD:
      oraVariable = mFldrslt.getText();
      if (oraVariable.length() >= 2) { // a shorter result text is used as is
        mFldrslt.cleanText();
        mFldrslt.parseText(RTFTextToken.createTokenString(doc,
            oraVariable.substring(1, oraVariable.length() - 1)));
      }
      retnode = mFldrslt.getTransformedFO(doc, node, refNode);

      break;
    case RTFField.HASH_INCLUDEPICTURE: {

      String val = null;

      for (int i = 0; i < instrarray.size(); i++) {
        String str = (String)instrarray.elementAt(i);
        int s = str.indexOf("\"");

        if (s >= 0) {
          val = str.substring(s + 1, str.lastIndexOf("\""));

          break;
        }
      }

      if ((val == null) && (instrarray.size() > 0)) {
        val = (String)instrarray.elementAt(0);
      }

      Node inline = FOTemplate.createFOElement(doc, "inline");

      Element imgnode =
          FOTemplate.createFOElement(doc, "external-graphic");
      StringBuffer src = new StringBuffer(val.length() + 10);

      src.append("url('").append(val).append("')");

      imgnode.setAttribute("src", src.toString());
      inline.appendChild(imgnode);
      refNode.appendChild(inline);
    }

    break;

    case RTFField.HASH_SYMBOL:
      copyParentFontProps(mFldrslt, mParent);
      renderSymbol(doc, node, refNode, mGroupProvider.getFontGroup(), mFldinst,
                   mFldrslt);

      break;
    case RTFField.HASH_PAGEREF:
      mFldrslt.setLi(mLi);
      // Run through
    case RTFField.HASH_HYPERLINK:
      retnode =
          RTFToc.renderTOC(mFldinst, mFldrslt, mParent, mLi,
                           mInstruction == RTFField.HASH_HYPERLINK, doc, node,
                           refNode);

      break;
    case RTFField.HASH_NUMPAGES:
      mFldrslt.cleanText();

      String fxn = RTFTextToken.createFOTokenString(doc,
          new StringBuffer(100).append("page-number-citation").append(":").
              append("xdofo:lastpage-joinseq").toString());
      mFldrslt.parseText(fxn);
      retnode = mFldrslt.getTransformedFO(doc, node, refNode);
      mFldrslt.addLayoutLength(fxn, -1.0f);
      mFldrslt.addLayoutLength("000");

      break;
    case RTFField.HASH_DATE:
    case RTFField.HASH_TIME: {

      String fmtval = "M/d/yyyy";
      for (int i = 0; i < instrarray.size(); i++) {
        String str = (String)instrarray.elementAt(i);

        if (str.startsWith("@ ")) {
          int q = str.indexOf("\"");
          int e = str.lastIndexOf("\"");
          fmtval = (q >= 0 && e > q) ? str.substring(q + 1, e) :
              str.substring(2).trim();
        }
      }

      StringBuffer buffer = new StringBuffer(50);
      buffer.append("value-of").append(":");
      buffer.append("xdoxslt:").append("sysdate(\"").
          append(fmtval).append("\", ");
      buffer.append(2);
      buffer.append(")");

      oraVariable = RTFTextToken.createTokenString(doc, buffer.toString());
      mFldrslt.cleanText();
      mFldrslt.parseText(oraVariable);
      retnode = mFldrslt.getTransformedFO(doc, node, refNode);

      break;
    }
    }

    return retnode;
  }

  public static final String getNextVariableName(Object doc) {
    Hashtable ctx = (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_GLOBAL_SETTING);
    Integer val = (Integer)ctx.get(FIELD_VARIABLE_NAME);
    int n;

    if (val == null) {
      n = 1;
    } else {
      n = val.intValue() + 1;
    }

    ctx.put(FIELD_VARIABLE_NAME, new Integer(n));

    return new StringBuffer("fv").append(n).toString();
  }

  public static final String getCurrentVariableName(Object doc) {
    Hashtable ctx = (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_GLOBAL_SETTING);
    Integer val = (Integer)ctx.get(FIELD_VARIABLE_NAME);

    return new StringBuffer("fv").append(val).toString();
  }

  protected static final int hashValue(String val) {
    int hash = 0;

    for (int i = 0; i < val.length(); i++) {
      int c = val.charAt(i);
      hash = 31 * hash + c;
    }

    return hash;
  }

  public static final String hashValueHex(String val) {
    return Integer.toHexString(hashValue(val));
  }
}
