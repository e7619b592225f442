/*
 * Draws the pips of a card with a rank of 1 to 10. For rank n, it places n copies of the suit
 * region at slots read from GameTable's position tables and turns those below the center upside
 * down.
 */
package com.vellelor.texasholdem;

import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RectShape;
import com.ralvovex.MutableVec3F;
import com.ralvovex.Pose;
import com.selnorex.scene.texture.SubTexture;

public final class PipsNode extends RectShape
{
    //--Constructor----------------------------------------------------------------------------->>

    protected PipsNode(CardContentGroup contentGroup)
    {
        super(GameTable.PIP_LARGE_RECT);

        this.owner = contentGroup;
        // One vector is reused for every pip and overwritten before each translate.
        this.offset = new MutableVec3F();
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    public final void draw(MatrixStack stack)
    {
        SubTexture pip;

        // Rank 0, a missing card, or a missing atlas draws nothing; ranks above 10 are left to
        // FaceCardNode, which draws 11 to 13.
        if ( this.owner.owner.owner.getSelectedCard() != null &&
             MainLayout.getGame().getSuitTexture(this.owner.owner.owner.getSelectedCard().getSuit()) != null &&
             GameTable.getRank(this.owner.owner.owner) > 0 &&
             GameTable.getRank(this.owner.owner.owner) <= 10 )
        {
            pip = MainLayout.getGame().getSuitTexture(this.owner.owner.owner.getSelectedCard().getSuit()).getRegion("suit");

            // setup texture
            pip.bindDefault();
            {
                this.beginScope(stack);
                {
                    // do we need to flip?
                    if ( this.owner.owner.owner.interactive ) this.translate(stack, GameTable.HORIZONTAL_OFFSET);

                    // one scope per pip
                    for ( int i=0; i<GameTable.getRank(this.owner.owner.owner); ++i )
                    {
                        // POSITION_SETS row value-1 lists slot indexes, and POSITIONS stores x,y
                        // pairs, so slot 3 reads elements 6 and 7.
                        byte pipLocation = GameTable.POSITION_SETS[GameTable.getRank(this.owner.owner.owner)-1][i];
                        // Shifting the slot left by one doubles it to reach the x of its pair. For
                        // example, rank 3 reads row 2 of POSITION_SETS and three slot indexes from
                        // that row.
                        offset.setComponent(0, GameTable.POSITIONS[pipLocation << 1]);
                        offset.setComponent(1, GameTable.POSITIONS[(pipLocation << 1) + 1]);

                        // Each pip has its own scope, so its translation and optional turn do not
                        // carry over to the next pip.
                        this.beginScope(stack);
                        {
                            this.translate(stack, offset);
                            // pips on the lower half are drawn upside down
                            if ( offset.getY() < 0 )
                            this.rotate(stack, 180f, Pose.AXIS_Z);
                            super.draw(stack);
                        }
                        this.endScope(stack);
                    }
                }
                // This outer scope also ends the horizontal offset applied to interactive cards.
                this.endScope(stack);
            }
            pip.release();
        }
    }

    //--Fields---------------------------------------------------------------------------------->>

    final CardContentGroup owner;

    private MutableVec3F offset;

}
