/*
 * Rewrites server.properties with one key changed. setServerProperty loads the file when it exists
 * and sets the ServerProperty constant's key to the value's text. It then stores every key back,
 * so the other keys survive but comments in the file do not.
 */
package fr.dortatra.uhcm.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets keys of server.properties, in the server's folder, keeping the other keys.
 */
public class Properties {

	public enum ServerProperty {
		LEVEL_TYPE("level-type"), GENERATE_STRUCTURES("generate-structures");

		private String key;

		ServerProperty(String key) {
			this.key = key;
		}
	}

	public static void setServerProperty(ServerProperty property, Object value) {
		File file = new File("server.properties");
		java.util.Properties properties = new java.util.Properties();
		try {
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					properties.load(in);
				}
			}
			// String.valueOf turns a null value into the text "null", which is what gets stored.
			properties.setProperty(property.key, String.valueOf(value));
			try (OutputStream out = new FileOutputStream(file)) {
				properties.store(out, null);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
