/*
 * Holds four boolean switches, each bound by ConfigOption to a configuration key matching its
 * field name.
 */
package miteren;

public class CullingOptions
{
  @ConfigOption("asyncCulling")
  public boolean asyncCulling;
  
  @ConfigOption("disableAnimations")
  public boolean disableAnimations;
  
  @ConfigOption("cullNamedEntities")
  public boolean cullNamedEntities;
  
  @ConfigOption("resizeUnicodeText")
  public boolean resizeUnicodeText;
}
