/*
 * Singly linked first-in-first-out queue that serializes whole, values and nodes together, through
 * the Serializable QueueNode chain.
 */
package oracle.apps.xdo.template.fo.util;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Simple serializable FIFO queue of objects.
 */
public class Queue implements Serializable {
    public static final String RCS_ID="$Header: Queue.java 115.12 2005/05/14 00:33:29 jdoe noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");
    
    final class QueueNode implements Serializable {
        Object    object;
	QueueNode next;
    }

    protected QueueNode mHead = null;
    protected QueueNode mTail = null;

    public Queue() {
        mHead = null;
	mTail = null;
    }

    /**
     * put object on the queue
     */
    public void put(Object oValue) {
        QueueNode oNode = new QueueNode();

        oNode.object = oValue;
	oNode.next   = null;

        // An empty queue has a null tail, so the first node becomes both head and tail.
        if (mTail == null) {
	    mHead = oNode;
	    mTail = oNode;
	}
	else {
	    mTail.next = oNode;
	    mTail = oNode;
	}
    }

    /**
     * get object from the queue
     */
    public Object get() {
        // Returns null on empty, so a stored null value looks the same as an empty queue.
        if(null == mHead)
	  return null;

        Object oValue = mHead.object;

        mHead = mHead.next;

	// Clearing the tail when the last node leaves lets the next put start again from an empty
	// queue.
	if (mHead == null)
	    mTail = null;

        return oValue;
    }

}
