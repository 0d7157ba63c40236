/*
 * Renders one paragraph of a text shape as an SVG text element. getTransformedSVG records the
 * scale ratios and builds a style string from the inherited RTF paragraph fields through the
 * private getters, then attaches the element under the caller's parent. The font and colour
 * getters read their tables from mGroupProvider, so those groups must be filled before rendering.
 */
package oracle.apps.xdo.template.rtf.shape;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.apps.xdo.template.rtf.group.RTFColor;
import oracle.apps.xdo.template.rtf.group.RTFFont;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class RTFShapeParagraph.java
 * in package oracle.apps.xdo.template.rtf.shape
 **/
public class RTFShapeParagraph extends RTFParagraph
		       implements SVGTransformable
{
	public static final String RCS_ID =
		"$Header: RTFShapeParagraph.java 115.4 2005/12/27 11:55:46 devuser noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

	/**
	 * Holds sub-paragraphs; clone gives each copy its own empty vector, so a copy never shares
	 * this list with the original.
	 */
	protected Vector mSubParagraphs = new Vector(10);
	
	protected float mRatioX = 1.0f;
	protected float mRatioY = 1.0f;

	public RTFShapeParagraph(Object pGroupProvider)
	{
		super(pGroupProvider);
	}

	public void begingroup()
	{
		super.begingroup();
	}

	public void endgroup()
	{
		super.endgroup();
	}

	private final float getFontSize()
	{
		// Halves mFs and scales it by the horizontal ratio: mFs 24 at ratio 1.5 gives 18.
		return mRatioX * mFs / 2.0f;
	}

	private final String getFontFamily()
	{
		String r = null;
		// Font entries are keyed by the decimal string of the font index, so index 3 is looked up
		// as "3"; a missing entry falls back to Times New Roman.
		Hashtable fonts = mGroupProvider.getFontGroup().getFonts();

		if (mF >= 0)
		{
			RTFFont font = (RTFFont)fonts.get(String.valueOf(mF));
			if (font!=null)
			{
			  r = font.toFontString();
			}
			else
			{
			  r = "Times New Roman";
			}
		}
		else if (mF == -2)
		{
			// Index -2 selects this fixed family; any other negative index falls back to Times New
			// Roman.
			r =  "Albany WT J";
		}
		else
		{
			r = "Times New Roman";
		}

		return r;
	}
	private final String getFontWeight()
	{
		String r = null;

		if (mB)
		{
			r = "bold";
		}
		else
		{
			r = "normal";
		}

		return r;
	}

	private final String getFontStyle()
	{
		String r = null;

		if (mI)
		{
			r = "italic";
		}
		else
		{
			r =  "normal";
		}

		return r;
	}

	private final String getFontDecoration()
	{
		String r = null;
 
		if (mUl)
		{
			r = "underline";
		}
		else
		{
			r = "none";
		}

		return r;
	}

	private final String getFontColor()
	{
		String r = null;

		Vector colors = mGroupProvider.getColorGroup().getColors();

		// mCf is a 1-based colour index: 1 reads element 0 of the table, while 0 or a value past
		// the table's size gives black.
		if (mCf > 0 && mCf <= colors.size())
		{
			r = ((RTFColor)colors.elementAt(mCf-1)).toHexString();
		}
		else
		{
			r = "black";
		}

		return r;
	}

	public Node getTransformedSVG(XMLDocument pDocument,
				      Node pParent,
				      float pX,
				      float pY,
				      float pRatioX,
				      float pRatioY,
				      float pHorizontalInset,
				      float pVerticalInset)
	{
		mRatioX = pRatioX;
		mRatioY = pRatioY;

		float fontSize = getFontSize();

		Element textElement = FOTemplate.createSVGElement(pDocument, "text");
		textElement.setAttribute("x", String.valueOf(pX));
		// y is shifted down by one font size from pY, so 12-point text placed at pY 100 gets y
		// 112.
		textElement.setAttribute("y", String.valueOf(pY + fontSize));

		StringBuffer style = new StringBuffer(100);
		// For outline text (mOutl), the colour moves from fill to stroke and fill becomes none;
		// otherwise the text is filled and has no stroke.
		style.append("font-size:").append(fontSize).append(";")
			.append("font-family:'").append(getFontFamily()).append("'")
			.append(";font-weight:").append(getFontWeight()).append(";")
			.append("font-style:").append(getFontStyle()).append(";")
			.append("font-decoration:").append(getFontDecoration()).append(";")
			.append("fill:").append(mOutl?"none":getFontColor()).append(";")
			.append("stroke:").append(mOutl?getFontColor():"none");
		textElement.setAttribute("style", style.toString());
		// mHAlign 1 maps to center and 2 maps to right; any other value adds no alignment
		// attribute.
		switch(this.mHAlign)
		{
		case 1:
			textElement.setAttribute("xdofo:horizontal-align", "center");
			break;
		case 2:
			textElement.setAttribute("xdofo:horizontal-align", "right");
			break;
		}

		FOTemplate.createXSLElement(pDocument, "text");

		char ch;
		String line;
		line = getText();
		int length = line.length();
		StringBuffer buf = new StringBuffer(length+10);

		for (int j=0; j<length; j++)
		{
			ch = line.charAt(j);
			switch(ch)
			{
			case '\r':
				buf.append(ch).append('\n');
				break;
			case '\n':
				buf.append('\r').append(ch);
				break;
			default:
				buf.append(ch);
				break;
			}
		}

		pParent.appendChild(textElement);
		// The element is attached before its text tokens are parsed into it, and the method
		// returns the parent, not the new text element.
		RTFShapeSVGTranscoder.parseTextTokens(pDocument,textElement,getText());
		return pParent;
	}

	/**
	 *	Clones this paragraph and clears the copy's sub-paragraphs.
	 */
	public final synchronized Object clone()
	{
		RTFShapeParagraph pe = (RTFShapeParagraph)super.clone();
		pe.mSubParagraphs = new Vector(10);
		return pe;
	}

}
