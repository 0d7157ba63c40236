/*
 * Merges PDF documents that arrive concatenated in one input file, by first splitting them apart
 * and then handing the pieces to the PDFDocMerger base class. process() uses PDFDocTokenizer to
 * write each document to its own numbered file in a fresh temporary subdirectory. It then sets
 * those files as the base class's input files, together with the target output file, and runs the
 * base merge. The temporary directory is removed afterwards. When no input file path is set, it
 * falls back to the base class's own mergeDocs().
 */
package oracle.apps.xdo.common.pdf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FPUtil;

public class StreamPDFDocMerger extends PDFDocMerger
{
    public static final String  RCS_ID =
        "$Header: StreamPDFDocMerger.java 115.1 2005/10/21 17:44 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.common.pdf.util" );

    private String mPDFDocsInFile;
    private String mPDFDocOutFile;

    public StreamPDFDocMerger( String PDFDocsInFile,
                               String PDFDocOutFile ) throws FileNotFoundException
    {
        mPDFDocsInFile = PDFDocsInFile;
        mPDFDocOutFile = PDFDocOutFile;
    }

    /**
     * Same as process() but never throws: any failure, including the XDOException that wraps it,
     * is only logged, so callers cannot tell success from failure through this method.
     */
    public void mergePDFDocs() throws NullPointerException
    {
        try
        {
            process();
        }
        catch( Exception ex )
        {
            Logger.log( ex );
        }
    }

    public void process() throws XDOException
    {
        try
        {
            if( mPDFDocsInFile == null )
            {


                super.mergeDocs();
            }
            else
            {

                applyDefaultConfig();

                String tempDirBase = getTempDir();
                String tempDir = FPUtil.createTempSubDir( tempDirBase );
                File[] inFiles;
                File outFile;

                Vector inFilesVector = new Vector();
                FileInputStream fis = null;
                FileOutputStream fos = null;
                try
                {
                fis = new FileInputStream( mPDFDocsInFile ); //throw FileNotFoundException
                PDFDocTokenizer docTokenizer = new PDFDocTokenizer( fis );

                String outFilePath = null;
                // Each document gets its index as its file name, so three documents in the input
                // become 0.pdf, 1.pdf and 2.pdf, and are merged in that same order.
                int index = 0;
                // split the input stream into one temporary PDF file per document
                while( docTokenizer.hasMorePDFDocs() )
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append( index ).append( ".pdf" );
                    File outPDFFile = new File( tempDir, sb.toString() );
                    outFilePath = outPDFFile.getAbsolutePath();
                    sb = null;

                    fos = new FileOutputStream( outFilePath );

                    docTokenizer.writeNextPDFDoc( fos );
                    // Closed for each document so every temporary file is complete before the
                    // merge reads it; fos is then nulled so the catch below does not close it
                    // again.
                    fos.close();
                    fos = null;
                    inFilesVector.addElement( outFilePath );
                    Logger.log( new StringBuffer( outFilePath ).append( " is created by PDFDocTokenizer.writeNextPDFDoc()" ).toString(),
                                Logger.STATEMENT );
                    index++;
                }

                fis.close();
                fis = null;
                }
                catch( Exception ex )
                {
                    // On a split failure, any open streams are closed and the partly filled
                    // temporary directory is removed before the error is passed on.
                    if( fos != null ) { try { fos.close(); } catch( Exception e ) {} }
                    if( fis != null ) { try { fis.close(); } catch( Exception e ) {} }
                    FPUtil.deleteDir( tempDir );
                    throw ex;
                }

                try
                {
                    int size = inFilesVector.size();


                    inFiles = new File[size];
                    for( int i = 0; i < size; i++ )
                    {
                        inFiles[i] = new File( ( String )inFilesVector.elementAt( i ) );

                    }

                    outFile = new File( mPDFDocOutFile );

                    // The base class merges from these fields, so they must be set before
                    // super.process() runs.
                    mArgs.inputFiles = inFiles;
                    mArgs.outputFile = outFile;
                    super.process();
                }
                catch( Exception ex )
                {
                    throw ex;
                }
                finally
                {
                    // Removes the split files whether or not the merge succeeded.
                    FPUtil.deleteDir( tempDir );
                }
            }
        }
        catch( Exception ex )
        {
            Logger.log( ex );
            // Every failure reaches callers as an XDOException that carries only the original
            // exception's text.
            throw new XDOException( ex.toString() );
        }
    }
}
