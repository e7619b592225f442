/*
 * Draws a card's back as one frame-sized rectangle textured with the "back" region of the game's
 * card-back atlas.
 */
package com.vellelor.texasholdem;

import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RectShape;
import com.selnorex.scene.texture.SubTexture;

public final class CardBackNode extends RectShape
{
    //--Constructor----------------------------------------------------------------------------->>

    protected CardBackNode(CardBackGroup cardBackGroup)
    {
        super(GameTable.FRAME_WIDE_RECT);
        this.owner = cardBackGroup;
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    public final void draw(MatrixStack stack)
    {
        SubTexture cardBack;

        // setup card back texture
        cardBack = MainLayout.getGame().getCardBackTexture().getRegion("back");
        // The region is fetched from the atlas again on every draw and stays bound only around the
        // base draw, then is released.
        cardBack.bindDefault();
        {
            // render card background
            super.draw(stack);
        }
        cardBack.release();
    }

    //--Fields---------------------------------------------------------------------------------->>

    final CardBackGroup owner;

}
