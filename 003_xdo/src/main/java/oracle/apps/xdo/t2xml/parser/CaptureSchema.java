package oracle.apps.xdo.t2xml.parser;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.t2xml.DelimitedContainer;
import oracle.apps.xdo.t2xml.DocumentHelper;
import oracle.apps.xdo.t2xml.FileReader;
import oracle.apps.xdo.t2xml.FixedLengthContainer;
import oracle.apps.xdo.t2xml.IContainer;
import oracle.apps.xdo.t2xml.IParseProperties;
import oracle.apps.xdo.t2xml.parser.schema.SchemaInstance;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CaptureSchema extends SchemaInstance implements IParseProperties
{
  public static final String RCS_ID =
    "$Header: CaptureSchema.java 115.4 2005/10/14 17:27 rroe noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.t2xml.parser");

  public static Hashtable mTokenMappings;
  static
  {
    mTokenMappings = new Hashtable();
    
    mTokenMappings.put("os:linesep", new String(new byte[]  { 0x0D } ));
    mTokenMappings.put("os:newline", "\n");
    mTokenMappings.put("os:spacechar", " ");
  }

  protected String mRecordSeperator;
  protected FileReader mFlatFileReader;
  protected String mFlatFileURL;
  
  // ** used to indicate that immediate repeat container is reached.
  //    such as next_container, record set.
  //    currently not used, in parseSchemaElement,it tries to
  //    fetch the next container any ways.
  boolean inRepeatScope = false;

  public CaptureSchema(String schemaURL, String flatfileURL) throws Exception
  {
    super(schemaURL);

    mFlatFileURL = flatfileURL;
    mFlatFileReader = new FileReader(mFlatFileURL);
  }

  public CaptureSchema(InputStream inputStream, InputStream inputFlatFile)
    throws Exception
  {
    super(inputStream);
    mFlatFileReader = new FileReader(inputFlatFile);
  }

  protected String resolveToken(String token)
  {
    String result = token;

    if(mTokenMappings.get(token) != null)
    {
      result = mTokenMappings.get(token).toString();
    }

    return result;
  }

  public void parseSchemaElement(Object elem,
                                 Node parentNode,
                                 Object filler) throws Exception
  {
    int occours = getNumOccours(elem, 99);

    for (int i = 0; i < occours; i++)
    {
      // ** let's fetch the value of the escape_char
      String escapeChar = getVariableValue(elem, "t2xml:escape_char");

      // get the filllup object and replace it with the one that
      // will be used from now on.
      if(isVariableOfValue(elem, "t2xml:container", "true"))
      {
        String endToken = getVariableValue(elem, "t2xml:container_endtoken");
        String strLength = getVariableValue(elem, "t2xml:container_len");

 
        // ** check if the container needs to be setup or not.
          if(endToken != null || strLength != null)
          {
              // ** reading record
              if(endToken != null)
              {
                  endToken = resolveToken(endToken);
              }

              int fixedLen = -1;
              
              if(strLength != null)
              {
                  fixedLen = Integer.parseInt(strLength);
              }

              boolean match = false;
              String data = null;
              
              do
              { 
                  if (match || (mFlatFileReader != null && mFlatFileReader.isReadCompleted()))
                  {
                      break;
                  }

                  // connect and setup the container to be used here.
                  if(escapeChar != null)
                  {
                      if(endToken != null)
                      {
                          data = 
                              mFlatFileReader.nextRecord(endToken,
                                                         escapeChar);
                      }
                      else
                      {
                          data =
                              mFlatFileReader.nextRecord(fixedLen,
                                                         escapeChar);
                      }
                  }
                  else
                  {
                      if (endToken != null)
                      {
                          data = mFlatFileReader.nextRecord(endToken);
                      }
                      else
                      {
                          data = mFlatFileReader.nextRecord(fixedLen);
                      }
                  }
                  
                  match = matchDataWithSchemaRepresetation(elem, data, false);

                  // *** quick and dirty way to check the next_container...
                  //     there is no way to handle multi-level nested container
                  //     with this kind of code.
                  //     if the record belongs to the next container, it is
                  //     rolled back and left for that container.
                  //
                  if(match == false)
                  {
                      if(getVariableValue(elem, "t2xml:next_container") != null
                         && matchDataWithSchemaRepresetation(elem, data, true))
                      { 
                          mFlatFileReader.rollBackOneRecord();
                          return;
                      }
                  }
                  
                  // read one more :)
              }
              while(match == false);
                 
                 // ** check if the record matched here
                 //    if not then, just stop populating the file. this will happen
                 //    when the known pattern does not match the pattern specified
                 //    in the schema so this will be sort of an EOF.
              
              if(match == false)
              {
                  // ** now here we need to roll back. flush the reader and return.
                  //    this works on optional container with maxOccurs = infinity.
                  //    at end of file no record was read here, so none is rolled back.
                  if (data != null)
                    mFlatFileReader.rollBackOneRecord();
                  return;
              }
              
                  // ** setup the container based on the data just read.
              filler = setupFillerObject(elem, data, escapeChar);
          }
          else
          {
              String strVal = null;

            // we have to walk through container if instance of
            if (filler instanceof DelimitedContainer)
            {
              strVal = ((DelimitedContainer)filler).nextField();
            }
            else if (filler instanceof FixedLengthContainer)
            {
              FixedLengthContainer container = (FixedLengthContainer)filler;
              String objLenStr =
                getVariableValue(elem, "t2xml:object_len");
              String positionStr = 
                getVariableValue(elem, "t2xml:object_position");

              if (DocumentHelper.isEmpty(positionStr))
              {
                strVal = container.nextField(Integer.parseInt(objLenStr));
              }
              else
              {
                strVal =
                  container.nextField(Integer.parseInt(objLenStr),
                                      (Integer.parseInt(positionStr)-1));
              }
            }

            // ** create the filler object if the object
            //    is actually the container looking thing.
            filler = setupFillerObject(elem, strVal, escapeChar);
          }
      }

      if (SchemaInstance.isObjectOfType(elem,
                                        "oracle.xml.parser.schema.XSDElement"))
      {
        Element parElem =
          DocumentHelper.createElement(mSampleDocument, "",
                                       SchemaInstance.executeReturnStrMethod(elem,
                                                                             "getName",
                                                                             new Object[]{}));
        // setup default data
        String defaultVal = null;
        defaultVal = SchemaInstance.executeReturnStrMethod(elem, "getDefaultVal", new Object[]{});

        if(defaultVal != null)
        {
          DocumentHelper.setNodeStringValue(parElem, defaultVal);
        }

        Object type = SchemaInstance.executeReturnObjMethod(elem, "getType", new Object[]{});
        if(SchemaInstance.isObjectOfType(type, "oracle.xml.parser.schema.XSDComplexType"))
        {
          // do we need to parse the attribute?
          Object arr = SchemaInstance.executeReturnObjMethod(type, "getAttributeDeclarations", new Object[]{});
          if(Array.getLength(arr) >= 0)
          {
            for(int idx = 0; idx < Array.getLength(arr); idx++)
            {
              Object decl = Array.get(arr, idx);

              String localName = SchemaInstance.executeReturnStrMethod(decl, "getName", new Object[]{});
              String defVal = SchemaInstance.executeReturnStrMethod(decl, "getDefaultVal", new Object[]{});

              Attr at = DocumentHelper.createAttribute(mSampleDocument, "", localName);
              at.setValue(defVal);
              parElem.setAttributeNode(at);
            }
          }

          Object group = SchemaInstance.executeReturnObjMethod(type, "getGroup", new Object[]{});
          if(SchemaInstance.isObjectOfType(group, "oracle.xml.parser.schema.XSDGroup"))
          {
            parseGroup(group, parElem, filler);
          }
        }

        // now fetch the data.
        fillupData(elem, parElem, filler);

        if (!isVariableOfValue(elem, "t2xml:ignore", "true"))
        {
            // ** let's check if the container is still within
            //    the record set container.
            if(isVariableOfValue(elem, "t2xml:repeating_recset", "true"))
            {
                // ** ok, now let's check if the record set is all populated.
                //    if the record set is not populated with all the elements
                //    then, it's dumped since we assume this is incorrect content.
                //    i.e., this will be useful when xss:choice element is
                //    loaded by the record set. Same sequence of elements cannot
                //    appear in xss:choice.
                
                if(isRecordSetAllPopulated(elem, parElem) == false)
                {
                    return;
                }
                else
                {
                    parentNode.appendChild(parElem);
                }
            }
            else
            {
                parentNode.appendChild(parElem);
            }
        }
      }
    }
  }

    // ** this only applies to the t2xml:record-set.  if the record  set
    //    is listed , then it checks if any of the elements specified in the
    //    record set is present. this is used to determine if the record set
    //    is populated correctly or not.
    protected boolean isRecordSetAllPopulated(Object elem, Element parElem)
    {
        boolean result = false;
        String containingElems = null;
        
        containingElems =
            getVariableValue(elem, "t2xml:containing_records");

        if(containingElems != null)
        {
            // see what elems listed in the element thing.
            StringTokenizer tokenizer =
                new StringTokenizer(containingElems, ",");

            while(tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                Element tmpElem = DocumentHelper.findDescendentNode(parElem, token);

                if(tmpElem != null)
                {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    
  /**
   * This function will match the data with the schema representation.
   * Returns true if the data matches the container value specified
   * in the schema, false otherwise.
   */
  protected boolean matchDataWithSchemaRepresetation(Object elem,
                                                     String data,
                                                     boolean isNextContainer)
  {
    boolean blnMatch = false;
    String innerData = null;

    // setup the data so that we can check what the data conatins.
    if(isVariableOfValue(elem, "t2xml:container_def_id",
                         "generic") || getVariableValue(elem, "t2xml:container_def_id") == null)
    {
        blnMatch = true;
    }
    else
    {
        String strVal = getVariableValue(elem, "t2xml:container_def_id");
        if(isNextContainer)
        {
            strVal = getVariableValue(elem, "t2xml:next_container");
        }
        
        String strPosVal = getVariableValue(elem, "t2xml:container_position");
        String escapeChar = getVariableValue(elem, "t2xml:escape_char");

        try
        {
            
            int position = Integer.parseInt(strPosVal);

            if (isVariableOfValue(elem, "t2xml:container_type", "delimited"))
            {
                String delimiter = getVariableValue(elem, "t2xml:object_sep");
                
                if(delimiter != null)
                {
                    DelimitedContainer container =
                        new DelimitedContainer(data, resolveToken(delimiter), escapeChar);

                    for (int i = 0; i < position; i++)
                    {
                        innerData = container.nextField();
                    }
                }
            }
            else if (isVariableOfValue(elem, "t2xml:container_type", "fixed"))
            {
                int len = strVal.length();
              
                if (strVal.indexOf(",") != -1)
                {
                    StringTokenizer token = new StringTokenizer(strVal, ",");

                    if (token.hasMoreTokens())
                    {
                        len = token.nextToken().length();
                    }
                }

                innerData = data.substring(position-1, (position-1)+len);
            }
          
            if(strVal.indexOf(",") != -1)
            {
                StringTokenizer token = new StringTokenizer(strVal, ",");
                
                while(token.hasMoreTokens())
                {
                    String key = token.nextToken();
                    if(key.equals(innerData))
                    {
                        blnMatch = true;
                        break;
                    }
                }
            }
            else
            {
                if(strVal.equals(innerData))
                {
                    blnMatch = true;
                }
            }

        }
        catch(NumberFormatException | IndexOutOfBoundsException exc)
        {
            // a record too short to hold the key at its position is not of this kind
            blnMatch = false;
        }
    }

    return blnMatch;
  }

  public void fillupData(Object elem, Node parElem, Object filler)
  {
    if (isVariableOfValue(elem, "t2xml:object", "true"))
    {
      String strVal = null;

      // first check if there's object_length parameter
      if (getVariableValue(elem, "t2xml:object_len") != null)
      {
        if (filler instanceof FixedLengthContainer)
        {
          FixedLengthContainer container = (FixedLengthContainer)filler;
          String objLenStr =
            getVariableValue(elem, "t2xml:object_len");
          String positionStr = getVariableValue(elem, "t2xml:object_position");
          
          if (DocumentHelper.isEmpty(positionStr))
          {
            strVal = container.nextField(Integer.parseInt(objLenStr));
          }
          else
          {
            strVal =
                container.nextField(Integer.parseInt(objLenStr),
                                    (Integer.parseInt(positionStr)-1));
          }
        }
      }
      else if (filler instanceof DelimitedContainer)
      {
        strVal = ((DelimitedContainer)filler).nextField();
      }

      if(isVariableOfValue(elem, "t2xml:keep-current", "true"))
      {
          ((IContainer)filler).rollbackObject();
      }
        
      DocumentHelper.setNodeStringValue(parElem, strVal);
    }
  }

  private Object setupFillerObject(Object elem, String data, String escapeChar)
  {
    Object result = null;

    // first look for the delimited	
    if (isVariableOfValue(elem, "t2xml:container_type", "delimited"))
    {
      String delimiter = getVariableValue(elem, "t2xml:object_sep");
      if(delimiter != null)
      {
          String tmpDelimiter = resolveToken(delimiter);
          result = new DelimitedContainer(data, tmpDelimiter, escapeChar);
      }
    }
    else if (isVariableOfValue(elem, "t2xml:container_type", "fixed"))
    {
      result = new FixedLengthContainer(data);
    }

      if (data != null)
      { 
          inRepeatScope = true;
      }

      return result;
  }

  public Object getRootSchemaElement()
  {
    Object elemArr =
      SchemaInstance.executeReturnObjMethod(
        SchemaInstance.executeReturnObjMethod(mXmlSchema, "getSchemaByTargetNS", new Object[]
    { ""
  }), "getElementSet", new Object[]
  {

  });

    if (Array.getLength(elemArr) == 1)
    {
      return Array.get(elemArr, 0);
    }
    else
  {
    Object elem = null;
    for (int i = 0; i < Array.getLength(elemArr); i++)
    {
      SchemaInstance.executeReturnStrMethod(Array.get(elemArr, i),
                                            "getName",
                                            new Object[]
      {

    });
      Object ann =
        SchemaInstance.executeReturnObjMethod(Array.get(elemArr, i),
                                              "getAnnotation", new Object[]
      {

    });

      if ((ann != null) && isVariableOfValue(Array.get(elemArr, i),
                                             "t2xml:rootelem", "true"))
      {
        elem = Array.get(elemArr, i);
        break;
      }
    }

    return elem;
  }
  }

  private String getVariableValue(Object schemaElem, String token)
  {
    Object ann = null;

    if (SchemaInstance.isObjectOfType(schemaElem,
                                      "oracle.xml.parser.schema.XSDNode"))
    {
      ann =
        SchemaInstance.executeReturnObjMethod(schemaElem, "getAnnotation",
                                              new Object[]
      {

    });

      if (SchemaInstance.isObjectOfType(ann,
                                        "oracle.xml.parser.schema.XSDAnnotation"))
      {
        AppSpecificVariables vars = new AppSpecificVariables(ann);

        if (vars.getVariable(token) != null)
        {
          return vars.getVariable(token);
        }
      }
    }

    return null;
  }

  private boolean isVariableOfValue(Object schemaElem, String token,
                                    String value)
  {
    Object ann = null;

    if (SchemaInstance.isObjectOfType(schemaElem,
                                      "oracle.xml.parser.schema.XSDNode"))
    {
      ann =
        SchemaInstance.executeReturnObjMethod(schemaElem, "getAnnotation",
                                              new Object[]
      {

    });

      if ((ann != null) && SchemaInstance.isObjectOfType(ann,
                                                         "oracle.xml.parser.schema.XSDAnnotation"))
      {
        AppSpecificVariables vars = new AppSpecificVariables(ann);

        if ((vars.getVariable(token) != null) &&
            vars.getVariable(token).equalsIgnoreCase(value))
        {
          return true;
        }
      }
    }

    return false;
  }

  public static void main(String[] args)
  {
    try
    {
      CaptureSchema inst = new CaptureSchema(args[0], args[1]);
      FileOutputStream fos = new FileOutputStream(args[2]);
      inst.generateInstance(fos);
    }
    catch (Exception except)
    {
      except.printStackTrace();
    }
  }
}
