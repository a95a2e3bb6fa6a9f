package mdsc.core.script.element.action.file;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.exception.ValidationException;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.SkipBlockEditor;
import mdsc.widget.editor.FixedOrRelativeEditor;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.SortByScriptElement;

/**
 * PlaceNtfsSystemFiles script element.
 */
public class PlaceNtfsSystemFiles extends ScriptElement {

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The editors exist only while the panel is shown and are rebuilt by createPanel, so they are
     * not serialized.
     */
    private transient SkipBlockEditor sortByEditor = null;
    private transient FixedOrRelativeEditor sizeEditor = null;
    
	/**
     * Constructor for a PlaceNtfsSystemFiles script element.
     * 
     * @param value element's value
     * @param conf ScriptConfiguration instance
     */
    private PlaceNtfsSystemFiles(ScriptConfiguration conf, Object value) {
    	
    	super(conf);
   		// Goes through the overridden setValue, so any value that is not a four-element String
   		// array is replaced by the defaults.
   		setValue(value);
    }

    //#######################
    // Object implementation
    //#######################
	
	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {
		
		return create(configuration, value);
	}
	
	@Override
	public final String getTypeName() {
	    return "PlaceNtfsSystemFiles";
	}

	@Override
	public final void setValue(Object value) {		
		
		// The value layout is fixed: [0] the sort order name, [1] and [2] the SkipBlock arguments,
		// [3] the size expression. A wrong length is replaced by the defaults rather than
		// rejected.
		super.setValue(
				(value==null) || !(value instanceof String[]) || (((String[])value).length != 4) ? 
				getDefaultValue() : value);
	}
	
	@Override
	public final Object getDefaultValue() {
		String[] defaults = new String[4];
		
		// The default sort order is the first entry of the configured sort-order list; that list
		// must not be empty.
		defaults[0] = ((IScriptElement)ScriptFileReader.sortOrderElements(config).get(0)).getTypeName();
		// Entries [1] and [2] stay null, meaning no SkipBlock; writeBody tests [1] for this.
		defaults[3] = "MftSize * 0.1"; 
		return defaults;
	}
	
	@Override
	protected final JPanel createPanel() {
		JPanel contents = new JPanel(new TableLayout(
				new double[][] {
						{ TableLayout.PREFERRED }, 
						{ TableLayout.PREFERRED, TableLayout.PREFERRED }}));
		String[] value = (String[])getValue();
		String[] defaultValue = (String[])getDefaultValue();
		
		contents.setBackground(null);
		contents.setToolTipText(getDescription());
		sortByEditor = new SkipBlockEditor(this, currentMode, config, 
				config.getVersion().isAtLeast(new Version(4, 3, 0, -1)));
		sortByEditor.setToolTipText(getDescription());
		// Only the first three entries go to the sort editor; the size entry is handled by its own
		// editor below.
		sortByEditor.setDefaultValue(new String[] { defaultValue[0], defaultValue[1], defaultValue[2] });
		sortByEditor.setValue(new String[] { value[0], value[1], value[2] }, true);
		sortByEditor.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(Color.BLACK), 
				MDSC.getMessages().getMessage("Sorting order")));
		sizeEditor = new FixedOrRelativeEditor(this, currentMode, "Size of the NTFS reserved area",
				ScriptFileReader.volumeVariableElements(config));
		sizeEditor.setToolTipText(getDescription());
		// The editor's default is the "MftSize * 0.1" default from getDefaultValue.
		sizeEditor.setDefaultValue(defaultValue[3]);
		sizeEditor.setValue(value[3], true);
		contents.add(sortByEditor, "0,0");
		contents.add(sizeEditor, "0,1");
		return contents;
	}
	
    @Override
    protected final void writeBody(OutputStreamWriter out, int spaces) throws IOException {
    	String[] value = (String[])getValue();
    	
    	// With no SkipBlock this writes, for example, "PlaceNtfsSystemFiles( SortByName, MftSize *
    	// 0.1 )"; only [1] is tested, so [2] is written whenever [1] is set.
    	out.write(getTypeName()+"( "+value[0]+
        		(value[1] == null ? "" : " SkipBlock( "+value[1]+", "+value[2]+" )")+
        		", "+value[3]+" )");
    }
    
    //#####################
    // Auxiliary functions
    //#####################

    /**
     * Creates a PlaceNtfsSystemFiles script element.
     * 
     * @param configuration A ScriptConfiguration instance.
     * 
     * @return A PlaceNtfsSystemFiles instance.
     */
    public static IScriptElement create(ScriptConfiguration configuration, Object value) {
    	
        return new PlaceNtfsSystemFiles(configuration, value);
    }
    
    /**
     * Parse a PlaceNtfsSystemFiles script fragment, which is expressed as follows:
     * <code>
     * PlaceNtfsSystemFiles <br/>
     * ( <br/>
     *   SortOrder, <br/>
     *   Size of the NTFS reserved area <br/>
     * ) <br/>
     * </code>
     * 
     * @param configuration A ScriptConfiguration instance.
     * @param inFile A ScriptFileReader instance pointing after 
     * 'PlaceNtfsSystemFiles' that contains the script fragment.
     * 
     * @return A PlaceNtfsSystemFiles element.
     * @throws ValidationException 
     * @throws UnknownElementException if an unexpected token is read
     */
    @Override
    public final IScriptElement parse(ScriptFileReader inFile,
    		ScriptConfiguration configuration) throws IOException, 
    		ValidationException, UnknownElementException {
    	
    	String[] values;
    	String size;
    	
    	expectChar(inFile, '(');
       	// Reads the sort order and an optional SkipBlock into three entries, which become [0] to
       	// [2] of the value.
       	values = SortByScriptElement.parseParameters(inFile, configuration);
    	expectChar(inFile, ',');
    	// The size is kept as raw expression text and is not evaluated here.
    	size = readValue(inFile);
    	expectChar(inFile, ')');
		return create(configuration, new String[] { values[0], values[1], values[2], size });
    }

	@Override
	public final void accept(Object element, Object value) {
		// Rebuilds the whole four-element value from both editors, so it works only while the
		// panel exists. The element and value arguments are ignored and the change is reported as
		// this element.
		String[] sortByValue = (String[])sortByEditor.getValue();
		super.accept(this, new String[] { sortByValue[0], sortByValue[1], sortByValue[2], (String)sizeEditor.getValue() });
	}
}
