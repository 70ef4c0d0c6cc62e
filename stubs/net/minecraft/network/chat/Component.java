// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public record Component(String text, String key, List<Object> args) {
    /**
     * Translations come only from one en_us.json resource, while the game uses the language loaded
     * from all resources.
     */
    private static final JsonObject LANG = JsonParser.parseReader(new InputStreamReader(Objects.requireNonNull(
            Component.class.getResourceAsStream("/assets/pack_stages/lang/en_us.json")), StandardCharsets.UTF_8))
            .getAsJsonObject();

    public static Component literal(String text) {
        return new Component(text, null, List.of());
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, List.of(args));
    }

    /** The text, with each %s of a translation filled by the next argument; an unknown key shows as itself. */
    public String getString() {
        if (key == null) {
            return text;
        }
        String[] parts = (LANG.has(key) ? LANG.get(key).getAsString() : key).split("%s", -1);
        StringBuilder out = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            Object arg = i <= args.size() ? args.get(i - 1) : "";
            out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg)).append(parts[i]);
        }
        return out.toString();
    }
}
