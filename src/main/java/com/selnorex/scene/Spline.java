package com.selnorex.scene;

import com.ralvovex.MutableVec3F;
import com.ralvovex.Vector3;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A named chain of segments, each with a position curve and a tangent curve. Scene nodes are
 * registered by id, and once any node is registered the segment list is frozen.
 */
public final class Spline {

	final NamedRegionRegistry screen;

	private final MutableVec3F startPoint;

	private final MutableVec3F startTangent;

	private final MutableVec3F endPoint;

	private final MutableVec3F endTangent;

	private boolean looped;

	private final LinkedList segments;

	private final HashMap nodes;

	private final String name;

	Spline(final NamedRegionRegistry inMap, final String name) {
		this(inMap, name, (byte) 0);
	}

	/**
	 * Creates a spline with the given lookup name.
	 * @param inMap
	 * @param name
	 */
	private Spline(final NamedRegionRegistry inMap, final String name, final byte marker) {
		screen = inMap;
		startPoint = new MutableVec3F();
		startTangent = new MutableVec3F();
		endPoint = new MutableVec3F();
		endTangent = new MutableVec3F();
		looped = false;
		segments = new LinkedList();
		nodes = new HashMap();
		this.name = name;
	}

	/**
	 * Gets the name of this spline.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Sets whether lookups on this spline are always evaluated at a fixed far distance
	 * instead of the requested one.
	 * @param isLooped
	 */
	public final void setLooped(final boolean isLooped) {
		looped = isLooped;
	}

	/**
	 * Adds a segment to this spline with the given control points and tangents.
	 * Segments can only be added while no scene node is attached.
	 * @param pointA
	 * @param tangentA
	 * @param pointB
	 * @param tangentB
	 * @param isInverted
	 * @return True if the segment was added.
	 */
	public final boolean addSegment(final Vector3 pointA, final Vector3 tangentA, final Vector3 pointB,
			final Vector3 tangentB, final boolean isInverted) {
		// Segments can only be added while no node is registered. After any put this returns false
		// and leaves the list unchanged until every node is removed again.
		boolean didAdd = !nodes.isEmpty();
		if (didAdd) {
			return false;
		}

		SplineSegment segmentEntry = new SplineSegment(this, pointA, tangentA, pointB, tangentB, isInverted);
		didAdd = segments.add(segmentEntry);
		return didAdd;
	}

	/**
			 * Sets the result vector to the position at a given distance on the spline.
			 * @param result
			 * @param x
			 * @return True if the distance lies on the spline.
			 */
	final boolean pointAt(final MutableVec3F result, final float x) {
		if (x < 0.0F)
			return false;
		// The sign check runs on x first. When looped, every non-negative x is then replaced by
		// 100000.
		float totalDistance = looped ? 100000.0F : x;

		// The result accumulates the end point of each segment passed, plus the position inside
		// the segment that holds the distance. For lengths 5 and 5 and x = 7: the first segment's
		// end point at 5, plus the second segment's position at 2.
		result.setComponents(0.0F, 0.0F, 0.0F);
		float cumulative = 0;
		Iterator segmentView = segments.iterator();
		while (segmentView.hasNext()) {
			SplineSegment segment = ((SplineSegment) segmentView.next());

			float totalLength = segment.startCurve.getDuration();
			// The comparison is strict, so a distance exactly equal to the total length returns
			// false. An empty segment list also returns false, with a zero result.
			if (totalDistance < cumulative + totalLength) {
				result.add(segment.startCurve.positionX(totalDistance - cumulative), segment.startCurve
						.positionY(totalDistance - cumulative), segment.startCurve
						.positionZ(totalDistance - cumulative));
				return true;
			}

			result.add(segment.startCurve.positionX(totalLength), segment.startCurve.positionY(totalLength),
					segment.startCurve.positionZ(totalLength));
			cumulative += totalLength;
		}

		return false;
	}

	/**
	 * Checks whether a scenenode is present in this spline.
	 * @param node
	 * @return
	 */
	public final boolean contains(SceneNode node) {
		return nodes.containsKey(node.getId());
	}

	/**
	 * Precondition: node is not null.
	 * @param node
	 */
	final void put(final SceneNode node) {
		// The curves are solved only on the first put of a node id. Putting the same id again only
		// replaces the map entry.
		if (!contains(node)) {
			startPoint.setComponents(0.0F, 0.0F, 0.0F);
			startTangent.setFrom(node.getTransform());
			Iterator segmentView = segments.iterator();

			SplineSegment segmentEntry;
			while (segmentView.hasNext()) {
				segmentEntry = ((SplineSegment) segmentView.next());
				segmentEntry.startCurve.work.setFrom(segmentEntry.startCurve.anchorB);
				if (segmentEntry.startCurve.flipped) {
					segmentEntry.startCurve.work.subtractVector(startTangent);
				}

				// Each segment solves from the previous segment's target, and the running tangent
				// adds each velocity. Segment order therefore changes every result after the first
				// segment.
				segmentEntry.startCurve.solve(startPoint, segmentEntry.startCurve.anchorA, segmentEntry.startCurve.work);
				startPoint.setFrom(segmentEntry.startCurve.getStart());
				startTangent.addVector(segmentEntry.startCurve.getEnd());
			}

			// The tangent curves repeat the same chain, but the running tangent starts at zero
			// instead of the node transform.
			endPoint.setComponents(0.0F, 0.0F, 0.0F);
			endTangent.setComponents(0.0F, 0.0F, 0.0F);
			segmentView = segments.iterator();

			while (segmentView.hasNext()) {
				segmentEntry = ((SplineSegment) segmentView.next());
				segmentEntry.endCurve.work.setFrom(segmentEntry.endCurve.anchorB);
				if (segmentEntry.endCurve.flipped) {
					segmentEntry.endCurve.work.subtractVector(endTangent);
				}

				segmentEntry.endCurve.solve(endPoint, segmentEntry.endCurve.anchorA, segmentEntry.endCurve.work);
				endPoint.setFrom(segmentEntry.endCurve.getStart());
				endTangent.addVector(segmentEntry.endCurve.getEnd());
			}
		}

		// This runs even for an id that is already present, replacing the stored node.
		nodes.put(node.getId(), node);
	}

	/**
			 * Sets the result vector to the tangent vector for a given distance on the spline.
			 * @param result
			 * @param x
			 * @return True if the distance lies on the spline.
			 */
	final boolean tangentAt(final MutableVec3F result, final float x) {
		if (x < 0.0F)
			return false;
		// Same walk as pointAt, but over each segment's endCurve.
		float totalDistance = looped ? 100000.0F : x;

		result.setComponents(0.0F, 0.0F, 0.0F);
		float cumulative = 0.0F;
		Iterator segmentView = segments.iterator();
		while (segmentView.hasNext()) {
			SplineSegment segment = ((SplineSegment) segmentView.next());

			float totalLength = segment.endCurve.getDuration();
			if (totalDistance < cumulative + totalLength) {
				result.add(segment.endCurve.positionX(totalDistance - cumulative), segment.endCurve
						.positionY(totalDistance - cumulative), segment.endCurve
						.positionZ(totalDistance - cumulative));
				return true;
			}

			result.add(segment.endCurve.positionX(totalLength), segment.endCurve.positionY(totalLength),
					segment.endCurve.positionZ(totalLength));
			cumulative += totalLength;
		}

		return false;
	}

	/**
	 * Removes a scenenode from this spline.
	 * @param node
	 */
	final void remove(SceneNode node) {
		// Removing an id that is absent changes nothing. Once the map is empty, addSegment accepts
		// segments again.
		nodes.remove(Integer.valueOf(node.getId()));
	}

}
