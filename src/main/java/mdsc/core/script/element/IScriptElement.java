/*
 * Common contract for script elements. Each element carries a value and a config, writes itself to
 * a script stream, parses its own syntax from a ScriptFileReader, offers an editing panel and
 * converts to another configuration. Elements pass change notices along through listeners
 * registered with addListener and notified through fireChanged.
 */
package mdsc.core.script.element;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JPanel;

import mdsc.exception.ValidationException;
import mdsc.exception.UnknownElementException;
import mdsc.Callback;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.Version;
import mdsc.core.script.ScriptFileReader;
import mdsc.ElementUpdater;

/**
 * All Elements use this interface.
 */
public interface IScriptElement extends Serializable, Callback, ElementUpdater {
	
	public Version getVersion();
	/** Returns config context reference */
	public ScriptConfiguration getConfiguration();
	public String getTitle() ;
	public void setTitle(String t);
	/** The element type */
	public String getTypeName();
	public String getDescription();
	public Object getValue();
	public void setValue(Object t);
	public void setActive(boolean a);
	public boolean isActive();
	public void setEditMode();
	public void setMode(int mode);
	public void addListener(ElementUpdater l);
	public ArrayList getListeners();
	public void setListeners(ArrayList l);
	public void fireChanged(int eventId);
	public void write(OutputStreamWriter w, int indent) throws IOException ;
	/**
	 * The shown implementations start reading at the opening parenthesis, after the name, and
	 * return a new instance built from the parsed value.
	 */
	public IScriptElement parse(ScriptFileReader r, ScriptConfiguration config) throws IOException, ValidationException, UnknownElementException;
	/** Panel containing widgets to edit the element attributes */
	public JPanel getConfigurationPanel();
	public IScriptElement convert(ScriptConfiguration config);
	public ArrayList getChildren();
	public ArrayList getItems();
	public void fileActionNamesChanged(int index, int actionEvent);
}
