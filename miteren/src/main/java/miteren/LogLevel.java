package miteren;

public enum LogLevel {
    
    /**
     * Ordered from most to least severe.
     */
    ERROR, WARN, INFO, DEBUG, TRACE;
    
}
