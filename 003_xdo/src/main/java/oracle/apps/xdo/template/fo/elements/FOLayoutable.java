package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

/**
 * The FOLayoutable provides the interface of the common layout methods.
 * <p>
 */
public interface FOLayoutable
{
   /**
    * doLayout returns a break status together with areas. A nonzero status ends the caller's
    * current pass, and the object is laid out again on a later call. createResultStatus may hand
    * back one Status instance reused across calls. In the implementations here, unsetRenderStatus
    * resets the object and then every child recursively. The getKeepWith{Line,Column,Page} methods
    * carry keep-together values, kept apart from the getKeepWithNext* ones.
    */
   public static final String RCS_ID = "$Header: FOLayoutable.java 115.14 2006/08/19 04:43:22 devuser noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

   /**
    * Same values as the copies in FOInline. KEEP_ALWAYS is -1, which is the byte 0xFF.
    */
   public static final byte  KEEP_AUTO          = 0;
   public static final byte  KEEP_ALWAYS        = -1/* 0xFF */;

   /*
    * Creates the AreaObject based upon the specified FO object.
    * <p>
    * @param aTree       AreaTree object
    * @param aInfo       AreaInfo object that contains the available rectangle.
    * @param aProperties properties of the FO object.
    *
    */
   public AreaObject createAreaObject(AreaTree aTree, AreaInfo aInfo, FOProperties aProperties);

    /**
     * Gets the stacking direction.
     *
     *
     * @return  int
     *
     */
   public int getStackDir();

   /**
    * The main layout method and return the breaking status and AreaObject objects.
    * <p>
    * @param  aInfo    reference area rectangle
    * @return Status object contains status and AreaObject object(s)
    *
    */
   public Status doLayout(AreaTree aTree, AreaInfo aInfo);

    /**
     * Resets the status of render that had been set in previous process.
     * This works as setting the rendering status to default.
     */
   public void unsetRenderStatus();

   // ---------------------------------------------------------------------------
   // KeepTogether methods.
   // ---------------------------------------------------------------------------

   /**
    * Gets the keep-together status at line-breaking.
    *
    * @return   byte indicates the status.
    *
    */
   public byte getKeepWithLine();

   /**
    * Gets the keep-together status at column-breaking.
    *
    * @return   byte indicates the status.
    *
    */
   public byte getKeepWithColumn();

   /**
    * Gets the keep-together status at page-breaking.
    *
    * @return   byte indicates the status.
    *
    */
   public byte getKeepWithPage();

   /**
    * Sets the keep-together status at line-breaking.
    *
    * @param   aStatus    keep status
    *
    */
   public void setKeepWithLine(byte aStatus);

   /**
    * Sets the keep-together status at column-breaking.
    *
    * @param   aStatus    keep status
    *
    */
   public void setKeepWithColumn(byte aStatus);

   /**
    * Sets the keep-together status at page-breaking.
    *
    * @param   aStatus    keep status
    *
    */
   public void setKeepWithPage(byte aStatus);

   // ---------------------------------------------------------------------------
   // KeepWithNext methods.
   // ---------------------------------------------------------------------------

   /**
    * Gets the keep-with-next status at line-breaking.
    *
    * @return   byte indicates the status.
    *
    */
   public byte getKeepWithNextLine();

   /**
    * Gets the keep-with-next status at column-breaking.
    *
    * @return   byte indicates the status.
    *
    */
   public byte getKeepWithNextColumn();

   /**
    * Gets the keep-with-next status at page-breaking.
    *
    * @return   byte indicates the status.
    *
    */
   public byte getKeepWithNextPage();

   /**
    * Sets the keep-with-next status at line-breaking.
    *
    * @param   aStatus    keep status
    *
    */
   public void setKeepWithNextLine(byte aStatus);

   /**
    * Sets the keep-with-next status at column-breaking.
    *
    * @param   aStatus    keep status
    *
    */
   public void setKeepWithNextColumn(byte aStatus);

   /**
    * Sets the keep-with-next status at page-breaking.
    *
    * @param   aStatus    keep status
    *
    */
   public void setKeepWithNextPage(byte aStatus);

    /**
     * Creates the status object based on the processing status.
     *
     * @param aStatus        the breaking status of the current process
     * @param aArea          AreaObject to set the break
     *
     * @return  Status
     *
     */
   public Status createResultStatus(byte aStatus, AreaObject aArea);
}
