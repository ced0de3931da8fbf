/*
 * Keeps a vertical LinearLayout as the scroll view's content, holding EditText blocks and
 * FrameLayout image items in document order. Each image item carries its file path as its view
 * tag. buildEditData reads that tag back, and the delete button reports it to the listener, while
 * text blocks are read from their current text. To rebuild saved content, call clearAllLayout and
 * then add blocks at getLastIndex. insertImage places a picture next to the focused block. Images
 * are decoded downsampled by powers of two to about the target width.
 */
package com.miviren.chejia.view.xrichtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miviren.chejia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor made of a column of text blocks (EditText) and local images. Each image has a delete
 * button; deleting tells the DeleteListener which image went.
 */
public class RichTextEditor extends ScrollView {

    /**
     * The scroll view's single child, so every block is added here and child indexes are positions
     * in the document.
     */
    private final LinearLayout allLayout;
    /**
     * Optional; while it is null, deleting an image still removes it but nobody is told.
     */
    private DeleteListener mDeleteListener;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The editor starts with one empty text block so there is somewhere to type before any
        // content is added.
        EditText first = createEditText("");
        first.setHint("请输入内容");
        allLayout.addView(first);
    }

    public void setDeleteListener(DeleteListener listener) {
        mDeleteListener = listener;
    }

    public void clearAllLayout() {
        allLayout.removeAllViews();
    }

    /**
     * Equals the child count, so passing it to the add methods appends at the end.
     */
    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public void addEditTextAtIndex(int index, String text) {
        allLayout.addView(createEditText(text), index);
    }

    public void addImageViewAtIndex(int index, String imagePath) {
        // Uses the editor's current width; before layout that is 0, and decode then keeps the full
        // image size.
        addImage(index, imagePath, getWidth());
    }

    private void addImage(int index, final String imagePath, int width) {
        final FrameLayout item = new FrameLayout(getContext());
        // The tag is how buildEditData and the delete callback know which file this item shows.
        item.setTag(imagePath);
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setImageBitmap(decode(imagePath, width));
        item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView delete = new TextView(getContext());
        delete.setText("删除");
        delete.setTextColor(getResources().getColor(R.color.white));
        delete.setBackgroundColor(0x99000000);
        delete.setPadding(12, 6, 12, 6);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only the image item; the text blocks around it stay, so two text blocks
                // can end up next to each other.
                allLayout.removeView(item);
                if (mDeleteListener != null) {
                    EditData data = new EditData();
                    data.imagePath = imagePath;
                    mDeleteListener.onDelete(data);
                }
            }
        });
        item.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        allLayout.addView(item, index);
    }

    /**
     * Puts the image after the text block that has focus (at the end when none has), followed by
     * an empty text block.
     */
    public void insertImage(String imagePath, int width) {
        View focused = allLayout.getFocusedChild();
        // Example: with focus on child 2, the image goes to 3 and a new empty block to 4; with no
        // focus and 5 children, they land at 5 and 6.
        int index = focused != null ? allLayout.indexOfChild(focused) + 1 : allLayout.getChildCount();
        addImage(index, imagePath, width);
        addEditTextAtIndex(index + 1, "");
    }

    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        // Each child yields one EditData in order: text blocks fill inputStr, any other child (the
        // image items) fills imagePath, and the other field stays null.
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                data.inputStr = ((EditText) child).getText().toString();
            } else {
                data.imagePath = (String) child.getTag();
            }
            list.add(data);
        }
        return list;
    }

    private EditText createEditText(String text) {
        EditText editText = new EditText(getContext());
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextSize(15);
        editText.setText(text);
        return editText;
    }

    private static Bitmap decode(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving would still leave at least width pixels.
        // Example: 4000 px at width 1000 goes 1, 2, 4 and stops because 4000/8 = 500 < 1000, so
        // the bitmap decodes 1000 px wide. A width of 0 or less keeps 1.
        while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface DeleteListener {
        void onDelete(EditData editData);
    }

    public static class EditData {
        public String inputStr;
        public String imagePath;
    }
}
