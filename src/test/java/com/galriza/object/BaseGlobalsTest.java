/*
 * Checks the collision and distance helpers in BaseGlobals on sprites that carry a mask rectangle
 * of (0, 0, 15, 15) at given points.
 */
package com.galriza.object;

import com.galriza.util.Coord;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BaseGlobalsTest {

    private static Sprite2D at(int x, int y) {
        return new Sprite2D(-1, "TEST", 0, 1, null, new Coord(x, y), BaseGlobals.MOVE_NONE, new Rectangle(0, 0, 15, 15), 0, false);
    }

    @Test
    void rectangleChecksTellOverlapFromTouching() {
        Sprite2D s = at(100, 100);

        // Sprites 15 apart only touch: the plain check misses, Alt counts the touch in either
        // order, and at 16 apart even Alt misses.
        assertTrue(BaseGlobals.collisionCheckRectangle(s, at(110, 105)));
        assertFalse(BaseGlobals.collisionCheckRectangle(s, at(115, 100)));
        assertTrue(BaseGlobals.collisionCheckRectangleAlt(s, at(115, 100)));
        assertTrue(BaseGlobals.collisionCheckRectangleAlt(at(115, 100), s));
        assertFalse(BaseGlobals.collisionCheckRectangleAlt(s, at(116, 100)));
        // Alt2 accepts a sprite 14 left and 14 down but rejects one 15 left, in either order.
        assertTrue(BaseGlobals.collisionCheckRectangleAlt2(s, at(86, 114)));
        assertFalse(BaseGlobals.collisionCheckRectangleAlt2(s, at(85, 100)));
        assertFalse(BaseGlobals.collisionCheckRectangleAlt2(at(85, 100), s));
    }

    @Test
    void theMaskFollowsTheSpriteAsItMoves() {
        Sprite2D a = at(0, 0);
        Sprite2D b = at(40, 0);
        assertFalse(BaseGlobals.collisionCheckRectangle(a, b));
        a.setLocationX(30);
        assertTrue(BaseGlobals.collisionCheckRectangle(a, b));
        assertEquals(30, a.getCollisionBoundXStart());
    }

    @Test
    void circlesUseTheLargerRadiusAndDistanceIsEuclidean() {
        // A 3-4-5 triangle gives 5. With centres 12 apart, radii 10 and 4 miss even though they
        // sum to 14, while radii 4 and 13 hit.
        assertEquals(5.0, BaseGlobals.getDistance(new Coord(0, 0), new Coord(3, 4)));
        assertFalse(BaseGlobals.collisionCheckCircle(0, 0, 10, 12, 0, 4));
        assertTrue(BaseGlobals.collisionCheckCircle(0, 0, 4, 12, 0, 13));
    }
}
