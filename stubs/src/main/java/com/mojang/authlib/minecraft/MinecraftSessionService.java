// Stand-in for authlib's MinecraftSessionService: the sign-in service, named in a hook's signature only.
package com.mojang.authlib.minecraft;

public interface MinecraftSessionService
{
}
