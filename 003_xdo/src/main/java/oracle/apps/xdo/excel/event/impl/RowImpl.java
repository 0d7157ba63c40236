/*
 * Holds a row event, event type 2: a row number and a height in points. It is built either from
 * given values, for rows that have no ROW record, or by decoding a ROW record's bytes.
 */
package oracle.apps.xdo.excel.event.impl;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.excel.event.Row;

public class RowImpl implements Row
{
    public final static String  RCS_ID = 
            "$Header: RowImpl.java 115.4 2006/03/17 17:10 devuser1 noship $";
    public static final boolean   RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.event.impl");

    private int   mRowNo;
    private double mRowHeight;

    public RowImpl(int rowNo,double height)
    {
        mRowNo = rowNo;
        mRowHeight = height;
    }

    public RowImpl(byte[] record,double defaultRowHeight)
    {
        int rowNo       = LE.readUInt16(record,0);
        LE.readUInt16(record,2);
        LE.readUInt16(record,4);
        int typeAndHeight = LE.readUInt16(record,6);
        LE.readUInt16(record,12);
        LE.readUInt16(record,14);

        // Bit 15 of the word at bytes 6-7 selects the caller's default height; otherwise the low
        // 15 bits are the height in twentieths of a point, so 0x0118 (280) gives 14.0 and 0x8118
        // gives the default.
        boolean useFontHeight  = ((typeAndHeight & 0x8000) != 0);

        mRowNo = rowNo;
        if( useFontHeight )
            mRowHeight = defaultRowHeight; // set default
        else
            mRowHeight = (typeAndHeight & 0x7fff) / 20.0; // convert from 1/20 points
    }
    
    public int getEventType()
    {
        // 2: row event
        return 2;
    }

    /**
     * @return the height of this row.
     */
    public double getRowHeight()
    {
        return mRowHeight;
    }

    /**
     * @return the number of this row.
     */
    public int getRowNo()
    {
        return mRowNo;
    }
}
