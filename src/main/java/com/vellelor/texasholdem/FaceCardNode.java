/*
 * Draws the center picture of a jack, queen or king. It picks the matching region from the suit's
 * atlas and draws it twice: once upright and once turned 180 degrees, each offset vertically from
 * the center.
 */
package com.vellelor.texasholdem;

import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.RectShape;
import com.ralvovex.Pose;
import com.selnorex.scene.texture.SubTexture;

public final class FaceCardNode extends RectShape
{
    //--Constructor----------------------------------------------------------------------------->>

    protected FaceCardNode(CardContentGroup contentGroup)
    {
        super(GameTable.CHIP_RECT);

        this.owner = contentGroup;
    }

    //--Scene Node implementation--------------------------------------------------------------->>

    @Override
    public final void draw(MatrixStack stack)
    {
        SubTexture face = null;

        // All four checks must hold; with no card, no atlas for the suit, or a rank outside 11 to
        // 13, nothing is drawn. This also means one of the three cases below always sets face
        // before it is bound.
        if ( this.owner.owner.owner.getSelectedCard() != null &&
             MainLayout.getGame().getSuitTexture(this.owner.owner.owner.getSelectedCard().getSuit()) != null &&
             GameTable.getRank(this.owner.owner.owner) >= 11 &&
             GameTable.getRank(this.owner.owner.owner) <= 13 )
        {
            // The rank selects the region by number: 11 gives "jack", 12 "queen" and 13 "king".
            // For example, a selected queen has rank 12 and draws the "queen" region.
            switch ( GameTable.getRank(this.owner.owner.owner) )
            {
                case 11:
                    face = MainLayout.getGame().getSuitTexture(this.owner.owner.owner.getSelectedCard().getSuit()).getRegion("jack");
                    break;
                case 12:
                    face = MainLayout.getGame().getSuitTexture(this.owner.owner.owner.getSelectedCard().getSuit()).getRegion("queen");
                    break;
                case 13:
                    face = MainLayout.getGame().getSuitTexture(this.owner.owner.owner.getSelectedCard().getSuit()).getRegion("king");
                    break;
            }

            // One bind serves both copies, and the single release follows the second draw.
            face.bindDefault();
            {
                this.beginScope(stack);
                {
                    // For interactive cards HORIZONTAL_OFFSET is applied first, then VERTICAL_OFFSET
                    // as for other cards; both copies follow this order.
                    if ( this.owner.owner.owner.interactive ) this.translate(stack, GameTable.HORIZONTAL_OFFSET);
                    this.translate(stack, GameTable.VERTICAL_OFFSET);
                    super.draw(stack);
                }
                this.endScope(stack);

                // Unlike the corner marks, the turned copy is drawn whether or not the card is
                // interactive.
                this.beginScope(stack);
                {
                    if ( this.owner.owner.owner.interactive ) this.translate(stack, GameTable.HORIZONTAL_OFFSET);
                    // Rotating before the vertical translation applies the offset in the turned
                    // frame, so this copy lands on the opposite side of the center from the
                    // upright one.
                    this.rotate(stack, 180f, Pose.AXIS_Z);
                    this.translate(stack, GameTable.VERTICAL_OFFSET);
                    super.draw(stack);
                }
                this.endScope(stack);
            }
            // Released only inside the guarded branch, matching the bind above; when the checks
            // fail, nothing was bound.
            face.release();
        }
    }

    //--Fields---------------------------------------------------------------------------------->>

    final CardContentGroup owner;
}
