/*
 * Stand-in written for this project for an outside multi-touch controller that no registry serves.
 * It holds only what the program's callers use. com.velsavex.corephoto.controller.MultiTouchController
 * is the same controller with its own nested types, built on this class.
 */
package com.velsavex.corephoto.surface.controller;

import android.view.MotionEvent;

/**
 * Turns MotionEvents into drag, pinch and rotate changes of one object on a canvas.
 * <p>
 * On the first finger down it asks the canvas for the object under the point and selects it. While
 * one or two fingers move, it reports the object's new position and scale relative to where the
 * gesture (or the last change in the number of fingers) began. On the last finger up it selects
 * null.
 * <ul>
 * <li>xOff/yOff: the object's position plus the movement of the finger (of the two fingers'
 * midpoint), in the pixels of the touch events.</li>
 * <li>scale: the object's scale times the ratio of the fingers' distance to their distance at the
 * start; scaleX/scaleY the same with the horizontal and vertical spans.</li>
 * <li>angle: the object's angle plus the turn of the line between the two fingers, in radians,
 * positive clockwise on screen.</li>
 * </ul>
 * Scale and angle change only with two fingers, and only where the object asked for them in
 * {@link MultiTouchObjectCanvas#getPositionAndScale}.
 */
public class MultiTouchController<T> {

    /**
     * Finger spans shorter than this many pixels count as this long, so that fingers starting
     * close together cannot give a huge scale.
     */
    private static final float MIN_SPAN = 30f;

    private final MultiTouchObjectCanvas<T> canvas;
    private final PointInfo currPt;
    private final PositionAndScale startPosAndScale;
    private final PositionAndScale newPosAndScale;

    private T selectedObject;

    // ids of the tracked pointers, -1 for none
    private int pointerId0 = -1, pointerId1 = -1;
    // span between the two tracked pointers
    private float spanX, spanY;
    // point and finger geometry when the gesture was anchored
    private float startX, startY, startSpanX, startSpanY, startDist, startLineAngle;

    /**
     * There is no single-touch switch here, so one finger always drags, while the library's
     * constructor can take a flag that turns single-finger handling off.
     */
    public MultiTouchController(MultiTouchObjectCanvas<T> canvas) {
        this(canvas, new PointInfo(), new PositionAndScale(), new PositionAndScale());
    }

    /**
     * The point and the two position holders are the objects handed to the canvas, so a subclass
     * can hand over its own subtypes.
     */
    protected MultiTouchController(MultiTouchObjectCanvas<T> canvas, PointInfo currPt,
                                   PositionAndScale startPosAndScale, PositionAndScale newPosAndScale) {
        this.canvas = canvas;
        this.currPt = currPt;
        this.startPosAndScale = startPosAndScale;
        this.newPosAndScale = newPosAndScale;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean allUp = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        // The pointer lifted by this event no longer counts.
        int leaving = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int i0 = -1, i1 = -1;
        if (!allUp) {
            for (int i = 0; i < event.getPointerCount() && i1 < 0; i++) {
                if (i == leaving) {
                    continue;
                }
                if (i0 < 0) {
                    i0 = i;
                } else {
                    i1 = i;
                }
            }
        }

        if (action == MotionEvent.ACTION_DOWN) {
            readPoints(event, i0, i1);
            selectedObject = canvas.getDraggableObjectAtPoint(currPt);
            if (selectedObject != null) {
                canvas.selectObject(selectedObject, currPt);
                anchor(event, i0, i1);
            }
        } else if (allUp) {
            if (selectedObject != null) {
                int i = event.getActionIndex();
                currPt.set(event.getX(i), event.getY(i), 0);
                selectedObject = null;
                pointerId0 = pointerId1 = -1;
                canvas.selectObject(null, currPt);
            }
        } else if (selectedObject != null && i0 >= 0) {
            readPoints(event, i0, i1);
            int id1 = i1 < 0 ? -1 : event.getPointerId(i1);
            if (event.getPointerId(i0) != pointerId0 || id1 != pointerId1) {
                // A finger came or went: start again from the object's current state.
                anchor(event, i0, i1);
            } else if (action == MotionEvent.ACTION_MOVE) {
                move();
            }
        }
        return true;
    }

    /**
     * One finger gives its own point, two give their midpoint.
     */
    private void readPoints(MotionEvent event, int i0, int i1) {
        float x0 = event.getX(i0), y0 = event.getY(i0);
        if (i1 < 0) {
            spanX = spanY = 0;
            currPt.set(x0, y0, 1);
        } else {
            float x1 = event.getX(i1), y1 = event.getY(i1);
            spanX = x1 - x0;
            spanY = y1 - y0;
            currPt.set((x0 + x1) / 2, (y0 + y1) / 2, 2);
        }
    }

    private void anchor(MotionEvent event, int i0, int i1) {
        pointerId0 = event.getPointerId(i0);
        pointerId1 = i1 < 0 ? -1 : event.getPointerId(i1);
        canvas.getPositionAndScale(selectedObject, startPosAndScale);
        startX = currPt.getX();
        startY = currPt.getY();
        startSpanX = Math.max(Math.abs(spanX), MIN_SPAN);
        startSpanY = Math.max(Math.abs(spanY), MIN_SPAN);
        startDist = Math.max((float) Math.hypot(spanX, spanY), MIN_SPAN);
        startLineAngle = (float) Math.atan2(spanY, spanX);
    }

    private void move() {
        PositionAndScale s = startPosAndScale;
        float scale = s.scale, scaleX = s.scaleX, scaleY = s.scaleY, angle = s.angle;
        if (currPt.getNumTouchPoints() == 2) {
            if (s.updateScale) {
                scale = s.scale * Math.max((float) Math.hypot(spanX, spanY), MIN_SPAN) / startDist;
            }
            if (s.updateScaleXY) {
                scaleX = s.scaleX * Math.max(Math.abs(spanX), MIN_SPAN) / startSpanX;
                scaleY = s.scaleY * Math.max(Math.abs(spanY), MIN_SPAN) / startSpanY;
            }
            if (s.updateAngle) {
                // the turn since the start, taken the short way round
                double turn = Math.atan2(spanY, spanX) - startLineAngle;
                turn = Math.IEEEremainder(turn, 2 * Math.PI);
                angle = (float) (s.angle + turn);
            }
        }
        newPosAndScale.set(s.xOff + currPt.getX() - startX, s.yOff + currPt.getY() - startY,
                s.updateScale, scale, s.updateScaleXY, scaleX, scaleY, s.updateAngle, angle);
        canvas.setPositionAndScale(selectedObject, newPosAndScale, currPt);
    }

    /**
     * What the controller works on: it finds, reads, moves and selects the objects.
     */
    public interface MultiTouchObjectCanvas<T> {

        /**
         * The object under the first finger, or null to ignore this gesture.
         */
        T getDraggableObjectAtPoint(PointInfo touchPoint);

        /**
         * Fills in the object's current position, scale and angle, and which of scale, scaleX/Y
         * and angle the gesture may change.
         */
        void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

        boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

        /**
         * Called with the object when a gesture picks it and with null when the last finger lifts.
         */
        void selectObject(T obj, PointInfo touchPoint);
    }

    /**
     * The touch: one finger's point, or the midpoint of two, in the pixels of the touch events.
     */
    public static class PointInfo {
        /**
         * This stub keeps only the point and the finger count, while the library's PointInfo also
         * gives each finger's coordinates and pressure, the fingers' span and angle, and whether
         * they are down.
         */
        private float x, y;
        private int numTouchPoints;

        void set(float x, float y, int numTouchPoints) {
            this.x = x;
            this.y = y;
            this.numTouchPoints = numTouchPoints;
        }

        public void set(PointInfo other) {
            set(other.x, other.y, other.numTouchPoints);
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        /**
         * 1 or 2 while fingers are down, 0 on the last finger up.
         */
        public int getNumTouchPoints() {
            return numTouchPoints;
        }
    }

    /**
     * An object's position, uniform scale, x/y scale and angle (radians), with flags saying which
     * of the scales and the angle a gesture may change.
     */
    public static class PositionAndScale {
        private float xOff, yOff, scale = 1, scaleX = 1, scaleY = 1, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
                        float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getXOff() {
            return xOff;
        }

        public float getYOff() {
            return yOff;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }
    }
}
