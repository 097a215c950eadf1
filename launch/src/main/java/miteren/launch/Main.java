package miteren.launch;

/**
 * Entry point of the launch.
 * <p>
 * Lets {@link Launcher} prepare the {@link LaunchContext} and then
 * invokes the main method found there with the remaining arguments.
 */
public class Main
{
    /**
     * A null main method ends the launch quietly; only the skip-fc path sets it in prepareLaunch.
     */
    public static void main(String[] args){
        try{
            LaunchContext context;
            if((context = Launcher.prepareLaunch(args)).mainMethod == null) return;

            try{
                // invokeExact needs the call-site type to match (String[])void exactly, hence the
                // cast to String[].
                context.mainMethod.invokeExact((String[])context.arguments.toArray(new String[0]));
                System.out.println("Main thread exiting normally.");
                return;
            }catch(Throwable ex){
                System.out.println("Main thread exiting with exception " + ex.getClass().getName() + ": " + ex.getMessage() + ".");
                // Rethrown after logging so the original failure still reaches the caller.
                throw ex;
            }
        }catch(Throwable ex){
            throw sneakyThrow(ex);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
