package oracle.apps.xdo.template.pdf.duplicate;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.MergerEngine;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.object.Catalog;
import oracle.apps.xdo.template.pdf.object.Page;
import oracle.apps.xdo.template.pdf.object.Pages;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.apps.xdo.template.pdf.util.VersionUtil;
import oracle.apps.xdo.template.pdf.xml.FPXMLParser;

/**
 * The page duplicator used for populating the PDF forms.
 * A duplicated page is used in a template generation when the field value doesn't fit
 * the originally allocated space for the field. The field values get split by this
 * class and are spread over multiple copies of the page.
 * Therefore this class handles creating a new page, adding fields, updating the parent nodes of the page,
 * and determining the number of duplicates which should be produced.
 */
public class PageDuplicate {

    public static final String RCS_ID = "$Header: PageDuplicate.java 115.17 2006/08/21 21:51:08 devuser noship $";

    public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.duplicate");

    
    /** The MergerEngine object */
    private MergerEngine pdfEngine;

    /** The PDFParser object */
    private PDFParser pdfParser;

    /** The Hashtable object for storing the object dictionary  */
    private Hashtable objectDictionary;

    /** The PDFObjectDictionary object for storing the information of the object dictionary */
    private PDFObjectDictionary mPDFObjectDictionary;

    /** The Hashtable object for storing the object storage */
    private Hashtable objectStorage;

    /** The Vector object for reusing the object numbers */
    private Vector reuseNumbers;

    /** The Vector object for storing the flags which is used to know the object number is used or not */
    private Vector allocFlags;

    /** The Vector object for storing the object numbers */
    private Vector objectNumbers;

    /** The Integer object for storing the information of the catalog key of the PDF file */
    private Integer catalogKey;

    /** The FontController object */
		 private FontController mFontCtr;

    /**
     * The Constructor for the PageDuplicate class.<p>
     * It basically receives a PDFParser and initiates.
     * @param pdfParser PDFParser object
     * @param pdfEngine MergerEngine object
     * @param fontctr FontController object
     */
    public PageDuplicate(PDFParser pdfParser, 
            MergerEngine pdfEngine,
                                                          FontController fontctr) {
        this(pdfParser, fontctr);
        this.pdfEngine = pdfEngine;
    }

    

    /**
     * The Constructor for the PageDuplicate class.<p>
     * It basically receives a PDFParser and initiates.
     * @param pdfParser PDFParser object
     * @param fontctr FontController object
     */
    public PageDuplicate(PDFParser pdfParser, 
                                                          FontController fontctr) {
        this.pdfParser = pdfParser;
        // The dictionary wrapper must exist before initialize reads its storage tables.
        mPDFObjectDictionary = new PDFObjectDictionary(this.pdfParser);
        objectDictionary = mPDFObjectDictionary.getObjectDictionary();
        this.mFontCtr = fontctr;

        initialize();
    }

    /** Initiates the PageDuplicate instance */
    private void initialize() {

        objectStorage = (Hashtable)objectDictionary.get("ObjectStorage");
        reuseNumbers =
            (Vector)objectDictionary.get("ObjectReuseNumbers");
        allocFlags = (Vector)objectDictionary.get("ObjectAllocationFlags");
        objectNumbers =
            (Vector)objectDictionary.get("ObjectNumbers");
        catalogKey = pdfParser.getRootKey();
    }

    /**
     * Retrieves a Page key from the Pages key, by finding a Catalog object first
     * @param position the position of the Page in the Kids array of the Pages object
     * @return Integer object for representing the Page object key
     */
    public Integer getPageKey(int position) {
        Catalog aCatalog;
        Pages aPages;
        Integer pageKey = null;
        try {

            aCatalog =
                    (Catalog)Catalog.createInstance((String)objectStorage.get(catalogKey));
            // /Pages holds an indirect reference, and its first token is the object number of the
            // root Pages node.
            StringTokenizer st = new StringTokenizer(aCatalog.getPages());
 
            Integer pageskey = new Integer(st.nextToken());
            aPages =
                    (Pages)Pages.createInstance((String)objectStorage.get(pageskey));

            Vector kids = FormUtil.parseArrayWithRef(aPages.getKids());

            // position indexes the Kids array of the root Pages node only. A position outside that
            // array throws, the exception is logged, and null is returned.
            pageKey = (Integer)kids.elementAt(position);


        } catch (Exception oe) {
            Logger.log(oe);
        }
        return pageKey;
    }

    /**
     * Retrieves all of field keys and their names under the provided Page key
     * @param pageKey represents the page object key
     * @return Hashtable object storing field keys and their names
     */
    public Hashtable getFieldsName4Page(Integer pageKey) {
        Hashtable fieldsName = new Hashtable();
        try {

            Vector widgets =
                FormUtil.getWidgetKeys(pageKey, objectStorage);

            Hashtable allOfFields =
                FormUtil.getAllOfFieldsNameWithKey(widgets, objectDictionary);

            
            Hashtable AllDAs = FormUtil.getFontCache(pdfParser.getRootKey(), objectStorage);

            Enumeration enu = allOfFields.keys();
            while (enu.hasMoreElements()) {
                String fieldName = (String)enu.nextElement();

                Integer fieldKey = (Integer)allOfFields.get(fieldName);
                Hashtable info =
                    FormUtil.getFontInfo(fieldKey, objectNumbers, objectStorage,
                                         AllDAs);
                // A field without its own font information falls back to the document default, so
                // every entry has the font data that wrapping needs.
                if (info == null) {
                    info =
                            FormUtil.getDefaultFontInfo(pdfParser.getRootKey(),
                                                        objectNumbers,
                                                        objectStorage);
                }


                Hashtable table =
                    FormUtil.getFieldInfo(info, fieldKey, objectStorage);

                // FieldType is added here because getPageNumber4Copied uses it to decide which
                // fields to split.
                table.put("FieldType",
                          new Integer(FormUtil.getFieldType(fieldKey,
                                                            objectStorage)));

                fieldsName.put(fieldName, table);

            }


        } catch (Exception oe) {
            // An exception ends the scan, and the fields gathered so far are returned.
            Logger.log(oe);
        }
        return fieldsName;
    }

    /**
     * Determines the number of duplicated page that should be generated based on the count of the synchronized field's
     * analysis result<p>
     * e.g. </p>
     * When the original field has {name=&quot;name&quot; value=&quot;abcdefghijklmnopqrstuvw&quot;},the synchronized field 	has the row height with 1, and the available height is allocated with 3. Then this method ensures the 2 number of 		duplication
     * @param data Hashtable object having field name and value pairs
     * @param fieldsName4Page Hashtable object having attributes of the page definition
     * @return numberOfDuplicate the number of duplicated page
     */
    public int getPageNumber4Copied(Hashtable data,
                                    Hashtable fieldsName4Page) {
        int numberOfDuplicate = 0;
        try {
            Enumeration key4Page = fieldsName4Page.keys();
            Vector keyV = new Vector();
            Vector employV = new Vector();
            while (key4Page.hasMoreElements()) {
                keyV.addElement(key4Page.nextElement());
            }

            for (int index = 0; index < keyV.size(); index++) {
                String fieldName = (String)keyV.elementAt(index);
                Hashtable field = (Hashtable)data.get(fieldName);
                if (field != null) {
                    int tempDuplicate = 0;
                    Hashtable info =
                        (Hashtable)fieldsName4Page.get(fieldName);
                    // Only fields whose FieldType is 100 are measured and split. Other fields keep
                    // a count of 0 and are only padded.
                    if (((Integer)info.get("FieldType")).intValue() ==
                            Constants.TEXT_FIELD) {
                        String fieldValue = (String)field.get("FieldValue");
                        tempDuplicate =
                                getNumberOfDuplicate(data, fieldName, info);
                        // The page needs as many copies as its most overflowing field.
                        numberOfDuplicate =
                                tempDuplicate > numberOfDuplicate ? tempDuplicate :
                                numberOfDuplicate;
                    }

                    Hashtable option = new Hashtable();
                    option.put("FieldName", fieldName);
                    option.put("NumberOfDuplicate",
                               new Integer(tempDuplicate));
                    if (tempDuplicate == 0)
                        option.put("FieldValue",
                                   (String)field.get("FieldValue"));
                    else {
                        // A split field contributes its last chunk, stored under the highest
                        // suffix, as the value that later copies repeat.
                        String name = fieldName + "_xdo_dup_" + 
                                      Integer.toString(tempDuplicate - 1);
                        Hashtable h = (Hashtable)data.get(name);
                        String value =
                            (String)h.get("FieldValue");
                        option.put("FieldValue", value);
                    }

                    employV.addElement(option);

                }
            }

            // In this pass every field on the page is padded up to the page-wide maximum by
            // repeating its last value, so each copied page finds a value under every suffixed
            // name. If A needs 2 copies and B none, B_xdo_dup_0 and B_xdo_dup_1 both get B's value
            // and A gets nothing added.
            for (int index = 0; index < employV.size(); index++) {

                Hashtable option = (Hashtable)employV.elementAt(index);
                String fieldName =
                    (String)option.get("FieldName");
                String value =
                    (String)option.get("FieldValue");
                int size =
                    ((Integer)option.get("NumberOfDuplicate")).intValue();

                // Counting starts at the field's own copy count so the chunks already written by
                // addNewFields are not overwritten.
                for (int i = size; i < numberOfDuplicate; i++) {

                    Hashtable field = new Hashtable();
                    field.put("FieldValue", value);
                    data.put(fieldName + "_xdo_dup_" +
                             Integer.toString(i), field);

                }
            }


        } catch (Exception oe) {
            Logger.log(oe);
        }
        return numberOfDuplicate;
    }

    /**
     * Determines the number of duplicated page that should be generated based on the provided Vector
     * having field name-value pairs
     * @param data Vector object having field name and value pairs
     * @param fieldsName4Page Hashtable object having attributes of the page definition
     * @return numberOfDuplicate the number of duplicated page
     */
    public int getPageNumber4Copied(Vector data,
                                    Hashtable fieldsName4Page) {
        int numberOfDuplicate = 0;
        try {
            Enumeration key4Page = fieldsName4Page.keys();
            Vector keyV = new Vector();
            Vector employV = new Vector();
            while (key4Page.hasMoreElements()) {
                keyV.addElement(key4Page.nextElement());
            }

            for (int index = 0; index < data.size(); index++) {
                Hashtable field = (Hashtable)data.elementAt(index);
                String fieldName = (String)field.get("FieldName");

                if (keyV.indexOf(fieldName) != -1) {
                    int tempDuplicate = 0;
                    Hashtable info =
                        (Hashtable)fieldsName4Page.get(fieldName);
                    if (((Integer)info.get("FieldType")).intValue() ==
                            Constants.TEXT_FIELD) {
                        String fieldValue = (String)field.get("FieldValue");
                        tempDuplicate =
                                getNumberOfDuplicate(data, index, info);
                        numberOfDuplicate =
                                tempDuplicate > numberOfDuplicate ? tempDuplicate :
                                numberOfDuplicate;
                        // skip the entries just inserted for this field
                        index += tempDuplicate;
                    }

                    Hashtable option = new Hashtable();
                    option.put("FieldName", fieldName);
                    option.put("NumberOfDuplicate",
                               new Integer(tempDuplicate));
                    option.put("FieldValue",
                               ((Hashtable)data.elementAt(index)).get("FieldValue"));

                    employV.addElement(option);
                }
            }

            for (int index = 0; index < employV.size(); index++) {

                Hashtable option = (Hashtable)employV.elementAt(index);
                String fieldName =
                    (String)option.get("FieldName");
                String value =
                    (String)option.get("FieldValue");
                int size =
                    ((Integer)option.get("NumberOfDuplicate")).intValue();

                // The padding entries are appended at the end of the Vector after the scan above
                // has finished, so they are never measured again.
                for (int i = size; i < numberOfDuplicate; i++) {

                    Hashtable field = new Hashtable();
                    field.put("FieldName",
                              fieldName + "_xdo_dup_" + Integer.toString(i));
                    field.put("FieldValue", value);
                    data.addElement(field);

                }
            }


        } catch (Exception oe) {
            Logger.log(oe);
        }
        return numberOfDuplicate;
    }

    /**
     * Determines the duplate count based on the provided Vector and its position having the field name-value pair
     * @param data Vector object having field name and value pairs
     * @param position the position of the field in the Vector
     * @param info Hashtable object having attributes of the field definition
     * @return numberOfDuplicate the number of duplicated page
     */
    private int getNumberOfDuplicate(Vector data, int position,
                                     Hashtable info) {
        int numberOfDuplicate = 0;
        try {
            Hashtable field = (Hashtable)data.elementAt(position);
            String fieldValue = (String)field.get("FieldValue");
            int size = ((Integer)info.get("FontSize")).intValue();
            String font = (String)info.get("BaseFontName");
            int fWidth = ((Integer)info.get("FieldLength")).intValue();
            int fHeight = ((Integer)info.get("FieldHeight")).intValue();

            Vector wrapped =
                FormUtil.wrapAndSeparateLines(fieldValue, size, font, fWidth,
										mFontCtr);
            int lines = wrapped.size();

            // volume is how many wrapped lines fit in the field: the height divided by the font
            // size, truncated, and never less than 1 so the division below cannot fail. A field 25
            // high with size 10 text holds 2 lines, and a field 8 high still counts as holding 1.
            int volume = fHeight / size;
            if (volume <= 0)
                volume = 1;
            // Together with the next statement this computes ceil(lines / volume) - 1, the number
            // of copies needed beyond the original field. With volume 3, 7 lines give 2 copies, 6
            // lines give 1 and 3 lines give 0.
            numberOfDuplicate = lines / volume;
            numberOfDuplicate =
                    lines % volume != 0 ? numberOfDuplicate : numberOfDuplicate - 1;
            // With no wrapped lines the formula above yields -1, which is raised to 0 so no copies
            // are made.
            if (numberOfDuplicate < 0)
                numberOfDuplicate = 0;
            else if (numberOfDuplicate > 0) {
                addNewFields(data, position, wrapped, volume, numberOfDuplicate);
            }

        } catch (Exception e) {
            Logger.log(e);
        }
        return numberOfDuplicate;

    }

    /**
     * Determines the duplate count based on the provided Hashtable object having the field parameter attributes
     * @param data Hashtable object having field name and value pairs
     * @param name String object having the field name
     * @param info Hashtable object having attributes of the field definition
     * @return numberOfDuplicate the number of duplicated page
     */
    private int getNumberOfDuplicate(Hashtable data, String name,
                                     Hashtable info) {
        int numberOfDuplicate = 0;
        try {
            Hashtable field = (Hashtable)data.get(name);
            String fieldValue = (String)field.get("FieldValue");
            int size = ((Integer)info.get("FontSize")).intValue();
            String font = (String)info.get("BaseFontName");
            int fWidth = ((Integer)info.get("FieldLength")).intValue();
            int fHeight = ((Integer)info.get("FieldHeight")).intValue();

            Vector wrapped =
                FormUtil.wrapAndSeparateLines(fieldValue, size, font, fWidth,
										mFontCtr);
            int lines = wrapped.size();
            // Same rule as the Vector variant: volume is height / font size but at least 1, and
            // copies = ceil(lines / volume) - 1.
            int volume = fHeight / size;
            if (volume <= 0)
                volume = 1;
            numberOfDuplicate = lines / volume;
            numberOfDuplicate =
                    lines % volume != 0 ? numberOfDuplicate : numberOfDuplicate - 1;
            if (numberOfDuplicate < 0)
                numberOfDuplicate = 0;
            else if (numberOfDuplicate > 0) {
                addNewFields(data, name, wrapped, volume, numberOfDuplicate);
            }


        } catch (Exception e) {
            Logger.log(e);
        }
        return numberOfDuplicate;
    }

    /** 
     * Adds new fields having wrapped values into the Hashtable base
     * @param data Hashtable object having all of the field name-value pair
     * @param name, the field name to be added
     * @param wrapped, wrapped field values
     * @param volume the number of lines fitting into one field
     * @param numberOfDuplicate the number of duplicated fields
     */
    private void addNewFields(Hashtable data, String name, Vector wrapped,
                              int volume, int numberOfDuplicate) {
        try {
            Hashtable field = (Hashtable)data.get(name);
            StringBuffer sb = null;
            String value = null;
            int lines = wrapped.size();
 
            // Chunk i holds wrapped lines volume*i through volume*(i+1) - 1. Chunk 0 replaces the
            // original value and chunk i is stored as name_xdo_dup_(i-1). With volume 3, 7 lines
            // become name (lines 0-2), name_xdo_dup_0 (lines 3-5) and name_xdo_dup_1 (line 6).
            for (int i = 0; i <= numberOfDuplicate; i++) {

                sb = new StringBuffer();
                try {
                    for (int j = volume * i; j < volume * (i + 1) && j < lines;
                         j++) {
                        value = (String)wrapped.elementAt(j);

                        // Lines within a chunk are joined by a backslash followed by r, two
                        // characters, not by a carriage return character.
                        if (sb.length() != 0)
                            sb.append("\\r");
                        sb.append(value);
                    }
                } catch (IndexOutOfBoundsException oe) {
                    Logger.log(oe);
                }

                value = sb.toString();

                if (i == 0) {
                    field.put("FieldValue", value);

                } else {
                    field = new Hashtable();
                    String fieldName =
                        name + "_xdo_dup_" + Integer.toString(i - 1);
                    field.put("FieldValue", value);
                    data.put(fieldName, field);

                }

            }

        } catch (Exception e) {
            Logger.log(e);
        }

    }

    /** 
     * Adds new fields having wrapped values into the Vector base
     * @param data Vector object having all of the field name-value pair
     * @param position the position of the field name to be added
     * @param wrapped, wrapped field values
     * @param volume the number of lines fitting into one field
     * @param numberOfDuplicate the number of duplicated fields
     */
    private void addNewFields(Vector data, int position, Vector wrapped,
                              int volume, int numberOfDuplicate) {
        try {
            Hashtable field = (Hashtable)data.elementAt(position);
            String name = (String)field.get("FieldName");

            StringBuffer sb = null;
            String value = null;
            int lines = wrapped.size();

            // Same chunking as the Hashtable variant: chunk 0 overwrites the original entry and
            // chunk i becomes name_xdo_dup_(i-1).
            for (int i = 0; i <= numberOfDuplicate; i++) {

                sb = new StringBuffer();
                try {
                    for (int j = volume * i; j < volume * (i + 1) && j < lines;
                         j++) {
                        value = (String)wrapped.elementAt(j);

                        if (sb.length() != 0)
                            sb.append("\\r");
                        sb.append(value);
                    }
                } catch (IndexOutOfBoundsException oe) {
                    Logger.log(oe);
                }

                value = sb.toString();

                if (i == 0) {

                    field.put("FieldValue", value);


                } else {
                    field = new Hashtable();
                    String fieldName =
                        name + "_xdo_dup_" + Integer.toString(i - 1);
                    field.put("FieldName", fieldName);
                    field.put("FieldValue", value);
                    // Copies go right after the original and in order, so the caller can skip
                    // exactly numberOfDuplicate entries.
                    data.insertElementAt(field, position + i);

                }

            }

        } catch (Exception e) {
            Logger.log(e);
        }

    }

    /**
     * Adds a declared Page to a Pages object's Kid property
     * @param pageskey the Pages object key
     * @param baseKey the base object key
     * @param gap the gap on Kids array where the changed object is placed
     * @param ref the new object number
     */
    private void addKidToPages(Integer pageskey, Integer baseKey, int gap,
                               String ref) {
    	  FormUtil.addKidToPages(pageskey, baseKey, gap, ref, mPDFObjectDictionary);
    }

	 /**
     * Clones new page base having the ordinal number of the page from the Catalog Object
     * @param baseKey the Page object key
     * @param numberOfDuplicate the number of duplication of the Page
     */
    public void cloneNewPage(Integer baseKey, int numberOfDuplicate) {
        // An exception is logged and stops the remaining copies. Copies already added to the
        // object storage are not undone.
        try {
            Page basePage = null;
            Pages basePages = null;

            for (int i = 0; i < numberOfDuplicate; i++) {

                // Each pass copies the unchanged base page, so every duplicate starts from the
                // original and not from the previous copy.
                String base = (String)objectStorage.get(baseKey);


                // The copied page's number is predicted as one past the last entry of
                // objectNumbers, so it must be read before addNewObject adds the copy.
                // copyAllOfFields reads the newest number the same way after each addNewObject.
                Integer writingKey =
                    new Integer(((Integer)objectNumbers.elementAt(objectNumbers.size() -
                                                                  1)).intValue() +
                                1);

                base = FormUtil.addNewObject(base, objectDictionary);

                basePage =
                        (Page)Page.createInstance(base, objectStorage);


                String parent = basePage.getParents();
                StringTokenizer st = new StringTokenizer(parent);
                // /Parent is an indirect reference such as "5 0 R", and its first token is the
                // parent Pages object number.
                Integer pKey = new Integer(st.nextToken());

                // i tells addKidToPages where among the Kids, relative to the base page, this copy
                // goes, so the copies keep their order.
                addKidToPages(pKey, baseKey, i,
                              writingKey.toString() + " 0 R");

                // The copy's fields get the suffix _xdo_dup_i, which matches the names
                // addNewFields gives the data. Copy 0 shows chunk 1, stored as name_xdo_dup_0.
                copyAllOfFields(catalogKey, writingKey, objectDictionary, i);


            }
            if (basePages != null) {
                String ppages = basePages.getParent();

                if (ppages != null) {

                    StringTokenizer st = new StringTokenizer(ppages);
                    Integer key = new Integer(st.nextToken());

                    String graveyard = (String)objectStorage.get(key);

                    int kids = graveyard.indexOf("/Kids");

                    if (kids != -1) {

                        int number = 0;


                        String tmp = FormUtil.getArray(kids + 6, graveyard);
                        Vector end = FormUtil.parseArrayWithRef(tmp);

                        for (int i = 0; i < end.size(); i++) {

                            Integer tKey = (Integer)end.elementAt(i);
                            String own = (String)objectStorage.get(tKey);

                            if (own.indexOf("/Pages") != -1) {

                                int numIndex =
                                        own.indexOf("/Count");
                                if (numIndex != -1)
                                    number =
                                            number + Integer.parseInt(FormUtil.getInteger(numIndex + 7,
                                                    own));
                            } else
                                break;
                        }


                        if (number != 0) {

                            Pages graveyardP =
                                    (Pages)Pages.createInstance(graveyard);

                            graveyardP.setCount(Integer.toString(number));
                            graveyard = graveyardP.toString();
                            objectStorage.put(key, graveyard);
                        }
                    }
                }

            }
        } catch (Exception oe) {
            Logger.log(oe);
        }
    }

    /**
     * Adds the copied values of ALL field pair into the Catalog object<p>
     * This method ensures that the AcroForm attribute of the Catalog object has the key value<p>
     * This method also copies the values of the PDFPage.Annots
     * @param catalogRef the Catalog object key
     * @param baseKey the Page object key
     * @param objectDictionary Hashtable object for holding object dictionary information
     * @param numberOfDuplicate ordinal number of the page
     */
    private static void copyAllOfFields(Integer catalogRef, Integer baseKey,
                                        Hashtable objectDictionary,
                                        int numberOfDuplicate) {
        // The storage tables are read from the dictionary passed in because this method is static.
        Hashtable objectStorage =
            (Hashtable)objectDictionary.get("ObjectStorage");
        Vector objectNumbers =
            (Vector)objectDictionary.get("ObjectNumbers");
        try {
            Page pPage =
                (Page)Page.createInstance((String)objectStorage.get(baseKey),
                                          objectStorage);

            String array = pPage.getAnnots();
            Vector result = null;
            Integer annotsKey = null;

            // /Annots is either an inline array or a reference to an array object. In the second
            // case the array object is copied and the page is pointed at the copy under annotsKey,
            // so the new annotations go into that copy and not into the original page's array.
            if (array.indexOf("[") != -1) {
                result = FormUtil.parseArrayWithRef(array);            
            } else {
                StringTokenizer st = new StringTokenizer(array);
                Integer pArrayKey = new Integer(st.nextToken());
                String pAnnots = (String)objectStorage.get(pArrayKey);
                // annotsKey is predicted from the last object number before addNewObject, as in
                // cloneNewPage.
                annotsKey = new Integer(((Integer)objectNumbers.elementAt(objectNumbers.size() -
                                                          1)).intValue() + 1);
                pAnnots =
                        FormUtil.addNewObject(pAnnots, objectDictionary);
                pPage.setAnnots(annotsKey.toString() + " 0 R");
                objectStorage.put(baseKey, pPage.toString());

                result = FormUtil.parseArrayWithRef(pAnnots);
                
            }

            if (result == null)
                return;

            Vector originalKids = FormUtil.getAllOfFieldKey(result, objectStorage);

            // unique runs parallel to originalKids: unique[i] is the copy of originalKids[i], and
            // every indexOf lookup below relies on that pairing.
            Vector unique = new Vector(); // keys of the copied kids, in the order of originalKids

            for (int i = 0; i < originalKids.size(); i++) {
                Integer kid = (Integer)originalKids.elementAt(i);

                // add first by reading the /T values from every kid and changing them.
                String newObject;

                String name = FormUtil.getFormName(kid, objectStorage);
                // The _xdo_dup_ suffix keeps the copy from sharing its value with the original
                // field of the same name.
                if (name != null)
                    newObject =
                            FormUtil.changeFieldName(kid, objectStorage, name + 
						 "_xdo_dup_" +
						 Integer.toString(numberOfDuplicate));
                else
                    newObject = (String)objectStorage.get(kid);

                // Annotations get their /P entry pointed at the new page.
                if (FormUtil.isAnnotationObject(newObject))
                    newObject = FormUtil.changeAttrP(baseKey, newObject);

                newObject =
                        FormUtil.addNewObject(newObject, objectDictionary);

                unique.addElement((Integer)objectNumbers.elementAt(objectNumbers.size() -
                                                                  1));
            }

            String children = pPage.getAnnots(); // get /Annots again since the page may have been changed.
            String cArray =
                annotsKey != null ? (String)objectStorage.get(annotsKey) :
                null;
            if (cArray != null)
                cArray = FormUtil.removeArray(0, cArray);

            for (int i = 0; i < unique.size(); i++) {

                // Only objects listed directly in the original /Annots go into the copy's
                // annotation array. Parent field nodes reached through them do not.
                if (result.contains(originalKids.elementAt(i))) { // Originally declared in /Annots, just add the copy to the annotations.
                    if (cArray != null) {
                        cArray =
                                FormUtil.addRefToArray(cArray, unique.elementAt(i).toString() +
                                                                 " 0 R");
                    } else
                        children =
                                FormUtil.addRefToArray(children, unique.elementAt(i).toString() +
                                                                 " 0 R");
                }
                Integer current = (Integer)unique.elementAt(i);
                String child = (String)objectStorage.get(current);
                boolean isField = FormUtil.isFieldObject(current, objectStorage);
                boolean isAnnotation =
                    FormUtil.isAnnotationObject(current, objectStorage);

                int index = child.indexOf("/Parent");

                // This branch handles a widget that is not itself a field. index + 8 skips /Parent
                // and one separator to reach the parent's object number. If that parent has more
                // than one kid, the copy is added to the same parent as a further kid. Otherwise
                // it is linked to the copy of its parent, which must be among originalKids.
                if (isAnnotation && !isField) {


                    Integer parent =
                        new Integer(FormUtil.getInteger(index + 8, child));
                    Vector par =
                        FormUtil.getKidsObjNo((String)objectStorage.get(parent));
                    if (par != null && par.size() > 1) {
                        FormUtil.addKid(parent,
                                        current.toString() + " 0 R",
                                        objectStorage);
                        FormUtil.changeAttrParent(current,
                                                  parent.toString() +
                                                  " 0 R",
                                                  objectStorage);

                    } else {
                        Integer orig =
                                (Integer)unique.elementAt(originalKids.indexOf(parent));
                        FormUtil.changeAttrParent(current,
                                                  orig.toString() + " 0 R",
                                                  objectStorage);
                    }

                } else if (isField) {

                    if (!isAnnotation) {
                        // A field that is not a widget gets its Kids replaced by a reference to
                        // the copy of its first kid, but only when that kid was copied.
                        int kids = child.indexOf("/Kids");
                        if (kids != -1) {
                            array =
                                    FormUtil.getArray(kids + 6, child);
                            Vector vec =
                                    FormUtil.parseArrayWithRef(array);
                            int loc =
                                    originalKids.indexOf((Integer)vec.elementAt(0));
                            if (loc != -1) {
                                Integer kd =
                                        (Integer)unique.elementAt(loc);
                                FormUtil.changeAttrKids(current,
                                                        kd.toString() +
                                                        " 0 R",
                                                        objectStorage);
                            }
                        }
                    }

                    // A field with a /Parent is added to its parent's Kids by replacing the first
                    // "]" after /Kids, so the parent's Kids array must be inline.
                    if (index != -1) {
                        Integer parent =
                                new Integer(FormUtil.getInteger(index + 8, child));
                        child = (String)objectStorage.get(parent);
                        int kids = child.indexOf("/Kids");
                        if (kids != -1) {
                            int whereComesEnd = child.indexOf("]", kids);
                            StringBuffer sb = new StringBuffer(child);
                            sb =
VersionUtil.replace(sb, whereComesEnd, whereComesEnd + 1, " " + current.toString() +
                            " 0 R ]");

                            child = sb.toString();
                            objectStorage.put(parent, child);
                        }
                    }
                }
            }

            if (cArray != null)
                objectStorage.put(annotsKey, cArray);

            pPage.setAnnots(children);
            objectStorage.put(baseKey, pPage.toString());



            // The AcroForm entry is an indirect reference, whose first token is the AcroForm
            // object number, or a dictionary inside the catalog.
            String ac =
                ((Catalog)Catalog.createInstance((String)objectStorage.get(catalogRef))).getAcroForm();
            StringTokenizer st = new StringTokenizer(ac);
            Integer akey = ac.trim().startsWith("<<") ? catalogRef : new Integer(st.nextToken());
            String aAc = null;
            aAc = (String)objectStorage.get(akey);

            // fieldIndex + 7 skips the /Fields name to reach its array.
            int fieldIndex = aAc.indexOf("/Fields");
            // size is the real array including []
            array = FormUtil.getArray(fieldIndex + 7, aAc);
            Vector parents = FormUtil.parseArrayWithRef(array);
            for (int i = 0; i < unique.size(); i++) {

                // Only copies of fields listed at top level in /Fields are added there. The other
                // copies are reached through their parents.
                if (parents.contains(originalKids.elementAt(i))) {
                    array =
                            FormUtil.addRefToArray(array, unique.elementAt(i) + " 0 R");
                }
            }

            // The text from the first "[" to the first "]" after /Fields is replaced by the
            // extended array, so the array must be inline and hold no nested brackets.
            int whereStarts = aAc.indexOf("[", fieldIndex);
            int whereComesEnd = aAc.indexOf("]", fieldIndex);

            StringBuffer sb = new StringBuffer(aAc);
sb =
VersionUtil.replace(sb, whereStarts, whereComesEnd + 1, array);

            aAc = sb.toString();

            objectStorage.put(akey, aAc);


        } catch (Exception oe) {
            Logger.log(oe);
        }
    }

    /**
     * Test method for debugging
     */
    public static void main (String [] aa) throws Exception {
        String file =
            "c:\\jdev9i\\jdev\\mywork\\pasta\\pdfmerger\\pdf_examples\\clone\\clone_ex1.pdf";
        String output =
            "c:\\jdev9i\\jdev\\mywork\\pasta\\pdfmerger\\pdf_examples\\clone\\clone_ex1_generated.pdf";
        String xfdf =
            "c:\\jdev9i\\jdev\\mywork\\pasta\\pdfmerger\\pdf_examples\\clone\\clone_ex1.xfdf";

        PDFParser parser = new PDFParser(file);
        MergerEngine engine =
                new MergerEngine(parser, new FontController());


        parser.getObjectStorage();


        FPXMLParser fp = new FPXMLParser();
        fp.parseXML(xfdf);

        Hashtable data = fp.getSimpleMergingData();

        Logger.log("Argument List status before duplicate",
                   Logger.STATEMENT);

        Enumeration en = data.keys();
        while (en.hasMoreElements()) {

            String name = (String)en.nextElement();
            Hashtable field = (Hashtable)data.get(name);
            Object value = field.get("FieldValue");

            Logger.log("fieldName : " + name + " , fieldValue : " + value,
                       Logger.STATEMENT);
        }


        PageDuplicate pd = new PageDuplicate(parser, engine, new FontController());

        // Duplicates the first page of the document.
        Integer key = pd.getPageKey(0);

        // Field information is gathered first, then the copies are counted and the data split,
        // then the page is cloned. The split data is merged afterwards, so the suffixed values
        // meet the suffixed fields.
        pd.cloneNewPage(key,
                        pd.getPageNumber4Copied(data,
                                                pd.getFieldsName4Page(key)));
        engine.modify(data);

        PDFWriter writer = new PDFWriter(parser);

        writer.generatePDF(output);


    }

}
