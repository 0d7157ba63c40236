/*
 * Converts an SVG document into a flat list of drawing commands by acting as a SAX handler: each
 * supported element name maps to an SVGObject class, which parses the element's attributes and
 * text and yields its transcoded output. Every drawable element is wrapped in a "q"/"Q" pair while
 * a copy of its parent's SVGGraphStatus is pushed on a stack, so nested elements start from their
 * parent's state. Content inside defs and clipPath is not drawn but recorded as replayable SAX
 * event entries keyed by id. A use element or a clip-path attribute replays those entries back
 * through the same handler methods. Patterns and gradients inside defs are transcoded with a
 * separate context, and gradient output is appended after everything else when the result is
 * fetched.
 */
package oracle.apps.xdo.svg;

import java.io.FileInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.svg.obj.Coordinate;
import oracle.apps.xdo.svg.obj.SVGA;
import oracle.apps.xdo.svg.obj.SVGContext;
import oracle.apps.xdo.svg.obj.SVGG;
import oracle.apps.xdo.svg.obj.SVGGraphStatus;
import oracle.apps.xdo.svg.obj.SVGObject;
import oracle.apps.xdo.svg.obj.SVGObjectWrapper;
import oracle.apps.xdo.svg.obj.SVGPDFInfo;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.Attributes;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Implements the SAX1 DocumentHandler callbacks. Its per-parse state is only initialized, never
 * cleared, so each instance handles a single parse.
 */
public class SVGTranscoder implements DocumentHandler, SVGConstants {
  public static final String RCS_ID =
    "$Header: SVGTranscoder.java 115.7 2006/08/19 02:28:47 devuser noship $";
  /**
   * Registers the header string with VersionInfo when the class loads.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg");

  /**
   * Values of _inDefs; any value above INDEF_NONE routes events to definition handling instead of
   * drawing them.
   */
  public static final int INDEF_NONE     = 0;
  public static final int INDEF_DEF      = 1;
  public static final int INDEF_CLIPPATH = 2;

  protected SVGObject     _curObj; // Current object.
  /**
   * Set when a pattern start is handled, so the pattern's end command can be emitted at its end
   * tag.
   */
  protected SVGObject     _curPattern; // Current pattern.
  /**
   * Output list in drawing order: the strings "q" and "Q", marker strings, and whatever the SVG
   * objects return from getTranscodedObject.
   */
  protected Vector        _allCommands = new Vector(50);
  /**
   * Gradient objects whose output is held back and appended by getTranscodedObjects.
   */
  protected Vector        _allShadings = new Vector(50);

  /**
   * Maps a definition id to the Vector of SAXEntry events recorded for it; the same table is put
   * into the context under CONTEXT_DEFS.
   */
  protected Hashtable     _defs        = new Hashtable(10);
  /**
   * Definition currently receiving recorded events; while it is null, events inside defs are
   * dropped.
   */
  protected Vector        _currentDef;
  protected SVGContext    _ctx         = new SVGContext();
  /**
   * Replaced at each pattern or gradient start by a clone of _ctx, which pattern and gradient
   * content is drawn with.
   */
  protected SVGContext    _pctx        = new SVGContext();
  protected SVGPDFInfo    _info;
  /**
   * Stack of SVGGraphStatus: startDocument pushes the base entry, each drawable start pushes a
   * copy of the top, and endCommand pops it.
   */
  protected Stack         _statusStack = new Stack();

  protected int           _inDefs; // 1 for within defs, 2 for within clip-path
  protected boolean       _inStyle   = false;
  protected boolean       _inPattern = false;
  /**
   * Set after a clip path is replayed, so the next pushGraphicsStatus reuses the clip's open "q"
   * instead of adding a new one.
   */
  protected boolean       _merge     = false;

  /**
   * _level is the element nesting depth, raised in startElement and lowered in endElement;
   * _delayLevel is the depth of an element marked with top disposition (0 when none); _defsLevel
   * is the depth of the last defs element.
   */
  protected int           _level, _delayLevel, _defsLevel;
  /**
   * Lower-case element name to the SVGObject class instantiated for it.
   */
  private   final static  Hashtable _objs     = new Hashtable(10);
  /**
   * Names in _IGNORE_ELEMENTS skip object creation; names in _SUB_ELEMENTS are handed to the
   * enclosing object through parseElement instead of becoming objects of their own.
   */
  private   final static  Vector    _IGNORE_ELEMENTS = new Vector(10);
  private   final static  Vector    _SUB_ELEMENTS    = new Vector(10);

  static {
    // Registration happens in order inside one try, so if any class cannot be loaded, every later
    // entry, including the sub-element names, is left out.
    try {
      _objs.put("path", Class.forName("oracle.apps.xdo.svg.obj.SVGPath"));
      _objs.put("g", Class.forName("oracle.apps.xdo.svg.obj.SVGG"));
      _objs.put("a", Class.forName("oracle.apps.xdo.svg.obj.SVGA"));
      _objs.put("rect", Class.forName("oracle.apps.xdo.svg.obj.SVGRect"));
      _objs.put("ellipse", Class.forName("oracle.apps.xdo.svg.obj.SVGEllipse"));
      _objs.put("circle", Class.forName("oracle.apps.xdo.svg.obj.SVGCircle"));
      _objs.put("line", Class.forName("oracle.apps.xdo.svg.obj.SVGLine"));
      _objs.put("polygon", Class.forName("oracle.apps.xdo.svg.obj.SVGPolygon"));
      _objs.put("polyline", Class.forName("oracle.apps.xdo.svg.obj.SVGPolyline"));
      _objs.put("text", Class.forName("oracle.apps.xdo.svg.obj.SVGText"));
      _objs.put("image", Class.forName("oracle.apps.xdo.svg.obj.SVGImage"));
      _objs.put("svg", Class.forName("oracle.apps.xdo.svg.obj.SVGSvg"));
      _objs.put("style", Class.forName("oracle.apps.xdo.svg.obj.SVGStyle"));
      _objs.put("pattern", Class.forName("oracle.apps.xdo.svg.obj.SVGPattern"));
      // Keys are lower case because findSVGObjByName lowercases the element name, so
      // linearGradient matches.
      _objs.put("lineargradient", Class.forName("oracle.apps.xdo.svg.obj.SVGLinearGradient"));
      _objs.put("radialgradient", Class.forName("oracle.apps.xdo.svg.obj.SVGRadialGradient"));

      _SUB_ELEMENTS.addElement("stop");
      _SUB_ELEMENTS.addElement("textPath");
    } catch (Exception e) {
    }
  }

  public SVGTranscoder(SVGPDFInfo info) {
    _info = info;
  }

  private void startCommand(String eName, AttributeList alist) {
    startCommand(eName, alist, _ctx, true);
  }

  /**
   * Opens a graphics state for the next element unless _merge is set.
   */
  private void pushGraphicsStatus() {
    if (_merge) {
      // Keep the preceding clip path active by dropping its closing "Q".
      _allCommands.removeElementAt(_allCommands.size() - 1);
      _merge = false;
    } else {
      _allCommands.addElement("q");
    }
  }

  private void popGraphicsStatus() {
    _allCommands.addElement("Q");
  }

  /**
   * Handles a drawable element's start. A sub-element is forwarded to the current object; any
   * other name gets a copied graphics status and a fresh SVGObject. pushQ is false for patterns
   * and gradients, which emit no "q". Groups and links emit their output at the start tag, since
   * their children's commands follow.
   */
  private void startCommand(String eName, AttributeList alist,
                            SVGContext context, boolean pushQ) {
    if (!_IGNORE_ELEMENTS.contains(eName)) {
      if (_SUB_ELEMENTS.contains(eName)) {
        if (_curObj != null) {
          _curObj.parseElement(eName, alist);
        }
      } else {
        SVGGraphStatus status =
          (SVGGraphStatus)((SVGGraphStatus)_statusStack.peek()).clone();
        // Elements with xdofo:disposition="top" are preceded by a marker carrying their z-order,
        // and _delayLevel records their depth so endCommand can add the closing marker.
        if ("top".equals(alist.getValue("xdofo:disposition"))) {
          _allCommands.addElement("#ds z:" + alist.getValue("xdofo:z-order"));
          _delayLevel = _level;
        }
        if (pushQ) {
          pushGraphicsStatus();
        }
        _statusStack.push(status);
        context.setContext(SVGContext.CONTEXT_GRAPH_STATUS, status);
        // An unknown name gives null, yet the status and "q" are still pushed, so endCommand's pop
        // and "Q" stay balanced.
        _curObj = findSVGObjByName(eName);
      }
    }
    // For a sub-element this also passes the sub-element's attributes to the enclosing object.
    if (_curObj != null) {
      _curObj.setContext(context);
      _curObj.parseAttributeList(alist);
      if ((_curObj instanceof SVGG) || (_curObj instanceof SVGA)) {
        _allCommands.addElement(_curObj.getTranscodedObject());
      }
    }
  }

  /**
   * Emits the finished object's output, expanding a Vector into single commands, then pops the
   * status and adds "Q".
   */
  private void endCommand(String eName) {
    if (!_IGNORE_ELEMENTS.contains(eName) && !_SUB_ELEMENTS.contains(eName)) {
      if (_curObj != null) {
        Object obj = _curObj.getTranscodedObject();
        if (obj != null) {
          if (obj instanceof Vector) {
            Vector vec = (Vector)obj;
            for (int i = 0; i < vec.size(); i++) {
              _allCommands.addElement(vec.elementAt(i));
            }
          } else {
            _allCommands.addElement(obj);
          }
        }
      }
      _statusStack.pop();
      popGraphicsStatus();
      // The parent object is not restored, so text after a child's end tag has no object to go to.
      _curObj = null;
      // Example: a top element opened at depth 3 sets _delayLevel to 3; endElement lowers _level
      // to 2 before calling here, so 3 > 2 emits the closing marker. A child ending at depth 4
      // leaves _level at 3 and emits nothing.
      if ((_delayLevel > 0) && (_delayLevel > _level)) {
        _allCommands.addElement("#de");
        _delayLevel = 0;
      }
    }
  }

  public void setDocumentLocator(Locator locator) {
  }

  /**
   * Seeds the base context with unit scale ratios, the PDF info, empty shading tables and the defs
   * table, and pushes the base graph status with its last move at (0,0). It must run before any
   * startElement, because startCommand peeks at this status.
   */
  public void startDocument() throws SAXException {
    _ctx.setContext(SVGContext.CONTEXT_RATIO_X, new Double(1.0));
    _ctx.setContext(SVGContext.CONTEXT_RATIO_Y, new Double(1.0));
    _ctx.setContext(SVGContext.CONTEXT_PDF_INFO, _info);
    _ctx.setContext(SVGContext.CONTEXT_SUB_SHADINGS, new Hashtable(10));
    _ctx.setContext(SVGContext.CONTEXT_DEFS, _defs);
    _ctx.setContext(SVGContext.CONTEXT_SHADE_BOUNDINGS, new Hashtable(10));
    SVGGraphStatus sts = new SVGGraphStatus();
    sts.setLastMove(new Coordinate("0", "0"));
    _statusStack.push(sts);
  }

  public void endDocument() throws SAXException {
  }

  /**
   * Replays the events recorded under an id through this handler, re-entering startElement,
   * endElement and characters. Override attributes, except xlink:href, are merged into the first
   * recorded entry, which must be a start element. The merge changes the stored entry, so later
   * replays see it too. An unknown id does nothing.
   */
  protected void handleNestedDefEvents(String currentID,
                                       AttributeList overrideAlist) throws
                                                            SAXException {
    Vector defs = (Vector)_defs.get(currentID.trim());
    if (defs != null) {
      if (overrideAlist != null) {
        SEEntry se = (SEEntry)defs.elementAt(0);
        se.mergeAttributeList(overrideAlist);
      }

      for (int j = 0; j < defs.size(); j++) {
        ((SAXEntry)defs.elementAt(j)).sendEvent(this);
      }
    }
  }

  /**
   * Starts a recorded definition only when the element has a non-empty id; otherwise _currentDef
   * keeps its prior value. clipPath passes a null name, so only its children are recorded.
   */
  protected void createNewDef(String eName, AttributeList alist) {
    String id = alist.getValue("id");
    if ((id != null) && (id.length() > 0)) {
      _currentDef = new Vector(10);
      _defs.put(id, _currentDef);
      if (eName != null) {
        _currentDef.addElement(new SEEntry(eName, alist));
      }
    }
  }

  /**
   * Routes each start tag. defs and clipPath switch into recording mode, and use replays a
   * definition. Elements inside defs are recorded or transcoded as pattern, gradient or style
   * content. All other elements are drawn, after any clip path they reference is replayed.
   */
  public void startElement(String eName,
                           AttributeList alist) throws SAXException {
    String currentID;
    _level++;
    if ("defs".equals(eName)) {
      _inDefs = INDEF_DEF;
      _defsLevel = _level;
    } else if ("clipPath".equals(eName)) {
      _inDefs = INDEF_CLIPPATH;
      createNewDef(null, alist);
    } else if ("use".equals(eName)) {
      currentID = alist.getValue("xlink:href");
      if ((currentID != null) && currentID.startsWith("#")) {
        // Example: xlink:href="#bar" replays the events stored under "bar", with the use element's
        // own attributes merged over the first one.
        handleNestedDefEvents(currentID.substring(1, currentID.length()),
                              alist);
      }
    } else if (_inDefs > 0) {
      if (eName.equals("style")) {
        // The style object only collects text; no graphics state is opened for it.
        _inStyle = true;
        _curObj = findSVGObjByName(eName);
      } else if (eName.equals("pattern")) {
        _inPattern = true;
        // Pattern content is drawn at unit scale into a PDF info sized by the pattern's width,
        // height and position, leaving the ratios in _ctx unchanged.
        _pctx = (SVGContext)_ctx.clone();
        _pctx.setContextDouble(SVGContext.CONTEXT_RATIO_X, 1.0);
        _pctx.setContextDouble(SVGContext.CONTEXT_RATIO_Y, 1.0);
        startCommand(eName, alist, _pctx, false);
        if (_curObj != null) {
          _allCommands.addElement(((SVGObjectWrapper)_curObj).getStartCommand());
          _curPattern = _curObj;
          SVGObjectWrapper wrapper = (SVGObjectWrapper)_curObj;
          _pctx.setContext(SVGContext.CONTEXT_PDF_INFO,
                           new SVGPDFInfo(_info.getGenerator(),
                                          wrapper.getW(),
                                          wrapper.getH(),
                                          wrapper.getX(),
                                          wrapper.getY(),
                                          wrapper.getW(), wrapper.getH(),
                                          true,
                                          _info.getLocale(),
                                          _info.getProperties()));
        }
      } else if (eName.endsWith("radient")) {
        // Matches both linearGradient and radialGradient; unlike a pattern, a gradient keeps the
        // current ratios.
        _inPattern = true;
        _pctx = (SVGContext)_ctx.clone();
        startCommand(eName, alist, _pctx, false);
      } else if (_inPattern) {
        // Children of a pattern or gradient are drawn with the pattern context, each in its own
        // q/Q pair.
        startCommand(eName, alist, _pctx, true);
      } else if (_inDefs == INDEF_DEF) {
        String defId = alist.getValue("id");
        // Example: with defs at depth 2, an element at depth 3 starts a new definition. Deeper
        // elements without an id join the current one. A deeper element with an id starts its own
        // definition, which receives the events that follow.
        if (_level == _defsLevel + 1) {
          // a definition of its own: one without an id is never used, nor are its events kept
          _currentDef = null;
          createNewDef(eName, alist);
        } else if (((defId == null) || (defId.length() == 0)) && (_currentDef != null)) {
          _currentDef.addElement(new SEEntry(eName, alist));
        } else {
          createNewDef(eName, alist);
        }
      } else if (_inDefs == INDEF_CLIPPATH) {
        // Every element inside a clipPath is recorded into the clip path's definition.
        _currentDef.addElement(new SEEntry(eName, alist));
      }
    } else {
      currentID = alist.getValue("clip-path");
      if (currentID != null) {
        // Example: clip-path="url(#c1)" gives start 0 and end 7, so substring(5, 7) is "c1".
        int start = currentID.indexOf("url(#");
        int end   = currentID.indexOf(")");
        if (end > start) {
          // The flag is on in the context only while the clip path's events are replayed; the
          // replay's final "Q" is then dropped by way of _merge.
          _ctx.setContextBoolean(SVGContext.CONTEXT_IS_CLIPPATH, true);
          handleNestedDefEvents(currentID.substring(start + 5, end), null);
          _ctx.setContextBoolean(SVGContext.CONTEXT_IS_CLIPPATH, false);
          _merge = true;
        }
      }
      startCommand(eName, alist);
    }
  }

  /**
   * Mirrors startElement: leaving defs or clipPath ends recording, use needs nothing, elements
   * inside defs close their pattern, gradient, style or recorded definition, and all others finish
   * drawing.
   */
  public void endElement(String eName) throws SAXException {
    _level--;
    if ("defs".equals(eName) || "clipPath".equals(eName)) {
      // One flag, not a count: any defs or clipPath end tag leaves recording mode.
      _inDefs = INDEF_NONE;
    } else if ("use".equals(eName)) {
      // Referenced definitions are replayed completely on the start tag.
    } else if (_inDefs > 0) {
      if (_inPattern) {
        if (eName.equals("pattern")) {
          _inPattern = false;
          if (_curPattern != null) {
            _allCommands.addElement(((SVGObjectWrapper)_curPattern).getEndCommand());
            _curPattern = null;
          }
        } else if (eName.endsWith("radient")) {
          // A gradient's output is not added here; the object is kept and its commands are
          // appended by getTranscodedObjects.
          _curPattern = null;
          _inPattern  = false;
          Vector objs = (Vector)_curObj.getTranscodedObject();
          _allShadings.addElement(_curObj);
        } else {
          endCommand(eName);
        }
      } else if (_inStyle) {
        if (eName.equals("style")) {
          _inStyle = false;
          // The style object's result is stored in _ctx under CONTEXT_STYLES, where objects
          // created afterwards can reach it.
          _ctx.setContext(SVGContext.CONTEXT_STYLES, _curObj.getTranscodedObject());
        }
      } else if (_currentDef == null) {
        // An element inside defs that belongs to no definition is dropped.
        return ;
      } else
        _currentDef.addElement(new EEEntry(eName));
    } else {
      endCommand(eName);
    }
  }

  /**
   * Inside defs, style text goes only to the style object, and other text is recorded into the
   * current definition. The text then also goes to the current object, if any.
   */
  public void characters(char[] charText, int start, int len) throws
                                                      SAXException {
    if (_inDefs > 0) {
      if (_inStyle) {
        _curObj.parseText(new String(charText, start, len));
        return;
      } else {
        if (_currentDef != null)
          _currentDef.addElement(new CHEntry(charText, start, len));
      }
    }

    if (_curObj != null) {
      _curObj.parseText(new String(charText, start, len));
    }
  }

  public void ignorableWhitespace(char[] charText, int start,
                                  int len) throws SAXException {
  }

  public void processingInstruction(String name,
                                    String value) throws SAXException {
    // Processing instructions are kept only as part of a recorded definition; elsewhere they are
    // ignored.
    if (_inDefs > 0 && _currentDef != null) {
      _currentDef.addElement(new PIEntry(name, value));
    }
  }

  /**
   * Looks up the class by the lower-cased name and creates an instance with its no-argument
   * constructor. An unknown name gives null; a failed instantiation prints its stack trace and
   * also gives null.
   */
  protected SVGObject findSVGObjByName(String name) {
    try {
      Class cls = (Class)_objs.get(name.toLowerCase());
      if (cls != null) {
        return (SVGObject)cls.newInstance();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Appends each gradient's output after all other commands and returns the same vector, not a
   * copy. Each call appends the gradient commands again.
   */
  public Vector getTranscodedObjects() {
    for (int i = 0; i < _allShadings.size(); i++) {
      Vector b = (Vector)((SVGObject)_allShadings.elementAt(i)).getTranscodedObject();
      for (int j = 0; j < b.size(); j++)
        _allCommands.addElement(b.elementAt(j));
    }
    return _allCommands;
  }

  /**
   * Parses the SVG from reader with a new transcoder and returns its command list, or null if
   * parsing or transcoding throws.
   */
  public static final Vector transcode(Reader reader, SVGPDFInfo info) {
    try {
      SAXParser xmlParser = new SAXParser();
      SVGTranscoder transcoder = new SVGTranscoder(info);
      xmlParser.setEntityResolver(emptyEntityResolver());
      xmlParser.setDocumentHandler(transcoder);
      ((XMLParser)xmlParser).parse(reader);
      return transcoder.getTranscodedObjects();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Resolves every external entity to empty input, so no external DTD or entity content is read.
   */
  private static EntityResolver emptyEntityResolver() {
    return new EntityResolver() {
      public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
      }
    };
  }

  /**
   * A recorded SAX event; sendEvent hands it to any DocumentHandler, which is how definitions are
   * replayed.
   */
  abstract static class SAXEntry {
    public    final static int  TYPE_UNKNOWN       = 0;
    public    final static int  TYPE_START_ELEMENT = 1;
    public    final static int  TYPE_END_ELEMENT   = 2;
    public    final static int  TYPE_IGNORE_WS     = 3;
    public    final static int  TYPE_CHARACTERS    = 4;
    public    final static int  TYPE_PI            = 5;

    protected int _type = TYPE_UNKNOWN;

    public SAXEntry(int type) {
      _type = type;
    }

    public int getType() {
      return _type;
    }

    public abstract void sendEvent(DocumentHandler saxDoc) throws SAXException;

    public String toString() {
      return "SAXEntry:" + _type;
    }
  }

  /*
   ***************************************************
   * SEEntry
   ***************************************************
   */
  public static class SEEntry extends SAXEntry {
    protected String        _ename;
    protected XDOAttrList   _alist;
    protected String []     _savedValues;
    protected int           _originalLength;

    /**
     * Copies the attributes, including xlink:href, into a list of its own, so the entry keeps them
     * after the parser moves on.
     */
    public SEEntry(String ele, AttributeList alist) {
      super(SAXEntry.TYPE_START_ELEMENT);
      _ename = ele;
      _alist = new XDOAttrList(alist.getLength());
      SVGTranscoder.mergeAttributeList(_alist, alist, false);
    }

    public String getElementName() {
      return _ename;
    }

    public AttributeList getAttributeList() {
      return _alist;
    }

    public void sendEvent(DocumentHandler doc) throws SAXException {
      doc.startElement(_ename, _alist);
    }

    /**
     * Merges overrides from a use element; xlink:href is skipped, so the recorded element keeps
     * its own value for it, if any.
     */
    public void mergeAttributeList(AttributeList another) {
      SVGTranscoder.mergeAttributeList(_alist, another, true);
    }

    public String toString() {
      StringBuffer buf = new StringBuffer(100);
      buf.append(super.toString());
      buf.append('<').append(_ename).append('>');
      return buf.toString();
    }
  }

  /*
   ***************************************************
   * EEEntry
   ***************************************************
   */
  static class EEEntry extends SAXEntry {
    protected String        _ename;

    public EEEntry(String ele) {
      super(SAXEntry.TYPE_END_ELEMENT);
      _ename = ele;
    }

    public void sendEvent(DocumentHandler doc) throws SAXException {
      doc.endElement(_ename);
    }

    public String toString() {
      StringBuffer buf = new StringBuffer(100);
      buf.append(super.toString());
      buf.append("</").append(_ename).append('>');
      return buf.toString();
    }
  }

  /*
   ***************************************************
   * IWEntry
   ***************************************************
   */
  static class IWEntry extends SAXEntry {
    protected String        _text;
    protected int           _start;
    protected int           _length;

    public IWEntry(char [] chars, int start, int len) {
      super(SAXEntry.TYPE_IGNORE_WS);
      // The slice is copied into a String because a SAX parser may reuse the char array after the
      // callback returns.
      _text = new String(chars, start, len);
    }

    public void sendEvent(DocumentHandler doc) throws SAXException {
      doc.ignorableWhitespace(_text.toCharArray(), 0, _text.length());
    }
  }

  /*
   ***************************************************
   * CHEntry
   ***************************************************
   */
  static class CHEntry extends SAXEntry {
    protected String        _text;

    public CHEntry(char [] chars, int start, int len) {
      super(SAXEntry.TYPE_CHARACTERS);
      // The slice is copied for the same reason as in IWEntry, and is replayed from offset 0.
      _text = new String(chars, start, len);
    }

    public void sendEvent(DocumentHandler doc) throws SAXException {
      doc.characters(_text.toCharArray(), 0, _text.length());
    }

    public String toString() {
      StringBuffer buf = new StringBuffer(100);
      buf.append(super.toString()).
          append('\"').append(_text).append('\"');
      return buf.toString();
    }
  }

  /*
   ***************************************************
   * PIEntry
   ***************************************************
   */
  static class PIEntry extends SAXEntry {
    protected String        _name;
    protected String        _value;

    public PIEntry(String name, String value) {
      super(SAXEntry.TYPE_PI);
      _name  = name;
      _value = value;
    }

    public void sendEvent(DocumentHandler doc) throws SAXException {
      doc.processingInstruction(_name, _value);
    }
  }

  /**
   * Copies each attribute of bb into ab, replacing one with the same qualified name, and returns
   * pairs of qualified name and ab's previous value; except skips xlink:href. Reflection needs
   * getQualifiedName(int) and getNamespace(int) on bb and a seven-argument addAttr on ab; if
   * either is missing, the error is logged and nothing is copied. Returns null when bb is empty or
   * nothing was copied.
   */
  public static final String []
    mergeAttributeList(AttributeList ab, AttributeList bb, boolean except) {
    int blen    = bb.getLength();
    int overide = 0;
    if (blen == 0) {
      return null;
    }

    String [] saveValues = new String[blen * 2];
    try {
      Class [] cArgsC = new Class[1];
      cArgsC[0] = Integer.TYPE;
      Method methodQName =
        bb.getClass().getMethod("getQualifiedName", cArgsC);
      Method methodNS = bb.getClass().getMethod("getNamespace", cArgsC);
      Object [] methodArg = new Object[1];
      Method methodAttrAdd;
      Class [] cArgs = new Class[7];
      cArgs[0] = Class.forName("java.lang.String");
      cArgs[1] = cArgs[0];
      cArgs[2] = cArgs[0];
      cArgs[3] = cArgs[0];
      cArgs[4] = Boolean.TYPE;
      cArgs[5] = Integer.TYPE;
      cArgs[6] = cArgs[0];

      methodAttrAdd = ab.getClass().getMethod("addAttr", cArgs);
      Object [] methodArgA = new Object[7];
      // Every copied attribute is marked specified with type index 0, which is CDATA in
      // XDOAttrList.
      methodArgA[4] = Boolean.TRUE;
      methodArgA[5] = new Integer(0);

      for (int i = 0; i < blen; i++) {
        methodArg[0] = new Integer(i);
        String qName = (String)methodQName.invoke(bb, methodArg);
        String ns    = (String)methodNS.invoke(bb, methodArg);

        if (!qName.equals("xlink:href") || !except) {

          int idx = qName.indexOf(":");
          String prefix, name;
          // Splits at the first colon: "xlink:href" gives prefix xlink and name href, while a name
          // starting with a colon gets no prefix.
          if (idx > 0) {
            prefix = qName.substring(0, idx);
            name   = qName.substring(idx + 1, qName.length());
          } else {
            prefix = "";
            name   = qName;
          }
          // Example: ab holds fill=red and bb holds fill=blue and x=5; the result is {fill, red,
          // x, null} and ab then holds fill=blue and x=5.
          saveValues[overide++] = qName;
          saveValues[overide++] = ab.getValue(qName);

          methodArgA[0] = prefix;
          methodArgA[1] = name;
          methodArgA[2] = qName;
          methodArgA[3] = bb.getValue(i);
          methodArgA[6] = ns;
          methodAttrAdd.invoke(ab, methodArgA);
        }
      }
    } catch (Exception e) {
      Logger.log(e, Logger.ERROR);
    }
    return overide > 0 ? saveValues : null;
  }

  /**
   * An attribute list held in parallel arrays, with count entries in use out of size slots. It
   * serves both the SAX1 AttributeList and SAX2 Attributes views.
   */
  static class XDOAttrList implements AttributeList, Attributes {
    static final String attrDeclTypes[] = { "CDATA", "ID", "IDREF", "IDREFS", 
                                            "ENTITY", "ENTITIES", "NMTOKEN",
                                            "NMTOKENS", "NOTATION", "" };
    String [] prefix;
    String[]  name;
    String[]  qname;
    String[]  namespace;
    int[]     attrType;
    boolean[] specified;
    String[]  values;
    int       size;
    int       count;

    public XDOAttrList(int length) {
      attrType  = new int[length];
      specified = new boolean[length];
      values    = new String[length];
      prefix    = new String[length];
      name      = new String[length];
      qname     = new String[length];
      namespace = new String[length];
      size      = length;
      count     = 0;
    }

    /**
     * Only the count changes; old slots stay in the arrays but are hidden from every accessor and
     * are overwritten by later adds.
     */
    public void reset() {
      count = 0;
    }

    public void replaceAttr(String qname, String value) {
      int i = getIndex(qname);
      if (i >= 0) {
        values[i] = value;
      }
    }

    /**
     * This form stores an empty namespace.
     */
    public void addAttr(String prefix, String localname, String qname, String value, 
                        boolean specified, int attrType) {
      addAttr(prefix, localname, qname, value, specified, attrType, "");
    }

    /**
     * Replaces the entry with the same qualified name or appends a new one. Example: with size 2
     * and count 2, a new name gets index 2, which is not below size, so all arrays grow to 4 and
     * the first 2 entries are copied.
     */
    public void addAttr(String prefix, String localname, String qname, String value, 
                        boolean specified, int attrType, String namespace) {
      int i = getIndex(qname);
      if (i < 0) {
        i     = count;
      }
      if (i >= size) {
        size = size * 2;
        String [] p  = this.prefix;
        String[]  n  = this.name;
        String[]  q  = this.qname;
        String[]  ns = this.namespace;
        String[]  v  = this.values;
        int[]     t  = this.attrType;
        boolean[] s  = this.specified;
        this.prefix    =  new String[size];
        this.name      =  new String[size];
        this.qname     =  new String[size];
        this.namespace =  new String[size];
        this.values    =  new String[size];
        this.attrType  =  new int[size];
        this.specified =  new boolean[size];

        System.arraycopy(p, 0, this.prefix,    0, count);
        System.arraycopy(n, 0, this.name,      0, count);
        System.arraycopy(q, 0, this.qname,     0, count);
        System.arraycopy(ns, 0, this.namespace, 0, count);
        System.arraycopy(v, 0, this.values,    0, count);
        System.arraycopy(t, 0, this.attrType,  0, count);
        System.arraycopy(s, 0, this.specified, 0, count);
      }

      this.prefix[i]    = prefix;
      this.name[i]      = localname;
      this.qname[i]     = qname;
      this.values[i]    = value;
      this.attrType[i]  = attrType;
      this.specified[i] = specified;
      this.namespace[i] = namespace;
      if (i == count) {
        count++;
      }
    }

    int indexOf(String qname) {
      for (int i = 0; i < count; i++) {
        if (qname.equals(this.qname[i])) {
          return i;
        }
      }
      return -1;
    }

    public int getLength() {
      return count;
    }
    
    /**
     * Out-of-range indexes give "" instead of throwing. getValue gives null instead, so looking up
     * a missing qName returns null through getIndex's -1.
     */
    public String getName(int i) {
      if ((i < 0) || (i >= count)) {
        return "";
      }
      return qname[i];
    }

    public String getPrefix(int i) {
      if ((i < 0) || (i >= count)) {
        return "";
      }
      return prefix[i];
    }

    public String getQualifiedName(int i) {
      if ((i < 0) || (i >= count)) {
        return "";
      }
      return qname[i];
    }
  
    public String getNamespace(int i) {
      if ((i < 0) || (i >= count)) {
        return "";
      }
      return namespace[i];
    }

    public String getExpandedName(int i) {
      if ((i < 0) || (i >= count)) {
        return "";
      }
      // Example: namespace "n" and name "x" give "n:x"; an empty or null namespace gives just "x".
      return ((namespace[i] != null) && !namespace[i].equals(""))?  namespace[i] + ":" + name[i] :  name[i];
    }
  
    public String getURI(int i) {
      if ((i < 0) || (i >= count)) {
        return "";
      }
      return namespace[i];
    }

    public String getLocalName(int i) {
      if ((i < 0) || (i >= count)) {
        return "";
      }
      return name[i];
    }

    public String getQName(int i) {
      if ((i < 0) || (i >= count)) {
        return "";
      }
      return qname[i];
    }

    public String getType(int i) {
      if ((i < 0) || (i >= count)) {
        return "";
      }
      // attrType indexes attrDeclTypes, so 0 maps to CDATA.
      return attrDeclTypes[attrType[i]];
    }

    public boolean isSpecified(int i) {
      if ((i < 0) || (i >= count)) {
        return false;
      }
      return specified[i];
    }

    public String getValue(int i) {
      if ((i < 0) || (i >= count)) {
        return null;
      }
      return values[i];
    }

    public int getIndex(String uri, String localName) {
      localName = localName.intern();
      uri = uri.intern();
      for (int i = 0; i < count; i++) {
        if (name[i].equals(localName) && namespace[i].equals(uri)) {
          return i;
        }
      }
      return -1;
    }
  
    public int getIndex(String qName) {
      qName = qName.intern();
      for (int i = 0; i < count; i++) {
        if (qname[i].equals(qName)) {
          return i;
        }
      }
      return -1;
    }
  
    public String getType(String uri, String localName) {
      return getType(getIndex(uri, localName));
    }

    public String getType(String qName) {
      return getType(getIndex(qName));
    }
  
    public String getValue(String uri, String localName) {
      return getValue(getIndex(uri, localName));
    }

    public String getValue(String qName) {
      return getValue(getIndex(qName));
    }

    public void setLength(int l) {
      count = l;
    }
  }

  /*
   **********************************************************************
   * main
   **********************************************************************
   */
  public static final void main(String[] args) throws Exception {
    // Parses bars2.svg from the working directory with validation off and no PDF info; the
    // transcoded result is not kept.
    SAXParser xmlParser = new SAXParser();
    xmlParser.setValidationMode(false);
    xmlParser.setDoctype(null);
    xmlParser.setEntityResolver(emptyEntityResolver());
    xmlParser.setDocumentHandler(new SVGTranscoder(null));
    xmlParser.parse(new FileInputStream("bars2.svg"));
  }

}
