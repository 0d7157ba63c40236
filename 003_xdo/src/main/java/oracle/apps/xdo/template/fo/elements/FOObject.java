package oracle.apps.xdo.template.fo.elements;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.NoAvailableAreaException;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.xdofo.XDOFOTab;
import oracle.apps.xdo.template.fo.util.TabStopInfo;

/**
 * Node of the formatting-object tree. It holds resolved properties, parent and children, the
 * shared area tree and the layout counters.
 */
public class FOObject
{
    public static final String RCS_ID = "$Header: FOObject.java 115.17 2006/08/30 18:06:37 asmith noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");
    public static final byte BLOCKDIR   = 1;
    public static final byte INLINEDIR  = 0;
    /**
     * isFinishedRendering is true only for RDR_FINISHED.
     */
    public static final byte RDR_FINISHED = 1;
    public static final byte RDR_NOTFINISHED = 0;
    
    public FOProperties mProperties;
    public boolean mCanHaveText;
    public FOObject mParent;
    private byte mRenderingStatus;

    protected byte mStackDir;
    protected Vector mChildren;

    protected byte mLayoutCount;
    
    public AreaTree  mATree;
    protected ResumeInfo mResumeInfo;

    private AreaObject mCurArea;
   
    protected int mIndentShift;
    
    protected byte mPageBadStatusCount;
    
    protected byte mPageLastStatus;

    public FOObject()
    {
        this.mPageLastStatus = Status.ST_OK;
        this.mIndentShift = 0;
        this.setRenderingStatus(RDR_NOTFINISHED);
    }

    /**
     * Links this object to its parent and resolves its properties. The root gets no area tree here
     * and skips attribute-set expansion. mChildren is created only at the end, so addChild on this
     * object fails before init has run.
     */
    public void init(FOObject parent, SimpleProperties prop)
    {
        mStackDir = BLOCKDIR;
        mCanHaveText = false;

        if( parent==null )
            mProperties = new FOProperties(null, prop) ;
        else
        {
            // Must precede the expansion below, which reads attribute-sets from mATree.
            mATree = parent.mATree;

            /*
             * Expand xdofo:use-attribute-sets of this element.
             *
             * Two following cases should be considered.
             *  i. "a b", where a and b inherits c (xdofo:use-attribute-sets="c").
             *     In this case we need to look at each attribute-set's
             *     use-attribute-sets, and need to consider the order of
             *     precedence of attributes.
             * ii. "a", where a inherits c (xdofo:use-attribute-sets="c").
             */

            //Expand use-attribute-sets to this element for simple style property.
            expandAttributeSet(prop, false);

            // Built after expansion so the merged attribute-set properties are included.
            mProperties = new FOProperties(parent.mProperties, prop) ;

            //Add this element as parent's children
            this.setParent(parent);
            parent.addChild(this);
        }

        mChildren = new Vector(3);
        mResumeInfo = new ResumeInfo();
    }


    /**
     * Merges each space-separated attribute-set named by xdofo:use-attribute-sets into prop, in
     * token order. An undefined name throws ReferenceNotFoundException.
     */
    protected void expandAttributeSet(SimpleProperties prop, boolean skipUnknown)
    {
        SimpleProperties props = prop;
        String attset = props.getProperty(AttrKey.FO_XDOFO_USE_ATTRIBUTE_SETS);

        if(attset == null) return;

        StringTokenizer st = new StringTokenizer(attset, " ");
        while(st.hasMoreElements())
        {
            //Get the properties for the attribute-set's simple style property
            Hashtable insetset = getAttributeSet(st.nextToken());

            //Merge the properties from the attribute-sets
            props.addProperties(insetset);
        }

        // The simple style property 'xdofo:use-attribute-sets' was expanded
        // into the props, so we don't need it anymore
        props.remove("xdofo:use-attribute-sets");
    }

    /**
     * Get the simple style property of the attribute-set specified by the name.
     * If the attribute-set inherits another using the 'xdofo:use-attribute-sets'
     * property in it, we need to expand the inherited simple style properties.
     */
    private Hashtable getAttributeSet(String name)
    {
        // Returns the stored table itself and merges inherited sets into it in place, so every
        // later user of this attribute-set sees the expanded entries.
        Hashtable props = (Hashtable) mATree.mAttributeSet.get(name);

        if(props==null)
            throw new ReferenceNotFoundException(
                "attribute-set '" + name + "' is not defined." );

        String attset = (String) props.get(AttrKey.FO_XDOFO_USE_ATTRIBUTE_SETS);

        if(attset==null) return props;

        /*
         * The attribute-set inherits other attribute-sets; expand them.
         */
        Hashtable expandedProps = new Hashtable();

        StringTokenizer st = new StringTokenizer(attset, " ");

        /*
         * Order of preference : props > expandedProps
         */
        while(st.hasMoreElements())
        {
            // skipUnkown is true, so a later token overwrites an earlier one: with "c d" both
            // defining a key, d's value wins.
            expandAttributeSet(st.nextToken(), expandedProps, true);
        }

        Enumeration propNames = expandedProps.keys();
        Object name_;
        while(propNames.hasMoreElements())
        {
            name_ = propNames.nextElement();
            // The set's own entries win over inherited ones. Example: a has color=red and inherits
            // c with color=blue, size=10; a ends with color=red, size=10.
            if(props.get(name_) == null)
            {
                props.put(name_, expandedProps.get(name_));
            }
        }

        // All properties of this xdofo already are in props.
        // There is no need to use-attribute-sets
        props.remove("xdofo:use-attribute-sets");

        return props;
    }

    /**
     * Resolves the named set recursively, merging its own inherited sets into the stored table
     * first, then copies its entries into properties. When skipUnkown is true existing keys are
     * overwritten; otherwise only absent keys are filled.
     */
    private void expandAttributeSet(String name, Hashtable properties, boolean skipUnkown)
    {
        Hashtable props = (Hashtable) mATree.mAttributeSet.get(name);

        if(props==null)
            throw new ReferenceNotFoundException(
                "attribute-set '" + name + "' is not defined.");

        String attset = (String) props.get(AttrKey.FO_XDOFO_USE_ATTRIBUTE_SETS);
        if (attset != null) {
            Hashtable expandedProps = new Hashtable();

            StringTokenizer st = new StringTokenizer(attset, " ");

            /*
             * Order of preference : props > expandedProps
             */
            while(st.hasMoreElements())
                expandAttributeSet(st.nextToken(), expandedProps, true);

            Enumeration propNames = expandedProps.keys();
            Object name_;
            while(propNames.hasMoreElements()) {
                name_ = propNames.nextElement();
                if (props.get(name_) == null)
                    props.put(name_, expandedProps.get(name_));
            }
            // All properties of this xdofo already are in props.
            // There is no need to use-attribute-sets
            props.remove("xdofo:use-attribute-sets");
        }

        Enumeration propNames = props.keys();
        Object name_;
        while(propNames.hasMoreElements()) {
            name_ = propNames.nextElement();

            if (skipUnkown)
                properties.put(name_, props.get(name_));
            else if (properties.get(name_) == null)
                properties.put(name_, props.get(name_));
        }
    }


    public void end()
    {
    }

    /**
     * Sets flag of rendering status of this object, which is flagged as
     * 1 when this object is finished to layout, otherwise 0.
     */
    public void setRenderingStatus(byte bStatus)
    {
    	mRenderingStatus = bStatus;
    }
    
    public byte getRenderingStatus()
    {
    	return mRenderingStatus;
    }
    
    public boolean isFinishedRendering()
    {
    	if( getRenderingStatus()==RDR_FINISHED )
    		return true;
    	else
    		return false;
    }
    

    public void addChild(FOObject child)
    {
        mChildren.addElement(child);
    }


    /**
     * Returns the live vector, so changes made by the caller change this object's children.
     */
    public Vector getChildren() {
        return mChildren;
    }

    public void setParent(FOObject parent)
    {
        mParent = parent;
    }
    public FOObject getParent()
    {
        return mParent;
    }


    /**
     * This function unregisters all IDs in the entire FOObject Tree.
     */
    public void unregisterId(IDManager idm)
    {
        //Unregister IDs
        String id;

        id = mProperties.getProperty(AttrKey.FO_ID);
        if( id!=null ) {
            idm.unregisterId(id);
        }

        if( mChildren!=null )
        {
            //Unregister IDs of all the children
            int size = mChildren.size();

            for( int i=0; i<size; i++ )
            {
                FOObject child = (FOObject)mChildren.elementAt(i);
                child.unregisterId(idm);
            }
        }
    }


    /**
     * Sums this object's mIndentShift with every ancestor's. Example: own 5, parent 10,
     * grandparent 0 gives 15.
     */
    protected int computeIndentShift()
    {
        FOObject p = mParent;
        
        int shift = mIndentShift;

        while (p != null)
        {
            shift+= p.mIndentShift;
            
            p = p.mParent;
            
        }
        
        return shift;
    }
    
    /**
     * Clipping applies only on a repeated layout (mLayoutCount non-zero). For example, a
     * predefined height of 500 with 300 available becomes 300.
     */
    protected void updatePredefinedLength(AreaObject obj, AreaInfo aInfo)
    {
        // On a repeated layout, clip the predefined width and height of the
        // area to the length available in the parent (AreaInfo).
        if (mLayoutCount != 0)
        {
            if (obj.mPredefinedHeight > aInfo.mRectangle.height)
                obj.mPredefinedHeight = aInfo.mRectangle.height;
            
            if (obj.mPredefinedWidth > aInfo.mRectangle.width)
                obj.mPredefinedWidth = aInfo.mRectangle.width;

            // A negative available width or height throws, after clipping has already changed the
            // area.
            if (aInfo.mRectangle.width<0 || aInfo.mRectangle.height<0)
            {
                throw new NoAvailableAreaException(
                    "object = '" + obj .toString()+
                    "', aInfo: (x, y, w, h) = (" + aInfo.mRectangle.x +
                    ", " + aInfo.mRectangle.y +
                    ", " + aInfo.mRectangle.width +
                    ", " + aInfo.mRectangle.height + ")");
            }
        }
    }

    /**
     * Handles status 12 only and returns true when it did. The chunk-end child is dropped from
     * mChildren, and the dummy line area is flagged for resuming, recorded as the current area and
     * given the status areas.
     */
    protected boolean chunkEndCheck(Status status, FOLayoutable foObj,
                                    AreaObject dummyLineArea)
    {
        // Status 12: a chunk has ended
        if (status.mStatus == Status.ST_CHUNK_END)
        {
            if (foObj instanceof FOChunkEnd)
            {
                mChildren.removeElement(foObj);
            }

            dummyLineArea.setResumeFlag();

            mResumeInfo.setCurrentArea(dummyLineArea);

            dummyLineArea.addChild(mATree.mIdMgr, status.mAreaList);

            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Shifts the areas that follow a tab horizontally. A null tab does nothing.
     */
    protected void performTabShift(XDOFOTab foObj, Status status, AreaInfo aInfo)
    {
        int currentX = 0;

        if (foObj != null)
        {

            // If the previous sibling is a tab that opened a new line, that tab is used instead,
            // and the shift starts at minus its tab area width.
            FOObject previousSibling = foObj.getPreviousSibling();
            if (previousSibling != null
                && previousSibling instanceof XDOFOTab)
            {
                XDOFOTab prev = (XDOFOTab)previousSibling;
                if (prev.getCreatedNewLine() == true)
                {
                    foObj = prev;
 
                    currentX -=
                        foObj.getTabArea().mCombinedRect.getAreaWidth();
                }
            }

            int tabType = foObj.getTabType();
            // Only tab types 1 and 2 shift the following areas
            if ((tabType == TabStopInfo.CENTER_TAB_TYPE || tabType == TabStopInfo.RIGHT_TAB_TYPE)
                && ! status.mAreaList.isEmpty())
            {

                // The first area's width and the right edge (x + width, e.g. 72 + 468 = 540) set
                // the tab's width. Every area's x then moves by the same offset.
                int firstWidth =
                    ((AreaObject)status.mAreaList.firstElement()).
                    mCombinedRect.getAreaWidth();

                int rightPos = aInfo.mRectangle.x
                    + aInfo.mRectangle.width;

                currentX += foObj.autoSetWidthBasedOnTabType(
                    firstWidth, rightPos);

                Vector childList = status.mAreaList;
                int sz = childList.size();
                for (int j = 0; j < sz; j++)
                {
                    ((AreaObject)childList.elementAt(j))
                        .mCombinedRect.changeX(currentX);
                }

            }
        }
    }

    protected void setCurArea(AreaObject curArea)
    {
        mCurArea = curArea;
    }

    protected AreaObject getCurArea()
    {
        return mCurArea;
    }
}
