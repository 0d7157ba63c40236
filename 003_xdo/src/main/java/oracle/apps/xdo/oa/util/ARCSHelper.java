package oracle.apps.xdo.oa.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

// ARCS
public class ARCSHelper
{
  public static final String RCS_ID="$Header: ARCSHelper.java 115.9 2006/08/19 01:34:52 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  public static void main(String args[])
  {
    // do nothing
  }

  /**
   * Add $Header
   * @param targetBytes byte array to add $Header
   * @param type data type of the value of targetBytes. The following types are supported.
   * PDF, RTF, RTF-ETEXT, XSD, XML, XSL-ETEXT, XSL-HTML, XSL-TEXT, XSL-XML, XSL-FO, XML-DATA-TEMPLATE
   * @param filename name of the file
   */
  static byte[] addHeaders(byte[] targetBytes, String type, String filename, Date date, String user)
  {
    // Stays null for a type not listed, so an unsupported type returns null.
    byte[] bytes = null;

    try{
      if(user == null) user = "xdouser";
      if( date == null ) date = new java.util.Date();
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      String dateStr = sdf.format( date );
      String versionStr = "115.0";
      // This gives eight space-separated tokens, e.g. "$Header: a.rtf 115.0 yyyy/MM/dd HH:mm:ss
      // xdouser noship $". updateHeaderElements rewrites only that count, so a filename or user
      // containing a space is never updated later.
      String header =  "$Header: "+filename+" "+ versionStr +" "+ dateStr +" "+ user +" noship $";

      if( "PDF".equals( type ) ) {
        // For PDF the header is appended after the last byte, on its own line.
        String str_add_pdf ="\n" + header;
        byte[] b_add_pdf = str_add_pdf.getBytes("ISO-8859-1");
        bytes = new byte[targetBytes.length + b_add_pdf.length];
        
        System.arraycopy(targetBytes, 0, bytes, 0, targetBytes.length);
        System.arraycopy(b_add_pdf, 0, bytes, targetBytes.length, b_add_pdf.length);

      } else if ( "RTF".equals( type ) || "RTF-ETEXT".equals( type ) ) {
        String str_add_head ="\n{\\*\\oraclearcsheader\n" + header + "\n}";
        byte[] b_add_head = str_add_head.getBytes("ISO-8859-1");
        int offset;
        // Scans back to the last '}' so the header lands inside the outermost RTF group. With no
        // '}', the offset ends at 0 and the header is prepended.
        for( offset = targetBytes.length-1; ( offset > 0 ) && ( targetBytes[offset] != '}' ); offset--);

        //copy front part
        bytes = new byte[targetBytes.length + b_add_head.length];
        System.arraycopy(targetBytes, 0, bytes, 0, offset);

        //add comment
        System.arraycopy(b_add_head, 0, bytes, offset, b_add_head.length);
  
        //copy rear part
        System.arraycopy(targetBytes, offset, bytes, offset + b_add_head.length, targetBytes.length-offset);
  
        return bytes;
      } else if ( "XSD".equals( type )      ||
                  "XML".equals( type )      ||
                  "XSL-ETEXT".equals( type )||
                  "XSL-HTML".equals( type ) ||
                  "XSL-TEXT".equals( type ) ||
                  "XSL-XML".equals( type )  ||
                  "XSL-FO".equals( type )   ||
                  "XML-DATA-TEMPLATE".equals( type )) {
        String str_add_head ;
        if( "XML".equals( type ) ) {
          str_add_head =  "\n<!-- "+ header +" -->\n"+"<!-- dbdrv: none -->\n<!-- GSCC_Category=\"Xdo Data Definition\" -->\n";
        } else {
          str_add_head =  "\n<!-- "+ header +" -->\n"+"<!-- dbdrv: none -->\n";
        }

        byte[] b_add_head = str_add_head.getBytes("ISO-8859-1");

        int offset;
        // Finds the first "?>", which ends the XML declaration. The comment must follow it, since
        // the declaration has to come first in an XML document.
        for( offset = 0; offset < targetBytes.length-1; offset++)
          if( '?' == targetBytes[offset] && '>' == targetBytes[offset+1] ) break;

        //offset is 0 if '?>' is not found, otherwise just after it
        if( offset == targetBytes.length-1 ) offset = 0;
        else offset += 2;

        bytes = new byte[targetBytes.length + b_add_head.length];

        //copy front part
        System.arraycopy(targetBytes, 0, bytes, 0, offset);

        //add comment
        System.arraycopy(b_add_head, 0, bytes, offset, b_add_head.length);

        //copy rear part
        System.arraycopy(targetBytes, offset, bytes, offset + b_add_head.length, targetBytes.length-offset);

        return bytes;
      }

    } catch(UnsupportedEncodingException ue) {
      // ISO-8859-1 is always available in Java, so this path yields null only in theory.
      bytes =  null;
    }
    return bytes;
  }


  /**
   * Update or Add $Header
   * @param targetBytes byte array to add $Header
   * @param type data type of the value of targetBytes. The following types are supported.
   * PDF, RTF, RTF-ETEXT, XSD, XML, XSL-ETEXT, XSL-HTML, XSL-TEXT, XSL-XML, XSL-FO, XML-DATA-TEMPLATE
   * @param filename name of the file
   */
  public static byte[] updateHeader(byte[] targetBytes, String type, String filename, Date date, String user)
  {
    // The inner overload returns the same array reference when it found no header or failed. That
    // is why an identity check, not content equality, decides whether to add a new header.
    byte[] bytes = updateHeader(targetBytes,date,user);
    if(targetBytes == bytes) {
      return addHeaders(targetBytes, type, filename, date, user);
    } else {
      return bytes;
    }
    
  }



  /**
   * Update $Header
   * @param targetBytes byte array
   */
  static byte[] updateHeader(byte[] targetBytes, Date date, String user)
  {
    try{
        boolean headerFlag = false;
        if( date == null ) date = new java.util.Date();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayOutputStream headerBytesos = new ByteArrayOutputStream(50);
  
        // Copies bytes through, replacing a "$Header" run up to its closing '$' with the rewritten
        // text.
        for(int i  = 0; i < targetBytes.length; i++) {
          if(targetBytes[i] == '$') {

            // Needs at least seven bytes from i, so a "$Header" cut off by the end of the array is
            // copied unchanged.
            if(targetBytes.length - i <= 6 ||
               targetBytes[i+1] != 'H' ||
               targetBytes[i+2] != 'e' ||
               targetBytes[i+3] != 'a' ||
               targetBytes[i+4] != 'd' ||
               targetBytes[i+5] != 'e' ||
               targetBytes[i+6] != 'r') {

              //not match header$ .. write current char and continue
              bos.write(targetBytes[i]);
              continue;
            }

            int offset = 1;
            headerBytesos.reset();
            headerBytesos.write(targetBytes[i]);
  
            // Collects up to and including the next '$'. Without one, the rest of the array
            // becomes the header.
            while(targetBytes.length - (i+offset) > 0) {
               headerBytesos.write(targetBytes[i+offset]);
              if(targetBytes[i+offset] == '$') break;
              offset++;
            }
  
            headerBytesos.flush();
            headerBytesos.close();
            
            //write the updated header
            bos.write(updateHeaderElements(headerBytesos.toByteArray(), date ,user));
  
            // Together with the loop's i++, this skips past the consumed header.
            i += offset;
            headerFlag = true;

          } else {
            bos.write(targetBytes[i]);
          }
        }
  
        bos.flush();
        bos.close();
  
        // Returns the input array itself when no header was seen; the public updateHeader relies
        // on that.
        if(headerFlag)
          return bos.toByteArray();
        else
          return targetBytes;

    } catch(Exception e) {
        return targetBytes;
    }
    
  }


  /**
   * Update $Header element
   * @param targetBytes bytes of the $Header element
   * @param date date to set
   * @param user user to set, or null to keep the current one
   */
  static byte[] updateHeaderElements( byte[] targetBytes, Date date, String user ) {

    try{
      // parse targetStr
      String targetStr = new String( targetBytes, "ISO-8859-1" );
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      String dateStr = sdf.format(date);
  
      StringBuffer sb = new StringBuffer();
      StringTokenizer st = new StringTokenizer( targetStr.trim(), " " );
      // Anything other than exactly eight tokens is left unchanged; the date and the time count as
      // two.
      if(st.countTokens() != 8) return targetBytes;
  
      sb.append( st.nextToken() ); //$Header:
      sb.append( ' ' );
      sb.append( st.nextToken() ); //filename
      sb.append( ' ' );
      sb.append( updateVersion(st.nextToken())); //version
      sb.append( ' ' );
      sb.append( dateStr );
      sb.append( ' ' );

      // The old date and time are dropped, because dateStr already holds both with a space
      // between.
      st.nextToken(); //date
      st.nextToken(); //time
      // A null user keeps the existing user token.
      if( user != null ){
        sb.append(user);
        st.nextToken();
      } else {
        sb.append(st.nextToken()); //user
      }

      sb.append( ' ' );
      sb.append( st.nextToken() ); //noship
      sb.append( ' ' );
      sb.append( st.nextToken() ); //$
  
      return sb.toString().getBytes("ISO-8859-1");

    }catch(java.io.UnsupportedEncodingException ue){
      return targetBytes;
    }

  }


  /**
   * increment version
   */
  static String updateVersion(String version)
  {
    try{
      // Increments the part after the first dot: "115.9" becomes "115.10". Input with no dot, or
      // with a second dot such as "115.2.1", throws and is returned unchanged.
      int pos = version.indexOf('.');
      int major = Integer.parseInt(version.substring(pos+1));
      major++;
      return new StringBuffer( String.valueOf(version.substring( 0, pos )) )
                                                     .append('.')
                                                     .append(major)
                                                     .toString();
    }catch(Exception e){
      return version;
    }
  }

}
