package com.vellelor.texasholdem;

import com.selnorex.scene.SceneNode;
import com.ralvovex.Pose;
import com.ralvovex.Transform;

/**
 * The transform is built from a pose of 3.1415927 (π), the same pose ChairGroup uses when not face
 * up.
 */
public final class FlippedCardGroup extends SceneNode
{
    //--Constructor----------------------------------------------------------------------------->>

    protected FlippedCardGroup()
    {
        super(true, new Transform(new Pose(3.1415927f, 0f)));

        // setup scene
        this.addChild(new CardBackGroup(this));
    }

}
