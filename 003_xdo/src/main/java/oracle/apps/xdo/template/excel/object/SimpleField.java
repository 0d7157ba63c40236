/*
 * Represents a template cell bound to a defined name: its position is the first cell of the name's
 * range, and its XML element name is derived from the defined name. For XSLT it writes a Cell that
 * selects that element relative to the current node. For sample XML it writes the sheet's current
 * value of the cell as an indented element.
 */
package oracle.apps.xdo.template.excel.object;

import java.io.PrintWriter;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.CellRange;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

public class SimpleField extends StaticField
{
    public final static String RCS_ID = "$Header: SimpleField.java 115.4 2006/08/19 00:29:00 devuser noship $";
	public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.excel.object");

	private String mDefineName;
	/**
	 * The XML element name derived from the defined name; getName returns this, not the defined
	 * name.
	 */
	private String mTagName;
	private ExcelUtil mExcelUtil;

	public SimpleField( Name name ){
		super( name.getRange() );
		mDefineName = name.getName();
		mExcelUtil = new ExcelUtil();
		mTagName = mExcelUtil.getXMLElementName(mDefineName);
	}

	public SimpleField( Name name, CellRange range ){
		super(range);
		mDefineName = name.getName();
		mExcelUtil = new ExcelUtil();
		mTagName = mExcelUtil.getXMLElementName(mDefineName);
	}
	public String getName()
	{
		return mTagName;
	}

	/**
	 * Generates a <code>Cell</code> element for this simple field.
     * Ex. <Cell Index="0" Style="R8C1" Field="PRIMARY_KEY_1"><xsl:value-of select="./PRIMARY_KEY_1" /></Cell>
	 * @param writer output writer to which this <code>Cell</code> element is written.
	 */
	public void generateXSLT(PrintWriter writer, int rowMark)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("<Cell Index=\"");
		int[] position = super.getPosition();
		buffer.append(position[1]);
		buffer.append("\" Style=\"");
		buffer.append('R');
		// Index is zero-based, while the style reference is one-based: row 2, column 3 gives
		// Index="3" and Style="R3C4".
		buffer.append(position[0] + 1);
		buffer.append('C');
		buffer.append(position[1] + 1);
		buffer.append("\" Field=\"");
		buffer.append(mDefineName);
		buffer.append("\">");
		buffer.append("<xsl:value-of select=\"./");
		buffer.append(mTagName);

		// The rowMark attribute goes on the xsl:value-of element after select, and only for marks
		// above zero.
		if(rowMark >0){
			buffer.append("\" rowMark=\"");
			buffer.append(rowMark);
		}
		buffer.append("\" />");

		buffer.append("</Cell>");

		writer.println(buffer);

		buffer = null;
	}
    public void generate_XDOXML(PrintWriter writer)
	{

		Group parentGrp = super.getParentGroup();

        // Nothing is written when the field has no parent group, the group has no sheet object, or
        // the cell has no value.
        if(parentGrp == null)
			return;

		SheetObject sheetObject = parentGrp.getSheetObject();
		if(sheetObject == null)
			return;

		Sheet srcSheet = sheetObject.getSheet();


		int[] position = super.getPosition();
		String cellValue = mExcelUtil.getCellValue(srcSheet, position[0], position[1]);
		if(cellValue == null)
			return;

		StringBuffer strbufTagStart = new StringBuffer();
		String tagName = mExcelUtil.getOrignalTagName(mTagName);
		// Fields in deeper groups get a smaller indent width: highest level 2 and parent level 1
		// give 2*(2-1+1) = 4.
		int tabSpace = 2*(sheetObject.getHighestGroupLevel()-parentGrp.getGroupLevel()+1);
		mExcelUtil.padLeadingSpace(strbufTagStart, tabSpace,
										   mExcelUtil.getStartXMLTag(tagName));
		// The cell value goes through substituteChars before it is placed between the tags.
		strbufTagStart.append(mExcelUtil.substituteChars(cellValue));
		strbufTagStart.append(mExcelUtil.getEndXMLTag(tagName));
		writer.println(strbufTagStart);
		strbufTagStart.setLength(0);


	}
}
