package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.BasicLinkArea;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * (FROM XSL SPEC)
 *
 * The fo:basic-link formatting object is used to formatting objects that have associated
 * links. This formatting object does not imply any automatic or generated text;
 * only the data from the source tree that is contained in the fo:basic-link is used.
 * The concept of traversal between ends of a link is handled by the extensible formatter,
 * since it is out of the scope of XSL.
 */
public class FOBasicLink extends FOInline {
    public static final String RCS_ID = "$Header: FOBasicLink.java 115.13 2006/08/19 04:26:13 devuser1 noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

    public Status doLayout(AreaTree areaTree,AreaInfo areaInfo){

      // is it finished ? If so return the area
      if (isFinishedRendering()) {
          return(createResultStatus(Status.ST_OK,null));
      }

      AreaObject currentArea = createAreaObject(areaTree,areaInfo,mProperties);

      return(doLayout(areaTree,currentArea));
    }

    public AreaObject createAreaObject(AreaTree areaTree,AreaInfo ai,FOProperties props) {
      // A non-null area from the resume info means layout is continuing. That area is reused after
      // removeUnnecessaryChild instead of a new BasicLinkArea being built.
      AreaObject currentArea = mResumeInfo.getCurrentArea();

      if (currentArea == null) {
          currentArea= new BasicLinkArea(areaTree,ai,mProperties);
      }
      else {
          // resuming: reuse the current area
          currentArea.removeUnnecessaryChild();
      }
      // Recorded as the current area before it is returned.
      setCurArea(currentArea);

      return(currentArea);
    }
}
