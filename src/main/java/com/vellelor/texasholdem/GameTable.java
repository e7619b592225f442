/*
 * A scene node that shows one card, owns its card view and three groups of children, and queues
 * moves for it. Callers store a target region and action through setPending or requestDiscard, and
 * the end of each Draw phase plays them once no animation is running. The same hook repaints the
 * card view after the card changes and shows the node again after a finished discard. Its static
 * constants hold layout sizes, offsets and two orthographic projections built from MainApp's
 * screen texture.
 */
package com.vellelor.texasholdem;

import com.solnodex.Card;
import com.ralvovex.IntRect;
import com.ralvovex.Pose;
import com.ralvovex.Rect2F;
import com.ralvovex.Transform;
import com.ralvovex.Vector3;
import com.ralvovex.Vector4;
import com.selnorex.scene.Callback;
import com.selnorex.scene.GlContext;
import com.selnorex.scene.MatrixStack;
import com.selnorex.scene.NamedRegionRegistry;
import com.selnorex.scene.OrthoProjection;
import com.selnorex.scene.RenderPhase;
import com.selnorex.scene.SceneNode;

final class GameTable
	extends SceneNode
{
	private final static NamedRegionRegistry DISCARD_REGION = new NamedRegionRegistry(
		10f, 90f, 0.25f, 0.25f);
	
	private final static Transform DISCARD_TRANSFORM = new Transform(
		new Pose(0f, (float)Math.PI),
		new Vector3(-8.5f, 2f, 0f));
	
	// pip positions as x, y pairs
	static final float[] POSITIONS = { 0, 0, 0,
		+1.125f,  0, -1.125f, -0.6f, +1.125f,
		+0.6f, +1.125f, -0.6f, -1.125f, +0.6f, -1.125f,
		-0.6f,  0,  +0.6f,  0,  0,  +0.6f,
		0,  -0.6f, -0.6f, +0.375f, +0.6f, +0.375f,
		-0.6f, -0.375f, +0.6f, -0.375f,
		0, +0.8f, 0, -0.8f 
	};
	
	/**
	 * Row i lists i+1 indices into the pairs of POSITIONS, index k meaning x at POSITIONS[2k] and
	 * y at POSITIONS[2k+1]; index 3, for example, is the point (-0.6, +1.125).
	 */
	static final byte[][] POSITION_SETS = {
		{ 0 },
		{ 1, 2 }, 
		{ 0, 1, 2 },
		{ 3, 4, 5, 6 }, 
		{ 0, 3, 4, 5, 6 }, 
		{ 3, 4, 5, 6, 7, 8 },
		{ 3, 4, 5, 6, 7, 8, 9 },
		{ 3, 4, 5, 6, 7, 8, 9, 10 },
		{ 0, 3, 4, 5, 6, 11, 12, 13, 14 },
		{ 3, 4, 5, 6, 11, 12, 13, 14, 15, 16 }
	};
	
	static final char[] RANK_SYMBOLS = {
		'A', '2', '3', '4', '5', '6', '7',
		'8', '9', 'T', 'J', 'Q', 'K'
	};
	
	private static final Rect2F FRAME_RECT = new Rect2F(2.5f, 3.375f, true);
	static final Rect2F FRAME_WIDE_RECT = new Rect2F(2.25f, 3.375f, true);
	static final Rect2F CHIP_RECT = new Rect2F(1.75f, 1.4375f, true);
	static final Rect2F TINY_RECT = new Rect2F(0.625f, 0.625f, true);
	static final Vector3 HORIZONTAL_OFFSET = new Vector3(0.25f, 0f, 0f);
	static final Vector3 VERTICAL_OFFSET = new Vector3(0f, 0.71875f, 0f);
	
	static final Rect2F CORNER_RECT = new Rect2F(0.25f, 0.4375f, true); 
	static final Rect2F HALF_RECT = new Rect2F(0.5f, 0.875f, true);
	static final Vector3 TOP_OFFSET = new Vector3(-1.0625f, +1.4375f, 0);
	static final Vector3 TOP_INNER_OFFSET = new Vector3(-0.9375f, +1.25f, 0);
	
	static final Rect2F PIP_RECT = new Rect2F(0.25f, 0.25f, true);
	static final Rect2F PIP_LARGE_RECT = new Rect2F(0.5f, 0.5f, true);
	static final Vector3 BOTTOM_OFFSET = new Vector3(-1.0625f, + 1.0625f, 0);
	static final Vector3 BOTTOM_INNER_OFFSET = new Vector3(-0.9375f, + 0.4375f, 0);
	
	// full screen texture bounds
	final static IntRect FULL_BOUNDS = new IntRect(
		MainApp.screenTexture.getMaxX(),
		MainApp.screenTexture.getMaxY(), false);
	
	final static Vector4 WHITE = new Vector4(1, 1, 1, 1);
	final static OrthoProjection MAIN_PROJECTION;
	
	/**
	 * Static initialisers run in textual order, so FULL_BOUNDS, and through it
	 * MainApp.screenTexture, is read by the time this runs; GameTable must first be used only
	 * after MainApp.onCreate has assigned screenTexture, or getMaxX is called on null.
	 */
	static
	{
		MAIN_PROJECTION = new OrthoProjection(FRAME_RECT);
		MAIN_PROJECTION.setCamera(FULL_BOUNDS);
		MAIN_PROJECTION.setClearColor(WHITE);
	}
	
	final static OrthoProjection HALF_PROJECTION;
	
	static
	{
		HALF_PROJECTION = new OrthoProjection(FRAME_RECT);
		// Shifting right by one halves each side, so a 1024 by 512 full area gives a 512 by 256
		// camera.
		HALF_PROJECTION.setCamera(new IntRect(FULL_BOUNDS.getMaxX() >> 1, FULL_BOUNDS.getMaxY() >> 1, false));
		HALF_PROJECTION.setClearColor(WHITE);
	}
	
	Card selectedCard = null;
	
	private final CardView cardView;
	private NamedRegionRegistry pendingRegion = null;
	private String pendingAction = null;
	
	boolean interactive = false;
	private boolean discarding = false;
	private boolean needsInvalidate = false;
	// A discard that a later setPending replaced; it is still done before that animation starts.
	private boolean discardFirst = false;
	
	final Card getSelectedCard() { return selectedCard; }
	
	/**
	 * The rank of the card shown on this node, 1 (ace) to 13 (king).
	 */
	static int getRank(final GameTable card)
	{
		return card.selectedCard.getRank();
	}
	
	final void setPending(
		final NamedRegionRegistry pendingRegion,
		final String pendingAction)
	{
		// Checked before the overwrite below, since afterwards the old action is gone; compareTo
		// returns 0 only for an exact match.
		if (this.pendingAction != null && this.pendingAction.compareTo("discard") == 0)
		{
			this.discardFirst = true;
		}
		this.pendingRegion = pendingRegion;
		this.pendingAction = pendingAction;
		
		// Asks for a frame so onPhaseEnd, where the queued work is done, gets to run.
		MainLayout.getTable().requestRender();
	}
	
	final void listenAnimations(final Callback animationListener)
	{
		this.setAnimationListener(animationListener);
	}
	
	@Override
	protected final void onPhaseEnd(
		GlContext context,
		MatrixStack viewStack, 
		RenderPhase phase)
	{
		super.onPhaseEnd(context, viewStack, phase);
		
		if (phase == RenderPhase.Draw)
		{
			// Visibility comes back only once the node is no longer active and only while
			// discarding is set; setSelectedCard clears that flag and so cancels the restore.
			if (this.discarding && !this.isActive())
			{
				this.refreshVisible(true);
				this.discarding = false;
			}
			if (this.needsInvalidate)
			{
				// Done on the Draw phase rather than in setSelectedCard, so the card view is
				// invalidated at most once per phase however many changes arrived.
				this.cardView.invalidate();
				this.needsInvalidate = false;
			}
			// This clears pendingAction before the animation below starts, so a discard animation
			// is started with a null action. Like the animation, the discard waits for a running
			// animation to end, which would otherwise carry the card on from the discard place.
			if ((this.discardFirst
				|| (this.pendingAction != null && this.pendingAction.compareTo("discard") == 0))
				&& !this.isAnimating())
			{
				this.setTransform(GameTable.DISCARD_TRANSFORM);
				this.refreshVisible(true);
				// When the flag triggered the move, pendingAction already holds the replacing
				// action, so only the flag is cleared; otherwise the action was the discard itself
				// and is dropped.
				if (this.discardFirst) this.discardFirst = false;
				else this.pendingAction = null;
			}
			if (!this.isAnimating()
				&& (this.pendingRegion != null))
			{
				// Clearing pendingRegion keeps the same animation from starting again on the next
				// Draw phase.
				this.playAnimation(this.pendingRegion, this.pendingAction);
				this.pendingRegion = null;
			}
		}
	}

	public GameTable(
		final boolean interactive,
		final Transform transform)
	{
		super(true, transform);
		
		this.selectedCard = null;
		// Set so the first Draw phase invalidates the newly created card view.
		this.needsInvalidate = true;
		this.interactive = interactive;
		this.cardView = new CardView(this, interactive);
		
		this.addChild(this.cardView);
		this.addChild(new ChairGroup(true));
		this.addChild(new FlippedCardGroup());
		this.addChild(new ChairGroup(false));
		
		MainLayout.getTable().requestRender();
	}

	final void setSelectedCard(Card selectedCard)
	{
		this.selectedCard = selectedCard;
		this.needsInvalidate = true;
		this.discarding = false;
		
		MainLayout.getTable().requestRender();
	}
	
	final void refreshVisible(final boolean visible)
	{
		this.setVisible(visible);
		
		MainLayout.getTable().requestRender();
	}
	
	final void requestDiscard()
	{
		// Unlike setPending, this keeps no earlier queued action; whatever was pending is replaced
		// by the discard.
		this.pendingRegion = GameTable.DISCARD_REGION;
		this.pendingAction = "discard";
		MainLayout.getTable().requestRender();
	}
}
