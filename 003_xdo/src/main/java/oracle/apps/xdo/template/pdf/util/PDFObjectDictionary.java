/*
 * Holds the four object-tracking collections of a PDF parse and also registers them in one
 * Hashtable under fixed string keys, so callers can take them either one by one or as a single
 * map. Both constructors fill the four fields and then call initialize, which depends on them
 * already being set.
 */
package oracle.apps.xdo.template.pdf.util;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.PDFParser;

/**
 * PDF object dictionary
 */
public class PDFObjectDictionary {

  public static final String RCS_ID =
    "$Header: PDFObjectDictionary.java 115.13 2005/05/14 00:30:07 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  /**
   * Map built by initialize. Its values are the same object references as the four fields below,
   * so a change made through either path shows in the other.
   */
  private Hashtable objectDictionary = new Hashtable();
  private Hashtable objectStorage;
  private Vector objectNumbers;
  private Vector reuseNumbers;
  private Vector allocFlags;

  public PDFObjectDictionary(PDFParser parser)
  {
    objectStorage  = parser.getObjectStorage();
    objectNumbers  = parser.getObjectNumbers();
    reuseNumbers   = parser.getReuseNumbers();
    allocFlags     = parser.getAllocFlags();
    initialize();
  }

  /**
   * Keeps the given references as they are, without copying them.
   */
  public PDFObjectDictionary(Hashtable objectStorage,
			     Vector objectNumbers,
			     Vector reuseNumbers,
			     Vector allocFlags)
  {
    this.objectStorage = objectStorage;
    this.objectNumbers = objectNumbers;
    this.reuseNumbers  = reuseNumbers;
    this.allocFlags    = allocFlags;
    initialize();
  }


  /**
   * Hashtable.put throws NullPointerException on a null value, so every one of the four
   * collections must be non-null before this runs.
   */
  private void initialize()
  {
    objectDictionary.put("ObjectStorage", objectStorage);
    objectDictionary.put("ObjectNumbers", objectNumbers);
    objectDictionary.put("ObjectReuseNumbers", reuseNumbers);
    objectDictionary.put("ObjectAllocationFlags", allocFlags);
  }

  public Hashtable getObjectDictionary()
  {
    return objectDictionary;
  }


  public Hashtable getObjectStorage()
  {
    return objectStorage;
  }


  public Vector getObjectNumbers()
  {
    return objectNumbers;
  }


  public Vector getReuseNumbers()
  {
    return reuseNumbers;
  }


  public Vector getAllocFlags()
  {
    return allocFlags;
  }


}
