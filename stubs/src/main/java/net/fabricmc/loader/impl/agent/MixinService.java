// Stand-in for Fabric Loader's Mixin service (Fabric Loader), written from the mod's calls.
package net.fabricmc.loader.impl.agent;

import java.io.*;
import java.net.URL;
import java.util.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.ReEntranceLock;

/** Mixin's view of this stand-in platform: classes and resources come from the system class loader. */
public class MixinService implements IMixinService, IClassProvider, IClassBytecodeProvider {
	static IMixinTransformerFactory factory;
	private final ReEntranceLock lock = new ReEntranceLock(1);
	private final ContainerHandleVirtual container = new ContainerHandleVirtual("stand-in");

	private static ClassLoader loader() {
		return ClassLoader.getSystemClassLoader();
	}

	@Override public String getName() { return "Stand-in"; }
	@Override public boolean isValid() { return true; }
	@Override public void prepare() {}
	@Override public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.PREINIT; }
	@Override public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory f) factory = f;
	}
	@Override public void init() {}
	@Override public void beginPhase() {}
	@Override public void checkEnv(Object bootSource) {}
	@Override public ReEntranceLock getReEntranceLock() { return lock; }
	@Override public IClassProvider getClassProvider() { return this; }
	@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
	@Override public ITransformerProvider getTransformerProvider() { return null; }
	@Override public IClassTracker getClassTracker() { return null; }
	@Override public IMixinAuditTrail getAuditTrail() { return null; }
	@Override public Collection<String> getPlatformAgents() { return List.of(); }
	@Override public IContainerHandle getPrimaryContainer() { return container; }
	@Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
	@Override public InputStream getResourceAsStream(String name) { return loader().getResourceAsStream(name); }
	/**
	 * Fabric Loader's service names the side the game was launched on, so client-side mixin lists
	 * are applied here even when only server code runs.
	 */
	@Override public String getSideName() { return "CLIENT"; }
	@Override public MixinEnvironment.CompatibilityLevel getMinCompatibilityLevel() { return null; }
	@Override public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() { return null; }
	@Override public ILogger getLogger(String name) { return new ErrLogger(name); }

	@Override public URL[] getClassPath() { return new URL[0]; }
	@Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, loader()); }
	@Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader()); }
	@Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader()); }

	@Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
	@Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		return getClassNode(name, runTransformers, 0);
	}
	/**
	 * Reads the class file as it sits on the class path, where Fabric Loader's service can return
	 * bytes already passed through its transformers.
	 */
	@Override public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
		String resource = name.replace('.', '/') + ".class";
		try (InputStream in = loader().getResourceAsStream(resource)) {
			if (in == null) throw new ClassNotFoundException(name);
			ClassNode node = new ClassNode();
			new ClassReader(in.readAllBytes()).accept(node, flags);
			return node;
		}
	}

	/** Writes to System.err only: System.out is surefire's channel. */
	public static final class ErrLogger extends LoggerAdapterAbstract {
		ErrLogger(String name) { super(name); }
		@Override public String getType() { return "stderr"; }
		@Override public void catching(Level level, Throwable t) { log(level, "Catching", t); }
		@Override public <T extends Throwable> T throwing(T t) { log(Level.WARN, "Throwing", t); return t; }
		@Override public void log(Level level, String message, Object... params) {
			if (level.compareTo(Level.INFO) > 0 && !Boolean.getBoolean("mixin.debug.verbose")) return;
			Throwable thrown = params.length > 0 && params[params.length - 1] instanceof Throwable t ? t : null;
			for (Object p : params) message = message.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(p)));
			System.err.println("[mixin " + level + "] " + message);
			if (thrown != null) thrown.printStackTrace();
		}
		@Override public void log(Level level, String message, Throwable t) {
			log(level, message);
			if (t != null) t.printStackTrace();
		}
	}

	/** Global properties kept in a map (MixinExtras stores its state here). */
	public static final class Properties implements IGlobalPropertyService {
		private record Key(String name) implements IPropertyKey {}
		private final java.util.Map<IPropertyKey, Object> values = new java.util.concurrent.ConcurrentHashMap<>();
		@Override public IPropertyKey resolveKey(String name) { return new Key(name); }
		@SuppressWarnings("unchecked")
		@Override public <T> T getProperty(IPropertyKey key) { return (T) values.get(key); }
		@Override public void setProperty(IPropertyKey key, Object value) {
			if (value == null) values.remove(key); else values.put(key, value);
		}
		@SuppressWarnings("unchecked")
		@Override public <T> T getProperty(IPropertyKey key, T fallback) { return (T) values.getOrDefault(key, fallback); }
		@Override public String getPropertyString(IPropertyKey key, String fallback) {
			Object v = values.get(key);
			return v == null ? fallback : v.toString();
		}
	}
}
