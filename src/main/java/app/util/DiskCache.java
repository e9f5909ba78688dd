/*
 * Keeps every entry in a HashMap that the constructor reads from the file and flush writes back
 * whole. put and get touch only memory, so changes are lost unless flush runs.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import app.AppUtil;

/** A key/value store kept in one file: each value lasts the seconds it was put for. */
public class DiskCache {
	private final File file;
	/** key -> {value, expiry time in milliseconds} */
	private HashMap<String, Object[]> entries = new HashMap<>();

	@SuppressWarnings("unchecked")
	public DiskCache(File file) {
		this.file = file;
		// A missing or unreadable file leaves the map empty.
		if (file.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				entries = (HashMap<String, Object[]>) in.readObject();
			} catch (IOException | ClassNotFoundException e) {
				AppUtil.log(e.toString());
			}
		}
	}

	public void put(String key, Serializable value, int seconds) {
		// The 1000L makes the product long, so a large number of seconds does not overflow int.
		entries.put(key, new Object[]{value, System.currentTimeMillis() + seconds * 1000L});
	}

	public Object get(String key) {
		Object[] entry = entries.get(key);
		// Expired entries return null but stay in the map, and flush saves them. For example, an
		// entry put for 60 s at 1000 ms expires at 61000, so a get at 61001 gives null.
		return entry == null || (Long) entry[1] < System.currentTimeMillis() ? null : entry[0];
	}

	public void flush() {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(entries);
		} catch (IOException e) {
			AppUtil.log(e.toString());
		}
	}
}
