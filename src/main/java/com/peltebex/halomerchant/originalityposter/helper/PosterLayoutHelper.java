/*
 * Maps a poster's design coordinates onto the shown size. designWidth and designHeight give the
 * design frame, layoutViews derives separate x and y scale factors from it, and place turns each
 * scaled box into top-left FrameLayout margins. The QR frame editor always gets a box and the QR
 * image is sized and centred; the title editor is shown or hidden.
 */
package com.peltebex.halomerchant.originalityposter.helper;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.halomerchant.originalityposter.binder.CodeBorder;
import com.peltebex.halomerchant.originalityposter.binder.PostPosition;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem;
import com.peltebex.halomerchant.originalityposter.view.PosterViewEditor;

/**
 * 海报元素布局: places the QR frame and the title box of a poster shown at width x height. The
 * poster's positions and sizes are in the units of its image_size (936 x 1665 when it has none)
 * and are scaled to the shown size. A poster whose title position is 0,0 has no title box.
 */
public class PosterLayoutHelper {

    public static final int DEFAULT_WIDTH = 936;
    public static final int DEFAULT_HEIGHT = 1665;
    /**
     * QR frame size in design units used when the poster gives no code_border.
     */
    private static final int DEFAULT_CODE_SIZE = 200;

    public static int designWidth(PosterItem item) {
        // A missing image_size, or a width of 0 or less, falls back to the default.
        return item.image_size != null && item.image_size.width > 0 ? item.image_size.width : DEFAULT_WIDTH;
    }

    public static int designHeight(PosterItem item) {
        return item.image_size != null && item.image_size.height > 0 ? item.image_size.height : DEFAULT_HEIGHT;
    }

    public static void layoutViews(int width, int height, PosterItem item, PosterViewEditor imageEditor,
                                   PosterViewEditor editEditor, ImageView qrImage, EditText titleEdit) {
        // x and y scale separately, so a view of another aspect stretches the boxes. Example: 468
        // px shown on a 936-wide design gives sx 0.5, and code_x 100 becomes a left margin of 50.
        float sx = width * 1f / designWidth(item);
        float sy = height * 1f / designHeight(item);
        PostPosition position = item.position;

        CodeBorder frame = position != null && position.code_border != null ? position.code_border : null;
        // Without code_border the frame is 200 x 200 design units, 100 x 100 px at sx = sy = 0.5.
        int frameWidth = frame != null ? frame.width : DEFAULT_CODE_SIZE;
        int frameHeight = frame != null ? frame.height : DEFAULT_CODE_SIZE;
        place(imageEditor, item.code_x * sx, item.code_y * sy, frameWidth * sx, frameHeight * sy);
        CodeBorder code = position != null && position.code != null ? position.code : null;
        // The QR image takes code's size, or else the frame's, centred by its gravity.
        FrameLayout.LayoutParams codeParams = new FrameLayout.LayoutParams(
                Math.round((code != null ? code.width : frameWidth) * sx),
                Math.round((code != null ? code.height : frameHeight) * sy), Gravity.CENTER);
        qrImage.setLayoutParams(codeParams);

        // A 0,0 title position means no title: the editor is hidden and layout ends here.
        if (item.text_x == 0 && item.text_y == 0) {
            editEditor.setVisibility(View.GONE);
            return;
        }
        editEditor.setVisibility(View.VISIBLE);
        CodeBorder textBorder = position != null ? position.text_border : null;
        // Without a text_border the box runs from text_x to the design's right edge and is 80
        // units tall; text_x 136 on a 936 design gives width 800.
        float textWidth = textBorder != null ? textBorder.width : designWidth(item) - item.text_x;
        float textHeight = textBorder != null ? textBorder.height : 80;
        place(editEditor, item.text_x * sx, item.text_y * sy, textWidth * sx, textHeight * sy);
        // The title field fills its editor.
        titleEdit.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private static void place(View view, float left, float top, float width, float height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(width), Math.round(height));
        // Top-left gravity makes the margins the box's offset from the parent's corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.leftMargin = Math.round(left);
        params.topMargin = Math.round(top);
        view.setLayoutParams(params);
    }
}
