/*
 * Renders a table-of-contents field as XSL-FO and keeps each entry inside the XSLT loops and
 * conditions that enclose its target. renderTOC builds either a hyperlink or a page reference from
 * the field instruction, applies the paragraph's line height and tab stops, and dots the last
 * leader. For page references it puts a page-number-citation inside the link, may lift the entry
 * out of nested xsl:for-each blocks with moveUpTOC, and registers the entry in a shared Hashtable
 * from ContextPool slot 2. syncTocBlocks pairs that entry with a context cached under the same
 * destination id, so whichever of the two is registered second copies the enclosing xsl:
 * instructions around the entry.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.apps.xdo.template.rtf.util.ContextStack;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class RTFToc implements XSLFOConstants {

	public static final String RCS_ID = "$Header: RTFToc.java 115.4 2003/12/19 01:25:44 xdodev noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

	// Moves the cached toc blocks for pid up through the enclosing xsl: contexts until fo:flow is reached
	public final static void syncTocBlocks(XMLDocument doc, String pid, Node tocContext, Hashtable ols)
	{
		// Entries are keyed with a "toc" prefix so they don't clash with contexts keyed by the
		// bare pid; for example, pid "x1" gives "tocx1".
		String tocPid = "toc"+pid;
		Element context = (Element)tocContext.getParentNode();
		String contextName = context.getTagName();

		// No entry has been rendered for this pid yet, so the context is stored and the copying
		// waits for renderTOC to register the entry.
		if (!ols.containsKey(tocPid))
			ols.put(pid,tocContext); // cache the context until the toc entry shows up
		else
		{
			// toc context stack
			ContextStack foTocStack = (ContextStack)ContextPool.getContext(doc, 3);
			Element tblock = (Element)ols.get(tocPid); // the current set of blocks
			// Each detached fragment top takes the next entry down the context stack: first
			// size-1, then size-2, and so on.
			int tocLevel = 1;

			while (!"fo:flow".equals(contextName))
			{
				// reached the top of a detached fragment, continue with the stacked contexts
				if (contextName.startsWith("fo:") && context.getParentNode()==null && foTocStack.size()>0)
				{
					// For example, with three stacked contexts the first jump reads nodeAt(2) and
					// the next reads nodeAt(1).
					context = (Element)foTocStack.nodeAt(foTocStack.size()-tocLevel++);
					contextName = context.getTagName();
					// When the stacked context is fo:flow itself, the walk moves to its last
					// child, so it goes on climbing from the flow's latest content instead of
					// stopping.
					if (contextName.equals("fo:flow"))
						context = (Element)context.getLastChild();
					contextName = context.getTagName();
				}
				if (contextName.startsWith("xsl:"))  // we've hit some instructions
				{
					// The same table also maps each original xsl: element to its copy, so later
					// entries under the same instruction can find that copy.
					Element currOL = (Element)ols.get(context);
					// A shallow clone keeps the instruction and its attributes but none of its
					// children.
					Element copy = (Element)context.cloneNode(false);
					if ("xsl:for-each".equals(contextName)) FOTemplate.addPositionVariable(doc, copy);
					FOContext.removeAttribute(copy, "xdo-id");
					// When a copy of this instruction already exists, its own ancestors were
					// copied earlier, so the block is appended there and the walk ends.
					if (currOL!=null) // we've already got a copy of this context, use it
					{
						currOL.appendChild(tblock);
						break;
					}
					// The copy is placed with the current block through
					// FOContext.insertContextBefore, and the copy becomes the block carried
					// further up.
					FOContext.insertContextBefore(copy, tblock);
					ols.put(context, copy);
					tblock = copy;
				}

				// going up once
				context = (Element)context.getParentNode();
				if (context != null)
				{
					contextName = context.getTagName();
					continue;
				}
				// With no parent and an empty context stack there is nothing left to climb.
				if (foTocStack.size()==0)
					break;
			}
			// The entry key is dropped, so a later call for the same pid caches a new context.
			ols.remove(tocPid);
		}
	}

	/**
	 * Applies only when the entry's parent is an xsl:for-each. While the entry's start-indent is
	 * not greater than the reference sibling's, it climbs one level and compares with that
	 * ancestor's second child. For example, an entry at 10pt beside a sibling at 20pt climbs. If
	 * it climbed at least once, the entry is detached and appended as the last child of the
	 * ancestor it reached.
	 */
	protected final static void moveUpTOC(Element elem1)
	{
		Node prevNode, parentNode1 = elem1.getParentNode();
		Node sibling = elem1.getPreviousSibling();
		if ("xsl:for-each".equals(((Element)parentNode1).getTagName()))
		{
				float tocStartIndent = FOContext.parseAttributePointValue(elem1, "start-indent");
				int tocLevels = 0;

				while (!(tocStartIndent >
						FOContext.parseAttributePointValue((Element)sibling, "start-indent"))
						&& "xsl:for-each".equals(((Element)parentNode1).getTagName()))
				{	// dig up
					parentNode1 = parentNode1.getParentNode();
					sibling = parentNode1.getFirstChild().getNextSibling();
					tocLevels++;
				}

				if (tocLevels>0)
				{
					prevNode = elem1.getParentNode();
					prevNode.removeChild(elem1);
					parentNode1.appendChild(elem1);
				}
		}
	}

	public static final Node renderTOC(RTFFieldInstruction field, RTFFieldResult fieldNode,
				RTFParagraph para, int lineHeight, boolean inflateFont, XMLDocument newFrag, Node context, Node parent) {

		Node result = parent;
		Node lastRenderable = null;

		FOReferencable rr;
		// inflateFont picks a hyperlink; otherwise a page reference is built. Both take the
		// trimmed instruction text.
		if (inflateFont)
			rr = new RTFHyperlink(field.getInstructionAsString().trim());
		else
			rr = new RTFPageRef(field.getInstructionAsString().trim());

		// The reference is given the parent's current child count as its start point.
		rr.setStartPoint(parent.getChildNodes().getLength());

		Vector tabStops = para.getTabStops();

		fieldNode.setLi(lineHeight);
		// Every tab stop position is passed to the field result, in paragraph order.
		for (int i = 0; i < tabStops.size(); i++) {
			fieldNode.setTx(((RTFTabStop)tabStops.elementAt(i)).getTx());
		}

		lastRenderable = fieldNode.getTransformedFO(newFrag, context, parent);

		NodeList fos = ((XMLElement)lastRenderable).getChildrenByTagName("fo:leader");
		// Only the last leader changes: its fixed length is removed so the dots fill the line.
		if (fos.getLength() > 0)
		{
			Element leader = (Element)fos.item(fos.getLength()-1);
			FOContext.removeAttribute(leader, "leader-length");
			leader.setAttribute("leader-pattern", "dots");
		}

		rr.getTransformedFO(newFrag, context, parent );

		Element resultNode;
		Element textNode;
		String destination;

		if (!inflateFont) {
			// replace the first child of the link with an empty copy of it
			resultNode = (Element) parent.getLastChild();
			textNode = (Element) resultNode.getFirstChild().cloneNode(false);
			resultNode.removeChild(resultNode.getFirstChild());
			resultNode.appendChild(textNode);
			// get the internal destination from the link, glue it to the
			// page number node, and put that into the copy
			resultNode = FOTemplate.createFOElement(newFrag,
					             "page-number-citation");
			// The link is still the parent's last child here, because the citation was created but
			// not yet added to the parent.
			destination = ((Element) parent.getLastChild()).getAttribute("internal-destination");
			resultNode.setAttribute("ref-id", destination);
			textNode.appendChild(resultNode);

			moveUpTOC((Element)lastRenderable);

			String tocPid = "toc"+destination;
			// intermediate blocks
			Hashtable ols = (Hashtable)ContextPool.getContext(newFrag, 2);
			// If the destination's context was cached earlier by syncTocBlocks, the pairing
			// completes right away; otherwise it waits for that call.
			ols.put(tocPid,parent);

			if (ols.containsKey(destination))
				syncTocBlocks(newFrag,destination,(Node)ols.get(destination),ols);

		}

		((Element)lastRenderable).setAttribute("text-align", "justify");

		return lastRenderable;
	}


}
