package oracle.apps.xdo.template.fo.util;

import oracle.apps.fnd.common.VersionInfo;

/**   This is the class which provides a Queue with limited length.
    *  
    *  This queue is exactly same as Queue class 
    *  except that there is a limitation of length of the queue
    */

public class LengthQueue extends Queue
{
    public static final String RCS_ID = 
     "$Header: LengthQueue.java 115.12 2005/05/14 00:33:17 rroe noship $"; 
    public static final boolean RCS_ID_RECORDED = 
     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");
    
    private int limit;
    
    public LengthQueue(int limit)
    {
       this.limit = limit;
       mTail = null;
       mHead = null;
    }



    private int count = 0;

    public void put(Object item) 
    {
	// Once limit items are held, put throws instead of blocking or dropping. A limit of 0 rejects
	// every put.
	if (count < limit )
	  {
	    count++;
	    super.put(item);
	  }
	else 
	  {
	    throw new IndexOutOfBoundsException();
	  }
    }

    public Object get() 
    {
	Object item = super.get();
        // count drops only when a non-null item is returned.
        if ( item != null )
        {
           --count;
        }
	return item;
    }

    public int size()
    {
       return count;
    }
}
