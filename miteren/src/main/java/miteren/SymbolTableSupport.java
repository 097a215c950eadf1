package miteren;

/**
 * SymbolTable's helpers.
 */
final class SymbolTableSupport {
  /**
   * The tables keep no state outside their instances, so there is nothing global to check.
   */
  public static void verify() {
  }

  /**
   * A table's entries are width slots wide: its first entry starts at startIndex rounded up to a
   * whole entry, so a table of width 4 from 5 starts at 8.
   */
  public static int resolveIndex(SymbolTable table, int startIndex) {
    return AsmUtil.roundUp(startIndex, table.width);
  }
}
