/*
 * Wraps a single card-back node in a plain scene group, so the back is drawn as a child of this
 * node under the flipped card group.
 */
package com.vellelor.texasholdem;

import com.selnorex.scene.SceneNode;

public final class CardBackGroup extends SceneNode
{
    //--Constructor----------------------------------------------------------------------------->>

    protected CardBackGroup(FlippedCardGroup flippedGroup)
    {
        super();
        this.owner = flippedGroup;
        this.addChild(this.backGroup);
    }

    //--Fields---------------------------------------------------------------------------------->>

    final FlippedCardGroup owner;

    /**
     * Field initializers run before the constructor body, so both fields exist when addChild runs,
     * but owner is not yet set while CardBackNode is built.
     */
    private final CardBackNode cardBack = new CardBackNode(this);

    private final SceneNode backGroup = new SceneNode(this.cardBack);
}
