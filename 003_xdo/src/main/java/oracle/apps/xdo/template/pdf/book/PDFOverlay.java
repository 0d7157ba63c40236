package oracle.apps.xdo.template.pdf.book;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;
import oracle.apps.xdo.common.pdf.util.PDFDocMerger;
import oracle.apps.xdo.common.pdf.util.PDFUtil;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;

/**
 * Lays the pages of a template PDF over (or under) the pages of a main PDF.
 * Each template page becomes a form XObject that is drawn on the main pages: the template's first
 * page on every main page, or with interweave template page i on main page i. The template is
 * rotated counterclockwise by the given degrees plus the main page's /Rotate (so it stands upright
 * as the page is shown), placed at the lower left corner of the main page, and drawn with the
 * given opacity. Template annotations are copied with their rectangles moved the same way.
 */
public class PDFOverlay
{
  public static final String RCS_ID = "$Header: PDFOverlay.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.book");

  private InputStream mMain;
  private InputStream mTemplate;
  private OutputStream mOut;
  private Properties mConfig;
  private boolean mOnTop = true;
  private double mTransparency = 1.0;
  private int mRotation = 0;
  private boolean mInterweave = false;

  /**
   * @param main the PDF whose pages are kept
   * @param template the PDF whose pages are laid on them
   * @param out where the result is written; null writes nothing
   */
  public PDFOverlay(InputStream main, InputStream template, OutputStream out)
  {
    mMain = main;
    mTemplate = template;
    mOut = out;
  }

  /** Config for the merge step, e.g. system-temp-dir. */
  public void setConfig(Properties config)
  {
    mConfig = config;
  }

  /** true draws the template over the main content, false under it. */
  public void setOverlayOnTop(boolean onTop)
  {
    mOnTop = onTop;
  }

  /** Opacity of the template: 1.0 is opaque. */
  public void setTransparency(double transparency)
  {
    mTransparency = transparency;
  }

  /** Counterclockwise rotation of the template in degrees. */
  public void setRotation(int rotation)
  {
    mRotation = rotation;
  }

  /** true puts template page i on main page i; false the first template page on every page. */
  public void setInterweave(boolean interweave)
  {
    mInterweave = interweave;
  }

  /**
   * Writes the overlaid document.
   * @return the parser of the result; call clean() on it when done
   */
  public PDFParser process() throws Exception
  {
    String tmpDir = (mConfig == null) ? null : mConfig.getProperty("system-temp-dir");

    // The template's page count tells which pages of the merged document are the template's.
    byte[] template = FPUtil.getBytes(mTemplate);
    PDFParser tp = new PDFParser(new ByteArrayInputStream(template));
    int templateCount = FormUtil.getPageKeys(tp.getRootKey(), tp.getObjectStorage()).size();
    tp.clean();

    // Merge main and template into one document, so the template objects get free numbers.
    ByteArrayOutputStream merged = new ByteArrayOutputStream();
    PDFDocMerger merger = new PDFDocMerger(
      new InputStream[] { mMain, new ByteArrayInputStream(template) }, merged);
    if (mConfig != null)
    {
      merger.setConfig(mConfig);
    }
    merger.process();

    PDFParser parser = (tmpDir == null)
      ? new PDFParser(new ByteArrayInputStream(merged.toByteArray()))
      : new PDFParser(new ByteArrayInputStream(merged.toByteArray()), tmpDir);
    merged = null;
    try
    {

    PDFObjectDictionary dic = parser.getPDFObjectDictionary();
    Hashtable storage = parser.getObjectStorage();
    Vector pageKeys = FormUtil.getPageKeys(parser.getRootKey(), storage);
    int mainCount = pageKeys.size() - templateCount;

    // Template pages -> form XObjects.
    Vector templateKeys = new Vector();
    Integer[] forms = new Integer[templateCount];
    float[][] formBoxes = new float[templateCount][];
    Vector[] annots = new Vector[templateCount];
    for (int i = 0; i < templateCount; i++)
    {
      Integer key = (Integer)pageKeys.elementAt(mainCount + i);
      templateKeys.addElement(key);
      formBoxes[i] = getBox(key, storage);
      forms[i] = createForm(key, formBoxes[i], dic);
      annots[i] = PDFUtil.getAnnotationKeysForPage(key, dic);
    }
    PDFUtil.removePages(templateKeys, dic);

    Integer q = addStream("q", dic);
    Integer bigQ = addStream("Q", dic);
    for (int i = 0; i < mainCount; i++)
    {
      int t = mInterweave ? i : 0;
      if (t >= templateCount)
      {
        break;
      }
      Integer pageKey = (Integer)pageKeys.elementAt(i);
      copyInheritedResources(pageKey, storage);

      float[] mat = getMatrix(formBoxes[t], getBox(pageKey, storage),
                              mRotation + getInheritedRotation(pageKey, storage));
      String name = PDFUtil.addXObjectToPage(pageKey, forms[t], dic);
      StringBuffer cmd = new StringBuffer("q ");
      for (int j = 0; j < 6; j++)
      {
        cmd.append(mat[j]).append(' ');
      }
      cmd.append("cm ").append(name).append(" Do Q");
      Integer content = addStream(cmd.toString(), dic);

      if (mOnTop)
      {
        // Keep what the main content leaves in the graphics state away from the template.
        PDFUtil.addContentToPage(pageKey, q, false, dic);
        PDFUtil.addContentToPage(pageKey, bigQ, true, dic);
        PDFUtil.addContentToPage(pageKey, content, true, dic);
      }
      else
      {
        PDFUtil.addContentToPage(pageKey, content, false, dic);
      }
      if (annots[t].size() > 0)
      {
        PDFUtil.addAnnotationsToPage(pageKey, annots[t], mat, dic);
      }
    }

    if (mOut != null)
    {
      new PDFWriter(parser).generate(mOut, true);
      mOut.flush();
    }
    return parser;
    }
    catch (Exception e)
    {
      parser.clean();
      throw e;
    }
  }

  /**
   * Makes a form XObject of a page: its contents, its resources and its box; with an opacity
   * below 1 it is wrapped in a second form that sets the opacity.
   */
  private Integer createForm(Integer pageKey, float[] box, PDFObjectDictionary dic)
    throws Exception
  {
    Hashtable storage = dic.getObjectStorage();
    StringBuffer data = new StringBuffer();
    Vector contents = PDFUtil.getContentsForPage(pageKey, dic);
    for (int i = 0; i < contents.size(); i++)
    {
      data.append(PDFUtil.getUncompressedStreamData((Integer)contents.elementAt(i), storage));
      data.append('\n');
    }
    String bbox = "/BBox [" + box[0] + " " + box[1] + " " + box[2] + " " + box[3] + "]";
    String resources = getInherited(pageKey, "/Resources", storage);
    Integer form = addObject("/Type /XObject /Subtype /Form /FormType 1 " + bbox
                             + (resources == null ? "" : " /Resources " + resources),
                             data.toString(), dic);
    if (mTransparency >= 1.0)
    {
      return form;
    }
    return addObject("/Type /XObject /Subtype /Form /FormType 1 " + bbox
                     + " /Resources << /XObject << /T " + PDFUtil.getObjectRef(form, dic)
                     + " >> /ExtGState << /G << /Type /ExtGState /CA " + (float)mTransparency
                     + " /ca " + (float)mTransparency + " >> >> >>",
                     "/G gs /T Do", dic);
  }

  /** Adds a Flate-compressed stream object with the given dictionary entries and data. */
  private static Integer addObject(String entries, String data, PDFObjectDictionary dic)
    throws Exception
  {
    String packed = new String(DeflateFilter.deflate(data.getBytes("iso-8859-1")), "iso-8859-1");
    FormUtil.addNewObject("0 0 obj\r\n<< " + entries + " /Filter /FlateDecode /Length "
                          + packed.length() + " >>\r\nstream\r\n" + packed
                          + "\r\nendstream\r\nendobj\r\n", dic);
    return (Integer)dic.getObjectNumbers().lastElement();
  }

  private static Integer addStream(String data, PDFObjectDictionary dic) throws Exception
  {
    return addObject("", data, dic);
  }

  /**
   * The matrix that rotates the template box by the given degrees (counterclockwise) and moves
   * its lower left corner onto the page box's lower left corner.
   */
  static float[] getMatrix(float[] templateBox, float[] pageBox, int degrees)
  {
    double r = Math.toRadians(degrees);
    float cos = (float)Math.rint(Math.cos(r) * 1e6) / 1e6f;
    float sin = (float)Math.rint(Math.sin(r) * 1e6) / 1e6f;
    float[] m = new float[] { cos, sin, -sin, cos, 0, 0 };
    Vector corners = PDFUtil.getFourCorners(new double[] { templateBox[0], templateBox[1],
                                                           templateBox[2], templateBox[3] });
    double[] b = PDFUtil.getRectBoundsForCorners(
      PDFUtil.transformPoint((float[])corners.elementAt(0), m),
      PDFUtil.transformPoint((float[])corners.elementAt(3), m));
    double[] c = PDFUtil.getRectBoundsForCorners(
      PDFUtil.transformPoint((float[])corners.elementAt(1), m),
      PDFUtil.transformPoint((float[])corners.elementAt(2), m));
    m[4] = (float)(pageBox[0] - Math.min(b[0], c[0]));
    m[5] = (float)(pageBox[1] - Math.min(b[1], c[1]));
    return m;
  }

  /**
   * The raw value of a page attribute, looked up through the /Parent chain as the page tree
   * inherits it; null when no node has it.
   */
  private static String getInherited(Integer pageKey, String tag, Hashtable storage)
  {
    Integer key = pageKey;
    while (key != null)
    {
      String dic = (String)storage.get(key);
      int start = dic.indexOf("<<");
      int ind = dic.indexOf(tag, start);
      if (ind != -1)
      {
        int from = ind + tag.length();
        String value = FormUtil.getDictionary(from, dic);
        if (value == null)
        {
          value = FormUtil.getArray(from, dic);
        }
        return value;
      }
      int parent = PDFUtil.getChildKey(dic.substring(start), "/Parent");
      key = (parent == -1) ? null : new Integer(parent);
    }
    return null;
  }

  private static int getInheritedRotation(Integer pageKey, Hashtable storage)
  {
    Integer key = pageKey;
    while (key != null)
    {
      String dic = (String)storage.get(key);
      int start = dic.indexOf("<<");
      int ind = dic.indexOf("/Rotate", start);
      if (ind != -1)
      {
        java.util.StringTokenizer st =
          new java.util.StringTokenizer(dic.substring(ind + 7), " \t\r\n/<>[]");
        return Integer.parseInt(st.nextToken());
      }
      int parent = PDFUtil.getChildKey(dic.substring(start), "/Parent");
      key = (parent == -1) ? null : new Integer(parent);
    }
    return 0;
  }

  /** The crop box of a page, else its media box, as x0 y0 x1 y1. */
  private static float[] getBox(Integer pageKey, Hashtable storage)
  {
    String value = getInherited(pageKey, "/CropBox", storage);
    if (value == null)
    {
      value = getInherited(pageKey, "/MediaBox", storage);
    }
    value = value.trim();
    if (!value.startsWith("["))
    {
      // an indirect array
      value = (String)storage.get(new Integer(new java.util.StringTokenizer(value).nextToken()));
      value = value.substring(value.indexOf('['));
    }
    java.util.StringTokenizer st =
      new java.util.StringTokenizer(value.substring(1, value.indexOf(']')));
    float[] box = new float[4];
    for (int i = 0; i < 4; i++)
    {
      box[i] = Float.parseFloat(st.nextToken());
    }
    return new float[] { Math.min(box[0], box[2]), Math.min(box[1], box[3]),
                         Math.max(box[0], box[2]), Math.max(box[1], box[3]) };
  }

  /** A page that inherits its resources gets its own entry, so XObjects can be added to it. */
  private static void copyInheritedResources(Integer pageKey, Hashtable storage)
  {
    String dic = (String)storage.get(pageKey);
    if (dic.indexOf("/Resources") != -1)
    {
      return;
    }
    String res = getInherited(pageKey, "/Resources", storage);
    int at = dic.indexOf("<<") + 2;
    storage.put(pageKey, dic.substring(0, at) + "/Resources " + (res == null ? "<<>>" : res)
                + " " + dic.substring(at));
  }
}
