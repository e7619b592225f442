/*
 * Holds a card's center artwork: a face-picture group and a pip group. On each draw pass it
 * enables one of them according to the rank of the card held by the owning GameTable.
 */
package com.vellelor.texasholdem;

import com.selnorex.scene.GlContext;
import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RenderPhase;
import com.selnorex.scene.SceneNode;

public final class CardContentGroup extends SceneNode
{
    //--Constructor----------------------------------------------------------------------------->>

    protected CardContentGroup(CardView cardFront)
    {
        super();

        this.owner = cardFront;

        this.addChild(this.faceGroup);
        this.addChild(this.pipsGroup);
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    protected final boolean onPhaseStart(GlContext gl, MatrixStack stack, RenderPhase phase)
    {
        // Groups are switched only in the Draw phase and only when a card is selected; otherwise
        // both keep their last enabled state. A rank of 11 enables the face group, and a rank of
        // 10 enables the pips.
        if ( phase == RenderPhase.Draw &&
             this.owner.owner.getSelectedCard() != null )
        {
            this.faceGroup.setEnabled(GameTable.getRank(this.owner.owner) > 10);
            this.pipsGroup.setEnabled(GameTable.getRank(this.owner.owner) <= 10);
        }

        // The base call runs after the toggles, so the children see the updated enabled flags in
        // this same pass.
        return super.onPhaseStart(gl, stack, phase);
    }

    //--Fields---------------------------------------------------------------------------------->>

    final CardView owner;

    private final FaceCardNode face = new FaceCardNode(this);

    private final SceneNode faceGroup = new SceneNode(this.face);

    private final PipsNode pips = new PipsNode(this);

    private final SceneNode pipsGroup = new SceneNode(this.pips);
}
