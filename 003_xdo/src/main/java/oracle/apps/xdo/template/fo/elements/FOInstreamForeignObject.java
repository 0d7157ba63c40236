package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.InstreamForeignObjectArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * The instream-foreign-object corresponds to XSL-FO's instream-foreign-object.
 * <p>
 * Allows the inclusion of an arbitrary element from another namespace.
 * Base64 encoded bitmap images and SVG content are supported.
 * <p>
 */
 //XSL-FO Element
public class FOInstreamForeignObject extends FOInline  {
   public static final String RCS_ID = "$Header: FOInstreamForeignObject.java 115.16 2006/10/13 17:13:32 devuser noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

   /**
    * The kind of content is chosen from content-type. TYPE_NONE makes end() store nothing.
    */
   private static final byte TYPE_NONE   = 0;
   private static final byte TYPE_BITMAP = 1;
   private static final byte TYPE_SVG = 2;

   private byte mImageType;
   private transient byte  mLastStatus = Status.ST_OK;

   /**
    * Initializes this FO object.
    * <code>aParent</code> is the parent object.
    * <code>aProperties</code> holds the attributes of the FO object.
    *
    * @param aParent    parent object
    * @param aProperties   Tree of properties
    *
    */
   public void init(FOObject aParent, SimpleProperties aProperties) {
      super.init(aParent, aProperties);

      // set content-type
      setHasImage(aProperties.getProperty(AttrKey.FO_CONTENT_TYPE));
      // Whitespace-treatment is forced to ignore for this element's content.
      mProperties.put(AttrKey.FO_WHITESPACE_TREATMENT, "ignore");
    }

   /**
    * Joins the CDATA of all children in order, so every child must be FOPCData. A bitmap is stored
    * as decoded bytes and SVG as the raw String, so readers of FO_FOREIGN_OBJECT get a different
    * type for each kind.
    */
   public void end() {
      if (mImageType == TYPE_NONE) return;

      StringBuffer buffer = new StringBuffer();
      int          i         = 0;
      int      size      = mChildren.size();

      for (i = 0; i< size; i++) {
         FOPCData pcData = (FOPCData)mChildren.elementAt(i);
         buffer.append(pcData.mCDATA);
      }

      if (mImageType == TYPE_BITMAP) {
         byte[] dataArray = Base64Util.decode(buffer.toString());
         // If decoding yields null, the property is simply not set.
         if (dataArray != null) {
            mProperties.put(AttrKey.FO_FOREIGN_OBJECT, dataArray);
         }
      } else if (mImageType == TYPE_SVG) {
         mProperties.put(AttrKey.FO_FOREIGN_OBJECT, buffer.toString());
      }

   }

   // -------------------------------------------------------
   // Layout methods.
   // -------------------------------------------------------

    /**
     * Renders the content objects into the current reference area rectangle.
     * The content is laid out as a single InstreamForeignObjectArea.
     *
     * @param   aTree     AreaTree object
     * @param   aInfo     AreaInfo object that includes the information of the current rendering area.
     *
     * @return  Status object
     *
     */
   public Status doLayout(AreaTree aTree, AreaInfo aInfo) {
      if (isFinishedRendering()) {
         return createResultStatus(Status.ST_OK, null);
      }
      // Same break handling as FOExternalGraphic. A width overflow gives 2 and a height overflow
      // gives 1 and wins. On the retry, only a width break is checked again, for height, before
      // the object is placed.
      mProperties.put(new AttrKey("LayoutCount"), String.valueOf(mLayoutCount));

      InstreamForeignObjectArea area = new InstreamForeignObjectArea(aTree, aInfo, mProperties);
      updatePredefinedLength(area, aInfo);

      // for a line breaking.
      if (mLastStatus == Status.ST_OK) {
         int needBreaking = Status.ST_OK;

         if (area.mCombinedRect.getAreaWidth() > aInfo.mRectangle.width) {
            mLayoutCount++;
            needBreaking = Status.ST_LINEEXAUSTED;
         }

         if (area.mCombinedRect.getAreaHeight() > aInfo.mRectangle.height){
            needBreaking = Status.ST_AREAEXAUSTED;
         }  

         if (needBreaking != Status.ST_OK) {
            mLastStatus = (byte)needBreaking;
            return createResultStatus((byte)needBreaking, null); // line break
         }
   
      }else {
          if (mLastStatus == Status.ST_LINEEXAUSTED 
             && area.mCombinedRect.getAreaHeight() > aInfo.mRectangle.height) {

            int needBreaking = Status.ST_AREAEXAUSTED;
   
            mLastStatus = (byte)needBreaking;
            return createResultStatus((byte)needBreaking, null); // page break
         }
   
         // clear the last status
         mLastStatus = Status.ST_OK;               
      } 

      setRenderingStatus(RDR_FINISHED);
      area.updateRectangle(mStackDir);

      return createResultStatus(Status.ST_OK, area);
    }

   /**
    * Matching ignores case. A null or unlisted type leaves TYPE_NONE.
    */
   private void setHasImage(String contentType)
   {
      mImageType = TYPE_NONE;

      if (contentType == null) return;

      if (contentType.equalsIgnoreCase("image/jpeg")
         || contentType.equalsIgnoreCase("image/jpg")
         || contentType.equalsIgnoreCase("image/gif")
         || contentType.equalsIgnoreCase("image/png")
         || contentType.equalsIgnoreCase("image/bmp")
         || contentType.equalsIgnoreCase("image/dib")
         || contentType.equalsIgnoreCase("image/x-portable-anymap")
      ) {
         mImageType = TYPE_BITMAP;
      }

      if (contentType.equalsIgnoreCase("image/svg+xml")) {
         mImageType = TYPE_SVG;
      }
   }
}
