/*
 * Orders atlas sprites by the larger of func_94211_a() and func_94216_b(), biggest first, with
 * func_94215_i() comparison breaking ties.
 */
package miteren;

import java.util.Comparator;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

final class SpriteComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        TextureAtlasSprite x = (TextureAtlasSprite) a;
        TextureAtlasSprite y = (TextureAtlasSprite) b;
        int xs = Math.max(x.func_94211_a(), x.func_94216_b());
        int ys = Math.max(y.func_94211_a(), y.func_94216_b());
        // With a at 32 and b at 16, size is 16 - 32 = -16, so a sorts first; equal sizes fall
        // through to the tie-break.
        int size = ys - xs;
        if (size != 0) {
            return size;
        }
        return x.func_94215_i().compareTo(y.func_94215_i());
    }

    public SpriteComparator() {
    }

}
