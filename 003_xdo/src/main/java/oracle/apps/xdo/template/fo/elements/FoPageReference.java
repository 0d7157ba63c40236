package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This interface is for referencing page masters. Page frame work that will be referenced is specified by<br>
 * 'master-reference' attribute.
 */
public interface FoPageReference {
  /**
   *  Version Number.
   */
  public final static String RCS_ID = "$Header: FoPageReference.java 115.13 2005/12/27 11:36 jmarlow noship $";
  /**
   *  Version Record.
   */
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.template.fo.elements");

  /**
   *  Gets the page reference corresponding to the position.
   *
   *  @parm index of request
   *  @parm mode of request
   *  
   *  @return the page reference, or null if none is available
   */
  FoPageReference getPageReference(int inRequest, byte inMode);

  /**
   *  Determines if the last referenced master can provide the last page master.
   *
   *  @return boolean of the response
   */
  boolean hasLastPageMaster();

  /**
   *  Cancels the page reference at the supplied position.
   *
   *  @return none
   */
  void cancelPageReference();

  /**
   *  Gets the current master reference.
   *
   *  @return the current master.
   */
  String getMasterReference();

  /**
   *  Initialize the PageReference.
   *
   *  @return none
   */
  void reset();
}
