/*
 * Draws four chair legs by drawing one ring shape at four corners, each inside its own matrix
 * scope and turned by a different multiple of 90 degrees.
 */
package com.vellelor.texasholdem;

import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RingShape;
import com.ralvovex.Pose;
import com.ralvovex.Vector3;

public final class LegsNode extends RingShape
{
    //--Constructor----------------------------------------------------------------------------->>

    public LegsNode(ChairGroup chairGroup)
    {
        super();

        this.owner = chairGroup;
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    protected final void draw(MatrixStack stack)
    {
        // top right leg
        this.beginScope(stack);
        {
            // The translation comes before the rotation, so the shape turns in place at its corner
            // rather than the corner offset being swung around the chair's center.
            this.translate(stack, topRight);
            this.rotate(stack, -90f, Pose.AXIS_Z);
            super.draw(stack);
        }
        this.endScope(stack);

        // top left leg
        this.beginScope(stack);
        {
            // The top-left leg keeps the shape's unrotated orientation; the other three turn by
            // -90, 180 and 90 degrees.
            this.translate(stack, topLeft);
            super.draw(stack);
        }
        this.endScope(stack);

        // bottom right leg
        this.beginScope(stack);
        {
            this.translate(stack, bottomRight);
            this.rotate(stack, 180f, Pose.AXIS_Z);
            super.draw(stack);
        }
        this.endScope(stack);

        // bottom left leg
        this.beginScope(stack);
        {
            this.translate(stack, bottomLeft);
            this.rotate(stack, 90f, Pose.AXIS_Z);
            super.draw(stack);
        }
        this.endScope(stack);

    }

    //--Fields---------------------------------------------------------------------------------->>

    final ChairGroup owner;

    /**
     * The corners sit at ±1.125 in x and ±1.6875 in y. The bottom-right corner equals
     * BackrestNode's right corner, and the top-left equals SeatNode's back edge.
     */
    private final Vector3 topRight = new Vector3(1.125f, 1.6875f, 0f);

    private final Vector3 topLeft = new Vector3(-1.125f, 1.6875f, 0f);

    private final Vector3 bottomRight = new Vector3(1.125f, -1.6875f, 0f);

    private final Vector3 bottomLeft = new Vector3(-1.125f, -1.6875f, 0f);
}
