package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/** Paragraph for generating eft templates. */
public class EFTParagraph extends RTFParagraph implements EFTTransformable {
  public static final String RCS_ID =
    "$Header: EFTParagraph.java 115.11 2006/09/22 18:34:49 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  public EFTParagraph(RTFGroupProvider groupProvider) {
    super(groupProvider);
  }

  /**
   * Implementation of EFTTransformable interface.
   * @param document The XMLDocument.
   * @param parent Parent node.
   * @param context Node the resulting cell is appended to.
   * @param outerEFTBlock Whether a cell should be generated.
   * @return The context node.
   */
  public Node getTransformedEFT(XMLDocument document, Node parent, Node context,
    boolean outerEFTBlock) {
    if (hasText()) {
      String output = getText();

      // A cell is created only for an outer EFT block with non-empty text. Otherwise the text is
      // dropped, but it is still cleaned below.
      if ((output.length() > 0) && outerEFTBlock) {
        StringBuffer text = new StringBuffer(output.length());
        Node block = document.createElement("xdo-eft-cell");
        new FOContext(parent, context, block);

        // The pending last line is added first so the cell includes it. Only String entries are
        // concatenated.
        mFormerLines.addElement(mLastLine.toString());
        int lineCount = mFormerLines.size();

        for (int i = 0; i < lineCount; i++) {
          Object line = mFormerLines.elementAt(i);

          if (line instanceof String)
            text.append(line.toString());
        }

        // Append the resulting string.
        context.appendChild(block);
        // The cell is attached before its text node is added, and the return value is always the
        // unchanged context.
        block.appendChild(document.createTextNode(text.toString()));
      }
    }

    //clean-up text data from the former transformations
    cleanText();
    // Return the context node.
    return context;
  }
}
