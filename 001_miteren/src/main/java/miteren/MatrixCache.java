package miteren;

import java.util.Map;

/**
 * Transform matrices of item models, by model and transform type index; they are worked out once.
 */
final class MatrixCache
{
    public final Map matrices = new StateKey();
}
