/*
 * Builds the lists of script elements that each part of a script may contain, and reads script
 * files one character at a time. The static builders each return a new list on every call. Some
 * entries depend on the version from the ScriptConfiguration, some on boolean flags, and most get
 * the caller's mode through addElement. Several builders reuse others, so settingElements turns up
 * inside the volume-action, file-action, file and script lists. A reader instance picks the text
 * encoding from the byte order mark. It turns every line ending into '\n', counts line and column,
 * and can push back one character. Callers construct it, call read and unread as needed, then
 * close it.
 */
package mdsc.core.script;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import mdsc.MDSC;
import mdsc.core.script.element.Description;
import mdsc.core.script.element.ExcludeFiles;
import mdsc.core.script.element.ExcludeVolumes;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.SetFileColorST;
import mdsc.core.script.element.VolumeSelect;
import mdsc.core.script.element.action.file.AddGap;
import mdsc.core.script.element.action.file.Defragment;
import mdsc.core.script.element.action.file.FastFill;
import mdsc.core.script.element.action.file.ForcedFill;
import mdsc.core.script.element.action.file.MoveDownFill;
import mdsc.core.script.element.action.file.MoveToEndOfDisk;
import mdsc.core.script.element.action.file.MoveUpToZone;
import mdsc.core.script.element.action.file.PlaceNtfsSystemFiles;
import mdsc.core.script.element.action.file.SortByCreationDate;
import mdsc.core.script.element.action.file.SortByImportSequence;
import mdsc.core.script.element.action.file.SortByLastAccess;
import mdsc.core.script.element.action.file.SortByLastChange;
import mdsc.core.script.element.action.file.SortByName;
import mdsc.core.script.element.action.file.SortByNewestDate;
import mdsc.core.script.element.action.file.SortBySize;
import mdsc.core.script.element.action.volume.DeleteJournal;
import mdsc.core.script.element.action.volume.DismountVolume;
import mdsc.core.script.element.action.volume.FileSelect;
import mdsc.core.script.element.action.volume.MakeGap;
import mdsc.core.script.element.action.volume.ReclaimNtfsReservedAreas;
import mdsc.core.script.element.action.volume.SetFileColorVA;
import mdsc.core.script.element.action.volume.SetPosition;
import mdsc.core.script.element.bool.All;
import mdsc.core.script.element.bool.Not;
import mdsc.core.script.element.bool.Parenthesis;
import mdsc.core.script.element.bool.file.Archive;
import mdsc.core.script.element.bool.file.AverageFragmentSize;
import mdsc.core.script.element.bool.file.Compressed;
import mdsc.core.script.element.bool.file.CreationDate;
import mdsc.core.script.element.bool.file.Directory;
import mdsc.core.script.element.bool.file.DirectoryName;
import mdsc.core.script.element.bool.file.DirectoryPath;
import mdsc.core.script.element.bool.file.Encrypted;
import mdsc.core.script.element.bool.file.FileLocation;
import mdsc.core.script.element.bool.file.FileName;
import mdsc.core.script.element.bool.file.FragmentCountFB;
import mdsc.core.script.element.bool.file.Fragmented;
import mdsc.core.script.element.bool.file.FullPath;
import mdsc.core.script.element.bool.file.Hidden;
import mdsc.core.script.element.bool.file.ImportListFromBootOptimize;
import mdsc.core.script.element.bool.file.ImportListFromFile;
import mdsc.core.script.element.bool.file.ImportListFromProgramHints;
import mdsc.core.script.element.bool.file.Largest;
import mdsc.core.script.element.bool.file.LastAccess;
import mdsc.core.script.element.bool.file.LastAccessEnabled;
import mdsc.core.script.element.bool.file.LastChange;
import mdsc.core.script.element.bool.file.NotToBeIndexed;
import mdsc.core.script.element.bool.file.Offline;
import mdsc.core.script.element.bool.file.Readonly;
import mdsc.core.script.element.bool.file.SelectNtfsSystemFiles;
import mdsc.core.script.element.bool.file.Smallest;
import mdsc.core.script.element.bool.file.SmallestFragmentSize;
import mdsc.core.script.element.bool.file.Sparse;
import mdsc.core.script.element.bool.file.Temporary;
import mdsc.core.script.element.bool.file.Unmovable;
import mdsc.core.script.element.bool.file.Virtual;
import mdsc.core.script.element.bool.file.collection.FileGroup;
import mdsc.core.script.element.bool.volume.Cdrom;
import mdsc.core.script.element.bool.volume.CheckVolume;
import mdsc.core.script.element.bool.volume.CommandlineVolumes;
import mdsc.core.script.element.bool.volume.FileSystemType;
import mdsc.core.script.element.bool.volume.Fixed;
import mdsc.core.script.element.bool.volume.FragmentCountVB;
import mdsc.core.script.element.bool.volume.FragmentSize;
import mdsc.core.script.element.bool.volume.Label;
import mdsc.core.script.element.bool.volume.Mounted;
import mdsc.core.script.element.bool.volume.Name;
import mdsc.core.script.element.bool.volume.NumberBetween;
import mdsc.core.script.element.bool.volume.Ramdisk;
import mdsc.core.script.element.bool.volume.Remote;
import mdsc.core.script.element.bool.volume.Removable;
import mdsc.core.script.element.bool.volume.Size;
import mdsc.core.script.element.bool.volume.Writable;
import mdsc.core.script.element.setting.AppendLogfile;
import mdsc.core.script.element.setting.BatteryPower;
import mdsc.core.script.element.setting.Debug;
import mdsc.core.script.element.setting.DiskmapFlip;
import mdsc.core.script.element.setting.ExitIfTimeout;
import mdsc.core.script.element.setting.FileMoveChunkSize;
import mdsc.core.script.element.setting.IgnoreWrapAroundFragmentation;
import mdsc.core.script.element.setting.Language;
import mdsc.core.script.element.setting.MaxRunTime;
import mdsc.core.script.element.setting.Message;
import mdsc.core.script.element.setting.OtherInstances;
import mdsc.core.script.element.setting.Pause;
import mdsc.core.script.element.setting.ProcessPriority;
import mdsc.core.script.element.setting.RememberUnmovables;
import mdsc.core.script.element.setting.RunProgram;
import mdsc.core.script.element.setting.RunScript;
import mdsc.core.script.element.setting.SetColor;
import mdsc.core.script.element.setting.SetScreenPowerSaver;
import mdsc.core.script.element.setting.SetScreenSaver;
import mdsc.core.script.element.setting.SetStatisticsWindowText;
import mdsc.core.script.element.setting.SetVariable;
import mdsc.core.script.element.setting.Slowdown;
import mdsc.core.script.element.setting.StatusBar;
import mdsc.core.script.element.setting.Title;
import mdsc.core.script.element.setting.WhenFinished;
import mdsc.core.script.element.setting.WindowSize;
import mdsc.core.script.element.setting.WriteLogfile;
import mdsc.core.script.element.setting.ZoomLevel;

/**
 * Static list builders and the per-file reader share no state. Only an instance owns an open
 * reader and its position counters, so a single instance should not be read from two places at
 * once.
 */
public final class ScriptFileReader implements Closeable {
	/**
	 * Returns the two ordering keywords, ascending then descending, in that fixed order and with
	 * no version check. Each entry is a createElement closure that carries its keyword plus title
	 * and description resource ids.
	 */
	public static ArrayList sortOrderElements(ScriptConfiguration conf) {
		ArrayList l=new ArrayList();
		
		{
			IScriptElement se=createElement(conf,
										"ascending",
										"ascending-Title",
										"ascending-Description");
			l.add(se);
		}
		
		{
			IScriptElement se=createElement(conf,
										"descending",
										"descending-Title",
										"descending-Description");
			l.add(se);
		}

		return l;
	}
	
	/**
	 * Returns ask, allow and exit, plus kill when addKill is true, so the list holds three or four
	 * keyword elements in that order.
	 */
	public static ArrayList askElements(ScriptConfiguration conf,boolean addKill) {
		ArrayList l=new ArrayList();

		{
			IScriptElement se=createElement(conf,
										"ask",
										"Ask-Ask-Title",
										"Ask-Ask-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"allow",
										"Ask-Allow-Title",
										"Ask-Allow-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"exit",
										"Ask-Exit-Title",
										"Ask-Exit-Description");
			l.add(se);
		}
		if (addKill) {
			IScriptElement se=createElement(conf,
										"kill",
										"Ask-Kill-Title",
										"Ask-Kill-Description");
			l.add(se);
		}
		
		return l;
	}
	
	/**
	 * Returns Empty, Allocated, BusyRead and BusyWrite. For configurations at or after
	 * Version(4,2,8,-1) it appends Text, so the list has four or five entries.
	 */
	public static ArrayList setColorElements(ScriptConfiguration conf) {
		ArrayList l=new ArrayList();

		{
			IScriptElement se=createElement(conf,
										"Empty",
										"SetColor-Empty-Title",
										"SetColor-Empty-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"Allocated",
										"SetColor-Allocated-Title",
										"SetColor-Allocated-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"BusyRead",
										"SetColor-BusyRead-Title",
										"SetColor-BusyRead-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"BusyWrite",
										"SetColor-BusyWrite-Title",
										"SetColor-BusyWrite-Description");
			l.add(se);
		}
		// The check runs on each call, so one caller gets different lists for configurations of
		// different versions.
		if (conf.getVersion().isAtLeast(new Version(4,2,8,-1))) {
			IScriptElement se=createElement(conf,
										"Text",
										"SetColor-Text-Title",
										"SetColor-Text-Description");
			l.add(se);
		}
		
		return l;
	}
	
	/**
	 * Lists what may make up a file colour condition. The All, Parenthesis and Not combinators
	 * come first, then four colour keywords. The mode reaches only the elements added through
	 * addElement.
	 */
	public static ArrayList setFileColorElements(ScriptConfiguration conf,
								                 int mode) {
		ArrayList l=new ArrayList();

		addElement(l,All.create(conf),mode);
		// The third argument 2 is the same number that elementsOfKind uses for file colour
		// conditions. Volume conditions pass 1 and file conditions pass 0.
		addElement(l,Parenthesis.create(conf,null,2),mode);
		addElement(l,Not.create(conf,null,2),mode);
		{
			// The keyword entries from here on are added with l.add rather than addElement, so
			// setMode is never called on them.
			IScriptElement se=createElement(conf,
										"Fragmented",
										"SetFileColor-Fragmented-Title",
										"SetFileColor-Fragmented-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"Movable",
										"SetFileColor-Movable-Title",
										"SetFileColor-Movable-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"Selected",
										"SetFileColor-Selected-Title",
										"SetFileColor-Selected-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"Processed",
										"SetFileColor-Processed-Title",
										"SetFileColor-Processed-Description");
			l.add(se);
		}
		
		return l;
	}
	
	/**
	 * Returns five location keywords only from Version(4,2,8,-1) on. For older configurations the
	 * list is empty, not null, so callers can iterate it without a check.
	 */
	public static ArrayList fileLocationElements(ScriptConfiguration conf) {
		ArrayList l=new ArrayList();
		
		if (conf.getVersion().isAtLeast(new Version(4,2,8,-1))) {
			{
				IScriptElement se=createElement(conf,
											"BeginOfFile",
											"FileLocation-BeginOfFile-Title",
											"FileLocation-BeginOfFile-Description");
				l.add(se);
			}
			{
				IScriptElement se=createElement(conf,
											"EndOfFile",
											"FileLocation-EndOfFile-Title",
											"FileLocation-EndOfFile-Description");
				l.add(se);
			}
			{
				IScriptElement se=createElement(conf,
											"EntireFile",
											"FileLocation-EntireFile-Title",
											"FileLocation-EntireFile-Description");
				l.add(se);
			}
			{
				IScriptElement se=createElement(conf,
											"AnyPart",
											"FileLocation-AnyPart-Title",
											"FileLocation-AnyPart-Description");
				l.add(se);
			}	
			{
				IScriptElement se=createElement(conf,
											"AnyCompleteFragment",
											"FileLocation-AnyCompleteFragment-Title",
											"FileLocation-AnyCompleteFragment-Description");
				l.add(se);
			}
		}
		
		return l;
	}
	
	/**
	 * Returns the three status bar keywords Status, Path and MouseOver. The list does not depend
	 * on the version.
	 */
	public static ArrayList statusBarElements(ScriptConfiguration conf) {
		ArrayList l=new ArrayList();

		{
			IScriptElement se=createElement(conf,
										"Status",
										"StatusBar-Status-Title",
										"StatusBar-Status-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"Path",
										"StatusBar-Path-Title",
										"StatusBar-Path-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"MouseOver",
										"StatusBar-MouseOver-Title",
										"StatusBar-MouseOver-Description");
			l.add(se);
		}
		
		return l;
	}
	
	/**
	 * Returns reset and off from Version(4,2,9,-1) on, otherwise an empty list. This is a later
	 * cut-off than the other version-gated lists.
	 */
	public static ArrayList setScreenElements(ScriptConfiguration conf) {
		ArrayList l=new ArrayList();

		if (conf.getVersion().isAtLeast(new Version(4,2,9,-1))) {
			{
				IScriptElement se=createElement(conf,
										"reset",
										"SetScreen-Reset-Title",
										"SetScreen-Reset-Description");
				l.add(se);
			}
			{
				IScriptElement se=createElement(conf,
										"off",
										"SetScreen-Off-Title",
										"SetScreen-Off-Description");
				l.add(se);
			}
		}
		
		return l;
	}
	
	public static ArrayList whenFinishedModifierElements(ScriptConfiguration conf) {
		ArrayList l=new ArrayList();

		// Older configurations get an empty list straight away. All three modifiers share the same
		// cut-off.
		if (conf.getVersion().isBefore(new Version(4,2,8,-1))) {
			return l;
		}
		
		{
			IScriptElement se=createElement(conf,
										"Reboot",
										"WhenFinished-Reboot-Title",
										"WhenFinished-Reboot-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"WarnUsers",
										"WhenFinished-WarnUsers-Title",
										"WhenFinished-WarnUsers-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"Forced",
										"WhenFinished-Forced-Title",
										"WhenFinished-Forced-Description");
			l.add(se);
		}

		return l;
	}
	
	/**
	 * Returns four fixed variable keywords whose title and description ids follow the pattern
	 * "Variable-" + name + "-Title" and "-Description".
	 */
	public static ArrayList volumeVariableElements(ScriptConfiguration conf) {
		ArrayList l=new ArrayList();

		{
			IScriptElement se=createElement(conf,
										"VolumeSize",
										"Variable-VolumeSize-Title",
										"Variable-VolumeSize-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"VolumeFree",
										"Variable-VolumeFree-Title",
										"Variable-VolumeFree-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"VolumeUsed",
										"Variable-VolumeUsed-Title",
										"Variable-VolumeUsed-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"MftSize",
										"Variable-MftSize-Title",
										"Variable-MftSize-Description");
			l.add(se);
		}
		
		return l;
	}
	
	/**
	 * Returns four fixed variable keywords built like those in volumeVariableElements, with no
	 * version check.
	 */
	public static ArrayList gapAndFilesVariableElements(ScriptConfiguration conf) {
		ArrayList l=new ArrayList();

		{
			IScriptElement se=createElement(conf,
										"GAP00N",
										"Variable-GAP00N-Title",
										"Variable-GAP00N-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"GAP10N",
										"Variable-GAP10N-Title",
										"Variable-GAP10N-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"FILES010N",
										"Variable-FILES010N-Title",
										"Variable-FILES010N-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"FILES011N",
										"Variable-FILES011N-Title",
										"Variable-FILES011N-Description");
			l.add(se);
		}
		
		return l;
	}
	
	/**
	 * Returns four fixed zone variable keywords built the same way, with no version check.
	 */
	public static ArrayList zoneVariableElements(ScriptConfiguration conf) {
		ArrayList l=new ArrayList();

		{
			IScriptElement se=createElement(conf,
										"ZONE000N",
										"Variable-ZONE000N-Title",
										"Variable-ZONE000N-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"ZONE010N",
										"Variable-ZONE010N-Title",
										"Variable-ZONE010N-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"ZONE020N",
										"Variable-ZONE020N-Title",
										"Variable-ZONE020N-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"ZONE022N",
										"Variable-ZONE022N-Title",
										"Variable-ZONE022N-Description");
			l.add(se);
		}
		
		return l;
	}
	
	/**
	 * Before Version(4,2,8,-1) the list is Wait, Exit, Shutdown, Reboot, which is four entries.
	 * From that version it is Wait, Exit, Shutdown, Hibernate, Standby, which is five entries.
	 */
	public static ArrayList whenFinishedElements(ScriptConfiguration conf) {
		ArrayList l=new ArrayList();

		{
			IScriptElement se=createElement(conf,
										"Wait",
										"WhenFinished-Wait-Title",
										"WhenFinished-Wait-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"Exit",
										"WhenFinished-Exit-Title",
										"WhenFinished-Exit-Description");
			l.add(se);
		}
		{
			IScriptElement se=createElement(conf,
										"Shutdown",
										"WhenFinished-Shutdown-Title",
										"WhenFinished-Shutdown-Description");
			l.add(se);
		}
		// Reboot is listed here only before 4.2.8. From 4.2.8 on, whenFinishedModifierElements lists it
		// instead, so it appears in exactly one of the two lists.
		if (conf.getVersion().isBefore(new Version(4,2,8,-1))) {
			IScriptElement se=createElement(conf,
										"Reboot",
										"WhenFinished-Reboot-Title",
										"WhenFinished-Reboot-Description");
			l.add(se);
		}
		// This test and the one above compare against the same version, so exactly one of the two
		// branches runs.
		if (conf.getVersion().isAtLeast(new Version(4,2,8,-1))) {
			{
				IScriptElement se=createElement(conf,
										"Hibernate",
										"WhenFinished-Hibernate-Title",
										"WhenFinished-Hibernate-Description");
				l.add(se);
			}
			{
				IScriptElement se=createElement(conf,
										"Standby",
										"WhenFinished-Standby-Title",
										"WhenFinished-Standby-Description");
				l.add(se);
			}
		}
		
		return l;
	}
	
	/**
	 * Adds twenty-six setting elements in a fixed order, and two more when the flag is set. Each
	 * passes through addElement, so a null returned by a factory is left out and the list can be
	 * shorter.
	 */
	public static ArrayList settingElements(ScriptConfiguration conf,
										    boolean addSetVariable,
										    int mode) {
		ArrayList l=new ArrayList();

		addElement(l,AppendLogfile.newInstance(conf,null),mode);
		addElement(l,BatteryPower.newInstance(conf,null),mode);
		addElement(l,Debug.newInstance(conf,null),mode);
		addElement(l,DiskmapFlip.newInstance(conf,null),mode);
		addElement(l,ExitIfTimeout.newInstance(conf,null),mode);
		addElement(l,FileMoveChunkSize.newInstance(conf,null),mode);
		addElement(l,IgnoreWrapAroundFragmentation.newInstance(conf,null),mode);
		addElement(l,MaxRunTime.newInstance(conf,null),mode);
		addElement(l,Message.newInstance(conf,null),mode);
		addElement(l,OtherInstances.create(conf,null),mode);
		addElement(l,Pause.create(conf,null),mode);
		addElement(l,ProcessPriority.create(conf,null),mode);
		addElement(l,RememberUnmovables.create(conf,null),mode);
		addElement(l,RunProgram.create(conf,null),mode);
		addElement(l,RunScript.create(conf,null),mode);
		addElement(l,SetColor.create(conf,null),mode);
		addElement(l,SetScreenPowerSaver.create(conf,null),mode);
		addElement(l,SetScreenSaver.create(conf,null),mode);
		addElement(l,SetStatisticsWindowText.create(conf,null),mode);
		addElement(l,SetVariable.create(conf,null),mode);
		addElement(l,Slowdown.create(conf,null),mode);
		addElement(l,StatusBar.create(conf,null),mode);
		addElement(l,WhenFinished.create(conf,null),mode);
		addElement(l,WindowSize.create(conf,null),mode);
		addElement(l,WriteLogfile.create(conf,null),mode);
		addElement(l,ZoomLevel.create(conf,null),mode);
		// The flag only decides whether Language and Title are appended. SetVariable is added
		// above in every case.
		if (addSetVariable) {
			addElement(l,Language.newInstance(conf,null),mode);
			addElement(l,Title.create(conf,null),mode);
		}
		
		return l;
	}
	
	/**
	 * Lists what may make up a volume condition: the combinators with kind 1, then the volume
	 * tests. The same mode is applied to each element that is not null.
	 */
	public static ArrayList volumeConditionElements(ScriptConfiguration conf,
								                    int mode) {
		ArrayList l=new ArrayList();

		addElement(l,All.create(conf),mode);
		addElement(l,Parenthesis.create(conf,null,1),mode);
		addElement(l,Not.create(conf,null,1),mode);
		addElement(l,Cdrom.create(conf,null),mode);
		addElement(l,CheckVolume.create(conf),mode);
		addElement(l,CommandlineVolumes.create(conf),mode);
		addElement(l,FileSystemType.create(conf, null),mode);
		addElement(l,Fixed.create(conf, null),mode);
		addElement(l,FragmentCountVB.create(conf, null),mode);
		addElement(l,FragmentSize.create(conf, null),mode);
		addElement(l,Label.create(conf, null),mode);
		addElement(l,Mounted.create(conf, null),mode);
		addElement(l,Name.create(conf, null),mode);
		addElement(l,NumberBetween.create(conf, null),mode);
		addElement(l,Ramdisk.create(conf, null),mode);
		addElement(l,Remote.create(conf, null),mode);
		addElement(l,Removable.create(conf, null),mode);
		addElement(l,Size.create(conf, null),mode);
		addElement(l,Writable.create(conf, null),mode);
		
		return l;
	}
	
	/**
	 * Returns the volume actions. When addFileFilter is true, FileSelect follows them. The
	 * settings are always appended after that.
	 */
	public static ArrayList volumeActionElements(ScriptConfiguration conf,
									             boolean addFileFilter,
									             int mode) {
		ArrayList l=new ArrayList();

		addElement(l,DeleteJournal.create(conf),mode);
		addElement(l,DismountVolume.create(conf),mode);
		addElement(l,SetFileColorVA.create(conf,null),mode);
		addElement(l,MakeGap.create(conf,null),mode);
		addElement(l,ReclaimNtfsReservedAreas.create(conf,null),mode);
		addElement(l,SetPosition.create(conf,null),mode);
		if (addFileFilter) {
			// FileSelect starts with an empty-argument FileGroup built with 0 as its second
			// argument, whatever mode the caller passed. The mode is still set on the FileSelect
			// itself by addElement.
			addElement(l,new FileSelect(conf,new FileGroup(conf,0,null,false),null),mode);
		}
		
		// The same addFileFilter flag is passed on as addSetVariable, so Language and Title appear
		// only when FileSelect does.
		l.addAll(settingElements(conf,addFileFilter,mode));
		
		return l;
	}
	
	/**
	 * What may stand inside ReclaimNtfsReservedAreas( ... ): the volume actions, with the same
	 * flag and mode.
	 */
	public static ArrayList reservedAreaElements(ScriptConfiguration conf,
									             boolean addFileFilter,
									             int mode) {
		return volumeActionElements(conf,addFileFilter,mode);
	}
	
	/**
	 * Lists what may make up a file condition: the combinators with kind 0, then the file tests in
	 * mostly alphabetical order, and last a FileGroup.
	 */
	public static ArrayList fileConditionElements(ScriptConfiguration conf,
									             int mode) {
		ArrayList l=new ArrayList();
		
		addElement(l,All.create(conf),mode);
		addElement(l,Parenthesis.create(conf,null,0),mode);
		addElement(l,Not.create(conf,null,0),mode);
		addElement(l,Archive.newInstance(conf,null),mode);
		addElement(l,AverageFragmentSize.newInstance(conf,null),mode);
		addElement(l,Compressed.newInstance(conf,null),mode);
		addElement(l,CreationDate.newInstance(conf,null),mode);
		addElement(l,Directory.newInstance(conf,null),mode);
		addElement(l,DirectoryName.newInstance(conf,null),mode);
		addElement(l,DirectoryPath.newInstance(conf,null),mode);
		addElement(l,Encrypted.newInstance(conf,null),mode);
		addElement(l,FileLocation.newInstance(conf,null),mode);
		addElement(l,FileName.newInstance(conf,null),mode);
		addElement(l,FragmentCountFB.newInstance(conf,null),mode);
		addElement(l,Fragmented.newInstance(conf,null),mode);
		addElement(l,FullPath.newInstance(conf,null),mode);
		addElement(l,Hidden.newInstance(conf,null),mode);
		addElement(l,ImportListFromBootOptimize.newInstance(conf),mode);
		addElement(l,ImportListFromFile.newInstance(conf,null),mode);
		addElement(l,ImportListFromProgramHints.newInstance(conf,null),mode);
		addElement(l,Largest.newInstance(conf,null),mode);
		addElement(l,LastAccess.newInstance(conf,null),mode);
		addElement(l,LastAccessEnabled.newInstance(conf,null),mode);
		addElement(l,LastChange.newInstance(conf,null),mode);
		addElement(l,NotToBeIndexed.newInstance(conf,null),mode);
		addElement(l,Offline.newInstance(conf,null),mode);
		addElement(l,Readonly.newInstance(conf,null),mode);
		addElement(l,SelectNtfsSystemFiles.newInstance(conf,null),mode);
		// Size is the class imported from the volume package. Here it is used as a file condition
		// too.
		addElement(l,Size.create(conf,null),mode);
		addElement(l,Smallest.newInstance(conf,null),mode);
		addElement(l,SmallestFragmentSize.newInstance(conf,null),mode);
		addElement(l,Sparse.newInstance(conf,null),mode);
		// Written with the full name because a bare System would mean java.lang.System.
		addElement(l,mdsc.core.script.element.bool.file.System.newInstance(conf,null),mode);
		addElement(l,Temporary.newInstance(conf,null),mode);
		addElement(l,Unmovable.newInstance(conf,null),mode);
		addElement(l,Virtual.newInstance(conf,null),mode);
		// Unlike the FileGroup inside FileSelect, this one receives the caller's mode as its
		// second argument as well as through setMode.
		addElement(l,new FileGroup(conf,mode,null,false),mode);
		
		return l;
	}
	
	/**
	 * Returns the fifteen file actions. The settings are appended only when addSetVariable is
	 * true.
	 */
	public static ArrayList fileActionElements(ScriptConfiguration conf,
									           boolean addSetVariable,
									           int mode) {
		ArrayList l=new ArrayList();
		
		addElement(l,AddGap.create(conf,null),mode);
		addElement(l,Defragment.create(conf,null),mode);
		addElement(l,FastFill.create(conf,null),mode);
		addElement(l,ForcedFill.create(conf),mode);
		addElement(l,MoveDownFill.create(conf),mode);
		addElement(l,MoveToEndOfDisk.create(conf),mode);
		addElement(l,MoveUpToZone.create(conf),mode);
		addElement(l,PlaceNtfsSystemFiles.create(conf, null),mode);
		addElement(l,SortByCreationDate.create(conf, null),mode);
		addElement(l,SortByImportSequence.create(conf, null),mode);
		addElement(l,SortByLastAccess.create(conf, null),mode);
		addElement(l,SortByLastChange.create(conf, null),mode);
		addElement(l,SortByName.create(conf, null),mode);
		addElement(l,SortByNewestDate.create(conf, null),mode);
		addElement(l,SortBySize.create(conf, null),mode);
		
		if (addSetVariable) {
			// The flag is known to be true here, so the appended settings always include Language
			// and Title.
			l.addAll(settingElements(conf,addSetVariable,mode));
		}
		
		return l;
	}
	
	public static ArrayList fileElements(ScriptConfiguration conf,
			                             boolean realScriptAllowed) {
		ArrayList l=new ArrayList();
		
		// Both calls always use mode 1. fileActionElements is asked for the file actions only, so
		// the setting elements are listed once, by the second call.
		l.addAll(fileActionElements(conf,false,1));
		// realScriptAllowed decides whether Language and Title close the list.
		l.addAll(settingElements(conf,realScriptAllowed,1));
		
		return l;
	}
	
	// kind 0: file conditions, 1: volume conditions, 2: file color conditions
	public static ArrayList elementsOfKind(int objectKind,
			                               ScriptConfiguration conf,
			                               int mode) {
		switch (objectKind) {
			case 0: return fileConditionElements(conf,mode);
			case 1: return volumeConditionElements(conf,mode);
			case 2: return setFileColorElements(conf,mode);
		}
		
		// Any kind other than 0, 1 or 2 yields null rather than an empty list, so callers must
		// check for it.
		return null;
	}
	
	/**
	 * Settings come first, then the script-level elements. SetFileColorST is always present.
	 * Description, ExcludeFiles, ExcludeVolumes and VolumeSelect are added only when
	 * realScriptAllowed is true, and the same flag also adds Language and Title to the settings.
	 */
	public static ArrayList scriptElements(ScriptConfiguration conf,
                                           boolean realScriptAllowed,
                                           int mode) {
		ArrayList l=new ArrayList();
		
		l.addAll(settingElements(conf,realScriptAllowed,mode));
		
		ArrayList l2=new ArrayList();
		
		addElement(l2,SetFileColorST.newInstance(conf,null),mode);
		if (realScriptAllowed) {
			addElement(l2,Description.create(conf,null),mode);
			addElement(l2,ExcludeFiles.create(conf,null),mode);
			addElement(l2,ExcludeVolumes.create(conf,null),mode);
			addElement(l2,VolumeSelect.createDefault(conf),mode);
		}
		
		// The script-level elements are gathered in their own list and appended, so they always
		// follow every setting.
		l.addAll(l2);
		
		return l;
	}
	
	/**
	 * Sets the mode on the element before adding it. A null list or a null element makes the call
	 * do nothing, which lets factories return null without leaving a gap in the list.
	 */
	private static void addElement(ArrayList l,
			                       IScriptElement e,
			                       int mode) {
		if (l!=null && e!=null) {
			e.setMode(mode);
			l.add(e);
		}
	}
	
	/**
	 * Wraps a bare keyword with its title and description ids into a ScriptRepositoryClosure. The
	 * mode is not set here.
	 */
	public static IScriptElement createElement(ScriptConfiguration conf,
											   final String elementKind,
											   final String titleID,
											   final String descriptionID
											   ) {
		return new ScriptRepositoryClosure(conf, elementKind, titleID, descriptionID);
	}
	
	/**
	 * Builds a relative path from the name and flag. For example, name "x" with remove true gives
	 * "icons/x_remove_3.gif", and with remove false gives "icons/x_add_3.gif".
	 */
	public static Icon createToggleIcon(String name,
										 boolean remove) {
		return new ImageIcon("icons/" + name + "_"+(remove?"remove":"add")+"_3.gif","");
	}
	
	/**
	 * For name "x" the path is "icons/x_1.gif". A relative path like this is resolved against the
	 * working directory.
	 */
	public static Icon createIcon(final String name) {
		return new ImageIcon("icons/"+name+"_1.gif","");
	}
	
	/**
	 * Decoder chosen by the constructor. Every read goes through it, after any pushed-back
	 * character.
	 */
	private BufferedReader reader;
	/**
	 * Holds at most one character: either one given to unread, or the look-ahead read after a
	 * carriage return that was not followed by '\n'.
	 */
	private int pushedBackChar=0;
	/**
	 * Characters read on the current line. It drops back to 0 after each line ending.
	 */
	public long column=0;
	/**
	 * Starts at 1 and rises once per line ending returned by read.
	 */
	public long line=1;
	
	/**
	 * Opens the file twice. The first stream only samples three bytes to choose the encoding. The
	 * second feeds the reader that is used from then on.
	 */
	public ScriptFileReader(File file) throws IOException {
		// peek at the first bytes to detect a byte order mark
		InputStream inputStream=new FileInputStream(file);
		// Each slot holds an unsigned byte value or -1. A file shorter than three bytes leaves -1
		// in the missing slots, so no byte order mark matches and it is read as UTF-8.
		int[] bytes=new int[3];
		
		for (int i=0;i<bytes.length;i++) {
			bytes[i]=inputStream.read();
		}
		inputStream.close();
		
		// FF FE selects little-endian UTF-16 and FE FF selects big-endian. Only the first two
		// bytes are compared in these two cases.
		if (bytes[0]==0xFF && bytes[1]==0xFE) {
			MDSC.log();
			reader=new BufferedReader(
				new InputStreamReader(
					new FileInputStream(file.getAbsolutePath()),"UTF-16LE"));
			// The mark decodes to a single character, and this read discards it so the parser
			// never sees it. The line and column counters are not touched.
			reader.read();
		}
		else if (bytes[0]==0xFE && bytes[1]==0xFF) {
			MDSC.log();
			reader=new BufferedReader(
				new InputStreamReader(
					new FileInputStream(file.getAbsolutePath()),"UTF-16BE"));
			reader.read();
		}
		else if (bytes[0]==0xEF && bytes[1]==0xBB && bytes[2]==0xBF) {
			MDSC.log();
			reader=new BufferedReader(
				new InputStreamReader(
					new FileInputStream(file.getAbsolutePath()),"UTF-8"));
			reader.read();
		}
		else {
			// With no mark the text is still decoded as UTF-8, and nothing is skipped because the
			// first character is real content.
			MDSC.log();
			reader=new BufferedReader(
				new InputStreamReader(
					new FileInputStream(file.getAbsolutePath()),"UTF-8"));
		}
	}
	
	/**
	 * Returns the next character, or -1 at end of stream. A '\r' is never returned: both "\r\n"
	 * and a lone '\r' come back as one '\n'. For "a\r\nb" the calls return 'a', '\n' and 'b', with
	 * line going from 1 to 2 and column ending at 1.
	 */
	public final int read() throws IOException {
		int c;

		// A pushedBackChar of 0 means nothing is pending. Because of this, a pushed-back NUL
		// character is indistinguishable from an empty slot. A held '\r' (a bare carriage return
		// right after another) is a line ending of its own and is handled like a freshly read one.
		if (pushedBackChar == 0 || pushedBackChar == '\r') {
			// A held '\r' is used in place of a fresh read, so a run of bare carriage returns
			// still counts one line each.
			c=(pushedBackChar == 0 ? reader.read() : pushedBackChar);
			pushedBackChar=0;
			column++;
			
			if (c == '\r' || c == '\n') {
				line++;
				column=0;

				if (c == '\r') {
					c='\n';
					int q;

					// this is the only case where another character may be
					// pushed back!
					if ((q=reader.read())!='\n') {
						// For "a\rb" the 'b' is held here, and the next call returns it through
						// the else branch with column 1. At end of stream q is -1, so one later
						// call returns -1 from the slot.
						pushedBackChar=q;
					}
				}
			}
		} else {
			// Returns the held character without reading further. Line and column were already
			// advanced for the line ending that came before it.
			c = pushedBackChar;
			pushedBackChar=0;

			// A '\n' here can only come from unread, and counting the line again balances the
			// decrement that unread made.
			if (c!='\n') {
				column++;
			} else {
				line++;
				column=0;
			}
		}
		
		return c;
	}

	/**
	 * Closes the file; the parser reads nothing more from this reader afterwards.
	 */
	public final void close() throws IOException {
		reader.close();
	}

	/**
	 * Steps the counters back by one character. There is a single slot, so a second unread before
	 * a read replaces the first. It also replaces a look-ahead held after a carriage return.
	 */
	public final void unread(int c) {
		pushedBackChar=c;
		
		// A plain character only moves the column back. For example, after reading 'b' at column
		// 3, unread leaves column 2 and the next read returns 'b' at column 3 again.
		if (c!='\n') {
			 column--;
		} else {
			// Column becomes 0, not the length of the previous line, so column is not accurate
			// until the '\n' is read again.
			column=0;
			line--;
		}
	}
}
