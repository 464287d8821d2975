package com.elnolor.d4d.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import com.elnolor.d4d.R;

import java.math.BigDecimal;

import com.elnolor.d4d.util.DensityUtils;

/**
 * Two-thumb seek bar over a numeric range. Thumb positions are kept normalized in [0, 1] and
 * converted to T on read, using the number type of the absolute minimum.
 */
public class RangeSeekBar<T extends Number> extends AppCompatImageView {

	private static final Integer DEFAULT_MIN = 0;
	private static final Integer DEFAULT_MAX = 100;
	private static final int ACTIVE_COLOR = Color.argb(0xff, 0xec, 0x39, 0x00);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Bitmap thumbNormal = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal_d);
	private final Bitmap thumbPressed = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed_d);
	private final Bitmap thumbDisabled = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_disabled_d);
	/**
	 * Hit testing and placement use the normal bitmap's size for all three thumb states.
	 */
	private final float thumbWidth = this.thumbNormal.getWidth();
	private final float thumbHalfWidth = 0.5f * this.thumbWidth;
	private final float thumbHalfHeight = 0.5f * this.thumbNormal.getHeight();

	private T absoluteMinValuePrim;
	private T absoluteMaxValuePrim;

	private RectF barRect;
	private boolean singleThumb;
	private float thumbPadding;
	
	private int thumbTop;
	private int textOffset;
	private int textSize; 

	/**
	 * Invariant kept by the setters: 0 <= normalizedMinValue <= normalizedMaxValue <= 1.
	 */
	private double normalizedMinValue = 0d;
	private double normalizedMaxValue = 1d;

	private double minDouble;
	private double maxDouble;

	/**
	 * Should the widget notify the listener callback while the user is still
	 * dragging a thumb?
	 */
	private boolean notifyWhileDragging = false;

	/**
	 * Callback listener interface.
	 */
	public interface OnRangeSeekBarChangeListener<T> {
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue,
				T maxValue);
	}

	private OnRangeSeekBarChangeListener<T> listener;

	private float touchX;
	private boolean isDragging;
	private int touchSlop;
	
	private int activePointerId = 255;
	/**
	 * This stays 0 until the first onDraw computes it. Screen conversions made before then use no
	 * padding.
	 */
	private float normalizedPadding;

	private Thumb pressedThumb = null;

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void disallowParentIntercept() {
		if ( getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void drawThumb(float screenCoord, boolean pressed, Canvas canvas, boolean disabled) {
		canvas.drawBitmap(disabled ? this.thumbDisabled : pressed ? this.thumbPressed : this.thumbNormal, screenCoord
				- this.thumbHalfWidth, this.thumbTop, this.paint);
	}

	/**
	 * A float attribute yields a Float, and any other value yields an Integer. A missing attribute
	 * yields the Integer default, whatever T is.
	 */
	@SuppressWarnings("unchecked")
	private T extractNumericValueFromAttributes(TypedArray a,
			int attribute, int defaultValue) {

		TypedValue tv = a.peekValue(attribute);
		if (tv == null) {
			return (T) Integer.valueOf(defaultValue);
		}

		if (tv.type == TypedValue.TYPE_FLOAT) {
			return (T) Float.valueOf(a.getFloat(attribute, defaultValue));
		} else {
			return (T) Integer.valueOf(a.getInteger(attribute, defaultValue));
		}
	}

	/**
	 * A thumb counts as hit when the touch lies within half a thumb width of its centre.
	 */
	private Thumb getPressedThumb(float touchX) {
		boolean minThumbPressed = isInThumbRange(touchX,
				normalizedMinValue);
		boolean maxThumbPressed = isInThumbRange(touchX,
				normalizedMaxValue);
		if (minThumbPressed && maxThumbPressed) {
			// if both thumbs are pressed (they lie on top of each other), choose
			// the one with more room to drag. this avoids "stalling" the thumbs
			// in a corner, not being able to drag them apart anymore.
			return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
		} else if (minThumbPressed) {
			return Thumb.MIN;
		} else if (maxThumbPressed) {
			return Thumb.MAX;
		}
		return null;
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs == null) {
			setDefaultValues();
		} else {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, 0, 0);

			// attribute indices: 1 = absolute min, 0 = absolute max, 2 = single thumb
			setAbsoluteValues(
					extractNumericValueFromAttributes(a, 1, DEFAULT_MIN),
					extractNumericValueFromAttributes(a, 0, DEFAULT_MAX));
			this.singleThumb = a.getBoolean(2, false);
			a.recycle();
		}
		updateNumberType();

		this.thumbPadding = DensityUtils.dpToPx(context, 8);
		
		this.textSize = DensityUtils.dpToPx(context, 14);
		this.textOffset = DensityUtils.dpToPx(context, 8);
		
		// Thumbs sit below the value labels: label height, an 8dp gap, then textOffset.
		this.thumbTop = this.textSize + DensityUtils.dpToPx(context, 8) + this.textOffset;
		final float barHeight = DensityUtils.dpToPx(context, 2);
		final float halfBarHeight = 0.5f * barHeight;
		// Vertically centred on the thumbs. The horizontal edges are computed while the width is
		// still 0, and onDraw resets them.
		this.barRect = new RectF(normalizedPadding, this.thumbTop + this.thumbHalfHeight - halfBarHeight, 
				getWidth() - normalizedPadding, this.thumbTop + this.thumbHalfHeight + halfBarHeight);
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private boolean isInThumbRange(float touchX, double normalizedThumbValue) {
		return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= thumbHalfWidth;
	}

	private float normalizedToScreen(double normalizedCoord) {
		// Example: width 400, padding 50, normalized 0.5 gives 50 + 0.5 * 300 = 200.
		return (float) (normalizedPadding + normalizedCoord * (getWidth() - 2 * normalizedPadding));
	}

	/**
	 * Converts a normalized value to a Number object in the value space between absolute minimum 
	 * and maximum.
	 */
	@SuppressWarnings("unchecked")
	private T normalizedToValue(double normalized) {
		double v = minDouble + normalized * (maxDouble - minDouble);
		
		// Rounds to two decimals before the cast. With a range of 0..100, 0.12345 gives 12.345,
		// which rounds to 12.35, and an INTEGER type then truncates that to 12.
		return (T) numberType.toNumber(Math.round(v * 100) / 100d);
	}

	/**
	 * When the active pointer lifts, tracking moves to the other of the first two pointers.
	 */
	private void onSecondaryPointerUp(MotionEvent ev)
	{
	    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) 
	                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	 
	    int pointerId = ev.getPointerId(pointerIndex);
	    if (pointerId == activePointerId) {
	    	
	    	// This was our active pointer going up. Choose a new
	    	// active pointer and adjust accordingly.
	    	int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	    	touchX = ev.getX(newPointerIndex);
	    	activePointerId = ev.getPointerId(newPointerIndex);
	    }
	}
	
	private void startDrag() {
		isDragging = true;
	}

	private void stopDrag() {
		isDragging = false;
	}

	/**
	 * Converts screen space x-coordinates into normalized values.
	 * 
	 * @param screenCoord
	 *            The x-coordinate in screen space to convert.
	 * @return The normalized value.
	 */
	private double screenToNormalized(float screenCoord) {
		int width = getWidth();
		if (width <= 2 * normalizedPadding) {
			// prevent division by zero, simply return 0.
			return 0d;
		} else {
			double result = (screenCoord - normalizedPadding) / (width - 2 * normalizedPadding);
			// Touches past either end of the bar clamp to 0 or 1.
			return Math.min(1d, Math.max(0d, result));
		}
	}

	/**
	 * Sets default values for absolute minimum and maximum to [0,100].
	 */
	@SuppressWarnings("unchecked")
	private void setDefaultValues() {
		this.absoluteMinValuePrim = (T) DEFAULT_MIN;
		this.absoluteMaxValuePrim = (T) DEFAULT_MAX;
		updateNumberType();
	}

	/**
	 * Stores the number type in order to convert between double and <T>.
	 */
	private NumberType numberType;
	private void updateNumberType() {
		this.minDouble = absoluteMinValuePrim.doubleValue();
		this.maxDouble = absoluteMaxValuePrim.doubleValue();
		// Only the minimum's type is kept, so both selected values come back in that type,
		// whatever type the maximum has.
		this.numberType = NumberType.fromNumber(absoluteMinValuePrim);
	}

	private enum NumberType {
		LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

		/**
		 * A null value fails every instanceof check and throws NullPointerException at getClass.
		 */
		public static <E extends Number> NumberType fromNumber(E value) throws IllegalArgumentException {
			if (value instanceof Long) {
				return LONG;
			}
			if (value instanceof Double) {
				return DOUBLE;
			}
			if (value instanceof Integer) {
				return INTEGER;
			}
			if (value instanceof Float) {
				return FLOAT;
			}
			if (value instanceof Short) {
				return SHORT;
			}
			if (value instanceof Byte) {
				return BYTE;
			}
			if (value instanceof BigDecimal) {
				return BIG_DECIMAL;
			}
			throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
		}

		@SuppressWarnings("unchecked")
		public <E extends Number> E toNumber(double value) {
			switch (this) {
			case LONG:
				return (E) Long.valueOf((long) value);
			case DOUBLE:
				return (E) Double.valueOf(value);
			case INTEGER:
				return (E) Integer.valueOf((int) value);
			case FLOAT:
				return (E) Float.valueOf((float) value);
			case SHORT:
				return (E) Short.valueOf((short) value);
			case BYTE:
				return (E) Byte.valueOf((byte) value);
			case BIG_DECIMAL:
				return (E) BigDecimal.valueOf(value);
			}
			throw new InstantiationError("can't convert " + this + " to a Number object");
		}
	}
	
	/**
	 * Handles thumb selection and movement.
	 */
	private void trackTouch(MotionEvent event) {
			float x = event.getX(event.findPointerIndex(activePointerId));
				
			// In single-thumb mode the MIN thumb never moves, and only MAX tracks the touch.
			if (Thumb.MIN.equals(pressedThumb) && !singleThumb) {
				setNormalizedMinValue(screenToNormalized(x));
			} else if (Thumb.MAX.equals(pressedThumb)) {
				setNormalizedMaxValue(screenToNormalized(x));
			}
	}

	/**
	 * Returns the absolute maximum value of the range.
	 * @return The absolute maximum value of the range.
	 */
	public T getAbsoluteMaxValue() {
		return absoluteMaxValuePrim;
	}

	/**
	 * Returns the absolute minimum value of the range.
	 * @return The absolute minimum value of the range.
	 */
	public T getAbsoluteMinValue() {
		return absoluteMinValuePrim;
	}

	/**
	 * Returns the currently selected max value.
	 *  
	 * @return The currently selected max value.
	 */
	public T getSelectedMaxValue() {
		return normalizedToValue(normalizedMaxValue);
	}

	/**
	 * Returns the currently selected min value.
	 *  
	 * @return The currently selected min value.
	 */
	public T getSelectedMinValue() {
		return normalizedToValue(normalizedMinValue);
	}

	/**
	 * Min is set first. It maps to 0, so clamping against the old max cannot hold it back.
	 */
	public void reset() {
			setSelectedMinValue(absoluteMinValuePrim);
			setSelectedMaxValue(absoluteMaxValuePrim);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// draw seek bar background line
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        float textWide = Math.max(paint.measureText(""), paint.measureText(""));
        float baseLine = this.thumbTop + this.thumbHalfHeight + this.textSize/3;
        canvas.drawText("", 0, baseLine, paint);
        canvas.drawText("", getWidth() - textWide, baseLine, paint);
		// Recomputed on every draw, so thumbs at 0 and 1 keep thumbPadding, the side text width
		// and half a thumb inside the view.
		normalizedPadding = this.thumbPadding + textWide + thumbHalfWidth;
		barRect.left = normalizedPadding;
		barRect.right = getWidth() - normalizedPadding;
		canvas.drawRect(barRect, paint);
		
        // True when the selection spans the whole range. The bar is then drawn grey, the thumbs
        // use the disabled bitmap, and no labels are drawn. equals also compares boxed types, so
        // an absolute value of a different type than numberType produces never matches.
        final boolean inReverse = getSelectedMinValue().equals(getAbsoluteMinValue()) && getSelectedMaxValue().equals(getAbsoluteMaxValue());
        int color = inReverse ? Color.GRAY : ACTIVE_COLOR;
		
        // draw seek bar active range line
		barRect.left = normalizedToScreen(normalizedMinValue);
		barRect.right = normalizedToScreen(normalizedMaxValue);
		paint.setColor(color);
		canvas.drawRect(barRect, paint);

		if (!singleThumb) {
			drawThumb(normalizedToScreen(normalizedMinValue), 
					Thumb.MIN.equals(pressedThumb), canvas, inReverse);
		}
		
		drawThumb(normalizedToScreen(normalizedMaxValue), 
				Thumb.MAX.equals(pressedThumb), canvas, inReverse);
		
		// draw the selected values only when the selection is narrower than the full range
		if (!inReverse) {
			paint.setTextSize(textSize);
	        paint.setColor(Color.WHITE);
			int padding = DensityUtils.dpToPx(getContext(), 3);
			
			String minText = String.valueOf(getSelectedMinValue());
			String maxText = String.valueOf(getSelectedMaxValue());
			float minTextLeft = paint.measureText(minText) + padding;
			float maxTextLeft = paint.measureText(maxText) + padding;
			
			if (!this.singleThumb)
				canvas.drawText(minText, normalizedToScreen(normalizedMinValue) 
						- 0.5f * minTextLeft, textOffset + this.textSize, paint);
			canvas.drawText(maxText, normalizedToScreen(normalizedMaxValue) 
					- 0.5f * maxTextLeft, textOffset + this.textSize, paint);
			
		}
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// fall back to a width of 200 when the parent leaves the width unspecified
		int w = View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED
				? View.MeasureSpec.getSize(widthMeasureSpec) : 200;

		// The height must fit a thumb plus 40dp for the labels above it. A given height can only
		// shrink this, never enlarge it.
		int minh = thumbNormal.getHeight() + DensityUtils.dpToPx(getContext(), 40);
		
		setMeasuredDimension(w, View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED
				? Math.min(minh, View.MeasureSpec.getSize(heightMeasureSpec)) : minh);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable parcel) {
		// Expects the Bundle from onSaveInstanceState with the same keys. Restored values skip the
		// setters' clamping.
		final Bundle bundle = (Bundle) parcel;
		super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
		this.normalizedMinValue = bundle.getDouble("MIN");
		this.normalizedMaxValue = bundle.getDouble("MAX");
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Bundle bundle = new Bundle();
		bundle.putParcelable("SUPER", super.onSaveInstanceState());
		bundle.putDouble("MIN", this.normalizedMinValue);
		bundle.putDouble("MAX", this.normalizedMaxValue);
		return bundle;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		// Returns true for every action except a DOWN that misses both thumbs, so the rest of the
		// gesture stays with this view.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Remember where the motion event started
				final int index = event.getPointerCount() - 1;
		        touchX = event.getX(index);
		        activePointerId = event.getPointerId(index);
				pressedThumb = getPressedThumb(touchX);

				// Only handle thumb presses.
				if (pressedThumb == null) {
					// Touches that miss both thumbs go to the superclass.
					return super.onTouchEvent(event);
				}
				setPressed(true);
				invalidate();
				startDrag();
				trackTouch(event);
				disallowParentIntercept();			
				break;
				
			case MotionEvent.ACTION_MOVE:
				if (pressedThumb != null) {
					if (isDragging) {
						trackTouch(event);
					} else {
						// Scroll to follow the motion event
						final int pointerIndex = event.findPointerIndex(activePointerId);
						final float x = event.getX(pointerIndex);
	
						// A drag starts only once the finger moves beyond the touch slop from
						// where it went down.
						if (Math.abs(x - touchX) > touchSlop) {
							// Start scrolling
							setPressed(true);
							invalidate();
							startDrag();
							trackTouch(event);
							disallowParentIntercept();
						}
					}
					if (notifyWhileDragging && listener != null) {
						listener.onRangeSeekBarValuesChanged(RangeSeekBar.this, 
								getSelectedMinValue(), getSelectedMaxValue());
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// The listener is told on every UP, even when the values did not change.
				if (isDragging) {
					trackTouch(event);
					stopDrag();
					setPressed(false);
				} else {
					// Touch up when we never crossed the touch slop threshold should
					// be interpreted as a tap-seek to that location.
					startDrag();
					trackTouch(event);
					stopDrag();
				}
				
				// Cleared only after the final trackTouch, which needs it to know which thumb to
				// move.
				pressedThumb = null;
				invalidate();
				if (listener != null) {
					listener.onRangeSeekBarValuesChanged(RangeSeekBar.this, 
							getSelectedMinValue(), getSelectedMaxValue());
				}
				break;
			// A new finger takes over tracking, but the thumb that was pressed stays selected.
			case MotionEvent.ACTION_POINTER_DOWN: {
				 	final int indexp = event.getPointerCount() - 1;
		            touchX = event.getX(indexp);
		            activePointerId = event.getPointerId(indexp);
		            invalidate();
		            break;
			}
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                invalidate();
                break;
			case MotionEvent.ACTION_CANCEL:
				if (isDragging) {
					stopDrag();
					setPressed(false);
				}				
				invalidate();
				break;
			default:
		}
		return true;
	}

	/**
	 * Sets absolute minimum and maximum values.
	 */
	public void setAbsoluteValues(T minValue, T maxValue) {
		// Normalized positions are not rescaled. A selection of 25..75 on 0..100 becomes 50..150
		// after setAbsoluteValues(0, 200).
		absoluteMinValuePrim = minValue;
		absoluteMaxValuePrim = maxValue;
		updateNumberType();
	}

	/**
	 * Should the widget notify the listener callback while the user is still dragging a thumb? 
	 * Default is false.
	 * 
	 */
	public void setNotifyWhileDragging(boolean flag) {
		this.notifyWhileDragging = flag;
	}

	/**
	 * Registers given listener callback to notify about changed selected values.
	 * @param listener The listener to notify about changed selected values.
	 */
	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * Set the selected maximum value.
	 */
	public void setSelectedMaxValue(T value) {
		// With an empty range, max is pinned to the right end and the value is ignored.
		if (0 == (maxDouble - minDouble)) {
			setNormalizedMaxValue(1d);
		} else {
			setNormalizedMaxValue(valueToNormalized(value));
		}
	}

	/**
	 * Set the selected minimum value.
	 */
	public void setSelectedMinValue(T value) {
		// With an empty range, min is pinned to the left end and the value is ignored.
		if (0 == (maxDouble - minDouble)) {
			setNormalizedMinValue(0d);
		} else {
			setNormalizedMinValue(valueToNormalized(value));
		}
	}

	/**
	 * Sets normalized max value to value so that 0 <= value <= 1.
	 * @param normalized The new normalized max value to set.
	 */
	private void setNormalizedMaxValue(double normalized) {
		// Max cannot fall below the current min. To lower both bounds, set min first.
		double mx = Math.max(normalized, normalizedMinValue);
		mx = Math.min(1, Math.max(0, mx));
		normalizedMaxValue = mx;
		invalidate();
	}

	/**
	 * Sets normalized min value to value so that 0 <= value <= 1.
	 * @param value The new minimum value to set.
	 */
	private void setNormalizedMinValue(double value) {
		// Min cannot rise above the current max. To raise both bounds, set max first.
		double mn = Math.min(value, normalizedMaxValue);
		mn = Math.min(1, Math.max(0, mn));
		normalizedMinValue = (mn);
		invalidate();
	}

	/**
	 * Converts a value to a normalized value.
	 * @param value The value to normalize.
	 * @return The normalized value.
	 */
	private double valueToNormalized(T value) {
		if (0 == maxDouble - minDouble) {
			// prevent division by zero, simply return 0.
			return 0d;
		}
		
		double v = value.doubleValue();
		return (v - minDouble) / (maxDouble - minDouble);
	}

	/**
	 * Identifies which thumb is being dragged.
	 */
	private enum Thumb {
		MIN, MAX
	};
}
