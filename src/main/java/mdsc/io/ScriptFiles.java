/*
 * Reads and writes the program's files on disk: binary scripts under scripts, file groups under
 * groups, language files under lang, and plain-text exports. Binary scripts and groups share one
 * layout: a fixed byte header, then a serialized FileInfo carrying the file version, then the
 * serialized object itself. Readers must call checkHeader and then readFileInfo, in that order,
 * before they read the payload. Loading refuses a stored major version that differs from the
 * static versions here, and it asks the user before reading a higher minor version. Most failures
 * are shown in JOptionPane dialogs and returned as false or null rather than thrown.
 */
package mdsc.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import mdsc.MDSC;
import mdsc.Messages;
import mdsc.exception.ValidationException;
import mdsc.exception.UnknownElementException;
import mdsc.ui.FileInfoPanel;
import mdsc.core.script.FileInfo;
import mdsc.core.script.Script;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.Version;
import mdsc.core.script.element.bool.file.collection.FileGroup;

/**
 * All methods and state are static, so every caller shares the same two version values.
 */
public final class ScriptFiles {
	
	/**
	 * Version stamped into every FileInfo that writeScript writes; openScript requires the same
	 * major number and asks before loading a higher minor number.
	 */
	private static Version currentVersion = new Version(2, 0, 0, -1);
	
	/**
	 * Counterpart of currentVersion for file groups, written by saveFileGroup and checked by
	 * readFileGroup in the same way.
	 */
	private static Version groupVersion = new Version(2, 0, 0, -1);
	
	/**
	 * Magic prefix written raw before the object stream of each script file; checkHeader compares
	 * it byte by byte on load.
	 */
	private static final byte[] scriptHeader = { (byte) 'M', (byte) 'D',
			(byte) 'S', (byte) 'C', (byte) 'S' };
	
	/**
	 * Magic prefix for file-group files; its bytes differ from scriptHeader's, so checkHeader
	 * tells a group file from a script file.
	 */
	private static final byte[] groupHeader = { (byte) 'M', (byte) 'D',
			(byte) 'S', (byte) 'C', (byte) 'F', (byte) 'G' };
	
	/**
	 * Legt das Verzeichnis bzw. das Elternverzeichnis der Datei an.
	 * 
	 * @param file
	 */
	private static void createParentDirs(File file) {
		// isDirectory is only true for an existing directory, so for a new file path the else
		// branch runs and creates the parent folders. The results of mkdirs are ignored.
		if (file == null)
			return;
		
		if (file.isDirectory()) {
			file.mkdirs();
		} else if (file.getParent() != null) {
			new File(file.getParent()).mkdirs();
		}
	}
	
	/**
	 * Liefert die Sprachdatei lang/&lt;lang&gt;.lang.
	 * 
	 * @param lang
	 */
	public static File languageFile(String lang) {
		// The path is relative to the working directory, e.g. "de" gives lang/de.lang. The lang
		// folder is created as a side effect, but the file itself is not.
		File file = new File("lang" + File.separator + lang + ".lang");
		createParentDirs(file);
		
		return file;
	}
	
	/**
	 * Reads headerBytes.length bytes and throws an IOException with the localized "Invalid ID"
	 * text when fewer arrive or any byte differs. On success the stream sits right after the
	 * header, where the ObjectInputStream has to start.
	 */
	private static void checkHeader(FileInputStream stream, byte[] headerBytes)
			throws IOException {
		byte[] header = new byte[headerBytes.length];
		if (stream.read(header) != header.length) {
			throw new IOException(MDSC.getMessages().getMessage("Invalid ID"));
		} else {
			for (int i = 0; i < header.length; i++) {
				if (header[i] != headerBytes[i]) {
					throw new IOException(MDSC.getMessages().getMessage("Invalid ID"));
				}
			}
		}
	}
	
	/**
	 * Turns an unknown serialized class into an IOException so callers handle one exception type;
	 * a ClassCastException from another object type is not caught here.
	 */
	private static FileInfo readFileInfo(ObjectInputStream stream)
			throws IOException {
		try {
			return (FileInfo) stream.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(
					MDSC.getMessages().getMessage("The file is not a valid MDSC script!"));
		}
	}
	
	private static Script readScript(ObjectInputStream stream)
			throws IOException {
		Script s;
		
		try {
			s = (Script) stream.readObject();
			// Sets the configuration's back reference to this freshly read script instance.
			s.getConfiguration().setScript(s);
			
			return s;
		} catch (ClassNotFoundException e) {
			throw new IOException(
					MDSC.getMessages().getMessage("The file is not a valid MDSC script!"));
		}
	}
	
	/**
	 * Lädt die Dateiinformationen aller MDSC-Skripte im angegebenen
	 * Verzeichnis.
	 */
	private static ArrayList loadScriptInfos(String directory) {
		// Collects one FileInfo per readable file in the directory whose header and first object
		// parse; the script object stored after the info is never read. A missing directory gives
		// an empty list.
		ArrayList files = new ArrayList();
		File[] f;
		File d = new File(directory);
		if (!d.exists()) {
			return files;
		}
		FileInputStream stream;
		
		// listFiles returns null for a non-directory or on an I/O error; both cases, like an empty
		// folder, return the empty list.
		if (((f = d.listFiles()) != null) && (f.length != 0)) {
			for (File file : f) {
				try {
					FileInfo fileInfo = null;
					if (file.exists() && file.canRead()) {
						stream = new FileInputStream(file.getAbsolutePath());
						try {
							checkHeader(stream, scriptHeader);
							
							ObjectInputStream ois = new ObjectInputStream(stream);
							fileInfo = readFileInfo(ois);
							// Remembers the source file so openScript can reopen the entry the
							// user picks.
							fileInfo.setFile(file);
							ois.close();
						} finally {
							stream.close();
						}
					}
					if (fileInfo != null) {
						files.add(fileInfo);
					}
				} catch (IOException e) {
					// A file with a wrong header or unreadable info is skipped without any
					// message.
					continue;
				}
			}
		}
		
		return files;
	}
	
	/**
	 * Lädt alle Sprachdateien (*.lang) aus dem Verzeichnis lang.
	 */
	public static Messages[] loadLanguages() {
		ArrayList<Messages> languages = new ArrayList<Messages>();
		try {
			MDSC.log();
			File[] files = (new File("lang").listFiles());
			String[] nameParts;
			String extension;
			
			if (files != null) {
				for (File f : files) {
					// Only the last dot-separated part is tested and only the first part names the
					// language, so "de.lang" yields Messages("de") and "x.y.lang" yields
					// Messages("x").
					nameParts = f.getName().split("\\.");
					extension = nameParts[nameParts.length - 1];
					
					if (f.isFile() && extension.equalsIgnoreCase("lang")) {
						try {
							// A language that fails to load is reported in a dialog and skipped,
							// and the remaining files are still tried.
							languages.add(new Messages(nameParts[0]));
						} catch (Exception e) {
							JOptionPane
									.showMessageDialog(
											MDSC.getMainWindow(),
											MDSC.getMessages().getMessage(
													"An error occured while loading the file %s")
													.replaceFirst("%s",
															Matcher.quoteReplacement(f.getAbsolutePath()))
													+ ":\n" + e.getMessage(),
											MDSC.getMessages().getMessage("Error"),
											JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			} else {
				// listFiles gives null when the lang folder is missing or is not a directory.
				JOptionPane.showMessageDialog(
						MDSC.getMainWindow(),
						MDSC.getMessages().getMessage("No languages found in folder %s")
								.replaceFirst(
										"%s",
										Matcher.quoteReplacement((new File("lang"))
												.getAbsolutePath())),
						MDSC.getMessages().getMessage("Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		} catch (Exception e2) {
			// Any other failure is only logged, and the languages loaded so far are still
			// returned.
			MDSC.log();
		}
		
		// Gives an empty array when nothing loaded.
		return languages.toArray(new Messages[0]);
	}
	
	/**
	 * Speichere ein Skript im Verzeichnis scripts auf der Platte. Die Methode
	 * verwendet als Dateinamen entweder den Wert der Skript-Datenstruktur
	 * (script.getFileName()) bzw. falls das Attribut null ist wird der Benutzer
	 * nach einem Dateinamen gefragt. Existiert die entsprechende Datei schon
	 * wird er gefragt, ob diese ueberschrieben werden soll. Bestaetigt dieser,
	 * wird die Datei ueberschrieben, ansonsten wird erneut nach einem alternativen
	 * Dateinamen gefragt.
	 */
	public static boolean saveScript(Script script) {
		if (script == null) {
			return false;
		}
		
		// A script that already has a file is written there without a name prompt, but only after
		// the overwrite question below.
		File file = script.getFileName();
		JTextField field;
		
		// Solange nachfragen, bis ein Dateiname feststeht
		while (true) {
			// Keeps asking until the user enters a non-empty name or cancels; cancelling returns
			// false and writes nothing.
			while (file == null) {
				// Dateinamen annehmen
				
				field = new JTextField(30);
				field.setText(script.getTitle());
				int result = JOptionPane.showConfirmDialog(
						MDSC.getMainWindow(),
						field,
						MDSC.getMessages().getMessage("Please enter a filename"),
						JOptionPane.OK_CANCEL_OPTION);
				
				if (result == JOptionPane.OK_OPTION) {
					if (field.getText().length() == 0) {
						JOptionPane.showConfirmDialog(MDSC.getMainWindow(), MDSC.getMessages()
								.getMessage("Please enter a filename"), MDSC.getMessages()
								.getMessage("Please enter a filename"),
								JOptionPane.DEFAULT_OPTION);
						// An empty entry shows a notice, and the inner loop asks again.
						continue;
					} else {
						// The name is placed under scripts and gets the .mdsc suffix unless it
						// already ends with it in any letter case, e.g. "Test" becomes
						// scripts/Test.mdsc while "a.MDSC" is kept as typed.
						file = new File("scripts" + File.separator
								+ field.getText()
								+ (field.getText().toUpperCase().endsWith("." + "mdsc".toUpperCase()) ? ""
										: ".mdsc")
						);
						
					}
				} else {
					return false;
				}
				
			}
			
			// An existing file needs the user's consent. Declining clears file, which sends
			// control to the second prompt below rather than back to the inner loop.
			if (file.exists()) {
				// Datei ueberschreiben?
				int overwrite = JOptionPane.showConfirmDialog(MDSC.getMainWindow(), MDSC.getMessages()
						.getMessage("Overwrite the file '%s'?").replaceFirst("%s",
								Matcher.quoteReplacement(file.getName())), MDSC.getMessages().getMessage("File exists"),
						JOptionPane.YES_NO_OPTION);
				
				if (overwrite == JOptionPane.YES_OPTION) {
					// Ueberschreiben
				} else {
					// nicht ueberschreiben
					file = null;
				}
			}
			
			if (file != null) {
				break;
			}
			
			// Dateinamen annehmen
			field = new JTextField(30);
			field.setText(script.getTitle());
			// The second prompt builds a name in the same way, and the next pass of the outer loop
			// checks the new name for an existing file.
			int newNameResult = JOptionPane.showConfirmDialog(
					MDSC.getMainWindow(),
					field,
					MDSC.getMessages().getMessage("Please enter a filename"),
					JOptionPane.OK_CANCEL_OPTION);
			
			if (newNameResult == JOptionPane.OK_OPTION) {
				if (field.getText().length() == 0) {
					JOptionPane.showConfirmDialog(MDSC.getMainWindow(), MDSC.getMessages()
							.getMessage("Please enter a filename"), MDSC.getMessages()
							.getMessage("Please enter a filename"),
							JOptionPane.DEFAULT_OPTION);
					// file is still null here, so continuing the outer loop hands control to the
					// inner prompt.
					continue;
				} else {
					file = new File("scripts" + File.separator
							+ field.getText()
							+ (field.getText().toUpperCase().endsWith("." + "mdsc".toUpperCase()) ? ""
									: ".mdsc")
					);

				}
			} else {
				return false;
			}
			
		}
		// Reached only with a name that does not exist yet or that the user agreed to overwrite.
		return writeScript(file, script);
	}
	
	/**
	 * Speichere das aktuelle Script als neue Datei, erfrage den Dateinamen vom user via showSaveDialog() der JFileChooser-class
	 */
	public static boolean saveScriptAs(Script script) {
		if (script == null) {
			return false;
		}
		MDSC.log();
		
		// Frage nach einen Dateinamen und speichere das Skript dann als neue Datei:
		new File("scripts").mkdirs();
		// The chooser starts at the script's current file when it has one, otherwise at the
		// relative scripts folder.
		JFileChooser fileChooser = new javax.swing.JFileChooser(new File(
				script.getFileName() != null ? script.getFileName()
						.getAbsolutePath() : "scripts"));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setDialogTitle(MDSC.getMessages().getMessage(
				"Save as a MDSC script"));
		
		if (fileChooser.showSaveDialog(MDSC.getMainWindow()) == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			if (file != null) {
				// Adds .mdsc when the chosen name lacks it in any letter case. Unlike saveScript,
				// this path asks no overwrite question.
				if (!file.getName().toUpperCase()
						.endsWith("." + "mdsc".toUpperCase()))
					file = new File(file.getAbsolutePath() + "." + "mdsc");
				
				return writeScript(file, script);
			} else {
				// Nichts ausgewählt
				JOptionPane.showMessageDialog(MDSC.getMainWindow(), MDSC.getMessages()
						.getMessage("No file selected"), MDSC.getMessages().getMessage(
						"Error"), JOptionPane.ERROR_MESSAGE);
			}
		}
		// Cancelling the chooser also ends here with false.
		return false;
	}
	
	/**
	 * Writes the header, then a FileInfo with currentVersion, then the script. openScript and
	 * loadScriptInfos read the file back in this same order.
	 */
	private static boolean writeScript(File file, Script script) {
		try {
			if (!file.exists()) {
				createParentDirs(file);
			}
			FileOutputStream output = new FileOutputStream(
					file.getAbsolutePath());
			
			// The header goes straight to the file before the ObjectOutputStream exists, because
			// readers check it with the plain FileInputStream before they open their object
			// stream.
			output.write(scriptHeader);
			
			ObjectOutputStream objectOut = new ObjectOutputStream(output);
			
			objectOut.writeObject(new FileInfo(currentVersion, script));
			objectOut.writeObject(script);
			objectOut.flush();
			objectOut.close();
			output.close();
			// The script keeps the new file only after a successful write, so a failed save leaves
			// its previous file name in place.
			script.setFileName(file);
			
			JOptionPane.showMessageDialog(MDSC.getMainWindow(), MDSC.getMessages().getMessage(
					"Script successfully saved."), MDSC
					.getMessages().getMessage("Operation completed successfully"),
					JOptionPane.INFORMATION_MESSAGE);
		} catch (IOException e1) {
			JOptionPane.showMessageDialog(
					MDSC.getMainWindow(),
					MDSC.getMessages().getMessage(
							"An error occured while writing the file '%s'")
							.replaceFirst(
									"%s",
									Matcher.quoteReplacement(file.getAbsolutePath()))
							+ "\n\n"
							+ e1.getLocalizedMessage(),
					MDSC.getMessages().getMessage("Error"), JOptionPane.ERROR_MESSAGE);
			// Any I/O error is shown to the user and reported as false.
			return false;
		}
		
		return true;
	}
	
	public static Script openScript() {
		// Lists the infos of the relative scripts folder for the user to pick from.
		ArrayList fileInfos = loadScriptInfos("scripts");
		final FileInfoPanel fileInfoPanel = new FileInfoPanel(fileInfos);
		
		int result = JOptionPane.showConfirmDialog(MDSC.getMainWindow(), fileInfoPanel, MDSC.getMessages()
				.getMessage("Open a MDSC script"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		
		if (result == JOptionPane.OK_OPTION
				&& fileInfoPanel.getSelectedFileInfo() != null) {
			try (FileInputStream stream = new FileInputStream(fileInfoPanel.getSelectedFileInfo().getFile().getAbsolutePath())) {
				File file = fileInfoPanel.getSelectedFileInfo().getFile();
				// Header einlesen und überprüfen:
				checkHeader(stream, scriptHeader);
				
				ObjectInputStream ois = new ObjectInputStream(stream);
				
				FileInfo fileInfo = readFileInfo(ois);
				
				// A different major version is refused outright.
				if (fileInfo.getFileVersion().getMajor() != currentVersion.getMajor()) {
					throw new IOException(MDSC.getMessages().getMessage(
							"The version of the file is incompatible with this release!")
							+ " (" + fileInfo.getFileVersion() + ")");
				}
				
				// A higher minor version asks the user. Only the cancel answer aborts; closing the
				// dialog returns CLOSED_OPTION, so loading then continues.
				if (fileInfo.getFileVersion().getMinor() > currentVersion.getMinor()) {
					int answer = JOptionPane.showConfirmDialog(MDSC.getMainWindow(),
							MDSC.getMessages().getMessage(
									"The version of the file '%s' is higher than the program can probably handle. Try to load the file anyway?")
									.replaceFirst("%s", Matcher.quoteReplacement(file.getName())),
							MDSC.getMessages().getMessage("Warning"), JOptionPane.OK_CANCEL_OPTION);

					if (answer == JOptionPane.CANCEL_OPTION) {
						throw new IOException("Unsupported file version");
					}
				}
				
				Script script = readScript(ois);
				// The script takes its version from the FileInfo read just before it.
				script.getConfiguration().setVersion(fileInfo.getVersion());
				script.getConfiguration().setScript(script);
				script.setFileName(file);
				
				ois.close();
				stream.close();
				
				// Setze den Skriptdateinamen (*.mdsc)
				script.setFileName(fileInfoPanel.getSelectedFileInfo().getFile());
				// A freshly loaded script counts as unchanged.
				script.setHasChanged(false);
				return script;
				
			} catch (IOException e1) {
				JOptionPane
						.showMessageDialog(
								MDSC.getMainWindow(),
								MDSC.getMessages().getMessage(
										"An error occured while loading the file '%s'")
										.replaceFirst(
												"%s",
												Matcher.quoteReplacement(fileInfoPanel
														.getSelectedFileInfo()
														.getFile()
														.getAbsolutePath()))
										+ "\n\n"
										+ e1.getLocalizedMessage(),
								MDSC.getMessages().getMessage("Error"),
								JOptionPane.ERROR_MESSAGE);
				// Any read, header or version failure is shown in a dialog and yields null.
				return null;
			}
		} else {
			// Dialog geschlossen oder nichts ausgewählt
			return null;
		}
	}
	
	/**
	 * Laden eines Scriptes und konvertieren der Script-Datenstruktur in die
	 * MDSC-Skript Datenstruktur. Die Versionen werden der Reihe nach probiert,
	 * bis das Einlesen gelingt.
	 */
	public static Script importScript(File file) {
		String errorMsg = "";
		// Starts with a default Version and steps back through getPrevious until one version
		// parses or getPrevious returns null.
		Version scriptVersion = new Version();
		
		do {
			try {
				return parseScript(file, scriptVersion);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(MDSC.getMainWindow(), MDSC.getMessages().getMessage(
						"An error occured while loading the file '%s'")
						.replaceFirst("%s",
								Matcher.quoteReplacement(file.getAbsolutePath()))
						+ "\n" + e.getLocalizedMessage(), MDSC.getMessages()
						.getMessage("Error"), JOptionPane.ERROR_MESSAGE);
				// An I/O error is shown and stops trying. The summary dialog below then also
				// appears with any parse errors collected so far.
				break;
			} catch (UnknownElementException e) {
				// A parse failure of either kind is added to errorMsg, and the loop tries the next
				// older version.
				errorMsg += MDSC.getMessages().getMessage(
						"Importing the script as version %s failed").replaceFirst("%s", scriptVersion
						.toString())
						+ ":\n  " + e.getMessage() + "\n";
			} catch (ValidationException c) {
				errorMsg += MDSC.getMessages().getMessage(
						"Importing the script as version %s failed").replaceFirst("%s", scriptVersion
						.toString())
						+ ":\n  " + c.getMessage() + "\n";
			}
			scriptVersion = scriptVersion.getPrevious();
		} while (scriptVersion != null);

		// Lists each version tried and why it failed.
		JOptionPane.showMessageDialog(MDSC.getMainWindow(), MDSC.getMessages().getMessage(
				"Failed to parse the script")
				+ ":\n\n" + errorMsg, MDSC.getMessages().getMessage("Error"),
				JOptionPane.ERROR_MESSAGE);
		return null;
	}
	
	/**
	 * Liest die Datei mit dem Parser des Programms als Skript der angegebenen
	 * Version ein.
	 */
	private static Script parseScript(File file, Version version)
			throws IOException, UnknownElementException, ValidationException {
		// try-with-resources closes the reader whether parsing succeeds or throws.
		try (ScriptFileReader reader = new ScriptFileReader(file)) {
			ScriptConfiguration configuration = new ScriptConfiguration(version);
			return (Script) new Script(new ScriptConfiguration(version)).parse(
					reader, configuration);
		}
	}
	
	/**
	 * Exportiert das Skript in die angegebene Datei (*.MyD), einmal je
	 * angegebener Sprache. Bei mehreren Sprachen wird der Name der Sprache an
	 * den Dateinamen und den Titel angehängt.
	 */
	public static boolean exportScripts(Script script, File file, Integer[] languages) {
		// A null script counts as success and writes nothing.
		if (script == null) {
			return true;
		}
		String title = script.getTitle();
		String path;
		File file2 = new File(file.getAbsolutePath());
		
		try {
			// Each language ID gives one file. With several IDs, the language name from
			// getFileActionNames goes before the suffix, e.g. "out" with names "en" and "de" gives
			// "out en.MyD" and "out de.MyD".
			for (int langID : languages) {
				path = file.getAbsolutePath();
				if (!path.toUpperCase().endsWith(".MYD")) {
					path += ".MyD";
				}
				if (languages.length > 1) {
					// Cutting four characters removes the ".MyD" suffix that the check above
					// guarantees in any letter case.
					path = path.substring(0, path.length() - 4)
							+ " "
							+ script.getConfiguration().getFileActionNames().get(langID)
							+ ".MyD";
					// The title is changed for each language during the export and reset to the
					// saved title before each return below.
					script.setTitle(title
							+ " ("
							+ script.getConfiguration().getFileActionNames()
									.get(langID)
							+ ")");
				}
				file2 = new File(path);
				if (!file2.exists()) {
					createParentDirs(file2);
				} else {
					int overwrite = JOptionPane.showConfirmDialog(MDSC.getMainWindow(), MDSC.getMessages()
							.getMessage("Overwrite the file '%s'?")
							.replaceFirst("%s", Matcher.quoteReplacement(file2.getName())),
							MDSC.getMessages().getMessage("File exists"),
							JOptionPane.YES_NO_OPTION);
					
					// Declining to overwrite any one file ends the export; files already written
					// for earlier languages stay on disk.
					if (overwrite != JOptionPane.YES_OPTION) {
						if (languages.length > 1) {
							script.setTitle(title);
						}
						return false;
					}
				}

				exportScript(script, file2, langID);
			}
		} catch (IOException e1) {
			JOptionPane.showMessageDialog(
					MDSC.getMainWindow(),
					MDSC.getMessages().getMessage(
							"An error occured while loading the file '%s'")
							.replaceFirst(
									"%s",
									Matcher.quoteReplacement(file2.getAbsolutePath()))
							+ "\n"
							+ e1.getMessage(),
					MDSC.getMessages().getMessage("Error"), JOptionPane.ERROR_MESSAGE);
			if (languages.length > 1) {
				script.setTitle(title);
			}
			return false;
		}
		if (languages.length > 1) {
			script.setTitle(title);
		}
		return true;
	}

	/**
	 * Schreibt die Dateiaktion langID des Skripts als UTF-16LE mit BOM in die
	 * Datei.
	 */
	private static void exportScript(Script script, File file, int langID)
			throws IOException {
		// The writer encodes UTF-16LE, so writing the character 0xFEFF produces the little-endian
		// byte order mark as the first two bytes of the file.
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file),
				"UTF-16LE");

		// Unicode BOM (Little Endian)
		writer.write(0xFEFF);

		script.export(writer, langID);
		writer.close();
	}
	
	/**
	 * Exportiert jede Dateiaktion des Skripts in eine temporäre Datei und liest
	 * sie mit der Version des Skripts wieder ein. Liefert null, wenn alle
	 * eingelesen werden, sonst die Meldung des Parsers.
	 */
	public static String validateScript(Script script) throws IOException {
		// Each file action index from 0 to names.size()-1 is exported into the same temp file,
		// which is overwritten each round and then parsed with the script's own version.
		ArrayList names = script.getConfiguration().getFileActionNames();
		File file = File.createTempFile("mdsc", ".MyD");
		
		try {
			for (int langID = 0; langID < names.size(); langID++) {
				exportScript(script, file, langID);
				try {
					parseScript(file, script.getConfiguration().getVersion());
				} catch (UnknownElementException e) {
					// The first failure returns that action's name and the parser message, and
					// later actions are not checked.
					return names.get(langID) + ":\n  " + e.getMessage();
				} catch (ValidationException c) {
					return names.get(langID) + ":\n  " + c.getMessage();
				}
			}
		} finally {
			// The temp file is deleted on every exit, including the early returns and thrown
			// exceptions.
			file.delete();
		}
		// null means every action parsed.
		return null;
	}

	public static ArrayList loadFileGroups() {
		ArrayList groups = new ArrayList();
		File[] files;
		File dir = new File("groups");
		
		// Every entry of the relative groups folder is tried, whatever its name. A missing folder
		// gives an empty list and no dialog.
		if (((files = dir.listFiles()) != null)) {
			
			ArrayList errors = new ArrayList();
			
			for (File file : files) {
				try {
					groups.add(readFileGroup(file));
				} catch (Exception e) {
					// Failures are collected so that one dialog lists them all, one per line.
					errors.add(file.getName() + ": " + e.getLocalizedMessage());
				}
			}
			
			if (!errors.isEmpty()) {
				
				String msg = MDSC.getMessages()
						.getMessage("Errors occured while loading the file groups")
						+ ":\n\n";
				Iterator it = errors.iterator();
				String error;
				
				while (it.hasNext()) {
					error = (String) it.next();
					
					msg += "\n  " + error;
				}
				// The row count is the number of errors plus three for the heading and blank
				// lines. The area is read-only and has no border, so it looks like message text.
				JTextArea msgField = new JTextArea(msg, errors.size() + 3, 1);
				msgField.setEditable(false);
				msgField.setLineWrap(true);
				msgField.setWrapStyleWord(true);
				msgField.setBackground(null);
				msgField.setBorder(null);
				
				JOptionPane.showConfirmDialog(MDSC.getMainWindow(), msgField, "Error",
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			}
		}
		
		return groups;
	}
	
	private static FileGroup readFileGroup(File file) throws IOException,
			ClassNotFoundException {
		FileInputStream stream = new FileInputStream(file.getAbsolutePath());
		
		try {
			// Same checks as for scripts, using the group header and groupVersion.
			checkHeader(stream, groupHeader);
		
			ObjectInputStream ois = new ObjectInputStream(stream);
		
			FileInfo fileInfo = readFileInfo(ois);
			if (fileInfo.getFileVersion().getMajor() != groupVersion
					.getMajor()) {
				throw new IOException(MDSC.getMessages().getMessage(
						"The version of the file is incompatible with this release!")
						+ " (" + fileInfo.getFileVersion() + ")");
			}
			if (fileInfo.getFileVersion().getMinor() > groupVersion.getMinor()) {
				int answer = JOptionPane.showConfirmDialog(MDSC.getMainWindow(), MDSC.getMessages()
						.getMessage("The version of the file '%s' is higher than the program can probably handle. Try to load the file anyway?")
						.replaceFirst("%s", Matcher.quoteReplacement(file.getName())),
						MDSC.getMessages().getMessage("Warning"),
						JOptionPane.OK_CANCEL_OPTION);
				// As in openScript, only an explicit cancel aborts.
				if (answer != JOptionPane.CANCEL_OPTION) {
					// Weiterfahren
				} else {
					throw new IOException("Unsupported file version");
				}
			}
			FileGroup fileGroup = (FileGroup) ois.readObject();
			// Keeps only the bare file name, because saveFileGroup and deleteFileGroup rebuild the
			// path under groups.
			fileGroup.setFileName(file.getName());
			fileGroup.getConfiguration().setVersion(fileInfo.getVersion());
			ois.close();
		
			return fileGroup;
		} finally {
			// Closes the underlying stream on every path, including a version rejection.
			stream.close();
		}
	}
	
	/**
	 * Speichert die Dateigruppe im Verzeichnis groups. Ohne Dateinamen wird
	 * ein freier Name aus dem Titel (bzw. der Gruppen-ID) gebildet.
	 *
	 * @param groupData
	 */
	public static boolean saveFileGroup(FileGroup groupData) {
		String filename = groupData.getFileName();
		File file = null;
		
		// Without a stored name, a free one is searched for. With a stored name, that file under
		// groups is overwritten without asking.
		if (filename == null) {
			String title = groupData.getTitle();
			
			if ((title == null) || (title.length() == 0)) {
				// An empty or missing title falls back to the group ID as text.
				title = String.valueOf(groupData.getGroupID());
			}
			int p = 1;
			
			while (file == null) {
				// A separator in the title would put the file outside groups/, where no load finds it.
				file = new File("groups" + File.separatorChar + title.replace('/', '_').replace('\\', '_')
						+ (p == 1 ? "" : " (" + p + ")") + '.' + "fg");
				if (!file.exists()) {
					createParentDirs(file);
				} else {
					// Eine vorhandene Datei einer anderen Gruppe nicht ueberschreiben
					FileGroup oldGroup;
					try {
						oldGroup = readFileGroup(file);
						
						// A file that holds the same group ID is reused and overwritten; only
						// another group's file moves p on.
						if (oldGroup.getGroupID() != groupData.getGroupID()) {
							file = null;
							p++;
						}
					} catch (Exception e) {
						// Auch eine unlesbare Datei nicht ueberschreiben
						file = null;
						p++;
					}
				}
				
			}
			
		} else {
			// The stored name is used as given, relative to the groups folder.
			file = new File("groups" + File.separatorChar + filename);
		}
		
		try {
			FileOutputStream output = new FileOutputStream(
					file.getAbsolutePath());
			
			output.write(groupHeader);
			
			ObjectOutputStream objectOut = new ObjectOutputStream(output);
			
			// Same layout as for scripts: header, then a FileInfo with groupVersion, then the
			// group.
			objectOut.writeObject(new FileInfo(groupVersion, groupData));
			objectOut.writeObject(groupData);
			objectOut.close();
			output.close();
		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(
							MDSC.getMainWindow(),
							MDSC.getMessages().getMessage(
									"An error occured while writing the file '%s'")
									.replaceFirst(
											"%s",
											Matcher.quoteReplacement(file.getAbsolutePath())),
							MDSC.getMessages().getMessage("Error"),
							JOptionPane.ERROR_MESSAGE);
			// Any failure while writing is shown with the path and reported as false.
			return false;
		}
		
		return true;
	}
	
	/**
	 * Löscht die Datei der Dateigruppe im Verzeichnis groups.
	 * 
	 * @param fileName
	 */
	public static boolean deleteFileGroup(String fileName) {
		File file = new File("groups" + File.separatorChar + fileName);
		
		// Returns false without deleting when the path is missing, is not a regular file or is not
		// writable; otherwise it returns the result of File.delete.
		if ((!file.exists()) || !file.isFile() || !file.canWrite()) {
			return false;
		}
		return file.delete();
	}
	
}
