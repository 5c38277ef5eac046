// Stand-in for Minecraft's client (Minecraft): opens screens for server menus, draws screens and block entities.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
	/** GUI-scaled window size (1280x720 at GUI scale 3). */
	public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
	private static Minecraft instance;

	public final Font font = new Font();
	public ClientLevel level;
	public LocalPlayer player;
	public Screen screen;
	private ServerPlayer serverPlayer;

	public static Minecraft getInstance() {
		if (instance == null) instance = new Minecraft();
		return instance;
	}

	/** Drops the client state (a new server starts). */
	public static void reset() {
		instance = null;
	}

	/** The client level for the server level's dimension, made anew when the dimension or registries differ. */
	public ClientLevel mirror(ServerLevel server) {
		if (level == null || !level.dimension().equals(server.dimension()) || level.registryAccess() != server.registryAccess()) {
			level = new ClientLevel(server.dimension(), server.registryAccess());
			player = null;
		}
		return level;
	}

	/** The client level for the server level, with the blocks and block entities of the box from..to copied over. */
	public ClientLevel mirror(ServerLevel server, BlockPos from, BlockPos to) {
		ClientLevel clientLevel = mirror(server);
		clientLevel.copyFrom(server, from, to);
		return clientLevel;
	}

	/** Client half of opening a menu: the client menu through the menu type, the registered screen for it. */
	public void openServerMenu(ServerPlayer server, AbstractContainerMenu serverMenu, Component title, Object openingData) {
		ClientLevel clientLevel = mirror(server.level());
		if (player == null || serverPlayer != server) {
			player = new LocalPlayer(clientLevel, server.getName().getString());
			serverPlayer = server;
		}
		Inventory inventory = player.getInventory();
		Inventory theirs = server.getInventory();
		for (int i = 0; i < theirs.getContainerSize(); i++) inventory.setItem(i, theirs.getItem(i).copy());
		inventory.setSelectedSlot(theirs.getSelectedSlot());
		syncPlayer();
		AbstractContainerMenu clientMenu = serverMenu.getType().create(serverMenu.containerId, inventory, openingData);
		serverMenu.remote = clientMenu;
		player.containerMenu = clientMenu;
		setScreen(MenuScreens.create(clientMenu, inventory, title));
	}

	/** What the server sends about its player each tick: experience and game mode (stacks come through the menu). */
	public void syncPlayer() {
		if (player == null || serverPlayer == null) return;
		player.experienceLevel = serverPlayer.experienceLevel;
		player.experienceProgress = serverPlayer.experienceProgress;
		player.totalExperience = serverPlayer.totalExperience;
		player.setGameMode(serverPlayer.gameMode());
	}

	public void setScreen(Screen newScreen) {
		if (screen != null) screen.removed();
		screen = newScreen;
		if (newScreen != null) newScreen.init(GUI_WIDTH, GUI_HEIGHT);
	}

	/** One frame of the current screen, recorded. */
	public GuiGraphicsExtractor renderScreen(int mouseX, int mouseY) {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		syncPlayer();
		if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, 0f);
		return graphics;
	}

	/** Runs the block entity's registered renderer as the level renderer does (camera at the origin), recording what it submits. */
	public SubmitNodeStorage renderBlockEntity(BlockEntity blockEntity, CameraRenderState camera) {
		SubmitNodeStorage storage = new SubmitNodeStorage();
		BlockEntityRenderer<BlockEntity, ?> renderer = rendererFor(blockEntity);
		if (renderer != null) render(renderer, blockEntity, storage, camera);
		return storage;
	}

	@SuppressWarnings("unchecked")
	private static BlockEntityRenderer<BlockEntity, ?> rendererFor(BlockEntity blockEntity) {
		return BlockEntityRenderers.get((BlockEntityType<BlockEntity>) blockEntity.getType());
	}

	private static <T extends BlockEntity, S extends BlockEntityRenderState> void render(
			BlockEntityRenderer<T, S> renderer, T blockEntity, SubmitNodeCollector collector, CameraRenderState camera) {
		S state = renderer.createRenderState();
		renderer.extractRenderState(blockEntity, state, 0f, new Vec3(0, 0, 0), null);
		PoseStack poseStack = new PoseStack();
		BlockPos pos = blockEntity.getBlockPos();
		poseStack.translate(pos.getX(), pos.getY(), pos.getZ());
		renderer.submit(state, poseStack, collector, camera);
	}
}
