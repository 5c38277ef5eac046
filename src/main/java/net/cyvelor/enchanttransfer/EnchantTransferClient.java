/*
 * Runs once on the client side. It ties each of the mod's two menu types to the screen that draws
 * it, and ties the deck lectern's block entity type to its renderer.
 */
package net.cyvelor.enchanttransfer;

import net.cyvelor.enchanttransfer.renderers.DeckLecternRenderer;
import net.cyvelor.enchanttransfer.screens.carddeck.CardDeckScreen;
import net.cyvelor.enchanttransfer.screens.decklectern.DeckLecternScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;

/** The client entrypoint: the screens of both menus and the lectern's renderer. */
@Environment(EnvType.CLIENT)
public class EnchantTransferClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Each constructor reference is used whenever the server opens a menu of that type, so the
        // types passed here must be the same registered objects the server uses.
        MenuScreens.register(EnchantTransferMod.CARD_DECK_SCREEN_HANDLER, CardDeckScreen::new);
        MenuScreens.register(EnchantTransferMod.DECK_LECTERN_SCREEN_HANDLER, DeckLecternScreen::new);
        // The renderer is attached per block entity type, so every placed deck lectern gets its
        // own renderer instance.
        BlockEntityRenderers.register(EnchantTransferMod.DECK_LECTERN_BLOCK_ENTITY, DeckLecternRenderer::new);
    }
}
