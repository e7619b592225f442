package com.vellelor.texasholdem;

import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RectShape;
import com.ralvovex.Pose;
import com.selnorex.scene.texture.SubTexture;

/**
 * Draws the rank character in the card corners, taken from the card style's suit atlas.
 */
public final class RankNode extends RectShape
{
    //--Constructor----------------------------------------------------------------------------->>

    protected RankNode(CardFaceGroup faceGroup)
    {
        super((faceGroup.owner.owner.flipped)?(GameTable.FLIPPED_RANK_BOUNDS):(GameTable.RANK_BOUNDS));

        this.owner = faceGroup;
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    public final void draw(MatrixStack stack)
    {
        SubTexture face;

        if ( this.owner.owner.owner.getCard() != null &&
             MainLayout.getGame().getSuitTexture(this.owner.owner.owner.style.getRegionName()) != null &&
             GameTable.access$100(this.owner.owner.owner) >= 0 )
        {
            // The region name is "char" + RANK_SUFFIXES[value - 1], so a value of 1 reads index 0
            // and 13 reads index 12.
            face = MainLayout.getGame().getSuitTexture(this.owner.owner.owner.style.getRegionName()).getRegion(
                                                         "char" + GameTable.RANK_SUFFIXES[ GameTable.access$100(
                                                         this.owner.owner.owner)-1 ]);
            face.bind();
            {
                this.beginScope(stack);
                {
                    this.setState(stack, (this.owner.owner.owner.flipped)?(GameTable.FLIPPED_RANK_POS):(GameTable.RANK_POS));
                    super.draw(stack);
                }
                this.endScope(stack);

                // As with suits, only unflipped cards get the second, 180-degree copy at RANK_POS.
                if ( !this.owner.owner.owner.flipped )
                {
                    this.beginScope(stack);
                    {
                        this.setStateScaled(stack, 180f, Pose.AXIS_Z);
                        this.setState(stack, GameTable.RANK_POS);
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
