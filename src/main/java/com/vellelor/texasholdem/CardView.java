/*
 * A textured surface for one card, built with the main projection when face up and the half
 * projection otherwise, with the content group and the corner-mark group as its children.
 */
package com.vellelor.texasholdem;

import com.selnorex.scene.TexturedSurface;

public final class CardView extends TexturedSurface
{
    //--Constructor----------------------------------------------------------------------------->>

    protected CardView(GameTable owner, boolean faceUp)
    {
        super(faceUp? GameTable.MAIN_PROJECTION: GameTable.HALF_PROJECTION);

        this.owner = owner;

        // setup scene
        this.addChild(new CardContentGroup(this));
        // The center artwork is added first and the corner marks second.
        this.addChild(new CardFaceGroup(this));

    }

    //--Fields---------------------------------------------------------------------------------->>

    final GameTable owner;

}
