// Stand-in for Minecraft's server Main (Minecraft), written from the mod's calls: boots and reports what a mod loaded.
package net.minecraft.server;

import java.util.*;

import net.fabricmc.loader.impl.agent.MixinAgent;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.gamerules.GameRule;

public final class Main {
	private Main() {}

	public static void main(String[] args) throws ClassNotFoundException {
		// The first argument here names the namespace to report, whereas Minecraft's server Main
		// reads command-line options.
		String ns = args.length > 0 ? args[0] : "enchanttransfer";
		MinecraftServer server = MinecraftServer.start();
		System.out.println("Started; overworld " + server.overworld().dimension().identifier() + ". Namespace " + ns + ":");
		list("Items", BuiltInRegistries.ITEM, ns);
		list("Blocks", BuiltInRegistries.BLOCK, ns);
		list("Block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE, ns);
		list("Menu types", BuiltInRegistries.MENU, ns);
		list("Data components", BuiltInRegistries.DATA_COMPONENT_TYPE, ns);
		System.out.println("Game rules:");
		for (Identifier id : sorted(BuiltInRegistries.GAME_RULE, ns)) {
			GameRule<?> rule = BuiltInRegistries.GAME_RULE.getValue(id);
			System.out.println("  " + id + " = " + server.getGameRules().get(rule));
		}
		System.out.println("Enchantments:");
		Registry<Enchantment> enchantments = server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
		for (Identifier id : sorted(enchantments, ns))
			System.out.println("  " + id + " (max level " + enchantments.getValue(id).getMaxLevel() + ")");
		System.out.println("Data reload listeners:");
		server.loadedCounts().forEach((id, count) -> System.out.println("  " + id + ": " + count + " entries loaded"));
		// Load every mixin target so that its mixins are applied, then report what the agent applied.
		for (var config : MixinAgent.CONFIGS) for (String target : config.getTargets()) Class.forName(target);
		System.out.println("Mixins applied:");
		for (Map.Entry<String, List<String>> e : MixinAgent.APPLIED.entrySet())
			System.out.println("  " + e.getKey() + " <- " + String.join(", ", e.getValue()));
	}

	private static List<Identifier> sorted(Registry<?> registry, String ns) {
		return registry.keySet().stream().filter(id -> id.getNamespace().equals(ns)).sorted(java.util.Comparator.comparing(Identifier::toString)).toList();
	}

	private static void list(String title, Registry<?> registry, String ns) {
		List<Identifier> ids = sorted(registry, ns);
		System.out.println(title + " (" + ids.size() + "):");
		ids.forEach(id -> System.out.println("  " + id));
	}
}
