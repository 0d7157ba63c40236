/*
 * Reads raw PDF text line by line until it finds the first line beginning with /MediaBox, then
 * converts the box's end coordinates from points to whole inches. It returns the result as text
 * such as 8x11, or null when no such line is found. The file overload opens and closes a stream
 * around the stream overload.
 */
package oracle.apps.xdo.delivery.ipp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class PDFPageSizeChecker 
{
  public static final String RCS_ID = 
         "$Header: PDFPageSizeChecker.java 115.1 2006/03/21 13:26:01 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.delivery.ipp");

 final static String PAGESIZE_COMMAND = "/MediaBox";

 public PDFPageSizeChecker()
 {
 }
 
 /**
  * Only raises the Logger level to STATEMENT. Passing false leaves the level as it was.
  */
 public void setDebug(boolean isDebug)
 {
   if(isDebug)
     Logger.setLevel(Logger.STATEMENT);
 }

 public String checkPageSize(String filename)
   throws IOException
 {
   InputStream is = null;
   String pageSize = null;
   try
   {
     is = new FileInputStream(filename);
     pageSize = checkPageSize(is);
   }
   finally
   {
     try
     {
       if(is != null)
         is.close();
     }
     catch (Exception ex)
     {
     }
     is = null;
   }
   return pageSize;
 }

 // We need to find like
 // /MediaBox [0 0 2520 3240]
 // In raw PDF data.
 public String checkPageSize(InputStream pis)
   throws IOException
 {
   BufferedReader reader = null;

   String line = null;
   String pageSize = null; // in whole inches, e.g. 8x11
   
   // Uses the platform default charset and does not close the reader, so the caller's stream stays
   // open.
   reader = new BufferedReader(new InputStreamReader(pis));
   while((line = reader.readLine()) != null)
   {
     // The match needs /MediaBox at the very start of the line, so an indented entry or one placed
     // mid-line is missed.
     if(line.startsWith(PAGESIZE_COMMAND))
     {
       // We need to find like
       // /MediaBox [0 0 2520 3240]
       Logger.log("debug : " + line, Logger.STATEMENT);
       line = line.substring(line.indexOf('[') + 1);
       // line should be like 0 0 2520 3240
       StringTokenizer tokenizer = new StringTokenizer(line, " ]");
       // starting x,y will generally be 0 0..
       String startX = tokenizer.nextToken();
       Logger.log("debug : start x : " + startX, Logger.STATEMENT);
       String startY = tokenizer.nextToken();
       Logger.log("debug : start y : " + startY, Logger.STATEMENT);
       String endX = tokenizer.nextToken();
       Logger.log("debug : end x : " + endX, Logger.STATEMENT);
       // 72 points per inch
       int width = Float.valueOf(endX).intValue()/72;
       Logger.log("debug : width : " + width, Logger.STATEMENT);
       String endY = tokenizer.nextToken();
       Logger.log("debug : end y : " + endY, Logger.STATEMENT);
       int height = Float.valueOf(endY).intValue()/72;
       Logger.log("debug : height : " + height, Logger.STATEMENT);
       pageSize = width + "x" + height;
       break;
     }
   }
   return pageSize;
 }
}
