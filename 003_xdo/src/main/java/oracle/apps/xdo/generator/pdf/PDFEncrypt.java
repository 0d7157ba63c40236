/*
 * Writes the standard security handler's encryption dictionary. Every value comes from the
 * PDFStandardSecurity given to the constructor: revision, owner and user entries, permission bits
 * and key length. That object is stored through setSecurity and read back as mSecurity when output
 * runs.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.security.PDFStandardSecurity;

/**
 * Encrypt object.
 */
public class PDFEncrypt
  extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFEncrypt.java 115.12 2005/05/14 00:58:59 dev2 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");
  
  public PDFEncrypt(int objNo, int genNo, PDFStandardSecurity s)
  {
    mObjNo = objNo;
    mGenNo = genNo;
    setSecurity(s);
  }
  
  public long output(OutputStream out)
    throws IOException
  {
    // mSecurity is whatever setSecurity stored in the constructor; a null security object fails at
    // this first call.
    int permission = mSecurity.getPermissions();
    int rev = mSecurity.getRevision();
    int keylen = mSecurity.getKeyLen();
    byte[] ownerPass = mSecurity.getO();
    byte[] userPass = mSecurity.getU();

    printL(getIDString() + "obj");
    printL("<<");
    printL("/Filter /Standard");
    printL("/R " + rev);
    print("/O (");
    // The O and U values are raw bytes. They pass through PDFString.escape before being placed
    // between the literal-string parentheses.
    printB(PDFString.escape(ownerPass));
    printL(")");
    print("/U (");
    printB(PDFString.escape(userPass));
    printL(")");
    printL("/P " + permission);
    // A key length above 40 selects /V 2, otherwise /V 1. For example, keylen 128 gives /V 2 and
    // keylen 40 gives /V 1. The same keylen is then written unchanged as /Length.
    if(keylen > 40)
      printL("/V 2");
    else
      printL("/V 1");
    printL("/Length " + keylen);
    printL(">>");
    printL("endobj");
    
    byte bans[] = getBytes();    
    out.write(bans);    
    return bans.length;
  }

}
