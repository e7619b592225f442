package com.vellelor.texasholdem;

import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RectShape;
import com.ralvovex.Pose;
import com.selnorex.scene.texture.SubTexture;

/**
 * Draws the suit symbol in the card corners: one mark when interactive, otherwise two, the second
 * turned 180 degrees.
 */
public final class SuitNode extends RectShape
{
    //--Constructor----------------------------------------------------------------------------->>

    protected SuitNode(CardFaceGroup faceGroup)
    {
        super((faceGroup.owner.owner.interactive)?(GameTable.TINY_RECT):(GameTable.PIP_RECT));

        this.owner = faceGroup;
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    public final void draw(MatrixStack stack)
    {
        SubTexture suit;

        // Draws only when a card is set, its suit's atlas exists, and GameTable.getRank
        // is above zero.
        if ( this.owner.owner.owner.getSelectedCard() != null &&
            MainLayout.getGame().getSuitTexture(this.owner.owner.owner.getSelectedCard().getSuit()) != null &&
            GameTable.getRank(this.owner.owner.owner) > 0 )
        {
            suit = MainLayout.getGame().getSuitTexture(this.owner.owner.owner.
                                                           getSelectedCard().getSuit()).getRegion("suit");

            suit.bindDefault();
            {
                this.beginScope(stack);
                {
                    this.translate(stack, (this.owner.owner.owner.interactive)?
                                          (GameTable.BOTTOM_INNER_OFFSET):(GameTable.BOTTOM_OFFSET));
                    super.draw(stack);
                }
                this.endScope(stack);

                // Only non-interactive cards get the second mark, turned 180 degrees and placed with
                // the non-interactive BOTTOM_OFFSET.
                if ( !this.owner.owner.owner.interactive )
                {
                    this.beginScope(stack);
                    {
                        this.rotate(stack, 180f, Pose.AXIS_Z);
                        this.translate(stack, GameTable.BOTTOM_OFFSET);
                        super.draw(stack);
                    }
                    this.endScope(stack);
                }
            }
            suit.release();
        }
    }

    //--Fields---------------------------------------------------------------------------------->>

    final CardFaceGroup owner;

}
