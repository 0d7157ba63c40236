package oracle.apps.xdo.t2xml;

import java.io.File;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Reads a file and nextRecord method will return the next record depending on
 * the record separator.
 *
 * @version 115.1
 */

public class FileReader {
      /** RCS ID field */
    public static final String RCS_ID = "$Header: FileReader.java 115.1 2005/09/13 23:42:58 jdoe noship $";

    /** RCS ID recoded field */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.t2xml");
        
    /** URL of the file to be read. */
    private java.net.URL mInputFileURL;
    
    /** String indicates the record Separator. 
    * Can have multiple characters. */
    private String mRecSep;
    
    /**
     * Returned by getCurrentRecord, and by a rolled-back nextRecord call, until the first read
     * stores a real record.
     */
    String mRecord = "un-initialized";
    
    /**
     * Counts only records ended by a complete delimiter in the String-delimiter overloads.
     * Fixed-length reads, and a last record cut off by end of stream, leave it unchanged.
     */
    int mRecordNumber;
    
    InputStream mInput;
    
    private int mCurrrentRecordPosition = -1;
    
    /**
     * One-shot flag. The next nextRecord call of any overload returns mRecord without reading and
     * clears the flag, so calling rollBackOneRecord twice still replays only one record.
     */
    private boolean mbRollBackOneRecord = false;
    
    /**
     * Constructor.
     *
     * @param infileName URL/file location which is to be read.
     * @param recSep Record separator.
     *
     * @throws Exception Throws exception for invalid input file(URL)
     * or error opening the file.
     */
    public FileReader(String infileName, String recSep) throws Exception {
        mInputFileURL = getURL(infileName);
        mRecSep = recSep;
        // The stream is opened here and closed only in finalize.
        mInput = mInputFileURL.openStream();
    }

  /**
     * Constructor.
     *
     * @param iStream Stream which is to be read.
     * @param recSep Record separator.
     */
    public FileReader(java.io.InputStream iStream, String recSep) throws Exception {
        mRecSep = recSep;
        mInput = iStream ;
    }
    
  /**
     * Constructor.
     *
     * @param infileName URL/file location which is to be read.
     *
     * @throws Exception Throws exception for invalid input file(URL)
     * or error opening the file.
     */
    public FileReader(String infileName) throws Exception {
        // mRecSep stays null here, so nextRecord() has no separator to use. Call the overloads
        // that take a length or a delimiter.
        mInputFileURL = getURL(infileName);
        mInput = mInputFileURL.openStream();
    }

  /**
     * Constructor.
     *
     * @param iStream Stream which is to be read.
     */
    public FileReader(java.io.InputStream iStream)  {
        mInputFileURL = null;
        mInput = iStream ;
    }
    
    
    public int getRecordNumber () {
        return mRecordNumber ;
    }
    
    public String nextRecord () {
        return nextRecord (mRecSep) ;
    }

    /**
     * Returns true when no record is rolled back and no more characters can be
     * read from the stream without blocking, or when the stream can no longer be read.
     */
    public boolean isReadCompleted() {
        if (mbRollBackOneRecord)
            return false;
        boolean bret = true;
        try {
            // available() method tells how many characters can be read
            // from the stream without blocking.
            if (mInput.available() > 0)
                bret = false;
        } catch (java.io.IOException ioe) {
            bret = true;
        }
        return bret;
    }
    
    public void rollBackOneRecord () {
        mbRollBackOneRecord = true ;
    }

    public String getCurrentRecord () {
        return mRecord;
    }
    

    /**
     * Return the next record based on the number of characters specified
     * as the argument.
     * If the stream is already at the end of file then an Empty String
     * will be returned.
     */
    public String nextRecord (int iNoOfChar) {
        StringBuffer record = new StringBuffer () ;
        
        if (mbRollBackOneRecord) {
            mbRollBackOneRecord = false ;
            return getCurrentRecord () ;
        }

        try {
            // Each byte becomes one char with the same value, 0 to 255. No character set is
            // decoded, so a multi-byte character comes back as several chars.
            for (int i = 0; i < iNoOfChar; i++) {
                int ch = mInput.read();
                // End of stream ends the loop early. The last record can be shorter, and a read
                // made at the end returns an empty string.
                if (ch == -1) {
                    break;
                }
                record.append((char)ch);
            }
        } catch (java.io.IOException ioe) {
            throw new RuntimeException(ioe);
        } catch (Exception ex) {

        }
        
        record.length () ;
        // Stored so that rollBackOneRecord can replay it.
        this.mRecord = record.toString() ;
        return mRecord;
    }


    /**
     * Return the next record based on the number of characters specified
     * as the first argument, skipping the delimiter given as the second.
     * If the stream is already at the end of file then an Empty String
     * will be returned.
     */
    public String nextRecord (int iNoOfChar, String delimiter) {
        StringBuffer record = new StringBuffer () ;
        int count = 0;
        StringBuffer del = new StringBuffer ();
        
        if (mbRollBackOneRecord) {
            mbRollBackOneRecord = false ;
            return getCurrentRecord () ;
        }

        try {
            // ch always holds the next character that has not been consumed yet
            int ch = mInput.read();
            // Each pass consumes either one plain character or one whole delimiter run. iNoOfChar
            // therefore bounds passes, not characters, and a dropped delimiter still uses up a
            // pass.
            for (int i = 0; i < iNoOfChar && ch != -1; i++) {
                if ((char)ch == delimiter.charAt(count)) {
                    for (; count < delimiter.length() && (char)ch == delimiter.charAt(count); ch = mInput.read()) {
                        count++;
                        del.append((char)ch);
                    }
                    
                    if (count != delimiter.length()) {
                        record.append(del);
                    }
                    count = 0;
                    del.setLength(0);
                } else {
                    record.append((char)ch);
                    ch = mInput.read();
                }
            }
        } catch (Exception ex) {

        }
        
        this.mRecord = record.toString() ;
        return mRecord;
    }
    
    
    /**
     * Return the record based on the record separator (delimiter) specified.
     * If the stream is already at the end of file then an Empty String
     * will be returned.
    */
    public String nextRecord (String delimiter) {
      
      int del_position  = 0;
      
        
        if (mbRollBackOneRecord) {
            mbRollBackOneRecord = false ;
            return getCurrentRecord () ;
        }
         
    
      StringBuffer next = new StringBuffer () ;
      StringBuffer del = new StringBuffer ();
      
      // delimiter must be non-null and non-empty. Null throws here, outside the try. An empty one
      // fails at charAt inside the try and gives an empty record.
      int del_length = delimiter.length();
      int char_int = 0;
      
      char char_c = '\0';
      char_int = 0;
      
      try {
                
       char_int = mInput.read();
        
        while (true) {
        
            // End of stream also ends the record, so a last line with no trailing separator is
            // still returned.
            if (char_int == -1 ) { next.append (del) ; break ; }
            char_c = (char)char_int;
            
                if (char_c == delimiter.charAt(del_position)) {
                    del.append (char_c);                    
                    del_position++;
                    
                    if ( del_position  == del_length) {
                        mRecordNumber++ ;
                        del =new StringBuffer(del.toString().substring(del_position,del.length()));
                        del_position =0;
                        break;
                    }
                } else {
                    del.append (char_c);
                    while (del.length() > 0 && !delimiter.startsWith(del.toString())) {
                        next.append (del.charAt(0));
                        del.deleteCharAt(0);
                    }
                    del_position = del.length();
                }
                char_int = mInput.read();
            }  
        } catch (java.io.IOException ioe) {
            throw new RuntimeException(ioe);
        } catch (Exception ex) {
            
        }
        
        // An empty result means either end of stream or an empty record between two separators;
        // the value alone cannot tell them apart.
        this.mRecord = next.toString() ;
        int nextLen = this.mRecord.length () ;
        // Drops one leading newline so that CRLF text split on "\r" gives clean records. With
        // delimiter "\r", the input "a\r\nb\r\n" gives "a", then "\nb" trimmed to "b".
        if (nextLen > 0) {
            if (this.mRecord.charAt(0) == '\n') {
                this.mRecord = this.mRecord.substring (1, this.mRecord.length()) ;
            }
        }

        return mRecord;
    }    
    
    
    /**
     * Return the record based on the record separator (delimiter) specified.
     * A delimiter found between escape characters does not end the record.
     * If the stream is already at the end of file then an Empty String
     * will be returned.
     */
    
    
    public String nextRecord (String delimiter, String escape) {
      
      int del_position  = 0;
      boolean insideLiteral = false;
        
        
        if (mbRollBackOneRecord) {
            mbRollBackOneRecord = false ;
            return getCurrentRecord () ;
        }
         
    
      StringBuffer next = new StringBuffer () ;
      StringBuffer del = new StringBuffer ();
      
      int del_length = delimiter.length();
      int char_int = 0;
      
      char char_c = '\0';
      char_int = 0;
      
      try {
                
        char_int = mInput.read();
        
        while (true) {
        
            if (char_int == -1 ) break ; 
                        
            // Only the first character of escape is used. With a null escape, no text is treated
            // as literal.
            if (escape!= null && char_int == escape.charAt(0))  {
                                
                insideLiteral = !insideLiteral;
                char_c = (char)char_int;
                del.append (char_c);
            }
            
                        
            else if ((char)char_int == delimiter.charAt(del_position)) {
                
           
                        char_c = (char)char_int;
                            del.append (char_c);                    
                            del_position++;
                            
                            if ( del_position  == del_length) {
                                // Inside a literal, a complete delimiter does not end the record;
                                // matching restarts and reading continues.
                                if(escape != null && insideLiteral == true) {
                                    del = new StringBuffer (del.toString().substring(0,del.length()));
                                    del_position = 0;
                                    
                                }else {
                            mRecordNumber++ ;
                            del =new StringBuffer(del.toString().substring(del_position,del.length()));
                            del_position =0;
                            break;
                                }
                            }
                        }
                        else {      
                            next.append (del) ;
                            next.append ((char)char_int);
                            del = new StringBuffer ();
                            del_position = 0;
                            insideLiteral = false;
                        }
                char_int = mInput.read();
            }  
        } catch (Exception ex) {
            // Unlike the other overloads, this prints the failure, then still returns what was
            // read.
            ex.printStackTrace();
        }
        this.mRecord = next.toString() ;

        int nextLen = this.mRecord.length () ;
        if (nextLen > 0) {
            if (this.mRecord.charAt(0) == '\n') {
                this.mRecord = this.mRecord.substring (1, this.mRecord.length()) ;
            }
        }

        return mRecord;
    }    
    
    /**
     * Closes the stream when the reader is collected, including a stream the caller passed in.
     * Close failures are ignored.
     */
    public void finalize () {
        try {
            this.mInput.close () ;
        } catch (Exception ex) {
        
        }
    }
    
    
    
    /** 
     * Checks whether the passed argument is a valid URL; If URL is not
     * valid then it is treated as a file/path and converted to a corresponding
     * URL. If one passes a valid URL, the string is not modified.
     *
     * @param urlOrFileName URL or local relative/absolute path.
     *
     * @return valid URL.
     */
    public static java.net.URL getURL (final String urlOrFileName)
  
    {
        java.net.URL url;
        try {
            // A string whose protocol the runtime knows, such as http: or file:, is returned as
            // that URL.
            url = new java.net.URL (urlOrFileName);
        } 
        catch (java.net.MalformedURLException ex) {
            String filePath    = new File(urlOrFileName).getAbsolutePath();
            String sep         = System.getProperty("file.separator");

            // Example on Windows: C:\data\in.txt has no known protocol, so it becomes
            // C:/data/in.txt, then /C:/data/in.txt, giving file:/C:/data/in.txt.
            if (sep != null && sep.length() == 1) {
                filePath = filePath.replace(sep.charAt(0), '/');
            }
            if (filePath.length() > 0 && filePath.charAt(0) != '/') {
                filePath = '/' + filePath;
            }
      
            try {
                url = new java.net.URL("file", /*host*/null, filePath);
            } catch (java.net.MalformedURLException e) {
                throw new Error("unexpected MalformedURLException");
            }
        }

        return url;
    }
}
