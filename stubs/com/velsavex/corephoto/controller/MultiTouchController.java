/*
 * Stand-in written for this project for an outside multi-touch controller that no registry serves.
 * The program imports the controller under two packages; the work is done by
 * com.velsavex.corephoto.surface.controller.MultiTouchController, and this class gives it the nested
 * types that callers import from this package. Its PointInfo and PositionAndScale are subtypes of
 * the other package's, so they can be handed on to code written against that one.
 */
package com.velsavex.corephoto.controller;

public class MultiTouchController<T> extends com.velsavex.corephoto.surface.controller.MultiTouchController<T> {

    public MultiTouchController(MultiTouchObjectCanvas<T> canvas) {
        super(new CanvasAdapter<>(canvas), new PointInfo(), new PositionAndScale(), new PositionAndScale());
    }

    /**
     * Same calls as the other package's canvas, with this package's types.
     */
    public interface MultiTouchObjectCanvas<T> {

        T getDraggableObjectAtPoint(PointInfo touchPoint);

        void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

        boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

        void selectObject(T obj, PointInfo touchPoint);
    }

    public static class PointInfo extends com.velsavex.corephoto.surface.controller.MultiTouchController.PointInfo {
    }

    public static class PositionAndScale extends com.velsavex.corephoto.surface.controller.MultiTouchController.PositionAndScale {
    }

    /**
     * Passes the controller's calls on. The controller only hands over the PointInfo and
     * PositionAndScale objects made in the constructor above, so the casts hold.
     */
    private static class CanvasAdapter<T> implements com.velsavex.corephoto.surface.controller.MultiTouchController.MultiTouchObjectCanvas<T> {
        private final MultiTouchObjectCanvas<T> canvas;

        CanvasAdapter(MultiTouchObjectCanvas<T> canvas) {
            this.canvas = canvas;
        }

        @Override
        public T getDraggableObjectAtPoint(com.velsavex.corephoto.surface.controller.MultiTouchController.PointInfo touchPoint) {
            return canvas.getDraggableObjectAtPoint((PointInfo) touchPoint);
        }

        @Override
        public void getPositionAndScale(T obj, com.velsavex.corephoto.surface.controller.MultiTouchController.PositionAndScale objPosAndScaleOut) {
            canvas.getPositionAndScale(obj, (PositionAndScale) objPosAndScaleOut);
        }

        @Override
        public boolean setPositionAndScale(T obj, com.velsavex.corephoto.surface.controller.MultiTouchController.PositionAndScale newObjPosAndScale,
                                           com.velsavex.corephoto.surface.controller.MultiTouchController.PointInfo touchPoint) {
            return canvas.setPositionAndScale(obj, (PositionAndScale) newObjPosAndScale, (PointInfo) touchPoint);
        }

        @Override
        public void selectObject(T obj, com.velsavex.corephoto.surface.controller.MultiTouchController.PointInfo touchPoint) {
            canvas.selectObject(obj, (PointInfo) touchPoint);
        }
    }
}
