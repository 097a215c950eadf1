/*
 * Resolves launcher-layout libraries under baseDir/libraries: plain ones become jar URLs in
 * libraryUrls, and native ones are unpacked into the shared temporary directory, which is recorded
 * once in nativeDirs. The constructor checks the base directory layout before any library is
 * added. addLibrary is static and takes the manager as its first argument. Failures are thrown
 * unchecked through sneakyThrow.
 */
package miteren.launch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Loads/manages MC libraries.
 */
public final class LibraryManager
{
	public final Platform platform;
	public final Path baseDir;
	public final Set classPath;
	public final Set nativeDirs;
	/**
	 * Keeps insertion order and drops duplicate URLs.
	 */
	public final Set libraryUrls = new LinkedHashSet();
	/**
	 * Stays null until the first native library, then points at the absolute temp directory.
	 */
	private Path nativesDir;

	public String mainClassName;
	public String assetsId;
	public String versionId;

	public static void addLibrary(LibraryManager manager, String name, boolean applicable, String classifier, List excludes){
	    try{
	        if(name == null) throw new IOException("unnamed library");
	        // The name is checked before applicability, so an unnamed library fails even when it
	        // is not applicable.
	        if(!applicable) return;

	        String[] parts;
	        if((parts = name.split(":")).length != 3) throw new IOException("invalid lib name ".concat(String.valueOf(name)));

	        // E.g. "org.foo:bar:1.0" resolves to libraries/org/foo/bar/1.0/bar-1.0.jar, and a
	        // classifier inserts "-classifier" before ".jar".
	        Path dir = manager.baseDir.resolve("libraries").resolve(parts[0].replace('.', '/')).resolve(parts[1]).resolve(parts[2]);
	        if(classifier == null){
	            Path libraryJar;
	            if(!Files.isRegularFile(libraryJar = dir.resolve(parts[1] + "-" + parts[2] + ".jar"))){
	                throw new IOException("can't find library ".concat(String.valueOf(name)));
	            }
	            manager.libraryUrls.add(libraryJar.toUri().toURL());
	            return;
	        }

	        Path nativeJar;
	        if(!Files.isRegularFile(nativeJar = dir.resolve(parts[1] + "-" + parts[2] + "-" + classifier + ".jar"))){
	            throw new IOException("can't find native library ".concat(String.valueOf(name)));
	        }

	        // Natives are extracted into the shared temporary directory
	        if(manager.nativesDir == null){
	            manager.nativesDir = Launcher.getTempDir().toAbsolutePath();
	            manager.nativeDirs.add(manager.nativesDir);
	        }

	        try(ZipInputStream stream = new ZipInputStream(Files.newInputStream(nativeJar))){
	            ZipEntry entry;
	            entries:
	            while((entry = stream.getNextEntry()) != null){
	                if(entry.isDirectory()) continue;
	                if(excludes != null){
	                    for(String prefix : (List<String>)excludes){
	                        // Entries whose names start with any exclude prefix are skipped, as
	                        // are directory entries.
	                        if(entry.getName().startsWith(prefix)) continue entries;
	                    }
	                }
	                Path target;
	                // Rejects entries that would resolve outside nativesDir, such as names
	                // containing "../".
	                if(!(target = manager.nativesDir.resolve(entry.getName()).toAbsolutePath().normalize()).startsWith(manager.nativesDir.normalize())){
	                    throw new IOException("can't resolve path for " + entry.getName());
	                }
	                Files.createDirectories(target.getParent());
	                // Without copy options this throws if the file already exists, so two native
	                // jars with the same entry name fail.
	                Files.copy(stream, target);
	            }
	        }
	    }catch(Throwable ex){
	        throw sneakyThrow(ex);
	    }
	}

	public LibraryManager(final Path baseDir, final Platform platform) throws IOException
	{
		this.nativeDirs = new HashSet();
		this.classPath = new HashSet();
		// The base dir must contain both versions and libraries subdirectories.
		if (baseDir == null || !Files.isDirectory(baseDir) || !Files.isDirectory(baseDir.resolve("versions")) || !Files.isDirectory(baseDir.resolve("libraries"))) {
			throw new IOException("no / invalid launcher base dir specified");
		}
		this.baseDir = baseDir;
		this.platform = platform;
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
