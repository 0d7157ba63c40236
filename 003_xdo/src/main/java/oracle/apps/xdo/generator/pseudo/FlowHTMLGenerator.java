/*
 * Renders flow layouts as HTML by installing an HTMLGenerator as the flow writer and keeping
 * HTML-specific settings in an HTMLGenProps object. setProperties passes the same Properties first
 * to those settings and then to the base class. Indirect objects become iframe markup added as
 * text to the current paragraph. SVG content is completed with namespace declarations, written to
 * a temporary file in the image directory, and embedded by URI. Both drawing methods add nothing
 * when there is no current paragraph.
 */
package oracle.apps.xdo.generator.pseudo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.flowgenerator.html.HTMLGenProps;
import oracle.apps.xdo.flowgenerator.html.HTMLGenerator;

/**
 * Flow (XML)/Layout (TEMPLATE.TMPL)/Output (FlowHTML)
 */
public class FlowHTMLGenerator extends FlowLayoutGenerator
{
  public final static String RCS_ID = "$Header: FlowHTMLGenerator.java 115.11 2006/08/17 03:18:27 dev01 noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pseudo");

  /**
   * drawSVG reads the image directory and base URI from this object, so those settings have to be
   * supplied through setProperties before SVG is drawn.
   */
  HTMLGenProps mHTMLProp;

  public FlowHTMLGenerator()
  {
    super();
    mFlow = new HTMLGenerator();

    mHTMLProp = new HTMLGenProps();
  }

  public void setProperties(Properties pProp)
  {
    mHTMLProp.setProperties(pProp);

    //Set to super
    super.setProperties(pProp);

  }

  public void drawIndirectObject(float pX, float pY, float pWidth, float pHeight, String pSrc)
  {
    if ((mCurParagraph == null) || (pSrc == null))
      return;

    StringBuffer sbTemp = new StringBuffer("<iframe width=\"");
    // Width and height are appended as float text; for example, 120 becomes 120.0 in the
    // attribute.
    sbTemp.append(pWidth);
    sbTemp.append("\" height=\"");
    sbTemp.append(pHeight);
    sbTemp.append("\" src=\"");
    // Escaping the source keeps a quote or angle bracket in the location from ending the src
    // attribute early.
    appendAttributeValue(sbTemp, pSrc);
    sbTemp.append("\" scrolling=\"no\" ");
    sbTemp.append("frameborder=\"0\">");
    sbTemp.append("IFRAME browser required.");
    sbTemp.append("</iframe>");

    mCurParagraph.addText(sbTemp.toString(), null); // iframe that contains the specified location
  }

  /**
   * Replaces each of & " ' < > with its entity and copies other characters unchanged, e.g. a"b<c
   * becomes a&quot;b&lt;c. Works one character at a time, so the order of the cases does not
   * matter.
   */
  private static void appendAttributeValue(StringBuffer pBuf, String pValue)
  {
    for (int i = 0; i < pValue.length(); i++)
      {
        char c = pValue.charAt(i);
        switch (c)
          {
            case '&': pBuf.append("&amp;"); break;
            case '"': pBuf.append("&quot;"); break;
            case '\'': pBuf.append("&#39;"); break;
            case '<': pBuf.append("&lt;"); break;
            case '>': pBuf.append("&gt;"); break;
            default: pBuf.append(c);
          }
      }
  }

  public void drawSVG(float pX, float pY, float pWidth, float pHeight, String pSVG)
  {
    // This check comes before the paragraph check, so a missing image directory is logged even
    // when there is no paragraph to draw into.
    if (mHTMLProp.mImageDir == null)
      {
        Logger.log(this,
                   "html-image-dir property is required to generate svg file. This result does not contain svg object.",
                   Logger.ERROR);
        return;
      }

    if (mCurParagraph == null)
      return;

    // Each declaration counts only if it appears before the first '>'. For example, in <svg
    // width="1"><g/>, the close index is 14 and none of the three are found, so all three are
    // inserted before that '>'. Searching for "xmlns=" does not match xmlns:xlink or xmlns:xdofo.
    int iCloseTag = pSVG.indexOf(">");
    int iHeaderTag = pSVG.indexOf("xmlns:xlink");
    int iTaggingTag = pSVG.indexOf("xmlns:xdofo");
    int iSvgTag = pSVG.indexOf("xmlns=");

    if (iCloseTag >= 0) // add any namespace declarations missing from the root svg tag
      {
        StringBuffer sbTemp = new StringBuffer(pSVG.length() + 100);
        sbTemp.append(pSVG.substring(0, iCloseTag));

        if ((iHeaderTag < 0) || (iHeaderTag > iCloseTag))
          sbTemp.append(" xmlns:xlink=\"http://www.w3.org/1999/xlink\"");

        if ((iTaggingTag < 0) || (iTaggingTag > iCloseTag))
          sbTemp.append(" xmlns:xdofo=\"http://xmlns.oracle.com/oxp/fo/extensions\"");

        if ((iSvgTag < 0) || (iSvgTag > iCloseTag))
          sbTemp.append(" xmlns=\"http://www.w3.org/2000/svg\"");

        // The tail is copied from the first '>' onward, so the original closing bracket and the
        // body follow the added attributes. When there is no '>', the SVG is written unchanged.
        sbTemp.append(pSVG.substring(iCloseTag, pSVG.length()));
        pSVG = sbTemp.toString();
      }

    File fSVGFile;
    String strSVGFile = "";
    try
      {
          // Creates a uniquely named .svg file with the xdoimg prefix inside the configured image
          // directory.
          fSVGFile = TmpFile.createTmpFile("xdoimg", ".svg", mHTMLProp.mImageDir);

          FileOutputStream fos = new FileOutputStream(fSVGFile);
          try
            {
              fos.write(pSVG.getBytes("utf-8"));
            }
          finally
            {
              // Closing in finally releases the stream even if the write fails.
              fos.close();
            }

          // The base URI is joined directly to the file name with no separator added, so it must
          // end with its own separator, for example images/ followed by the file name.
          strSVGFile = new StringBuffer(String.valueOf(mHTMLProp.mImageBaseUri)).append(fSVGFile.getName()).toString();
      }
    catch (IOException e)
      {
        // If the file cannot be written, the error is logged and the object is left out.
        Logger.log(this, "Failed to write svg file. This result does not contain svg object: " + e, Logger.ERROR);
        return;
      }

    // The SVG is embedded with the image/svg+xml type and a plugin install location for viewers
    // that cannot render it.
    mCurParagraph.addEmbededObject
      (strSVGFile, pWidth, pHeight, "http://www.adobe.com/svg/viewer/install/", "image/svg+xml");
  }
}
