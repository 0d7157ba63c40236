/*
 * Writes the file-list part of a multipart document to a UTF-8 temporary file. The constructor
 * writes the part header and fixed entries, and addSlide and addImage each append one entry and
 * return the generated name. outputTo appends the closing lines, copies everything to a stream and
 * closes the writer, so it must be called once, after all additions.
 */
package oracle.apps.xdo.generator.pptmht;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.TmpWriter;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;

public class PPTMHTFileList
{
  public static final String RCS_ID =
    "$Header: PPTMHTFileList.java 115.0 2006/11/04 15:10:01 bgkim noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pptmht");

  public PPTMHTFileList(String outDir)
    throws IOException
  {
    File tmpOut = TmpFile.createTmpFile("xdo", ".tmp", outDir);
    mTmpOut = new TmpWriter(tmpOut, "UTF-8");

    // Header of file list
    mTmpOut.println("------=_NextPart_01C6E7B4.78A1B170");
    mTmpOut.println("Content-Location: file:///C:/B1341081/aaa_files/filelist.xml");
    mTmpOut.println("Content-Transfer-Encoding: quoted-printable");
    mTmpOut.println("Content-Type: text/xml; charset=\"utf-8\"");
    mTmpOut.println("");
    // =3D is the quoted-printable form of '=', which matches the transfer encoding declared above.
    mTmpOut.println("<xml xmlns:o=3D\"urn:schemas-microsoft-com:office:office\">");
    mTmpOut.println(" <o:MainFile HRef=3D\"../aaa.htm\"/>");
    mTmpOut.println(" <o:File HRef=3D\"master03.htm\"/>");
    mTmpOut.println(" <o:File HRef=3D\"master03.xml\"/>");
    mTmpOut.println(" <o:File HRef=3D\"pres.xml\"/>");
  }

  private String pad0(int num, int digit)
  {
    StringBuffer pad = new StringBuffer();

    String numstr = Integer.toString(num);
    int strlen = numstr.length();
    if (strlen >= digit)
      return numstr.substring(strlen-digit);

    for(int i=0; i<digit-strlen; i++)
      pad.append('0');

    pad.append(numstr);
    return pad.toString();
  }

  public String addSlide()
  {
    mNumSlides++;
    // Image numbers restart at 1 on each new slide.
    mNumImages = 0;

    String slideFile = "slide" + pad0(mNumSlides, 4) + ".htm";
    mTmpOut.println(" <o:File HRef=3D\""+slideFile+"\"/>");

    return slideFile;
  }

  public String addImage(PPTMHTImage image)
  {
    mNumImages++;

    String ext;
    switch(image.getType())
    {
    case 0: // JPEG
      ext = ".jpg";
      break;
    case 1: // GIF
      ext = ".gif";
      break;
    case 2: // PNG
      ext = ".png";
      break;
    case 3: // BMP
      ext = ".bmp";
      break;
    case 4: // DIB
      ext = ".dib";
      break;
    default:
      // An unknown type is logged as an error but is still listed, with the PNG extension.
      Logger.log("Unknown type image.", Logger.ERROR);
      ext = ".png";
      break;
    }

    // The second PNG image of slide 3 is named slide0003_image002.png. An image added before any
    // slide gets slide0000.
    String imagePath =
      "slide" + pad0(mNumSlides, 4) +
      "_image" + pad0(mNumImages, 3) +
      ext;
    mTmpOut.println(" <o:File HRef=3D\"" + imagePath + "\"/>");
    return imagePath;
  }

  public void outputTo(OutputStream os)
    throws IOException
  {
    mTmpOut.println(" <o:File HRef=3D\"master03_stylesheet.css\"/>");
    mTmpOut.println(" <o:File HRef=3D\"filelist.xml\"/>");
    mTmpOut.println("</xml>");
    mTmpOut.println("------=_NextPart_01C6E7B4.78A1B170--");

    try {
      mTmpOut.outputTo(os);
    } finally {
      mTmpOut.close();
    }
  }

  private TmpWriter mTmpOut;

  private int mNumSlides;
  private int mNumImages;
}
