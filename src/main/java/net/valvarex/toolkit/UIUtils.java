/*
 * Static helpers for Android views and resources: fitting a TextView's text size to its measured
 * width, resolving colors, drawables and strings from theme attributes or resource arrays,
 * converting between dp, sp and px, and adjusting view sizes, touch areas, the soft keyboard and
 * popups. Several view helpers come in two forms, one that acts directly and one that posts the
 * same work to the view's queue so it runs after layout, when measured sizes are known. Two static
 * fields are shared across calls: DENSITY is filled once by getDensity, and hasNavBar is updated
 * by every listener that addOnGlobalLayoutListener installs. The text-fitting code relies on
 * px2sp, and the keyboard helpers rely on the navigation bar height helpers.
 */
package net.valvarex.toolkit;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.valvarex.toolkit.listener.TCallback;

/**
 * 一些控件通用的处理通用类
 *
 */
public final class UIUtils {
	public static final String TAG = "UIUtils";
	/**
	 * Cached display density, where 0 means not read yet. getDensity fills it on its first call
	 * and returns the cached value on every later call, whatever context is passed.
	 */
	public static float DENSITY;

	/**
	 * Posts the default fit (no maximum, 10sp minimum, 6-character threshold) so it runs after the
	 * view is measured. Null views and empty text do nothing.
	 */
	public static void autoFitTextSize(final TextView tv) {
		if (tv == null) return;

		if (TextUtils.isEmpty(tv.getText().toString())) return;

		tv.post(new Runnable() {
			@Override
			public void run() {
				autoFitTextSizeWithoutPost(tv);
			}
		});
	}

	/**
	 * The empty-text check runs now on the current text, and runs again inside the posted call on
	 * whatever text the view holds by then.
	 */
	public static void autoFitTextSize(final TextView tv, final float maxTextSize, final float minTextSize, final int textMinLength) {
		if (tv == null) return;

		if (TextUtils.isEmpty(tv.getText().toString())) return;

		tv.post(new Runnable() {
			@Override
			public void run() {
				autoFitTextSizeWithoutPost(tv, maxTextSize, minTextSize, textMinLength);
			}
		});
	}

	/**
	 * Fixes the minimum at 10sp.
	 */
	public static void autoFitTextSize(final TextView tv, final float maxTextSize, final int textMinLength) {
		autoFitTextSize(tv, maxTextSize, 10, textMinLength);
	}

	/**
	 * Fixes the minimum at 10sp and the short-text threshold at 6 characters.
	 */
	public static void autoFitTextSize(TextView tv, final float maxTextSize) {
		autoFitTextSize(tv, maxTextSize, 6);
	}

	public static void autoFitTextSizeWithoutPost(TextView textView) {
		// A maxTextSize of 0 means the size is never raised, so the text only shrinks when it
		// overflows.
		autoFitTextSizeWithoutPost(textView, 0, 10, 6);
	}

	/**
	 * 已测量过宽度时直接适配字体大小，否则在post中适配
	 */
	public static void autoFitTextSizeByChecking(TextView tv) {
		if (tv == null || TextUtils.isEmpty(tv.getText().toString())) return;

		// A positive measured width means layout has already happened, so fitting runs at once.
		// Otherwise it waits for the post.
		if (tv.getMeasuredWidth() > 0) {
			autoFitTextSizeWithoutPost(tv);
			return;
		}
		autoFitTextSize(tv);
	}

	/**
	 * 根据最小文字长度和其它参数本方法自动适应TextView的textsize
	 * @param tv
	 * @param maxTextSize 支持单位SP，如果maxTextSize <= 0则不设置maxTextSize
	 * @param minTextSize 支持单位SP
	 * @param textMinLength 文本长度不超过此值时直接使用maxTextSize
	 */
	public static void autoFitTextSizeWithoutPost(TextView tv, final float maxTextSize, final float minTextSize, final int textMinLength) {
		if (tv == null) return;

		if (TextUtils.isEmpty(tv.getText().toString())) return;

		// Sets the maximum first, so the shrink loop below works down from the largest allowed
		// size.
		if (maxTextSize > 0) {
			tv.setTextSize(maxTextSize);
		}
		Context context = tv.getContext();

		String content = tv.getText().toString();
		// This is the view's measured width. Zero means the view is not laid out, and the method
		// returns below, after the maximum size has already been applied.
		int screenWidth = tv.getMeasuredWidth();
		int paddingSpace = tv.getPaddingLeft() + tv.getPaddingRight();
		float textSize = tv.getTextSize();
		// The loops try sizes on a copy of the view's paint, so the view keeps its size until one
		// is chosen.
		TextPaint paint = new TextPaint(tv.getPaint());

		paint.setTextSize(textSize);
		float textWidth = paint.measureText(content);

		// minTextSize is converted from sp to px so it can be compared with getTextSize, which is
		// in px.
		final float min_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize, context.getResources().getDisplayMetrics());

		if (screenWidth == 0 || textWidth == 0) return;

		// If the text plus padding fills or exceeds the width, the size shrinks in 2px steps.
		// Example: width 300, padding 20 and text measuring 290px at 40px gives 310 >= 300, so the
		// size drops to 38px and the text is measured again, until it fits or reaches the minimum.
		if ((textWidth + paddingSpace) >= screenWidth) {
			while (textWidth + paddingSpace >= screenWidth) {
				textSize = textSize - 2;
				paint.setTextSize(textSize);
				textWidth = paint.measureText(content);

				// At or below the minimum, the text is pinned to the minimum as a single line
				// ellipsized at the end, and the loop stops even if the text still overflows.
				if (textSize <= min_size) {
					tv.setSingleLine(true);
					tv.setEllipsize(TextUtils.TruncateAt.END);
					tv.setTextSize(px2sp(context, min_size));
					break;
				}
			}

			// This branch runs only when the loop ended because the text fit. setTextSize(float)
			// takes sp, so the px size goes through px2sp, which rounds to a whole sp.
			if (textSize > min_size) {
				tv.setTextSize(px2sp(context, textSize));
			}
		} else {

			// The text already fits and no maximum was given, so the size is left as it is.
			if (maxTextSize <= 0) return;

			final float max_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxTextSize, context.getResources().getDisplayMetrics());

			// Text no longer than textMinLength characters takes the maximum directly, without
			// being measured.
			if (content.length() <= textMinLength) {
				textSize = max_size;
			} else {
				//容器宽度大于文本宽度提升文本字体大小
				while (textWidth + paddingSpace < screenWidth && textSize < max_size) {
					// Grows in 2px steps while the text still fits and the size is below the
					// maximum.
					textSize = textSize + 2;
					paint.setTextSize(textSize);
					textWidth = paint.measureText(content);
				}

				// Steps back one 2px increment from where the loop stopped, then raises the size
				// to the minimum if it fell below it.
				textSize = textSize - 2;
				if (textSize <= min_size) {
					textSize = min_size;
				}
			}

			// Converted back to sp for setTextSize. px2sp rounds to a whole number.
			tv.setTextSize(px2sp(context, textSize));
		}
	}

	public static Spanned fromHtml(String source) {
		return Html.fromHtml(source);
	}

	/**
	 * 用指定的背景色、文字色和表头边框色包装HTML内容
	 */
	public static String fromHtml(String content, int backgroundColor, int textColor, int borderColor) {
		// Colors are written as #RRGGBB by toStringColor, so any alpha in the ints is dropped.
		// content is inserted as is between the style block and the closing body tag.
		String textColorStr = toStringColor(textColor);
		return "<body  style=\"margin:0;padding:0;background:" + toStringColor(backgroundColor) + ";color:" + textColorStr
				+ "\"><style>body {color:" + textColorStr + "} table {border-collapse: collapse;} th{ border: 1px solid "
				+ toStringColor(borderColor) + "; }</style>" + content + "</body>";
	}

	/**
	 * 根据value的正负返回对应的颜色值
	 *
	 * @param value 用于判断value正负
	 * @param positiveValueColor value为正时使用的颜色attr
	 * @param negativeValueColor 其它情况使用的颜色attr
	 * @param illegalValueColor value为非法值时的颜色值
	 * @return
	 */
	public static int getColor(Context context, double value,
			@AttrRes int positiveValueColor, @AttrRes int negativeValueColor, int illegalValueColor) {
		// Both attributes are resolved before the value check. With a null context,
		// getColorsByAttr returns dark gray for both.
		int[] colorIds = getColorsByAttr(context, new int[] {positiveValueColor, negativeValueColor});
		int positiveColor = colorIds[0];
		int negativeColor = colorIds[1];
		// NumberUtils.illegalValue decides which values count as illegal. Only the other values
		// reach the sign test, where ArithmeticUtil.isPositive picks the positive or negative
		// color.
		if (NumberUtils.illegalValue(value)) {
			return illegalValueColor;
		}

		return ArithmeticUtil.isPositive(value) ? positiveColor : negativeColor;
	}
	
	public static int getColor(Context context, double value, int[] colors) {
		// colors is read as positive, negative and illegal color, in that order. Fewer than three
		// entries throws.
		if (colors == null || colors.length < 3) {
			throw new IllegalArgumentException("colors.length must >= 3");
		}
		int positiveColor = colors[0];
		int negativeColor = colors[1];
		int illegalValueColor = colors[2];
		if (NumberUtils.illegalValue(value)) {
			return illegalValueColor;
		}

		return ArithmeticUtil.isPositive(value) ? positiveColor : negativeColor;
	}

	/**
	 * 代码获取color，为获取当前主题下代码定义好的color做准备
	 */
	public static int getColor(Context context, int resId) {
		// A null context yields black instead of throwing.
		if (context == null) {
			return Color.BLACK;
		}
		return context.getResources().getColor(resId);
	}

	public static int[] getResourceIds(Context context, int[] attrs) {
		try {
			// Each entry is the resource id behind the matching attribute in the context's theme,
			// or -1 if it has none. Any exception yields an empty array, so callers should check
			// the length rather than assume one id per attribute.
			TypedArray ta = context.obtainStyledAttributes(attrs);
			int length = ta.length();
			int[] resIds = new int[length];
			for (int i = 0; i < length; i++) {
				resIds[i] = ta.getResourceId(i, -1);
			}
			ta.recycle();
			return resIds;
		} catch (Exception e) {
			return new int[0];
		}
	}

	public static int[] getResourceIds(Resources res, int arrayId) {
		try {
			// Does the same for an array resource, such as an array of drawable references. A
			// missing array gives an empty result.
			TypedArray ta = res.obtainTypedArray(arrayId);
			int length = ta.length();
			int[] resIds = new int[length];
			for (int i = 0; i < length; i++) {
				resIds[i] = ta.getResourceId(i, -1);
			}
			ta.recycle();
			return resIds;
		} catch (Exception e) {
			return new int[0];
		}
	}

	/**
	 * 根据attr从当前主题中获取对应的Color值
	 * 如需获取多个请使用 {@link #getColorsByAttr(Context, int[])}
	 *
	 * @param context
	 * @param attr  属性名称
	 * @return
	 *
	 */
	public static int getColorByAttr(Context context, int attr) {
		// Returns dark gray when the context is null or the attribute does not resolve to a color.
		int[] color = getColorsByAttr(context, new int[] {attr});
		return color[0];
	}

	public static ColorStateList getColorStateList(Context context, int resId) {
		// Passing the theme lets selectors that refer to theme attributes resolve.
		return context.getResources().getColorStateList(resId, context.getTheme());
	}

	/**
	 * 当颜色的透明度alpha < 0 时为 0；alpha > 1 时为 1;
	 * <pre>
	 *
	 * @param alpha 透明度, 范围：[0, 1]
	 * @param colorId 根据传人的颜色确定透明比例后，返回的颜色的RGB值
	 * </pre>
	 *
	 *
	 */
	public static int getColorWithAlpha(float alpha, int colorId) {
		// Alpha 0.5 gives (int)127.5 = 127. The clamps below keep the result within 0..255 for
		// inputs outside [0, 1]. Only the RGB channels of colorId are kept, and its own alpha is
		// replaced.
		int alphaInt = (int) (255 * alpha);
		int red = Color.red(colorId);
		int green = Color.green(colorId);
		int blue = Color.blue(colorId);
		alphaInt = Math.max(0, alphaInt);
		alphaInt =Math.min(255, alphaInt);
		// Packs the channels as ARGB. Adding works like OR here because each channel fits in its
		// own 8 bits. Alpha 255 shifted left by 24 sets the sign bit, so opaque colors are
		// negative ints.
		return (alphaInt << 24) + (red << 16) + (green << 8) + blue;
	}

	/**
	 * 跟据attrs从当前主题中获取对应的Color值
	 * 如前景色 和 背景色分别为 R.attr.pchart__foregroundColor, R.attr.pchart__backgroundColor
	 * 则<pre>
	 * int[] colors = UIUtils.getColorsByAttr(getContext(), new int[] {
	 *       R.attr.pchart__foregroundColor,
	 *       R.attr.pchart__backgroundColor
	 *     });
	 * </pre>
	 *
	 * @param context
	 * @param attr  属性名称
	 * @return
	 *
	 */
	public static int[] getColorsByAttr(Context context, int[] attr) {
		if (context == null) {
			// With a null context, each attribute gets dark gray. A null or empty attr array gives
			// a single-entry array, so callers reading index 0 still get a value.
			int[] colors = attr != null && attr.length != 0 ? new int[attr.length] : new int[1];
			for (int i = 0; i < colors.length; i++) {
				colors[i] = Color.DKGRAY;
			}
			return colors;
		}
		TypedArray ta = context.obtainStyledAttributes(attr);
		
		int[] colors = new int[attr.length];
		for (int i = 0; i < colors.length; i++) {
			// Index i matches attr[i], and unresolved attributes fall back to dark gray. recycle
			// returns the TypedArray to the pool, so it is not read after that.
			colors[i] = ta.getColor(i, Color.DKGRAY);
		}
		ta.recycle();
		return colors;
	}

	/**
	 *
	 * @return 首次调用时从Activity获取density并缓存
	 */
	public static float getDensity(Context context) {
		// The context must be an Activity, or the cast throws. After the first call the context is
		// not used at all.
		if (DENSITY == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			DENSITY = dm.density;
		}

		return DENSITY;
	}
	/**
	 * 获取资源--》尺寸--》像素值
	 * @param context
	 * @param resId
	 * @return
	 *
	 */
	public static float getDimen(Context context, int resId) {
		float value;
		if (context == null) {
			value = 0f;
		} else {
			// getDimension returns pixels as a float, already scaled by the density.
			value = context.getResources().getDimension(resId);
		}
		return value;
	}

	public static DisplayMetrics getDisplayMetrics(Context ctx) {
		// A null context falls back to the system Resources, whose metrics describe the whole
		// display.
		Resources resources = ctx != null ? ctx.getResources() : Resources.getSystem();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return metrics;
	}

	public static Drawable getDrawable(Context context, int resId) {
		if (context == null) {
			return null;
		}
		return context.getResources().getDrawable(resId);
	}
	public static Drawable getDrawableByAttr(Context context, int attr) {
		Drawable[] ds = getDrawablesByAttr(context, new int[] {attr});
		if (ds == null || ds.length <= 0) return null;

		return ds[0];
	}
	public static Drawable[] getDrawablesByAttr(Context context, int[] attr) {
		// A null attr array returns null. The context must not be null.
		if (attr == null) return null;

		TypedArray ta = context.obtainStyledAttributes(attr);
		Drawable[] ds = new Drawable[attr.length];
		for (int i = 0; i < ds.length; i++) {
			// An attribute that does not name a drawable leaves null at its index.
			ds[i] = ta.getDrawable(i);
		}
		ta.recycle();
		return ds;
	}

	/**
	 * 获取 key, 'resName|resType'
	 * @param resType 资源类型
	 * @param resName 资源名称
	 * @return
	 *
	 */
	public static String getKey(int resType, String resName) {
		// The type is printed in decimal after the name, so (3, "icon") gives "icon|3".
		return resName + "|" + resType;
	}

	/**
	 * Shared by every listener that addOnGlobalLayoutListener installs. It starts true and those
	 * listeners flip it as the bottom gap changes, so what one listener observes changes the
	 * others' keyboard heights.
	 */
	public static boolean hasNavBar = true;

	/**
	 * 获取底部导航栏高度
	 * @return
	 */
	public static int getNavigationBarHeight(Context context) {
		int height = 0;
		Resources resources = context.getResources();
		// Looks up the platform dimension by name. An id of 0 means the platform does not define
		// it, and the height stays 0. The height is also 0 when checkDeviceHasNavigationBar
		// reports no bar.
		int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resId > 0) {
			if (checkDeviceHasNavigationBar(context)) {//有导航栏
				height = resources.getDimensionPixelSize(resId);
			}
		}

		return height;
	}

	public static float getPaintHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so bottom minus ascent spans from the top of tall glyphs to the
		// lowest descent. Example: ascent -28 and bottom 8 gives 36.
		return fm.bottom - fm.ascent;
	}

	public static Rect getPaintRect(Paint paint, String text) {
		Rect rect = new Rect();
		// Gives the tight bounds of the glyphs, relative to the drawing origin. text must not be
		// null.
		paint.getTextBounds(text, 0, text.length(), rect);
		return rect;
	}

	public static PopupWindow initPopupWindowNoDim(Activity activity, View content, boolean outsideTouchable,
	                                                final PopupWindow.OnDismissListener onDismissListener) {
		// The popup is full width, with its height wrapped to the content.
		final PopupWindow mPopupWindow = new PopupWindow(content, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(outsideTouchable);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The caller's listener, if one was given, runs after this dismiss call.
				mPopupWindow.dismiss();

				if (onDismissListener != null) {
					onDismissListener.onDismiss();
				}
			}
		});

		return mPopupWindow;
	}

	/**
	 * 19 <= API < 21
	 */
	public static boolean isAPILevelIn19_21() {
		// Returns a fixed value with no runtime check, as do isAPILevelUp19, isAPILevelUp21,
		// isAPILevelUp23 and isAPILevelUp24. The 25, 26 and 30 checks read Build.VERSION.
		return false;
	}

	/**
	 * API >= 19
	 */
	public static boolean isAPILevelUp19() {
		return true;
	}
	/**
	 * API >= 21
	 */
	public static boolean isAPILevelUp21() {
		return true;
	}

	/**
	 * api在 25以上
	 * @return
	 *
	 */
	public static boolean isAPILevelUp25() {
		return Build.VERSION.SDK_INT >= 25;
	}

	/**
	 * api在 26以上
	 * @return
	 *
	 */
	public static boolean isAPILevelUp26() {
		return Build.VERSION.SDK_INT >= 26;
	}

	/**
	 * api在 30以上
	 */
	public static boolean isAPILevelUp30() {
		// Build.VERSION_CODES.R is API 30.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
	}

	/**
	 * API >= 24
	 */
	public static boolean isAPILevelUp24() {
		return true;
	}

	/**
	 * API >= 23
	 */
	public static boolean isAPILevelUp23() {
		return true;
	}

	public static boolean isLengthOverFlow(final TextView tv) {
		// Measures with the view's own paint at its current size. There is no zero-width guard, so
		// before layout any non-empty text counts as overflowing. tv must not be null.
		String content = tv.getText().toString();
		int screenWidth = tv.getMeasuredWidth();
		int paddingLeft = tv.getPaddingLeft();
		int paddingRight = tv.getPaddingRight();
		TextPaint paint = tv.getPaint();

		float textWidth = paint.measureText(content);
		boolean hasOverFlow = (paddingLeft + textWidth + paddingRight) > screenWidth;

		return hasOverFlow;
	}

	/**
	 * 判断网络连接是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Gets the service through the application context. Returns true as soon as any listed
		// network is CONNECTED. A missing manager or an empty list gives false.
		ConnectivityManager mgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr == null) {
			return false;
		}
		NetworkInfo[] netinfo = mgr.getAllNetworkInfo();

		if (netinfo == null || netinfo.length <= 0) {
			return false;
		}
		for (int i = 0; i < netinfo.length; i++) {
			String msg = String.format("网络状态[%s]，类型[%s]", netinfo[i].getState().toString(), netinfo[i].getTypeName());
			if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否滑动到最底部，或者说到末尾
	 * @param v
	 * @return
	 */
	public static boolean isSlideToBottom(RecyclerView v) {
		if (v == null) return false;

		// True when the visible extent plus the scroll offset reaches the total range. Content
		// shorter than the view also counts as at the bottom, since its offset is 0 and its extent
		// covers the range.
		return (v.computeVerticalScrollExtent() + v.computeVerticalScrollOffset() >= v.computeVerticalScrollRange());
	}

	public static int getResourceIdByAttr(Context context, int attrId) {
		TypedArray ta = context.obtainStyledAttributes(new int[] {attrId});
		// Returns 0 when the attribute is unset or does not hold a reference.
		int resId = ta.getResourceId(0, 0);
		ta.recycle();
		return resId;
	}

	/**
	 * 获取屏幕矩形框信息, 包括高度和宽度
	 * @param context
	 * @return r.left r.top r.right r.bottom
	 *
	 */
	public static Rect getScreenRect(Context context) {
		DisplayMetrics dm = getDisplayMetrics(context);

		// Origin at 0,0, with right and bottom being the width and height in pixels from
		// getDisplayMetrics.
		Rect r = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
		return r;
	}

	public static String getString(Context ctx, int resId) {
		if (ctx == null) {
			return null;
		}

		return ctx.getResources().getString(resId);
	}

	public static String[] getStringArray(Resources res, int resId) {
		try {
			// Each item is read as a string. Any exception gives an empty array.
			TypedArray ta = res.obtainTypedArray(resId);
			String[] strArr = new String[ta.length()];
			for (int i = 0; i < strArr.length; i++) {
				strArr[i] = ta.getString(i);
			}
			ta.recycle();
			return strArr;
		} catch (Exception e) {
			return new String[0];
		}
	}

	public static String[] getStrings(Context context, int[] keyIds) {
		if (context == null || keyIds == null) {
			return null;
		}
		String[] keys = new String[keyIds.length];
		for (int i = 0; i < keyIds.length; i++) {
			// An id of 0 stands for no string and maps to an empty string, which keeps the result
			// aligned index by index with keyIds.
			if (keyIds[i] == 0) {
				keys[i] = "";
				continue;
			}

			keys[i] = context.getResources().getString(keyIds[i]);
		}
		return keys;

	}
	/**
	 * 隐藏输入法
	 * @param activity
	 * @return
	 */
	public static void hideSoftKeyboard(Activity activity) {
		// peekDecorView does not create a decor view. Without a decor view or window token there
		// is nothing to hide.
		View v = activity.getWindow().peekDecorView();
		if (v == null) {
			return;
		}
		IBinder token = v.getWindowToken();
		if (token == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null) {
			imm.hideSoftInputFromWindow(token, 0);
		}
	}

	/**
	 * 判断是否为锁屏状态
	 * @param context
	 * @return
	 *
	 */
	public static boolean inKeyguardRestrictedInputMode(Context context) {
		KeyguardManager keyguard = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		// A missing service counts as not locked.
		return keyguard != null && keyguard.inKeyguardRestrictedInputMode();
	}

	public static void closeKeyboard(Activity activity) {
		// Skips the call only when the soft input mode equals SOFT_INPUT_STATE_HIDDEN exactly. A
		// focused view is needed to get the window token.
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (activity.getCurrentFocus()!=null) {
				InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public static void copy2Clipboard(Context context, String text) {
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clip != null) {
			// The clip is plain text with a fixed label.
			ClipData clipData = ClipData.newPlainText("Label", text);
			clip.setPrimaryClip(clipData);
		}
	}

	public static Uri createUri(Context context, File path, String provider) {
		return FileUtils.createUri(context, path, provider);
	}

	public static void deleteNotificationChannel(Context context, int channelId) {
		try {
			// Channel ids are the package name followed by the number, so this has to match how
			// the channel was created. -1 means no channel, and channels exist only from API 26.
			// Exceptions are printed and ignored.
			if (channelId != -1 && UIUtils.isAPILevelUp26()) {
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.deleteNotificationChannel(context.getPackageName() + channelId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断设备是否有导航栏，系统属性 qemu.hw.mainkeys 优先
	 * @param context
	 * @return
	 */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		// The platform boolean resource gives the default. If that resource is missing, the
		// default is false.
		int id = rs.getIdentifier("config_showNavigationBar","bool","android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			// SystemProperties is not public API, so it is reached by reflection. A value of "1"
			// means no bar, "0" means a bar, and any other value keeps the resource result.
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			}
			else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		}
		catch (Exception e) {
			// 读取系统属性失败时使用资源配置的结果
		}

		return hasNavigationBar;
	}

	public static int dp2px(Context context, int dpValue) { return dp2px(context, (float) dpValue); }

	public static int dp2px(Context context, float dpValue) {
		// A null context treats the value as already in px.
		if (context == null) return (int) dpValue;

		// Adding 0.5 and truncating rounds non-negative values to the nearest pixel. Example: 10dp
		// at density 2.75 is 27.5, which gives 28.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()) + 0.5);
	}

	/**
	 * 把px值转换为dp值单位
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dp(Context context, int pxValue) { return px2dp(context, (float) pxValue); }

	public static int px2dp(Context context , float pxValue) {
		if (context == null) return (int) pxValue;
		
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: 100px at density 3 is 33.33, plus 0.5, truncated to 33.
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static int px2sp(Context context , float pxValue) {
		if (context == null) return (int) pxValue;
		
		// scaledDensity includes the user's font scale. Example: 42px at scaledDensity 3.5 is 12,
		// plus 0.5, truncated to 12.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 获取view关联布局的KeyBoard的高度
	 * @param rootView
	 * @param callback 回调键盘高度和可视区域top；监听器保存在rootView的tag中，退出时需自行移除
	 */
	public static void addOnGlobalLayoutListener(final View rootView, final TCallback<Integer> callback) {
		// getBottomBarHeight checks only that the platform resource exists, not the mainkeys
		// property.
		final int navBarHeight = getBottomBarHeight(rootView.getContext());

		ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				//使用getWindowVisibleDisplayFrame(Rect r)方法获得rootView的可视区域
				rootView.getWindowVisibleDisplayFrame(r);

				int screenHeight = rootView.getRootView().getHeight();
				// The gap below the visible frame covers the keyboard plus any navigation bar. A
				// gap equal to the bar height marks the bar as shown, and a zero gap marks it
				// hidden, in the shared hasNavBar.
				int keypadHeight = screenHeight - r.bottom;

				//根据屏幕高度与底部的高度判断是否有导航栏
				if (keypadHeight == navBarHeight && !hasNavBar) {
					hasNavBar = true;
				} else if (hasNavBar && keypadHeight == 0) {
					//底部高度为0说明导航栏已隐藏
					hasNavBar = false;
				}

				//除去导航栏后，键盘高度
				int keyboardHeight = keypadHeight - (hasNavBar ? navBarHeight : 0);

				// Example: root height 2400, frame bottom 1400, bar 126 and hasNavBar true give a
				// gap of 1000 and a keyboard height of 874. The frame's top is passed as the
				// second argument.
				if (callback != null) {
					callback.nextStep(keyboardHeight, r.top, "success");
				}
			}
		};

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

		// Stored as the view's tag so the caller can fetch the listener and remove it. This
		// replaces any earlier tag, so after a second call the first listener can no longer be
		// reached through the tag.
		rootView.setTag(listener);
	}

	public static <T> List<T> asList(T... items) {
		// Returns a new mutable ArrayList, unlike Arrays.asList, which is empty for null or no
		// items.
		if (items == null || items.length <= 0) {
			return new ArrayList<>(0);
		}
		List<T> list = new ArrayList<>(items.length);
		list.addAll(Arrays.asList(items));
		return list;
	}

	/**
	 * 计算屏幕宽高比与 0.462 和 0.5625 的差值
	 */
	public static Pair<Float, Float> calculateWidthHeightRate(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The ratio is width over height in pixels. Example: 1080x2340 gives about 0.4615, so
		// diff1 is about 0.0005 and diff2 about 0.101. The smaller difference shows which of the
		// two ratios the screen is closer to.
		float rate = dm.widthPixels * 1.0f / dm.heightPixels;
		float diff1 = Math.abs(0.462f - rate);
		float diff2 = Math.abs(0.5625f - rate);
		return new Pair<>(diff1, diff2);
	}

	public static void changeViewHeight(View view, int height) {
		if (view == null) return;

		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// A view without layout params is left unchanged.
		if (lp != null) {
			lp.height = height;
			view.setLayoutParams(lp);
		}
	}

	public static void changeViewHeightInPost(final View view, final int height) {
		if (view == null) return;

		// Posted so the height is set after the layout passes already queued.
		view.post(new Runnable() {
			@Override
			public void run() {
				changeViewHeight(view, height);
			}
		});
	}

	/**
	 * 扩大view的点击区域
	 */
	public static void expandViewTouchDelegate(final View view, final int left, final int top, final int right, final int bottom) {
		if (view == null || view.getParent() == null) return;

		((View) view.getParent()).post(new Runnable() {
			@Override
			public void run() {
				// getHitRect gives the laid-out bounds in the parent's coordinates, which is why
				// this work is posted. Each side is then pushed outward by its own amount, so
				// 100,100,140,140 with 20 on every side becomes 80,80,160,160.
				Rect bounds = new Rect();
				// The view is enabled so that it handles the touches delegated to it.
				view.setEnabled(true);
				view.getHitRect(bounds);
				bounds.top -= top;
				bounds.bottom += bottom;
				bounds.left -= left;
				bounds.right += right;
				TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
				// A parent holds a single touch delegate, so this replaces any delegate set
				// earlier for a sibling.
				if (View.class.isInstance(view.getParent())) {
					((View) view.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}

	/**
	 * 还原view的点击区域
	 */
	public static void restoreViewTouchDelegate(final View view) {
		if (view == null || view.getParent() == null) return;

		((View) view.getParent()).post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				bounds.setEmpty();
				// An empty rect receives no touches, so the view is left with only its own hit
				// area.
				TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
				if (View.class.isInstance(view.getParent())) {
					((View) view.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}

	public static <T> int find(List<T> list, T item) {
		// Returns -1 for a null or empty list or a null item. Otherwise indexOf returns the first
		// index that equals the item, or -1.
		if (list == null || list.isEmpty() || item == null) return -1;

		return list.indexOf(item);
	}

	/**
	 * 向上查找指定id的父控件
	 */
	public static View findParentView(View view, int parentId) {
		// Starts at the direct parent, so the view's own id never matches. The walk stops at the
		// first ancestor that is not a ViewGroup and returns null.
		ViewParent parent = view.getParent();
		while (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			if (group.getId() == parentId) {
				return group;
			}
			parent = group.getParent();
		}
		return null;
	}

	public static <T> List<T> move(List<T> list, int from, int to) {
		try {
			// remove shifts later items left before the insert, so to indexes into the shortened
			// list. Example: moving 0 to 2 in [a,b,c,d] gives [b,c,a,d]. Exceptions are swallowed
			// and the same list is returned.
			list.add(to, list.remove(from));
		} catch (Exception e) {
			// 忽略越界等异常
		}
		return list;
	}

	public static void removeParent(View view) {
		if (view == null) return;

		// Only a ViewGroup parent can drop a child. A view with any other parent, or none, is left
		// as it is.
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
	}

	/**
	 * 禁止所有父控件拦截触摸事件
	 */
	public static void requestDisallowInterceptTouchEventAllViewParent(View view) {
		try {
			ViewParent parent = view.getParent();
			// Walks every ancestor up to the top so that none of them intercepts the current
			// gesture.
			while (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
				parent = parent.getParent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void requestFocus(View view) {
		// In touch mode, a plain requestFocus fails for views that are not focusable in touch
		// mode, so requestFocusFromTouch is used instead.
		if (view.isInTouchMode()) {
			view.requestFocusFromTouch();
			return;
		}
		view.requestFocus();
	}

	/**
	 * 将图片按屏幕宽度缩放，并按view高度居中裁剪后设为背景
	 */
	public static void scaleImage(final Activity activity, final View view, int drawableId) {
		// Scales to the screen width and keeps the aspect ratio. Example: a 720x1280 image on a
		// 1080px-wide screen becomes 1080x1920.
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
		if (bitmap == null) {
			return;
		}
		final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth,
				Math.round(bitmap.getHeight() * screenWidth * 1.0f / bitmap.getWidth()), false);
		// Cropping waits for a pre-draw pass, when the view's measured height is known. The
		// listener then runs on every later pass as well.
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Once a crop has recycled the scaled bitmap, later passes leave the background
				// alone.
				if (scaledBitmap.isRecycled()) {
					return true;
				}
				try {
					int viewHeight = view.getMeasuredHeight();
					// Trims equal margins from the top and bottom. Example: a 1920-high bitmap in
					// a 1200-high view gives cropTop 360 and a 1200-high crop. A taller view makes
					// cropTop negative, createBitmap throws, and the catch uses the uncropped
					// bitmap.
					int cropTop = (scaledBitmap.getHeight() - viewHeight) / 2;
					Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, 0, cropTop, scaledBitmap.getWidth(),
							scaledBitmap.getHeight() - cropTop * 2);
					// createBitmap can return the source itself when the crop covers all of it.
					// The source is recycled only when a new bitmap was made.
					if (!croppedBitmap.equals(scaledBitmap)) {
						scaledBitmap.recycle();
						System.gc();
					}
					view.setBackground(new BitmapDrawable(activity.getResources(), croppedBitmap));
				} catch (Exception e) {
					view.setBackground(new BitmapDrawable(activity.getResources(), scaledBitmap));
				}
				return true;
			}
		});
	}

	public static Bitmap screenShots(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		decorView.buildDrawingCache();
		decorView.setDrawingCacheEnabled(true);
		// The cache bitmap is copied before the cache is destroyed, so the returned bitmap stays
		// valid afterwards.
		Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
		decorView.destroyDrawingCache();
		decorView.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * 通过反射把handler所在Looper的消息队列替换为新建的MessageQueue
	 */
	public static void sendCancelConvertMsg(Handler handler) {
		try {
			// Gets Looper's private mQueue field. For each MessageQueue constructor with a boolean
			// parameter, stores into the handler's Looper a new queue built with true. Any
			// reflection failure is printed and ends the loop.
			Field queueField = Looper.class.getDeclaredField("mQueue");
			queueField.setAccessible(true);
			for (Constructor constructor : Class.forName("android.os.MessageQueue").getDeclaredConstructors()) {
				constructor.setAccessible(true);
				Class[] paramTypes = constructor.getParameterTypes();
				for (Class paramType : paramTypes) {
					if (paramType.getName().equalsIgnoreCase("boolean")) {
						queueField.set(handler.getLooper(), constructor.newInstance(Boolean.TRUE));
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开软件盘
	 * @param editText
	 */
	public static void showSoftInput(View editText) {
		// SHOW_IMPLICIT asks for the keyboard without marking it as an explicit user request.
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void showSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown. The
			// second argument holds the hide flags.
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 用户2个button 不被覆盖 (全面屏，键盘弹出情况下)
	 * 键盘弹出时滚动root，使subView以上的内容保持可见；键盘收起时恢复
	 */
	public static void keepButtonDoNotOverride(final View root, final View subView) {
		// Runs on every global layout of root for as long as the view tree lives.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				//使用getWindowVisibleDisplayFrame(Rect r)方法获得rootView的可视区域
				root.getWindowVisibleDisplayFrame(r);
				//获取偏移高度
				int rootHeight = root.getRootView().getHeight();
				int softKeyboardHeight = rootHeight - r.bottom;

				// A gap over 200px below the visible frame is taken as an open keyboard. Smaller
				// gaps, such as a navigation bar alone, reset the scroll.
				if (softKeyboardHeight > 200) {
					//说明弹出了软件盘

					//获取偏移高度(自己布局高度)
					int parentHeight = root.getHeight();
					int subHeight = subView.getHeight();
					int offset = (parentHeight - subHeight);

					int navigationHeight = getNavigationBarHeight(root.getContext());//虚拟按键高度

					// Example: a gap of 900, root 1800, subView 1200 and bar 126 give an offset of
					// 600, so root scrolls by 174.
					int subIsOverEdit = softKeyboardHeight - offset - navigationHeight;
					if (subIsOverEdit > 0) {
						// scrollTo shifts root's content, not root's position.
						root.scrollTo(0, subIsOverEdit);
					}

				} else {
					//隐藏软键盘
					root.scrollTo(0, 0);
				}
			}
		});

	}

	/**
	 * 设置进度条动画，保证进度条是居中显示，避免设置drawable后整个进度条就不居中了
	 */
	public static void setProgressBarAnimation(Context context, ProgressBar progress, int drawableId) {
		// A null context, a null bar or an id that is not positive leaves the bar unchanged.
		if (context == null || progress == null || drawableId <= 0) {
			return;
		}

		Drawable draw = context.getResources().getDrawable(drawableId);
		// The new drawable takes the current indeterminate drawable's bounds, so it draws in the
		// same place.
		Rect mBounds = progress.getIndeterminateDrawable().getBounds();
		draw.setBounds(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom);
		progress.setIndeterminateDrawable(draw);
	}

	public static void setViewHeight(final View view, final int height) {
		if (view == null) return;

		// Posts the height change, as changeViewHeightInPost does.
		view.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				if (lp != null) {
					lp.height = height;
					view.setLayoutParams(lp);
				}
			}
		});
	}

	/**
	 * 根据宽高比设置view的高度
	 */
	public static void setViewHeightBy(final View view, final float whRate) {
		// A zero rate is rejected before the division.
		if (view == null || whRate == 0) return;

		view.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				// Reads the width after the post. A zero width means the view is not measured yet,
				// and nothing changes. Example: 1080 wide with rate 1.5 gives 720.
				int width = view.getMeasuredWidth();
				if (lp != null && width != 0) {
					lp.height = (int) (width / whRate);
					view.setLayoutParams(lp);
				}
			}
		});
	}

	public static void setViewWidth(final View view, final int width) {
		if (view == null) return;

		// Posts the width change so it runs after the layout passes already queued.
		view.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				if (lp != null) {
					lp.width = width;
					view.setLayoutParams(lp);
				}
			}
		});
	}

	public static void setViewWidthHeight(final View view, final float width, final float height) {
		if (view == null) return;

		view.post(new Runnable() {
			@Override
			public void run() {
				setViewWidthHeightWithoutPost(view, width, height);
			}
		});
	}

	/**
	 * 按宽度和宽高比设置view的宽高
	 */
	public static void setViewWidthHeightBy(View view, float width, float whRate) {
		if (width != 0 && whRate != 0) {
			// The height is truncated to whole pixels before posting. Example: width 300 and rate
			// 1.6 give 187.
			setViewWidthHeight(view, width, (int) (width / whRate));
		}
	}

	public static void setViewWidthHeightWithoutPost(View view, float width, float height) {
		if (view == null) return;

		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			// The casts truncate. Negative values such as MATCH_PARENT (-1) and WRAP_CONTENT (-2)
			// pass through unchanged.
			lp.width = (int) width;
			lp.height = (int) height;
			view.setLayoutParams(lp);
		}
	}

	public static int sp2px(Context context, float spValue) {
		if (context == null) return (int) spValue;

		// Rounds like dp2px but scales by the font scale. Example: 14sp at scaledDensity 3 is 42,
		// plus 0.5, truncated to 42.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics()) + 0.5);
	}

	/**
	 * 将列表中非空元素拼接，每个元素后追加分隔符
	 */
	public static <T> String toString(List<T> list, String separator) {
		String result = "";
		if (list != null && list.size() > 0) {
			for (T item : list) {
				if (item != null) {
					// The separator follows every item, including the last, so [a, null, b] with
					// "," gives "a,b,". A null or empty list gives an empty string.
					result = result + item.toString() + separator;
				}
			}
		}
		return result;
	}

	/**
	 * 颜色值转换为 #RRGGBB 格式
	 */
	public static String toStringColor(int color) {
		// toHexString of a 0..255 channel has one or two digits, so single digits get a leading
		// zero. Example: 0xFF0A0B0C gives #0a0b0c in lower case, and the alpha is dropped.
		String red = Integer.toHexString(Color.red(color));
		String green = Integer.toHexString(Color.green(color));
		String blue = Integer.toHexString(Color.blue(color));
		if (red.length() == 1) {
			red = "0" + red;
		} else if (red.length() == 0) {
			red = "00";
		}
		if (green.length() == 1) {
			green = "0" + green;
		} else if (green.length() == 0) {
			green = "00";
		}
		if (blue.length() == 1) {
			blue = "0" + blue;
		} else if (blue.length() == 0) {
			blue = "00";
		}
		return "#" + red + green + blue;
	}

	public static void updateLocale(Context context, Locale locale) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.setLocale(locale);
		// updateConfiguration changes these Resources in place, so later lookups through them use
		// the new locale.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	/**
	 * 底部导航栏高度
	 * @param context
	 * @return
	 */
	public static int getBottomBarHeight(Context context) {
		Resources resources = context.getResources();
		// Checks only that the platform defines config_showNavigationBar, not its value, then
		// returns the platform bar height.
		if (resources.getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
			return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
		}
		return 0;
	}

	@RequiresApi(api = Build.VERSION_CODES.P)
	public boolean hasNotchInScreen(Window window) {
		boolean ret = false;
		// getRootWindowInsets returns null until the decor view is attached, so before that this
		// reports no notch.
		WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
		if (windowInsets == null) {
			return ret;
		}
		DisplayCutout displayCutout = windowInsets.getDisplayCutout();
		if (displayCutout != null && displayCutout.getBoundingRects() != null) {
			ret = true;
		}
		return ret;
	}

	@RequiresApi(api = Build.VERSION_CODES.P)
	public int getNotchHeight(Window window) {
		WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
		if (windowInsets == null) {
			return 0;
		}
		DisplayCutout displayCutout = windowInsets.getDisplayCutout();
		if (displayCutout != null && displayCutout.getBoundingRects() != null) {
			// The safe top inset is how far the cutout pushes content down from the top edge.
			return displayCutout.getSafeInsetTop();
		}
		return 0;
	}
}
