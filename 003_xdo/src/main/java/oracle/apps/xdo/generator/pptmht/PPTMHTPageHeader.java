/*
 * Writes the fixed opening of one slide's HTML part inside a multipart MIME archive. The output
 * holds a part boundary, a content location ending in the slide name given to the constructor, the
 * HTML head, the start of the body and the opening of the slide container. The slide name is the
 * only variable input; every other line is constant text. The div and slide elements it opens are
 * left open, so later output for the same slide goes inside them and must close them.
 */
package oracle.apps.xdo.generator.pptmht;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.TmpWriter;

/**
 * Outputs the header part of the HTML file of a slide page.
 */
public class PPTMHTPageHeader
{
  public static final String RCS_ID = "$Header: PPTMHTPageHeader.java 115.0 2006/11/04 15:19:28 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pptmht" );
  
  //------------------------------------------------------------------
  // Private variables
  // 
  
  private String mSlideName;
  
  //------------------------------------------------------------------
  // Constructor
  //   
  public PPTMHTPageHeader(String aSlideName)
  {
    // The name is stored unchanged and appended as-is to the Content-Location path. It must
    // therefore match the href that the presentation part lists for this slide, e.g. slide0001.htm
    // as built by PPTMHTPres.addSlide.
    mSlideName = aSlideName;
  }

  //------------------------------------------------------------------
  // Writes the MIME part header and the HTML head of the slide page.
  //
  public void output(TmpWriter aWriter)
  {
    // This boundary string must be identical to the one PPTMHTPres writes. Otherwise a MIME reader
    // would not split the archive into parts at this line.
    aWriter.println("------=_NextPart_01C6E7B4.78A1B170");
    aWriter.println("Content-Location: file:///C:/B1341081/aaa_files/"+mSlideName);
    aWriter.println("Content-Type: text/html; charset=\"us-ascii\"");
    // The empty line ends the MIME part headers. Without it the HTML that follows would be parsed
    // as more headers.
    aWriter.println("");
    aWriter.println("<html xmlns:v=\"urn:schemas-microsoft-com:vml\"");
    aWriter.println("xmlns:o=\"urn:schemas-microsoft-com:office:office\"");
    aWriter.println("xmlns:p=\"urn:schemas-microsoft-com:office:powerpoint\"");
    aWriter.println("xmlns:oa=\"urn:schemas-microsoft-com:office:activation\"");
    aWriter.println("xmlns=\"http://www.w3.org/TR/REC-html40\">");
    aWriter.println("");
    aWriter.println("<head>");
    aWriter.println("<meta http-equiv=Content-Type content=\"text/html; charset=windows-1252\">");
    aWriter.println("<meta name=ProgId content=PowerPoint.Slide>");
    aWriter.println("<meta name=Generator content=\"Microsoft PowerPoint 11\">");
    aWriter.println("<link id=Main-File rel=Main-File href=\"../aaa.htm\">");
    aWriter.println("<link rel=Preview href=preview.wmf>");
    aWriter.println("<!--[if !mso]>");
    aWriter.println("<style>");
    // The backslash is doubled only for the Java string, so the output reads v\:*. That is the CSS
    // escape for the colon in a namespaced element selector.
    aWriter.println("v\\:* {behavior:url(#default#VML);}");
    aWriter.println("o\\:* {behavior:url(#default#VML);}");
    aWriter.println("p\\:* {behavior:url(#default#VML);}");
    aWriter.println(".shape {behavior:url(#default#VML);}");
    aWriter.println("v\\:textbox {display:none;}");
    aWriter.println("</style>");
    aWriter.println("<![endif]-->");
    aWriter.println("<title>PowerPoint Presentation</title>");
    aWriter.println("<meta name=Description content=\"10/4/2006\">");
    aWriter.println("<link rel=Stylesheet href=\"master03_stylesheet.css\">");
    aWriter.println("<![if !ppt]>");
    aWriter.println("<style media=print>");
    aWriter.println("<!--.sld");
    aWriter.println("   {left:0px !important;");
    aWriter.println("   width:6.0in !important;");
    aWriter.println("   height:4.63in !important;");
    aWriter.println("   font-size:107% !important;}");
    aWriter.println("-->");
    aWriter.println("</style>");
    aWriter.println("<script src=script.js></script><script><!--");
    aWriter.println("if( !IsNts() ) Redirect( \"PPTSld\" );");
    aWriter.println("//--></script><!--[if vml]><script>g_vml = 1;");
    aWriter.println("</script><![endif]--><![endif]><o:shapelayout v:ext=\"edit\">");
    aWriter.println(" <o:idmap v:ext=\"edit\" data=\"5\"/>");
    aWriter.println("</o:shapelayout>");
    aWriter.println("</head>");
    aWriter.println("");
    aWriter.println("<body lang=EN-US style='margin:0px;background-color:black'");
    aWriter.println("onclick=\"DocumentOnClick()\" onresize=\"_RSW()\" onload=\"LoadSld()\"");
    aWriter.println("onkeypress=\"_KPH()\">");
    aWriter.println("");
    // The container is fixed at 534 by 412 pixels and starts hidden. The coordsize of 792,612 on
    // the slide element below sets the slide's own coordinate space, separately from that pixel
    // size.
    aWriter.println("<div id=SlideObj class=sld style='position:absolute;top:0px;left:0px;");
    aWriter.println("width:534px;height:412px;font-size:16px;background-color:white;clip:rect(0%, 101%, 101%, 0%);");
    aWriter.println("visibility:hidden'><p:slide coordsize=\"792,612\"");
    aWriter.println(" colors=\"#ffffff,#000000,#808080,#000000,#bbe0e3,#333399,#009999,#99cc00\"");
    aWriter.println(" masterhref=\"master03.xml\">");
    aWriter.println("");
    // This shape type is declared once at the top of each slide, so text box shapes written later
    // in the slide can refer to it by its id.
    aWriter.println(" <v:shapetype id=\"_x0000_t202\"");
    aWriter.println("  coordsize=\"21600,21600\" o:spt=\"202\" path=\"m,l,21600r21600,l21600,xe\">");
    aWriter.println("  <v:stroke joinstyle=\"miter\"/>");
    aWriter.println("  <v:path gradientshapeok=\"t\" o:connecttype=\"rect\"/>");
    aWriter.println(" </v:shapetype>");
    aWriter.println("");
    
  }

} // PPTMHTPageHeader
