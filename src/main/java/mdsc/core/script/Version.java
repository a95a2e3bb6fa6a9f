package mdsc.core.script;

import java.io.Serializable;

public class Version implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Oldest to newest. The no-argument constructor takes the last entry as the current version,
	 * and getPrevious relies on this order. A beta of -1 means a release without a beta number.
	 */
	private static final Version[] VERSIONS = { 
		new Version(4,2,7,-1), new Version(4,2,8,-1), new Version(4,2,9,-1), new Version(4,3,0,-1), new Version(4,3,1,-1)
		
	};

	private final int major;
	private final int minor;
	private final int revision;
	private final int beta;
	
	/**
	 * Copies the newest entry of VERSIONS.
	 */
	public Version() {
		this.major = VERSIONS[VERSIONS.length-1].major;
		this.minor = VERSIONS[VERSIONS.length-1].minor;
		this.revision = VERSIONS[VERSIONS.length-1].revision;
		this.beta = VERSIONS[VERSIONS.length-1].beta;
	}
	
	public Version(int major, int minor, int revision, int beta) {
		this.major = major;
		this.minor = minor;
		this.revision = revision;
		this.beta = beta;
	}
	
	public final int getMajor() { return this.major; }
	public final int getMinor() { return this.minor; }

	public boolean equals(Object other) {
		if (other instanceof Version) {
			Version o = (Version) other;
			if (major == o.major && minor == o.minor && revision == o.revision && beta == o.beta) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Checks if this version is before <code>comp</code> version
	 * @param comp Another Version to compare to
	 * @return true if this version is before <code>comp</code>
	 */
	public final boolean isBefore(Version comp) {
		// Fields are compared in the order major, minor, revision, beta. Equal versions give
		// false.
		if (major < comp.major)
			return true;
		if (major > comp.major)
			return false;
		
		if (minor < comp.minor)
			return true;
		if (minor > comp.minor)
			return false;

		if (revision < comp.revision)
			return true;
		if (revision > comp.revision)
			return false;
		
		if (beta < comp.beta)
			return true;
		return false;
	}
	

	
	/**
	 * Checks if this version is at least <code>comp</code> version
	 * @param comp Another Version to compare to
	 * @return true if this version is the same as <code>comp</code> or after
	 */
	public final boolean isAtLeast(Version comp) {
		// Equal or later. Equality needs all four fields to match.
		if (equals(comp)) return true;
		return isAfter(comp);
	}
	
	private final boolean isAfter(Version comp) {
		if (major > comp.major)
			return true;
		if (major < comp.major)
			return false;
		
		if (minor > comp.minor)
			return true;
		if (minor < comp.minor)
			return false;

		if (revision > comp.revision)
			return true;
		if (revision < comp.revision)
			return false;
		
		if (beta > comp.beta)
			return true;
		return false;
	}
	
	public String toString() {
		// For example, (4,3,1,-1) gives "4.3.1" and (4,3,1,2) gives "4.3.1b2". Any negative beta
		// is omitted.
		return major + "." + minor + "." + revision + (beta < 0 ? "" : "b" + beta);
	}
	
	/**
	 * Retrieves the version that was released before the 
	 * actual version.
	 * @return null, if the version doesn't exist or the first version,
	 * else the previous version immediately before this version
	 */
	public final Version getPrevious() {
		// Returns null both for the first entry and for a version not listed.
		for (int i = 0; i < VERSIONS.length; i++) {
			if (this.equals(VERSIONS[i])) {
				if (i == 0) return null; else return VERSIONS[i-1];
			}
		}
		return null;
	}
	
	/**
	 * Checks if this is a valid version
	 */
	public final boolean exists() {
		// Matches on the string form, so a version with any negative beta matches the listed entry
		// with beta -1.
		String v = toString();
		for (Version version : VERSIONS) {
			if (v.equals(version.toString())) return true;
		}
		return false;
	}
	
	/**
	 * Creates a new Version object by parsing a version string
	 * @param v A Version String
	 * @return A Version object for the given string
	 */
	public static Version parse(String v) {
		String[] vparts;
		// For example, "4.3.1b2" splits into "4", "3" and "1b2", and the last part splits on B
		// into "1" and "2". Without a b, beta is -1. A null string throws before the try block.
		if ((vparts = v.split("\\.")).length != 3) throw new IllegalArgumentException("Invalid version: Expected Format M.m.RbB");
		String[] rbParts = vparts[2].toUpperCase().split("B");
		try {
			return new Version(Integer.valueOf(vparts[0]), Integer.valueOf(vparts[1]), Integer.valueOf(rbParts[0]), 
					rbParts.length > 1 ? Integer.valueOf(rbParts[1]) : -1);
		} catch (Exception e) {
			// Number format errors and missing parts are rethrown as IllegalArgumentException.
			throw new IllegalArgumentException("Invalid version: " + e.getMessage());
		}
	}
	
	/**
	 * @return All existing version for this script
	 */
	public static Version[] getAllVersions() {
		// Returns a new array, so callers cannot reorder VERSIONS. The entries themselves are
		// shared.
		Version[] res = new Version[VERSIONS.length];
		for (int i = 0; i < VERSIONS.length; i++) res[i] = VERSIONS[i];
		return res;
	}
	
}
