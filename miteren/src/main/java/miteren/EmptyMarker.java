package miteren;

@HookAnnotation
public class EmptyMarker {}
