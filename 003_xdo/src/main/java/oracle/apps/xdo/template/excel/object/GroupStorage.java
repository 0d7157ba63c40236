/*
 * Keeps groups in the order they were added and finds one by tag name, as returned by
 * Group.getName, through a linear scan.
 */
package oracle.apps.xdo.template.excel.object;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class GroupStorage
{
    public static final String RCS_ID = 
    "$Header: GroupStorage.java 115.2 2005/05/14 00:46:38 asmith noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.object");
    
    private Vector mGroupVector;
    
    public GroupStorage()
    {
        this.mGroupVector = new Vector();
    }
    
    public void addGroup(Group aGroup)
    {
        this.mGroupVector.addElement(aGroup);
    }
    
    /**
     * Returns the first group whose name matches, so among duplicates the earliest wins, and null
     * when none does. aGrpName is the receiver of equals, so it must not be null.
     */
    public Group getGroup(String aGrpName)
    {
        Group rGroup = null;
        int totalGrpNumber = this.mGroupVector.size();
        for (int i = 0; i < totalGrpNumber; i++) {
            rGroup = (Group)this.mGroupVector.elementAt(i);
            if (aGrpName.equals(rGroup.getName())) {
                return rGroup;
            }
        }
        return null;
    }
}
