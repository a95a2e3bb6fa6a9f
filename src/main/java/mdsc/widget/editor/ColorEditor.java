/*
 * Edits an RGB color as a button that shows the color and opens a JColorChooser when clicked. The
 * value is a String array of three components between 0 and 255. acceptsValue must run before
 * getValue or showColor, because it creates the button and sets the color field that both read.
 */
package mdsc.widget.editor;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;

import mdsc.Callback;
import mdsc.MDSC;
import mdsc.ui.ValueEditor;

/**
 * Color editor.
 */
public final class ColorEditor extends ValueEditor implements ActionListener {
	private static final long serialVersionUID = 1L;

    private JButton button = null;
    private Color color = null;

    public ColorEditor(final Callback change) {
        super(false);
        this.setOwner(this);
        this.callback = change;
        this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK),
        MDSC.getMessages().getMessage("Color")));
    }

    @Override
    protected final boolean acceptsValue(Object value) {
        while (true) {
            // Anything other than a three-element String array is replaced by defaultValue, or by
            // white {"255", "255", "255"} when no default is set.
            while (
                (value == null) || (!(value instanceof String[])) || (((String[])value).length != 3)
            ) value = (this.defaultValue == null)? new String[] {"255", "255", "255"}: this.defaultValue;
            final String s[] = (String[])value;
            final int color[] = new int[3];
            try {
                for (int i = 0; i < s.length; i++) {
                    // Spaces are stripped before parsing, so " 34" reads as 34.
                    final int v = Integer.valueOf(s[i].replaceAll(" ", "")).intValue();
                    // An out-of-range component such as "300" throws here, and the catch below
                    // discards the whole value and retries with the default.
                    if ((v < 0) || (v > 255)) throw new IllegalArgumentException();
                    color[i] = v;
                }
            } catch (Exception e) {
                // Invalid components: fall back to the default value.
                value = null;
                continue;
            }
            // The button is created before showColor is called, because showColor styles the
            // button.
            this.removeAll();
            this.setLayout(new GridLayout(1, 1));
            this.button = new JButton("( " + color[0] + ", " + color[1] + ", " + color[2] + " )");
            this.button.addActionListener(this);
            this.color = new Color(color[0], color[1], color[2]);
            this.showColor(this.color);
            this.add(this.button);
            return true;
        }
    }

    @Override
    public final Object getValue() {
        return new String[] {
            String.valueOf(this.color.getRed()),
            String.valueOf(this.color.getGreen()),
            String.valueOf(this.color.getBlue())
        };
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // showDialog returns null when the dialog is cancelled, and then the current color and
        // button stay unchanged.
        final Color selectedColor = JColorChooser.showDialog(this, MDSC.getMessages().getMessage("Choose a color"),
        this.color);
        if (selectedColor != null) {
            this.showColor(selectedColor);
            this.color = selectedColor;
            this.fireValueChanged();
        }
    }

    private void showColor(final Color color) {
        this.button.setBackground(color);
        // Text switches to white when the average component is 128 or less; for example (200, 100,
        // 60) averages 120 and gets white text.
        final int av = (color.getRed() + color.getGreen() + color.getBlue()) / 3;
        this.button.setForeground((av > 128)? Color.BLACK: Color.WHITE);
        this.button.setText("( " + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + " )");
    }

}
