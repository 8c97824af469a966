package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API: a YAML file (SnakeYAML) read into nested sections addressed by dotted paths.
public class FileConfiguration
{
    private Map<String, Object> root;
    private String header;

    /** Reads the file, taking its leading "# " lines as the header; a missing file is empty. */
    public FileConfiguration(File file) {
        try {
            String text = file.exists() ? Files.readString(file.toPath()) : "";
            header = text.lines().takeWhile(l -> l.startsWith("#"))
                    .map(l -> l.replaceFirst("^# ?", "")).collect(Collectors.joining("\n"));
            Map<String, Object> loaded = new Yaml().load(text);
            root = loaded == null ? new LinkedHashMap<>() : loaded;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(File file) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String head = header.lines().map(l -> "# " + l + "\n").collect(Collectors.joining());
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), head + new Yaml(options).dump(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class Options
    {
        public Options header(String text) {
            header = text;
            return this;
        }
    }

    public Options options() {
        return new Options();
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            // A non-map value on the path throws here, whereas Bukkit replaces it with a new
            // section.
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        }
        // Stores null instead of removing the key as Bukkit does.
        section.put(keys[keys.length - 1], value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean b && b;
    }

    /** The stored list itself, so that a change to it is saved. */
    public List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : null;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (getList(path) != null) {
            // Every element is kept, null as "null", whereas Bukkit keeps only strings and
            // primitive wrappers.
            getList(path).forEach(v -> list.add(String.valueOf(v)));
        }
        return list;
    }
}
