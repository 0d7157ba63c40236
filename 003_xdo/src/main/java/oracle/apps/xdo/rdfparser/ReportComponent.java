/*
 * A named node in a tree of report objects: it keeps its child components in insertion order and
 * carries layout and display values such as source, orientation, size, location, alignment, text,
 * type and format settings, each read and written through plain accessors. Callers build the tree
 * with addComponent and walk it either through iterator or through the list returned by
 * getComponentsList.
 */
package oracle.apps.xdo.rdfparser;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.apps.fnd.common.VersionInfo;

public class ReportComponent
{
    public static final String RCS_ID = "$Header: ReportComponent.java 115.0 2006/10/21 01:41:14 devuser noship $";
    /**
     * Initializing this field calls VersionInfo.recordClassVersion when the class loads, which
     * registers RCS_ID under this package name.
     */
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.rdfparser");

    /**
     * The name can only be set here because no setter exists; the child list starts empty.
     */
    public ReportComponent(String name)
    {
        this._name = name;
        _objects = new ArrayList();
    }

    /**
     * Appends to the end of the child list with no check for null or duplicates, so a component
     * added twice is visited twice.
     */
    public void addComponent(ReportComponent component)
    {
         _objects.add(component);
    }

    /**
     * Walks the live child list; adding a component while this iterator is in use makes its next
     * call throw ConcurrentModificationException.
     */
    public Iterator iterator()
    {
        return _objects.iterator();
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it change this
     * component's children.
     */
    public ArrayList getComponentsList()
    {
        return this._objects;
    }

    /**
     * Never null here: the object is created with the component and no shown code replaces it.
     */
    public GeometryInfo getGeometryInfo()
    {
        return _geometryInfo;
    }

    public String getSource()
    {
        return _source;
    }

    public void setSource(String source)
    {
        _source = source;
    }

    public String getOrientation()
    {
        return _orientation;
    }

    public void setOrientation(String orientation)
    {
        this._orientation = orientation;
    }

    public void setHeight(double height)
    {
        this._height = height;
    }

    public double getWidth()
    {
        return _width;
    }


    public void setWidth(double width)
    {
        this._width = width;
    }

    public void setLocation(Location location)
    {
        this._location = location;
    }

    public Location getLocation()
    {
         // Until setLocation is called this is the Location created at (0.0, 0.0).
         return this._location;
    }

    public String getText()
    {
        // The text lives in _cDATA, the same field setText writes.
        return _cDATA;
    }

    public void setText(String text)
    {
        _cDATA = text;
    }

    public void setType(String type)
    {
        _type = type;
    }

    public String getType()
    {
        return _type;
    }

    public String getName()
    {
        return _name;
    }

    public String getAllignment()
    {
        return _allignment;
    }

    public void setAllignment(String allignment)
    {
        this._allignment = allignment;
    }

    public String getFormatTrigger()
    {
        return _formatTrigger;
    }

    public void setFortmatTrigger(String formatTrigger)
    {
        this._formatTrigger = formatTrigger;
    }

    public String getDisplayFormat()
    {
        return _displayFormat;
    }

    public void setDisplayFortmat(String displayFormat)
    {
        this._displayFormat = displayFormat;
    }

    protected GeometryInfo _geometryInfo = new GeometryInfo();
    protected String _source;
    protected String _name;
    protected String _printDirection;
    protected Integer _maxRecordsPerPage;
    protected Integer _minWidowRecords;
    protected String _columnMode;
    protected double _horizSpaceBetweenFrames;
    protected double _vertSpaceBetweenFrames;
    protected int _widthInChar;
    protected int _heightInChar;
    protected String _orientation;
    protected int _horizontalPanelPerPage;
    protected int _verticalPanelPerPage;
    protected double _height;
    protected double _width;
    private Location _location = new Location(0.0, 0.0);
    protected String _allignment;
    protected String _cDATA;
    protected String _type;
    protected String _formatTrigger;
    protected String _displayFormat;
    protected ArrayList _objects;
}
