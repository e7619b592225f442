/*
 * Draws the tabletop as one rectangle with the caller's bounds, textured with the "table" region
 * and turned 270 degrees.
 */
package com.vellelor.texasholdem;

import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RectShape;
import com.ralvovex.Pose;
import com.ralvovex.Rect2F;
import com.selnorex.scene.texture.SubTexture;

public final class TableNode extends RectShape
{
    //--Constructor----------------------------------------------------------------------------->>

    protected TableNode(CardTable cardTable, Rect2F bounds)
    {
        // The bounds come from the caller, so CardTable decides the table's size.
        super(bounds);
        this.owner = cardTable;
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    public final void draw(MatrixStack stack)
    {
        SubTexture tableTop;

        // Nothing is drawn until CardTable.getTableTexture() returns an atlas; the region is
        // looked up again on every frame.
        if ( CardTable.getTableTexture() != null )
        {
            tableTop = CardTable.getTableTexture().getRegion("table");

            tableTop.bindDefault();
            {
                beginScope(stack);
                {
                    // The 270-degree turn is applied inside a scope, so it does not carry over to
                    // nodes drawn afterward.
                    rotate(stack, 270f, Pose.AXIS_Z);
                    super.draw(stack);
                }
                endScope(stack);
            }
            tableTop.release();
        }
    }

    //--Fields---------------------------------------------------------------------------------->>

    final CardTable owner;

}
