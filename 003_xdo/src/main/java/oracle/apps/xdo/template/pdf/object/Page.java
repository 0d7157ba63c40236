/*
 * Models a PDF /Page dictionary as strings. A Page comes from the constructors and setters or from
 * createInstance, which reads each key out of the raw object text using FormUtil helpers. Before
 * output, the content helpers can splice object references into the /Contents array. composeObj
 * writes the dictionary tab-indented with CRLF line ends and includes CropBox, Resources, Rotate,
 * Annots and StructParents only when they are set. It then records the text length.
 */
package oracle.apps.xdo.template.pdf.object;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FormUtil;

public class  Page
extends PDFBaseObject
{
    public static final String RCS_ID = "$Header: Page.java 115.17 2006/01/24 18:32 asmith noship $";
  public final static boolean RCS_ID_RECORDED =
	  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");

  private String parent;
  /**
   * Used by the objId-only and no-argument constructors. The five-argument constructor replaces it
   * with the value it is given, null included.
   */
  private String mediaBox = "[0 0 612 792]" ;
  private String cropBox;
  private String content  ;
  private String resources;
  private String procSet;

  private String structParents;
  private String rotate;
  private String annots;
  private String font;

  /**
   * Maps a font resource name to its value. When this map is non-empty or procSet is set,
   * composeObj rebuilds resources from it, replacing any resources given to a constructor.
   */
  private Hashtable fontStorage = new Hashtable();

  public Page(){

  }

  public Page(String objId){
    this.objId = objId;
    type   = "/Page";
  }

  public Page(String parent, String mediaBox, String content, String resources){
    // The default id "6 0 obj" matches the default kids array "[6 0 R]" held by Pages.
    this("6 0 obj", parent, mediaBox, content, resources);
  }

  public Page(String objId, String parent, String mediaBox, String content, String resources){
    type   = "/Page";
    this.parent = parent;
    this.mediaBox = mediaBox;
    this.content = content;
    this.resources = resources;
    this.objId = objId;
  }

  public void setParent(String value ){
    parent = value;
  }

  public String getParents(){
    return parent;
  }

  public String getContents(){
    return content;
  }

  public void setContent(String value){
    content = value;
  }

  /**
   * Inserts right after the first '['. For example, "[5 0 R]" plus "7 0 R" gives "[ 7 0 R 5 0 R]".
   * Content without a bracket, such as "5 0 R", is wrapped: "[ 7 0 R 5 0 R ]". With no content
   * yet, the value is stored unwrapped.
   */
  public void addContentToFirst(String value){
    if (content == null ){
      content = value;
    }
    else {
      StringBuffer cm = new StringBuffer(content);

      int point = content.indexOf("[");
      if ( point != -1 ){
	cm.insert(point + 1, new StringBuffer(" ").append(value).append(" ").toString());
      }
      else {
	cm.insert(0, new StringBuffer("[ ").append(value).append(" ").toString());
	cm.append(" ]");
      }

      content = cm.toString();
    }
  }

  /**
   * Inserts before the first ']'. For example, "[5 0 R]" plus "7 0 R" gives "[5 0 R 7 0 R]".
   * Content without a bracket is wrapped: "5 0 R" becomes "[5 0 R 7 0 R ]".
   */
  public void addContent(String value){
    if (content == null ){
      content = value;
    }
    else {
      int point = content.indexOf("]");

      StringBuffer cm = new StringBuffer(content);

      if ( point != -1 ){
	cm.insert(point, new StringBuffer(" ").append(value).toString());
      }
      else {
	cm.insert(0, "[");
	cm.append(new StringBuffer(" ").append(value).append(" ]").toString());
      }

      content = cm.toString();
    }
  }

  public void setMediaBox(String value ){
    mediaBox = value;
  }

  public void setCropBox(String value ){
    cropBox = value;
  }

  public String getAnnots(){
    return annots;
  }

  public void setAnnots(String value ){
    annots = value;
  }

  public void setRotate(String value){
    rotate = value;
  }

  public void setStructParents(String value){
    structParents = value;
  }

  public void setProcSet(String value){
    procSet = new StringBuffer("/ProcSet ").append(value).toString();
  }

  public void setFont(String value){
    font = new StringBuffer("/Font << /F1 ").append(value).append(" >>").toString();
  }

  public void addFont(String name, String value){
    fontStorage.put(name, value);
  }

  /**
   * Builds "<< procSet /Font << name value ... >> >>". The font entries follow Hashtable key
   * enumeration order, not the order addFont was called.
   */
  private void crResources(){
    // make resources
     Enumeration e = fontStorage.keys();
     StringBuffer fontBuffer = new StringBuffer();

      fontBuffer.append("/Font <<");

     while ( e.hasMoreElements()){
       Object key;
       fontBuffer.append(new StringBuffer(" ").append(((key = e.nextElement()).toString())).append(" ").append(fontStorage.get(key).toString()).toString());
     }
     fontBuffer.append(" >>");

    resources = new StringBuffer("<< ").append(procSet).append(" ").append(fontBuffer.toString()).append(" >>").toString();

  }

  protected void composeObj(){
    result.append(new StringBuffer(String.valueOf(objId)).append(EOL).toString());
    result.append(new StringBuffer("\t<<").append( EOL).toString());
    result.append(new StringBuffer("\t\t/Type\t").append(type).append( EOL).toString());
    result.append(new StringBuffer("\t\t/Parent\t").append(parent).append( EOL).toString());
    result.append(new StringBuffer("\t\t/MediaBox\t").append(mediaBox).append( EOL).toString());
    if (cropBox != null)
      result.append(new StringBuffer("\t\t/CropBox\t").append(cropBox).append( EOL).toString());
    result.append(new StringBuffer("\t\t/Contents\t").append(content).append( EOL).toString());
    // Resources are rebuilt only here, so parsed or constructor-supplied resources survive unless
    // fonts or a ProcSet were added.
    if (!fontStorage.isEmpty() || procSet != null)
      crResources();
    if (resources != null)
      result.append(new StringBuffer("\t\t/Resources\t").append(resources).append( EOL).toString());
    if (rotate != null)
      result.append(new StringBuffer("\t\t/Rotate\t").append(rotate).append(EOL).toString());
    if (annots != null)
      result.append(new StringBuffer("\t\t/Annots\t").append(annots).append(EOL).toString());
    if (structParents != null)
      result.append(new StringBuffer("\t\t/StructParents\t").append(structParents).append( EOL).toString());
    result.append(new StringBuffer("\t>>").append(EOL).toString());
    result.append(new StringBuffer("endobj").append(EOL).append(EOL).toString());

    // The length counts characters of the whole object, including the trailing blank line after
    // endobj.
    setObjLength(result.length());
  }



  /**
   * value is the raw object text starting with its id. objPool maps an Integer object number to
   * the raw text of that object. Each key is found by its first occurrence in value. The reading
   * offset is the key's length (7 for "/Parent", 9 for "/MediaBox"), so each FormUtil helper
   * starts just after the key name.
   */
  public static  Object createInstance(String value, Hashtable objPool){
    String parent, rotate, annots, resources, structParents;
    String mediaBox, contents, cropBox;

    try {

      // Keeps the id up to and including "obj", so "12 0 obj<<..." gives "12 0 obj".
      int point = value.indexOf("obj") + 3;
      String objId = value.substring(0, point);


      if ( (point = value.indexOf("/Parent")) != -1){
	parent = FormUtil.getDictionary(point+7, value);
      }
      else {
	parent = null;
      }

      if( (point = value.indexOf("/Resources")) != -1){
	resources = FormUtil.getDictionary(point+10, value);
      }
      else
	resources = null;

      if ( (point = value.indexOf("/Contents")) != -1 ){
	contents = FormUtil.getContents( point + 9, value);
      }
      else {
	contents = null;
      }

      if ((point = value.indexOf("/MediaBox")) !=-1 ){
	mediaBox = FormUtil.getArray(point + 9, value);

	// An array containing R is treated as an indirect reference such as "20 0 R". Its first token,
	// 20, selects the pooled object text, and the real array is read just after that object's
	// "obj".
	if (mediaBox.indexOf("R") != -1){
	  StringTokenizer st = new StringTokenizer(mediaBox);
	  String strObjId = st.nextToken();
	  String object = (String)objPool.get(new Integer(strObjId));
	  mediaBox = FormUtil.getArray(object.indexOf("obj") + 3, object);
	}
      }
      else {
	mediaBox = null;
      }

      if ((point = value.indexOf("/CropBox")) !=-1 ){
	cropBox = FormUtil.getArray(point + 8, value);
	if (cropBox.indexOf("R") != -1){
	  StringTokenizer st = new StringTokenizer(cropBox);
	  String strObjId = st.nextToken();
	  String object = (String)objPool.get(new Integer(strObjId));
	  cropBox = FormUtil.getArray(object.indexOf("obj") + 3, object);
	}
      }
      else {
	cropBox = null;
      }


      if ( (point = value.indexOf("/Rotate") ) !=-1){
	rotate = FormUtil.getInteger( point + 7, value);
      }
      else {
	rotate = null;
      }

      if ((point = value.indexOf("/Annots")) != -1){
	annots =  FormUtil.getArray(point + 7, value);
      }
      else {
	annots = null;
      }

      if ((point = value.indexOf("/StructParents")) !=-1 ){
	structParents = FormUtil.getInteger( point + 14, value);
      }
      else {
	structParents = null;
      }


      Page page = new Page(objId, parent, mediaBox, contents, resources);

      page.setCropBox(cropBox);
      page.setAnnots(annots);
      page.setRotate(rotate);
      page.setStructParents(structParents);

      return page;

    } catch (Exception e) {
      Logger.log(e);
    }

    return null;
  }
}
