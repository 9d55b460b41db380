// Stand-in for FML 4's FMLEnvironment: the side this run loads, set by ModLoader.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
