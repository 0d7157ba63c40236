/*
 * Parses a PDF indirect object of the form "N G obj << ... >>" into a Hashtable that maps each
 * key's text to its value's raw text. It can write that table back out as plain "<<...>>" text or
 * with its strings encrypted. The constructors let PDFBase read the numbers. parseDictionary then
 * finds the opening "<<", finds the closing ">>" before any "stream" keyword, and splits the
 * entries with PDFObjectTokenizer. The encrypt overloads render mDictionary into a memory buffer
 * through the private recursive writer, which encrypts with this object's numbers, then copy the
 * buffer out and return its length.
 */
package oracle.apps.xdo.template.pdf.object.v6;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.security.PDFStandardSecurity;
import oracle.apps.xdo.template.pdf.scalable.PDFObjectUtil;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectTokenizer;

public abstract class PDFDictionary extends PDFBase
{

    public static final String RCS_ID =
            "$Header: PDFDictionary.java 115.12 2006/10/04 00:00:08 devuser noship $";

    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object.v6");

    /**
     * Maps each key as written, e.g. "/Type", to its value's source text with delimiters, e.g.
     * "/Page", "12 0 R" or "(abc)"; null until parsed, set or assigned, and also null after
     * parsing a body with no entries or no "<<".
     */
    protected Hashtable mDictionary;

    /**
     * Leaves mDictionary null and both numbers at -1 until set and the number setters are called.
     */
    public PDFDictionary()
    {
    }

    public PDFDictionary(final byte[] pBody)
        throws InstantiationException
    {
        // super parses the numbers first; any failure in parseDictionary, NullPointerException
        // included, becomes InstantiationException without its cause.
        super(pBody);
        try
        {
            mDictionary = parseDictionary(pBody);
        }
        catch (Throwable e)
        {
            throw new InstantiationException("PDFDictionary is not initialized.");
        }
    }

    public PDFDictionary(final String pBody)
        throws InstantiationException
    {
        super(pBody);
        try
        {
            mDictionary = parseDictionary(pBody);
        }
        catch (Throwable e)
        {
            throw new InstantiationException("PDFDictionary is not initialized.");
        }
    }


    /**
     * finds a "stream" keyword that directly follows a closing '>>'
     **/
    private int getIndex_stream(final int pStartIdx,
                                final byte[] pBody)
    {
        boolean lFound = false;
        int i = pStartIdx;
        int lLength = pBody.length;

        // Each pass looks for "stream" and accepts it only if the nearest non-white byte before
        // it, looking no lower than pStartIdx + 1, is the second '>' of a '>>'; otherwise the next
        // pass searches from six bytes further on.
        for (; i < lLength; i += 5, i++)
        {
            int lIdx = FPUtil.indexOf("stream", pBody, i);
            if (lIdx == -1)
                return -1;

            // step backwards.
            for (int k = lIdx - 1; k > pStartIdx; k--)
            {
                if ((char)pBody[k] > 0x20)
                {
                    if (pBody[k] == 0x3e && pBody[k - 1] == 0x3e)
                    {
                        lFound = true;
                    }
                    break;
                }
            }

            if (lFound)
                return lIdx;
        }
        // -1 when no "stream" is accepted; the caller then treats the whole body as the dictionary
        // area.
        return -1;
    }

    /**
     * parsing dictionary name-value pair from pDictionary
     **/
    protected Hashtable parseDictionary(final byte[] pBody)
        throws Throwable
    {
        try
        {

            final Hashtable lDictionary = new Hashtable(10);

            int i;
            final int lLength = pBody.length;

            char lCh;
            int lEnd = -1;
            final int lEndObjIdx = FPUtil.indexOf("obj", pBody);

            int lStart = -1;
            // Parsing starts three bytes past the first "obj"; only white space may sit before
            // "<<", and any other byte returns null, e.g. for "5 0 obj 42 endobj".
            for (i = lEndObjIdx + 3; i < lLength; i++)
            {
                if (pBody[i] <= 0x20)
                {
                    continue;
                }
                else if ( (pBody[i] == 0x3c) // <
                    && (pBody[i + 1] == 0x3c) // <<
                    )
                {
                    lStart = i;
                    break;
                }
                else
                {
                    return null;
                }
            }

            int lStreamStartIdx = -1;
            // start index search for dictionary
            int lStreamStartIdx_temp = getIndex_stream(lStart, pBody);
            if (lStreamStartIdx_temp != -1)
            {
                // One byte before the "stream" keyword, so stream data after the keyword is never
                // scanned for '>>'.
                lStreamStartIdx = lStreamStartIdx_temp - 1;
            }
            else
            {
                // Without a stream the backward scan starts at the last byte, so the last '>>' in
                // the body closes the dictionary, e.g. the outer pair in "<< /A << /B 1 >> >>".
                lStreamStartIdx = pBody.length - 1;
            }


            // step backwards
            for (i = lStart + 2; lStreamStartIdx > i; lStreamStartIdx--)
            {
                // The first '>>' met going backwards is taken as the closing delimiter;
                // lStreamStartIdx then sits on its second '>'.
                if ( (pBody[lStreamStartIdx] == 0x3e) // '>'
                    && (pBody[lStreamStartIdx - 1] == 0x3e) // '>>'
                    )
                {
                    // One past '>>'; subtracting 2 afterwards moves lEnd onto the first '>', so
                    // the entry loop stops before the delimiter.
                    lEnd = lStreamStartIdx + 1;
                    break;
                }
            }

            // exclude the closing '>>'
            lEnd = lEnd - 2;

            StringBuffer lNameSB = new StringBuffer();
            boolean lFoundName = false;

            int lValueEndIdx;
            // Collects a key until PDFObjectTokenizer.isValueStarted signals the value's start. It
            // then reads the whole value with a type-specific end finder and stores the pair.
            for (i = lStart + 2; i < lEnd; i++)
            {
                lCh = (char)pBody[i];

                if (!lFoundName)
                {
                    // The first non-white byte, normally the '/' of a key, opens a new key.
                    if (lCh > 0x20)
                    {
                        lNameSB.append(lCh);
                        lFoundName = true;
                    }
                    continue;
                }

                if (PDFObjectTokenizer.isValueStarted(lCh))
                {
                    if (lCh <= 0x20)
                    {
                        // When the value follows white space, the white bytes are skipped so lCh
                        // is the value's first byte, e.g. '/' for "/Type /Page".
                        for (i++; (lCh = (char)pBody[i]) <= 0x20; i++)
                        {
                        }
                    }

                    String lValue = null;
                    lValueEndIdx = -1;
                    switch (lCh)
                    {
                    case '[': // array
                        lValueEndIdx = PDFObjectTokenizer.getArrayEndIdx(i, lEnd, pBody);
                        // Each branch takes the text from i up to, not including, lValueEndIdx;
                        // ISO-8859-1 maps each byte to one char, so the text keeps the bytes
                        // unchanged.
                        lValue = new String(pBody, i, lValueEndIdx - i, "iso-8859-1");
                        break;
                    case '<': // dictionary OR Hexadecimal
                        // A second '<' tells a nested dictionary apart from a hex string such as
                        // "<0A1B>".
                        if (pBody[i + 1] == 0x3c)
                        {
                            lValueEndIdx = PDFObjectTokenizer.getDictionaryEndIdx(i, lEnd, pBody);
                            lValue = new String(pBody, i, lValueEndIdx - i, "iso-8859-1");
                        }
                        else
                        {
                            lValueEndIdx = PDFObjectTokenizer.getHexaStringEndIdx(i, lEnd, pBody);
                            lValue = new String(pBody, i, lValueEndIdx - i, "iso-8859-1");
                        }
                        break;
                    case '(': // string
                        lValueEndIdx = PDFObjectTokenizer.getStringEndIdx(i, lEnd, pBody);
                        lValue = new String(pBody, i, lValueEndIdx - i, "iso-8859-1");
                        break;
                    case '/': // name
                        lValueEndIdx = PDFObjectTokenizer.getNameEndIdx(i, lEnd, pBody);
                        lValue = new String(pBody, i, lValueEndIdx - i, "iso-8859-1");
                        break;

                    case 't': // boolean
                    case 'T':
                    case 'f':
                    case 'F':
                        lValueEndIdx = PDFObjectTokenizer.getBooleanEndIdx(i, lEnd, pBody);
                        lValue = new String(pBody, i, lValueEndIdx - i, "iso-8859-1");
                        break;

                    case '-': // number, reference
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        // Numbers and references share one end finder, so "12 0 R" is stored as a
                        // single value.
                        lValueEndIdx = PDFObjectTokenizer.getRefOrNumberEndIdx(i, lEnd, pBody);
                        lValue = new String(pBody, i, lValueEndIdx - i, "iso-8859-1");
                        break;


                    // Any other first byte, such as 'n', '+' or '.', starts a keyword or number
                    // that runs to the next white space or delimiter.
                    default:
                        lValueEndIdx = i;
                        while (lValueEndIdx < lEnd && pBody[lValueEndIdx] > 0x20
                            && "/[]<>(){}%".indexOf(pBody[lValueEndIdx]) < 0)
                        {
                            lValueEndIdx++;
                        }
                        lValue = new String(pBody, i, lValueEndIdx - i, "iso-8859-1");
                        break;
                    }

                    // Set one before the value's end because the loop's i++ then lands on
                    // lValueEndIdx, the first byte after the value.
                    i = lValueEndIdx - 1;
                    lFoundName = false;
                    // The key is trimmed of surrounding white space; a repeated key replaces its
                    // earlier value.
                    lDictionary.put(lNameSB.toString().trim(), lValue);
                    lNameSB = new StringBuffer();
                } // end if
                else
                {
                    lNameSB.append(lCh);
                }
            } // end for

            // An empty "<< >>" yields null rather than an empty table.
            if (lDictionary.size() == 0)
            {
                return null;
            }
            return lDictionary;
        }
        catch (NullPointerException npe)
        {
            // NullPointerException passes through unlogged while other exceptions are logged
            // first; the constructors turn both into InstantiationException.
            throw npe;
        }
        catch (Exception e)
        {
            Logger.log(e);
            throw e;
        }
    } // end parseDictionary()


    /**
     * set attribute and value
     **/
    public void setAttribute(final String pAttribute,
                             final String pValue)
        throws NullPointerException
    {
        set(pAttribute, pValue);
    }

    /**
     * set attribute and value
     **/
    public void set(final String pAttribute,
                    final String pValue)
        throws NullPointerException
    {
        // Created on first use, so set also works after the no-argument constructor; Hashtable
        // rejects a null key or value with NullPointerException.
        if (mDictionary == null)
            mDictionary = new Hashtable();

        mDictionary.put(pAttribute, pValue);
    }

    /**
     * parsing dictionary name-value pair from pDictionary
     **/
    protected Hashtable parseDictionary(final String pBody)
        throws Throwable
    {
        // ISO-8859-1 turns each char below 256 into one byte, so byte offsets match the string's
        // char offsets.
        return parseDictionary(pBody.getBytes("iso-8859-1"));
    }


    /**
     * get attribute from pDictionary
     **/
    public Object getAttributeValue(final String pAttribute)
    {
        // Returns the raw value text, e.g. "/Page" or "12 0 R", or null when the key or the whole
        // table is absent.
        if (mDictionary != null)
            return mDictionary.get(pAttribute);
        return null;
    }

    public Enumeration getAttributes()
    {
        if (mDictionary != null)
            return mDictionary.keys();
        return null;
    }

    /**
     * get pDictionary body as String
     **/
    public String toString()
    {
        return getDictionaryBody();
    }

    /**
     * get pDictionary body as String
     **/
    public String getDictionaryBody()
    {
        // Entries follow Hashtable enumeration order, not source order, each as key, space, value,
        // space, so {/Type=/Page} gives "<</Type /Page >>"; mDictionary must be non-null here.
        final StringBuffer lDictionaryBody = new StringBuffer();

        lDictionaryBody.append("<<");
        Object lKey;
        Object lValue;
        for (Enumeration e = mDictionary.keys(); e.hasMoreElements(); )
        {
            lKey = e.nextElement();

            lValue = mDictionary.get(lKey);

            lDictionaryBody.append(lKey)
                .append(' ')
                .append(lValue)
                .append(' ');
        }
        lDictionaryBody.append(">>");

        return lDictionaryBody.toString();
    }

    /**
     * set dictionary name-value attribute map
     **/
    protected void setDictionary(Hashtable pDictionary)
    {
        mDictionary = pDictionary;
    }

    /**
     * get dictionary name-value attribute map
     **/
    public Hashtable getDictionary()
    {
        return mDictionary;
    }


    /**
     * method for remove attribute
     **/
    public boolean removeAttribute(final String pKey)
    {
        // True only when the key had a value; mDictionary must be non-null.
        if (mDictionary.remove(pKey) != null)
            return true;
        else
            return false;
    }


    protected Hashtable getClonedDictionary()
    {
        if (mDictionary == null)
            return null;

        // Hashtable.clone is shallow: the copy is a new table sharing the same key and value
        // objects, so adding or removing entries on it leaves mDictionary unchanged.
        return (Hashtable)mDictionary.clone();
    }



    ///////////////////////////////////////
    private byte[] dictSt = new byte[] {(byte)'<', (byte)'<'};
    /**
     * Written around every dictionary by the encrypting writer, nested ones included.
     */
    private byte[] dictEd = new byte[] {(byte)'>', (byte)'>'};


    /**
     * The bytes of the hex digits of a hex string; white space is skipped and a missing last
     * digit counts as 0.
     */
    private static byte[] hexToBytes(String pHex)
    {
        StringBuffer lDigits = new StringBuffer();
        for (int i = 0; i < pHex.length(); i++)
        {
            if (pHex.charAt(i) > ' ')
                lDigits.append(pHex.charAt(i));
        }
        // An odd digit count is padded with '0', e.g. "41 4" becomes "414" and then "4140".
        if (lDigits.length() % 2 != 0)
            lDigits.append('0');
        return FPUtil.convertToByteArrayFromFileID(lDigits.toString());
    }

    /**
     * writes pDictionary with its string values encrypted
     **/
    private void encrypt(final Hashtable pDictionary,
                         final PDFStandardSecurity pSecurity,
                         final OutputStream pOutputStream)
    {
        try
        {
            Enumeration lEnum;

            Object lKey = null;
            String lName = null;
            String lValue = null;

            int ch = -1;

            pOutputStream.write(dictSt);
            // "<<" is written before this check, so a null table still produces "<<>>".
            if (pDictionary == null)
            {
                pOutputStream.write(dictEd);
                return;
            }

            lEnum = pDictionary.keys();
            while (lEnum.hasMoreElements())
            {
                lKey = lEnum.nextElement();
                lName = (String)lKey;

                // Values must be Strings; any other type raises ClassCastException, which the
                // catch logs, leaving the output cut off mid-entry.
                lValue = (String) pDictionary.get(lName);

                pOutputStream.write(lName.getBytes("iso-8859-1"));
                pOutputStream.write(' ');

                // The type from PDFObjectTokenizer.getValueTypeVer2 decides whether the value is
                // encrypted, recursed into or copied; every encryption uses this object's numbers,
                // so they must already be parsed or set.
                switch (PDFObjectTokenizer.getValueTypeVer2(lValue)) {
/*
0	String
1	Number
2	Name
3	Array
4	Dictionary
5	Reference
6	HexaString
7	Boolean
-1	Unknown
*/
                case 0: // String
                {
                    // The text between the first '(' and the last ')' is unescaped, encrypted, then
                    // escaped again before it is written inside the parentheses.
                    String lText = lValue.substring(lValue.indexOf('(') + 1, lValue.lastIndexOf(')'));
                    // For "(abc)", the encrypted bytes of "abc" are escaped and written between
                    // new parentheses.
                    pOutputStream.write('(');
                    pOutputStream.write(PDFString.escape(pSecurity.encrypt(PDFString.unescape(lText.getBytes("iso-8859-1")), getObjectNumber(), getRevisionNumber())));
                    pOutputStream.write(')');
                    lText = null;
                    break;
                }
                case 6: // HexaString
                {
                    // The hex digits are the string's bytes; they are encrypted and written as hex
                    // digits again.
                    String lText = lValue.substring(lValue.indexOf('<') + 1, lValue.indexOf('>'));
                    // Reads up to the first '>' only; the encrypted bytes are written as hex
                    // digits through PDFString.dump.
                    pOutputStream.write('<');
                    pOutputStream.write(PDFString.dump(pSecurity.encrypt(hexToBytes(lText), getObjectNumber(), getRevisionNumber())).getBytes("iso-8859-1"));
                    pOutputStream.write('>');
                    lText = null;
                    break;
                }
                case 3: // Array
                {
                    int lEndIdx;
                    int lValueLength = lValue.length();
                    // Only strings inside the array are encrypted. Everything else, nested arrays
                    // and dictionaries included, is copied byte for byte.
                    for (lEndIdx = 0; lEndIdx < lValueLength; lEndIdx++)
                    {
                        // Each char is written before it is inspected, so an opening '(' or '<' is
                        // already out when its contents are handled.
                        ch = lValue.charAt(lEndIdx);
                        pOutputStream.write(ch);
                        if (ch == '(')
                        {
                            // ch3 is treated as one past the closing ')', so the string's contents
                            // are lValue.substring(lEndIdx + 1, ch3 - 1).
                            int ch3 = PDFObjectTokenizer.getStringEndIdx(lEndIdx, lValueLength, lValue);
                            pOutputStream.write(PDFString.escape(pSecurity.encrypt(PDFString.unescape(lValue.substring(lEndIdx + 1, ch3 - 1).getBytes("iso-8859-1")), getObjectNumber(), getRevisionNumber())));
                            pOutputStream.write(')');
                            // Moves onto the closing ')' so the loop's increment lands on the byte
                            // after the string.
                            lEndIdx = ch3 - 1;
                        }
                        else if (ch == '<' && lEndIdx + 1 < lValueLength && lValue.charAt(lEndIdx + 1) == '<')
                        {
                            // a dictionary in the array is copied
                            pOutputStream.write('<');
                            // Copying the second '<' and skipping it keeps "<<" from being read as
                            // a hex string.
                            lEndIdx++;
                        }
                        else if (ch == '<')
                        {
                            // a hex string in the array
                            int ch3 = PDFObjectTokenizer.getHexaStringEndIdx(lEndIdx, lValueLength, lValue);
                            // Same index rule as for strings: ch3 - 1 is the closing '>', which is
                            // written after the encrypted digits.
                            pOutputStream.write(PDFString.dump(pSecurity.encrypt(hexToBytes(lValue.substring(lEndIdx + 1, ch3 - 1)), getObjectNumber(), getRevisionNumber())).getBytes("iso-8859-1"));
                            pOutputStream.write('>');
                            lEndIdx = ch3 - 1;
                        }

                    }
                    break;
                }
                case 4: // Dictionary
                {
                    // The nested text is parsed again and written recursively with the same
                    // security and numbers, so strings at any dictionary depth are encrypted.
                    encrypt(PDFObjectUtil.parseDictionary(lValue), pSecurity, pOutputStream);
                    break;
                }
                case -1: // Unknown
                case 1: // Number
                case 2: // Name
                case 5: // Reference
                case 7: // Boolean
                {
                    // Copied unchanged; values of unknown type are kept rather than dropped.
                    pOutputStream.write(lValue.getBytes("iso-8859-1"));
                    break;
                }
                } // end switch
                // A space follows every value, so the output ends with " >>".
                pOutputStream.write(' ');
                lName = null;
                lValue = null;
            } // end while
            pOutputStream.write(dictEd);
        }
        catch (Throwable e)
        {
            // Errors are logged and swallowed, so the caller gets whatever was written so far,
            // with no error signal.
            Logger.log(e);
        }
    }

    protected int encrypt(final PDFStandardSecurity pStandardSecurity,
                          final RandomAccessFile pOutputStream)
    {
        int lByteCount = 0;
        try
        {
            // The body is built in memory first so its length is known and can be returned as the
            // byte count.
            final ByteArrayOutputStream lBOS = new ByteArrayOutputStream();
            encrypt(mDictionary, pStandardSecurity, lBOS);

            final byte[] lBody = lBOS.toByteArray();
            pOutputStream.write(lBody);
            lByteCount = lBody.length;

            lBOS.close();
        }
        catch (Throwable e)
        {
            Logger.log(e);
        }
        // 0 when the write to pOutputStream failed; the inner writer swallows its own errors, so a
        // partly written body is still copied and counted.
        return lByteCount;
    }


    ///////////////////////////////////////
    protected int encrypt(final PDFStandardSecurity pStandardSecurity,
                          final OutputStream pOutputStream)
    {
        // Same steps as the RandomAccessFile overload, writing to any OutputStream instead.
        int lByteCount = 0;
        try
        {
            final ByteArrayOutputStream lBOS = new ByteArrayOutputStream();
            encrypt(mDictionary, pStandardSecurity, lBOS);

            final byte[] lBody = lBOS.toByteArray();
            pOutputStream.write(lBody);
            lByteCount = lBody.length;

            lBOS.close();
        }
        catch (Throwable e)
        {
            Logger.log(e);
        }
        return lByteCount;
    }


} // PDFDictionary
