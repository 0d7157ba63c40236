/*
 * Abstract PDFObject subtype with no members of its own apart from the version record; it serves
 * as the common supertype for annotation objects.
 */
package oracle.apps.xdo.generator.pdf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Base class of annot objects.
 */
public abstract class PDFAnnot
  extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFAnnot.java 115.12 2005/05/14 00:58:49 dev2 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");
}
