package mdsc.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import mdsc.Callback;
import mdsc.MDSC;

/**
 * Luokka joka esitt‰‰ elementin nykyist‰ tilaa visuaalisesti.
 */

public abstract class ValueEditor extends JPanel implements KeyListener {

    private static final long serialVersionUID = 1L;

    // Editori joka k‰ytt‰‰ t‰t‰ pohjaa
    public ValueEditor owner = null;
    public Callback callback = null;

    private JTextField textField = null;

    /**
     * Esitettv‰ moodi, 2 = custom mode
     */
    public int currentMode = 0;
    public Object defaultValue = null;

    /**
     * Konstruktori
     */
    public ValueEditor(int mode) {
        super();
        MDSC.log();

        this.owner = this;
        this.currentMode = mode;
        this.setBackground(null);
    }

    /**
     * Konstruktori
     */
    public ValueEditor(boolean mode) {
        super();

        this.owner = this;
        // true maps to custom mode 2, false to mode 0.
        this.currentMode = mode ? 2 : 0;
        this.setBackground(null);
    }

    /**
     * Asettaa oletusarvon, joka on "null" jos ei kŠytetŠ
     */
    public final void setDefaultValue(Object value) {
        defaultValue = value;
    }

    /**
     * Returns true if the element is in custom mode
     */
    public final boolean isTextMode() {
        if (currentMode == 2) return true;

        return false;
    }

    /**
     * P‰ivitt‰‰ esitettv‰n elementin nykyist‰ tilaa.
     */
    private boolean trySetMode(int newMode) {
        MDSC.log();

        int oldMode = currentMode;
        Object oldValue = null;

        try { oldValue = owner.getValue(); }
        catch (Exception ex) {};

        currentMode = newMode;
        notifyModeChanged();

        if (!setValue(oldValue, true)) {
            currentMode = oldMode;
            notifyModeChanged();
            MDSC.log();
            return false;
        }

        MDSC.log();
        return true;
    }

    /**
     * Asettaa uuden arvon
     */
    public final boolean setValue(Object newValue, boolean forceIfOutOfBounds) {
        MDSC.log();

        // Checking if we need to use the custom mode here...
        if (isTextMode()) makeTextMode(newValue);
        else {
            // Missä kunnossa elementti on, pyysi elementti‰ ottamaan arvon vastaan tai ei?
            if (acceptsValue(newValue)) {
                // OK!
            } else {
                // Ei hyv‰ksy arvoa, voiko hyv‰ksy custom mode?
                if (forceIfOutOfBounds) {
                    currentMode = 2;
                    notifyModeChanged();
                    makeTextMode(newValue);
                } else {
                    MDSC.log();
                    return false;
                }
            }
        }

        MDSC.log();
        return true;
    }

    /**
     * Palauttaa arvon, joka esitetaan elementiss‰.
     */
    public Object getValue() {
        MDSC.log();

         // Oletus
        if (isTextMode()) {
            String result = textField.getText();
            MDSC.log();
            return result;
        }

        throw new IllegalArgumentException("Not implemented getValue()!");
    };

    /**
     * Onko olio hyv‰ksytt‰v‰ t‰lle elementille?
     */
    protected abstract boolean acceptsValue(Object value);

    /**
     * Asentaa elementin custom-modeen, eli sisällön tilalle tekstikent‰n.
     * "value" on arvo joka laitetaan tekstikentt‰‰n oletukseksi.
     */
    protected final void makeTextMode(Object value) {
        MDSC.log();
        // Clears earlier content, including any previous text field, so each call builds a new
        // field.
        this.removeAll();

        textField = new JTextField();
        if (value != null) textField.setText(value.toString());

        textField.addKeyListener(this);
        textField.setMinimumSize(new Dimension(200, 24));
        textField.setPreferredSize(new Dimension(200, 24));
        textField.setBackground(Color.ORANGE);
        registerComponent(textField);

        this.setLayout(new GridLayout(1, 1));
        this.add(textField);
        this.revalidate();

        MDSC.log();
    }

    /**
     * Lis‰‰ editorille F2-toiminnon
     */
    public final void registerComponent(JComponent component) {
        F2EditAction action = new F2EditAction(this);

        // F2 pressed in the component, or in a part of it that has the focus, toggles the mode
        // through F2EditAction.
        component.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F2"), "anAction");
        component.getActionMap().put("anAction", action);
    }

    /**
     * Asettaa t‰lle editorille uuden omistajan
     */
    public final void setOwner(ValueEditor owner) {
        // A null owner resets to this editor.
        this.owner = owner == null ? this : owner;
    }

    /**
     * Switches the owner between custom mode (2) and mode 1.
     */
    public final void toggleMode() {
        // From any mode but 2 the target is 2; from 2 it is 1. The mode is read from this editor
        // but applied to the owner.
        owner.trySetMode(currentMode == 2 ? 1 : 2);
    }

    /**
     * Notifies the element listener if it has changed!
     */
    public final void fireValueChanged() {
        if (callback != null) callback.accept(this, getValue());
    }

    /**
     * Notifies mode change
     */
    public final void notifyModeChanged() {
        // Uses the single-argument accept, so listeners can tell mode changes from value changes.
        if (callback != null) callback.accept(currentMode);
    }

    @Override
    public void keyPressed(KeyEvent e) {}

    @Override
    public void keyReleased(KeyEvent e) {
        // F2 releases are skipped because F2 switches the mode rather than editing the value.
        if (e.getKeyCode() != KeyEvent.VK_F2) fireValueChanged();
    }

    @Override
    public void keyTyped(KeyEvent e) {}
}
