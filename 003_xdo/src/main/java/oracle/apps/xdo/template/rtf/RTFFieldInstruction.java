/*
 * Collects a field's instruction group. Plain text accumulates in a buffer until parseInstruction
 * splits it into a name and backslash-separated switches. Keywords are echoed into _keywords so
 * that toString can rebuild RTF-like text. While a form-field subgroup is open, text and keywords
 * go to its RTFFormField extension, which endgroup keeps once that level closes. getText then
 * reports the form field's status and help text instead of paragraph text.
 */
package oracle.apps.xdo.template.rtf;

import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class RTFFieldInstruction extends RTFParagraph {

  public static final String RCS_ID =
    "$Header: RTFFieldInstruction.java 115.4 2003/12/19 01:25:22 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  protected StringBuffer _instructionText = new StringBuffer(32);
  protected Vector _instructions = new Vector(10);
  protected String _instructionName = "";
  protected StringBuffer _keywords = new StringBuffer(64);
  protected RTFFormField _formField;
  /**
   * True when the first item after the name is an argument rather than a switch, as in HYPERLINK
   * "x" versus TOC \h.
   */
  private boolean _hasArgument = false;

  public boolean parseText(String text) {
    if (_ext == null) {
      // Instruction text bypasses the paragraph text, so super.getText only sees what
      // parseRenderText adds.
      _instructionText.append(text);
    } else {
      _ext.parseText(text);
    }
    return true;
  }

  /**
   * this method call should not be used by a user
   */
  public boolean parseRenderText(String text) {
    return super.parseText(text);
  }

  public String getText() {
    if (_formField != null) {
      StringBuffer sb = new StringBuffer(200);
      // The status text and help text are joined with no separator.
      sb.append(_formField.getFfstattextEX())
        .append(_formField.getFfhelptextEX());
      return sb.toString();
    } else {
      return super.getText();
    }
  }

  public void setFormfieldEX() {
    _ext = new RTFFormField();
    // endgroup releases the extension once the level, after super.endgroup, is at or below this
    // value.
    _extLevel = _level;
  }


  public boolean parseDefaultKeyword(String keyword) {
    if (_ext != null) {
      _ext.parseKeyword(keyword);
    }
    // Keywords are recorded and passed to the superclass even when the extension also receives
    // them.
    _keywords.append("\\").append(keyword);
    return super.parseDefaultKeyword(keyword);
  }

  public void endgroup() {
    super.endgroup();
    if ((_ext != null) && (_level <= _extLevel)) {
      if (_ext instanceof RTFFormField) {
        _formField = (RTFFormField) _ext;
      }
      _ext = null;
    }

  }

  public RTFProperty getExtension() {
    return _formField;
  }

  public boolean parseDefaultKeyword(String keyword, int param) {
    if (_ext != null) {
      _ext.parseKeyword(keyword, param);
    }
    _keywords.append("\\").append(keyword).append(param);
    return super.parseDefaultKeyword(keyword, param);
  }

  /**
   * @return	instructions for a field
   */
  public Vector getInstructions() {
    return _instructions;
  }

  /**
   * For " TOC \h \z \o", one leading space is removed and TOC becomes the name, giving [h, z, o].
   * Text with no inner space leaves the name empty. Each call appends again, so calling twice
   * duplicates the instructions.
   */
  public void parseInstruction() {
    String s = _instructionText.toString();
    if (s.startsWith(" ")) {
      // This removes the white space
      s = s.substring(1, s.length());
    }
    if (s.indexOf(" ") > 0) {
      _instructionName = s.substring(0, s.indexOf(" "));
      _hasArgument = !s.substring(s.indexOf(" ") + 1).trim().startsWith("\\");
      // Switches are separated by "\"
      StringTokenizer st =
        new StringTokenizer(s.substring(s.indexOf(" ") + 1, s.length()), "\\");
      while (st.hasMoreTokens()) {
        String tempS = st.nextToken();
        _instructions.addElement(tempS.trim());
      }
    }
  }

  /**
   * @return 	instruction name
   */
  public String getInstructionName() {
    return _instructionName;
  }


  public String getInstructionAsString() {
    StringBuffer sb = new StringBuffer(64);
    sb.append(' ').append(_instructionName).append(' ');
    for (int i = 0; i < _instructions.size(); i++) {
      // For the TOC example this rebuilds " TOC \h \z \o ". Only an argument in first position is
      // written without a backslash.
      sb.append((i == 0 && _hasArgument) ? "" : "\\").append(_instructions.elementAt(i)).append(" ");
    }
    return sb.toString();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer(64);
    sb.append("{\\fldinst").append(_keywords.toString()).append(getInstructionAsString()).append("}");
    return sb.toString();
  }

  //Dbg
  public static final void main(String[] str) {
    // Debug driver that parses two sample instructions and logs them at ERROR level.
    RTFProperty field = new RTFFieldInstruction();
    String c1 =
      " TOC \\h \\z \\o";
    field.parseText(c1);
    field.parseKeyword("fcs", 1);
    field.parseKeyword("af", 0);
    ((RTFFieldInstruction) field).parseInstruction();
    Logger.log(String.valueOf(field), Logger.ERROR);

    RTFProperty field2 = new RTFFieldInstruction();
    field2.parseText(" HYPERLINK \\l \"_Toc12121\"");
    field2.parseKeyword("fcs", 1);
    field2.parseKeyword("af", 0);
    ((RTFFieldInstruction) field2).parseInstruction();
    Logger.log(String.valueOf(field2), Logger.ERROR);
  }

}
