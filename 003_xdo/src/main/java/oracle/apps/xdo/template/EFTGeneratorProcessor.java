package oracle.apps.xdo.template;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.eft.EFTGenerator;

/**
 * EFTGeneratorProcessor transforms xml and its template to the resulting file.
 *
 */
public class EFTGeneratorProcessor
{
  public static final String RCS_ID =
    "$Header: EFTGeneratorProcessor.java 115.0 2005/12/27 14:32 bgkim noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  /**
   * Every public method delegates to this one generator, so the sequences, XML and XSL set here
   * all feed the same process call.
   */
  private EFTGenerator generator = new EFTGenerator();

  /**
   * set the value of the specified sequence
   */
  public final void setSequenceNumber( String seqName, String value  )
  {
    generator.setSequenceNumber( seqName, value );

}

  /**
   * get the value of specified sequence
   */
  public final String getSequenceNumber( String seqName  )
  {
    return(generator.getSequenceNumber( seqName  ));
  }

  /**
   * Load xml from a file
   *
   * @param filename File name of xml
   *
   */
  public void loadXML( String filename )
  {
    // Failures, including a missing file, are rethrown as an XDORuntimeException.
    try
    {
      loadXML(new FileInputStream(filename));
    } catch (Exception ex)
    {
      throw new XDORuntimeException(ex);
    }
  }

  /**
   * Load xml from an InputStream.
   *
   * @param instream InputStream of xml
   *
   */
  public void loadXML( InputStream instream )
  {
    generator.loadXML(instream);
  }

  /**
   * Load xml from a reader.
   *
   * @param reader Reader of xml
   *
   */
  public void loadXML( Reader reader )
  {
    generator.loadXML(reader);
  }

  /**
   * Load xsl from a file
   *
   * @param filename File name of xsl
   *
   */
  public void loadXSL( String filename )
  {
    // As with loadXML, failures are rethrown as an XDORuntimeException.
    try
    {
      loadXSL(new FileInputStream(filename));
    } catch (Exception ex)
    {
      throw new XDORuntimeException(ex);
    }
  }

  /**
   * Load xsl from an InputStream.
   *
   * @param xslstream InputStream of xsl
   *
   */
  public void loadXSL( InputStream xslstream )
  {
    generator.loadXSL(xslstream);
  }

  /**
   * Process document to OutputStream
   *
   * @param output OutputStream to write output.
   * @exception XDORuntimeException
   *
   */
  public void process( OutputStream output ) throws XDORuntimeException
  {
    // Transform document to output stream
    try
    {
      // Any failure from the generator reaches callers only as an XDORuntimeException wrapping the
      // cause.
      generator.process(output);
    } catch (Exception ex)
    {
      throw new XDORuntimeException(ex);
    }
  }

  public static final void main( String[] arg ) throws IOException
  {
    long start = System.currentTimeMillis();

    // The last three arguments are always the xml, xsl and output files, and options come before
    // them.
    if( arg.length < 3 )
    {
      Logger.log("Usage: java oracle.apps.xdo.template.EFTGeneratorProcessor "
                 + "[[-seq <<seqname>=<seqvalue>>] ...] "
                 + "<xml_file> <xsl_file> <output_file>", Logger.ERROR);
      System.exit(-1);
    }

    EFTGeneratorProcessor p = new EFTGeneratorProcessor();

    p.loadXML(arg[arg.length - 3]); // xml
    p.loadXSL(arg[arg.length - 2]); // xsl

    // Only indices before the three file arguments are scanned, so a file name is never read as an
    // option.
    for( int i = 0; i < (arg.length - 3); i++){
      if( "-seq".equals(arg[i])){
	// ++i consumes the option's value, which is split at the first '='. For example, "-seq
	// CHK=100" sets sequence "CHK" to "100".
	int pos = arg[++i].indexOf("=");
	if( pos < 0 )
	{
	  Logger.log("Invalid sequence option, expected <seqname>=<seqvalue>: " + arg[i], Logger.ERROR);
	  System.exit(-1);
	}
	p.setSequenceNumber(arg[i].substring(0, pos), arg[i].substring(pos+1, arg[i].length()));
      }
    }


    // Output is gathered in memory so its length and content can be logged. The output file is
    // created only after process returns.
    ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
    p.process(out);

    byte[] bytes = out.toByteArray();

    Logger.log("Length: " + bytes.length, Logger.STATEMENT);
    Logger.log("Content: " + "\n[" + new String(bytes) + "]", Logger.STATEMENT);

    long end = System.currentTimeMillis();

    Logger.log("Time used: " + (end - start) + "ms", Logger.STATEMENT);

    FileOutputStream fo = new FileOutputStream(arg[arg.length - 1]);
    fo.write(bytes);
    fo.close();

    System.exit(0);
  }
}
