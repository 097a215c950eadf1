/*
 * Chat command whose first argument picks an action. Some actions toggle the shared static render
 * flags in MiteRenMod, some dump chunk or model information through ChunkHelper, and one toggles
 * the sender's movement speeds through reflection. Names it doesn't recognise are passed to
 * PropertyValues.handleCommand. The speed state is kept per command instance.
 */
package miteren;

import java.lang.reflect.Field;
import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.PlayerCapabilities;
import net.minecraft.server.MinecraftServer;

public final class FcCommand extends CommandBase {
    /**
     * Starts false, so the first speed call switches to the higher values. It is shared by
     * everyone who runs this instance.
     */
    private boolean speedEnabled;

    @Override
    public final String func_71517_b() {
        // The same string forms the start of the usage text built below.
        return "fccd";
    }

    @Override
    public final boolean func_184882_a(final MinecraftServer minecraftServer, final ICommandSender sender) {
        // Accepts any server and any sender.
        return true;
    }

    @Override
    public final String func_71518_a(final ICommandSender sender) {
        return "/" + func_71517_b() + " <subcmd> [<sub args>...]";
    }

    @Override
    public final void func_184881_a(final MinecraftServer server, final ICommandSender sender, final String[] args) {
        // With no arguments, the usage text becomes the WrongUsageException message.
        if (args.length == 0) {
            throw new WrongUsageException(func_71518_a(sender), new Object[0]);
        }
        // Lower-casing with a fixed locale keeps matching independent of the JVM default, so
        // "WireFrame" reaches the wireframe case.
        final String subCommand = args[0].toLowerCase(Locale.ENGLISH);
        switch (subCommand) {
            // Names not matched below go to PropertyValues.handleCommand instead of failing here.
            default: {
                PropertyValues.handleCommand(subCommand, sender, this);
                return;
            }
            case "advculling": {
                // Flips the static flag read elsewhere through MiteRenMod and echoes the new value
                // to the sender.
                MiteRenMod.advCulling = !MiteRenMod.advCulling;
                PropertyValues.sendChat(sender, subCommand + " = " + MiteRenMod.advCulling);
                return;
            }
            case "wireframe": {
                MiteRenMod.wireframe = !MiteRenMod.wireframe;
                PropertyValues.sendChat(sender, subCommand + " = " + MiteRenMod.wireframe);
                return;
            }
            case "rcpool": {
                ChunkHelper.dumpRenderChunkPool();
                return;
            }
            case "rcdist": {
                ChunkHelper.dumpRenderChunkDistances();
                return;
            }
            case "blockmodelinfo": {
                ChunkHelper.printBlockModelInfo(sender);
                return;
            }
            case "itemmodelinfo": {
                ChunkHelper.printItemModelInfo(sender);
                return;
            }
            case "speed": {
                // The check comes before the toggle, so a non-player sender leaves speedEnabled
                // unchanged.
                if (!(sender instanceof EntityPlayer)) {
                    throw new CommandException("not applicable", new Object[0]);
                }
                this.speedEnabled = !this.speedEnabled;
                PropertyValues.sendChat(sender, subCommand + " = " + this.speedEnabled);
                final EntityPlayer player = (EntityPlayer)sender;
                // Both float fields of PlayerCapabilities are looked up by name and written on the
                // player's field_71075_bZ object.
                final Field fieldFlySpeed = AsmUtil.findField(PlayerCapabilities.class, "field_75096_f", true);
                final Field fieldWalkSpeed = AsmUtil.findField(PlayerCapabilities.class, "field_75097_g", true);
                if (this.speedEnabled) {
                    // Enabled values are five times the disabled ones: 0.25 against 0.05, and 0.5
                    // against 0.1.
                    AsmUtil.setField(fieldFlySpeed, player.field_71075_bZ, 0.25f);
                    AsmUtil.setField(fieldWalkSpeed, player.field_71075_bZ, 0.5f);
                }
                else {
                    AsmUtil.setField(fieldFlySpeed, player.field_71075_bZ, 0.05f);
                    AsmUtil.setField(fieldWalkSpeed, player.field_71075_bZ, 0.1f);
                }
                player.func_71016_p();
                return;
            }
        }
    }
}
