package miteren;

/**
 * The hook methods ("owner/name") and names that AsmTransformer's patches put into the game's
 * classes, and the mod's own names that patches refer to.
 */
final class ObjectTypes
{
    // Model loading (client)
    static final String redirectTarget = "miteren/RenderHooks/onModelLoaderInit";
    static final String redirectOwner = "miteren/RenderHooks/onModelManagerReload";
    static final String redirectHandler = "miteren/RenderHooks/registerSprite";
    static final String callTarget = "miteren/RenderHooks/getBakedModel";
    static final String callHandler = "miteren/RenderHooks/getStateModel";
    static final String staticRedirect = "miteren/RenderHooks/loadModel";
    // World and server
    static final String listRedirect = "miteren/Hooks/getEntitiesInBox";
    static final String postRedirect = "miteren/Hooks/onWorldLoad";
    static final String finalRedirect = "miteren/Hooks/isTileEntityValid";
    static final String listFieldSetter = "miteren/Hooks/entityListOf";
    static final String callReplacement = "miteren/Hooks/sanitizeDouble";
    static final String disabledRedirect = "miteren/Hooks/onChunkUnloaded";
    static final String lookupCall = "miteren/Hooks/isPosValid";
    static final String updateCall = "miteren/Hooks/refreshChunk";
    static final String bridgeTarget = "miteren/Hooks/collectEntities";
    static final String aliasName = "getEntitiesInBox";
    static final String aliasDescriptor = "collectEntities";
    // The getter PropertyTableVisitor calls in place of reading the state's property table.
    static final String mapGetterName = "getPropertyValueTable";
    static final String markerTarget = "miteren/FastVertexBuffer";
    static final String OBJECT = "miteren/Hooks/noop";
    /**
     * The hook that runs the server's tick loop: its frame, and the mod's one before it, are taken
     * out of stack traces.
     */
    static final String hookName = "onServerStart";
}
