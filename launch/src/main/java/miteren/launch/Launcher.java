/*
 * Turns command-line arguments into a ready class loader and a LaunchContext. Options starting
 * with "--fcl-" are split from the game arguments. A version JSON, the class path and the native
 * directories are then resolved into library URLs, and the class path is scanned for the MiteRen,
 * Minecraft and Forge locations. A TransformingClassLoader is built and the locations are
 * registered into it in a fixed order: MiteRen first, then Forge and libraries, then Minecraft,
 * with MiteRen's bootstrap and its returned hook called in between. The static flags are set as
 * side effects of scanning and option parsing, and the temporary directory is created lazily and
 * removed by a shutdown hook.
 */
package miteren.launch;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipFile;

public class Launcher {
    /**
     * Set from whether the Minecraft location contains the client Main class; written by
     * containsForge and scanClassPath.
     */
    static boolean client;
    /**
     * True when the Minecraft location contains net/minecraft/world/World.class; written alongside
     * client.
     */
    static boolean deobfuscated;
    /**
     * Set by the presence of the skip-fc option; when true, no MiteRen URL is registered and the
     * main handle is resolved directly.
     */
    static boolean skipFc;
    /**
     * Created once in prepareLaunch and also installed as the thread's context class loader.
     */
    static TransformingClassLoader launchClassLoader;
    /**
     * Null until getTempDir first runs; TempDirCleaner reads it at shutdown.
     */
    static Path tempDir;

    /**
     * Returns a raw List of Strings; callers cast each element.
     */
    private static List splitPaths(final String paths) {
        final List list = new ArrayList();
        int from;
        int index;
        // Splits on the platform's path separator (':', ';' on Windows); "a::b" yields "a", "" and
        // "b", and an empty input yields one empty element.
        for (from = 0; (index = paths.indexOf(File.pathSeparatorChar, from)) != -1; from = index + 1) {
            list.add(paths.substring(from, index));
        }
        list.add(paths.substring(from, paths.length()));
        return list;
    }

    /**
     * Each piece becomes a Path as is, so an empty piece adds an empty path rather than being
     * skipped.
     */
    static void addPaths(final String paths, final Collection collection) {
        final Iterator iterator = splitPaths(paths).iterator();
        while (iterator.hasNext()) {
            collection.add(Paths.get((String) iterator.next()));
        }
    }

    /**
     * Each piece goes through toUrl; a malformed one throws partway through, leaving the earlier
     * URLs already added.
     */
    static void addUrls(final String paths, final Collection collection) throws MalformedURLException {
        for (final String path : (List<String>) splitPaths(paths)) {
            collection.add(toUrl(path));
        }
    }

    /**
     * Inspects the given Minecraft location and records whether it is deobfuscated and a client.
     *
     * @return whether the location also contains Forge
     */
    private static boolean containsForge(final URL url) {
        try {
            final Path path = Paths.get(url.toURI());
            // Directories are probed by resolving class file paths on disk; anything else is
            // opened as a zip or jar.
            if (Files.isDirectory(path)) {
                Launcher.deobfuscated = Files.exists(path.resolve("net/minecraft/world/World.class"));
                Launcher.client = Files.exists(path.resolve("net/minecraft/client/main/Main.class"));
                return Files.exists(path.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"));
            } else {
                final ZipFile zipFile = new ZipFile(path.toFile());
                Throwable primary = null;
                try {
                    Launcher.deobfuscated = (zipFile.getEntry("net/minecraft/world/World.class") != null);
                    Launcher.client = (zipFile.getEntry("net/minecraft/client/main/Main.class") != null);
                    return zipFile.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null;
                } catch (Throwable error) {
                    primary = error;
                    throw error;
                } finally {
                    if (zipFile != null) {
                        if (primary != null) {
                            try {
                                zipFile.close();
                            } catch (Throwable closeError) {
                                primary.addSuppressed(closeError);
                            }
                        } else {
                            zipFile.close();
                        }
                    }
                }
            }
        } catch (URISyntaxException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Searches the given class path for MiteRen, Minecraft and Forge, removing every match from it.
     * MiteRen locations are added to {@code fcUrls}.
     *
     * @return the Minecraft location at index 0 and the Forge location at index 1
     */
    static URL[] scanClassPath(final Set urls, boolean hasFc, boolean hasMc, boolean hasForge, final Collection fcUrls) {
        // Slot 0 holds Minecraft and slot 1 holds Forge; a slot stays null when nothing is found
        // or its category was passed in as already known.
        final URL[] locations = new URL[2];
        // When all three are already known, nothing is scanned and both slots stay null, so
        // callers keep their own known locations.
        if (hasFc && hasMc && hasForge) {
            return locations;
        }
        final Iterator<URL> iterator = urls.iterator();
        while (iterator.hasNext()) {
            final URL url = iterator.next();
            // Only URLs claimed by some category are removed, so whatever remains in urls is the
            // plain library list.
            boolean matched = false;
            try {
                final Path path = Paths.get(url.toURI());
                if (Files.isDirectory(path)) {
                    // In the directory branch hasFc is never set, so every directory holding
                    // "miteren" is collected.
                    if (!hasFc && Files.exists(path.resolve("miteren"))) {
                        matched = true;
                        fcUrls.add(url);
                    }
                    if (!hasMc && Files.exists(path.resolve("net/minecraft/server/MinecraftServer.class"))) {
                        hasMc = (matched = true);
                        locations[0] = url;
                        Launcher.deobfuscated = Files.exists(path.resolve("net/minecraft/world/World.class"));
                        Launcher.client = Files.exists(path.resolve("net/minecraft/client/main/Main.class"));
                    }
                    if (!hasForge && Files.exists(path.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"))) {
                        hasForge = (matched = true);
                        locations[1] = url;
                    }
                } else {
                    final ZipFile zipFile = new ZipFile(path.toFile());
                    Throwable primary = null;
                    try {
                        // A jar match sets hasFc, so only the first MiteRen jar is taken.
                        if (!hasFc && zipFile.getEntry("miteren") != null) {
                            hasFc = (matched = true);
                            fcUrls.add(url);
                        }
                        if (!hasMc && zipFile.getEntry("net/minecraft/server/MinecraftServer.class") != null) {
                            hasMc = (matched = true);
                            locations[0] = url;
                            Launcher.deobfuscated = (zipFile.getEntry("net/minecraft/world/World.class") != null);
                            Launcher.client = (zipFile.getEntry("net/minecraft/client/main/Main.class") != null);
                        }
                        if (!hasForge && zipFile.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null) {
                            hasForge = (matched = true);
                            locations[1] = url;
                        }
                    } catch (Throwable error) {
                        primary = error;
                        throw error;
                    } finally {
                        if (zipFile != null) {
                            if (primary != null) {
                                try {
                                    zipFile.close();
                                } catch (Throwable closeError) {
                                    primary.addSuppressed(closeError);
                                }
                            } else {
                                zipFile.close();
                            }
                        }
                    }
                }
            } catch (URISyntaxException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (!matched) {
                continue;
            }
            // Removing through the iterator drops the element without a
            // ConcurrentModificationException.
            iterator.remove();
            // Early exit only: because directory matches never set hasFc, this needs a MiteRen jar
            // or hasFc passed in as true.
            if (hasFc && hasMc && hasForge) {
                break;
            }
        }
        return locations;
    }

    /**
     * Creates the temporary directory on first use, deletes stale ones left
     * without a lock file and registers its deletion on shutdown.
     */
    static Path getTempDir() {
        try {
            // Runs once per JVM; the lock file marks this directory as live, so the stale sweeps
            // of other launches skip it.
            if (tempDir == null) {
                Files.createFile((tempDir = Files.createTempDirectory("fcnxtmp")).resolve("in_use.lck"));
                // Sweeps the parent temp directory for siblings with the same prefix and no lock
                // file; the new directory already has its lock and so survives.
                try (DirectoryStream<Path> stream = Files.newDirectoryStream(tempDir.getParent())) {
                    for (Path dir : stream) {
                        if (Files.isDirectory(dir) && dir.getFileName().toString().startsWith("fcnxtmp")
                                && !Files.exists(dir.resolve("in_use.lck"))) {
                            deleteTempDir(dir);
                        }
                    }
                }
                // At JVM exit the hook deletes the whole directory, lock file included.
                Runtime.getRuntime().addShutdownHook(new Thread(new TempDirCleaner()));
            }
            return tempDir;
        } catch (Throwable ex) {
            // Any failure, checked or not, propagates unchanged.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Parses the arguments, locates MiteRen, Minecraft and the libraries and
     * sets up the launch class loader.
     */
    static LaunchContext prepareLaunch(String[] args) {
        try {
            List<String> arguments = new ArrayList<>(args.length + 2);
            Map<String, String> options = new HashMap<>();
            for (int i = 0; i < args.length; i++) {
                String arg = args[i];
                // Accepted forms are --fcl-key=value, --fcl-key value when the next argument does
                // not start with "--", and a bare --fcl-key mapped to null; e.g. "--fcl-mc-path
                // /x/mc.jar" gives key mc-path and value /x/mc.jar and consumes both arguments.
                if (arg.startsWith("--fcl-")) {
                    String key = arg.substring("--fcl-".length());
                    int separator;
                    String value;
                    if ((separator = key.indexOf('=')) != -1) {
                        value = key.substring(separator + 1);
                        key = key.substring(0, separator);
                    } else if (i + 1 != args.length && !args[i + 1].startsWith("--")) {
                        value = args[i + 1];
                        i++;
                    } else {
                        value = null;
                    }
                    // Keys are lower-cased with the ENGLISH locale, so --fcl-MC-Path matches
                    // mc-path; a repeated key keeps its last value.
                    options.put(key.toLowerCase(Locale.ENGLISH), value);
                } else {
                    // Everything else is kept in order and later handed to the main method.
                    arguments.add(arg);
                }
            }
            System.out.println("args:");
            for (String arg : arguments) {
                System.out.println("  ".concat(String.valueOf(arg)));
            }
            System.out.println("options:");
            for (Map.Entry<String, String> option : options.entrySet()) {
                System.out.println("  " + option.getKey() + " = " + option.getValue());
            }
            // Each known option is removed from the map as it is consumed; leftover keys are only
            // printed above and otherwise ignored.
            Path baseDir = options.containsKey("mcl-base-dir") ? Paths.get(options.remove("mcl-base-dir")) : null;
            Platform platform = LoaderUtils.currentPlatform();

            // Insertion order fixes the order of library registration, and duplicate URLs are
            // dropped.
            Set libraries = new LinkedHashSet<>();
            Set nativeDirs = new LinkedHashSet<>();
            URL mcUrl = null;
            URL forgeUrl = null;

            LaunchContext context = new LaunchContext();
            context.arguments = arguments;

            List<URL> fcUrls;

            try {
                String json;
                // Version JSON of the launcher
                if ((json = options.remove("mcl-json")) != null) {
                    Path jsonPath = Paths.get(json);
                    // Without an explicit base dir, it is taken as three levels above the JSON,
                    // e.g. base/versions/v/v.json gives base; a shallower path makes getParent
                    // return null and fails here.
                    if (baseDir == null) baseDir = jsonPath.getParent().getParent().getParent();

                    LibraryManager manager;
                    // The manager must be filled by readVersionJson before the class path, native
                    // dirs, main class and Minecraft jar are read from it.
                    LoaderUtils.readVersionJson(manager = new LibraryManager(baseDir, platform), jsonPath);
                    libraries.addAll(LoaderUtils.getClassPath(manager));
                    nativeDirs.addAll(LoaderUtils.getNativeDirs(manager));
                    context.mainClass = LoaderUtils.getMainClass(manager);
                    mcUrl = LoaderUtils.getMinecraftJar(manager);
                }

                String classPath;
                // Read the classpath
                if ((classPath = options.remove("class-path")) != null) addUrls(classPath, libraries);

                String nativeLibDirs;
                // Read the native library dirs
                if ((nativeLibDirs = options.remove("native-lib-dirs")) != null) addPaths(nativeLibDirs, nativeDirs);

                String mainClass;
                // Check if Main class is manually defined
                if ((mainClass = options.remove("mc-main")) != null) context.mainClass = mainClass;

                // Use the MiteRen jar from the resources if present, otherwise search the class path for it
                URL fcJar;
                // A bundled jar counts as found, so the scan gets hasFc true and never adds to
                // this immutable singleton list.
                if ((fcJar = Launcher.class.getClassLoader().getResource("miteren/impl.jar")) != null) {
                    fcUrls = Collections.singletonList(fcJar);
                } else {
                    fcUrls = new ArrayList<>();
                }

                String mcPath;
                URL[] found;
                // Manually specified Minecraft path
                if ((mcPath = options.remove("mc-path")) != null) {
                    mcUrl = toUrl(mcPath);
                    // Taken out of libraries so the same jar is not registered once as a library
                    // and again as Minecraft.
                    libraries.remove(mcUrl);
                    // A jar that also contains Forge serves as both, which is why Minecraft
                    // registration is later skipped when the two URLs are equal.
                    if (containsForge(mcUrl)) forgeUrl = mcUrl;

                    // Minecraft is known here, so the scan only looks for MiteRen and Forge.
                    found = scanClassPath(libraries, !fcUrls.isEmpty(), true, forgeUrl != null, fcUrls);
                } else {
                    if (mcUrl == null) {
                        // Reached only without a version JSON, so all three categories are
                        // searched.
                        found = scanClassPath(libraries, !fcUrls.isEmpty(), false, false, fcUrls);
                    } else {
                        if (containsForge(mcUrl)) forgeUrl = mcUrl;

                        found = scanClassPath(libraries, !fcUrls.isEmpty(), true, forgeUrl != null, fcUrls);
                    }
                }

                // Locations set explicitly or from the JSON take precedence over scanned ones.
                if (mcUrl == null) mcUrl = found[0];
                if (forgeUrl == null) forgeUrl = found[1];

                // Minecraft and MiteRen are required, while Forge may stay null.
                if (mcUrl == null) throw new IllegalArgumentException("mc path unspecified/unknown");
                if (fcUrls.isEmpty()) throw new IllegalArgumentException("fc path unspecified/unknown");
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }

            // Presence alone counts, but "--fcl-skip-fc x" would also consume the next argument x
            // as its value.
            if (options.containsKey("skip-fc")) {
                skipFc = true;
                options.remove("skip-fc");
            }

            // These reflect the last Minecraft location that containsForge or the scan inspected.
            System.out.println("deobfuscated: " + deobfuscated);
            System.out.println("client: " + client);

            // Only the native dirs are given to the loader here; class sources are added by
            // registerURL below.
            launchClassLoader = new TransformingClassLoader(nativeDirs);
            Thread.currentThread().setContextClassLoader(launchClassLoader);

            String initHook = null;
            if (!skipFc) {
                for (final URL url : fcUrls) {
                    // MiteRen is registered before Forge and libraries, so its bootstrap sees
                    // only its own classes first.
                    TransformingClassLoader.registerURL(launchClassLoader, url, Origin.FC);
                }
                // The bootstrap's init receives the shared context and must return a hook name,
                // which is used after Forge and the libraries are registered.
                initHook = (String) Class.forName("miteren.bootstrap.FcBootstrap", true, launchClassLoader)
                        .getMethod("init", LaunchContext.class).invoke(null, context);
            }

            // Forge is registered under Origin.MC, the same origin as Minecraft.
            if (forgeUrl != null) {
                TransformingClassLoader.registerURL(launchClassLoader, forgeUrl, Origin.MC);
            }
            for (final URL url : (Set<URL>) libraries) {
                TransformingClassLoader.registerURL(launchClassLoader, url, Origin.LIBRARY);
            }

            // The bootstrap returns the fully qualified name of a static method to call next
            if (!skipFc) {
                // E.g. "a.b.Hook.start" loads class a.b.Hook and calls its static
                // start(LaunchContext); a name without a dot gives -1 and substring throws.
                int separator = initHook.lastIndexOf('.');
                Class.forName(initHook.substring(0, separator), true, launchClassLoader)
                        .getMethod(initHook.substring(separator + 1), LaunchContext.class).invoke(null, context);
            }

            // Minecraft is registered last, after the hook has run.
            if (!mcUrl.equals(forgeUrl)) TransformingClassLoader.registerURL(launchClassLoader, mcUrl, Origin.MC);

            // The type (String[])void matches Main's invokeExact call; without skipFc the handle
            // is left to the shared context, and if it is still null Main returns without invoking
            // anything.
            if (skipFc) context.mainMethod = MethodHandles.publicLookup().findStatic(Class.forName(context.mainClass, true, launchClassLoader), "main", MethodType.methodType(void.class, String[].class));

            return context;
        } catch (Throwable ex) {
            // The rethrow keeps the original exception type for Main's own handler.
            throw sneakyThrow(ex);
        }
    }

    public static boolean getSkipFc() {
        return Launcher.skipFc;
    }

    public static TransformingClassLoader getLaunchClassLoader() {
        return Launcher.launchClassLoader;
    }

    /**
     * Only writable directories are walked, with a LoaderUtils instance as the visitor; an
     * IOException is ignored, so a partial walk goes unreported.
     */
    static void deleteTempDir(final Path start) {
        if (Files.isDirectory(start) && Files.isWritable(start)) {
            try {
                Files.walkFileTree(start, new LoaderUtils());
            } catch (IOException ex) {
            }
        }
    }

    private static URL pathToUrl(final Path path) throws MalformedURLException {
        // toUri makes a relative path absolute against the working directory, so the URL can be
        // compared with library URLs built the same way.
        return path.toUri().toURL();
    }

    public static boolean getClient() {
        return Launcher.client;
    }

    private static URL toUrl(final String path) throws MalformedURLException {
        return pathToUrl(Paths.get(path));
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler accept the throw without a declaration; the
        // return type lets callers write "throw sneakyThrow(ex)".
        throw (T) thrown;
    }
}
