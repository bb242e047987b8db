package com.tnkfactory.ad;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view around the Y axis from startAngle to endAngle about a pivot, scaling it as set by
 * animType.
 */
class FlipAnimation extends Animation {

	private float startAngle;
	private float endAngle;
	private float pivotX;
	private float pivotY;
	private Camera camera;
	private float scale;
	private int animType;

	/**
	 * 
	 * Creates an animation that rotates the view around the Y axis while scaling it.
	 * 
	 * @param fromDegrees
	 *            Rotation of the view at the start, in degrees
	 * @param toDegrees
	 *            Rotation of the view at the end, in degrees
	 * @param centerX
	 *            The pivot along the X axis, relative to the parent
	 * @param centerY
	 *            The pivot along the Y axis, relative to the parent
	 * */
	public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float scale, int animType) {
		startAngle = fromDegrees;
		endAngle = toDegrees;
		pivotX = centerX;
		pivotY = centerY;
		this.scale = scale;
		this.animType = animType;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The constructor's pivot values are fractions of the parent size and become pixels here.
		// For example, 0.5 with a parent 1080 wide gives 540.
		pivotX = resolveSize(Animation.RELATIVE_TO_PARENT, pivotX, width, parentWidth);
		pivotY = resolveSize(Animation.RELATIVE_TO_PARENT, pivotY, height, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Angle around which the rotation will occur
		float degrees = startAngle + ((endAngle - startAngle) *
		      interpolatedTime);

    float centerX = pivotX;
    float centerY = pivotY;

    final Matrix matrix = t.getMatrix();
    // save/restore keeps each frame's rotation from adding onto the previous one.
    camera.save();
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();
    // The pre-translate moves the pivot to the origin before the camera rotation, and the
    // post-translate moves it back, so the view turns about its pivot.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
    matrix.preScale(computeScale(interpolatedTime), computeScale(interpolatedTime), centerX, centerY);
	}

	/**
	 * animType 1 grows from scale to 1, 2 shrinks from 1 to scale, and 3 goes 1 to scale to 1. Any
	 * other value keeps size 1.
	 */
	private float computeScale(float inter) {
		switch(animType) {
			case 2:
				// 1 -> scale
				return 1.0F - (1.0F - scale) * inter;
				
			// With scale 0.5 the factor is 0.75 at both 0.25 and 0.75, and 0.5 at the midpoint.
			case 3:
				// 1 -> scale -> 1
				if(inter > 0.5) {
					// scale -> 1
					inter -= 0.5F;
					return scale + (1.0F - scale) * (inter * 2.0F);
				}
				else {
					// 1 -> scale
					return 1.0F - (1.0F - scale) * (inter * 2.0F);
				}
				
			case 1:
				// scale -> 1
				return scale + (1.0F - scale) * inter;
			
			default:
				return 1.0F;
		}
	}
}
