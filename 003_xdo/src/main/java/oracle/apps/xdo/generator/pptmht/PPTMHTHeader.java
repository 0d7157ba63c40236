/*
 * Writes the fixed opening of a multipart/related MHTML web archive for a slide presentation, and
 * it writes the same bytes on every call. outputTo stores the caller's stream in mOut and sends
 * each literal line through println, which encodes the line as UTF-8 and appends CRLF. After the
 * MIME headers come three quoted-printable parts: a landing HTML page, a slide-master HTML page
 * and the master's XML shape layout. No closing delimiter is written, and the stream is neither
 * flushed nor closed here, so the caller owns what follows.
 */
package oracle.apps.xdo.generator.pptmht;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/*
 * Outputs the fixed MHTML header parts of a PowerPoint web archive
 *
 */
public class PPTMHTHeader
{
  public static final String RCS_ID = "$Header: PPTMHTHeader.java 115.0 2006/11/04 15:14:45 devuser noship $";
  /**
   * Evaluated once when the class is initialised, so the header string above is registered with
   * VersionInfo on first use of the class; the flag only holds the returned result.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pptmht");

  /**
   * Target of println. It is set at the start of each outputTo call and never cleared, so after
   * the call returns it still refers to the last stream. The stream belongs to the caller.
   */
  private OutputStream mOut;

  /**
   * Writes one line ended by CRLF, the line ending MIME headers and quoted-printable bodies
   * expect; callers pass lines without any terminator.
   */
  private void println(String aString) throws IOException
  {
    // Every literal passed in is plain ASCII, so its UTF-8 bytes equal the us-ascii bytes the HTML
    // parts declare; a non-ASCII literal would break that match. An unsupported charset name would
    // surface as an IOException through the throws clause.
    mOut.write(aString.getBytes("UTF-8"));
    mOut.write("\r\n".getBytes("UTF-8"));
  }

  /**
   * Needs a non-null, open stream. Any IOException from a write stops the method part way and
   * leaves a partial header in the stream.
   */
  public void outputTo(OutputStream aOut) throws IOException
  {
    // Must come before the first println, which writes through this field.
    mOut = aOut;

    // Top-level MIME headers. The empty line below ends them, and the text up to the first
    // delimiter line is preamble that MIME readers skip.
    println("MIME-Version: 1.0");
    // The boundary declared here comes back with a leading "--" on every delimiter line below: a
    // line starting with six dashes is two dashes plus this value. Change every occurrence
    // together or the parts will not split.
    println("Content-Type: multipart/related; boundary=\"----=_NextPart_01C6E7B4.78A1B170\"");
    println("");
    println("This document is a Single File Web Page, also known as a Web Archive file.  If you are seeing this message, your browser or editor doesn't support Web Archive files.  Please download a browser that supports Web Archive, such as Microsoft Internet Explorer.");
    println("");
    // First part, the landing page. Its Content-Location is the base against which the relative
    // aaa_files/... links below resolve.
    println("------=_NextPart_01C6E7B4.78A1B170");
    println("Content-Location: file:///C:/B1341081/aaa.htm");
    // From here on, quoted-printable rules apply to the body: =3D stands for =, and a line ending
    // in a bare = is a soft break that joins onto the next line. Split lines must therefore stay
    // split exactly as written.
    println("Content-Transfer-Encoding: quoted-printable");
    // This charset and the one in the meta tag below must agree. Both say us-ascii, which holds
    // only because every emitted character is ASCII.
    println("Content-Type: text/html; charset=\"us-ascii\"");
    println("");
    println("<html xmlns:v=3D\"urn:schemas-microsoft-com:vml\"");
    println("xmlns:o=3D\"urn:schemas-microsoft-com:office:office\"");
    println("xmlns:p=3D\"urn:schemas-microsoft-com:office:powerpoint\"");
    println("xmlns:dt=3D\"uuid:C2F41010-65B3-11d1-A29F-00AA00C14882\"");
    println("xmlns:oa=3D\"urn:schemas-microsoft-com:office:activation\"");
    println("xmlns=3D\"http://www.w3.org/TR/REC-html40\">");
    println("");
    println("<head>");
    println("<meta http-equiv=3DContent-Type content=3D\"text/html; charset=3Dus-ascii\">");
    println("<meta name=3DProgId content=3DPowerPoint.Slide>");
    println("<meta name=3DGenerator content=3D\"Microsoft PowerPoint 11\">");
    // Of the files linked from this page, this method writes only master03.htm and master03.xml.
    // The other names resolve only if a part with the matching Content-Location is written to the
    // same archive.
    println("<link rel=3DFile-List href=3D\"aaa_files/filelist.xml\">");
    println("<link rel=3DPreview href=3D\"aaa_files/preview.wmf\">");
    println("<link rel=3DEdit-Time-Data href=3D\"aaa_files/editdata.mso\">");
    println("<title>PowerPoint Presentation</title>");
    // The document properties in this conditional block are fixed literals and are not computed
    // from the generated content. Counts such as Slides and Words stay the same whatever follows.
    println("<!--[if gte mso 9]><xml>");
    println(" <o:DocumentProperties>");
    println("  <o:LastAuthor>SAMPLE AUTHOR</o:LastAuthor>");
    println("  <o:Revision>3</o:Revision>");
    println("  <o:TotalTime>2</o:TotalTime>");
    println("  <o:LastSaved>2006-10-21T00:03:23Z</o:LastSaved>");
    println("  <o:Words>3</o:Words>");
    println("  <o:PresentationFormat>Custom</o:PresentationFormat>");
    println("  <o:Bytes>5126</o:Bytes>");
    println("  <o:Paragraphs>3</o:Paragraphs>");
    println("  <o:Slides>3</o:Slides>");
    println("  <o:Version>11.5606</o:Version>");
    println(" </o:DocumentProperties>");
    println(" <o:CustomDocumentProperties>");
    println("  <o:Version dt:dt=3D\"float\">1</o:Version>");
    println(" </o:CustomDocumentProperties>");
    println(" <o:OfficeDocumentSettings>");
    println("  <o:PixelsPerInch>71</o:PixelsPerInch>");
    println(" </o:OfficeDocumentSettings>");
    println("</xml><![endif]-->");
    println("<link rel=3DPresentation-XML href=3D\"aaa_files/pres.xml\">");
    println("<meta name=3DDescription content=3D\"10/20/2006\">");
    println("<meta http-equiv=3Dexpires content=3D0>");
    // Runs only outside the presentation application. It reads navigator.appVersion; on a non-Mac
    // browser whose version is 4 or more and whose version string contains the searched token, it
    // sets browserSupported and replaces the location with aaa_files/frame.htm plus the current
    // hash.
    println("<![if !ppt]><script>");
    println("<!--");
    // The trailing = here is a soft break, so this line and the next decode to one statement. ver
    // is parsed from the text that starts five characters past the token's index and ends at the
    // next semicolon.
    println("   var ver =3D 0, appVer =3D navigator.appVersion, msie =3D appVer.indexOf( \"=");
    println("MSIE \" )");
    println("   var msieWin31 =3D (appVer.indexOf( \"Windows 3.1\" ) >=3D 0), isMac =3D (app=");
    println("Ver.indexOf(\"Macintosh\") >=3D 0)");
    println("   if( msie >=3D 0 )");
    println("       ver =3D parseFloat( appVer.substring( msie+5, appVer.indexOf ( \";\", msie =");
    println(") ) )");
    println("   else");
    println("       ver =3D parseInt( appVer )");
    println("");
    println("   browserSupported=3D0");
    println("   if( !isMac && ver >=3D 4 && msie >=3D 0 ) {");
    println("       browserSupported=3D1");
    println("       window.location.replace( 'aaa_files/frame.htm'+document.location.hash )");
    // =09 encodes a tab. Quoted-printable requires trailing whitespace to be encoded, because
    // unencoded trailing whitespace may be stripped in transit.
    println("   }   =09");
    println("//-->");
    println("</script><![endif]>");
    println("</head>");
    println("");
    println("<body>");
    // Fallback body. When the head script has set browserSupported, these two scripts wrap the
    // notice in a hidden div, so only browsers that failed the check see the message and the link
    // to frame.htm.
    println("<script><!--");
    println("");
    println("if( browserSupported )");
    println("   document.writeln('<div style=3D\"visibility:hidden\">');");
    println("");
    println("//--></script><font face=3DArial size=3D2><b>");
    println("");
    println("<p>This presentation contains content that your browser may not be able to =");
    println("show");
    println("properly. This presentation was optimized for more recent versions of Micro=");
    println("soft");
    println("Internet Explorer.</p>");
    println("");
    println("<p>If you would like to proceed anyway, click <a href=3D\"aaa_files/frame.ht=");
    println("m\">here</a>.</p>");
    println("");
    println("</b></font><script><!--");
    println("");
    println("if( browserSupported )");
    println("   document.writeln('</div>');");
    println("");
    println("//--></script>");
    println("</body>");
    println("");
    println("</html>");
    println("");
    // Second part, the slide-master page. Its divs name shapes _x0000_s1026 to _x0000_s1030, and
    // those ids must match the shaperange ids in the XML part that follows.
    println("------=_NextPart_01C6E7B4.78A1B170");
    println("Content-Location: file:///C:/B1341081/aaa_files/master03.htm");
    println("Content-Transfer-Encoding: quoted-printable");
    println("Content-Type: text/html; charset=\"us-ascii\"");
    println("");
    println("<html xmlns:v=3D\"urn:schemas-microsoft-com:vml\"");
    println("xmlns:o=3D\"urn:schemas-microsoft-com:office:office\"");
    println("xmlns:p=3D\"urn:schemas-microsoft-com:office:powerpoint\"");
    println("xmlns:oa=3D\"urn:schemas-microsoft-com:office:activation\"");
    println("xmlns=3D\"http://www.w3.org/TR/REC-html40\">");
    println("");
    println("<head>");
    println("<meta http-equiv=3DContent-Type content=3D\"text/html; charset=3Dus-ascii\">");
    println("<meta name=3DProgId content=3DPowerPoint.Slide>");
    println("<meta name=3DGenerator content=3D\"Microsoft PowerPoint 11\">");
    // Main-File points back to the landing page one directory up, which matches the two
    // Content-Location values. The script below sends the parent window to this href.
    println("<link id=3DMain-File rel=3DMain-File href=3D\"../aaa.htm\">");
    println("<link rel=3DPreview href=3Dpreview.wmf>");
    // Inside a conditional block; this base tag ties relative URLs to this part's own
    // Content-Location.
    println("<![if IE]>");
    println("<base href=3D\"file:///C:\\B1341081\\aaa_files\\master03.htm\"");
    println("id=3D\"webarch_temp_base_tag\">");
    println("<![endif]>");
    println("<meta name=3DRobots content=3DNoIndex>");
    println("<link rel=3DStylesheet href=3D\"master03_stylesheet.css\">");
    println("<![if !ppt]><script src=3Dscript.js></script>");
    println("<script>");
    println("<!--");
    println("   parent.location.href=3Ddocument.all.item(\"Main-File\").href");
    println("//-->");
    println("</script>");
    println("<![endif]>");
    println("</head>");
    println("");
    println("<body>");
    println("");
    // Title placeholder text for shape _x0000_s1026; the box for that id is laid out under the
    // same id in the XML part.
    println("<div v:shape=3D\"_x0000_s1026\" class=3DT style=3D'tab-interval:1.1145in'>Cli=");
    println("ck to edit");
    println("Master title style</div>");
    println("");
    // The body placeholder holds five nesting levels, classes B through B4. Each level's sample
    // text ends in &#13; except the last.
    println("<div v:shape=3D\"_x0000_s1027\" style=3D'tab-interval:1.1145in'>");
    println("");
    println("<div class=3DB>Click to edit Master text styles&#13;</div>");
    println("");
    println("<div class=3DB1>Second level&#13;</div>");
    println("");
    println("<div class=3DB2>Third level&#13;</div>");
    println("");
    println("<div class=3DB3>Fourth level&#13;</div>");
    println("");
    println("<div class=3DB4>Fifth level</div>");
    println("");
    println("</div>");
    println("");
    println("<div v:shape=3D\"_x0000_s1028\" style=3D'tab-interval:1.1145in'>");
    println("");
    // The empty outline divs O1 to O4 differ only in margin and indent, which step by 321: 321,
    // 642, 963, 1284. The same four divs repeat in the footer and slide-number shapes.
    println("<div class=3DO1 style=3D'mso-margin-left-alt:321;mso-text-indent-alt:321'><=");
    println("/div>");
    println("");
    println("<div class=3DO2 style=3D'mso-margin-left-alt:642;mso-text-indent-alt:642'><=");
    println("/div>");
    println("");
    println("<div class=3DO3 style=3D'mso-margin-left-alt:963;mso-text-indent-alt:963'><=");
    println("/div>");
    println("");
    println("<div class=3DO4 style=3D'mso-margin-left-alt:1284;mso-text-indent-alt:1284'=");
    println("></div>");
    println("");
    // The O div holds a field: mso-field-code meta0 with the date/time label. The footer and
    // slide-number shapes use meta15 and meta16 in the same place.
    println("<div class=3DO><span lang=3DEN-US style=3D'font-size:89%;mso-field-code:met=");
    println("a0'>&#8249;date/time&#8250;</span><span");
    println("style=3D'font-size:89%;mso-special-format:lastCR'>&#13;</span></div>");
    println("");
    println("</div>");
    println("");
    println("<div v:shape=3D\"_x0000_s1029\" style=3D'tab-interval:1.1145in'>");
    println("");
    println("<div class=3DO1 style=3D'mso-margin-left-alt:321;mso-text-indent-alt:321'><=");
    println("/div>");
    println("");
    println("<div class=3DO2 style=3D'mso-margin-left-alt:642;mso-text-indent-alt:642'><=");
    println("/div>");
    println("");
    println("<div class=3DO3 style=3D'mso-margin-left-alt:963;mso-text-indent-alt:963'><=");
    println("/div>");
    println("");
    println("<div class=3DO4 style=3D'mso-margin-left-alt:1284;mso-text-indent-alt:1284'=");
    println("></div>");
    println("");
    println("<div class=3DO style=3D'text-align:center'><span style=3D'font-size:89%;mso=");
    println("-field-code:");
    println("meta15'>&#8249;footer&#8250;</span><span style=3D'font-size:89%;mso-special=");
    println("-format:");
    println("lastCR'>&#13;</span></div>");
    println("");
    println("</div>");
    println("");
    println("<div v:shape=3D\"_x0000_s1030\" style=3D'tab-interval:1.1145in'>");
    println("");
    println("<div class=3DO1 style=3D'mso-margin-left-alt:321;mso-text-indent-alt:321'><=");
    println("/div>");
    println("");
    println("<div class=3DO2 style=3D'mso-margin-left-alt:642;mso-text-indent-alt:642'><=");
    println("/div>");
    println("");
    println("<div class=3DO3 style=3D'mso-margin-left-alt:963;mso-text-indent-alt:963'><=");
    println("/div>");
    println("");
    println("<div class=3DO4 style=3D'mso-margin-left-alt:1284;mso-text-indent-alt:1284'=");
    println("></div>");
    println("");
    println("<div class=3DO style=3D'text-align:right'><span style=3D'font-size:89%;mso-=");
    println("field-code:");
    println("meta16'>&#8249;#&#8250;</span><span style=3D'font-size:89%;mso-special-form=");
    println("at:");
    println("lastCR'>&#13;</span></div>");
    println("");
    println("</div>");
    println("");
    println("</body>");
    println("");
    println("</html>");
    println("");
    // Third part, the master's XML shape layout. Unlike the HTML parts it declares utf-8; with
    // ASCII-only content both charsets give the same bytes.
    println("------=_NextPart_01C6E7B4.78A1B170");
    println("Content-Location: file:///C:/B1341081/aaa_files/master03.xml");
    println("Content-Transfer-Encoding: quoted-printable");
    println("Content-Type: text/xml; charset=\"utf-8\"");
    println("");
    println("<xml xmlns:v=3D\"urn:schemas-microsoft-com:vml\"");
    println(" xmlns:o=3D\"urn:schemas-microsoft-com:office:office\"");
    println(" xmlns:p=3D\"urn:schemas-microsoft-com:office:powerpoint\"");
    println(" xmlns:oa=3D\"urn:schemas-microsoft-com:office:activation\">");
    println(" <o:shapelayout v:ext=3D\"edit\">");
    println("  <o:idmap v:ext=3D\"edit\" data=3D\"1\"/>");
    println(" </o:shapelayout><p:colorscheme");
    // The bracketed numbers in the colours below line up with positions in this list, counting
    // from 0. For example, #bbe0e3 [4] is entry 4, #339 [5] matches #333399 at entry 5, and white
    // [0], black [1] and gray [2] match the first three entries. Keep them in step if the scheme
    // changes.
    println("  colors=3D\"#ffffff,#000000,#808080,#000000,#bbe0e3,#333399,#009999,#99cc00=");
    println("\"/>");
    // The background takes id _x0000_s1025, just before the five placeholder ids _x0000_s1026 to
    // _x0000_s1030 that follow it.
    println(" <v:background id=3D\"_x0000_s1025\" o:bwmode=3D\"white\" fillcolor=3D\"white [0=");
    println("]\">");
    println("  <v:fill color2=3D\"#339 [5]\"/>");
    println(" </v:background><p:shaperange id=3D\"_x0000_s1026\">");
    // Title box: left 39.625pt plus width 712.75pt puts its right edge at 752.375pt. Top 24.5pt
    // plus height 102pt ends at 126.5pt, which is above the body box at 142.75pt.
    println("  <v:shapetype id=3D\"_x0000_s1026\" style=3D'position:absolute;left:39.625pt=");
    println(";top:24.5pt;");
    println("   width:712.75pt;height:102pt;mso-wrap-style:square;v-text-anchor:middle'");
    println("   coordsize=3D\"21600,21600\" o:master=3D\"\" o:spt=3D\"1\" path=3D\"m,l,21600r21=");
    println("600,l21600,xe\"");
    println("   filled=3D\"f\" fillcolor=3D\"#bbe0e3 [4]\" stroked=3D\"f\" strokecolor=3D\"blac=");
    println("k [1]\">");
    println("   <v:fill color2=3D\"white [0]\" o:detectmouseclick=3D\"t\"/>");
    println("   <v:stroke joinstyle=3D\"miter\" o:forcedash=3D\"t\"/>");
    println("   <v:shadow color=3D\"gray [2]\"/>");
    println("   <v:path gradientshapeok=3D\"t\" o:connecttype=3D\"rect\"/>");
    println("   <o:lock v:ext=3D\"edit\" grouping=3D\"t\"/>");
    println("   <v:textbox inset=3D\"2.83006mm,1.41503mm,2.83006mm,1.41503mm\"/>");
    println("   <p:placeholder type=3D\"title\"/>");
    println("  </v:shapetype></p:shaperange>");
    println(" <p:shaperange id=3D\"_x0000_s1027\">");
    // Body box: it spans 142.75pt to 546.75pt (142.75 + 404) and shares the title's left and right
    // edges. It ends before the bottom row, which starts at 557.375pt.
    println("  <v:shapetype id=3D\"_x0000_s1027\" style=3D'position:absolute;left:39.625pt=");
    println(";top:142.75pt;");
    println("   width:712.75pt;height:404pt;mso-wrap-style:square;v-text-anchor:top'");
    println("   coordsize=3D\"21600,21600\" o:master=3D\"\" o:spt=3D\"1\" path=3D\"m,l,21600r21=");
    println("600,l21600,xe\"");
    println("   filled=3D\"f\" fillcolor=3D\"#bbe0e3 [4]\" stroked=3D\"f\" strokecolor=3D\"blac=");
    println("k [1]\">");
    println("   <v:fill color2=3D\"white [0]\" o:detectmouseclick=3D\"t\"/>");
    println("   <v:stroke joinstyle=3D\"miter\" o:forcedash=3D\"t\"/>");
    println("   <v:shadow color=3D\"gray [2]\"/>");
    println("   <v:path gradientshapeok=3D\"t\" o:connecttype=3D\"rect\"/>");
    println("   <o:lock v:ext=3D\"edit\" grouping=3D\"t\"/>");
    println("   <v:textbox inset=3D\"2.83006mm,1.41503mm,2.83006mm,1.41503mm\"/>");
    println("   <p:placeholder type=3D\"body\" position=3D\"1\"/>");
    println("  </v:shapetype></p:shaperange>");
    println(" <p:shaperange id=3D\"_x0000_s1028\">");
    // The three bottom boxes share top 557.375pt and height 42.5pt. This date box runs from
    // 39.625pt to 224.375pt.
    println("  <v:shapetype id=3D\"_x0000_s1028\" style=3D'position:absolute;left:39.625pt=");
    println(";top:557.375pt;");
    println("   width:184.75pt;height:42.5pt;mso-wrap-style:square;v-text-anchor:top'");
    println("   coordsize=3D\"21600,21600\" o:master=3D\"\" o:spt=3D\"1\" path=3D\"m,l,21600r21=");
    println("600,l21600,xe\"");
    println("   filled=3D\"f\" fillcolor=3D\"#bbe0e3 [4]\" stroked=3D\"f\" strokecolor=3D\"blac=");
    println("k [1]\">");
    println("   <v:fill color2=3D\"white [0]\" o:detectmouseclick=3D\"t\"/>");
    println("   <v:stroke joinstyle=3D\"miter\" o:forcedash=3D\"t\"/>");
    println("   <v:shadow color=3D\"gray [2]\"/>");
    println("   <v:path gradientshapeok=3D\"t\" o:connecttype=3D\"rect\"/>");
    println("   <o:lock v:ext=3D\"edit\" grouping=3D\"t\"/>");
    println("   <v:textbox inset=3D\"2.83006mm,1.41503mm,2.83006mm,1.41503mm\"/>");
    println("   <p:placeholder type=3D\"dateTime\" position=3D\"2\" size=3D\"half\"/>");
    println("  </v:shapetype></p:shaperange>");
    println(" <p:shaperange id=3D\"_x0000_s1029\">");
    // Footer box: 270.625pt + 250.75pt ends at 521.375pt. That leaves a 46.25pt gap on each side,
    // since the date box ends at 224.375pt and the slide-number box starts at 567.625pt.
    println("  <v:shapetype id=3D\"_x0000_s1029\" style=3D'position:absolute;left:270.625p=");
    println("t;top:557.375pt;");
    println("   width:250.75pt;height:42.5pt;mso-wrap-style:square;v-text-anchor:top'");
    println("   coordsize=3D\"21600,21600\" o:master=3D\"\" o:spt=3D\"1\" path=3D\"m,l,21600r21=");
    println("600,l21600,xe\"");
    println("   filled=3D\"f\" fillcolor=3D\"#bbe0e3 [4]\" stroked=3D\"f\" strokecolor=3D\"blac=");
    println("k [1]\">");
    println("   <v:fill color2=3D\"white [0]\" o:detectmouseclick=3D\"t\"/>");
    println("   <v:stroke joinstyle=3D\"miter\" o:forcedash=3D\"t\"/>");
    println("   <v:shadow color=3D\"gray [2]\"/>");
    println("   <v:path gradientshapeok=3D\"t\" o:connecttype=3D\"rect\"/>");
    println("   <o:lock v:ext=3D\"edit\" grouping=3D\"t\"/>");
    println("   <v:textbox inset=3D\"2.83006mm,1.41503mm,2.83006mm,1.41503mm\"/>");
    println("   <p:placeholder type=3D\"footer\" position=3D\"3\" size=3D\"quarter\"/>");
    println("  </v:shapetype></p:shaperange>");
    println(" <p:shaperange id=3D\"_x0000_s1030\">");
    // Slide-number box: 567.625pt + 184.75pt = 752.375pt, the same right edge as the title and
    // body boxes.
    println("  <v:shapetype id=3D\"_x0000_s1030\" style=3D'position:absolute;left:567.625p=");
    println("t;top:557.375pt;");
    println("   width:184.75pt;height:42.5pt;mso-wrap-style:square;v-text-anchor:top'");
    println("   coordsize=3D\"21600,21600\" o:master=3D\"\" o:spt=3D\"1\" path=3D\"m,l,21600r21=");
    println("600,l21600,xe\"");
    println("   filled=3D\"f\" fillcolor=3D\"#bbe0e3 [4]\" stroked=3D\"f\" strokecolor=3D\"blac=");
    println("k [1]\">");
    println("   <v:fill color2=3D\"white [0]\" o:detectmouseclick=3D\"t\"/>");
    println("   <v:stroke joinstyle=3D\"miter\" o:forcedash=3D\"t\"/>");
    println("   <v:shadow color=3D\"gray [2]\"/>");
    println("   <v:path gradientshapeok=3D\"t\" o:connecttype=3D\"rect\"/>");
    println("   <o:lock v:ext=3D\"edit\" grouping=3D\"t\"/>");
    println("   <v:textbox inset=3D\"2.83006mm,1.41503mm,2.83006mm,1.41503mm\"/>");
    println("   <p:placeholder type=3D\"slideNumber\" position=3D\"4\" size=3D\"quarter\"/>");
    println("  </v:shapetype></p:shaperange>");
    // Closes the XML part. The empty line after it is the last output, and no closing delimiter
    // (boundary plus a trailing "--") is written, so more parts or that delimiter must follow for
    // a complete archive.
    println("</xml>");
    println("");
  }
}
