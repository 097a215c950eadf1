// Stand-in for Minecraft 1.10.2's ModelBakery (with Forge's additions): the built-in model definitions and locations.
package net.minecraft.client.renderer.block.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class ModelBakery
{
    /** The built-in block definitions, as model JSON. */
    private static final String field_188641_d = "{\"textures\":{\"particle\":\"missingno\",\"all\":\"missingno\"},\"elements\":[{\"from\":[0,0,0],\"to\":[16,16,16],\"faces\":{"
            + "\"down\":{\"texture\":\"#all\",\"cullface\":\"down\"},\"up\":{\"texture\":\"#all\",\"cullface\":\"up\"},\"north\":{\"texture\":\"#all\",\"cullface\":\"north\"},\"south\":{\"texture\":\"#all\",\"cullface\":\"south\"},"
            + "\"west\":{\"texture\":\"#all\",\"cullface\":\"west\"},\"east\":{\"texture\":\"#all\",\"cullface\":\"east\"}}}]}";
    private static final String field_188643_q = "{\"parent\":\"builtin/generated\"}";
    protected static final ModelResourceLocation field_177604_a = new ModelResourceLocation("builtin/missing", "missing");
    private static final Set<ResourceLocation> field_177602_b = new HashSet<ResourceLocation>();
    private static final Map customVariantNames = new HashMap();

    private void initVariantNames(Map variants)
    {
    }
}
