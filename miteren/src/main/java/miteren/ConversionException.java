package miteren;

/**
 * Unchecked, so it passes up through the visitor calls without being declared.
 */
public final class ConversionException extends RuntimeException {
    
    public ConversionException(String problem) {
        super(problem);
    }
    
}
