// Stand-in for Minecraft's EnchantmentScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

public class EnchantmentScreen extends Screen {
}
