/*
 * On a close request, the main window is disposed only when MenuActions.confirmUnsavedChanges
 * returns true; the other overridden window events do nothing.
 */
package mdsc.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import mdsc.ui.menu.MenuActions;

/**
 * P‰‰ikkunan kuuntelija
 */

final class MainWindowListener extends WindowAdapter {
    private MainWindow window;

    MainWindowListener(MainWindow window) {
        super();
        this.window = window;
    }

    @Override
    public final void windowOpened(WindowEvent e){}
    @Override
    public final void windowClosed(WindowEvent e) {}
    @Override
    public final void windowDeactivated(WindowEvent e) {}
    @Override
    public final void windowClosing(WindowEvent e){
        if (MenuActions.confirmUnsavedChanges()) window.dispose();
    };
}
