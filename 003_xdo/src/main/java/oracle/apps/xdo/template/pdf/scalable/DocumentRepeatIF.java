/*
 * Defines how a document-repeat engine is driven: callers supply the PDF storage, aliases and
 * configuration, then call process() to run it.
 */
package oracle.apps.xdo.template.pdf.scalable;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public interface DocumentRepeatIF 
{
  public final static String RCS_ID 		= 
     "$Header: DocumentRepeatIF.java 115.0 2006/10/11 18:43:50 devuser noship $" ;
  public final static boolean RCS_ID_RECORDED = 
     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.scalable");

	public void setPDFObjectStorage(PDFObjectStorage pdfObjectStorage);
	public void setAliases(Hashtable alias);
	public void setConfig(String propertyName, String propertyValue);
	public void process() throws Throwable;
}
