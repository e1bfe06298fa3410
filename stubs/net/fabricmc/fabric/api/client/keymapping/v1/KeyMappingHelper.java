// Stand-in for Fabric API's KeyMappingHelper: the host keeps the registered keys.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();

    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        KEY_MAPPINGS.add(mapping);
        return mapping;
    }
}
