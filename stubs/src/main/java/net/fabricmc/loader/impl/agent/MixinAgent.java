// Stand-in for Fabric Loader's mixin bootstrap (Fabric Loader), written from the mod's calls: a java agent.
package net.fabricmc.loader.impl.agent;

import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.*;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.transformer.*;

public final class MixinAgent {
	/** Target class (dotted) -> mixin classes applied to it, in the order the JVM loaded the targets. */
	public static final Map<String, List<String>> APPLIED = Collections.synchronizedMap(new LinkedHashMap<>());
	/** The mixin configs in use; their targets are known once Mixin has prepared them (at the first class it sees). */
	public static final List<IMixinConfig> CONFIGS = new ArrayList<>();
	private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
			"org/objectweb/asm/", "com/llamalad7/mixinextras/", "net/fabricmc/loader/impl/agent/"};

	private MixinAgent() {}

	public static void premain(String args, Instrumentation instrumentation) throws Exception {
		MixinBootstrap.init();
		for (ModJson mod : ModJson.all()) mod.mixins().forEach(Mixins::addConfiguration);
		for (Config config : Mixins.getConfigs()) CONFIGS.add(config.getConfig());
		IMixinTransformer transformer = MixinService.factory.createTransformer();
		MixinExtrasBootstrap.init();
		Method goTo = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		goTo.setAccessible(true);
		goTo.invoke(null, MixinEnvironment.Phase.INIT);
		goTo.invoke(null, MixinEnvironment.Phase.DEFAULT);
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (loader == null || redefined != null || name == null) return null;
				for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
				try {
					String dotted = name.replace('/', '.');
					byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
					if (out == null || Arrays.equals(out, bytes)) return null;
					List<String> mixins = mergedMixins(out);
					if (!mixins.isEmpty()) APPLIED.put(dotted, mixins);
					return out;
				} catch (Throwable t) {
					System.err.println("[mixin agent] transforming " + name + " failed:");
					t.printStackTrace();
					return null;
				}
			}
		});
	}

	/** The mixins named by the @MixinMerged marks Mixin leaves on the members it merged into a class. */
	private static List<String> mergedMixins(byte[] bytes) {
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
		TreeSet<String> names = new TreeSet<>();
		for (MethodNode method : node.methods) {
			if (method.visibleAnnotations == null) continue;
			for (AnnotationNode a : method.visibleAnnotations) {
				if (!a.desc.equals("Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;")) continue;
				for (int i = 0; i + 1 < a.values.size(); i += 2) if (a.values.get(i).equals("mixin")) names.add((String) a.values.get(i + 1));
			}
		}
		return List.copyOf(names);
	}
}
