/*
 * Shows a frameless dialog fragment sized as a fraction of the screen, with a different fraction
 * for each orientation. Callers set it up through newInstance or setLayoutRatio and
 * setContentView, then attach it with show. onCreateView measures the display, turns the ratios
 * into pixel or wrap/match sizes, inflates a layout whose name may carry an orientation suffix,
 * and passes the view to the registered listener. onStart then applies the stored mWidth and
 * mHeight to the dialog window.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.ResUtil;

public class CustomScaleDialog extends DialogFragment {

    private String mContentViewName;
    /**
     * Set in onCreateView to 0 when the display is wider than tall and to 1 otherwise, so a square
     * display counts as portrait.
     */
    public int mScreenOrientation;
    /**
     * Computed in onCreateView and applied in onStart; each holds a pixel count or
     * LayoutParams.WRAP_CONTENT or MATCH_PARENT.
     */
    private int mWidth;
    private int mHeight;
    protected String mDialogName = "";
    /**
     * A ratio of zero or less means wrap content, and a ratio above one means match parent.
     */
    private float mPortraitWidthRatio = 0.9f;
    private float mPortraitHeightRatio = 0f;

    private float mLandscapeWidthRatio = 0.7f;
    private float mLandscapeHeightRatio = 0.7f;

    /**
     * Width-to-height ratio; when positive, onCreateView derives a wrapped dimension from the
     * other one.
     */
    private float mRatio = 0f;

    private IOnCreateViewListener mOnCreateViewListener;

    private boolean isAutoAdaptLayout = false;

    public static final int DIALOG_TYPE_WITH_LOGO = 0;

    public static final int DIALOG_TYPE_NORMAL = 1;

    public CustomScaleDialog() {
        super();
        setStyle(STYLE_NO_FRAME, 0);
    }

    /**
     * Both types wrap content in height and use 0.85 of the portrait width; landscape width is 0.8
     * for the logo type and 0.5 otherwise.
     */
    public static CustomScaleDialog newInstance(Context context, int type) {
        CustomScaleDialog df = new CustomScaleDialog();
        df.setStyle(STYLE_NO_FRAME,
                ResUtil.getResId(context, "style", ResId.id.lt_common_dialog_style));
        if (type == DIALOG_TYPE_WITH_LOGO) {
            df.setLayoutRatio(0.85f, -1f, 0.8f, -1);
        } else {
            df.setLayoutRatio(0.85f, -1f, 0.5f, -1);
        }
        return df;
    }

    /**
     * When isAdaptLayout is false, onCreateView appends "_portrait" or "_landscape" to the name,
     * so both suffixed layouts must exist.
     */
    public void setContentView(String resourceName, boolean isAdaptLayout) {
        this.isAutoAdaptLayout = isAdaptLayout;
        mContentViewName = resourceName;
    }

    public void setDialogName(String name) {
        mDialogName = name;
    }

    public void setLayoutRatio(float portraitWidthRatio, float portraitHeightRatio, float landscapeWidthRatio, float landscapeHeightRatio) {
        mPortraitWidthRatio = portraitWidthRatio;
        mPortraitHeightRatio = portraitHeightRatio;

        mLandscapeWidthRatio = landscapeWidthRatio;
        mLandscapeHeightRatio = landscapeHeightRatio;
    }

    /**
     * Only this overload sets mRatio; the four-argument form leaves it unchanged, which is zero by
     * default.
     */
    public void setLayoutRatio(float portraitWidthRatio, float portraitHeightRatio, float landscapeWidthRatio, float landscapeHeightRatio, float ratio) {
        mPortraitWidthRatio = portraitWidthRatio;
        mPortraitHeightRatio = portraitHeightRatio;

        mLandscapeWidthRatio = landscapeWidthRatio;
        mLandscapeHeightRatio = landscapeHeightRatio;
        mRatio = ratio;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // mWidth and mHeight are only filled in onCreateView, which runs before onStart, so
            // the window gets the sizes for the orientation just measured.
            dialog.getWindow().setLayout(mWidth, mHeight);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DialogStack.getInstance().onStart(getActivity());
    }

    /**
     * 显示
     */
    public void display() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.hide();
        }
    }

    /**
     * 初始化尺寸
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.widthPixels > dm.heightPixels) {
            //横屏
            mScreenOrientation = 0;
            if (mLandscapeWidthRatio <= 0) {
                mWidth = LayoutParams.WRAP_CONTENT;
            } else if (mLandscapeWidthRatio > 1) {
                mWidth = LayoutParams.MATCH_PARENT;
            } else {
                // Example: a 1920-pixel-wide landscape screen with ratio 0.8 gives 1536 pixels;
                // the cast drops any fraction.
                mWidth = (int) (dm.widthPixels * mLandscapeWidthRatio);
            }
            if (mLandscapeHeightRatio <= 0) {
                mHeight = LayoutParams.WRAP_CONTENT;
            } else if (mLandscapeHeightRatio >= 1) {
                mHeight = LayoutParams.MATCH_PARENT;
            } else {
                mHeight = (int) (dm.heightPixels * mLandscapeHeightRatio);
            }
        } else {
            //竖屏
            mScreenOrientation = 1;
            if (mPortraitWidthRatio <= 0) {
                mWidth = LayoutParams.WRAP_CONTENT;
            } else if (mPortraitWidthRatio > 1) {
                mWidth = LayoutParams.MATCH_PARENT;
            } else {
                mWidth = (int) (dm.widthPixels * mPortraitWidthRatio);
            }
            if (mPortraitHeightRatio <= 0) {
                mHeight = LayoutParams.WRAP_CONTENT;
            } else if (mPortraitHeightRatio >= 1) {
                mHeight = LayoutParams.MATCH_PARENT;
            } else {
                mHeight = (int) (dm.heightPixels * mPortraitHeightRatio);
            }
        }
        // The checks mWidth > 0 and mHeight > 0 skip the negative WRAP_CONTENT and MATCH_PARENT
        // constants. Example: a portrait width of 1080 with ratios 0.85 and -1 gives a width of
        // 918 and a wrapped height; with mRatio 1.5 the height becomes 612.
        if (mRatio > 0) {
            if (mWidth > 0 && mHeight == LayoutParams.WRAP_CONTENT) {
                mHeight = (int) (mWidth / mRatio);
            } else if (mHeight > 0 && mWidth == LayoutParams.WRAP_CONTENT) {
                mWidth = (int) (mHeight * mRatio);
            }
        }

        Activity activity = getActivity();
        int layoutId = isAutoAdaptLayout ? ResUtil.getResId(activity, "layout", mContentViewName) :
                (mScreenOrientation == 1 ?
                        ResUtil.getResId(activity, "layout", mContentViewName + "_portrait") :
                        ResUtil.getResId(activity, "layout", mContentViewName + "_landscape"));
        View v = View.inflate(activity, layoutId, null);
        // The listener runs before the view is returned, so it can bind widgets on the newly
        // inflated tree.
        if (mOnCreateViewListener != null) {
            mOnCreateViewListener.setViewAction(v, mScreenOrientation);
        }
        return v;
    }

    /**
     * 构建View, 在onCreateView方法回调后回调
     */
    public void setOnCreateViewListener(IOnCreateViewListener listener) {
        mOnCreateViewListener = listener;
    }

    /**
     * 弹出
     */
    public void show(Activity activity) {
        try {
            FragmentManager fragmentManager = activity.getFragmentManager();
            // An attached dialog is only shown again. Otherwise the fragment is removed and then
            // added under mDialogName in separate transactions. Any exception is printed and
            // swallowed, so the caller is not told about a failed show.
            if (isAdded()) {
                fragmentManager.beginTransaction().show(this).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
                fragmentManager.beginTransaction().add(this, mDialogName).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭
     */
    @Override
    public void dismiss() {
        // Does nothing when the fragment is not attached. On Android N and later the removal is
        // committed at once; earlier versions fall back to dismissAllowingStateLoss.
        if (isAdded()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(this);
                ft.commitNowAllowingStateLoss();
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Copies only the five sizing values; the content view, name, cancelability and listener are
     * not copied.
     */
    public void cloneDialog(CustomScaleDialog dialog) {
        if (dialog != null) {
            dialog.setLayoutRatio(mPortraitWidthRatio, mPortraitHeightRatio, mLandscapeWidthRatio, mLandscapeHeightRatio, mRatio);
        }
    }

    public interface IOnCreateViewListener {
        void setViewAction(View v, int direction);
    }


}
