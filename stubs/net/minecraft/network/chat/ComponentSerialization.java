// Stand-in for Minecraft's ComponentSerialization.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ComponentSerialization {
    /**
     * Handles only plain text and bare translation keys, dropping arguments, styles and siblings
     * that the game's codec keeps.
     */
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public DataResult<Component> read(JsonElement json) {
            if (json instanceof JsonPrimitive p && p.isString()) {
                return DataResult.success(Component.literal(p.getAsString()));
            }
            JsonObject o = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            return o.has("text") ? DataResult.success(Component.literal(o.get("text").getAsString()))
                    : o.has("translate") ? DataResult.success(Component.translatable(o.get("translate").getAsString()))
                    : DataResult.error(() -> "Not a text component: " + json);
        }

        @Override
        public JsonElement write(Component value) {
            if (value.key() == null) {
                return new JsonPrimitive(value.text());
            }
            JsonObject o = new JsonObject();
            o.addProperty("translate", value.key());
            return o;
        }
    };

    private ComponentSerialization() {}
}
