/*
 * An inline container that shows or hides its content on a page according to a display condition
 * tested against the page's CarryForwardContainer. When given an FO name it registers with the
 * area tree. Later, updateValues dispatches on the condition to a check; when the page does not
 * qualify, that check detaches nested deferred areas, removes all children and sets the width to
 * zero. It never changes the children's values, only whether they stay. A null prevRemCurValues
 * map leaves the content in place for every condition.
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.InlineArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CarryForwardContainer;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

public class DeferredInlineTotal extends InlineArea implements Deferrable {
  public static final String  RCS_ID = "$Header: DeferredInlineTotal.java 115.1 2006/08/19 04:11:32 dev2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");
    
  /**
   * Codes for the display-condition property. EVERYTIME equals 0, the field's default value.
   */
  protected static final byte EVERYTIME = 0;
  protected static final byte FIRST = 1;
  protected static final byte LAST = 2;
  protected static final byte EXCEPTFIRST = 3;
  protected static final byte EXCEPTLAST = 4;

  protected String  mVarName;
  protected byte    mDisplayCondition;


  /**
   * Constructor
   */
  public DeferredInlineTotal(AreaTree       tree,
                             AreaInfo       areaInfo,
                             FOProperties   foProps) {

    super(tree, areaInfo, foProps);
    
    String  name = foProps.getProperty(AttrKey.FO_NAME);
    
    // Without a name the area is not registered with the tree, and mDisplayCondition keeps its
    // default of 0, EVERYTIME, because setDisplayCondition is skipped.
    if ( name == null )
      return;
            
    mVarName = name;
    tree.addDeferredProcessArea(this);
    
    setDisplayCondition(foProps);
  }
  
  /**
   * Sets Display condition
   */
  protected void  setDisplayCondition(FOProperties foProps) {

    String  displayCondition =
      foProps.getProperty(AttrKey.FO_XDOFO_DISPLAY_CONDITION, 
                          "everytime");

    // Matching is case-insensitive, so "Last" and "LAST" both select LAST. Any unrecognised word
    // falls back to EVERYTIME, the same as when the property is absent.
    if ( displayCondition.equalsIgnoreCase("everytime") ) {
      mDisplayCondition = EVERYTIME;
    } else if ( displayCondition.equalsIgnoreCase("first") ) {
      mDisplayCondition = FIRST;
    } else if ( displayCondition.equalsIgnoreCase("last") ) {
      mDisplayCondition = LAST;
    } else if ( displayCondition.equalsIgnoreCase("exceptfirst") ) {
      mDisplayCondition = EXCEPTFIRST;
    } else if ( displayCondition.equalsIgnoreCase("exceptlast") ) {
      mDisplayCondition = EXCEPTLAST;
    } else {
      mDisplayCondition = EVERYTIME;
    }
  }

  /**
   * Gets parent
   */
  public AreaObject getParent() {
     return mParent;
  }

  /**
   * Gets variable name
   */
  public String getVariableName() {
    return mVarName;
  }

  /**
   * Gets area rectangle
   */
  public AreaRectangle getAreaRectangle() {
    return mCombinedRect.getAreaRect();
  }

  protected void clearDeferredArea() {
    clearDeferredArea(this);
  }

  /**
   * Walks the subtree depth-first and sets mParent to null on every DeferredArea found. The
   * starting object is affected only if it is itself a DeferredArea, which this class is not, so
   * in practice only descendants change.
   */
  protected void clearDeferredArea(AreaObject  obj) {
    if ( obj instanceof DeferredArea )
      obj.mParent = null;

    if ( obj.mChildren == null )
      return;

    int numOfChildren = obj.mChildren.size();
    for ( int i = 0 ; i < numOfChildren ; ++i ) {
      clearDeferredArea((AreaObject)obj.mChildren.elementAt(i));
    }
  }
  
  /**
   * do updateValues
   */
  public void  updateValues(Hashtable  curValues,
                            Hashtable  prevRemCurValues,
                            Generator  gen, 
                            Bidi       bidiConverter) {
    switch ( mDisplayCondition ){
    case FIRST:
      this.updateValuesForFirst(curValues, prevRemCurValues, gen, bidiConverter);
      break;
    case LAST:
      this.updateValuesForLast(curValues, prevRemCurValues, gen, bidiConverter);
      break;
    case EXCEPTFIRST:
      this.updateValuesForExceptFirst(curValues, prevRemCurValues, gen, bidiConverter);
      break;
    case EXCEPTLAST:
      this.updateValuesForExceptLast(curValues, prevRemCurValues, gen, bidiConverter);
      break;
    // EVERYTIME keeps the content on every page.
    default:
      // For EVERYTIME 
      // No specific actions required.
      break;
    }
  }

  private  void updateValuesForExceptFirst(Hashtable  curValues,
                                           Hashtable  prevRemCurValues,
                                           Generator  gen, 
                                           Bidi       bidiConverter) {

    String  varName = mVarName;

    if ( prevRemCurValues != null ) {
      Object  prc = prevRemCurValues.get(varName);
      // The entry must be a CarryForwardContainer; any other type stored under this name raises
      // ClassCastException.
      CarryForwardContainer  cpc = (CarryForwardContainer)prc;
      // cpc might be null.
      // In this case, don't display it.
      if ( cpc == null || cpc.isFirstPage() ) {
        // Deferred descendants are detached before removeAllElements, because once the children
        // are removed they can no longer be reached for the walk.
        clearDeferredArea();

        mChildren.removeAllElements();

        // Zero width makes the hidden content take no horizontal space in its line.
        mCombinedRect.setAreaWidth(0);
      }
    }
  }

  private  void updateValuesForExceptLast(Hashtable  curValues,
                                          Hashtable  prevRemCurValues,
                                          Generator  gen, 
                                          Bidi       bidiConverter) {

    String  varName = mVarName;

    if ( prevRemCurValues != null ) {
      Object  prc = prevRemCurValues.get(varName);
      CarryForwardContainer  cpc = (CarryForwardContainer)prc;
      // cpc might be null.
      // In this case, don't display it.
      if ( cpc == null || cpc.isLastPage() ) {
        clearDeferredArea();

        mChildren.removeAllElements();

        mCombinedRect.setAreaWidth(0);
      }
    }
  }

  private  void updateValuesForFirst(Hashtable  curValues,
                                     Hashtable  prevRemCurValues,
                                     Generator  gen, 
                                     Bidi       bidiConverter) {

    String  varName = mVarName;

    if ( prevRemCurValues != null ) {
      Object  prc = prevRemCurValues.get(varName);
      CarryForwardContainer  cpc = (CarryForwardContainer)prc;
      // cpc might be null.
      // In this case, don't display it.
      if ( cpc == null || !cpc.isFirstPage() ) {
        clearDeferredArea();

        mChildren.removeAllElements();

        mCombinedRect.setAreaWidth(0);
      }
    }
  }

  private  void updateValuesForLast(Hashtable  curValues,
                                     Hashtable  prevRemCurValues,
                                     Generator  gen, 
                                     Bidi       bidiConverter) {

    String  varName = mVarName;

    if ( prevRemCurValues != null ) {
      Object  prc = prevRemCurValues.get(varName);
      CarryForwardContainer  cpc = (CarryForwardContainer)prc;
      // cpc might be null.
      // In this case, don't display it.
      if ( cpc == null || !cpc.isLastPage() ) {
        clearDeferredArea();

        mChildren.removeAllElements();

        mCombinedRect.setAreaWidth(0);
      }
    }
  }

  /**
   * Produces no flow-layout output.
   */
  public void doFlowOutput(FlowLayoutGenerator gen) {
  }
}
