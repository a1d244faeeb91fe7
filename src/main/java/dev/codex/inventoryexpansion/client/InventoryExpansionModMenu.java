/*
 * Registers the settings screen with Mod Menu; the factory builds an
 * InventoryExpansionConfigScreen from the parent screen.
 */
package dev.codex.inventoryexpansion.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class InventoryExpansionModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return InventoryExpansionConfigScreen::new;
    }
}
