/*
 * Wraps one token of a BIFF formula byte stream as a view at a fixed position in the caller's
 * array, without copying. The first byte gives the type, and size() derives the full token length
 * from a lookup table or, for string and attribute tokens, from the bytes that follow;
 * FormulaTokenizer steps through a formula with it. The other methods read or rewrite cell and
 * name references directly in the shared array, so edits appear in the caller's formula bytes.
 */
package oracle.apps.xdo.excel.user.bimpl;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.excel.user.biff.BIFFString;

/**
 * represents a formula token.
 * <p/>
 * This implementation only keeps the raw data.
 */
public class FormulaToken
{
  static public final String RCS_ID =
    "$Header: FormulaToken.java 115.4 2006/03/23 11:19:12 jdoe noship $";
  static public final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.formula");

  /**
   * Type codes compared against the first byte. From 0x20 up, the same kinds repeat in three
   * blocks ending in R, V and A, each 0x20 apart (RefR 0x24, RefV 0x44, RefA 0x64), and the
   * methods below treat the three forms of one kind alike.
   */
  static final public int Exp = 0x01;
  static final public int Tbl = 0x02;
  static final public int Add = 0x03;
  static final public int Sub = 0x04;
  static final public int Mul = 0x05;
  static final public int Div = 0x06;
  static final public int Power = 0x07;
  static final public int Concat = 0x08;
  static final public int LT = 0x09;
  static final public int LE_2 = 0x0A;
  static final public int EQ = 0x0B;
  static final public int GE = 0x0C;
  static final public int GT = 0x0D;
  static final public int NE = 0x0E;
  static final public int Isect = 0x0F;
  static final public int List = 0x10;
  static final public int Range = 0x11;
  static final public int Uplus = 0x12;
  static final public int Uminus = 0x13;
  static final public int Percent = 0x14;
  static final public int Paren = 0x15;
  static final public int MissArg = 0x16;
  static final public int Str = 0x17;
  static final public int Extended = 0x18;
  static final public int Attr = 0x19;
  static final public int Sheet = 0x1A;
  static final public int EndSheet = 0x1B;
  static final public int Err = 0x1C;
  static final public int Bool = 0x1D;
  static final public int Int = 0x1E;
  static final public int Num = 0x1F;
  static final public int ArrayR = 0x20;
  static final public int FuncR = 0x21;
  static final public int FuncVarR = 0x22;
  static final public int NameR = 0x23;
  static final public int RefR = 0x24;
  static final public int AreaR = 0x25;
  static final public int MemAreaR = 0x26;
  static final public int MemErrR = 0x27;
  static final public int MemNoMemR = 0x28;
  static final public int MemFuncR = 0x29;
  static final public int RefErrR = 0x2A;
  static final public int AreaErrR = 0x2B;
  static final public int RefNR = 0x2C;
  static final public int AreaNR = 0x2D;
  static final public int MemAreaNR = 0x2E;
  static final public int MemNoMemNR = 0x2F;
  static final public int FuncCER = 0x38;
  static final public int NameXR = 0x39;
  static final public int Ref3dR = 0x3A;
  static final public int Area3dR = 0x3B;
  static final public int RefErr3dR = 0x3C;
  static final public int AreaErr3dR = 0x3D;
  static final public int ArrayV = 0x40;
  static final public int FuncV = 0x41;
  static final public int FuncVarV = 0x42;
  static final public int NameV = 0x43;
  static final public int RefV = 0x44;
  static final public int AreaV = 0x45;
  static final public int MemAreaV = 0x46;
  static final public int MemErrV = 0x47;
  static final public int MemNoMemV = 0x48;
  static final public int MemFuncV = 0x49;
  static final public int RefErrV = 0x4A;
  static final public int AreaErrV = 0x4B;
  static final public int RefNV = 0x4C;
  static final public int AreaNV = 0x4D;
  static final public int MemAreaNV = 0x4E;
  static final public int MemNoMemNV = 0x4F;
  static final public int FuncCEV = 0x58;
  static final public int NameXV = 0x59;
  static final public int Ref3dV = 0x5A;
  static final public int Area3dV = 0x5B;
  static final public int RefErr3dV = 0x5C;
  static final public int AreaErr3dV = 0x5D;
  static final public int ArrayA = 0x60;
  static final public int FuncA = 0x61;
  static final public int FuncVarA = 0x62;
  static final public int NameA = 0x63;
  static final public int RefA = 0x64;
  static final public int AreaA = 0x65;
  static final public int MemAreaA = 0x66;
  static final public int MemErrA = 0x67;
  static final public int MemNoMemA = 0x68;
  static final public int MemFuncA = 0x69;
  static final public int RefErrA = 0x6A;
  static final public int AreaErrA = 0x6B;
  static final public int RefNA = 0x6C;
  static final public int AreaNA = 0x6D;
  static final public int MemAreaNA = 0x6E;
  static final public int MemNoMemNA = 0x6F;
  static final public int FuncCEA = 0x78;
  static final public int NameXA = 0x79;
  static final public int Ref3dA = 0x7A;
  static final public int Area3dA = 0x7B;
  static final public int RefErr3dA = 0x7C;
  static final public int AreaErr3dA = 0x7D;

  protected class LE2
    extends LE
  {
  };

  /**
   * Indexed by the type byte, with 128 entries for types 0x00 to 0x7F. An entry of -1 means the
   * table gives no length for that type.
   */
  static private int[] mPtgSize = {      //ptgの大きさ(1 + ptg data)
    -1,  5,  5,  1,  1,  1,  1,  1,  //0,1,2,...の順
     1,  1,  1,  1,  1,  1,  1,  1,
     1,  1,  1,  1,  1,  1,  1, -1,
    -1, -1, -1, -1,  2,  2,  3,  9,
     8,  3,  4,  5,  5,  9,  7,  7,
     7,  3,  5,  9,  5,  9,  3,  3,
    -1, -1, -1, -1, -1, -1, -1, -1,
    -1,  7,  7, 11,  7, 11, -1, -1,

     8,  3,  4,  5,  5,  9,  7,  7,
     7,  3,  5,  9,  5,  9,  3,  3,
    -1, -1, -1, -1, -1, -1, -1, -1,
    -1,  7,  7, 11,  7, 11, -1, -1,

     8,  3,  4,  5,  5,  9,  7,  7,
     7,  3,  5,  9,  5,  9,  3,  3,
    -1, -1, -1, -1, -1, -1, -1, -1,
    -1,  7,  7, 11,  7, 11, -1, -1};

  private byte[] mData;        //byte型のデータ
  private int    mPos;         //トークンの位置

  /**
   * 公式トークンを構成します。
   * @param data        バイトデータ
   * @param pos         位置
   */
  public FormulaToken(byte[] data, int pos)
  {
    // The array is kept by reference, and pos must point at the token's type byte.
    mData = data;
    mPos = pos;
  }


  /**
   * ptgのtyoeをかえす
   * @return                     int型
   */
  public int getType()
  {
    // Read as unsigned, so the result lies in 0 to 255.
    return LE.readUInt8(mData, mPos);
  }


  /**
   * byte型のデータ
   * @return                   byte型の配列
   */
  public byte[] getBytes()
  {
    // Returns a copy, so changing it leaves the shared array untouched. A size() of -1 makes the
    // allocation throw NegativeArraySizeException.
    byte[] b = new byte[size()];
    System.arraycopy(mData, mPos, b, 0, size());
    return b;
  }


  /**
   * byte型のデータの大きさをかえす。
   * @return                   int
   */
  public int size()
  {
    int ptgSize = -1;      //ptgの大きさ

    // Extended is reported as -1, while Attr and Str are measured from their payload. Every other
    // type is looked up in mPtgSize, and a type byte of 0x80 or above falls outside the table and
    // throws ArrayIndexOutOfBoundsException.
    switch (LE.readUInt8(mData, mPos))
    {
      case Extended:
        ptgSize = -1;
        break;
      case Attr:
        ptgSize = attrSize(mData, mPos);
        break;
      case Str:
        ptgSize = strSize(mData, mPos);
        break;
      default:
        ptgSize = mPtgSize[LE.readUInt8(mData, mPos)];
    }

    return ptgSize;
  }


  /**
   * PtgStrの大きさ（字数）を調べる
   * @return                  int
   */
  private int strSize(byte[] data, int pos)
  {
    // One type byte plus whatever length BIFFString reports for the string starting right after
    // it.
    return 1 + new BIFFString(data, pos + 1, 8).size();
  }


  /**
   * PtgAttrの大きさ（字数）を調べる
   * @return                  int
   */
  private int attrSize(byte[] data, int pos)
  {
    int    attrSize = -1;      //Ptg Attrの字数
    int    attrFlag = LE.readUInt8(data, pos + 1);

    // The flag byte after the type decides the length. The listed single flags give a fixed 4
    // bytes. Flag 0x04 adds 2-byte entries, counted by the next byte, plus 2 more bytes. Any other
    // value, combined bits included, leaves -1. For example, flag 0x04 with a count of 3 gives 4 +
    // 3 * 2 + 2 = 12.
    switch (attrFlag)
    {
      case 0x01:
      case 0x02:
        attrSize = 4;
        break;
      case 0x40:
      case 0x41:
      case 0x08:
      case 0x10:
      case 0x20:
        attrSize = 4;
        break;
      case 0x04:
        int nCase = LE.readUInt8(data, pos + 2);    // number of 2-byte entries that follow
        attrSize = 4 + nCase * 2 + 2;
        break;
    }

    return attrSize;
  }


  /**
   * 相対参照を絶対参照に変換
   * @param rowNo      int
   * @param colNo      int
   */
  public void relativeToAbsolute(int rowNo, int colNo)
  {
    // Turns a RefN or AreaN token into the matching Ref or Area type. Each coordinate its flag
    // marks as relative becomes absolute by adding the given row or column, and other types are
    // left unchanged. Stored offsets are read signed, so a stored row of 0xFFFF with rowNo 10
    // becomes 9.
    int type = LE.readUInt8(mData, mPos);

    switch (type)
    {
      case RefNR:
      case RefNV:
      case RefNA:
        switch (type)
        {
          case RefNR:
            LE.writeUInt8(RefR, mData, mPos);
            break;
          case RefNV:
            LE.writeUInt8(RefV, mData, mPos);
            break;
          case RefNA:
            LE.writeUInt8(RefA, mData, mPos);
            break;
        }

        // In a Ref token the row word is at offset 1, the column at 3 and the flag at 4. readInt8
        // sign-extends the flag, which does not affect the 0x80 and 0x40 bit tests.
        int flag = LE.readInt8(mData, mPos + 4);
        if (isRowRelative(flag))
        {
          int originalRowNo = LE.readInt16(mData, mPos + 1);
          LE.writeUInt16(originalRowNo + rowNo, mData, mPos + 1);
        }
        if (isColRelative(flag))
        {
          int originalColNo = LE.readInt8(mData, mPos + 3);
          LE.writeUInt8(originalColNo + colNo, mData, mPos + 3);
        }
        break;
      case AreaNR:
      case AreaNV:
      case AreaNA:
        switch (type)
        {
          case AreaNR:
            LE.writeUInt8(AreaR, mData, mPos);
            break;
          case AreaNV:
            LE.writeUInt8(AreaV, mData, mPos);
            break;
          case AreaNA:
            LE.writeUInt8(AreaA, mData, mPos);
            break;
        }

        // An Area token holds the first row at 1 and the last row at 3, then the first column and
        // its flag at 5 and 6, and the last column and its flag at 7 and 8. Each corner's row
        // follows the flag stored beside that corner's column.
        flag = LE.readInt8(mData, mPos + 6);
        if (isRowRelative(flag))
        {
          int originalRowNo = LE.readInt16(mData, mPos + 1);
          LE.writeUInt16(originalRowNo + rowNo, mData, mPos + 1);
        }
        if (isColRelative(flag))
        {
          int originalColNo = LE.readInt8(mData, mPos + 5);
          LE.writeUInt8(originalColNo + colNo, mData, mPos + 5);
        }
        flag = LE.readInt8(mData, mPos + 8);
        if (isRowRelative(flag))
        {
          int originalRowNo = LE.readInt16(mData, mPos + 3);
          LE.writeUInt16(originalRowNo + rowNo, mData, mPos + 3);
        }
        if (isColRelative(flag))
        {
          int originalColNo = LE.readInt8(mData, mPos + 7);
          LE.writeUInt8(originalColNo + colNo, mData, mPos + 7);
        }
        break;
    }
  }


  /**
   * 列が相対参照しているかどうか
   * @param flag     int
   * @return         boolean
   */
  private boolean isColRelative(int flag)
  {
    // Bit 0x40 of the flag marks the column as relative; other bits are ignored.
    int v = flag & 0x40;

    if (v == 0x40)
    {
      return true;
    }
    else
    {
      return false;
    }
  }


  /**
   * 行が相対参照しているかどうか
   * @param flag    int
   * @return        boolean
   */
  private boolean isRowRelative(int flag)
  {
    // Bit 0x80 of the flag marks the row as relative.
    int v = flag & 0x80;

    if (v == 0x80)
    {
      return true;
    }
    else
    {
      return false;
    }
  }


  /**
   * アドレスをかえる
   * @param colDiff       int
   * @param rowDiff       int
   * @param withColRow    boolean
   */
  public void changeAddress(int colDiff, int rowDiff, boolean withColRow)
  {
    // Shifts the coordinates of Ref, Area, Ref3d and Area3d tokens in place. With withColRow true
    // every coordinate moves; otherwise only those flagged relative move. A RefV at row 4, column
    // 2 with flag 0x80 becomes row 7, column 2 under changeAddress(1, 3, false), and row 7, column
    // 3 with withColRow true. RefN, AreaN and all other types are unchanged.
    int type = LE.readUInt8(mData, mPos);
    int col;
    int row;
    int flag;
    int relRow;
    int relCol;

    switch (type)
    {
      case RefR:
      case RefV:
      case RefA:
        // Coordinates are read unsigned here, so a row word of 0xFFFF counts as 65535 before
        // rowDiff is added.
        row = LE.readUInt16(mData, mPos + 1);
        col = LE.readUInt8(mData, mPos + 3);
        flag = LE.readUInt8(mData, mPos + 4);

        relRow = isRowRelative(flag) == true?1:0;
        relCol = isColRelative(flag) == true?1:0;

        if (withColRow || relRow == 1)
        {
          LE.writeUInt16(row + rowDiff, mData, mPos + 1);
        }
        if (withColRow || relCol == 1)
        {
          LE.writeUInt8(col + colDiff, mData, mPos + 3);
        }
        break;
      case AreaR:
      case AreaV:
      case AreaA:
        row = LE.readUInt16(mData, mPos + 1);
        col = LE.readUInt8(mData, mPos + 5);
        flag = LE.readUInt8(mData, mPos + 6);

        relRow = isRowRelative(flag) == true?1:0;
        relCol = isColRelative(flag) == true?1:0;

        if (withColRow || relRow == 1)
        {
          LE.writeUInt16(row + rowDiff, mData, mPos + 1);
        }
        if (withColRow || relCol == 1)
        {
          LE.writeUInt8(col + colDiff, mData, mPos + 5);
        }

        row = LE.readUInt16(mData, mPos + 3);
        col = LE.readUInt8(mData, mPos + 7);
        flag = LE.readUInt8(mData, mPos + 8);

        relRow = isRowRelative(flag) == true?1:0;
        relCol = isColRelative(flag) == true?1:0;

        if (withColRow || relRow == 1)
        {
          LE.writeUInt16(row + rowDiff, mData, mPos + 3);
        }
        if (withColRow || relCol == 1)
        {
          LE.writeUInt8(col + colDiff, mData, mPos + 7);
        }
        break;
      // 3D tokens have two extra bytes after the type, which stay unchanged, so the row, column
      // and flag sit two bytes later than in a Ref token.
      case Ref3dR:
      case Ref3dV:
      case Ref3dA:
        row = LE.readUInt16(mData, mPos + 3);
        col = LE.readUInt8(mData, mPos + 5);
        flag = LE.readUInt8(mData, mPos + 6);

        relRow = isRowRelative(flag) == true?1:0;
        relCol = isColRelative(flag) == true?1:0;

        if (withColRow || relRow == 1)
        {
          LE.writeUInt16(row + rowDiff, mData, mPos + 3);
        }
        if (withColRow  || relCol == 1)
        {
          LE.writeUInt8(col + colDiff, mData, mPos + 5);
        }
        break;
      // The same shift applies to Area3d: rows at 3 and 5, and column and flag pairs at 7/8 and
      // 9/10.
      case Area3dR:
      case Area3dV:
      case Area3dA:
        row = LE.readUInt16(mData, mPos + 3);
        col = LE.readUInt8(mData, mPos + 7);
        flag = LE.readUInt8(mData, mPos + 8);

        relRow = isRowRelative(flag) == true?1:0;
        relCol = isColRelative(flag) == true?1:0;

        if (withColRow || relRow == 1)
        {
          LE.writeUInt16(row + rowDiff, mData, mPos + 3);
        }
        if (withColRow || relCol == 1)
        {
          LE.writeUInt8(col + colDiff, mData, mPos + 7);
        }

        row = LE.readUInt16(mData, mPos + 5);
        col = LE.readUInt8(mData, mPos + 9);
        flag = LE.readUInt8(mData, mPos + 10);

        relRow = isRowRelative(flag) == true?1:0;
        relCol = isColRelative(flag) == true?1:0;

        if (withColRow || relRow == 1)
        {
          LE.writeUInt16(row + rowDiff, mData, mPos + 5);
        }
        if (withColRow || relCol == 1)
        {
          LE.writeUInt8(col + colDiff, mData, mPos + 9);
        }
        break;
    }
  }

  /**
   * 式のトークンが名前を指しているかどうか
   * @return                  boolean
   */
  public boolean isName()
  {
    int type = LE.readUInt8(mData, mPos);

    if (type == NameR || type == NameV || type == NameA)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * 名前公式の参照である名前のNoを取得する
   * @return            int
   */
  public int getNameNo()
  {
    int type = LE.readUInt8(mData, mPos);

    if (type == NameR || type == NameV || type == NameA)
    {
      // The name number is stored 1-based in the 16-bit word after the type and returned 0-based,
      // so a stored 3 gives 2.
      return LE.readUInt16(mData, mPos + 1) - 1;
    }

    // Non-name tokens also give 0, the same as the first name, so isName is needed to tell them
    // apart.
    return 0;
  }

  /**
   * 名前公式の参照を変更する。
   * @param nameNo              int
   */
  public void changeName(int nameNo)
  {
    int type = LE.readUInt8(mData, mPos);

    if (type == NameR || type == NameV || type == NameA)
    {
      // Stores nameNo + 1 to keep the 1-based form that getNameNo undoes; other token types stay
      // unchanged.
      LE.writeUInt16(nameNo + 1, mData, mPos + 1);
    }
  }
}
