package oracle.apps.xdo.template.fo.elements;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Manages LayoutMaster. All FOSimplePageMaster objects and
 * FOPageSequenceMaster objects in the specified template are added into
 * this object, which corresponds to XSL-FO's layout-master-set.
 * <br>
 * After adding the masters to FOLayoutMasterSet, use
 * <code>getPageMaster</code> to select the page master for a page.
 * <br>
 */
 //XSL-FO Element
public final class FOLayoutMasterSet extends FOObject {
   public static final String RCS_ID = "$Header: FOLayoutMasterSet.java 115.16 2006/01/10 19:32 devuser noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

   /** status for selecting page-master */
   public static final byte STAT_NONE            = 0x00;
   /**
    * Bit flags that may be combined. STAT_PGFIRSTLAST is STAT_PGFIRST | STAT_PGLAST, that is 0x01
    * | 0x02 = 0x03, and a blank first page is 0x01 | 0x04 = 0x05.
    */
   public static final byte STAT_PGFIRST         = 0x01;     // First page in the page-sequence
   public static final byte STAT_PGLAST          = 0x02;     // Last page in the page-sequence
   public static final byte STAT_PGFIRSTLAST     = 0x03;     // both first/last page
   public static final byte STAT_BLANK           = 0x04;     // blank page
   public static final byte STAT_NOTBLANK        = 0x08;     // not blank page

   /**
    * Both tables are keyed by master name. Each is created on the first master of its kind and
    * stays null if there is none.
    */
   Hashtable mLayoutMaster       = null;
   Hashtable mPageSeqMaster      = null;

   /** Refers the current page reference. */
   private FoPageReference mCurrentPageRef = null;

   /**
    * Stores FOSimplePageMaster or FOPageSequenceMaster objects.
    *
    * @param  aObject  the child object to be added
    *
    */
   public void addChild(FOObject aObject) {
      if (aObject instanceof FOSimplePageMaster) {
         if (mLayoutMaster == null) {
            mLayoutMaster = new Hashtable();
         }
         // A master whose name is already stored replaces the earlier one. Hashtable rejects a
         // null key, so an unnamed master throws NullPointerException.
         mLayoutMaster.put(((FOSimplePageMaster)aObject).mName, aObject);
      }else if (aObject instanceof FOPageSequenceMaster) {
         if (mPageSeqMaster == null) {
            mPageSeqMaster = new Hashtable();
         }
         mPageSeqMaster.put(((FOPageSequenceMaster)aObject).mName, aObject);
      }
   }

   /**
    * False when there is no page-sequence master of that name.
    */
   public boolean hasLastPageInPageMaster(String aName) {
      FOPageSequenceMaster pageSequenceMaster = null;

      if (mPageSeqMaster != null) {
         pageSequenceMaster = (FOPageSequenceMaster)mPageSeqMaster.get(aName);
         if (pageSequenceMaster != null) {
            return pageSequenceMaster.hasLastPageMaster();
         }
      }
      return false;
   }

   /**
    * Returns a FOSimplePageMaster object based upon the given information.
    * If the name refers to a page sequence master, the page master is
    * selected through its page master references.
    *
    * @param   aName  name of master reference
    * @param   aPageNo    relative number of the current page in the page sequence (starting at 0)
    * @param   aStatus    indication of the first or last page plus whether or not it is a blank page
    *                      to determine the correct page reference. The information is represented by bits.
    *                      You can merge them; that is, STAT_PGFIRST|STAT_BLANK
    *
    * @return  FOSimplePageMaster object
    */
   public FOSimplePageMaster getPageMaster(String aName, int aPageNo, byte aStatus) {
      String masterName = aName;

      // Cleared first so a later cancel never acts on a reference picked for an earlier page.
      mCurrentPageRef = null;

      if (mPageSeqMaster != null) {
         // A page-sequence master takes priority over a simple page master of the same name.
         FOPageSequenceMaster seqMaster = (FOPageSequenceMaster)mPageSeqMaster.get(aName);

         if (seqMaster != null) {
            mCurrentPageRef = seqMaster.getPageMasterReference(aPageNo, aStatus);

            if (mCurrentPageRef == null) {
               throw new ReferenceNotFoundException("Could not found PageMasterReference.");
            }

            masterName = mCurrentPageRef.getMasterReference();
         }
      }

      // The resolved name must name a simple page master; otherwise ReferenceNotFoundException is
      // thrown.
      FOSimplePageMaster master = (mLayoutMaster == null) ? null : (FOSimplePageMaster)mLayoutMaster.get(masterName);

      if (master == null) {
          throw new ReferenceNotFoundException("Reference " + masterName + " is not defined." );
      }

      return master;
   }

    /**
     * Cancels the page reference selected by the last getPageMaster( ) call, if any.
     *
     * The parameters are not used.
     *
     * @param   aMasterName    name of the master reference
     * @param   aPageNo    relative number of the current page in the page sequence (starting at 0)
     * @param   aStatus    indication of the first or last page plus whether or not it is a blank page
     *
     */    
   public void cancelCurrnetPage(String aMasterName, int aPageNo, byte aStatus) {
      // No-op when the last lookup went straight to a simple page master.
      if (mCurrentPageRef == null) {
         return;
      }

      mCurrentPageRef.cancelPageReference();
   }

   // Resets all the page sequence masters.
   public void reset() {
      // Resets every page-sequence master; simple page masters keep no such state here.
      if (mPageSeqMaster == null) return;

      Enumeration enumeration = mPageSeqMaster.elements();

      while(enumeration.hasMoreElements()) {
         FOPageSequenceMaster master = (FOPageSequenceMaster)enumeration.nextElement();
         master.reset();

      }
   }
}
