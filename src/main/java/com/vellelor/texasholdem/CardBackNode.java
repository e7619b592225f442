package com.vellelor.texasholdem;

import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RectShape;
import com.selnorex.scene.texture.SubTexture;

public final class CardBackNode extends RectShape
{
    //--Constructor----------------------------------------------------------------------------->>

    protected CardBackNode(CardBackGroup cardBackGroup)
    {
        super(GameTable.BACK_BOUNDS);
        this.owner = cardBackGroup;
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    public final void draw(MatrixStack stack)
    {
        // The card-back atlas is looked up on every frame, and its result is used without a check,
        // so it must already be loaded.
        SubTexture cardBack;

        // setup card back texture
        cardBack = MainLayout.getGame().getCardBackTexture().getRegion("back");
        cardBack.bind();
        {
            // render card background
            super.draw(stack);
        }
        cardBack.unbind();
    }

    //--Fields---------------------------------------------------------------------------------->>

    final CardBackGroup owner;

}
