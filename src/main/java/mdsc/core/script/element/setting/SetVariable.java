/*
 * Script element that assigns a value to a named variable, held as a String pair of name and value
 * and edited in two text fields. It exists only from version 4.3.0 on: create returns null for
 * older configurations, and getRequiredVersion states the same minimum. parse reads the name as a
 * token and takes the value as raw text up to the closing parenthesis.
 */
package mdsc.core.script.element.setting;

import java.io.IOException;

import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.Version;
import mdsc.core.script.element.DoubleScriptElement;
import mdsc.core.script.element.IScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.TextEditor;

public class SetVariable extends DoubleScriptElement{
    private static final long serialVersionUID = 1L;

    private SetVariable(ScriptConfiguration config, Object value){
        super(config, value);
    }

    // implements IScriptElement
    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value){
        return create(config, value);
    }
    @Override
    public final String getTypeName(){
        return "SetVariable";
    }
    @Override
    public final Object getDefaultValue(){
        return new String[]{"", ""};
    }

    @Override
    protected final JPanel createPanel(){
        TextEditor name = new TextEditor(this, false, 30);
        TextEditor value = new TextEditor(this, false, -1);
        return super.createDoublePanel(name, value, "Name", "Value", true);
    }



    public static IScriptElement create(ScriptConfiguration config, Object value){
        if (config.getVersion().isAtLeast(new Version(4,3,0,-1))){
            return new SetVariable(config, value);
            
        }
        return null;
    }

    @Override
    public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config) throws IOException, UnknownElementException{
        expectChar(reader, '(');
        String name = readToken(reader);
        expectChar(reader, ',');
        skipWhitespace(reader);
        StringBuilder value = new StringBuilder();
        // The value is read character by character rather than as a token, so it may contain
        // spaces and commas; it ends at the first ')' or at end of input, so it cannot itself
        // contain ')'.
        int read = reader.read();
        for(; read >= 0 ; read = reader.read()){
            if (read == ')') break;
            
            value.append((char)read);
        }
        // delete all last spaces
        while (value.length() > 0 && value.charAt(value.length() - 1) == ' ' ) value.deleteCharAt(value.length() - 1);
        
        // For example, SetVariable(x, hello world  ) gives {"x", "hello world"}; on a pre-4.3.0
        // configuration the result is null.
        return create(config, new String[]{name,value.toString()});
    }
    
    // implementation
    @Override
    public final Version getRequiredVersion(){
        return new Version(4,3,0,-1);
    }
}
