/*
 * Encrypts or decrypts a whole PDF. It reads the PDF from the input stream, parses it with
 * PDFParser, lets ContentsUtil apply or remove security on the parsed document, and then writes it
 * out again with PDFWriter. Each public operation runs one parse-and-write pass and then calls
 * clean(). clean() closes and drops both streams only when the instance opened them itself from
 * file names, so such an instance serves a single encrypt or decrypt call.
 */
package oracle.apps.xdo.common.pdf.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.util.ContentsUtil;

/**
 * Provides utility functions about PDF security i.e. decrypt, encrypt ...
 *
 */
public class PDFSecurityUtil
{
    public static final String  RCS_ID     = "$Header: PDFSecurityUtil.java 115.1 2006/10/03 23:57:02 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf.util");


    private BufferedInputStream  mInStream;
    private Properties           mProperties;
    private BufferedOutputStream mOutStream;
    /**
     * True only for the file-name constructor; it tells clean() that this class owns the streams
     * and must close them, while streams supplied by the caller stay open.
     */
    private boolean              mCloseStreamAfterProcess = false;

    public PDFSecurityUtil( String srcFileName, String destFileName ) throws IOException
    {
        mInStream = new BufferedInputStream( new FileInputStream( srcFileName ) );
        mOutStream = new BufferedOutputStream( new FileOutputStream( destFileName ) );
        mCloseStreamAfterProcess = true;
    }

    private void clean()
    {
        if( mCloseStreamAfterProcess )
        {
            try
            {
                mInStream.close();
                mOutStream.close();
            }
            catch( IOException ignore )
            {
            }
            mInStream = null;
            mOutStream = null;
            mCloseStreamAfterProcess = false;
        }
    }

    public PDFSecurityUtil( InputStream in, OutputStream out )
    {
        mInStream = new BufferedInputStream( in );
        // The caller keeps ownership here: clean() leaves these streams open, and the buffered
        // output is flushed only when processing succeeds.
        mOutStream = new BufferedOutputStream( out );
    }

    public boolean encrypt( Properties prop )
    {
        boolean ret = false;

        try
        {
            // A null or empty property set is rejected before any parsing; the catch below logs it
            // and the method returns false with nothing written.
            if( prop == null || prop.size() == 0 )
                throw new IllegalArgumentException(
                    "Please pass valid properties." );

            PDFParser parser = new PDFParser( mInStream );
            ret = new ContentsUtil( parser ).encryptPDF( prop );
            // Output is written only when ContentsUtil reports success, so a false result leaves
            // the destination empty.
            if( ret )
            {
                Logger.log( "Document is successfully encrypted.",
                            Logger.STATEMENT );
                PDFWriter writer = null;

                writer = new PDFWriter( parser );
                writer.generate( mOutStream );
                mOutStream.flush();
            }

        }
        catch( IllegalArgumentException e )
        {
            Logger.log( e.toString(), Logger.ERROR );
        }
        catch( Throwable e )
        {
            // Any other failure, including one raised while writing, turns the result into false.
            ret = false;
            Logger.log( e );
        }
        finally
        {
            // Runs on every path, so file-backed streams are closed even after an error.
            clean();
        }

        return ret;
    }

    public boolean decrypt( String uPasswd, String oPasswd )
    {
        boolean ret = false;
        try
        {
            PDFParser parser = new PDFParser( mInStream );
            ContentsUtil cUtil = new ContentsUtil( parser );

            // The user and owner passwords go straight to ContentsUtil; a false result means
            // nothing is written to the output.
            ret = cUtil.decryptPDF( uPasswd, oPasswd );

            if( ret )
            {
                PDFWriter writer;
                writer = new PDFWriter( parser );
                writer.generate( mOutStream );
                mOutStream.flush();
            }

        }
        catch( Throwable e )
        {
            ret = false;
            Logger.log( e );
        }
        finally
        {
            clean();
        }
        return ret;
    }

}
