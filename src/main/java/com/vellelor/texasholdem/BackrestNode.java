/*
 * Draws a chair's backrest as two thin bars, one on each side, by drawing the same rectangle twice
 * under different translations, each inside its own matrix scope.
 */
package com.vellelor.texasholdem;

import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RectShape;
import com.ralvovex.Rect2F;
import com.ralvovex.Vector3;

public final class BackrestNode extends RectShape
{
    //--Constructor----------------------------------------------------------------------------->>

    public BackrestNode(ChairGroup chairGroup)
    {
        // Both bars reuse this one rectangle; only the translation differs.
        super(new Rect2F(0.125f, 3.375f, false));

        this.owner = chairGroup;
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    public final void draw(MatrixStack stack)
    {
        // left edge
        this.beginScope(stack);
        {
            // The scope restores the matrix after the draw, so the right bar's translation starts
            // from the chair's frame rather than from the left bar's position.
            this.translate(stack, leftCorner);
            super.draw(stack);
        }
        this.endScope(stack);

        // right edge
        this.beginScope(stack);
        {
            this.translate(stack, rightCorner);
            super.draw(stack);
        }
        this.endScope(stack);

    }

    //--Fields---------------------------------------------------------------------------------->>

    final ChairGroup owner;

    /**
     * The corners differ only in x, at -1.25 and 1.125, and share the y of -1.6875 used by
     * LegsNode's bottom legs.
     */
    private final Vector3 leftCorner = new Vector3(-1.25f, -1.6875f, 0f);

    private final Vector3 rightCorner = new Vector3(1.125f, -1.6875f, 0f);

}
