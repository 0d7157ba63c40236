package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

/*****************************************************************
NLS Territories list row (shows shortname)
*****************************************************************/

public class TerritoriesVORowImpl extends OAViewRowImpl {

	public static final String RCS_ID="$Header: TerritoriesVORowImpl.java 115.19 2005/04/04 17:21:32 user1 noship $";
	public static final boolean RCS_ID_RECORDED =
			VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

			/**
			 * These indexes must match the attribute order in the view definition: 0 is
			 * TerritoryCode and 1 is TerritoryShortName.
			 */
			protected static final int TERRITORYCODE = 0;
			protected static final int TERRITORYSHORTNAME = 1;

			/**
			 * This is the default constructor (do not remove)
			 */
 public TerritoriesVORowImpl() {
 }

	/**
	 * Gets the attribute value for the calculated attribute TerritoryCode
	 */
public String getTerritoryCode() {
	// The cast throws if the stored value is not a String.
	return (String)getAttributeInternal(TERRITORYCODE);
}

/**
 * Sets <code>value</code> as the attribute value for the calculated attribute TerritoryCode
 */
 public void setTerritoryCode(String value) {
	 setAttributeInternal(TERRITORYCODE, value);
 }

 /**
	* Gets the attribute value for the calculated attribute TerritoryShortName
	*/
public String getTerritoryShortName() {
	return (String)getAttributeInternal(TERRITORYSHORTNAME);
}

 /**
	* Sets <code>value</code> as the attribute value for the calculated attribute TerritoryShortName
	*/
public void setTerritoryShortName(String value) {
	setAttributeInternal(TERRITORYSHORTNAME, value);
}

	/**
	 * getAttrInvokeAccessor: generated method. Do not modify.
	 */
protected Object getAttrInvokeAccessor(int index,
	  AttributeDefImpl attrDef) throws Exception
{
	    // Any index other than the two above falls through to the superclass accessor.
	    switch (index) {
    case TERRITORYCODE:
        return getTerritoryCode();
    case TERRITORYSHORTNAME:
        return getTerritoryShortName();
		default: return super.getAttrInvokeAccessor(index, attrDef);
		}
}

/**
 * setAttrInvokeAccessor: generated method. Do not modify.
 */
protected void setAttrInvokeAccessor(int index, Object value,
	  AttributeDefImpl attrDef) throws Exception
{
	    // Either cast throws ClassCastException if the value passed is not a String. Unknown
	    // indexes are handed to the superclass.
	    switch (index) {
case TERRITORYCODE: {
	setTerritoryCode((String)value);
			return;
		}
case TERRITORYSHORTNAME:
	setTerritoryShortName((String)value);
	return;
default: {super.setAttrInvokeAccessor(index, value, attrDef); return;}
		}
	}
}
