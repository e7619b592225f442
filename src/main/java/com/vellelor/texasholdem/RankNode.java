package com.vellelor.texasholdem;

import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RectShape;
import com.ralvovex.Pose;
import com.selnorex.scene.texture.SubTexture;

/**
 * Draws the rank character in the card corners, taken from the shown card's suit atlas.
 */
public final class RankNode extends RectShape
{
    //--Constructor----------------------------------------------------------------------------->>

    protected RankNode(CardFaceGroup faceGroup)
    {
        super((faceGroup.owner.owner.interactive)?(GameTable.HALF_RECT):(GameTable.CORNER_RECT));

        this.owner = faceGroup;
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    public final void draw(MatrixStack stack)
    {
        SubTexture rank;

        if ( this.owner.owner.owner.getSelectedCard() != null &&
             MainLayout.getGame().getSuitTexture(this.owner.owner.owner.getSelectedCard().getSuit()) != null &&
             GameTable.getRank(this.owner.owner.owner) > 0 )
        {
            // The region name is "char" + RANK_SYMBOLS[value - 1], so a value of 1 reads index 0
            // and 13 reads index 12.
            rank = MainLayout.getGame().getSuitTexture(this.owner.owner.owner.getSelectedCard().getSuit()).getRegion(
                                                         "char" + GameTable.RANK_SYMBOLS[ GameTable.getRank(
                                                         this.owner.owner.owner)-1 ]);
            rank.bindDefault();
            {
                this.beginScope(stack);
                {
                    this.translate(stack, (this.owner.owner.owner.interactive)?(GameTable.TOP_INNER_OFFSET):(GameTable.TOP_OFFSET));
                    super.draw(stack);
                }
                this.endScope(stack);

                // As with suits, only non-interactive cards get the second, 180-degree copy at
                // TOP_OFFSET.
                if ( !this.owner.owner.owner.interactive )
                {
                    this.beginScope(stack);
                    {
                        this.rotate(stack, 180f, Pose.AXIS_Z);
                        this.translate(stack, GameTable.TOP_OFFSET);
                        super.draw(stack);
                    }
                    this.endScope(stack);
                }
            }
            rank.release();
        }
    }

    //--Fields---------------------------------------------------------------------------------->>

    final CardFaceGroup owner;

}
