package oracle.apps.xdo.template.pdf.convert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.object.Catalog;
import oracle.apps.xdo.template.pdf.object.Page;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.apps.xdo.template.pdf.util.VersionUtil;

/*****************************************************************************
 * PDFConverter is converter for PDF template file
 * to flatten it
 *****************************************************************************/
public class PDFConverter
{

    public static final String RCS_ID = "$Header: PDFConverter.java 115.19 2006/03/17 17:38 auser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.convert");
 // Name  : PDFConverter.java
 // Function: flatten PDF
 //
 /**
  * Constructor of PDFConverter
  *
  * @param pdfPath - filename of PDF formatted template.
  **/
 public PDFConverter(String pdfPath) throws Exception
 {
   // The parser is built from the file here. The other constructor expects a parser that has
   // already been initialized.
   this(new PDFParser(pdfPath));
 }

 /**
  * PDFConverer constructor
  * Please note that if you use this constructor,
  * we assume that PDFParser instance is already
  * initialized
  *
  * @param pdfParser - PDF parser instance
  */
 public PDFConverter(PDFParser pdfParser)
 {
   this.pdfParser = pdfParser;

   // convertToFlat edits objectStorage in place and reads objectNumbers and reuseNumbers. Nothing
   // is copied into this class beyond these references.
   objectStorage = pdfParser.getObjectStorage();
   objectNumbers = pdfParser.getObjectNumbers();
   reuseNumbers  = pdfParser.getReuseNumbers();
   garbageStorage = new Vector();

   objectDictionary = new PDFObjectDictionary(pdfParser);

 }

  // For PDFWriter - start

 /*
  * generatePDF(String) method writes the PDF Template.
  *
  * @param filename - file name of the resulting flatten PDF template.
  *
  * @return true if writing succeeded
  */
  public boolean generatePDF(String filename)
  {
    try
    {
      // The output is written from pdfParser, so convertToFlat must run first for the file to be
      // flattened. Any exception is printed and reported as false.
      PDFWriter pdfWriter = new PDFWriter(pdfParser);
      pdfWriter.generatePDF(filename);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }


  // For PDFWriter - end

  // For Flattener

 /*
  * private void addGarbage(Integer key) method helps
  * the garbageStorage vector has no duplicated items.
  */
  private void addGarbage(Integer key)
  {
    boolean garbageFlag = false;
    // indexOf is a linear scan, so queuing n keys costs O(n squared). It keeps each key once, so
    // each object is blanked only once at the end.
    garbageFlag = (garbageStorage.indexOf(key) != -1);

    if (!garbageFlag)
      garbageStorage.addElement(key);
  }

  private void addGarbage(Vector keyList)
  {
    for (int index = 0; index  < keyList.size(); index++)
    {
      // Each element must be an Integer, or a ClassCastException is thrown.
      Integer key = (Integer) keyList.elementAt(index);
      boolean garbageFlag = false;
      garbageFlag = (garbageStorage.indexOf(key) != -1);
      if (!garbageFlag)
        garbageStorage.addElement(key);
    }
  }

  // For Flattener

 /*
  * public boolean convertToFlat() method is conversion method for PDF Template.
  *
  * @return true is conversion is succeded
  */
  public boolean convertToFlat() throws Exception
  {
    // Widgets of every field type are flattened.
    return convertToFlat(false);
  }

 /*
  * public boolean convertToFlat(boolean) method is conversion method for PDF Template.
  *
  * @param buttonFlag - if true, fields of type 105 are left out
  *
  * @return true is conversion is succeded
  */
  public boolean convertToFlat(boolean buttonFlag) throws Exception
  {
    // Coverting Step 1
    // First of all, we need to prepare the page
    // list, which may have AcroForms.
    //
    // Second, we need to insert all information to
    // XObject.

    Hashtable maxtrixStorage = new Hashtable();

    Vector pageKeyList = FormUtil.getPageKeys(pdfParser.getRootKey(), objectStorage);
    // coverting each page step by step
    for (int pageIndex = 0; pageIndex < pageKeyList.size(); pageIndex++)
    {
      Integer pageKey = (Integer)pageKeyList.elementAt(pageIndex);
      Vector widgetKeyList = FormUtil.getWidgetKeys(pageKey, objectStorage);

      if (widgetKeyList == null)
        continue;

      // Past this check, every field key of the page is queued as garbage. This includes widgets
      // skipped below, so their objects are still blanked at the end.
      if ((widgetKeyList != null) && (widgetKeyList.size() == 0))
        continue; // End of skip

      // make keys point to garbage and ready to delete
      addGarbage(FormUtil.getAllOfFieldKey(widgetKeyList, objectStorage));

      // imported bboxes which will be inserted into resource
      Hashtable bBoxs = new Hashtable();

      // making each rectangle area as XObject.
      for (int index = 0; index < widgetKeyList.size(); index++)
      {
        Integer widgetKey = (Integer)widgetKeyList.elementAt(index);

        if (buttonFlag)
        {
          // With buttonFlag set, widgets of field type 105 are not painted into the page content.
          if (FormUtil.getFieldType(widgetKey, objectStorage)
           == Constants.SIGNATURE_FIELD)
            continue;
        }


        String  widgetObjectCode = (String)objectStorage.get(widgetKey);
        // The offset 5 is the length of "/Rect", so parsing starts just after the key. Only
        // elements 0 and 1 are used, as the translation.
        String[] rectangle =
                FormUtil.getRectangle(
                FormUtil.getRectangle(
                widgetObjectCode.indexOf("/Rect") + 5,
                widgetObjectCode));

        // Second, we need to make an instance of XObject

        Integer apKey = FormUtil.getAPKey(widgetObjectCode, objectStorage);

        // A widget without an appearance stream paints nothing, but it stays queued as garbage.
        if (apKey == null)
          continue;

        // apKey could be RefObject
        String appearanceObject = (String)objectStorage.get(apKey);

        StringBuffer appearanceObjectCode = new StringBuffer(appearanceObject);

        // inserting information into stream dictionary
        //
        StringBuffer xDictionaryCode = null;
        xDictionaryCode = new StringBuffer();

        // This is a substring test over the whole object text. "/XObject" anywhere in it, for
        // example inside its resources, suppresses the /Type entry. The /Subtype test below works
        // the same way.
        if (appearanceObject.indexOf("/XObject") == -1)
          xDictionaryCode.append("\r/Type /XObject\r");

        if (appearanceObject.indexOf("/Subtype") == -1)
          xDictionaryCode.append("/Subtype /Form\r");

        // widgetObjectCode --> /Rect
        xDictionaryCode.append("/Matrix [1 0 0 1 ");
        // Origin 100, 200 gives /Matrix [1 0 0 1 100 200], a pure translation to the widget
        // position.
        xDictionaryCode.append(rectangle[0]);
        xDictionaryCode.append(' ');
        xDictionaryCode.append(rectangle[1]);
        xDictionaryCode.append("]\r");

        // Checking Matrix information
        // which was imported from original PDF.
        // If it does exist, <original matrix> * <translation to /Rect>
        // should be new matrix value.

        int matrixIndex = appearanceObject.indexOf("/Matrix");
        // An appearance already placed at this position (pages repeated from one form share
        // theirs) keeps its matrix and is only painted again.
        String placedAt = "[" + rectangle[0] + ", " + rectangle[1] + "]";
        boolean placed = placedAt.equals(maxtrixStorage.get(apKey));
        // appearanceObject is read fresh from objectStorage. An appearance shared with an earlier
        // widget therefore already carries the /Matrix inserted for it and takes the branch below.
        String apObjectCode = appearanceObject;

        if (matrixIndex != -1 && !placed)
        {
          // First, we must identify if this /Matrix is already used
          // by another /Rect or not.
          // quick and dirty: value of /Rect will be assigned as string.

          StringBuffer bBoxValue = new StringBuffer("[");
          bBoxValue.append(rectangle[0]).append(", ");
          bBoxValue.append(rectangle[1]).append("]");
          String storedBBoxValue = (String) maxtrixStorage.get(apKey);

          // The first rectangle seen for an appearance wins. A widget sharing it at another
          // position is skipped and not painted.
          if ((storedBBoxValue != null) && !storedBBoxValue.equals(bBoxValue.toString()))
            continue;
          else
            maxtrixStorage.put(apKey, bBoxValue.toString());

          // below code will work only once per AP

          appearanceObjectCode = new StringBuffer();
          // This cuts the old "/Matrix [...]" out of the object text. The offset 7 is the length
          // of "/Matrix".
          appearanceObjectCode.append(apObjectCode.substring(0, matrixIndex)).append(' ');
          int endMatrixIndex = apObjectCode.indexOf(']', matrixIndex + 7);
          appearanceObjectCode.append(apObjectCode.substring(endMatrixIndex + 1, apObjectCode.length()));
          int matrixBeginIndex = apObjectCode.indexOf('[', matrixIndex + 7);
          String matrixValue = apObjectCode.substring(matrixBeginIndex + 1, endMatrixIndex);

          // Tokenizer is used
          StringTokenizer matrices = new StringTokenizer(matrixValue, " ");
          float[] widgetMatrix = new float[6];


          // Exactly six numbers are read, split on spaces only. Fewer tokens throw
          // NoSuchElementException and non-numeric text throws NumberFormatException. Both
          // propagate out of convertToFlat.
          for (int index2 = 0; index2 < 6; index2++)
          {
            widgetMatrix[index2] = Float.valueOf(matrices.nextToken()).floatValue();
          }


          // we need to calculate the matrix
          // rectangle contains translation information.

          float[] transMatrix = new float[6];
          transMatrix[0] = (float) 1;
          transMatrix[1] = (float) 0;
          transMatrix[2] = (float) 0;
          transMatrix[3] = (float) 1;
          transMatrix[4] = Float.valueOf(rectangle[0]).floatValue();
          transMatrix[5] = Float.valueOf(rectangle[1]).floatValue();


          // With an ordinary product in this order, the original matrix [2 0 0 2 5 5] and origin
          // 100, 200 give [2 0 0 2 105 205].
          float[] newMatrix = FPUtil.productMatrix(widgetMatrix,  transMatrix);

          StringBuffer matrixCode = new StringBuffer("/Matrix [");
          // Values print as floats, e.g. "105.0", with a space before the "]".
          for (int index2 = 0; index2 < newMatrix.length; index2++)
            matrixCode.append(String.valueOf(newMatrix[index2])).append(" ");
          matrixCode.append("]\r");
          String xcodes = xDictionaryCode.toString();
          int start = xcodes.indexOf("/Matrix");
          // The replaced span ends at the "]", so the old trailing "\r" stays after the new entry.
          int end   = xcodes.indexOf("]", start) + 1;

          // the /Matrix entry is replaced by the combined matrix
          xDictionaryCode = VersionUtil.replace(xDictionaryCode, start, end, matrixCode.toString());
        }

        // Now, combination of apObjectCode and XObjectDict
        // will be with new adding elements.
        String codes = appearanceObjectCode.toString();
        int beginIndex = codes.indexOf("<<");

        // The entries go right after the first "<<", which opens the stream dictionary. Without
        // one, the object is left as it was but is still painted below.
        if (beginIndex != -1 && !placed)
        {
          appearanceObjectCode.insert(beginIndex + 2, xDictionaryCode);
          objectStorage.put(apKey, appearanceObjectCode.toString());
        }
        maxtrixStorage.put(apKey, placedAt);

        // use bBoxs to include key and ref name as key for
        // putting key bBoxs value in.

        bBoxs.put("/" + pageKey.toString() + "-" +
                  Integer.toString(index),
                  apKey.toString() + " " +
                  // this points to actual reuse number in case of duplicate
                  reuseNumbers.elementAt(objectNumbers.indexOf(apKey)) + " R");


      }  // End of Annot

      // If every widget was skipped, nothing is painted, but the page still drops the
      // annotations, whose objects are deleted below.
      if (bBoxs.size() == 0)
      {
        Page page = (Page)Page.createInstance((String)objectStorage.get(pageKey), objectStorage);
        page.setAnnots(null);
        objectStorage.put(pageKey, page.toString());
        continue;
      }

      // **************
      // *            *
      // * XObject    *
      // **************

      // Now we found all information in current page,
      // so that we need to insert all information
      // into Resource -> XObject

      StringBuffer newXObjectCode = null;
      newXObjectCode = new StringBuffer();
      StringBuffer contentCode = null;
      contentCode = new StringBuffer();

      Enumeration bBoxsKeys = bBoxs.keys();

      while (bBoxsKeys.hasMoreElements())
      {
        // Names look like /<page key>-<widget index>, e.g. /12-3, so they are unique per page.
        // Hashtable order is unspecified, so overlapping widgets paint in no fixed order.
        String flowName = (String)bBoxsKeys.nextElement();
        contentCode.append(flowName).append(" Do\r");

        String apKeyValue = (String)bBoxs.get(flowName);
        newXObjectCode.append(flowName).append(" ").
                        append(apKeyValue).append("\r");
      }

      // Step 2. insert X Object into Resource

      String resourceCode = null;
      Integer resourceKeyTmp = FormUtil.getResourceKey(pageKey, objectDictionary);
      resourceCode = (String)objectStorage.get(resourceKeyTmp);

      // It is not necessary to remove XObject
      // we can just insert new Object into the defined one.
      // if the /XObject is not described, it is added.
      //
      StringBuffer xObjsCode = new StringBuffer(resourceCode);
      // /XObject is handled in three cases: an inline dictionary, an indirect reference, or
      // anything else, which is logged. In the last case the resource is stored unchanged.
      int xobjectIndex = resourceCode.indexOf("/XObject");

      if (xobjectIndex != -1)
      {
        int objectCodeLength = resourceCode.length();
        for (int index = xobjectIndex + 8; index < objectCodeLength; index++)
        {
          // The loop skips whitespace after "/XObject" (8 characters long).
          if (resourceCode.charAt(index) > ' ')
          {
            if (resourceCode.charAt(index) == '<')
            {
              // consider '<< /XObject << .. >> >>',

              FormUtil.getDictionary(index, resourceCode);

              // The new names go before the first ">>" after /XObject. That is the end of the
              // XObject subdictionary only when it holds no nested dictionary.
              int endNewInfo = resourceCode.indexOf(">>", xobjectIndex);
              xObjsCode.insert(endNewInfo, newXObjectCode.toString());
              break;

            } else if ((resourceCode.charAt(index) >= '0') &&
                       (resourceCode.charAt(index) <= '9'))
            {
              // /XObject is a reference to another object

              int endRefIndex = resourceCode.indexOf("R", index);

              // The referenced dictionary is copied, extended and written inline in place of "n g
              // R", e.g. "/XObject 12 0 R" becomes "/XObject << ... >>". The referenced object
              // itself is not modified.
              Integer newRefKey =  new Integer(FormUtil.getInteger(index, resourceCode));
              String dictionary = FPUtil.getFirstDictionary((String)objectStorage.get(newRefKey));

              int endNewInfo = dictionary.indexOf(">>");
              StringBuffer newContent = new StringBuffer(dictionary);
              newContent.insert(endNewInfo, newXObjectCode.toString());

              xObjsCode = VersionUtil.replace(xObjsCode, index, endRefIndex + 1, newContent.toString());
              break;
            }
            else
            {
              if (Logger.isEnabled(Logger.STATEMENT))
                Logger.log("PDFConverter.convertToFlat() ::: "
                         + "XObjects' info is not inserted into resources objects", Logger.STATEMENT);
              break;
            }

          }
        }

      }  // End of If /XObject exists
      else
      {
        // no /XObject entry yet: it is added before the last ">>"

        int pairIndex = resourceCode.lastIndexOf(">>");
        // Without any ">>", the resource text is stored unchanged.
        if (pairIndex != -1)
        {
          newXObjectCode.insert(0, "\r/XObject\r<<\r");
          newXObjectCode.append(">>\r");
          xObjsCode.insert(pairIndex, newXObjectCode.toString());
        }

      }

      // Putting XObjectCode into Resource
      objectStorage.put(resourceKeyTmp, xObjsCode.toString());


      // *****************************
      // *                           *
      // * Insert Object (Contents)  *
      // *                           *
      // *****************************

      StringBuffer newObjectCode = null;
      // The new number is one more than the last entry of objectNumbers. The next page gets a
      // distinct number only if addNewObject extends that list.
      Integer newObjectKey = new Integer(((Integer)objectNumbers.elementAt(
                             objectNumbers.size() - 1)).intValue() + 1);
       newObjectCode = new StringBuffer();

       newObjectCode.append(newObjectKey.toString()).append(" 0 obj\r");
       // The final "\r" is the end-of-line before endstream and is not stream data. For example,
       // "/12-0 Do\r" (9 characters) gives /Length 8.
       newObjectCode.append("<< /Length " +
                            Integer.toString(contentCode.length() - 1) + " >>\r");

       newObjectCode.append("stream\r\n");
       newObjectCode.append(contentCode.toString());
       newObjectCode.append("endstream\r");
       newObjectCode.append("endobj\r");

      FormUtil.addNewObject(newObjectCode.toString(), objectDictionary);

      Page page  = (Page)Page.createInstance((String)objectStorage.get(pageKey),
                                                   objectStorage);

      FormUtil.reInitPageContents(page, objectStorage);

       // posibility to have contents are at the end of "q   .. Q"
       FormUtil.reInitToPage(page, pdfParser.get_q_ref(), pdfParser.get_Q_ref());


       page.addContent(newObjectKey.toString() + " 0 R");
       // The widgets are now painted as page content, so the page drops its annotations.
       page.setAnnots(null);  // delete for garbage
       objectStorage.put(pageKey, page.toString());


    }  // Next page


    // we have 'Annots' as Null object
    // /AcroForm will be removed from Root Object
    Integer rootKey = pdfParser.getRootKey();
    // /AcroForm is removed once, after all pages have been converted.
    Catalog catalog = (Catalog)Catalog.createInstance((String)objectStorage.get(rootKey));
    catalog.setAcroform(null);
    objectStorage.put(rootKey, catalog.toString());

    // Finally, all Object with Annots information should be removed
    // by empty string

    for (int index = 0; index < garbageStorage.size(); index++)
      objectStorage.put(garbageStorage.elementAt(index), "");

    // A second call on the same instance throws NullPointerException as soon as a page has
    // widgets.
    garbageStorage = null;

    // This always returns true. Failures surface only as exceptions.
    return true;
  }


  /**
   * This is a manual run that flattens a fixed input file and writes the result.
   */
  public static void main(String argv[])
  {
    try
    {
      PDFConverter feng1 = null;

      feng1 = new PDFConverter("d:\\jdev903\\jdev\\mywork\\pasta\\pdf_examples\\bug_gsi\\GSItest3_generated.pdf");

      long startTime = System.currentTimeMillis();

      feng1.convertToFlat();

      feng1.generatePDF("d:\\jdev903\\jdev\\mywork\\pasta\\pdf_examples\\bug_gsi\\GSItest3_generated_flat.pdf");

      long endTime = System.currentTimeMillis();

      // The time is converted from milliseconds to seconds, e.g. 1500 becomes "1.5 secs".
      Logger.log("Elapsed Time ---> " + Float.toString((float) (endTime - startTime) / 1000) + " secs", Logger.STATEMENT);
    } catch (Exception exception)
    {
      exception.printStackTrace();
    }

    return;
  }


  // Variables are available for Flattening

  private String            pdfPath;
  private PDFParser         pdfParser;

  private Hashtable  objectStorage;
  private Vector     objectNumbers;
  private Vector     reuseNumbers;

  /*
   * dictionary of the parser's objects, used to look up
   * resources and to add new objects
   */
  private PDFObjectDictionary objectDictionary;

  /*
   * Target objects which should be deleted
   */
  private Vector    garbageStorage;

  // For Flattener Ends


}
