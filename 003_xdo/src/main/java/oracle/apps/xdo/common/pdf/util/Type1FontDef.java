/*
 * Builds the text of two PDF objects for a standard Type1 font: an encoding dictionary whose
 * Differences array remaps character codes, and a font dictionary that points to it.
 * getEncodingDef must be called first, since it stores the encoding object id that getFontDef
 * needs; until then getFontDef returns null. Both methods return strings whose lines end with a
 * carriage return, and the caller places them in the PDF body.
 */
package oracle.apps.xdo.common.pdf.util;

import oracle.apps.fnd.common.VersionInfo;

public class Type1FontDef
{    
    public static final String RCS_ID = "$Header: Type1FontDef.java 115.9 2005/05/14 01:20:47 rlee noship $";
    public static final boolean RCS_ID_RECORDED = 
                   VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.common.pdf.util");

    /**
     * Object id of the most recently generated encoding; it is shared by every later font
     * definition from this instance.
     */
    private String encObjID;
    
    /**
     * Generates font definition
     * 
     * @param fontName          name of the font
     * @param resourceName      name of the font resource
     * @param objId             object id
     */
    public String getFontDef(String fontName, String resourceName, String objId){

        // Without a prior getEncodingDef call there is no encoding object to reference, so no
        // definition is produced.
        if ( encObjID == null) {
            return null;
        }
        else{
            StringBuffer def = new StringBuffer();

            //font object definition

            // [OBJ_NUM] [0] obj <<
            def.append(objId + " 0 obj" +"\r<<\r");
            
            // /Type /Font
            def.append("/Type /Font" + "\r");
            
            // /Name [resource name]
            def.append("/Name" + "\r");     
            // Written as given, with no slash added, unlike the BaseFont value below. For objId
            // "5", resourceName "/F1", fontName "Helvetica" and encoding id "4", the result reads
            // 5 0 obj, <<, /Type /Font, /Name, /F1, /BaseFont /Helvetica, /Subtype /Type1,
            // /Encoding 4 0 R, >>, endobj on separate lines.
            def.append(resourceName + "\r");
            
            // /Basefont [font name of the type definition]
            def.append("/BaseFont /" + fontName + "\r");
            
            // /Subtype /Type1
            def.append("/Subtype /Type1" + "\r");
            
            // Fonts whose names start with Zapf get no /Encoding entry, so the font's own built-in
            // encoding stays in effect.
            if( !fontName.startsWith("Zapf") ){
                //add encoding definition if the font is not ZapfDingbats
                // /Encoding
                def.append("/Encoding " + encObjID + " 0 R" +"\r");
            }
            
            // >> endobj
            def.append(">>" + "\r" + "endobj\r");
            return def.toString();
        }
    }
    
    /**
     * Generates Latin1 encoding definition
     * @param encObjID      Object ID
     */
    public String getEncodingDef( String encObjID){
        
        // Each call replaces the stored id, so font definitions made afterwards refer to this
        // newest encoding object.
        this.encObjID = encObjID;
        StringBuffer enc = new StringBuffer();
        
        //encoding object definition
        // [OBJ_NUM] [0] obj <<
        enc.append(this.encObjID + " 0 obj" +"\r<<\r");
        //  /Type /Encoding
        enc.append("/Type /Encoding" +"\r");  
        // Character Set for /Differences
        enc.append("/Differences [ 24 /breve /caron /circumflex /dotaccent /hungarumlaut /ogonek /ring" +"\r");
        // In a Differences array, a number sets the code for the next name and each further name
        // takes the following code. Here, 128 /bullet /dagger /daggerdbl puts bullet at 128,
        // dagger at 129 and daggerdbl at 130.
        enc.append("/tilde 39 /quotesingle 96 /grave 128 /bullet /dagger /daggerdbl" +"\r");
        enc.append("/ellipsis /emdash /endash /florin /fraction /guilsinglleft /guilsinglright" +"\r");
        enc.append("/minus /perthousand /quotedblbase /quotedblleft /quotedblright /quoteleft" +"\r");
        enc.append("/quoteright /quotesinglbase /trademark /fi /fl /Lslash /OE /Scaron" +"\r");
        enc.append("/Ydieresis /Zcaron /dotlessi /lslash /oe /scaron /zcaron 160 /Euro" +"\r");
        enc.append("164 /currency 166 /brokenbar 168 /dieresis /copyright /ordfeminine" +"\r");
        enc.append("172 /logicalnot /.notdef /registered /macron /degree /plusminus" +"\r");
        enc.append("/twosuperior /threesuperior /acute /mu 183 /periodcentered /cedilla" +"\r");
        enc.append("/onesuperior /ordmasculine 188 /onequarter /onehalf /threequarters" +"\r");
        enc.append("192 /Agrave /Aacute /Acircumflex /Atilde /Adieresis /Aring /AE /Ccedilla" +"\r");
        enc.append("/Egrave /Eacute /Ecircumflex /Edieresis /Igrave /Iacute /Icircumflex" +"\r");
        enc.append("/Idieresis /Eth /Ntilde /Ograve /Oacute /Ocircumflex /Otilde /Odieresis" +"\r");
        enc.append("/multiply /Oslash /Ugrave /Uacute /Ucircumflex /Udieresis /Yacute" +"\r");
        enc.append("/Thorn /germandbls /agrave /aacute /acircumflex /atilde /adieresis" +"\r");
        enc.append("/aring /ae /ccedilla /egrave /eacute /ecircumflex /edieresis /igrave" +"\r");
        enc.append("/iacute /icircumflex /idieresis /eth /ntilde /ograve /oacute /ocircumflex" +"\r");
        enc.append("/otilde /odieresis /divide /oslash /ugrave /uacute /ucircumflex" +"\r");
        enc.append("/udieresis /yacute /thorn /ydieresis ]" +"\r");
        // >> endobj
        enc.append(">>" +"\r" + "endobj\r");
        
        return enc.toString();
    }

}
