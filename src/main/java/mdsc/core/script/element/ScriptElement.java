/*
 * Base class for script elements. Each keeps a configuration, a value, an active flag, an editing
 * mode and a listener list, and it passes change notifications on to those listeners. Writing goes
 * through write, which emits writeBody only for active elements. Reading goes through parse on a
 * prototype element, which builds a new instance with createInstance. The static helpers tokenize
 * script text, read bracketed element lists that may alternate with and/or operators, and write
 * indented or aligned output. Conversion to another configuration re-creates each element and
 * carries over its active flag and listener list.
 */
package mdsc.core.script.element;

import java.awt.FlowLayout;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.ElementUpdater;
import mdsc.exception.VersionConversionException;
import mdsc.exception.ValidationException;
import mdsc.exception.UnknownElementException;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.Version;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.bool.AndOr;

public abstract class ScriptElement implements IScriptElement {
    private static final long serialVersionUID = 1L;

    /**
     * Built lazily by getConfigurationPanel. The field is transient, so a deserialized element
     * rebuilds the panel on first use.
     */
    public transient JPanel configurationPanel = null;
    
    /**
     * Handed by reference to converted elements through setListeners. It can be replaced by null,
     * which turns notification and addListener into no-ops.
     */
    private ArrayList listeners = new ArrayList();
    
    public ScriptConfiguration config;
    private Object value = null;
    private boolean isActive = true;
    /**
     * The accessors treat 0 as normal mode and 2 as configuration mode, and setEditMode sets 1.
     * setMode maps any other number to 0.
     */
    public int currentMode = 0;
    
    // ************************************************************************
    // Constructor
    // ************************************************************************

    public ScriptElement(final ScriptConfiguration config) {
        // Goes through setConfig, so a null configuration fails at construction with
        // IllegalArgumentException.
        setConfig(config); 
    }
    
    /**
     * Subclasses that can be parsed or converted override this. The base version logs and throws,
     * yet both parse and createConverted rely on it.
     */
    public IScriptElement createInstance(final ScriptConfiguration config, final Object value) {
        MDSC.log();
        throw new IllegalArgumentException("createInstance not implemented!");
    }
    
    @Override
    public final Version getVersion() {
        return config.getVersion();
    }

    // ************************************************************************
    // Basic Functionality
    // ************************************************************************

    @Override
    public final ScriptConfiguration getConfiguration() {
        return config;
    }

    public final void setConfig(final ScriptConfiguration config) {
        if (config == null) throw new IllegalArgumentException("ScriptElement.setConfig(config=NULL)");
        this.config = config;
    }

    @Override
    public String getTitle() {
        // Message keys are built from the type name: an element with type name X looks up
        // "X-Title" here and "X-Description" below.
        return MDSC.getMessages().getMessage(getTypeName() + "-Title");
    }
    @Override
    public void setTitle(final String title) {
    }

    @Override
    public String getDescription() {
        return MDSC.getMessages().getMessage(getTypeName() + "-Description");
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(final Object object) {
        this.value = object;
    }

    /**
     * Subclasses that need a default must override this; ParametersScriptElement derives its
     * default from its options.
     */
    public Object getDefaultValue() {
        throw new IllegalArgumentException("ScriptElement.getDefaultValue() is not yet implemented!!");
    }
    
    @Override
    public final void setActive(final boolean b) {
        isActive = b;
        // Listeners are notified with id 3 after the flag changes.
        fireScriptElementChanged(this, 3);
    }

    @Override
    public final boolean isActive() {
        return isActive;
    }

    public final boolean isNormalMode() {
        if (currentMode == 0) return true; else return false;
    }
    
    @Override
    public final void setEditMode() {
        currentMode = 1;
        // Sets edit mode directly, without the range check in setMode, and notifies with id 2 as
        // setMode does.
        fireScriptElementChanged(this, 2);
    }

    public final boolean isConfigurationMode() {
        if (currentMode == 2) return true; else return false;
    }

    @Override
    public final void setMode(final int mode) {
        MDSC.log();

        // An out-of-range mode falls back to 0; for example, setMode(5) gives normal mode.
        currentMode = (mode < 0) || (mode > 2) ? 0 : mode;
        fireChanged(2);
    }

    @Override
    public final void addListener(final ElementUpdater listener) {
        MDSC.log();
        // A listener already in the list (by equals) is not added again, and nothing is added
        // while the list is null.
        if ((listeners != null) && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public final ArrayList getListeners() {
        MDSC.log();
        // Returns the live list, not a copy; copyProperties passes it to the converted element, so
        // both share the same listeners.
        return listeners;
    }

    @Override
    public final void setListeners(final ArrayList listeners) {
        MDSC.log();
        this.listeners = listeners;
    }

    @Override
    public final void fireChanged(final int id) {
        fireScriptElementChanged(this, id);
    }

    /**
     * Passes on the originating child rather than this element, so outer listeners learn where a
     * nested change came from. Null entries in the list are skipped.
     */
    public final void fireScriptElementChanged(final IScriptElement child, final int id) {
        MDSC.log();

        if (listeners != null) {
            for (final Iterator iter = listeners.iterator(); iter.hasNext();) {
                final ElementUpdater listener = (ElementUpdater)iter.next();
                if (listener != null)
                    listener.scriptElementChanged(child, id);
            }
        }
        MDSC.log();
    }

    @Override
    public String toString() {
        // The title also serves as the element's display text.
        return getTitle();
    }

    // ************************************************************************
    // IO
    // ************************************************************************
    
    @Override
    public final void write(final OutputStreamWriter writer, final int indent) throws IOException {
        // Inactive elements write nothing, so disabling an element leaves it out of the written
        // script.
        if (isActive()) {
            writeBody(writer, indent);
        }
    }

    /**
     * The default body is the bare type name; elements with arguments override it.
     */
    protected void writeBody(final OutputStreamWriter writer, final int indent) throws IOException {
        writer.write(getTypeName());
    }
    
    @Override
    public IScriptElement parse(final ScriptFileReader reader, final ScriptConfiguration config) throws IOException, ValidationException, UnknownElementException {
        // The default parse reads nothing from the reader and copies this prototype's value into a
        // new instance for the given configuration.
        return createInstance(config, getValue());
    }
    
    // ************************************************************************
    // Configuration Gui
    // ************************************************************************
    
    @Override
    public JPanel getConfigurationPanel() {
        // The panel's enabled state follows isActive. It is updated recursively and revalidated
        // only when the two differ.
        if (configurationPanel == null) configurationPanel = createPanel();
        if (configurationPanel.isEnabled() != isActive()) {
            MDSC.setEnabledRecursive(configurationPanel, isActive());
            configurationPanel.revalidate();
        }
        return configurationPanel;
    }
    
    /**
     * Placeholder panel showing "()" for elements that have no editor of their own. The null
     * backgrounds let the parent's colour show through.
     */
    protected JPanel createPanel() {
        final JLabel label = new JLabel("()");
        label.setBackground(null);
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setBackground(null);
        panel.add(label);
        return panel;
    }
    
    @Override
    public void accept(Object key, Object value) {
        MDSC.log();
        
        // Assigns the field directly, so an overridden setValue, such as the String-only rule in
        // ParametersScriptElement, is not applied. The key is unused, and listeners get id 0.
        this.value = value;
        fireChanged(0);
   }
    
   @Override
   public final void accept(final int mode) {
        // setMode already notifies with id 2, so listeners receive two id-2 events from this call.
        setMode(mode);
        fireScriptElementChanged(this, 2);
    }
   @Override
   public void scriptElementChanged(final IScriptElement child, final int subId) {
        MDSC.log();
        // Forwards a child's event to this element's own listeners, which is how changes travel up
        // through nested elements.
        fireScriptElementChanged(child, subId);
    }
    
    // *****************************************************
    // Conversion from one version to another
    // *****************************************************
    
    public Version getRequiredVersion() {
        // null skips the version check in createConverted.
        return null;
    }
    
    @Override
    public IScriptElement convert(final ScriptConfiguration config) {
        // createConverted returns null when the user chose to discard the element; that null is
        // passed on so convertAll can drop it.
        final IScriptElement converted = createConverted(config);
        if (converted == null) return null;
        copyProperties(converted);
        
        // Listeners, now shared through copyProperties, are told with id 1 that the element was
        // converted.
        converted.fireChanged(1);
        return converted;
    }
    
    protected IScriptElement createConverted(final ScriptConfiguration config) {
        // Only a target version earlier than the required one triggers the dialog. Otherwise the
        // value is copied into a new instance for the target configuration.
        if ((getRequiredVersion() != null) && (config.getVersion().isBefore(getRequiredVersion()))) {
            final VersionConversionException ex = new VersionConversionException(this, this.config.getVersion(), config.getVersion());
            final boolean result = JOptionPane.showConfirmDialog(MDSC.getMainWindow(), ex.getMessage() + "\n\n" + MDSC.getMessages().getMessage("Click 'OK' to continue and to discard the element."), MDSC.getMessages().getMessage("Warning"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
            // OK discards the element by returning null. Cancel rethrows the
            // VersionConversionException unchecked, because this method declares no checked
            // exceptions, and the conversion stops there.
            if (result) return null;
            else throw sneakyThrow(ex);
        } else return createInstance(config, getValue());
    }
    
    private final void copyProperties(final IScriptElement target) {
        if (target == null) return;
        // The active flag is copied before the listener list, so this setActive notification does
        // not reach the shared listeners.
        target.setActive(isActive());
        target.setListeners(getListeners());
    }
    
    public static ArrayList convertAll(final ScriptConfiguration config, final ArrayList elements) {
        final ArrayList result = new ArrayList();
        // A null input gives an empty list. Null entries and elements discarded during conversion
        // are left out, so the result can be shorter than the input.
        if (elements == null) return result;
        
        for (final IScriptElement element: (ArrayList<IScriptElement>)elements) {
            if (element == null) continue;
            MDSC.log();
            final IScriptElement converted = element.convert(config);
            if (converted != null) result.add(converted);
        }
        return result;
    }
    
    // *****************************************************
    // Parsing Helper
    // *****************************************************
    
    public static String readToken(final ScriptFileReader reader) throws IOException, UnknownElementException {
        // Returns the next token, or null when the input ends before any token starts. Words are
        // runs of letters, digits, '_' and '-'.
        skipWhitespace(reader);
        int c = reader.read();
        String text = "";
        
        // Single-character tokens return at once; '-' and '/' go on to the two-character branch
        // below, which reads "--", "/*" and "//".
        if ((c == '#') || (c == '(') || (c == ')') || (c == '=') || (c == ',')) return String.valueOf((char) c);
        if ((c == '-') || (c == '/')) {
            int c2 = reader.read();
            // Any other character after '-' or '/' is an error; for example, "-x" throws with "-x"
            // as the text found.
            if (!(((c == '-') && (c2 == '-')) || ((c == '/') && ((c2 == '*') || (c2 == '/'))))) throw new UnknownElementException(String.valueOf((char)c) + String.valueOf((char)c2), reader);
            return String.valueOf((char)c) + String.valueOf((char)c2);
        }
        // "&&" and "||", or a single '&' or '|' with the character after it pushed back.
        if ((c == '&') || (c == '|')) {
            final int c2 = reader.read();
            if (c2 == c) return String.valueOf((char)c) + String.valueOf((char)c2);
            reader.unread(c2);
            return String.valueOf((char)c);
        }
        
        // A '-' inside a word belongs to the word, so "foo-bar)" reads as "foo-bar"; a leading '-'
        // was handled above.
        while (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z')) || ((c >= '0') && (c <= '9')) || (c == '_') || (c == '-')) {
            text += (char) c;
            c = reader.read();
            if ((text.length() == 4) && (text.equalsIgnoreCase("REM "))) return "REM";
        }
        // Nothing matched: end of input yields null, and any other character is reported as
        // unknown.
        if (text.length() == 0) {
            if (c == -1) return null;
            throw new UnknownElementException(String.valueOf((char) c), reader);
        }
        // The character that ended the word is pushed back for the next read.
        reader.unread(c);
        return text;
    }

    public static String readString(final ScriptFileReader reader) throws IOException, UnknownElementException {
        skipWhitespace(reader);
        int c = reader.read();
        String text = "";
        // Handles an empty argument: the ',' or ')' is pushed back and an empty text is returned,
        // so the caller still sees the delimiter.
        if ((c == ',') || (c == ')')) {
            reader.unread(c);
            return text;
        }
        
        if ((c != '"') && (c != '\'')) throw new UnknownElementException(String.valueOf((char)c), "\", '", reader);

        // Reads up to the same quote kind that opened the string. There is no escape, which is why
        // writeString never puts the delimiter inside the text.
        final int quote = c;
        while ((c = reader.read()) != quote) {
            // Reaching end of input before the closing quote reports the text read so far and the
            // quote that was expected.
            if (c == -1) throw new UnknownElementException(text, String.valueOf((char)quote), reader);
            text += String.valueOf((char)c);
        }
        return text;
    }
    
    /** Reads a test parameter from this and all inner brackets up to , or final ) **/
    public static String readValue(final ScriptFileReader reader)
                  throws IOException, UnknownElementException {
        skipWhitespace(reader);
        final StringBuilder text = new StringBuilder();

        int c = reader.read();
        // Depth of nested '(' so that commas and ')' inside brackets stay part of the value. For
        // example, "f(a, b), c" yields "f(a, b)" and pushes back the ','.
        int brackets = 0;
        while (true) {
            if (c == -1) throw new UnknownElementException(text.toString(), ", )", reader);
            // A ')' at depth 0 ends the value and is pushed back for the caller. At deeper levels
            // it only closes a bracket and is kept.
            if (c == ')'           ) {if (brackets == 0) {reader.unread(c); return text.toString().trim();} else brackets--; }
            if (c == ','  && brackets == 0) { reader.unread(c); return text.toString().trim(); }
            if (c == '(') brackets++;
            else if (c == '\n') {
                // Newlines become spaces, so a value split across lines reads as one line.
                text.append(' ');
                c = reader.read();
                continue;
            }
            text.append(String.valueOf( (char)c));
            c = reader.read();
        }
    }
    
    /** Reads raw text up to the next , or ) **/
    public static String readRaw(final ScriptFileReader reader)
                  throws IOException, UnknownElementException {
        skipWhitespace(reader);
        final StringBuilder result = new StringBuilder();

        int c = reader.read();
        // Unlike readValue, brackets are not counted: the first ',' or ')' ends the text and is
        // pushed back.
        while (!((c == ')') || (c == ','))) {
            if (c == -1) throw new UnknownElementException(result.toString(), ", )", reader);
            result.append(String.valueOf((char) c));
            c = reader.read();
        }
        reader.unread(c);
        return result.toString().trim();
    }
    
    public static ArrayList parseElements(final ScriptConfiguration config, final ScriptFileReader reader, final ArrayList allowed, final boolean canBeCombined) throws IOException, ValidationException, UnknownElementException {
        // Uses "(" and ")" as the list delimiters.
        return parseElements(config, reader, allowed, canBeCombined, "(", ")");
    }
    
    public static ArrayList parseElements(final ScriptConfiguration config, final ScriptFileReader reader, final ArrayList allowed, final boolean canBeCombined, final String start, final String end) throws IOException, ValidationException, UnknownElementException {
        MDSC.log();
        
        String value;
        if ((start != null) && (start.length() > 0)) {
            // Comments before the start token are parsed only to consume them, then discarded.
            for (value = readToken(reader); isLongCommentStart(value) || isShortCommentStart(value); value = readToken(reader)) {
                if (isLongCommentStart(value)) new LongComment(config, null).parse(reader, config);
                else new ShortComment(config, null).parse(reader, config);
            }
            // Fails on a missing or wrong start token; a null value here means end of input.
            if ((value == null) || !value.equalsIgnoreCase(start)) throw new UnknownElementException(value, start, reader);
        }
        
        // The flag is toggled at the top of every pass, so the first token is read with
        // operatorNeeded false. When canBeCombined is set, elements and and/or operators must
        // alternate: "( a and b )" reads a, and, b.
        boolean operatorNeeded = true;
        final ArrayList elements = new ArrayList();
        while (true) {
            operatorNeeded = !operatorNeeded;
            value = readToken(reader);
            MDSC.log();
            // End of input also ends the list without an error. With end null, only end of input
            // stops it.
            if ((value == null) || ((end != null) && (value.equalsIgnoreCase(end)))) break;
            
            // Comments are kept in the result and toggle the flag back, so they do not count in
            // the alternation.
            if (isLongCommentStart(value))        { elements.add(new LongComment(config, null).parse(reader, config)); operatorNeeded = !operatorNeeded; continue; }
            else if (isShortCommentStart(value)) { elements.add(new ShortComment(config, null).parse(reader, config)); operatorNeeded = !operatorNeeded; continue; }
            else {
                // Without canBeCombined, every token is taken as an element and a bare ',' is
                // skipped. With it, a ',' where an element is expected is an error.
                if (!canBeCombined || !operatorNeeded) {
                    if (value.equals(",")) {
                        if (canBeCombined) throw new UnknownElementException(value, operatorNeeded ? "and,or" : MDSC.joinTypeNames(allowed), reader);
                    } else {
                        IScriptElement element = null;
                        // The allowed entries act as prototypes: the first whose type name
                        // matches, ignoring case, parses the new element.
                        for (final IScriptElement candidate: (ArrayList<IScriptElement>)allowed) {
                            if (candidate.getTypeName().equalsIgnoreCase(value)) {
                                element = candidate;
                                break;
                            }
                        }
                        if (element == null) throw new UnknownElementException(value, MDSC.joinTypeNames(allowed), reader);
                        elements.add(element.parse(reader, config));
                    }
                } else {
                    if (isLogicalOperator(value)) {
                        // The tokens and, &, && and or, |, || become AndOr elements that carry the
                        // token text.
                        elements.add(AndOr.create(config, value));
                    } else throw new UnknownElementException(value, "and,or", reader);
                }
            }
        }
        // operatorNeeded is false here only when the last token was an operator or the list was
        // empty. Both "( a and )" and "()" are therefore rejected for combinable lists.
        if (canBeCombined && !operatorNeeded) throw new UnknownElementException(value, "and,or", reader);
        MDSC.log();
        return elements;
    }
      
    public static boolean isComment(final String keyword) {
        if (isLongCommentStart(keyword) || isShortCommentStart(keyword)) return true;
        return false;
    }

    /**
     * Short comment tokens are #, //, -- and REM in any letter case.
     */
    private static boolean isShortCommentStart(final String value) {
        if (value == null)                          return false;
        if (value.equals("#"))                      return true;
        if (value.equals("//"))                     return true;
        if (value.equalsIgnoreCase("REM"))          return true;
        if (value.equals("--"))                     return true;
        return false;
    }
    private static boolean isLongCommentStart(final String value) {
        if (value == null) return false;
        return (value.equals("/*"));
    }
    
    public static boolean isAndToken(final String text) {
        if (text == null) return false;
        if ((text.equalsIgnoreCase("and")) || (text.equals("&")) || (text.equals("&&"))) return true;
        return false;
    }
    public static boolean isOrToken(final String text) {
        if (text == null) return false;
        
        if ((text.equalsIgnoreCase("or")) || (text.equals("|")) || (text.equals("||"))) return true;
        return false;
    }
    public static boolean isLogicalOperator(final String text) {
        if (isOrToken(text)) return true;
        if (isAndToken(text)) return true;
        return false;
    }
    
    public static ArrayList removeComments(final ArrayList elements) {
        final ArrayList result = new ArrayList();
        if (elements == null) return result;
        
        for (final IScriptElement element: (ArrayList<IScriptElement>)elements) {
            if (element == null) continue;
            
            // Elements without a type name are kept, since they cannot be compared with the
            // comment tokens.
            if (element.getTypeName() == null) {
                result.add(element);
                continue;
            }
            
            // disregard all comment elements
            if (!isComment(element.getTypeName())) result.add(element);
        }
        return result;
    }
    
    // *****************************************************
    // Writing Helper
    // *****************************************************

    public static void writeIndent(final OutputStreamWriter writer, final int indent) throws IOException {
        // Writes indent spaces; indent must not be negative, because it is used as the array size.
        final char[] chars = new char[indent]; for (int index = 0; index < indent; index++) chars[index] = ' ';
        writer.write(chars);
    }

    public static void writeString(final OutputStreamWriter writer, final String value) throws IOException {
        char quote = '"';
        boolean first = false;
        // A null value is written as just the two delimiters.
        final char[] chars = value == null ? new char[0] : value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            if ((chars[index] == '"') || (chars[index] == '\'')) {
                // the first quote found selects the other quote kind as delimiter; later quotes are swapped so they never match it
                if (first) chars[index] = quote == '\'' ? '"' : '\'';
                else { quote = chars[index] == '\'' ? '"' : '\''; first = true; }
            }
        }
        
        // Example: for it's "x" the first quote is ', so the delimiter is ". The later double
        // quotes become ', and the output is "it's 'x'".
        writer.write(quote);
        for (final char c: chars)
            if (c == '\n') {
                // Newlines are written as \r\n, the line break used throughout the writer output.
                writer.write("\r\n");
            } else {
                writer.write(c);
            }
        writer.write(quote);
    }

    public static void writeElements(final OutputStreamWriter writer, final int indent, final IScriptElement[] elements) throws IOException {
        if (elements == null) return;
        // The first element continues the current line, and each later one starts a new line at
        // indent. An inactive element still gets its line break, because write skips only its
        // body.
        if (elements.length > 0) elements[0].write(writer, indent);
        for (int index = 1; index < elements.length; index++) {
            writer.write("\r\n");
            writeIndent(writer, indent);
            elements[index].write(writer, indent);
        }
    }
    
    public static void writeAlignedElements(final OutputStreamWriter writer, final int indent, final IScriptElement[] elements) throws IOException {
        if (elements == null) return;
        if (elements.length > 0) elements[0].write(writer, indent);
        // Expects elements[0] followed by keyword/value pairs, so the length must be odd or zero;
        // an even length reads past the end.
        for (int index = 1; index < elements.length; index+=2) {
            writer.write("\r\n");
            writeIndent(writer, indent);
            elements[index].write(writer, indent);
            
            // Aligns each value after its keyword. "OR" (2 letters) gives space 4 and two padding
            // spaces, while "WHERE" gives space 6 and one. The value is written with indent +
            // space for its own continuation lines.
            final int space = Math.max(elements[index].getTypeName().length() + 1, 4);
            writeIndent(writer, space - elements[index].getTypeName().length());
            elements[index + 1].write(writer, indent + space);
        }
    }
    
    public static void skipWhitespace(final ScriptFileReader reader) throws IOException {
        // Every character code up to 32, control characters included, counts as whitespace. The
        // first other character, or -1, is pushed back.
        int c;
        while ( ((c = reader.read()) <= 32) && (c != -1) ); 
        reader.unread(c);
    }

    public static void expectChar(final ScriptFileReader reader, final char expectedChar) throws IOException, UnknownElementException {
        skipWhitespace(reader);
        int c;
        // The character found is consumed even on a mismatch, and it is reported together with the
        // expected one.
        if ((c = reader.read()) != expectedChar) throw new UnknownElementException(String.valueOf((char)c), String.valueOf(expectedChar), reader);
    }

	@Override
	public ArrayList getChildren() {
		// Both getChildren and getItems return a new empty list on each call, so this base element
		// reports no children or items.
		return new ArrayList();
	}

	@Override
	public ArrayList getItems() {
		return new ArrayList();
	}

    @Override
    public void fileActionNamesChanged(int index, int actionEvent) {
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so a checked exception escapes without being
        // declared. The RuntimeException return type lets callers write "throw sneakyThrow(ex)",
        // although the method never returns.
        throw (T) thrown;
    }
}
