package oracle.apps.xdo.dataengine;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.config.ConfigReader;
import oracle.apps.xdo.common.log.Logger;

/**
 * This is a utility class for data engine.
 */
public class DEUtil
{
  public final static String RCS_ID="$Header: DEUtil.java 115.4 2006/10/13 23:15:08 devuser noship $";
  public final static boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

  /**
   * This method replaces each :name bind parameter outside of
   * literals and comments with a '?' char.
   */
  public static String getJavaBinding(String sql)
  {
    // Example: "where id = :id and x = ':y'" becomes "where id = ? and x = ':y'". The name is read
    // but not kept in the output.
    StringBuffer sb = new StringBuffer(200);
    StringBuffer addInfo=null;
    char quoteChar=0;
    final char SINGLE_QUOTE='\'';
    final char DOUBLE_QUOTE='\"';

    try
    {
      Reader reader = new StringReader(sql);

      int prev=-1;
      int ch = reader.read();

      final int NORMAL=0, 
        LITERAL=1,
        COMMENT=2, COMMENT2=3;
      int mode = NORMAL;

      while(ch!=-1)
      {
        if(mode == LITERAL) // handling literal
        {
          // A literal ends at the same quote char that opened it. A doubled quote closes the
          // literal and reopens it, so it stays inside.
          if(ch==quoteChar) 
            mode = NORMAL;
        }
        else
          if(mode == COMMENT) // comment end
          {
            if(prev=='*' && ch=='/')
              mode = NORMAL;
          }
          else
            if(mode == COMMENT2) // commend end
            {
              if(ch=='\n')
                mode = NORMAL;
            }
          else // normal mode
          {
            if(ch==SINGLE_QUOTE || ch==DOUBLE_QUOTE)
            {
              quoteChar = (char)ch;
              mode = LITERAL;
            }
            else if(prev=='/' && ch=='*')
               mode = COMMENT;
            else if(prev=='-' && ch=='-')
              mode = COMMENT2;
            else if(ch==':')
            {
              // get the argument name
              sb.append("?");
              addInfo = new StringBuffer(30);

              do 
              {
                prev=ch;
                ch = reader.read();

                if(ch==-1)
                  break;

                // Only these chars end a name. Any other char, such as ';', is taken as part of
                // the name and dropped.
                if(ch=='\n' || ch=='\r' || ch=='\t' || // NEW LINE, CR, TAB
                   ch=='|' || // parameter delimiter
                   ch==' ' || // white space
                   ch==')' || // )
                   ch==',')   // 
                {
                  break;
                }
                else
                  addInfo.append((char) ch);

              } while(true);

              // Input that ends inside a name: "=:id" gives "=?". Otherwise the terminator itself
              // is appended below.
              if(ch==-1)
                break;
            }
          }

        sb.append((char)ch);
        prev=ch;
        ch = reader.read();
      }
    }
    catch(java.io.IOException ex)
    {
      // On IOException the text converted so far is returned.
      Logger.log(ex);
    }

    return sb.toString();
  }

  /**
   * Replaces from only when the next char is a delimiter, a blank or the end. Example:
   * replace("a=:p1, b=:p10", ":p1", "5") gives "a=5, b=:p10".
   */
  public static String replace(String in, String from, String to)
  {
    if(in==null || from==null)
      return in;

    // A null replacement is written as the literal text null.
    if(to==null)
      to="null";

    String find; // string to find
    int offset=0; // start location to search
    int found_offset;

    find = from;

    if((found_offset = in.indexOf(find, offset))==-1)
      return in;

    StringBuffer out = new StringBuffer();

    while(found_offset!=-1)
    {
      // check next string whether it is a delimiter or not
      String next="";

      // next is the single char after the match. A blank trims to empty, which counts as a
      // delimiter.
      if(in.length()>found_offset+find.length())
        next=in.substring(found_offset+find.length(),
                          find.length()+found_offset+1); // one more char

      next = next.trim();

      if(next.equals(",") || next.equals(";") || 
         next.equals(")") || next.equals("]") || 
         next.equals("[") || next.length()==0 || 
         next.equals("'"))
      {
        out.append(in.substring(offset,found_offset)).
          append(to);
      }
      else
      {
        out.append(in.substring(offset,found_offset)).
          append(from);
      }

      offset=found_offset+find.length();
      found_offset = in.indexOf(find, offset);

    }

    out.append(in.substring(offset));

    return out.toString();
  }

  /**
   * This method returns escaped test for XML element string.
   * This also escapes quotes.
   */
  public static String escapeText(String in)
  {
    // null gives an empty string. With none of the five chars present, the same instance is
    // returned.
    if(in==null)
      return "";

    /** try to avoid string creation */
    if(in.indexOf("<")==-1 && in.indexOf(">")==-1 && in.indexOf("&")==-1 &&
      in.indexOf("\"")==-1 && in.indexOf("'")==-1)
    {
      return in;
    }

    return escapeText2(in);
  }

  /**
   * Helper method for escapeText().
   */
  private static String escapeText2(String in)
  {
    if(in==null)
      return "";
    
    StringBuffer sb = new StringBuffer();
    // Delimiters are returned as tokens, so each special char arrives alone and its first char
    // selects the entity. Existing entities are escaped again: "&lt;" becomes "&amp;lt;".
    StringTokenizer st = new StringTokenizer(in, "<>&\"'", true);
    String token;

    while(st.hasMoreTokens())
    {
      token = st.nextToken();

      switch(token.charAt(0))
      {
      case '<':
        sb.append("&lt;");
        break;
      case '>':
        sb.append("&gt;");
        break;
      case '\"':
        sb.append("&quot;");
        break;
      case '\'':
        sb.append("&apos;");
        break;
      case '&':
        sb.append("&amp;");
        break;
      default:
        sb.append(token);
      }
    }

    return sb.toString();
  }
  
  private static int fileCounter = 1;
  private static String fileName = "xdo_http_";

  /**
   * Get XDO Temp File.
   */
  public static String getXDOTempFile()
  {
    String tempDir;
    tempDir = getXDOTempDir();
    
    if(tempDir!=null && tempDir.length()>0)
    {
      // The name uses the directory, the current millisecond and a counter, e.g.
      // dir/xdo_http_<millis>_<counter>.dt. Calls within the same millisecond get distinct paths.
      int counter;
      synchronized(DEUtil.class)
      {
        counter = ++fileCounter;
      }
      return tempDir +
        System.getProperty("file.separator") + 
        fileName +
        System.currentTimeMillis() +
        "_" + counter +
        ".dt";
    }
    return null;
  }

  /**
   * Get temp directory using XDO specific properties
   * from the default system config or the system property.
   * 
   * @return if returns null, temp directory is not specified.
   */
  public static String getXDOTempDir()
  {
    String tempDir;
    Properties props = getDefaultSystemConfig();
    if(props!=null)
    {
      // When a config file was read, only system-temp-dir is used. The temp.dir system property is
      // read only when no config was found.
      tempDir = props.getProperty("system-temp-dir");
    }
    else
    {
      tempDir = System.getProperty("temp.dir");
    }
    
    return tempDir;
  }
  
  /**
   * Get default system config from default config location.
   */
  private static Properties getDefaultSystemConfig()
  {
    Properties prop = null;
    try
    {
        String file;
        try
        {
          // A null or empty path gives null. Any exception is logged and also gives null.
          file = ConfigLocation.getPath(ConfigLocation.CORE);
          if (file != null && !"".equals(file)) // found
          {
            prop = ConfigReader.read(file, null);
          }
          return prop;
        }
        catch(Exception ex)
        {
          Logger.log(ex);
        }
        return prop;
    }
    catch(Throwable t)
    {
    }
    return prop;
  }
  
  /**
   * This method fixes tag name.
   * If char is not a letter and not digit, not -_., replace with underscore.
   */
  public static String validateXmlTagName(String tagName)
  {
    if(tagName==null)
      return null;
    
    StringBuffer sb = new StringBuffer();
    char ch;
    for(int i=0; i<tagName.length(); i++)
    {
      ch = tagName.charAt(i);
      
      // Length is preserved and non-ASCII letters are kept. Example: "order date/2" becomes
      // "order_date_2". A leading digit is not changed.
      if(Character.isLetterOrDigit(ch) ||
         ch=='-' || ch=='_' || ch=='.')
      {
        sb.append(ch);
      }
      else
      {
        sb.append('_');
      }
    }
    
    return sb.toString();
  }
}
