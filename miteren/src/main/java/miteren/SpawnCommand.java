/*
 * Server command "fcsd" taking a subcommand and its arguments. The "spawn" subcommand builds an
 * NBT tag holding only an entity id and hands it to AnvilChunkLoader.func_186054_a once per
 * requested count, at either given coordinates or the sender's position. Any other subcommand,
 * lowercased in the English locale, goes to PropertyValues.handleCommand with this command. Use is
 * always allowed on the client side; otherwise the base permission check decides.
 */
package miteren;

import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraftforge.fml.relauncher.Side;

public final class SpawnCommand extends CommandBase
{

    public final String func_71517_b()
    {
        return "fcsd";
    }

    public final boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
		// On the client side the base check is never consulted.
		if(PropertyValues.currentSide() == Side.CLIENT || super.func_184882_a(server, sender)) return true;
		return false;
	}
    
    public final String func_71518_a(ICommandSender sender)
    {
        // Builds "/fcsd <subcmd> [<sub args>...]" from the name.
        return (new StringBuilder("/")).append(func_71517_b()).append(" <subcmd> [<sub args>...]").toString();
    }

    public final void func_184881_a(MinecraftServer server, ICommandSender sender, String arguments[])
    {
        if(arguments.length == 0)
            throw new WrongUsageException(func_71518_a(sender), new Object[0]);
        // Lowercasing with Locale.ENGLISH keeps matching independent of the default locale, so
        // "SPAWN" still selects spawn.
        switch((arguments[0]).toLowerCase(Locale.ENGLISH))
        {
        case "spawn":
            if(arguments.length < 2)
                throw new WrongUsageException(func_71518_a(sender), new Object[0]);
            String entityId = arguments[1];
            // Only argument counts 3 or 6 carry a count, at index 2: "spawn zombie 5" gives 5,
            // while "spawn zombie" gives 1.
            int count = arguments.length != 3 && arguments.length != 6 ? 1 : Integer.parseInt(arguments[2]);
            Vec3d location;
            // Counts 5 or 6 take the last three arguments as x, y, z: "spawn pig 3 10 64 -2"
            // spawns 3 at (10, 64, -2), while with 4 arguments the extra two are ignored and the
            // sender's position is used.
            if(arguments.length != 5 && arguments.length != 6)
                location = sender.func_174791_d();
            else
                location = new Vec3d (Double.parseDouble(arguments[arguments.length - 3]), Double.parseDouble(arguments[arguments.length - 2]), Double.parseDouble(arguments[arguments.length - 1]));
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("id", entityId);
            // A count of zero or less spawns nothing; each pass reuses the same tag.
            for(int i = 0; i < count; i++)
                AnvilChunkLoader.func_186054_a(tag, sender.func_130014_f_(), location.field_72450_a, location.field_72448_b, location.field_72449_c, true);

            break;
        default:
            PropertyValues.handleCommand(arguments[0].toLowerCase(Locale.ENGLISH), sender, this);
            break;
        }
    }

}
