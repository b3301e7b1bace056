// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	Map<String, Object> values = new LinkedHashMap<String, Object>();
	public Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	public static Map<String, Object> read(InputStream in) {
		return new Yaml().load(in);
	}
	public void load(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			values = read(in);
		}
	}
	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(values, out);
		}
	}
	public FileConfiguration options() { return this; }
	/**
	 * Merges defaults into values right away and ignores its argument; Bukkit only sets a flag.
	 */
	public void copyDefaults(boolean copy) {
		Map<String, Object> merged = new LinkedHashMap<String, Object>(defaults);
		merged.putAll(values);
		values = merged;
	}
	Object get(String key) { return values.containsKey(key) ? values.get(key) : defaults.get(key); }
	/**
	 * A missing key throws here; Bukkit's getInt gives 0.
	 */
	public int getInt(String key) { return ((Number) get(key)).intValue(); }
	public List<String> getStringList(String key) { return new ArrayList<String>((List<String>) get(key)); }
	public void set(String key, Object value) { values.put(key, value); }
}
