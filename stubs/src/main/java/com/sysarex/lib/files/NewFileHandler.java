// Host stand-in (not the real host application): writes and reads the host's own files (.str, .sqa, .stp).
package com.sysarex.lib.files;

import com.sysarex.lib.results.SQResultsGroup;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.WriteAbortedException;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The file is the group, with its results, orders, settings and stats, in Java serialization. */
public class NewFileHandler {
	private static final NewFileHandler instance = new NewFileHandler();

	public static NewFileHandler getInstance() {
		return instance;
	}

	/** A write-protected target gives WriteAbortedException. */
	public void saveResultToFile(SQResultsGroup group, String absolutePath) throws Exception {
		try (OutputStream out = Files.newOutputStream(Path.of(absolutePath)); ObjectOutputStream oos = new ObjectOutputStream(out)) {
			oos.writeObject(group);
		} catch (AccessDeniedException e) {
			throw new WriteAbortedException("Cannot write " + absolutePath, e);
		}
	}

	public SQResultsGroup loadResultFromFile(String absolutePath) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(Path.of(absolutePath)))) {
			return (SQResultsGroup) in.readObject();
		}
	}
}
