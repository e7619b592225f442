package com.vellelor.texasholdem;

import com.selnorex.scene.SceneNode;

/**
 * Holds the rank and suit corner marks, each inside its own SceneNode.
 */
public final class CardFaceGroup extends SceneNode
{
    //--Constructor----------------------------------------------------------------------------->>

    protected CardFaceGroup(CardView face)
    {
        super();
        this.owner = face;
        this.addChild(this.rankGroup);
        this.addChild(this.suitGroup);
    }

    //--Fields---------------------------------------------------------------------------------->>

    final CardView owner;

    private final RankNode rank = new RankNode(this);

    private final SceneNode rankGroup = new SceneNode(this.rank);

    private final SuitNode suit = new SuitNode(this);

    /**
     * Declared after suit because initializers run top to bottom; rankGroup must likewise follow
     * rank.
     */
    private final SceneNode suitGroup = new SceneNode(this.suit);
}
