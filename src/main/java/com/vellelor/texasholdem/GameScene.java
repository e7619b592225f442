/*
 * Roots the poker scene graph. It builds the community card table and the human hand, and
 * registers listeners that drive them from engine events. When the GL context is prepared, it
 * loads the table, card-back and four suit atlases. PokerGame's texture getters read these fields
 * directly, and the face, pip and table nodes skip drawing while their atlas is null.
 */
package com.vellelor.texasholdem;

import com.brirovio.texasholdem.R;
import com.solnodex.Suit;
import com.selnorex.scene.GlContext;
import com.selnorex.scene.SceneNode;
import com.selnorex.scene.texture.AtlasTexture;
import com.selnorex.scene.texture.FileType;

import java.io.IOException;
import java.io.InputStream;

public final class GameScene extends SceneNode
{
    //--Constructor----------------------------------------------------------------------------->>

    GameScene(PokerGame game)
    {
        super();

        // initialize
        this.owner = game;
        // Both card groups exist before the listeners below are registered, since those listeners
        // reach them through this scene.
        this.cardTable = new CardTable();
        this.humanHand = new HumanHandGroup(this);

        // set up scene
        this.addChild(this.cardTable);
        this.addChild(this.humanHand);

        // attach listeners
        PokerGame.setHumanListener(game, new HumanEventListener(this, game));
        // Seat 0 events drive the human hand and seat 1 events drive the card table's hole cards;
        // table events feed the community cards, and loop messages feed the sink.
        PokerGame.setComputerListener(game, new ComputerEventListener(this, game));
        game.setPotListener(new PlayerUpdateListener(this, game));
        game.setListener(new GameLoopListener(this, game));
    }

    //--GlNode implementation------------------------------------------------------------------->>

    @Override
    protected final void prepare(GlContext gl)
    {
        InputStream imageStream = null;

        // All six atlases load inside one try, so the first failure is printed and skips every
        // later load, leaving those fields null.
        try
        {
            // create table texture
            imageStream = MainApp.resources.openRawResource(R.raw.tabletop);
            this.tableTexture = new AtlasTexture(gl);
            this.tableTexture.load(FileType.PPM, imageStream);
            imageStream.close();

            // create card back texture
            imageStream = MainApp.resources.openRawResource(R.raw.cardback);
            this.cardBackTexture = new AtlasTexture(gl);
            this.cardBackTexture.load(FileType.PPM, imageStream);
            imageStream.close();

            // create Hearts texture
            imageStream = MainApp.resources.openRawResource(R.raw.hearts);
            // suitTextures is indexed by Suit.getValue(), as getSuitTexture is, and holds four
            // slots, so suit values must fall in 0 to 3.
            this.suitTextures[Suit.Heart.getValue()] = new AtlasTexture(gl);
            this.suitTextures[Suit.Heart.getValue()].load(FileType.PPM, imageStream);
            imageStream.close();

            // create Diamonds texture
            imageStream = MainApp.resources.openRawResource(R.raw.diamonds);
            this.suitTextures[Suit.Diamond.getValue()] = new AtlasTexture(gl);
            this.suitTextures[Suit.Diamond.getValue()].load(FileType.PPM, imageStream);
            imageStream.close();

            // create Clubs texture
            imageStream = MainApp.resources.openRawResource(R.raw.clubs);
            this.suitTextures[Suit.Club.getValue()] = new AtlasTexture(gl);
            this.suitTextures[Suit.Club.getValue()].load(FileType.PPM, imageStream);
            imageStream.close();

            // create Spades texture
            imageStream = MainApp.resources.openRawResource(R.raw.spades);
            this.suitTextures[Suit.Spade.getValue()] = new AtlasTexture(gl);
            this.suitTextures[Suit.Spade.getValue()].load(FileType.PPM, imageStream);
            imageStream.close();
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closes the stream of a load that threw; closing a closed stream again does nothing.
            try { if (imageStream != null) imageStream.close(); } catch (IOException e) { }
        }

        // The base prepare runs even after a failed load, so the children are still prepared.
        super.prepare(gl);
    }


    //--Fields---------------------------------------------------------------------------------->>

    final PokerGame owner;

    /**
     * One atlas per suit, assigned in prepare; every slot is null until then.
     */
    AtlasTexture[] suitTextures = {null, null, null, null};

    AtlasTexture cardBackTexture = null;

    AtlasTexture tableTexture = null;

    /**
     * Number of human hole cards dealt this hand, from 0 to 2. HumanHandGroup increments it for
     * each card it deals and resets it to 0 when it collects.
     */
    int dealtCount = 0;

    final CardTable cardTable;

    final HumanHandGroup humanHand;

}
