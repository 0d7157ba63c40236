/*
 * Holds one boolean or error cell value and writes it as a fixed 12-byte record of type 0x0205:
 * row, column and XF index in two bytes each, then the value byte and the type byte.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;

public class BOOLERR 
{

  public final static String  RCS_ID = "$Header: BOOLERR.java 115.4 2006/03/17 16:57:07 asmith noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.biff");

    /**
     * TYPE_ constants choose the meaning of the last byte; VAL_ constants are the two boolean
     * values.
     */
    public static int TYPE_BOOLEAN = 0x00;
    public static int TYPE_ERROR = 0x01;
    public static int VAL_TRUE = 0x01;
    public static int VAL_FALSE = 0x00;

    private int mRowNo;
    private int mColNo;
    private int mXF;
    private int mType;
    private int mVal;

    public BOOLERR(int rowNo, int colNo, int xf, int type, int val)
      {
        mRowNo = rowNo;
        mColNo = colNo;
        mXF = xf;
        mType = type;
        mVal = val;
      }
    

    public void writeTo(BIFFWriter writer) throws IOException
      {
        int optLen;

        byte[] buf = new byte[12];

        LE.writeUInt16(0x0205, buf, 0);
        optLen = 8;
        LE.writeUInt16(optLen, buf, 2);
        LE.writeUInt16(mRowNo, buf, 4);
        LE.writeUInt16(mColNo, buf, 6);
        LE.writeUInt16(mXF, buf, 8);
        LE.writeUInt8(mVal, buf, 10);
        LE.writeUInt8(mType, buf, 11);

        writer.write(buf);
      }
}
