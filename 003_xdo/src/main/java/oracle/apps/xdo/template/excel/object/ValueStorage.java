/*
 * Plain holder with one public field per kind of value; StaticCell writes the field that matches
 * its type code and reads them back, with booleanValue starting false and the others at zero or
 * null.
 */
package oracle.apps.xdo.template.excel.object;

import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.Formula;

public class ValueStorage
{
    public final static String RCS_ID = "$Header: ValueStorage.java 115.2 2005/12/27 11:22 devuser noship $";
	public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.excel.object");

	public double numericValue;
	public String strValue;
	public boolean booleanValue = false;
	public Formula formula;
	public Date dateValue;
}
