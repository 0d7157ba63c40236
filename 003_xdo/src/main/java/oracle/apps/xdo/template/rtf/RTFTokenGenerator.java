package oracle.apps.xdo.template.rtf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eftin.EFTINTextTokenTypes;
import oracle.apps.xdo.template.rtf.common.RTFTemplateTable;
import oracle.apps.xdo.template.rtf.common.RTFTemplateTableCell;
import oracle.apps.xdo.template.rtf.common.RTFTemplateTableRow;

/**
 *  RTF token Generator class for the RTF TOKEN Template.
 */
public class RTFTokenGenerator implements EFTINTextTokenTypes
{
    private RTFTemplateTable _currentTemplateTable;      
    private Hashtable Tokens = new Hashtable(10);
    /**
     * An instance flag, so only the first row with more than two cells in the whole table is read
     * as headers.
     */
    private boolean isTableHeader = true;
    public static final String RCS_ID = "$Header: RTFTokenGenerator.java 115.0 2005/08/25 19:57:14 rtfdev noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");
    
    public RTFTokenGenerator(RTFTemplateTable templateTable)
    {
        _currentTemplateTable  = templateTable;
    }
    
    /**
     * Method to generate the tokens.
     * Two-column rows give key and value pairs; wider tables use the
     * first row as column headers and collect the values per column.
     */
    public void generateTokens()
    {
        String key;
        String token;
        int columnCount;
        int rowCount;
        Vector cell;
        Vector columnHeaders = new Vector();
        
        rowCount = _currentTemplateTable.getRows().size();
        
        // skip tables without rows
        if(rowCount > 0){
            
            Vector rows = _currentTemplateTable.getRows();
            
            // First Loop over each row.(rows start at 0).
            for(int i=0;i<rowCount;i++){
                
                RTFTemplateTableRow rtfTemplateTableRow = (RTFTemplateTableRow)rows.elementAt(i);
                
                columnCount = rtfTemplateTableRow.getCells().size();
                
                if(columnCount > 0){
                
                    // get the cells of the current row.
                    cell = rtfTemplateTableRow.getCells();
                    
                    // if the column count is 2, 
                    if(columnCount == 2){
                        
                        // get the key and the value.
                        key = ((RTFTemplateTableCell)cell.elementAt(0)).getCellText();
                        // A repeated key turns the first String into a Vector. For example, rows
                        // (A,1), (A,2), (A,3) give A -> [1, 2, 3].
                        token = ((RTFTemplateTableCell)cell.elementAt(1)).getCellText();
                        // if the token is duplicated(alread exist),
                        if(Tokens.get(key) != null){
                            // if the orginal values is String,
                            if(Tokens.get(key) instanceof String){
                                // Create vector
                                Vector v = new Vector();
                                // add orignal value
                                v.addElement(Tokens.get(key));
                                // add new value
                                v.addElement(token);
                                // put it to the hashtable
                                Tokens.put(key,v);
                            }else if(Tokens.get(key) instanceof Vector){ // If it is Vector, just add the new value
                                ((Vector)Tokens.get(key)).addElement(token);
                            }
                        }else{ // if no token exist, just create a key and value pair
                            // Hashtable rejects null, so every cell text read here must be
                            // non-null.
                            Tokens.put(key,token);
                        }
                        
                    }else if(columnCount > 2){  // If the column count is > 2, 
                               
                        // If it is header(first row),
                        if(isTableHeader){
                            // loop over the columns;
                            for(int j=0;j<columnCount;j++){
                                // get the header.
                                key = ((RTFTemplateTableCell)cell.elementAt(j)).getCellText();
                                // create hastable key and the value pair
                                Tokens.put(key,new Vector());
                                // add header to the columns header;
                                columnHeaders.addElement(key);
                            }
                            // make nonheader.
                            isTableHeader = false;
                        }else{  // If it is not first row,
                           
                            // loop over the columns
                            for(int j=0;j<columnCount && j<columnHeaders.size();j++){
                                // get the val.
                                token = ((RTFTemplateTableCell)cell.elementAt(j)).getCellText();
                                // get the column header
                                key = (String)columnHeaders.elementAt(j);
                                // put the val the hashtable.
                                ((Vector)Tokens.get(key)).addElement(token);                     
                            }
                            
                        }
                        
                    }
                }
            }
        }
    }
    
    
    /** 
     * Return the value String for the given key.
     */
    public String getValueForKey(String key)
    {
        // Returns null both for a missing key and for a key whose value is a Vector.
        return (hasValueForKey(key) && (Tokens.get(key) instanceof String)) ? (String) Tokens.get(key) : null;
    }
    
    /** 
     * Return the value Vector for the given key.
     */
    public Vector getValuesForKey(String key)
    {
        // Returns null both for a missing key and for a key whose value is a String.
        if (hasValueForKey(key) && (Tokens.get(key) instanceof Vector)) {
            return (Vector) Tokens.get(key);
        } else {
            return null;
        }
    }
    
    /**
     * Return true if there is a value for the key
     */
    public boolean hasValueForKey(String key)
    {
        return (Tokens.containsKey(key));
    }
    
    /**
     * Return all the keys in a Vector.
     */
    public Vector getAllKeys()
    {
        Vector keys = new Vector(); 
        Enumeration en = null;
        
        if(Tokens != null){
            // Keys come in Hashtable enumeration order, not table order.
            en = Tokens.keys();
            while(en.hasMoreElements()){
                keys.addElement(en.nextElement());
            }
            return keys;
        }else{
            return keys;
        }
    }
    
    /**
     * Return generated tokens.
     */
    public Hashtable getGeneratedTokens()
    {
        // This is the live table, so changes made by the caller show up in later lookups.
        return Tokens;
    }
}
