/*
 * Wraps a file selection in "ExcludeFiles( … )" and leaves the conditions and their layout to
 * FileSelection. create and createInstance start at view level 0, while createConverted and parse
 * keep currentViewLevel. writeBody leaves the element out when its conditions are empty or are a
 * single All, so the script then has no exclusion. parse reads file conditions for currentMode.
 */
package mdsc.core.script.element;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import mdsc.exception.ValidationException;
import mdsc.exception.UnknownElementException;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.bool.All;
import mdsc.core.script.element.bool.file.collection.FileSelection;

public class ExcludeFiles extends FileSelection {

	private static final long serialVersionUID = 1;
	
	public ExcludeFiles(ScriptConfiguration x, int mode, ArrayList s) {
		super(x, mode, s);
	}

	public final IScriptElement createInstance(ScriptConfiguration x, Object s) {
		return create(x, s);
	}

	public final String getTypeName() {
		return "ExcludeFiles";
	}
	
	public static IScriptElement create(ScriptConfiguration x, Object o) {
		return o instanceof ArrayList ? new ExcludeFiles(x, 0, (ArrayList) o) : new ExcludeFiles(x, 0, null);
	}

	/**
	 * Keeps the class, so a converted script still writes the exclusion wrapper.
	 */
	protected final IScriptElement createConverted(ScriptConfiguration config) {
		return new ExcludeFiles(config, currentViewLevel, ScriptElement.convertAll(config, getViewValues()));
	}

	protected final void writeBody(OutputStreamWriter os, int indent) throws IOException {
		final ArrayList l = getViewValues();
		// All.create is used only for its class. For example, [] or [All] writes nothing, while
		// [All, X] writes the wrapper.
		if (l.size() != 0 && (l.size() != 1 || !((IScriptElement) l.get(0)).getClass().equals(All.create(config).getClass()))) {
			os.write(getTypeName() + "(");
			// Children line up after "ExcludeFiles(", hence the name length plus one.
			super.writeBody(os, indent + getTypeName().length() + 1);
			os.write("\r\n");
			ScriptElement.writeIndent(os, indent + getTypeName().length() + 1);
			os.write(")");			
		}
	}
	
	/**
	 * You should not override this method.
	 * @see ScriptElement#parse(ScriptFileReader, ScriptConfiguration)
	 */
	public final IScriptElement parse(ScriptFileReader r, ScriptConfiguration config) throws IOException, ValidationException, UnknownElementException {
		final ArrayList elems = ScriptElement.parseElements(config, r, 
				ScriptFileReader.fileConditionElements(config, currentMode), true);
		return new ExcludeFiles(config, currentViewLevel, elems);
	}
}
