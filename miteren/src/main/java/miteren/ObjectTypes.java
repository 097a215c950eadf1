package miteren;

/**
 * The hook methods ("owner/name") and names that AsmTransformer's patches put into the game's
 * classes, and the mod's own names that patches refer to.
 */
final class ObjectTypes
{
    // Model loading (client)
    static final String onModelLoaderInit = "miteren/ClientHooks/onModelLoaderInit";
    static final String onModelManagerReload = "miteren/ClientHooks/onModelManagerReload";
    static final String registerSprite = "miteren/ClientHooks/registerSprite";
    static final String getBakedModel = "miteren/ClientHooks/getBakedModel";
    static final String getStateModel = "miteren/ClientHooks/getStateModel";
    static final String loadModel = "miteren/ClientHooks/loadModel";
    // World and server
    static final String getEntitiesInBox = "miteren/Hooks/getEntitiesInBox";
    static final String addTileEntities = "miteren/Hooks/addTileEntities";
    static final String addTileEntity = "miteren/Hooks/addTileEntity";
    static final String entityListOf = "miteren/Hooks/entityListOf";
    static final String atan = "miteren/Hooks/atan";
    static final String recomputeChunk = "miteren/Hooks/recomputeChunk";
    static final String updateLightAt = "miteren/Hooks/updateLightAt";
    static final String refreshChunk = "miteren/Hooks/refreshChunk";
    static final String collectEntities = "miteren/Hooks/collectEntities";
    static final String entitiesInBoxAlias = "getEntitiesInBox";
    static final String collectEntitiesAlias = "collectEntities";
    // The getter PropertyTableVisitor calls in place of reading the state's property table.
    static final String mapGetterName = "getPropertyValueTable";
    static final String fastVertexBuffer = "miteren/FastVertexBuffer";
    static final String noop = "miteren/Hooks/noop";
    /**
     * The hook that runs the server's tick loop: its frame, and the mod's one before it, are taken
     * out of stack traces.
     */
    static final String hookName = "onServerStart";
}
