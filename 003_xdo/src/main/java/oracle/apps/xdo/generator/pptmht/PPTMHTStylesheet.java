/*
 * Writes one part of a PPTMHT document: a boundary line, the part headers, a blank line and then a
 * fixed CSS body. outputTo keeps the stream in mOut and every line goes through println, so
 * println works only once outputTo has set the stream.
 */
package oracle.apps.xdo.generator.pptmht;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Outputs the master03_stylesheet.css part of PPTMHT: the classes the slides and the master use
 * (sld the slide box, T the title, B..B4 the body levels, O..O4 the other text).
 */
public class PPTMHTStylesheet
{
  public static final String RCS_ID = "$Header: PPTMHTStylesheet.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pptmht");

  /**
   * Null until outputTo runs; println writes to whatever stream the latest outputTo call passed.
   */
  private OutputStream mOut;

  /**
   * Each line is encoded as UTF-8, the charset the part's Content-Type declares, and ends with
   * CRLF as MIME lines do.
   */
  private void println(String aString) throws IOException
  {
    mOut.write(aString.getBytes("UTF-8"));
    mOut.write("\r\n".getBytes("UTF-8"));
  }

  public void outputTo(OutputStream aOut) throws IOException
  {
    mOut = aOut;
    // same boundary as every other part
    println("------=_NextPart_01C6E7B4.78A1B170");
    println("Content-Location: file:///C:/B1341081/aaa_files/master03_stylesheet.css");
    println("Content-Type: text/css; charset=\"utf-8\"");
    // The empty line ends the part headers; the CSS body starts after it.
    println("");
    println(".sld {position:absolute; font-family:Arial; color:black;}");
    println("div {margin:0; padding:0;}");
    println(".T {font-family:Arial; font-size:200%; text-align:center; color:black;}");
    // Each body level indents further (.3in up to 2.1in) and has a negative text-indent, so a
    // level's first line starts left of its wrapped lines.
    println(".B {font-family:Arial; font-size:140%; margin-left:.3in; text-indent:-.3in;}");
    println(".B1 {font-family:Arial; font-size:120%; margin-left:.75in; text-indent:-.3in;}");
    println(".B2 {font-family:Arial; font-size:100%; margin-left:1.2in; text-indent:-.25in;}");
    println(".B3 {font-family:Arial; font-size:90%; margin-left:1.6in; text-indent:-.2in;}");
    println(".B4 {font-family:Arial; font-size:90%; margin-left:2.1in; text-indent:-.2in;}");
    println(".O {font-family:Arial; font-size:100%; white-space:nowrap;}");
    println(".O1 {font-family:Arial; font-size:100%; margin-left:.25in;}");
    println(".O2 {font-family:Arial; font-size:100%; margin-left:.5in;}");
    println(".O3 {font-family:Arial; font-size:100%; margin-left:.75in;}");
    println(".O4 {font-family:Arial; font-size:100%; margin-left:1in;}");
    // The trailing empty line ends the CSS body before whatever part the stream gets next.
    println("");
  }
}
