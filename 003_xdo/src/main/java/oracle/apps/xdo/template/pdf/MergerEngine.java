/*
 * Fills the form fields of a parsed PDF template by editing the raw text of its objects, which sit
 * in a table keyed by object number that is taken from the PDFParser. A caller builds the engine
 * from a parser, optionally with a FontController and time zone, and then calls one of the modify
 * methods with field values. Each value first sets the field's /V entry in modifyV, and then a
 * type-specific step updates what is shown: a new text stream for text fields, the /AS state for
 * check boxes and radio buttons, or a redrawn appearance for list and combo boxes. Fields with an
 * AFSimple_Calculate action are evaluated before values are written, and the read-only, hidden and
 * print flags are edited in place. Compressed appearance streams are inflated, rewritten, deflated
 * again and given a recomputed /Length.
 */
package oracle.apps.xdo.template.pdf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;
import oracle.apps.xdo.common.pdf.filter.InflateFilter;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectTokenizer;
import oracle.apps.xdo.template.pdf.util.VersionUtil;

public class MergerEngine {
  //for auto handling of versioning
  public static final String RCS_ID = "$Header: MergerEngine.java 115.37 2006/09/08 00:48:19 devuser noship $";
  /**
   * Evaluated once, when the class is initialized, so the header string is registered with
   * VersionInfo as a side effect of loading the class.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");

  /**
   * Maps an Integer object number to the full text of that object. Every put in this class
   * replaces a whole object's text, so later searches on the same object see the earlier edits.
   */
  private Hashtable objectStorage = null;
  /**
   * Kept index-aligned with reuseNumbers: addFontInfoToResources finds an object's generation
   * number by taking its position in objectNumbers and reading reuseNumbers at the same position.
   */
  private Vector objectNumbers = new Vector();
  private Vector reuseNumbers = new Vector();
  private Vector allocFlags = new Vector();
  /**
   * Also used after construction to read the root key and to allocate new appearance objects
   * through FormUtil.createAP and getPDFObjectDictionary.
   */
  private PDFParser pdfParser;
  private FontController fontFactory;
  /**
   * Source of the template's field table (field name to a Hashtable holding FieldKey, WidgetKeys
   * and FieldValue), of field types and object ids, and of the default font table.
   */
  private FormInfoCollector formCollector;

  // collection of AP reference key
  private Vector apKeyStorage;

  // collection of Font name, TTFKey that can be used in a pdf file.
  private Hashtable fontCache; //key: font name in PDF, Value:FontName

  /**
   * Filled from the font controller at the start of modify(Hashtable, Hashtable, Hashtable) and
   * handed to FormUtil.checkTextAndObtainFontInfo when a text appearance is built.
   */
  private Hashtable mNewFontTable;
  /**
   * Applied to every field before values are written, unless mAllFieldsReadOnlyAsis is set;
   * setReadOnly(boolean) must be called before modify for a change to take effect.
   */
  private boolean mAllFieldReadOnly = true;
  /**
   * Once true, modify(Hashtable, Hashtable, Hashtable) skips both the global read-only pass and
   * the per-field read-only options; nothing in this class sets it back to false.
   */
  private boolean mAllFieldsReadOnlyAsis = false;

  /**
   * Passed to FormUtil.applyFormat when a text value is formatted; only the three-argument
   * constructor sets both, and setLocale can replace the locale later.
   */
  private Locale mLocale;
  private TimeZone mTimeZone;


  /**
   * Takes its object tables, field collector and font cache from the parser. The FontController
   * created here is the one used only when this constructor is called directly; the other
   * constructors replace it.
   */
  public MergerEngine(PDFParser pdfParser) {
    this.pdfParser = pdfParser;
    this.fontFactory = new FontController();

    this.objectStorage = pdfParser.getObjectStorage();
    this.objectNumbers = pdfParser.getObjectNumbers();
    this.reuseNumbers = pdfParser.getReuseNumbers();
    this.allocFlags = pdfParser.getAllocFlags();
    this.formCollector = pdfParser.getFormCollector();
    // The font cache is built once from the document root; getFontInfo reads it for every field
    // afterwards.
    fontCache = FormUtil.getFontCache(pdfParser.getRootKey(), objectStorage);
    Logger.log("MergerEngine.MergerEngine : " +
               "MergerEngine is initialized.", Logger.STATEMENT);
  }

  public MergerEngine(PDFParser pdfParser, FontController fontController) {
    // Uses the JVM's default time zone for date formatting of field values.
    this(pdfParser, fontController, TimeZone.getDefault());
  }

  public MergerEngine(PDFParser pdfParser,
                      FontController fontController,
                      TimeZone timezone) {
    // Runs the one-argument constructor first, so the FontController it creates is immediately
    // replaced by the given one, whose locale string is then turned into a Locale.
    this(pdfParser);
    this.fontFactory = fontController;
    this.mLocale =
        LocaleUtil.getLocale(this.fontFactory.getLocale());
    this.mTimeZone = timezone;
  }

  /**
   * Each element is a Hashtable with the keys FieldName and FieldValue, and both are cast to
   * String. The fields are written in vector order; if any of them throws, the method logs the
   * exception and returns false, and the fields written before that stay changed.
   */
  public boolean modify(Vector fValues) {
    try {
      Logger.log("MergerEngine.modify : " +
                 "template forms value is being changed......",
                 Logger.STATEMENT);
      // A fresh list for this batch, so appearance objects rewritten by an earlier call do not
      // force new appearance objects now.
      apKeyStorage = new Vector();
      Hashtable curFValue = null;
      for(int i=0;i<fValues.size();i++) {
        curFValue = (Hashtable)fValues.elementAt(i);
        modify((String)curFValue.get("FieldName"),
               (String)curFValue.get("FieldValue"));
      }
      // Always marks every field read-only after the values are written, whatever
      // setReadOnly(boolean) or leaveFieldReadonlyAsis chose.
      setReadOnlyAllFields(true);
      Logger.log("MergerEngine.modify : " +
                 "template forms value is changed......", Logger.STATEMENT);
      return true;
    } catch(Exception e) {
      Logger.log(e);
      return false;
    }
  }

  private void setPageNumber(Hashtable newFVTable) {
    int curPage = 1;
    try {
      Hashtable hDefalutFVTable = formCollector.getFieldInfo();
      // do not need to do
      if(hDefalutFVTable.get("@pagenum@")==null) {
        return;
      }

      Hashtable hCurFVTableEntry = null;
      try {
        // If the entry is missing or its value is not an integer, the exception path below adds a
        // copy of the template entry with page 1.
        curPage =
            Integer.parseInt((String)((Hashtable)newFVTable
                     .get("@pagenum@"))
                     .get("FieldValue"));
      } catch (Exception e) {
        // need to add page number to newFVTable
        hCurFVTableEntry =
            (Hashtable)((Hashtable)hDefalutFVTable
                        .get("@pagenum@"))
                        .clone();
        hCurFVTableEntry.put("FieldValue", Integer.toString(curPage));
        newFVTable.put("@pagenum@", hCurFVTableEntry);
      }

      hCurFVTableEntry = null;
      String hashKey = null;
      int i = 0;
      // Copies are read at consecutive indexes from 0; the loop stops at the first missing index,
      // so a gap ends the numbering.
      for(;;) {
        hashKey =
            new StringBuffer()
            .append("@pagenum@_xdo_dup_")
            .append(Integer.toString(i))
            .toString();
        hCurFVTableEntry = (Hashtable)hDefalutFVTable.get(hashKey);
        if(hCurFVTableEntry==null) break;

        // The page number is written into the template's own entry first, and only then is a clone
        // stored in newFVTable, so the template table keeps the last numbers assigned.
        hCurFVTableEntry.put("FieldValue", Integer.toString(++curPage));
        newFVTable.put(hashKey, (Hashtable)hCurFVTableEntry.clone());
        i++;
      }

    } catch (Exception e) {
      Logger.log(e);
    }
  }

  /**
   * Visits every template field that has a calculation and stores the computed value. The first
   * widget key is used in place of the field key when the field has widgets. checkedList is shared
   * with getValueOfAFSimple_Calculate, which also adds the fields it computes recursively as
   * arguments, so each widget is calculated at most once per call, whatever the order of the
   * Hashtable keys.
   */
  private void handleCalculationField(Hashtable newFVTable) {
    try {
      Hashtable hDefalutFVTable = formCollector.getFieldInfo();
      String fieldName = null;
      Hashtable hDefFVTEntry = null;
      Integer assignKey = null;
      String strTmp = null;
      // if current calculated field list has field
      Enumeration calKeyList = hDefalutFVTable.keys();
      Vector checkedList = new Vector();
      while(calKeyList.hasMoreElements()) {
        fieldName = (String)calKeyList.nextElement();
        hDefFVTEntry = (Hashtable)hDefalutFVTable.get(fieldName);
        assignKey =
            (Integer)hDefFVTEntry.get("FieldKey");
        Vector widgetkeys =
            (Vector)hDefFVTEntry.get("WidgetKeys");
        if (widgetkeys!=null&&widgetkeys.size()>0) {
          assignKey = (Integer)widgetkeys.elementAt(0);
        }
        // Check if field had processed in this loop
        if(assignKey!=null&&checkedList.indexOf(assignKey)==-1)
        {
          // Returns null only when the widget has no calculation key; any widget with one yields a
          // number string, "0.0" when nothing could be summed.
          strTmp =
              getValueOfAFSimple_Calculate(assignKey, newFVTable, checkedList);
          if(strTmp!=null) {
            // The value is written into the template's field entry and a clone goes into
            // newFVTable, so later calculations in this pass and the value writing both see it.
            hDefFVTEntry.put("FieldValue", strTmp);
            newFVTable.put(fieldName, (Hashtable)hDefFVTEntry.clone());
          }
        }
      }
    } catch (Exception e) {
      Logger.log(e);
    }
  }

  public void leaveFieldReadonlyAsis() {
    mAllFieldsReadOnlyAsis = true;
  }

  /**
   * The steps run in a fixed order: fonts, then the read-only pass for all fields, then calculated
   * fields, and then one field at a time its value followed by its per-field read-only option.
   * hFields maps field names to option tables with a "read-only" key, and defaultReadTable holds
   * the fallback option. When defaultReadTable is non-null, hFields is read too, so callers pass
   * both or neither. Any exception is logged and the method returns false.
   */
  public boolean modify(Hashtable newFVTable,
                        Hashtable defaultReadTable,
                        Hashtable hFields) {
    try {
      mNewFontTable = fontFactory.getDefaultTTFTable();
      Logger.log("MergerEngine.modify : " +
                 "template forms value is being changed......",
                 Logger.STATEMENT);

      // This must precede the loop, because the loop only ever clears the read-only bit of single
      // fields.
      if (!mAllFieldsReadOnlyAsis)
      {
        setReadOnlyAllFields(mAllFieldReadOnly);
      }

      // handle calculation field
      handleCalculationField(newFVTable);

      // The list is reset after the calculation step, so only appearance objects rewritten by this
      // loop count as already used.
      apKeyStorage = new Vector();
      Enumeration fieldName = newFVTable.keys();
      Hashtable curFValue = null;
      String tmp;
      Object fieldValue;
      while(fieldName.hasMoreElements()) {
        tmp = (String)fieldName.nextElement();
        curFValue = (Hashtable)newFVTable.get(tmp);
        fieldValue = curFValue.get("FieldValue");
        // A missing value becomes an empty string, which for a text field writes an empty /V and
        // an empty appearance.
        if(fieldValue==null) fieldValue = "";
        modify(tmp, fieldValue);
        // We have read-only value of each field
        // Call setReadOnly() for defined option.
        if(defaultReadTable!=null && !mAllFieldsReadOnlyAsis) {
          // The option is looked up by the full field name first; for example "order.total"
          // without its own entry falls back to the option of "order".
          Hashtable option = (Hashtable)hFields.get(tmp);
          String value = null;
          if(option!=null)
            value = (String)option.get("read-only");
          else
          {
            // nested field name: use the option of its first part
            StringTokenizer nameST =
                new StringTokenizer(tmp, ".");
            if(nameST.countTokens()>1) {
              Hashtable hpOption =
                  (Hashtable)hFields.get(nameST.nextToken());
              if(hpOption!=null)
                value = (String)hpOption.get("read-only");
            }
          }

          // The defaultReadTable option is used only when neither the full name nor the first name
          // part has an option.
          if(value==null)
            value = (String)defaultReadTable.get("read-only");
          if(value!=null)
          {
            // Any text other than exactly "yes" counts as not read-only. Only that case is
            // applied, so a "yes" option leaves the field in whatever state the global pass gave
            // it, writable if setReadOnly(false) was called.
            boolean readonly = ("yes".equals(value));
            // -- Update only when it is readonly = false
            if (!readonly)
            {
              setReadOnly(tmp, readonly);
            }
          }
        }
      }
      Logger.log("MergerEngine.modify : " +
                 "template forms value is changed......", Logger.STATEMENT);
      return true;
    } catch(Exception e) {
      Logger.log(e);
      return false;
    }
  }

  public boolean modify(Hashtable newFVTable) {
    // Writes the values with the global read-only pass but with no per-field read-only options.
    return modify(newFVTable, null, null);
  }

  private String getOnValue4Button(Integer pObjNo) {
    return FormUtil.getOnValue4Button(pObjNo, objectStorage);
  }

  /**
   * Rewrites the /AS state name of one widget dictionary. If /AS exists, the name runs from just
   * after the slash that follows /AS to the next slash, or to the last ">>". For example "<< /AS
   * /Off /Rect [...] >>" becomes "<< /AS /Yes/Rect [...] >>" for "Yes", which is still valid
   * because a slash ends a name. If /AS is missing, "<< /AS /value " replaces the opening "<<".
   * Returns false if the object is missing or the edit throws.
   */
  private boolean setAS(Integer pObjectNumber, String value) {
    try {
      String strAObject =
          (String)objectStorage.get(pObjectNumber);
      StringBuffer aObjectBuffer = new StringBuffer(strAObject);
      int aidx = strAObject.indexOf("/AS");
      if(aidx!=-1) {
        int sidx = 0;
        int eidx = 0;
        sidx = strAObject.indexOf("/", aidx+1)+1;
        eidx = strAObject.indexOf("/", sidx);
        if(eidx==-1) eidx = strAObject.lastIndexOf(">>");
        aObjectBuffer = VersionUtil.replace(aObjectBuffer, sidx, eidx, value);
      } else {
        int sidx = 0;
        sidx = strAObject.indexOf("<<");
        aObjectBuffer =
            VersionUtil.replace(aObjectBuffer,
                         sidx,
                         sidx+2,
                         new StringBuffer()
                         .append("<< /AS /")
                         .append(value)
                         .append(" ")
                         .toString());
      }
      // if pObjectNumber exist in this stream, it will be replaced
      objectStorage.put(pObjectNumber, aObjectBuffer.toString());
      return true;
    } catch(Exception e) {
      Logger.log(e);
      return false;
    }
  }

  /**
   * Set the AS of a radio button field (or of its widgets)
   **/
  private boolean changeAS4RdoBtn(Object objectKey, String value) {
    try{
      // Get normalized value string
      // When the value is "yes no", add back slash before space
      value = FPUtil.replaceSpace(value);
      // The field's own object decides the case: a field with /Kids is handled widget by widget,
      // and one without /Kids is treated as its own widget.
      String strAPContent =
          (String)objectStorage.get(objectKey);
      int kidsIdx = strAPContent.indexOf("/Kids");
      if(kidsIdx!=-1) {     // case1
        Vector kidsList =
            FormUtil.parseArrayWithRef(FormUtil.getArray(kidsIdx+5,
                                                  strAPContent));
        // Every kid gets an explicit state, so a value that matches no kid turns the whole group
        // off.
        int kidslen=kidsList.size();
        // if value is OFF, set AS with OFF string
        if("Off".equalsIgnoreCase(value))
          for(int i=0;i<kidslen;i++)
            setAS((Integer)kidsList.elementAt(i), "Off");
        // if value is not OFF, set AS of the widget whose on value
        // matches the value, and set the others to Off
        else {
          // Several kids with the same on-state name are all switched on.
          for (int i=0; i<kidslen; i++) {
            // The match against the kid's on-state name ignores case, and the AS written is the
            // kid's own on-state name.
            if(value.equalsIgnoreCase(getOnValue4Button((Integer)kidsList
                                                        .elementAt(i))))
              setAS((Integer)kidsList
                    .elementAt(i), getOnValue4Button((Integer)kidsList.elementAt(i)));
            else
              setAS((Integer)kidsList.elementAt(i), "Off");
          }
        }
      } else {       // case2: single widget
        // the first name in /N other than "Off" is the on state
        String onStmt = null;
        // Parses the /N subdictionary of the appearance. For "/N << /Choice1 12 0 R /Off 13 0 R
        // >>", the tokens are "/Choice1", "12", "0", "R" and so on, and the first name that is not
        // Off gives "Choice1".
        int idxOfN = strAPContent.indexOf("/N", strAPContent.indexOf("/AP"));
        int nIdx = strAPContent.indexOf("<<", idxOfN);
        int nIdr = strAPContent.indexOf(">>", nIdx);
        StringTokenizer onStmtST =
            new StringTokenizer(strAPContent.substring(nIdx+2, nIdr).trim());
        String tmpStr;
        while(onStmtST.hasMoreTokens()) {
          tmpStr =onStmtST.nextToken();
          // Object numbers and the R keyword inside the subdictionary are skipped here; only name
          // tokens are on-state candidates.
          if(tmpStr.charAt(0)!='/')
            continue;
          tmpStr = tmpStr.substring(1, tmpStr.length());
          if("Off".equalsIgnoreCase(tmpStr))
            continue;
          else {
            onStmt = tmpStr;
            break;
          }
        }

        // When there is no on state, onStmt is null and equalsIgnoreCase returns false, so the
        // widget is set to Off.
        if(value.equalsIgnoreCase(onStmt))
          setAS((Integer)objectKey, onStmt);
        else
          setAS((Integer)objectKey, "Off");
      }
    } catch(Exception e){
      Logger.log(e);
      return false;
    }
    return true;
  }

  /**
    * Set the AS of a check box field (or of its widgets)
   **/
  private boolean changeAS4ChkBox(Object objectKey, String value) {
    boolean flag = true;
    try {
      // Get normalized value string
      value = FPUtil.replaceSpace(value);
      String strAPContent = null;
      Vector widgetList = null;
      String onStmt = null;

      // 1) collect all on stament's value
      strAPContent = (String)objectStorage.get(objectKey);
      // optArray is null when the field has no /Opt entry, which selects the on-state comparison
      // below.
      String[] optArray = FormUtil.getOptValue(strAPContent);
      int idxOfKids = strAPContent.indexOf("/Kids");
      if(idxOfKids!=-1) {  // case1: have Kids the status depend on its widgets condition
        widgetList =
            FormUtil.parseArrayWithRef(FormUtil
                                       .getArray(idxOfKids+5,
                                                 strAPContent));

        // if the widget has "Opt",
        // value is ON or something defined in "Opt" list
        // else
        // value is ON or Off
        int rSize = widgetList.size();
        Integer wObjNo = null;
        // Example: with /Opt (A)(B), three widgets and value "B", widget 0 is set to Off, widget 1
        // to its on state, and widget 2, which has no /Opt entry of its own, is compared with "A"
        // and set to Off.
        for(int idx=0;idx<rSize;idx++) {
          wObjNo = (Integer)widgetList.elementAt(idx);
          onStmt = getOnValue4Button(wObjNo);
          if(optArray!=null) {
            String colOptVal = null;
            try {
              // An /Opt array shorter than the widget list throws here, and that widget falls back
              // to the first /Opt entry.
              colOptVal = optArray[idx];
            } catch (Throwable t) {
              colOptVal = optArray[0];
            }
            if(value.equalsIgnoreCase(colOptVal)) {
              setAS(wObjNo, onStmt);
            } else
              setAS(wObjNo, "Off");
          } else {
            if(value.equalsIgnoreCase(onStmt)) {
              setAS(wObjNo, onStmt);
            } else
              setAS(wObjNo, "Off");
          }
        }

      } else {                                  // case2: single field
        // A single widget is switched on when the value matches either the first /Opt entry or its
        // on-state name.
        onStmt = getOnValue4Button(((Integer)objectKey));

        if(optArray!=null&&optArray[0].equalsIgnoreCase(value))
          setAS((Integer)objectKey, onStmt);
        else if(onStmt.equalsIgnoreCase(value))
          setAS((Integer)objectKey, onStmt);
        else
          setAS((Integer)objectKey, "Off");
      }
    } catch (Exception e) {
      Logger.log(e, Logger.STATEMENT);
      flag = false;
    }
    return flag;
  }

  protected boolean modify(String fieldName, Object value) {
    // Looks up the field's object number by name.
    return modify(fieldName, value, null);
  }

   /**
    * generate V entry for each target field
    **/
  protected boolean modify(String fieldName,
                           Object value,
                           Integer pFieldKey) {
    boolean retValue = false;

    try {
      Integer objectNumber = pFieldKey;
      if(objectNumber==null)
        objectNumber = getObjectNumber4FieldName(fieldName);
      if(objectNumber!=null) {
        Logger.log(new StringBuffer()
          .append("MergerEngine.modify(String, String, String)")
          .append(" block ::: ")
          .append("FieldName -> ")
          .append(fieldName)
          .append(" , ")
          .append("FieldValue -> ")
          .append(value)
          .toString(), Logger.STATEMENT);
        // The field type always comes from the field name, even when pFieldKey names the object.
        int fieldType = formCollector.getFieldType(fieldName);

        // Change V of current field
        if(value instanceof String)
          modifyV(objectNumber, (String)value, fieldType);
        else if(value instanceof Vector)
          modifyV(objectNumber, (Vector)value, fieldType);

        // text field: change AP; check box / radio button: change AS
        if(fieldType==Constants.TEXT_FIELD) {
          // Text fields get a newly composed appearance stream; the state-based fields below only
          // switch /AS between existing appearances.
          changeAP(fieldName, objectNumber, (String)value);
        } else if(fieldType==Constants.CHECK_BOX) {
          changeAS4ChkBox(objectNumber, (String)value);
        } else if(fieldType==Constants.RADIO_BUTTON) {
          changeAS4RdoBtn(objectNumber, (String)value);
        }
        else if(fieldType==Constants.LIST_BOX
                || fieldType==Constants.COMBO_BOX)
        {
          // list box or combo box: rebuild the AP from the options

          String optArray = getOptData(objectNumber);
          // Example: "/Opt[[(1)(German)][(2)(English)]]" yields the export values [1, 2] and the
          // labels [German, English]; a plain "/Opt[(German)(English)]" yields [German, English]
          // for both.
          Vector i_vector = getInternalValues(optArray);
          Vector a_vector = getLabels(optArray);
          Vector s_vector = null;

          // Rule for the value:
          // 1.  If the value is a Vector, it should be list of selected exports
          // 2.  If the value is a String, it should be a selected export

          if(value instanceof Vector)
          {
            s_vector = (Vector) value;
          }
          else if(value instanceof String)
          {
            s_vector = new Vector();
            s_vector.addElement(value);
          }

          // This overload looks the object number up by field name again, so it always draws the
          // field's own appearance, even when the call came with pFieldKey.
          changeAP(fieldName,
                     fieldType,
                     i_vector,
                     a_vector,
                     s_vector);
        }
        retValue = true;
      }
    } catch (Exception e) {
      Logger.log(e);
    }
    return retValue;
  }

  private Integer getObjectNumber4FieldName(String fieldName) throws Exception {
    return formCollector.getObjectID(fieldName);
  }

  /**
   * Only affects later calls of modify(Hashtable, Hashtable, Hashtable), which read the flag at
   * their start.
   */
  public void setReadOnly(boolean readonly) {
    mAllFieldReadOnly = readonly;
  }

  /**
   * Sets the /Ff read-only bit on the FieldKey object of every template field. The first failure,
   * such as a field entry without a key, stops the loop and returns false, and the fields already
   * visited keep their new flag.
   */
  private boolean setReadOnlyAllFields(boolean readonly) {
    try {
      Hashtable hFieldTable = formCollector.getFieldInfo();
      Enumeration eFieldName = hFieldTable.keys();
      while(eFieldName.hasMoreElements()) {
        setReadOnly( (Integer)
                     (((Hashtable)hFieldTable
                              .get(eFieldName.nextElement()))
                             .get("FieldKey")),
                     readonly
                   );
      }
    } catch(Exception e) {
      Logger.log(e);
      return false;
    }
    return true;
  }

  /**
   * A name missing from the field table makes the lookup throw inside the try, so the method logs
   * the exception and returns false.
   */
  public boolean setReadOnly(String fieldName, boolean readonly)
               throws Exception {
    boolean retValue = true;
    Hashtable hFieldTable = formCollector.getFieldInfo();
    try {
      setReadOnly(
      ((Hashtable)hFieldTable.get(fieldName))
      .get("FieldKey"), readonly);
    } catch (Exception e) {
      Logger.log(e);
      retValue = false;
    }
    return retValue;
  }

  // Set the "visible" and "printable" state of a field:
  // 10 visible, 11 invisible, 12 visible and not printable,
  // 13 invisible and printable
  protected void setFieldVisibleAndPrintable(Object objectKey, int prop){
    switch (prop){
      case 10 :
        setVisible(objectKey,true);
        break;
      case 11 :
        setVisible(objectKey,false);
        break;
      case 12:
        setVisible(objectKey,true);
        setPrintable(objectKey,false);
        break;
      case 13:
        setVisible(objectKey,false);
        setPrintable(objectKey,true);
        break;
      default:
    }
  }
  /** Index of the key "/F" itself (not /FT, /Ff, ...) at or after from, or -1. */
  private static int indexOfFlagKey(String s, int from) {
    // For "<< /FT /Tx /Ff 0 /F 4 >>", the matches at /FT and /Ff are skipped because a letter
    // follows "/F", and the index of "/F 4" is returned.
    int i = s.indexOf("/F", from);
    while (i != -1 && i + 2 < s.length() && Character.isLetterOrDigit(s.charAt(i + 2)))
      i = s.indexOf("/F", i + 2);
    return i;
  }

  /**
   * Sets or clears the Invisible (1) and Hidden (2) bits of the /F annotation flags. An object
   * that is not itself an annotation is treated as a field, and only its first /Kids entry is
   * edited. Returns false when a step throws, for example when such a field has no /Kids.
   */
  protected boolean setVisible(Object objectKey, boolean visible){
      String strAPContent =
      (String)objectStorage.get(objectKey);
      Integer pFieldObjNum = (Integer)objectKey;
      try{
          if(!FormUtil.isAnnotationObject((Integer)objectKey, objectStorage)){
              int idx =strAPContent.indexOf("/Kids");
              Vector widgetList =
                   FormUtil.parseArrayWithRef(
                   FormUtil.getArray(idx+6,strAPContent));
              pFieldObjNum = (Integer)widgetList.elementAt(0);
              strAPContent =
                  (String)objectStorage.get(pFieldObjNum);
          }

          StringBuffer aObjectBuffer = new StringBuffer(strAPContent);
          int flagIdx,aaIdx;
          aaIdx =strAPContent.indexOf("/AA");
          flagIdx =indexOfFlagKey(strAPContent, 0);

          String hasVisibleFlag=null;
          int intFlagValue = 0;
          // An /F key found after /AA is skipped, and the next /F key after it is used instead.
          if(flagIdx != -1){       //setting "Hidden" field flag ,default value 0
              if(aaIdx != -1 && flagIdx-aaIdx > 0)
                  flagIdx = indexOfFlagKey(strAPContent, flagIdx+2);
              // The number is read from three characters past "/F", which assumes a single space
              // before it; flagIdx is then moved to where those digits actually occur so that only
              // they are replaced.
              hasVisibleFlag =FormUtil.getInteger(flagIdx+3,strAPContent);
              flagIdx = strAPContent.indexOf(hasVisibleFlag ,flagIdx);
              // annotation flags: Invisible=1, Hidden=2
              intFlagValue =Integer.parseInt(hasVisibleFlag);
              // Example: hiding /F 4 adds 1 and then 2, giving 7; showing 7 removes both, giving
              // 4. The print bit and higher bits are kept.
              if(visible){
                  if(intFlagValue%2 == 1) intFlagValue = intFlagValue-1;
                  if(intFlagValue%4 >= 2) intFlagValue = intFlagValue-2;
              }else{
                  if(intFlagValue%2 != 1) intFlagValue = intFlagValue+1;
                  if(intFlagValue%4 < 2) intFlagValue = intFlagValue + 2;
              }
              aObjectBuffer = VersionUtil.replace(aObjectBuffer,
                  flagIdx,
                  flagIdx+hasVisibleFlag.length(),
                  Integer.toString(intFlagValue));
          }else{     //create "Hidden" field flag, if not visible set it "/F 3"
              // With no /F key the flags are 0, which already means visible, so a key is added
              // only to hide the annotation; " /F 3" replaces the last ">>" of the object.
              if(!visible){
                  int dictL = strAPContent.lastIndexOf(">>");
                  aObjectBuffer = VersionUtil.replace(aObjectBuffer,
                    dictL, dictL+2,
                    " /F 3 >>");
              }
          }
          objectStorage.put(pFieldObjNum, aObjectBuffer.toString());
          return true;
      }catch(Exception e){
          Logger.log(e);
          return false;
      }
  }

  /**
   * Sets or clears the Print bit (4) of the /F annotation flags, finding the dictionary and the /F
   * key in the same way as setVisible.
   */
  protected boolean setPrintable(Object objectKey, boolean print){
      String strAPContent =
      (String)objectStorage.get(objectKey);
      Integer pFieldObjNum = (Integer)objectKey;
      try{
          if(!FormUtil.isAnnotationObject((Integer)objectKey, objectStorage)){
              int idx =strAPContent.indexOf("/Kids");
              Vector widgetList =
                   FormUtil.parseArrayWithRef(FormUtil
                   .getArray(idx+6,strAPContent));
              pFieldObjNum = (Integer)widgetList.elementAt(0);
              strAPContent =
                  (String)objectStorage.get(pFieldObjNum);
          }

          StringBuffer aObjectBuffer = new StringBuffer(strAPContent);
          int flagIdx,aaIdx;
          aaIdx =strAPContent.indexOf("/AA");
          flagIdx =indexOfFlagKey(strAPContent, 0);
          String hasPrintFlag=null;
          int intFlagValue = 0;
          if(flagIdx != -1){       //setting "Print" field flag ,default value 0
              if(aaIdx != -1 && flagIdx-aaIdx > 0)
                  flagIdx = indexOfFlagKey(strAPContent, flagIdx+2);
              hasPrintFlag =FormUtil.getInteger(flagIdx+3,strAPContent);
              flagIdx = strAPContent.indexOf(hasPrintFlag ,flagIdx);
              // annotation flags: Print=4
              intFlagValue =Integer.parseInt(hasPrintFlag);
              // Example: /F 0 with print set becomes /F 4, and /F 6 with print cleared becomes /F
              // 2; bits other than 4 are kept.
              if(print){
                  if(intFlagValue % 8 < 4)
                      intFlagValue = intFlagValue+4;
              }else{
                  if(intFlagValue%8 >= 4)
                  intFlagValue = intFlagValue-4;
              }
              aObjectBuffer = VersionUtil.replace(aObjectBuffer,
                  flagIdx,
                  flagIdx+hasPrintFlag.length(),
                  Integer.toString(intFlagValue));
          }else{     //create "Print" field flag, if print set it "/F 4"
              // Without an /F key nothing is printed, so a key is added only when printing is
              // requested.
              if(print){
                  int dictL = strAPContent.lastIndexOf(">>");
                  aObjectBuffer = VersionUtil.replace(aObjectBuffer,
                    dictL, dictL+2,
                    " /F 4 >>");
              }
          }
          objectStorage.put(pFieldObjNum, aObjectBuffer.toString());
          return true;
      }catch(Exception e){
          Logger.log(e);
          return false;
      }
  }
  /**
   * Sets or clears bit 1 of the field flags /Ff, the read-only bit. The old number runs from after
   * "/Ff" to the next slash, or to the next ">>" when there is no further slash; for example "/Ff
   * 4096 /DA" becomes "/Ff 4097 /DA" when read-only is set. A number that does not parse throws to
   * the caller.
   */
  private void setReadOnly(Object objectKey, boolean Ro)
                                    throws Exception {
    String strAPContent =
    (String)objectStorage.get(objectKey);
    StringBuffer aObjectBuffer = new StringBuffer(strAPContent);
    int flagIdx = strAPContent.indexOf("/Ff");
    if(flagIdx!=-1) {
      int flagIdx2=0;
      int flagIdx3=0;
      flagIdx2 = strAPContent.indexOf("/", flagIdx+1);
      flagIdx3 = strAPContent.indexOf(">>", flagIdx+1);
      if(flagIdx2==-1) flagIdx2 = flagIdx3;
      int flagInt =
          Integer.parseInt(strAPContent.substring(flagIdx+3,
          flagIdx2).trim());
      if(Ro&&flagInt%2!=1) {         // when readonly = true, Ro bit should be 1
        flagInt++;
      } else if (!Ro&&flagInt%2==1) {   // when readonly = false, Ro bit should be 0
        flagInt--;
      }
      aObjectBuffer = VersionUtil.replace(aObjectBuffer,
      flagIdx+3, flagIdx2,
      new StringBuffer()
      .append(" ")
      .append(Integer.toString(flagInt))
      .append(" ")
      .toString());
    } else {
      // Without /Ff, a read-only field gets " /Ff 1 " written over the text between "<<" and the
      // first key; a writable one needs no entry, because no flags means writable.
      int DIC_L_IDX =
          strAPContent.indexOf("<<");
      int lastSpace =
          strAPContent.indexOf("/",
          DIC_L_IDX+2);
      if(Ro)
    	  aObjectBuffer = VersionUtil.replace(aObjectBuffer,
    	        DIC_L_IDX+2, lastSpace, " /Ff 1 ");
    }
    // if objectKey exist in this stream, it will be replaced
    objectStorage.put(objectKey, aObjectBuffer.toString());
  }

  /**
   * Set the V entry of a field to the given value
   */
  private String modifyV(Integer objectKey, String newVValue, int fieldType) {
    // Line ends are converted back through FormUtil.deAdjustCR before escaping, so the value
    // written in /V uses PDF line ends.
    String escapedValue =
        PDFString.escape(
        FormUtil.deAdjustCR(newVValue));
    String strAPContent =
        (String)objectStorage.get(objectKey);

    StringBuffer strBuffer = new StringBuffer(strAPContent);

    try {
      int idx = strAPContent.indexOf("/V");
      int lastRight = strAPContent.lastIndexOf(">>");
      // a value beyond Latin-1 is written as a UTF-16 hexadecimal string
      String vString = PDFString.isAllLatin1(newVValue) ? "(" + escapedValue + ")"
        : "<" + PDFString.dump(PDFString.StringToUTF16LE(FormUtil.deAdjustCR(newVValue), true)) + ">";
      if(fieldType==Constants.TEXT_FIELD) {
        // text field
        StringBuffer newVValueBuffer = new StringBuffer(vString);
        // The old value is found by what follows /V within five characters: a hex string "<...>"
        // that starts before any "(", a literal "(...)", or otherwise an indirect "n 0 R"
        // reference, which is replaced up to and including the R.
        if(idx!=-1) {
          int tmpIdx = strAPContent.indexOf("(",idx);
          int hexIdx = strAPContent.indexOf("<",idx);
          if(hexIdx!=-1 && hexIdx-idx<5 && (tmpIdx==-1 || hexIdx<tmpIdx))
          {
            // a hexadecimal string such as <feff0041>
            strBuffer = VersionUtil.replace(strBuffer, hexIdx,
                                            strAPContent.indexOf(">",hexIdx)+1,
                                            newVValueBuffer.toString());
          }
          else if(tmpIdx!=-1 && tmpIdx-idx<5)
          {
            // skip escaped right parentheses
            int lastIdx = strAPContent.indexOf(")",idx);
            // An escaped parenthesis does not end the old string: in "(a\)b)", the first ")"
            // follows a backslash, so the search moves on to the last one.
            while (strAPContent.charAt(lastIdx-1)=='\\'){
                lastIdx = strAPContent.indexOf(")",lastIdx+1);
             }
             strBuffer = VersionUtil.replace(strBuffer,
                                             tmpIdx,
                                             lastIdx+1,
                                             newVValueBuffer.toString());
          }
          else
          {// V is an indirect reference, replace it with the string
             tmpIdx = strAPContent.indexOf(" R",idx);
             if(tmpIdx!=-1)
             {
               strBuffer = VersionUtil.replace(strBuffer,
                                             idx+2,
                                             tmpIdx+2,
                                             newVValueBuffer.toString());

             }
          }
        } else {
          // A field without /V gets " /V value" written in front of its last ">>".
          strBuffer = VersionUtil.replace(strBuffer, lastRight, lastRight+2,
                       new StringBuffer()
                       .append(" /V ")
                       .append(vString)
                       .append(" >>")
                       .toString());
        }
      }
      else if(fieldType!=Constants.CHECK_BOX&&fieldType!=Constants.RADIO_BUTTON) {
        // list box or combo box
        if(fieldType==Constants.COMBO_BOX ||fieldType==Constants.LIST_BOX){
          StringBuffer newVValueBuffer = new StringBuffer(vString);
          // The old value is taken to end at the next "/" key, or at the last ">>" when /V is the
          // last entry; its span is replaced with " /V (value)".
          int nextKey = strAPContent.indexOf("/", idx+1);
          // Example: "/V (a) /I [0]" has its "/V (a) " span replaced by " /V (b)", and when /V is
          // the last entry the span runs up to the last ">>".
          if (idx!=-1)
            strBuffer=
              VersionUtil.replace(strBuffer, idx, nextKey == -1 ? lastRight : nextKey,
                new StringBuffer()
                .append(" /V ")
                .append(newVValueBuffer.toString())
                .toString());
          else
            strBuffer = VersionUtil.replace(strBuffer, lastRight, lastRight+2,
                    new StringBuffer()
                    .append(" /V ")
                    .append(newVValueBuffer.toString())
                    .append(" >>")
                    .toString());
          // The choice value is wrapped as a one-element list so the /I selected-index array can
          // be rebuilt in the same way as for multi-select values.
          Vector v_vector = new Vector(1);
          v_vector.addElement(escapedValue);
          strBuffer = modifySelectedIndexI(strBuffer, objectKey, v_vector);
        }
      }
      else {
        // check box or radio button
        String strValue = FPUtil.replaceSpace(escapedValue);

        if(idx!=-1) {
          // find index of first not space character after V
          int length = strAPContent.length();
          int nameTknBegIdx = -1;
          int i=idx+2;
          char tmpC;
          for(;i<length;i++) {
            // The scan skips white space after "/V" up to the first character that
            // PDFObjectTokenizer accepts as the start of a value, which is where the old name
            // begins.
            if( (tmpC=strAPContent.charAt(i))>' '&&PDFObjectTokenizer.isValueStarted(tmpC)) {
              nameTknBegIdx=i;
              break;
            }
          }

          strBuffer = VersionUtil.replace(strBuffer,
            nameTknBegIdx, PDFObjectTokenizer.getNameEndIdx(nameTknBegIdx,
            length,strAPContent),
            new StringBuffer()
            .append("/")
            .append(strValue)
            .toString());
        } else {
          strBuffer = VersionUtil.replace(strBuffer,
            lastRight, lastRight+2,
            new StringBuffer()
            .append(" /V /")
            .append(strValue)
            .append(" >>")
            .toString());
        }
      }
      // set objectStorage
      objectStorage.put(objectKey, strBuffer.toString());
    } catch(Exception e) {
      Logger.log(e);
    }
    return strBuffer.toString();
  }

    /**
     * Writes a multi-select value as an array: ["x", "y"] becomes " /V [(x)(y)]". Each element of
     * the caller's vector is replaced by its escaped form, and that escaped list is then used to
     * rebuild /I. The field type is not consulted.
     */
    private String modifyV(Integer objectKey, Vector newVValueVector, int fieldType) {
        // escape every selected value (multiselect list box)
        for(int i=0;i<newVValueVector.size();i++)
        {
            String tam = (String)newVValueVector.elementAt(i);
            newVValueVector.setElementAt(PDFString.escape(FormUtil.deAdjustCR(tam)),i);
        }

        String strAPContent = (String)objectStorage.get(objectKey);
        StringBuffer strBuffer = new StringBuffer(strAPContent);
        try
        {
            int idx = strAPContent.indexOf("/V");
            int lastRight = strAPContent.lastIndexOf(">>");
            StringBuffer newVValueBuffer = new StringBuffer();
            newVValueBuffer.append("[");
            for(int i=0;i<newVValueVector.size();i++)
            {
              newVValueBuffer.append("(");
              newVValueBuffer.append(newVValueVector.elementAt(i));
              newVValueBuffer.append(")");
            }
            newVValueBuffer.append("]");
            if(idx!=-1)
            {
                // The old /V entry ends at the next slash, or at the last ">>" when /V is the
                // final entry.
                int nextKey = strAPContent.indexOf("/", idx+1);
                strBuffer = VersionUtil.replace(strBuffer, idx,
                        nextKey == -1 ? lastRight : nextKey,
                        new StringBuffer()
                        .append(" /V ")
                        .append(newVValueBuffer.toString())
                        .toString()
                        );
            }
            else
                strBuffer = VersionUtil.replace(strBuffer, lastRight, lastRight+2,
                    new StringBuffer()
                    .append(" /V ")
                    .append(newVValueBuffer.toString())
                    .append(" >>")
                    .toString()
                    );

            // set up I tag
            strBuffer = modifySelectedIndexI(strBuffer,objectKey,newVValueVector);
            objectStorage.put(objectKey, strBuffer.toString());
        }
        catch(Exception e)
        {
            Logger.log(e);
        }
        return strBuffer.toString();
  }

  /**
   * Replace the value of the DV entry
   */
  private String modifyDV(String strAPContent, String dvValue) {
    StringBuffer strBuffer = new StringBuffer(strAPContent);

    int vDraw_DV_index = 0;
    vDraw_DV_index = strAPContent.indexOf("/DV (");
    int lParenIndx  = strAPContent.indexOf("(", vDraw_DV_index);
    int rParenIndx = strAPContent.indexOf(")", vDraw_DV_index);

    strBuffer = VersionUtil.replace(strBuffer, lParenIndx, rParenIndx+1,
                 new StringBuffer().append("(").append(dvValue).append(")").toString());

    return strBuffer.toString();
  }

  private String composeTextDisplay(String value,
                             int fontSizeInt,
                             String alias,
                             int width, int height, int alignVar, boolean multiLine) {
    // Writes the text as a literal string rather than as glyph ids.
    return composeTextDisplay(value,fontSizeInt,alias,width,height,alignVar,multiLine,false);
  }

  /**
   * Builds the BT...Tj...ET text blocks for an appearance stream, one block per line. With unicode
   * set, the text is written as hex glyph ids from the font controller instead of as an escaped
   * literal. On an exception the blocks built so far are returned.
   */
  private String composeTextDisplay(String value,
                             int fontSizeInt,
                             String alias,
                             int width, int height, int alignVar, boolean multiLine, boolean unicode) {
    StringBuffer strTmp = new StringBuffer();
    try {
      // Lines come from FormUtil.wrapAndSeparateLines for the box width; line i has its baseline
      // at height - 1 - fontSize * (i + 1), so with height 30 and size 10 the lines sit at 19, 9
      // and -1.
      if(multiLine) {
        Vector newLineVector = FormUtil
        .wrapAndSeparateLines
       (value,
        fontSizeInt,
        alias,
        width,
        -1.0F,
        fontFactory,
        alignVar);
        for (int i=0;i < newLineVector.size();i++) {
          int tmpHeight = height-1-fontSizeInt*(i+1);
          String newLineValue =
              (String)newLineVector.elementAt(i);
          strTmp.append("BT\r")
                .append(getStartingPosition(newLineValue,
                                            fontSizeInt,
                                            alias,
                                            width,
                                            tmpHeight, alignVar));
          if(unicode) {
            strTmp.append("<")
              .append(fontFactory.getGlyfID(alias, newLineValue))
              .append("> Tj\r");
          } else {
            strTmp.append("(")
              .append(PDFString.escape(newLineValue))
              .append(") Tj\r");
          }
          strTmp.append("ET\r");
        }
      } else {
        // Bidi reordering is applied only on the single-line path. Left-aligned text is processed
        // in left-to-right mode, and the font controller's locale, when present, is passed to the
        // reordering.
        boolean isBidiString = Bidi.isBidiString(value);
        if(isBidiString) {
          Bidi bidi = new Bidi();

          // left aligned text uses Bidi mode 0
          if (alignVar == 0){
            bidi.setMode(Bidi.LTR);
          }

          // Get the Locale String
          String localeString = fontFactory.getLocale();
          if (localeString!=null)
            bidi.setLocale(localeString);
          value = bidi.process(value);
        }
        strTmp.append("BT\r")
        .append(getStartingPosition(value,
        fontSizeInt, alias, width, height-1-fontSizeInt,alignVar));
        if(unicode) {
          strTmp.append("<")
            .append(fontFactory.getGlyfID(alias, value))
            .append("> Tj\r");
        } else {
          strTmp.append("(")
            .append(PDFString.escape(value))
            .append(") Tj\r");
        }
        strTmp.append("ET\r");
      }
    } catch(Exception e) {
      Logger.log(e);
    }
    return strTmp.toString();
  }

  /**
   * Use 1 as starting X position when the text does not fit or is
   * left aligned.
   */
  private String getStartingPosition(String value,
                                float fontSizeFloat,
                                String alias,
                                float width, float height,
                                int alignVar) {
    StringBuffer strBuffer = new StringBuffer();

    float valueWidth = fontFactory.getTextWidth(alias, value,  fontSizeFloat);
    float startingPoint = 0.0f;

    switch(alignVar)
    {
    case 1: // center
      {
        startingPoint = (width-valueWidth)/2;
        if( startingPoint > 0 )
          strBuffer.append(Float.toString(startingPoint));
        else
          strBuffer.append("1");
       break;
      }
    case 0: // left
      {
      strBuffer.append("1");
       break;
      }
    case 2: // right
      {
        startingPoint = width - valueWidth - 1.0f;
        if( startingPoint > 0 )
          strBuffer.append(Float.toString(startingPoint));
        else
          strBuffer.append("1");
        break;
      }
     default:
        break;
    }
    strBuffer.append(
      new StringBuffer().append(" ")
            .append(Float.toString(height))
            .append(" TD\r")
            .toString());
      return strBuffer.toString();
  }

  private int getLengthOfStream(Integer objectKey) {
    // Resolves the stream's /Length through FormUtil, which receives the whole object table in
    // case the length is stored as a reference.
    return FormUtil.getLengthOfStream(
      (String)objectStorage.get(objectKey),
      objectStorage);
  }

  /**
   * Returns the /Filter value with the brackets of an array removed, for example "/FlateDecode"
   * from "[/FlateDecode]". A chain such as "[/A /B]" becomes "/A /B", which the callers do not
   * treat as Flate.
   */
  private String getFilterValue(int fromIdx, String streamContent) {
      String filterValueStr =
          FPUtil.getPDFAttributeValue(fromIdx, streamContent);
      if(filterValueStr==null)
        return filterValueStr;
      int idx_bl = filterValueStr.indexOf('[');
      if(idx_bl!=-1) {
        filterValueStr =
            filterValueStr.
            substring(idx_bl+1,filterValueStr.indexOf(']')).
            trim();
      } else filterValueStr = filterValueStr.trim();

      return filterValueStr;
  }

  /**
   * Replaces the content of one text appearance stream. The value is formatted through
   * FormUtil.applyFormat with the locale and time zone. A Flate stream is inflated, the body is
   * rebuilt, the font is added to /Resources, and the stream is deflated again before /Length is
   * corrected. A filter other than /FlateDecode, or a failed inflate, leaves the stream unchanged.
   */
  private void changeAP( Integer objectNumber,
    Integer apNumber,
    String value,
    Hashtable curFontTable,
    Integer fieldKey,
    int alignment,
    boolean multiLine) {
    Integer fontObjKey =
    (Integer)curFontTable.get("FontKey");
    String curFontName =
    (String)curFontTable.get("BaseFontName");
    int curFontSize =
    ((Integer)curFontTable.get("FontSize")).intValue();
    String curFontAlias =
    (String)curFontTable.get("FontName");
    String fontColor =
    (String)curFontTable.get("FontColor");
    String tmpValue = FormUtil.applyFormat(objectNumber,
                   value,
                   objectStorage,
                   mLocale,
                   mTimeZone);
    // first judge if ttf covert is required when the string
    // contains unicode character
    if(FormUtil.isTTFRequired(tmpValue)) {
      // Text that needs a TrueType font switches to the controller's "default" font, whose key and
      // alias then replace those of the field's font.
      curFontName = "default";
    }

    boolean isTTF = fontFactory.isTTFUsed(curFontName);
    if(isTTF) {
      fontObjKey =
         fontFactory.getTTFKey(curFontName);
      curFontAlias =
         fontFactory.getTTFAliasName(curFontName);
    }

    // The number is recorded even when it is null, so later fields can see which appearance
    // objects this pass has already rewritten.
    apKeyStorage.addElement(apNumber);

    if (apNumber!=null) {
      String apContent = (String) objectStorage.get(apNumber);
      // check if the stream is compressed
      boolean isDeflate = false;
      int streamLength = 0;
      int filterIdx = apContent.indexOf("/Filter");
      streamLength = getLengthOfStream(apNumber);
      int streamBeginIdx =
          FormUtil.getStartIdxOfStream((String) objectStorage.get(apNumber));

      // deflate used, inflate needed
      if(filterIdx!=-1)
      {
        String tmpStr = getFilterValue(filterIdx+7, apContent);
        if("/FlateDecode".equals(tmpStr)) {
          isDeflate = true;
          String cmprsdDataStr = null;
          try
          {
            // Each byte of the stream is held as one ISO-8859-1 character, so converting with this
            // charset gives back the exact bytes for inflating and deflating.
            cmprsdDataStr =
                apContent.substring(streamBeginIdx,

                          streamBeginIdx+streamLength);
            byte[] uncompressedBytes =
                InflateFilter.inflate(cmprsdDataStr.getBytes("iso-8859-1"));
            cmprsdDataStr =
                new String(uncompressedBytes, "iso-8859-1");

            apContent = VersionUtil.replace(new StringBuffer(apContent),
                           streamBeginIdx,
                           streamBeginIdx+streamLength,
                           cmprsdDataStr).toString();
            objectStorage.put(apNumber, apContent);
          }
          catch(Exception e)
          {
            Logger.log("when uncompressing data, error is happened",
                       Logger.EXCEPTION);
            return;
          }
        } else if(tmpStr!=null&&!"".equals(tmpStr)) {
          StringBuffer logBuffer = new StringBuffer();
          logBuffer.append("[");
          logBuffer.append(tmpStr);
          logBuffer.append("] ");
          logBuffer.append("compression is not supported");
          logBuffer.append(" by PDFFormProcessor.");
          Logger.log(logBuffer.toString(), Logger.ERROR);
          return;
        }
      }
      StringBuffer uncompressedStreamBuffer = new StringBuffer(apContent);

      if (streamLength==0) {
      }

      try{
        // The alias goes into the Tf operator, while the base font name is passed on to measure
        // text widths and to look up glyph ids.
        uncompressedStreamBuffer = VersionUtil.replace(uncompressedStreamBuffer,
                      streamBeginIdx,
                      FormUtil.getEndOfStream(apContent),
                      composeAPStreamBody(apNumber,
                              curFontAlias,
                              curFontName,
                              curFontSize,
                              alignment,
                              tmpValue,
                              fontColor,
                              multiLine,
                              isTTF));
      }catch(Exception e){
        Logger.log(e);
      }
      uncompressedStreamBuffer =
          addFontInfoToResources(uncompressedStreamBuffer,
          fontObjKey,
          curFontAlias);
      String tmAString = uncompressedStreamBuffer.toString();
      objectStorage.put(apNumber, tmAString) ;

      int newStreamBeginIdx = -1;
      int newStreamEndIdx = -1;
      // The new body has a different size, so the stream bounds are located again in the rebuilt
      // text rather than reused.
      newStreamBeginIdx = FormUtil.getStartIdxOfStream(tmAString);
      newStreamEndIdx = FormUtil.getEndOfStream(tmAString);
      int newStreamLen = newStreamEndIdx-newStreamBeginIdx;

      if(isDeflate) {
          // compress again and calculate new length
          String cmprsdDataStr = null;
          try
          {
            cmprsdDataStr =
                tmAString.substring(newStreamBeginIdx,
                                    newStreamEndIdx);
            byte[] compressedBytes =
                DeflateFilter.deflate(cmprsdDataStr.getBytes("iso-8859-1"));
            cmprsdDataStr =
                new String(compressedBytes, "iso-8859-1");
            // /Length must count the compressed bytes, so the length of the deflated string
            // replaces the uncompressed one.
            newStreamLen = cmprsdDataStr.length();

	        //Now set the compressed data back in string buffer
	        uncompressedStreamBuffer =
	            VersionUtil.replace(uncompressedStreamBuffer,
	                newStreamBeginIdx,
	                newStreamEndIdx,
	                cmprsdDataStr);
	        tmAString = uncompressedStreamBuffer.toString();
          }
          catch(Exception e)
          {
            Logger.log("When compressing stream data again, error is happened...........",
                       Logger.EXCEPTION);
            Logger.log(e);
          }
      }

      // The number after "/Length" is replaced, including a reference such as "12 0 R", which
      // PDFObjectTokenizer reads up to the R; for example "/Length 12 0 R" becomes "/Length 345".
      int lenIdx = tmAString.indexOf(" ",
               tmAString.indexOf("/Length"))+1;

      int tmpIdx = PDFObjectTokenizer.getRefOrNumberEndIdx(lenIdx,
                                         tmAString.length(),
                                         tmAString);
      uncompressedStreamBuffer = VersionUtil.replace(uncompressedStreamBuffer,
        lenIdx,
        tmpIdx,
        Integer.toString(newStreamLen));
      objectStorage.put(apNumber, uncompressedStreamBuffer.toString());
    }
  }// end changeAP

  /**
   * Check the string against the font and obtain the font info to use
   */
  private Hashtable checkTextAndObtainFontInfo(Hashtable hFontInfo, String string) {
    return FormUtil.checkTextAndObtainFontInfo(hFontInfo,
                                               mNewFontTable,
                                               fontFactory,
                                               string);
  }

  private void changeAP(Integer pOBJ_NUM, String sValue)
                         throws Exception {
    // Calls the text-field overload without a field name, so the dotted-name rule for creating a
    // new appearance does not apply.
    changeAP(null, pOBJ_NUM, sValue);
  }

   /**
    * Chooses the appearance objects and the font for a text field, then rewrites each appearance.
    * When the field has no /AP of its own, the font and /AP of its first kid are used. With no
    * font information at all, a copy of the form's default font table is used, with the size taken
    * from the field when it is non-zero; for example 9.6 becomes 10.
    */
   private void changeAP(String fieldName,
               Integer pOBJ_NUM,
               String sValue) throws Exception {
    int textFieldScanType = 0;
    int apNumUsedToGetAlign = pOBJ_NUM;
    // get curent AP raference
    Integer apRef =
        FormUtil.getAPRef((String)objectStorage.get(pOBJ_NUM));
    // get curent font table
    Hashtable curFVTable = getFontInfo(pOBJ_NUM);
    // get current alignment value
    int alignment = FormUtil.getAlignment(pOBJ_NUM, objectStorage);
    // get current value of multiline for textfield
    boolean multiline = FormUtil.allowMultiLine(pOBJ_NUM, objectStorage);
    Vector kidsList = null;
    // if no AP raference, try its Kids
    if(apRef==null) {
      kidsList = FormUtil.getKidsObjNo((String)objectStorage.get(pOBJ_NUM));
      if(kidsList==null||kidsList.size()==0)
      {
        // do nothing here
      }
      else
      {
        Hashtable tmpFValue =
            null;
        Integer kidIntObjNum =
            (Integer)kidsList.elementAt(0);
        tmpFValue = getFontInfo(kidIntObjNum);
        if(tmpFValue!=null)
          curFVTable = tmpFValue;

        apRef = FormUtil.getAPRef((String)objectStorage.get(kidIntObjNum));
        apNumUsedToGetAlign = kidIntObjNum;
      }
    }

    if(curFVTable==null) {
      curFVTable =
          (Hashtable)formCollector.getDefaultFontTable().clone();
      // update font size if DA provides font size non-zero informatioin
      float daSize = FormUtil.getFontSize(pOBJ_NUM, objectStorage);
      if(daSize!=0) {
        curFVTable.put("FontSize",
                       new Integer(Math.round(daSize)));
      }
    }

    // The font is checked against the text and may be swapped; FormUtil.adjustFontSize then fits
    // the size to the box and the length of the text.
    curFVTable = checkTextAndObtainFontInfo(curFVTable, sValue);

    Integer fontObjectNumber = (Integer)curFVTable.get("FontKey");
    // adjust the font size by its bound box and drawing text length
    FormUtil.adjustFontSize(curFVTable, pOBJ_NUM, sValue, objectStorage, fontFactory);

    // handle (change AP for) each widget of a field with several kids
    if(kidsList!=null && kidsList.size()>1) {
      int kidsListSize = kidsList.size();
      for(int i=0;i<kidsListSize;i++) {
        Integer curKidObjKey = (Integer)kidsList.elementAt(i);
        Integer curApRef = FormUtil.getAPRef((String)objectStorage.get(curKidObjKey));
        // a widget may specify its own alignment
        int subAlignment =alignment;
        if(FormUtil.isAlignmentSpecified(curKidObjKey, objectStorage)) {
          subAlignment = FormUtil.getAlignment(curKidObjKey, objectStorage);
        }

        // A kid with no /AP, or whose /AP was already rewritten in this pass, gets a new
        // appearance object so that widgets sharing a stream do not overwrite each other.
        if(curApRef==null||apKeyStorage.contains(curApRef)) {
          curApRef =
              FormUtil.createAP(new Integer( (int)curKidObjKey), fontObjectNumber, new Integer(textFieldScanType), pdfParser);
        }
        changeAP(curKidObjKey, curApRef, sValue, curFVTable, pOBJ_NUM,
                subAlignment, multiline);
      }
      return;
    } else if(apRef==null||apKeyStorage.contains(apRef)||(fieldName!=null&&fieldName.indexOf('.')!=-1)) {
      apRef =
          FormUtil.createAP(new Integer(apNumUsedToGetAlign), fontObjectNumber, new Integer(textFieldScanType), pdfParser);
    }
    changeAP(pOBJ_NUM, apRef, sValue, curFVTable, pOBJ_NUM, alignment, multiline);
   }

  /**
   * Calculate The value of each calculated widget.
   *
   * Sample:
   * AFSimple_Calculate(\"Sum\", new Array(\"Field1\", \"Field2\"))
   *
   **/
  private String getValueOfAFSimple_Calculate(Integer widgetKey,
      Hashtable newFValueTable, /* for check circular reference */ Vector checkList) {
    double retValue = 0;
    try{
      double tempFVal = 0;
      String strTmp = null;
      Hashtable hDefFVTable = formCollector.getFieldInfo();
      // Add this widget to checkList
      checkList.addElement(widgetKey);

      Integer tmInteger = FormUtil.getCalculationKey(widgetKey, objectStorage);
      // null means no calculation; handleCalculationField then leaves the field's value alone.
      if(tmInteger==null)
        return null;

      // AFSimple_Calculate start
      Vector a_Vec = parseArgsOfAFSimple_Calculate((String)objectStorage.get(tmInteger));
      // a) Get Calculate Function
      if (a_Vec.size()!=0) {
        strTmp = (String)a_Vec.elementAt(0);

        if(strTmp!=null) {
          Vector tmpVec = new Vector();

          // Handle the field concerning in AFSimple_Calculate
          for(int i=1;i<a_Vec.size();i++) {
            String argFieldName = (String)a_Vec.elementAt(i);

            Hashtable tmpFDefFTable = (Hashtable)hDefFVTable.get(argFieldName);
            Hashtable tmpFValTable = (Hashtable)newFValueTable.get(argFieldName);

            // if there is no this field in table, just skip
            if(tmpFValTable!=null) {
              Vector widgetKeyList = (Vector)tmpFDefFTable.get("WidgetKeys");
              Integer assignKey = null;
              if(widgetKeyList==null||widgetKeyList.size()==0)
                assignKey = (Integer)tmpFDefFTable.get("FieldKey");
              else {
                assignKey = (Integer)widgetKeyList.elementAt(0);
              }
              // Check if it has been processed
              if(assignKey!=null && (checkList.indexOf(assignKey)==-1)) {
                // calculate the value of it then put it in the value list
                String calcValue =
                    getValueOfAFSimple_Calculate(assignKey, newFValueTable, checkList);
                if(calcValue!=null) {
                  tmpFValTable.put("FieldValue", calcValue);
                }
              }
              tmpVec.addElement(tmpFValTable.get("FieldValue"));
            }
          }

          // group depend on funciton
          // SUM, PRD, AVG, MIN, MAX
          if("SUM".equalsIgnoreCase(strTmp)) {
            tempFVal = 0;
            for(int i=0;i<tmpVec.size();i++) {
              double tmpDouble = 0;
              try {
                tmpDouble = VersionUtil.parseDouble((String)tmpVec.elementAt(i));
              } catch (NumberFormatException nfe) {
                tmpDouble = 0;
              }
              retValue = retValue + tmpDouble;
            }
          } else if("PRD".equalsIgnoreCase(strTmp)) {
            // For PRD, AVG, MIN and MAX, a value that fails to parse ends the calculation, and the
            // method returns whatever retValue holds at that point.
            tempFVal = 1;
            for(int i=0;i<tmpVec.size();i++) {
              tempFVal = tempFVal * VersionUtil.parseDouble((String)tmpVec.elementAt(i));
            }
            if(tmpVec.size()>0)
              retValue = tempFVal;
          } else if("AVG".equalsIgnoreCase(strTmp)) {
            for(int i=0;i<tmpVec.size();i++) {
              retValue = retValue + VersionUtil.parseDouble((String)tmpVec.elementAt(i));
            }
            // The division happens only for two or more values; a single value is returned
            // unchanged, and no values give 0.0.
            if(tmpVec.size()>1)
              retValue = retValue / tmpVec.size();
          } else if("MIN".equalsIgnoreCase(strTmp)) {
            // MIN and MAX start from the first value; with no values the result stays 0.0.
            for(int i=0;i<tmpVec.size();i++) {
              if(i==0)
                retValue =
                    VersionUtil.parseDouble((String)tmpVec.elementAt(i));
              else {
                tempFVal = VersionUtil.parseDouble((String)tmpVec.elementAt(i));
                retValue =
                    (retValue>tempFVal ? tempFVal : retValue);
              }
            }
          } else if("MAX".equalsIgnoreCase(strTmp)) {
            for(int i=0;i<tmpVec.size();i++) {
              if(i==0)
                retValue =
                    VersionUtil.parseDouble((String)tmpVec.elementAt(i));
              else {
                tempFVal = VersionUtil.parseDouble((String)tmpVec.elementAt(i));
                retValue =
                    (retValue<tempFVal ? tempFVal : retValue);
              }
            }
          }

        }
      }
      // AFSimple_Calculate end
    } catch (Exception e) {
      Logger.log("widgetKey -> "+widgetKey.toString(),
                 Logger.STATEMENT);
      Logger.log(e);
    }

    return Double.toString(retValue);
  }

  /**
   * Reads the quoted arguments of the AFSimple_Calculate call in a JavaScript action. The
   * parenthesized text runs from the first "(" after the name to the first "\)", which is how a
   * closing parenthesis appears inside a PDF literal string. Example: from
   * AFSimple_Calculate\("SUM", new Array \("A", "B"\)\) it returns [SUM, A, B]. Line separators
   * are removed from each argument, and a missing call gives an empty vector.
   */
  private Vector parseArgsOfAFSimple_Calculate(String inputString) {
      Vector retVector = new Vector();
      try {
        int startIdx,endIdx;
        int tmpI = inputString.indexOf("AFSimple_Calculate");
        if(tmpI!=-1)
        {
          String strAFNumberFormat = inputString.substring(
            inputString.indexOf("(", tmpI)+1,
          inputString.indexOf("\\)", tmpI));
          startIdx = 0;
          endIdx = -1;

          // collect the quoted arguments
          while(startIdx!=-1) {
            // Quotes are taken in pairs: the text between the first and second quote, then between
            // the third and fourth, and so on.
            if(endIdx!=-1) {
              retVector
            .addElement(FormUtil.removeLineSeparator(
            strAFNumberFormat.substring(startIdx+1,
            endIdx)));
            }
            startIdx = strAFNumberFormat.indexOf("\"", endIdx+1);
            endIdx = strAFNumberFormat.indexOf("\"", startIdx+1);
          }
        }
      } catch (Exception e) {
        Logger.log(e);
      }
      return retVector;
    }

  private String composeAFNumberFormat(String inputString) {
    return
        FormUtil.handleSepStyleAndCurrency(inputString,
                                           0, "$", true);
  }

  private String composeAPStreamBody(Integer aObjectNumber,
                                     String fontName,
                                     String fontRef,
                                     int fontSizeInt,
                                     int alignVar,
                                     String value,
                                     String fontColor,
                                     boolean multiLine){
    return composeAPStreamBody(aObjectNumber, fontName, fontRef, fontSizeInt, alignVar, value, fontColor, multiLine, false);
  }

  /**
   * Builds the content of a text appearance: any drawing that came before the /Tx marked content,
   * then a /Tx BMC ... EMC block that sets the colour ("0 g", black, when none is given), selects
   * the font and draws the text. On an exception, the part built so far is returned.
   */
  private String composeAPStreamBody(Integer aObjectNumber,
                                     String fontName,
                                     String fontRef,
                                     int fontSizeInt,
                                     int alignVar,
                                     String value,
                                     String fontColor,
                                     boolean multiLine,
                                     boolean unicode) {

    StringBuffer strBuffer = new StringBuffer();
    try {
      String strStreamTmp =
          (String)objectStorage.get(aObjectNumber);
      int startIdx = strStreamTmp.indexOf("/BBox");
      int tmpIdx = strStreamTmp.indexOf("[",startIdx)+1;
      int endIdx = strStreamTmp.indexOf("]",startIdx);
      String tmpVal = strStreamTmp.substring(tmpIdx,endIdx);

      StringTokenizer boxST = new StringTokenizer(tmpVal);
      // loose these first 2 value
      boxST.nextToken();
      boxST.nextToken();

      // box width and height
      String fontWidthStr = boxST.nextToken();
      int _fontWidth = (new Float(fontWidthStr)).intValue();
      String fontHeightStr =
          boxST.nextToken();
      int _fontHeight = (new Float(fontHeightStr)).intValue();

      // keep the existing stream content before /Tx
      int streamBeginIdx =
          FormUtil.getStartIdxOfStream(strStreamTmp);
      int streamEndIdx =
          FormUtil.getEndOfStream(strStreamTmp);
      // Old content is kept only when the stream is longer than 15 characters; with a /Tx marker
      // more than 10 characters in, the drawing before the marker is kept, and with no marker the
      // whole old stream is kept.
      if(streamBeginIdx!=-1&&streamEndIdx-streamBeginIdx>15) {
        int brokenFillInLinePos = strStreamTmp.indexOf("/Tx");
        if(brokenFillInLinePos!=-1&&(brokenFillInLinePos-streamBeginIdx)>10) {
          strBuffer.append(strStreamTmp
                           .substring(streamBeginIdx,
                           brokenFillInLinePos));
        } else if(brokenFillInLinePos==-1)
          strBuffer.append(strStreamTmp.substring(streamBeginIdx,
                           streamEndIdx));
      }

      strBuffer.append(" /Tx BMC ");
      if (fontColor!=null) {
        strBuffer.append(fontColor);
      } else {
        strBuffer.append("0 g");
      }
      strBuffer.append("\rBT\r")
      .append(new StringBuffer()
              .append(fontName)
              .append(" ")
              .append(Integer.toString(fontSizeInt))
              .append(" Tf\rET\r")
              .toString())
      .append(composeTextDisplay(value,
                          fontSizeInt,
                          fontRef,
                          _fontWidth,
                          _fontHeight,
                          alignVar,
                          multiLine,
                          unicode));
      strBuffer.append("EMC");
    } catch(Exception e) {
      Logger.log(e);
    }
    return strBuffer.toString();
  }

  /** Replaces the reference "n 0 R" at from (after white space) with object n's dictionary. */
  private StringBuffer inlineReference(StringBuffer buf, int from) {
    String s = buf.toString();
    String num = FormUtil.getInteger(from, s);
    if ("".equals(num) || s.indexOf("R", from) == -1)
      return buf;
    String dict = FPUtil.getFirstDictionary((String)objectStorage.get(new Integer(num)));
    return dict == null ? buf : VersionUtil.replace(buf, from, s.indexOf("R", from) + 1, " " + dict);
  }

  /**
   * Makes sure the stream's /Resources lists the font under its alias, written as "alias num gen
   * R". The generation number is found by the object number's position in objectNumbers, so the
   * key must be registered there. If anything throws, the buffer is returned as it stood at that
   * point.
   */
  private StringBuffer addFontInfoToResources(StringBuffer aStreamBuffer,
                                              Integer fontKey,
                                              String fontAlias) {
    try {
      String aStrTemp = aStreamBuffer.toString();

      // do add
      int resrs = aStrTemp.indexOf("/Resources") + 10;
      // An indirect /Resources or /Font (as other tools write them) is copied in as a dictionary.
      if (resrs != 9)
        aStreamBuffer = inlineReference(aStreamBuffer, resrs);
      int fntIdx = aStreamBuffer.toString().indexOf("/Font", resrs);
      if (resrs != 9 && fntIdx != -1)
        aStreamBuffer = inlineReference(aStreamBuffer, fntIdx + 5);
      aStrTemp = aStreamBuffer.toString();
      int dic = aStrTemp.indexOf("<<", resrs);
      // With no /Font, a full "/Font << alias n g R >>" entry is inserted right after the first
      // "<<" that follows /Resources.
      if(fntIdx==-1) {            // no Font
        aStreamBuffer = VersionUtil.replace(aStreamBuffer,
        dic, dic+2,
        new StringBuffer()
        .append("<< /Font << ")
        .append(fontAlias)
        .append(" ").append(fontKey.toString())
        .append(" ").append(reuseNumbers.elementAt(objectNumbers.indexOf(fontKey)))
        .append(" R >> ")
        .toString());
      } else {
        int idx =
            aStrTemp.indexOf(fontAlias);
        // Entries are added in front of the first ">>" after /Font, which closes the font
        // dictionary when the font entries themselves hold no nested dictionaries.
        int tmpIdx = aStrTemp.indexOf(">>", fntIdx);
        if(idx==-1) {         // The font is not in Resources
          aStreamBuffer = VersionUtil.replace(aStreamBuffer,
                       tmpIdx, tmpIdx+2,
                       new StringBuffer()
                       .append(" ")
                       .append(fontAlias)
                       .append(" ").append(fontKey.toString())
                       .append(" ").append(reuseNumbers.elementAt(objectNumbers.indexOf(fontKey)))
                       .append(" R >>")
                       .toString());
        }
        else {         // font name found only inside the stream, not in the resources
          int streamIdx = aStrTemp.indexOf("stream");
          // An alias that occurs only after the "stream" keyword, inside the drawing operators, is
          // not yet a resource entry, so it is added as well.
          if(streamIdx!=-1&&streamIdx<idx) {
            aStreamBuffer = VersionUtil.replace(aStreamBuffer,
                         tmpIdx, tmpIdx+2,
                         new StringBuffer()
                         .append(" ")
                         .append(fontAlias)
                         .append(" ").append(fontKey.toString())
                         .append(" ").append(reuseNumbers.elementAt(objectNumbers.indexOf(fontKey)))
                         .append(" R >>")
                         .toString());
          }
        }
      }
    } catch (Exception e) {
      Logger.log(e);
    }
    return aStreamBuffer;
  }

  /**
   * While Kids, the last one is the one needed
   * If no /Kids, return null
   **/
  private Integer getKidObjNo(Object objectKey) {
    try {
      String strAPContent =
      (String)objectStorage.get(objectKey);
      int kidsIdx = strAPContent.indexOf("/Kids");
      if(kidsIdx!=-1) {
        Vector kidsList =
        FormUtil.parseArrayWithRef(FormUtil.getArray(kidsIdx, strAPContent));
        return (Integer)kidsList.elementAt(kidsList.size()-1);
      }
    } catch(Exception e) {
      Logger.log(e);
    }
    return null;
  }

  public Hashtable getFieldInfo(Integer objectKey) {
    return getFieldInfo(getFontInfo(objectKey), objectKey);
  }

  /**
   * When no font table is known for the field, the form's default font information from the
   * document root is used.
   */
  public Hashtable getFieldInfo(Hashtable fontTable, Integer fieldObjNo) {
    if(fontTable==null) {
      fontTable =
          FormUtil.getDefaultFontInfo(
          pdfParser.getRootKey() ,
          objectNumbers ,
          objectStorage );
    }
    return
  FormUtil.getFieldInfo(
  fontTable, fieldObjNo, objectStorage);
  }

  protected Hashtable getFontInfo(Integer fieldKey) {
    // Returns null when no font can be found for the field; callers then fall back to a copy of
    // the collector's default font table.
    return FormUtil.getFontInfo(fieldKey,
                                objectNumbers,
                                objectStorage,
                                fontCache);
  }

    /**
     * Sorts the labels with a selection sort using String.compareTo, which compares
     * case-sensitively by character code, and moves each value to the same new position as its
     * label. Example: labels [b, a, c] with values [2, 1, 3] become [a, b, c] and [1, 2, 3]. Equal
     * labels keep their order. values must be at least as long as labels, and empty labels leave
     * both vectors unchanged.
     */
    public void sortValues(Vector values, Vector labels)
    {
    if (labels.size()==0) return;

    Vector lbl = (Vector)labels.clone();
    Vector val = (Vector)values.clone();
    labels.removeAllElements();
    values.removeAllElements();

    while(!lbl.isEmpty())
    {
      String tmpS01=(String)lbl.firstElement();
      int indx=0;

      for(int j=1;j<lbl.size();j++)
      {
        String tmpS02=(String)lbl.elementAt(j);
        // tmps01 greater
        if(tmpS01.compareTo(tmpS02)>0)
        {
          tmpS01=tmpS02;
          indx = j;
        }
      }

      labels.addElement(tmpS01);
      values.addElement(val.elementAt(indx));
      lbl.removeElementAt(indx);
      val.removeElementAt(indx);
    }
  }

  /**
   *
   * Setup ListBox
   * addText:
   * Vector anExportValue =["exptValue-1","exptVale-2","exptValue-3"];
   * Vector aDisplayName = ["disName-1","disName-2","disName-3"];
   *
   **/
  public void setLOV(String fieldName, Vector anExportValue, Vector aDisplayName)
      throws Exception{
    Integer objectNumber =
        formCollector.getObjectID(fieldName);

    if(objectNumber==null)
          throw new FatalException(
              new StringBuffer()
              .append("Field Name: '")
              .append(fieldName)
              .append("' not found in template!")
              .toString());

    String strFieldContent = (String)objectStorage.get(objectNumber);
    StringBuffer strFieldBuffer = new StringBuffer(strFieldContent);
    StringBuffer tmpBuffer = new StringBuffer();

    int optIdx = strFieldContent.indexOf("/Opt");
    int dic = strFieldContent.lastIndexOf(">>");
    int optStrBufSize = anExportValue.size();

    // if the sort bit (20) of Ff is set, sort the display values
    if (FormUtil.getFfValue(objectNumber, objectStorage, 20))
    {
        sortValues(anExportValue,aDisplayName);
    }

    tmpBuffer.append("[");
    for (int ind=0;ind<optStrBufSize;ind++) {
        String exp = PDFString.escape((String)anExportValue.elementAt(ind));
        String dis = PDFString.escape((String)aDisplayName.elementAt(ind));
        tmpBuffer.append("[");
          tmpBuffer.append("(");
          tmpBuffer.append(exp);
          tmpBuffer.append(")");
        tmpBuffer.append("(");
          tmpBuffer.append(dis);
          tmpBuffer.append(")");
        tmpBuffer.append("]");
    }
    tmpBuffer.append("]");

    if(optIdx != -1){
      // The old array ends before the next key, or before the last ">>"; the scan then steps back
      // to the last "]" or ")". For example, in "/Opt [(a)(b)] /V (a)" the span "/Opt [(a)(b)]" is
      // replaced.
      int optEIdx = strFieldContent.indexOf("/", optIdx+1);
      optEIdx = (optEIdx == -1 ? dic : optEIdx) - 1;

      while( strFieldContent.charAt(optEIdx) != ']' && strFieldContent.charAt(optEIdx) != ')' ) optEIdx--;

          strFieldBuffer = VersionUtil.replace(strFieldBuffer,
                         optIdx,
                         optEIdx+1,
                         new StringBuffer()
                         .append(" /Opt ")
                      .append(tmpBuffer.toString())
                         .toString());
    } else {
    strFieldBuffer = VersionUtil.replace(strFieldBuffer,dic,dic+2,
                        new StringBuffer()
                        .append(" /Opt ")
                        .append(tmpBuffer.toString())
                        .append(" >>")
                        .toString());
    }

    // --->>> Remove V entry
    int valIdx = strFieldBuffer.toString().indexOf("/V");
    // The /V entry is removed up to the next slash, so its value must not be the last entry before
    // ">>".
    if(valIdx!=-1) {
      strFieldBuffer = VersionUtil.replace(strFieldBuffer,
                       valIdx,
                       strFieldBuffer.toString().indexOf("/",valIdx+1),
                       "");
    }

    // <<<--- Remove V entry

    objectStorage.put(objectNumber, strFieldBuffer.toString());
  }

  /**
   * Returns the object text with its stream inflated when /Filter is /FlateDecode, and null when
   * the object has no filter or a different one. The stream start is read from the stored object,
   * so apContent must have the same layout before its stream. Inflate errors propagate to the
   * caller.
   */
  public String replaceCompressedStream(String apContent, Integer apNumber)
    throws Exception {
      int streamLength = 0;
      int filterIdx = apContent.indexOf("/Filter");
      streamLength = FormUtil.getLengthOfStream(apContent, objectStorage);
      int streamBeginIdx =
          FormUtil.getStartIdxOfStream((String) objectStorage.get(apNumber));

      // deflate used, inflate needed

      if(filterIdx!=-1)
      {
        String tmpStr = getFilterValue(filterIdx+7, apContent);
        if("/FlateDecode".equals(tmpStr)) {
          String cmprsdDataStr = null;
          cmprsdDataStr =
              apContent.substring(streamBeginIdx,
                        streamBeginIdx+streamLength);

          byte[] uncompressedBytes =
              InflateFilter.inflate(cmprsdDataStr.getBytes("iso-8859-1"));
          cmprsdDataStr =
              new String(uncompressedBytes, "iso-8859-1");

          apContent = VersionUtil.replace(new StringBuffer(apContent),
                         streamBeginIdx,
                         streamBeginIdx+streamLength,
                         cmprsdDataStr).toString();
          return apContent;
        } else {
          return null;
        }
      }
      return null;
  }

  /**
   * Rewrites only an array-form /I (selected indexes) entry, using each selected value's position
   * in the export list of /Opt. Example: with "/Opt[[(1)(German)][(2)(English)]]" and the
   * selection ["2"], "/I[0]" becomes "/I[1]". Values not in the export list are left out; a scalar
   * "/I 0" or a missing /I is not changed.
   */
  public StringBuffer  modifySelectedIndexI(StringBuffer strBuffer, Integer objectKey,Vector dispName){

        String strAFContent = strBuffer.toString();
        int tmpStartIdx = strAFContent.indexOf("/I");

        //Sample:
        //          " /I[0 1 2]"
        //          " /I 0"

          //get Options value from PDF
        String iOptArray = getOptData(objectKey);
        Vector iOptVector  = getInternalValues(iOptArray);

        while(tmpStartIdx!=-1)
        {
          // A key whose text up to the next slash holds no "[" is not the array form, so the
          // search moves on to the next "/I".
          int tmp = strAFContent.indexOf("/",tmpStartIdx + 1);
          if(tmp==-1) tmp = strAFContent.lastIndexOf(">>");
          if( (strAFContent.substring(tmpStartIdx+2,tmp)).indexOf("[") != -1)
          {
            StringBuffer metaData = new StringBuffer();
            metaData.append("/I[");
            for (int i=0;i<dispName.size();i++)
            {
              String tam = (String) dispName.elementAt(i);
              int I_index = iOptVector.indexOf(tam);
              if(I_index!=-1)
              {
                metaData.append(I_index);
                if(i!=dispName.size()-1)
                metaData.append(" ");
              }
            }
            metaData.append("]");
            strBuffer = VersionUtil.replace(strBuffer, tmpStartIdx, tmp, metaData.toString());
            break;
          }
          tmpStartIdx = strAFContent.indexOf("/I",tmp);
        }

        return strBuffer;
  }

  /** Index just past the array that starts at or after from, or -1. */
  private static int getArrayEndIdx(String s, int from) {
    // Brackets inside literal strings are ignored, and a backslash skips the next character; for
    // "/Opt [(a])(b)] /V" the index just past the final "]" is returned.
    int depth = 0, paren = 0;
    for (int i = from; i < s.length(); i++) {
      char c = s.charAt(i);
      if (paren > 0 && c == '\\') i++;
      else if (c == '(') paren++;
      else if (paren > 0 && c == ')') paren--;
      else if (paren == 0 && c == '[') depth++;
      else if (paren == 0 && c == ']' && depth > 0 && --depth == 0) return i + 1;
    }
    return -1;
  }

  /**
   * Returns the /Opt entry with the white space outside strings removed, so "/Opt [ (a) (b) ]"
   * becomes "/Opt[(a)(b)]", the form that getInternalValues and getLabels test for. A field
   * without /Opt gives "".
   */
  public String getOptData(Integer objectKey)
  {
      String textContent = (String) objectStorage.get(objectKey);
      int optStartIdx = textContent.indexOf("/Opt");
      int optEndIdx = getArrayEndIdx(textContent, optStartIdx+1);
      if( (optEndIdx) == -1)
      {
          // When no closing bracket is found, the entry is cut at the next ">>".
          optEndIdx = textContent.indexOf(">>",optStartIdx+1);
      }

      if( (optStartIdx!=-1) && (optEndIdx!=-1))
      {
        StringBuffer sb = new StringBuffer( (new StringBuffer(textContent)
                                             .substring(optStartIdx,optEndIdx)).toString());

        // remove whitespace outside of the parentheses

        StringBuffer meta = new StringBuffer(sb.length());

        //Flag to check whether we are inside the parenthesis or not.
        boolean isInBrackets = false;

        for ( int i=0;i< sb.length();i++)
        {
          char ch = sb.charAt(i);

          if( ch =='(')
          {
            isInBrackets= true;
          }
          else if (ch==')')
          {
            isInBrackets=false;
          }


          if( !isInBrackets  && Character.isWhitespace(ch) )
          {
            continue;
          }
          else
          {
            meta.append(ch);
          }
        }

        return meta.toString();
      }
      else
        return "";
  }

  /**
   * In the pair form, each value is the first string after "[(" in a pair; in the plain form,
   * every "(...)" string is a value. Any other text, including "", gives an empty vector. Each
   * string ends at its first ")".
   */
  public Vector getInternalValues(String retOptData)
  {
    Vector array = new Vector();
     /**
       *@retOptData:
       *   Sample:  /Opt[(German)(English)(Hindi)]
       *   Or /Opt[[(1)(German)][(2)(English)][(3)(Hindi)]]
       */

        if(retOptData.startsWith("/Opt[["))
        {
          int startIdx = retOptData.indexOf("[(");
          int endIdx;
          while(startIdx!=-1)
          {
            endIdx = retOptData.indexOf(")", startIdx+1);
            array.addElement(retOptData.substring(startIdx+2,endIdx));
            startIdx = retOptData.indexOf("[(",endIdx);
          }
        }
        else if(retOptData.startsWith("/Opt[("))
        {
          int startIdx = retOptData.indexOf("(");
          int endIdx;
          while(startIdx!=-1)
          {
            endIdx = retOptData.indexOf(")", startIdx+1);
            array.addElement(retOptData.substring(startIdx+1,endIdx));
            startIdx = retOptData.indexOf("(",endIdx);
          }
       }
    return array;
  }

    /**
     * In the pair form, each label is the text after ")(", the second string of the pair:
     * "/Opt[[(1)(German)][(2)(English)]]" gives [German, English]. In the plain form, labels and
     * values are the same strings.
     */
    public Vector getLabels(String retOptData)
  {
    Vector array = new Vector();
     /**
       *@retOptData:
       *   Sample:  /Opt[(German)(English)(Hindi)]
       *   Or /Opt[[(1)(German)][(2)(English)][(3)(Hindi)]]
       */

        if(retOptData.startsWith("/Opt[["))
        {
          int startIdx = retOptData.indexOf(")(");
          int endIdx;
          while(startIdx!=-1)
          {
            endIdx = retOptData.indexOf(")", startIdx+1);
            array.addElement(retOptData.substring(startIdx+2,endIdx));
            startIdx = retOptData.indexOf(")(",endIdx);
          }
        }
        else if(retOptData.startsWith("/Opt[("))
        {
          array = getInternalValues(retOptData);
       }
    return array;
  }

  /**
   * Returns the four /BBox numbers in order; an object without /BBox, or with fewer than four
   * numbers, throws to the caller.
   */
  public float[] getBounds(StringBuffer strBuffer)
  {
    float[] bounds = new float[4];
    String strAFContent = strBuffer.toString();
    int bboxIdx = strAFContent.indexOf("/BBox");
    int tmpIdx = strAFContent.indexOf("[",bboxIdx)+1;
    int endIdx = strAFContent.indexOf("]",bboxIdx);
    String tmpVal = strAFContent.substring(tmpIdx,endIdx);
    StringTokenizer boxST = new StringTokenizer(tmpVal);
    bounds[0] = (Float.valueOf(boxST.nextToken())).floatValue();
    bounds[1] = (Float.valueOf(boxST.nextToken())).floatValue();
    bounds[2] = (Float.valueOf(boxST.nextToken())).floatValue();
    bounds[3] = (Float.valueOf(boxST.nextToken())).floatValue();

    return bounds;

  }

  // Shrink the bounds by the largest offset found in the stream's
  // drawing operators (below half of the width/height).
  public float[] getClippedBounds(StringBuffer strBuffer, int endIndex, float[] initBounds)
  {
    // Example: for bounds [0 0 100 20] and the drawing "1 1 98 18 re 2 w", the candidates are 1
    // and 1 from re and 2 from w, so every side moves in by 2, giving [2 2 96 16]. Operands not
    // below half the width or height are ignored, as are any with a larger value.
    float[] bounds = new float[4];
    float length=0;

    bounds[0] = initBounds[0];
    bounds[1] = initBounds[1];
    bounds[2] = initBounds[2];
    bounds[3] = initBounds[3];

    try
    {
      int streamStartIndex = FormUtil.getStartIdxOfStream(strBuffer.toString());
      String content;

      // Callers pass the /Tx BMC index minus one, so a stream without /Tx gives -2 and the whole
      // stream is scanned.
      if(endIndex<0)
        content = strBuffer.toString().substring( streamStartIndex,FormUtil.getEndOfStream(strBuffer.toString()) );
      else
        content = strBuffer.toString().substring(streamStartIndex,endIndex);

      StringTokenizer tokenems = new StringTokenizer(content);
      Vector vec = new Vector();

      String tmpItem;

      int index = -1;
      float halfW = initBounds[2]/2,halfH = initBounds[3]/2;

      while( tokenems.hasMoreTokens()  )
      {
        tmpItem = tokenems.nextToken();

        vec.addElement(tmpItem);
        index++;

        float f = -1;
        float sf = -1;

        if(tmpItem.equals("re"))
        {
          f = (new Float((String)vec.elementAt(index-4))).floatValue();
          sf = (new Float((String)vec.elementAt(index-3))).floatValue();
        }
        else if(tmpItem.equals("Td") || tmpItem.equals("TD") || tmpItem.equals("m") || tmpItem.equals("l") )
        {
          f= (new Float((String)vec.elementAt(index-2))).floatValue();
          sf = (new Float((String)vec.elementAt(index-1))).floatValue();
        }
        else if(tmpItem.equals("w"))
        {
          f = (new Float((String)vec.elementAt(index-1))).floatValue();
          sf = -1;
        }

        if( (f<halfW) && (f>length))
          length=f;

        if( (sf<halfH) && (sf>length))
          length=sf;

      }
    }
    catch(Exception e){}

    bounds[0] += length;
    bounds[1] += length;
    bounds[2] -= length*2;
    bounds[3] -= length*2;

    return bounds;
  }

  /** The string operand of Tj: glyph ids for a TrueType font, else a literal string. */
  private String showText(String fontName, String text)
  {
    if (fontFactory.isTTFUsed(fontName))
      return "<" + fontFactory.getGlyfID(fontName, text) + ">";
    return "(" + text + ")";
  }

  /**
   * Replaces the /Tx BMC ... EMC block of a combo box appearance with one line of text, clipped to
   * the inner box. A null value removes the block and draws nothing. Without a block, the new one
   * is inserted at the end of the stream.
   */
  public String modifyAPForComboBox(String apStr, Integer apObjectNumber, String fontName, int fontSize, String fontAlias, String fontColor, String comboValue)
  {

      StringBuffer strBuffer = new StringBuffer(apStr);

      int bmcIdx = apStr.indexOf("/Tx BMC");
      int emcIdx = apStr.indexOf("EMC");

      StringBuffer metaData = new StringBuffer();

      float[] bounds = getBounds(strBuffer);
      float[] clippedBounds = getClippedBounds(strBuffer,bmcIdx-1,bounds);

      // no value: remove the text block
      if(comboValue==null)
      {
        if( (bmcIdx!=-1) && (emcIdx!=-1) )
        {
          strBuffer = VersionUtil.replace(strBuffer,bmcIdx,emcIdx+3,metaData.toString());
        }
         return strBuffer.toString();
      }

      if(bmcIdx==-1)
        metaData.append("\r");

      metaData.append("/Tx BMC").append("\r").append("q").append("\r");

      // clip field region for the value
      for(int i=0;i<clippedBounds.length;i++)
      {
        metaData.append(clippedBounds[i]).append(" ");
      }

      metaData.append("re").append("\r");
      metaData.append("W").append("\r").append("n").append("\r");
      metaData.append(fontColor).append("\r");

      metaData.append("BT").append("\r");
      metaData.append(fontAlias).append(" ").append(String.valueOf(fontSize)).append(" ").append("Tf").append("\r");

      fontFactory.getAscent(fontName,fontSize);
      float descent = fontFactory.getDescent(fontName,fontSize);
      float lineHeight = fontFactory.getLineHeight(fontName, fontSize);

      // x is twice the clipped left offset, and y centres one line in the box: for a height of 20,
      // a line height of 12 and a descent of -3, y = 10 - 6 - 3 = 1.
      float tx = (clippedBounds[0]*2);
      float ty = ( (bounds[3]/2) - (lineHeight/2)+descent);

      //Set the cursor position.
      metaData.append(String.valueOf(tx)).append(" ").append(String.valueOf(ty)).append(" ").append("Td").append("\r");

      metaData.append(showText(fontName, comboValue)).append(" ").append("Tj").append("\r");
      metaData.append("ET").append("\r");
      metaData.append("Q").append("\r");
      metaData.append("EMC").append("\r");

      if( (bmcIdx!=-1) && (emcIdx!=-1))
      {
        strBuffer = VersionUtil.replace(strBuffer,bmcIdx,emcIdx+3,metaData.toString());
      }
      else
      {
        strBuffer.insert(FormUtil.getEndOfStream(strBuffer.toString()), metaData.toString());
      }

      return strBuffer.toString();

  }


  /**
   * Replaces the /Tx BMC ... EMC block of a list box appearance with its options, one per row from
   * the top. Selected rows get a filled highlight and white text, and the other rows use the
   * field's colour. optionValues and options must run in parallel, and valueList holds the
   * selected export values.
   */
  public String modifyAPForListBox(String apStr,
                   Integer apObjectNumber,
                   String fontName,
                   int fontSize,
                   String fontAlias,
                   String fontColor,
                   Vector optionValues,
                   Vector options,
                   Vector valueList){

    StringBuffer strBuffer = new StringBuffer(apStr);

    int bmcIdx = apStr.indexOf("/Tx BMC");
    int emcIdx = apStr.indexOf("EMC");

    StringBuffer metaData = new StringBuffer();

    float[] bounds = getBounds(strBuffer);
    bounds = getClippedBounds(strBuffer,bmcIdx-1,bounds);

    fontFactory.getAscent(fontName,fontSize);
    float descent = fontFactory.getDescent(fontName,fontSize);
    float skip = fontFactory.getLineHeight(fontName, fontSize);

    if(bmcIdx==-1)
      metaData.append("\r");

    metaData.append("/Tx BMC").append("\r").append("q").append("\r");

    //create the field region.
    bounds[1] = bounds[1] + 2;

    for(int i=0;i<bounds.length;i++)
    {
      metaData.append(bounds[i]).append(" ");
    }
    metaData.append("re").append("\r");
    metaData.append("W").append("\r").append("n").append("\r");

    // First, find the first group of visible rows that contains a selected option.
    int filledRows = (int)Math.floor(bounds[3]/skip);
    int start = 0;

    boolean firstSelected = false;

    if(valueList.size()==0)
      firstSelected = true;

    for(start=0; !firstSelected && start<options.size(); start++){
      for(int n=start;n< filledRows+start && n<optionValues.size();n++){
        if( valueList.contains((String)optionValues.elementAt(n)) )
          {
            firstSelected = true;
            break;
        }
      }
      if(firstSelected)
              break;
    }
    if(!firstSelected) start = 0;

    //Display the blue strip/indicator for the selected options.
    float startX = bounds[0], startY = bounds[1]+bounds[3]-skip ;

    // Rows after the last visible one are still drawn, but the "W n" clip set above hides them.
    for(int i=start;i< options.size();i++)
    {
      if( valueList.contains( (String) optionValues.elementAt(i) ) )
      {
        metaData.append("0.039215 0.141174 0.41568").append(" ").append("rg").append("\r");
        metaData.append(bounds[0]).append(" ").append(startY-descent).append(" ").
          append(bounds[2]).append(" ").append(skip).append(" ")
          .append("re").append("\r");
        metaData.append("f").append("\r");
      }
      startY = startY - skip;
    }

    metaData.append("BT").append("\r");
    metaData.append(fontAlias).append(" ").append(String.valueOf(fontSize)).append(" ").append("Tf").append("\r");

    startX = bounds[0];
    startY = -skip;

    // The text matrix is placed at the top-left of the clipped box, and each Td moves down by one
    // line height; the first Td moves to the first row's baseline.
    metaData.append("1 0 0 1").append(" ").append(String.valueOf(bounds[0]))
      .append(" ").append(String.valueOf(bounds[1]+bounds[3]))
      .append(" ").append("Tm").append("\r");

    metaData.append(String.valueOf(startX)).append(" ").append(String.valueOf(startY))
      .append(" ").append("Td").append("\r");

    float newX = 0;
    for(int i=start;i< options.size();i++){
      String option = (String)options.elementAt(i);

      if(valueList.contains((String)optionValues.elementAt(i)))
      {
        metaData.append("1").append(" ").append("g").append("\r");
      }
      else
      {
        metaData.append(fontColor).append("\r");
      }

      metaData.append(showText(fontName, option)).append(" ").append("Tj").append("\r");

      // move to the next line
      metaData.append(String.valueOf(newX)).append(" ").append(String.valueOf(startY))
        .append(" ").append("Td").append("\r");
    }

    metaData.append("ET").append("\r");
    metaData.append("Q").append("\r");
    metaData.append("EMC").append("\r");

    if( (bmcIdx!=-1) && (emcIdx!=-1))
    {
      strBuffer = VersionUtil.replace(strBuffer,bmcIdx,emcIdx+3,metaData.toString());
    }
    else
    {
      strBuffer.insert(FormUtil.getEndOfStream(strBuffer.toString()), metaData.toString());
    }

    return strBuffer.toString();
   }

  /**
   * Redraws a list box or combo box appearance for the given selection. The appearance belongs to
   * the field, or to its first kid when the field has no /AP. A Flate stream is inflated first and
   * deflated again afterwards, and the font is added to /Resources before drawing. /Length is then
   * set to the new stream length.
   */
  public void changeAP(String fieldName,
         int fieldType,
         Vector exportValues,
         Vector displayValues,
         Vector selectedValues) throws Exception
  {
    Integer objectNumber = formCollector.getObjectID(fieldName);
    String fieldContent = (String)objectStorage.get(objectNumber);
    Hashtable fontTable = getFontInfo(objectNumber);

    // Same fallback as for text fields: a copy of the default font table, with the field's own
    // font size when it is non-zero.
    if(fontTable==null) {
      fontTable = (Hashtable)formCollector.getDefaultFontTable().clone();
      // update font size if DA provides font size non-zero informatioin
      float daSize = FormUtil.getFontSize(objectNumber, objectStorage);
      if(daSize!=0)
        fontTable.put("FontSize", new Integer(Math.round(daSize)));
    }

    Integer fontRef = (Integer)fontTable.get("FontKey");
    String baseFontName = (String)fontTable.get("BaseFontName");
    int fontSize = ((Integer)fontTable.get("FontSize")).intValue();
    String fontAlias = (String)fontTable.get("FontName");
    String fontColor = (String)fontTable.get("FontColor");
    if (fontColor==null) fontColor="0 g";

    if (fontFactory.isTTFUsed(baseFontName))
    {
      fontRef = fontFactory.getTTFKey(baseFontName);
      fontAlias = fontFactory.getTTFAliasName(baseFontName);
    }

    Integer apOwner = objectNumber;
    Integer apRef = FormUtil.getAPRef(fieldContent);
    if(apRef==null) {
      // the appearance is on the first widget kid
      Vector kidsList = FormUtil.getKidsObjNo(fieldContent);
      if(kidsList!=null && kidsList.size()>0) {
        apOwner = (Integer)kidsList.elementAt(0);
        apRef = FormUtil.getAPRef((String)objectStorage.get(apOwner));
      }
    }
    String apContent = (String)objectStorage.get(apRef);

    boolean isFlateDecodeUsed = false;
    String newApContent = replaceCompressedStream(apContent, apRef);
    if (newApContent!=null)
    {
        apContent = newApContent;
        isFlateDecodeUsed = true;
    }

    if (fontRef!=null) apContent = addFontInfoToResources(new StringBuffer(apContent), fontRef, fontAlias).toString();

    // a field name with "." gets its own new AP object, so fields that
    // share the same AP object are kept separated
    if(fieldName.indexOf(".")!=-1) {
      Vector objectVector = pdfParser.getPDFObjectDictionary().getObjectNumbers();
      apRef = new Integer(((Integer)
                           objectVector.lastElement()).intValue() + 1);
      apContent = FormUtil.addNewObject(apContent,
                                                pdfParser.getPDFObjectDictionary());
      String newFieldContent = FormUtil.changeAPRef((String)objectStorage.get(apOwner), apRef);
      objectStorage.put(apOwner, newFieldContent);
    }

    if(fieldType==Constants.COMBO_BOX)//combo
    {
      String value = null;
      if(selectedValues.size()>0)
      {
        // Only the first selection is shown. It is displayed by its label when it is a known
        // export value, and as given otherwise; with no selection, value stays null and the block
        // is removed.
        String quadValue = (String) selectedValues.firstElement();
        int quadIndex = exportValues.indexOf(quadValue);

        if(quadIndex==-1)
          value = quadValue;
        else
           value = (String) displayValues.elementAt(quadIndex);
       }
      apContent = modifyAPForComboBox(apContent, fontRef, baseFontName, fontSize, fontAlias, fontColor, value);
    }
    else if(fieldType==Constants.LIST_BOX)//list
    {
      apContent = modifyAPForListBox(apContent, fontRef, baseFontName, fontSize, fontAlias, fontColor, exportValues, displayValues, selectedValues);
    }

    StringBuffer newApContentBuffer= new StringBuffer(apContent);
    int streamBeginIdx = -1;
    int streamEndIdx = -1;
    streamBeginIdx = FormUtil.getStartIdxOfStream(apContent);
    streamEndIdx = FormUtil.getEndOfStream(apContent);

    int newStreamLen = streamEndIdx-streamBeginIdx;

    if(isFlateDecodeUsed) {
          // compress again and calculate new length
          String cmprsdDataStr = null;
          try
          {
            cmprsdDataStr =
                apContent.substring(streamBeginIdx,
                                    streamEndIdx);
            byte[] compressedBytes =
                DeflateFilter.deflate(cmprsdDataStr.getBytes("iso-8859-1"));
            cmprsdDataStr =
                new String(compressedBytes, "iso-8859-1");
            newStreamLen = cmprsdDataStr.length();
 		    //Now set the compressed data back in string buffer
	        newApContentBuffer =
	            VersionUtil.replace(newApContentBuffer,
	                streamBeginIdx,
	                streamEndIdx,
	                cmprsdDataStr);
	        apContent = newApContentBuffer.toString();
          }
          catch(Exception e)
          {
            Logger.log("When compressing stream data again, error is happened...........",
                       Logger.EXCEPTION);
            Logger.log(e);
          }
   }

    //calculate the /Length value.
    int lenIdx = apContent.indexOf(" ", apContent.indexOf("/Length"))+1;
    int tmpIdx = PDFObjectTokenizer.getRefOrNumberEndIdx(lenIdx, apContent.length(), apContent);
    newApContentBuffer = VersionUtil.replace(newApContentBuffer, lenIdx, tmpIdx, Integer.toString(newStreamLen));
    objectStorage.put(apRef, newApContentBuffer.toString());
  }

  /**
   * Replaces the locale derived from the font controller; it takes effect for text values
   * formatted after this call.
   */
  public void setLocale(Locale locale) {
    mLocale = locale;
  }

}
