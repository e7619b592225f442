/*
 * Draws the chair seat as two horizontal bars, one at the back and one at the front, by drawing
 * one rectangle at two translations, each inside its own scope.
 */
package com.vellelor.texasholdem;

import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RectShape;
import com.ralvovex.Rect2F;
import com.ralvovex.Vector3;

public final class SeatNode extends RectShape
{
    //--Constructor----------------------------------------------------------------------------->>

    public SeatNode(ChairGroup chairGroup)
    {
        // Both bars reuse this rectangle; only the translation differs.
        super(new Rect2F(2.25f, 0.125f, false));

        this.owner = chairGroup;
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    public final void draw(MatrixStack stack)
    {
        // back edge
        this.beginScope(stack);
        {
            this.translate(stack, topLeft);
            super.draw(stack);
        }
        this.endScope(stack);

        // front edge
        this.beginScope(stack);
        {
            this.translate(stack, bottomLeft);
            super.draw(stack);
        }
        this.endScope(stack);

    }

    //--Fields---------------------------------------------------------------------------------->>

    final ChairGroup owner;

    private final Vector3 topLeft = new Vector3(-1.125f, 1.6875f, 0f);

    /**
     * The front bar sits at y -1.8125, 0.125 below the legs' -1.6875, while the back bar shares
     * the top legs' y of 1.6875.
     */
    private final Vector3 bottomLeft = new Vector3(-1.125f, -1.8125f, 0f);

}
