/*
 * Keeps the object table for an incremental update of an existing PDF. Objects read from the
 * template are registered by number in two parallel Vectors, while new or replaced objects go into
 * a NewPDFObjectInfo store that stays sorted by object number and hands out fresh numbers starting
 * at the file's object size. Form filling runs collectFormFields, which first calls reorgPages to
 * put a new root Pages node above the original page tree, then copyDocument once per extra copy,
 * then drawData, which draws field values into appearance XObjects and appends a stream of Do
 * operators to each page. writeNewObjects appends each writable object to the end of the file and
 * records its offset, and generateXREF then writes a cross-reference section and a trailer that
 * points back to the previous one. setObjectSize must come before anything that adds or creates
 * objects because it builds the new-object store, and setCatalogObjectReference must come before
 * reorgPages.
 */
package oracle.apps.xdo.template.pdf.scalable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.security.PDFStandardSecurity;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.font.FontAlias;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.font.FontValue;
import oracle.apps.xdo.template.pdf.object.PDFBaseObject;
import oracle.apps.xdo.template.pdf.object.Pages;
import oracle.apps.xdo.template.pdf.object.v6.PDFBase;
import oracle.apps.xdo.template.pdf.object.v6.PDFDictionary;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectTokenizer;
import oracle.apps.xdo.template.pdf.util.VersionUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;

/**
 * <p>
 * The class stores all of the information about object reference and object numbers, 
 * and write objects out to a file. The information includes objects stored in a file and 
 * objects newly created. 
 * 
 * <p>
 * When a new object is created, it will return an object number to the caller.
 * 
 * <p>
 * When a new object is added, its offset is not known yet. The offset is recorded when the object
 * is written to a file, and used when the XREF table is written.
 * 
 * <p>
 * <strong>Usage</strong>
 * <ol>
 * <li> Register pdf object information by using {@link #addTemplateObject addTemplateObject(PDFObjectInfo)}.
 * <li> When new objects are required, {@link #createNewObject createNewObject} will be called to get a new object number.
 * <li> When a new object is fully configured, add it with {@link #addNewObject(int, int, Object) addNewObject}.
 * <li> When write objects from memory to a file, use {@link #writeNewObjects() writeNewObjects}
 * <li> When write XREF table, use {@link #generateXREF() generateXREF}
 * </ol>       
 * 
 */
public class PDFObjectStorage
{
    public static final String RCS_ID = "$Header: PDFObjectStorage.java 115.4 2006/08/21 21:54:43 pdfdev noship $";
    /**
     * Evaluating this constant registers the header string with VersionInfo when the class is
     * initialised.
     */
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.scalable");
    
    /**
     * <p> 
     * RandomAccessFile to write objects
     */    
    private RandomAccessFile mRAF;
    
    /**
     * Object numbers of registered template objects; index i pairs with index i of
     * mTemplatePDFObjectInfoStorage. Entries stay in insertion order, so every lookup is a linear
     * indexOf over this Vector.
     */
    private Vector mTemplateObjectNumberStorage;
    private Vector mTemplatePDFObjectInfoStorage;
    /**
     * Holds new and replaced objects until they are written and listed in the cross-reference
     * table. It stays null until setObjectSize creates it, so every add, create, deflate, security
     * or write call before that throws NullPointerException.
     */
    private NewPDFObjectInfo mNewPDFObjectInfoStorage;
    /**
     * Trailer values collected from the source file (catalog reference, info reference, file ID,
     * last xref offset) and reused each time generateXREF writes a trailer.
     */
    private PDFTrailerInfo mTrailerInfo;
    
    /**
     * <p> 
     * This storage saves XObjectStorage objects temporarily to store any objects added on 
     * a xobject dictionary in the page of the same page key. This variable is only used
     * while {@link #drawData(XDOTable ) drawData(XDOTable)} runs.
     */
    private XDOTable mPageXObjectStorage;
    /**
     * Supplies font mapping, TrueType keys, glyph ids and text widths for drawing field values;
     * the constructors never leave it null.
     */
    private FontController mFontCtrl;
    private TimeZone mTimeZone;
    
    /** 
     * <p> 
     * This variable provides a field information. Initialized in {@link #collectFormFields() collectFormFields} method and can be accessed until all of the data are written out.
     */ 
    private FieldsInfo mFieldsInfo;
    
    /**
     * Created once by reorgPages and then read by collectPages, deleteFieldsReference,
     * copyDocument, drawData and generateXObjectContents, all of which assume it is non-null.
     */
    private CopyDocumentInfo mCopyDocumentInfo;
    
    /**
     * Page-tree state needed to duplicate the document: the catalog, the new root Pages node, the
     * original top Pages node and its q/Q-wrapped page objects, plus per-copy tables that
     * copyDocument rebuilds on each call.
     */
    class CopyDocumentInfo
    {
        protected PDFObject catalogPDFObject;
        protected PDFObject rootPagesPDFObject;
        protected PDFObject pagesPDFObjectToBeCopied;
        /**
         * Filled by collectPages with the page objects listed in the original top Pages /Kids,
         * after their /Contents has been wrapped in q and Q streams; copyDocument clones these.
         */
        protected Vector existingPageObjectsList;
        /**
         * Page objects created by the latest copyDocument call, keyed by their new object number;
         * generateXObjectContents looks here first so that it edits the copy's page rather than
         * the template page.
         */
        protected XDOTable mNewPageObjectsList;
        
        /**
         * <p>
         * XDOTable that has key-value pair of old and new object numbers for the copied Pages object and its kids.
         * old object number is key, new object number is value
         */
        protected XDOTable mKeyMappingTable;
        
        /**
         * The table is created lazily, so getNewPagePDFObject returns null until at least one page
         * has been copied.
         */
        protected void addNewPageObject(Integer oldKey, PDFObject pdfObject)
        {
            if(mNewPageObjectsList == null)
                mNewPageObjectsList = new XDOTable();
            mNewPageObjectsList.put(oldKey, pdfObject);
        }
        
        protected PDFObject getNewPagePDFObject(Integer oldKey)
        {
            if(mNewPageObjectsList != null)
                return (PDFObject)mNewPageObjectsList.getObject(oldKey);
            return null;
        }
        
        
        /**
         * Parses oldKey as a decimal integer, so a non-numeric key throws NumberFormatException;
         * page keys come from getObjectNumber and are numeric.
         */
        protected PDFObject getNewPagePDFObject(String oldKey)
        {
            if(mNewPageObjectsList != null)
                return (PDFObject)mNewPageObjectsList.getObject(new Integer(oldKey));
            return null;
        }
           
        /**
         * True once copyDocument has created a mapping table; reInitCopyDocument clears it again,
         * and drawData uses the result to decide whether appearance objects get fresh numbers.
         */
        protected boolean isDocumentCopied()
        {
            if(mKeyMappingTable == null)
                return false;
            else
                return true;
        }
        
        /**
         * Called at the start of each copyDocument so that both tables describe only the copy
         * being made now.
         */
        protected void reInitCopyDocument()
        {
            mNewPageObjectsList = null;
            mKeyMappingTable = null;
        }
    } // CopyDocumentInfo
    
    
    /**
     * This class is for the storing information that is necessary to create an xobject. The information means resource part 
     * and content stream part. 
     * Usage is <i>addXObject</i> method, saving following arguments.
     <pre>
     xobject name value (object reference value)
     "/X1" : "1 0 R"
     </pre>
     *
     */
    class XObjectStorage
    {
        /**
         * Maps an XObject name to its reference; adding the same name again replaces the earlier
         * reference, and enumeration order is whatever the Hashtable gives.
         */
        private Hashtable mXObjectTable = new Hashtable();
        
        /**
         * Both buffers stay null until the first get call composes them, and stay null if no
         * XObject was added.
         */
        private StringBuffer mRsrcInfoBuffer;
        private StringBuffer mContentStreamBodyBuffer;
        
        void cleanup()
        {
            mXObjectTable = null;
            mRsrcInfoBuffer = null;
            mContentStreamBodyBuffer = null;
        }
        
        /**
         * Names built by drawData include page key, field index and widget index, so distinct
         * widgets on one page do not overwrite each other here.
         */
        void addXObject(String xobjectName, String objectValue)
        {
            mXObjectTable.put(xobjectName, objectValue);
        }
        
        /**
         * Walks the table once and writes each name to both buffers in the same order. Example:
         * "/12-0-0" mapped to "40 0 R" gives resource text "/12-0-0 40 0 R\r" and stream text
         * "/12-0-0 Do\r".
         */
        private void composeResourceAndContent()
        {
            if(mXObjectTable.size() == 0)
                return;
            
            mRsrcInfoBuffer = new StringBuffer();
            mContentStreamBodyBuffer = new StringBuffer();
            
            Enumeration keys = mXObjectTable.keys();
            while(keys.hasMoreElements())
            {
                String xobjectName = (String)keys.nextElement();
                
                mContentStreamBodyBuffer.append(xobjectName).append(" Do\r");
                
                String objectValue = (String)mXObjectTable.get(xobjectName);
                mRsrcInfoBuffer.append(xobjectName).append(' ').append(objectValue).append('\r');
            }
        }
        
        /**
         * Returns an XObject information that is used in Resources information in PDF File. 
         * @return the resource entries, or null if no xobject was added
         */
        String getResourceInfo()
        {
            // Composition happens on first use; later calls reuse the buffer, so entries added
            // after that first call are not reflected.
            if(mRsrcInfoBuffer == null)
                composeResourceAndContent();
            
            if(mRsrcInfoBuffer == null)
                return null;
            else
                return mRsrcInfoBuffer.toString();
        }
        
        /**
         * Returns a content stream information. This is a set of xobject name tokens which are written form getResourceInfo().
         * 
         * @return the content stream body, or null if no xobject was added
         */
        String getContentStreamBody()
        {
            // Checks mRsrcInfoBuffer rather than its own buffer; both are built together, so
            // either one shows whether composition has already run.
            if(mRsrcInfoBuffer == null)
                composeResourceAndContent();
            
            if(mContentStreamBodyBuffer == null)
                return null;
            else
                return mContentStreamBodyBuffer.toString();
        }
    } // XObjectStorage
    
        
    /**
     * Store of new and replaced objects, kept as five parallel Vectors (number, generation,
     * object, writable flag, offset) sorted by object number, plus the counter that hands out new
     * object numbers.
     */
    class NewPDFObjectInfo
    {
        private Vector mNumberStorage;
        private Vector mGenNumberStorage;
        private Vector mObjectStorage;
        private Vector mWritableStorage;
        private Vector mOffsetStorage;
        
        /**
         * Next object number to hand out; starts at the object count of the existing file so new
         * numbers follow the file's own.
         */
        private int mNextObjectNumber = -1;
        private final byte[] CRLF = {0x0D, 0x0A};
        private final byte[] XREF = {120, 114, 101, 102};
        /**
         * Set once writeObjects writes anything; generateXREF skips the table entirely while it is
         * false and resets it after a table is written.
         */
        private boolean isAnyObjectWritten = false;
        /**
         * When set, writeObjects asks each PDFObject to deflate its stream before writing; byte
         * arrays and strings are written as they are.
         */
        private boolean m_deflatePDFStream = false;
        private PDFStandardSecurity mPDFStandardSecurity;
        /**
         * Reference to the Encrypt dictionary, such as "7 0 R", put into the trailer only when
         * generateXREF is called with pOnlyNewObjects true.
         */
        private String mEncryptObjectReference;
        
        /**
         * Constructs a NewPDFObjectInfo with the object size at the beginning
         * @param objectSize first object number to be created
         */
        NewPDFObjectInfo(int objectSize)
        {
            // The number vector is the one searched by indexOf and binary search; the other four
            // are only ever touched at the same index.
            mNextObjectNumber = objectSize;
            mNumberStorage = new Vector();
            mGenNumberStorage = new Vector();
            mObjectStorage = new Vector();
            mWritableStorage = new Vector();
            mOffsetStorage = new Vector();
        }
        
        protected void deflate()
        {
            m_deflatePDFStream = true;
        }
        
        /**
         * Set a PDFStandardSecurity object to this object. 
         * This can make all of the objects encrypted and written out.
         * 
         * @param pPDFStandardSecurity
         */
        protected void setPDFStandardSecurity(PDFStandardSecurity pPDFStandardSecurity)
        {
            mPDFStandardSecurity = pPDFStandardSecurity;
        }
        
        /**
         * Creates a security object and save it.
         * 
         * Format is as follows.
         * <pre>
         * 7 0 obj
         * <<
         *    /Filter /Standard
         *    /V 1
         *    /R 2
         *    /Length 40
         *    /O (...)
         *    /U (...)
         *    /P -8580
         * >>
         * endobj
         * </pre>
         *
         */
        
        protected void createSecurityObject()
        {
            // Without a handler no Encrypt dictionary is made and mEncryptObjectReference stays
            // null, so no /Encrypt entry appears in the trailer.
            if(mPDFStandardSecurity == null)
                return;
            
            StringBuffer sBuff;
            
            int permission = mPDFStandardSecurity.getPermissions();
            int revision = mPDFStandardSecurity.getRevision();
            int keyLen = mPDFStandardSecurity.getKeyLen();
            byte[] obKey = mPDFStandardSecurity.getO();
            byte[] uKey =  mPDFStandardSecurity.getU();
            
            // Reserves the object's number first so the dictionary text can begin with "N 0 obj".
            int securityObjectNumber = createNewObject();
            
            sBuff = new StringBuffer();
            sBuff.append(securityObjectNumber).append(" 0 obj\r");
            sBuff.append("<< ");
            
            sBuff.append("/Filter /Standard ");
            sBuff.append("/R ").append(revision).append(" ");
            
            try
            {
                // PDFString.escape returns bytes; decoding them as ISO-8859-1 maps each byte to
                // exactly one char, so writeObjects' writeBytes later restores the same bytes. A
                // failure is logged and leaves the /O or /U entry incomplete.
                sBuff.append("/O (").append(new String(PDFString.escape(obKey),"ISO-8859-1") ).append(") ");
                sBuff.append("/U (").append(new String(PDFString.escape(uKey), "ISO-8859-1")).append(") ");
            }
            catch(Throwable e)
            {
                Logger.log(e);
            }
            sBuff.append("/P ").append(permission).append(" ");
            
            // A key length above 40 bits selects /V 2; 40 bits or less selects /V 1.
            if(keyLen > 40)
                sBuff.append("/V 2 ");
            else
                sBuff.append("/V 1 ");
            
            sBuff.append("/Length ").append(keyLen);
            sBuff.append(" >>");
            sBuff.append("\rendobj\r");
                        
            // Stored as a writable string, so writeObjects writes it on the next call and
            // generateXREF lists it.
            addNewObject(securityObjectNumber, 0, sBuff.toString(), true);
            
            sBuff = null;
            
            sBuff = new StringBuffer();
            sBuff.append(securityObjectNumber).append(" 0 R");
            mEncryptObjectReference = sBuff.toString();
            sBuff = null;
            
            // Clearing the handler means writeObjects takes its plain path afterwards unless
            // setPDFStandardSecurity is called again.
            mPDFStandardSecurity = null;
        }
        
        /**
         * Reserves a new object number. The slot is registered as not writable until an object is added for it.
         */
        protected synchronized int createNewObject()
        {
            // The slot is registered as not writable with a null object, so it is listed in a full
            // table as free until addNewObject supplies the object for the same number.
            addNewObject(mNextObjectNumber, 0, null, false);
            
            // Returns the number before incrementing: with a file object size of 100 the first
            // call returns 100 and the next 101, and getObjectSizeOfDocument then reports 102.
            return mNextObjectNumber++;
        }
        
        
        /**
         * Used as the trailer /Size and as the entry count of a full table, which is one more than
         * the highest number handed out.
         */
        protected int getObjectSizeOfDocument()
        {
            return mNextObjectNumber;
        }
        
        
        /**
         * Removes the same index from all five Vectors so they stay aligned; a position outside
         * the Vectors throws ArrayIndexOutOfBoundsException.
         */
        protected synchronized void delete(int idPosition)
        {
            mNumberStorage.removeElementAt(idPosition);
            mGenNumberStorage.removeElementAt(idPosition);
            mObjectStorage.removeElementAt(idPosition);
            mWritableStorage.removeElementAt(idPosition);
            mOffsetStorage.removeElementAt(idPosition);
        }
        
        
        /**
         * An unknown number gives indexOf -1 and the removal throws; the outer delete catches and
         * logs that.
         */
        public synchronized void delete(Integer oldKey)
        {
            int idPosition = mNumberStorage.indexOf(oldKey);
            delete(idPosition);
        }
        
        
        /**
         * Adds an object, or replaces the one already stored under the same object number.
         * The storages are kept sorted by object number.
         */
        public synchronized void addNewObject(int newObjectNumber, int pNewRevisionNumber, Object writableObject, boolean pIsWritable)
        {
            // An existing entry for the number is overwritten in place, so the sort order never
            // has to change on replacement.
            Integer number = new Integer(newObjectNumber);
            int id_position = mNumberStorage.indexOf(number);
            
            if(id_position != -1)
            {
                mNumberStorage.setElementAt(number, id_position);
                mGenNumberStorage.setElementAt(new Integer(pNewRevisionNumber), id_position);
                mObjectStorage.setElementAt(writableObject, id_position);
                mWritableStorage.setElementAt(new Boolean(pIsWritable), id_position);
                // Clearing the offset matters because a replaced object must be written again;
                // writeObjects records its new offset.
                mOffsetStorage.setElementAt(null, id_position);
            }
            else
            {
                int lastIndex;
                
                lastIndex = mNumberStorage.size();
                // The first entry needs no search because there is nothing to compare against.
                if(lastIndex == 0)
                {
                    mNumberStorage.addElement(number);
                    mGenNumberStorage.addElement(new Integer(pNewRevisionNumber));
                    mObjectStorage.addElement(writableObject);
                    mWritableStorage.addElement(new Boolean(pIsWritable));
                    mOffsetStorage.addElement(null);
                }
                else
                {
                    // getting index value to add a new object number and offset into right storage
                    int indexToBeAdded = getIndexToBeAdded(0, lastIndex - 1, newObjectNumber);
                    
                    // The search returns lastIndex when the number is larger than every stored
                    // one, so it is appended.
                    if(indexToBeAdded == lastIndex)
                    {
                        mNumberStorage.addElement(number);
                        mGenNumberStorage.addElement(new Integer(pNewRevisionNumber));
                        mObjectStorage.addElement(writableObject);
                        mWritableStorage.addElement(new Boolean(pIsWritable));
                        mOffsetStorage.addElement(null);
                    }
                    else
                    {
                        mNumberStorage.insertElementAt(number, indexToBeAdded);
                        mGenNumberStorage.insertElementAt(new Integer(pNewRevisionNumber), indexToBeAdded);
                        mObjectStorage.insertElementAt(writableObject, indexToBeAdded);
                        mWritableStorage.insertElementAt(new Boolean(pIsWritable), indexToBeAdded);
                        mOffsetStorage.insertElementAt(null, indexToBeAdded);
                    }
                }
            }
        }
        
        
        /**
         * Debug helper that logs each index and object number of the sorted storage at statement
         * level.
         */
        private void printNumberStorage()
        {
            StringBuffer sBuff;
            int size = mNumberStorage.size();
            sBuff = new StringBuffer();
            sBuff.append("==========> mNumberStorage's value <==========").append('\n');
            
            for(int i = 0; i < size; i++)
            {
                sBuff.append(new StringBuffer(String.valueOf(i)).append(" value : ").toString()).append(mNumberStorage.elementAt(i)).append('\n');
            }
            
            Logger.log(sBuff.toString(), Logger.STATEMENT);
            sBuff = null;
        }
        
        /**
         * Gets an index value to be added into storage, using binary search method. Recursively get a right index value to be added as a last number in a XREF table.
         * 
         * @param start
         * @param end
         * @param newObjectNumber
         * 
         * @return the index of position to be added
         */
        
        private int getIndexToBeAdded(int start, int end, int newObjectNumber)
        {
            int indexToBeAdded = -1;
            
            int left = ((Integer)mNumberStorage.elementAt(start)).intValue();
            int right = ((Integer)mNumberStorage.elementAt(end)).intValue();
            
            // Only a number strictly inside the range recurses. Trace for [40, 50, 55] and 53:
            // (0,2) has middle 1; (0,1) finds 53 above 50 and returns 2; since 2 is past the
            // middle, (2,2) finds 53 below 55 and returns 2, which is kept.
            if(left < newObjectNumber && newObjectNumber < right)
            {
                if(end - start == 1)
                {
                    indexToBeAdded = end;
                }
                else
                {
                    int middle = (start + end) / 2;
                    indexToBeAdded = getIndexToBeAdded(start, middle, newObjectNumber);
                    
                    if(indexToBeAdded > middle)
                    {
                        indexToBeAdded = getIndexToBeAdded(middle + 1, end, newObjectNumber);
                        
                        if(indexToBeAdded < middle + 1)
                            indexToBeAdded = middle + 1;
                    }
                    
                }
            }
            else
            {
                // The -1 default survives only if the number equals left or right, which
                // addNewObject rules out by checking indexOf first.
                if(newObjectNumber < left)
                    indexToBeAdded = start;
                else if(right < newObjectNumber)
                    indexToBeAdded = end + 1;
            }
            
            return indexToBeAdded;
        }
        
        
        // ////////////////////////////////////////////////////////////
        // This Method is for deleting all of objects by whether objects
        // are new objects or not.
        //////////////////////////////////////////////////////////////
        public synchronized void deleteAll(boolean deleteOnlyNew)
        {
            // Loops until elementAt runs past the end and throws ArrayIndexOutOfBoundsException,
            // which ends the method. i advances only when an entry is kept, because delete shifts
            // the next entry into position i.
            boolean isNewObject;
            int i = 0;
            try
            {
                while(true)
                {
                    // The value read is the writable flag: with deleteOnlyNew true, writable
                    // entries are removed and reserved, not-yet-filled slots stay; with false,
                    // every entry is removed.
                    isNewObject = ((Boolean)mWritableStorage.elementAt(i)).booleanValue();
                    
                    if(deleteOnlyNew && !isNewObject)
                        i++;
                    else
                    {
                        delete(i);
                    }
                }
            } catch(ArrayIndexOutOfBoundsException e) { }
        }
        
        /**
         * Writes objects stored in memory to a file.
         * After each object is written, its slot in the storage is set to null 
         * so that objects are not accumulated in memory.
         * 
         * @param object a file to be written in
         * 
         * @exception IOException an error has occurred writing objects
         *
         */
        protected void writeObjects(RandomAccessFile object) throws IOException
        {
            try
            {
                long offset;
                boolean isWritable;
                Object writableObj;
                // The count is taken once at the start, so objects added during the loop would not
                // be written in this call.
                int lastIndex = mWritableStorage.size();
                RandomAccessFile file = object;
                
                // New objects are appended after everything already in the file, which is what an
                // incremental update needs.
                file.seek(file.length());
                
                for(int i = 0; i < lastIndex; i++)
                {
                    isWritable = ((Boolean)mWritableStorage.elementAt(i)).booleanValue();
                    if(isWritable)
                    {
                        // The offset is the file length before this object's bytes, so it points
                        // at the start of "N G obj".
                        offset = file.length();
                        writableObj = mObjectStorage.elementAt(i);
                        
                        // With a handler set, each object is wrapped as a PDFObject and written
                        // through its encrypt method instead of the plain paths below.
                        if(mPDFStandardSecurity != null)
                        {
                            PDFObject pdfObj = null;
                            if(writableObj instanceof byte[])
                                pdfObj = new PDFObject((byte[])writableObj);
                            else if(writableObj instanceof String)
                                pdfObj = new PDFObject((String)writableObj);
                            else if(writableObj instanceof PDFObject)
                                pdfObj = (PDFObject)writableObj;
                            else
                                continue;
                            
                            pdfObj.encrypt(mPDFStandardSecurity, file);
                            pdfObj = null;
                        }
                        else
                        {
                            // writeBytes keeps only the low eight bits of each char, so strings
                            // must hold ISO-8859-1 text.
                            if(writableObj instanceof byte[])
                                file.write((byte[])writableObj);
                            else if(writableObj instanceof String)
                                file.writeBytes((String)writableObj);
                            else if(writableObj instanceof PDFObject)
                            {
                                PDFObject pdfObj = (PDFObject)writableObj;
                                if(m_deflatePDFStream)
                                {
                                    pdfObj.deflate();
                                }
                                file.writeBytes(pdfObj.toString());
                                pdfObj = null;
                            }
                            else
                                continue;
                        }
                        writableObj = null;
                        
                        // A line break after every object separates it from the next one in the
                        // file.
                        file.write(CRLF);
                        
                        // Assign a new offset for XREF
                        mOffsetStorage.setElementAt(new Long(offset), i);
                        
                        // Cleanup instance
                        mObjectStorage.setElementAt(null, i);
                        
                        if(!isAnyObjectWritten)
                            isAnyObjectWritten = true;
                    }
                }
            } catch(ArrayIndexOutOfBoundsException e) { }
            catch(IOException e) { throw e; }
            catch(RuntimeException e) { if(e.getCause() instanceof IOException) throw (IOException)e.getCause(); Logger.log(e); }
            catch(Throwable e){Logger.log(e);}
        }
        
        /**
         * Generates XREF
         * 
         * @param raf
         * @return offset value of table of contents
         * @throws IOException
         */
        protected long generateXREF(PDFTrailerInfo pTrailerInfo, RandomAccessFile raf, boolean pOnlyNewObjects) throws IOException
        {  
            // If nothing was written since the last table, no xref section is added and the
            // previous offset is returned so the caller's value stays unchanged.
            if(!isAnyObjectWritten)
                return pTrailerInfo.mLastXREFOffset;
            
            // The section starts at the current end of the file, and this offset is later written
            // after startxref.
            long xrefBeginningOffset = raf.length();
            int original = 0; // first object number of the current subsection
            int repetitiveCount = 0; // number of entries in the current subsection
            
            // writing xref
            raf.write(XREF);
            raf.write(CRLF);
            
            {
                int size = mNumberStorage.size();
                
                // An offset of 0 or more means an incremental update: only writable entries are
                // listed, grouped into subsections. Example: writable numbers 40, 41 and 50 give
                // "40 2" with two lines, then "50 1" with one line.
                if(pTrailerInfo.mLastXREFOffset >= 0)
                {
                    for(int i = 0; i < size; i++)
                    {
                        if(((Boolean)mWritableStorage.elementAt(i)).booleanValue())
                        {
                            int target = ((Integer)mNumberStorage.elementAt(i)).intValue();
                            
                            // original equal to 0 means no subsection has started yet.
                            if(original == 0)
                            {
                                original = target;
                                repetitiveCount++;
                            }
                            else
                            {
                                if(original + 1 == target)
                                {
                                    repetitiveCount++;
                                }
                                else
                                {
                                    generateEachLines(original, repetitiveCount, raf);
                                    original = target;
                                    repetitiveCount = 1;
                                }
                            }
                        }
                    }
                    if(repetitiveCount > 0)
                        generateEachLines(original, repetitiveCount, raf);
                }
                else
                {
                    // A negative last offset asks for a complete table from object 0 to the
                    // current object size.
                    generateEachLines(0, getObjectSizeOfDocument(), raf);
                }
            }
            
            // Writing trailer
            
            StringBuffer sbuffer = new StringBuffer();
            
            sbuffer.append("trailer\r\n<<");
            
            // Size
            sbuffer.append(" /Size ").append(getObjectSizeOfDocument());
            
            // Prev
            if(pTrailerInfo.mLastXREFOffset >= 0)
                sbuffer.append(" /Prev ").append(pTrailerInfo.mLastXREFOffset);
            
            // Root
            sbuffer.append(" /Root ").append(pTrailerInfo.mCatalogObjectReference);
            
            // Info
            if(pTrailerInfo.mInfoObjectReference != null)
                sbuffer.append(" /Info ").append(pTrailerInfo.mInfoObjectReference);
            
            // /ID and /Encrypt are written only when pOnlyNewObjects is true; the plain
            // generateXREF() passes false.
            if(pOnlyNewObjects)
            {
                String fileID = pTrailerInfo.getFileID();
                if(fileID != null)
                    sbuffer.append(" /ID ").append(fileID);
                
                if(mEncryptObjectReference != null)
                    sbuffer.append(" /Encrypt ").append(mEncryptObjectReference);
            }
            
            sbuffer.append(" >>\r\n");
            
            // characters, %%EOF
            sbuffer.append("startxref\r\n").append(xrefBeginningOffset).append("\r\n");
            sbuffer.append("%%EOF\r\n");
            
            // The trailer is plain ASCII, so ISO-8859-1 encoding gives one byte per char.
            raf.write(sbuffer.toString().getBytes("ISO-8859-1"));
            
            // Deletes all of objects that is newly created since the informations are all in a PDF file
            deleteAll(true);          
            isAnyObjectWritten = false;
            
            return xrefBeginningOffset;
        }
        
        
        /**
         * Generate necessary xref entries. This writes each line by it's offset, number, generation number, flag.
         * 
         * @param pNumbers the first object number of the subsection
         * @param pNumberCount how many consecutive entries the subsection has
         * @param raf file 
         * @throws IOException
         */
        private void generateEachLines(int pNumbers, int pNumberCount, RandomAccessFile raf) throws IOException
        {
            // A non-zero start writes one subsection: a header "first count" followed by one
            // in-use line per object, read from consecutive storage positions.
            if(pNumbers != 0)
            {
                Integer temp = new Integer(pNumbers);
                // Entries in a subsection have consecutive numbers and the storage is sorted, so
                // they sit at consecutive indices starting here.
                int numberIndex = mNumberStorage.indexOf(temp);
                
                StringBuffer sbuffer = new StringBuffer();
                
                sbuffer.append(pNumbers).append(' ').append(pNumberCount).append("\r\n");
                
                raf.write(sbuffer.toString().getBytes("ISO-8859-1"));
                
                for(int i = 0; i < pNumberCount; i++)
                {
                    // get offset at writing time
                    long _currentOffset = ((Long)mOffsetStorage.elementAt(i + numberIndex)).longValue();
                    int _generationCount = ((Integer)mGenNumberStorage.elementAt(i + numberIndex)).intValue();
                    
                    raf.write(FPUtil.composeLine(_currentOffset, _generationCount, "n").getBytes("ISO-8859-1"));
                }
            }
            else
            {
                StringBuffer sbuffer = new StringBuffer();
                
                sbuffer.append(pNumbers).append(' ').append(pNumberCount).append("\r\n");
                
                raf.write(sbuffer.toString().getBytes("ISO-8859-1"));
                
                // Entry 0 is the head of the free list and is written free with generation 65535.
                raf.write(FPUtil.composeLine(0, 65535, "f").getBytes("ISO-8859-1"));
                
                // For each number from 1 up to the count, entries that are writable in the store
                // are written in use with their offset and generation; all others are written free
                // with offset 0 and generation 1.
                for(int i = 1; i < pNumberCount; i++)
                {
                    int index = mNumberStorage.indexOf(new Integer(i));
                    String eachLine;
                    
                    // Resets information of long, int and String type
                    long currentOffset = 0;
                    int generationCount = 1;
                    String currentFlag = "f";
                    
                    if(index != -1)
                    {
                        boolean isNewObject = ((Boolean)mWritableStorage.elementAt(index)).booleanValue();
                        if(isNewObject)
                        {
                            // get offset at writing time
                            currentOffset = ((Long)mOffsetStorage.elementAt(index)).longValue();
                            currentFlag = "n";
                            generationCount = ((Integer)mGenNumberStorage.elementAt(index)).intValue();
                        }
                    }
                    
                    eachLine = FPUtil.composeLine(currentOffset, generationCount, currentFlag);
                    
                    raf.write(eachLine.getBytes("ISO-8859-1"));
                }
            }
        }
    } // NewPDFObjectInfo
    
    
    /**
     * Values read from the source document's trailer and carried into each new trailer written by
     * generateXREF.
     */
    class PDFTrailerInfo
    {
        /**
         * Offset of the most recent cross-reference section; negative makes generateXREF write a
         * full table instead of an incremental one.
         */
        protected long mLastXREFOffset;
        protected int mCatalogObjectNumber;
        protected int mObjectSizeInFile;
        protected String mCatalogObjectReference;
        protected String mInfoObjectReference;
        /**
         * Two identifier strings without angle brackets; getFileID adds the brackets.
         */
        protected String[] mFileID;
        
        /**
         * Example: {"ab12", "cd34"} becomes "[<ab12><cd34>]"; returns null when no ID was set.
         */
        private String getFileID()
        {
            if(mFileID == null)
                return null;
            
            StringBuffer sBuff = new StringBuffer();
            
            sBuff.append('[');
            sBuff.append('<').append(mFileID[0]).append('>');
            sBuff.append('<').append(mFileID[1]).append('>');
            sBuff.append(']');
            
            return sBuff.toString();
        }
        
    } // PDFTrailerInfo

    /**
     * Constructs a PDFObjectStorage instance which writes objects to the given file.
     * @param pRAF
     * @param fontCtrl font controller, a new one is created if null
     */
    public PDFObjectStorage(RandomAccessFile pRAF, FontController fontCtrl)
    {
        // The new-object store is not created here; setObjectSize must be called before objects
        // are added or created.
        mRAF = pRAF;
        mTemplateObjectNumberStorage = new Vector(100);
        mTemplatePDFObjectInfoStorage = new Vector(100);
        mTrailerInfo = new PDFTrailerInfo();
        
        initFontCtrl(fontCtrl);
    }
    
    private void initFontCtrl(FontController fontCtrl)
    {
        // A null controller is replaced by a fresh FontController so mFontCtrl is never null after
        // construction.
        if (fontCtrl == null)
        {
            mFontCtrl = new FontController();
        }
        else
        {
            mFontCtrl = fontCtrl;
        }
    }
    
    /**
     * Constructs a PDFObjectStorage with RandomAccessFile, which will be the final destination of objects.
     * @param raf
     */
    public PDFObjectStorage(RandomAccessFile raf)
    {
        // Creates its own FontController, so fonts configured elsewhere are not shared unless
        // setFontController is called.
        this(raf, new FontController());
    }
    
    
    /**
     * Needs the store from setObjectSize; the handler must be set before addSecurityObject builds
     * the Encrypt dictionary.
     */
    protected void setSecurityHandler(PDFStandardSecurity pPDFStandardSecurity)
    {
        mNewPDFObjectInfoStorage.setPDFStandardSecurity(pPDFStandardSecurity);
    }
    
    /**
     * Does nothing unless setSecurityHandler was called first; the dictionary is queued as a
     * writable object for the next writeNewObjects.
     */
    protected void addSecurityObject()
    {
        mNewPDFObjectInfoStorage.createSecurityObject();
    }
    
    
    protected String[] getFileID()
    {
        return mTrailerInfo.mFileID;
    }
    
    /**
     * Sets a fileID for the PDF Document that will be set into trailer
     * 
     * @param pFileID array of two fileIDs
     */
    protected void setFileID(String[] pFileID)
    {
        // A null array is ignored so an existing ID is kept.
        if(pFileID == null)
            return;
        
        mTrailerInfo.mFileID = pFileID;
    }
    
    
    /**
     * This creates a new PDF document without unused objects from a PDF Document
     * @param pDocPath file path for new PDF document name
     * @return true if the new document has been created
     */
    public boolean optimize(String pDocPath)
    {
        // Stores last XREF offset to recover if anything goes wrong
        long lastOffset = mTrailerInfo.mLastXREFOffset;
        
        // The old offset is saved first so a failure can restore the trailer state.
        RandomAccessFile _raf = null;
        try
        {
            _raf = new RandomAccessFile(pDocPath, "rw");
            
            // Header version 1.4
            _raf.writeBytes("%PDF-1.4\r\n");
            // A fixed line of bytes follows the version header.
            _raf.write(new byte[]{0x25, (byte)0xE2, (byte)0xE3, (byte)0xCF, (byte)0xD3, 0x0D, 0x0A});
            
            // Gets all of objects that is not marked as 'f' 
            PDFObjectInfo _objectInfo;
            PDFBase _pdfBase;
            int _size = mTemplatePDFObjectInfoStorage.size();
            
            _pdfBase = null;
            _objectInfo = null;
            
            for(int i = 0; i < _size; i++)
            {
                _objectInfo = (PDFObjectInfo)mTemplatePDFObjectInfoStorage.elementAt(i);
                // Objects flagged 'f' are skipped; every other registered template object is
                // queued as a writable new object under its own number and revision.
                if(_objectInfo.getFlag() != 'f')
                {
                    _pdfBase = _objectInfo.getPDFObject();
                    addNewObject(_pdfBase.getObjectNumber(), _pdfBase.getRevisionNumber(), _pdfBase);
                    _pdfBase = null;
                    _objectInfo = null;
                }
            }
            
            // Generates new XREF in a new PDF Document
            mTrailerInfo.mLastXREFOffset = -1;
            mTrailerInfo.mLastXREFOffset = mNewPDFObjectInfoStorage.generateXREF(mTrailerInfo, _raf, false);
            
            // closes old PDF Document
            mRAF.close();
            
            // sets new RandomAccessFile instance to this object
            mRAF = _raf;
            
            return true;
        }
        catch(Throwable e)
        {
            // On any failure the previous xref offset is restored, the new file is closed and the
            // old file stays in use.
            Logger.log(e, Logger.STATEMENT);
            mTrailerInfo.mLastXREFOffset = lastOffset;
            if(_raf != null)
            {
                try { _raf.close(); } catch(IOException ioe) { Logger.log(ioe, Logger.STATEMENT); }
            }
            return false;
        }
    }

        
    /**
     * Set last XREF offset value
     * @param pLastXREFOffset input data
     */
    protected void setLastXREFOffset(long pLastXREFOffset)
    {
        mTrailerInfo.mLastXREFOffset = pLastXREFOffset;
    }
    
    
    /**
     * Expects a reference such as "1 0 R"; the first token gives the catalog number 1 that
     * reorgPages uses. A non-numeric first token throws NumberFormatException.
     */
    protected void setCatalogObjectReference(String pCatalogObjectReference)
    {
        mTrailerInfo.mCatalogObjectReference = pCatalogObjectReference;
        StringTokenizer token = new StringTokenizer(mTrailerInfo.mCatalogObjectReference);
        
        mTrailerInfo.mCatalogObjectNumber = Integer.parseInt(token.nextToken());
    }
    
    
    /**
     * Sets an object size in a existing PDF Document. 
     * The value will be ended up with the number of objects(available objects and expired objects) in PDF Document
     * 
     * Should be called before any objects will be added to PDFObjectStorage
     * @param pObjectSize
     */
    protected void setObjectSize(int pObjectSize)
    {
        // Replaces the new-object store, so anything added or reserved before this call is
        // discarded; new numbers start at pObjectSize.
        mTrailerInfo.mObjectSizeInFile = pObjectSize;
        mNewPDFObjectInfoStorage = new NewPDFObjectInfo(mTrailerInfo.mObjectSizeInFile);
    }
    
    /**
     * Sets the two of fileID in one space
     * @param pFileID format is [<string> <string>]
     */
    protected void setFileID(String pFileID)
    {
        // Example: "[<ab12><cd34>]" sets {"ab12", "cd34"}. Text outside angle brackets is ignored.
        if(pFileID == null)
            return;
        
        try
        {
            String[] value = new String[2];
            
            int length = pFileID.length();
            int index = 0;
            StringBuffer sBuff = null;
            for(int i = 0; i < length; i++)
            {
                char _ch = pFileID.charAt(i);
                // Each '<' starts a new buffer, and each '>' stores it in the next slot.
                if(_ch == '<')
                {
                    sBuff = new StringBuffer();
                }
                else if(_ch == '>')
                {
                    // A third '>' overflows the two-slot array and a '>' with no '<' before it
                    // meets a null buffer; both throw, are logged, and leave the stored ID
                    // unchanged.
                    value[index++] = sBuff.toString();
                    sBuff = null;
                }
                else
                {
                    if(sBuff != null)
                        sBuff.append(_ch);
                }
            }
            mTrailerInfo.mFileID = value;
        }
        catch(Throwable e)
        {
            Logger.log(e, Logger.STATEMENT);
        }
    }
    
    protected void setInfoReference(String pInfoReference)
    {
        // Expected as a reference such as "2 0 R"; reorgPages resolves it to update the document
        // summary.
        mTrailerInfo.mInfoObjectReference = pInfoReference;
    }
    
    
    /**
     * Delegates to the store, which keeps entries sorted by number and overwrites an entry with
     * the same number.
     */
    public synchronized void addNewObject(int newObjectNumber, int newRevisionNumber, java.lang.Object writableObject, boolean isWritable)
    {
        mNewPDFObjectInfoStorage.addNewObject(newObjectNumber, newRevisionNumber, writableObject, isWritable);
    }
    
    
    /**
     * Marks the object writable, so the next writeNewObjects writes it.
     */
    public synchronized void addNewObject(int newObjectNumber, int newRevisionNumber, java.lang.Object writableObject)
    {
        addNewObject(newObjectNumber, newRevisionNumber, writableObject, true);
    }
    
    /**
     * Registers an object of the template. An object already registered under the same number is kept.
     */
    public synchronized void addTemplateObject(PDFObjectInfo infoObj)
    {
        // Registers only new numbers; an existing entry is kept unchanged.
        addTemplateObject(infoObj, false);
    }
    
    
    /**
     * Affects only PDFObject entries when they are written; requires setObjectSize first.
     */
    public void deflate()
    {
        mNewPDFObjectInfoStorage.deflate();
    }
    
    /**
     * Registers an object of the template. 
     * If isOnlyModify is true, an object already registered under the same number is replaced.
     */
    public synchronized void addTemplateObject(PDFObjectInfo infoObj, boolean isOnlyModify)
    {
        // Object number 0 is never registered, since it is reserved for the head of the free list.
        Integer oldKey = new Integer(infoObj.getObjectNumber());
        
        if(oldKey.intValue() == 0)
            return;
        
        int id_position = mTemplateObjectNumberStorage.indexOf(oldKey);
        
        // New numbers are appended; an existing number is replaced only when isOnlyModify is true
        // and otherwise the call does nothing.
        if(id_position == -1)
        {
            mTemplateObjectNumberStorage.addElement(oldKey);
            mTemplatePDFObjectInfoStorage.addElement(infoObj);
        }
        else if(id_position != -1 && isOnlyModify)
        {
            mTemplateObjectNumberStorage.setElementAt(oldKey, id_position);
            mTemplatePDFObjectInfoStorage.setElementAt(infoObj, id_position);
        }
    }
    
    
    /**
     * Sets a new FontController instance.
     * 
     * @param fontCtrl instance to be used by this PDFObjectStorage
     */
    public void setFontController(FontController fontCtrl)
    {
        // Replaces the controller used for all later font work; a null argument leaves mFontCtrl
        // null.
        mFontCtrl = null;
        mFontCtrl = fontCtrl;
    }
    
    
    /**
     * Sets TimeZone used when formatting field data.
     * 
     * @param pTimeZone timezone set on engine processing the template
     */
    public void setTimeZone(TimeZone pTimeZone)
    {
        // Used by applyFormat for date and time fields; when null, the JVM default time zone is
        // used.
        mTimeZone = pTimeZone;
    }
    
    
    // looking for the contents in opened RandomAccessFile
    
    protected long indexOfRAF(String contents, long startPoint) throws IOException
    {
        // An empty search string matches at the start and returns 0.
        if(contents.length() == 0)
            return 0;
        
        if(startPoint < 0)
            startPoint = 0;
        
        final int READ_BUFFER_SIZE = 2048;
        final RandomAccessFile _raf = mRAF;
        
        final long _size = _raf.length();
        final String _contents = contents;
        final int _contentsLength = _contents.length();
        
        long _startPoint = startPoint;
        int _numbyte = 0;
        
        // Returns -1 when the text is longer than what remains after startPoint, so the reads
        // below never go past the end of the file.
        if(_contents.length() > _size - _startPoint)
            return -1;
        
        byte[] _readBytes = null;
        
        try
        {
            _raf.seek(startPoint);
            
            while(true)
            {
                long _pos = -1;
                boolean _isLastBlock = false;
                
                // The block is 2048 bytes, or whatever remains at the end of the file, which also
                // marks the last block.
                if(_size - _startPoint <= READ_BUFFER_SIZE)
                {
                    _numbyte = (int)(_size - _startPoint);
                    _isLastBlock = true;
                }
                else
                {
                    _numbyte = READ_BUFFER_SIZE;
                }
                
                // The buffer is reused while the block size stays the same; only the shorter last
                // block needs a new array.
                if(_readBytes == null || 
                (_readBytes != null && _readBytes.length != _numbyte))
                {
                    _readBytes = new byte[_numbyte];
                }
                
                _raf.readFully(_readBytes);
                
                // ISO-8859-1 maps every byte to one char, so the string index equals the byte
                // offset within the block.
                _pos = new String(_readBytes, "ISO-8859-1").indexOf(_contents);
                 
                if(_pos != -1)
                {
                    // Block offsets are relative, so the block start is added to give the absolute
                    // file position.
                    if(_startPoint == 0)
                        return _pos;
                    
                    return (_pos + _startPoint);
                }
                
                // if required contents is found, method will be escaped. Otherwise goes on
                if(_isLastBlock)
                    return -1;
                
                // next block overlaps the previous one so a match across the boundary is not missed
                _startPoint += _numbyte - _contentsLength;
                
                _raf.seek(_startPoint);          
            }
        }
        catch(IOException e)
        {
            // Read errors are logged and reported as not found.
            Logger.log("Error trying to access data in PDF file", Logger.ERROR);
            Logger.log(e, Logger.ERROR);
            return -1;
        }
    }
    
    
    /**
     * Sets each object length
     * @param setData determines if the data of object will be set to a PDFObjectInfo instance or not.
     */
    protected void obtainEachObjectLength(boolean setData) throws IOException
    {
        // Fills in length and optionally raw bytes for each registered template object, reading
        // the source file through mRAF.
        PDFObjectInfo _pdfObjectInfo;
        int _length;
        long _offset;
        int size = mTemplatePDFObjectInfoStorage.size();
        
        for(int i = 0; i < size; i++)
        {
            _pdfObjectInfo = (PDFObjectInfo)mTemplatePDFObjectInfoStorage.elementAt(i);
            
            // If _length equals or less then zero, this has to check where a position where the string 'endobj' is located.
            _length = _pdfObjectInfo.getLength();
            _offset = _pdfObjectInfo.getOffset();
            
            // Unknown lengths are measured up to the end of "endobj". Example: offset 1000 and
            // "endobj" found at 1200 give length 1206 - 1000 = 206.
            if(_length <= 0)
            {
                long _posEndObj = indexOfRAF("endobj", _offset);
                long _finalOffset = _posEndObj + 6;
                _length = (int)(_finalOffset - _offset);
                _pdfObjectInfo.setLength(_length);
            }
            // Sets the data into a PDFObjectInfo instance
            if(setData && _pdfObjectInfo.getData() == null)
            {
                byte[] _data = new byte[_length];
                
                mRAF.seek(_offset);
                // A single read call fills the array; it is not repeated until the array is full.
                mRAF.read(_data);
                _pdfObjectInfo.setData(_data);
            }
            _pdfObjectInfo = null;
        }
    }
    
    
    /**
     * Delete object through object number.
     * @param pOldKey object number
     */
    public synchronized void delete(Integer pOldKey)
    {
        // Failures, including an unknown number, are logged instead of thrown.
        try
        {
            mNewPDFObjectInfoStorage.delete(pOldKey);
        }
        catch(java.lang.Throwable e)
        {
            Logger.log(e);
        }
    }
    
    
    // ================================================================
    //
    //   Modification for duplicating a PDF Document
    //
    // ================================================================
    
    // ----------------------------------------------------------------
    //
    //     BEGIN Form Field part
    //
    // ----------------------------------------------------------------
    
    protected void collectFormFields()
    {   
        // reorgPages runs first because the catalog and the top Pages object it records are needed
        // below, and it does nothing if it already ran.
        reorgPages();
        
        // begin :: /AcroForm 
        String acroForm = (String)mCopyDocumentInfo.catalogPDFObject.getAttributeValue("/AcroForm");
        
        // end :: /AcroForm
        
        // begin :: acroform contents
        
        // full information about the acroform dictionary 
        Hashtable acroFormValue = getDictionary(acroForm.trim());
        
        mFieldsInfo = new FieldsInfo();
        
        // Example: "[ 5 0 R 6 0 R ]" gives the object numbers "5" and "6".
        String fields = (String)acroFormValue.get("/Fields");
        mFieldsInfo.mFieldObjectNumbersList = getListFromArray(fields);
        
        // default ap and default resources
        mFieldsInfo.mDAValue = deleteBraces((String)acroFormValue.get("/DA"));
        mFieldsInfo.mDRValue = (String)acroFormValue.get("/DR");
        
        /** Setting default font information {@link FieldsInfo#setDefaultFontResources(Hashtable)} */
        try
        {
            // Sets all of the default fonts information into FieldsInfo field  
            Hashtable defaultFonts = getDictionary(mFieldsInfo.mDRValue);
            defaultFonts = getDictionary((String)defaultFonts.get("/Font"));
            mFieldsInfo.setDefaultFontResources(defaultFonts);
            
            /** Setting base font names {@link FieldsInfo#setBaseFontNames(Hashtable) } */
            {
                Enumeration enumObj = defaultFonts.keys();
                Hashtable basefonts = new Hashtable(defaultFonts.size());
                
                while(enumObj.hasMoreElements())
                {
                    String fontKey = (String)enumObj.nextElement();
                    String refValue = (String)defaultFonts.get(fontKey);
                    
                    // Each font reference is resolved to its object so the /BaseFont name can be
                    // read.
                    PDFDictionary pdfDic = getPDFObject(this.getObjectNumber(refValue));
                    if(pdfDic != null)
                    {
                        // Add following values
                        // key    : "/TiRo"
                        // value  : "Times-Roman"
                        basefonts.put(fontKey, ((String)pdfDic.getAttributeValue("/BaseFont")).substring(1));
                    }
                }
                mFieldsInfo.setBaseFontNames(basefonts);
            }
        }
        catch(Throwable e)
        {
            Logger.log(e);
        }
        
        // collects all of the field informations.
        int size = mFieldsInfo.mFieldObjectNumbersList.size();
        
        for(int i = 0; i < size; i++)
        {
            String objectNumber = (String)mFieldsInfo.mFieldObjectNumbersList.elementAt(i);
        
            // Each field object must be a registered template object; an unknown number throws
            // from getPDFObjectInfo.
            PDFObject pdfObject = getPDFObjectInfo(objectNumber).getPDFObject();
        
            int type = getFieldType(pdfObject);
        
            String fieldName = deleteBraces((String)pdfObject.getAttributeValue("/T"));
            String alignmentValue = (String)pdfObject.getAttributeValue("/Q");
            // A missing or blank /Q gives alignment 0; widgets may override this in addWidgetInfo.
            int alignment = 0;
            if(alignmentValue == null || "".equals(alignmentValue.trim()))
            {
                alignment = 0;
            }
            else
            {
                alignment = Integer.parseInt(alignmentValue.trim());
            }
            
            String fontInfoValue = deleteBraces((String)pdfObject.getAttributeValue("/DA"));
            String formatReference = getFormatReference(pdfObject);
            
            FieldInfo fieldInfo = new FieldInfo();
            fieldInfo.setObjectNumber(objectNumber);
            fieldInfo.setName(fieldName);
            fieldInfo.setType(type);
            fieldInfo.setFontInfo(fontInfoValue);
            fieldInfo.setAlignment(alignment);
            fieldInfo.setFormatReference(formatReference);
            
            // Only text fields read /Ff for the multiline bit; check boxes and radio buttons keep
            // /Opt for matching export values in drawData.
            if(type == Constants.TEXT_FIELD) // text field
            {
                String flags = (String)pdfObject.getAttributeValue("/Ff");
                if(flags != null)
                {
                    fieldInfo.setMultiline(isMultilineAllowed(flags.trim()));
                }
            }
            else if(type == Constants.CHECK_BOX || type == Constants.RADIO_BUTTON) // check box, radio button
            {
                String optValue = (String)pdfObject.getAttributeValue("/Opt");
                fieldInfo.setOpt(optValue);
            }
            
            // A field with /Kids gets one widget per kid; a field without /Kids is its own widget.
            String kids = (String)pdfObject.getAttributeValue("/Kids");
            if(kids != null)
            {
                Vector kidList = getListFromArray(kids);
                int kidsSize = kidList.size();
                for(int k = 0; k < kidsSize; k++)
                {
                    String kid = (String)kidList.elementAt(k);
                    addWidgetInfo(kid, fieldInfo);
                }
            }
            else
            {
                addWidgetInfo(objectNumber, fieldInfo);
            }
            
            mFieldsInfo.addFieldInfo(fieldInfo);
            
            fieldInfo = null;
            objectNumber = null;
            pdfObject = null;
        }
        
        // Pages are collected and annotations removed after the fields, since widgets hold page
        // keys and appearance references read from the page tree.
        collectPages();
        deleteFieldsReference();
    }
    
    /**
     * Reads the multiline flag, value 4096. Example: 12288 % 8192 = 4096, so true; 8192 % 8192 =
     * 0, so false; 0 returns false at once.
     */
    private boolean isMultilineAllowed(String flags)
    {
        try
        {
            int fValue = Integer.parseInt(flags);
            if(fValue == 0)
                return false;
            
            // multiline flag is bit 13
            fValue %= 8192;
            
            if(fValue >= 4096)
                return true;
            else
                return false;
        }
        catch(Throwable e)
        {
            Logger.log(e, Logger.STATEMENT);
            return false;
        }
    }
    
    /**
     * Returns the /F entry of the /AA dictionary, either a reference or an inline dictionary; a
     * missing /AA makes parsing fail and null is returned.
     */
    private String getFormatReference(PDFObject pdfObject)
    {
        try
        {
            String aaVal = (String)pdfObject.getAttributeValue("/AA");
            Hashtable aaDic = PDFObjectUtil.parseDictionary(aaVal);
            
            String ref = (String)aaDic.get("/F");
            
            aaDic = null;
            aaVal = null;
            
            return ref;
        }
        catch(Throwable e)
        {
            return null;
        }
    }
    
        
    /**
     * Builds two tiny streams holding q and Q and wraps every page listed in the top Pages /Kids
     * between them, so graphics state changes made by the page content are undone before the field
     * stream added later.
     */
    private void collectPages()
    {   
        /**
         * initialize duplicated pages
         */
        {
            StringBuffer sBuff;
            
            // "stream\r\n q \r\n" holds " q " which is 3 bytes, matching /Length 3.
            int qObjKey = this.createNewObject();
            sBuff = new StringBuffer();
            sBuff.append(qObjKey).append(" 0 obj\r\n");
            sBuff.append("<< /Length 3 >>\r\n");
            sBuff.append("stream\r\n q \r\n").append("endstream\r\nendobj\r\n");
            
            this.addNewObject(qObjKey, 0, sBuff.toString(), true);
            sBuff = null;
            
            StringBuffer qRef;
            qRef = new StringBuffer(String.valueOf(qObjKey));
            qRef.append(" 0 R");
            
            // Same layout as the q stream but holding Q, which restores the state saved by q.
            int eqObjKey = this.createNewObject();
            sBuff = new StringBuffer();
            sBuff.append(eqObjKey).append(" 0 obj\r\n");
            sBuff.append("<< /Length 3 >>\r\n");
            sBuff.append("stream\r\n Q \r\n").append("endstream\r\nendobj\r\n");
            
            this.addNewObject(eqObjKey, 0, sBuff.toString(), true);
            sBuff = null;
            
            StringBuffer eqRef;
            eqRef = new StringBuffer(String.valueOf(eqObjKey));
            eqRef.append(" 0 R");
            
            {
                String _stringValue;
                Vector vector;
                Vector vContent;
                {
                    // Only the direct kids of the original top Pages object are visited; nested
                    // Pages nodes are not walked.
                    _stringValue = (String)mCopyDocumentInfo.pagesPDFObjectToBeCopied.getAttributeValue("/Kids");
                    
                    vector = null;
                    vector = getListFromArray(_stringValue);
                    int size = vector.size();
                    vContent = new Vector(size);
                    
                    PDFObject _tempObj = null;
                    PDFObjectInfo __obj = null;
                    for(int i = 0; i < size; i++)
                    {
                        // page contents are wrapped by the 'q' and 'Q' streams in the 'Contents' attribute
                        
                        __obj = getPDFObjectInfo(((String)vector.elementAt(i)));
                        _tempObj = __obj.getPDFObject();
                        
                        String _contentsValue = ((String)_tempObj.getAttributeValue("/Contents")).trim();
                        
                        // The first char tells an array of references from a single reference.
                        char firstChar = _contentsValue.charAt(0);
                        
                        // type 1. '4 0 R' ...
                        // type 2. '[ 4 0 R]' ...
                        StringBuffer contentsRef = new StringBuffer();
                        {                            
                            // Example with q as 10 and Q as 11: "/Contents 4 0 R" becomes "[ 10 0
                            // R 4 0 R  11 0 R ]".
                            contentsRef.append("[ ").append(qRef);
                            
                            if(firstChar == '[')
                            {
                                // type 2
                                addReferences(contentsRef, _contentsValue);
                            }
                            else
                            {
                                PDFObject contentObject = getPDFObject(getObjectNumber(_contentsValue));
                                // For a single reference whose object reports type code 1 and
                                // whose body has value type code 3, the references in the body are
                                // spliced in; other objects are placed as the reference itself.
                                if(contentObject.getObjectType() == 1)
                                {
                                    String contentBody = contentObject.getNonDictionary();
                                    if(PDFObjectTokenizer.getValueTypeVer2(contentBody) == 3)
                                    {
                                        addReferences(contentsRef, contentBody);
                                    }
                                }
                                else
                                {
                                    // type 1
                                    contentsRef.append(' ').append(_contentsValue).append(' ');
                                }
                            }
                            contentsRef.append(' ').append(eqRef).append(" ]");
                        }
                        
                        // The rewritten page is not queued here; copyDocument clones it and
                        // deleteFieldsReference queues pages that lose /Annots.
                        _tempObj.setAttribute("/Contents", contentsRef.toString());
                        
                        vContent.addElement(_tempObj);
                        
                        contentsRef = null;
                        _contentsValue = null;
                        _tempObj = null;
                    }
                }
                
                // These page objects are the templates that copyDocument clones for each copy.
                mCopyDocumentInfo.existingPageObjectsList = vContent;
            }
        }
    }
    
    /**
     * Appends each "N G R" found in source, separated by spaces, to buf.
     */
    private void addReferences(StringBuffer buf, String source)
    {
        Vector refVector = getReferencesFromArray(source);
        int refSize = refVector.size();
        for(int i = 0; i < refSize; i++)
        {
            buf.append(' ').append(((String)refVector.elementAt(i)));
        }
    }
    
    
    /**
     * Drops the form from the catalog and the annotation arrays from the collected pages, so the
     * written document keeps the drawn values but no interactive fields.
     */
    protected void deleteFieldsReference()
    {
        PDFObject pdfObj;
        
        {
            pdfObj = mCopyDocumentInfo.catalogPDFObject;
            
            pdfObj.removeAttribute("/AcroForm");
            
            // The catalog is queued even if it had no /AcroForm, so its earlier /Pages change from
            // reorgPages is written too.
            addNewObject(pdfObj.getObjectNumber(), pdfObj.getRevisionNumber(), pdfObj, true);
        }
        
        { 
            Vector pdfObjs = mCopyDocumentInfo.existingPageObjectsList;
            int size = pdfObjs.size();
            for(int i = 0; i < size; i++)
            {
                pdfObj = (PDFObject)pdfObjs.elementAt(i);
                
                // Only pages that actually lost /Annots are queued again.
                if(pdfObj.removeAttribute("/Annots"))
                    addNewObject(pdfObj.getObjectNumber(), pdfObj.getRevisionNumber(), pdfObj, true);
                
                pdfObj = null;
            }       
        }
    }
    
    
    /**
     * Builds one WidgetInfo for a field and attaches it to fieldInfo; a widget without a readable
     * page reference is dropped.
     */
    private void addWidgetInfo(String widgetObjectNumber, FieldInfo fieldInfo)
    {
        WidgetInfo widgetInfo = new WidgetInfo();
        
        PDFObject pdfObject = getPDFObject(widgetObjectNumber);
        
        widgetInfo.setObjectNumber(widgetObjectNumber);
        
        // set rotation information
        {
            // Rotation comes from /MK /R; when /MK or /R is missing the parse or float conversion
            // fails and the widget keeps its default rotation.
            String mkValue = (String)pdfObject.getAttributeValue("/MK");
            try
            {
                Hashtable mkDic = PDFObjectUtil.parseDictionary(mkValue);
                String rotation = (String)mkDic.get("/R");
                widgetInfo.setRotation(VersionUtil.parseFloat(rotation));
            }
            catch(Throwable e)
            {
                // rotation has not been set,
                // it means rotation is 0
            }
        }
        
        // The page key is the object number from /P; without it the widget could not be placed on
        // a page, so it is not added.
        String key = getPageKey(widgetObjectNumber);  
        if(key == null)
        {
            pdfObject = null;
            return;
        }
        else
            widgetInfo.setPageKey(key);
        
        {
            // A widget /Q overrides the field alignment; blank or missing keeps the field's value.
            String alignmentValue = (String)pdfObject.getAttributeValue("/Q");
            int alignment;
            if(alignmentValue == null || "".equals(alignmentValue.trim()))
                alignment = fieldInfo.getAlignment();
            else
                alignment = Integer.parseInt(alignmentValue.trim());
            widgetInfo.setAlignment(alignment);
        }
        
        {
            // Font information falls back from the widget /DA to the field /DA and then to the
            // form-wide /DA.
            String fontInfo = deleteBraces((String)pdfObject.getAttributeValue("/DA"));
            if(fontInfo == null)
                fontInfo = fieldInfo.getFontInfo();
            if(fontInfo == null)
                fontInfo = mFieldsInfo.mDAValue;
            widgetInfo.setFontInfo(fontInfo);
        }
        
        widgetInfo.setRect((String)pdfObject.getAttributeValue("/Rect"));
        
        int type = fieldInfo.getType();
        switch(type)
        {
        case Constants.TEXT_FIELD : // text field
            {
                String templateAPObjNum = getAPObjectReferenceFromTextField(widgetInfo);
                
                String tempKey = getObjectNumber(templateAPObjNum);
                // When addTemplateAPObjectNumber returns true the widget keeps the template's own
                // appearance object; otherwise a duplicate is made so two widgets never draw into
                // one stream.
                boolean newAPObj = mFieldsInfo.addTemplateAPObjectNumber(tempKey);
                String duplicatedAPRef = null;
                if(newAPObj)
                    duplicatedAPRef = templateAPObjNum;
                else
                    duplicatedAPRef = duplicateNewTemplateAPObject(tempKey);
                
                // set A/P information
                widgetInfo.setAPReference(duplicatedAPRef);
                            
                // set format reference information
                {
                    // A widget /AA /F takes precedence; otherwise the field's format reference is
                    // used.
                    String formatReference = getFormatReference(pdfObject);
                    if(formatReference == null)
                    {
                        widgetInfo.setFormatReference(fieldInfo.getFormatReference());
                    }
                    else
                    {
                        widgetInfo.setFormatReference(formatReference);
                    }
                }
                widgetInfo.setMultiLine(fieldInfo.isMultilineEnabled());
            }
            break;
        case Constants.CHECK_BOX : // check box
        case Constants.RADIO_BUTTON : // radio button
            {
                try
                {
                    String asVal = (String)pdfObject.getAttributeValue("/AS");
                    widgetInfo.setAS(asVal);
                    
                    String apVal = (String)pdfObject.getAttributeValue("/AP");
                    // /AP /N maps each appearance state name, such as "/Off", to a reference; each
                    // is kept or duplicated by the same rule as text fields.
                    Hashtable apDic = PDFObjectUtil.parseDictionary(apVal);
                    String nVal = (String)apDic.get("/N");
                    
                    Hashtable refs = PDFObjectUtil.parseDictionary(nVal);
                    
                    Enumeration eStates = refs.keys();
                    while(eStates.hasMoreElements())
                    {
                        String onOff = (String)eStates.nextElement();
                        String refDicValue = (String)refs.get(onOff);
                        String refDicKey = getObjectNumber(refDicValue);
                        
                        boolean isNewAPObj = mFieldsInfo.addTemplateAPObjectNumber(refDicKey);
                        String refValue = null;
                        if(isNewAPObj)
                            refValue = refDicValue;
                        else
                            refValue = duplicateNewTemplateAPObject(refDicKey);
                        // Failures while reading states are logged and leave the widget with
                        // whatever states were added so far.
                        widgetInfo.addAPReference(onOff, refValue);
                    }
                    
                    asVal = null;
                    apVal = null;
                    apDic = null;
                    nVal = null;
                    
                    refs = null;
                }
                catch(Throwable e)
                {
                    Logger.log(e);
                }
            }
            break;
        default :
            break;
        }
        
        fieldInfo.addWidget(widgetInfo);
        
        widgetInfo = null;
    }
    
    
    /**
     * Clones a template appearance object under a fresh number with revision 0 and returns its
     * reference, for example "57 0 R".
     */
    private String duplicateNewTemplateAPObject(String tempAPOldKey)
    {
        // get the object and duplicate then return object number for new duplicated object 
        PDFObject tempAPObj = getPDFObject(tempAPOldKey);
        
        // create a new direct object
        int dupAPNewKey = createNewObject();
        
        // cloning the instance
        PDFObject dupAPObj = (PDFObject)tempAPObj.clone();
        dupAPObj.setObjectNumber(dupAPNewKey);
        dupAPObj.setRevisionNumber(0);
        
        String objValue = dupAPObj.toString();
        // Queued as a writable new object and also registered as a template object, so later
        // getPDFObject lookups by the new number find it.
        addNewObject(dupAPNewKey, 0, objValue, true);
        
        PDFObjectInfo objectInfo = createPDFObjectInfo(dupAPNewKey, 0, objValue);
        addTemplateObject(objectInfo, true);
        objectInfo = null;
        
        StringBuffer bref = new StringBuffer();
        bref.append(dupAPNewKey).append(" 0 R");
        
        return bref.toString();
    }
    
    /**
     * Resolves the number through the template registry; an unknown number throws.
     */
    private int getFieldType(String objectNumber)
    {
        PDFObjectInfo pdfObjInfo = getPDFObjectInfo(objectNumber);
                
        PDFObject pdfObject = pdfObjInfo.getPDFObject();
        
        return getFieldType(pdfObject);
    }
    
    private int getFieldType(int objectNumber)
    {
        PDFObjectInfo pdfObjInfo = getPDFObjectInfo(objectNumber);
                
        PDFObject pdfObject = pdfObjInfo.getPDFObject();
        
        return getFieldType(pdfObject);
    }
    
    /**
     * Returns the field type: 100 text, 101 check box, 102 radio button, 103 push button,
     * 104 list box, 105 signature, 106 combo box, -1 unknown.
     */
    private int getFieldType(PDFObject pdfObject)
    {
        // Field type is decided by the prefix of /FT and, for buttons and choices, by bits of /Ff.
        String value = (String)pdfObject.getAttributeValue("/FT");
        
        if(value == null)
        {
            return -1;
        }
        else if(value.startsWith("/Tx"))
        {
            return Constants.TEXT_FIELD;
        }
        else if(value.startsWith("/Btn"))
        {
            String flags = (String)pdfObject.getAttributeValue("/Ff");
            try
            {
                // Example: /Ff 49152 gives 49152 % 131072 = 49152, below 65536, then 49152 % 65536
                // = 49152, at least 32768, so a radio button.
                int ffValue = Integer.parseInt(flags.trim());
                if(ffValue % 131072 >= 65536)
                {
                    return Constants.PUSH_BUTTON;
                }
                else if(ffValue % 65536 >= 32768)
                {
                    return Constants.RADIO_BUTTON;
                }
            }
            catch(Throwable e){}
            // A button with missing or unparsable /Ff counts as a check box.
            return Constants.CHECK_BOX;
        }
        else if(value.startsWith("/Ch"))
        {
            String flags = (String)pdfObject.getAttributeValue("/Ff");
            // Bit value 131072 marks a combo box; a missing /Ff throws NullPointerException here.
            if(Integer.parseInt(flags.trim()) % 262144 >= 131072)
                return Constants.COMBO_BOX;
            return Constants.LIST_BOX;
        }
        else if(value.startsWith("/Sig"))
        {
            return Constants.SIGNATURE_FIELD;
        }
        else
            return -1;
    }
    
    /**
     * Returns the object number of the widget's /P page, or null after logging when /P is missing.
     */
    private String getPageKey(String objectNumber)
    {
        String value;
        String pageKey = null;
        try
        {
            PDFObject pdfObject = getPDFObjectInfo(objectNumber).getPDFObject();
            value = (String)pdfObject.getAttributeValue("/P");
            pageKey = getObjectNumber(value);
        }
        catch(Throwable e)
        {
            Logger.log("No page reference for a widget object number " + objectNumber, Logger.STATEMENT);
        }
        
        return pageKey;
    }
    

    /**
     * Returns the /AP /N reference of a text widget, creating an empty appearance object when /AP
     * is missing; errors are logged and null is returned.
     */
    private String getAPObjectReferenceFromTextField(WidgetInfo widgetInfo)
    {
        String apObjReference = null;
        
        try
        {
            PDFObjectInfo objInfo = getPDFObjectInfo(widgetInfo.getObjectNumber());
            PDFObject pdfObject = objInfo.getPDFObject();
            // /AP
            String value = (String)pdfObject.getAttributeValue("/AP");
            if(value != null)
            {
                Hashtable apDicValue = PDFObjectUtil.parseDictionary(value);
                value = (String)apDicValue.get("/N");
                
                apObjReference = value;
                
                PDFObject apObject = getPDFObject(getObjectNumber(apObjReference));
                // drawData draws the appearance with the Do operator, which needs a form XObject,
                // so /Type and /Subtype are added when either is missing.
                if(apObject.getAttributeValue("/Subtype") == null || apObject.getAttributeValue("/Type") == null)
                {
                    apObject.setAttribute("/Type", "/XObject");
                    apObject.setAttribute("/Subtype", "/Form");
                    // Stored both as a template object and as a writable new object, so lookups
                    // see the edited object and it is written out.
                    addTemplateObject(createPDFObjectInfo(apObject.getObjectNumber(), apObject.getRevisionNumber(), apObject.toString()), true);
                    addNewObject(apObject.getObjectNumber(), apObject.getRevisionNumber(), apObject, true);
                    apObject = null;
                }
            }
            else
            {
                // getting new template AP object address for document resources
                StringBuffer apNewObjectNumber = new StringBuffer();
                // createTemplateAPObject returns a bare number, so " 0 R" completes the reference.
                apNewObjectNumber.append(createTemplateAPObject(widgetInfo)).append(" 0 R");
                apObjReference = apNewObjectNumber.toString();
            }
            value = null;
        }
        catch(Throwable e)
        {
            Logger.log(e);
        }
        return apObjReference;
    }
    
        
    /**
     * Returns the text between the first '(' and the last ')': "(abc)" gives "abc", "(a(b)c)"
     * gives "a(b)c". Values without a matching pair, null and "" come back unchanged.
     */
    private String deleteBraces(String oldValue)
    {
        String newValue = null;
        
        if(oldValue == null || "".equals(oldValue))
            return oldValue;
        
        try
        {
            String trimmedValue = oldValue.trim();
            
            int length = trimmedValue.length();
            int startPos = -1;
            int endPos = -1;
            
            for(int i = 0; i < length; i++)
            {
                if(trimmedValue.charAt(i) == '(')
                {
                    startPos = i;
                    break;
                }
            }
            
            if(startPos != -1)
            {
                for(int i = length - 1; i > startPos; i--)
                {
                    if(trimmedValue.charAt(i) == ')')
                    {
                        endPos = i;
                        break;
                    }
                }
                
                if(endPos != -1)
                    newValue = trimmedValue.substring(startPos + 1, endPos);
                else
                    newValue = oldValue;
            }
            else
            {
                newValue = oldValue;
            }
        }
        catch(Throwable e)
        {
            newValue = oldValue;
        }
        
        return newValue;
    }
    
    /** The dictionary given, or the one a reference points to, as "<<key value ...>>". */
    private String getDictionaryText(String dicValue)
    {
        // An inline dictionary is returned as it is; a reference is resolved and its entries
        // rebuilt as "<<key value ...>>" in Hashtable order.
        if(dicValue.trim().startsWith("<<"))
            return dicValue;
        Hashtable dic = getDictionary(dicValue);
        StringBuffer sBuff = new StringBuffer("<<");
        for(Enumeration keys = dic.keys(); keys.hasMoreElements(); )
        {
            Object key = keys.nextElement();
            sBuff.append(key).append(' ').append(dic.get(key)).append(' ');
        }
        return sBuff.append(">>").toString();
    }

    /**
     * Returns null for null or empty input, and also when parsing or resolving fails, after
     * logging.
     */
    private Hashtable getDictionary(String dicValue)
    {
        if(dicValue == null || "".equals(dicValue))
            return null;
        
        Hashtable dicData = null;
        
        try
        {
            // Obtains data as Hashtable. if no data, the value is an object reference
            dicData = PDFObjectUtil.parseDictionary(dicValue);
            // parseDictionary gives null for non-dictionary text, which is then treated as a
            // reference such as "5 0 R".
            if(dicData == null)
            {
                PDFObject _pdfObject = getPDFObjectInfo(getObjectNumber(dicValue)).getPDFObject();
                dicData = _pdfObject.getDictionary();
            }
        }
        catch(Throwable e)
        {
            Logger.log(e);
        }
        
        return dicData;
    }
    
    
    /**
     * This changes a page object structure so that the pages can be copied.
     * 
     * 1. Insert newRootPages object in catalog
     * 2. Put information of top pages object in newRootPages object
     * 3. Change 'Parent' value of top pages object to newRootPages object
     * 
     */
    protected void reorgPages()
    {
        // if mCopyDocumentInfo is not null, it means reorgPages method has been already called.
        if(mCopyDocumentInfo != null)
            return;
        
        // Example: catalog /Pages "3 0 R" with /Count 2 and a new number 20 give object 20 as a
        // Pages node with Kids [ 3 0 R ] and Count 2, catalog /Pages "20 0 R" and object 3 /Parent
        // "20 0 R".
        int catalogObjumber = mTrailerInfo.mCatalogObjectNumber;
        // calling catalog objectinfo instance
        PDFObject catalogObj = getPDFObjectInfo(catalogObjumber).getPDFObject();
        
        // calling top pages object
        String tValue = (String)catalogObj.getAttributeValue("/Pages");
        PDFObjectInfo pagesObjInfo = getPDFObjectInfo(getObjectNumber(tValue));
        PDFObject pagesObj = pagesObjInfo.getPDFObject();
        
        /****************************************************
         * Create a new root pages object
         ***************************************************/
        
        // create a new object number
        int newPagesObjectNumber = createNewObject();
        StringBuffer sBuff = new StringBuffer();
        
        sBuff.append(newPagesObjectNumber).append(" 0 obj");
                
        PDFBaseObject rootPagesObj;
        
        String pagesCount = (String)pagesObj.getAttributeValue("/Count");
        StringBuffer bref = new StringBuffer();
        bref.append("[ ").append(pagesObj.getObjectNumber()).append(' ').append(pagesObj.getRevisionNumber()).append(" R ]");
        
        // The new root Pages takes over the original page count because at first its only kid is
        // the original top Pages object.
        rootPagesObj = new Pages(sBuff.toString(), bref.toString(), pagesCount);
        
        sBuff = new StringBuffer();
        sBuff.append(newPagesObjectNumber).append(" 0 R");
        
        // Insert new root pages object in catalog object
        catalogObj.setAttribute("/Pages", sBuff.toString());
        
        // Change 'Parent' value of page object
        pagesObj.setAttribute("/Parent", sBuff.toString());
        
        sBuff = null;
            
        // Create PDFObjectInfo
        tValue = rootPagesObj.toString();
        // The new root, the edited catalog and the edited top Pages object are all queued as
        // writable new objects.
        addNewObject(newPagesObjectNumber, 0, tValue, true);
        addNewObject(catalogObjumber, catalogObj.getRevisionNumber(), catalogObj.toString(), true);
        addNewObject(
                pagesObj.getObjectNumber(), 
                pagesObj.getRevisionNumber(), 
                pagesObj.toString());
        // The new root is also registered as a template object so that getPDFObject and
        // copyDocument can find it by number.
        PDFObjectInfo objectInfo = new PDFObjectInfo();
        objectInfo.setObjectNumber(newPagesObjectNumber);
        objectInfo.setGenerationNumber(0);
        objectInfo.setFlag('n');
        objectInfo.setLength(tValue.length());
        objectInfo.setData(tValue);
        
        addTemplateObject(objectInfo, true);
        
        mCopyDocumentInfo = new CopyDocumentInfo();
        mCopyDocumentInfo.catalogPDFObject = catalogObj;
        // copyDocument later edits /Count and /Kids on this object and queues it again.
        mCopyDocumentInfo.rootPagesPDFObject = objectInfo.getPDFObject();
        mCopyDocumentInfo.pagesPDFObjectToBeCopied = pagesObj;
        
        // The info object's document summary is updated and stored again; the trailer may have
        // no /Info.
        if(mTrailerInfo.mInfoObjectReference == null)
            return;
        // Without /Info in the trailer the document summary step is skipped.
        String infoObjNumber = getObjectNumber(mTrailerInfo.mInfoObjectReference);
        
        PDFObject infoObj = getPDFObject(infoObjNumber);
        
        PDFObjectUtil.modifyDocSummary(infoObj, "Oracle XML Publisher 5.6.3");
        
        // The edited info object is queued so the updated summary is written.
        addNewObject(infoObj.getObjectNumber(), infoObj.getRevisionNumber(), infoObj);
        
        infoObj = null;
    }
    
    
    /**
     * Copy all pages in a PDF Document
     * 
     * 1. Create a new pages object and new page objects
     * 2. Insert new pages object in root Pages object
     * 3. Change 'Count' of root Pages object
     */
    public void copyDocument()
    {
        // reorgPages was called previously via collectFormFields
        
        mCopyDocumentInfo.reInitCopyDocument();
        // Maps original object numbers to the numbers in this copy; drawData uses it to find the
        // copy's page for each widget.
        mCopyDocumentInfo.mKeyMappingTable = new XDOTable();
        
        // Creates a new Pages object form here
        {
            // The copy's Pages object starts as a clone of the original top Pages object and gets
            // its own number below.
            PDFObject newPagesObj = (PDFObject)mCopyDocumentInfo.pagesPDFObjectToBeCopied.clone();
            
            int newObjectNumber = createNewObject();
            
            mCopyDocumentInfo.mKeyMappingTable.put(
                    new Integer(newPagesObj.getObjectNumber()),
                    new Integer(newObjectNumber));
            
            StringBuffer bref = new StringBuffer();
            bref.append(newObjectNumber).append(" 0 R");
            
            newPagesObj.setObjectNumber(newObjectNumber);
            newPagesObj.setRevisionNumber(0);
            
            // 1. Create new page object
            // newPageObj : PDFObject object to be created
            // targetPageObj : PDFObject to be copied from
            
            Vector vectorOfPageObj = mCopyDocumentInfo.existingPageObjectsList;
            PDFObject newPageObj;
            PDFObject targetPageObj;
            int pageCount = vectorOfPageObj.size();
                                    
            StringBuffer kids = new StringBuffer();
            kids.append('[');
            for(int i = 0; i < pageCount; i++)
            {
                targetPageObj = (PDFObject)vectorOfPageObj.elementAt(i);
                
                // Cloning object information for new page
                newPageObj = (PDFObject)targetPageObj.clone();
                
                // Creates new object number
                int newPageObjNumber = createNewObject();
                
                mCopyDocumentInfo.mKeyMappingTable.put(
                        new Integer(newPageObj.getObjectNumber()),
                        new Integer(newPageObjNumber)
                );
                
                // set object number
                newPageObj.setObjectNumber(newPageObjNumber);
                
                // set revision number
                newPageObj.setRevisionNumber(0);
                
                // change parent pages object information
                newPageObj.setAttribute("/Parent", bref.toString());
                
                addNewObject(newPageObjNumber, 0, newPageObj, true);
                
                // Keyed by the new page number, which is how generateXObjectContents looks it up.
                mCopyDocumentInfo.addNewPageObject(new Integer(newPageObjNumber), newPageObj);
                
                kids.append(newPageObjNumber).append(" 0 R ");
                
                newPageObj = null;
                targetPageObj = null;
            }
            kids.append(']');
            
            newPagesObj.setAttribute("/Kids", kids.toString());
            addNewObject(newObjectNumber, 0, newPagesObj, true);
            // The copy has as many pages as the original, so its /Count is added to the root's.
            String countValue = (String)newPagesObj.getAttributeValue("/Count");
            int newCount = Integer.parseInt(countValue.trim());
            
            // 3. Change the count value in root pages object
            countValue = (String)mCopyDocumentInfo.rootPagesPDFObject.getAttributeValue("/Count");
            
            int intcountValue = (new Integer(countValue.trim())).intValue();
            
            // Example: root /Count 2 plus a copy's 2 gives 4, and the next copy makes it 6.
            mCopyDocumentInfo.rootPagesPDFObject.setAttribute("/Count", Integer.toString(intcountValue + newCount));
            
            {
                String kidsValue = (String)mCopyDocumentInfo.rootPagesPDFObject.getAttributeValue("/Kids");
                // The copy's Pages object is added as a new kid of the root Pages node.
                mCopyDocumentInfo.rootPagesPDFObject.setAttribute(
                        "/Kids", 
                        combineKid(kidsValue, newObjectNumber)
                        );
                
                kidsValue = null;
            }
            
            addNewObject(
                    mCopyDocumentInfo.rootPagesPDFObject.getObjectNumber(), 
                    mCopyDocumentInfo.rootPagesPDFObject.getRevisionNumber(), 
                    mCopyDocumentInfo.rootPagesPDFObject, true);
        }
    } // copyDocument
    
    
    /**
     * Inserts the new reference before the first ']'. Example: "[ 3 0 R ]" with 30 becomes "[ 3 0
     * R  30 0 R]".
     */
    private String combineKid(String originalKids, int newKid)
    {
        StringBuffer sBuff = new StringBuffer();
        sBuff.append(' ').append(newKid).append(" 0 R");
        StringBuffer sBuff1 = new StringBuffer(originalKids);
        
        // Finds an index of first ']' in the string
        int lastBracketIndex = sBuff1.toString().indexOf("]");
        
        sBuff1.insert(lastBracketIndex, sBuff.toString());
        
        return sBuff1.toString();
    }

    /**
     * Example: ["4 0 R", "40 0 R"] gives "[ 4 0 R 40 0 R ]"; a null Vector is logged and gives
     * null.
     */
    private String composeArray(Vector vData)
    {
        String array = null;
        try
        {
            StringBuffer sBuff = new StringBuffer();
            sBuff.append("[ ");
            int size = vData.size();
            for(int i = 0; i < size; i++)
            {
                sBuff.append((String)vData.elementAt(i)).append(' ');
            }
            sBuff.append(']');
            array = sBuff.toString();
            sBuff = null;
        }
        catch(Throwable e)
        {
            Logger.log(e);
        }
        return array;
    }
    
    
    /**
     * Collects each run of characters ending in 'R', trimmed, skipping brackets. Example: "[ 4 0 R
     * 5 0 R ]" gives "4 0 R" and "5 0 R".
     */
    private Vector getReferencesFromArray(String arrayValue)
    {
        Vector pageRefs = new Vector(1, 1);
        int length = arrayValue.length();
        StringBuffer token = null;

        for(int i = 0; i < length; i++)
        {
            char ch = arrayValue.charAt(i);

            if(ch == 'R')
            {
                token.append(ch);
                pageRefs.addElement(token.toString().trim());
                token = null;
            }
            else if(ch == '[' || ch == ']')
            {
            }
            else
            {
                if(token == null)
                    token = new StringBuffer();
                token.append(ch);
            }
        }

        return pageRefs;
    }
    
    /**
     * Collects only the first number of each reference. A token starts after '[' or 'R', digits
     * are appended, and whitespace ends it; the generation digits are ignored because no token is
     * open then. "[ 5 0 R 6 0 R ]" gives "5" and "6".
     */
    private Vector getListFromArray(String arrayValue)
    {
        Vector tokens = new Vector(1, 1);
        int length = arrayValue.length();
        StringBuffer token = null;
        
        for(int i = 0; i < length; i++)
        {
            char ch = arrayValue.charAt(i);
        
            if(ch <= ' ' && token != null && token.length() != 0)
            {
                tokens.addElement(token.toString());
                token = null;
            }
            else if((ch >= '0' && ch <= '9') && token != null)
            {
                token.append(ch);
            }
            else if(ch == 'R' || ch == '[')
            {
                token = new StringBuffer();
            }
        }
        
        return tokens;
    }
    
    
    // =====================================================
    //
    //     BEGIN  Form Field Drawing
    //
    // =====================================================
    
    private XObjectStorage getXObjectStorage(String pageKey)
    {
        // One XObjectStorage per page key, created on demand; the table lives only until
        // generateXObjectContents clears it.
        XObjectStorage xobj;
        if(mPageXObjectStorage == null)
        {
            mPageXObjectStorage = new XDOTable();
        }
        
        xobj = (XObjectStorage)mPageXObjectStorage.getObject(pageKey);
        
        if(xobj == null)
        {
            xobj = new XObjectStorage();
            
            mPageXObjectStorage.put(pageKey, xobj);
        }
        
        return xobj;
    }
    
    /**
     * Moves the appearance to the widget position by multiplying its /Matrix, or the identity when
     * missing, with a translation by the lower-left corner of /Rect. Example: identity and rect
     * [100 200 300 220] give [1 0 0 1 100 200].
     */
    private void addNewMatrix(WidgetInfo widgetInfo, PDFObject apObject)
    {
        // ex) [0 1.3333 -1.3333 0 0 770.66]
        String matrixVal = (String)apObject.getAttributeValue("/Matrix");
        
        // ex) 1 0 0 1 0 0
        float[] original = new float[6];
        
        if(matrixVal != null)
        {
            // ex) 0 1.3333 -1.3333 0 0 770.66
            original = PDFObjectUtil.getRectCoords(matrixVal);
        }
        else
        {
            original[0] = 1;
            original[1] = 0;
            original[2] = 0;
            original[3] = 1;
            original[4] = 0;
            original[5] = 0;
        }
        
        float[] rect = widgetInfo.getRectCoords();        
        float[] trans = new float[6];
        trans[0] = 1;
        trans[1] = 0;
        trans[2] = 0;
        trans[3] = 1;
        trans[4] = rect[0];
        trans[5] = rect[1];
        
        float[] newMatrix = FPUtil.productMatrix(original, trans);
        
        StringBuffer sBuff = new StringBuffer("[");
        for(int i = 0; i < newMatrix.length; i++)
        {
            sBuff.append(String.valueOf(newMatrix[i]));
            sBuff.append(' ');
        }
        sBuff.append(']');
        
        apObject.setAttribute("/Matrix", sBuff.toString());
        sBuff = null;
        
        int objectNumber = apObject.getObjectNumber();
        
        // remembered to avoid applying the new matrix twice to the same object
        mObjectNumberHavingNewMatrix.addElement(new Integer(objectNumber));
    }
        
    /**
     * Needs collectFormFields to have run, since it reads mFieldsInfo and mCopyDocumentInfo, and
     * it consumes the per-page XObject table through generateXObjectContents.
     */
    public void drawData(XDOTable data)
    {
        boolean isCopiedDocument = mCopyDocumentInfo.isDocumentCopied();
        
        int numberOfFields = mFieldsInfo.getNumberOfFields();
        data.getKeys();
        
        for(int i = 0; i < numberOfFields; i++)
        {
            String fieldName = mFieldsInfo.getFieldName(i);
            
            FieldInfo fieldInfo = mFieldsInfo.getFieldInfo(fieldName);
            int fieldType = fieldInfo.getType();
            
            // The data table is looked up by the field's name; a missing value leaves text fields
            // undrawn and selects the current /AS state for buttons.
            String value = data.getValue(fieldName);
            
            Vector widgets = fieldInfo.getWidgets();
            if(widgets == null)
                continue;
            
            int numberOfWidgets = widgets.size();
            
            for(int k = 0; k < numberOfWidgets; k++)
            {
                WidgetInfo widget = (WidgetInfo)widgets.elementAt(k);
                
                String pageKey = widget.getPageKey();
                
                int revNumber = 0;
                String xobjectReference = null;
                switch(fieldType)
                {
                case Constants.TEXT_FIELD : // text field
                    {
                        // getting information for the A/P object
                        String ref = widget.getAPReference();
                        
                        String oldKey = PDFObjectUtil.getObjectNumber(ref);
                        // In a copied document each widget gets a fresh number for its filled
                        // appearance; otherwise the appearance's own number is reused and
                        // overwritten.
                        String newKey = getNewAPKey(ref);
                        xobjectReference = newKey;
                        
                        PDFObject apObject = getPDFObject(oldKey);
                        // The translation is applied to the template appearance before cloning, so
                        // every copy made from it carries the same matrix.
                        if(!hasNewMatrix(apObject))
                        {
                            addNewMatrix(widget, apObject);
                            addNewObject(apObject.getObjectNumber(), apObject.getRevisionNumber(), apObject, true);
                        }
                        
                        PDFObject copyObject = (PDFObject)apObject.clone();
                        // When the number is reused the original revision is kept; a fresh number
                        // starts at revision 0.
                        if(getObjectNumber(ref).equals(newKey))
                        {
                            String revisionNumber = PDFObjectUtil.getRevisionNumber(ref);
                            revNumber = Integer.parseInt(revisionNumber);
                        }
                        else
                        {
                            revNumber = 0;
                            copyObject.setObjectNumber(Integer.parseInt(newKey));
                            copyObject.setRevisionNumber(0);
                        }
                        
                        // data writing for TEXT
                        if(value != null && !"".equals(value))
                        {
                            writeDataToAPPDFObject(value, widget, copyObject);
                        }
                        
                        addNewObject(Integer.parseInt(newKey), revNumber, copyObject, true);
                    }
                    break;
                case Constants.CHECK_BOX : // check box
                case Constants.RADIO_BUTTON : // radio button
                    {
                        String apReference = null;
                        XDOTable apReferences = widget.getAPReferences();
                        
                        // If value is not found, it writes 'OFF' state
                        if(value != null)
                        {
                            // Example: value "Yes" looks up "/Yes". If absent and the value equals
                            // this widget's /Opt entry, the first state other than /Off is used,
                            // and failing that /Off.
                            apReference = apReferences.getValue('/' + value);
                            if(apReference == null)
                            {
                                if(value.equals(fieldInfo.getOptValue(k)))
                                    apReference = getAPReference(apReferences, false);
                                if(apReference == null)
                                {
                                    apReference = apReferences.getValue("/Off");
                                }
                            }
                        }
                        else
                        {
                            // With no value the widget keeps the state named by its /AS.
                            apReference = apReferences.getValue(widget.getAS());
                        }
                        
                        // A widget with no usable appearance state is skipped and adds nothing to
                        // its page.
                        if(apReference == null)
                            continue;
                        
                        String apNumber = PDFObjectUtil.getObjectNumber(apReference);
                        
                        revNumber = 0;
                        PDFObject apObject = getPDFObject(apNumber);
                        
                        if(!hasNewMatrix(apObject))
                        {
                            addNewMatrix(widget, apObject);
                            addNewObject(apObject.getObjectNumber(), apObject.getRevisionNumber(), apObject, true);
                        }
                        
                        // Buttons reuse the chosen state's appearance object itself; only its
                        // matrix is updated.
                        xobjectReference = apNumber;
                    }
                    break;
                default  : 
                    continue;
                }
                
                StringBuffer contents = new StringBuffer(xobjectReference);
                contents.append(' ').append(revNumber).append(" R");
                xobjectReference = contents.toString();
                
                String tempPageKey;
                // In a copied document the widget's original page number is mapped to the same
                // page in the latest copy, so the XObject is drawn on the copy.
                if(!isCopiedDocument)
                    tempPageKey = pageKey;
                else
                {
                    Integer newKey = (Integer)mCopyDocumentInfo.mKeyMappingTable.getObject(
                            new Integer(pageKey));
                    tempPageKey = newKey.toString();
                }
                
                XObjectStorage xobjStorage = getXObjectStorage(tempPageKey);
                
                // Example: page key 12, field index 0, widget index 1 give the name "/12-0-1".
                String xobjName = new StringBuffer().append('/').append(pageKey).append('-').append(i).append('-').append(k).toString();
                xobjStorage.addXObject(xobjName, xobjectReference);
            }
        }
        
        try
        {
            // Page updates are made after all widgets are collected; failures there are logged.
            generateXObjectContents();
        }
        catch(Throwable e)
        {
            Logger.log(e);
        }
    }
    
    /**
     * Returns the first state named /Off when isDefault is true, and otherwise the first state
     * with any other name; the comparison ignores case.
     */
    private String getAPReference(XDOTable apReferences, boolean isDefault)
    {
        Vector keys = apReferences.getKeys();
        int size = keys.size();
        for(int i = 0; i < size; i++)
        {
            String key = (String)keys.elementAt(i);
            if(isDefault)
            {
                if(key.equalsIgnoreCase("/Off"))
                {
                    return apReferences.getValue(i);
                }
            }
            else
            {
                if(!key.equalsIgnoreCase("/Off"))
                {
                    return apReferences.getValue(i);
                }
            }
        }
        return null;
    }
    
    /**
     * Object numbers of appearances already translated by addNewMatrix; never cleared, so the
     * matrix is applied once for the life of this storage.
     */
    private Vector mObjectNumberHavingNewMatrix = new Vector();
    
    private boolean hasNewMatrix(PDFObject apObject)
    {
        int objectNumber = apObject.getObjectNumber();
        if(mObjectNumberHavingNewMatrix.indexOf(new Integer(objectNumber)) == -1)
            return false;
        else
            return true;
    }
    
    
    private String getObjectReference(PDFObject pdfObj)
    {
        return getObjectReference(pdfObj.getObjectNumber(), pdfObj.getRevisionNumber());
    }
    
    /**
     * Example: 40 and 0 give "40 0 R".
     */
    private String getObjectReference(int objectNumber, int revNumber)
    {
        StringBuffer sBuff = new StringBuffer();
        sBuff.append(objectNumber).append(' ');
        sBuff.append(revNumber).append(" R");
        
        return sBuff.toString();
    }
    
    /**
     * For each page that got XObjects, makes a new resource object with the XObject entries added,
     * a new stream of Do operators, and a /Contents array ending with that stream, then queues the
     * page.
     */
    private void generateXObjectContents() throws Throwable
    {
        int size = mPageXObjectStorage.size();
        
        String pageKey;
        StringBuffer buffer;
        XObjectStorage xobject;
    
        for(int i = 0; i < size; i++)
        {
            // Get object number of page
            pageKey = (String)mPageXObjectStorage.getKey(i);

            xobject = (XObjectStorage)mPageXObjectStorage.getObject(i);
            String resource = xobject.getResourceInfo();
            String contentStream = xobject.getContentStreamBody();
            // The per-page storage is cleared once its text has been taken.
            xobject.cleanup();
            xobject = null;
            
            if(contentStream == null || resource == null)
                continue;
            
            /*****************************************************
             *
             * Write a whole data related XObject to a PDF Object
             * 
             *****************************************************/

            PDFObject pageObj = mCopyDocumentInfo.getNewPagePDFObject(pageKey);
            if(pageObj == null)
                pageObj = (PDFObject)getPDFObject(pageKey).clone();

            // reading resource object
            PDFObject resourceObj = null;
            String resourceObjectReference = getResourceKey(pageObj);
            // creates a copy for new resource otherwise original resource will be replaced
            resourceObj = (PDFObject)getPDFObject(resourceObjectReference).clone();
            resourceObj.setObjectNumber(createNewObject());
            resourceObj.setRevisionNumber(0);
            
            String rsrcXObject = (String)resourceObj.getAttributeValue("/XObject");
            
            buffer = new StringBuffer();
            // Without an /XObject entry the new entries become a dictionary of their own.
            if(rsrcXObject == null)
            {
                buffer.append("<<").append(resource).append(">>");
            }
            else
            {
                rsrcXObject = rsrcXObject.trim();
                char firstChar = rsrcXObject.charAt(0);
                // Inline dictionary: the entries go in front of its closing ">>". Example: "<<
                // /Im1 7 0 R >>" gains " /12-0-0 40 0 R\r" just before ">>".
                if(firstChar == '<')
                {
                    buffer.append(rsrcXObject);
                    buffer.insert(rsrcXObject.length() - 2, new StringBuffer(String.valueOf(' ')).append(resource).toString());
                    resourceObj.setAttribute("/XObject", buffer.toString());
                } 
                else if(firstChar >= '0' && firstChar <= '9')
                {
                    String xobjDic = getPDFObject(getObjectNumber(rsrcXObject)).getDictionaryBody().trim();
                    buffer.append(xobjDic);
                    buffer.insert(xobjDic.length() - 2, new StringBuffer(String.valueOf(' ')).append(resource).toString());
                }
                else
                {
                    buffer = null;
                    Logger.log("XObject information could not be added to Page's Resources", Logger.ERROR);
                }
            }
            
            if(buffer != null)
            {
                resourceObj.setAttribute("/XObject", buffer.toString());
                buffer = null;
            }
            this.addNewObject(resourceObj.getObjectNumber(), resourceObj.getRevisionNumber(), resourceObj);
            
            pageObj.setAttribute("/Resources", getObjectReference(resourceObj));         
            
            // Creates a new stream object for all of data to be added on a page object.
            int streamObjectNumber = createNewObject();
            
            buffer = new StringBuffer();
            
            buffer.append(streamObjectNumber).append(" 0 obj\r\n");
            // The last '\r' of the body serves as the end-of-line before endstream and is left out
            // of /Length: "/12-0-0 Do\r" is 11 chars and gives /Length 10.
            buffer.append("<< /Length ").append(contentStream.length() - 1).append(" >>\r\n");
            buffer.append("stream\r\n");
            buffer.append(contentStream);
            buffer.append("endstream\r\n");
            buffer.append("endobj\r\n");
            
            this.addNewObject(streamObjectNumber, 0, buffer.toString(), true);
            buffer = null;
            
            try
            {
                String contentStreamRef = getObjectReference(streamObjectNumber, 0);
                
                // Sets contents to Page information
                String contentValue = (String)pageObj.getAttributeValue("/Contents");
                contentValue = contentValue.trim();
                Vector  stCtList = null;
                char firstChar = contentValue.charAt(0);
                
                // The new stream is added last, after the q/Q wrapping of the page content, so it
                // runs in the restored graphics state.
                if(firstChar == '[')
                {
                    stCtList = getReferencesFromArray(contentValue);
                    stCtList.addElement(contentStreamRef);
                }
                else if(firstChar >= '0' && firstChar <= '9')
                {
                    stCtList = new Vector();
                    stCtList.addElement(contentValue);
                    stCtList.addElement(contentStreamRef);
                }
                String content = composeArray(stCtList);
                stCtList = null;
                pageObj.setAttribute("/Contents", content);
                // The page is queued with its new /Resources and /Contents; errors while editing
                // contents are logged and that page is not queued.
                addNewObject(pageObj.getObjectNumber(), pageObj.getRevisionNumber(), pageObj, true);
            }
            catch(Throwable e)
            {
                Logger.log(e);
            }
        }
                
        // The table is dropped, so the next drawData starts with empty per-page storage.
        mPageXObjectStorage = null;
    }
    
    
    /**
     * Returns the resource object number of a page. An inline /Resources dictionary is first moved
     * into its own object and the page is pointed at it, so the caller can clone it by number.
     */
    private String getResourceKey(PDFObject pageObj)
    {
        String resource = (String)pageObj.getAttributeValue("/Resources");
        
        resource = resource.trim();
        
        // a direct resource dictionary is moved into its own object
        if(resource.charAt(0) == '<')
        {
            int rsrcObjectNumber = createNewObject();
            StringBuffer sBuff = new StringBuffer();
            sBuff.append(rsrcObjectNumber).append(" 0 obj\r\n");
            sBuff.append(resource).append("\r\nendobj\r\n");
            addNewObject(rsrcObjectNumber, 0, sBuff.toString());
            PDFObjectInfo objInfo = createPDFObjectInfo(rsrcObjectNumber, 0, sBuff.toString());
            // Registered as a template object so the getPDFObject lookup in
            // generateXObjectContents finds it.
            addTemplateObject(objInfo);
            
            sBuff = null;
            objInfo = null;
            
            resource = new StringBuffer().append(rsrcObjectNumber).append(" 0 R").toString();
            pageObj.setAttribute("/Resources", resource);
        }
        
        return getObjectNumber(resource);
    }
    
    
    /**
     * Draws the given value into the appearance stream of a text field and updates its font resources.
     */
    private void writeDataToAPPDFObject(String value, WidgetInfo widgetInfo, PDFObject apObject)
    {
        // Applies the widget's format action to the value, draws it with the widget's font and
        // alignment into the appearance stream, adds the font to the appearance resources and
        // queues the object.
        String formatRef = widgetInfo.getFormatReference();
        
        if(formatRef != null)
        {
            PDFObject formatObject = null;
            // the action may be written inline: /AA << /F << /JS (...) >> >>
            if(formatRef.trim().startsWith("<<"))
                try { formatObject = new PDFObject("0 0 obj\n" + formatRef + "\nendobj"); }
                catch(InstantiationException e) { Logger.log(e); }
            else
                formatObject = getPDFObject(getObjectNumber(formatRef));
            // Formatting uses the controller's locale and the configured time zone, or the JVM
            // default when none was set.
            value = PDFObjectUtil.applyFormat(
                    value, 
                    formatObject, 
                    LocaleUtil.getLocale(mFontCtrl.getLocale()),
                    mTimeZone != null ? mTimeZone : TimeZone.getDefault());
            formatObject = null;
        }
        
        DAStruct fontInfo = widgetInfo.getFontInfo();
        String fontName = fontInfo.getFontName();
        float fontSize = fontInfo.getFontSize();
        
        // getting base font name through fontName, ex) '/TiRo'
        String baseFont = mFieldsInfo.getBaseFontName(fontName);
        
        int alignment = widgetInfo.getAlignment();
        
        // Text that needs a TrueType font is drawn with the font mapped as "default".
        if(FormUtil.isTTFRequired(value))
            baseFont = "default";
        
        boolean isTrueTypeFont = mFontCtrl.isTTFUsed(baseFont);
        String fontDefaultRef = null;
        if(isTrueTypeFont)
        {
            // A TrueType font is referenced by the first of its five reserved objects, and its
            // alias becomes the resource name used in Tf.
            Integer key = mFontCtrl.getTTFKey(baseFont);
            fontName = mFontCtrl.getTTFAliasName(baseFont);
            
            StringBuffer sBuff = new StringBuffer();
            sBuff.append(key).append(" 0 R");
            fontDefaultRef = sBuff.toString();
            sBuff = null;
        }
        
        boolean isMultiline = widgetInfo.getMultiLine();
        
        //==============================================
        // Setting Rect information
        //==============================================
        float[] rect = PDFObjectUtil.getRectCoords((String)apObject.getAttributeValue("/BBox"));
        float width = rect[2];
        float height = rect[3];

        // If size is 0, adjust font size based on width and height.
        if(fontSize == 0)
        {
            fontSize = PDFObjectUtil.adjustFontSize(value, fontSize, baseFont, isMultiline, width, height, mFontCtrl);
        }
        
        //---------------------------------
        //  Draws actual string on an object extracted instance
        
        StringBuffer aPObjStream = new StringBuffer();
        // The font is set in its own BT/ET block; text state persists in the graphics state, so
        // the line blocks below use it.
        aPObjStream.append("\n/Tx BMC\n").append("q\n");
        aPObjStream.append("BT\n").append(fontName).append(' ');
        aPObjStream.append(fontSize);
        aPObjStream.append(" Tf\nET\n");

        // Line i is drawn at height - 1 - fontSize * (i + 1). Example: height 40 and size 10 put
        // lines at 29, 19 and 9. If wrapping fails, the whole value is drawn as one vertically
        // centred line.
        if(isMultiline)
        {
            try
            {
                Vector resultVector = FormUtil.wrapAndSeparateLines(FormUtil.adjustCR(value), fontSize, baseFont, width, height, mFontCtrl, alignment);
                
                int vSize = resultVector.size();
                for(int i = 0; i < vSize; i++)
                {
                    composeEachLine(aPObjStream, (String)resultVector.elementAt(i), baseFont, fontSize, width, height - 1 - fontSize * (i + 1), alignment, isTrueTypeFont);
                }
            }
            catch(Throwable e)
            {
                Logger.log(e, Logger.STATEMENT);
                composeEachLine(aPObjStream, value, baseFont, fontSize, width, height / 2 - fontSize / 2, alignment, isTrueTypeFont);
            }
        }        
        else
        {
            // single line
            String finalValue = value;
            // Bidirectional text is reordered for display; left alignment forces left-to-right
            // mode.
            if(Bidi.isBidiString(finalValue))
            {
                Bidi bidi = new Bidi(); 
                if(alignment == 0)
                    bidi.setMode(Bidi.LTR);
                 
                String locale = mFontCtrl.getLocale();
                if(locale != null)
                    bidi.setLocale(locale);
                
                finalValue = bidi.process(finalValue);
                bidi = null;
            }
        
            float startY;
            // Example: height 20 and size 10 give startY 5, centring the text; height 10 and size
            // 10 give startY -1.
            if(height > fontSize + 1)
                startY = height / 2 - fontSize / 2;
            else
                startY = height - 1 - fontSize;
            composeEachLine(aPObjStream, finalValue, baseFont, fontSize, width, startY, alignment, isTrueTypeFont);
            finalValue = null;
        }
        
        aPObjStream.append("\nQ").append("\nEMC\n");
        
        // The new drawing is appended to the existing appearance stream, wrapped in q/Q and a /Tx
        // marked-content section.
        apObject.appendStream(aPObjStream.toString());
        aPObjStream = null;
        
        // Non-TrueType fonts use the reference from the form's default resources.
        if(fontDefaultRef == null)
        {
            fontDefaultRef = mFieldsInfo.getDefaultFontReference(fontName);
        }
        
        StringBuffer fontStringBuffer = new StringBuffer();
        fontStringBuffer.append(fontName).append(' ').append(fontDefaultRef);
        //Configuring '/Resources'
        
        String resource = (String)apObject.getAttributeValue("/Resources");
        
        String resourcesValue = null;
        // An appearance without /Resources gets a dictionary holding only the font.
        if(resource == null)
        {
            StringBuffer sBuff = new StringBuffer();
            sBuff.append("<< /Font << ").append(fontStringBuffer.toString()).append(" >> >>");
            resourcesValue = sBuff.toString();
            sBuff = null;
        }
        else
        {
            Hashtable resDic = null;
            try 
            {
                // a reference such as "3 0 R" gives a copy of the referenced dictionary
                resDic = getDictionary(resource);
                if(resDic != null)
                    resDic = (Hashtable)resDic.clone();
            }
            catch(Throwable e)
            {
                Logger.log(e);
            }
            
            if(resDic != null)
            {
                String fontDic = (String)resDic.get("/Font");
                StringBuffer sBuff = new StringBuffer();
                // Without a /Font entry a new font dictionary with just this font is made.
                if(fontDic == null)
                {
                    sBuff.append("<<").append(fontStringBuffer.toString()).append(">>");
                }
                else
                {
                    sBuff.append(getDictionaryText(fontDic));
                    // The font entry goes before the first ">>" of the existing /Font dictionary,
                    // unless it is there already. Example: "<< /Helv 5 0 R >>" with "/F1 9 0 R"
                    // becomes "<< /Helv 5 0 R /F1 9 0 R>>".
                    Hashtable fonts = getDictionary(sBuff.toString());
                    if(fonts == null || !fonts.containsKey(fontName))
                        sBuff.insert(sBuff.toString().indexOf(">>"), fontStringBuffer.toString());
                }
                
                resDic.put("/Font", sBuff.toString());
                sBuff = null;
                
                sBuff = new StringBuffer();
                sBuff.append("<<");
                
                // The dictionary is rebuilt from its entries; each key begins with '/', which
                // separates it from the previous value.
                Enumeration enumObj = resDic.keys();
                
                String resSaved;
                
                while(enumObj.hasMoreElements())
                {
                    resSaved = (String)enumObj.nextElement();
                    resource = (String)resDic.get(resSaved);
                    sBuff.append(resSaved).append(' ').append(resource);
                }
                sBuff.append(">>");
                
                resourcesValue = sBuff.toString();
                sBuff = null;
            }
        }
        
        //==================================
        // Replacing an old /Resources with a new one
        // + add this ap object again                
        apObject.setAttribute("/Resources", resourcesValue);
        addNewObject(apObject.getObjectNumber(), apObject.getRevisionNumber(), apObject, true);
        //=================================
        
        apObject = null;
    }
  
    
    /**
     * Writes one text block: position from getStartingPosition, then the string as glyph ids in
     * hex for TrueType fonts or as an escaped literal string otherwise.
     */
    private void composeEachLine(StringBuffer streamContents, String value, String baseFont, float fontSize, float width, float height, int alignment, boolean isTrueTypeFont)
    {
        streamContents.append("BT\n");
        
        streamContents.append(getStartingPosition(value, baseFont, fontSize, width, height, alignment));
        
        if(isTrueTypeFont)
        {
            // Type0 font is drawn with glyph ids
            streamContents.append('<');
            
            // Type0 fonts need glyph ids, so the controller converts the value for the given base
            // font.
            streamContents.append(mFontCtrl.getGlyfID(baseFont, value));
            
            streamContents.append("> Tj\n");
        }
        else
        {
            streamContents.append('(');
            streamContents.append(PDFString.escape(value));
            streamContents.append(") Tj\n");
        }
        streamContents.append("ET\n");
    }
    
    /**
     * Horizontal start: left is 1; centre is (width - textWidth) / 2, for example (100 - 40) / 2 =
     * 30; right is width - textWidth - 1, for example 59. Non-positive results fall back to 1.
     */
    private String getStartingPosition(String value, String baseFont, float fontSizeInt, float width, float height, int alignment)
    {
        StringBuffer buff = new StringBuffer();
        float _textSize;
        _textSize = mFontCtrl.getTextWidth(baseFont, value, fontSizeInt);
        
        float aPosition = 0;
            
        switch(alignment)
        {
            case 0 : // left
                buff.append('1');
                break;
            case 1 : // center
                aPosition = (width - _textSize) / 2;
                if(aPosition > 0)
                    buff.append(Float.toString(aPosition));
                else
                    buff.append('1');
                break;
            case 2 : // right
                aPosition = width - _textSize - 1;
                if(aPosition > 0)
                    buff.append(Float.toString(aPosition));
                else
                    buff.append('1');
                break;
            default :
                break;
        }
        
        // TD moves the text position by x and height from the block's origin.
        buff.append(new StringBuffer(" ").append(Float.toString(height)).append(" TD\n").toString());
        
        return buff.toString();
    }
    
    // =====================================================
    //
    //     END  Form Field Drawing
    //
    // =====================================================
    
    
    // ====================================================
    //
    //     BEGIN  Adding font
    //
    //=======================================================
    
    private String getNewAPKey(String apOldKey)
    {
        // A copied document needs a new number for each filled appearance because the template
        // appearance is shared by every copy; otherwise the widget's own number is overwritten.
        if(mCopyDocumentInfo.isDocumentCopied())
            return Integer.toString(createNewObject());
        else
            return getObjectNumber(apOldKey);
    }
    
    
    /**
     * Reads Fonts mapping information in a Properties.
     * @param pFontTable font mapping properties
     */
    protected void mapFontFromConfig(Properties pFontTable)
    {
        // Reads "font-substitute.<name>" entries; a null table becomes empty, but the controller's
        // default TrueType path is still added as the substitute named "default".
        if(pFontTable == null)
            pFontTable = new Properties();
        
        String defaultTTF = mFontCtrl.getDefaultTTFPath();
        
        if(defaultTTF != null)
        {
            pFontTable.put("font-substitute.default", defaultTTF);
            Logger.log(new StringBuffer("Default TTF is set ---> ").append(defaultTTF).toString(), Logger.STATEMENT);
        }
        
        String value;
        FontValue fValue;
        Enumeration enumeForFonts = pFontTable.propertyNames();
        String key;
        
        Vector baseFonts = mFieldsInfo.getDefaultFontNames();
        
        // The prefix plus its dot is 16 chars, so "font-substitute.Helvetica" gives "Helvetica".
        int substituteSize = "font-substitute".length() + 1;
        while(enumeForFonts.hasMoreElements())
        {
            key = (String)enumeForFonts.nextElement();
            if(key.startsWith("font-substitute"))
            {
                // getting font name following "font-substitute."
                value = key.substring(substituteSize, key.length());
                fValue = FPUtil.getFontValue(pFontTable.getProperty(key));
                
                // TrueType substitutes get five reserved object numbers and an alias name not
                // already used by the form's default fonts.
                if("truetype".equals(fValue.fontType))
                {
                    // get available fonts name in a template here                    
                    String ttfName = FPUtil.getAvailableFontName(baseFonts);
                    Integer newKey = getNewTTFKey();
                    
                    // Adding a new information of true type font
                    mFontCtrl.addTTFNameInfo(value, ttfName, newKey);
                }
                // Every substitute is mapped, TrueType or not.
                mFontCtrl.mapFont(value, fValue);
            } // if
        } // while
    }
    
    
    /**
     * Writes the five objects of each used TrueType subset into the numbers reserved by
     * getNewTTFKey; fonts with no subset are skipped.
     */
    public boolean embedSubsetTTF() throws IOException
    {
        XDOTable newTTFTable = mFontCtrl.getNewTTFTable();
        
        Hashtable ttfSubsetTable = mFontCtrl.getNewTTFSubsetTable();
        Vector vec = newTTFTable.getKeys();
        for(int i = 0; i < vec.size(); i++)
        {
            String name = (String)vec.elementAt(i);
            int newKey = ((FontAlias)newTTFTable.getObject(i)).fontKey;
            
            PDFTTFSubset ttfSub = (PDFTTFSubset)ttfSubsetTable.get(name);
            
            if(ttfSub != null)
            {
                // a subset font consists of five consecutive objects
                for(int eCounter = 0; eCounter < 5; eCounter++)
                {
                    ByteArrayOutputStream bArrOut = new ByteArrayOutputStream();
                    switch(eCounter)
                    {
                    case 0:
                        ttfSub.writeType0(bArrOut);
                        break;
                    case 1:
                        ttfSub.writeCIDType2(bArrOut);
                        break;
                    case 2:
                        ttfSub.writeFontDesc(bArrOut);
                        break;
                    case 3:
                        ttfSub.writeFontFile2(bArrOut);
                        break;
                    case 4:
                        ttfSub.writeToUnicode(bArrOut);
                        break;
                    default:
                        break;
                    }
                    // Object numbers newKey to newKey + 4 match the five numbers reserved for the
                    // font.
                    addNewObject(newKey + eCounter, 0, bArrOut.toByteArray());
                    bArrOut.close();

                    bArrOut = null;
                }
            }
        }
        
        // Returns true whenever no exception was thrown.
        return true;
    }
    
    
    /**
     * Reserves five consecutive object numbers for a new true type font and returns the first one.
     */
    private synchronized Integer getNewTTFKey()
    {
        // Five successive createNewObject calls give consecutive numbers because each call
        // increments the counter by one; the first is returned.
        int firstNewTTFKeyofTrueTypeFont = -1;
        for(int i = 0; i < 5; i++)
        {
            if(i == 0)
                firstNewTTFKeyofTrueTypeFont = createNewObject();
            else
                createNewObject();
        }
        return new Integer(firstNewTTFKeyofTrueTypeFont);
    }
    
    // ===============================================
    //
    //   END Adding Font
    //
    // ===============================================
    
    
    protected void logTemplateObjectInfo()
    {
        // Logs the attributes of each non-free template object at statement level.
        int size = mTemplateObjectNumberStorage.size();
        
        StringBuffer sBuff = new StringBuffer();
        
        for(int i = 0; i < size; i++)
        {
            Integer objectNumber = (Integer)mTemplateObjectNumberStorage.elementAt(i);
            PDFObjectInfo objectInfo = getPDFObjectInfo(objectNumber);
            
            // Objects flagged 'f' are skipped.
            if(objectInfo.getFlag() == 'f')
                continue;
            
            PDFDictionary pdfObject = objectInfo.getPDFObject();
            
            sBuff.append("ObjectNumber : ").append(objectNumber).append(">>>>>>>>>").append('\n');
            
            Enumeration enumObj = pdfObject.getAttributes();
            
            if(enumObj != null)
            {
                Object key;
                Object value;
                while(enumObj.hasMoreElements())
                {
                    key = enumObj.nextElement();
                    value = pdfObject.getAttributeValue((String)key);
                    sBuff.append(key).append(" : ").append(value).append("  ,  ");
                }
                sBuff.append('\n');
            }
            
            objectInfo = null;
            pdfObject = null;
        }
        
        Logger.log(sBuff.toString(), Logger.STATEMENT);
        sBuff = null;
    }
    
    // ==============================================
    //
    // Utility method
    //
    // ==============================================
    
    private String getObjectNumber(String value)
    {
        // Returns the first whitespace-separated token: "12 0 R" gives "12"; an empty string
        // throws NoSuchElementException.
        StringTokenizer _stok = new StringTokenizer(value);
        return _stok.nextToken();
    }
    
    private PDFObjectInfo getPDFObjectInfo(Integer number)
    {
        // An unregistered number gives index -1 and elementAt throws.
        int index = mTemplateObjectNumberStorage.indexOf(number);
        return (PDFObjectInfo)mTemplatePDFObjectInfoStorage.elementAt(index);
    }
    
    private PDFObjectInfo getPDFObjectInfo(String number)
    {
        int index = mTemplateObjectNumberStorage.indexOf(new Integer(number));
        return (PDFObjectInfo)mTemplatePDFObjectInfoStorage.elementAt(index);
    }
    
    private PDFObjectInfo getPDFObjectInfo(int number)
    {
        int index = mTemplateObjectNumberStorage.indexOf(new Integer(number));
        return (PDFObjectInfo)mTemplatePDFObjectInfoStorage.elementAt(index);
    }
    
    private PDFObject getPDFObject(Integer number)
    {
        int index = mTemplateObjectNumberStorage.indexOf(number);
        PDFObjectInfo objectInfo = (PDFObjectInfo)mTemplatePDFObjectInfoStorage.elementAt(index);
        return objectInfo.getPDFObject();
    }
    
    private PDFObject getPDFObject(String number)
    {
        // Unlike the other lookups, this one returns null for unknown or non-numeric numbers.
        try
        {
            int index = mTemplateObjectNumberStorage.indexOf(new Integer(number));
            PDFObjectInfo objectInfo = (PDFObjectInfo)mTemplatePDFObjectInfoStorage.elementAt(index);
            return objectInfo.getPDFObject();
        }
        catch(Throwable e)
        {
            return null;
        }
    }
    
    private PDFObject getPDFObject(int number)
    {
        int index = mTemplateObjectNumberStorage.indexOf(new Integer(number));
        PDFObjectInfo objectInfo = (PDFObjectInfo)mTemplatePDFObjectInfoStorage.elementAt(index);
        return objectInfo.getPDFObject();
    }
    
    // ==========================================================
    //
    // BEGIN writing a PDF Trailer Information
    //
    // ==========================================================
    
    public synchronized void writeNewObjects() throws IOException
    {
        // Appends the pending objects to mRAF and records their offsets; generateXREF should
        // follow to list them.
        mNewPDFObjectInfoStorage.writeObjects(mRAF);
    }
    
    
    public void generateXREF(boolean pOnlyNewObjects) throws IOException
    {   
        // The returned offset becomes the /Prev of the next section, so repeated write and xref
        // rounds chain correctly.
        mTrailerInfo.mLastXREFOffset = mNewPDFObjectInfoStorage.generateXREF(
                mTrailerInfo,
                mRAF,
                pOnlyNewObjects);
    }
    
    public void generateXREF() throws IOException
    {   
        // Passes false, so neither /ID nor /Encrypt is written to the trailer.
        generateXREF(false);
    }
    
      
    public void cleanup()
    {   
        // Closes the file and releases font resources; failures are ignored.
        try
        {
            if(mRAF != null)
            {
                mRAF.close();
            }
            mRAF = null;
            
            mFontCtrl.cleanup();
        }
        catch(Throwable e)
        {
        }
    }
    
    
    /**
     * Creates an empty A/P object for a widget.
     * 
     * Template
     * <pre>
     * '5 0 obj\r\n
     * << /Length 0
     * /Type /XObject
     * /Subtype /Form
     * /BBox [0 0 ... ...]
     * /Resources << /ProcSet [ /PDF /Text ]
     *               /Font << /TiRo 2 0 R >> >>\r\n
     * 'stream\r\n'endstream\r\n'endobj\r\n
     * </pre>
     * 
     * @param widgetInfo
     * @return object number for the /AP /N entry
     */    
    public String createTemplateAPObject(WidgetInfo widgetInfo)
    {
        // Getting a new object address
        int apNewKey = createNewObject();
        
        // Builds an empty form XObject sized to the widget rectangle, points the widget /AP /N at
        // it and registers it both as a template object and as a writable new object.
        float[] rectCoords = widgetInfo.getRectCoords();
        
        DAStruct fontInfo = widgetInfo.getFontInfo();
        String fontTempRef = fontInfo.getFontName();
        
        Hashtable resources = mFieldsInfo.getDefaultFontResources();
        
        // The font reference comes from the form's /DR fonts under the widget's /DA font name.
        String fontRef = (String)resources.get(fontTempRef);
        
        float rotation = widgetInfo.getRotation();
        StringBuffer aPObjectString = new StringBuffer();
        
        aPObjectString.append(apNewKey).append(" 0 obj\r\n");
        aPObjectString.append("<< /Length 0 ");
        aPObjectString.append("/Type /XObject ");
        aPObjectString.append("/Subtype /Form ");

        // Calculates BBox & Matrix for A/P
        // If a widget includes rotation information, calculates BBox & Matrix based on calculated transformation matrix
        if(rotation == 90 
                || rotation == 270 
                || rotation == -90)
        {
            float rotate_height = rectCoords[3] - rectCoords[1];
            float rotate_width = rectCoords[2] - rectCoords[0];
            
            // calculation for rect coords
            {        
                aPObjectString.append("/BBox [ 0 0 ");
                aPObjectString.append(rotate_height).append(' ').append(rotate_width).append(" ] ");

                float[] rotateNumbers = FPUtil.getRotateNumbers((int)rotation);
                float[] transNumbers = FPUtil.getTransNumbers(rotate_width, 0);
                float[] transformationMatrix = FPUtil.productMatrix(rotateNumbers, transNumbers);

                aPObjectString.append("/Matrix [ ");
                for(int i = 0; i < transformationMatrix.length; i++)
                {
                    aPObjectString.append(transformationMatrix[i]).append(' ');
                }
                aPObjectString.append(" ] ");
            }
        }
        else
        {
            aPObjectString.append("/BBox [ 0 0 ");
            aPObjectString.append(rectCoords[2] - rectCoords[0]).append(' ').append(rectCoords[3] - rectCoords[1]).append(" ] ");
        }
        aPObjectString.append("/Resources << /ProcSet [ /PDF /Text ] ");
        aPObjectString.append("/Font << ").append(fontTempRef).append(' ');
        aPObjectString.append(fontRef).append(" >> >> >>\r\n");
        aPObjectString.append("stream\r\nendstream\r\nendobj\r\n");
        
        StringBuffer apAppearance = new StringBuffer();
        apAppearance.append("<</N ").append(apNewKey).append(" 0 R >>"); 
        
        PDFObject pdfObj = getPDFObject(widgetInfo.getObjectNumber());
        // The /AP change is made on the registered widget object; the widget itself is not queued
        // here.
        pdfObj.setAttribute("/AP", apAppearance.toString());
        
        pdfObj = null;
        apAppearance = null;
        addNewObject(apNewKey, 0, aPObjectString.toString());
        
        PDFObjectInfo objectInfo = createPDFObjectInfo(apNewKey, 0, aPObjectString.toString());
                                        
        addTemplateObject(objectInfo);
        
        aPObjectString = null;
        
        objectInfo = null;
        
        return Integer.toString(apNewKey);
    }    
    
    
    /**
     * Builds a template entry flagged 'n' with its text as data; the length is left unset.
     */
    private PDFObjectInfo createPDFObjectInfo(int newAPKey, int aRevNumber, String aPObjectString)
    {
        PDFObjectInfo objectInfo = new PDFObjectInfo();
        
        objectInfo.setObjectNumber(newAPKey);
        objectInfo.setGenerationNumber(aRevNumber);
        objectInfo.setFlag('n');
        objectInfo.setData(aPObjectString);
        
        return objectInfo;
    }
    
    public int createNewObject()
    {
        // Requires setObjectSize first, since the new-object store does not exist before that.
        return mNewPDFObjectInfoStorage.createNewObject();
    }
   
    
    //=============================================================
    //
    // Test Cases
    //
    //=============================================================
    
    public static void main(String[] args)
    {
        // Runs the addNewObject exercise with statement-level logging.
        Logger.setLevel(Logger.STATEMENT);
        test_addNewObject();
    }


    private static void test_generateXREF()
    {
    }

    /**
     * Adds numbers out of order to exercise sorted insertion; the store ends as [40, 50, 53, 55,
     * 60, 61, 62, 63, 65, 66, 80, 100, 150], and the last four calls replace existing entries.
     */
    private static void test_addNewObject()
    {
        String fileName = "d:/temp/test.out";

        try
        {
            RandomAccessFile aRAF = new RandomAccessFile(fileName, "rw");
            PDFObjectStorage storage = new PDFObjectStorage(aRAF);
            storage.setCatalogObjectReference("1 0 R");
            // A non-negative last offset makes a later generateXREF write an incremental section.
            storage.setLastXREFOffset(10000L);
            // setObjectSize comes before the adds because it creates the store; adding does not
            // move the next-number counter, which stays at 100.
            storage.setObjectSize(100);
            
            byte[] data = {'0', '1', '2', '3'};
            storage.addNewObject(100, 0, data, true);
            storage.addNewObject(50, 0, data, true);
            storage.addNewObject(55, 0, data, true);
            storage.addNewObject(53, 0, data, true);
            storage.addNewObject(80, 0, data, true);
            storage.addNewObject(40, 0, data, true);
            storage.addNewObject(150, 0, data, true);
            
            storage.addNewObject(60, 0, data, true);
            storage.addNewObject(61, 0, data, true);
            storage.addNewObject(62, 0, data, true);
            storage.addNewObject(63, 0, data, true);
            storage.addNewObject(65, 0, data, true);
            storage.addNewObject(66, 0, data, true);
            
            storage.addNewObject(50, 0, data, true);
            storage.addNewObject(55, 0, data, true);
            storage.addNewObject(40, 0, data, true);
            storage.addNewObject(150, 0, data, true);

        }
        catch(Throwable e)
        {
            Logger.log(e);
        }
    }

    
}
