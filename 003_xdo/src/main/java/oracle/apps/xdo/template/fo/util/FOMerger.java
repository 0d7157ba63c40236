/*
 * Merges several XSL-FO documents into the first one. Inputs may be file paths, which are opened
 * here, or already open streams; null entries are skipped. Each document is parsed without
 * validation and with whitespace kept. The children of each later layout-master-set, and the
 * page-sequence children of each later root, are deep-copied into the first document. An
 * unsupported input, an open failure, empty input, or a parse or merge exception makes the result
 * null. Only streams opened from paths are closed; streams passed in by the caller are left open.
 */
package oracle.apps.xdo.template.fo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParser;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FOMerger
{
  public final static String RCS_ID = "$Header: FOMerger.java 115.0 2003/06/27 23:38:40 rlee noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");

  public static XMLDocument merge(InputStream[] aFOFileStreamArray)
  {
    // The cast selects the private Object[] overload; without it the call would resolve to this
    // same method again.
    return merge((Object[])aFOFileStreamArray);
  }

  public static XMLDocument merge(String[] aFOFileFullPathNameArray)
  {
    return merge((Object[])aFOFileFullPathNameArray);
  }

  private static XMLDocument merge(Object[] aFOFileStreamArray)
  {
    // make a FileInputStream from the file full path file name.
    Vector streamList = new Vector(3);
    // streams opened here from file paths; these are closed before returning.
    Vector openedList = new Vector(3);

    for (int fileCnt = 0; fileCnt < aFOFileStreamArray.length; fileCnt++)
    {
      try
      {
        if (aFOFileStreamArray[fileCnt] != null)
        {
          if (aFOFileStreamArray[fileCnt] instanceof java.lang.String)
          {
            String aFileFullPathName = (String)aFOFileStreamArray[fileCnt];
            FileInputStream fileStream = new FileInputStream(new File(aFileFullPathName));
            openedList.addElement(fileStream);
            streamList.addElement(fileStream);
          }
          else if (aFOFileStreamArray[fileCnt] instanceof java.io.InputStream)
          {
            streamList.addElement(((InputStream)aFOFileStreamArray[fileCnt]));
          }
          else
          {
            // One element that is neither a path nor a stream abandons the whole merge.
            closeStreams(openedList);
            return null;
          }
        }
      }
      catch (Exception ex)
      {
        closeStreams(openedList);
        return null;
      }
    }

    int streams = streamList.size();
    // we cannot merge anything
    if (streams == 0) return null;

    // multiple fo file merge
    try
    {
      // parse the first FO file.
      DOMParser parser = new DOMParser();
      parser.setBaseURL(Uri.createURL("."));
      parser.setSchemaValidationMode(false);
      parser.setValidationMode(false);
      parser.setPreserveWhitespace(true);
      // The one parser is reused for every input. doc1 is taken before the next parse, so it keeps
      // the first document and collects every merged node.
      parser.parse((InputStream)streamList.elementAt(0));
      // The above XMLDocument will contain all the merged FO.
      XMLDocument doc1 = parser.getDocument();
      for (int strCnt = 1; strCnt < streams; strCnt++)
      {
        // parse another FO file
        parser.parse((InputStream)streamList.elementAt(strCnt));
        XMLDocument doc2 = parser.getDocument();
        // Merge layout-master-set.
        // <layout-master-set>
        //   <simple-page-master master-name="master">
        //     <region-before extent="22.225mm"/>
        //     <region-body margin="42.1075mm"/>
        //   </simple-page-master>
        // </layout-master-set>
        NodeList pageMasterSetDoc1 = doc1.getElementsByTagName("layout-master-set");
        // Each document must contain elements named exactly layout-master-set and root. If one is
        // missing, item(0) is null, the resulting exception is caught below, and null is returned.
        NodeList pageMasterSetDoc2 = doc2.getElementsByTagName("layout-master-set");
        Node docElement1 = pageMasterSetDoc1.item(0);
        Node docElement2 = pageMasterSetDoc2.item(0);
        NodeList docElement1Child = docElement2.getChildNodes();
        int childNum = docElement1Child.getLength();
        for (int childCnt = 0; childCnt < childNum; childCnt++)
        {
          // Deep copies are appended, so the child list of doc2, whose length was read before the
          // loop, does not change while it is iterated. Every child node is copied, including
          // whitespace text kept by the parser.
          docElement1.appendChild(docElement1Child.item(childCnt).cloneNode(true));
        }
        // append nodes ("fo:page-sequence"s).
        // <root>
        //   <page-sequence id="idd" master-name="master">
        //   </page-sequence>
        // </root>
        NodeList rootDoc1 = doc1.getElementsByTagName("root");
        Node rootDocElement1 = rootDoc1.item(0);
        NodeList rootDoc2 = doc2.getElementsByTagName("root");
        Node rootDocElement2 = rootDoc2.item(0);
        NodeList rootDoc2Child = rootDocElement2.getChildNodes();
        int rootChildNum = rootDoc2Child.getLength();
        for (int rootChildCnt = 0; rootChildCnt < rootChildNum; rootChildCnt++)
        {
          // Only page sequences, prefixed or not, are carried over from a later root; its other
          // children are dropped.
          if (rootDoc2Child.item(rootChildCnt).getNodeName().equalsIgnoreCase("fo:page-sequence")
              ||
              rootDoc2Child.item(rootChildCnt).getNodeName().equalsIgnoreCase("page-sequence"))
          {
            rootDocElement1.appendChild(rootDoc2Child.item(rootChildCnt).cloneNode(true));
          }
        }
      }
      // merging done.
      return doc1;
    }
    catch (Exception e)
    {
      Logger.log(e);
      return null;
    }
    finally
    {
      // Runs after the normal return and after the catch, so files opened here are closed on both
      // paths.
      closeStreams(openedList);
    }
  }

  private static void closeStreams(Vector aStreamList)
  {
    // Close failures are ignored, so every stream in the list still gets a close attempt.
    for (int i = 0; i < aStreamList.size(); i++)
    {
      try
      {
        ((InputStream)aStreamList.elementAt(i)).close();
      }
      catch (Exception ex)
      {
      }
    }
  }
}
