package mdsc.core.script.element;

import java.io.IOException;
import java.io.OutputStreamWriter;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;

public class LongComment extends TextScriptElement {
    private static final long serialVersionUID = 1L;

    public LongComment(final ScriptConfiguration config, final Object value) {
        super(config, value);
    }

    @Override
    public final IScriptElement createInstance(final ScriptConfiguration config, final Object value) {
        return create(config, value);
    }

    @Override
    public final String getTypeName() {
        // The type name equals the long-comment start token, so ScriptElement.isComment recognises
        // these elements and removeComments drops them.
        return "/*";
    }

    @Override
    public final String getTitle() {
        return MDSC.getMessages().getMessage("LongComment-Title");
    }

    @Override
    public final String getDescription() {
        return MDSC.getMessages().getMessage("LongComment-Description");
    }

    @Override
    public final boolean isMultiLine() {
        return true;
    }

    @Override
    protected final void writeBody(final OutputStreamWriter writer,
                                   final int indent) throws IOException {
        writer.write("/* \r\n");
        ScriptElement.writeIndent(writer, indent + 1);
        writer.write("* ");
        // Each newline in the value starts a new output line with the "* " prefix; every other
        // character is copied as it is.
        for (final char c : getValue().toString().toCharArray())
            if (c != '\n') writer.write(c);
            else {
                writer.write("\r\n");
                ScriptElement.writeIndent(writer, indent + 1);
                writer.write("* ");
            }
        writer.write("\r\n");
        ScriptElement.writeIndent(writer, indent + 1);
        writer.write("*/");
    }

    @Override
    public final IScriptElement parse(final ScriptFileReader reader,
                                      final ScriptConfiguration config)
        throws IOException {
        int c;
        final int[] chars = new int[2];
        // first is true after a newline while only spaces have followed; star is true after a
        // line-leading '*' while only spaces have followed.
        boolean first = false;
        boolean star = false;
        final StringBuilder sb = new StringBuilder();

        while (true) {
            c = reader.read();
            chars[0] = chars[1];

            chars[1] = c;
            // The loop breaks before the '/' is handled, so it is never appended.
            if (chars[0] == '*' && chars[1] == '/') break;

            // At end of input the text collected so far is returned without the trim below.
            if (c == -1) return create(config, sb.toString());

            // The first newline becomes a space, joining the lines. A newline met while still at
            // line start (an empty line) is kept as '\n'.
            if (c == '\n') {
                if (first) sb.append('\n');
                else {
                    first = true;
                    sb.append(' ');
                }
                star = false;
            } else if (c == ' ' && first); else if (c == '*' && first) {
                star = true;
                first = false;
            } else if (c == ' ' && star);
            else {
                star = first = false;
                sb.append((char)c);
            }
        }
                
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
                
        return create(config, sb.toString());
    }
        
    public static IScriptElement create(final ScriptConfiguration config, final Object value) {
        return new LongComment(config, value);
    }
}
