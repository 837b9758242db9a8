// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
// YAML through SnakeYAML; paths are dotted ("Positions.Spawn.x").
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> defaults;
	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;

	public FileConfiguration(InputStream defaults, File file) {
		this.defaults = read(defaults);
		if (file.exists()) try (InputStream in = new FileInputStream(file)) {
			values = read(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Map<String, Object> read(InputStream in) {
		Map<String, Object> map = in == null ? null : new Yaml().<Map<String, Object>>load(in);
		return map == null ? new LinkedHashMap<String, Object>() : map;
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copy) {
		copyDefaults = copy;
		return this;
	}

	private static Object find(Object map, String path) {
		for (String key : path.split("\\.")) map = map instanceof Map ? ((Map<?, ?>) map).get(key) : null;
		return map;
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = values;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map)) map.put(keys[i], new LinkedHashMap<String, Object>());
			map = (Map<String, Object>) map.get(keys[i]);
		}
		// Bukkit removes the key when the value is null, but this stub stores the null, so get
		// still falls back to the default and a later save writes the key out as null.
		map.put(keys[keys.length - 1], value);
	}

	@SuppressWarnings("unchecked")
	private static void addMissing(Map<String, Object> to, Map<String, Object> from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object have = to.get(e.getKey());
			if (have instanceof Map && e.getValue() instanceof Map) addMissing((Map<String, Object>) have, (Map<String, Object>) e.getValue());
			else if (have == null) to.put(e.getKey(), e.getValue());
		}
	}

	public void save(File file) {
		if (copyDefaults) addMissing(values, defaults);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, out);
		} catch (IOException e) {
			// Bukkit's save(File) throws IOException to the caller, while this stub prints the
			// trace and returns normally.
			e.printStackTrace();
		}
	}
}
