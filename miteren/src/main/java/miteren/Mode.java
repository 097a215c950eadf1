/*
 * Three-valued setting: Never, Always or Conditional.
 */
package miteren;

enum Mode {
    Never, Always, Conditional;
}
