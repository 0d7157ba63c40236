package oracle.apps.xdo.template.pdf;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFFile;

/**
* This class keeps and manages a XRef information including
* the original xref section and adjust added by XDO.
*/
public class Xref
{
    public static final String RCS_ID
      = "$Header: Xref.java 115.21 2006/09/15 00:15:44 devuser2 noship $";
    public static final boolean RCS_ID_RECORDED
      = VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.template.pdf");
    /**
     * objNumbers, reuseNumbers and allocFlags are parallel: the same index describes the same
     * object, in ascending object-number order.
     */
    private Vector objNumbers;
    private Vector reuseNumbers;
    private Vector allocFlags;
    private Vector contents;
    private Vector trailerStorage;
    private int noOfObj;
    /**
     * After generateXref this holds the offset just past the last object's bytes.
     */
    private int offset;
    private Hashtable offsetStorage;
    private String infoRef;
    private String catalogRef;
    private String[] mFileID;
    private String mPDFVersion;

    /** Encryption */
    private boolean mIsEncrypted = false;
    private String mEncryptValue;

    /**
    * Constructs empty object xref
    */
    protected Xref()
    {
    }

    /**
    * Constructs Xref, which loads necessary info from the
    * PDF file and takes care of setups.
    * @param in PDFFile object
    */
    protected Xref(PDFFile in) throws FatalException
    {
        // init must run first because initialize fills the vectors and table it creates.
        this.init();
        initialize(in);

    }

    /**
    * Initialize Xref object.
    */
    protected void init()
    {
        objNumbers = new Vector(100, 100);
        reuseNumbers = new Vector(100, 100);
        allocFlags = new Vector(100, 100);
        contents = new Vector(100, 100);
        trailerStorage = new Vector(10, 10);
        offsetStorage = new Hashtable(100, 1.0f);
    }

    /**
     * Reads every xref section and trailer in file order and merges them, so entries from later
     * sections override earlier ones. Any failure becomes a FatalException.
     */
    private void initialize(PDFFile in) throws FatalException
    {
        try
        {
            mPDFVersion = in.getVersion();

            Logger.log(
                new StringBuffer("This template's PDF version : ").append(mPDFVersion).toString(), 
                Logger.STATEMENT);
                    
            int xrefBeginOffset, trailerBeginOffset;
            int startPoint = 0;

            // This try/catch block is for exception, which is thrown when xref tabel search reaches pdf end
            try
            {
                // This loop has no exit of its own. It ends when a lookup past the last section
                // throws StringIndexOutOfBoundsException, which is caught below.
                for (;;)
                {
                    xrefBeginOffset = in.indexOf("xref", startPoint);
                    // The character before "xref" tells a table keyword from the tail of
                    // "startxref". Only one further search is made after a "startxref" match.
                    String pre = in.substring(xrefBeginOffset - 1, xrefBeginOffset);

                    // Skip the "xref" inside "startxref"
                    if ("t".equals(pre))
                    {
                        xrefBeginOffset = in.indexOf("xref", xrefBeginOffset + 1);
                    }

                    trailerBeginOffset = in.indexOf("trailer", xrefBeginOffset);
                    startPoint = trailerBeginOffset;

                    // The text stops one character before "trailer". The stored trailer runs
                    // through "%%EOF", which is 5 characters long.
                    contents.addElement(in.substring(xrefBeginOffset, trailerBeginOffset - 1));
                    trailerStorage.addElement(
                        in.substring(trailerBeginOffset, in.indexOf("%%EOF", trailerBeginOffset) + 5));
                }

            }
            catch (StringIndexOutOfBoundsException sioobe)
            {
                ;
            }

            int dummyIndex;
            Object dummyObj;

            Vector ALL_OBJECT_NUMBERS = new Vector(100, 100);
            Vector ALL_REUSED_NUMBERS = new Vector(100, 100);
            Vector ALL_ALLOCATION_FLAGS = new Vector(100, 100);

            // Each subsection is a header "start count" followed by count triples of offset,
            // generation and flag. For example, "0 3" covers objects 0, 1 and 2. A malformed
            // number ends parsing with a FatalException.
            for (int i = 0; i < contents.size(); i++)
            {
                String tmp = (String)contents.elementAt(i);
                StringTokenizer st = new StringTokenizer(tmp);

                st.nextToken(); // This will be 'xref'

                for (;;)
                {
                    if (!st.hasMoreTokens())
                    {
                        break;
                    }

                    int startObjNum = Integer.parseInt(st.nextToken());
                    int noOfObj = Integer.parseInt(st.nextToken());

                    for (int j = 0; j < noOfObj; j++)
                    {
                        // Does ALL_OBJECT_NUMBERS contains object number appeared after?
                        dummyObj = new Integer(startObjNum + j);

                        // A repeated object number keeps its first position, but takes the offset,
                        // generation and flag of the later section.
                        if (!ALL_OBJECT_NUMBERS.contains(dummyObj))
                        {
                            ALL_OBJECT_NUMBERS.addElement(dummyObj);
                            offsetStorage.put(dummyObj, new Integer(st.nextToken()));
                            ALL_REUSED_NUMBERS.addElement(new Integer(st.nextToken()));
                            ALL_ALLOCATION_FLAGS.addElement(st.nextToken());
                        }
                        else
                        {
                            offsetStorage.put(dummyObj, new Integer(st.nextToken()));
                            int already = ALL_OBJECT_NUMBERS.indexOf(dummyObj);
                            ALL_REUSED_NUMBERS.setElementAt(new Integer(st.nextToken()), already);
                            ALL_ALLOCATION_FLAGS.setElementAt(st.nextToken(), already);
                        }
                    }
                }
            }

            // Removing "0 [elseywhere] f" because we are going to add new line.
            dummyIndex = ALL_OBJECT_NUMBERS.indexOf(new Integer(0));
            ALL_OBJECT_NUMBERS.removeElementAt(dummyIndex);
            ALL_REUSED_NUMBERS.removeElementAt(dummyIndex);
            ALL_ALLOCATION_FLAGS.removeElementAt(dummyIndex);
            offsetStorage.remove(new Integer(0));

            // Orders objects ascending by counting up from 1 until all are found. For example, {3,
            // 1, 7} yields 1, 3, 7 after trying 1 through 7.
            int doneSoFar   = 0;
            int dummyObjInt = 1;

            while (doneSoFar < ALL_OBJECT_NUMBERS.size())
            {
                dummyObj = new Integer(dummyObjInt);

                int existIndex = ALL_OBJECT_NUMBERS.indexOf(dummyObj);

                if (existIndex != -1)
                {
                    objNumbers.addElement(ALL_OBJECT_NUMBERS.elementAt(existIndex));
                    reuseNumbers.addElement(ALL_REUSED_NUMBERS.elementAt(existIndex));

                    String flag = (String)ALL_ALLOCATION_FLAGS.elementAt(existIndex);

                    if (flag.equals("n"))
                    {
                        flag = "n";
                    }
                    else if (flag.equals("f"))
                    {
                        flag = "f";
                    }

                    allocFlags.addElement(flag);
                    doneSoFar++;
                }

                dummyObjInt++;
            }

            // Setting info and root...
            for (int i = 0; i < trailerStorage.size(); i++)
            {
                String tmp = (String)trailerStorage.elementAt(i);

                int infoStart = tmp.indexOf("/Info");

                if (infoStart != -1)
                {
                    // Each offset skips the key itself: "/Info" and "/Root" are 5 characters,
                    // "/ID" is 3 and "/Encrypt" is 8.
                    infoRef = FormUtil.getReference(infoStart + 5, tmp);
                }

                int rootStart = tmp.indexOf("/Root");

                if (rootStart != -1)
                {
                    catalogRef = FormUtil.getReference(rootStart + 5, tmp);
                }

                // Get File ID from trailer.. e.g. "/ID [<AD5178E4BC397014><4FAE97806B67B312>]"
                int fileIDStart = tmp.indexOf("/ID");

                if (fileIDStart != -1)
                {
                    mFileID = FormUtil.getFileIDArray((fileIDStart + 3), tmp);
                }

                // Get Encrypt value
                int secStart = tmp.indexOf("/Encrypt");

                if (secStart != -1)
                {
                    // Concerning if the Encrypt value is direct dictionary object or indirect reference.
                    int secLength = tmp.length();

                    // Skips whitespace to the first visible character. '<' means a direct
                    // dictionary and a digit means an indirect reference. Anything else stops the
                    // scan without marking the template encrypted. Once set by any trailer,
                    // mIsEncrypted stays true.
                    for (int k = (secStart + 8); k < secLength; k++)
                    {
                        char c = tmp.charAt(k);

                        if (c > 0x20)
                        {
                            if (c == '<')
                            {
                                // It is direct dictionary
                                mIsEncrypted = true;
                                mEncryptValue = FormUtil.getDictionary((secStart + 8), tmp);
                            }
                            // Check number or not
                            else if ((c >= 0x30) && (c <= 0x39))
                            {
                                mIsEncrypted = true;
                                mEncryptValue = FormUtil.getReference((secStart + 8), tmp);
                            }

                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // The cause is dropped; only this message reaches the caller.
            String msg =
                "The template seems to be in either corrupted one or newer version than PDF1.4";
            throw new FatalException(msg);
        }
    }

    /**
    * Returns ref of catalog.
    * @return root reference
    */
    public String getRootRef()
    {
        return this.catalogRef;
    }

    /**
    * Returns vector of object numbers
    * @return object vector
    */
    protected Vector getObjNumbers()
    {
        return objNumbers;
    }

    /**
    * Returns vector of reuse numbers
    * @return reuse vector
    */
    protected Vector getReuseNumbers()
    {
        return reuseNumbers;
    }

    /**
    * Returns vector of allocation flags
    * @return flags vector
    */
    protected Vector getAllocFlags()
    {
        return allocFlags;
    }

    /**
    * Returns hastable of offsets
    * @return offset hash table
    */
    protected Hashtable getOffsetStorage()
    {
        return offsetStorage;
    }

    /**
    * This method is called to return info reference in an xref section.
    * @return info reference
    */
    protected String getInfoRef()
    {
        return infoRef;
    }

    /**
     * Returns file ID
     */
    protected String[] getFileID()
    {
        return mFileID;
    }

    /**
    * Returns an offset of an xref section
    * @return xref offset
    */
    protected int getXrefOffset()
    {
        return offset;
    }

    /**
    * <p>This method has two main purpose. First, to generate xref
    * section using Hashtable (contentTable) storing object numbers as
    * its keys and contents of object as its values. For almost
    * of objects, the contents are represented in String while
    * byte arrays for streams. Second, this method is also used
    * to calculates offset of each object again whenever new stream
    * is embeded.
    * <p>The output will be like;
    * <p><blockquote xml:space=preserve><BR>
    xref<BR>
    0 12<BR>
    0000000000 65535 f <BR>
    0000000197 00000 n <BR>
    0000001049 00000 n <BR>
    ...<BR>
    ...<BR>
    </blockquote>
    * @param contentTable content table
    * @param numberList object number list
    * @param reusedNumberList reused number list
    * @param allocFlagList flag list
    * @return xref section
    */
    protected String generateXref(Hashtable contentTable,
                                  Vector numberList,
                                  Vector reusedNumberList,
                                  Vector allocFlagList)
    {
        StringBuffer retBuf = new StringBuffer();

        StringBuffer dummyBuf = new StringBuffer();

        int oCount = 0;
        int objElementCount = 0;
        String reusedNoStr = "";
        boolean firstLine = true;

        // Offsets start at 17 and grow by each object's byte length. contentTable values must
        // therefore be the exact bytes written, in object-number order.
        offset = 17;

        retBuf.append("xref\r\n");

        // Walks object numbers upward from 0. It stops only at the first missing number after
        // every contentTable entry has been counted. Other gaps just close the current subsection.
        for (int i = 0; ; i++)
        {
            // The subsection's start number is written here; its count is appended when the
            // subsection closes.
            if ((objElementCount == 0) && firstLine)
            {
                retBuf.append(i);
                retBuf.append(" ");
            }

            // Object 0 is written whether or not contentTable holds it, and is not counted in
            // oCount.
            if (i == 0)
            {
                // Entry for object 0 is the head of the free list, with generation 65535.
                dummyBuf.append("0000000000");
                dummyBuf.append(" ");
                dummyBuf.append("65535");
                dummyBuf.append(" ");
                dummyBuf.append("f");
                dummyBuf.append("\r\n");
                objElementCount++;
            }
            else
            {
                Object valObj = contentTable.get(new Integer(i));

                // Stream content is held as a byte array
                if (valObj instanceof byte[])
                {
                    // Every object present in contentTable must appear in numberList; otherwise
                    // elementAt(-1) throws.
                    int indexOfNumberList = numberList.indexOf(new Integer(i));
                    reusedNoStr = ((Integer)reusedNumberList.elementAt(indexOfNumberList)).toString();

                    dummyBuf.append(FPUtil.composeLine(offset, Integer.parseInt(reusedNoStr),
                                                       (String)allocFlagList.elementAt(indexOfNumberList)));

                    // Add byte array length
                    offset = offset + ((byte[])valObj).length;
                    oCount++;
                    objElementCount++;
                }
                else
                {
                    String val = (String)valObj;

                    if ((val != null) && !"".equals(val))
                    {
                        int indexOfNumberList = numberList.indexOf(new Integer(i));
                        reusedNoStr = ((Integer)reusedNumberList.elementAt(indexOfNumberList)).toString();

                        dummyBuf.append(
                            FPUtil.composeLine(offset, Integer.parseInt(reusedNoStr),
                                               (String)allocFlagList.elementAt(indexOfNumberList)));

                        try
                        {
                            // ISO-8859-1 gives one byte per character, so a 20-character object
                            // advances offset by 20. If encoding fails, offset is left unchanged.
                            offset = offset + val.getBytes("iso-8859-1").length;
                        }
                        catch (Exception ex)
                        {
                            ;
                        }

                        oCount++;
                        objElementCount++;
                    }
                    else if ((val != null) && "".equals(val))
                    {
                        // Empty content is written as a free entry
                        dummyBuf.append(FPUtil.composeLine(0, "f"));
                        oCount++;
                        objElementCount++;
                    }
                    else if (objElementCount != 0)
                    {
                        // Object number missing: close the current subsection
                        retBuf.append(objElementCount);
                        retBuf.append("\r\n");
                        retBuf.append(dummyBuf.toString());

                        // Breaks only once all contentTable entries are written; otherwise a new
                        // subsection starts at the next present number.
                        if (oCount == contentTable.size())
                        {
                            Logger.log("Xref.generateXref() block is completed...................",
                                       Logger.STATEMENT);

                            break;
                        }
                        else
                        {
                            dummyBuf   = new StringBuffer();
                            objElementCount = 0;
                            firstLine = true;
                            continue;
                        }
                    }
                    else
                    {
                        // Number missing: drop the start number written for it
                        retBuf.setLength(retBuf.length() - (String.valueOf(i).length() + 1));

                        continue;
                    }
                }
            }
        }

        return retBuf.toString();
    }
    /**
     * Returns PDF version of template.
     */
    protected String getVersion()
    {
        return mPDFVersion;
    }

    /**
     * Returns true, if the template is encrypted.
     */
    protected boolean isEncrypted()
    {
        return mIsEncrypted;
    }

    /**
     * Returns encryption object or reference information.
     */
    protected String getEncryptValue()
    {
        return mEncryptValue;
    }
}
