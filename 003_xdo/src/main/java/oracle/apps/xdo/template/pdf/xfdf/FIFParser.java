/*
 * Reads a text file of name=value lines once, at construction, and turns each line into a
 * Hashtable with the keys FieldName and FieldValue. The Hashtables are collected in file order in
 * a Vector, which getWholePairs returns as is. Read errors are printed and swallowed, so the
 * Vector holds whatever lines were read before the failure.
 */
package oracle.apps.xdo.template.pdf.xfdf;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class FIFParser
{
  public static final String RCS_ID = "$Header: FIFParser.java 115.15 2005/05/14 00:29:12 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.xfdf");
  private String inputPath;
  private Vector wholeParamPairs = new Vector();

  public FIFParser(String inputPath)
  {
    this.inputPath = inputPath;
    initialize();
  }

  private void initialize()
  {
    try
    {
      BufferedReader reader  = new BufferedReader(new FileReader(inputPath));

      String line         = null;
      String fdValue      = null;
      StringTokenizer st        = null;
      String firstToken   = null;
      String secondToken  = null;
      Hashtable oneParamPair = null;
      while((line = reader.readLine())!= null)
      {
        // Only a '#' in the very first column marks a comment, since the check runs before trim.
        // An empty line is not skipped and adds an empty Hashtable.
        if(line.length() > 0)
          if("#".equals(line.substring(0,1)))
            continue;

        oneParamPair = new Hashtable();
        st = new StringTokenizer(line.trim(), "=");
        if(st.countTokens() >= 1)
        {
          firstToken = st.nextToken();
          try
          {
            // Only the second token is kept: "a=b=c" stores "b", and "a=" has no second token, so
            // its value becomes a single space.
            secondToken = st.nextToken();
           fdValue = secondToken;
          }
          catch(NoSuchElementException noValueElement)
          {
            fdValue = " ";
          }
          oneParamPair.put("FieldName", firstToken);
          oneParamPair.put("FieldValue", fdValue);
        }
        wholeParamPairs.addElement(oneParamPair);
      }

      reader.close();

    }
    catch(Exception eServ)
    {
      eServ.printStackTrace();
    }
  }

  public Vector getWholePairs()
  {
    return wholeParamPairs;
  }

}
