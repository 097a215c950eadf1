package miteren;

/**
 * Debug's state shared between threads; nothing is kept in it yet.
 */
public final class SharedState
{
}
