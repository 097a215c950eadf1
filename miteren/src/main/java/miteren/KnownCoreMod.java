/*
 * Fixed set of constants, each tied to one fully qualified class name stored in className and set
 * only through the constructor.
 */
package miteren;

public enum KnownCoreMod
{
    AsRuins("atomicstryker.ruins.common.RuinsMod"),
    Bukkit("org.bukkit.Bukkit"),
    ColoredLights("coloredlightscore.src.asm.ColoredLightsCoreLoadingPlugin"),
    OptiFine("optifine.OptiFineForgeTweaker"),
    ShadersMod("shadersmodcore.client.Shaders"),
    DynamicLights("atomicstryker.dynamiclights.common.DLFMLCorePlugin"),
    NotEnoughIds("ru.fewizz.idextender.IEPlugin");
    
    public final String className;
    
    private KnownCoreMod(final String fqClassName) {
        this.className = fqClassName;
    }
}
