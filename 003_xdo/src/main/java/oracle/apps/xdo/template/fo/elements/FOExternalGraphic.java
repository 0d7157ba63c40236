package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GraphicArea;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * An external-graphic represents a graphical image whose image data is located
 * externally relative to the XSL-FO document.
 * The graphic is laid out as a single GraphicArea.
 */
 //XSL-FO_Element
public class FOExternalGraphic extends FOInline {
   public static final String RCS_ID = "$Header: FOExternalGraphic.java 115.15 2006/08/19 04:34:26 devuser noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

   /**
    * Holds the break status returned by the previous call. 0 means no break is pending; 1 or 2
    * means this call is the retry after that break.
    */
   private transient byte  mLastStatus = Status.ST_OK;

   /**
    * Renders the content objects into the current reference area rectangle.
    *
    * @param aTree    AreaTree object
    * @param aInfo        AreaInfo object that contains the currently processing reference area rectangle.
    * @return Status object
    *
    */
   public Status doLayout(AreaTree aTree, AreaInfo aInfo) {
      if (isFinishedRendering()) {
         return createResultStatus(Status.ST_OK, null);
      }
      // Stored in the properties so the GraphicArea built next can see how many times this graphic
      // has been laid out.
      mProperties.put(new AttrKey("LayoutCount"), String.valueOf(mLayoutCount));

      AreaObject area = new GraphicArea(aTree, aInfo, mProperties);
      updatePredefinedLength(area, aInfo);

      // for a line breaking.
      if (mLastStatus == Status.ST_OK) {
         int needBreaking = Status.ST_OK;

         if (area.mCombinedRect.getAreaWidth() > aInfo.mRectangle.width) {
            mLayoutCount++;
            needBreaking = Status.ST_LINEEXAUSTED;
         }

         // A height overflow wins over a width overflow. A graphic that is both too wide and too
         // tall returns 1, though the width check has already counted a layout.
         if (area.mCombinedRect.getAreaHeight() > aInfo.mRectangle.height){
            needBreaking = Status.ST_AREAEXAUSTED;
         }  

         if (needBreaking != Status.ST_OK) {
            mLastStatus = (byte)needBreaking;
            return createResultStatus((byte)needBreaking, null); // line break
         }
   
      }else {
          // On the retry, only a graphic broken for width is checked again, and only for height.
          // In every other case it is placed even if it still does not fit, so one graphic never
          // breaks more than twice in a row.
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
}
