package oracle.apps.xdo.template.eft.xml;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Description: Class to extend DOM Parser to be used with EFT to generate XSL. A custom node factory
 *              is set so that the parser produces FODocument instances.
 * Usage      : EFTDOMParser parser = new EFTDOMParser();
 */
public class EFTDOMParser extends DOMParser
{
  public static final String RCS_ID = "$Header: EFTDOMParser.java 115.7 2005/05/14 00:48:43 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.xml");

  public EFTDOMParser()
  {
    super();
    // Installed during construction so every document this parser builds comes from
    // EFTNodeFactory.
    setEFTFactory();
  }

  protected final void setEFTFactory()
  {
    try
    {
      setNodeFactory( new EFTNodeFactory());
    }
    catch ( Exception e )
    {
      // A failure here is only logged, so construction still succeeds.
      Logger.log( this, e );
    }
  }

  /**
   * EFTNodeFactory creates namespace aware FODocument instances.
   */
  public static class EFTNodeFactory extends oracle.xml.parser.v2.NodeFactory
  {

    public EFTNodeFactory()
    {
    }

    public boolean isNamespaceAware()
    {
      return true;
    }

    public XMLDocument createDocument()
    {
      // Each call returns a new FODocument, so every parsed document has that type.
      return new oracle.apps.xdo.template.rtf.FOTemplate.FODocument();
    }
  }

}
