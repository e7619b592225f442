package com.vellelor.texasholdem;

import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RectShape;
import com.ralvovex.Pose;
import com.selnorex.scene.texture.SubTexture;

/**
 * Draws the suit symbol in the card corners: one mark when flipped, otherwise two, the second
 * turned 180 degrees.
 */
public final class SuitNode extends RectShape
{
    //--Constructor----------------------------------------------------------------------------->>

    protected SuitNode(CardFaceGroup faceGroup)
    {
        super((faceGroup.owner.owner.flipped)?(GameTable.FLIPPED_SUIT_BOUNDS):(GameTable.SUIT_BOUNDS));

        this.owner = faceGroup;
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    public final void draw(MatrixStack stack)
    {
        SubTexture face;

        // Draws only when a card is set, its style's suit atlas exists, and GameTable.access$100
        // is above zero.
        if ( this.owner.owner.owner.getCard() != null &&
            MainLayout.getGame().getSuitTexture(this.owner.owner.owner.style.getRegionName()) != null &&
            GameTable.access$100(this.owner.owner.owner) > 0 )
        {
            face = MainLayout.getGame().getSuitTexture(this.owner.owner.owner.style.
                                                           getRegionName()).getRegion("suit");

            face.bind();
            {
                this.beginScope(stack);
                {
                    this.setState(stack, (this.owner.owner.owner.flipped)?
                                          (GameTable.FLIPPED_SUIT_POS):(GameTable.SUIT_POS));
                    super.draw(stack);
                }
                this.endScope(stack);

                // Only unflipped cards get the second mark, turned 180 degrees and placed with the
                // unflipped SUIT_POS.
                if ( !this.owner.owner.owner.flipped )
                {
                    this.beginScope(stack);
                    {
                        this.setStateScaled(stack, 180f, Pose.AXIS_Z);
                        this.setState(stack, GameTable.SUIT_POS);
                        super.draw(stack);
                    }
                    this.endScope(stack);
                }
            }
            face.unbind();
        }
    }

    //--Fields---------------------------------------------------------------------------------->>

    final CardFaceGroup owner;

}
