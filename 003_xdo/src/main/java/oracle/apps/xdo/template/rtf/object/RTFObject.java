/*
 * Collects one embedded RTF object while the parser walks its groups, then turns it into XSL-FO.
 * During parsing, text goes to the object class buffer or the object data buffer, whichever setter
 * last selected it, and picture groups are handed to RTFImage instances through mExt. At transform
 * time the class text picks a handler class from the static mHandlers table. That handler gets the
 * object data through HexInputStream plus a scaled size. When no handler applies, or the handler
 * yields null, the stored pictures are rendered instead.
 */
package oracle.apps.xdo.template.rtf.object;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.img.RTFImage;
import oracle.apps.xdo.template.rtf.io.HexInputStream;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

public class RTFObject 
extends RTFProperty
  implements FOTransformable, RTFExtensionHandler {
  /** Version ID of this class */
  public static final String RCS_ID = "$Header: RTFObject.java 115.2 2006/03/17 17:49:39 devuser3 noship $";

  /** static initialize block */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.object");

  // -- OBJECT TYPE CONSTNATS --
  public static final int OBJTYPE_EMBED = 1;

  public static final String XDOEXTENSION_OBJ_SIGNATURE = "XDOExtension.Document";
  public static final String EXCEL_OBJ_SIGNATURE = "Excel.Sheet.8";
  public static final String PBRUSH_OBJ_SIGNATURE = "PBrush";

  /**
   * Maps the exact object class text to a handler Class; transform creates a new instance of it
   * for each object.
   */
  protected static Hashtable mHandlers = new Hashtable(10);



  /** 
   * Initialize static variable
   */
  static {
    // A failing lookup ends this block, so entries after it stay unregistered and their objects
    // fall back to pictures.
    try {
      mHandlers.put(XDOEXTENSION_OBJ_SIGNATURE, Class.forName("oracle.apps.xdo.template.rtf.object.RTFXDOExtHandler"));
      mHandlers.put(EXCEL_OBJ_SIGNATURE, Class.forName("oracle.apps.xdo.template.rtf.object.RTFExcelHandler"));
      mHandlers.put(PBRUSH_OBJ_SIGNATURE, Class.forName("oracle.apps.xdo.template.rtf.object.RTFPBrushHandler"));
    }
    catch (Exception e) {    }
  }  
  
  
  protected int mObjectType;
  protected int mObjw;
  protected int mObjh;
  protected int mObjscalex;
  protected int mObjscaley;

  protected StringBuffer mObjClass = new StringBuffer(100);
  protected StringBuffer mObjData = new StringBuffer(65536);
  /**
   * The buffer parseText appends to. It stays null until setObjclassEX or setObjdataEX picks one,
   * and text arriving before that is not kept here.
   */
  protected StringBuffer mCurrentString;
  
  /**
   * getTransformedFO uses the first picture and, when that one is EMF, the second.
   */
  protected RTFImage[] mPicts = new RTFImage[2];
  /**
   * The group depth at which the current picture began; setPict replaces this start value with the
   * current level.
   */
  protected int mExtLevel = 100;
  protected int mPictCount;
  
  protected Object mProvider;

  /**
   * 
   * @param pProvider
   */
  public void setProvider(Object pProvider) {
    mProvider = pProvider;
  }

  public String toString(){
    return "";
  }
  
  public  void setObjemb(){
    mObjectType = OBJTYPE_EMBED;
  }
  
  /**
   * 
   * @param pValue
   */
  public  void setObjw(int pValue){
    mObjw=pValue;
  }
  
  /**
   * 
   * @param pValue
   */
  public  void setObjh(int pValue){
    mObjh=pValue;
  }
  
  /**
   * 
   * @param pValue
   */
  public  void setObjscalex(int pValue){
    mObjscalex=pValue;
  }
  
  public  void setObjscaley(int pValue){
    mObjscaley=pValue;
  }
  
  /**
   * \objclass is EX (EXtension)
   */
  public  void setObjclassEX(){
    mCurrentString = mObjClass;
  }
  
  /**
   * \objdata is EX (EXtension)
   */
  public  void setObjdataEX(){
    mCurrentString = mObjData;
  }
  
  public  void setPict(){

    // Each picture group gets a fresh RTFImage that also becomes mExt, so group and text events
    // reach it until its group closes.
    mPicts[mPictCount++] = (RTFImage)(mExt = new RTFImage());
    ((RTFImage)mExt).setProvider(mProvider);
    mExtLevel = mLevel;
  }
  
  
  public void begingroup(){
    super.begingroup();
    if(mExt != null) {
      ((RTFExtensionHandler)mExt).begingroup();
    }
  }

    public void endgroup(){
      super.endgroup();
      if (mExt != null) {
        // Once the depth drops below the level where the picture started, the picture is complete
        // and later events stop going to it. This closing endgroup is not forwarded to it.
        if(mLevel<mExtLevel){
          mExt = null;
          return;
        }
        ((RTFExtensionHandler)mExt).endgroup();
      }
    }

  /**
   * 
   * @param pText
   */
  public boolean parseText(String pText){
    // Text reaches the active picture and, independently, the selected buffer.
    if (mExt != null)
      ((RTFExtensionHandler)mExt).parseText(pText);

    if (mCurrentString == null)
        return false;
    
    mCurrentString.append(pText);
    
    return true;
  }

  protected Node transform(XMLDocument pXMLDocument, Node pCurrentNode, Node pParentNode) {
    String lObjClass = mObjClass.toString();
    Node lChildNode = null;
    // The match is exact and case-sensitive on the collected class text, e.g. Excel.Sheet.8.
    if (mHandlers.containsKey(lObjClass)) {
      FilterInputStream lFilterInputStream = null;
      try {
        HexInputStream lHexInputStream = new HexInputStream(new ByteArrayInputStream(mObjData.toString().getBytes()));
      
        // The size passed on is dimension times scale divided by 2000; for example, objw 2880 with
        // objscalex 100 gives 144.0.
        lChildNode = ((RTFObjectHandler)((Class)mHandlers.get(lObjClass)).newInstance()).
                              transformObject(pXMLDocument, 
                                              pCurrentNode, 
                                              pParentNode, 
                                              lHexInputStream, 
                                              (float)(mObjw * mObjscalex) / 2000.0f, 
                                              (float)(mObjh * mObjscaley) / 2000.0f );
      } catch (Exception ex) {
        // Any handler failure, including an IOException it throws, is logged and treated as not
        // handled, so the picture fallback runs.
        Logger.log(ex, Logger.ERROR);
        lChildNode = null;
      } finally {
        try { 
          if (lFilterInputStream != null)
            lFilterInputStream.close();
        } catch(Exception ignore) {
        }
      }
    }
    return lChildNode;
  }
  
  public Node getTransformedFO(XMLDocument pXMLDocument,Node pCurrentNode,Node pParentNode){
    Node lChildNode = transform(pXMLDocument, pCurrentNode, pParentNode);
    /** 
     * Having lChildNode means the object node was handled by the OBJECT handler 
     */
    if (lChildNode == null) {
      if (mPicts[0] != null) {
        mPicts[0].getTransformedFO(pXMLDocument, pCurrentNode, pParentNode);
        // For an EMF first picture, the second picture's result is returned when present; the
        // first is still transformed before that.
        if ("EMF".equals(mPicts[0].getPicType())) {
          if (mPicts[1] != null) {
            return mPicts[1].getTransformedFO(pXMLDocument, pCurrentNode, pParentNode);
          }
        }
      }
      // Otherwise the parent node itself is returned.
      return pParentNode;
    }
    else {
      return lChildNode;
    }
  }
}
