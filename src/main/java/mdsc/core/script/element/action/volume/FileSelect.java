/*
 * Pairs a FileGroup of file conditions with a list of FileAction objects, one for each name in the
 * configuration's file action name list; the two lists are matched by index. createPanel shows the
 * group's own editor above a summary of the actions, which refreshActionsPanel rebuilds. Its edit
 * button hands this object to FileSelectEditListener, which replaces fileActions. writeElement
 * emits a "FileSelect … FileActions … FileEnd" block, and parse reads that block back.
 * fileActionNamesChanged keeps the action list aligned whenever the name list changes, and then
 * refreshes the summary.
 */
package mdsc.core.script.element.action.volume;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ShortComment;
import mdsc.core.script.element.action.file.collection.FileAction;
import mdsc.core.script.element.bool.Not;
import mdsc.core.script.element.bool.Parenthesis;
import mdsc.core.script.element.bool.file.collection.FileGroup;
import mdsc.exception.ValidationException;
import mdsc.exception.UnknownElementException;

public class FileSelect
extends ScriptElement
{
	private static final long serialVersionUID = 1L;
	/* ------------------------------------------------------------------------------------------ */
	
	private FileGroup fileGroup = null;
	/**
	 * Package-private so FileSelectEditListener can swap in an edited list. Entry i belongs to
	 * name i of config.getFileActionNames().
	 */
	ArrayList fileActions = null;
	
	/**
	 * These Swing objects are not serialized. refreshActionsPanel creates or rebuilds them on
	 * demand.
	 */
	private transient JPanel actionsPanel = null;
	private transient ArrayList actionIDLabels = null;
	private transient ArrayList actionsLabels = null;
	
	/* ------------------------------------------------------------------------------------------ */
	
	public FileSelect(ScriptConfiguration config, FileGroup fileGroup, ArrayList fileActions)
	{
		// pre-conditions
		super(config);
		// A null group is rejected before any field is stored.
		if(fileGroup == null)
			throw new IllegalArgumentException("FileSelect(fileGroup) is null!");
		
		// data storage
		this.fileGroup = fileGroup;
		// A null or empty list is replaced by one empty FileAction per configured name; for
		// example, three names give three FileAction(config, 0, null). A non-empty list is used
		// exactly as passed.
		if(fileActions == null || fileActions.size() == 0)
		{
			this.fileActions = new ArrayList();
			for(int index = 0; index < config.getFileActionNames().size(); index++)
				this.fileActions.add(new FileAction(config, 0, null));
		}
		else
			this.fileActions = fileActions;
	}
	
	/* ------------------------------------------------------------------------------------------ */
	
	/**
	 * Provide access to the parent element name.
	 * 
	 * @return the subclass name
	 */
	@Override
	public final String getTypeName()
	{
		return "FileSelect";
	}
	
	/**
	 * Values are no longer set directly on this element.
	 * 
	 * @param value ignored; this method always throws an IllegalArgumentException
	 */
	@Override
	public final void setValue(Object value)
	{
		// Always throws; the state lives in fileGroup and fileActions instead.
		throw new IllegalArgumentException("this function is no longer valid!");
	}
	
	/**
	 * Use to access the file group.
	 * 
	 * @return always a FileGroup
	 */
	public final FileGroup getFileGroup()
	{
		return fileGroup;
	}
	
	/**
	 * This element has no default core value.
	 * 
	 * @return never returns; this method always throws an IllegalArgumentException
	 */
	@Override
	public final Object getDefaultValue()
	{
		throw new IllegalArgumentException("this function is no longer valid!");
	}
	
	/* ------------------------------------------------------------------------------------------ */
	
	@Override
	protected final JPanel createPanel()
	{
		MDSC.log();
		JLabel label;
		JPanel panel = new JPanel();
		JLabel label2;
		JButton button;
		panel.setToolTipText(getDescription());
		panel.setBackground(null);
		label = new JLabel(MDSC.getMessages().getMessage("Files"));
		label2 = new JLabel(MDSC.getMessages().getMessage("Actions"));
		
		// There are five columns: labels, a 10-pixel gap, a 1-pixel column, the filling action
		// summary, and the edit button. The three rows hold the group, a 1-pixel separator and the
		// actions.
		panel.setLayout(new TableLayout(new double[][] {
			{ TableLayout.PREFERRED, 10, 1, TableLayout.FILL, TableLayout.PREFERRED },
			{ TableLayout.PREFERRED, 1, TableLayout.PREFERRED }
		}));
		
		panel.add(label, "0,0,L,C");
		// The group editor spans columns 2 through 4 of row 0.
		panel.add(fileGroup.getConfigurationPanel(), "2,0,4,0");

		panel.add(label2, "0,2,L,C");
		JPanel separator = new JPanel(new GridLayout(1, 1));
		// A black top border of 1 pixel on an empty panel draws a horizontal rule across columns
		// 1–4 of row 1.
		separator.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black));
		panel.add(separator, "1,1,4,1");
		
		// This call must come before the add below, because it is what creates actionsPanel when
		// it is still null.
		refreshActionsPanel();
		panel.add(actionsPanel, "3,2,L,C");
		
		button = new JButton(ScriptFileReader.createIcon("edit"));
		button.setToolTipText(MDSC.getMessages().getMessage("Edit the file action(s)"));
		panel.add(button, "4,2");
		// The listener keeps a reference to this element and later writes the edited actions back
		// into it.
		button.addActionListener(new FileSelectEditListener(this));
		
		return panel;
	}
	
	/**
	 * Rebuilds the summary from scratch on every call, creating the panel the first time.
	 * fileActionNamesChanged and the edit listener also call it when no dialog is showing.
	 */
	final void refreshActionsPanel()
	{
		// removal
		if(actionsPanel == null)
			actionsPanel = new JPanel();
		actionsPanel.removeAll();
		
		// load config
		ArrayList actionNames = this.config.getFileActionNames();
		TableLayout tableLayout;
		// Two preferred-width columns with a 5-pixel gap; the layout starts with no rows, and one
		// row is inserted per name.
		tableLayout = new TableLayout(new double[][] {{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED }, new double[]{}});
		actionsPanel.setLayout(tableLayout);
		actionsPanel.setBackground(null);
		
		// create the volume id labels
		actionIDLabels = new ArrayList(actionNames.size());
		actionsLabels = new ArrayList(actionNames.size());

		for(int index = 0; index < actionNames.size(); index++)
		{
			tableLayout.insertRow(index, TableLayout.PREFERRED);
			
			// ID
			actionIDLabels.add(new JLabel((String)actionNames.get(index)));
			((JLabel)actionIDLabels.get(index)).setBackground(Color.yellow);

			// actions
			actionsLabels.add(new JLabel("-"));
			((JLabel)actionsLabels.get(index)).setBackground(Color.blue);
			
			// add them if they are needed
			if(actionNames.size() > 1)
				actionsPanel.add((JLabel)actionIDLabels.get(index), "0," + index);
			// The name label is added only when there is more than one name, so a single name
			// shows only its action summary. The summary label is always placed in column 2.
			actionsPanel.add((JLabel)actionsLabels.get(index), "2," + index);
			// This reads fileActions.get(index), so fileActions must hold at least as many entries
			// as there are names.
			updateActionLabels(index);
		}
		
		actionsPanel.revalidate();
		actionsPanel.repaint();
	}
	
	/**
	 * Joins the view titles of action index with ", " and then trims the last two characters. For
	 * example, titles A and B build "A, B, ", which becomes "A, B". With no elements, the
	 * localized "None" is shown.
	 */
	private void updateActionLabels(int index)
	{
		((JLabel)actionIDLabels.get(index)).setText((String)config.getFileActionNames().get(index));
		StringBuffer title = new StringBuffer();
		for(IScriptElement element : (ArrayList<IScriptElement>)((FileAction)fileActions.get(index)).getViewValues())
			title.append(element.getTitle() + ", ");
		if(title.length() > 0)
			title.delete(title.length() - 2, title.length());
		if(title.length() == 0)
			title.append(MDSC.getMessages().getMessage("None"));
		((JLabel)actionsLabels.get(index)).setText(title.toString());
	}
	
	/* ------------------------------------------------------------------------------------------ */

	@Override
	protected final void writeBody(OutputStreamWriter output, int indent)
	throws IOException
	{
		// With an empty group list, indexOf returns -1 and the loop starts at -2. It never runs,
		// so the null exclusion list is never touched; action 0 is written.
		writeElement(output, indent, 0, new ArrayList(), null);
	}
	
	/**
	 * fileActionIndex selects which action is written. allFileSelects is an ordered list of
	 * FileGroups, and this element's group must be in it for any exclusions to appear.
	 */
	public final void writeElement(OutputStreamWriter output, int indent,
		int fileActionIndex, ArrayList allFileSelects, ArrayList excludeFileSelects)
	throws IOException
	{
		int index;
		output.write("FileSelect");
		output.write("\r\n");
		writeIndent(output, indent + 2);
		fileGroup.write(output, indent + 2);

		// Walks backwards over the groups that come before this one. Each group not found in
		// excludeFileSelects is excluded as "and Not(its conditions)". For example, with [g0, g1,
		// g2] for g2 and excludes [g0], only g1 is written.
		for(index = allFileSelects.indexOf(fileGroup) - 1; index >= 0; index--)
			if(excludeFileSelects.indexOf(allFileSelects.get(index)) == -1)
			{
				output.write("\r\n");
				writeIndent(output, indent + 2);
				ShortComment.newInstance(config, MDSC.getMessages().getMessage("Excluding the file group \"%s\"")
					.replaceFirst("%s", ((IScriptElement)allFileSelects.get(index)).getTitle())).write(output, indent + 2);
				writeIndent(output, indent + 2);
				output.write("and ");

				// The indent of +6 is the +2 block indent plus the 4 characters of "and ".
				Not.create(config,
					((FileGroup)allFileSelects.get(index)).getViewValues().toArray(new IScriptElement[0]),
					0
					).write(output, indent + 6);
			}

		
		output.write("\r\n");
		writeIndent(output, indent);
		output.write("FileActions");
		
		output.write("\r\n");
		writeIndent(output, indent + 2);
		((FileAction)fileActions.get(fileActionIndex)).write(output, indent + 2);
		output.write("\r\n");
		writeIndent(output, indent);
		output.write("FileEnd");
	}
	
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config)
	throws IOException, ValidationException, UnknownElementException
	{
		// Group conditions run up to "FileActions" and actions up to "FileEnd", mirroring
		// writeElement. The actions read go to the first file action name, and every further name
		// gets an empty FileAction, as in the constructor.
		ArrayList groupElements = removeComments(parseElements(config, reader, ScriptFileReader.fileConditionElements(config, currentMode), true, null, "FileActions"));
		// FileGroup.writeBody puts the conditions in "( ... )", so a lone bracket is taken apart
		// again; otherwise each import would nest them one level deeper.
		if(groupElements.size() == 1 && groupElements.get(0) instanceof Parenthesis)
			groupElements = ((Parenthesis)groupElements.get(0)).getElementList();
		// Action elements are read up to the closing "FileEnd" keyword.
		ArrayList actionElements = parseElements(config, reader, ScriptFileReader.fileActionElements(config, true, currentMode), false, null, "FileEnd");
		ArrayList fileActions;

		fileActions = new ArrayList();
		fileActions.add(new FileAction(config, 0, actionElements));
		// The list always keeps the parsed entry, so even with zero configured names it holds one
		// action.
		while(fileActions.size() < config.getFileActionNames().size())
			fileActions.add(new FileAction(config, 0, null));
		return new FileSelect(
			config,
			new FileGroup(config, 0, groupElements, false),
			fileActions);
	}

	@Override
	public final IScriptElement createConverted(ScriptConfiguration config)
	{
		// Builds a converted copy for the given configuration. Actions keep their order, and the
		// group is converted as well.
		ArrayList list = new ArrayList();
		Iterator iterator = fileActions.iterator();
		
		// actions
		while(iterator.hasNext())
			list.add(((FileAction)iterator.next()).convert(config));
		
		// the rest
		return new FileSelect(config, (FileGroup)fileGroup.convert(config), list);
	}
	
	@Override
	public final void fileActionNamesChanged(int index, int state)
	{
		// Codes handled: 0 appends an empty action, 1 removes the entry at index, 2 changes
		// nothing, 3 moves the entry at index one place up, and 4 moves it one place down. For
		// example, with [a,b,c], state 3 and index 2 give [a,c,b]. State 3 needs index ≥ 1 and
		// state 4 needs index ≤ size−2, otherwise the list throws. Any other code only refreshes.
		switch(state)
		{
		case 0:
			fileActions.add(new FileAction(config, currentMode, null));
			break;
			
		case 1:
			fileActions.remove(index);
			break;
			
		case 2:
			// refreshActionsPanel below relabels every volume id, also while no panel was built
			break;
			
		case 3:
			fileActions.add(index - 1, fileActions.remove(index));
			break;
			
		case 4:
			fileActions.add(index + 1, fileActions.remove(index));
			break;
		}
		
		// Relabels the summary and rebuilds it against the new list.
		refreshActionsPanel();
	}
}
