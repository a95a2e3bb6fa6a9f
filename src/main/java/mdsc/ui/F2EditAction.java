package mdsc.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles the mode of the owning editor (bound to F2).
 */

final class F2EditAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private ValueEditor owner;

    F2EditAction(ValueEditor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Acts on the editor's owner, which is the editor itself unless setOwner changed it.
        owner.toggleMode();
    }
}
