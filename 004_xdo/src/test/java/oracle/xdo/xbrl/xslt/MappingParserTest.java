/*
 * Builds mapping documents with the Xmlmapping binding classes and prints them to XML. The
 * mappings are turned into XSLT through Mapping2XSLT or MappingParser.toXSLT, and the stylesheets
 * run over small source documents. print always declares the same four documents, so the param
 * names parameter_18, document_5, document_7 and us_acme.xsdInstance recur in every test. run
 * writes each source to name.xml and binds its URI to the matching param. The last two tests reach
 * XbrlInstance's private methods by reflection: one runs a stylesheet over two sources, the other
 * merges the partial instances of two stylesheets.
 */
package oracle.xdo.xbrl.xslt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.sun.net.httpserver.HttpServer;

import oracle.xdo.xbrl.common.schema.Xmlmapping;
import oracle.xdo.xbrl.common.schema.Xmlmapping.Xmlmapping_Type;
import oracle.xdo.xbrl.common.schema.Xmlmapping.Xmlmapping_Type.RootElement;
import oracle.xdo.xbrl.common.schema.Xmlmapping.Xmlmapping_Type.RootElement.RootElement_Type;
import oracle.xdo.xbrl.common.schema.Xmlmapping.Xmlmapping_Type.RootElement.RootElement_Type.Namespaces.Namespaces_Type;
import oracle.xdo.xbrl.common.schema.types.Attribute;
import oracle.xdo.xbrl.common.schema.types.BaseNode;
import oracle.xdo.xbrl.common.schema.types.Constant;
import oracle.xdo.xbrl.common.schema.types.Document;
import oracle.xdo.xbrl.common.schema.types.Element;
import oracle.xdo.xbrl.common.schema.types.Enum;
import oracle.xdo.xbrl.common.schema.types.Func;
import oracle.xdo.xbrl.common.schema.types.FuncParam;
import oracle.xdo.xbrl.common.schema.types.Namespace;
import oracle.xdo.xbrl.common.schema.types.SourceXMLElement;
import oracle.xdo.xbrl.common.schema.types.Value;
import oracle.xdo.xbrl.reports.submission.XbrlInstance;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLOutputStream;
import oracle.xml.parser.v2.XSLProcessor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.NodeList;

/** Mappings are built with the binding classes the way MappingGenerator builds them. */
class MappingParserTest
{
  static final String ACME = "http://example.com/acme", XBRLI = "http://www.xbrl.org/2003/instance";

  /** Mapping XML to XSLT that turns hand-made source documents into an XBRL instance. */
  @Test
  void mappingBecomesXsltThatBuildsInstance(@TempDir Path dir) throws Exception
  {
    // The root declares the acme, xbrli, fsg and xsl prefixes. Because xsl maps to the XSLT
    // namespace, MappingParser uses it as its instruction prefix.
    RootElement_Type root = root("xbrli:xbrl");
    Element sal = leaf("acme:Salary", source("."));
    // basePath maps document id 1 to document_5 and, since the path starts with "/", gives the
    // for-each select document($document_5)/EMP/G/SAL.
    base(sal, "/EMP/G/SAL", "1");
    // Inside the for-each, "." is the SAL node and "../CTX" is its sibling CTX. Each G therefore
    // yields one fact, C1=35 and C2=12.
    attr(sal, "contextRef", source("../CTX"));
    // A lone Constant is set directly as the attribute value on the result element.
    attr(sal, "unitRef", constant("USD"));
    add(root, sal);
    // Outside any base node, only doc(N) paths are read. This one is rewritten to
    // document($parameter_18)/Parameters/item[@name='p_co'] and written through xsl:value-of.
    Element name = leaf("acme:Company", source("doc(0)/Parameters/item[@name='p_co']"));
    attr(name, "contextRef", constant("C1"));
    add(root, name);
    Element rev = leaf("acme:Revenue", source("doc(2)/MasterReport/fsg:RptDef/fsg:RptLine/fsg:RptCell"));
    // The arguments are the constant 2, the period path and the ColId path. The XPath becomes
    // concat('fsg', 2, '_', ColId, '_', translate(normalize-space(period), ' /:,', '____')). With
    // ColId c1001 and period "DEC 07" this gives fsg2_c1001_DEC_07.
    attr(rev, "contextRef", func(fsg("doc(2)/MasterReport/fsg:ColContext/fsg:ColPeriod",
                                     "doc(2)/MasterReport/fsg:ColContext/@ColId")));
    add(root, rev);
    Element ctx = element("xbrli:context");
    // The base /EMP/G yields one context per G, and the relative CTX path gives ids C1 and C2.
    base(ctx, "/EMP/G", "1");
    attr(ctx, "id", source("CTX"));
    Element period = element("xbrli:period");
    // A doc(N) path is absolute even inside a base node, so every context reads the same END date.
    child(period, leaf("xbrli:instant", source("doc(1)/EMP/END")));
    child(ctx, period);
    add(root, ctx);
    Element fsgCtx = element("xbrli:context");
    base(fsgCtx, "/MasterReport/fsg:ColContext", "2");
    // Inside the base on the ColContext, relative paths build the same id that Revenue uses as its
    // contextRef, so the fact and its context match.
    attr(fsgCtx, "id", func(fsg("./fsg:ColPeriod", "./@ColId")));
    add(root, fsgCtx);
    Element unit = element("xbrli:unit");
    attr(unit, "id", source("USD"));
    // Outside a base node, text that does not start with doc( is not a path. Both "USD" and
    // "iso4217:USD" are written as xsl:text exactly as given.
    child(unit, leaf("xbrli:measure", source("iso4217:USD")));
    add(root, unit);

    // The second source is also the input document of the transform.
    XMLDocument out = run(dir, root,
      "<Parameters><item name='p_co'>ACME Corp</item></Parameters>",
      "<EMP><END>2007-12-31</END><G><CTX>C1</CTX><SAL>35</SAL></G><G><CTX>C2</CTX><SAL>12</SAL></G></EMP>",
      "<MasterReport xmlns:fsg='http://www.oracle.com/fsg/2002-03-20/'><fsg:RptDef><fsg:RptLine>"
      + "<fsg:RptCell>999</fsg:RptCell></fsg:RptLine></fsg:RptDef><fsg:ColContext ColId='c1001'>"
      + "<fsg:ColPeriod>DEC 07</fsg:ColPeriod></fsg:ColContext></MasterReport>");

    assertEquals(List.of("C1=35", "C2=12"), facts(out, ACME, "Salary"));
    assertEquals(List.of("C1=ACME Corp"), facts(out, ACME, "Company"));
    assertEquals(List.of("fsg2_c1001_DEC_07=999"), facts(out, ACME, "Revenue"));
    assertEquals(List.of("C1", "C2", "fsg2_c1001_DEC_07"), ids(out, "context"));
    // Index 1 is the second EMP context's instant. It equals the first, which shows the absolute
    // END path read once per iteration.
    assertEquals("2007-12-31", out.getElementsByTagNameNS(XBRLI, "instant").item(1).getTextContent());
    assertEquals(List.of("USD"), ids(out, "unit"));
    assertEquals("iso4217:USD", out.getElementsByTagNameNS(XBRLI, "measure").item(0).getTextContent());
  }

  /** Enumerations: listed values map, others take the default, else the exception value. */
  @Test
  void enumerationsMapSourceValues(@TempDir Path dir) throws Exception
  {
    RootElement_Type root = root("xbrli:xbrl");
    // Inside its base, each ST is matched against the listed values: A maps to Active, and X falls
    // to the default Other.
    Element status = leaf("acme:Status", enumerated(".", "Other"));
    base(status, "/EMP/G/ST", "1");
    add(root, status);
    // Outside a base, the test string(path)='A' takes the first ST only, so this gives one fact,
    // Active.
    add(root, leaf("acme:Code", enumerated("doc(1)/EMP/G/ST", null)));
    // "I" is not a path here, so the enumeration is resolved while the stylesheet is built and
    // written as the text Inactive.
    add(root, leaf("acme:Fixed", enumerated("I", null)));
    add(root, leaf("acme:Cond", source("doc(1)/EMP/G/ST")));
    // The xsl prefix puts this element in the XSLT namespace, so it becomes xsl:if. Its constant
    // test is rewritten as an expression rather than having its braces doubled.
    Element cond = leaf("xsl:if", source("doc(1)/EMP/G[2]/ST"));
    attr(cond, "test", constant("doc(1)/EMP/G[1]/ST='A'"));
    Element conditional = element("acme:Cond2");
    // A base of "/" with document id 1 selects document($document_5) itself.
    base(conditional, "/", "1");
    child(conditional, cond);
    add(root, conditional);

    XMLDocument out = run(dir, root, "<Parameters/>",
                          "<EMP><G><ST>A</ST></G><G><ST>X</ST></G></EMP>", "<MasterReport/>");
    assertEquals(List.of("=Active", "=Other"), facts(out, ACME, "Status"));
    assertEquals(List.of("=Active"), facts(out, ACME, "Code"));
    assertEquals(List.of("=Inactive"), facts(out, ACME, "Fixed"));
    // The test G[1]/ST='A' holds, so the if body writes G[2]'s ST, X.
    assertEquals(List.of("=X"), facts(out, ACME, "Cond2"));

    Value miss = enumerated("doc(1)/EMP/G[2]/ST", null);
    // X is not listed and no default is mapped, so ExceptionValue fills in.
    out = run(dir, addTo(root("xbrli:xbrl"), leaf("acme:Miss", miss)), "<Parameters/>",
              "<EMP><G><ST>A</ST></G><G><ST>X</ST></G></EMP>", "<MasterReport/>");
    assertEquals(List.of("=Exception"), facts(out, ACME, "Miss"));
  }

  /**
   * doc(N) anywhere in an expression becomes document($name of N); an unknown N is an error. Each
   * document is a param named after it, selecting its schema.
   */
  @Test
  void docReferencesRewriteToDocumentParams(@TempDir Path dir) throws Exception
  {
    MappingParser parser = new MappingParser();
    DOMParser dp = new DOMParser();
    dp.parse(new StringReader(print(dir, root("xbrli:xbrl"))));
    // toXSLT fills the document-id-to-param table that rewrite reads, so it has to run before
    // rewrite.
    XMLDocument xsl = parser.toXSLT(dp.getDocument());
    // The \s* in the doc pattern lets "doc( 0 )" match with its inner spaces.
    assertEquals("document($document_5)/EMP/G[@id=document($parameter_18)/Parameters/item]",
                 parser.rewrite("doc(1)/EMP/G[@id=doc( 0 )/Parameters/item]"));
    assertEquals("sum(document($document_7)/A) + 1", parser.rewrite("sum(doc(2)/A) + 1"));
    // Id 9 is not among the printed documents, so rewrite throws the mapping error.
    assertThrows(Exception.class, () -> parser.rewrite("doc(9)/A"));
    NodeList params = xsl.getElementsByTagNameNS(MappingParser.XSL, "param");
    assertEquals("parameter_18", ((org.w3c.dom.Element)params.item(0)).getAttribute("name"));
    // The select is the Document's Schema attribute copied unchanged.
    assertEquals("parameter_18.xml", ((org.w3c.dom.Element)params.item(0)).getAttribute("select"));
    // paramName turns the "/" in "us/acme.xsdInstance" into "_". The leading letter needs no
    // prefix.
    assertEquals("us_acme.xsdInstance", ((org.w3c.dom.Element)params.item(3)).getAttribute("name"));
  }

  /** A stylesheet written to an http URL reaches the server. */
  @Test
  void stylesheetIsSentToHttpTarget(@TempDir Path dir) throws Exception
  {
    File mapping = dir.resolve("mapping.xml").toFile();
    Files.write(mapping.toPath(), print(dir, root("xbrli:xbrl")).getBytes(StandardCharsets.UTF_8));
    ByteArrayOutputStream received = new ByteArrayOutputStream();
    // The server listens on the loopback address with port 0, so the system picks a free port. The
    // handler copies every request body into received.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      exchange.getRequestBody().transferTo(received);
      // A length of -1 sends the 200 response with no body.
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    try
    {
      Vector<Object> in = new Vector<Object>(), outs = new Vector<Object>();
      in.add(mapping.toURI().toURL());
      outs.add(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/mapping.xslt"));
      new Mapping2XSLT().process(in, outs);
    }
    finally
    {
      // Stopping in finally frees the port even when process throws.
      server.stop(0);
    }
    // MappingParser.process opens the response stream of an HTTP connection after writing. Seeing
    // the stylesheet here shows the upload finished.
    assertTrue(received.toString("UTF-8").contains("stylesheet"));
  }

  /** XbrlInstance runs the stylesheet for all its source files: each fact comes out once. */
  @Test
  void instanceOfTwoSourcesHoldsEachFactOnce(@TempDir Path dir) throws Exception
  {
    RootElement_Type root = root("xbrli:xbrl");
    Element sal = leaf("acme:Salary", source("."));
    base(sal, "/EMP/G/SAL", "1");
    attr(sal, "contextRef", constant("C1"));
    add(root, sal);
    // Revenue has no base node, so it is read once from document 2.
    add(root, leaf("acme:Revenue", source("doc(2)/MasterReport/Cell")));
    File mapping = dir.resolve("mapping.xml").toFile(), xslt = dir.resolve("mapping.xslt").toFile();
    Files.write(mapping.toPath(), print(dir, root).getBytes(StandardCharsets.UTF_8));
    Vector<Object> in = new Vector<Object>(), outs = new Vector<Object>();
    in.add(mapping.toURI().toURL());
    outs.add(xslt.toURI().toURL());
    new Mapping2XSLT().process(in, outs);
    // parameter_18 is not in the files map, so its file is written into dir directly.
    Files.write(dir.resolve("parameter_18.xml"), "<Parameters/>".getBytes(StandardCharsets.UTF_8));
    Map<String, String> files = new LinkedHashMap<String, String>();
    // The keys match the param names of documents 1 and 2 from print.
    String[][] sources = { { "document_5", "<EMP><G><SAL>35</SAL></G><G><SAL>12</SAL></G></EMP>" },
                           { "document_7", "<MasterReport><Cell>9</Cell></MasterReport>" } };
    for (String[] s : sources)
      files.put(s[0], Files.write(dir.resolve(s[0] + ".xml"), s[1].getBytes()).toString());

    XbrlInstance instance = new XbrlInstance(dir.resolve("r").toString());
    Method set = XbrlInstance.class.getDeclaredMethod("setXsltDocuments", Reader.class, Map.class,
                                                      String.class);
    Method generate = XbrlInstance.class.getDeclaredMethod("generateXbrlInstance",
                                                           org.w3c.dom.Document.class, Map.class,
                                                           String.class);
    set.setAccessible(true);
    generate.setAccessible(true);
    // setXsltDocuments returns the stylesheet, which is handed to generateXbrlInstance together
    // with the same files and directory. generateXbrlInstance returns the path of the instance it
    // wrote.
    Object sheet = set.invoke(instance, new FileReader(xslt), files, dir + "/");
    DOMParser dp = new DOMParser();
    dp.parse(new File((String)generate.invoke(instance, sheet, files, dir + "/")).toURI().toURL());
    // Two G rows give two Salary facts and Revenue appears once. A repeated run over each source
    // would duplicate them.
    assertEquals(List.of("C1=35", "C1=12"), facts(dp.getDocument(), ACME, "Salary"));
    assertEquals(List.of("=9"), facts(dp.getDocument(), ACME, "Revenue"));
  }

  /** Two stored stylesheets give two partials; the merge keeps both facts and each context once. */
  @Test
  void instanceOfTwoStylesheetsKeepsBothPartials(@TempDir Path dir) throws Exception
  {
    Element sal = leaf("acme:Salary", source("."));
    base(sal, "/EMP/G/SAL", "1");
    attr(sal, "contextRef", constant("C1"));
    Element rev = leaf("acme:Revenue", source("doc(2)/MasterReport/Cell"));
    attr(rev, "contextRef", constant("C2"));
    // The first mapping has Salary and context C1. The second has Revenue and contexts C1 and C2,
    // so C1 is produced by both stylesheets.
    RootElement_Type[] roots = { addTo(addTo(root("xbrli:xbrl"), sal), context("C1", "2007-12-31")),
                                 addTo(addTo(addTo(root("xbrli:xbrl"), rev), context("C1", "2007-12-31")),
                                       context("C2", "2006-12-31")) };
    Vector<Object> in = new Vector<Object>(), outs = new Vector<Object>();
    for (int i = 0; i < roots.length; i++)
    {
      in.add(Files.write(dir.resolve("m" + i + ".xml"), print(dir, roots[i]).getBytes(StandardCharsets.UTF_8))
             .toUri().toURL());
      outs.add(dir.resolve("m" + i + ".xslt").toUri().toURL());
    }
    new Mapping2XSLT().process(in, outs);
    Files.write(dir.resolve("parameter_18.xml"), "<Parameters/>".getBytes(StandardCharsets.UTF_8));
    Map<String, String> files = new LinkedHashMap<String, String>();
    files.put("document_5", Files.write(dir.resolve("document_5.xml"),
                                        "<EMP><G><SAL>35</SAL></G></EMP>".getBytes()).toString());
    files.put("document_7", Files.write(dir.resolve("document_7.xml"),
                                        "<MasterReport><Cell>9</Cell></MasterReport>".getBytes()).toString());

    // as generateXbrlInstance does for each stored xsl_file, then the merge
    XbrlInstance instance = new XbrlInstance(dir.resolve("r").toString());
    Method set = XbrlInstance.class.getDeclaredMethod("setXsltDocuments", Reader.class, Map.class,
                                                      String.class);
    Method partial = XbrlInstance.class.getDeclaredMethod("generatePartialXbrl",
                                                          org.w3c.dom.Document.class, Map.class,
                                                          String.class);
    Method merge = XbrlInstance.class.getDeclaredMethod("mergeXbrl");
    set.setAccessible(true);
    partial.setAccessible(true);
    merge.setAccessible(true);
    // Each stylesheet is set up and run into its own partial instance before mergeXbrl combines
    // them and returns the file path.
    for (int i = 0; i < roots.length; i++)
      partial.invoke(instance, set.invoke(instance, new FileReader(dir.resolve("m" + i + ".xslt").toFile()),
                                          files, dir + "/"), files, dir + "/");
    DOMParser dp = new DOMParser();
    dp.parse(new File((String)merge.invoke(instance)).toURI().toURL());
    assertEquals(List.of("C1=35"), facts(dp.getDocument(), ACME, "Salary"));
    assertEquals(List.of("C2=9"), facts(dp.getDocument(), ACME, "Revenue"));
    // C1 appears once after the merge although both partials contain it.
    assertEquals(List.of("C1", "C2"), ids(dp.getDocument(), "context"));
  }

  // ---- running a mapping ----

  private static XMLDocument run(Path dir, RootElement_Type root, String params, String report,
                                 String fsg) throws Exception
  {
    File mapping = dir.resolve("mapping.xml").toFile();
    Files.write(mapping.toPath(), print(dir, root).getBytes(StandardCharsets.UTF_8));
    File xslt = dir.resolve("mapping.xslt").toFile();
    Vector<Object> in = new Vector<Object>(), outs = new Vector<Object>();
    in.add(mapping.toURI().toURL());
    outs.add(xslt.toURI().toURL());
    // Mapping2XSLT takes parallel vectors of input mapping URLs and output stylesheet URLs.
    new Mapping2XSLT().process(in, outs);

    XSLProcessor processor = new XSLProcessor();
    DOMParser dp = new DOMParser();
    dp.parse(xslt.toURI().toURL());
    oracle.xml.parser.v2.XSLStylesheet sheet = processor.newXSLStylesheet(dp.getDocument());
    String[][] docs = { { "parameter_18", params }, { "document_5", report }, { "document_7", fsg } };
    for (String[] d : docs)
    {
      File f = dir.resolve(d[0] + ".xml").toFile();
      Files.write(f.toPath(), d[1].getBytes(StandardCharsets.UTF_8));
      // The URI is wrapped in single quotes so the param value is an XPath string literal that
      // document() can load.
      processor.setParam("", d[0], "'" + f.toURI() + "'");
    }
    dp = new DOMParser();
    dp.parse(new StringReader(report));
    XMLDocument result = new XMLDocument();
    // Only the first child of the result, the root element, is imported into a fresh document, so
    // tag lookups by namespace work on it.
    result.appendChild(result.importNode(processor.processXSL(sheet, dp.getDocument()).getFirstChild(), true));
    return result;
  }

  private static String print(Path dir, RootElement_Type root) throws Exception
  {
    Xmlmapping_Type type = new Xmlmapping_Type();
    // Each row holds a document's id, name, root and schema. Ids 0 to 2 are the sources that run
    // feeds, and id 3 is the instance document whose name carries a "/".
    String[][] docs = { { "0", "parameter_18", "Parameters", "parameter_18.xml" },
                        { "1", "document_5", "EMP", "EMP.xsd" },
                        { "2", "document_7", "MasterReport", "fsg.xsd" },
                        { "3", "us/acme.xsdInstance", "xbrli:xbrl", "acme.xsd" } };
    for (String[] d : docs)
    {
      Document doc = new Document();
      doc.setId(d[0]);
      doc.setName(d[1]);
      doc.setRoot(d[2]);
      doc.setSchema(d[3]);
      Xmlmapping_Type.Document wrap = new Xmlmapping_Type.Document();
      wrap.setType(doc);
      type.addDocument(wrap);
    }
    RootElement rootElement = new RootElement();
    rootElement.setType(root);
    type.addRootElement(rootElement);
    Xmlmapping mapping = new Xmlmapping();
    mapping.setType(type);
    File file = dir.resolve("printed.xml").toFile();
    // The mapping is printed through XMLOutputStream into a UTF-8 file and read back as a string,
    // so callers get the same XML that a stored mapping would hold.
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
    XMLOutputStream xos = new XMLOutputStream(pw);
    mapping.print(xos);
    xos.flush();
    pw.close();
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /** "contextRef=value" of each fact with this name. */
  private static List<String> facts(XMLDocument doc, String ns, String name)
  {
    List<String> list = new ArrayList<String>();
    NodeList nodes = doc.getElementsByTagNameNS(ns, name);
    for (int i = 0; i < nodes.getLength(); i++)
    {
      org.w3c.dom.Element e = (org.w3c.dom.Element)nodes.item(i);
      // The text is trimmed because the stylesheet's output is indented and whitespace may
      // surround a value.
      list.add(e.getAttribute("contextRef") + "=" + e.getTextContent().trim());
    }
    return list;
  }

  private static List<String> ids(XMLDocument doc, String name)
  {
    List<String> list = new ArrayList<String>();
    NodeList nodes = doc.getElementsByTagNameNS(XBRLI, name);
    for (int i = 0; i < nodes.getLength(); i++)
      list.add(((org.w3c.dom.Element)nodes.item(i)).getAttribute("id"));
    return list;
  }

  // ---- building a mapping with the binding classes ----

  private static RootElement_Type root(String name)
  {
    RootElement_Type root = new RootElement_Type();
    Namespaces_Type spaces = new Namespaces_Type();
    // xsl is declared here so that an element named xsl:if resolves to the XSLT namespace.
    String[][] ns = { { "acme", ACME }, { "xbrli", XBRLI },
                      { "fsg", "http://www.oracle.com/fsg/2002-03-20/" },
                      { "xsl", MappingParser.XSL } };
    for (String[] n : ns)
    {
      Namespace space = new Namespace(n[1]);
      space.setId(n[0]);
      Namespaces_Type.Namespace wrap = new Namespaces_Type.Namespace();
      wrap.setType(space);
      spaces.addNamespace(wrap);
    }
    RootElement_Type.Namespaces wrap = new RootElement_Type.Namespaces();
    wrap.setType(spaces);
    root.addNamespaces(wrap);
    root.setName(name);
    return root;
  }

  private static RootElement_Type addTo(RootElement_Type root, Element e)
  {
    add(root, e);
    return root;
  }

  private static void add(RootElement_Type root, Element e)
  {
    RootElement_Type.Element wrap = new RootElement_Type.Element();
    wrap.setType(e);
    root.addElement(wrap);
  }

  private static Value constant(String text)
  {
    Value.Constant c = new Value.Constant();
    c.setType(new Constant(text));
    Value v = new Value();
    v.addConstant(c);
    return v;
  }

  private static SourceXMLElement src(String path)
  {
    SourceXMLElement x = new SourceXMLElement();
    SourceXMLElement.Source s = new SourceXMLElement.Source();
    s.setType(path);
    x.addSource(s);
    return x;
  }

  private static Value source(SourceXMLElement x)
  {
    Value.SourceElement se = new Value.SourceElement();
    se.setType(x);
    Value v = new Value();
    v.addSourceElement(se);
    return v;
  }

  private static Value source(String path)
  {
    return source(src(path));
  }

  /** A/I map to Active/Inactive; the default, when given, stands for other values. */
  private static Value enumerated(String path, String nofound)
  {
    Enum e = new Enum();
    for (String[] p : new String[][] { { "A", "Active" }, { "I", "Inactive" } })
    {
      Enum.EnumerationValue.EnumerationValue_Type t = new Enum.EnumerationValue.EnumerationValue_Type(p[1]);
      t.setSourceValue(p[0]);
      Enum.EnumerationValue v = new Enum.EnumerationValue();
      v.setType(t);
      e.addEnumerationValue(v);
    }
    // The default is optional, while the exception value is always set, so a missing default makes
    // unlisted values give "Exception".
    if (nofound != null)
      e.setNofoundDefaultValue(nofound);
    e.setExceptionValue("Exception");
    SourceXMLElement x = src(path);
    SourceXMLElement.Enum wrap = new SourceXMLElement.Enum();
    wrap.setType(e);
    x.addEnum(wrap);
    return source(x);
  }

  private static Value func(Func f)
  {
    Value.Func w = new Value.Func();
    w.setType(f);
    Value v = new Value();
    v.addFunc(w);
    return v;
  }

  private static Func fsg(String period, String colId)
  {
    Func f = new Func();
    f.setFuncName("fsg_Context_String");
    FuncParam doc = new FuncParam();
    FuncParam.Constant c = new FuncParam.Constant();
    c.setType(new Constant("2"));
    doc.addConstant(c);
    // The first parameter carries only the constant document id 2, and the other two carry source
    // paths. function() uses index 1 as the period and index 2 as the column id.
    FuncParam[] params = { doc, new FuncParam(), new FuncParam() };
    String[] paths = { null, period, colId };
    for (int i = 0; i < params.length; i++)
    {
      params[i].setParamName("Param_" + i);
      params[i].setParamType("String");
      if (paths[i] != null)
      {
        FuncParam.SourceElement se = new FuncParam.SourceElement();
        se.setType(src(paths[i]));
        params[i].addSourceElement(se);
      }
      Func.FuncParam w = new Func.FuncParam();
      w.setType(params[i]);
      f.addFuncParam(w);
    }
    return f;
  }

  private static Element element(String name)
  {
    Element e = new Element();
    Element.ElementName n = new Element.ElementName();
    n.setType(constant(name));
    e.addElementName(n);
    return e;
  }

  private static Element leaf(String name, Value value)
  {
    Element e = element(name);
    Element.ElementValue v = new Element.ElementValue();
    v.setType(value);
    e.addElementValue(v);
    return e;
  }

  private static void attr(Element e, String name, Value value)
  {
    Attribute.AttributeName n = new Attribute.AttributeName();
    n.setType(constant(name));
    Attribute.AttributeValue v = new Attribute.AttributeValue();
    v.setType(value);
    Attribute a = new Attribute();
    a.addAttributeName(n);
    a.addAttributeValue(v);
    Element.Attribute w = new Element.Attribute();
    w.setType(a);
    e.addAttribute(w);
  }

  private static void child(Element parent, Element c)
  {
    Element.ElementChild w = new Element.ElementChild();
    w.setType(c);
    parent.addElement(w);
  }

  private static Element context(String id, String instant)
  {
    Element ctx = element("xbrli:context");
    // The id and the instant are constants, so these contexts come out the same from every
    // stylesheet that includes them. This lets the merge test produce a duplicate C1.
    attr(ctx, "id", constant(id));
    Element period = element("xbrli:period");
    child(period, leaf("xbrli:instant", constant(instant)));
    child(ctx, period);
    return ctx;
  }

  private static void base(Element e, String xpath, String doc)
  {
    // The BaseNode's text is the XPath, and DocId picks the document that basePath turns into
    // document($name).
    BaseNode b = new BaseNode(xpath);
    b.setDocId(doc);
    Element.BaseNode w = new Element.BaseNode();
    w.setType(b);
    e.addBaseNode(w);
  }
}
