package oracle.apps.xdo.template.pdf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.exception.RepeatException;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.apps.xdo.template.pdf.util.VersionUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;

public class FormInfoCollector
{
  public static final String RCS_ID = "$Header: FormInfoCollector.java 115.18 2006/03/17 17:38 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
                   VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");

  /**
   * Holds the BODY_START and BODY_END field names and the page keys each BODY_START region covers.
   * Once initRepeatObjects has run, each region has one RepeatObject.
   */
  class RepeatVars
  {
    private Vector bodyStartVector;
    private Vector bodyEndVector;
    public XDOTable bodyStartPageKeyTable;
    public RepeatObject[] repeatObjects;
    private final int capacity = 5;

    public RepeatVars()
    {
      this.bodyStartVector = new Vector(capacity);
      this.bodyEndVector = new Vector(capacity);
      this.bodyStartPageKeyTable = new XDOTable();
    }

    public void initRepeatObjects()
    {
      int numBodyStart = this.bodyStartVector.size();
      this.repeatObjects = new RepeatObject[numBodyStart];

      for (int i=0; i<numBodyStart; i++)
      {
        this.repeatObjects[i] = new RepeatObject();
      }
    }

    /**
     * Returns false when the page lies in no region. Otherwise the region's RepeatObject decides.
     */
    public boolean addMoveableField(String fieldName, Integer pageKey,
                                    Hashtable fieldInfo, float drawTop) throws Exception
    {
      int pos = this.indexOfTemplate(pageKey);

      if (pos == -1)
        return false;

      return repeatObjects[pos].checkAndAddMoveableField(fieldName, fieldInfo, drawTop);
    }

    /**
     * Returns true only on the first add of a name. Duplicates are ignored.
     */
    public boolean addBodyStart(String key)
    {
      if ( this.bodyStartVector.indexOf(key) == -1 )
      {
        bodyStartVector.addElement(key);
        return true;
      }

      return false;
    }

    /**
     * Returns true only on the first add of a name. Duplicates are ignored.
     */
    public boolean addBodyEnd(String key)
    {
      if ( this.bodyEndVector.indexOf(key) == -1 )
      {
        bodyEndVector.addElement(key);
        return true;
      }
      
      return false;
    }

    public void addBodyStartPageKeys(String key, Vector pageKeys)
    {
      bodyStartPageKeyTable.put(key, pageKeys);
    }

    /**
     * Get the number of BodyStart field
     * For example, bodyStartVector.size() returns 3, if template page
     * 9, 12, and 13 have each BodyStart field.
     */
    public int getBodyStartSize()
    {
      return bodyStartVector.size();
    }

    /**
     * Get the number of BodyEnd field
     * For example, bodyEndVector.size() returns 2, if there are two
     * BodyEnd fields in a PDF template file.
     */
    public int getBodyEndSize()
    {
      return bodyEndVector.size();
    }
    
    /**
     * Given a page key, find out which BodyStart field
     * belongs to this page.
     * @param pageKey a page key
     * @return The index of body parts which contains BodyStart and BodyEnd fields.
     * -1 means pageKey doesn't belong to any ranges defined by BodyStart and BodyEnd fields.
     */    
    public int indexOfTemplate(Integer pageKey)
    { 
      Vector values = this.bodyStartPageKeyTable.getValues();
      int size = values.size();


      // Linear scan in table order. The first region that lists the page key wins.
      for (int i=0; i<size; i++)
      {
        Vector pageKeys = (Vector)values.elementAt(i);

        if (pageKeys.indexOf(pageKey) != -1)
          return i;
      }
  
      return -1; 
    }
  }

  private Vector objectNumbers;
  private Vector allocFlags;
  private Hashtable objectStorage;
  private Hashtable formsCollector;  // stores all form fields
  private Hashtable mFieldInfoExceptKeyword; // stores form fields except BODY_XXX and special keywords such as @pagetotal@, @pagenum@
  private Hashtable fieldInfoExceptValue; // stores all form fields but values of the fields
  private Hashtable fontCache;
  private boolean needInitialize = true;

  private Hashtable mDefaultFontTable;
   
  private Integer catalogKey;


  // for Repeatable Fields
  private XDOTable repeatableInfoTable;     // (key, value) = (field type, field name)
  private XDOTable aliasTable;              // (key, value) = (field name, alias)
  private XDOTable moveableFieldTable;              // (key, value) = (field name, pull up mount)
  private float lowestGroupPos;             // the lowest position of repeatable field which belongs to Group
  private RepeatVars mRepeatVars;
  private Vector mPageBreakFields;
  private PDFObjectDictionary mPDFObjectDictionary;
  

  /**
   * Leaves every collection null. setPDFInfo must run before any getter.
   */
  public FormInfoCollector()
  {
  }

  public FormInfoCollector(Vector objectNumbers, Vector allocFlags,
                           Hashtable objectStorage, Integer catalogKey)
  {
    formsCollector = new Hashtable();
    this.objectNumbers = objectNumbers;
    this.objectStorage = objectStorage;
    this.allocFlags = allocFlags;
    this.catalogKey = catalogKey;

    this.fontCache = FormUtil.getFontCache(catalogKey, this.objectStorage);
  }

  public FormInfoCollector(PDFObjectDictionary pdod, Integer catalogKey)
  {
    this(pdod.getObjectNumbers(), pdod.getAllocFlags(), pdod.getObjectStorage(), catalogKey);
    mPDFObjectDictionary = pdod;
  }

  /**
   * Resets the field tables and forces init on the next getter call.
   */
  public void setPDFInfo(PDFObjectDictionary pdod, Integer catalogKey)
  {
    formsCollector  = new Hashtable(); 
    fieldInfoExceptValue = new Hashtable();
    this.objectNumbers  = pdod.getObjectNumbers();
    this.objectStorage  = pdod.getObjectStorage();
    this.allocFlags     = pdod.getAllocFlags();
    this.catalogKey     = catalogKey;
    this.needInitialize = true;
    this.mFieldInfoExceptKeyword = null;
    this.repeatableInfoTable = null;
    this.aliasTable = null;
    this.moveableFieldTable = null;
    this.lowestGroupPos = 0;
    this.mRepeatVars = null;
    this.mPageBreakFields = null;
    this.fontCache = FormUtil.getFontCache(catalogKey, this.objectStorage);

    this.mPDFObjectDictionary = pdod;
  }

  private void init() throws Exception
  {
    try
    {
      Logger.log("FormInfoCollector is being initialized......", Logger.STATEMENT); 

      Vector objNos = this.objectNumbers;
      Hashtable objStorage = this.objectStorage;
      Vector widgetKeys = null;
      Integer currentKey = null;
      Integer parentKey = null; 
      Integer fieldKey = null;
      int pageKeysSize = 0;
      int widgetKeysSize = 0;
      Hashtable fieldInfo = null;

      // keys of field nodes already visited
      Vector fieldNodes = new Vector();

      // Without /AcroForm there are no fields. formsCollector stays empty and needInitialize stays
      // true, so each getter repeats this check.
      if (((String) objStorage.get(this.catalogKey)).indexOf("/AcroForm") == -1)
        return;

      this.mDefaultFontTable = FormUtil.getDefaultFontInfo(catalogKey, objNos, objStorage, this.fontCache);

      // if there is DA clause in AcroForm dictionary, then use it as default font information
      // Otherwise, insert default font into a first page.
      if (this.mDefaultFontTable == null)
        this.mDefaultFontTable = FormUtil.addDefaultFont(this.mPDFObjectDictionary);


      // Get a page keys in a given document
      Vector pageKeys = FormUtil.getPageKeys(this.catalogKey, objStorage);

      if (pageKeys == null)
        return;

      pageKeysSize = pageKeys.size();

      for (int i = 0; i < pageKeysSize; i++)
      {
        currentKey = (Integer) pageKeys.elementAt(i);

        // Get widget keys in a given page 
        widgetKeys = FormUtil.getWidgetKeys(currentKey, objStorage);

        if (widgetKeys == null) // meaning there is no annotation in this page
          continue;

        widgetKeysSize = widgetKeys.size();

        for (int j = 0; j < widgetKeysSize; j++)
        {
          fieldKey = (Integer) widgetKeys.elementAt(j);

          // Every key reached from a widget (the widget, the named parent, its ancestors and
          // appearance streams) is recorded, so a later visit to the same key is skipped.
          if (fieldNodes.indexOf(fieldKey) != -1)
          {
            continue;
          }
          else
          {
            fieldNodes.addElement(fieldKey);
          }

          String fieldKeyInfo = null;
          fieldKeyInfo = (String) objStorage.get(fieldKey);

          int subTypeIdx = fieldKeyInfo.indexOf("/Subtype");
          int widgetIdx = fieldKeyInfo.indexOf("/Widget");

          if (subTypeIdx != -1 && widgetIdx != -1)
          {
            // Treats /Widget as the value of /Subtype only when it starts fewer than 15 characters
            // after "/Subtype". For example, "/Subtype /Widget" puts /Widget 9 characters later,
            // so it passes.
            if (widgetIdx - subTypeIdx < 15)
            {
              // form: Form;  field: SubForm.Field.Sub1.Sub2 for example
              String form = null;
              StringBuffer field = new StringBuffer();
              String curForm = null;


              // Get names of all fields in a PDF document

              curForm = FormUtil.getFormName(fieldKey, objStorage);

              // A widget without its own name is a kid of a field, so the name, value and
              // attributes are read from its parent. A parent key of 0 means there is no /Parent,
              // and such a widget is dropped.
              if (curForm == null) 
              {
                // The widget has no name, so its parent is the field.
                fieldKey = FormUtil.getParentKey(fieldKey, objStorage);

                if ( fieldKey.intValue() == 0 )
                  continue;  // skip this field if current widget has no Parent. 

                fieldNodes.addElement(fieldKey);
                curForm = FormUtil.getFormName(fieldKey, objStorage);
              }

              field.append(curForm);

              // Get field names
              Object fieldValue = FormUtil.getFieldValue(fieldKey, objStorage);
              Integer nodeKey = fieldKey;

              // Builds the fully qualified name by walking up /Parent. For example, Field under
              // SubForm under Form gives "Form.SubForm.Field". The walk stops at key 0 or at a
              // parent with no name.
              while ( (parentKey = FormUtil.getParentKey(nodeKey, objStorage)).intValue() > 0 )
              {
                fieldNodes.addElement(parentKey);
                form = FormUtil.getFormName(parentKey, objStorage);

                if (form == null)
                  break;

                field.insert(0, form + ".");
                nodeKey = parentKey;
              }

              // Widget keys are the field's /Kids, or the field itself when field and widget are
              // one object. apRefs is filled in the same order as kidsObjNo and may contain null
              // entries.
              Vector kidsObjNo = FormUtil.getKidsObjNo((String) objStorage.get(fieldKey));

              if (kidsObjNo == null)
              {
                kidsObjNo = new Vector(1);
                kidsObjNo.addElement(fieldKey);
              }

              // multiple AP obj ref(s) could have been contained in the AP ref
              Vector apRefs = new Vector(1);

              for (int sizeOfkids = 0; sizeOfkids < kidsObjNo.size(); sizeOfkids++)
              {
                Integer kid = (Integer) kidsObjNo.elementAt(sizeOfkids);
                Integer ap  = FormUtil.getAPRef((String) objStorage.get(kid));
                fieldNodes.addElement(kid);

                if (ap != null)
                fieldNodes.addElement(ap); // could be null value, if no AP exists

                apRefs.addElement(ap);
              }

              // Get font information of the field, or else the document default
              Hashtable fontInfo = FormUtil.getFontInfo(fieldKey, objNos, objStorage, this.fontCache);

              // Falls back to the document default font. The table is cloned, so whatever
              // getFieldInfo adds for this field stays out of the shared default.
              if (fontInfo == null)
              {
                fontInfo = (Hashtable)mDefaultFontTable.clone();

                if (fontInfo == null)
                {
                  continue;  // mandatory field
                }
              }

              fieldInfo = FormUtil.getFieldInfo(fontInfo, fieldKey, objStorage);

              // get repeatable information from ShortDesc of this field
              Hashtable attrInfo = FormUtil.getAttrsFromShortDesc(fieldKey, objStorage);

              // Attributes from the ShortDesc: "rep_field" gives the repeat type, "alias" an
              // alternative name, and "page_break" = "yes" marks a page break.
              if (attrInfo != null)
              {
                String type = (String)attrInfo.get("rep_field");

                // repeatable field
                if (type != null)
                {
                  // repeatableInfoTable and mRepeatVars are created together, so mRepeatVars is
                  // non-null exactly when some rep_field was seen. Callers at the end of init and
                  // in getRepeatObjects rely on this.
                  if (this.repeatableInfoTable == null)
                  {
                    this.repeatableInfoTable = new XDOTable();
                    mRepeatVars = new RepeatVars();
                  }

                  // skip a field that is already registered
                  if ((this.repeatableInfoTable.getValues()).indexOf(field.toString()) != -1)
                    continue;

                  this.repeatableInfoTable.addFieldInfo(type, field.toString());

                  // Tracks the smallest top-left Y among group fields, which is the lowest on the
                  // page since PDF Y grows upward. For example, tops 700 and 650 give 650. A value
                  // of 0 is taken as "not set yet".
                  if (type.startsWith("T1_G") ) // add group tag just for labeling
                  {
                    // convert to float to get coordinates
                    float topLeftY = VersionUtil.parseFloat( ((String[]) fieldInfo.get("FieldCoordinate"))[1] );

                    if (this.lowestGroupPos == 0)
                    {
                      this.lowestGroupPos = topLeftY;
                    }
                    else // compare another topLeftY in a different group
                    {
                      this.lowestGroupPos = (topLeftY < this.lowestGroupPos) ? topLeftY : this.lowestGroupPos;
                    }
                  }
                  else if ( "BODY_START".equalsIgnoreCase(type) ) 
                  {
                    // Only the first registration of a BODY_START name records its page keys.
                    // bodyStartVector and bodyStartPageKeyTable therefore gain one entry each per
                    // region, and indexOfTemplate positions line up with repeatObjects.
                    if ( this.mRepeatVars.addBodyStart(field.toString()) )
                    {
                      Vector subPageKeys = FormUtil.getSubPageKeys(fieldKey, objStorage);
                      this.mRepeatVars.addBodyStartPageKeys(field.toString(), subPageKeys);
                    }
                  }
                  else if ( "BODY_END".equalsIgnoreCase(type) )
                  {
                    this.mRepeatVars.addBodyEnd(field.toString());
                  }
                }

                // alias(alternative name) for the field name 
                String alias = (String)attrInfo.get("alias");

                if (alias != null)
                {
                  if (this.aliasTable == null)
                    this.aliasTable = new XDOTable();

                  this.aliasTable.addFieldInfo(field.toString(), alias);
                }

                // fields marked with a page break
                String pageBreak = (String)attrInfo.get("page_break");

                if (pageBreak != null && "yes".equalsIgnoreCase(pageBreak))
                {
                  if (this.mPageBreakFields == null)
                    this.mPageBreakFields = new Vector();

                  this.mPageBreakFields.addElement(field.toString());
                }
              }



              if (fieldValue != null)
                fieldInfo.put("FieldValue", fieldValue);

              fieldInfo.put("FieldKey", fieldKey);
              fieldInfo.put("WidgetKeys", kidsObjNo);
              fieldInfo.put("ApKeys", apRefs);
              fieldInfo.put("PageKey", currentKey);

              int fieldType = -1;

              // A failure here is only logged. FieldType is then absent, and getFieldType reports
              // -1 for the field.
              try
              {
                fieldType = FormUtil.getFieldType(fieldKey, objStorage);
                fieldInfo.put("FieldType", new Integer(fieldType));
              }
              catch(Exception ex)
              {
                if (Logger.isEnabled(Logger.STATEMENT))
                {
                  Logger.log(ex, Logger.STATEMENT);
                  Logger.log("Field Type couldn't be obtained for this field. Key ---> " + fieldKey.toString(), Logger.STATEMENT);
                }
              }

              if (attrInfo != null)
              {
                fieldInfo.put("FieldShortDesc", attrInfo);
              }

              // Entries are keyed by qualified name, so a later field with the same name replaces
              // the earlier entry.
              this.formsCollector.put(field.toString(), fieldInfo);
            }
          }
        }
      }

      // Runs only after all pages are scanned, so every repeatable field already has its entry in
      // formsCollector.
      if (mRepeatVars != null)
      {
        collectAllRepeatableInfo();
      }


      // Cleared only on success. After an early return or an exception, the next getter runs init
      // again.
      this.needInitialize = false;

      Logger.log("FormInfoCollector initialization is done......", Logger.STATEMENT);
    }
    catch (Exception e)
    {
      // Every failure, including the RepeatException for unmatched BODY_START and BODY_END counts,
      // reaches the caller as this FatalException.
      throw new FatalException("The template seems to be in either corrupted one or newer version than PDF1.4");
    }
  }


  private void collectAllRepeatableInfo() throws RepeatException, Exception
  {
    try
    {
      int bodyStartCount = mRepeatVars.getBodyStartSize();
      int bodyEndCount = mRepeatVars.getBodyEndSize();


      // If this is no BodyStart template chunk or incomplete chunk
      // (meaning only BodyStart or BodyEnd is present),
      // then there is no way to find out where all over repeatable 
      // regions exist.
      if (bodyStartCount != bodyEndCount)
      {
        throw new RepeatException("===> The number of BodyStart field is different from the one of BodyEnd field <===");
      }

       
      // With no regions, repeatObjects stays null even though mRepeatVars exists.
      if (bodyStartCount == 0)
      {
        return;
      }
      else if (bodyStartCount > 0 && bodyEndCount > 0)
      {
        // Called after all BODY_START fields are registered. It sizes the array to their count and
        // replaces any earlier array.
        mRepeatVars.initRepeatObjects();

        // Put all repeatable fields in each array
        Vector keys = this.repeatableInfoTable.getKeys();
        int size = keys.size();
        
        for (int i=0; i<size; i++)
        {
          String fieldName = this.repeatableInfoTable.getValue(i);
          Hashtable table = (Hashtable)this.formsCollector.get(fieldName);

          Integer fkey = (Integer)table.get("FieldKey");
          // The page key is looked up again from the field object rather than taken from the
          // stored PageKey entry.
          Integer pageKey = FormUtil.getPageKey(fkey, this.objectStorage);

          // Get position (an index of array) of BodyStart by body template page keys
          int pos = mRepeatVars.indexOfTemplate(pageKey);

          if ( pos != -1)
          {
            // this belongs to some part of BodyStart/End
            mRepeatVars.repeatObjects[pos].addRepeatableFieldInfo(keys.elementAt(i), fieldName);


            if (this.mPageBreakFields != null)
            {
              // check if some body field has page break attribute.
              if (this.mPageBreakFields.indexOf(fieldName) != -1)
                mRepeatVars.repeatObjects[pos].addPageBreakFieldName(fieldName);
            }
          }
          else
          {
            // A repeatable field on a page outside every BODY_START region is only logged and
            // belongs to no RepeatObject.
            Logger.log(fieldName + " field page key is incorrect, thus, this field is not included anywhere.", Logger.STATEMENT);
          }
        }
      }
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  private void findMoveableFields()
  {
    try 
    {
      if (this.repeatableInfoTable == null) return;

      Vector keys = this.repeatableInfoTable.getKeys();
  
      String bodyStartFieldName = this.repeatableInfoTable.getValue(keys.indexOf("BODY_START"));
      Integer pageKey = FormUtil.getPageKey( 
                                              (Integer)((Hashtable)this.formsCollector.get(bodyStartFieldName)).get("FieldKey"), this.objectStorage);
      float bodyTopLeftY = VersionUtil.parseFloat( (((String[]) ((Hashtable)this.formsCollector.get(bodyStartFieldName)).get("FieldCoordinate"))[1]) );

      String bodyEndFieldName = this.repeatableInfoTable.getValue(keys.indexOf("BODY_END"));
      float bodyBottomRightY = VersionUtil.parseFloat( (((String[]) ((Hashtable)this.formsCollector.get(bodyEndFieldName)).get("FieldCoordinate"))[3]) );
  
      Enumeration en = this.formsCollector.keys();
      Vector values = this.repeatableInfoTable.getValues();
  
      while (en.hasMoreElements())
      {
        String fieldName = (String) en.nextElement();
  
        //  Find out a field which is placed on the same page of BODY_START and doesn't belong to any categories
        if ( (values.indexOf(fieldName) == -1) && 
             (FormUtil.getPageKey(
                                          (Integer)((Hashtable)this.formsCollector.get(fieldName)).get("FieldKey"), this.objectStorage).intValue() == pageKey.intValue()) )  
        {
          String[] coords = (String[]) ((Hashtable)this.formsCollector.get(fieldName)).get("FieldCoordinate"); 
          
          // check first if any part of a field exists in a boundary of BODY_START and BODY_END
          if ((bodyTopLeftY > VersionUtil.parseFloat(coords[3])) 
           && (bodyBottomRightY < VersionUtil.parseFloat(coords[1])))
          {
            if (this.moveableFieldTable == null) this.moveableFieldTable = new XDOTable();

            this.moveableFieldTable.addFieldInfo(
                                                 fieldName, 
                                                 new Float( 
                                                            this.lowestGroupPos - VersionUtil.parseFloat(coords[3])
                                                          )
                                                );
          }
        }
      }  
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
  }


  public Hashtable getFieldInfo() throws Exception
  {
    if (needInitialize)
    {
      this.init();
    }

    return this.formsCollector;
  }

  /**
   * With withValue false, returns a copy of the field table with "FieldValue" removed from each
   * field.
   */
  public Hashtable getFieldInfo(boolean withValue) throws Exception
  {
    if (needInitialize)
    {
      this.init();
      // A value-less copy built before this init no longer matches and is rebuilt on request.
      this.fieldInfoExceptValue = null;
    }

    if (withValue)
      return this.formsCollector;

    if (this.fieldInfoExceptValue != null)
      return this.fieldInfoExceptValue;

    initFieldInfoExceptValue();

    return this.fieldInfoExceptValue;
  }

  // copy of all fields without their values
  private void initFieldInfoExceptValue()
  {
    this.fieldInfoExceptValue = (Hashtable) this.formsCollector.clone();

    Enumeration en = this.formsCollector.keys();

    while (en.hasMoreElements())
    {
      Object key = en.nextElement();
      Hashtable copy = (Hashtable) ((Hashtable) this.formsCollector.get(key)).clone();
      copy.remove("FieldValue");
      this.fieldInfoExceptValue.put(key, copy);
    }
  }

  /**
   * Collects the fields again for the given catalog key.
   * The first argument is not used.
   ***/
  public Hashtable getFieldInfo(boolean withValue, Integer catalogKey) throws Exception
  {
    // Always runs init again, whatever needInitialize says.
    this.catalogKey = catalogKey;
    this.init();
    return this.formsCollector;
  }

  public Enumeration getFieldNames() throws Exception
  {
    if (this.needInitialize)
    {
      this.init();
    }

    return this.formsCollector.keys();
  }

  public Enumeration getFieldNames(boolean isIncluded) throws Exception
  {
    if (isIncluded)
      return getFieldNames();
   
    if (this.needInitialize)
    {
      this.init();
    }

    // Built once on the first request and reused afterwards.
    if (this.mFieldInfoExceptKeyword == null)
    {
      this.mFieldInfoExceptKeyword = removeReservedNames(this.formsCollector) ;
    }

    

    return this.mFieldInfoExceptKeyword.keys();
  }

  /**
   * Returns null for null input. Removals are made on a clone, so the table passed in keeps its
   * keys.
   */
  private Hashtable removeReservedNames(Hashtable fis)
  {
    if (fis == null) return null;

    Hashtable cloningFis = (Hashtable) fis.clone();
    cloningFis.remove("@pagenum@");
    cloningFis.remove("@pagetotal@");

    // leave out the fields marked as BODY_START or BODY_END
    if (this.repeatableInfoTable != null)
    {
      Vector keys = this.repeatableInfoTable.getKeys();
      
      if (keys != null)
      {
        int limit = keys.size();

        for (int i=0; i<limit; i++)
        {
          String key = (String)keys.elementAt(i);

          // In repeatableInfoTable the key is the field type and the value is the field name,
          // paired by position i.
          if ("BODY_START".equalsIgnoreCase(key) ||
              "BODY_END".equalsIgnoreCase(key))
          {
            cloningFis.remove(this.repeatableInfoTable.getValue(i));
          } 
        }
      }
    }


    return cloningFis;
  }

  public Object getFieldValue(String fieldName) throws Exception
  {
    if (this.needInitialize)
    {
      this.init();
    }

    Hashtable table = (Hashtable) this.formsCollector.get(fieldName);

    if (table != null)
    {
      return table.get("FieldValue");
    }

    return null;
  }

  /**
   * Returns -1 both for an unknown name and for a field whose type could not be read.
   */
  public int getFieldType(String fieldName) throws Exception
  {
    if (this.needInitialize)
    {
      init();
    }

    Hashtable table = (Hashtable) this.formsCollector.get(fieldName);

    if (table != null)
    {
      Integer fieldType = (Integer) table.get("FieldType");

      if (fieldType == null)
      {
        return -1;
      }
      
      return fieldType.intValue();
    }

    return -1;
  }

  public Integer getObjectID(String fieldName) throws Exception
  {
    if (this.needInitialize)
    {
      this.init();
    }

    Hashtable table = (Hashtable) this.formsCollector.get(fieldName);

    if (table != null)
    {
      return (Integer) table.get("FieldKey");
    }

    return null;
  }

  public XDOTable getRepeatableInfo() throws Exception
  {
    if (this.needInitialize)
    {
      this.init();
    }

    return this.repeatableInfoTable;
  }

  public XDOTable getAliasInfo() throws Exception
  {
    if (this.needInitialize)
    {
      this.init();
    }

    return this.aliasTable;
  }


  public XDOTable getMoveableFieldInfo() throws Exception
  {
    if (this.needInitialize)
    {
      this.init();
    }

    return this.moveableFieldTable;
  }

  public Hashtable getFontCache()
  {
    return this.fontCache;
  }

  /**
   * Returns null when the template has no repeatable field. The returned array is also null when
   * there are repeatable fields but no BODY_START.
   */
  public RepeatObject[] getRepeatObjects() throws Exception
  {
    if (this.needInitialize)
    {
      this.init();
    }

    if (mRepeatVars == null)
    {
      return null;
    }

    return mRepeatVars.repeatObjects;
  }

  protected Hashtable getDefaultFontTable()
  {
    return this.mDefaultFontTable;
  }
}
