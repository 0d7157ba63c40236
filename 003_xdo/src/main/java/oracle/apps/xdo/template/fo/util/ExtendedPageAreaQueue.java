/*
 * First-in, first-out queue of page areas that keeps two arrays of limit entries in memory and
 * spills the rest to disk. put fills primary, then secondary. Each time secondary fills, it is
 * serialized to a temporary file whose name joins fileList, and a fresh secondary is started. get
 * drains primary, then reloads primary from the oldest spilled file, and takes over secondary only
 * once no file remains, so items come back in put order. Both failure paths print the stack trace
 * and end the JVM.
 */
package oracle.apps.xdo.template.fo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.area.PageArea;

public class ExtendedPageAreaQueue {
  public final static String RCS_ID = "$Header: ExtendedPageAreaQueue.java 115.5 2004/01/26 20:42:59 rlee noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");

  /**
   * Never assigned, so it stays 0 and matches the starting value of curBuffer; puts therefore
   * begin in primary.
   */
  private byte BUF_PRIM;
  private final byte BUF_SECOND=1;
  private byte curBuffer;

  private Object[] primary;
  private Object[] secondary;
  private Object[] current;
  private int limit;
  private int primPutCount;
  private int secPutCount;
  private int primGetCount;
  private Queue fileList;


  /**
   * limit must be at least 1, otherwise the first put indexes an empty array.
   */
  public ExtendedPageAreaQueue( int limit ) {
    this.limit = limit;
    primPutCount = 0;
    secPutCount = 0;
    primGetCount = 0;
    primary = new Object[limit];
    secondary = new Object[limit];
    current = primary;
    curBuffer = 0;
    fileList = new Queue();
  }

  public void put( PageArea aPageArea ) {
    if( curBuffer == BUF_PRIM ) {
      current[primPutCount] = aPageArea;
      primPutCount++;
      if( limit <= primPutCount ) {
        // swap buffer
        current = secondary;
        curBuffer = BUF_SECOND;
      }
    }
    else {
      current[secPutCount] = aPageArea;
      secPutCount++;
      if( limit <= secPutCount ) {
        // Serialize
        try {
          // The file is a uniquely named temporary file, created in the working directory.
          // Any write failure, including a non-serializable element, ends the JVM.
          String fileName = File.createTempFile(String.valueOf(System.currentTimeMillis()), null, new File(".")).getPath();
          FileOutputStream fo = new FileOutputStream(fileName);
          ObjectOutputStream os = new ObjectOutputStream(fo);
          os.writeObject(secondary);
          os.flush();
          fo.close();
          fileList.put(fileName);
        }
        catch(Exception e) {
          e.printStackTrace();
          System.exit(1);
        }
        // Clear buffer
        secondary = new Object[limit];
        secPutCount = 0;
        current = secondary;
      }
    }
  }

  public PageArea get(IDManager idm) {
    PageArea pa = (PageArea)get();
    if(pa == null) {
      return null;
    }
    else {
      if(!pa.readyToRender( idm)) {
        // Steps back over the page just taken, so the next call returns the same page again until
        // it is ready to render.
        primGetCount--;
        return null;
      }
      else return pa;
    }
  }

  public Object get() {
    // Refill happens only after every slot of a full primary has been handed out. With limit 2 and
    // puts A to E: A and B come from primary, C and D from the file written when secondary filled,
    // then E after secondary is swapped in, then null.
    if( limit <= Math.min(primGetCount, primPutCount)) {
      // Deserialize
      String fileName = (String)fileList.get();
      if(fileName!=null) {
        try {
          File file = new File(fileName);
          FileInputStream fi = new FileInputStream(file);
          ObjectInputStream ins = new ObjectInputStream(fi);
          Object[] prim = (Object[])ins.readObject();
          primary = prim;
          primPutCount = limit;
          primGetCount = 0;
          ins.close();
          fi.close();
          file.delete();
        }
        catch(Exception e) {
          e.printStackTrace();
          System.exit(1);
        }
      }
      else if(secPutCount > 0) {
        // swap buffer
        primary = secondary;
        primGetCount = 0;
        primPutCount = secPutCount;
        secondary = new Object[limit];
        secPutCount = 0;
        curBuffer = BUF_PRIM;
      }
    }
    Object ret = primGetCount < limit ? primary[primGetCount] : null;
    if(ret==null)
      return null;
    else
      primGetCount++;
    return ret;
  }
}
