/*
 * Tests ObjectStore against a fresh temporary folder per test. Each store() call opens a new store
 * on the same root, so the tests check that values persist across instances as serialized files,
 * that missing names load as null, and that names escaping the directory are rejected.
 */
package org.melmera;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.NoSuchFileException;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class ObjectStoreTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ObjectStore<String> store() throws Exception {
		return new ObjectStore<>(tmp.getRoot().getPath());
	}

	@Test
	public void opensHomeOrCreatesLastDirectory() throws Exception {
		// setProperty returns the previous home, which is restored once the no-argument store has
		// saved, so later tests see the usual user.home.
		String home = System.setProperty("user.home", tmp.getRoot().getPath());
		new ObjectStore<String>().save("a", "x");
		System.setProperty("user.home", home);
		assertEquals("x", store().load("a"));
		// Only a missing last directory is created; a missing parent must throw
		// NoSuchFileException.
		new ObjectStore<String>(tmp.getRoot() + "/new");
		assertTrue(new File(tmp.getRoot(), "new").isDirectory());
		assertThrows(NoSuchFileException.class, () -> new ObjectStore<String>(tmp.getRoot() + "/no/new"));
	}

	@Test
	public void savesWithSerialization() throws Exception {
		store().save("a", "x");
		// Reads the key's file with plain Java deserialization, which fixes the on-disk format.
		try (var in = new ObjectInputStream(new FileInputStream(new File(tmp.getRoot(), "a")))) {
			assertEquals("x", in.readObject());
		}
	}

	@Test
	public void loadsWhatAnotherStoreSavedOrNull() throws Exception {
		store().save("a", "x");
		assertEquals("x", store().load("a"));
		assertNull(store().load("b"));
	}

	@Test
	public void deletesOrThrowsWhenMissing() throws Exception {
		store().save("a", "x");
		store().delete("a");
		assertNull(store().load("a"));
		// A second delete of the same name must throw, whereas load just returns null.
		assertThrows(NoSuchFileException.class, () -> store().delete("a"));
	}

	@Test
	public void refusesNamesOutsideTheDirectory() throws Exception {
		ObjectStore<String> store = new ObjectStore<>(tmp.newFolder("s").getPath());
		// Covers both a relative escape and an absolute path outside the store folder.
		for (String name : new String[] {"../x", tmp.getRoot() + "/x"}) {
			assertThrows(IllegalArgumentException.class, () -> store.save(name, "x"));
			assertThrows(IllegalArgumentException.class, () -> store.load(name));
			assertThrows(IllegalArgumentException.class, () -> store.delete(name));
		}
	}
}
