// Stand-in for Minecraft's Component: a translatable text, resolved through the language.
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

public record Component(String key, Object... args) {
    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        return I18n.get(key, args);
    }

    @Override
    public String toString() {
        return getString();
    }
}
