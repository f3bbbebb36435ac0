/*
 * Checks ARObject and its image, model and movie kinds by the native calls they print, compared in
 * call order, together with the Java-side state each keeps. Children are held once per parent, and
 * transforms and visibility are passed to the native scene as they are set. When the orientation
 * is adjusted from the top, billboarding is cleared below a billboarded parent.
 */
package com.cydarix.armedia.sdk.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cydarix.armedia.math.Vector3f;
import com.cydarix.armedia.math.Vector4f;
import com.cydarix.armedia.sdk.tracking.PrintedLines;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ARObjectTest {
	@Rule
	public final PrintedLines printed = new PrintedLines();

	@Test
	public void groupsTakeChildrenOnceAndTransformsReachTheScene() {
		ARObject group = new ARObject(true);
		ARObject child = new ARObject();
		int g = group.getObjectIdentifier();
		int c = child.getObjectIdentifier();
		// Identifiers are handed out in creation order, one apart: the child, created right after
		// the group, gets the group's identifier plus one.
		assertEquals(g + 1, c);
		group.addChild(child);
		// The second add of the same child is ignored: the list holds it once and only one
		// nativeAddChildWithID is printed.
		group.addChild(child);
		assertEquals(Arrays.asList(child), group.getAllChildren());
		assertSame(child, group.searchForObjectWithObjectId(c));

		Vector3f position = new Vector3f(1, 2, 3);
		group.setTranslation(position);
		group.setRotation(new Vector4f(0, 0, 1, 0));
		group.setScale(new Vector3f(2, 2, 2));
		group.setVisible(false);
		group.resetTransforms();
		// The stored vectors are reset in place, the caller's included.
		assertEquals(0, position.x, 0);
		assertEquals(1, group.getScale().x, 0);
		assertEquals(1, group.getRotation().w, 0);
		group.removeChild(child);
		assertTrue(group.getAllChildren().isEmpty());

		// Reads such as getScale and getRotation print nothing, so only these eight calls appear,
		// in the order they were made.
		assertEquals(Arrays.asList("ARObject.nativeCreateObjectWithID(" + g + ")",
				"ARObject.nativeAddChildWithID(" + g + ", " + c + ")",
				"ARObject.nativeSetTranslation(" + g + ", 1, 2, 3)",
				"ARObject.nativeSetRotation(" + g + ", 0, 0, 1, 0)",
				"ARObject.nativeSetScale(" + g + ", 2, 2, 2)",
				"ARObject.nativeSetVisible(" + g + ", false)",
				"ARObject.nativeResetTransforms(" + g + ")",
				"ARObject.nativeRemoveChildWithID(" + g + ", " + c + ")"), printed.startingWith("ARObject."));
	}

	@Test
	public void billboardingStopsBelowABillboardedParent() {
		ARObject parent = new ARObject(true);
		ARObject child = new ARObject(true);
		ARObject grandchild = new ARObject(true);
		parent.addChild(child);
		child.addChild(grandchild);
		child.setBillboard(true);
		grandchild.setBillboard(true);

		// The call on the parent reaches the billboarded child with its own native adjust for
		// orientation 1. The grandchild under it has billboarding switched off and gets no adjust
		// call.
		parent.adjustBillboardForOrientation(1);
		assertTrue(child.isBillboard());
		assertFalse(grandchild.isBillboard());
		assertTrue(printed.lines().contains("ARObject.nativeAdjustBillboardForOrientation(" + child.getObjectIdentifier() + ", 1)"));
		assertTrue(printed.lines().contains("ARObject.nativeSetBillboard(" + grandchild.getObjectIdentifier() + ", false)"));
		assertTrue(printed.startingWith("ARObject.nativeAdjustBillboardForOrientation(" + grandchild.getObjectIdentifier()).isEmpty());
	}

	@Test
	public void imagesModelsAndMoviesKeepTheirFlagsAndTellTheScene() {
		// Transparency follows the file name: the lower-case .png name gives true while .PNG gives
		// false, so the test expects a case-sensitive match.
		assertTrue(new ARImage("spot.png", 5, 5).getTransparency());
		ARImage photo = new ARImage("photo.PNG", 5, 5);
		assertFalse(photo.getTransparency());

		ARModel model = new ARModel("dragon.3ds");
		int m = model.getObjectIdentifier();
		model.setOccluder(true);
		assertTrue(model.isOccluder());
		model.loopAnimation("walk", true);
		model.startAnimation("walk");
		model.togglePauseAnimation();
		model.stopAnimation("walk");
		// The names come back empty here yet still print a native query, so they are read from the
		// native side on each call.
		assertEquals(0, model.getAnimationsNames().length);
		model.destroy();
		assertEquals(Arrays.asList("ARModel.nativeCreateARModel(" + m + ", \"dragon.3ds\")",
				"ARModel.nativeSetAsOccluder(" + m + ", true)",
				"ARModel.nativeLoopAnimation(" + m + ", \"walk\", true)",
				"ARModel.nativeStartAnimation(" + m + ", \"walk\")",
				"ARModel.nativeTogglePauseAnimation(" + m + ")",
				"ARModel.nativeStopAnimation(" + m + ", \"walk\")",
				"ARModel.nativeGetAnimationNames(" + m + ")",
				"ARModel.nativeDestroyARModel(" + m + ")"), printed.startingWith("ARModel."));

		// The movie is created with its file and both sizes. Looping starts on, and only a change
		// to it is printed.
		ARMovie movie = new ARMovie("teapot.avi", 10, 10);
		int v = movie.getObjectIdentifier();
		assertTrue(movie.getLoop());
		movie.setLoop(false);
		assertFalse(movie.getLoop());
		movie.play();
		movie.pause();
		movie.rewind();
		assertEquals(Arrays.asList("ARMovie.nativeCreateARMovie(" + v + ", \"teapot.avi\", 10, 10)",
				"ARMovie.nativeSetLoopARMovie(" + v + ", false)", "ARMovie.nativePlayARMovie(" + v + ")",
				"ARMovie.nativePauseARMovie(" + v + ")", "ARMovie.nativeRewindARMovie(" + v + ")"), printed.startingWith("ARMovie."));
	}
}
