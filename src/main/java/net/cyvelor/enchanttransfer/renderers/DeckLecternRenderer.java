/*
 * Draws the decks held in a lectern's tray and, while the block is lit, a camera-facing halo above
 * it. Each frame, extractRenderState copies the facing, the lit flag and one resolved item model
 * per slot from the block entity into a reused render state. submit then reads only that state. It
 * places each non-empty deck through a fixed chain of transforms and queues the halo quad.
 * Geometry constants are given in block pixels and converted with PX.
 */
package net.cyvelor.enchanttransfer.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.cyvelor.enchanttransfer.blocks.decklectern.DeckLecternBlock;
import net.cyvelor.enchanttransfer.blocks.decklectern.DeckLecternBlockEntity;
import net.cyvelor.enchanttransfer.renderers.state.DeckLecternRenderState;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class DeckLecternRenderer implements BlockEntityRenderer<DeckLecternBlockEntity, DeckLecternRenderState> {

    /* ── tray geometry (block pixels) ─── */

    private static final float PX = 1.0f / 16.0f;
    private static final float TRAY_TILT = 18.0f;                     // tray rotation (deg)
    private static final float TRAY_X = 8.0f, TRAY_Y = 7.6f, TRAY_Z = 8.0f; // tray origin (block px)
    /**
     * These are the tray-relative X offsets of the slots, indexed by slot number. submit reads
     * DECK_X[i] for every index of state.decks, so this array needs at least SLOT_COUNT entries.
     */
    private static final float[] DECK_X = {-4.4f, -0.1f, 4.2f};
    private static final float DECK_Y = 1.22f;
    private static final float DECK_Z = -2.0f;
    private static final float DECK_SCALE = 0.36f;

    /* ── energy halo ─────────────────────────────────────────────────── */

    private static final Identifier HALO_TEXTURE =
            Identifier.fromNamespaceAndPath("enchanttransfer", "textures/block/deck_lectern_halo.png");
    private static final float HALO_Y = 16.8f;   // above the books
    /**
     * This value is in block units, not pixels, because the vertex coordinates are never
     * multiplied by PX. The quad is therefore 0.64 blocks wide.
     */
    private static final float HALO_HALF = 0.32f;

    /**
     * A packed light value given to every halo vertex, so the halo's brightness ignores the world
     * light at the block.
     */
    private static final int FULL_LIGHT = 0xF000F0;

    private final ItemModelResolver itemModelResolver;

    public DeckLecternRenderer(BlockEntityRendererProvider.Context ctx) {
        this.itemModelResolver = ctx.itemModelResolver();
    }

    @Override
    public DeckLecternRenderState createRenderState() {
        return new DeckLecternRenderState();
    }

    @Override
    public void extractRenderState(DeckLecternBlockEntity be, DeckLecternRenderState state, float partialTick,
                                   Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // The super call fills the shared fields, including lightCoords, which submit later passes
        // to each deck.
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, breakProgress);
        state.facing = be.getBlockState().getValue(DeckLecternBlock.FACING);
        state.lit = DeckLecternBlock.isLit(be.getBlockState());
        // Per-block seed, offset by slot for each deck.
        int seed = (int) be.getBlockPos().asLong();
        for (int i = 0; i < state.decks.length; i++) {
            ItemStack stack = be.getItems().get(i);
            // The render state is reused from frame to frame, so an emptied slot must be cleared.
            // Otherwise it would keep drawing its last model.
            if (stack.isEmpty()) {
                state.decks[i].clear();
            } else {
                // Slots are read by index up to decks.length, so the block entity's item list must
                // hold at least SLOT_COUNT entries.
                itemModelResolver.updateForTopItem(state.decks[i], stack, ItemDisplayContext.NONE, be.getLevel(), null, seed + i);
            }
        }
    }

    @Override
    public void submit(DeckLecternRenderState state, PoseStack matrices,
                       SubmitNodeCollector queue, CameraRenderState cameraState) {
        // The halo depends only on the lit flag, so it is queued even when every slot is empty.
        if (state.lit) {
            submitHalo(matrices, queue, cameraState);
        }

        for (int i = 0; i < state.decks.length; i++) {
            ItemStackRenderState deck = state.decks[i];
            if (deck.isEmpty()) continue;

            // Each deck gets its own push and pop, so one slot's transforms never carry over into
            // the next.
            matrices.pushPose();
            // Rotate about the block center.
            matrices.translate(0.5f, 0.5f, 0.5f);

            // Turn the model to the block's facing.
            matrices.mulPose(Axis.YP.rotationDegrees(-modelYRotation(state.facing)));

            // Move to the tray height, then tilt back with the tray.
            matrices.translate(0.0f, TRAY_Y * PX - 0.5f, 0.0f);

            // The translate above subtracts 0.5 because the origin already sits at the block
            // centre. For example, 7.6 × PX − 0.5 = −0.025 blocks. Tilting after that move makes
            // the slot offsets below follow the sloped tray.
            matrices.mulPose(Axis.XP.rotationDegrees(TRAY_TILT));

            // Place the deck in its tray slot and lay it flat.
            matrices.translate(DECK_X[i] * PX, DECK_Y * PX, DECK_Z * PX);
            // This comes after the slot offset, so it only lays the deck flat where it sits.
            // Placing it earlier would rotate the offsets too.
            matrices.mulPose(Axis.XP.rotationDegrees(-90.0f));
            // Scaling last shrinks the model without shrinking the slot offsets applied before it.
            matrices.scale(DECK_SCALE, DECK_SCALE, DECK_SCALE);

            // Uses the block's light from the extracted state and no overlay.
            deck.submit(matrices, queue, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            matrices.popPose();
        }
    }

    private static void submitHalo(PoseStack matrices, SubmitNodeCollector queue, CameraRenderState cameraState) {
        // The translucent emissive layer lets the texture's alpha show through while drawing the
        // halo at full brightness.
        RenderType layer = RenderTypes.entityTranslucentEmissive(HALO_TEXTURE);

        matrices.pushPose();
        matrices.translate(0.5f, HALO_Y * PX, 0.5f);
        // The camera orientation replaces any facing rotation, so the quad always turns toward the
        // viewer.
        matrices.mulPose(cameraState.orientation); // face the camera
        queue.submitCustomGeometry(matrices, layer, (entry, vc) -> {
            // UVs span the full texture.
            vertex(entry, vc, -HALO_HALF, -HALO_HALF, 0f, 1f);
            // The corners run bottom-left, bottom-right, top-right, top-left. The lower edge uses
            // v = 1, so the texture's top row appears at the top of the quad.
            vertex(entry, vc, HALO_HALF, -HALO_HALF, 1f, 1f);
            vertex(entry, vc, HALO_HALF, HALO_HALF, 1f, 0f);
            vertex(entry, vc, -HALO_HALF, HALO_HALF, 0f, 0f);
        });
        matrices.popPose();
    }

    /**
     * Each vertex is plain white and fully opaque, with a normal of +Z in pose space, so the
     * colour comes only from the texture.
     */
    private static void vertex(PoseStack.Pose entry, VertexConsumer vc, float x, float y, float u, float v) {
        vc.addVertex(entry, x, y, 0f)
                .setColor(1f, 1f, 1f, 1f)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(FULL_LIGHT)
                .setNormal(entry, 0f, 0f, 1f);
    }

    /**
     * submit negates this angle, so EAST turns the model −90° about Y. UP and DOWN also fall to
     * the default of 0.
     */
    private static float modelYRotation(Direction facing) {
        return switch (facing) {
            case EAST -> 90.0f;
            case SOUTH -> 180.0f;
            case WEST -> 270.0f;
            default -> 0.0f; // NORTH is the authored orientation
        };
    }
}
