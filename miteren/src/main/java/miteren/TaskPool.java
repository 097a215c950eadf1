package miteren;

import java.util.concurrent.Executor;

/**
 * Runs model baking tasks.
 */
interface TaskPool extends Executor
{
}
