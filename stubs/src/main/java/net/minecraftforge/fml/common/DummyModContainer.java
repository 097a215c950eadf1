// Stand-in for Forge 12.18's DummyModContainer: a mod container that FML makes from metadata,
// with no mod object of its own.
package net.minecraftforge.fml.common;

import com.google.common.eventbus.EventBus;

import java.security.cert.Certificate;

public class DummyModContainer
{
    private final ModMetadata md;

    public DummyModContainer(ModMetadata md)
    {
        this.md = md;
    }

    public ModMetadata getMetadata()
    {
        return md;
    }

    /** Whether the container takes the events FML sends on bus. */
    public boolean registerBus(EventBus bus, LoadController controller)
    {
        return false;
    }

    public boolean matches(Object mod)
    {
        return false;
    }

    public Object getMod()
    {
        return null;
    }

    public Certificate getSigningCertificate()
    {
        return null;
    }
}
