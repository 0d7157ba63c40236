package oracle.apps.xdo.template.pdf.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.DateFormat;
import oracle.apps.fnd.i18n.common.text.SimpleDateFormat;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.util.PDFUtil;
import oracle.apps.xdo.common.pdf.util.Type1FontDef;
import oracle.apps.xdo.common.util.FormatUtil;
import oracle.apps.xdo.template.pdf.FormInfoCollector;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.RepeatObject;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.object.Page;
import oracle.apps.xdo.template.pdf.object.Pages;
import oracle.apps.xdo.template.pdf.scalable.PDFObject;

/**
 * This class provides various kinds of methods to manage a PDF template file
 * for form. Each method includes the functionality to manage a template file
 * and particular functions.
 */
public class FormUtil
{
    /**
     * PDF objects are handled as raw text and edited by string offsets. Most methods take a
     * Hashtable from Integer object number to object text. Methods that take the document table
     * expect ObjectStorage, ObjectNumbers, ObjectReuseNumbers and ObjectAllocationFlags, and the
     * three vectors are kept index-aligned. Many methods log an exception and return null, "", 0
     * or their input instead of throwing.
     */
    public static final String RCS_ID = "$Header: FormUtil.java 115.49 2007/02/13 18:43:12 pdfdev noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

    /**
     * This method converts the escaped PDF string into Java style 
     * carraige return symbol. The escaped PDF string consists of two 
     * characters : a back slash and character r, so this method is 
     * going to convert the string into Java style carriage return 
     * caharter '\r'
     * @param	txt	string which has PDF style carriage return
     * @return	a string which is converted to Java style carriage
     * 				return
     */
    public static String deAdjustCR( String txt )
    {
        StringBuffer fnlStr = new StringBuffer();

        try
        {
            int strPos = 0;
            int foundPos = 0;

            // Each escape of backslash and r becomes one CR, so "a\rb" as four characters gives
            // "a", CR, "b". A null txt is logged and gives "".
            while( true )
            {
                // foundPos is 0 only before the first search; after that it already points past
                // the last escape.
                strPos = (foundPos == 0 ? strPos : foundPos);
                foundPos = txt.indexOf( "\\r", strPos );

                if( foundPos == -1 )
                {	//	not found
                    fnlStr.append( txt.substring( strPos, txt.length() ));
                    break;
                }
                fnlStr.append( txt.substring( strPos, foundPos ));
                fnlStr.append( '\r' );
                foundPos += 2;	//	escaped string is always two characters."\r"
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return fnlStr.toString();
    }

    /**
     * This method adjusts the string which includes line feed 
     * symbol '\n' to escaped carriage return symbol.
     * Back slash r(\r)
     * @param	txt	string which has Java style line feed symbol
     * @return	a string which is converted to PDF style carraige return
     * 				symbol
     */
    public static String adjustCR( String txt )
    {
        StringBuffer fnlStr = new StringBuffer();

        try
        {
            int strPos = -1;
            int foundPos = 0;

            // Each LF becomes the two-character escape backslash-r. A separator is written only
            // once fnlStr holds text, so leading LFs vanish: LF followed by "b" gives "b". An
            // empty segment after the first adds a space before its escape: "a", LF, LF, "b" gives
            // "a", space, escape, escape, "b".
            while( foundPos != -1 )
            {
                foundPos = txt.indexOf( (char)0x000a, strPos + 1 );
                if( fnlStr.length() != 0 )
                {

                    if( foundPos == strPos + 1 )
                    {	//	if foundPos and strPos is nearlly one character,
                        //	it means there is not any characters.
                        fnlStr.append( " \\r" );
                    }
                    else
                    {
                        fnlStr.append( "\\r" );
                    }
                }
                if( foundPos != -1 )
                {
                    fnlStr.append( txt.substring( strPos + 1, foundPos ));
                }
                else
                {
                    fnlStr.append( txt.substring( strPos + 1, txt.length() ));
                }

                strPos = foundPos;
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return fnlStr.toString();
    }

    /**
     * This method gets the specified bit value of /Ff entry in particular 
     * range of PDF objects. /Ff entry is kept in a object which has /FT 
     * entry.
     * @param objOrder	the object order which has /FT entry
     * @param info	range information of PDF file or Hashtable which 
     * 					has particular objects
     * @param ind	numeric integer that specifies the designated bit position
     * @return true if the value of /Ff is 1 and false if the value is 0
     */
    public static boolean getFfValue( Integer objOrder,
                                      Hashtable info,
                                      int ind )
    {

        int tmpNum = getFfValue( objOrder, info );
    
        if( tmpNum == 0 )
        {
            return false;
        }
        
        if( ind <= 0 )
        {
            return false;
        }
        
        boolean flag = false;
        // ind counts bits from 1 at the low end. Ff 4096 is "1000000000000"; after reversing, ind
        // 13 reads index 12, which is '1'. ind 14 is past the end and gives false.
        StringBuffer ffValue = new StringBuffer( Integer.toBinaryString( tmpNum ));
        
        //	bit value of Ff is stored with right-to-left order. So the easiest 
        //	way to get the bit value is as following : 
        //	reverse the bit value and get the bit value from left end.
        ffValue.reverse();
        
        //	if the specified number is larger than bitstring, return as a
        //	false value
        ind--;	//	ind = 7, its internal number is 6.
        
        if( ind >= ffValue.length() )
        {
            return false;
        }
        
        if( ffValue.charAt( ind ) == '1' )
        {
            flag = true;
        }
        return flag;

    }
    
    /**
     * This method converts Ff entry value into integer number.
     * An entry which has /FT may have /Ff, either.
     * @param objOrder	
     * @param info	range information of PDF file or Hashtable which 
     * 					has particular objects
     * @return an integer value of /Ff
     */
    public static int getFfValue( Integer objOrder, Hashtable info )
    {
        int fnlNum = 0;
        try
        {
            String tmpStr = (String)info.get( objOrder );
            int ffIdx = tmpStr.indexOf( "/Ff" );
            
            if( ffIdx != -1 )
            {
                // The number ends at the next '/' or, without one, at ">>": "/Ff 4096/T(x)" gives
                // 4096. A missing /Ff or a parse failure gives 0.
                int tmpIdx = tmpStr.indexOf( "/", ffIdx + 1 );
                int tmpIdx2 = tmpStr.indexOf( ">>", ffIdx + 1 );
                tmpIdx = (tmpIdx == -1 ? tmpIdx2 : tmpIdx );
                String tmpNum = tmpStr.substring( ffIdx + 3, tmpIdx );
                tmpNum = tmpNum.trim();
                fnlNum = Integer.parseInt( tmpNum );
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return fnlNum;
    }

    /**
     * This method gets specified range of the start index and end index 
     * which are enclosed with designated marks
     * @param	refStr	PDF object which has /FT entry
     * @param	range	start point index of durable marks
     * @return	an integer array which consists of start index and end index of a
     * 				string which is enclosed with designated marks
     */
    public static int[] search( String refStr,
                                String stMark,
                                String edMark,
                                int range ) throws Exception
    {
        int stIndex = refStr.indexOf( stMark, range );
        boolean isFound = false;
        int stForMark = stIndex;
        int edForMark = stForMark;
        int edIndex = 0;
        int numNest = 0;
        int[] fnlArray = new int[2];
    
        // For parentheses there is no nesting. The first unescaped '(' at or after range and the
        // first unescaped ')' after it are returned, or null when either is missing. A mark counts
        // as escaped when the character before it is a backslash.
        if( ( stMark == "(" ) && ( edMark ==  ")" ) )
        {
            int tmpIdx = range;
            while( tmpIdx != -1 )
            {
                stIndex = refStr.indexOf( stMark, tmpIdx );
                if( stIndex == -1 )
                {
                    return null;
                }
                if( refStr.charAt( stIndex - 1 ) == '\\' )
                {
                    tmpIdx = stIndex + 1;
                }
                else
                {
                    break;
                }
            }

            tmpIdx = stIndex;
            while( tmpIdx != -1 )
            {
                edIndex = refStr.indexOf( edMark, tmpIdx );
                if( edIndex == -1 )
                {
                    return null;
                }
                if( refStr.charAt( edIndex - 1 ) == '\\' )
                {
                    tmpIdx = edIndex + 1;
                }
                else
                {
                    break;
                }
            }
            fnlArray[0] = stIndex;
            fnlArray[1] = edIndex;
            return fnlArray;
        }
    
        // Nested matching. Each pass moves to the next end mark and counts the start marks that
        // come before it. Searching "<< a << b >> c >>" from 0: the first ">>" (index 10) has one
        // inner "<<" before it, so the next ">>" is the match and [0, 15] is returned. fnlArray[1]
        // is the start of the end mark, not its last character.
        do
        {
            edForMark = refStr.indexOf( edMark, edForMark + 1 );
          
            if( numNest != 0 )
            {
                numNest -= 1;
            }
            int nxtSt = refStr.indexOf( stMark, stForMark + 1 );
            while( ( nxtSt != -1 ) && (nxtSt < edForMark ) )
            {
                stForMark = nxtSt;
                numNest += 1;
                nxtSt = refStr.indexOf( stMark, stForMark + 1 );
            }

            if( numNest == 0 )
            {
                isFound = true;
                edIndex = edForMark;
            }
        }
        while( isFound == false );

        fnlArray[0] = stIndex;
        fnlArray[1] = edIndex;
        return fnlArray;	

    }
    /**
     * This method removes the escape of a string of a PDF object, '\'.
     * In a string of a PDF object, '(' and ')' are escaped by '\'.
     * By the following routine, this method will unescape them and remove 
     * escaped line breaks. Other escape sequences are kept as they are.
     *
     * @param 	pdfString	String Object in PDF objects
     * @return	String without escaped parentheses
     */
    public static String unescapePDFString( String pdfString )
    {
        char[] pdfStringchArry = pdfString.toCharArray();
        StringBuffer fnlPdfStrBf = new StringBuffer();

        for( int i = 0; i < pdfStringchArry.length; i++ )
        {
            char tmpCh = pdfStringchArry[i];
            // Only three escapes are changed. Backslash and '(' or ')' become the bare
            // parenthesis, and a backslash before CR or LF is dropped together with that one
            // character. Other escapes, such as backslash and n, stay as two characters, and a
            // trailing lone backslash is kept.
            if( ( tmpCh == '\\' ) && ( i + 1 < pdfStringchArry.length ) )
            {
                tmpCh = pdfStringchArry[++i];
                switch( tmpCh )
                {
                case '(' :
                case ')' :
                    {
                        fnlPdfStrBf.append( tmpCh );
                        break;
                    }
                case '\n'	:
                case '\r'	:
                    {
                        break;
                    }
                default :
                    {
                        fnlPdfStrBf.append( '\\' );
                        fnlPdfStrBf.append( tmpCh );
                        break;
                    }
                }// switch
            }// if
            else
            {
                fnlPdfStrBf.append( tmpCh );
            }// else
        }// for
        return ( fnlPdfStrBf.toString() );
    }
        
    /**
     * By this private function, this method will get the value of the 
     * /V that is in the same entry or PDF string. This is a private 
     * function for getValueAsString and getFieldValue
     * 
     * @param	tmp	value for a /V
     * @return	a value of /V that is converted to a String
     */
    private static String getValueFromString( String tmp )
    {
        String fnlValue = "";
        // The string starts at the first '(' after "/V" and ends at the ')' that balances it,
        // counting nested pairs. "/V (a(b)c)" gives "a(b)c", which is then unescaped.
        int stIndex = tmp.indexOf( "(", tmp.indexOf( "/V" ) );
            
        boolean isFound = false;
        int stForMark = stIndex;
        int edForMark = stForMark;
        int edIndex = 0;
        int numNest = 0;
        do
        {
            edForMark = tmp.indexOf( ")", edForMark + 1 );
          
            if( numNest != 0 )
            {
                numNest -= 1;
            }
            int nxtSt = tmp.indexOf( "(", stForMark + 1 );
            while( ( nxtSt != -1 ) && (nxtSt < edForMark ) )
            {
                stForMark = nxtSt;
                numNest += 1;
                nxtSt = tmp.indexOf( "(", stForMark + 1 );
            }

            if( numNest == 0 )
            {
                isFound = true;
                edIndex = edForMark;
            }
        }
        while( isFound == false );
        try
        {
            String tmpStr = tmp.substring( stIndex + 1, edIndex );

            tmpStr = unescapePDFString( tmpStr );
            fnlValue = tmpStr;	
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return fnlValue;	
    }

    /**
     * This method gets the value of the /V entry as a String. The value 
     * may be a String object in the same entry or a reference to another 
     * object which has the String object.
     * @param kids	key for the PDF object that has /V entry
     * @param info Hashtable which includes range information of PDF object
     * 					to analyze
     * @return a value of /V that is converted to a string
     */
    private static String getValueAsString( Integer kids, Hashtable info )
    {
        String fnlValue = null;
        try
        {
            try
            {
                String tmp = (String)info.get( kids );
                int stIndex = tmp.indexOf( "/V" );
            
                //	there may be whitespaces between /V and '('. 
                //	up to five characters are allowed here.
                int chIndex = tmp.indexOf( "(", stIndex );
                int hxIndex = tmp.indexOf( "<", stIndex );
                // chIndex - stIndex < 5 allows at most two characters between "/V" and '('.
                // Otherwise the value is read as a reference "N G R" ending before ">>", and the
                // string is taken from object N.
                if( ( hxIndex != -1 ) && ( hxIndex - stIndex < 5 ) && ( chIndex == -1 || hxIndex < chIndex ) )
                {
                    // a hexadecimal string such as <feff0041>
                    fnlValue = convertHexaToString( tmp.substring( hxIndex + 1,
                                                                   tmp.indexOf( ">", hxIndex ) ) );
                }
                else if( ( chIndex != -1 ) && ((chIndex - stIndex ) < 5 ) )
                {
                    fnlValue = getValueFromString( tmp );
                }
                else
                {
                    int edIndex = tmp.indexOf( ">>", stIndex );
                    StringTokenizer tmpTk = new StringTokenizer( tmp.substring( stIndex + 2, edIndex ) );


                    if( tmpTk.countTokens() >= 3 )
                    {
                        String rfKy = tmpTk.nextToken();
                        //nextToken is for a generation number and this is 
                        //not important for getting the value.
                        tmpTk.nextToken();
                        String rKy = tmpTk.nextToken();
                        if( "R".equals( rKy ) )
                        {
                            fnlValue = getValueFromString( (String)info.get( 
                                                               new Integer( rfKy ) ) );
                        }
                    }
                }
            }
            catch( Exception e )
            {
                Logger.log( e, Logger.STATEMENT );
            }
        }
        catch( Throwable e )
        {	//  does nothing
        }
        return fnlValue;
    }

    /**
     * This method gets the value of the /V entry of a form field 
     * according to the type of the field.
     * @param kids	key of the PDF object that has /V entry
     * @param info Hashtable which contains the range of a PDF file
     * @return the value of /V; a String, or a Vector for selected values 
     * 			of a list box
     */
    public static Object getFieldValue( Integer kids, Hashtable info )
    {
        Object fnlValue = null;

        try
        {
            String tmp = (String)info.get( kids );
            int stIndex = tmp.indexOf( "/V" );
            if( stIndex != -1 )
            {

                int fieldType = getFieldType( kids, info );
                int sIdx, eIdx;
                sIdx = eIdx = 0;
                // The codes come from getFieldType: 100 text, 101 and 102 buttons (102 with the
                // radio flag), 104 list choice, 106 combo choice. Push buttons (103), signatures
                // (105) and unknown types leave the result null.
                switch( fieldType )
                {
                case ( Constants.TEXT_FIELD ) :
                case ( Constants.COMBO_BOX ) :
                    {
                        fnlValue = getValueAsString( kids, info );
                        break;
                    }	//	100, 106
                case ( Constants.CHECK_BOX ) :
                case ( Constants.RADIO_BUTTON ) :
                    {
                        //	there must be name object after '/'
                        sIdx = tmp.indexOf( "/", stIndex + 1 );
                        eIdx = PDFObjectTokenizer.getNameEndIdx( sIdx, tmp.length(), tmp );
                        // The result is the state name without its slash: "/V /Yes" gives "Yes".
                        fnlValue = tmp.substring( sIdx + 1, eIdx );
                        break;
                    }	//	101, 102
                case ( Constants.LIST_BOX ) :
                    {
                        int vIdx = 0;
                        int vEdIdx = tmp.length();
                        int tpVl;
                        tpVl = -1;
                        for( int i = stIndex + 2; i < vEdIdx; i++ )
                        {
                            if( tmp.charAt( i ) <= (char)0x0020 )
                            {
                                continue;
                            }
                            vIdx = i;
                            tpVl  = PDFObjectTokenizer.getValueType( tmp, i );
                            break;	//	end for
                        }
                        // getValueType codes 0 and 4 take the single-value path and 3 the array
                        // path. Any other code leaves the result null.
                        if( ( tpVl == 0 ) || ( tpVl == 4 ) )
                        {
                            fnlValue = getValueAsString( kids, info );
                            break;	//	end switch
                        }
                        if( tpVl == 3 )
                        {	//	array
                            vEdIdx = PDFObjectTokenizer.getArrayEndIdx( vIdx, tmp.length(), tmp );
                            // An array of selected options becomes a Vector of their strings.
                            fnlValue = parseListBoxSelectedValue( tmp.substring( 
                                                                      vIdx, vEdIdx ) );
                        }
                        break;	
                    }	//	104
                }	//	end switch
            }	//	end if stIndex
        }	//	end try
        catch( Exception e )
        {
            Logger.log( "key -> " + kids, Logger.EXCEPTION );
            Logger.log( e );
        }
        return fnlValue;
    }

    /**
     * This method analyzes an array that is for the currently selected choice.
     * This is used in case of changing the choice options
     * @param val	an array which has currently selected value
     * @return a vector which contains the currently selected values
     */
    public static Vector parseListBoxSelectedValue( String val )
    {
        Vector tmpVec = null;
        try
        {
            try
            {
                StringBuffer tmpBf = null;
                int len = val.length();
                for( int i = 0; i < len; i++ )
                {
                    char tpCh = val.charAt( i );
                    // Each (...) becomes one element without its parentheses, and text outside
                    // them is ignored. With no parentheses at all, the result is null.
                    switch( tpCh )
                    {
                    case '(' :
                        {
                            tmpBf = new StringBuffer();
                            break;
                        }
                    case ')' :
                        {	//	store the Object into vector
                            if( tmpVec == null )
                            {
                                tmpVec =  new Vector( 2, 1 );
                            }
                            tmpVec.addElement( tmpBf.toString() );
                            tmpBf = null;
                            break;
                        }
                    default :
                        {
                            if( tmpBf != null )
                            {
                                tmpBf.append( tpCh );
                            }
                            break;
                        }
                    }
                }
            }
            catch( Exception e )
            {
                Logger.log( e );
            }
        }
        catch( Throwable e )
        {	//  does nothing
        }
        return tmpVec;
    }


    /**
     * This method returns the value of /V that exists in the PDF object of 
     * the file which is changed for filling values of form fields.
     * The value is a String for text fields and the name of the state 
     * for check boxes and radio buttons.
     * @param kids	the order of a PDF object that has /V 
     * @param info a Hashtable which contains the information for a PDF file
     * @return a String object that the value of /V
     */	
    public static String getValueOfForm( Integer kids, Hashtable info )
    {
        String fnlValue = "";
        try
        {
            String tmp = (String)info.get( kids );
            int stIndex = tmp.indexOf( "/V" );

            if( stIndex != -1 )
            {
                int fieldType = getFieldType( kids, info );
                int sIdx, eIdx;
                sIdx = eIdx = 0;
                // The field codes are the same as in getFieldValue, but list boxes (104) and other
                // types give "" rather than null.
                switch( fieldType )
                {
                case ( Constants.TEXT_FIELD ) :
                case ( Constants.COMBO_BOX ) :
                    {
                        //	there may be whitespaces between /V and '('. 
                        //	up to five characters are allowed here.
                        int chIndex = tmp.indexOf( "(", stIndex );
                        // As in getValueAsString, at most two characters may sit between /V and
                        // '(' for an inline string.
                        if( ( chIndex != -1 ) && ( (chIndex - stIndex ) < 5 ))
                        {
                            fnlValue = getValueFromString( tmp );
                            break;
                        }
                        int edIndex = tmp.indexOf( ">>", stIndex );

                        StringTokenizer tmpTk = new StringTokenizer( tmp.substring( stIndex + 2, edIndex ) );

                        if( tmpTk.countTokens() >= 3 )
                        {

                            String rfKy = tmpTk.nextToken();
                            //nextToken is for a generation number and this is 
                            //not important for getting the value.
                            tmpTk.nextToken();
                            String rKy = tmpTk.nextToken();
                            if( "R".equals( rKy ) )
                            {
                                fnlValue = getValueFromString( (String)info.get( new Integer( rfKy ) ) );
                            }
                        }

                        break;
                    }	//	100, 106
                case ( Constants.CHECK_BOX ) :
                case ( Constants.RADIO_BUTTON ) :
                    {
                        //	there must be name object after '/'
                        sIdx = tmp.indexOf( "/", stIndex + 1 );
                        eIdx = PDFObjectTokenizer.getNameEndIdx( sIdx, tmp.length(), tmp );
                        fnlValue = tmp.substring( sIdx + 1, eIdx );
                        break;
                    }	//	101, 102
                }	//	end switch
            }	//	end if stIndex
        }
        catch( Exception e )
        {
            Logger.log( "key -> " + kids, Logger.EXCEPTION );
            Logger.log( e );
        }
        return fnlValue;
    }
    /**
     * This method returns the integer value for a particular type of a 
     * form field. The values are already defined and the type is defined 
     * for all of them.
     * @param objOrder	a PDF object number that has /FT
     * @param info a Hashtable which has information of AcroForm
     * @return an integer value which represents the field type, -1 if unknown
     */
    public static int getFieldType( Integer objOrder, Hashtable info )
    {
        String tmpStr = (String)info.get( objOrder );
        int ftIdx = tmpStr.indexOf( "/FT" );
    
        // Seven characters after /FT are enough for the type name with a little whitespace.
        // startsWith still matches when the next key follows without a space, as in "/Sig/T".
        StringTokenizer tmpTk = new StringTokenizer( tmpStr.substring( 
                                                         ftIdx + 3, ftIdx + 10 ) );
        String ftValue = tmpTk.nextToken(); 
    
        if( ftValue == null )
        {
            return -1;
        }

        //	for a text field, this value is always the same. /Tx
        if( ftValue.startsWith( "/Tx" ) )
        {
            return Constants.TEXT_FIELD;	
        }
        //	for a button field, there are three different types - checkbox, 
        //	radio button, and push button, decided by /Ff bits.
        if( ftValue.startsWith( "/Btn" ) )
        {
            int tpInt = getFfValue( objOrder, info );
            // x % 0x20000 >= 0x10000 tests field flag bit 17 (0x10000), the push-button flag. For
            // example, Ff 0x18000 returns 103. The next test checks bit 16 (0x8000), the radio
            // flag. With neither flag set the result is 101.
            if( ( ( tpInt % 0x00020000 ) >= 0x00010000 ))
            {	//	a push button
                return Constants.PUSH_BUTTON;
            }
            if( ( ( tpInt % 0x00010000 ) >= 0x00008000 ))
            {				
                return Constants.RADIO_BUTTON;
            }
            return Constants.CHECK_BOX;
        }
        //	for a choice field, there are two possibilities, 
        //	combo box and list box.
        if( ftValue.startsWith( "/Ch" ) )
        {
            int tpInt = getFfValue( objOrder, info );

            // Bit 18 (0x20000) is the combo flag: a combo box gives 106 and a list box 104.
            if( ( ( tpInt % 0x00040000 ) >= 0x00020000 ) )
            {
                return Constants.COMBO_BOX;
            }

            return Constants.LIST_BOX;
        }
        //	for a signature field
        if( ftValue.startsWith( "/Sig" ) )
        {
            return Constants.SIGNATURE_FIELD;
        }
        return -1;
    }

    /**
     * This method is a method for getting an immediate PDF object in /Kids 
     * of a PDF object that may include annotation. This method will get 
     * this PDF object, the value of /P. This value may be an array or non-array.
     * @param objOrder	the PDF object that is for getting /Kids
     * @param info	Hashtable which contains range information 
     * 					of all PDF objects
     * 		
     * @return a Vector object that consists of object order for a PDF object 
     * 			that is an immediate for a PDF objects which may include annotation
     */
    public static Vector getSubPageKeys( Integer objOrder, Hashtable info )
    {
        Vector tmpVec = new Vector( 2 );
        try
        {
            String tmpStr = (String)info.get( objOrder );
        
            int antIdx = tmpStr.indexOf( "/Annot" );
            int vdIdx = tmpStr.indexOf( "/Widget" );
      
            boolean isAntnVd = ( ( antIdx != -1 ) && ( vdIdx != -1 ) );
      
            // For a field node, each /Kids entry contributes the /P page of that kid, so a page
            // may appear more than once. A widget contributes its own /P. /P must be followed by a
            // space, and any failure returns null.
            if( !isAntnVd )
            {
                int kdIdx = tmpStr.indexOf( "/Kids" );
                String kidsValue = getArray( kdIdx + 5, tmpStr );
    
                Vector tmpVec2 = parseArrayWithRef( kidsValue );
    
                int tpSz = tmpVec2.size();
                for( int i = 0; i < tpSz; i++ )
                { 
                    Integer itObjOrder = (Integer)tmpVec2.elementAt( i );
                    String itTmpStr = (String)info.get( itObjOrder );
                    int itPIdx = itTmpStr.indexOf( "/P " );
                    String itPOrder = getInteger( itPIdx + 3, itTmpStr );

                    tmpVec.addElement( new Integer( itPOrder ) );
                }
            }
            else
            {
                int pgIdx = tmpStr.indexOf( "/P " );
                String pgInInt = getInteger( pgIdx + 3, tmpStr );
                tmpVec.addElement( new Integer( pgInInt ) );
            }
        }
        catch( Exception e )
        {	
            Logger.log( e );
            tmpVec = null;
        }
        return tmpVec;		
    }

    /**
     * This method gets the key of the PDF Object that refers the user's page
     * @param objOrder	the order of a PDF object that has /FT and /Kids
     * @param info	Hashtable of all PDF objects
     * @return a Integer object of the key of the user page.
     */
    public static Integer getPageKey( Integer objOrder, Hashtable info )
    {
        Integer fnlPg = null;
        try
        {
            String tmpStr = (String)info.get( objOrder );
            int antIdx = tmpStr.indexOf( "/Annot" );
            int vdIdx = tmpStr.indexOf( "/Widget" );
      
            boolean isAntnVd = ( ( antIdx != -1 ) && ( vdIdx != -1 ) );
      
            // Only the first kid is used to find the page.
            if( !isAntnVd )
            {
                int kdIdx = tmpStr.indexOf( "/Kids" );
                String kidsValue = getArray( kdIdx + 6, tmpStr );
                Vector tmpVec = parseArrayWithRef( kidsValue );

                int kdOrder = ( (Integer) tmpVec.elementAt( 0 ) ).intValue();

                tmpStr = (String)info.get( new Integer( kdOrder ) );
            }
            int pgIdx = tmpStr.indexOf( "/P " );
     
            String pgInInt = getInteger( pgIdx + 3, tmpStr );
            fnlPg = new Integer( pgInInt );
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return fnlPg;
    }

    /**
     * This method gets the key of the object which is referred by the 
     * /Parent entry of a PDF object.
     * @param objOrder the order of a PDF object
     * @param info Hashtable that consists of all PDF objects.
     * @return a Integer object of the parent key, or 0 if there is no /Parent
     */
    public static Integer getParentKey( Integer objOrder, Hashtable info )
    {
        String tmpStr = (String)info.get( objOrder );
        int pIdx = tmpStr.indexOf( "/Parent" );
        // 0 stands for "no /Parent". The number is read from the text between "/Parent" and the
        // first 'R' after it.
        Integer fnlInt = new Integer( 0 );

        if( pIdx != -1 )
        {
            String pValue = tmpStr.substring( pIdx + 7, tmpStr.indexOf( "R", pIdx ) );
            StringTokenizer tpTk = new StringTokenizer( pValue );
            fnlInt = new Integer( tpTk.nextToken() );
        }
        return fnlInt;
    }

    /**
     * This method changes the name of a PDF object of a PDF object
     * @param objOrder	PDF object order
     * @param info	Hashtable that has all PDF objects
     * @param	changedName	the string for changing a part of /T entry
     * @return a String which is changed from the PDF object related to objOrder
     */
    public static String changeFieldName( Integer objOrder, 
                                          Hashtable info,
                                          String changedName )
        throws Exception
    {
        // changedName goes in as given, so any parentheses or backslashes in it must already be
        // escaped. The result is only returned; info is not updated here.
        String TObjString = (String)info.get( objOrder );
        StringBuffer fnlStr = new StringBuffer( TObjString );
    
        int tnPos = getFormNameStartIndex( TObjString );

        if( tnPos != -1 )
        {
            fnlStr = VersionUtil.replace( fnlStr, tnPos, getFormNameEndIndex( tnPos, TObjString ), changedName );
        }
        else
        {
            Logger.log( "fieldName is not changed......", Logger.EXCEPTION );
        }
        return fnlStr.toString();
    }
    /**
     * This method gets the index of a String which is started from 
     * after '/T' of a particular PDF object
     * @param src A String object which is to be analyzed
     * @return - int which represents the start index of a String object.
     */
    public static int getFormNameStartIndex( String src ) throws NullPointerException
    {
        int ind = -1;
        try
        {
            int srcLen = src.length();
            int vIdx = 0;
            int stIdx = 0;
            int currIdx;

            while ( stIdx < srcLen )
            {
                vIdx = src.indexOf( "/T", stIdx );

                if ( vIdx == -1 )
                {
                    break;
                }
                else
                {
                    // Whitespace may follow /T, but the next other character must be '('. "/TU
                    // (x)" fails on 'U', and the search resumes from there. The returned index is
                    // just after the '('.
                    for ( currIdx = vIdx + 2; 
                          currIdx < srcLen; 
                          currIdx++ )
                    {
                        char currCh = src.charAt( currIdx );
                        if ( currCh <= (char)0x0020 )
                        {
                            continue;
                        }
                        else if ( currCh == '(' )
                        {
                            ind = currIdx + 1;
                            return ind;
                        }
                        else
                        {
                            break;
                        }
                    }

                    stIdx = currIdx;
                }
            }
        }
        catch ( NullPointerException e )
        {
            // A null src is rethrown rather than logged, as the throws clause declares.
            throw e;
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return ind;
    }
    /**
     * This method gets the index of a end point of a form name.
     * This method will return the index of the first ')' which is 
     * not escaped.
     * @param refStr a String object which is to be analyzed
     * @param st start index
     * @return the index of ')', or -1 if not found
     * @exception any kind of Exception will throw Exception object
     */
    public static int getFormNameEndIndex( int st, String refStr ) throws Exception
    {
        int len = refStr.length();		
        for( int i = st; i < len; i++ )
        {
            char currChar = refStr.charAt( i );
            if( currChar == ')' )
            {
                if( i == st )
                    return i;
                // A ')' counts as escaped when the character before it is a backslash.
                if( refStr.charAt( i - 1 ) !=  '\\' )
                    return i;
            }
        }
        return -1;
    }

    /**
     * This method returns the value of the /T entry
     * @param objOrder the order of a PDF object that has /T entry
     * @param info	Hashtable of a PDF object
     * @return a String which is the value of the /T entry
     */
    public static String getFormName( Integer objOrder, Hashtable info )
    {
        String fnlStr = null;
        try
        {
            String TObjString = (String)info.get( objOrder );
            int pPos = getFormNameStartIndex( TObjString );
            if( pPos != -1 )
            {
                int len = TObjString.length();
                StringBuffer fnlStrBf = new StringBuffer();
                for( int i = pPos; i < len; i++ )
                {
                    char currChar = TObjString.charAt( i );
                    // Each backslash is dropped and the next character is kept as is: backslash
                    // and '(' give '(', and backslash and n give 'n'. Without a closing ')', the
                    // result is null.
                    if( currChar  == '\\' )
                    {
                        fnlStrBf.append( TObjString.charAt( i + 1 ) );
                        i++;
                    }
                    else if( currChar == ')' )
                    {
                        fnlStr = fnlStrBf.toString();
                        return fnlStr;
                    }
                    else
                    {
                        fnlStrBf.append( currChar );
                    }
                }
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return null;
    }

    /**
     * This method splits a rectangle array string into its four elements.
     * 
     * @param refStr a rectangle array string enclosed with [ ]
     * @return an array which consists of each element of Rect value
     */
    public static String[] getRectangle( String refStr )
    {
	String[] fnlString = new String[4];
    
        try
        {
            int stIdx = refStr.indexOf( "[" );
            int edIdx = refStr.indexOf( "]" ); 
      
            StringTokenizer tmp = new StringTokenizer( 
                                      refStr.substring( stIdx + 1, edIdx ) );
            int strSzOfArr = 4;
            int i;
            // Exactly the first four tokens are taken: "[0 0 100 20]" gives {"0","0","100","20"}.
            // With fewer, nextToken throws and the result is null.
            for( i = 0; i < strSzOfArr; i++ )
            {
                fnlString[i] = tmp.nextToken();
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
	    fnlString = null;
        }
	return fnlString;
    }

    /**
     * This method will get the rectangle value of a PDF object
     * @param strt	start index of the expected rectangle array
     * @param refStr a PDF object string which will include the rectangle array
     * @return the rectangle array which is enclosed with [ ]
     */
    public static String getRectangle( int strt, String refStr )
    {
        try
        {
            int len = refStr.length();
            int sIdx = -1;

        
            // Only whitespace may come before the '['; any other character returns null. getArray
            // relies on this to fall back to a reference.
            for( int currIdx = strt; currIdx < len; currIdx++ )
            {
                char currCh = refStr.charAt( currIdx );

                if( currCh <= (char)0x0020 )
                {
                    continue;
                }
                else if( currCh == '[' )
                {
                    sIdx = currIdx;
                    break;
                }
                else
                {
                    return null;
                }
            }
      
            int edIdx = PDFObjectTokenizer.getArrayEndIdx( sIdx, len, refStr );
            if( ( sIdx != -1 ) && ( edIdx != -1 ) )
            {	//	for having an array
                return refStr.substring( sIdx, edIdx  );
            }
            else
            {
		return null;
            }

        }
        catch( Exception e )
        {
            Logger.log( e, Logger.EVENT );
        }
        return null;
    }


    /**
     * This method gets the value of the Rect entry which should be an Array.
     * @param objOrder the order of a PDF object
     * @param info Hashtable that has all PDF objects
     * @return a Rect entry value
     */
    public static String getRectArray( Integer objOrder, Hashtable info )
    {
        String TObjString = (String)info.get( objOrder );
        int pstPos = TObjString.indexOf( "/Rect" );
    
        if( pstPos == -1 )
        {
            return null;
        }
        return getRectangle( pstPos + 5, TObjString );
    }

    /**
     * This method gets the value of a PDF Object entry.
     * This may be used in cases of Contents, Annots, and so on
     * @param refStr a string which is to be analyzed
     * @param pstPos start index from which this method may get the value
     * @return a entry value of a PDF object
     */
    public static String getContents( int pstPos, String refStr )
    {
        String fnlStr = null;
        fnlStr = getArray( pstPos, refStr );
        return fnlStr;
    }

    /**
     * This method gets the value of an integer argument of a PDF object.
     * This should start not from '<' or '[', only from the digit or '-'( for the minus)
     * @param refStr a string which is to be analyzed
     * @param pstPos a start index from which this method will get the value
     * @return a integer value of the PDF entry
     */
    public static String getInteger( int pstPos, String refStr )
    {
        // Returns the digits and minus signs from the first non-whitespace character on; any other
        // character ends it. "/P 12 0 R" read from after "/P " gives "12", and "1.5" gives "1".
        // When the first non-whitespace character is neither a digit nor '-', the result is "",
        // and new Integer("") throws NumberFormatException. getAcroFormKey, getResourceKey and
        // getAnnotsKey depend on that to detect an inline dictionary or array.
        int len = refStr.length();
        char currCh;
        StringBuffer fnlBuf = new StringBuffer();		

        boolean isFoundForNum = false;
    
        for( int i = pstPos; i < len; i++ )
        {
            currCh = refStr.charAt( i );
            if( currCh < (char)0x0021 )
            {
                if( isFoundForNum )
                {
                    break;
                }
                continue;
            }
            else if( ( currCh > (char)0x002f ) && 
                     ( currCh < (char)0x003a ) ||
                     ( currCh == '-' ) )
            {
                isFoundForNum = true;
                fnlBuf.append( currCh );
            }
            else
            {
                break;
            }
        }
        return fnlBuf.toString();
    }

    /**
     * This method replaces the first array after idx with an empty array.
     */
    public static String removeArray( int idx, String str ) throws Exception
    {
        // The range from the first '[' to the first ']' after idx, both included, becomes "[ ]".
        // The references in it are dropped; their objects stay.
        int stIdx = str.indexOf( "[", idx );
        int edIdx = str.indexOf( "]", idx );

        StringBuffer newStr = new StringBuffer( str );
        newStr = VersionUtil.replace( newStr, stIdx, edIdx + 1, "[ ]" );	
        return newStr.toString();
    }
	
    /**
     * This method will remove a specific kid or reference from 
     * a PDF Object array.
     * @param str an array string
     * @param refToRmv a reference string that should be removed
     * @return an array string that does not have a designated reference
     */
    public static String removeRefFromArray( String str, String refToRmv )
    {
        try
        {
            if( str == null  )
            {
                return null;
            }
            if( "".equals( str ) )
            {
                return "";
            }
            int arSt = str.indexOf( "[" );

            //	it means that refStr is not an array
            if( arSt == -1 )
            {
                StringTokenizer tpTk = new StringTokenizer( str );

                String tknFirst = tpTk.nextToken();
                if( refToRmv.equals( tknFirst ) )
                {
                    // A lone reference equal to refToRmv leaves an empty array.
                    return "[ ]";
                }
                else
                {
                    //	no change because the reference is not there
                    return str;
                }
            }
            else
            {
                int refMrk = -1;
                int idx = 0;
                idx = arSt + 1;
                // refToRmv is an object number. Each reference ends at an 'R', and its first token
                // is compared: removing "13" from "[12 0 R 13 0 R]" gives "[12 0 R ]". Only the
                // first match is removed; with no match, str comes back unchanged.
                while( ( refMrk = str.indexOf( "R", idx ) ) != -1 )
                {
                    String rfKe = ( new StringTokenizer( 
                                                str.substring( idx, refMrk + 1 ) ) ).nextToken();
    

                    if( refToRmv.equals( rfKe.trim() ) )
                    {
                        StringBuffer refStrAr = new StringBuffer( str );
                        refStrAr = VersionUtil.replace( refStrAr, 
                                                        idx, 
                                                        refMrk + 1, 
                                                        " " );
                        return refStrAr.toString();
                    }
                    else
                    {
                        idx = refMrk + 1;
                    }	
                }
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return str;
    }
	
    /**
     * This method will add a reference value to possibleAr, 
     * which is an array string.
     * @param possibleAr	string value for array which may or may not have [ ]
     * @param refVal	the reference value to be added into possibleAr
     * @return the value of possibleAr which is changed by adding the reference 
     */
    public static String addRefToArray( String possibleAr, String refVal )
    {
        return addRefToArray( 0, possibleAr, refVal );
    }

    /**
     * This method will do exactly the same thing as addRefToArray, except 
     * that the closing ']' is searched from lstPos.
     * @param possibleAr string for array
     * @param refVal value to be added
     * @param lstPos	the index from which the end of the array is searched
     */
    public static String addRefToArray( int lstPos, String possibleAr, String refVal )
    {
        try
        {
            StringBuffer fnlStrBf = new StringBuffer();

            // null gives "[ ref ]", and a single reference "12 0 R" gives "[ 12 0 R ref ]". An
            // array gets " ref ]" in place of its first ']' at or after lstPos: "[1 0 R]" plus "2
            // 0 R" gives "[1 0 R 2 0 R ]". A failure returns null.
            if( possibleAr == null )
            {
                fnlStrBf.append( "[ " + refVal + " ]" );
            }
            //	if single reference with no array
            else if( ( possibleAr.indexOf( "[" ) == -1 ) )
            {
                fnlStrBf.append( "[ " + possibleAr + " " + refVal + " ]" );
            }
            else
            {	//	array exists
                fnlStrBf = new StringBuffer( possibleAr );
                int stIdx = possibleAr.indexOf( "]", lstPos );
                fnlStrBf = VersionUtil.replace( fnlStrBf, stIdx, stIdx + 1, " " + refVal + " ]" );
            }
            return fnlStrBf.toString();
        }
        catch( Exception e )
        {
            Logger.log( e );
            return null;
        }
    }

    /**
     * This method will search any field PDF object which may have /FT 
     * and store the key into fieldsVec.
     * @param objOrder a key which may have /FT, /Kids, instances.
     * @param fieldsVec a vector object which will be get fields from objOrder
     * @param info a Hashtable object which has information of all PDF objects
     */
    protected static void searchFields( Integer objOrder,
                                        Vector fieldsVec,
                                        Hashtable info ) throws Exception
    {
        String itTmpStr = (String)info.get( objOrder );
        int antIdx = itTmpStr.indexOf( "/Annot" );
        int vdIdx = itTmpStr.indexOf( "/Widget" );
      
        boolean isAntnVd = ( ( antIdx != -1 ) && ( vdIdx != -1 ) );
        // Keys count only with a trailing space: "/FT " and "/T ".
        int ftIdx = itTmpStr.indexOf( "/FT " );
        int tnIdx = itTmpStr.indexOf( "/T " );
        
        boolean isFdPrsnt = ( ( ftIdx != -1 ) && ( tnIdx != -1 ) );

        // A node with both keys is a field, and the descent stops there. A widget without them is
        // added and its /Parent is followed too, so a parent reached through several widgets is
        // added several times.
        if( isFdPrsnt )
        {	//	it should be go into Vector at this time
            fieldsVec.addElement( objOrder );
            return;
        }
        else if( isAntnVd )
        {
            //	if end of Annots, then perform finding Parent
            fieldsVec.addElement( objOrder );
            
            itTmpStr = (String)info.get( objOrder );
            int itPIdx = itTmpStr.indexOf( "/Parent " );
            
            if( itPIdx != -1 )
            {	//	if Parent exists
                searchFields( new Integer( getInteger( itPIdx + 8, itTmpStr ) ) , fieldsVec, info );
                return;
            }
            else
            {//  if there is no parent field
                return;
            }
        }
        else
        {
            //	if does not have /FT and no annotation stuffs
            //	there must be /Kids. if no /Kids, this means that 
            //	there is something wrong in the PDF file.
            int itKdIdx = itTmpStr.indexOf( "/Kids " );
	    
            if( itKdIdx != -1 )
            {
                Vector tmpVec = parseArrayWithRef( 
                                    getArray( itKdIdx + 6, itTmpStr ) );
                int tpSz = tmpVec.size();
                for( int i = 0; i < tpSz; i++ )
                {
                    searchFields( (Integer)tmpVec.elementAt( i ), fieldsVec, info );
                }

                return;
            }
            else
            {
                return;
            }
        }
    }

    /**
     * This method will get form fields which may have any field values.
     * This means that this may return an ultimate object which includes /FT.
     * The ultimate object may have an annotation.
     * @param key a vector of a PDF object which may include /FT or not.
     * @param info a Hashtable object having form file informatio
     * @return a vector object of the form fields which has /FT and not	
     */
    public static Vector getAllOfFieldKey( Vector key, Hashtable info )
        throws Exception
    {
        Vector information = new Vector();
        for( int i = 0; i < key.size(); i++ )
        {
            Integer kiKyV = (Integer)key.elementAt( i );
            searchFields( kiKyV, information, info );
        }
	
        return information;
    }
	
    /**
     * This method will get all of the field and their name of a PDF Object which 
     * may have /FT and /T
     */
    public static Hashtable getAllOfFieldsNameWithKey( Vector key, Hashtable info ) 
        throws Exception
    {
        Hashtable information = new Hashtable();
	
        for( int i = 0; i < key.size(); i++ )
        {
            StringBuffer fnlStr = new StringBuffer();
            Integer kiKyV = (Integer)key.elementAt( i );
            collectFields( kiKyV, information, info, fnlStr );
        }
        return information;	
    }
    /**
     * This method will collect forms which has /FT and store the name as a key and 
     * object as a value into @info hashtable
     * @param objOrder	the Integer key of PDF Object that includes /FT and /T
     * @param information Hashtable for the name of form fields
     * @param info	information table which has ObjectStorage, ObjectNumbers 
     * 				and ObjectAllocationFlags
     * @param fnlStr  a StringBuffer object for the hierarchy of the form fields
     */
    protected static void collectFields( Integer objOrder,  Hashtable information,  Hashtable info, StringBuffer fnlStr ) throws Exception
    {
        // ObjectNumbers and ObjectAllocationFlags share indexes, and a free ("f") object is
        // skipped. objOrder must be present in ObjectNumbers.
        Hashtable objStorage = (Hashtable)info.get( "ObjectStorage" );
        Vector objectNums = (Vector)info.get( "ObjectNumbers" );
        String objectType = (String)( (Vector)info.get( "ObjectAllocationFlags" ) ).elementAt( objectNums.indexOf( objOrder ) );
	
        //	if it was free
        if( "f".equals( objectType ) )
        {
            return;
        }
        String itTmpStr = (String)objStorage.get( objOrder );

        int antIdx = itTmpStr.indexOf( "/Annot" );
        int vdIdx = itTmpStr.indexOf( "/Widget" );
	
        int ftIdx = itTmpStr.indexOf( "/FT " );
        int tnIdx = itTmpStr.indexOf( "/T " );
        // The resulting key is the dotted path of /T names, ancestors first, such as "form.name",
        // mapped to the field key.
        boolean isFdPrsnt = ((ftIdx != -1) && (tnIdx != -1));

        if( isFdPrsnt )
        {//  add and return
            if( ! ( fnlStr == null || "".equals( fnlStr.toString() ) ) )
            {
                fnlStr.append( "." );
            }
	    
            String tpPrtStr = getFormName( objOrder, objStorage );
            fnlStr.append( tpPrtStr );	    
            information.put( fnlStr.toString(), objOrder );
            return;
        }	

        else if( ( antIdx != -1 ) && ( vdIdx != -1) && ( ftIdx == -1 ) )	 
        {	//	go to the parent
            // A widget without /FT is handed to its /Parent. +8 starts one character past
            // "/Parent".
            String parentString = getArray( itTmpStr.indexOf( "/Parent" ) + 8 , itTmpStr );
            Vector tmpVec2 = parseArrayWithRef( parentString );

            Integer tmpObj = (Integer)tmpVec2.elementAt( 0 );
        
            collectFields( tmpObj, information, info, fnlStr );	
        }
        else if( ( ftIdx == -1 ) && ( tnIdx != -1 ) )
        {
            int kidIdx = itTmpStr.indexOf( "/Kids " );
            if( ! ( fnlStr == null || "".equals( fnlStr.toString() ) ) )
            {
                fnlStr.append( "." );
            }
            fnlStr.append( getFormName( objOrder , objStorage ) );
	    
            Vector tmpVec2 = parseArrayWithRef( getArray( kidIdx + 6, itTmpStr ));

            int tpSz = tmpVec2.size();
            Integer itKdObjOrder;

            for( int i = 0; i < tpSz; i++ )
            {
                itKdObjOrder = (Integer)tmpVec2.elementAt( i );
                collectFields( itKdObjOrder, information, info, new StringBuffer( fnlStr.toString() ) );
            }
            return;
        }
    }

    /**
     * This method will parse an array of references and return the object 
     * numbers. If there is no array, the first number of the string is returned.
     */
    public static Vector parseArrayWithRef( String refArray )
    {
        // Returns the object numbers of references: "[12 0 R 13 0 R]" gives [12, 13]. The token
        // after each R is read as the next number, so plain numbers in between are skipped. A
        // single "12 0 R" gives [12]. An empty array "[ ]" gives null, while a null argument gives
        // an empty Vector.
        Vector ft = new Vector();
    	
        try
        {
            if( refArray != null )
            {
                //	ref or only value in single
                int stIdx = refArray.indexOf( "[" );
                int edIdx = refArray.indexOf( "]" );
                StringTokenizer sepKeyTokens;
                if( stIdx != -1 )
                {
                    sepKeyTokens = new StringTokenizer( 
                                       refArray.substring( stIdx + 1, edIdx ).trim() );
		
                    //	field key
                    String ftVl = sepKeyTokens.nextToken();
                    ft.addElement( new Integer( ftVl ) );
                    boolean isRef = false;

                    //	if currToken is R, next I will get reference value
                    while( sepKeyTokens.hasMoreTokens() )
                    {
                        if( isRef )
                        {
                            ftVl = sepKeyTokens.nextToken();
                            ft.addElement( new Integer( ftVl ) );
                            isRef = false;
                        }
                        else
                        {
                            String tpTk = sepKeyTokens.nextToken();
                            if( "R".equals( tpTk ) )
                            {
                                isRef = true;
                            }
                        }
                    }
                }
                else
                {
                    //	there is no array
                    sepKeyTokens = new StringTokenizer( refArray.trim() );
                    try
                    {
                        ft.addElement( new Integer( sepKeyTokens.nextToken() ) );
                    }
                    catch( Exception e )
                    {
                        Logger.log( e );
                    }
                }
            }
        }
        catch( NoSuchElementException nsee )
        {
            ft = null;
        }
        catch( Exception e )
        {
            Logger.log( "The original refArray value ---> " + refArray , Logger.STATEMENT );
            Logger.log( e );
        }
        return ft;
    
    }

    /**
     * This method gets reference value from an PDF object of designated attributes
     * This will not consider if there is a parsed integer value.
     * @param idx	index of start position
     * @param refStr  string object which is enclosed with delimiter
     * @return reference value string
     */
    public static String getReference( int idx, String refStr )
    {
        String rtnStr = null;
        try
        {
            int regIdx = PDFObjectTokenizer.getRefOrNumberEndIdx( idx, refStr.length(), refStr );
            rtnStr = refStr.substring( idx, regIdx ).trim();
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return rtnStr;
    }
     
    /**
     * This method gets an array of PDFObject argument, enclosed with [ and ].
     * If there is no such array but there is one reference, that reference will be returned.
     */
    public static String getArray( int value,  String refStr )
    {
        String fnlStr = null;
        try
        {
            //	ref or only value in single
            fnlStr = getRectangle( value, refStr );
            // With no array, everything from value up to and including the next 'R' is returned,
            // such as " 5 0 R".
            if( fnlStr == null )
            {
                int ind = refStr.indexOf( "R", value );
                if( ind != -1 )
                {	//	include "R"
                    fnlStr = refStr.substring( value, ind + 1 );
                }
            }
        }
        catch( Exception e )
        {
            Logger.log( e, Logger.EVENT );
        }
        return fnlStr;
    }
    /**
     * This method returns the PDF argument enclosed with << and >>, 
     * or a reference or number, starting at ind.
     * @param ind start index
     * @param refStr a PDF object string
     * @return the dictionary or reference string, or null
     */
    public static String getDictionary( int ind, String refStr )
    {
        char currChar;
        int len = refStr.length();
        for( int i = ind; i < len; i++ )		
        {
	
            currChar = refStr.charAt( i );
	    
            // A leading digit means a reference or number, and '<' a dictionary. Anything else, or
            // only whitespace, gives null.
            if( currChar <=  0x0020 )
            {
                continue;
            }
            else if( ( currChar >= 0x0030 ) && ( currChar <= 0x0039 ) )
            {	//	digit
                return refStr.substring( i, PDFObjectTokenizer.getRefOrNumberEndIdx( i, len, refStr ) );
            }
            else if( currChar ==  '<' )
            {	//	dictionary
                return refStr.substring( i, PDFObjectTokenizer.getDictionaryEndIdx( i, len, refStr ) );
            }
            else
            {
                return null;
            }
        }
        return null;
    }

    public static String getPdfString( int strt, String refStr )
    {
        try
        {
            String fbly = "(";
            int stIdx = refStr.indexOf( fbly, strt );
            String fnlInfo = null;
            if( stIdx != -1 )
            {	//	include the closing parenthesis
                // The string ends at the first ')' after its '(', and both are included. A missing
                // '(' gives null.
                int edIdx = refStr.indexOf( ")", stIdx + 1 );
                fnlInfo = refStr.substring( stIdx, edIdx + 1 );
            }
            return fnlInfo;
        }
        catch( Exception e )
        {
            Logger.log(e );
        }
        return null;
    }

    /**
     * This method will add an new object into the new hashtable which is 
     * to store it.
     * @param addedObjStr PDF object which will be newly added into the PDF
     * @param info table for PDF document information
     * @return the added object string with the new object number
     */
    public static String  addNewObject( String addedObjStr, Hashtable info )
    {
        try
        {
            Hashtable propTb = (Hashtable)info.get( "ObjectStorage" );
            Vector objectNums = (Vector)info.get( "ObjectNumbers" );

            // The new number is one more than the last entry of ObjectNumbers, which is taken as
            // the highest. Callers that compute the same number beforehand and use it as a
            // reference (createAP, getAcroFormKey, getResourceKey, getAnnotsKey, reInitToPage,
            // addDefaultFont) must not add any object in between, or their reference would point
            // at a different object.
            Integer fnlNo = new Integer( ( (Integer)objectNums.elementAt( objectNums.size() - 1 ) ).intValue() + 1 );
	    
            StringBuffer addedObjStrBuf = new StringBuffer( addedObjStr );
            // The text before "obj", less one character (normally the space), is replaced by the
            // new number and generation 0. With 11 as the last number, "7 0 obj" becomes "12 0
            // obj".
            addedObjStr = VersionUtil.replace( addedObjStrBuf, 0, addedObjStr.indexOf( "obj" ) - 1, 
                                               fnlNo.toString() + " 0" ).toString();
            // The four tables stay index-aligned: the text goes into storage by key, and
            // ObjectNumbers, ObjectReuseNumbers (generation 0) and ObjectAllocationFlags ("n")
            // each grow by one entry.
            propTb.put( fnlNo, addedObjStr );
            objectNums.addElement( fnlNo );
            Vector objectReuseNumbers = (Vector)info.get( "ObjectReuseNumbers" );
            objectReuseNumbers.addElement( new Integer( 0 ) );
            Vector objectFlags = (Vector)info.get( "ObjectAllocationFlags" );
            objectFlags.addElement( "n" );
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return addedObjStr;
    }
	
    /**
     * This method will add a new object into the object dictionary.
     */
    public static String addNewObject( String newObj, PDFObjectDictionary dict )
    {
        return addNewObject( newObj, dict.getObjectDictionary() );
    }

    /**
     * This method will change the attribute value of /P of orgStr string
     * for page change.
     * @param   newtKey the new page key
     * @param orgStr	a String will be changed
     */
    public static String changeAttrP( Integer newtKey, String orgStr ) 
        throws Exception
    {
        StringBuffer strBuf = new StringBuffer( orgStr );
        int stIndex = orgStr.indexOf( "/P " );
        if( stIndex != -1 )
        {
            // The text between "/P " and the next 'R' becomes "newtKey 0 ", so "/P 5 0 R" becomes
            // "/P 9 0 R" when newtKey is 9. Exactly one space must follow /P.
            int edIndex = orgStr.indexOf( "R", stIndex );
            strBuf = VersionUtil.replace( strBuf, 
                                          stIndex + 3, 
                                          edIndex, 
                                          newtKey.toString() + " 0 " );
        }
        return strBuf.toString();	
    }	

    /**
     * This method checks back slashes of the input string for the
     * strings which are sensitive to the syntax PDF file.
     */
    public static String adjustString( String inputStr )
    {
        StringBuffer tmpSrcStr = new StringBuffer( inputStr );
        int foundPos = 0;
        while( ( foundPos = tmpSrcStr.toString().indexOf( "\\", foundPos ) ) != -1 )
        {
            if( ( foundPos != tmpSrcStr.length() - 1 ) && ( tmpSrcStr.toString().charAt( foundPos + 1 ) != '\\' ) )
            {
                tmpSrcStr.insert( foundPos, "\\" );
            }
            foundPos += 2;
        }
        return tmpSrcStr.toString();
    }
	

    /**
     * This method will replace '(' and ')' with the octal escapes '\050' and '\051'.
     * The sub methods may use this method when to write a text into a PDF file.
     * @param inpStr original stream that may have '(' or ')'.
     * @return a String object that is to show any kind of text
     */
    public static String processBrace( String inpStr )
    {
        StringBuffer procStrBf = new StringBuffer( inpStr );
        int foundIdx = 0;
        while( ( foundIdx = procStrBf.toString().indexOf( "(", foundIdx ) ) != -1 )
        {	//	should not repeat at next index of "\\050"
            procStrBf = VersionUtil.replace( procStrBf, foundIdx, foundIdx + 1, "\\050" );	
            // The index skips the four inserted characters so the new escape is not searched
            // again. "(a)" becomes \050a\051.
            foundIdx += 4;
        }
        foundIdx = 0;
        while( ( foundIdx = procStrBf.toString().indexOf( ")", foundIdx ) ) != -1 )
        {
            procStrBf = VersionUtil.replace( procStrBf, foundIdx, foundIdx + 1, "\\051" );
            foundIdx += 4;
        }
        return procStrBf.toString();
    }



    /**
     * This method will figure out whether a PDF object has annotation or not by 
     * searching the /Annot and /Widget entries.
     * if there are these entries in a object, it has annotation, if not, not.
     * @param inpStr a PDF object in a string
     * @return true if there are /Annot and /Widget, false if not.
     */
    public static boolean isAnnotationObject( String inpStr )
    {
        int isWidgetPos = inpStr.indexOf( "/Widget" );
        int annotPos = inpStr.indexOf( "/Annot" );
        if( ( isWidgetPos != -1 ) && ( annotPos != -1 ) )
        {
            return true;
        }
        return false;
    }
    /**
     * This method will figure out whether a PDF object has annotation or not by 
     * searching the /Annot and /Widget entries.
     * if there are these entries in a object, it has annotation, if not, not.
     * @param fldKey key of the PDF object
     * @param oStr PDF object table
     * @return true if there are /Annot and /Widget, false if not.
     */
    public static boolean isAnnotationObject( Integer fldKey, Hashtable oStr )
    {
        return isAnnotationObject( (String)oStr.get( fldKey ) );
    }

    /** 
     * This method will figure out whether a PDF object is a field 
     * object or not by searching /FT and /T entries. /FT and /T entries
     * are used only for the form field object, so their absence may 
     * indicate that the object is not a form field object. So /FT and /T 
     * should exist. If one of them does not exist, the obj is not a field obj.
     */ 
    public static boolean isFieldObject( Integer fldKey, Hashtable oStr )
    {	
        String fldStr = (String)oStr.get( fldKey );
        int ftPos = fldStr.indexOf( "/FT" );
        int nmPos = fldStr.indexOf( "/T" );
        if( ( ftPos != -1 ) && ( nmPos != -1 ) )
        {
            return true;
        }
        return false;
    }
    

    /**
     * This method will change the value of /Parent 
     */
    public static void changeAttrParent( Integer fldKey, String newParent, Hashtable oStr )
    {
        String parentRef  = (String)oStr.get( fldKey );
        int pNPos = parentRef.indexOf( "/Parent" );
        if( pNPos != -1 )
        {
            int edPos = parentRef.indexOf( "R", pNPos );

            // The range from after "/Parent " (8 characters) through the following 'R' is
            // replaced, so newParent must be a whole reference such as "7 0 R".
            oStr.put( fldKey, VersionUtil.replace( new StringBuffer( parentRef ), pNPos + 8, edPos + 1, newParent ).toString() );
        }
    }
    

    /**
     * This method will add a kid to /Kids array of a PDF Object which 
     * is designated by paremeter fldKey.
     * @param fldKey order of a PDF object which is to get its values of /Kids entry 
     * @param targetKid key that will be added into /Kids entry in value of fldKey
     * @param oStr Hashtable that has all hierarchical PDF Objects
     */
    public static void addKid( Integer fldKey, String targetKid, Hashtable oStr )
    {
        String fatherStr = (String)oStr.get( fldKey );
        int krPos = fatherStr.indexOf( "/Kids" );
        if( krPos != -1 )
        {
            StringBuffer refStrBf = new StringBuffer( fatherStr );
            int stPos = fatherStr.indexOf( "[", krPos + 4 );
            int edPos = fatherStr.indexOf( "]", krPos + 4 );
            // Only an array that starts within 10 characters of /Kids is extended. targetKid is
            // inserted whole, such as "7 0 R".
            if( ( stPos - krPos ) < 10 )
            {	
                oStr.put( fldKey, VersionUtil.replace( refStrBf, edPos, edPos + 1, " " + targetKid + " ]" ).toString() );		
            }
        }
    }	

    /**
     * This method will change the value of /Kids with newKids
     */
    public static void changeAttrKids( Integer fldKey, String newKids, Hashtable oStr )
    {
        String parentRef  = (String)oStr.get( fldKey );
        int pNPos = parentRef.indexOf( "/Kids" );
        StringBuffer tmpBuf =null;
        if( pNPos != -1 )
        {
            int stPos = parentRef.indexOf( "[", pNPos );
            int edPos = parentRef.indexOf( "R", pNPos );
            
            tmpBuf = new StringBuffer( parentRef );
            // An array within 10 characters of /Kids is replaced by "[ newKids ]". Otherwise the
            // reference after "/Kids " through its 'R' is replaced by newKids, which then has to
            // be a complete reference.
            if( ( stPos - pNPos ) < 10 )
            {//  the /Kids value is an array
                int edPos2 = parentRef.indexOf( "]", pNPos );
                tmpBuf = VersionUtil.replace( tmpBuf, stPos, edPos2 + 1, "[ " + newKids + " ]" );
            }
            else
            {//  it means there is only one reference in the /Kids
                tmpBuf = VersionUtil.replace( tmpBuf, pNPos + 6, edPos + 1, newKids );
            }
            oStr.put( fldKey, tmpBuf.toString() );
        }
    }
	
	
    /**
     * This method will get the full path of a file name. if the fName has 
     * a parent directory, this fName is considered as a full path name.
     * For a simple file name the following is returned : user.dir + separator + fName
     * @param fName	String object that may have only a file name or full path name
     * @return a full path name
     */
    public static String getFullPath( String fName )
    {
	return getFullPath( fName, false );
    }

    /**
     * This is a sub method of getFullPath( String fName ). If flag is true 
     * and the system property OA_HTML is set, a simple file name is resolved 
     * against OA_HTML instead of user.dir.
     * @return a full path name of the file name
     */
    public static String getFullPath( String fName, boolean flag )
    {
        if( fName == null )
        {
            return null;
        }
		
        File tmpFl = new File( fName );
        // Any parent, including a relative one, counts as a full path, so "a/b.pdf" comes back
        // unchanged. Only a bare name is prefixed.
        boolean hasFullPath = tmpFl.getParent() != null ? true : false;	    
	
        if( hasFullPath )
        {
            return fName;
        }

	String userTmpDir = null;

        String oa_html = null;

        try
        {
            oa_html = System.getProperty( "OA_HTML" );
        }
        catch( SecurityException se )
        {	//	the property is not readable
        }

        if( flag && oa_html != null )
        {
            fName = oa_html + System.getProperty( "file.separator" ) + fName;
        }
        else
        {
            userTmpDir = System.getProperty( "user.dir" );
            fName = userTmpDir + System.getProperty( "file.separator") 
                    + fName;
        }
	
        return fName;
    }	
    
    /**
     * The following method returns an array which includes the coordinate 
     * of the field.
     * @param prKey key of the field
     * @param info PDF object table
     * @return a String array which has coordinate of the field.
     */
    public static String[] getCoords( Integer prKey, Hashtable info )
    {
        String[] coords = null;
        try
        {
            String elemntStr = null;
            elemntStr = (String)info.get( prKey );
            int rectIdx = elemntStr.indexOf( "/Rect" );
            String rectStr = null;
            if( rectIdx != -1 )
            {
                // With no array after /Rect, getRectangle returns null; the trim then throws and
                // the result is null.
                rectStr = getRectangle( rectIdx + 5, elemntStr ).trim();
            }
            if( rectStr != null )
            {
                coords = getRectangle( rectStr );
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return coords;
    }

    /**
     * This method will get the field information like below from the two arguments :
     * FieldUserName, FieldCoordinate, FieldLength, FieldHeight.
     */
    public static Hashtable getFieldInfo( Hashtable info, Integer prKey, Hashtable PDFObjects )
    {
        // info is filled in place and returned, not copied.
        Hashtable fnlInfo = info;
        try
        {	//	prKey may be /Kids entry key or object including /FT
            String elemntStr = "";
            elemntStr = (String)PDFObjects.get( prKey );
            String shortDesc = getShortDesc( prKey, PDFObjects );
            if( shortDesc != null )
            {
                fnlInfo.put( "FieldUserName", shortDesc );
            }

            String[] coords = null;

            //	if annotation present then rect from this key
            int AntIdx = elemntStr.indexOf( "/Rect" );

            String rectValueInStr = null;
                
            if( AntIdx != -1 )
            {
                rectValueInStr = getRectangle( AntIdx + 5, elemntStr ).trim();
            }
            else
            {	//	the rectangle is taken from the first kid
                String kidAddressInStr = null;
                int KdIdx = elemntStr.indexOf( "/Kids" );
                kidAddressInStr = getArray( KdIdx + 5, elemntStr );
                Object kidOrder = ( parseArrayWithRef( kidAddressInStr ) ).elementAt( 0 );
                elemntStr = (String)PDFObjects.get( kidOrder );
                AntIdx = elemntStr.indexOf( "/Rect" );
                rectValueInStr = getRectangle( AntIdx + 5, elemntStr ).trim();
            }
        
            if( rectValueInStr != null )
            {
                coords = getRectangle( rectValueInStr );
                fnlInfo.put( "FieldCoordinate", coords );

                // Coordinates are truncated to int before subtracting: "[10.7 5 110.2 25]" gives
                // FieldLength 100 and FieldHeight 20. /Rect is read as lower-left, then
                // upper-right.
                int x1 = new Float( coords[0] ).intValue();
                int y1 = new Float( coords[1] ).intValue();
                int x2 = new Float( coords[2] ).intValue();
                int y2 = new Float( coords[3] ).intValue();
                fnlInfo.put( "FieldLength", new Integer( x2 - x1 ) );
                fnlInfo.put( "FieldHeight", new Integer( y2 - y1 ) );
            }
        }
        catch( Exception e )
        {
            StringBuffer errLog = new StringBuffer();
            errLog.append( "FieldKey ---> " );
            errLog.append( prKey );
            errLog.append( " caused error. Please look into this field key." );
            Logger.log( errLog.toString(), Logger.STATEMENT );
            Logger.log( e );
        }
        return fnlInfo;
    }

    public static Hashtable getFontInfo( Integer prKey, Vector lastFontKeys, Hashtable info )
    {
        return getFontInfo( prKey, lastFontKeys, info, null );
    }

    /** 
     * This method returns the font size of the field which is represented by 
     * the key. 
     * @param key an Integer object for the field
     * @param info a Hashtable object which has all PDF objects
     */
    public static float getFontSize( Integer key, Hashtable info )
    {
        float fnlNum = 0;
        try 
        {
            try
            {
                String tmpStr = (String)info.get( key );
                int stIdx = tmpStr.indexOf( "/DA" );
                if( stIdx != -1 )
                {
                    int chIdx = tmpStr.indexOf( "(", stIdx );
                    String NeedStr = tmpStr.substring( chIdx + 1, tmpStr.indexOf( ")", stIdx ) );
                    // the font operands start at the last name before Tf; a colour may come first
                    NeedStr = NeedStr.substring( Math.max( 0, NeedStr.lastIndexOf( '/', NeedStr.indexOf( "Tf" ) ) ) );
                    StringTokenizer fndStr = new StringTokenizer( NeedStr );
                    //	bypass for the FontName
                    fndStr.nextToken();
                    // "/DA (/Helv 12 Tf 0 g)" gives 12. Any failure gives 0.
                    fnlNum = VersionUtil.parseFloat( fndStr.nextToken() );
                }
            }
            catch( Exception e )
            {	//  does nothing
            }
        }
        catch( Throwable t )
        {	//  does nothing
        }
        return fnlNum;
    }

    /** 
     * This method returns the font information related to a field
     * by its /DA entry, using the font cache.
     * @param prKey	key for a filed object having /DA entry
     * @param info	information Hashtable
     * @param fontCache font information by font name
     * @return new Information Hashtable that is filled with font properties
     */
    public static Hashtable getFontInfo( Integer prKey, Vector lastFontKeys, Hashtable info, Hashtable fontCache )
    {
        return getFontInfo( (String)info.get( prKey ), fontCache );
    }

    /**
     * This is the method for getting the font information from /DA entry.
     * FontSize, FontName and FontColor are added to a copy of the cached 
     * font information.
     */
    public static Hashtable getFontInfo( String refStr, Hashtable lastFontKeys )
    {
        Hashtable fnlInfo = null;
        try
        {
            int daPst = refStr.indexOf( "/DA" );
            if( daPst != -1 )
            {
                refStr = refStr.substring( refStr.indexOf( "(", daPst ) + 1, refStr.indexOf( ")", daPst ) );
                // the font operands start at the last name before Tf; a colour may come first
                StringTokenizer strTkn = new StringTokenizer( refStr.substring(
                    Math.max( 0, refStr.lastIndexOf( '/', refStr.indexOf( "Tf" ) ) ) ) );
                String fontName = strTkn.nextToken();
            
                // lastFontKeys is a font cache keyed by resource name, like the one getFontCache
                // builds. The entry is cloned so the cache itself is not changed. A name missing
                // from the cache gives null.
                if( lastFontKeys != null )
                {
                    Hashtable lastPos =  (Hashtable)lastFontKeys.get( fontName );
                    if( lastPos != null )
                    {
                        fnlInfo = (Hashtable)lastPos.clone();
                    }
                }

                if( fnlInfo == null )
                {
                    return null;
                }

                // The size is rounded: "9.6" gives 10.
                Integer fontSize = new Integer( Math.round( VersionUtil.parseFloat( strTkn.nextToken() ) ) );

                if( fontSize.intValue() == 0 )
                {
                    fontSize = new Integer( 0 );
                }
                fnlInfo.put( "FontSize", fontSize );
                fnlInfo.put( "FontName", fontName );

                //	if there is a font color operator in /DA, works
                int fontColorExt = refStr.indexOf( "rg" );
                // Only an rg operator sets FontColor: "/Helv 12 Tf 1 0 0 rg" and "1 0 0 rg /Helv
                // 12 Tf" give "1 0 0 rg".
                if( fontColorExt != -1 )
                {
                    int currIdx = refStr.indexOf( "Tf" );
                    if( currIdx > fontColorExt )
                        currIdx = -2;
                    String colorValue = refStr.substring( currIdx + 2, fontColorExt + 2 );
                    fnlInfo.put( "FontColor", colorValue.trim() );
                }
                return fnlInfo;
            }
        }
        catch( Exception t )
        {
            Logger.log( t );
        }

        return null;
    }

    /**
     * This method will find the font related font descriptor and its PDF object key.
     * @param baseFontName	name of the font desired
     * @param fontKeys	keys of the font types on each page
     * @param info PDF Infomation
     */
    private static Hashtable getFontObjNo( String baseFontName, Vector fontKeys, 
                                           Hashtable info ) 
        throws Exception
    {
        Hashtable fnlInfo = new Hashtable();
        boolean isFont = false;
        for( int i = 0; i < fontKeys.size(); i++ )
        {
            String tStr = (String)info.get( fontKeys.elementAt( i ) );
            if( tStr.indexOf( "/BaseFont" ) != -1 )
            {
                StringTokenizer strTkn = new StringTokenizer( 
                                             tStr  );
            
                while( strTkn.hasMoreTokens() )
                {
                    String currTkn = strTkn.nextToken();
                    if( !isFont && currTkn.equals( baseFontName ) )
                    {
                        isFont = true;
                        fnlInfo.put( "FontKey", (Integer)fontKeys.elementAt( i ) );
                    }
                    else if( currTkn.equals( "/BaseFont" ) )
                    {
                        String BaseFontPtrn = strTkn.nextToken();
                        BaseFontPtrn = BaseFontPtrn.substring( 1, BaseFontPtrn.length() );
                        fnlInfo.put( "BaseFontName", BaseFontPtrn );
                    }
                }
                if( isFont )
                {
                    return fnlInfo;
                }
            }
        }
        return null;
    }

    /**
     * This method copies the FieldValue of the second table into the 
     * field information of the first table which has the same field name.
     */
    public static Hashtable mergeTwoTables( Hashtable accroFormTable, Hashtable last_elem_infoTb )
    {
        Hashtable fnlTb = new Hashtable();
        try
        {
            Enumeration enm = accroFormTable.keys();
            while( enm.hasMoreElements() )
            {

                String fieldName = (String)enm.nextElement();
                // The inner tables of accroFormTable receive the new FieldValue in place, and
                // fnlTb holds those same tables. Hashtable rejects null values, so a missing
                // FieldValue stops the merge with a log entry and a partial result.
                Hashtable tmpAcFTb = (Hashtable)accroFormTable.get( fieldName );
                Hashtable tmpEle = (Hashtable)last_elem_infoTb.get( fieldName );
                if( tmpEle != null )
                {
                    Object tmpEleObject = tmpEle.get( "FieldValue" );
                    tmpAcFTb.put( "FieldValue", tmpEleObject );
                }

                fnlTb.put( fieldName, tmpAcFTb );
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return fnlTb;
    }

    public static URL createURL( String inputFileName )
    {
        URL URLTmp = null;
        try
        {
            URLTmp = new URL( inputFileName );
        }
        catch( MalformedURLException e )
        {
            try
            {
                File f = new File(inputFileName);
                if (!f.exists()) 
                {
                    throw new FileNotFoundException(inputFileName);
                }
                String fn = f.getAbsolutePath();
  
                String fileSeparator = System.getProperty( "file.separator" );
                if( fileSeparator.length() == 1 )
                {
                    char dcSegmentSeperator = (fileSeparator.charAt( 0 ));
                    if ( dcSegmentSeperator != '/' )
                    {
                        fn = fn.replace(dcSegmentSeperator, '/');
                    }
                    // make sure we are absolute
                    if (fn.charAt(0) != '/')
                    {
                        fn = '/' + fn;
                    }
                }//if
                URLTmp = new URL("file://" + fn);
            }//catch
            catch ( Exception ef )
            {
                Logger.log( ef );
            }//catch
        }//catch
        return URLTmp;        
    }

    /** 
     * This method will get the font properties by figuring out the default font property 
     * which is represented by the /AcroForm entry of the Root.
     * @param prKey	key of the Root object
     * @param fontKeys lists of font information
     * @param info PDF object information
     * @return new Information Hashtable that is filled with font properties
     */
    public static Hashtable getDefaultFontInfo( Integer prKey, Vector fontKeys, Hashtable info )
    {
        return getDefaultFontInfo( prKey, fontKeys, info, null );
    }

    /**
     * This method is to get the default value from the font cache
     */
    public static Hashtable getDefaultFontInfo( Integer prKey, Vector fontKeys, 
                                                Hashtable info, Hashtable cache )
    {
        Hashtable lastFontInfo = null;
        try
        {
            PDFObject p = new PDFObject( (String)info.get( prKey ) );
            String refStr = (String)p.getAttributeValue( "/AcroForm" );
        
            if( refStr != null && !"".equals( refStr ) )
            {
                refStr = refStr.trim();
                char firstChar = refStr.charAt( 0 );
                // A digit means /AcroForm is a reference, and the /DA of that object is used. '<'
                // means an inline dictionary, whose own /DA is read.
                if( ( firstChar >= 0x0030 ) && ( firstChar <= 0x0039 ) )	
                {
                    StringTokenizer strTkn = new StringTokenizer( refStr );
                    //	key of PDF object which has /AcroForm info
                    lastFontInfo = getFontInfo( new Integer( strTkn.nextToken() ), fontKeys, info, cache );
                }
                else if( firstChar == (char)0x003c )
                {
                    lastFontInfo = getFontInfo( refStr, cache );
                }
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return lastFontInfo;
    }

    /**
     * The following method will check the field type of the @fieldKey
     * to see if it is multi-line field. If so, true, if not, false.
     * @param fieldKey key of a field
     * @param oStr PDF object table
     * @return true if it is to get multi line and false if not
     */ 
    public static boolean allowMultiLine( Integer fieldKey, Hashtable oStr )
    {
        try
        {
            boolean isMulti = false;
            int tmpInt = getFfValue( fieldKey, oStr );
            // Tests flag bit 13 (0x1000), multiline: 4096 gives true and 8192 false.
            if( ( tmpInt != 0 ) && ( ( tmpInt % 0x00002000 ) >= 0x00001000 ) )
            {
                isMulti = true;
            }
            return isMulti;
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return false; 
    }

    /**
     * The following method will find the font size from the reference 
     * information of FontSize - DA to apply the size when the size hasn't 
     * been specified.
     * @param FD	hashtable containing information of a field
     * @param prKey key for the field
     * @param info PDF document information
     */
    public static void adjustFontSize( Hashtable FD, Integer prKey, 
                                       String text,
                                       Hashtable info, FontController fc )
    {
        // FD must hold an Integer FontSize; this read is outside the try, so a missing value
        // throws to the caller. Only a size of 0 is treated as automatic; any other size is left
        // untouched.
        int size = ((Integer) FD.get( "FontSize" )).intValue();
        try
        {
            String baseFontName = (String)FD.get( "BaseFontName" );
            if( size == 0 )
            {
                if( allowMultiLine( prKey, info ) )
                {	//	try from 12pt down to 2pt
                    // Multi-line: the first size from 12 down to 2 whose wrapped lines fit in
                    // FieldHeight / size rows wins. Example: height 40 at 12 pt allows 3 rows, so
                    // 5 lines give num 2 and 11 pt is tried next. If no size fits, FontSize is
                    // left at 2.
                    for( int i = 12; i > 1; i-- )
                    {
                        size = i;
                        FD.put( "FontSize", new Integer( size ) );
                        // getFieldInfo writes into FD and returns it, so FD1 and FD are the same
                        // table.
                        Hashtable FD1 = getFieldInfo( FD, prKey, info );
                        Vector lines = wrapAndSeparateLines( text, FD1, fc );
                        int height = ((Integer)FD1.get( "FieldHeight" )).intValue();
                        int lineNum = lines.size();
                        int maxNum = height / size;
                        maxNum = ( maxNum <= 0 ) ? 1 : maxNum;
                        int num = lineNum / maxNum;
                        num = ( lineNum % maxNum != 0 ) ? num + 1 : num;
                        //	see if fits in the height
                        if( num == 1 )
                        {
                            return;
                        }
                    }
                }//allowMulti
                else
                {	//	only one line and find the reasonable number of font size
                    // Single line: the size grows by 2 pt from 2 while the line height and text
                    // width stay under the field size less 2 points, then the last size that
                    // fitted is stored. A field of 100 x 20 allows height 18 and width 98. If 2 pt
                    // already fails, FontSize stays 2.
                    int i = 2;	
                    while( true )
                    {
                        size = i;
                        FD.put( "FontSize", new Integer( size ) );
                        Hashtable FD1 = getFieldInfo( FD, prKey, info );
                        int height = ((Integer)FD1.get( "FieldHeight" )).intValue() - 2;
                        height = ( height < 1 ) ? height + 1 : height;
                        int length = ((Integer)FD1.get( "FieldLength" )).intValue() - 2;
                        length = ( length < 1 ) ? length + 1 : length;
                        float tmpHeight = fc.getLineHeight( baseFontName, size );
                        float tmpLength = fc.getTextWidth( baseFontName, text, size );
						
                        // Empty text keeps the 2 pt just stored.
                        if( "".equals( text ) )
                        {
                            return;
                        }
			
                        if( ( tmpHeight < height ) && ( tmpLength < length ) )
                        {
                            i += 2;
                        }
                        else
                        {
                            break;
                        }
                    }
                    //	set font size properties
                    if( i == 2 )
                    {
                        return;
                    }
                    else
                    {	//	the last size which fits
                        FD.put( "FontSize", new Integer( size - 2 ) );
                    }
                }//else--allow_multi
            }//if size == 0
        }
        catch( Exception e )
        {
            Logger.log( e );
            // Any failure falls back to 10 pt.
            FD.put( "FontSize", new Integer( 10 ) );
        }
        return;
    }

    private static Vector sepLines4Wrapping( String text, 
                                            int fontSize, 
                                            String fontName,
                                            int fieldLength, 
                                            Vector rtnLoc,
                                            FontController fc,
                                            int numOfMaxLines )
    {
        return sepLines4Wrapping( text, 
                                  fontSize, 
                                  fontName,
                                  fieldLength, 
                                  rtnLoc,
                                  fc,
                                  numOfMaxLines,
                                  null );
    }

    /**
     * Splits one segment that has no line-break escape into lines no wider than fieldLength - 5.
     * Lines are appended to rtnLoc when it is given, so numOfMaxLines also counts lines already in
     * it from earlier segments. When that count is reached, the rest of the segment is added as
     * one final line. Widths are truncated to whole points.
     */
    private static Vector sepLines4Wrapping( String text, 
                                            float fontSize, 
                                            String fontName,
                                            float fieldLength, 
                                            Vector rtnLoc,
                                            FontController fc,
                                            int numOfMaxLines,
                                            Bidi bidi )
    {
        float tmpWidth = new Float( fc.getTextWidth( fontName, text, fontSize ) ).intValue();
        
        Vector info = null;
    
        if( rtnLoc != null )
        {
            info = rtnLoc;
        }
        else 
        {
            info = new Vector();
        }

        // A segment that already fits is returned as one line, after bidi processing when a helper
        // is given.
        if( tmpWidth <= fieldLength  )
        { 	//	nothing to do
            if( bidi != null )
            {
                String locale = fc.getLocale();
                if( locale != null )
                {
                    bidi.setLocale( locale );
                }
                info.addElement( bidi.process( text ) );
            }
            else
            {
                info.addElement( text );
            }
            return info;
        }

        if( bidi != null )
        {
            String locale = fc.getLocale();
            if( locale != null )
            {
                bidi.setLocale( locale );
            }
            text = bidi.process( text );
        }

        // Mode 1 builds lines from the end of the text backwards, so the first entry holds the
        // tail. The break falls at the first space in the over-wide part, and the entry just added
        // starts with that space.
        if( bidi != null && bidi.getMode() == Bidi.RTL )
        {	//	separate the lines from the end of the text

            int lastChar = text.length() - 1;
            int charNumber = text.length();
            for( int i = lastChar; i >= 0; i-- )
            {
                if( numOfMaxLines > 0 && info.size() == numOfMaxLines )
                {
                    info.addElement( text.substring( 0, charNumber ) );
                    return info;
                }
                String tmpText = text.substring( i, charNumber );
                tmpWidth = new Float( fc.getTextWidth( fontName, tmpText, fontSize ) ).intValue();
                if( ( charNumber - i > 1 ) && 
                    ( tmpWidth > fieldLength - 5 ) )
                {
                    i++;
                    int t = text.substring( i, charNumber ).indexOf( " " );
                    i = ( t != -1 ) ? t + i : i;
                    info.addElement( text.substring( i, charNumber ) );	
                    //	the start of the next word
                    charNumber = i;	
                }			
                else if( charNumber - i < 2 && ( tmpWidth > fieldLength - 5 ) )
                {	//	just separate the text
                    info.addElement( text.substring( i, charNumber ) );
                    charNumber = i;
                }
                else if( i == 0 )
                {	//	if the last character to be processed.
                    info.addElement( text.substring( 0, charNumber ) );
                    return info;	
                }
            }//  for
        }
        else
        {
            int indexPositionForSpace = 0;

            for( int i = 1; i <= text.length(); i++ )
            {
                if( numOfMaxLines > 0 && info.size() == numOfMaxLines )
                {
                    info.addElement( text.substring( indexPositionForSpace, text.length() )  );
                    return info;
                }
                String tmpText = text.substring( indexPositionForSpace , i );
                tmpWidth = new Float( fc.getTextWidth( fontName, tmpText, fontSize ) ).intValue();
                // The break goes after the last space that still fits, and that space stays at the
                // end of the line. Example: fieldLength 50, every character 10 wide, text "ab
                // cdef". "ab cd" is 50, which is over 45, so the fitting part "ab c" is cut after
                // its space, giving "ab " and then "cdef".
                if( ( i - indexPositionForSpace > 1 ) && ( tmpWidth > fieldLength - 5 ) )
                {
                    i--;
                    int t = text.substring( indexPositionForSpace, i ).lastIndexOf( " " );
                    int k = ( t != -1 ) ? t + indexPositionForSpace + 1: i;
                    info.addElement( text.substring( indexPositionForSpace, k ) );
                    i = indexPositionForSpace = k;
                }
                else if( i - indexPositionForSpace < 2 && ( tmpWidth > fieldLength - 5 ) )
                {	//	just separate the text
                    // A single character wider than the limit is still emitted as its own line,
                    // which keeps the loop moving.
                    info.addElement( text.substring( indexPositionForSpace, i ) );
                    indexPositionForSpace = i;
                }
                else if( i == text.length() )
                {
                    info.addElement( text.substring( indexPositionForSpace, text.length() ) );
                    return info;
                }
            }//  for
        }

        return info;
    }

    public static Vector wrapAndSeparateLines( String text, 
                                               Hashtable FD,
                                               FontController fc )
        throws Exception
    {
        return wrapAndSeparateLines( text, 
                                     ((Integer) FD.get( "FontSize" )).intValue(), 
                                     (String)FD.get( "BaseFontName" ), 
                                     ((Integer)FD.get( "FieldLength" )).intValue(),
                                     fc );
    }

    public static Vector wrapAndSeparateLines( String text, 
                                               int fontSize, 
                                               String fontName,
                                               int fieldLength, 
                                               FontController fc )
        throws Exception
    {
        return wrapAndSeparateLines( text,
                                     fontSize,
                                     fontName,
                                     fieldLength,
                                     -1,
                                     fc );
    }


    public static Vector wrapAndSeparateLines( String text, 
                                               int fontSize, 
                                               String fontName,
                                               int fieldLength, 
                                               int fieldHeight,
                                               FontController fc )
        throws Exception
    {
        return wrapAndSeparateLines( text,
                                     fontSize,
                                     fontName,
                                     fieldLength,
                                     fieldHeight,
                                     fc,
                                     0 );
    }
    
    public static Vector wrapAndSeparateLines( String text, 
                                               int fontSize, 
                                               String fontName,
                                               int fieldLength, 
                                               int fieldHeight,
                                               FontController fc,
                                               int bidiMode )
        throws Exception
    {
        return wrapAndSeparateLines( text, (float)fontSize, fontName, (float)fieldLength,
                                     (float)fieldHeight, fc, bidiMode );
    }
    
    public static Vector wrapAndSeparateLines( String text, 
                                               float fontSize, 
                                               String fontName,
                                               float fieldLength, 
                                               float fieldHeight,
                                               FontController fc,
                                               int bidiMode )
        throws Exception
    {
        Vector info = new Vector();
        int edn = 0;

        int numberOfMaxLines = -1;
        //	-1 not use numOfMaxLines
        if( fieldHeight != -1 )
        {
            // The line limit is fieldHeight / fontSize rounded down, and at least 1. Height 40 at
            // 12 pt gives 3; height 1 at 10 pt gives 0, which is raised to 1.
            int fldHght = (int)(fieldHeight / fontSize );
            numberOfMaxLines = ( fldHght == 0 ) ? 1 : fldHght ;		
        }

        int startIndexOfLineBreak = 0;

        Bidi bidi = null;

        if( Bidi.isBidiString( text ) )
        {
            bidi = new Bidi();
        }
            
        // A Bidi helper exists only when the text has bidi characters. bidiMode 0 selects mode 0,
        // and 2 selects mode 1, the end-first split. Any other value leaves the helper's own mode.
        if( bidi != null )
        {
            if( bidiMode == 0 )
            {
                bidi.setMode( Bidi.LTR );
            }
            else if( bidiMode == 2 )
            {
                bidi.setMode( Bidi.RTL );
            }
        }
        
        while( edn != -1 )
        {	
            try
            {
                startIndexOfLineBreak = edn;	

                // Once the limit is reached, whatever text is left becomes one more element,
                // unwrapped, so the vector can hold numberOfMaxLines + 1 entries. If wrapping has
                // already gone past the limit, the rest is joined to the last entry with a
                // backslash-r escape instead.
                if( numberOfMaxLines > 0 )
                {	//  only for splitting the input string to text box
                    int tmpVecSz = info.size();
                    if( tmpVecSz == numberOfMaxLines )
                    {
                        String remainingText = text.substring( startIndexOfLineBreak, text.length() );

                        if( bidi != null )
                        {
                            String locale = fc.getLocale();
                            if( locale != null )
                            {
                                bidi.setLocale( locale );
                            }
                            info.addElement( bidi.process( remainingText ) );
                        }
                        else
                        {
                            info.addElement( remainingText  );
                        }
                        return info;
                    }
                    else if( tmpVecSz > numberOfMaxLines )
                    {	//	append the remaining text to the last line
                        String tmpLastElem = (String)info.elementAt( tmpVecSz - 1 );
                        StringBuffer tmpElemBuf = new StringBuffer();
                        tmpElemBuf.append( tmpLastElem );
                        tmpElemBuf.append( "\\r" );
                        tmpElemBuf.append( text.substring( startIndexOfLineBreak, text.length() ) );
                        if( bidi != null )
                        {
                            String locale = fc.getLocale();
                            if( locale != null )
                            {
                                bidi.setLocale( locale );
                            }
                            info.setElementAt( bidi.process( tmpElemBuf.toString() ), tmpVecSz - 1 );
                        }
                        else
                        {
                            info.setElementAt( tmpElemBuf.toString(), tmpVecSz - 1 );
                        }
                        return info;
                    }//  if( tmpVecSz > numberOfMaxLines )

                }//  if( numberOfMaxLines > 0 )
                // A line break here is the two-character escape backslash-r that adjustCR writes,
                // not a real CR. When none is left, edn is -1 and the substring below throws
                // StringIndexOutOfBoundsException. The catch block is therefore the normal path
                // for the last segment, and also for any segment wider than fieldLength - 5, which
                // is thrown on purpose further down.
                edn = text.indexOf( "\\r", startIndexOfLineBreak );			
		
                //	throws StringIndexOutOfBoundsException if there is no more "\r"
                String tmpStr = text.substring( startIndexOfLineBreak, edn );
                float tmpWidth = new Float( fc.getTextWidth( fontName, tmpStr, fontSize ) ).intValue();

                if( tmpWidth > ( fieldLength - 5 ) )
                {
                    throw new StringIndexOutOfBoundsException();
                }//later process from here

                if( bidi != null )
                {
                    String locale = fc.getLocale();
                    if( locale != null )
                    {
                        bidi.setLocale( locale );
                    }
                    info.addElement( bidi.process( tmpStr ) );
                }
                else
                {
                    info.addElement( tmpStr );
                }
                edn += 2;	//	to bypass \r escape since it is \\r
            }//  try
            catch( StringIndexOutOfBoundsException e )
            {
                // edn != -1 means the throw came from the width check: that segment is wrapped and
                // edn skips its separator so the loop goes on. edn == -1 means the rest of the
                // text is wrapped and the while loop ends.
                String lnTh = null;
                //	the line should be splited
                if( edn != -1 )
                {
                    lnTh = text.substring( startIndexOfLineBreak, edn );
                    edn += 2;
                }
                else
                {
                    lnTh = text.substring( startIndexOfLineBreak, text.length() );
                }
                sepLines4Wrapping( lnTh, fontSize, fontName, fieldLength, info, fc, numberOfMaxLines, bidi );
            }//  catch
        }//  while
        return info;
    }


    public static Vector wrapAndSeparateLinesForOneField(  String text, 
                                                           Hashtable FD,
                                                           FontController fc )
        throws Exception
    {
        return wrapAndSeparateLinesForOneField( text, FD, fc, true );
    }
	

    /** 
     * The following method will wrap lines of the text for one field.
     * If isMultiLine is false, only one line is allowed.
     */
    public static Vector wrapAndSeparateLinesForOneField( String text, 
                                                          Hashtable FD,
                                                          FontController fc,
                                                          boolean isMultiLine )
        throws Exception
    {
        Vector TempRet = null;
        int fontSize = ( (Integer)FD.get( "FontSize" ) ).intValue();
        String baseFont = (String)FD.get( "BaseFontName" );
        int fieldLength = ( (Integer)FD.get( "FieldLength" ) ).intValue();
        int fieldHeight = ( (Integer)FD.get( "FieldHeight" ) ).intValue();

        if( isMultiLine )
        {
            TempRet = wrapAndSeparateLines( text, 
                                            fontSize,
                                            baseFont,
                                            fieldLength,
                                            fieldHeight,
                                            fc );
        }
        else
        {
	
            // A height of 1 makes the line limit (int)(1 / fontSize) = 0, which is raised to 1.
            // The result is the first wrapped line plus one entry holding the rest.
            TempRet = wrapAndSeparateLines( text, 
                                            fontSize,
                                            baseFont,
                                            fieldLength, 
                                            1,
                                            fc );
        }   
        return TempRet;
    }

    /**
     * The following method will return the on value of a check box.
     * @param src string to be searched
     * @return a sttring value of what to be displayed in the PDF for a check box
     */
    public static String getCheckBoxValue( String src, Hashtable info )
    {
        String tmpRtn = null;
        if( src == null )
        {
            return tmpRtn;
        }
        int idx;
        if( ( idx = src.indexOf( "/AS" ) ) != -1 )
        {
            char currChar = 0x0000;
            int len = src.length();
            for( int i = idx + 3; i < len; i++ )
            {
                currChar = src.charAt( i );
                if( currChar  <= 0x0020 )
                {	//	skip whitespace
                    continue;
                }
                else if( currChar == '/' )
                {	//	if currChar is name, this should be on value.
                    // The result keeps its slash: "/AS /Yes" gives "/Yes". No /AS, or a value that
                    // is not a name, gives null.
                    int edIdx = PDFObjectTokenizer.getNameEndIdx( i, len, src );
                    tmpRtn = src.substring( i, edIdx );	    
                    break;
                }
                else
                {
                    break;
                }
            }
        }
        return tmpRtn;
    }
	

    /**
     * This method gets the key of the normal appearance in /N entry of 
     * the /AP entry. If /N has a dictionary of appearance states, the key 
     * of the current state is returned.
     */
    public static Integer getAPKey( String src, Hashtable info )
    {
        Integer rtnInt = null;
        int apPos = -1;
        try
        {
            if( src != null )
            {
                if( ( apPos = src.indexOf( "/AP" ) ) == -1 )
                {
                    return null;
                }
                int actrly = src.indexOf( "<<", apPos );
                String apStr = src.substring( actrly, PDFObjectTokenizer.getDictionaryEndIdx( actrly, src.length(), src ) );
                if( apStr != null )
                {
                    int nPos = apStr.indexOf( "/N<<" );
                    if( nPos == -1 )
                    {
                        nPos = apStr.indexOf( "/N " );
                    }
                    char currChar = 0x0000;
                    int len = apStr.length();
                    int valIdx = nPos + 2;
                    for( int i = nPos + 2; i < len; i++ )
                    {
                        if( apStr.charAt( i ) > 0x0020 )
                        {
                            valIdx = i;
                            currChar = apStr.charAt( i );
                            break;
                        }
                    }
                    // A /N reference is returned directly. A /N dictionary of states is searched
                    // for the current /AS name: "/N << /Off 7 0 R /Yes 8 0 R >>" with "/AS /Yes"
                    // gives 8.
                    if( currChar >= '0' && currChar <= '9' )
                    {
                        return new Integer( getInteger( valIdx, apStr ) );
                    }
                    if( currChar == '<' )
                    {//   dictionary of appearance states
                        String tmpTStr = getCheckBoxValue( src, info );
                        int k = apStr.indexOf( tmpTStr, valIdx );
                        if( k != -1 )
                        {
                            return new Integer( getInteger( k + tmpTStr.length(), apStr ) );
                        }
                    }
                    return null;
                }
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return rtnInt;
    }

    /**
     * This method will get the value of /N in dictionary which is related to /AP 
     */
    public static Integer getAPRef( String src )
    {
        Integer fnlInt = null;
        try
        {
            if( src != null )
            {
                int i = src.indexOf( "/AP" );
                int j = src.indexOf( "/N", i );
                int k = src.indexOf( ">>", i );

                if( ( i != -1 ) && ( j < k ) )
                {
                    StringTokenizer strTk = new StringTokenizer( 
                                                src.substring( j, k ) );
                    // "/AP << /N 12 0 R >>" gives 12. A /N dictionary makes the number parse fail,
                    // and null is returned without a log entry.
                    strTk.nextToken();
                    String tmpStr = strTk.nextToken();

                    fnlInt = new Integer( tmpStr );
                }
            }
        }
        catch( Exception e )
        {	//	not reported
        }
        return fnlInt;
    }

    /**
	 * This method will change /AP into pointing ref
	 */
	public static String changeAPRef( String src, Integer ref )
	{
		try
		{
			if( src != null )
			{
				int i = src.indexOf( "/AP" );
				int j = src.indexOf( ">>", i );
				StringBuffer tmpBf = new StringBuffer( src );
				// Everything from /AP through the first ">>" after it becomes a single /N
				// reference with generation 0. No /AP, or no ">>", gives null.
				return ( i != -1 && j != -1 ? VersionUtil.replace( tmpBf, i, j + 2, "/AP<</N " + ref + " 0 R>>" ).toString() : null );
			}
		}
		catch( Exception e )
		{
		}
		return null;
	}

    /**
     * This method will get the font name from the font object 
     * which is designated by fontKey.
     */
    public static String getFontName( Integer fontKey, Hashtable PDFObjects )
    {
        String rtnInt = null;
        try
        {

            String srcStr = (String)PDFObjects.get( fontKey );
            int nmIdx = srcStr.indexOf( "/Name" );
            if ( nmIdx != -1 )
            {
                char currChar = 0x0000;
                int len = srcStr.length();
                for( int i = nmIdx + 5; i < len; i++ )
                {
                    currChar = srcStr.charAt( i );
                    
                    // "/Name /F1" gives "/F1" with the slash kept. Any other character first gives
                    // null.
                    if( currChar == '/' )
                    {
                        int edIdx = PDFObjectTokenizer.getNameEndIdx( i, len, srcStr );
                        return srcStr.substring( i, edIdx );
                    }
                    else if ( currChar <= 0x0020 )
                    {
                        continue;
                    }
                    else
                    {
                        return null;
                    }
                }
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return rtnInt;
    }
	
    /**
     * This method creates a new appearance stream object for a widget and 
     * links it to /AP /N of the widget.
     * @return the key of the new appearance object, or null if it fails
     */
    public static Integer createAP( Integer prKey, Integer AP_N_ref, Integer entityId, PDFParser fPDF )
	throws Exception
    {
        Vector dsObjectOrder = fPDF.getObjectNumbers();
        Vector dsObjectGeneration = fPDF.getReuseNumbers();
        Hashtable PDFObjects = fPDF.getObjectStorage();
        // cnttNum has to equal the number that addNewObject assigns further down. It is written
        // into the widget's /AP and returned, so nothing may be added to the object tables before
        // that call.
        Integer cnttNum = 
            new Integer( ( (Integer)dsObjectOrder.elementAt( 
                                dsObjectOrder.size() - 1 ) ).intValue() + 1 );

        try
        {
            String widgetStr = (String)PDFObjects.get( prKey );
            int rcIdx = widgetStr.indexOf( "/Rect" );
            int stIdx = widgetStr.indexOf( "[", rcIdx ) + 1;
            int edIdx = widgetStr.indexOf( "]", rcIdx );

            StringTokenizer tmpTokens = new StringTokenizer( widgetStr.substring( stIdx, edIdx ) );
            float x1 = VersionUtil.parseFloat( tmpTokens.nextToken() );
            float y1 = VersionUtil.parseFloat( tmpTokens.nextToken() );
            float x2 = VersionUtil.parseFloat( tmpTokens.nextToken() );
            float y2 = VersionUtil.parseFloat( tmpTokens.nextToken() );
            
			// AP_N_ref is read as a font object. Its /Name becomes the resource name under /Font,
			// and the object itself is referenced there.
			String fontName = getFontName( AP_N_ref, PDFObjects );

            int roValue = -1;
            int mkIdx = widgetStr.indexOf( "/MK" );
            if( mkIdx != -1 )
            {//  rotation in /MK /R
                try
                {
                    String mkData = getDictionary( mkIdx + 3, widgetStr );
                    if( mkData != null )
                    {
                        int rIdx = mkData.indexOf( "/R" );
                        if( rIdx != -1 )
                        {
                            roValue = Integer.parseInt( getInteger( rIdx + 2, mkData ) );
                        }
                    }
                }
                catch( Exception e )
                {
                    Logger.log( e, Logger.STATEMENT );
                }
            }
                
            StringBuffer sb = new StringBuffer();
	    
            sb.append( cnttNum.toString() + " 0 obj\r\n" );
            sb.append( "<< /Length 0 " );
            sb.append( "/SubType /Form " );

            // For 90, 270 and -90 degrees, the BBox swaps width and height, and a /Matrix rotates
            // and shifts the content by the field length. Any other /R value, or none, gets an
            // unrotated BBox.
            if (roValue == 90 || roValue == 270 || roValue == -90)
            {	//	rotated field
                float fieldHeight = FPUtil.getDistance( y2, y1 );
                float fieldLength = FPUtil.getDistance( x2, x1 );
                sb.append( "/BBox [ 0 0 " );
                sb.append( fieldHeight );
                sb.append( " " );
                sb.append( fieldLength );
                sb.append( " ] " );
			
                float[] rtts = FPUtil.getRotateNumbers( roValue );
                float[] trrs = FPUtil.getTransNumbers( fieldLength, 0 );
                float[] matx = FPUtil.productMatrix( rtts, trrs );

                sb.append( "/Matrix [ " );
                for( int i = 0; i < matx.length; i++ )
                {
                    sb.append( matx[i] );
                    sb.append( " " );
                }
                sb.append( "] " );
            }
            else
            {

                sb.append( "/BBox [ 0 0 " );
                sb.append( FPUtil.getDistance( x2, x1 ) );
                sb.append( " " );
                sb.append( FPUtil.getDistance( y2, y1 ) );
                sb.append( " ] " );
            }

            sb.append( "/Resources << /ProcSet [ /PDF /Text ] " );
            sb.append( "/Font << " );
            if( fontName == null )
            {
                sb.append( "/null" );
            }
            else
            {
                sb.append( fontName );
            }
            sb.append( " " );
	    
            //	reference to the font object
            sb.append( AP_N_ref.toString() );
            sb.append( " " );
            // The font object's generation comes from ObjectReuseNumbers at the same index as its
            // key in ObjectNumbers.
            sb.append( dsObjectGeneration.elementAt( dsObjectOrder.indexOf( AP_N_ref ) ) );
            sb.append( " R >> >> >>\r\n" );
	    
            sb.append( "stream\r\n" );
	    
            //  copy the stream of the existing appearance
            Integer refApNKey = getAPRef( widgetStr );
            if( refApNKey != null )
            {
                String srcStr = (String)PDFObjects.get( refApNKey );

                int fltIdx, txIdx, strmStIdx, strmEdIdx;
                fltIdx = srcStr.indexOf( "/FlateDecode" );
                strmStIdx = getStartIdxOfStream( srcStr );
                strmEdIdx = getEndOfStream( srcStr );
                // Only streams longer than 15 characters are considered. Text up to a /Tx marker
                // is kept when the marker lies more than 10 characters in. The whole stream is
                // copied only when the object has neither /FlateDecode nor /Tx.
                if( ( strmStIdx != -1 ) && ( ( strmEdIdx - strmStIdx ) > 15 ) )
                {
                    txIdx = srcStr.indexOf( "/Tx" );
                    if( txIdx != -1 && ( txIdx - strmStIdx > 10 ) )
                    {
                        sb.append( srcStr.substring( strmStIdx, txIdx ) );
                    }
                    else if( fltIdx == -1 && txIdx == -1 )
                    {
                        sb.append( srcStr.substring( strmStIdx, strmEdIdx ) );
                    }
                }
            }
		
            sb.append( " \r\n" );
            sb.append( "endstream\r\n" );
            sb.append( "endobj\r\n" );

            String srcStr = sb.toString();
            PDFObjectDictionary tb = new PDFObjectDictionary( fPDF );
            addNewObject( srcStr, tb );

            //  add link to the /AP <</N refKey>>
            sb = new StringBuffer( widgetStr );
            int dfIdx = FPUtil.getDictAttrIndex( widgetStr, "/AP" );
            StringBuffer tmpSb = null;
            // With no /AP, a new /AP entry is inserted right after the first "<<". Otherwise the
            // number and generation before the first R after /AP are replaced, which expects "/N"
            // followed by one space and a direct reference.
            if( dfIdx == -1 )
            {	//	if there is no /AP
                int dictIdx = widgetStr.indexOf( "<<" );
                tmpSb = VersionUtil.replace( sb, dictIdx, dictIdx + 2, 
                                             "<< /AP << /N " + cnttNum.toString() + " 0 R >>\r\n" );
            }
            else
            {   //  if exists, just replace the reference of /N
                int edIndx = widgetStr.indexOf( "/N", dfIdx ) + 3;
                int ref_i1 = widgetStr.indexOf( "R", dfIdx ) - 1;
                String keyStr = new StringBuffer( cnttNum.toString() ).append( " 0" ).toString();
                
                tmpSb = VersionUtil.replace( sb, edIndx, ref_i1, keyStr  );
            }
		
            PDFObjects.put( prKey, tmpSb.toString() );	
        }
        catch( Exception e )
        {
            Logger.log( "New AP can't be created because of unexpected exception. Please refer to following line", Logger.STATEMENT );
            Logger.log( e );
            // Failure returns null, and addAPToWidget stores that null back into ApKeys.
            return null;
        }
        return cnttNum;
    }

    /**
     * The following method will return the index of the stream data, 
     * after 'stream' and the line break.
     */ 
    public static int getStartIdxOfStream( String src )
    {
        int i = src.indexOf( "stream" ) + 6;
        // Skips every CR and LF after the first "stream".
        while( ( src.charAt( i ) == 0x000d ) || ( src.charAt( i ) == 0x000a ) )
        {
            i = i + 1;
        }
        return i;
    }

    public static int getStartIndex4stream( String sourceStr )
    {
        int i = -1;
        int foundIndex = 0;
        while( ( foundIndex = sourceStr.indexOf( "stream", foundIndex ) ) != -1 )
        {
            //  the keyword should follow a whitespace or '>'
            if( ( sourceStr.charAt( foundIndex - 1 ) <= 0x0020 ) ||
                ( sourceStr.charAt( foundIndex - 1 ) == '>' ) )
            {
                // Requiring whitespace or '>' before the keyword keeps "endstream" from being
                // taken as the start.
                i = foundIndex + 6;
                break;
            }
            foundIndex += 6;
        }
        if( i == -1 )
        {	//  there is no "stream" keyword
            return -1;
        }

        char first = sourceStr.charAt( i );	//  pointer is at the end of 'stream'
        char second = sourceStr.charAt( i + 1 );	
        // Only CRLF or a lone LF after the keyword is skipped; a lone CR stays part of the data.
        // The backward-compatible variant below also skips a lone CR.
        if( ( first == 0x000d ) && ( second == 0x000a ) )
        {
            i += 2;
        }
        else if( first == 0x000a )
        {
            i += 1;
        }
        //  other case : nothing to do
        return i;
    }
	
    /**
     * This method is the same as getStartIndex4stream() except that 
     * a single '\r' after 'stream' is also skipped.
     */
    public static int getStartIndex4stream_backward_compatible( String sourceStr )
    {
        int i = -1;
        int foundIndex = 0;
        while( ( foundIndex = sourceStr.indexOf( "stream", foundIndex ) ) != -1 )
        {
            //  the keyword should follow a whitespace or '>'
            if( ( sourceStr.charAt( foundIndex - 1 ) <= 0x0020 ) || 
                ( sourceStr.charAt( foundIndex - 1 ) == '>' ) )
            {
                i = foundIndex + 6;
                break;
            }
            foundIndex += 6;
        }
        if( i == -1 )
        {	//  there is no "stream" keyword
            return -1;
        }

        char first = sourceStr.charAt( i );	//  pointer is at the end of 'stream'
        char second = sourceStr.charAt( i + 1 );	
        if( ( first == 0x000d ) && ( second == 0x000a ) )
        {
            i += 2;
        }
        else if( ( first == 0x000a ) || ( first == 0x000d ) )
        {
            i += 1;
        }
        return i;
    }


    /**
     * The following method will search the index 
     * of the end Of Stream and this should return the
     * end index of a stream.
     */
    public static int getEndOfStream( String src )
    {
        return getEndIndex4stream( src, 0 );
    }
        
    /**
     * This metod returns the ending index of a stream, not exclusive and should 
     * not be inclusive of "endstream" word. Line delimiters before that word 
     * are excluded.
     * @param src String to be searched
     * @param st index from the getEnd index will be searched
     */
    public static int getEndIndex4stream( String src, int st )
    {
        int i = src.indexOf( "endstream", st );
        if( i != -1 )
        {
            // Backs over CR and LF before "endstream": "...data\r\nendstream" ends at the CR.
            while( src.charAt( i - 1 ) == 0x000d || src.charAt( i - 1 ) == 0x000a )
            {
                i--;
            }
            return i;
        }
        i = -1;
        return i;
    }

    /**
     * This method will return the keys of /Kids of a PDF object.
     */
    public static Vector getKidsObjNo( String kidsStr )
    {
        Vector tmpRstr = null;
        try
        {
            int pstPos = kidsStr.indexOf( "/Kids" );
            if( pstPos != -1 )
            {
                String refStr = getArray( pstPos + 5, kidsStr );
                tmpRstr = parseArrayWithRef( refStr );
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return tmpRstr;

    }

    public static void addAPToWidget( Hashtable fieldsInfo, PDFParser fPDF )
        throws Exception
    {
        //	generate AP for the widgets of text fields which do not have AP
        Enumeration enm1 = fieldsInfo.keys();
        Hashtable objects = fPDF.getObjectStorage();
        while( enm1.hasMoreElements() )
        {
            Hashtable t = (Hashtable)fieldsInfo.get( (String)enm1.nextElement() );
            Integer fldKey = (Integer)t.get( "FieldKey" );	

            int fieldType = FormUtil.getFieldType( fldKey, objects );
            // Only text fields (100) get a new appearance. ApKeys runs parallel to WidgetKeys,
            // only null slots are filled, and FontKey is used as the font of the new stream.
            if( fieldType == Constants.TEXT_FIELD )
            {
                Integer fontKey = (Integer)t.get( "FontKey" );
                Vector widgetKeys = (Vector)t.get( "WidgetKeys" );
                Vector ApKeys = (Vector)t.get( "ApKeys" );
                for( int i = 0; i < widgetKeys.size(); i++ )
                {
                    if( (Integer)ApKeys.elementAt( i ) == null )
                    {
                        ApKeys.setElementAt( 
                            createAP( 
                                (Integer)widgetKeys.elementAt( i ),
                                fontKey, new Integer( 0 ), fPDF ), i ); 
                    }
                }//  for
            }
        }//  while
    }

        
	/**
         * This method will return the key of /F in /AA entry
         */
	private static Integer getFormatKey( String src )
	{
            int i = -1, j = -1;
            try
            {
                if( ( i = src.indexOf( "/AA" ) ) != -1 )
                {
                    //  /F 107 0 R
                    j = src.indexOf( "/F ", i );
                    if( j != -1 )
                    {
                        String tmpKey = src.substring( j + 2, src.indexOf( "R", j + 2 ) );
                        StringTokenizer tmpTk = new StringTokenizer( tmpKey );
                        return new Integer( tmpTk.nextToken() );
                    }
                }
            }
            catch( Exception e )
            {
            }
            return null;
	}
        

        /**
         * This method searches the /F key of the object, and of its parent 
         * if the object does not have it.
         */
        public static Integer getFormatKey( Integer prKey, Hashtable info )
        {
            String tmpStr = (String)info.get( prKey );		
            Integer rtnInt = getFormatKey( tmpStr );
            if( rtnInt != null )
            {
                return rtnInt;
            }
            //  to search parent
            int parIdx = tmpStr.indexOf( "/Parent" );
            // Only the immediate parent is searched, not further ancestors.
            if( parIdx != -1 )
            {
                String tmpPoid = getInteger( parIdx + 7, tmpStr );
                tmpStr = (String)info.get( new Integer( tmpPoid ) );
                return getFormatKey( tmpStr );
            }	
            else
            {
                return null;
            }
        }

        public static Integer getCalculationKey( Integer prKey, Hashtable info )
        {
            String tmpStr = (String)info.get( prKey );

            int i = -1;
            try
            {
                if( ( i = tmpStr.indexOf( "/AA" ) ) != -1 )
                {
                    if( ( i = tmpStr.indexOf( "/C ", i ) ) != -1 )
                    {
                        int edIdx = tmpStr.indexOf( ">>", i + 2 );
                        // "/AA << /C 108 0 R >>" gives 108. Any failure gives null without a log
                        // entry.
                        StringTokenizer tmpTk = new StringTokenizer( tmpStr.substring( i + 2, edIdx ) );
                        return new Integer( tmpTk.nextToken() );	
                    }
                }
            }
            catch( Exception e )
            {
            }
            return null;
        }
        
        public static String removeLineSeparator( String refStr )
        {
            StringTokenizer tmpStr = null;
            StringBuffer rtnStr = new StringBuffer();
            try
            {
                // All whitespace is removed, including between words, so "a b" gives "ab". A
                // backslash at the end of a token is dropped.
                tmpStr = new StringTokenizer( refStr );
                while( tmpStr.hasMoreTokens() )
                {
                    String tmpEle = tmpStr.nextToken();
                    int len = tmpEle.length();
                    if( tmpEle.charAt( len - 1 ) == '\\' )
                    {
                        rtnStr.append( tmpEle.substring( 0, len - 1 ) );
                    }
                    else
                    {
                        rtnStr.append( tmpEle );
                    }
                }
            }
            catch( Exception e )
            {
                Logger.log( e );
            }
            return rtnStr.toString();
        }

    public static void nameMapping( Hashtable src, Hashtable dest )
    {
        try
        {
            // Renames the keys of src in place. Each dest entry pairs a dotted name (its key) with
            // the dotted name to look for in src (its value). A src key matching the value is
            // renamed to the key, for up to three name parts. src keys are walked over a clone
            // because src changes during the walk.
            Hashtable cpyTb = (Hashtable)src.clone();
            // newKey[level] collects the parts of dest keys, and oldKey[level] the parts of dest
            // values. Index j across the three levels forms one path. When a child is added at a
            // new index, its parent entries are repeated there so that the rows stay aligned.
            Vector[] newKey = new Vector[3];
            Vector[] oldKey = new Vector[3];
            for( int i = 0; i < newKey.length; i++ )
            {
                newKey[i] = new Vector();
                oldKey[i] = new Vector();
            }
    
            Enumeration enm = dest.keys();
            
            // get elements from dest to build mapping tables ...
            while( enm.hasMoreElements() )
            {
                String currentKey = (String)enm.nextElement();
                String tmpKey = (String)dest.get( currentKey );
                // Both names are split on '.'. A dest value with fewer parts than its key makes
                // nextToken throw, which ends the whole mapping through the outer catch.
                StringTokenizer newTk = new StringTokenizer( tmpKey, "." );
                StringTokenizer oldTk = new StringTokenizer( currentKey, "." );
                
                int tkCn = oldTk.countTokens();
                int idx = -1;
                for( int i = 0; i < tkCn; i++ )
                {
                    String nwS, olS, oldS;
                    nwS = oldS = null;
                    olS = oldTk.nextToken();
                    nwS = newTk.nextToken();
                    switch( i )
                    {
                    case 0 :
                        //  at the first time
                        if( ( idx = oldKey[i].indexOf( nwS ) ) == -1 )
                        {
                            newKey[i].addElement( olS );
                            oldKey[i].addElement( nwS );
                            idx = newKey[i].size() - 1;
                        }
                        break;
                    case 1 :
                        //  child field
                        try
                        {
                            oldS = (String)oldKey[i].elementAt( idx );
                        }
                        catch ( Exception e )
                        {
                            oldS = null;
                        }
                        if ( oldS == null )
                        {           
                            //  if this is the last index of the last field
                            if ( idx == newKey[i].size() )
                            {
                                //  first insertion
                                newKey[i].addElement( olS );
                                oldKey[i].addElement( nwS );
                            }
                            else
                            {
                                
                                newKey[i].setElementAt( olS, idx );
                                oldKey[i].setElementAt( nwS, idx );
                            }
                        }
                        else if ( ! oldS.equals( nwS ) )
                        {
                            //  search the same child with the same parent
                            boolean exists = false;

                            String parentSN = (String)oldKey[i-1].elementAt( idx );
                            int j = -1;
                            for ( j = idx;
                                  exists == false && 
                                      ( j = oldKey[i].indexOf( nwS, j + 1 ) ) != -1 ;
                                  )
                            {
                                String parentSOK = (String)oldKey[i-1].elementAt( j );
                                
                                if( parentSN.equals( parentSOK ) )
                                {
                                    exists = true;
                                    idx = j;
                                }
                                
                            }//while
                            if( exists == false )
                            {   //  add a new entry with the same parent
                                newKey[i-1].addElement( newKey[i-1].elementAt( idx ) );
                                oldKey[i-1].addElement( parentSN );
                                newKey[i].addElement( olS );
                                oldKey[i].addElement( nwS );
                                idx = newKey[i].size() - 1;
                            }
                        } 
                        break;
                    case 2 :
                        //  greatChild
                        try
                        {
                            oldS = (String)oldKey[i].elementAt( idx );
                        }
                        catch ( Exception e )
                        {
                            oldS = null;
                        }

                        if ( oldS == null )
                        {
                            //  if this is the last index of the last field
                            if ( idx == newKey[i].size() )
                            {
                                //  first insertion
                                newKey[i].addElement( olS );
                                oldKey[i].addElement( nwS );
                            }
                            else
                            {
                                newKey[i].setElementAt( olS, idx );
                                oldKey[i].setElementAt( nwS, idx );
                            }
                        }
                        else if ( !oldS.equals( nwS ) )
                        {
                            //  search the same child with the same parents
                            boolean exists = false;

                            String parentSN = (String)oldKey[i-2].elementAt( idx );
                            String parentSN1 = (String)oldKey[i-1].elementAt( idx );
                            int j = -1;
                            for ( j = idx;
                                  exists == false && 
                                      ( j = oldKey[i].indexOf( nwS, j + 1 ) ) != -1 ;
                                  )
                            {
                                
                                String parentSOK = (String)oldKey[i-2].elementAt( j );
                                String parentSOK1 = (String)oldKey[i-1].elementAt( j );
                                
                                if( parentSN.equals( parentSOK ) &&
                                    parentSN1.equals( parentSOK1 ) )
                                {
                                    exists = true;
                                    idx = j;
                                }
                            }//while
                            if( exists == false )
                            {   //  add a new entry with the same parents
                                newKey[i-2].addElement( newKey[i-2].elementAt( idx ) );
                                newKey[i-1].addElement( newKey[i-1].elementAt( idx ) );
                                oldKey[i-2].addElement( parentSN );
                                oldKey[i-1].addElement( parentSN1 );
                                newKey[i].addElement( olS );
                                oldKey[i].addElement( nwS );
                                idx = newKey[i].size() - 1;

                            }
                        } 
                        break;
                    }
                }//for
            }//  while
            enm = cpyTb.keys();
            while( enm.hasMoreElements() )
            {

                String oK = (String)enm.nextElement();
                StringTokenizer tmpTk = new StringTokenizer( oK, "." );
                int tkCtr = tmpTk.countTokens();

                String fieldNameC1 = null;
                String fieldNSC1 = null;
                String fieldNSGC2 = null;

                if( tkCtr == 1 )
                {
                    fieldNameC1 = tmpTk.nextToken();
                }
                else if ( tkCtr == 2 )
                {
                    fieldNameC1 = tmpTk.nextToken();
                    fieldNSC1 = tmpTk.nextToken();
                }
                else if ( tkCtr == 3 )
                {
                    fieldNameC1 = tmpTk.nextToken();
                    fieldNSC1 = tmpTk.nextToken();
                    fieldNSGC2 = tmpTk.nextToken();
                }
                boolean searchedVal = false;

                int idx = 0;
                // Keys of four or more parts match no case and keep their name.
                switch ( tkCtr )
                {
                // The cases fall through. If no full three-part path matches, the two-part prefix
                // is tried, then the first part alone, and the unmatched tail is kept. Example:
                // src "A.B.C", with only "X.Y" mapped from "A.B", becomes "X.Y.C".
                case 3 :
                    while( ( idx = oldKey[2].indexOf( fieldNSGC2, idx ) ) != -1 )
                    {
                        String tmpParent1 = (String)oldKey[0].elementAt( idx );
                        String tmpParent2 = (String)oldKey[1].elementAt( idx );
                        // Matches at this level and in case 2 ignore case. The first-level lookup
                        // in case 1 uses indexOf and so compares with case.
                        if( fieldNameC1.equalsIgnoreCase( tmpParent1 ) && 
                            fieldNSC1.equalsIgnoreCase( tmpParent2 ) )
                        {
                            int k = 0;	
                            StringBuffer tmpBf = new StringBuffer();
                            tmpBf.append( (String)newKey[k++].elementAt( idx ) ).append( "." );
                            tmpBf.append( (String)newKey[k++].elementAt( idx ) ).append( "." );
                            tmpBf.append( (String)newKey[k++].elementAt( idx ) );
                            src.put( tmpBf.toString(), src.remove( oK ) );
                            searchedVal = true;
                            break;
                        }
                        idx += 1;
                    }
                    if ( searchedVal )
                    {
                        continue;
                    }
                case 2 :
                    idx = 0;
                        
                    while( ( idx = oldKey[1].indexOf( fieldNSC1, idx ) ) != -1 )
                    {
                        if( fieldNameC1.equalsIgnoreCase( 
                                (String)oldKey[0].elementAt( idx ) ) )
                        {
                            String tmpCh = null;
                            if( tkCtr == 2 )
                            {
                                tmpCh = (String)newKey[1].elementAt( idx );
                                    
                            }
                            else if( tkCtr == 3 )
                            {
                                tmpCh = (String)newKey[1].elementAt( idx ) + "." + fieldNSGC2;
                            }
                            //  new add to table
                            src.put( (String)newKey[0].elementAt( idx ) + "." + tmpCh, src.remove( oK ) );
                            searchedVal = true;
                            break;
                        }
                        idx += 1;
                    }
                    if ( searchedVal )
                    {
                        continue;
                    }
                case 1 :
                    int fdOrder = oldKey[0].indexOf( fieldNameC1 );
                        
                    if( fdOrder != -1 )
                    {
                        String tmpCh = null;
                        if( tkCtr == 1 )
                        {
                            tmpCh = (String)newKey[0].elementAt( fdOrder );
                                
                        }
                        else if( tkCtr == 2 )
                        {
                            tmpCh = (String)newKey[0].elementAt( fdOrder ) + "." + fieldNSC1;
                        }
                        else if( tkCtr == 3 )
                        {
                            tmpCh = (String)newKey[0].elementAt( fdOrder ) + "." + fieldNSC1 + "." + fieldNSGC2;
                        }
                        //  new add to table
                        src.put( tmpCh, src.remove( oK ) );

                    }
                    break;
                }
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
    }


    /** 
     * Updates the /Producer of the PDF document if there is the /Producer key,
     * if not, it will be added. /ModDate is also updated or added.
     * @param dsKey key of the document information object
     * @param dsOrighin PDF object table
     * @param producer	the value to be updated into the /Producer 
     */
    public static void modifyDocSummary( Integer dsKey, Hashtable dsOrighin, 
                                  String producer )
    {
        if( dsKey == null )
        {
            return;
        }
        try
        {
            String dsSource = (String)dsOrighin.get( dsKey );
            StringBuffer tmpSb = new StringBuffer( dsSource );
            int oldPdPst = -1;
            int edInt = -1;

            if( ( oldPdPst = dsSource.indexOf( "/Producer" ) ) != -1
                && dsSource.substring( oldPdPst + 9 ).trim().startsWith( "<" ) )
            {   // a hexadecimal string is replaced by a literal one
                int hexPst = dsSource.indexOf( "<", oldPdPst );
                tmpSb = VersionUtil.replace( tmpSb, hexPst, dsSource.indexOf( ">", hexPst ) + 1,
                                             "(" + producer + ")" );
            }
            else if( oldPdPst != -1 )
            {
                oldPdPst = dsSource.indexOf( "(", oldPdPst );
                edInt = 0;
                int i = oldPdPst;
                // /Producer ends at the first ')' not preceded by a backslash. producer is
                // inserted as given, without escaping.
                while( ( i = dsSource.indexOf( ")", i + 1 ) ) != -1 )
                {
                    if( dsSource.charAt( i - 1 ) != '\\' )
                    {
                        edInt = i;
                        break;
                    }
                }
                tmpSb = VersionUtil.replace( tmpSb, oldPdPst + 1, edInt, producer );
            }//if needs to add entry ...
            else if ( ( oldPdPst = dsSource.indexOf( "<<" ) ) != -1 )
            {   //  if not exists add 
                tmpSb.insert( oldPdPst + 2, " /Producer (" + producer + ") " );	
            }
            // dsSource is refreshed from the buffer so that the /ModDate offsets below match
            // tmpSb.
            dsSource = tmpSb.toString();
            //  the date is written as D:YYYYMMDD
            oldPdPst = dsSource.indexOf( "/ModDate" );
            edInt = -1;	
            String test_Str = "";
            Calendar curr_Cal = Calendar.getInstance( Locale.ENGLISH );
            // Month and day are padded to two digits, so the 7th of March adds "0307" after the
            // year. Only the date is written, with no time.
            test_Str = "D:" + Integer.toString( curr_Cal.get( Calendar.YEAR ) );
            String s = Integer.toString( curr_Cal.get( Calendar.MONTH ) + 1 );
            test_Str += ( s.length() == 1 ) ? "0" + s : s;
            s = Integer.toString( curr_Cal.get( Calendar.DAY_OF_MONTH ) );
            test_Str += ( s.length() == 1 ) ? "0" + s : s;
            if( oldPdPst != -1 )
            {   //  when there is a ModDate entry
                int tmpPst = dsSource.indexOf( "(", oldPdPst );
                tmpSb = VersionUtil.replace( tmpSb, tmpPst + 1, dsSource.indexOf( ")", tmpPst ), test_Str );
            }
            else if ( ( oldPdPst = dsSource.indexOf( "<<" ) ) != -1 )
            {
                tmpSb.insert( oldPdPst + 2, " /ModDate (" + test_Str + ") " );	
            }
            //	put the updated information to the table.
            dsOrighin.put( dsKey, tmpSb.toString() );
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
    }

    public static Vector getPageKeys( Integer rootKey, Hashtable objStr )
    {
        Vector pagesKeys = new Vector();
        try
        {
            String rootKeyValue = (String)objStr.get( rootKey );
            Integer fistPageKey = null;
            int pFirst = rootKeyValue.indexOf( "/Pages" );
            if ( pFirst !=  -1 )
            {
                // getInteger starts one character past "/Pages".
                String fcIdrKey = getInteger( pFirst + 7, rootKeyValue );
                fistPageKey = new Integer( fcIdrKey );
            }
            getPageKeys( fistPageKey, objStr, pagesKeys );
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return pagesKeys;
    }

    protected static void getPageKeys( Integer currKey, Hashtable objStr, Vector rtnKey ) 
        throws Exception
    {
        String pagesValue = (String)objStr.get( currKey );
        //	/Kids
        Vector pageKyVec = null;
        int kdPst = pagesValue.indexOf( "/Kids" );
        if ( kdPst != -1 )
        {
            pageKyVec = parseArrayWithRef( getArray( kdPst + 5, pagesValue ) );
            if( pageKyVec == null )
            {
                return;
            }
        }
        else
        {
            return;
        }	

        if ( pageKyVec != null )
        {
            for( int i = 0; i < pageKyVec.size(); i++ )
            {
                // A kid whose text contains "/Pages" is walked as a subtree, and any other kid is
                // a leaf. Pages come out depth first, in tree order.
                if( ( (String)objStr.get( pageKyVec.elementAt( i ) ) ).indexOf( "/Pages" ) != -1 )
                {
                    getPageKeys( (Integer)pageKyVec.elementAt( i ), objStr, rtnKey );
                }
                else
                {
                    rtnKey.addElement( pageKyVec.elementAt( i ) );
                }
            }
        }
    }

    public static Vector getWidgetKeys( Integer pageKy, Hashtable info )
    {
        Vector rtnVec = new Vector();
        try
        {
            Page page = ( Page ) Page.createInstance( (String)info.get( pageKy ), info );
            String annots = page.getAnnots();
            StringTokenizer strTk = null;
            // An /Annots reference is followed to the object holding the array. Any failure
            // returns what was collected, usually an empty Vector.
            if( annots.indexOf( "[" ) == -1 )
            {
                strTk = new StringTokenizer( annots );
                rtnVec = parseArrayWithRef( (String)info.get( 
                                                new Integer( strTk.nextToken() ) ) );
            }
            else
            {
                rtnVec  = parseArrayWithRef( annots );
            }
        }
        catch( Exception e )
        {
        }
        catch( Throwable t )
        {	//	nothing to do
        }
        return rtnVec;
    }
    
    public static Integer getAcroFormKey( Integer rootKey, 
                                          PDFObjectDictionary PDFInfo )
        throws Exception
    {
        Hashtable info = PDFInfo.getObjectStorage();
        Vector dt = PDFInfo.getObjectNumbers();
        Integer fnlResult = null;
        String tmpObjStr = null;
        int idx = -1;
        try
        {
            tmpObjStr = (String)info.get( rootKey );
            idx = tmpObjStr.indexOf( "/AcroForm" );
            if( idx == -1 )
            {
                return null;
            }
            String tmpValue = getInteger( idx + 9, tmpObjStr );
            fnlResult = new Integer( tmpValue );
        }
        catch( NumberFormatException nfe )
        {//	means that there is a directory value
            // This path is reached when /AcroForm holds an inline dictionary, so that getInteger
            // returned "". The dictionary is moved into a new object and the root gets a reference
            // to it in its place, so later calls find a reference.
            if( idx != -1 )
            {
                String acForm = getDictionary( idx + 9, tmpObjStr );

                int secDtLen = acForm.length();
                //  add the dictionary as a new object and 
                //  replace it with the reference value
                Integer k = new Integer( ( (Integer)dt.elementAt( 
                                               dt.size() - 1 ) ).intValue() + 1 );
                StringBuffer PDFCYC = new StringBuffer();

                // k is the number addNewObject assigns next, and it is used below as the
                // reference.
                PDFCYC.append( k.toString() + " 0 obj\r" );
                PDFCYC.append( acForm );
                PDFCYC.append( "endobj\r" );
                addNewObject( PDFCYC.toString(), PDFInfo );
                int dstPst = tmpObjStr.indexOf( "<<", idx );
                String tmpStr1 = "";
                tmpStr1 += k.toString();
                tmpStr1 += " 0 R";
                // The replaced range starts at the first "<<" after /AcroForm and spans the
                // dictionary's length. This assumes getDictionary began its result at that same
                // "<<".
                tmpObjStr = VersionUtil.replace( new StringBuffer( 
                                                     tmpObjStr ), dstPst, dstPst + 
                                                 secDtLen, tmpStr1 ).toString();
                info.put( rootKey, tmpObjStr );
                fnlResult = k;
            }
        }
        return fnlResult;
    }

    /**
     * static synchronized takes the lock on FormUtil.class; no other method here takes it.
     */
    public static synchronized Integer getResourceKey( Integer pgKey, 
                                                       PDFObjectDictionary PDFInfo )
        throws Exception
    {
        Hashtable info = PDFInfo.getObjectStorage();
        Vector dt = PDFInfo.getObjectNumbers();
        Integer fnlResult = null;
        int idx = -1;
        String tmpObjStr  =  null;  
        try
        {
            tmpObjStr = (String)info.get( pgKey );
            idx = tmpObjStr.indexOf( "/Resources" );
            // idx + 11 skips "/Resources" and one following character.
            String tmpValue = getInteger( idx + 11, tmpObjStr );
            fnlResult = new Integer( tmpValue );
        }
        catch( NumberFormatException nfe )
        {//	if the resources are saved as a dictionary
            if( idx != -1 )
            {
                String fntDt = getDictionary( idx + 10, tmpObjStr );

                int secDtLen = fntDt.length();
                //  add the dictionary as a new object and 
                //  replace it with the reference value
                Integer k = new Integer( ( (Integer)dt.elementAt( 
                                               dt.size() - 1 ) ).intValue() + 1 );
                StringBuffer PDFCYC = new StringBuffer();

                PDFCYC.append( k.toString() + " 0 obj\r" );
                PDFCYC.append( fntDt );
                PDFCYC.append( "endobj\r" );
                //  add to the PDF objects 
                addNewObject( PDFCYC.toString(), PDFInfo );
        
                int dstPst = tmpObjStr.indexOf( "<<", idx );
                StringBuffer tmpBf = new StringBuffer( tmpObjStr );
                StringBuffer tmpBf1 = new StringBuffer();
                // The leading space keeps the new reference apart from "/Resources" when no space
                // followed it.
                tmpBf1.append( " " );
                tmpBf1.append( k );
                tmpBf1.append( " 0 R" );
                tmpBf = VersionUtil.replace( tmpBf, dstPst, dstPst + secDtLen, tmpBf1.toString() );
                String tmpStr1 = null;
                tmpStr1 = tmpBf.toString();
                tmpObjStr = tmpStr1;
                info.put( pgKey, tmpObjStr );
                fnlResult = k;
            }
        }
        return fnlResult;
    }


    public static Integer getAnnotsKey( Integer pgKey, 
                                        PDFObjectDictionary PDFInfo )
        throws Exception
    {
        Hashtable info = PDFInfo.getObjectStorage();
        Vector dt = PDFInfo.getObjectNumbers();
        Integer fnlResult = null;
        int idx = -1;
        String tmpObjStr  =  null;
        try
        {
            tmpObjStr = (String)info.get( pgKey );
            idx = tmpObjStr.indexOf( "/Annots" );
            String tmpValue = getInteger( idx + 7, tmpObjStr );
            fnlResult = new Integer( tmpValue );
        }
        catch( NumberFormatException nfe )
        {//	if the annotations are saved as an array
            // An inline /Annots array is moved into its own object. removeWidgetFromPage and
            // removeRepeatableWidgetsFromPages then rewrite that object as a whole.
            if( idx != -1 )
            {
                String annotsDt = getArray( idx + 7, tmpObjStr );

                int secDtLen = annotsDt.length();
                //  add the array as a new object and 
                //  replace it with the reference value
                Integer k = new Integer( ( (Integer)dt.elementAt( 
                                               dt.size() - 1 ) ).intValue() + 1 );
                StringBuffer PDFCYC = new StringBuffer();

                PDFCYC.append( k.toString() + " 0 obj\r" );
                PDFCYC.append( annotsDt );
                PDFCYC.append( "endobj\r" );
                //  add to the PDF objects 
                addNewObject( PDFCYC.toString(), PDFInfo );
        
                int dstPst = tmpObjStr.indexOf( "[", idx );
                StringBuffer tmpBf = new StringBuffer( tmpObjStr );
                StringBuffer tmpBf1 = new StringBuffer();
                tmpBf1.append( k );
                tmpBf1.append( " 0 R" );
                tmpBf = VersionUtil.replace( tmpBf, dstPst, dstPst + secDtLen, tmpBf1.toString() );
                String tmpStr1 = null;
                tmpStr1 = tmpBf.toString();
                tmpObjStr = tmpStr1;
                info.put( pgKey, tmpObjStr );
                fnlResult = k;
            }
        }
        return fnlResult;
    }

	public static String getShortDesc( Integer prKey, Hashtable PDFObjects )
	{
		String desc = null;
		try{
			String srcStr = (String)PDFObjects.get( prKey );
			int tuPst = srcStr.indexOf( "/TU" );
			if( tuPst != -1 && srcStr.substring( tuPst + 3 ).trim().startsWith( "<" ) ){
				// a hexadecimal string, such as <feff0040007b...>
				int stPst = srcStr.indexOf( "<", tuPst );
				desc = convertHexaToString( srcStr.substring( stPst + 1, srcStr.indexOf( ">", stPst ) ) );
			}else if( tuPst != -1 ){
				int stPst, edPst;
				// The text runs to the first ')' and keeps its escapes.
				stPst = srcStr.indexOf( "(", tuPst + 3 );
				edPst = stPst;
				edPst = srcStr.indexOf( ")", edPst + 1 );
				desc =  srcStr.substring( stPst + 1, edPst );
			}
		}catch( Exception e ){
			Logger.log( e );
		}
		return desc;
	}

    /** 
     * This method will get the attributes from the short description /TU 
     * of prKey. The attributes are enclosed with the start and end signs 
     * and are written as name="value", separated by commas.
     * @return attributes related to field definition
     */
    public static Hashtable getAttrsFromShortDesc( Integer prKey, PDFParser cld )
        throws FatalException
    {
        return getAttrsFromShortDesc( prKey, cld.getObjectStorage() );
    }


    private static int getRepDefStartIndex( String srcStr )
    {
        try
        {
            int stIdx = srcStr.indexOf( "@{" ); 
            if ( stIdx == -1 )
            {
                // Callers skip two characters past the start sign, so ATTR_START_SIGN_NEW has to
                // be two characters long as well.
                stIdx = srcStr.indexOf( Constants.ATTR_START_SIGN_NEW );
            }
            return stIdx; 
        }
        catch ( Exception e )
        {
        }
        return -1;
    }

    private static int getRepDefEndIndex( int st, String srcStr )
    {
        try
        {
            int edIdx = srcStr.indexOf( "}@", st ); 
            if ( edIdx == -1 )
            {
                edIdx = srcStr.indexOf( Constants.ATTR_END_SIGN_NEW, st );
            }
            return edIdx;
        }
        catch ( Exception e )
        {
        }
        return -1;
    }
	
    public static Hashtable getAttrsFromShortDesc( Integer prKey, Hashtable objStorage )
        throws FatalException
    {
        Hashtable fieldDefinition = null;
        try
        {
            String srcStr = getShortDesc( prKey, objStorage );
            String tmp = null;
            int pStPos, pEdPos;
            if( srcStr == null )
            {
                return null;
            }
            else if ( ( pStPos = getRepDefStartIndex( srcStr ) ) != -1 )
            {
                fieldDefinition = new Hashtable( 2 );
                pEdPos = getRepDefEndIndex( pStPos + 2, srcStr );
                // exclusive of the two-character start sign
                tmp = srcStr.substring( pStPos + 2, pEdPos ).trim();
                // "@{name="a", b="c"}@" gives {name=a, b=c}. Attributes are split at every comma,
                // so a value cannot contain one. A malformed attribute throws FatalException; a
                // missing end sign is logged and an empty table is returned.
                StringTokenizer atrStr = new StringTokenizer( tmp, "," );
                String tmpAtrVal;

                while( atrStr.hasMoreTokens() )
                {
                    try
                    {
                        tmpAtrVal = atrStr.nextToken().trim();
                        String attrName = tmpAtrVal.substring( 
                                              0, tmpAtrVal.indexOf( "=" ) ).trim();
                        int trPos;
                        String attrValue = tmpAtrVal.substring( 
                                               trPos = ( tmpAtrVal.indexOf( "\"" ) ) + 1, 
                                               tmpAtrVal.indexOf( "\"", trPos ) ).trim();
                        fieldDefinition.put( attrName, attrValue );
                    }
                    catch( Exception e )
                    {
                        throw new FatalException( 
					"Please see Repeatable Fields Short Descprion\n" +
					".Some definition of this is wrong" );
                    }
                }
            }
        }
        catch( FatalException fe )
        {
            throw fe;
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return fieldDefinition;
    }
	

    public static String getAttrFromShortDesc( Integer prKey, Hashtable objStorage, 
                                               String attrName )
        throws FatalException
    {
        Hashtable tmpTb = getAttrsFromShortDesc( prKey, objStorage );
        if( tmpTb != null )
        {
            return (String)tmpTb.get( attrName );
        }
        else
        {
            return null;
        }
    }

	public static String getAttrFromShortDesc( Integer prKey, PDFParser source, String attrName )
	throws FatalException
	{
            Hashtable tmpTb = getAttrsFromShortDesc( prKey, source );
            if( tmpTb != null )
            {
                return (String)tmpTb.get( attrName );
            }
            else
            {
                return null;
            }
	}

	public void setAttrToShortDesc( Integer prKey, PDFParser source, String attrName, String attrStr )
	{
		try{
			Hashtable objStorage = source.getObjectStorage();
			String fldStr = (String)objStorage.get( prKey );
			StringBuffer tpBuffer = new StringBuffer( fldStr );
			int tuPos = fldStr.indexOf( "/TU" );
			if( tuPos != -1 ){
				if( fldStr.indexOf( "@{", tuPos + 3 ) != -1 ){
					tpBuffer.insert( fldStr.indexOf( "}@", tuPos + 3 ), ", " + attrName + "=\"" + attrStr + "\"" );
				}else{
					tuPos = fldStr.indexOf( "(", tuPos + 3 );		//after "/TU " to position of '('
					tuPos = fldStr.indexOf( ")", tuPos + 1 ) - 1;
					StringBuffer tpBf = new StringBuffer();
					tpBf.append( "@{" );
					tpBf.append( attrName );
					tpBf.append( "=\"" );
					tpBf.append( attrStr );
					tpBf.append( "\"" );
					tpBf.append( "}@" );
					tpBuffer.insert( tuPos, tpBf.toString() );
				}
			}else{
				int edPos = fldStr.lastIndexOf( ">>" );
				StringBuffer tpBuffer1 = new StringBuffer();
				tpBuffer1.append( "/TU " );
				tpBuffer1.append( "(" );
				tpBuffer1.append(  "@{" );
				tpBuffer1.append( attrName );
				tpBuffer1.append( "=" );
				tpBuffer1.append( "\"" );
				tpBuffer1.append( attrStr );
				tpBuffer1.append( "\"" );
				tpBuffer1.append( "}@" );
				tpBuffer1.append( ")" );
				tpBuffer1.append( "\r" );
				tpBuffer.insert( edPos - 1, tpBuffer1.toString() );
			}
			objStorage.put( prKey, tpBuffer.toString() );
		}catch( Exception e ){
			Logger.log( e );
		}
	}

    public static void reInitToPage( Page pg, String startMrk, String endMrk )
    {
        try
        {
            pg.addContentToFirst( startMrk );
            pg.addContent( endMrk );
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
    }

    public static void reInitToPage( Page pg, PDFObjectDictionary PDFInfo )
    {
        try
        {
            Vector dt = PDFInfo.getObjectNumbers();
            Integer k = new Integer( ((Integer)dt.elementAt( dt.size() - 1 ) ).intValue() + 1 );
            StringBuffer PDFCYC = new StringBuffer();
        
            // The first new stream holds " q " and goes before all page content, and the second
            // holds " Q " and goes after it. This saves and restores the graphics state around the
            // original content. /Length 3 covers the three characters " q " between the line
            // breaks.
            PDFCYC.append( k.toString() ).append( " 0 obj\r" );
            PDFCYC.append( "<< /Length 3 >>\r" );
            PDFCYC.append( "stream\r\n q \r" );
            PDFCYC.append( "endstream\r" );
            PDFCYC.append( "endobj\r" );
            addNewObject( PDFCYC.toString(), PDFInfo );
            pg.addContentToFirst( k.toString() + " 0 R" );

            //	for under
            k = new Integer( ((Integer)dt.elementAt( dt.size() - 1 ) ).intValue() + 1 );
            // k is read again after the first addNewObject, so it is one higher.
            PDFCYC.delete( 0, PDFCYC.length() );
        
            PDFCYC.append( k.toString() ).append( " 0 obj\r" );
            PDFCYC.append( "<< /Length 3 >>\r" );
            PDFCYC.append( "stream\r\n Q \r" );
            PDFCYC.append( "endstream\r" );
            PDFCYC.append( "endobj\r" );
            addNewObject( PDFCYC.toString(), PDFInfo );
            pg.addContent( k.toString() + " 0 R" );
        }
        catch( Exception e )
        {
            Logger.log( e );
        }

    }
    
    public static float getXPosition( String srcStr, 
                                      float fontSize, 
                                      String baseFont, 
                                      float fieldLen, 
                                      int quadding, 
                                      FontController fctrl )
    {
        float fnlNmbr = 0;
        try
        {
            float strLen = fctrl.getTextWidth( baseFont, srcStr, fontSize );
            // Left alignment insets 2 points and right alignment 1. With fieldLen 100 and text
            // width 40, centered gives 30 and right gives 59. Other quadding values give 0.
            switch( quadding )
            {	//	0 aligned left, 1 centered, 2 aligned right
            case 0 :
                fnlNmbr = 2;
                break;
            case 1 :
                fnlNmbr = ( fieldLen - strLen ) / (float)2;
                break;
            case 2 :
                fnlNmbr = fieldLen - strLen - 1;
                break;
            default :
            }
        }
        catch( Exception e ){
            
            Logger.log( e );
        }
        return fnlNmbr;
    }

    /**
     * the following method will check whether alignment /Q of entry is specified.
     */
    public static boolean isAlignmentSpecified( Integer objKey, Hashtable info )
    {
        if( ( (String)info.get( objKey ) ).indexOf( "/Q" ) != -1 )
        {
            return true;
        }
        return false;
    }

    public static int getAlignment( Integer objKey, Hashtable info )
    {
        String str = (String)info.get( objKey );
        int strIdx = str.indexOf( "/Q" );
        // No /Q means 0, left. Otherwise the first digit anywhere after /Q is used.
        if( strIdx == -1 )
        {
            return 0;
        }
        else
        {
            int i = strIdx + 2;
            int len = str.length();
            char currChar = 0x0000;
            for( ; i < len; i++ )
            {
                currChar = str.charAt( i );
                if ( ( currChar >= 0x0030 ) &&  ( currChar <= 0x0039 ) )
                {
                    return Character.digit( currChar, 10 );
                }
            }
            return 0;
        }        
    }

    /**
     * This method replaces the keys of dest with the values of src 
     * which have the same keys.
     */
    public static boolean applyAlias( XDOTable dest, XDOTable src )
    {
        if ( dest == null || src == null )
        {
            return false;
        }
        if ( dest.size() == 0 || src.size() == 0 )
        {
            return false;
        }

        try
        {
            Vector srcKeys = dest.getKeys();
            Vector tmpAliasKeys = src.getKeys();
            for ( int i = 0; i < srcKeys.size(); i++ )
            {
                int k;
                if ( ( k = tmpAliasKeys.indexOf( (String)srcKeys.elementAt( i ) ) ) != -1 )
                {
                    // Each dest key found among src's keys is replaced by src's value at that
                    // index.
                    srcKeys.setElementAt( src.getValue( k ), i );
                }
            }
            return true;
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return false;
    }

    /**
     * This method will get the table for font which is property of 
     * PDF Object /DR.
     * @param fincKey identity of PDF object key to be analyzed
     * @param info table of PDF objects
     * @return a hashtable which contains the font information - 
     * 		'baseFontName' and 'fontKey'
     */
    public static Hashtable getFontCache( Integer fincKey, Hashtable info )
    {
        Hashtable fncVl = new Hashtable();
        try
        {
            // The result maps each font resource name in the AcroForm /DR font dictionary, such as
            // /F1, to a table with FontKey and BaseFontName. It is null when there is no /AcroForm
            // or no font dictionary can be found.
            String itStr = (String)info.get( fincKey );
            int acFormPos = itStr.indexOf( "/AcroForm" );
            String tmp;
            if( acFormPos != -1 )
            {
                String tmpStr = null;
                // The first "R" after /AcroForm bounds the token read below. Without any "R", the
                // method gives up.
                int j = itStr.indexOf( "R", acFormPos );
                if( j == -1 )
                {
                    return null;
                }
                StringTokenizer tmpTk = new StringTokenizer( 
                                            itStr.substring( acFormPos + 9, j + 1 ) );

                tmp = tmpTk.nextToken();
                if( tmp.startsWith( "<<" ) )
                {
                    tmpStr = getDictionary( acFormPos + 9, itStr );
                }
                else
                {
                    tmpStr = (String)info.get( new Integer( tmp ) );
                }
                    
                String fDr;
                int i;
                    
                i = tmpStr.indexOf( "/Font" );
                if( i == -1 )
                {
                    int j1 = tmpStr.indexOf( "/DR" );
                    if( j1 == -1 )
                    {
                        return null;
                    }
                    else
                    {
                        String trGtStr;
                        try
                        {
                            trGtStr = (String)info.get( 
                                          new Integer( getInteger( j1 + 3, tmpStr ) ) );
                            j1 = trGtStr.indexOf( "/Font" ) + 5;
                            // indexOf returned -1 (-1 + 5 = 4), so /DR has no /Font.
                            if( j1 == 4 )
                            {
                                return null;
                            }
                            else
                            {
                                String fDr1 = trGtStr.substring( j1 ).trim();
                                if( fDr1.startsWith( "<<" ) )
                                {
                                    fDr = fDr1.substring( fDr1.indexOf( "<<" )  + 2, 
                                                          fDr1.indexOf( ">>", 0 ) );
                                }
                                else
                                {
                                    StringTokenizer tmpTk1 = new StringTokenizer( fDr1 );
                                    String tmpObjValue =  (String)info.get( 
                                                              new Integer( tmpTk1.nextToken() ) 
                                                              );
                                    if( tmpObjValue == null )
                                    {
                                        throw new Exception( "The font part can't be found out." );
                                    }
                                    int stF = tmpObjValue.indexOf( "<<" ) + 2;
                                    int j1F = tmpObjValue.indexOf( ">>" );
                                    fDr = tmpObjValue.substring( stF, j1F );
                                }
                            }//else
                        }
                        catch( Exception e )
                        {
                            return null;
                        }
                    }//else
                }
                else
                {
                    int cuLeftEd = 0, cuRiEd = 0;
                    cuLeftEd =   tmpStr.indexOf( "<<", i );
                    cuRiEd =  tmpStr.indexOf( ">>", cuLeftEd );

                    // The font dictionary ends at the first ">>" after its "<<".
                    fDr = tmpStr.substring( cuLeftEd + 2, cuRiEd );
                }
                int lastPst = -1;	//  -1 means  lastEndIndex
                int k = 0;
                StringTokenizer tmpStTk = null;
                while( k != -1 )
                {
                        
                    // Entries are cut at each " R". "/F1 5 0 R /F2 6 0 R" gives "/F1 5 0" and "
                    // /F2 6 0", and each is read as a name and an object number. The generation is
                    // ignored.
                    k = fDr.indexOf( " R", lastPst + 2 );
                    if( k != -1 )
                    {
                                
                        if( lastPst == -1 )
                        {
                            tmpStTk  = new StringTokenizer( fDr.substring( 0, k ) );
                        }
                        else 
                        {
                            tmpStTk = new StringTokenizer( fDr.substring( lastPst + 2, k ) );
                        }
                        String tmpKeyName = tmpStTk.nextToken().trim();

                        Integer i_t = null;
                        try
                        {
                            i_t = new Integer( tmpStTk.nextToken() );
                        }
                        catch ( Exception e )
                        {
                            Logger.log( "fontName string ---> " + tmpKeyName, Logger.STATEMENT );
                            Logger.log( e );
                        }

                        //	get font information
                        String baseFontName = getBaseFontName( i_t, info );
                        Hashtable fontInfo = new Hashtable();
                        fontInfo.put( "FontKey", i_t );
                        fontInfo.put( "BaseFontName", baseFontName );

                        fncVl.put( tmpKeyName, fontInfo );
                    }
                    lastPst = k;	//  -1 means  lastEndIndex
                }	//  while
                return fncVl;
            }//  if acForm
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return null;
    }

    protected static String getBaseFontName( Integer fontKey, Hashtable info )
    {
        String fntBaseName = null;
        try
        {
            String tmpStr = (String)info.get( fontKey );
            int pstBaseFont = tmpStr.indexOf( "/BaseFont" );
            if( pstBaseFont != -1 )
            {
                // The value runs to the next '/' or, without one, to ">>". "/BaseFont /Helvetica
                // /Subtype" gives "Helvetica", without the slash.
                int stIdx = tmpStr.indexOf( "/", pstBaseFont + 9 );
                int edIdx = tmpStr.indexOf( "/", stIdx + 1 );
                if( edIdx == -1 )
                {
                    edIdx = tmpStr.indexOf( ">>", stIdx + 1 );
                }
                fntBaseName = tmpStr.substring( stIdx + 1, edIdx ).trim();
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return fntBaseName;
    }

    /** 
     * This method will remove a widget from the /Annots array of its page.
     * @param objKey order of Object to be removed
	 */
	public static void removeWidgetFromPage( Integer objKey, PDFParser fdf ){
		Hashtable PDFInfo = fdf.getObjectStorage();
		try{
			Integer rootPrKey = getPageKey( objKey, PDFInfo );
			Integer introAobj = getAnnotsKey( rootPrKey, new PDFObjectDictionary( fdf ) );
			String annotStr = (String)PDFInfo.get( introAobj );
			int stIndex = annotStr.indexOf( "[" );
			if( stIndex == -1 ){
				return;
			}
			else{
				Vector tmpVec = parseArrayWithRef( getArray( stIndex, annotStr ) );
				if( tmpVec == null ){
					return;
				}
				else{
					// removeElement drops only the first occurrence of objKey.
					tmpVec.removeElement( objKey );
					Vector reuseNumbers = fdf.getReuseNumbers();
					Vector objectNumbers = fdf.getObjectNumbers();
					StringBuffer tmpBf = null;
					// The annots object is rebuilt as header, array and endobj; anything else in
					// it is dropped. Each reference takes its generation from ReuseNumbers at the
					// key's index in ObjectNumbers.
					tmpBf = new StringBuffer( annotStr.substring( 0, annotStr.indexOf( "obj" ) + 3 ) );
					tmpBf.append( "\r" );
					tmpBf.append( "[" );
					for( int i = 0; i < tmpVec.size(); i++ ){
						Integer tmpObjKe = (Integer)tmpVec.elementAt( i );
						tmpBf.append( tmpObjKe.toString() );
						tmpBf.append( " " );
						tmpBf.append( reuseNumbers.elementAt( objectNumbers.indexOf( tmpObjKe ) ) );
						tmpBf.append( " R " );	
					}
					tmpBf.append( "]" );
					tmpBf.append( "\r" );
					tmpBf.append( "endobj" );
					tmpBf.append( "\r" );
					PDFInfo.put( introAobj, tmpBf.toString() );
				}
			}
		}catch( Exception e ){
			Logger.log( e );
		}
	}


	/** 
	 * This method will remove widgets of repeatable fields from the pages
	 */
	public static void removeRepeatableWidgetsFromPage( PDFParser fdf ){
		removeRepeatableWidgetsFromPages( fdf );
	}

	/**
	 * This method will remove widgets of repeatable and moveable fields 
	 * from the /Annots array of the pages which have the BODY_START field.
	 */
	public static void removeRepeatableWidgetsFromPages( PDFParser fdf ){
		try{
			FormInfoCollector fc = fdf.getFormCollector();
			Hashtable fldInf = fc.getFieldInfo();
			Hashtable PDFInfo = fdf.getObjectStorage(); 
			RepeatObject[] eachRepeatobjectVec = fc.getRepeatObjects();
			if( eachRepeatobjectVec ==  null ){
				return;
			}
			for( int i = 0; i < eachRepeatobjectVec.length; i++ ){
				XDOTable repeatableFieldInfo = eachRepeatobjectVec[i].getRepeatableFieldInfo();
				XDOTable moveableFieldInfo = eachRepeatobjectVec[i].getMoveableFieldInfo();
				if( repeatableFieldInfo == null ){
					continue;
				}
				Vector rpVl = repeatableFieldInfo.getValues();
				// An empty value list ends the whole method, so later repeat objects are not
				// handled.
				if( rpVl.size() == 0 ){
					return;
				}
				// The BODY_START field's widgets decide which pages are cleaned. Every repeatable
				// and moveable widget is removed from each of those pages' /Annots.
				Hashtable bodyStartInfo = (Hashtable)fldInf.get( repeatableFieldInfo.getValue( repeatableFieldInfo.getKeys().indexOf( "BODY_START" ) ) );
				Vector repeatableBdStKey = (Vector)bodyStartInfo.get( "WidgetKeys" );
				for( int ml = 0; ml < repeatableBdStKey.size(); ml++ ){
					Integer Antsintroid = FormUtil.getAnnotsKey( FormUtil.getPageKey( (Integer)repeatableBdStKey.elementAt( ml ), PDFInfo ), new PDFObjectDictionary( fdf ) );
					String annotStr = (String)PDFInfo.get( Antsintroid );
					int stIndex = annotStr.indexOf( "[" );
					if( stIndex == -1 ){
						return;
					}else{
						Vector tmpVec = parseArrayWithRef( getArray( stIndex, annotStr ) );
						if( tmpVec == null ){
							
							return;
						}else {
							for( int k1 = 0; k1 < rpVl.size(); k1++ ){
								Vector tpK = (Vector)( (Hashtable)fldInf.get( (String)rpVl.elementAt( k1 ) ) ).get( "WidgetKeys" );
								for( int k2 = 0; k2 < tpK.size(); k2++ ){
									tmpVec.removeElement( tpK.elementAt( k2 ) );
								}
							}
							if( moveableFieldInfo != null ){
								Vector movKe = moveableFieldInfo.getKeys();
								for( int k1 = 0; k1 < movKe.size(); k1++ ){
									Vector tpK = (Vector)( (Hashtable)fldInf.get( (String)movKe.elementAt( k1 ) ) ).get( "WidgetKeys" );
									for( int k2 = 0; k2 < tpK.size(); k2++ ){
										tmpVec.removeElement( tpK.elementAt( k2 ) );
									}
								}
							}
							Vector reuseNumbers = fdf.getReuseNumbers();
							Vector objectNumbers = fdf.getObjectNumbers();
							StringBuffer tmpBf = null;
							tmpBf =new StringBuffer( annotStr.substring( 0, annotStr.indexOf( "obj" ) + 3 ) );
							tmpBf.append( "\r" );
							tmpBf.append( "[" );
							for( int k1 = 0; k1 < tmpVec.size(); k1++ ){
								Integer tmpObjKe = (Integer)( tmpVec.elementAt( k1 ) );
								tmpBf.append( tmpObjKe.toString() );
								tmpBf.append( " " );
								tmpBf.append( reuseNumbers.elementAt( objectNumbers.indexOf( tmpObjKe ) ) );
								tmpBf.append( " R " );	
							}
							tmpBf.append( "]" );
							tmpBf.append( "\r" );
							tmpBf.append( "endobj" );
							tmpBf.append( "\r" );
							PDFInfo.put( Antsintroid, tmpBf.toString() );
						}
					}
				}
			}
		}catch( Exception e ){
			Logger.log( e );
		}
	}


    /**
     * This method will return FontRef part
     */
    public static String getFontRef( String fontName, String fontSize )
    {
        StringBuffer tmpBf = new StringBuffer();
        try
        {
            // "/F1" and "12" give "/F1 12 Tf" followed by a CR.
            tmpBf.append( fontName ).append( " " );
            tmpBf.append( fontSize ).append( " Tf\r" ); 
        }
        catch( Exception e )
        {
            Logger.log( e );
            return null;
        }
        return tmpBf.toString();
    }

    public static String getFontRef( Hashtable fontInfo )
    {
        return getFontRef( (String)fontInfo.get( "FontName" ), 
                           fontInfo.get( "FontSize" ).toString() );
    }
    /** 
     * This method will apply the AFNumber_Format formatting to the 
     * String value which will be extracted from form fields. 
     */
    public static String applyNumberFormat( Integer key, String value, Hashtable objects )
    {
        try
        {
            //	no formating
            if( key == null )
            {
                return value;
            }
            String[] ar1 = parseArgsOfAFNumber_Format( (String)objects.get( key ) );
            if( ar1 == null )
            {
                return value;
            }
            //	for nothing value leave the value to be printed nothing
            if( value == null || "".equals( value ) )
            {
                return value;
            }
            //	pattern for the number of decimals
            int eayls = Integer.parseInt( ar1[0] );
            StringBuffer patternBuf = new StringBuffer( "0" );
            for( int i = 0; i < eayls; i++ )
            {
                if( i == 0 )
                {
                    patternBuf.append( "." );
                }
                patternBuf.append( "0" );	
            }
            NumberFormat numFormat = new DecimalFormat( patternBuf.toString() );
            try
            {
                value = numFormat.format( VersionUtil.parseDouble( value ) );
            }
            catch( NumberFormatException nfe )
            {
                if ( Logger.isEnabled( Logger.ERROR ) )
                {
                    Logger.log( "The value : [" + value + "] is invalid. The value should be number.", Logger.ERROR );
                }
                return value;
            }
            value = handleSepStyleAndCurrency( value, Integer.parseInt( ar1[1] ), ar1[4], Boolean.valueOf( ar1[5] ).booleanValue() );
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return value;
    }

	private static float tenToPower( int ttlDAInt )
	{
		float tmpF = 1;
		for( int i = 0; i < ttlDAInt; i++ ){
			tmpF *= 10;
		}
		return tmpF;
	}

	/**
	 * the following method will return the argument string
	 * of the AFNumber_Format().
	 * @param format string of format of a field
	 * @return the arguments of AFNumber_Format
	 */
	protected static String[] parseArgsOfAFNumber_Format( String format ){
		String[] tpTk = null;
		try{
			int numFormPst = format.indexOf( "AFNumber_Format" );
			if( numFormPst != -1 ){
				tpTk = new String[6];
				int stIndex = format.indexOf( "(", numFormPst );
				// The script sits inside a PDF string, so its closing parenthesis is written
				// escaped, as backslash and ')'.
				int edIndex = format.indexOf( "\\)", numFormPst );
				StringTokenizer strTk = new StringTokenizer( format.substring( stIndex + 1, edIndex ), "," );
				// Exactly six comma-separated arguments are read. With fewer, nextToken throws,
				// which is logged and leaves the later slots null.
				for( int i = 0; i < tpTk.length; i++ ){
					tpTk[i] = strTk.nextToken().trim();
				}
				// Argument 4 is the quoted currency. Two characters is an empty pair of quotes;
				// three is one character between quotes, which is unquoted here.
				if( tpTk[4].length() == 2 ){
					tpTk[4] = "";
					return tpTk;
				}else if( tpTk[4].length() == 3 ){
					tpTk[4] = tpTk[4].substring( 1, 2 );
					return tpTk;
				}
				else if ( tpTk[4].indexOf( "0024" ) != -1 )
                {
                    tpTk[4] = "$";
                }
			}
		}catch( Exception e ){
			Logger.log( e );
		}
		return tpTk;
	
	}

    public static String handleSepStyleAndCurrency( String value, int sepStyle, 
                                                    String currency, boolean prepend )
    {
        try
        {
            //  dsdelim replaces the decimal point, tsdelim separates thousands
            String dsdelim = "";
            String tsdelim = "";
            
            // Styles 1 and 3 add no group separator. A style outside 0 to 3 leaves both delimiters
            // empty, so the '%' placeholder is replaced by nothing.
            switch( sepStyle )
            {
            case 0:
                dsdelim = ".";
                tsdelim = ",";
                break;
            case 1:
                dsdelim = ".";
                break;
            case 2:
                dsdelim = ",";
                tsdelim = ".";
                break;
            case 3:
                dsdelim = ",";
                break;
            default:
            }
            
            // '.' is swapped for a '%' placeholder so the decimal mark can be set last. Example
            // with style 0, currency "$" and prepend true: "-1234567.50" loses its sign and is
            // grouped as "1" + ",234" + ",567" + "%50". "$" and then "-" go in front, ending as
            // "-$1,234,567.50". Style 2 would give "-$1.234.567,50".
            value = value.replace( '.', '%' );
            StringBuffer tmpBf = new StringBuffer();
            
            String val = null;
            boolean isNegative = false;
            if ( value != null && value.length() > 0)
            {
                if ( value.charAt( 0 ) == '-' )
                {
                    value = value.substring( 1, value.length() );
                    isNegative = true;
                }
            }
            int idx = value.indexOf( "%" );
            if ( idx != -1 )
            {
                val = value.substring( 0, idx );
            }
            else
            {
                val = value;
            }
            // start is the size of the leading group: 7 integer digits give start 1 and two groups
            // of 3. The digits are cut from value, whose leading digits are the same as val.
            int loop = val.length() / 3;
            int start = val.length() % 3;
            if ( start > 0 )
            {
                tmpBf.append( value.substring( 0, start ) );
            }
            
            int cnt = start;
            if ( loop > 0 )
            {
                for ( int i = 0 ; i < loop ; i++ )
                {
                    if ( tmpBf.length() > 0 )
                    {
                        tmpBf.append( tsdelim );
                    }
                    tmpBf.append( value.substring( cnt, cnt+3 ) );
                    cnt += 3;
                }
            }
            if ( idx != -1 )
            {
                tmpBf.append( value.substring( idx, value.length() ));
            }
            // The sign is added after the currency, so a prepended currency ends up after the
            // minus.
            if ( prepend )
            {
                tmpBf.insert( 0, currency );
            }
            else 
            {
                tmpBf.append( currency );
            }
            if ( isNegative )
            {
                tmpBf.insert( 0, "-" );
            }

            value = PDFUtil.replace( tmpBf.toString(), "%", dsdelim );
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return value;
    }



    /**
     * this method will add the font information to the 
     * resources of the page.
     * @param fontInfo font references by font name
     * @param pgKey key of page
     * @param fdf PDF object dictionary
     */
    public static void addFontInfoToResources( Hashtable fontInfo, Integer pgKey, PDFObjectDictionary fdf )
    {
        try
        {
            Hashtable PDFInfo = fdf.getObjectStorage();
            // getResourceKey first moves inline resources into their own object, so tmpPg is a
            // separate object here.
            Integer resKey = getResourceKey( pgKey, fdf );
            String tmpPg = (String)PDFInfo.get( resKey );

            StringBuffer tmpBf = new StringBuffer( tmpPg );
            int ftPst = tmpPg.indexOf( "/Font" );
            //	if there is no /Font, just make that one.
            if( ftPst == -1 )
            {
                int i = tmpPg.indexOf( "<<" );
                tmpBf.insert( i + 2, " /Font << >> " );
                tmpPg = tmpBf.toString();
                // " /Font << >> " goes in right after "<<", so "/Font" starts at i + 3.
                ftPst = i + 3;
            }

            int i1 = tmpPg.indexOf( "<<", ftPst );
            String tmpStr1 = null;
            
            //	get sorted font names
            Vector v = getFontNames( fontInfo );
            if( v == null )
            {
                return;
            }
            int sz = v.size();
            // Each name is inserted right after the same "<<", so the finished order is the
            // reverse of v. Names already present in the resource text are not added again.
            for( int i2 = 0; i2 < sz; i2++ )
            {
                String fontName = (String)v.elementAt( i2 );
                //	check only if font name doesn't exists
                if( tmpPg.indexOf( fontName ) == -1 )
                {
                    tmpStr1 = (String)fontInfo.get( fontName );
                    tmpBf.insert( i1 + 2, " " + fontName + " " 
                                  + tmpStr1 + " " );
                }
            }
            PDFInfo.put( resKey, tmpBf.toString() );

        }
        catch( Exception e )
        {
            Logger.log( e );
        }
    }


    private static Vector getFontNames( Hashtable fontInfo )
    {
        Vector rtnV = null;
        try
        {
            //	get sorted font names
            if( fontInfo == null )
            {
                return null;
            }
            else if( fontInfo.size() == 0 )
            {
                return null;
            }
            rtnV = new Vector( 5, 1 );
            Enumeration _fntE = fontInfo.keys();
            String keyName;
            int k = 0;
            while( _fntE.hasMoreElements() )
            {
                keyName = (String)_fntE.nextElement();
                if( k != 0 )
                {
                    // Insertion sort by compareTo, giving ascending order.
                    for( int i = 0; i < k; i++ )
                    {
                        if( ( (String)rtnV.elementAt( i ) ).compareTo( keyName ) > 0 )
                        {
                            rtnV.insertElementAt( keyName, i );
                            break;
                        }
                        else if( i == k -1 )
                        {
                            rtnV.addElement( keyName );
                        }
                    }
                }
                else
                {
                    rtnV.addElement( keyName );
                }
                k++;
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
            rtnV = null;
        }
        return rtnV;
    }
	
    
    /**
     * This method returns the next object number.
     */
    public static Integer getNextObjectNo( Vector objectNums )
    {
        Integer k = null;
        try
        {
            // One more than the last entry, which is taken as the highest. An empty vector gives
            // null after the log entry.
            k = new Integer( ( (Integer)objectNums.elementAt( objectNums.size() - 1 ) ).intValue() + 1 );
        }
        catch( Exception e )
        {
                            
            Logger.log( e );	
        }
        return k;
    }
        
    public static int getAttrIndex( String attr, String src )
    {
        int foundIndex = 0;
        int len = attr.length();
        char currChar;
        while( ( foundIndex = src.indexOf( attr, foundIndex ) ) != -1 )
        {
            currChar = src.charAt( foundIndex + len );
            // The name must end at whitespace or a delimiter, so "/T" does not match inside "/TU",
            // and "/T" must also be followed by '('. A hit after an unclosed '(' is taken to be
            // inside a string and skipped.
            if( ( currChar <= 0x0020 )||
                ( currChar == '(' || currChar == '/' || currChar == '[' || currChar == '<' ) )
            {
                String comeBefore = src.substring( 0, foundIndex );
                //  /T must be followed by a string
                if ( !"/T".equals( attr ) || 
                     src.substring( foundIndex + len, src.length() ).trim().startsWith( "(" ) )
                {
                    //  the attribute should not be inside a string
                    int lastLeftIdx = comeBefore.lastIndexOf( "(" );
                    if( lastLeftIdx == -1 || comeBefore.lastIndexOf( ")" ) >= lastLeftIdx )
                    {
                        return foundIndex;
                    }
                }
            }
            foundIndex++;
        }
        return -1;
    }

    /**
     * this method will get the name object like /Page in some 
     * PDF object.
     * @param nmIdx index at where to begin 
     * @param trGt string which has PDF object
     * @return a name object
     */
    public static String getNameObject( int nmIdx, String trGt )
    {
        int len = trGt.length();
        char currChar;
        StringBuffer tmpBf = new StringBuffer();
        boolean nmStrtd = false;
        for( int i = nmIdx; i < len; i++ )
        {
            currChar = trGt.charAt( i );
            if( nmStrtd )
            {
                // " /Page/Parent" gives "/Page".
                if( ( currChar >= 0x0021 ) && ( currChar != '/' ) )
                {	//	include ( and [
                    tmpBf.append( currChar );    
                }
                else
                {
                    break;
                }
            }
            else 
            {
                if( currChar < 0x0021 )
                {
                    continue;
                }	
                else if( currChar == '/' )
                {
                    nmStrtd = true;
                    tmpBf.append( '/' );
                }
                else
                {
                    break;
                }
            }
        }
        return tmpBf.toString();
    }
    
    /**
     * this method will get text string from the start pos 
     * @param stPst start position
     * @param trGt string which has PDF object
     */
    public static String getTextString( int stPst, String trGt )
    {
        String fnlString = "";
	
        char currChar;
        int i = stPst;
        int len = trGt.length();
        int leftScrPos = 0;
        for( ; i < len; i++ )
        {
            currChar = trGt.charAt( i );
            if( currChar < 0x0021 )
            {
                continue;
            }
            else if( currChar == '(' )
            {	//	limited only to ( and )
                leftScrPos = i;
                break;
            }
            else
            {
                return "";
            }
        }
        if( leftScrPos == -1 )
        {
            return "";
        }
        boolean isFound = false;
        int stForMark = leftScrPos;
        int edForMark = stForMark;
        int edIndex = 0;
        int numNest = 0;
        // Returns the balanced string including its parentheses. A first non-space character other
        // than '(' gives "".
        do
        {
            edForMark = trGt.indexOf( ")", edForMark + 1 );
          
            if( numNest != 0 )
            {
                numNest -= 1;
            }
            int nxtSt = trGt.indexOf( "(", stForMark + 1 );
            while( ( nxtSt != -1 ) && (nxtSt < edForMark ) )
            {
                stForMark = nxtSt;
                numNest += 1;
                nxtSt = trGt.indexOf( "(", stForMark + 1 );
            }

            if( numNest == 0 )
            {
                isFound = true;
                edIndex = edForMark;
            }
        }
        while( isFound == false );
                
        try
        {
            fnlString = trGt.substring( leftScrPos, edIndex + 1 );
        }
        catch( Exception e )
        {
            Logger.log( e );
            fnlString = "";
        }
        return fnlString;
    }


	/**
	 * This method gets the color value of one field, by analyzing /DA entry 
	 * @param key key of field
	 * @param objects information of a pdf file
	 * @return a string that has color value which is to be applied
	 */
	public static String getTextColor( Integer key, Hashtable objects ) throws Exception{
		String objString = (String)objects.get( key );
		int daIdx = objString.indexOf( "/DA" );
		if( daIdx != -1 ){
			int stIdx = objString.indexOf( "(", daIdx + 3 );
			String DA_value = objString.substring( stIdx + 1, objString.indexOf( ")", stIdx + 1 ) );
			int tfIdx;
			// Returns everything after Tf, untrimmed: "(/Helv 12 Tf 0 0 1 rg)" gives " 0 0 1 rg";
			// with nothing after Tf, what comes before the font: "(0 0 1 rg /Helv 12 Tf)" gives
			// "0 0 1 rg ". Without Tf, the whole /DA value comes back.
			if( ( tfIdx = DA_value.indexOf( "Tf" ) ) != -1 && DA_value.lastIndexOf( '/', tfIdx ) > 0
			    && DA_value.substring( tfIdx + 2 ).trim().length() == 0 ){
				return DA_value.substring( 0, DA_value.lastIndexOf( '/', tfIdx ) );
			}else if( tfIdx != -1 ){
				return DA_value.substring( tfIdx + 2 ); 
			}else{
				return DA_value;
			}
		}
		return null;
	}

	/**
	 * this method will decrease the count value of Pages.
	 * @param startKey key of Pages
	 * @param objects hashtable for objects
	 */
	public static void decreaseCountToPages( Integer startKey, Hashtable objects, int decCount ){
		Pages tpPages = (Pages)Pages.createInstance( (String)objects.get( startKey ) );
		String parentKey = tpPages.getParent();
		// Ancestors are updated first, by recursion up to the root, and every Pages node on the
		// path has its /Count lowered by decCount.
		if( parentKey != null ){
			StringTokenizer strNkey = new StringTokenizer( parentKey );
			decreaseCountToPages( new Integer( strNkey.nextToken() ), objects, decCount );
		}
		tpPages.setCount( Integer.toString( Integer.parseInt( tpPages.getCount() ) - decCount ) );
		objects.put( startKey, tpPages.toString() );
	}

          
	/**
	 * this method will delete one kid from the designated Pages
	 * @param objKey key of the object which is to be deleted from Parent page
	 * @param PDFInfo PDF object dictionary
	 */
	public static void deleteKidFromPages( Integer objKey, PDFObjectDictionary PDFInfo ){
		try{
			Hashtable objects = PDFInfo.getObjectStorage();
			PDFInfo.getObjectNumbers();
			PDFInfo.getReuseNumbers();
			Pages tpPages = null;
			String objectString = null;
			objectString = (String)objects.get( objKey );
			int parentKeyPos = objectString.indexOf( "/Parent" );
			//	consider parentKey not exist
			if( parentKeyPos == -1 ){
				return;
			}
			Integer parentKeyInt = null;
			StringTokenizer parentTk = new StringTokenizer( objectString.substring( parentKeyPos + 7, objectString.indexOf( "R", parentKeyPos + 7 ) ).trim() );
			parentKeyInt = new Integer( parentTk.nextToken() );
			//	delete kid from Pages/Kids and decrease the count of the above Pages 
			tpPages = (Pages)Pages.createInstance( (String)objects.get( parentKeyInt ) );
			tpPages.deleteKid( objKey );
			String tpStr = tpPages.getParent();
			// Counts are lowered from the parent's parent upward; the parent itself changes only
			// through deleteKid.
			if( tpStr != null ){
				StringTokenizer tpTk = new StringTokenizer( tpStr );
				decreaseCountToPages( new Integer( tpTk.nextToken() ), objects, 1 );
			}
			objects.put( parentKeyInt, tpPages.toString() );
		}catch( Exception e ){
			Logger.log( e );
		}
	}

	
	/**
	 * this method will increase the count value of Pages.
	 * @param startKey key of Pages
	 * @param objects hashtable for objecrs
	 */
	public static void increaseCountToPages( Integer startKey, Hashtable objects, int incCount ){
		Pages tpPages = (Pages)Pages.createInstance( (String)objects.get( startKey ) );
		String parentKey = tpPages.getParent();
		if( parentKey != null ){
			StringTokenizer strNkey = new StringTokenizer( parentKey );
			increaseCountToPages( new Integer( strNkey.nextToken() ), objects, incCount );
		}
		tpPages.setCount( Integer.toString( Integer.parseInt( tpPages.getCount() ) + incCount ) );
		objects.put( startKey, tpPages.toString() );
	}

	      /**
         * this method will add one kid to the designated Pages
	     * @param parentKey Pages which is to have field on
	     * @param objKey key of the object which is to be added to Parent page
	     * @param PDFInfo PDF object dictionary
	     */
		public static void addKidToPages( Integer parentKey, Integer objKey, int position, String inform, PDFObjectDictionary PDFInfo ){
			try{
				Hashtable objects = PDFInfo.getObjectStorage();
				Vector objectNums = PDFInfo.getObjectNumbers();
				Vector objectReuseNus = PDFInfo.getReuseNumbers();
				Pages tpPages = null;
				tpPages = (Pages)Pages.createInstance( (String)objects.get( parentKey ) );
				// The kid's generation comes from ReuseNumbers at its index in ObjectNumbers, so
				// objKey must already be registered there.
				tpPages.addKid( objKey, (Integer)objectReuseNus.elementAt( objectNums.indexOf( objKey ) ), position, inform );
				//	increase super Pages by one
				String tpStr = tpPages.getParent();
				if( tpStr != null ){
					StringTokenizer tpTk = new StringTokenizer( tpStr );
					increaseCountToPages( new Integer( tpTk.nextToken() ), objects, 1 );
				}
				objects.put( parentKey, tpPages.toString() );
			}catch( Exception e ){
				Logger.log( e );
			}
		}

		/** 
		 * this method will get the fileID strings from ID entry.
		 * ID's value is an array, so this method will get two strings
		 * and return it.
		 * @param startingIndex index at where the starting point to search 
		 * @param objectString PDF object content related to PDFFile
		 * @return an array which has two string value of FileIDs
		 */
		public static String[] getFileIDArray( int startingIndex, String objectString){
					
			int startpoint = objectString.indexOf( "[" , startingIndex );
			int midpoint = 0;
			if ( startpoint != -1 ) {
					midpoint = objectString.indexOf( "]" , startpoint );
					if ( midpoint != -1 ) {
							String tmpEIdString = objectString.substring( startpoint + 1, midpoint ).trim();  

							String[] retun = new String[2];
							midpoint = tmpEIdString.indexOf( ">" );
							// "[<ab12><cd34>]" gives {"ab12", "cd34"}. Both IDs are read as
							// strings in angle brackets.
							retun[0] = new String( tmpEIdString.substring( 1 , midpoint ) );
	
							startpoint = tmpEIdString.indexOf( "<" , midpoint + 1 );
							retun[1] = new String( tmpEIdString.substring( startpoint + 1 , tmpEIdString.length() - 1) );
	
							return retun;
					} 
			} 
				return null;
		}

        /**
         * the following method will return the option string
         * related to the status of /Opt. if there is no /Opt in
         * PDF object, this will return null. this will not return 
         * null array
         * @param objStr PDF object in a string
         * return an array of string which contains options in /Opt
         */
        public static String[] getOptValue( String objStr )
        {
            String[] optValues = null;
            try
            {
                int optPos = -1;
                if( ( optPos = objStr.indexOf( "/Opt" ) ) == -1 )
                {
                    return null;
                }
                else
                {
                    int stIdx = objStr.indexOf( "[", optPos + 4 );
                    int edIdx = objStr.indexOf( "]", stIdx );
                    if( ( stIdx == -1 ) || ( edIdx == -1 ) )
                    {
                        return null;
                    }                    
                    String optClause = objStr.substring( stIdx + 1, edIdx );
                    char currChar = 0x0000;
                    int len = optClause.length();
                    Vector tmpVec = new Vector();
                    StringBuffer optStr = null;
                    currChar = 0x0000;
                    // Whitespace outside a string is dropped. '(' starts a literal string and '<'
                    // a hex string, which convertHexaToString decodes. "[(a)(b c)]" gives {"a", "b
                    // c"}.
                    for( int i = 0; i < len; i++ )
                    {
                        currChar = optClause.charAt( i );
                        if( currChar <= 0x0020 )
                        {	//	white space
                            if ( optStr != null )
                            {
                                optStr.append( currChar );
                            }
                        }
                        else if( ( currChar == '(' ) || ( currChar == '<' ) )
                        {
                            if( optStr == null )
                            {
                                optStr = new StringBuffer();
                            }
                            else
                            {
                                optStr.append( currChar );
                            }
                        }
                        else if( currChar == ')' )
                        {	//	store the Object into vector
                            String tmpStr = optStr.toString().trim();
                            int k = tmpStr.length();
                            if ( k >= 4 )
                            {
                                char d0 = tmpStr.charAt( 0 );
                                char d1 = tmpStr.charAt( 1 );
                                char d2 = tmpStr.charAt( 2 );
                                // A literal of at least four characters whose first three are
                                // 0xFE, 0xFF and 0 loses those three.
                                if ( d0 == (char)0x00fe &&
                                     d1 == (char)0x00ff &&
                                     d2 == (char)0x0000 )
                                {
                                    tmpStr = tmpStr.substring( 3 );
                                }
                            }
                            tmpVec.addElement( tmpStr );
                            optStr = null;
                        }
                        else if( currChar == '>' )
                        {
                            tmpVec.addElement( convertHexaToString( optStr.toString() ) );
                            optStr = null;
                        }
                        else
                        {
                            if( optStr != null )
                            {
                                optStr.append( currChar );
                            }
                        }
                    }
                
                    int vecSize = tmpVec.size();
                    if( vecSize > 0 )
                    {
                        optValues = new String[vecSize];
                        for( int i = 0; i < vecSize; i++ )
                        {
                            String tmpStr = (String)tmpVec.elementAt( i );
                            if( tmpStr != null )
                            {
                                tmpStr = FPUtil.replaceSpace( tmpStr );
                            }
                            optValues[i] = tmpStr;
                        }
                    }
                }
            }
            catch( Exception e )
            {
                Logger.log( e, Logger.STATEMENT );
            }
            return optValues;
        }

        public static String convertHexaToString( String srcHexaStr )
        {
            String fnlStr = null;
            boolean isInitialUtf16 = false;
            // Hex that starts with "feff" is read as UTF-16 ("feff" alone gives ""), anything else
            // as ISO-8859-1: "4142" gives "AB". An odd number of digits fails and gives null.
            if ( srcHexaStr.length() >= 4 )
            {
                isInitialUtf16 = ( "feff".equalsIgnoreCase( srcHexaStr.substring( 0, 4 ) ) );
            }
            try
            {
                String encoding = isInitialUtf16 ? "UTF-16" : "iso-8859-1";
                fnlStr = new String( getBytesFromUTF16String( srcHexaStr ), encoding );
            }
            catch( Throwable e )
            {
                Logger.log( e );
            }
            return fnlStr;
        }

        private static byte[] getBytesFromUTF16String( String input )
        {
                int length = input.length();
                byte[] bytes = new byte[length / 2];
                for (int i = 0; i < length; i += 2 )
                {
                        bytes[ i / 2 ] = (byte)Short.parseShort( 
                                input.substring( i, i + 2 ), 16 );
                }
                return bytes;
        }

		/**
		 * this method will get the value of /Length of stream
		 * considered /Length 7 0 R and ordinary
		 * @param objectString objectString to search
		 * @param objects Hashtable for objects to be searched
		 */
		public static int getLengthOfStream( String objectString, Hashtable objects ){
			int lengthPos = objectString.indexOf( "/Length" );
			// /Length1, /Length2 and /Length3 of embedded font files are other keys
			while( lengthPos != -1 && Character.isDigit( objectString.charAt( lengthPos + 7 ) ) )
				lengthPos = objectString.indexOf( "/Length", lengthPos + 7 );
			int edSepPst = -1; 
			int edRdPst = objectString.indexOf( ">>", lengthPos + 7 ); 
			
			if( ( edSepPst = objectString.indexOf( "/", lengthPos + 7 ) ) > edRdPst || edSepPst == -1 ){
				edSepPst = edRdPst;
			}
			// The value ends at the next '/' or at ">>", whichever comes first. "/Length 42" gives
			// 42, and "/Length 7 0 R" reads the body of object 7 between obj and endobj.
			String src = objectString.substring( lengthPos + 7, edSepPst );
			int fnlInt = -1;
			StringTokenizer strTk = new StringTokenizer( src );
			fnlInt = Integer.parseInt( strTk.nextToken() );
			if( strTk.hasMoreTokens() ){  //  519 0 R
				String tmpStr = (String)objects.get( new Integer( fnlInt ) );
				fnlInt = Integer.parseInt( tmpStr.substring( tmpStr.indexOf( "obj" ) + 3, tmpStr.indexOf( "endobj" ) ).trim() ); 
			}
			return fnlInt;
		}

        /**
         * this method will get on value for radio button
         */
        public static String getOnValue4Button( Integer key, Hashtable objects )
        {
            try
            {
                String src = (String)objects.get( key );
                
                int j = -1;
                
                int i = -1;
                int len = src.length();
                
                j = 0;
                // Finds the /N whose value is a dictionary and takes its first state name, or the
                // second when the first is Off: "/N << /Off 5 0 R /Yes 6 0 R >>" gives "Yes".
                // Names must be followed by a space. Failure gives "".
                while( ( j = src.indexOf( "/N", j ) ) != -1 )
                {
                    boolean isFounded = false;
                    i = j + 2;
                    char tmpCa;
                    while( i < len )
                    {
                        tmpCa = src.charAt( i );
                        if( tmpCa <= 0x0020 )
                        {	//	whitespace
                            i++;
                            continue;
                        }
                        else if( tmpCa == '<' )
                        {
                            isFounded = true;
                        }
                        break;
                    }
                    if( isFounded )
                    {
                        break;
                    }
                    j++;
                }
                
                i = src.indexOf( "/", j + 2 ) + 1;
                j = src.indexOf( " ", i );
                String tmpRlt = src.substring( i, j );
                if( "Off".equalsIgnoreCase( tmpRlt ) )
                {
                    i = src.indexOf( "/", j ) + 1;
                    j = src.indexOf( " ", i );
                    tmpRlt = src.substring( i, j );
                }
                return tmpRlt;
            }
            catch( Exception e )
            {
                Logger.log( e );
            }
            return "";
        }

    public static void reInitPageContents( Integer prKey, Hashtable objStorage )
    {	
        try
        {
            Page page = ( Page ) Page.createInstance( (String)objStorage.get( 
                                                           prKey ), objStorage );
            reInitPageContents( page, objStorage );
            objStorage.put( prKey, page.toString() );
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
    }
        

    public static void reInitPageContents( Page page, Hashtable objStorage )
    {
        String pgContentsKey = page.getContents();
        if( pgContentsKey == null )
        {
        }
        else if( "".equals( pgContentsKey ) )
        {
        }
        else if( pgContentsKey.indexOf( '[' ) != -1 )
        {
            //  there are many pdf objects for contents of pgKey
        }
        else
        {
            //  only one PDF object for the contents; if it has an array, 
            //  the array is set to the page directly
            try
            {
                // Only a single /Contents reference whose object body is nothing but an array is
                // handled. The array is set on the page and the object's text is emptied in
                // objStorage, while its number stays registered.
                StringTokenizer strTk = new StringTokenizer( pgContentsKey );
                Integer nSlt = new Integer( strTk.nextToken() );
                String rtnStr = (String)objStorage.get( nSlt );
                rtnStr = rtnStr.substring( rtnStr.indexOf( "obj" ) + 3, 
                                           rtnStr.lastIndexOf( "endobj" ) );
                int i = -1;
                if ( ( i = rtnStr.indexOf( '[' ) ) == -1 )
                {	//  if this doesn't have an array, give up 
                    return;
                }
                else if ( ! "".equals( rtnStr.substring( 0, i ).trim() ) )
                {
                    return;
                }	
                else
                {   //  consider [ which includes white spaces among three objects ]
                    int j = rtnStr.indexOf( ']', i + 1 );
                    pgContentsKey = rtnStr.substring( i, j + 1 );
                    page.setContent( pgContentsKey );
                    objStorage.put( nSlt, "" );
                }
            }
            catch( Exception e )
            {
                Logger.log( "This method is still under development", Logger.STATEMENT );
            }
        }
    }

    /**
     * The following routine will check and obtian the font information
     * by checking if the glyph exists in there.
     * @param oldFontInfo Hashtable for the existing font info
     * @param fontList hashtable object that has alternative font information
     * @param fc font controller
     * @param text character which is to be checkes
     */
    public static Hashtable checkTextAndObtainFontInfo( Hashtable oldFontInfo, 
                                                        Hashtable fontList, 
                                                        FontController fc, 
                                                        String text )
    {
        try
        {
            
            if( fc.glyphExists( (String)oldFontInfo.get( "BaseFontName" ), text ) )
            {
                return oldFontInfo;
            }
            else
            {
                if( fontList == null )
                {
                    return oldFontInfo;
                }
                else
                {	//  if the glyph doesn't exist
                    // The replacement keeps the font identity (BaseFontName, FontName, FontKey)
                    // from fontList and takes every other setting, such as size and color, from
                    // oldFontInfo.
                    Hashtable copyOfList = (Hashtable)fontList.clone();
                    Enumeration enm = oldFontInfo.keys();
                    String currentKey = null;
                    while( enm.hasMoreElements() )
                    {
                        currentKey = (String)enm.nextElement();
                        if( "BaseFontName".equals( currentKey ) )
                        {
                        }
                        else if( "FontName".equals( currentKey ) )
                        {
                        }
                        else if( "FontKey".equals( currentKey ) )
                        {
                        }
                        else
                        {	//  put elem.
                            copyOfList.put( currentKey, oldFontInfo.get( currentKey ) );
                        }
                    }
                    return copyOfList;
                                
                }
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        return oldFontInfo;
    }


    /**
     * The following method will apply the formatting by the F key 
     * which is under the /AA <</F ** R>>
     */
	public static String applyFormat( Integer formInput_Langu_keyInteger, 
                                      String stringArgture, 
                                      Hashtable cogType_cogTypeNme_regTerm,
                                      Locale locale, TimeZone timezone )
	{
            try{
            	Integer generOcur_psr = getFormatKey( formInput_Langu_keyInteger, cogType_cogTypeNme_regTerm );
            	if( generOcur_psr == null )
                {
                    // an action written inline: /AA << /F << /JS (...) /S /JavaScript >> >>
                    String src = (String)cogType_cogTypeNme_regTerm.get( formInput_Langu_keyInteger );
                    int aaPst = src.indexOf( "/AA" );
                    int fPst = ( aaPst == -1 ) ? -1 : src.indexOf( "/F", aaPst + 3 );
                    if( fPst == -1 || !src.substring( fPst + 2 ).trim().startsWith( "<<" ) )
                        return stringArgture;
                    generOcur_psr = new Integer( 0 );
                    cogType_cogTypeNme_regTerm = new Hashtable();
                    cogType_cogTypeNme_regTerm.put( generOcur_psr,
                        "0 0 obj\n" + getDictionary( src.indexOf( "<<", fPst ), src ) + "\nendobj" );
                }
            	String tmpDtSt = null;
            	tmpDtSt = (String)cogType_cogTypeNme_regTerm.get( generOcur_psr );
            	PDFObject tmpPdfDt = new PDFObject( tmpDtSt );
            	String formatStgum = (String)tmpPdfDt.getAttributeValue( "/JS" );
            	// The /JS of the /F action picks the format, and any other script leaves the value
            	// as it is. Any failure also returns the value unchanged.
            	if( formatStgum == null )
                {
                }
            	else if( formatStgum.indexOf( "AFNumber_Format" ) != -1 ){
                    stringArgture = applyNumberFormat( generOcur_psr, stringArgture, cogType_cogTypeNme_regTerm );
            	}else if( formatStgum.indexOf( "AFDate_Format" ) != -1 )
                {
                    if ( stringArgture == null || "".equals( stringArgture ) ) {
                        return stringArgture;
                    }
                    stringArgture = applyDateFormat( generOcur_psr, stringArgture, cogType_cogTypeNme_regTerm,locale, timezone );
            	}
            }
            catch( Throwable t )
            {
                Logger.log( t , Logger.STATEMENT );
            }
            return stringArgture;
	}

    /**
		 The following method will apply the date format of the format object 
		 into the value.
	**/
	public static String applyDateFormat( Integer keyFrmt, String fData, 
                                          Hashtable cogType_cogTypeNme_regTerm, Locale locale, TimeZone timezone )
    {

        return applyDateFormat( fData, (String)cogType_cogTypeNme_regTerm.get( keyFrmt ), locale, timezone );
    }
        
    public static String applyDateFormat( String fData, String formatStgum, 
                                          Locale locale, TimeZone timezone )
    {
        String convertedDateFmt = null;
        try
        {
            try
            {
                if( formatStgum != null ){
                    int i = formatStgum.indexOf( "AFDate_Format" );
                    // The format is the first quoted text after AFDate_Format:
                    // AFDate_Format("mm/dd/yyyy") gives "MM/dd/yyyy". fData is parsed as an XSD
                    // date string. A failure gives fData back, and a null format gives null.
                    int j = formatStgum.indexOf( "\"", ( i != -1 ? i + 13 : 0 ) );
                    int k = formatStgum.indexOf( "\"", j + 1 );
                    //  convert the format string of PDF into Java's
                    String dtFrmStr = convertDateFormatFromPDF2JAVA( 
                                              formatStgum.substring( j + 1, k ) );
                    Date tDDt = FormatUtil.xsdStringToDate( fData );

                    SimpleDateFormat fmt = 
                        new SimpleDateFormat( 11, 
                                              dtFrmStr, 
                                              (locale == null) ? Locale.getDefault() : locale  );

                    fmt.setTimeZone( (timezone == null) ? TimeZone.getDefault() : timezone );
                
                    convertedDateFmt = ( (DateFormat)fmt ).format( tDDt );
                }
            }
            catch( Throwable t )
            {
                Logger.log( t, Logger.STATEMENT );
                convertedDateFmt = fData;
            }
        }
        catch( Throwable e )
        {}
        if ( Logger.isEnabled( Logger.STATEMENT ) != false )
        {
            StringBuffer tmpBf = new StringBuffer();
            tmpBf.append( "The iso Date string : " ).append( fData ).append( " ----- " );
            tmpBf.append( "Converted Date string : " ).append( convertedDateFmt );
            Logger.log( tmpBf.toString(), Logger.STATEMENT );
        }
        return convertedDateFmt;
    }

    public static String convertDateFormatFromPDF2JAVA( String pdfDateFormat )
    {

        if ( mPDF_TO_JAVA_DATE_MAP == null )
            initPDFToJavaDate();

        if ( pdfDateFormat == null )
            return null;

        StringBuffer rtnStr = new StringBuffer();
        
        StringBuffer tmpStr = null;

        try
        {

            char currChar = 0x00;
            int len = pdfDateFormat.length();
            tmpStr = new StringBuffer();
            
            for ( int i = 0; i < len ; i++ )
            {
                currChar =  pdfDateFormat.charAt( i);
                // Runs of characters from 'A' to 'z' in code order, which includes [ \ ] ^ _ and
                // `, are mapped as one token; other characters are copied. "m/d/yy h:MM tt" gives
                // "M/d/yy h:mm a". Case matters: mm is month and MM is minutes. A run missing from
                // the map appends the text "null".
                if ( currChar >= 'A' && currChar <= 'z' )
                {
                    if ( tmpStr == null )
                    {
                        tmpStr = new StringBuffer();
                    }
                    tmpStr.append( currChar );
                }
                else
                {
                    if ( tmpStr != null && tmpStr.length() != 0 )
                    {
                        rtnStr.append( (String)mPDF_TO_JAVA_DATE_MAP.get( tmpStr.toString() ) );
                        tmpStr = null ;
                    }
                    rtnStr.append( currChar );
                }
            }
            if( tmpStr != null && tmpStr.length() != 0 ) 
            {
                rtnStr.append( (String)mPDF_TO_JAVA_DATE_MAP.get( tmpStr.toString() ) );
                tmpStr = null;
            }

        }
        catch( Throwable t )
        {
            Logger.log( t );
            rtnStr =  new StringBuffer();
        }
        if ( Logger.isEnabled( Logger.STATEMENT ) != false )
        {
            StringBuffer tmpBf = new StringBuffer();
            tmpBf.append( "PDF Date Format : " ).append( pdfDateFormat ).append( " ----- " );
            tmpBf.append( "Java Date Format : " ).append( rtnStr.toString() );
            Logger.log( tmpBf.toString(), Logger.STATEMENT );
        }

        return rtnStr.toString();
    }

    private static Hashtable mPDF_TO_JAVA_DATE_MAP = null;

    private static void initPDFToJavaDate()
    {
        if ( mPDF_TO_JAVA_DATE_MAP == null )
        {
            Hashtable map = new Hashtable();

            map.put( "yy", "yy" );
            map.put( "yyyy", "yyyy" );
            map.put( "m", "M" );
            map.put( "mm", "MM" );
            map.put( "mmm", "MMM" );
            map.put( "mmmm", "MMMM" );
            map.put( "d", "d" );
            map.put( "dd", "dd" );
            map.put( "h", "h" );
            map.put( "HH", "HH" );
            map.put( "MM", "mm" );
            map.put( "ss", "ss" );
            map.put( "tt", "a" );

            mPDF_TO_JAVA_DATE_MAP = map;
        }
    }

    public static void main( String[] args )
    {
        Logger.setLevel( Logger.STATEMENT );
        test_convertDateFormatFromPDF2JAVA();
    }
    

    private static void test_convertDateFormatFromPDF2JAVA()
    {
        String[] pdfTmp = new String[ 25 ];
        pdfTmp[0] = "m/d";
        pdfTmp[1] = "m/d/yy";
        pdfTmp[2] = "m/d/yyyy";
        pdfTmp[3] = "mm/dd/yy";
        pdfTmp[4] = "mm/dd/yyyy";
        pdfTmp[5] = "mm/yy";
        pdfTmp[6] = "mm/yyyy";
        pdfTmp[7] = "d-mmm";
        pdfTmp[8] = "d-mmm-yy";
        pdfTmp[9] = "d-mmm-yyyy";
        pdfTmp[10] = "dd-mmm-yy";
        pdfTmp[11] = "dd-mmm-yyyy";
        pdfTmp[12] = "yy-mm-dd";
        pdfTmp[13] = "yyyy-mm-dd";
        pdfTmp[14] = "mmm-yy";
        pdfTmp[15] = "mmm-yyyy";
        pdfTmp[16] = "mmmm-yy";
        pdfTmp[17] = "mmmm-yyyy";
        pdfTmp[18] = "mmm d, yyyy";
        pdfTmp[19] = "mmmm d, yyyy";
        pdfTmp[20] = "m/d/yy h:MM tt";
        pdfTmp[21] = "m/d/yyyy h:MM tt";
        pdfTmp[22] = "m/d/yy HH:MM";
        pdfTmp[23] = "m/d/yyyy HH:MM";
        pdfTmp[24] = "";

        StringBuffer testBf = new StringBuffer(); 
        for ( int i = 0; i < pdfTmp.length ; i++ )
        {
            testBf.append( pdfTmp[i] ).append( " : " );
            testBf.append( convertDateFormatFromPDF2JAVA( pdfTmp[ i ] ) ).append( '\n' );
        }
        Logger.log( testBf.toString(), Logger.STATEMENT );
    }

    public static boolean isTTFRequired( String src )
    {
        try
        {
            int len = src.length();
            char currChar;
            for ( int i = 0; i < len; i++ )
            {
                currChar = src.charAt( i );
                // Any character above 0xFF, outside ISO-8859-1, needs a TrueType font. A null src
                // gives false.
                if ( currChar > 0x00ff )
                {
                    return true;
                }
            }
        }
        catch( Throwable t )
        {
        }
        return false;
    }


    /**
     * the following method will add the Helvetica font
     * as the default font.
     */
    public static Hashtable addDefaultFont( PDFObjectDictionary dictionary )
    {
        Hashtable firstFontInfo = null;
        try
        {
            String baseFontName = "Helvetica";
            String fcName = FPUtil.getNextFontName();
                
            Vector objectNumbers = dictionary.getObjectNumbers();
            // Each number is read just before its own addNewObject so that it matches the number
            // that call assigns. The encoding object comes first.
            Integer encodingMode = getNextObjectNo( objectNumbers );

            Type1FontDef def = new Type1FontDef();
            String encodingDef = def.getEncodingDef( encodingMode.toString() );

            addNewObject( encodingDef, dictionary );

            Integer newFontObjNo = getNextObjectNo( objectNumbers );

            String fontDef = def.getFontDef( baseFontName, fcName, newFontObjNo.toString() );
            addNewObject( fontDef, dictionary );
                
            firstFontInfo = new Hashtable( 5 );
            firstFontInfo.put( "BaseFontName", baseFontName );
            firstFontInfo.put( "FontName", fcName );
            firstFontInfo.put( "FontKey", newFontObjNo );
            firstFontInfo.put( "FontSize", new Integer( 10 ) );
        }
        catch( Throwable t )
        {
            Logger.log( t );
        }
        return firstFontInfo;
    }


}
