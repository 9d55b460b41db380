// The start: does the host's part and no more. Loads the mod as a client with its integrated server, starts the
// server, puts a wither and two players (one with a tamed wolf) in the level, lets them hit it (a melee hit, an
// arrow, the wolf), saves one frame of the HUD as a PNG, kills the wither and prints each player's chat and inventory.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        server.start();

        ServerPlayer alex = server.getPlayerList().placeNewPlayer(new ServerPlayer(server, level, "Alex"));
        ServerPlayer sam = server.getPlayerList().placeNewPlayer(new ServerPlayer(server, level, "Sam"));
        sam.setPos(4, 0, 0);
        Minecraft.getInstance().joinLocal(alex);

        LivingEntity wither = EntityType.WITHER.create(level);
        wither.setPos(0, 0, 10);
        level.addFreshEntity(wither);
        TamableAnimal wolf = EntityType.WOLF.create(level);
        wolf.tame(sam);
        level.addFreshEntity(wolf);
        AbstractArrow arrow = EntityType.ARROW.create(level);
        arrow.setOwner(sam);
        level.addFreshEntity(arrow);

        wither.hurt(level.damageSources().playerAttack(alex), 40);
        wither.hurt(level.damageSources().arrow(arrow, sam), 25);
        wither.hurt(level.damageSources().mobAttack(wolf), 10);

        Path png = Path.of(args.length > 0 ? args[0] : "averagedps-hud.png");
        Minecraft.getInstance().renderFrame(0, 0).save(png);
        System.out.println("HUD frame saved to " + png.toAbsolutePath());

        wither.hurt(level.damageSources().playerAttack(alex), wither.getHealth());
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            System.out.println("== " + player.getName().getString() + " chat:");
            for (Component line : player.chat) System.out.println("  " + line.getString());
            System.out.println("== " + player.getName().getString() + " inventory:");
            for (ItemStack stack : player.getInventory().items) {
                if (!stack.isEmpty()) System.out.println("  " + stack);
            }
        }
    }
}
