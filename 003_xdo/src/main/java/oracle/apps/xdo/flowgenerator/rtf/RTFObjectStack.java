/*
 * A stack of objects being rendered that also hands out the paragraph, table and list renderers.
 * It counts the RTFFTable objects on it as the nest level and records a parent object on each push
 * and pop. Only the overridden push and pop keep these values; inherited Vector methods such as
 * add or remove bypass them.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.rtf.table.RTFFTable;

public class RTFObjectStack extends Stack
{
	public static final String RCS_ID =
		"$Header: RTFObjectStack.java 115.5 2005/05/14 01:02:18 asmith noship $";

	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

	private ParagraphRender mParaRender;
	private oracle.apps.xdo.flowgenerator.rtf.table.TableRender 	mTableRender;
	private ListRender  	mListRender;

	private int mNestLevel;
	private Object mParent;

	public RTFObjectStack(ParagraphRender paraRender, oracle.apps.xdo.flowgenerator.rtf.table.TableRender tableRender, ListRender listRender)
	{
		this.mParaRender  =  paraRender;
		this.mTableRender =  tableRender;
		this.mListRender  =  listRender;
		this.mNestLevel   =  0;
	}

	public ParagraphRender getParagraphRender()
	{
		return mParaRender;
	}

	public oracle.apps.xdo.flowgenerator.rtf.table.TableRender getTableRender()
	{
		return mTableRender;
	}

	public ListRender getListRender()
	{
		return mListRender;
	}

	public Object push(Object obj)
	{
		if (!super.empty())
		{
			// The old top becomes the parent before the push, so after pushing A then B the parent
			// is A; pushing onto an empty stack leaves mParent unchanged.
			mParent = super.peek();
		}

		Object ret = super.push(obj);

		if (obj instanceof RTFFTable)
		{
			mNestLevel++;
    	}

		return ret;
	}

	public Object pop()
	{
		// Unlike Stack.pop, an empty stack yields null instead of throwing EmptyStackException.
		Object obj = null;
		if (!super.empty())
		{
			obj = super.pop();

			if (obj instanceof RTFFTable)
			{
				mNestLevel--;
    		}
		}

		// After a pop the parent is the new top, not the element below it: push A, B, C, then pop,
		// and the parent is B.
		if (!super.empty())
		{
			mParent = super.peek();
		}
		else
		{
			mParent = null;
		}
		return obj;
	}

	public int getNestLevel()
	{
		return mNestLevel;
	}

	public Object getParent()
	{
		return mParent;
	}
}
