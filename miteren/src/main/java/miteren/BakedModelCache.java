/*
 * Holds the static state shared by model loading: lookup maps, a default state mapper, reflective
 * handles into StateMapperBase and ModelLoaderRegistry, a task pool, a thread-local model context,
 * and constants parsed from ModelBakery string fields. All of it is built when the class is first
 * touched.
 */
package miteren;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.statemap.DefaultStateMapper;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.block.statemap.StateMapperBase;
import net.minecraftforge.client.model.ModelLoaderRegistry;

public class BakedModelCache
{
	public static final NamedHandle log = new NamedHandle( "Model" );
	public static final Map itemModels = new StateKey();
	public static final Map loadedModels = new ArrayHolder();
	public static final Map stateCache = new StateKey();
	public static final IStateMapper stateMapper = new DefaultStateMapper();
	public static final String stateMapperMethodName = "func_178132_a";

	/**
	 * Resolved once by the name above with a single IBlockState parameter, so it can be invoked
	 * reflectively later.
	 */
	public static final Method stateMapperMethod = AsmUtil.findMethod( StateMapperBase.class, stateMapperMethodName, new Class[] { IBlockState.class } );

	/**
	 * Seeded at class load with the value ChunkHelper.createState returns.
	 */
	public static final AtomicReference defaultStateRef = new AtomicReference<>( ChunkHelper.createState() );
	public static final TaskPool threadPool = new TaskPoolImpl();
	public static final Map meshDefinitions = new StateKey();

	public static final Set builtInBlocks = new ArrayHashSet();
	public static IBakedModel missingModel;

	/**
	 * The null receiver works because loaders is a static field; the cast assumes its value is a
	 * Set.
	 */
	public static final Set modelLoaders = (Set)AsmUtil.getFieldValue( AsmUtil.findField( ModelLoaderRegistry.class, "loaders", true ), null );

	public static final Map bakedCache = new ArrayHolder();
	public static final Map parsedModels = new ArrayHolder();
	public static final Map stateMappers = new StateKey();
	public static final Map sprites = new ArrayHolder();
	public static final ThreadLocal contextHolder = new ModelDataThreadLocal();
	/**
	 * These final statics get their values only in the static block below.
	 */
	public static final ParsedConstants missingModelData;
	public static final ParsedConstants modelLocationsField, modelLocationsAltField;

	static
	{
		try
		{
			// Each static string is read reflectively and handed to ChunkHelper.parseConstants.
			missingModelData = ChunkHelper.parseConstants( (String)AsmUtil.getFieldValue( AsmUtil.findField( ModelBakery.class, "field_188641_d", true ), null ) );
			modelLocationsField = ChunkHelper.parseConstants( (String)AsmUtil.getFieldValue( AsmUtil.findField( ModelBakery.class, "field_188643_q", true ), null ) );
			modelLocationsAltField = ChunkHelper.parseConstants( (String)AsmUtil.getFieldValue( AsmUtil.findField( ModelBakery.class, "field_188643_q", true ), null ) );
		}
		catch( IOException e )
		{
			// A static initializer cannot throw a checked exception, so the parse failure is
			// wrapped; it then surfaces as an ExceptionInInitializerError when the class first
			// loads.
			throw new RuntimeException( e );
		}
	}
}
