// Host stand-in (not the real host application): the folders last used by the file dialogs, by key.
package com.sysarex.lib.files;

import com.sysarex.lib.app.MainApp;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Kept in recentPaths.properties under the data path; a key never saved gives the data path. */
public class RecentFilesAndPaths {
	private static final Logger Log = LoggerFactory.getLogger("RecentFilesAndPaths");

	public static synchronized String getPath(String key) {
		return load().getProperty(key, new File(MainApp.getDataPath()).getAbsolutePath());
	}

	public static synchronized void savePath(String key, String absoluteDir) {
		Properties paths = load();
		paths.setProperty(key, absoluteDir);
		try (Writer w = new FileWriter(file())) {
			paths.store(w, "Folders last used by the file dialogs");
		} catch (IOException e) {
			Log.error("Cannot save " + file(), e);
		}
	}

	private static File file() {
		return new File(MainApp.getDataPath(), "recentPaths.properties");
	}

	private static Properties load() {
		Properties paths = new Properties();
		if (file().exists()) {
			try (Reader r = new FileReader(file())) {
				paths.load(r);
			} catch (IOException e) {
				Log.error("Cannot read " + file(), e);
			}
		}
		return paths;
	}
}
