/*
 * Gathers the text of an RTF field-instruction group without rendering it, then splits it into an
 * instruction name and backslash-separated switches. While a form field is open, set up by
 * setFormfieldEX, text and keywords go to it as well, and endgroup keeps it as mFormField once its
 * group closes. parseInstruction must run after all text is gathered, and getInstructionAsString
 * and toString rebuild RTF from the parsed parts and the recorded keywords.
 */
package oracle.apps.xdo.template.rtf.field;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.util.ContextPool;

/**
 * For RTFFieldInstruction (non-displayable group): collects the field
 * instruction text and an optional form field.
 */


public class RTFFieldInstruction extends RTFParagraph {

	public static final String RCS_ID = 
		"$Header: RTFFieldInstruction.java 115.12 2006/08/19 05:42:09 jdoe noship $";

	public static final boolean RCS_ID_RECORDED =
	VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");

	protected StringBuffer mInstructionText = new StringBuffer(32);// plain text which would
	// consists of field instruction
	// ex)  MERGEFORMAT

	protected Vector mInstructions = new Vector(10);
	protected String mInstructionName = "";
	protected StringBuffer mKeywords = new StringBuffer(64);
	protected RTFFormField mFormField;
	private boolean mHasArgument = false;


	/**
	 * While an extension is open its text goes only there; otherwise it builds up the raw
	 * instruction that parseInstruction later splits.
	 */
	public boolean parseText(String text) {
		if (mExt == null) {
			mInstructionText.append(text);
		} else {
			mExt.parseText(text);
		}

		return true;	// do NOT render
	}

	public boolean parseRenderText(String text) {
		return super.parseText(text);
	}

	/**
	 * Returns the form field's status and help text when a form field is present,
	 * otherwise the paragraph text.
	 */
	public String getText() {
		// The status and help text exist only once endgroup has attached the form field.
		if(mFormField !=null) {
			StringBuffer textBuf = new StringBuffer(200);
			textBuf.append(mFormField.getFfstattextEX()).append(mFormField.getFfhelptextEX());
			return textBuf.toString();
		}
		return super.getText();
	}

	public void setFormfieldEX() {
		mExt = new RTFFormField();
		// Records the group level where the form field began, so endgroup detaches it only when
		// that level closes.
		mExtLevel = mLevel;
		// The document's global settings supply the ANSI code page that the form field uses to
		// decode non-Unicode text.
		Hashtable ftc = (Hashtable) ContextCache.getContext(mTextFilter.getDocument(), ContextPool.TYPE_GLOBAL_SETTING);
		((RTFFormField) mExt).setDefaultEncoding((String) ftc.get("rtf:ansicpg"));
	}


	public boolean parseDefaultKeyword(String parameter) {
		if (mExt != null) {
			mExt.parseKeyword(parameter);
		}
		// Each keyword is kept with its backslash so toString can replay it inside the rebuilt
		// fldinst group.
		this.mKeywords.append("\\").append(parameter);
		return super.parseDefaultKeyword(parameter);
	}

	public void endgroup() {
		super.endgroup();
		// Groups nested inside the form field close at a deeper level and leave the extension
		// attached.
		if (mExt != null && mLevel <= mExtLevel) {
			if (mExt instanceof RTFFormField) {
				mFormField = (RTFFormField) mExt;
			}
			mExt = null;
		}
	}

	public RTFFormField getFormField() {
		return this.mFormField;
	}

	public RTFProperty getExtension() {
		return mFormField;
	}

	public boolean parseDefaultKeyword(String parameter, int value) {
		if (mExt != null) {
			mExt.parseKeyword(parameter, value);
		}
		this.mKeywords.append("\\").append(parameter).append(value);
		return super.parseDefaultKeyword(parameter, value);
	}

	public Vector getInstructions() {
		return mInstructions;
	}

	public void parseInstruction() {
		String instruction = mInstructionText.toString();
		if (instruction.startsWith(" ")) {
			instruction = instruction.substring(1, instruction.length());
		}
		// With no space after the name, for example "PAGE", the whole text becomes the name and no
		// switches are stored.
		if(instruction.indexOf(" ")>0) {
			mInstructionName = instruction.substring(0, instruction.indexOf(" "));
			// Example: "MERGEFIELD name \* MERGEFORMAT" gives the name MERGEFIELD, sets
			// mHasArgument because "name" is not a switch, and stores "name" and "* MERGEFORMAT".
			mHasArgument = !instruction.substring(instruction.indexOf(" ") + 1).trim().startsWith("\\");
			StringTokenizer instructionTokens =
				new StringTokenizer(instruction.substring(instruction.indexOf(" ") + 1,
																																				 instruction.length()).trim(),
						"\\");
			while (instructionTokens.hasMoreTokens()) {
				// rejoin tokens split inside a quoted value
				String i = instructionTokens.nextToken();
				// A quoted value holding a backslash, such as a path, is split by the tokenizer,
				// so its pieces are joined again until the closing quote.
				while (i.startsWith("\"") && !i.endsWith("\"") && instructionTokens.hasMoreElements()) {
					i = i + "\\" + instructionTokens.nextToken();
				}
				mInstructions.addElement(i.trim());
			}
		} else {
			mInstructionName =instruction;
		}
	}

	public String getInstructionName() {
		return mInstructionName;
	}

	public String getInstructionAsString() {
		StringBuffer instruction = new StringBuffer(64);
		instruction.append(' ').append(mInstructionName).append(' ');
		for (int i = 0; i < mInstructions.size(); i++) {
			// A leading argument is written without a backslash, so the example above comes back
			// as " MERGEFIELD name \* MERGEFORMAT ".
			instruction.append((i == 0 && mHasArgument) ? "" : "\\").append(mInstructions.elementAt(i)).append(" ");
		}
		return instruction.toString();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer(64);
		buf.append("{\\fldinst").append(mKeywords.toString()).append(getInstructionAsString()).append("}");
		return buf.toString();
	}

}
