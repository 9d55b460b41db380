// Stand-in for FML 4's FMLPaths: the game folder is the working folder unless a run sets another.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path gameDir = Path.of("").toAbsolutePath();
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return gameDir.resolve(relative);
    }

    /** Stand-in only: points the game folder elsewhere, before the mod loads. */
    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath();
    }
}
