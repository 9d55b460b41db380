// Stand-in for FML 4's FMLPaths: the game folder is the working folder unless a run sets another.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Path.of("").toAbsolutePath();

    public Path get() {
        return gameDir.resolve("config");
    }

    /** Stand-in only: points the game folder elsewhere, before the mod loads. */
    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath();
    }
}
