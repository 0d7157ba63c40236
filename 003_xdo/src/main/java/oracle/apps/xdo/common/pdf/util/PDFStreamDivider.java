package oracle.apps.xdo.common.pdf.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FPUtil;

/**
 * divides input stream with PDF document streams chunk by defined maximum output size...
 * This returns any of files in output size chunk format.
 */
public class PDFStreamDivider
{
    public static final String  RCS_ID     = "$Header: PDFStreamDivider.java 115.2 2005/10/24 16:35 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf.util");


    // max divide output file size (byte) - the result ex) PDFXXXX.tmp(10MB), PDFXXXX.tmp(10MB) ...
    private int                   mMaxOutSize = -1;
    // temporary directory
    private String                mRootTmpDir;
    private String                mWorkingDir;
    private InputStream           mPDFInStream;
    private ByteArrayOutputStream mBufferStream;
    private PDFDocTokenizer       mPDFDocTokenizer;
    /**
     * Headroom in bytes. A file is closed once less than this is left under mMaxOutSize.
     */
    private final int             mMinimumFileSize = 5000; // room kept free for one more PDF doc
    private Properties            mDefaultProperties;

    /**
     * constructor
     * @param         pdfInStream          pdf input stream
     * @param         tmpDir               temporary directory
     * @param         maxOutSize           maximum output size
     * @throws        NullPointerException null pointer exception.
     * @throws        FileNotFoundException file not found exception.
     */
    public PDFStreamDivider( InputStream pdfInStream, String tmpDir,
                             int maxOutSize ) throws NullPointerException,
                                                     FileNotFoundException
    {
        // 1. pdfInStream
        if( pdfInStream == null )
        {
            throw new NullPointerException( "pdfDocsStream must be not null" );
        }

        // 2. tmpDir
        File tmpDirFile = new File( tmpDir );
        String defaultTempDir = null;

        // A missing directory falls back to system-temp-dir. If that property is absent, new
        // File(null) throws NullPointerException.
        if( !tmpDirFile.exists() )
        {
            defaultTempDir = getDefaultTempDir();

            tmpDirFile = new File( defaultTempDir );
            if( !tmpDirFile.exists() )
            {
                throw new FileNotFoundException( "tmpDir must be existed. Please pass proper temporary directory or set system-temp-dir in the xdo.cfg" );
            }
            else
            {
                tmpDir = defaultTempDir;
            }
        }

        mPDFInStream = pdfInStream;
        mRootTmpDir = tmpDir;

        try
        {
            // Each divider writes into its own subdirectory under the root directory.
            mWorkingDir = FPUtil.createTempSubDir( mRootTmpDir );
        }
        catch( Exception ex )
        {
            throw new FileNotFoundException( new StringBuffer( "file can't be created under " ).append( mRootTmpDir ).toString() );

        }

        // 3. maxOutSize
        if( maxOutSize > 0 )
        {
            mMaxOutSize = maxOutSize;
        }
        else
        {
            // A zero or negative maxOutSize means the configured default is used.
            mMaxOutSize = getDefaultMaxOutputSize( null );
        }
        mPDFDocTokenizer = new PDFDocTokenizer( mPDFInStream );
    }

    /**
     * constructor
     * @param        pdfInStream           PDF input stream
     * @param        rootTmpDir            temporary directory
     * @param        confTargetID          Configuration target id used as prefix of the max output size property
     * @throws       NullPointerException  null pointer exception.
     * @throws       FileNotFoundException  file not found exception.
     */
    public PDFStreamDivider( InputStream pdfInStream, String rootTmpDir,
                             String confTargetID ) throws NullPointerException,
                                                          FileNotFoundException
    {
        this( pdfInStream, rootTmpDir, -1 );
        // The delegated constructor already stored the common default. It is replaced here by the
        // target-specific lookup, and the config is read only once because mDefaultProperties is
        // cached.
        mMaxOutSize = getDefaultMaxOutputSize( confTargetID );
    }

    /**
     * get default system variable 'system-temp-dir' from default xdo.cfg
     * @return the configured temporary directory
     */
    private String getDefaultTempDir()
    {
        // Loaded once and cached, shared with getDefaultMaxOutputSize.
        if( mDefaultProperties == null )
        {
            mDefaultProperties =
                    FPUtil.getXDOSystemProperties( Locale.getDefault().getLanguage() );
        }
        log( mDefaultProperties );


        return mDefaultProperties.getProperty( "system-temp-dir" );
    }

    /**
     * log properties
     * @param properties
     */
    private void log( Properties properties )
    {


        // Listing every property is skipped unless level 1 logging is on.
        if( Logger.isEnabled( Logger.STATEMENT ) != true )
        {
            return;
        }

        if( properties == null )
        {
            return;
        }

        Enumeration enumeration = properties.propertyNames();
        String propName = null;
        String propValue = null;

        while( enumeration.hasMoreElements() )
        {
            StringBuffer sb = new StringBuffer();
            propName = ( String )enumeration.nextElement();
            propValue = properties.getProperty( propName );
            sb.append( "propName:" ).append( propName ).append( " , " ).append( "propValue" ).append( propValue );
            Logger.log( sb.toString(), Logger.STATEMENT );
        }
    }

    /**
     * get default max output size from xdo.cfg
     *
     * @param confTargetID
     *
     * @return the configured max output size, or 1000000 if none is found
     */
    private int getDefaultMaxOutputSize( String confTargetID )
    {
        // Size in bytes, kept when no property is found or parsing fails.
        int defaultOutputSize = 1000000;

        try
        {
            Logger.log( this, "getDefaultMaxOutputSize is entered", Logger.STATEMENT );

            String outputSize = null;

            if( mDefaultProperties == null )
            {
                mDefaultProperties =
                        FPUtil.getXDOSystemProperties( Locale.getDefault().getLanguage() );
            }
            log( mDefaultProperties );

            if( mDefaultProperties != null )
            {
                //try to get by target id
                if( confTargetID != null && !( "".equals( confTargetID ) ) )
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append( confTargetID ).append( '.' ).append( "pdf-stream-divider-max-output-size" );
                    outputSize = mDefaultProperties.getProperty( sb.toString() );
                    sb.append( " : " ).append( outputSize );
                    Logger.log( sb.toString(), Logger.STATEMENT );

                    sb = null;
                }

                //try to get by system common parameter if no value found by target ID
                if( outputSize == null )
                {
                    outputSize = mDefaultProperties.getProperty( "pdf-stream-divider-max-output-size" );
                }

                if( outputSize != null ) //found output size
                {
                    // A non-numeric value throws NumberFormatException, which is caught below, so
                    // 1000000 is kept. A value of 5000 or less is accepted and makes every file
                    // hold a single document, because the headroom check then always trips.
                    defaultOutputSize = Integer.parseInt( outputSize );
                }
            }
            else
            {
                Logger.log( this, "mDefaultProperties is null", Logger.STATEMENT );
            }
        }
        catch( Exception ex ) //ignore any exception
        {
            Logger.log( this, ex );
        }
        return defaultOutputSize;
    }


    /**
     * Checking implementation for PDF document stream existence.
     * @return boolean returns true if there is more any more PDF docs
     */
    public boolean hasMorePDFDocs()
    {
        boolean hasMorePDFDocs = false;
        try
        {
            // A document held back by the previous call still counts as pending, even when the
            // tokenizer is exhausted.
            if( mBufferStream != null ) //found buffered PDF stream
            {
                hasMorePDFDocs = true;
            }
            else
            {
                hasMorePDFDocs = mPDFDocTokenizer.hasMorePDFDocs();
            }
        }
        catch( IOException ex )
        {
            // A read error is logged and reported as no more documents.
            Logger.log( ex, Logger.EXCEPTION );
        }
        return hasMorePDFDocs;
    }

    /**
     * get one or more PDF docs as result of stream.divider.
     * @return String return PDF docs file path
     */
    public String getNextPDFDocs()
    {
        String result = null;
        BufferedOutputStream bos = null;
        try
        {
            int fileSize = 0;

            // 1. generate fileName of the temporary file
            String fileName = FPUtil.getTempFileName( mWorkingDir );

            // 2. create a temp file with fileName
            FileOutputStream fos = new FileOutputStream( fileName );
            bos = new BufferedOutputStream( fos );

            // 3. write to the file
            int bufBytes = 0;
            boolean hasBufferedStream = false;

            // The held-back document is written first whatever its size, so a document larger than
            // mMaxOutSize still gets a file of its own.
            if( mBufferStream != null ) //found buffered PDF stream
            {
                byte[] buf = mBufferStream.toByteArray();
                bos.write( buf );
                fileSize = buf.length; //file size for rootLength
                buf = null;
                mBufferStream = null;
                hasBufferedStream = true;
            }

            for( int i = 0; mPDFDocTokenizer.hasMorePDFDocs(); i++ ) //write PDF doc stream to the file
            {
                // Each document is read into memory before it is written, so that it can be held
                // back for the next file.
                mBufferStream = new ByteArrayOutputStream();
                bufBytes = mPDFDocTokenizer.writeNextPDFDoc( mBufferStream ); //kept in the buffer in case of file size expanded than max out size


                // Once the file holds data, the incoming size is tested. With
                // max 10000, held-back 6000 and next 4000, 10000 >= 10000 holds the 4000-byte
                // document back.
                if( ( hasBufferedStream || fileSize > 0 ) && fileSize + bufBytes >= mMaxOutSize )
                {
                    // mBufferStream stays set, so hasMorePDFDocs() returns true and the next call
                    // starts with this document.
                    break; //in case of buffered stream found, reserve a new file process.
                }

                bos.write( mBufferStream.toByteArray() );
                mBufferStream = null;
                fileSize = fileSize + bufBytes;


                // stop filling this file when too little room is left for another PDF doc
                if( fileSize + mMinimumFileSize > mMaxOutSize )
                {
                    break;
                }
            }

            // write to a log file name and size ...
            Logger.log( new StringBuffer( fileName ).append( "'s file length ---> " ).append( fileSize ).toString(),
                        Logger.STATEMENT );

            // 4. flush and close temp byte array and file

            bos.flush();
            bos.close();
            bos = null;

            result = fileName;
        }
        catch( Exception ex )
        {
            Logger.log( ex, Logger.EXCEPTION );
        }
        finally
        {
            if( bos != null )
            {
                try
                {
                    bos.close();
                }
                catch( IOException e )
                {
                    Logger.log( e, Logger.EXCEPTION );
                }
            }
        }
        return result;
    }
}
