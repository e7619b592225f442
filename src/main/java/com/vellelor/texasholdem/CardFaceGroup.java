package com.vellelor.texasholdem;

import com.selnorex.scene.SceneNode;

/**
 * Holds the rank and suit corner marks, each inside its own SceneNode.
 */
public final class CardFaceGroup extends SceneNode
{
    //--Constructor----------------------------------------------------------------------------->>

    protected CardFaceGroup(CardView cardView)
    {
        super();
        this.owner = cardView;
        // RankNode and SuitNode read owner.owner in their constructors, so they are built only
        // after owner is set.
        this.rank = new RankNode(this);
        this.rankGroup = new SceneNode(this.rank);
        this.suit = new SuitNode(this);
        this.suitGroup = new SceneNode(this.suit);
        this.addChild(this.rankGroup);
        this.addChild(this.suitGroup);
    }

    //--Fields---------------------------------------------------------------------------------->>

    final CardView owner;

    private final RankNode rank;

    private final SceneNode rankGroup;

    private final SuitNode suit;

    private final SceneNode suitGroup;
}
