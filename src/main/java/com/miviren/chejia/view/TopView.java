/*
 * Compound title bar: it inflates topview_layout into itself, looks up its child views once, then
 * applies the topBar XML attributes that hide the title or the side buttons and set their texts.
 * Callers adjust it afterwards through setters, most of which ignore null, empty or zero arguments
 * so the current text, background or listener stays in place. It also holds a search field whose
 * visibility is tied to focus and the soft keyboard, and a close icon.
 */
package com.miviren.chejia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miviren.chejia.R;

public class TopView extends FrameLayout {
    private EditText etSearch;
    private ImageView ivClose;
    private TextView tvTitle, tvSubTitle, tvLeft, tvRight;
    private View rlRootView, llTitleView, btnLeft, btnRight;

    public TopView(Context context) {
        this(context, null);
    }

    public TopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come first, because the findViewById calls below only find children once
        // the layout is attached to this view.
        inflate(context, R.layout.topview_layout, this);
        rlRootView = findViewById(R.id.rlRootView);
        llTitleView = findViewById(R.id.llTitle);
        btnLeft = findViewById(R.id.btnLeft);
        btnRight = findViewById(R.id.btnRight);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        tvRight = (TextView) findViewById(R.id.tvRight);
        etSearch = (EditText) findViewById(R.id.tvSearch);
        ivClose = (ImageView) findViewById(R.id.ivClose);

        // Indexes into the topBar styleable attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.topBar);

        boolean isHideTitle = typedArray.getBoolean(R.styleable.topBar_hideTitle, false);
        // The hide flags can only hide; false leaves whatever visibility the layout gives.
        if (isHideTitle) {
            llTitleView.setVisibility(GONE);
        }
        boolean isHideLeft = typedArray.getBoolean(R.styleable.topBar_hideLeft, false);
        if (isHideLeft) {
            btnLeft.setVisibility(GONE);
        }
        boolean isHideRight = typedArray.getBoolean(R.styleable.topBar_hideRight, false);
        if (isHideRight) {
            btnRight.setVisibility(GONE);
        }
        String title = typedArray.getString(R.styleable.topBar_topTitle);
        // A missing or empty text keeps the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        String leftStr = typedArray.getString(R.styleable.topBar_leftText);
        if (!TextUtils.isEmpty(leftStr)) {
            tvLeft.setText(leftStr);
        }
        String rightStr = typedArray.getString(R.styleable.topBar_rightText);
        if (!TextUtils.isEmpty(rightStr)) {
            tvRight.setText(rightStr);
        }
        // Recycling returns the array to the framework, so every read must happen before this.
        typedArray.recycle();
    }

    public void setBtnLeftVisibility(boolean isShow) {
        if (isShow) {
            btnLeft.setVisibility(VISIBLE);
        } else {
            btnLeft.setVisibility(GONE);
        }
    }

    /**
     * A null listener is ignored, so an existing click listener cannot be removed through this
     * method.
     */
    public void setOnLeftListener(OnClickListener listener) {
        if (listener != null) {
            btnLeft.setOnClickListener(listener);
        }
    }

    /**
     * An empty text keeps the current label while the listener is still applied.
     */
    public void setOnLeftListener(String text, OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            tvLeft.setText(text);
        }
        setOnLeftListener(listener);
    }

    public void setBtnRightVisibility(boolean isShow) {
        if (isShow) {
            btnRight.setVisibility(VISIBLE);
        } else {
            btnRight.setVisibility(GONE);
        }
    }

    public void setOnRightListener(OnClickListener listener) {
        if (listener != null) {
            btnRight.setOnClickListener(listener);
        }
    }

    public void setOnRightListener(String text, OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            tvRight.setText(text);
        }
        setOnRightListener(listener);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    /**
     * Here an empty subtitle hides the view, whereas setTitle keeps the old text.
     */
    public void setSubTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(title);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is attached only when the title is non-empty; with an empty title the view is
     * hidden and the listener argument is dropped.
     */
    public void setSubTitle(String title, OnClickListener listener) {
        if (!TextUtils.isEmpty(title)) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(title);

            if (listener != null) {
                tvSubTitle.setOnClickListener(listener);
            }
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
    }

    public void setSubTitleOnclickListener(OnClickListener listener) {
        if (listener != null) {
            tvSubTitle.setOnClickListener(listener);
        }
    }

    public void setSubTitleVisible(boolean isVisible) {
        if (isVisible) {
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Resource ids are positive, so 0 leaves the background unchanged.
     */
    public void setTapViewBgRes(int res) {
        if (res > 0) {
            rlRootView.setBackgroundResource(res);
        }
    }

    /**
     * Colors are ARGB ints, so opaque ones such as 0xFFFF0000 are negative and pass this check;
     * only 0, fully transparent black, is skipped.
     */
    public void setTapViewBgColor(int color) {
        if (color != 0) {
            rlRootView.setBackgroundColor(color);
        }
    }


    public void setTapViewBgDrawable(Drawable drawable) {
        if (drawable != null) {
            rlRootView.setBackground(drawable);
        }
    }

    public void setLeftTxt(String text) {
        if (!TextUtils.isEmpty(text)) {
            tvLeft.setText(text);
        }
    }

    /**
     * The text is cleared and the icon set as the label's background, so the icon takes the
     * label's place.
     */
    public void setLeftIcon(int res) {
        if (res > 0) {
            tvLeft.setText("");
            tvLeft.setBackgroundResource(res);
        }
    }

    public void setRightTxt(String text) {
        if (!TextUtils.isEmpty(text)) {
            tvRight.setText(text);
        }
    }

    /**
     * color is a color resource id here, not an ARGB value: an ARGB int like 0xFFFF0000 is
     * negative and is ignored.
     */
    public void setRightTxtColor(int color) {
        if (color > 0) {
            tvRight.setTextColor(getResources().getColor(color));
        }
    }

    public void setRigthIcon(int res) {
        // With res of 0 or less the drawable stays null, so the right icon is removed; the text is
        // cleared in every case.
        Drawable mDrawable = null;
        if (res > 0) {
            mDrawable = getResources().getDrawable(res);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        }
        tvRight.setText("");
        tvRight.setCompoundDrawables(null, null, mDrawable, null);
    }

    public void setTitle(int res) {
        if (res > 0) {
            tvTitle.setText(res);
        }
    }

    /**
     * Unlike setRightTxtColor, this takes an ARGB color directly.
     */
    public void setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setTitleVisible(boolean isVisible) {
        if (isVisible) {
            llTitleView.setVisibility(View.VISIBLE);
        } else {
            llTitleView.setVisibility(View.GONE);
        }
    }

    public void setSearchViewVisiable(boolean isVisible) {
        // Showing enables the field, makes it focusable and focuses it before asking for the
        // keyboard; hiding disables the field but leaves any open keyboard as it is.
        if (isVisible) {
            etSearch.setEnabled(true);
            etSearch.setVisibility(View.VISIBLE);
            etSearch.setFocusable(true);
            etSearch.setFocusableInTouchMode(true);
            etSearch.requestFocus();
            getSoftInput(true);
        } else {
            etSearch.setEnabled(false);
            etSearch.setVisibility(View.GONE);
        }
    }

    public boolean isSearchViewVisiable() {
        // isShown also checks the ancestors, so it is false when this bar or any parent is hidden.
        return etSearch.isShown();
    }

    public void setCleanSearchLeftIcon() {
        etSearch.setCompoundDrawables(null, null, null, null);
    }

    public void setSearchEnable(boolean enable) {
        etSearch.setEnabled(enable);
    }

    @Override
    public void setFocusable(boolean isFocusable) {
        // Focusability is forwarded to the search field; the bar's own focusable state is not
        // changed by this override.
        etSearch.setFocusable(isFocusable);
    }

    public String getSearchKey() {
        return etSearch.getText().toString();
    }

    /**
     * search
     */
    public void setSearchViewVisiable(boolean isVisible, String key) {
        // Unlike the one-argument version, this leaves the enabled state, focus and keyboard as
        // they are; an empty key keeps the current text.
        if (isVisible) {
            etSearch.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(key)) {
                etSearch.setText(key);
            }
        } else {
            etSearch.setVisibility(View.GONE);
        }
    }

    public void setOnSearchListener(OnClickListener listener) {
        if (listener != null) {
            etSearch.setOnClickListener(listener);
        }
    }

    public void setCloseAllVisible(boolean isVisible) {
        if (isVisible) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
    }

    public void setCloseListener(OnClickListener listener) {
        if (listener != null) {
            ivClose.setOnClickListener(listener);
        }
    }

    public void getSoftInput(boolean isShow) {
        // isShow true asks the input method to show the keyboard for the search field with no
        // flags; false hides it through the field's window token.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            imm.showSoftInput(etSearch, 0);
        } else {
            // Hides the keyboard for the search field's window; nothing happens if none is shown.
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }
}
