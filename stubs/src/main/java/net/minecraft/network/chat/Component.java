// Stand-in for Minecraft 26.2's Component: literal or translated text, translated from assets/<namespace>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class Component {
    private static Map<String, String> language;

    private final String text;
    private final Object[] args;
    private final boolean literal;
    private final StringBuilder siblings = new StringBuilder();

    private Component(String text, Object[] args, boolean literal) {
        this.text = text;
        this.args = args;
        this.literal = literal;
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], true);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, false);
    }

    public Component copy() {
        Component copy = new Component(text, args, literal);
        copy.siblings.append(siblings);
        return copy;
    }

    public Component append(String sibling) {
        siblings.append(sibling);
        return this;
    }

    public String getString() {
        if (literal) {
            return text + siblings;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        return String.format(language().getOrDefault(text, text), shown) + siblings;
    }

    @Override
    public String toString() {
        return getString();
    }

    /**
     * Only en_us files are read, and they are read once for the whole run, whatever language is
     * chosen, while Minecraft loads the selected language and reloads it along with resources.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            List<String> namespaces = new ArrayList<>(List.of("minecraft"));
            FabricLoader.getInstance().mods().forEach(mod -> namespaces.add(mod.get("id").getAsString()));
            Map<String, String> loaded = new HashMap<>();
            try {
                for (String namespace : namespaces) {
                    String path = "assets/" + namespace + "/lang/en_us.json";
                    for (URL url : Collections.list(ClassLoader.getSystemResources(path))) {
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            for (Map.Entry<String, JsonElement> entry
                                    : new Gson().fromJson(reader, JsonObject.class).entrySet()) {
                                loaded.put(entry.getKey(), entry.getValue().getAsString());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            language = loaded;
        }
        return language;
    }
}
