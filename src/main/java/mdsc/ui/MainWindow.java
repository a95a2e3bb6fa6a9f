/*
 * Builds the application's main frame: a menu bar with Script, Edit and "?" menus whose items all
 * send their events to one MenuActions instance, and a content pane that shows the current
 * script's configuration panel. Menu items that act on an open script are kept in menuItems and
 * are enabled only while MDSC.getScript() returns a script. showScript, updateMenuState and
 * updateTitle keep the content, the menus and the title in line with the current script.
 */
package mdsc.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import mdsc.MDSC;
import mdsc.core.script.Script;
import mdsc.ui.menu.MenuActions;

public final class MainWindow extends JFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the save, save-as, export and validate items, which are the ones updateMenuState
     * enables or disables.
     */
    private final ArrayList menuItems = new ArrayList();

    public MainWindow() {
        super();

        this.getContentPane().setLayout(new BorderLayout());

        MenuActions mainActions = new MenuActions();

        // ! ================================================= MENU ================================================= !

        JMenuBar rootMenu = new JMenuBar();
        this.setJMenuBar(rootMenu);

        // Valikko #1
        JMenu root = new JMenu(MDSC.getMessages().getMessage("Script"));
        rootMenu.add(root);

        root.add(createMenuItem(MenuActions.newText, mainActions, 0, null));
        root.addSeparator();
        root.add(createMenuItem(MenuActions.openText, mainActions, KeyEvent.VK_O, "ctrl O"));
        JMenuItem item1 = createMenuItem(MenuActions.saveText, mainActions, KeyEvent.VK_S, "ctrl S");
        menuItems.add(item1);
        root.add(item1);
        item1 = createMenuItem(MenuActions.saveAsText, mainActions, 0, null);
        menuItems.add(item1);
        root.add(item1);
        root.addSeparator();
        root.add(createMenuItem(MenuActions.importText, mainActions, 0, null));
        item1 = createMenuItem(MenuActions.exportText, mainActions, 0, null);
        menuItems.add(item1);
        root.add(item1);
        root.addSeparator();
        root.add(createMenuItem(MenuActions.closeText, mainActions, 0, null));
        item1 = createMenuItem(MenuActions.validateText, mainActions, 0, null);
        menuItems.add(item1);
        root.add(item1);
        root.addSeparator();
        root.add(createMenuItem(MenuActions.exitText, mainActions, 0, null));

        // Valikko #2
        root = new JMenu(MDSC.getMessages().getMessage("Edit"));
        rootMenu.add(root);

        root.add(createMenuItem(MenuActions.fileGroupsText, mainActions, 0, null));
        root.add(createMenuItem(MenuActions.preferencesText, mainActions, 0, null));
        root.add(createMenuItem(MenuActions.resetSettingsText, mainActions, 0, null));

        // Valikko #3
        root = new JMenu("?");
        rootMenu.add(root);

        root.add(createMenuItem(MenuActions.aboutText, mainActions, 0, null));

        // ! ================================================= SETTINGS ================================================= !

        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.setSize(800, 600);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window: on a 1920 by 1080 screen, the 800 by 600 frame goes to (560, 240).
        this.setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);

        updateMenuState();
        updateTitle();

        // Lis‰t‰‰n sulkemiskuuntelija
        this.addWindowListener(new MainWindowListener(this));
        // Shown only after the close listener is attached; because the close operation is
        // DO_NOTHING_ON_CLOSE, the frame closes only when MainWindowListener disposes it.
        this.setVisible(true);
    }

    private static JMenuItem createMenuItem(String label, MenuActions action, int mnemonic, String accelerator) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(action);
        item.setMnemonic(mnemonic);
        // An accelerator string such as "ctrl O" is parsed by KeyStroke.getKeyStroke; null leaves
        // the item without a shortcut.
        if (accelerator != null) item.setAccelerator(KeyStroke.getKeyStroke(accelerator));

        return item;
    }

    /**
     * P‰ivitt‰‰ valikon komponentit
     */
    public final void updateMenuState() {
        for (Iterator i = menuItems.iterator(); i.hasNext();) {
            ((JMenuItem)i.next()).setEnabled(MDSC.getScript() != null);
        }
    }

    /**
     * Vaihtaa nykyisen scriptin
     */
    public final void showScript(Script script) {
        // Clears the previous panel before adding the new one; with a null script the window is
        // left empty.
        getContentPane().removeAll();
        if (script != null) getContentPane().add(script.getConfigurationPanel());
        updateMenuState();
        updateTitle();
        // After the children are swapped, validate and repaint are needed so the new panel is laid
        // out and drawn.
        validate();
        repaint();
    }

    /**
     * P‰ivitt‰‰ ikkunan otsikon
     */
    public final void updateTitle() {
        String title = "MyDefrag Script Creator 0.2.5 Beta ";

        // The title gains the script's absolute path when it has a file, and a trailing asterisk
        // when it has unsaved changes.
        if (MDSC.getScript() != null) {
            if (MDSC.getScript().getFileName() != null)
                title += MDSC.getScript().getFileName().getAbsolutePath();
            if (MDSC.getScript().hasChanged())
                title += "*";
        }

        this.setTitle(title);
    }
}
