/*
 * Static helpers that read and edit PDF objects kept as raw strings in a PDFObjectDictionary,
 * whose object storage is a Hashtable from Integer object number to the object's text. It also has
 * stream, file and string helpers. Most page-tree edits work the same way: find a key such as
 * /Contents, /Kids or /Annots with indexOf, then read either a direct reference through
 * getChildKey or an inline [ ] or << >> span. The string is then rebuilt and stored again under
 * the same key. References are written as "number generation R", with the generation read from the
 * dictionary's parallel object-number and reuse-number vectors. Removing pages drops the kid
 * references from the parent, lowers /Count up the ancestor chain and marks the page and its
 * unshared content streams free.
 */
package oracle.apps.xdo.common.pdf.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;
import oracle.apps.xdo.common.pdf.filter.InflateFilter;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.apps.xdo.template.pdf.util.VersionUtil;

/**
 *
 * Class PDFUtil contains static PDF utility functions.
 */
public class PDFUtil
{
  // RCS version tag
  public static final String RCS_ID = "$Header: PDFUtil.java 115.9 2006/08/17 01:29:38 jdoe noship $";
  /**
   * Evaluated once when the class loads, so the version string is passed to
   * VersionInfo.recordClassVersion before any helper runs; the field just keeps the boolean that
   * call returns.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf.util");

  // Constants
  public static final String DUMMY_PROCSET = "/ProcSet[/PDF/Text/ImageB/ImageC/ImageI]";
  /**
   * 1024*1000 = 1,024,000 bytes, the buffer size used whenever getInputStream or getOutputStream
   * wraps a stream.
   */
  public static final int DEFAULT_BUFFER_SIZE = 1024*1000;

  /**
   * Generate a random filename which is unique because
   * it uses a counter and the system time.
   *
   * INPUT: 1) The file prefix.
   *        2) The file suffix.
   */
  public static String getUniqueRandomFilename(String aFilePrefix,
                                               String aFileSuffix)
  {
    // Nothing random is used: the name is prefix, counter, milliseconds and suffix joined by '-'
    // and '.', so prefix "tmp", suffix "tmp", counter 0 and time 1000 give "tmp-0-1000.tmp". Names
    // stay distinct within the process because getStaticCounter is synchronized and never repeats
    // a value until it wraps.
    StringBuffer fileName = new StringBuffer(aFilePrefix);
    fileName.append("-");
    fileName.append(getStaticCounter());
    fileName.append("-");
    fileName.append(System.currentTimeMillis());
    fileName.append(".");
    fileName.append(aFileSuffix);
    return fileName.toString();
  }


  /**
   * Accepts a BufferedInputStream (returned as is), any other InputStream (wrapped), or else casts
   * the argument to String, so any other type throws ClassCastException. A string containing "://"
   * is tried as a URL first; if it is malformed or cannot be opened, the same string is then
   * opened as a local file path.
   */
  public static InputStream getInputStream(Object pInput) throws IOException
  {
    if (pInput instanceof BufferedInputStream)
    {
      return (InputStream)pInput;
    }
    else if (pInput instanceof InputStream)
    {
      return new BufferedInputStream((InputStream)pInput, DEFAULT_BUFFER_SIZE);
    }
    // from now on pInput is a String, either a URL or a file name
    String lInfileName = (String)pInput;
    InputStream inStream = null;

    // if pInput contains :// it is treated as a URL
    if (lInfileName.indexOf("://") != -1)
    {
      // if the following statement doesn't throw an exception then we have a valid URL
      try
      {
        // Both MalformedURLException and IOException are swallowed here so that control falls
        // through to the file fallback below instead of failing on the URL attempt.
        inStream = (new URL(lInfileName)).openStream();
      }
      catch (MalformedURLException mue)
      {
        inStream = null;
      }
      catch (IOException ie)
      {
        inStream = null;
      }
    }

    // Reached for plain paths and for failed URLs; a missing file makes FileInputStream throw
    // FileNotFoundException, which propagates to the caller.
    if (inStream == null)
    {
      // if we got here it is not an URL
      inStream = new FileInputStream(lInfileName);
    }

    // URL and file streams get the same large buffer, so callers always receive a
    // BufferedInputStream whatever the source was.
    return new BufferedInputStream(inStream, DEFAULT_BUFFER_SIZE);
  }

  /**
   * Mirrors getInputStream, but there is no URL branch: a String is always treated as a file path.
   * Any other non-stream type fails the cast. The caller owns the returned stream and must flush
   * and close it.
   */
  public static OutputStream getOutputStream(Object pOutput) throws IOException
  {
    if (pOutput instanceof BufferedOutputStream)
    {
      return (OutputStream)pOutput;
    }
    else if (pOutput instanceof OutputStream)
    {
      return new BufferedOutputStream((OutputStream)pOutput, DEFAULT_BUFFER_SIZE);
    }
    // from now on pOutput is a file name
    String lOutfileName = (String)pOutput;

    // FileOutputStream opened this way truncates an existing file of that name.
    FileOutputStream fos = new FileOutputStream(lOutfileName);
    return new BufferedOutputStream(fos, DEFAULT_BUFFER_SIZE);
  }

  /**
   *
   * Creates a file in the given directory given an input stream and returns the filename of
   * the created file.
   *
   * INPUT: An input stream and the name of the directory to store it in.
   */
  public static String writeInputStreamToRandomFile(InputStream inStream, String destDir) throws IOException
  {
    // destDir is prefixed to the file name as is, so it must end with a path separator; for
    // example "out/" gives "out/tmp-3-1000.tmp", while "out" would create "outtmp-3-1000.tmp" in
    // the parent directory.
    byte[] data = new byte[1024];
    int numRead;

    String tempRandomFileName = getUniqueRandomFilename("tmp", "tmp");

    // Write out the stream to a file.
    FileOutputStream fileOutStream = new FileOutputStream(destDir + tempRandomFileName);
    try
    {
    // Copies in 1024-byte chunks until read returns -1. The input stream is left open for the
    // caller to close, while the output file is closed in the finally block even when a read or
    // write throws.
    for (numRead = inStream.read(data);
         numRead != -1;
         numRead = inStream.read(data))
    {
      fileOutStream.write(data, 0, numRead);
    }

    fileOutStream.flush();
    }
    finally
    {
    fileOutStream.close();
    }

    return destDir + tempRandomFileName;
  }

  /**
   * Starts at -1 so that the first call to getStaticCounter returns 0.
   */
  private static long sCounter = -1;
  public synchronized static long getStaticCounter()
  {
    sCounter ++;

    // On reaching Long.MAX_VALUE the counter restarts at 1, so 0 is only returned by the very
    // first call and Long.MAX_VALUE is never returned.
    if ( sCounter == Long.MAX_VALUE )
    {
      sCounter = 1;
    }
    return sCounter;
  }

  /**
   * Get object ref (already parsed)
   */
  public static String getObjectRef(int objNum, PDFObjectDictionary pdfObjectDictionary)
  {
    // Boxes the number and delegates, so both overloads format references the same way.
    Integer objNumInt = new Integer(objNum);

    return PDFUtil.getObjectRef(objNumInt, pdfObjectDictionary);
  }

  /**
   * Get object ref (already parsed)
   */
  public static String getObjectRef(Integer objNumInt, PDFObjectDictionary pdfObjectDictionary)
  {
    // The object-number and reuse-number vectors are parallel by index: the position of objNumInt
    // in the first gives its generation in the second. A number absent from the list gets
    // generation 0. For example, if 12 is at index 5 and reuse element 5 is 0, the result is "12 0
    // R".
    Vector allObjsInfile = pdfObjectDictionary.getObjectNumbers();
    Vector allreuseObjNums = pdfObjectDictionary.getReuseNumbers();

    Integer reuseNum = new Integer(0);
    int index = allObjsInfile.indexOf(objNumInt);
    if (index != -1)
    {
      reuseNum = (Integer)allreuseObjNums.elementAt(index);
    }

    StringBuffer r = new StringBuffer();
    r.append(objNumInt);
    r.append(" ");
    r.append(reuseNum);
    r.append(" R");

    return r.toString();
  }


  /**
   * Same lookup as getObjectRef, but the reference is appended to the caller's buffer instead of
   * building a separate String, which suits callers assembling long reference lists.
   */
  public static void appendObjectRef(StringBuffer addTo,
                                        Integer objNumInt,
                                        PDFObjectDictionary pdfObjectDictionary)
  {
    Vector allObjsInfile = pdfObjectDictionary.getObjectNumbers();
    Vector allreuseObjNums = pdfObjectDictionary.getReuseNumbers();

    Integer reuseNum = new Integer(0);
    int index = allObjsInfile.indexOf(objNumInt);
    if (index != -1)
    {
      reuseNum = (Integer)allreuseObjNums.elementAt(index);
    }

    addTo.append(objNumInt);
    addTo.append(" ");
    addTo.append(reuseNum);
    addTo.append(" R");
  }

  /**
   * Given a stream dict, and a start position of the Filter attribute,
   * return the value of the filter
   */
  public static String getFilterValue(int startFrom, String streamDic)
  {
    // startFrom is expected to point just past the "/Filter" key. A null value from FPUtil is
    // returned unchanged. For the array form, the text between '[' and ']' is trimmed, so
    // "[/FlateDecode]" becomes "/FlateDecode"; with two filters the whole inner text, names and
    // space included, is returned.
    String fValue = FPUtil.getPDFAttributeValue(startFrom, streamDic);
    if (fValue == null)
    {
      return fValue;
    }

    int arrayIndex = fValue.indexOf('[');

    if (arrayIndex != -1)
    {
      return fValue.substring(arrayIndex+1, fValue.indexOf(']')).trim();
    }
    else
    {
      return fValue.trim();
    }
  }


  public static void cleanObject(int objectNumInt, PDFObjectDictionary pdfObjectDictionary)
  {
    PDFUtil.cleanObject(new Integer(objectNumInt), pdfObjectDictionary);
  }

  /**
   * Clean object by setting its contents to empty string
   */
  public static void cleanObject(Integer objectNumInt, PDFObjectDictionary pdfObjectDictionary)
  {
    // Pulls the three structures out of the dictionary so the low-level overload can change them
    // together.
    PDFUtil.cleanObject(objectNumInt,
      pdfObjectDictionary.getObjectNumbers(),
      pdfObjectDictionary.getAllocFlags(),
      pdfObjectDictionary.getObjectStorage());
  }

  public static void cleanObject(int objectNum,
                          Vector objectNumbers,
                          Vector allocationFlags,
                          Hashtable objectStorage)
  {
    PDFUtil.cleanObject(new Integer(objectNum), objectNumbers, allocationFlags, objectStorage);
  }

  public static void cleanObject(Integer objectNumInt,
                          Vector objectNumbers,
                          Vector allocationFlags,
                          Hashtable objectStorage)
  {
    // Marks the object's allocation flag "f" at the same index the object holds in objectNumbers;
    // the two vectors must stay aligned. An object number not in the list gives index -1, and
    // setElementAt then throws ArrayIndexOutOfBoundsException. The storage entry becomes an empty
    // string rather than being removed, so later lookups get "" instead of null.
    allocationFlags.setElementAt("f", objectNumbers.indexOf(objectNumInt));
    objectStorage.put(objectNumInt, "");
  }


  /**
   * Truncates toward zero rather than rounding. 3.14159f gives "3.14", 1.5f stays "1.5", and
   * -2.999f gives "-2.99". Values that String.valueOf prints in exponent form are first converted
   * through BigDecimal with scale 2, so 1.0E-5 gives "0.00" and 1.0E10 gives "10000000000.00",
   * avoiding an 'E' in PDF output.
   */
  public static String roundValueToTwoDigits(float fvalue)
  {
    String value = String.valueOf(fvalue);
    if (value.indexOf('E') != -1)
    {
      value = new BigDecimal(value).setScale(2, BigDecimal.ROUND_DOWN).toString();
    }
    int dotInd = value.indexOf(".");
    if (dotInd != -1)
    {
      if (value.length()>(dotInd+3))
      {
        value = value.substring(0, dotInd+3);
      }
    }

    return value;
  }

  /**
   * A null source returns null, a null search string returns the source unchanged, and a null
   * replacement deletes each match. Each new search starts after the text just inserted, so a
   * replacement that contains the search text is not matched again.
   */
  public static String replace(String orgStr, String strToSearch, String strToReplaceWith)
  {
    if (orgStr==null)
    {
      return orgStr;
    }

    if (strToSearch==null)
    {
      return orgStr;
    }

    if (strToReplaceWith==null)
    {
      strToReplaceWith = "";
    }

    int foundAt = orgStr.indexOf(strToSearch);

    while (foundAt!=-1)
    {
      orgStr = new StringBuffer(orgStr.substring(0, foundAt)).
        append(strToReplaceWith).
        append(orgStr.substring(foundAt+strToSearch.length())).
        toString();

      // Worked example: replacing "a" with "ab" in "aa" yields "aba" at match 0. The search then
      // resumes at index 2 and finds the second "a", giving "abab". It next searches from index 4
      // and stops.
      foundAt = orgStr.indexOf(strToSearch, foundAt+strToReplaceWith.length());
    }

    return orgStr;
  }

  /**
   * Return the uncompressed stream data of an object
   */
  public static String getUncompressedStreamData(Integer objectNumInt,
                                           Hashtable objectStorage)
  {
    if (objectNumInt.intValue() ==121)
    {
      Logger.log("break point", Logger.STATEMENT);
    }

    // The stored value is the full object text, dictionary and stream together; an object number
    // missing from storage makes the indexOf calls below throw NullPointerException.
    String dic = (String)objectStorage.get(objectNumInt);
    int fValueInd = dic.indexOf("/Filter");
    int streamStart = dic.indexOf("stream");

    // Objects without the "stream" keyword have no data to return, so null signals "not a stream"
    // to callers.
    if (streamStart==-1)
      return null;

    //first get the stream length
    int streamLength = FormUtil.getLengthOfStream(dic, objectStorage);

    //forward stream start to after the keyword "stream"
    streamStart = FormUtil.getStartIdxOfStream(dic);

    // The length and start offset come from FormUtil, and the returned substring is exactly
    // streamLength characters from the data start, whether or not it is inflated.
    if (fValueInd!=-1)
    {
      // fValueInd+7 skips the seven characters of "/Filter". Only a single /FlateDecode filter is
      // inflated; any other filter, or an array naming several, falls through to the raw bytes
      // below.
      String fValue = PDFUtil.getFilterValue(fValueInd+7, dic);
      if ("/FlateDecode".equals(fValue))
      {
        String streamContent =
          dic.substring(streamStart, streamStart + streamLength);

        try
        {
          // ISO-8859-1 maps each char to exactly one byte and back, so binary stream data survives
          // the String-to-bytes-to-String round trip unchanged. If the encoding lookup fails, the
          // raw data is returned below.
          return new String (InflateFilter.inflate(streamContent.getBytes("iso-8859-1")), "iso-8859-1");
        }
        catch (UnsupportedEncodingException e) {}
      }
    }

    //content is returned as stored, without uncompressing
    return dic.substring(streamStart, streamStart + streamLength);
  }

  /**
   * Returns the integer token right after the first occurrence of tag, else -1. "/Pages 3 0 R"
   * gives 3, and "/Count 5" gives 5. "/Kids [4 0 R]" gives -1 because "[4" does not parse, and
   * callers rely on that -1 to tell a direct reference from an inline array or dictionary.
   */
  public static int getChildKey(String dic, String tag)
  {
    int childStart = dic.indexOf(tag);
    int childKey = -1;

    if (childStart!=-1)
    {
      StringTokenizer st = new StringTokenizer(dic.substring(childStart+tag.length()));
      String key = st.nextToken();
      try
      {
        childKey = Integer.parseInt(key);
      }
      catch (NumberFormatException nfe)
      {
        childKey = -1;
      }
    }

    return childKey;
  }

  /**
   * Interpret dic as an array and return the int value of children.
   * The return value has to be a Vector of Integers.
   * e.g.
   * 1) what if dic is null? return empty Vector
   */
  public static Vector getChildrenForArray(String dic)
  {
    // Expects whitespace-separated reference triples such as "4 0 R 5 0 R", which yield [4, 5].
    // The generation and the R are skipped, so only object numbers are kept. Null or empty input
    // gives an empty Vector rather than null.
    Vector v = null;

    if (dic==null || dic.equals(""))
    {
      v = new Vector(1);
    }
    else
    {
      v = new Vector(1);
      StringTokenizer st = new StringTokenizer(dic);

      int element;
      while (st.hasMoreTokens())
      {
        element = Integer.parseInt(st.nextToken());
        v.addElement(new Integer(element));

        //move forward two tokens: generation number and letter R
        st.nextToken();
        st.nextToken();
      }
    }

    return v;
  }

  /**
   * Return the count of a root dictionary
   */
  public static int getPageCount(Integer rootKey, Hashtable objectStorage)
  {
    // Follows the root's /Pages reference to the page tree root and reads its /Count. For
    // "<</Type/Pages/Count 3/Kids[5 0 R]>>" the text between "/Count" and the next '/' is " 3",
    // which gives 3. Returns -1 when /Pages is not a direct reference.
    String root = (String)objectStorage.get(rootKey);
    int pageTreeRootKey = PDFUtil.getChildKey(root, "/Pages");

    if (pageTreeRootKey != -1)
    {
      String pageRootDet = (String)objectStorage.get(new Integer(pageTreeRootKey));
      int countInd = pageRootDet.indexOf("/Count");
      // When /Count is the last entry no '/' follows it, so the value is bounded by the closing
      // ">>" instead.
      int slashInd = pageRootDet.indexOf("/", countInd+"/Count".length());

      if (slashInd == -1)
      {
        slashInd = pageRootDet.indexOf(">>", countInd+"/Count".length());
      }

      String pageCountStr = pageRootDet.substring(countInd+"/Count".length(), slashInd);

      StringTokenizer st = new StringTokenizer(pageCountStr);
      // If the bounded span holds no token, the method falls through and returns -1.
      if (st.hasMoreTokens())
      {
        return Integer.parseInt(st.nextToken());
      }
    }

    return -1;
  }

  /**
   * Return the page count of parser.
   */
  public static int getPageCount(PDFParser parser)
  {
    //root page number
    Integer rootKey = parser.getRootKey();
    // Delegates with the parser's own root key and storage, so the result matches the
    // storage-based overload.
    Hashtable objectStorage = parser.getObjectStorage();

    return PDFUtil.getPageCount(rootKey, objectStorage);
  }

  /**
   * Returns one of three forms: "n g R" for a direct /Contents reference (the referenced object's
   * own number, whether it holds a stream or an array), the raw text inside an inline /Contents
   * array, or "" when /Contents is absent. getChildrenForArray can parse any of them.
   */
  public static String getPageContents(String pageDic, PDFObjectDictionary pdfObjectDic)
  {
    String r = "";

    //first try to get a single ref contents
    int contentRefKey = PDFUtil.getChildKey(pageDic, "/Contents");
    if (contentRefKey != -1)
    {
      //single ref contents
      r += PDFUtil.getObjectRef(contentRefKey, pdfObjectDic);
    }
    else
    {
      //try to look for array contents
      int arrayContentsStart = pageDic.indexOf("/Contents");

      if (arrayContentsStart != -1)
      {
        //array contents
        int lbound = pageDic.indexOf("[", arrayContentsStart+"/Contents".length());
        // If no '[' follows /Contents, lbound is -1 and this search starts at 0; the later check
        // on both bounds makes such a page yield "".
        int ubound = pageDic.indexOf("]", lbound+1);

        if (lbound!=-1 && ubound!=-1)
        {
          r += pageDic.substring(lbound+1, ubound);
        }
        else
        {
          r += "";
        }
      }
      else
      {
        r += "";
      }
    }

    return r;
  }

  /**
   * Same three-way scheme as getPageContents but for /Kids: a direct reference, the inner text of
   * an inline array, or "" when neither is found.
   */
  public static String getPageTreeChildren(String pageDic, PDFObjectDictionary pdfObjectDic)
  {
    //first try to get a single ref kids
    int kidsRefKey = PDFUtil.getChildKey(pageDic, "/Kids");
    if (kidsRefKey != -1)
    {
      //single ref kids
      return PDFUtil.getObjectRef(kidsRefKey, pdfObjectDic);
    }
    else
    {
      //try to look for array kids
      int arrayKidsStart = pageDic.indexOf("/Kids");

      if (arrayKidsStart != -1)
      {
        //array kids
        int lbound = pageDic.indexOf("[", arrayKidsStart+"/Kids".length());
        int ubound = pageDic.indexOf("]", lbound+1);

        if (lbound!=-1 && ubound!=-1)
        {
          return pageDic.substring(lbound+1, ubound);
        }
      }
    }

    return "";
  }

  /**
   * Always returns text beginning with "/Resources" followed by a dictionary. For a referenced
   * resource object, the span from its first "<<" to its last ">>" is attached to "/Resources".
   * For an inline dictionary, nested << >> pairs are counted so that inner dictionaries do not end
   * the span early.
   */
  public static String getResourcesForPage(Integer pageKey, Hashtable objectStorage)
  {
    String pageDic = (String)objectStorage.get(pageKey);
    int resKeyInt = PDFUtil.getChildKey(pageDic, "/Resources");

    if (resKeyInt!=-1)
    {
      String resDic = (String)objectStorage.get(new Integer(resKeyInt));
      int lBound = resDic.indexOf("<<");
      int uBound = resDic.lastIndexOf(">>");
      return "/Resources"+resDic.substring(lBound, uBound+2);
    }

    //take out the resources dictionary itself
    int resourcesInd = pageDic.indexOf("/Resources");
    // Starts just inside the opening "<<" with depth 1. For "/Resources<</Font<</F1 5 0
    // R>>>>/Type/Page", the inner "<<" raises the depth to 2. The first ">>" lowers it to 1, and
    // the second lowers it to 0, which returns the text up to and including that ">>".
    int index = pageDic.indexOf("<<", resourcesInd+"/Resources".length())+2;
    int rstart = -1;
    int rend   = -1;
    int depth  = 1;
    while (true)
    {
      rstart = pageDic.indexOf("<<", index);
      rend   = pageDic.indexOf(">>", index);

      // A close comes first when there is no further "<<" or when the next ">>" appears before it;
      // otherwise the next token is an opening one.
      if (rstart==-1 || rend<rstart)
      {
        depth--;
        if (depth==0)
        {
          return pageDic.substring(resourcesInd, rend+2);
        }
        index = rend+2;
      }
      else
      {
        depth++;
        index = rstart+2;
      }
    }
  }

  /**
   * Returns the inner text of the page's annotation array, "" when /Annots is absent. When /Annots
   * is a direct reference, the brackets are read from the referenced array object instead of the
   * page.
   */
  public static String getPageAnnotations(String pageDic, PDFObjectDictionary pdfObjectDic)
  {
    int annotsInd = pageDic.indexOf("/Annots");

    if (annotsInd == -1)
    {
      return "";
    }

    int annotsKeyInt = PDFUtil.getChildKey(pageDic, "/Annots");
    Hashtable objectStorage = pdfObjectDic.getObjectStorage();

    String annotsStr = "";
    //child ref contents
    if (annotsKeyInt!=-1)
    {
      //take out the stuff within []
      String annotsDic = (String)objectStorage.get(new Integer(annotsKeyInt));
      annotsStr = annotsDic.substring(annotsDic.indexOf("[")+1, annotsDic.indexOf("]"));
    }
    else
    {
      //take out the stuff within []
      int lindex = pageDic.indexOf("[", annotsInd+"/Annots".length());
      int rindex = pageDic.indexOf("]", lindex+1);
      annotsStr = pageDic.substring(lindex+1, rindex);
    }

    return annotsStr;
  }

  /**
   * Produces annotation object numbers in array order by feeding getPageAnnotations into
   * getChildrenForArray; a page without /Annots gives an empty Vector.
   */
  public static Vector getAnnotationKeysForPage(Integer pageKey, PDFObjectDictionary pdfObjectDic)
  {
    String pageDic = (String)pdfObjectDic.getObjectStorage().get(pageKey);
    String annotations = PDFUtil.getPageAnnotations(pageDic, pdfObjectDic);
    return PDFUtil.getChildrenForArray(annotations);
  }

  /**
   * Get the resource dictionary stuff of a page.
   * Start with the input resStr, read until the <</XXX>> stuff
   */
  public static String getResourceDictionary(String resStr, String dic)
  {
    // Returns the text between the first "<<" after resStr and the first ">>" after that, or null
    // when resStr or either delimiter is missing. The span stops at the first ">>", so a nested
    // dictionary inside it cuts the result short.
    int resIndex = dic.indexOf(resStr);

    if (resIndex!=-1)
    {
      int lBound = dic.indexOf("<<", resIndex+resStr.length());
      int uBound = dic.indexOf(">>", lBound+2);

      if (lBound!=-1 && uBound!=-1)
      {
        return dic.substring(lBound+2, uBound);
      }
    }

    return null;
  }

  /**
   * Get the bounds of a /Rect
   * Return an array of four double values.
   */
  public static double[] getRectBounds(Integer objectKey, Hashtable objectStorage)
  {
    // /Rect may be a direct reference to an array object or an inline array; either way the first
    // four numbers are parsed in file order into [x1, y1, x2, y2], for example "[10 20 110 70]"
    // gives {10, 20, 110, 70}.
    String annotDic = (String)objectStorage.get(objectKey);
    int rectKey = PDFUtil.getChildKey(annotDic, "/Rect");
    String bounds = null;
    if (rectKey!=-1)
    {
      String rectDic = (String)objectStorage.get(new Integer(rectKey));
      int lbound = rectDic.indexOf("[");
      int rbound = rectDic.indexOf("]", lbound+1);
      bounds = rectDic.substring(lbound+1, rbound);
    }
    else
    {
      int rectInd = annotDic.indexOf("/Rect");
      int lbound = annotDic.indexOf("[", rectInd+"/Rect".length());
      int rbound = annotDic.indexOf("]", lbound+1);
      bounds = annotDic.substring(lbound+1, rbound);
    }

    double[] bnds = new double[4];
    StringTokenizer boundsT = new StringTokenizer(bounds);
    bnds[0] = Double.valueOf(boundsT.nextToken()).doubleValue();
    bnds[1] = Double.valueOf(boundsT.nextToken()).doubleValue();
    bnds[2] = Double.valueOf(boundsT.nextToken()).doubleValue();
    bnds[3] = Double.valueOf(boundsT.nextToken()).doubleValue();

    return bnds;
  }

  /**
   * Get bounds for a vector of rect keys
   * Return a vector of double[4]
   */
  public static Vector getRectBoundsForKeys(Vector rectKeys, PDFObjectDictionary pdfObjectDic)
  {
    // The result keeps the order of rectKeys, so element i of the result is the rectangle of key
    // i.
    Hashtable objectStorage = pdfObjectDic.getObjectStorage();
    Vector v = new Vector(1);
    for(int i=0;i<rectKeys.size();i++)
    {
      Integer key = (Integer)rectKeys.elementAt(i);
      double[] bound = getRectBounds(key, objectStorage);

      v.addElement(bound);

    }

    return v;
  }

  /**
   * Remove /XObject stuff from a string
   */
  public static String removeXObject(String s)
  {
    // Cuts from "/XObject" through the first ">>" after it. "/Font 3 0 R/XObject<</Im1 4 0 R>>/X"
    // becomes "/Font 3 0 R/X". If either marker is missing, the input is returned unchanged.
    int xObjInd = s.indexOf("/XObject");
    if (xObjInd == -1)
    {
      return s;
    }

    int markerEnd = s.indexOf(">>", xObjInd+"/XObject".length());
    if (markerEnd == -1)
    {
      return s;
    }

    String toC1 = s.substring(0, xObjInd);
    String toC2 = s.substring(markerEnd+2);

    return new StringBuffer(toC1).append(toC2).toString();
  }

  /**
   * An existing /ProcSet is replaced from its key through the first ']' by DUMMY_PROCSET. A
   * /ProcSet without any following ']' is left unchanged. When there is no /ProcSet, DUMMY_PROCSET
   * is inserted immediately after the first "<<", so it becomes the first entry of the dictionary.
   */
  public static String replaceProcSet(String dic)
  {
    int procSetInd = dic.indexOf("/ProcSet");
    if (procSetInd != -1)
    {
      int marker = dic.indexOf("]", procSetInd+"/ProcSet".length());
      if (marker != -1)
      {
        String toC1 = dic.substring(0, procSetInd);
        String toC2 = dic.substring(marker+1);

        return new StringBuffer(toC1).
          append(DUMMY_PROCSET).
          append(toC2).
          toString();
      }
    }

    // if got here no procset, manually add a ProcSet after <<
    else
    {
      int __procsetStart = dic.indexOf("<<")+2;
      return
        VersionUtil.replace(new StringBuffer(dic), __procsetStart, __procsetStart, DUMMY_PROCSET).toString();
    }

    return dic;
  }

  /**
   * Transform a point with a transformation matrix.
   * Point Vx = p, P(x, y)
   * M = a b c d e f
   */
  public static float[] transformPoint(float[] Vx, float[] M)
  {
    // Applies the matrix [a b c d e f] as x' = a*x + c*y + e and y' = b*x + d*y + f. A translation
    // [1 0 0 1 10 20] maps (5,5) to (15,25). The rotation [0 1 -1 0 0 0] maps (2,3) to (-3,2). The
    // input arrays are not changed.
    float x = M[0] * Vx[0] + M[2] * Vx[1] + M[4];
    float y = M[1] * Vx[0] + M[3] * Vx[1] + M[5];
    float[] b = new float[2];
    b[0] = x;
    b[1] = y;

    return b;
  }

  /**
   * Corners are returned in the order (x1,y1), (x1,y2), (x2,y1), (x2,y2), each as a float[2] taken
   * from the rectangle [x1, y1, x2, y2].
   */
  public static Vector getFourCorners(double[] rect)
  {
    Vector s = new Vector(4);

    float[] bnds1 = new float[2];
    float[] bnds2 = new float[2];
    float[] bnds3 = new float[2];
    float[] bnds4 = new float[2];

    bnds1[0] = (float)rect[0];
    bnds1[1] = (float)rect[1];

    bnds2[0] = (float)rect[0];
    bnds2[1] = (float)rect[3];

    bnds3[0] = (float)rect[2];
    bnds3[1] = (float)rect[1];

    bnds4[0] = (float)rect[2];
    bnds4[1] = (float)rect[3];

    s.addElement(bnds1);
    s.addElement(bnds2);
    s.addElement(bnds3);
    s.addElement(bnds4);

    return s;
  }

  /**
   * Puts two transformed corners back into [minX, minY, maxX, maxY] order. This matters after
   * rotation: [2 0 6 4] under the 90-degree matrix gives corners (0,2) and (-4,6), which become
   * [-4 2 0 6].
   */
  public static double[] getRectBoundsForCorners(float[] fourCorner1, float[] fourCorner2)
  {
    double[] r = new double[4];

    r[0] = Math.min(fourCorner1[0], fourCorner2[0]);
    r[1] = Math.min(fourCorner1[1], fourCorner2[1]);

    r[2] = Math.max(fourCorner1[0], fourCorner2[0]);
    r[3] = Math.max(fourCorner1[1], fourCorner2[1]);

    return r;
  }

  /**
   * For each annotation key, copies that annotation's dictionary, moves its /Rect through mat and
   * stores the copy as a new object. The new references are then added to the page's /Annots: to
   * the referenced array object, to the inline array, or in a new /Annots entry. The source
   * annotation objects are not modified. Only the lower-left and upper-right corners are
   * transformed, and the new box spans those two points.
   */
  public static void addAnnotationsToPage(Integer pageKey,
                                        Vector annotKeys,
                                        float[] mat,
                                        PDFObjectDictionary pdfObjectDic)
  {
    Hashtable objectStorage = pdfObjectDic.getObjectStorage();
    Vector objectNumbers    = pdfObjectDic.getObjectNumbers();
    String pageDic = (String)objectStorage.get(pageKey);
    //first we want see if the original page contains
    //a reference to Annots
    int arrayAnnotsKey = PDFUtil.getChildKey(pageDic, "/Annots");

    //now we want to change Rect stuff for each
    //annotations dic and put them in a loadannotString
    StringBuffer loadAnnotStr = new StringBuffer();

    for(int i=0;i<annotKeys.size();i++)
    {
      //first get the dic

      Integer annotKey = (Integer)annotKeys.elementAt(i);
      String annotDic  = (String)objectStorage.get(annotKey);
      //first lets copy out the dic
      StringBuffer loadAnnotDic = new StringBuffer(annotDic);
      //then we want to remove the rect stuff and change that
      int   nextObjNum     = ((Integer)objectNumbers.lastElement()).intValue();
      // Produces the same Integer as boxing nextObjNum+1 directly.
      Integer newObjectKey = Integer.valueOf(String.valueOf(nextObjNum+1));

      double[] rectBounds = PDFUtil.getRectBounds(annotKey, objectStorage);

      //now we want to apply the tranformation matrix to it
      float[] lowerLeft = new float[2];
      float[] upperRight= new float[2];

      lowerLeft[0] = (float)rectBounds[0];
      lowerLeft[1] = (float)rectBounds[1];

      upperRight[0] = (float)rectBounds[2];
      upperRight[1] = (float)rectBounds[3];

      //transform one point
      lowerLeft = transformPoint(lowerLeft, mat);
      upperRight= transformPoint(upperRight, mat);

      double[] fourCorner = getRectBoundsForCorners(lowerLeft, upperRight);

      StringBuffer rectStr = new StringBuffer();
      rectStr.append("/Rect [");

      for(int j=0;j<4;j++)
      {
        // Each value is truncated to two decimals and followed by a space, giving for example
        // "/Rect [-4.0 2.0 0.0 6.0 ]".
        rectStr.append(PDFUtil.roundValueToTwoDigits((float)fourCorner[j]));
        rectStr.append(" ");
      }

      rectStr.append("]");

      //now we want to copy all string from the annotDic but just replace
      //the /Rect stuff with new rect str
      int rectInd = annotDic.indexOf("/Rect");
      // The replaced span runs from "/Rect" through its closing ']'. If no ']' follows, it ends at
      // the next '/', or at ">>" when /Rect is last.
      int rectEnd = annotDic.indexOf("]", rectInd+"/Rect".length());
      if (rectEnd != -1)
      {
        //we want rectEnd to be after "]"
        rectEnd++;
      }
      else
      {
        rectEnd = annotDic.indexOf("/", rectInd+"/Rect".length());
      }

      if (rectEnd == -1)
      {
        rectEnd = annotDic.indexOf(">>", rectInd+"/Rect".length());
      }
      // The edit is made on loadAnnotDic, a copy, so the original annotation text in storage stays
      // as it was.
      StringBuffer d = VersionUtil.replace(loadAnnotDic, rectInd, rectEnd, rectStr.toString());

      FormUtil.addNewObject(d.toString(), pdfObjectDic);

      loadAnnotStr.append(PDFUtil.getObjectRef(newObjectKey, pdfObjectDic));
      loadAnnotStr.append(" ");
    }//each annot

    //first we want see if the original page contains
    //a reference to Annots
    if (arrayAnnotsKey!=-1)
    {
      //annot key
      String annotDic = (String)objectStorage.get(new Integer(arrayAnnotsKey));
      StringBuffer annotStr = new StringBuffer(annotDic);

      // When /Annots is a reference, the new references go straight after the referenced array's
      // '[' so they precede existing entries. Only that array object is stored again; the page
      // dictionary itself is unchanged.
      int aindex = annotDic.indexOf("[")+1;

      StringBuffer replacedStr = VersionUtil.replace(annotStr, aindex, aindex, loadAnnotStr.toString());
      objectStorage.put(new Integer(arrayAnnotsKey), replacedStr.toString());
    }//if annot prop is a ref

    //the annot prop is not a ref but an array
    else
    {
      //add a new annot
      StringBuffer annotStr = new StringBuffer(pageDic);
      // When the page has an inline /Annots array, the new references go after its '[' and the
      // page is stored again. The method returns here so the fallback below does not add a second
      // /Annots.
      int __annotsInd = pageDic.indexOf("/Annots");

      if (__annotsInd!=-1)
      {
        int index = pageDic.indexOf("[", __annotsInd)+1;
        StringBuffer replacedStr = VersionUtil.replace(annotStr, index, index, loadAnnotStr.toString());

        objectStorage.put(pageKey, replacedStr.toString());
        //obj dic is now replaced
        return;
      }

      //if we got here, the original page does not have own annots

      //else apply an annot dic to the current page dic

      //first locate where contents are
      int contentsIn = pageDic.indexOf("/Contents");
      // With no /Annots at all, a new array is inserted before the next key after /Contents, or
      // before ">>" when /Contents is last. "<</Contents 7 0 R/Type/Page>>" becomes "<</Contents 7
      // 0 R/Annots [12 0 R ]/Type/Page>>".
      int insertIn = pageDic.indexOf("/", contentsIn+"/Contents".length());

      if (insertIn==-1)
      {
        insertIn = pageDic.indexOf(">>", contentsIn+"/Contents".length());
      }
      //now insert the annot key,  before it
      StringBuffer replacedStr = VersionUtil.replace(annotStr, insertIn, insertIn, 
        new StringBuffer("/Annots [")
          .append(loadAnnotStr.toString())
          .append("]")
          .toString());
      objectStorage.put(pageKey, replacedStr.toString());

      //obj dic is now replaced
      return;
    }//if annot is not a ref
  }//addannottopage

  /**
   * Adds contentKey to the page's content list, at the end when isAfter is true, otherwise at the
   * front. Four layouts are handled. For a referenced array object, only that object is edited.
   * For a referenced stream, the single reference is turned into an inline array. For an inline
   * array, the new reference goes in place. For a page without /Contents, a new /Contents entry is
   * added.
   */
  public static void addContentToPage(Integer pageKey,
                                      Integer contentKey,
                                      boolean isAfter,
                                      PDFObjectDictionary pdfObjectDic)
  {
    Hashtable objectStorage = pdfObjectDic.getObjectStorage();
    String pageDic = (String)objectStorage.get(pageKey);

    StringBuffer replaced = new StringBuffer(pageDic);
    int arrayContentsKey = PDFUtil.getChildKey(pageDic, "/Contents");

    if (arrayContentsKey!=-1)
    {
      String contentDic = (String)objectStorage.get(new Integer(arrayContentsKey));
      //if the referenced object is an array, not a stream
      if (contentDic.indexOf("stream")==-1)
      {
        StringBuffer content = new StringBuffer(contentDic);
        
        int contentIndex = 0; 
        String objStr = getObjectRef(contentKey, pdfObjectDic);
        
        if (isAfter)
        {
          objStr = new StringBuffer(" ").append(objStr).toString();
          contentIndex = contentDic.indexOf("]");
        }
        else
        {
          objStr = new StringBuffer(objStr)
            .append(" ")
            .toString();
          contentIndex = contentDic.indexOf("[")+1;
        }
        
        replaced = VersionUtil.replace(content, contentIndex, contentIndex, objStr);
        objectStorage.put(new Integer(arrayContentsKey), replaced.toString());
        return;
      }

      //a single content stream reference is turned into an array of references
      int startContent = pageDic.indexOf("/Contents")+9;
      int refEnd = pageDic.indexOf("R", startContent)+1;
      StringBuffer convertToArray = new StringBuffer();
      String objStr = getObjectRef(contentKey, pdfObjectDic);
      // The existing reference is rebuilt from the dictionary rather than copied from the page
      // text, so its generation comes from the reuse-number vector.
      String existingRef = getObjectRef(arrayContentsKey, pdfObjectDic);

      if (isAfter)
      {
        convertToArray.append("[");
        convertToArray.append(existingRef);
        convertToArray.append(" ");
        convertToArray.append(objStr);
        convertToArray.append("]");
      }
      else
      {
        convertToArray.append("[");
        convertToArray.append(objStr);
        convertToArray.append(" ");
        convertToArray.append(existingRef);
        convertToArray.append("]");
      }

      replaced = VersionUtil.replace(replaced,
        startContent, refEnd, convertToArray.toString());
    }
    else
    {
      int startContent = pageDic.indexOf("/Contents");

      // For an inline array, insertion happens either right before its ']' or right after its '[';
      // the spaces added to objStr keep the new reference apart from its neighbours.
      int easyInsertion = pageDic.indexOf("[", startContent+9);
      int arrayEnd = pageDic.indexOf("]", easyInsertion+1);

      String objStr   = "";
      int    insertIn = -1;
      
      if (isAfter)
      {
        insertIn = arrayEnd;
        objStr = new StringBuffer(" ")
              .append(getObjectRef(contentKey, pdfObjectDic))
              .toString();

      }
      else
      {
        insertIn = easyInsertion+1;
        objStr   = new StringBuffer(getObjectRef(contentKey, pdfObjectDic))
              .append(" ")
              .toString();
      }

      // Without /Contents the positions found above are discarded and "/Contents n g R" is
      // inserted right after the page's first "<<", so "<</Type/Page>>" becomes "<</Contents 9 0
      // R/Type/Page>>".
      if (startContent == -1)
      {
        insertIn = pageDic.indexOf("<<")+2;
        objStr   = new StringBuffer("/Contents ")
              .append(getObjectRef(contentKey, pdfObjectDic))
              .toString();
      }

      replaced = VersionUtil.replace(replaced,
        insertIn, insertIn, objStr);
    }

    // Reached by every layout except a referenced content array, which already stored its own edit
    // and returned.
    objectStorage.put(pageKey, replaced.toString());
    return;
  }

  /**
   * A page with a single /Contents reference yields one number, even when that object is itself an
   * array; an absent /Contents yields an empty Vector.
   */
  public static Vector getContentsForPage(Integer pageKey, PDFObjectDictionary pdfObjectDic)
  {
    String pageDic  = (String)pdfObjectDic.getObjectStorage().get(pageKey);
    String contents = PDFUtil.getPageContents(pageDic, pdfObjectDic);

    return PDFUtil.getChildrenForArray(contents);
  }

  /**
   * Each content object the page lists is freed through cleanObject unless isContentOfOtherPage
   * finds it on some other page. Streams shared with other pages therefore stay intact for those
   * pages.
   */
  public static void removePageContents(Integer pageKey,
                                                PDFObjectDictionary pdfObjectDic)
  {
    Vector contentsKeys = PDFUtil.getContentsForPage(pageKey, pdfObjectDic);

    for(int i=0;i<contentsKeys.size();i++)
    {
      Integer key = (Integer)contentsKeys.elementAt(i);
      // a stream that another page shows too stays (repeated form pages share theirs)
      if (!isContentOfOtherPage(key, pageKey, pdfObjectDic))
        PDFUtil.cleanObject(key, pdfObjectDic);
    }
  }

  /**
   * Scans every stored object for another page whose content list includes contentKey, so each
   * call costs a pass over the whole storage plus a content parse per page found.
   */
  private static boolean isContentOfOtherPage(Integer contentKey, Integer pageKey,
                                              PDFObjectDictionary pdfObjectDic)
  {
    Hashtable objectStorage = pdfObjectDic.getObjectStorage();
    for (Enumeration e = objectStorage.keys(); e.hasMoreElements();)
    {
      Object key = e.nextElement();
      Object obj = objectStorage.get(key);
      // The regex needs "/Page" followed by some character other than 's', which excludes /Pages
      // tree nodes. "(?s)" lets ".*" span line breaks in the object text. Objects already freed
      // hold "" and fail the /Contents test.
      if (!key.equals(pageKey) && obj instanceof String && ((String)obj).indexOf("/Contents") != -1
          && ((String)obj).matches("(?s).*/Type\\s*/Page[^s].*")
          && getContentsForPage((Integer)key, pdfObjectDic).contains(contentKey))
        return true;
    }
    return false;
  }

  /**
   * Makes every page found by FormUtil.getPageKeys a direct child of the tree root. Each page's
   * /Parent is rewritten to point at the root, and the root's /Kids array is rebuilt with one
   * reference per page, in that order. The root's /Count is not changed, and intermediate nodes
   * are not freed here.
   */
  public static void flattenPages(Integer rootKey,
                                  PDFObjectDictionary pdfObjectDic)
  {
    Hashtable objectStorage = pdfObjectDic.getObjectStorage();
    Vector pageKeys = FormUtil.getPageKeys(rootKey, objectStorage);

    String root = (String)objectStorage.get(rootKey);
    int pageTreeRootKey = PDFUtil.getChildKey(root, "/Pages");

    if (pageTreeRootKey != -1)
    {
      String pageRootDet = (String)objectStorage.get(new Integer(pageTreeRootKey));
      StringBuffer r = new StringBuffer(pageRootDet);

      //set each child to have parent referenced to pagetreeroot
      StringBuffer kidsStr = new StringBuffer();
      for(int i=0;i<pageKeys.size();i++)
      {
        Integer pageKey = (Integer)pageKeys.elementAt(i);

        String pageDic = (String)objectStorage.get(pageKey);
        StringBuffer pageDicB = new StringBuffer(pageDic);

          //replace the /Parent
        int parentKeyInd = pageDic.indexOf("/Parent");
        // The /Parent value is taken to end at the next '/' key, or at ">>" when /Parent is the
        // last entry.
        int parentEnd    = pageDic.indexOf("/", parentKeyInd+"/Parent".length());
        if (parentEnd==-1)
        {
          parentEnd = pageDic.indexOf(">>", parentKeyInd+"/Parent".length());
        }

        pageDicB = VersionUtil.replace(pageDicB,
          parentKeyInd, parentEnd,
          new StringBuffer("/Parent ")
            .append(PDFUtil.getObjectRef(pageTreeRootKey, pdfObjectDic))
            .toString());

        objectStorage.put(pageKey, pageDicB.toString());
        //saving the kids property
        kidsStr.append(PDFUtil.getObjectRef(pageKey, pdfObjectDic));
        // References are joined with single spaces and no trailing space, for example "4 0 R 6 0
        // R".
        if (i != pageKeys.size()-1)
        {
          kidsStr.append(" ");
        }
      }

      //now we want to replace the kids ref of the pageTreeRoot
      int kidsInd = pageRootDet.indexOf("/Kids");
      // For an inline array, the text between '[' and ']' is replaced by the new list of kids.
      int arrayInd= pageRootDet.indexOf("[", kidsInd+"/Kids".length());
      int end     = -1;

      if (arrayInd!=-1)
      {
        end = pageRootDet.indexOf("]", arrayInd+1);
      }
      else
      {
        arrayInd = kidsInd;
        end = pageRootDet.indexOf("/", arrayInd+1);
      }

      r = VersionUtil.replace(r, arrayInd+1, end, kidsStr.toString());
      objectStorage.put(new Integer(pageTreeRootKey), r.toString());
      return;
    }

    return;
  }

  /**
   * When every page shares the same /Parent, removes them in one pass. Their contents and
   * dictionaries are freed, the parent's /Kids is rebuilt, and /Count is lowered by the number of
   * pages from that parent up to the root. Pages with different parents go to removePagesSafely
   * instead, one page at a time. An empty list changes nothing.
   */
  public static void removePages(Vector pageKeys, PDFObjectDictionary pdfObjectDic)
  {
    if (pageKeys.isEmpty())
      return;

    Hashtable objectStorage = pdfObjectDic.getObjectStorage();

    // The first page's parent is the reference value: any page with a different parent switches to
    // the per-page path.
    int checkStartKey = PDFUtil.getChildKey((String)objectStorage.get((Integer)pageKeys.firstElement()), "/Parent");

    for(int i=1;i<pageKeys.size();i++)
    {
      Integer checkKey = (Integer)pageKeys.elementAt(i);
      int checkCur = PDFUtil.getChildKey((String)objectStorage.get(checkKey), "/Parent");

      if (checkStartKey!=checkCur)
      {
        removePagesSafely(pageKeys, pdfObjectDic);
        return;
      }
    }

    String root = (String)objectStorage.get(new Integer(checkStartKey));

    StringBuffer r = new StringBuffer(root);

    // The shared parent's current kids, parsed into object numbers, so the removed keys can be
    // dropped from that list.
    Vector kidsVec = PDFUtil.getChildrenForArray(
      PDFUtil.getPageTreeChildren(root, pdfObjectDic));

    //a nested node that loses all its kids goes too, as removePage does
    if (kidsVec.size()==pageKeys.size() && PDFUtil.getChildKey(root, "/Parent")!=-1)
    {
      // A non-root node that would lose all its kids goes through removePage, which also removes
      // the emptied node from its own parent. A root losing all its kids stays in place with an
      // empty /Kids array.
      removePagesSafely(pageKeys, pdfObjectDic);
      return;
    }

    //first lets clean the kids
    for(int i=0;i<pageKeys.size();i++)
    {
      //first lets clean the contents stuff
      Integer key = (Integer)pageKeys.elementAt(i);

      // Contents are removed before the page is freed because removePageContents reads /Contents
      // from the page dictionary, which cleanObject empties.
      PDFUtil.removePageContents(key, pdfObjectDic);
      // removeElement drops only the first matching entry of the kids list.
      kidsVec.removeElement(key);
      PDFUtil.cleanObject(key, pdfObjectDic);
    }

    StringBuffer newKids = new StringBuffer();
    for(int i=0;i<kidsVec.size();i++)
    {
      Integer objectKey = (Integer)kidsVec.elementAt(i);
      newKids.append(PDFUtil.getObjectRef(objectKey, pdfObjectDic));
      if (i!=kidsVec.size()-1)
      {
        newKids.append(" ");
      }
    }

    //now lets reference the new vector
    //now we want to replace the kids ref of the pageTreeRoot
    int kidsInd = root.indexOf("/Kids");
    // Same inline-array replacement as in flattenPages: the text inside the parent's /Kids
    // brackets is replaced by the remaining kids.
    int arrayInd= root.indexOf("[", kidsInd+"/Kids".length());
    int end     = -1;

    if (arrayInd!=-1)
    {
      end = root.indexOf("]", arrayInd+1);
    }
    else
    {
      arrayInd= kidsInd;
      end     = root.indexOf("/", arrayInd+1);
    }

    r = VersionUtil.replace(r, arrayInd+1, end, newKids.toString());
    root = r.toString();

    //the parent and every node above it lose the removed pages from their count
    objectStorage.put(new Integer(checkStartKey), r.toString());
    // Lowers /Count by the number of pages removed, on the parent and on each ancestor, so every
    // node's count keeps matching the pages below it.
    decreaseCount(new Integer(checkStartKey), pageKeys.size(), objectStorage);
  }

  /**
   * Lowers /Count of a page tree node and of all its ancestors by n.
   */
  private static void decreaseCount(Integer nodeKey, int n, Hashtable objectStorage)
  {
    // Walks from nodeKey up the /Parent chain, replacing "/Count N" with "/Count N-n" in each
    // node. For example, "/Count 5" with n=2 becomes "/Count 3". Both the count and the parent key
    // are read from the unedited text, and the loop ends at the root, which has no /Parent.
    while (nodeKey != null)
    {
      String node = (String)objectStorage.get(nodeKey);
      int countInd = node.indexOf("/Count");
      int count = PDFUtil.getChildKey(node, "/Count");
      // The replaced span runs from "/Count" through the last digit of the value, so any spacing
      // between key and value is replaced by the single space in the new text.
      int countEnd = node.indexOf(String.valueOf(count), countInd+"/Count".length())
        +String.valueOf(count).length();
      objectStorage.put(nodeKey, VersionUtil.replace(new StringBuffer(node),
        countInd, countEnd, "/Count "+(count-n)).toString());

      int parentKey = PDFUtil.getChildKey(node, "/Parent");
      nodeKey = (parentKey==-1) ? null : new Integer(parentKey);
    }
  }

  /**
   * Calls removePage once per key in list order; each call lowers /Count by one on that page's
   * ancestors, so mixed parents are handled.
   */
  public static void removePagesSafely(Vector pageKeys, PDFObjectDictionary pdfObjectDic)
  {
    for(int i=0;i<pageKeys.size();i++)
    {
      Integer key = (Integer)pageKeys.elementAt(i);
      removePage(key, pdfObjectDic);
    }
  }

  /**
   * Removes one node from the page tree. A leaf page (no "/Pages" in its text) first has its
   * contents freed. The node's reference is then removed from its parent, the node is freed and
   * /Count is lowered by one on each ancestor. If this leaves the parent with no kids, the parent
   * is removed the same way through recursion.
   */
  public static void removePage(Integer pageKey, PDFObjectDictionary pdfObjectDic)
  {
    Hashtable objectStorage = pdfObjectDic.getObjectStorage();
    String dict = (String)objectStorage.get(pageKey);

    //first let's get the page content to be cleaned
    if (dict.indexOf("/Pages")==-1)
    {
      //let's clean page contents
      PDFUtil.removePageContents(pageKey, pdfObjectDic);
    }

    // A node without /Parent is the tree root, and it is left as it is: nothing is freed or
    // changed.
    int parentKey = PDFUtil.getChildKey(dict, "/Parent");
    if (parentKey!=-1)
    {
      //not removing the root dictionary
      String parentDict = (String)objectStorage.get(new Integer(parentKey));
      StringBuffer replaceIntoParent = new StringBuffer(parentDict);

      String parentDictKids = PDFUtil.getPageTreeChildren(parentDict, pdfObjectDic);
      Vector v = PDFUtil.getChildrenForArray(parentDictKids);
      v.removeElement(pageKey);

      //if the parent dict has nothing left
      if (v.size()==0)
      {
        //clean the current and the parent dict
        PDFUtil.cleanObject(pageKey, pdfObjectDic);
        // Example: if node P has only kid A, removing A frees A and recurses on P. P, a /Pages
        // node, is dropped from its own parent, whose count chain is lowered by one.
        removePage(new Integer(parentKey), pdfObjectDic);
        return;
      }

      StringBuffer newKids = new StringBuffer(parentDictKids);
      //otherwise remove this particular key and set parent dic

      String fullKid = PDFUtil.getObjectRef(pageKey, pdfObjectDic);
      // Only a match at the start or one preceded by whitespace counts. This avoids partial
      // matches: removing "3 0 R" from "13 0 R 3 0 R" first finds index 1, preceded by '1', so the
      // search continues and stops at index 7.
      int fullKidInd = parentDictKids.indexOf(fullKid);
      if (fullKidInd>0)
      {
        while(!(Character.isWhitespace(parentDictKids.charAt(fullKidInd-1))))
        {
          fullKidInd = parentDictKids.indexOf(fullKid, fullKidInd+fullKid.length());
        }
      }

      // The matched reference is deleted and the remaining list trimmed, so removing the last kid
      // leaves no trailing space before ']'.
      newKids = VersionUtil.replace(newKids,
        fullKidInd, fullKidInd+fullKid.length(), "");
      newKids = new StringBuffer(newKids.toString().trim());
      //now lets replace the parentDict

      //now we want to replace the kids ref of the pageTreeRoot
      int kidsInd = parentDict.indexOf("/Kids");
      // Same inline-array replacement of the /Kids contents as in removePages, using the parent's
      // remaining kids.
      int arrayInd= parentDict.indexOf("[",kidsInd+"/Kids".length());
      int end     = -1;

      if (arrayInd!=-1)
      {
        end = parentDict.indexOf("]", arrayInd+1);
      }
      else
      {
        arrayInd= kidsInd;
        end     = parentDict.indexOf("/", arrayInd+1);
      }

      replaceIntoParent = VersionUtil.replace(replaceIntoParent,
        arrayInd+1, end, newKids.toString());

      //the parent and every node above it count one page less
      objectStorage.put(new Integer(parentKey), replaceIntoParent.toString());
      // The count is lowered before the page is freed; freeing replaces its text with "", which
      // would lose the /Parent reference.
      decreaseCount(new Integer(parentKey), 1, objectStorage);
      PDFUtil.cleanObject(pageKey, pdfObjectDic);
      return;
    }//if this page has parent, meaning not root page page tree

    return;
  }//removePage

  /**
   * Acts only when the root's /AcroForm is a direct reference. It frees that object and cuts
   * "/AcroForm n g R" from the root, up to the next '/' or up to ">>". An inline /AcroForm
   * dictionary gives -1 from getChildKey and is left untouched, as are the field annotations on
   * the pages.
   */
  public static void removeFormFields(Integer rootKey, PDFObjectDictionary pdfObjectDic)
  {
    Hashtable objectStorage = pdfObjectDic.getObjectStorage();
    String rootDic = (String)objectStorage.get(rootKey);
    int rootKidsKeyInt = PDFUtil.getChildKey(rootDic, "/AcroForm");
    if (rootKidsKeyInt!=-1)
    {
      PDFUtil.cleanObject(rootKidsKeyInt, pdfObjectDic);

      //take the AcroForm property out of the Root Dict
      int acroFormInd = rootDic.indexOf("/AcroForm");
      int endInd = rootDic.indexOf("/", acroFormInd+"/AcroForm".length());
      if (endInd==-1)
      {
        endInd = rootDic.indexOf(">>", acroFormInd+"/AcroForm".length());
      }

      StringBuffer r = new StringBuffer(rootDic);
      objectStorage.put(rootKey,
          VersionUtil.replace(r, acroFormInd, endInd, "").toString());

    }
  }

  /**
   * /CropBox wins whenever it appears in the text; otherwise "/MediaBox" is returned whether or
   * not the dictionary has one.
   */
  public static String getPageBoundsTag(String pageDic)
  {
    if (pageDic.indexOf("/CropBox")!=-1)
    {
      return "/CropBox";
    }
    else
    {
      return "/MediaBox";
    }
  }

  /**
   * Reads /Rotate only from the page's own dictionary and returns 0 when the page does not have
   * it; a value set only on an ancestor node is not looked up. For example, "/Rotate 90/Type/Page"
   * gives 90.
   */
  public static int getRotationForPage(Integer pageKey, Hashtable objectStorage)
  {
    String pageDic = (String)objectStorage.get(pageKey);
    int rotationInd= pageDic.indexOf("/Rotate");
    int rotationEnd= -1;
    int rotation   = 0;

    if (rotationInd != -1)
    {
      rotationEnd = pageDic.indexOf("/", rotationInd+"/Rotate".length());
      if (rotationEnd==-1)
      {
        rotationEnd = pageDic.indexOf(">>", rotationInd+"/Rotate".length());
      }

      String rotationStr = pageDic.substring(rotationInd+"/Rotate".length(), rotationEnd);
      StringTokenizer st = new StringTokenizer(rotationStr);

      rotation = Integer.parseInt(st.nextToken());
    }

    return rotation;
  }

  /**
   * Climbs the /Parent chain until a node with /MediaBox or /CropBox is found or the root is
   * reached. The box is then read from that node as four floats in file order. /CropBox is
   * preferred, and the box may be a direct reference to an array object or an inline array.
   */
  public static float[] getPageBounds(Integer pageKey, PDFObjectDictionary pdfObjectDic)
  {
    Hashtable objectStorage = pdfObjectDic.getObjectStorage();
    float[] bounds = new float[4];
    String pageDic = (String)objectStorage.get(pageKey);
    int parentKey = PDFUtil.getChildKey(pageDic, "/Parent");
    while (pageDic.indexOf("/MediaBox")==-1 && pageDic.indexOf("/CropBox")==-1 && parentKey!=-1)
    {
      pageDic = (String)objectStorage.get(new Integer(parentKey));
      parentKey = PDFUtil.getChildKey(pageDic, "/Parent");
    }

    String pageBoundsTag = PDFUtil.getPageBoundsTag(pageDic);
    int key = PDFUtil.getChildKey(pageDic, pageBoundsTag);
    int tagInd = -1;
    String boundsStr = null;

    if (key!=-1)
    {
      String dic = (String)objectStorage.get(new Integer(key));
      tagInd = dic.indexOf("[");
      boundsStr = dic.substring(tagInd+1, dic.indexOf("]", tagInd+1));
    }
    else
    {
      tagInd = pageDic.indexOf(pageBoundsTag);
      int arrStart = pageDic.indexOf("[", tagInd+pageBoundsTag.length());
      boundsStr = pageDic.substring(arrStart+1, pageDic.indexOf("]", arrStart+1));
    }

    StringTokenizer stk = new StringTokenizer(boundsStr);
    bounds[0] = Float.valueOf(stk.nextToken()).floatValue();
    bounds[1] = Float.valueOf(stk.nextToken()).floatValue();
    bounds[2] = Float.valueOf(stk.nextToken()).floatValue();
    bounds[3] = Float.valueOf(stk.nextToken()).floatValue();

    return bounds;
  }

  /**
   * Returns the text from "/XObject" through the first ">>" after it, or "/XObject<<>>" when
   * either is missing, so callers always get an /XObject entry they can insert.
   */
  public static String extractXObject(String dic)
  {
    int __xobjectStart = dic.indexOf("/XObject");
    if (__xobjectStart!=-1)
    {
      int __xobjectEnd = dic.indexOf(">>", __xobjectStart+"/XObject".length());
      if (__xobjectEnd!=-1)
      {
        return dic.substring(__xobjectStart, __xobjectEnd+2);
      }
    }

    return "/XObject<<>>";
  }

  /**
   * Add the xobject obj key to the page dic.
   */
  public static String addXObjectToPage(Integer pageKey,
                                  Integer xobjectKey,
                                  PDFObjectDictionary pdfObjectDic)
  {
    // Registers xobjectKey in the page's resources under a generated name and returns that name,
    // for example "/Fm" + milliseconds + counter. The entry "name n g R" is inserted right after
    // the "<<" of an existing /XObject dictionary. Without one, a new "/XObject<<name n g R>>" is
    // inserted right after the resources' own "<<". The resources may be a referenced object or
    // inline in the page.
    Hashtable objectStorage = pdfObjectDic.getObjectStorage();
    String pageDic = (String)objectStorage.get(pageKey);

    StringBuffer pageDicB = new StringBuffer(pageDic);

    int resourcesKey = PDFUtil.getChildKey(pageDic, "/Resources");
    String fmFont  = new StringBuffer("/Fm").append(System.currentTimeMillis())
        .append(PDFUtil.getStaticCounter()).toString();

    StringBuffer fmFontObj = new StringBuffer(fmFont);
    fmFontObj.append(" ");
    String formRef = PDFUtil.getObjectRef(xobjectKey, pdfObjectDic);
    fmFontObj.append(formRef);

    Integer replaceKey = null;
    StringBuffer replaceTo = null;
    int replaceAt = -1;

    if (resourcesKey!=-1)
    {
      //if /Resources is referenced
      String resourceDic = (String)objectStorage.get(new Integer(resourcesKey));

      int xobjectInd = resourceDic.indexOf("/XObject");
      // A referenced resource object is the one edited and stored again; the page text keeps its
      // /Resources reference unchanged.
      replaceKey = new Integer(resourcesKey);

      if (xobjectInd!=-1)
      {
        replaceTo = new StringBuffer(resourceDic);
        replaceAt = resourceDic.indexOf("<<", xobjectInd+"/XObject".length())+2;
      }
      else
      {
        replaceAt = resourceDic.indexOf("<<")+2;

        StringBuffer xobjectR = new StringBuffer("/XObject<<");

        xobjectR.append(fmFontObj.toString());
        xobjectR.append(">>");

        fmFontObj = xobjectR;

        replaceTo = new StringBuffer(resourceDic);
      }
    }
    else
    {
      //if /Resources is not referenced, it maybe contained in page dic already

      int resourcesStart= pageDic.indexOf("/Resources");
      int xobjectInd  = pageDic.indexOf("/XObject", resourcesStart+"/Resources".length());
      // With inline resources, the page dictionary itself is the object that gets edited and
      // stored again under pageKey.
      replaceKey = pageKey;

      if (xobjectInd!=-1)
      {
        //if /XObject exists
        replaceAt = pageDic.indexOf("<<", xobjectInd+"/XObject".length())+2;
        replaceTo = pageDicB;
      }
      else
      {
        //need to add /XObject to /Resources
        replaceAt = pageDic.indexOf("<<", resourcesStart+"/Resources".length())+2;

        StringBuffer xobjectR = new StringBuffer("/XObject<<");

        xobjectR.append(fmFontObj.toString());
        xobjectR.append(">>");

        fmFontObj = xobjectR;

        replaceTo = pageDicB;
      }
    }

    // The insertion point is in the text of the object being stored back (the referenced resources
    // or the page), so the put below replaces exactly the object that changed.
    StringBuffer replaced =
      VersionUtil.replace(replaceTo, replaceAt, replaceAt, fmFontObj.toString());

    objectStorage.put(replaceKey, replaced.toString());

    return fmFont;
  }

  /**
   * Creates and adds a complete object text "N 0 obj<</F(path)/Type/Filespec>>" followed by
   * "endobj", where N is one above the last object number and the generation is written as 0. The
   * path is passed through PDFString.escape before it goes between the parentheses, and the key N
   * is returned.
   */
  public static Integer createFileSpec(String path,
                                       PDFObjectDictionary pdfObjectDic)
  {

    int    nextObjNum      = ((Integer)pdfObjectDic.getObjectNumbers().lastElement()).intValue();

    Integer newObjectKey = Integer.valueOf(String.valueOf(nextObjNum+1));
    StringBuffer s = new StringBuffer();
    s.append(newObjectKey).append(" 0 obj<</F(")
      .append(PDFString.escape(path))
      .append(")/Type/Filespec>>\r")
      .append("endobj\r");

    FormUtil.addNewObject(s.toString(), pdfObjectDic);
    return newObjectKey;
  }

  /**
   * Builds a /GoToR action for a page of another file: "/D[pageInd /XYZ 0 0 0]" names the target
   * page, /F points to a new file specification, and /NewWindow is true. The file spec is added
   * first, and the object numbers are read again afterwards. If the file spec became 41, the
   * action becomes 42 once addNewObject has appended 41.
   */
  public static Integer createRemotePageAction(int pageInd,
                                               String path,
                                               PDFObjectDictionary pdfObjectDic)
  {
    Integer fileSpecKey = createFileSpec(path, pdfObjectDic);
    String fileSpec     = PDFUtil.getObjectRef(fileSpecKey, pdfObjectDic);

    int    nextObjNum   = ((Integer)pdfObjectDic.getObjectNumbers()
                          .lastElement()).intValue();

    Integer newObjectKey = Integer.valueOf(String.valueOf(nextObjNum+1));
    StringBuffer s = new StringBuffer();
    s.append(newObjectKey)
      .append(" 0 obj<</S/GoToR/D[")
      .append(pageInd)
      .append(" /XYZ 0 0 0]/F ")
      .append(fileSpec)
      .append("/NewWindow true>>\r")
      .append("endobj\r");

    FormUtil.addNewObject(s.toString(), pdfObjectDic);
    return newObjectKey;
  }

  /**
   * Java-serializes the object and maps the bytes one-to-one into chars with ISO-8859-1, so
   * deserialize can recover the exact bytes. Any failure, such as a non-Serializable object, is
   * logged and yields null.
   */
  public static String serialize(Object object)
  {
    String serializedStr = null;
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      oos.writeObject(object);
      oos.close();

      byte[] serializedBytes = baos.toByteArray();

      serializedStr = new String(serializedBytes, "ISO-8859-1");
      baos.close();
    }
    catch(Throwable t)
    {
      Logger.log(t);
    }

    return serializedStr;
  }

  /**
   * Reverses serialize by turning chars back into bytes with ISO-8859-1 before reading the object.
   * Any Throwable, including a null input or an unknown class, is logged and gives null.
   */
  public static Object deserialize(String serializedStr)
  {
    Object object = null;

    try
    {
      byte[] serializedBytes = serializedStr.getBytes("ISO-8859-1");
      ByteArrayInputStream bais = new ByteArrayInputStream(serializedBytes);
      ObjectInputStream ois = new ObjectInputStream(bais);

      object = ois.readObject();
      ois.close();
      bais.close();
    }
    catch (Throwable t)
    {
      Logger.log(t);
    }

    return object;
  }

  /**
   * Separates each key from its value; together with PROPERTY_DELIMITER this defines the
   * "key;value,key;value" format shared by toString and toHashtable.
   */
  private static String NAME_VALUE_DELIMITER = ";";
  private static String PROPERTY_DELIMITER = ",";

  /**
   * Joins entries as "key;value" pairs separated by ',', in the Hashtable's enumeration order, so
   * {a=1} gives "a;1". Keys and values must be Strings. Keys must not contain ';' and neither may
   * contain ',' if toHashtable is to read them back. A null or empty table, or any failure, gives
   * null.
   */
  public static String toString(Hashtable table, boolean deflate)
  {
    String returnstr = null;
    if ((table != null) && (table.size() != 0))
    {
      try
      {
        StringBuffer sb = new StringBuffer();
        Enumeration names;
        String key;
        String value;

        names = table.keys();
        key = null;
        value = null;

        while (names.hasMoreElements())
        {
          if (sb.length() > 0)
          {
            sb.append(PROPERTY_DELIMITER);
          }
          key = (String)names.nextElement();
          value = (String)table.get(key);

          sb.append(key).append(NAME_VALUE_DELIMITER).append(value);
        }

        returnstr = sb.toString();
        sb = null;

        if (deflate)
        {
          Logger.log("serializedStr value before deflation ---> " + returnstr, Logger.STATEMENT);
          // When deflate is true the joined text is passed through DeflateFilter.deflate, so
          // toHashtable must then be called with inflate set to true.
          returnstr = DeflateFilter.deflate(returnstr);
          Logger.log("serializedStr value after deflation ---> " + returnstr, Logger.STATEMENT);
        }

      }
      catch(Throwable t)
      {
        Logger.log(t);
      }
    }

    return returnstr;
  }

  /**
   * Inflates the text first when asked, using ISO-8859-1 so that each char stands for one byte. It
   * then splits on ',' and cuts each pair at its first ';', so "a;,b;2" gives a="" and b="2", and
   * empty pairs are skipped. A pair without ';' throws inside the try; the failure is logged and
   * the entries read so far are returned. Null or empty input gives null.
   */
  public static Hashtable toHashtable(String serializedStr, boolean inflate)
  {
    Hashtable table = null;
    if ((serializedStr != null) && (serializedStr.length() != 0))
    {
      try
      {
        if (inflate)
        {
          Logger.log("nameValuePairs before inflating ---> " + serializedStr, Logger.STATEMENT);
          serializedStr = new String(InflateFilter.inflate(serializedStr.getBytes("iso-8859-1")), "iso-8859-1");
          Logger.log("nameValuePairs after inflating ---> " + serializedStr, Logger.STATEMENT);
        }

        StringTokenizer nameValuePairs = new StringTokenizer(serializedStr, PROPERTY_DELIMITER);
        table = new Hashtable();
        String nameValuePair;
        int pos;
        String name;
        String value;

        while (nameValuePairs.hasMoreTokens())
        {
          nameValuePair = nameValuePairs.nextToken();
          pos = nameValuePair.indexOf(NAME_VALUE_DELIMITER);
          name = nameValuePair.substring(0, pos);
          value = nameValuePair.substring(pos + 1, nameValuePair.length());

          table.put(name, value);
        }
      }
      catch(Throwable t)
      {
        Logger.log(t);
      }
    }

    return table;
  }

  public static void main(String[] args)
  {
    // Enables statement-level logging so the before and after values logged by toString and
    // toHashtable become visible during the round trip.
    Logger.setLevel(Logger.STATEMENT);
    // test compression/decompression

    test_toString_toHashtable(true);
  }

  private static void test_toString_toHashtable(boolean inflate)
  {
    // One entry has an empty value, which exercises the "key;" form that toHashtable must turn
    // back into an empty string.
    Hashtable table = new Hashtable();
    table.put("pdf-open-password", "");
    table.put("pdf-permissions-password", "welcome");
    table.put("pdf-encryption-level", "0");
    table.put("pdf-permissions", "test");
    table.put("pdf-permissions2", "test");
    table.put("pdf-permissions3", "test");

    // The same flag is used for both directions, so deflated text is always inflated again before
    // parsing; the logged size and entries show whether the round trip kept every pair.
    String serializedStr = toString(table, inflate);
    Logger.log("serializedStr length : " + serializedStr.length(), Logger.STATEMENT);
    Logger.log("serializedStr content : \n" + serializedStr, Logger.STATEMENT);
    Hashtable deserializedTable = toHashtable(serializedStr, inflate);
    Logger.log("deserializedTable size : " + deserializedTable.size(), Logger.STATEMENT);
    Enumeration keys = deserializedTable.keys();
    StringBuffer sb = new StringBuffer();
    sb.append("deserializedTable content : \n");
    String key;
    String value;
    while (keys.hasMoreElements())
    {
      key = (String)keys.nextElement();
      value = (String)deserializedTable.get(key);
      sb.append(key).append(" : ").append(value).append('\n');
    }

    Logger.log(sb.toString(), Logger.STATEMENT);
  }

  private static void testSerialization()
  {
    Hashtable table = new Hashtable();
    table.put("pdf-open-password", "");
    table.put("pdf-permissions-password", "welcome");
    table.put("pdf-encryption-level", "0");
    table.put("pdf-permissions", "test");
    table.put("pdf-permissions2", "test");
    table.put("pdf-permissions3", "test");

    // Round-trips a Hashtable through Java serialization and the ISO-8859-1 string mapping, then
    // logs the size of the result to show whether the entries came back.
    String serializedStr = PDFUtil.serialize(table);
    Hashtable deserializedTable = (Hashtable)PDFUtil.deserialize(serializedStr);
    Logger.log("deserializedTable size : " + deserializedTable.size(), Logger.STATEMENT);

    Logger.log("name value : " + (String)deserializedTable.get("name"), Logger.STATEMENT);
  }
}
