package oracle.apps.xdo.common.util;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A <code>Vector</code> object whose size can be expanded automatically.<br>
 */
public class AutoExpandVector extends Vector    
{

  /**
   * Version string.<br>
   */
  public static final String RCS_ID = "$Header: AutoExpandVector.java 115.0 2006/03/17 18:02 jsmith noship $";
  /**
   * Registers the version string to <code>VersionInfo</code> object.
   * 
   * @see oracle.apps.fnd.common.VersionInfo#recordClassVersion(String, String)
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common");
    

    public AutoExpandVector()
    {      
    }

  /**
   * Sets the element at the given index, padding the vector with nulls if it is too short.
   * 
   */
    public void setAt(int i, Object obj)
    {
        int sz=size();
        // Pads with i-size+1 nulls so that index i exists. For example, size 2 and i 4 appends 3
        // nulls and the size becomes 5. An index already in range is simply overwritten.
        if(sz <= i)
        {
            for(int j=0; j<i-sz+1; j++)           
                   addElement(null);            
        }
        setElementAt(obj, i);
    }

  /**
   * Remove the null elements in the tail of the vector so that the vector size is adjusted
   * 
   */
    public void shrink()
    {
        // An empty vector returns here, because otherwise elementAt(-1) would be reached and
        // throw.
        if(size() == 0) return;

        // Removes nulls from the end until the last element is non-null. A vector holding only
        // nulls ends up empty.
        for(;;)
        {
            int sz = size()-1;
            if(elementAt(sz) == null)  {
                removeElementAt(sz);
            } else {
                break;
            }

            if(sz <= 0) break; //for safety
        }
    }

}
