/*
 * Holds one arc role type definition: its URI, id, cycles-allowed setting, definition text and the
 * list of elements it may be used on. Every value is kept as given, and the cycles-allowed setting
 * stays an unparsed string.
 */
package oracle.xdo.xbrl.xbrlview.taxonomy;

import java.util.ArrayList;

public class TaxonomyArcRoleType
{
  public final static String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xbrlview/taxonomy/TaxonomyArcRoleType.java,v 1.3 2007/01/17 07:56:26 devuser Exp $";
  
  private String _arcRoleURI = null; 
  private String _id = null; 
  private String _cyclesAllowed = null; 
  private String _definition = null; 
  /**
   * Null after the no-argument constructor until setUsedOn is called. The list is held by
   * reference, so changes the caller makes to it show through getUsedOn.
   */
  private ArrayList _usedOns = null; 

  /* Constructor */ 
  public TaxonomyArcRoleType()
  {
  }



  /* Constructor */ 
  public TaxonomyArcRoleType(String arcRoleURI, 
                           String id, 
                           String cyclesAllowed,
                           String definition,
                           ArrayList usedOn)
  {
    _arcRoleURI = arcRoleURI; 
    _id = id; 
    _cyclesAllowed = cyclesAllowed; 
    _definition = definition; 
    _usedOns = usedOn; 
  }


  /* Getter and Setter method */ 
  public void setArcRoleURI(String arcRoleURI)
  {
    _arcRoleURI = arcRoleURI;
  }

  public String getArcRoleURI()
  {
    return _arcRoleURI;
  }

  public void setId(String id)
  {
    _id = id;
  }

  public String getId()
  {
    return _id;
  }

  public void setCyclesAllowed(String cyclesAllowed)
  {
    _cyclesAllowed = cyclesAllowed;
  }

  public String getCyclesAllowed()
  {
    return _cyclesAllowed;
  }

  public void setDefinition(String definition)
  {
    _definition = definition;
  }

  public String getDefinition()
  {
    return _definition;
  }

  public void setUsedOn(ArrayList usedOn)
  {
    _usedOns = usedOn;
  }

  public ArrayList getUsedOn()
  {
    return _usedOns;
  }

}
