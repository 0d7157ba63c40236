/*
 * Keeps a running carried-forward total and the previous total brought forward. Flags live in
 * stat: value 1 marks an amount added since the last reset, and value 2 marks the last page. reset
 * copies the carried total into the brought-forward slot and clears both flags, so addCarryForard
 * adds at most once between resets.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;
import java.math.BigDecimal;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * Carry forward container
 *
 */
public class CarryForwardContainer implements Serializable{

  static public final String RCS_ID = "$Header: CarryForwardContainer.java 115.2 2006/03/17 17:36 devuser1 noship $";
  static public final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion (RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  /**
   * Slot 0 holds the brought-forward total and stays null until the first reset, which is what
   * isFirstPage tests. Slot 1 starts at zero.
   */
  public CarryForwardContainer()
  {
    mContainer[0] = null;
    mContainer[1] = new BigDecimal(0);
  }

  BigDecimal[] mContainer = new BigDecimal[2];
  byte stat = 0;

  private final static transient byte INIT    = 0;
  private final static transient byte ADDED   = 1; // bit 00
  private final static transient byte ENDED   = 2; // bit 01


  public void reset(){
    stat = 0;
    mContainer[0] = mContainer[1];
  }

  public java.math.BigDecimal getCarryForard(){
    return mContainer[1];
  }

  public java.math.BigDecimal getBroughtForward(){
    return mContainer[0];
  }

  /**
   * Example: adding 10 gives 10, and a second add of 5 is ignored. After reset the brought-forward
   * total is 10, and adding 5 then gives 15.
   */
  public void addCarryForard(java.math.BigDecimal dec){
    if(!isAdded()){
      mContainer[1] = mContainer[1].add(dec);
      this.setAdded();
    }
  }

  public void setAdded()
  {
    if(!isAdded()){
      stat++;
    }
  }

  public void setLastPage()
  {
    if(!isLastPage()){
      stat +=  ENDED;
    }
  }


  public void unsetLastPage()
  {
      if (isLastPage()) {
          stat -= ENDED;
      }
  }

  public boolean isFirstPage(){
    return (mContainer[0] != null)? false : true;
  }

  public boolean isLastPage(){
    return (((stat & ENDED) == 0)?false:true);
  }

  public boolean isAdded(){
    return (((stat & ADDED) == 0)?false:true);
  }

}
