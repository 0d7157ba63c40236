package oracle.apps.xdo.t2xml;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Represents a line in the flat file.
 *
 * @version 115.1
 */

public class FixedLengthContainer implements IContainer {
      /** RCS ID field */
    public static final String RCS_ID = "$Header: FixedLengthContainer.java 115.1 2005/09/13 23:43:01 jdoe noship $";

    /** RCS ID recoded field */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.t2xml");

    /**
     * The line being split. recIndex is the offset of the next unread character in it.
     */
    String mRecord;

    /**
     * Holds the current position within the container. 
     */
    int recIndex;

    private boolean mbRollBackOneObj = false;

    /**
     * Last value returned by nextField. It is null before the first call and after a failed one.
     */
    private String mCurrentObject;
    
    public FixedLengthContainer(String record) {
        mRecord = record;
    }

    /**
     * Will roll back one field. The next call to nextField 
     * method will return the same data.
     */

    public void rollbackObject () {
        mbRollBackOneObj = true;
    }

    public String getCurrentObject () {
        return mCurrentObject;
    }

    /**
     * Gets the nextField according to the parameter specified. Assuming
     * the fileds have a fixed length, length is the length of the next Field.
     */
    public String nextField (int length) {
        String rec = null;
        // A replayed call ignores its arguments and leaves recIndex unchanged.
        if (mbRollBackOneObj) {
            mbRollBackOneObj = false;
            return getCurrentObject();
        }
        try {
          // A field running past the line end throws here, so it yields null and recIndex stays
          // put. For "AB  CD", nextField(4) gives "AB", then nextField(3) gives null.
          rec = this.mRecord.substring (recIndex, recIndex+length).trim() ;
          recIndex += length;
        } catch (Throwable ex) {
                    
        }
        mCurrentObject = rec;
        return rec;
    }


     /**
     * Gets the next field according to the start position and the
     * field length. The end position need not be specified since
     * field length is the size of the next field.
     *
     * This method may be used for getting a selective range of
     * fields instead of reading all fields in sequence.
     */

    public String nextField (int length, int start) {
        String rec = null;
        if (mbRollBackOneObj) {
            mbRollBackOneObj = false;
            return getCurrentObject();
        }
        try {
          rec = this.mRecord.substring (start, start+length).trim() ;
          // A following nextField(length) continues from here.
          recIndex = start+length;
        } catch (Throwable ex) {
                    
        }
        mCurrentObject = rec;
        return rec;
    }


    /**
     * Return true / false depending on the whether the container has more
     * fields in it.
     */

    public boolean hasMoreFields () {
        // True while any character remains, even fewer than the next field needs; nextField then
        // returns null.
        if (recIndex >= mRecord.length()) {
            return false;
        }
        return true;
    }

    /** 
     * Return the current record Index (the offset till which the data
     * is consumed from the current line).
     */ 

    public int getRecordIndex () {
        return recIndex ;
    }
}
