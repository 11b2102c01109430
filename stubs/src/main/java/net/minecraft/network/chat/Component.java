// Stand-in for Minecraft's net.minecraft.network.chat.Component, made for LinkedChestNetwork's build and tests; not the real game code.
// Texts come from every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Component implements Message {
    private static Map<String, String> language;

    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component m_237113_(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component m_237115_(String key) {
        return new Component(null, key, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(null, key, args);
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        String pattern = language().get(key);
        if (pattern == null) {
            return key;
        }
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        // Patterns go through String.format, so any conversion it accepts works and a bad one
        // throws. The game's translation handles only %s, %n$s and %%, and shows the raw pattern
        // instead of throwing.
        return String.format(pattern, resolved);
    }

    @Override
    public String toString() {
        return getString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                Enumeration<URL> roots = Component.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if (root.getProtocol().equals("jar")) {
                        JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                        jar.stream().filter(entry -> isLangFile(entry.getName())).forEach(entry -> {
                            try (InputStream in = jar.getInputStream(entry)) {
                                load(in);
                            } catch (IOException e) {
                                throw new IllegalStateException(e);
                            }
                        });
                    } else {
                        Path dir = Path.of(root.toURI());
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : files.filter(f -> isLangFile(dir.getParent().relativize(f).toString())).toList()) {
                                try (InputStream in = Files.newInputStream(file)) {
                                    load(in);
                                }
                            }
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
        return language;
    }

    private static boolean isLangFile(String path) {
        return path.replace('\\', '/').matches("assets/[^/]+/lang/en_us\\.json");
    }

    private static void load(InputStream in) {
        language.putAll(new Gson().<Map<String, String>>fromJson(
                new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
    }
}
