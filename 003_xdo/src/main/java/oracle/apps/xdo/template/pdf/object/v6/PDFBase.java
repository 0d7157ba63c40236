/*
 * Holds the object and revision numbers of a PDF indirect object, read from the "N G obj" header
 * at the start of the object's text or bytes. The String and byte[] constructors run the same
 * tokenizing loop over everything before "obj". The no-argument constructor and the setters bypass
 * that parsing. Subclasses supply toString, which renders the object, and encrypt, which writes
 * the encrypted object to a RandomAccessFile and returns the byte count. PDFDictionary passes
 * these two numbers to every encryption call.
 */
package oracle.apps.xdo.template.pdf.object.v6;

import java.io.RandomAccessFile;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.security.PDFStandardSecurity;
import oracle.apps.xdo.template.pdf.util.FPUtil;

public abstract class PDFBase
{

    public static final String RCS_ID =
            "$Header: PDFBase.java 115.9 2006/06/05 17:37:08 devuser noship $";

    /**
     * Evaluated during class initialization, so loading the class registers its version string
     * with VersionInfo as a side effect.
     */
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object.v6");

    /**
     * -1 means not yet parsed or set; the parsing loop also uses this value to decide whether the
     * next token is the object or the revision number.
     */
    protected int mObjectNumber = -1;
    protected int mRevisionNumber = -1;

    protected PDFBase()
    {
    }

    protected PDFBase(String pBody)
        throws InstantiationException
    {
        // Fills both numbers from the text before "obj"; a header that cannot be parsed surfaces
        // as InstantiationException.
        parseObjectNumber(pBody);
    }

    protected PDFBase(final byte[] pBody)
        throws InstantiationException
    {
        parseObjectNumber(pBody);
    }

    /**
     * reads the object and revision numbers that precede "obj"
     **/
    private void parseObjectNumber(final byte[] pBody)
        throws InstantiationException
    {
        StringBuffer lObjectNum = null;
        try
        {
            // searching obj
            final int lLimit = FPUtil.indexOf("obj", pBody);

            char lCh;
            // For "12 0 obj", the space after "12" stores 12 as the object number and the space
            // after "0" stores 0 as the revision; a revision followed directly by "obj" with no
            // white byte is never stored.
            for (int i = 0; i < lLimit; i++)
            {
                lCh = (char)pBody[i];

                // Bytes at or below 0x20, space and control bytes, end the current token; runs of
                // them are skipped.
                if (lCh  <= 0x20)
                {
                    if (lObjectNum != null)
                    {
                        if (mObjectNumber != -1)
                        {
                            mRevisionNumber = Integer.parseInt(lObjectNum.toString());
                            // Returning right after the second token means nothing else before
                            // "obj" is read.
                            return;
                        }
                        else
                        {
                            mObjectNumber = Integer.parseInt(lObjectNum.toString());
                            lObjectNum = null;
                        }
                    }
                    continue;
                }

                if (lObjectNum == null)
                {
                    lObjectNum = new StringBuffer();
                }

                lObjectNum.append(lCh);
            }
        }
        catch (Throwable e)
        {
            Logger.log(e);
            // Any failure, such as a non-numeric token making Integer.parseInt throw, is logged
            // and rethrown as InstantiationException.
            throw new InstantiationException("PDFBase is not initialized.");
        }
    }

    /**
     * reads the object and revision numbers that precede "obj"
     **/
    private void parseObjectNumber(final String pBody)
        throws InstantiationException
    {
        StringBuffer lObjectNum = null;
        try
        {
            // searching obj
            final int lLimit = pBody.indexOf("obj");

            char lCh;
            for (int i = 0; i < lLimit; i++)
            {
                lCh = pBody.charAt(i);

                if (lCh  <= 0x20)
                {
                    if (lObjectNum != null)
                    {
                        if (mObjectNumber != -1)
                        {
                            mRevisionNumber = Integer.parseInt(lObjectNum.toString());
                            return;
                        }
                        else
                        {
                            mObjectNumber = Integer.parseInt(lObjectNum.toString());
                            lObjectNum = null;
                        }
                    }
                    continue;
                }

                if (lObjectNum == null)
                {
                    lObjectNum = new StringBuffer();
                }

                lObjectNum.append(lCh);
            }
        }
        catch (Throwable e)
        {
            Logger.log(e);
            throw new InstantiationException("PDFBase is not initialized.");
        }
    }

    /**
     * set object number
     **/
    public void setObjectNumber(int pNumber)
    {
        // Overrides any parsed value; PDFDictionary encrypts strings with these numbers, so set
        // them before encrypting.
        mObjectNumber = pNumber;
    }


    /**
     * set revision number
     **/
    public void setRevisionNumber(int pNumber)
    {
        mRevisionNumber = pNumber;
    }

    /**
     * get object number
     **/
    public int getObjectNumber()
    {
        return mObjectNumber;
    }

    /**
     * get revision number
     **/
    public int getRevisionNumber()
    {
        return mRevisionNumber;
    }

    /**
     * Subclasses render the object as text; PDFDictionary returns its "<<...>>" body.
     */
    public abstract String toString();

    /**
     * encrypts body with pStandardSecurity.
     * This method will be overridden by subclass.
     * @param pStandardSecurity an instance of PDFStandardSecurity.
     * @param pOutputStream an output stream.
     * @return return the number of bytes encrypted.
     **/
    protected abstract int encrypt(PDFStandardSecurity pStandardSecurity,
                                   RandomAccessFile pOutputStream);

} // PDFBase
