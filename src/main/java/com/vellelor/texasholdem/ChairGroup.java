/*
 * Assembles a chair from seat and leg nodes, plus a backrest when it is not face up, each wrapped
 * in its own scene group.
 */
package com.vellelor.texasholdem;

import com.selnorex.scene.SceneNode;
import com.ralvovex.Pose;
import com.ralvovex.Transform;

public final class ChairGroup extends SceneNode
{
    //--Constructor----------------------------------------------------------------------------->>

    protected ChairGroup(boolean faceUp)
    {
        // Face up uses an identity transform; otherwise the transform is built from a pose of π,
        // the same pose FlippedCardGroup uses.
        super(true, (faceUp)?(new Transform()):(new Transform(new Pose((float)Math.PI, 0f))));

        // setup scene
        if ( !faceUp ) this.addChild(backrestGroup);
        this.addChild(this.seatGroup);
        this.addChild(this.legsGroup);
    }

    /**
     * These initializers run before the constructor body, so the groups exist when they are added;
     * the backrest is built even when it is never attached.
     */
    private final SeatNode seatNode = new SeatNode(this);

    private final SceneNode seatGroup = new SceneNode(this.seatNode);

    private final BackrestNode backrestNode = new BackrestNode(this);

    private final SceneNode backrestGroup = new SceneNode(this.backrestNode);

    private final LegsNode legsNode = new LegsNode(this);

    private final SceneNode legsGroup = new SceneNode(this.legsNode);

}
