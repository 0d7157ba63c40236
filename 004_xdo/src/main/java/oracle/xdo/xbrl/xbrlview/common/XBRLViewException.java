/*
 * Defines the unchecked error of taxonomy and linkbase registration. Each constructor takes a
 * numeric code, and message builds the fixed text from it, adding a detail when one is given. The
 * cause constructor uses the cause's message as that detail and keeps the cause chained. Any code
 * outside the constants still builds a message, under the name XBRLVIEW_ERR with empty text.
 */
package oracle.xdo.xbrl.xbrlview.common;

/**
 * Error of the taxonomy and linkbase registration. The message reads
 * "&lt;Error code&gt;: CODE &lt;Error name&gt;: NAME &lt;Error message&gt;: TEXT"; TaxonomyParser takes
 * NAME from it, and for TAXONOMY_REGISTERED_ERR the pk after the closing "Taxonomy_PK=".
 */
public class XBRLViewException extends RuntimeException
{
  /**
   * Codes fall in three ranges: registration and parsing in 39031 to 39036, missing or in-use
   * records in 59001 to 59003, and database and connection in 62001 and 62002.
   */
  public static final int TAXONOMY_REGISTERED = 39031;
  public static final int DOCUMENT_PARSE = 39032;
  public static final int LINKBASE_SPEC_VERSION = 39033;
  public static final int LINKBASE_TAXONOMY_NOT_REGISTERED = 39034;
  public static final int LINKBASE_REGISTERED = 39035;
  public static final int LINKBASEREF_NOT_FOUND = 39036;
  public static final int TAXONOMY_NOT_FOUND = 59001;
  public static final int TAXONOMY_IN_USE = 59002;
  public static final int LINKBASE_NOT_FOUND = 59003;
  public static final int DATABASE = 62001;
  public static final int CONNECTION = 62002;

  public XBRLViewException(int code)
  {
    // The cast picks the String constructor over the Throwable one, a choice a bare null would
    // leave ambiguous.
    this(code, (String)null);
  }

  public XBRLViewException(int code, String detail)
  {
    super(message(code, detail));
  }

  public XBRLViewException(int code, Throwable cause)
  {
    // cause must not be null, since its message is read before the super call. A cause with no
    // message adds no detail.
    super(message(code, cause.getMessage()), cause);
  }

  private static String message(int code, String detail)
  {
    String name, text;
    switch (code)
    {
      case TAXONOMY_REGISTERED: name = "TAXONOMY_REGISTERED_ERR"; text = "The taxonomy is already registered."; break;
      case DOCUMENT_PARSE: name = "DOCUMENT_PARSE_ERR"; text = "The document cannot be read."; break;
      case LINKBASE_SPEC_VERSION: name = "LINKBASE_SPEC_VERSION_ERR"; text = "The linkbase is not of the given spec version."; break;
      case LINKBASE_TAXONOMY_NOT_REGISTERED: name = "LINKBASE_TAXONOMY_NOT_REGISTERED_ERR"; text = "No registered taxonomy refers to the linkbase."; break;
      case LINKBASE_REGISTERED: name = "LINKBASE_REGISTERED_ERR"; text = "The linkbase is already registered."; break;
      case LINKBASEREF_NOT_FOUND: name = "LINKBASEREF_NOT_FOUND_ERR"; text = "The linkbase reference of the taxonomy is not found."; break;
      case TAXONOMY_NOT_FOUND: name = "TAXONOMY_NOT_FOUND_ERR"; text = "The taxonomy is not registered."; break;
      case TAXONOMY_IN_USE: name = "TAXONOMY_IN_USE_ERR"; text = "Linkbases of the taxonomy are registered."; break;
      case LINKBASE_NOT_FOUND: name = "LINKBASE_NOT_FOUND_ERR"; text = "The linkbase is not registered."; break;
      case DATABASE: name = "DATABASE_ERR"; text = "Database error."; break;
      case CONNECTION: name = "CONNECTION_ERR"; text = "The database connection cannot be used."; break;
      // An unknown code gets the name XBRLVIEW_ERR and empty text. Without a detail, its message
      // ends right after "<Error message>: ".
      default: name = "XBRLVIEW_ERR"; text = "";
    }
    // Example: code 59001 with detail "id 7" gives "<Error code>: 59001 <Error name>:
    // TAXONOMY_NOT_FOUND_ERR <Error message>: The taxonomy is not registered. id 7"; a null detail
    // adds nothing.
    return "<Error code>: " + code + " <Error name>: " + name + " <Error message>: " + text
      + (detail == null ? "" : " " + detail);
  }
}
