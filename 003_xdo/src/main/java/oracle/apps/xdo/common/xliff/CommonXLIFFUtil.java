/*
 * Builds and reads XLIFF documents. XLIFFHeaderInfo gathers file-level attributes, largely from
 * ContextCache entries keyed by the document. generateXLIFFHeader writes the xliff, file, header
 * and body skeleton and returns the body element. makeTransUnit turns each TransUnit into a
 * trans-unit element whose maxwidth and translate attributes come from a CommonXLIFFProperty. In
 * the other direction, XLIFF2TransUnits and getLocale read an existing document back into
 * TransUnit objects and a Locale, while the remaining helpers turn text into hexadecimal digests
 * or a space-normalized form.
 */
package oracle.apps.xdo.common.xliff;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.CharMap;
import oracle.apps.xdo.common.font.DefaultCharMap;
import oracle.apps.xdo.common.security.SHA1;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CommonXLIFFUtil
{
  public static final String RCS_ID = "$Header: CommonXLIFFUtil.java 115.1 2006/08/30 18:38:45 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.xliff");

  public static final String XLIFF_VERSION    = "1.0";

  public static final String FO_NAMESPACE     = "http://www.w3.org/1999/XSL/Format";
  public static final String XSL_NAMESPACE    = "http://www.w3.org/1999/XSL/Transform";
  public static final String DEFAULT_LOCALE_NAME = "string('en-US')";
  public static final String LANGUAGE_EN_US     = "EN-US";

  public static final String ORPHAN_XLIFF_FILE_NAME = "orphan.xlf";


  public static final String XLIFF_TRANS_UNIT = "trans-unit";
  public static final String XLIFF_SOURCE_NAME = "source";
  public static final String XLIFF_TARGET_NAME = "target";
  public static final String XLIFF_NOTE_NAME  = "note";
  public static final String XLIFF_PROP_NAME  = "prop";
  public static final String XLIFF_GROUP_NAME = "prop-group";


  public static final String XLIFF_ATTR_ID    = "id";

  /**
   * Same arithmetic as String.hashCode, wrapping on int overflow, so equal strings always give
   * equal values. The hex form of a negative result has eight digits; -1 becomes "ffffffff".
   */
  protected static final int hashValue(String s) {
   int h = 0;
   for (int i = 0; i < s.length(); i++)
   {
     h = 31 * h + s.charAt(i);
   }
    return h;
  }

  public static final String hashValueHex(String s)
  {
    return Integer.toHexString(hashValue(s));
  }


  // Trims the value and collapses runs of spaces into a single space
  protected static final String normalizeTransString(String value)
  {
    // Only the space character collapses; tabs and newlines inside are kept, though trim strips
    // them at the ends. For "  a   b  " the result is "a b".
    StringBuffer buf = new StringBuffer(value.length());

    String trimmed = value.trim();
    int cnt = 0;

    char ch;
    for( int i=0; i<trimmed.length(); i++ )
    {

      ch = trimmed.charAt(i);
      // cnt counts consecutive spaces and any other character resets it, so only the first space
      // of each run is appended.
      if(ch == ' ')
      {
        cnt++;
        if(cnt>1)
          continue;
      }
      else
        cnt = 0;
      buf.append(ch);
    }
    return buf.toString();
  }

  /**
   * Each call uses a fresh SHA1 instance and runs init, updateString and finish in that order
   * before reading the hex string, so calls share no digest state.
   */
  public static final String getHashValue(String value)
  {
    SHA1 sha1 = new SHA1();
    sha1.init();
    sha1.updateString(value);
    sha1.finish();
    return sha1.toHexString();
  }


  /**
   * Reads target-language from the first file element and splits it by position. The first two
   * characters become the lowercased language and everything from the fourth on the uppercased
   * country, so "EN-US" gives en_US. An empty or absent attribute returns null.
   */
  public static final Locale getLocale(XMLDocument xlfDoc)
  {
    NodeList nl;
    XMLElement node;
    Locale locale = null;

    nl = xlfDoc.getElementsByTagName("file");
    node = (XMLElement)nl.item(0);

    String sLang = node.getAttribute("target-language");
    if(!"".equals(sLang))
    {
      String lang = sLang.substring(0, 2).toLowerCase();
      String coun = sLang.substring(3).toUpperCase();
      locale = new Locale(lang, coun);
    }

    return locale;
  }


  /**
   * maxwidth uses the unit's own length when it is positive, else the width estimated from the
   * mapped source. translate is "yes" only when the property rules accept the source and the unit
   * is not marked ignorable.
   */
  protected static final Element makeTransUnit(XMLDocument xmlDoc, TransUnit node, CommonXLIFFProperty xliffProp)
  {
    int     maxWidth  = node.getMaxLen();
    XMLElement transEle = null;
    XMLElement srcElem = null;
    XMLElement tgtElem = null;

    // Source and target are both passed through DefaultCharMap before being written, and the width
    // and translate checks see the mapped source.
    CharMap map = new DefaultCharMap();

    String source = map.map(node.getSourceValue());
    String target = node.getTargetValue();
    if(target != null)
      target = map.map(target);

    transEle = (XMLElement)xmlDoc.createElement(XLIFF_TRANS_UNIT);

    transEle.setAttribute("id", node.getKeyword());
    transEle.setAttribute("maxbytes", "4000");

    transEle.setAttribute(
      "maxwidth",
      String.valueOf( maxWidth > 0 ? maxWidth : xliffProp.getExpandedWidth(source) ));
    transEle.setAttribute("size-unit", "char");

    transEle.setAttribute("translate",
      xliffProp.canTranslate(source) && !node.isIgnorable() ? "yes" : "no");

    srcElem = (XMLElement)xmlDoc.createElement(XLIFF_SOURCE_NAME);
    tgtElem = (XMLElement)xmlDoc.createElement(XLIFF_TARGET_NAME);

    // xml:space="preserve" is set only when the text begins or ends with a space, so readers keep
    // those spaces.
    if( source.startsWith(" ") || source.endsWith(" ") )
        srcElem.setAttribute("xml:space", "preserve");

    if( target!= null && (target.startsWith(" ") || target.endsWith(" ")) )
      tgtElem.setAttribute("xml:space", "preserve");


    srcElem.appendChild(xmlDoc.createTextNode(source));
    if(target != null)
      tgtElem.appendChild(xmlDoc.createTextNode(target));
    else{
      tgtElem.appendChild(xmlDoc.createTextNode(""));
    }

    transEle.appendChild(srcElem);
    transEle.appendChild(tgtElem);

    // Each untranslatable token becomes a prop named e1, e2 and so on in list order, inside an
    // ora_reconstruction prop-group. Elements are cast to String, so the Vector must hold only
    // strings.
    if(xliffProp.extractTokens())
    {

      Vector untransList = node.getUntransList();
      if(untransList != null && untransList.size() > 0)
      {
        XMLElement propsElem = (XMLElement)xmlDoc.createElement("prop-group");
        propsElem.setAttribute( "name", "ora_reconstruction");

        for( int i=0; i<untransList.size(); i++ )
        {

          XMLElement elem = (XMLElement)xmlDoc.createElement("prop");
          elem.setAttribute("prop-type", "e"+(i+1) );
          elem.appendChild(xmlDoc.createTextNode((String)(untransList.elementAt(i))));
          propsElem.appendChild(elem);
        }

        transEle.appendChild(propsElem);
      }
    }

    // The note element is always written, empty when the unit has no note.
    XMLElement noteElem = (XMLElement)xmlDoc.createElement(XLIFF_NOTE_NAME);

    noteElem.appendChild(xmlDoc.createTextNode(node.getNote() != null ? node.getNote() : ""));
    transEle.appendChild(noteElem);

    return transEle;
  }


    /**
     * Collects the attributes of the XLIFF file element and its header. Built with a non-null
     * document, it reads defaults from ContextCache using that document as key. Built with null,
     * every field stays null until the setters fill it.
     */
    public static class XLIFFHeaderInfo {
        private String mSourceLanguage;
        private String mTargetLanguage;
        private String mDataType;
        private String mOriginal;
        private String mProductVersion;
        private String mProductName;

        private String mTool;
        private String mExtractorVersion;
        private String mTemplateCode;

        private Object mContextKey;

        public XLIFFHeaderInfo(XMLDocument xlfDoc) {
            this.mContextKey = xlfDoc;
            if(xlfDoc != null){
                initDefaultValues();
            }
        }

        /**
         * A cached template string yields both original, the name up to ".rtf", and
         * product-version, the same text with ".rtf" swapped for ".xlf". Without one, both become
         * orphan.xlf.
         */
        private final void initDefaultValues(){
            // parse context
            String template = (String)ContextCache.getContext(
                mContextKey,
                16);
            if(template != null) {
                mOriginal = parseFileName(template);
                mProductVersion = parseArcsHeader(template);
            } else {
                mOriginal = ORPHAN_XLIFF_FILE_NAME;
                    mProductVersion = ORPHAN_XLIFF_FILE_NAME;
            }

            // Source and target language always get the same value: the upper-cased locale string,
            // or EN-US when none is cached.
            String localeString = (String) ContextCache.getContext(
                mContextKey,
                34);
            if(localeString == null) {
                mTargetLanguage = LANGUAGE_EN_US;
                mSourceLanguage = LANGUAGE_EN_US;
            } else {
                mTargetLanguage = mSourceLanguage = localeString.toUpperCase();
            }

            mProductName  = CommonXLIFFProperty.XLIFF_PROD_NAME_DEFAULT;
            mDataType     = CommonXLIFFProperty.XLIFF_PROD_NAME_DEFAULT;

            // extractor version is built from the revision number in RCS_ID
            int sindx =
                RCS_ID.indexOf(" ", RCS_ID.indexOf("CommonXLIFFUtil.java")) + 1;
            mExtractorVersion = "5.6.3_"
                + RCS_ID.substring(sindx, RCS_ID.indexOf(" ", sindx));

            mTemplateCode = (String)ContextCache.getContext(mContextKey, ContextCache.TYPE_TEMPLATE_CODE);

            mTool = RCS_ID;
        }

        public void setSourceLanguage(String val) {this.mSourceLanguage = val;}
        public void setTargetLanguage(String val) {this.mTargetLanguage = val;}
        public void setDataType(String val) {this.mDataType = val;}
        public void setOriginal(String val) {this.mOriginal = val;}
        public void setProductVersion(String val) {this.mProductVersion = val;}
        public void setProductName(String val) {this.mProductName = val;}

        public void setTool(String val) {this.mTool = val;}
        public void setTemplateCode(String val) {this.mTemplateCode = val;}
        public void setExtractorVersion(String val) {this.mExtractorVersion = val;}

        public String getSourceLanguage() {return mSourceLanguage;}
        public String getTargetLanguage() {return mTargetLanguage;}

        /**
         * Appends a new xliff root to xlfDoc, so the document must not already have a document
         * element. The file element holds header then body. The header carries an
         * ora_reconstruction prop-group with TemplateCode only when one is known, and
         * extractorVersion always. Callers add content to the returned body element.
         */
        public final XMLElement generateXLIFFHeader(XMLDocument xlfDoc){
            XMLElement rootElem = (XMLElement)xlfDoc.createElement("xliff");
            rootElem.setAttribute("version", XLIFF_VERSION);
            xlfDoc.appendChild(rootElem);

            // append file element
            XMLElement headerElem = (XMLElement)xlfDoc.createElement("header");

            XMLElement fileElem = (XMLElement)xlfDoc.createElement("file");
            fileElem.setAttribute("source-language",  this.mSourceLanguage);
            fileElem.setAttribute("target-language",  this.mTargetLanguage);
            fileElem.setAttribute("datatype",  this.mDataType);
            fileElem.setAttribute("original",  this.mOriginal);
            fileElem.setAttribute("product-version",  this.mProductVersion);
            fileElem.setAttribute("product-name",  this.mProductName);

            rootElem.appendChild(fileElem);
            fileElem.appendChild(headerElem);

            XMLElement reconElem = (XMLElement)xlfDoc.createElement(CommonXLIFFUtil.XLIFF_GROUP_NAME);
            reconElem.setAttribute("name", "ora_reconstruction");

            if(this.mTemplateCode != null){
                XMLElement elem = (XMLElement)xlfDoc.createElement(CommonXLIFFUtil.XLIFF_PROP_NAME);
                elem.setAttribute("prop-type", "TemplateCode");
                elem.appendChild(xlfDoc.createTextNode(this.mTemplateCode));
                reconElem.appendChild(elem);
            }

            XMLElement elem = (XMLElement)xlfDoc.createElement(CommonXLIFFUtil.XLIFF_PROP_NAME);
            elem.setAttribute("prop-type", "extractorVersion");
            elem.appendChild(xlfDoc.createTextNode(this.mExtractorVersion));
            reconElem.appendChild(elem);

            headerElem.appendChild(reconElem);

            // append body node
            XMLElement bodyElem = (XMLElement)xlfDoc.createElement("body");
            fileElem.appendChild(bodyElem);
            return bodyElem;
        }

        /**
         * Replaces only the first ".rtf" with ".xlf" and keeps the rest, so "a.rtf 115.2" becomes
         * "a.xlf 115.2". A name that starts with ".rtf" (index 0) is returned unchanged.
         */
        private static final String parseArcsHeader(String fileName){
            if(fileName == null)
                return ORPHAN_XLIFF_FILE_NAME;

            int index = fileName.indexOf(".rtf");
            if(index > 0){
                StringBuffer buf = new StringBuffer(fileName.length()+2);

                buf.append(fileName.substring(0, index));
                buf.append(".xlf");
                buf.append(fileName.substring(index+4, fileName.length()));
                return buf.toString();
            } else
                return fileName;
        }

        /**
         * Cuts just after the first ".rtf" and keeps what follows the last space before it, so
         * "$Header: a.rtf 115.2" gives "a.rtf". Without ".rtf" past index 0, the input comes back
         * whole.
         */
        private static final String parseFileName(String fileName){
            if(fileName == null)
                return ORPHAN_XLIFF_FILE_NAME;

            String result = null;
            int index = fileName.indexOf(".rtf");
            if(index > 0){
                result = fileName.substring(0, index+4);
                index = result.lastIndexOf(" ");
                if(index >= 0){
                    result = result.substring(index + 1, result.length());
                }
            } else
                result = fileName;

            return result;
        }
    }

    /**
     * Maps each trans-unit id to a TransUnit built from its element. Units with an empty or
     * missing id are skipped. For a repeated id the later unit replaces the earlier, since
     * Hashtable.put overwrites.
     */
    public static final Hashtable XLIFF2TransUnits(XMLDocument xmlDoc) {
        NodeList nl = xmlDoc.getElementsByTagName("trans-unit");;

        int index = 0;

        final int total = nl.getLength();
        final Hashtable map = new Hashtable(total);

        for(index=0; index<total; index++){
            XMLElement unit = (XMLElement)nl.item(index);
            String key = unit.getAttribute("id");
            if(!"".equals(key))
                map.put(key, TransUnit.getTransUnitByElement(unit));
        }
        return map;
    }
}
