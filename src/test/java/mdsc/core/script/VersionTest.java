/*
 * Checks Version's ordering through isBefore and isAtLeast, the chain of known versions from the
 * newest back through getPrevious, and parse with its beta suffix, its case folding and the forms
 * it refuses.
 */
package mdsc.core.script;

import static org.junit.Assert.*;

import org.junit.Test;

/** Choosing, importing and converting versions rest on their order and parsing. */
public class VersionTest {

	@Test
	public void orderIsMajorMinorRevisionBeta() {
		Version v431 = Version.parse("4.3.1");
		assertTrue(Version.parse("4.2.9").isBefore(v431));
		assertFalse(v431.isBefore(v431));
		assertTrue(v431.isAtLeast(v431));
		// A beta suffix counts as the fourth part of the order, so b2 comes before b3 of the same
		// release.
		assertTrue(Version.parse("4.3.1b2").isBefore(Version.parse("4.3.1b3")));
		assertFalse(Version.parse("5.0.0").isBefore(v431));
		assertTrue(v431.isAtLeast(Version.parse("4.2.8")));
	}

	@Test
	public void importTriesEveryVersionFromNewestToOldest() {
		Version v = new Version();
		assertEquals(Version.getAllVersions()[Version.getAllVersions().length - 1], v);
		int count = 0;
		// Walking getPrevious from the newest version must end in null, and the count of steps
		// must equal the number of known versions.
		for (; v != null; v = v.getPrevious()) count++;
		assertEquals(Version.getAllVersions().length, count);
		assertNull(Version.parse("4.1.0").getPrevious());
	}

	@Test
	public void parseReadsBetaAndRefusesOtherForms() {
		assertEquals(new Version(4, 3, 1, 2), Version.parse("4.3.1b2"));
		assertEquals("4.3.1b2", Version.parse("4.3.1B2").toString());
		assertTrue(Version.parse("4.3.0").exists());
		assertFalse(Version.parse("4.3.2").exists());
		for (String bad : new String[] { "4.3", "4.x.1", "4.3.1.0" }) {
			try {
				Version.parse(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
