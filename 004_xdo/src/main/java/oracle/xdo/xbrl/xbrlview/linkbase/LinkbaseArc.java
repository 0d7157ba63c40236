package oracle.xdo.xbrl.xbrlview.linkbase;

/**
 * One arc of an extended link, from one label to another. Missing order, use and priority take
 * the XBRL 2.1 defaults 1, optional and 0; a missing weight or preferred label stays 0 or null.
 */
public class LinkbaseArc
{
  private String _show, _actuate, _title, _from, _to, _arcRole, _use, _priority;
  private String _presentationPreferredLabel;
  private double _order, _calcWeight;

  public LinkbaseArc(String from, String to, String arcRole, String title, String show,
                     String actuate, double order, String use, String priority,
                     double calcWeight, String presentationPreferredLabel)
  {
    _from = from;
    _to = to;
    _arcRole = arcRole;
    _title = title;
    _show = show;
    _actuate = actuate;
    _order = order;
    _use = use;
    _priority = priority;
    _calcWeight = calcWeight;
    _presentationPreferredLabel = presentationPreferredLabel;
  }

  public String getFrom() { return _from; }
  public String getTo() { return _to; }
  public String getArcRole() { return _arcRole; }
  public String getTitle() { return _title; }
  public String getShow() { return _show; }
  public String getActuate() { return _actuate; }
  public double getOrder() { return _order; }
  public String getUse() { return _use; }
  public String getPriority() { return _priority; }
  public double getCalcWeight() { return _calcWeight; }
  public String getPresentationPreferredLable() { return _presentationPreferredLabel; }
}
