package com.peltebex.app.util;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds styled text a piece at a time: getBuilder starts with the first piece, append adds the
 * next, and a style set after a piece applies to that piece; the alignment applies to the whole
 * text. into shows the text on a TextView.
 */
public class SpanUtil {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        private int pieceStart;
        private Layout.Alignment align;

        private Builder(CharSequence first) {
            append(first);
        }

        public Builder append(CharSequence piece) {
            pieceStart = text.length();
            text.append(piece == null ? "" : piece);
            return this;
        }

        public Builder setForegroundColor(int color) {
            text.setSpan(new ForegroundColorSpan(color), pieceStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setAlign(Layout.Alignment align) {
            this.align = align;
            return this;
        }

        public SpannableStringBuilder create() {
            SpannableStringBuilder result = new SpannableStringBuilder(text);
            if (align != null) {
                result.setSpan(new AlignmentSpan.Standard(align), 0, result.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return result;
        }

        public void into(TextView view) {
            view.setText(create());
        }
    }
}
