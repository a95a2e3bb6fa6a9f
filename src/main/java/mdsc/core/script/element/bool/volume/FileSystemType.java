/*
 * Provides a drop-down script element whose choices depend on the configuration's version. The
 * factory, the option list and getRequiredVersion all use the same 4.2.8 threshold, so an older
 * configuration gets no element and no options. createInstance goes through the static factory, so
 * new instances pass the same version check.
 */
package mdsc.core.script.element.bool.volume;

import java.util.ArrayList;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ParametersScriptElement;

/**
 * The FileSystemType script element.
 *
 */
public class FileSystemType extends ParametersScriptElement {
	private static final long serialVersionUID = 1L;
	
	private FileSystemType(ScriptConfiguration config, Object defValue) {
		super(config, defValue);
	}
	
	/**
	 * @see ParametersScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object defaultValue) {
		return FileSystemType.create(config, defaultValue);
	}
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		return "FileSystemType";
	}

	/**
	 * @see ParametersScriptElement#isDropDown()
	 */
	@Override
	public final boolean isDropDown() {
		return true;
	}
	
	/**
	 * @see ParametersScriptElement#getOptions(ScriptConfiguration, int)
	 */
	@Override
	public final ArrayList getOptions(ScriptConfiguration config, int includeSuboptions) {
		ArrayList options = new ArrayList();
		
		// Below the threshold the list stays empty rather than offering choices the element could
		// not be created for.
		if (config.getVersion().isAtLeast(new Version(4, 2, 8, -1))) {
			options.add(ScriptFileReader.createElement(config, "NTFS", "FileSystemType-NTFS-Title", "FileSystemType-NTFS-Description"));
			options.add(ScriptFileReader.createElement(config, "FAT", "FileSystemType-FAT-Title", "FileSystemType-FAT-Description"));
			
			// Any positive value adds the three FAT variants after the two base entries. Zero or a
			// negative value gives only NTFS and FAT. For example, 1 on version 4.2.8 yields five
			// entries in order: NTFS, FAT, FAT12, FAT16, FAT32.
			if (includeSuboptions > 0) {
				options.add(ScriptFileReader.createElement(config, "FAT12", "FileSystemType-FAT12-Title", "FileSystemType-FAT12-Description"));
				options.add(ScriptFileReader.createElement(config, "FAT16", "FileSystemType-FAT16-Title", "FileSystemType-FAT16-Description"));
				options.add(ScriptFileReader.createElement(config, "FAT32", "FileSystemType-FAT32-Title", "FileSystemType-FAT32-Description"));
			}
		}
		
		return options;
	}
	
	/**
	 * @see ParametersScriptElement#getRequiredVersion()
	 */
	@Override
	public final Version getRequiredVersion() {
		return new Version(4, 2, 8, -1);
	}
	
	/**
	 * Creates an instance of FileSystemType.
	 * @param config The current ScriptConfiguration to use.
	 * @param defaultValue The default value.
	 * @return IScriptElement, or null if the configuration's version does not support this element
	 */
	public static IScriptElement create(ScriptConfiguration config, Object defaultValue) {
		// Callers, including createInstance, receive null for older versions and must check for it
		// before use.
		if (config.getVersion().isAtLeast(new Version(4, 2, 8, -1)))
			return new FileSystemType(config, defaultValue);
		return null;
	}
}
