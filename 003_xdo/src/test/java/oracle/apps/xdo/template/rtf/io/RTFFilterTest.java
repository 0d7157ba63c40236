package oracle.apps.xdo.template.rtf.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RTFFilterTest
{
  /** Records the events of the tokenizer as strings. */
  static class Recorder extends RTFFilter
  {
    final List<String> events = new ArrayList<>();

    public boolean handleKeyword(String keyword) { events.add("\\" + keyword); return true; }
    public boolean handleKeyword(String keyword, int p) { events.add("\\" + keyword + p); return true; }
    public void handleText(String text) { events.add("[" + text.replace((char)27, '^') + "]"); }
    public void handleBinaryBlob(byte[] data) { events.add("bin:" + new String(data)); }
    public void begingroup() { events.add("{" + mLevel); }
    public void endgroup() { events.add("}" + mLevel); }
  }

  static List<String> tokens(String rtf) throws Exception
  {
    Recorder r = new Recorder();
    r.readFromStream(new ByteArrayInputStream(rtf.getBytes("ISO-8859-1")));
    return r.events;
  }

  @Test
  void groupsKeywordsAndLevels() throws Exception
  {
    // mLevel is raised before begingroup and lowered only after endgroup
    assertEquals(List.of("{1", "\\rtf1", "{2", "\\*", "\\fldinst", "[x]", "}2", "\\b-1",
                         "[y\\{}]", "}1"),
                 tokens("{\\rtf1{\\*\\fldinst x}\\b-1 y\\\\\\{\\}}"));
  }

  @Test
  void hexBytesAreMergedWithTheTextAroundThem() throws Exception
  {
    // DBCS text (Shift-JIS 82 a0 is a hiragana) stays one piece for decoding; \~ is a no-break
    // space handed on as a Unicode character
    assertEquals(List.of("{1", "[a\u0082\u00a0b]", "[^\u00a0]", "[c]", "\\par", "}1"),
                 tokens("{a\\'82\\'a0b\\~c\\par}"));
  }

  @Test
  void unicodeSkipsItsFallback() throws Exception
  {
    // one fallback character by default, \\uc2 two (a \\'hh counts as one); the count is reset
    // when the group closes
    assertEquals(List.of("{1", "[^\u20ac]", "[x]", "{2", "[^\u00e9]", "[z]", "}2", "[^\u00e9]",
                         "[w]", "}1"),
                 tokens("{\\u8364?x{\\uc2\\u233\\'3f?z}\\u233?w}"));
    // negative values count from 65536
    assertEquals("[^\uffe0]", tokens("{\\u-32?}").get(1));
  }

  @Test
  void binaryDataIsHandedOnWhole() throws Exception
  {
    // braces and backslashes inside the data are data
    assertEquals(List.of("{1", "bin:a}{\\b ", "[ok]", "}1"), tokens("{\\bin6 a}{\\b ok}"));
  }

  @Test
  void readerInputAndLinesAreTracked() throws Exception
  {
    Recorder r = new Recorder();
    r.readFromReader(new StringReader("{\\pard\n\\par\nab}"));
    assertEquals(List.of("{1", "\\pard", "\\par", "[ab]", "}1"), r.events);
    assertEquals(3, r.getCurrentLine());
  }
}
