/*
 * Shutdown task that deletes the launcher's temporary directory, but only when its name starts
 * with the expected prefix.
 */
package miteren.launch;

final class TempDirCleaner implements Runnable {
    @Override
    public final void run() {
        if (Launcher.tempDir.getFileName().toString().startsWith("fcnxtmp")) {
            Launcher.deleteTempDir(Launcher.tempDir);
        }
    }
}
