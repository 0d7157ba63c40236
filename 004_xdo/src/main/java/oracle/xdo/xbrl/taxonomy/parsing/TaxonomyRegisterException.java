package oracle.xdo.xbrl.taxonomy.parsing;

/**
 * getDetailMsg and getMessage return the constructor text. The no-argument form leaves both null.
 */
public class TaxonomyRegisterException  extends Exception{
    public static final String RCS_ID = 
        "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/taxonomy/parsing/TaxonomyRegisterException.java,v 1.3 2007/01/18 09:24:41 jdoe Exp $";
    
    String errMsg = null;
    
    public TaxonomyRegisterException() {
    }
    
    public TaxonomyRegisterException(String errMsg) {
        super(errMsg);
        this.errMsg = errMsg;
    }
    
    public String getDetailMsg() {
        return errMsg;
    }
    
}
