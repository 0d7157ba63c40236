package oracle.apps.xdo.excel.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.Hex;
import oracle.apps.xdo.excel.api.Name;
import static oracle.apps.xdo.excel.biff.RecordType.*;

/**
 * The Global Block class.
 * The global block is a block related to global setting of
 * workbook, read up to the first EOF record.
 * Includes
 * <ul>
 * <li>Workbook Globals section records.</li>
 * <li>SupBook, Extern Sheet, Name section.</li>
 * <li>Shared String Table.</li>
 * </ul>
 */
public class GlobalBlock extends BIFFBlock
{
  public static final String RCS_ID =
  "$Header: GlobalBlock.java 115.5 2006/03/23 10:59:01 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.excel.biff");

  private Vector mBlocks = new Vector();
  private Vector mBoundSheets = new Vector();
  /**
   * Reference block. Containing SUPBOOK and EXTERN SHEET.
   */
  private RefBlock mRefBlock; 
  private NameBlock mNameBlock;
  private SST mSST;
  
  public GlobalBlock(byte[] data)
  {
    mData = data;
    mStart = 0;
  }

  /**
   * Walks records from offset 0. Each record has a 4-byte id/size header; the end passed to each
   * block is inclusive (offset + size + 3). Returns the offset just past the EOF record, which is
   * where the next block starts.
   */
  public int parse()
  {
    int id;
    int size;
    int offset = 0;
    int prevId = 0;
    
    while (offset < mData.length)
    {
      id = LE.readUInt16(mData, offset);
      size = LE.readUInt16(mData, offset + 2);
      
      switch(id)
      {
        case SUPBOOK:
        {
          if (mRefBlock == null)
          {
            mRefBlock = new RefBlock();
            mBlocks.addElement(mRefBlock);
          }
          SUPBOOK supbook =
            new SUPBOOK(mData, offset, offset + size + 3);
          mRefBlock.addSupbook(supbook);
          break;
        }
        case EXTERNSHEET:
        {
          // Relies on an earlier SUPBOOK having created mRefBlock.
          mRefBlock.addEXTERNSHEET(mData, offset, offset + size + 3);
          break;
        }
        case NAME:
        {
          if (mNameBlock == null)
          {
            mNameBlock = new NameBlock(mRefBlock);
            mBlocks.addElement(mNameBlock);
          }
          NAME n = new NAME(mData, offset, offset + size + 3, mRefBlock);
          Name name = n.parse();
          mNameBlock.addName(name);
          break;
        }
        case SST:
        {
          mSST = new SST(mData, offset, offset + size + 3);
          mBlocks.addElement(mSST);
          break;
        }
        case CONTINUE:
        {
          // A CONTINUE is attached to the SST only when the last non-CONTINUE record was the SST.
          // Any other CONTINUE is kept and written back as is.
          if (prevId == SST)
          {
            mSST.addCONTINUE(mData, offset, offset + size + 3);
          }
          else
          {
            mBlocks.addElement(new UnknownBlock(mData, offset, offset + size + 3));
          }

          break;
        }
        case BOUNDSHEET:
        {
          BOUNDSHEET bsh =
            new BOUNDSHEET(mData, offset, offset + size + 3);
          mBlocks.addElement(bsh);
          mBoundSheets.addElement(bsh);
          Logger.log("BOUNDSHEET [" + bsh.getSheetName() + "] start=" +
                     Hex.hex(bsh.getStartPosition()), Logger.STATEMENT);
          break;
        }
        // Not added to mBlocks, so it is not written back.
        case EXTSST:
        {
          // EXTSST is dropped here.
          break;
        }
        // Makes sure RefBlock and NameBlock sit in mBlocks ahead of this record even when the
        // input had no SUPBOOK or NAME, so names added later are written before it.
        case UNKNOWN_1C1:
        {
          // Reference and name blocks are placed before this record.
          if (mRefBlock == null)
          {
            mRefBlock = new RefBlock();
            mBlocks.addElement(mRefBlock);
          }
          if (mNameBlock == null)
          {
            mNameBlock = new NameBlock(mRefBlock);
            mBlocks.addElement(mNameBlock);
          }
          UnknownBlock block =
            new UnknownBlock(mData, offset, offset + size + 3);
          mBlocks.addElement(block);
          break;
        }
        // Unsupported blocks of global section. As is.
        default:
        {
          UnknownBlock block =
            new UnknownBlock(mData, offset, offset + size + 3);
          mBlocks.addElement(block);
          
          break;
        }
      }
      
      // Skipping CONTINUE keeps prevId at SST through a chain of several CONTINUE records.
      if (id != CONTINUE)
      {
        prevId = id;
      }
      
      offset += size + 4;
      
      if (id == EOF)
      {
        // Global block ends at EOF.
        // Next block will be Sheet Block.
        break;
      }
    }
    
    // mEnd is the inclusive index of the last byte read.
    mEnd = offset - 1;
    return offset;
  }
  
  public Vector getBOUNDSHEETs()
  {
    return mBoundSheets;
  }
  
  public SST getSST()
  {
    return mSST;
  }
  
  /**
   * mSST is set only if an SST record was parsed.
   */
  public void clearSST()
  {
    mSST.clear();
  }
  
  /**
   * mNameBlock is null unless a NAME record or record 449 was parsed. This applies to all name
   * methods.
   */
  public int getNameCount()
  {
    return mNameBlock.getNameCount();
  }
  
  public Name getName(int ite)
  {
    return mNameBlock.getName(ite);
  }
  
  public void addName(Name name)
  {
    mNameBlock.addName(name);
  }
  
  /**
   * To start writing, defined names must be prepared.
   */
  public void prepareToWrite()
  {
    if (mNameBlock != null)
    {
      mNameBlock.prepareToWrite();
    }
  }
  
  public void writeTo(BIFFWriter writer)
    throws IOException
  {
    // Must run before the loop, so that every sheet used by a name is registered in the RefBlock
    // before that block is written.
    prepareToWrite();
    for (int ite = 0;  ite < mBlocks.size(); ite++)
    {
      BIFFBlock block = (BIFFBlock)mBlocks.elementAt(ite);
      block.writeTo(writer);
    }
  }

}
