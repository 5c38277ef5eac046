// Stand-in for Minecraft's pack resource manager (Minecraft), written from the mod's calls: the classpath as the only pack.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.jar.*;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

/**
 * Reads every {@code data/} (or {@code assets/}) root on the classpath, directories and jars alike. The stand-in's
 * built-in vanilla pack sits under {@code vanilla/} (as the game keeps it in its own jar), so a mod's file at the
 * same path (say a vanilla tag it extends) does not clobber it; it comes first in every stack.
 */
public class ClasspathResourceManager implements ResourceManager {
	/** Every file of the pack type's roots, as (path relative to the root, e.g. "minecraft/tags/block/logs.json", URL), read once. */
	private final List<Map.Entry<String, URL>> files = new ArrayList<>();

	public ClasspathResourceManager(PackType type) {
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null) loader = ClassLoader.getSystemClassLoader();
			for (String root : List.of("vanilla/" + type.getDirectory(), type.getDirectory()))
				for (URL base : Collections.list(loader.getResources(root))) files.addAll(filesUnder(base, root).entrySet());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public Map<Identifier, List<URL>> listResourceStacks(String path, Predicate<Identifier> filter) {
		Map<Identifier, List<URL>> found = new TreeMap<>(Comparator.comparing(Identifier::toString));
		for (Map.Entry<String, URL> file : files) {
			String rel = file.getKey();
			int slash = rel.indexOf('/');
			if (slash <= 0 || !rel.startsWith(path + "/", slash + 1)) continue;
			Identifier id = Identifier.fromNamespaceAndPath(rel.substring(0, slash), rel.substring(slash + 1));
			if (filter.test(id)) found.computeIfAbsent(id, k -> new ArrayList<>()).add(file.getValue());
		}
		return found;
	}

	private static Map<String, URL> filesUnder(URL base, String root) throws IOException {
		Map<String, URL> out = new LinkedHashMap<>();
		if (base.getProtocol().equals("file")) {
			Path dir;
			try {
				dir = Path.of(base.toURI());
			} catch (URISyntaxException e) {
				throw new IOException(e);
			}
			try (Stream<Path> walk = Files.walk(dir)) {
				for (Path p : walk.filter(Files::isRegularFile).toList())
					out.put(dir.relativize(p).toString().replace('\\', '/'), p.toUri().toURL());
			}
		} else if (base.openConnection() instanceof JarURLConnection jar) {
			jar.setUseCaches(false);
			try (JarFile file = jar.getJarFile()) {
				String jarUrl = jar.getJarFileURL().toString();
				for (JarEntry entry : Collections.list(file.entries())) {
					if (entry.isDirectory() || !entry.getName().startsWith(root + "/")) continue;
					out.put(entry.getName().substring(root.length() + 1), java.net.URI.create("jar:" + jarUrl + "!/" + entry.getName()).toURL());
				}
			}
		}
		return out;
	}
}
