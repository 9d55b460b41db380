// Stand-in for FML 4's IConfigSpec: the loader hands each registered spec its file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    void load(Path file);
}
