/*
 * Builds the presentation index part of the same MIME archive in a temporary file. The constructor
 * creates the file and writes the fixed header with the master and its color schemes. Each
 * addSlide call appends one slide entry, and outputTo appends the fixed footer, copies the file to
 * the given stream and closes the writer. Slides must therefore all be added before outputTo. The
 * body is written already quoted-printable encoded by hand: every '=' in the XML appears as =3D,
 * and a line ending in '=' is a soft break joined to the next line.
 */
package oracle.apps.xdo.generator.pptmht;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.TmpWriter;
import oracle.apps.xdo.common.tmp.TmpFile;

/**
 * Outputs pres.xml of PPTMHT.
 */
public class PPTMHTPres
{
  public static final String RCS_ID = "$Header: PPTMHTPres.java 115.0 2006/11/04 15:19:58 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pptmht" );
  
  //------------------------------------------------------------------
  // Private variables
  // 
  private TmpWriter mTmpOut;
  /**
   * This counts the slides added so far. It starts at 0, so the first addSlide gives the slide id
   * 1.
   */
  private int mNumPages;
  
  //------------------------------------------------------------------
  // Constructor
  //   
  public PPTMHTPres(String aTempDir) 
    throws IOException
  {
    // Any IOException from creating the file or the writer propagates out of the constructor, so
    // no half-built object is returned.
    File tmpFile = TmpFile.createTmpFile("xdo", ".tmp", aTempDir);

    // The header is written at once so that slide entries from addSlide land after the master
    // element, inside the presentation element.
    mTmpOut = new TmpWriter(tmpFile, "UTF-8");
    printPresHeader(mTmpOut);
  }

  private void printPresHeader(TmpWriter aWriter)
  {
    aWriter.println("------=_NextPart_01C6E7B4.78A1B170");
    aWriter.println("Content-Location: file:///C:/B1341081/aaa_files/pres.xml");
    // Because of this header, literal text below must stay encoded. For example, "mas=" followed
    // by "ter03.htm" decodes to master03.htm, and =3D decodes to '='.
    aWriter.println("Content-Transfer-Encoding: quoted-printable");
    aWriter.println("Content-Type: text/xml; charset=\"utf-8\"");
    aWriter.println("");
    aWriter.println("<xml xmlns:v=3D\"urn:schemas-microsoft-com:vml\"");
    aWriter.println(" xmlns:o=3D\"urn:schemas-microsoft-com:office:office\"");
    aWriter.println(" xmlns:p=3D\"urn:schemas-microsoft-com:office:powerpoint\"");
    aWriter.println(" xmlns:oa=3D\"urn:schemas-microsoft-com:office:activation\">");
    aWriter.println(" <p:presentation sizeof=3D\"custom\" slidesizex=3D\"6336\" slidesizey=3D\"4896\"");
    aWriter.println("  gridspacingx=3D\"49152\" gridspacingy=3D\"49152\">");
    aWriter.println("  <p:master id=3D\"3\" slidesn=3D\"1C2F3F7,4F2D3670\" type=3D\"main\" href=3D\"mas=");
    aWriter.println("ter03.htm\"");
    aWriter.println("   xmlhref=3D\"master03.xml\" template=3D\"Default Design\" layout=3D\"title_bod=");
    aWriter.println("y\"");
    aWriter.println("   slots=3D\"title,body,dateTime,footer,slideNumber\">");
    aWriter.println("   <p:schemes>");
    aWriter.println("    <p:colorscheme");
    aWriter.println("     colors=3D\"#ffffff,#000000,#808080,#000000,#bbe0e3,#333399,#009999,#99c=");
    aWriter.println("c00\"/>");
    aWriter.println("    <p:colorscheme");
    aWriter.println("     colors=3D\"#ffffff,#000000,#969696,#000000,#fbdf53,#ff9966,#cc3300,#996=");
    aWriter.println("600\"/>");
    aWriter.println("    <p:colorscheme");
    aWriter.println("     colors=3D\"#ffffff,#000000,#808080,#000000,#99ccff,#ccccff,#3333cc,#af6=");
    aWriter.println("7ff\"/>");
    aWriter.println("    <p:colorscheme");
    aWriter.println("     colors=3D\"#def6f1,#000000,#969696,#000000,#ffffff,#8dc6ff,#0066cc,#00a=");
    aWriter.println("800\"/>");
    aWriter.println("    <p:colorscheme");
    aWriter.println("     colors=3D\"#ffffd9,#000000,#777777,#000000,#fffff7,#33cccc,#ff5050,#ff9=");
    aWriter.println("900\"/>");
    aWriter.println("    <p:colorscheme");
    aWriter.println("     colors=3D\"#008080,#ffffff,#005a58,#ffff99,#006462,#6d6fc7,#00ffff,#00f=");
    aWriter.println("f00\"/>");
    aWriter.println("    <p:colorscheme");
    aWriter.println("     colors=3D\"#800000,#ffffff,#5c1f00,#dfd293,#cc3300,#be7960,#ffff99,#d3a=");
    aWriter.println("219\"/>");
    aWriter.println("    <p:colorscheme");
    aWriter.println("     colors=3D\"#000099,#ffffff,#003366,#ccffff,#3366cc,#00b000,#66ccff,#ffe=");
    aWriter.println("701\"/>");
    aWriter.println("    <p:colorscheme");
    aWriter.println("     colors=3D\"#000000,#ffffff,#336699,#e3ebf1,#003399,#468a4b,#66ccff,#f0e=");
    aWriter.println("500\"/>");
    aWriter.println("    <p:colorscheme");
    aWriter.println("     colors=3D\"#686b5d,#ffffff,#777777,#d1d1cb,#909082,#809ea8,#ffcc66,#e9d=");
    aWriter.println("cb9\"/>");
    aWriter.println("    <p:colorscheme");
    aWriter.println("     colors=3D\"#666699,#ffffff,#3e3e5c,#ffffff,#60597b,#6666ff,#99ccff,#fff=");
    aWriter.println("f99\"/>");
    aWriter.println("    <p:colorscheme");
    aWriter.println("     colors=3D\"#523e26,#ffffff,#2d2015,#dfc08d,#8c7b70,#8f5f2f,#ccb400,#8c9=");
    aWriter.println("ea0\"/>");
    aWriter.println("   </p:schemes>");
    aWriter.println("  </p:master>");
  }

  /**
   * Left-pads n with zeros to keta digits; if longer, keeps only the last keta digits.
   */
  private String pad0(int n, int keta)
  {
    String s = Integer.toString(n);
    int slen = s.length();

    // The result is cut or padded to exactly keta characters. For example, pad0(7,4) gives "0007"
    // through the loop, and pad0(12345,4) takes the substring from index 1, giving "2345".
    if (slen >= keta) {
      return s.substring(slen-keta);
    }

    StringBuffer buff = new StringBuffer();
    for(int i=0; i<keta-slen; i++) {
      buff.append('0');
    }
    buff.append(s);

    return buff.toString();
  }
  
  /**
   * Increments the counter first, then writes one slide element whose id is the new count. The
   * third call writes id=3D"3" with href slide0003.htm.
   */
  public void addSlide()
  {
    ++mNumPages;
    
    // This name must equal the one passed to PPTMHTPageHeader for the same slide so that the href
    // resolves to that slide's part.
    String slideName = "slide"+pad0(mNumPages,4)+".htm";
    mTmpOut.println("  <p:slide id=3D\""+mNumPages+"\" href=3D\""+slideName+"\"");
    // Every slide gets the same fixed layout and slots, whatever its content.
    mTmpOut.println("   layout=3D\"title_subtitle\" slots=3D\"centerTitle,subTitle\"/>");
    
  }

  private void printPresFooter(TmpWriter aWriter)
  {
    // The footer closes the presentation and xml elements that printPresHeader opened.
    aWriter.println("  <p:viewstate type=3D\"slideView\" restoredleft=3D\"156\" restoredtop=3D\"946\"");
    aWriter.println("   hideoutlineicons=3D\"t\"/>");
    aWriter.println("  <p:font name=3D\"Arial\" charset=3D\"0\" type=3D\"4\"/>");
    aWriter.println("  <p:pptdocumentsettings framecolors=3D\"WhiteTextOnBlack\" hideslideanimatio=");
    aWriter.println("n=3D\"t\"");
    aWriter.println("   browsersupport=3D\"v4\"/>");
    aWriter.println(" </p:presentation>");
    aWriter.println(" <o:shapedefaults v:ext=3D\"edit\" spidmax=3D\"6147\"/>");
    aWriter.println("</xml>");
    aWriter.println("");
  }
 
  public void outputTo(OutputStream aOut)
    throws IOException
  {
    // The footer is appended here, not earlier, so it follows every slide entry added before this
    // call.
    printPresFooter(mTmpOut);
    try {
      mTmpOut.outputTo(aOut);
    } finally {
      // The writer is closed even when copying to aOut throws, and the exception still reaches the
      // caller. The stream aOut itself is left open here.
      mTmpOut.close();
    }
    
  }
  


} // PPTMHTPres
