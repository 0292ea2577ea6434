/*
 * Keeps Java-serialized objects as files in one directory, each named by a caller-given name;
 * every operation turns that name into a path through resolve, which refuses names that lead
 * outside the directory.
 */
package org.melmera;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ObjectStore<T extends Serializable> {
	private Path dir;
	
	public ObjectStore() {
		this.dir = Paths.get(System.getProperty("user.home"));
	}

	public ObjectStore(String dir) throws IOException{
		this.dir = Paths.get(dir);
		if (!Files.exists(this.dir)) {
			Files.createDirectory(this.dir);
		}
	}
	
	/**
	 * Normalizing both paths first collapses "..", so "a/../b" stays inside the base while "../x"
	 * lands outside it and is rejected.
	 */
	private Path resolve(String name) {
		Path base = this.dir.toAbsolutePath().normalize();
		Path path = base.resolve(name).normalize();
		if (!path.startsWith(base)) {
			throw new IllegalArgumentException("Name outside store directory: " + name);
		}
		return path;
	}
	
	public void save(String name, T object) throws IOException {
		Path path = resolve(name);
		try (ObjectOutputStream stream = new ObjectOutputStream(Files.newOutputStream(path))) {
			stream.writeObject(object);
		}
	}
	
	@SuppressWarnings("unchecked")
	public T load(String name) throws IOException {
		Path path = resolve(name);
		// A missing file yields null rather than an exception.
		if (Files.exists(path)) {
			try (ObjectInputStream stream = new ObjectInputStream(Files.newInputStream(path))) {
				return (T) stream.readObject();
			} catch (ClassNotFoundException ex) {
				throw new RuntimeException(ex);
			}
		}
		return null;
	}
	
	public void delete(String name) throws IOException {
		Path path = resolve(name);
		// Unlike load, a missing file makes this throw.
		Files.delete(path);
	}
}
