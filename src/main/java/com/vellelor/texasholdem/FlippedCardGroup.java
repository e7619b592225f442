package com.vellelor.texasholdem;

import com.selnorex.scene.SceneNode;
import com.ralvovex.Pose;
import com.ralvovex.Transform;

/**
 * The transform is built from a pose of π, the same pose ChairGroup uses when not face
 * up.
 */
public final class FlippedCardGroup extends SceneNode
{
    //--Constructor----------------------------------------------------------------------------->>

    protected FlippedCardGroup()
    {
        super(true, new Transform(new Pose((float)Math.PI, 0f)));

        // setup scene
        this.addChild(new CardBackGroup(this));
    }

}
